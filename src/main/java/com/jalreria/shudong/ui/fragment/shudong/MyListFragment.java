/*
 * Shows a paged list of the current user's own posts, fetched with request code 12 and the get_my
 * flag, in one of two layouts picked by the int read from the fragment arguments. Each page
 * response is parsed into a PageBean. Its beans are kept in dataBeanList so like counts can be
 * patched later, and are also turned into CommonItem rows whose view type depends on the layout
 * and the image count. For TYPE_2 the list becomes a two-column grid with spacing. Adapter action
 * 0 sends request 18 for the tapped post, and a failed 18 triggers an auto refresh.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ShuDongTypeBeans;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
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

/**
 * 我的发布列表
 */
public class MyListFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * Values compared against type: TYPE_1 gives a one-column list with rows chosen by image
     * count, and TYPE_2 gives a two-column grid.
     */
    public final static int TYPE_1 = 1;
    public final static int TYPE_2 = 2;


    /**
     * Beans of every page loaded so far, searched by onEventBus by id. It is replaced on page 1
     * and appended to afterwards, and stays null until the first successful page.
     */
    List<ShuDongTypeDataBean> dataBeanList;

    int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));

        // Read in onCreate so it is ready for request and the build* methods; it is sent as the
        // type parameter and picks layout, columns and decoration.
        type = BundleUtils.getInt(getArguments());
        // Registered here and unregistered in onDestroy, so like updates are received for the
        // whole fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);
    }

    /**
     * Runs on the main thread because it touches the adapter. Every loaded bean whose id equals
     * the event's id gets the event's up_num and is_up, followed by a full adapter redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ShuDongTypeBeans beans) {
        // No page has loaded yet, so there is nothing to patch.
        if (dataBeanList == null) return;
        for (int i = 0; i < dataBeanList.size(); i++) {
            if (dataBeanList.get(i).getId() == beans.getId()) {
                dataBeanList.get(i).setUp_num(beans.getUp_num());
                dataBeanList.get(i).set_up(beans.getIs_up());
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void request(int index, int size) {
        HashMap<String, Object> map = new HashMap<>();
        // page is the base class's page index; size is not sent.
        map.put("page", index);
        map.put("type", type);
        map.put("get_my", 1);
        // Request code 12 routes the response to the case 12 branches of httpOnSuccess and
        // httpOnError.
        getPresenter().getData(12, map);
    }

    /**
     * Maps beans to rows with a view type. Under TYPE_1, zero or one image gives 8, two images
     * give 9, and three or more give 10 (a post with 4 images gets 10). Under TYPE_2 every bean
     * gets 11. Null or empty input, or any other type value, yields an empty list.
     */
    private List<CommonItem> newItems(List<ShuDongTypeDataBean> items) {
        List<CommonItem> itemList = new ArrayList<>();
        if (items == null || items.size() == 0) return itemList;
        switch (type) {
            case TYPE_1:
                for (ShuDongTypeDataBean item : items) {
                    // A null image list is replaced by an empty one, so the size switch sees 0 and
                    // the bean gets view type 8.
                    if (item.getImgs() == null)
                        item.setImgs(new ArrayList<>());
                    // 按图片数量选择条目布局
                    switch (item.getImgs().size()) {
                        case 0:
                        case 1:
                            itemList.add(new CommonItem(item, 8));

                            break;
                        case 2:
                            itemList.add(new CommonItem(item, 9));
                            break;
                        default:
                            itemList.add(new CommonItem(item, 10));
                            break;
                    }
                }
                break;
            case TYPE_2:
                for (ShuDongTypeDataBean item : items) {
                    itemList.add(new CommonItem(item, 11));
                }
                break;
        }
        return itemList;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement response, String message) {
        if (requestCode == 12) {
            PageBean<ShuDongTypeDataBean> pageBean = JsonTools.fromJson(response, new TypeToken<PageBean<ShuDongTypeDataBean>>() {
            });
            // A null parse result is sent to the error path, which refreshes with an empty row
            // list.
            if (pageBean == null) {
                httpOnError(12, -7, "服务器数据异常");
                return;
            }

            // Page 1 replaces the cached beans and takes the page size from the server's per-page
            // value; later pages append to the cache.
            if (pageIndex == 1) {
                dataBeanList = pageBean.getItems();
                setPageSize(pageBean.getPerPage());
            } else {
                dataBeanList.addAll(pageBean.getItems());
            }
            // Only the newly received page is converted and passed to refreshData.
            refreshData(newItems(pageBean.getItems()));
        }
    }

    @Override
    public void httpOnError(int requestCode, int errCode, String errorMsg) {
        switch (requestCode) {
            case 12:
                // A failed list request still calls refreshData, with an empty row list.
                refreshData(newItems(null));
                break;
            case 18:
                // A failed item request 18 makes the list reload through an auto refresh.
                mRefreshLayout.autoRefresh();
                break;
        }
    }


    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new ShuDongListAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int actionCode, Bundle bundle) {
                // Only action code 0 is handled: it reads the bean from the bundle and sends its
                // id with request 18.
                if (actionCode != 0) return;
                ShuDongTypeDataBean item = BundleUtils.getSerializable(bundle);
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", item.getId());
                getPresenter().getData(18, map);
            }
        });
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        // In the TYPE_2 grid, view type 11 (its video cards) takes one of the two columns and
        // every other view type spans both.
        if (type != TYPE_2) return super.buildSpanSizeLookup();
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapterError.getItemViewType(position) != 11) {
                    return 2;
                }
                return 1;
            }
        };
    }

    @Override
    protected int buildColumnCount() {
        // Two columns only for TYPE_2; any other type value gives one column.
        return type == TYPE_2 ? 2 : 1;
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        if (type != TYPE_2) return super.buildItemDecoration();
        // Two-column grid spacing of 15dp, converted to pixels.
        return new ItemDecorationGrid(2, dip2px(15), true);
    }
}
