/*
 * Shows one paged list of collected posts, either image-text (TYPE_1) or video (TYPE_2), as set by
 * the int argument from the parent pager. request() sends request code 12 with the collection
 * flag. httpOnSuccess parses a PageBean, keeps every loaded post in dataBeanList, and passes rows
 * built by newItems to the list base class. Two EventBus handlers patch follow state or like
 * counts in place, or trigger a refresh. Tapping a row opens TikTok2Activity with the whole
 * dataBeanList and the tapped index. Video lists use a two-column grid and other lists use one
 * column.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.EventShuDongBean;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ShuDongBean;
import com.jalreria.shudong.bean.ShuDongTypeBeans;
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

public class CollectionListFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    public static final int TYPE_1 = 1;//图文
    public static final int TYPE_2 = 2;//视频
    /**
     * List kind read from the arguments in onCreate; TYPE_1 or TYPE_2 drives the request
     * parameter, the row view types, the column count and the decoration.
     */
    int type;
    /**
     * Every post loaded so far, in display order. It is replaced on page 1 and appended to on
     * later pages, and it is the list handed to TikTok2Activity.
     */
    List<ShuDongTypeDataBean> dataBeanList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
        type = BundleUtils.getInt(getArguments());
        // Registered here and unregistered in onDestroy, so the event handlers below run only
        // during the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventShuDongBean bean) {
        // Event type 1 carries a changed follow state for a user; type 2 asks for a reload; other
        // types are ignored.
        switch (bean.getType()) {
            case 1: {//关注
                List<CommonItem> list = mAdapter.getDatas();
                for (int i = 0; i < list.size(); i++) {
                    // Each row built by newItems wraps a ShuDongTypeDataBean, which is what makes
                    // this cast hold.
                    ShuDongTypeDataBean b = (ShuDongTypeDataBean) list.get(i).getData();
                    if (b.getUser_id() == bean.getBean().getUser_id()) {
                        // There is no break, so every post by the same user picks up the new
                        // follow state before a single redraw.
                        b.set_follow(bean.getBean().is_follow());
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
            break;
            case 2: {//刷新
                // Pulls the list back to page 1 through the refresh layout.
                mRefreshLayout.autoRefresh();
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ShuDongTypeBeans bean) {
        // Nothing has loaded yet, so there is no post to patch.
        if (dataBeanList == null) {
            return;
        }
        for (int i = 0; i < dataBeanList.size(); i++) {
            // Matches by post id and copies the like count and the liked flag. Each match triggers
            // a full redraw.
            if (dataBeanList.get(i).getId() == bean.getId()) {
                dataBeanList.get(i).setUp_num(bean.getUp_num());
                dataBeanList.get(i).set_up(bean.getIs_up());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Opaque light grey behind the list.
        mRefreshLayout.setBackgroundColor(0xfff6f6f6);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageIndex);
        map.put("type", type);
        // Marks the request as a collection query; FollowListFragment sends the same code without
        // this flag.
        map.put("get_collection", 1);
        // Request code 12 is the only code httpOnSuccess and httpOnError act on.
        getPresenter().getData(12, map);
    }

    private List<CommonItem> newItems(List<ShuDongTypeDataBean> list) {
        List<CommonItem> newList = new ArrayList<>();
        // A null or empty page yields an empty row list, which httpOnError also relies on.
        if (list == null || list.size() == 0) {
            return newList;
        }
        switch (type) {
            case TYPE_1:
                for (ShuDongTypeDataBean b : list) {
                    // A missing image list is replaced in place with an empty one, so the size
                    // switch below and later readers of getImgs see a list.
                    if (b.getImgs() == null) {
                        b.setImgs(new ArrayList<>());
                    }
                    // The view type follows the image count: 0 or 1 image gives type 1, 2 images
                    // give type 2, and 3 or more give type 3. For example, a post with 5 images
                    // becomes a type 3 row.
                    switch (b.getImgs().size()) {
                        case 0:
                        case 1:
                            newList.add(new CommonItem(b, 1));
                            break;
                        case 2:
                            newList.add(new CommonItem(b, 2));
                            break;
                        default:
                            newList.add(new CommonItem(b, 3));
                            break;
                    }
                }
                break;
            case TYPE_2:
                for (ShuDongTypeDataBean b : list) {
                    // Every video post uses view type 7, which buildSpanSizeLookup gives a single
                    // grid column.
                    newList.add(new CommonItem(b, 7));
                }
                break;
        }
        return newList;
    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {
        if (code == 12) {
            PageBean<ShuDongTypeDataBean> bean = JsonTools.fromJson(data, new TypeToken<PageBean<ShuDongTypeDataBean>>() {
            });
            if (bean == null) {
                // An unparsable page is routed through the error path with code 12, which clears
                // it to an empty page.
                httpOnError(12, -7, "服务器数据异常");
                return;
            }
            // The first page replaces the kept list and takes the page size from the server's
            // per-page value. For example, 10 per page sets the size to 10.
            if (pageIndex == 1) {
                dataBeanList = bean.getItems();
                setPageSize(bean.getPerPage());
            } else {
                // Later pages append, so an index into dataBeanList matches the row position
                // across all loaded pages.
                dataBeanList.addAll(bean.getItems());
            }
            refreshData(newItems(bean.getItems()));
        }
    }

    @Override
    public void httpOnError(int code, int errCode, String msg) {
        if (code == 12) {
            // Failure refreshes with an empty page; showErrorPage returning true lets the base
            // class show its error view.
            refreshData(newItems(null));
        }
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new ShuDongListAdapter(getContext(), new OnAppListener.OnAdapterListener() {
            @Override
            public void onInteractionAdapter(int code, Bundle bundle) {
                // The adapter puts the tapped row position in the bundle, and that position
                // indexes dataBeanList.
                int index = BundleUtils.getInt(bundle);
                ShuDongBean shuDongBean = new ShuDongBean();
                shuDongBean.setList(dataBeanList);
                shuDongBean.setPosition(index);
                // The player receives the full loaded list plus the start position under the extra
                // key "bean".
                getContext().startActivity(new Intent(getContext(), TikTok2Activity.class).putExtra("bean", shuDongBean));
            }
        });
    }

    @Override
    protected int buildColumnCount() {
        switch (type) {
            case TYPE_2:
                // Videos are laid out two per row; image-text posts use one column.
                return 2;
        }
        return 1;
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        switch (type) {
            case TYPE_2:
                // Two-column grid spacing of 15dp, converted to pixels.
                return new ItemDecorationGrid(2, dip2px(15.0F), true);
        }
        return super.buildItemDecoration();
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        switch (type) {
            case TYPE_2:
                return new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Video cells (view type 7) take one of the two columns. Any other view
                        // type the error-aware adapter reports, such as a status row, spans both
                        // columns.
                        return mAdapterError.getItemViewType(position) != 7 ? 2 : 1;
                    }
                };
        }
        return super.buildSpanSizeLookup();
    }
}
