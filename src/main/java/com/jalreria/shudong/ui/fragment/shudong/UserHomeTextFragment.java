/*
 * Lists text posts for a user home page, fetched with request code 12 and type 1. The posts belong
 * to the current user when the argument is -1 (get_my) and otherwise to the user id given as the
 * argument. Each page's beans are kept in dataBeanList for like updates and wrapped as view type 1
 * rows in items, and the whole of items is passed to refreshData. Like-state events on EventBus
 * patch matching beans by id and redraw the adapter.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.ShuDongTypeBeans;
import com.jalreria.shudong.bean.ShuDongTypeDataBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.UserHomeAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户首页
 */
public class UserHomeTextFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Beans of every loaded page, searched by onEventBus; null before the first page.
     */
    List<ShuDongTypeDataBean> dataBeanList;
    /**
     * Rows of every loaded page; recreated on page 1.
     */
    List<CommonItem> items;
    int type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
        type = BundleUtils.getInt(getArguments());
        // Registered here and unregistered in onDestroy, so like updates are received for the
        // fragment's whole lifetime.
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

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        // The page index is sent; pageSize is not.
        map.put("page", pageIndex);
        map.put("type", 1);
        // -1 表示查询自己的内容
        if (type == -1) {
            map.put("get_my", 1);
        } else {
            // Any other argument value is sent as user_id, for example 42 gives user_id=42 and no
            // get_my.
            map.put("user_id", type);
        }
        getPresenter().getData(12, map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ShuDongTypeBeans beans) {
        // No page has loaded yet, so there is nothing to patch.
        if (dataBeanList == null) return;
        for (int i = 0; i < dataBeanList.size(); i++) {
            // Every bean with the event's id gets the new up_num and is_up, and the adapter
            // redraws fully.
            if (dataBeanList.get(i).getId() == beans.getId()) {
                dataBeanList.get(i).setUp_num(beans.getUp_num());
                dataBeanList.get(i).set_up(beans.getIs_up());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement response, String message) {
        if (requestCode == 12) {
            PageBean<ShuDongTypeDataBean> pageBean = JsonTools.fromJson(response, new TypeToken<PageBean<ShuDongTypeDataBean>>() {
            });
            if (pageBean == null) {
                // A null parse result goes to httpOnError with request code 9; httpOnError has an
                // empty body here, so nothing is refreshed.
                httpOnError(9, -7, "服务器数据异常");
                return;
            }
            // Page 1 resets both lists and reads the per-page size once; later pages append beans
            // to the cache.
            if (pageIndex == 1) {
                items = new ArrayList<>();
                dataBeanList = pageBean.getItems();
                setPageSize(pageBean.getPerPage());
            } else {
                dataBeanList.addAll(pageBean.getItems());
            }
            // Every bean becomes a view type 1 row. Example: pages of 10 and then 7 leave 17 rows,
            // all passed to refreshData.
            for (int i = 0; i < pageBean.getItems().size(); i++) {
                items.add(new CommonItem(pageBean.getItems().get(i), 1));
            }
            refreshData(items);
        }

    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }

    @Override
    public void httpOnError(int requestCode, int errCode, String errorMsg) {

    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // UserHomeAdapter draws the view type 1 rows built in httpOnSuccess.
        return new UserHomeAdapter(getContext());
    }


}
