/*
 * Shows one category's posts in a paged two-column grid and opens a tapped post in
 * TikTok2Activity. The category id comes from the int argument. request sends code 12, and
 * httpOnSuccess keeps the parsed beans for the tap handler while passing only the new page's items
 * to refreshData. Besides normal paging, the list reloads from page 1 in two cases: when one
 * specific string event arrives on EventBus, or when the fragment is shown again while the static
 * MyApp.Request flag is set. The EventBus registration lasts from onCreate to onDestroy.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.app.MyApp;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ShuDongBean;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.shudong.TikTok2Activity;
import com.jalreria.shudong.ui.adapter.ShuDongListAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.item_decoration.ItemDecorationGrid;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * Category id set by VideoFragment through BundleUtils; it is sent with every page request.
     */
    int posts_cate_id;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so events also arrive while the fragment
        // is hidden or its view is gone.
        EventBus.getDefault().register(this);
        posts_cate_id = BundleUtils.getInt(getArguments());
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the reload can touch the list directly. Only this exact
     * string triggers a reload, and any other string posted on the bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (msg.equals("分享成功1")) {
            pageIndex = 1;
            request(pageIndex, 10);
        }

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // MyApp.Request is shared and static. The first fragment shown after it is set clears it
        // and reloads, so no other list fragment reloads for that same setting.
        if (!hidden) {
            if(MyApp.Request){
                MyApp.Request=false;
                pageIndex = 1;
                request(pageIndex,10);
            }
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setBackgroundColor(0xFff6f6f6);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageIndex);
        map.put("type", 2);
        // For example, page 2 of category 5 sends {page=2, type=2, posts_cate_id=5}.
        map.put("posts_cate_id", posts_cate_id);
        getPresenter().getData(12, map);
    }

    /**
     * Wraps each bean with view type 7, which the span lookup gives one column. Null or empty
     * input returns an empty list, never null.
     */
    private List<CommonItem> newItems(List<ShuDongTypeDataBean> data) {
        List<CommonItem> items = new ArrayList<>();
        if (data == null || data.size() == 0)
            return items;
        for (int i = 0; i < data.size(); i++) {
            items.add(new CommonItem(data.get(i), 7));
        }
        return items;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement element, String msg) {
        if (requestCode == 12) {
            PageBean<ShuDongTypeDataBean> data = JsonTools.fromJson(element, new TypeToken<PageBean<ShuDongTypeDataBean>>() {
            });
            if (data == null) {
                httpOnError(12, -7, "服务器数据异常");
                return;
            }
            // The page size is taken from the server's per-page value only on page 1. Later pages
            // append to dataBeanList, so a tap position counted over all loaded rows still indexes
            // the right bean.
            if (pageIndex == 1) {
                dataBeanList = data.getItems();
                setPageSize(data.getPerPage());
            } else
                dataBeanList.addAll(data.getItems());

            refreshData(newItems(data.getItems()));
        }
    }

    @Override
    public void httpOnError(int requestCode, int code, String errorMsg) {
        if (requestCode == 12) {
            // On failure, refreshData still gets an empty list. Errors for other request codes are
            // ignored.
            refreshData(newItems(null));
        }
    }

    List<ShuDongTypeDataBean> dataBeanList;

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new ShuDongListAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int type, Bundle data) {
                // The bundle holds the tapped position. The activity receives the full loaded list
                // plus that position, so it can open at that item.
                int position = BundleUtils.getInt(data);
                ShuDongBean bean = new ShuDongBean();
                bean.setList(dataBeanList);
                bean.setPosition(position);
                getContext().startActivity(new Intent(getContext(), TikTok2Activity.class).putExtra("bean", bean));
            }
        });
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The view type comes from mAdapterError. Posts (type 7) take one of the two
                // columns, and any other row type spans both. For example, three posts followed by
                // one other row lay out as two posts, then one post, then the extra row across a
                // full line.
                int itemViewType = mAdapterError.getItemViewType(position);
                return itemViewType != 7 ? 2 : 1;
            }
        };
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        // Two columns with a 15dp gap converted to pixels, matching buildColumnCount.
        return new ItemDecorationGrid(2, dip2px(15), true);
    }

    @Override
    protected int buildColumnCount() {
        return 2;
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }


}
