/*
 * Shows one paged list of posts from followed users, either image-text (TYPE_1) or video (TYPE_2),
 * chosen by the int argument from FollowFragment. request() and setKeyword both send request code
 * 12 with the page, the type and an optional keyword. httpOnSuccess turns the returned PageBean
 * into view-typed rows through newItems and hands them to the list base class. An EventBus follow
 * event reloads the list. Video lists use a two-column grid and other lists use one column.
 */
package com.jalreria.shudong.ui.fragment.shudong;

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
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.ShuDongListAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.StringTools;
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

public class FollowListFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    public static final int TYPE_1 = 1;//图文
    public static final int TYPE_2 = 2;//视频
    int type;
    /**
     * Optional search term. Once set, it is added to every later page request and refresh until it
     * is changed again.
     */
    private String keyword;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
        type = BundleUtils.getInt(getArguments());
        // Paired with the unregister in onDestroy so follow events reach only a live fragment.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventShuDongBean bean) {
        // Only event type 1, a follow change, matters here. It reloads the whole list, since the
        // set of followed users' posts may have changed.
        switch (bean.getType()) {
            case 1: {//关注
                mRefreshLayout.autoRefresh();
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout.setBackgroundColor(0xfff6f6f6);
    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageIndex);
        map.put("type", type);
        // The keyword parameter is omitted when StringTools.isNull reports the keyword as null or
        // blank, so the server returns the unfiltered list.
        if (!StringTools.isNull(keyword)) {
            map.put("keyword", keyword);
        }
        // Uses the same code 12 that httpOnSuccess and httpOnError filter on.
        getPresenter().getData(12, map);
    }

    /**
     * Stores the keyword so later paging and refreshes keep filtering by it, then requests its
     * first page right away.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Resetting to page 1 makes httpOnSuccess treat the reply as a first page and take the
        // page size from it.
        pageIndex = 1;
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageIndex);
        map.put("type", type);
        if (!StringTools.isNull(keyword)) {
            map.put("keyword", keyword);
        }
        getPresenter().getData(12, map);
    }

    /**
     * Builds adapter rows from one page; a null or empty page gives an empty list.
     */
    private List<CommonItem> newItems(List<ShuDongTypeDataBean> list) {
        List<CommonItem> newList = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return newList;
        }
        switch (type) {
            case TYPE_1:
                for (ShuDongTypeDataBean b : list) {
                    if (b.getImgs() == null) {
                        // A null image list becomes an empty list in place, so the size switch
                        // below cannot fail on it.
                        b.setImgs(new ArrayList<>());
                    }
                    // The view type follows the image count: 0 or 1 image gives type 1, 2 images
                    // give type 2, and 3 or more give type 3. For example, 3 images map to type 3.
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
                    newList.add(new CommonItem(b, 7));
                }
                break;
        }
        return newList;
    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {
        if (code == 12) {
            // The page JSON is parsed into a PageBean of posts; unlike the collection list, no
            // posts are kept beyond the adapter's rows.
            PageBean<ShuDongTypeDataBean> bean = JsonTools.fromJson(data, new TypeToken<PageBean<ShuDongTypeDataBean>>() {
            });
            if (bean == null) {
                httpOnError(9, -7, "服务器数据异常");
                return;
            }
            // Only the first page sets the page size from the server's per-page value.
            if (pageIndex == 1) {
                setPageSize(bean.getPerPage());
            }
            // Rows go to the base class, which handles first-page versus appended pages.
            refreshData(newItems(bean.getItems()));
        }
    }

    @Override
    public void httpOnError(int code, int errCode, String msg) {
        if (code == 12) {
            // On failure an empty page is passed on, and showErrorPage returning true allows the
            // base error view.
            refreshData(newItems(null));
        }
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // No interaction listener is passed here, unlike the collection list, which opens the
        // player on a tap.
        return new ShuDongListAdapter(getContext());
    }

    @Override
    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        switch (type) {
            case TYPE_2:
                return new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Video cells (type 7) fill one of two columns; any other view type from
                        // the error-aware adapter spans both.
                        return mAdapterError.getItemViewType(position) != 7 ? 2 : 1;
                    }
                };
        }
        return super.buildSpanSizeLookup();
    }

    @Override
    protected int buildColumnCount() {
        switch (type) {
            // Two columns for videos, one for image-text posts.
            case TYPE_2:
                return 2;
        }
        return 1;
    }

    @Override
    protected RecyclerView.ItemDecoration buildItemDecoration() {
        switch (type) {
            case TYPE_2:
                // Spacing of 15dp between cells in the two-column video grid.
                return new ItemDecorationGrid(2, dip2px(15.0F), true);
        }
        return super.buildItemDecoration();
    }
}
