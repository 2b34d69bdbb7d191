/*
 * Shows one tab of the user's orders, picked by `type` from the fragment arguments. request sends
 * request 38 with a page number, a status filter derived from `type` and a fixed type of 1.
 * httpOnSuccess turns the page into rows whose view type depends on the tab and, for tab 5, on
 * each order's status. Row actions send request 47, 48 or 49, and the answer to any of them falls
 * into the default branch, which reloads from page 1. An EventBus event of type 1 also resets to
 * page 1 and reloads.
 */
package com.jalreria.shudong.ui.fragment.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.EventBusOrderBean;
import com.jalreria.shudong.bean.OrderBean;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.OrderListAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpListLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends BaseMvpListLjzFragment<CommonItem, CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * Tab index taken from the arguments; it stays 0 when none are given.
     */
    int type;
    PageBean<OrderBean> pageBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            type = BundleUtils.getInt(getArguments());
        }
        setContract(this, new CommonPresenter(getContext(), this));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusOrderBean data) {
        // Only event type 1 reloads; it restarts from page 1 and drops the page position the list
        // had reached.
        if (data.getType() == 1) {
            pageIndex = 1;
            request(pageIndex, pageSize);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRefreshLayout is used only after super.onViewCreated has run.
        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorString) {

    }

    @Override
    protected void request(int pageIndex, int pageSize) {
        HashMap<String, Object> map = new HashMap<>();
        Log.v("this", "type++" + type);
        int status;
        if (type != 5)
            status = type - 1;
        else
            status = type;
        // Every tab except 5 sends status type − 1, so tab 1 sends 0 and tab 3 sends 2. Tab 5
        // sends no status, so it asks for orders of every status.
        if (type!=5)
        map.put("status", status);
        map.put("page", pageIndex);
        map.put("type",1);
        getPresenter().getData(38, map);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement jsonElement, String message) {
        switch (requestCode) {
            case 38:
                // `pageBean` holds only the latest page, and the row clicks below check it only
                // for null.
                pageBean = JsonTools.fromJson(jsonElement, new TypeToken<PageBean<OrderBean>>() {
                });
                if (pageBean == null) {
                    httpOnError(38, -7, "服务器数据异常");
                    return;
                }
                List<CommonItem> list = new ArrayList<>();
                for (int j = 0; j < pageBean.getItems().size(); j++) {
                    // Tabs 1 to 4 use their own number as the row view type, and tab 7 uses 6. Any
                    // other tab adds no rows.
                    switch (type) {
                        case 1:
                            list.add(new CommonItem(pageBean.getItems().get(j), 1));
                            break;
                        case 2:
                            list.add(new CommonItem(pageBean.getItems().get(j), 2));
                            break;
                        case 3:
                            list.add(new CommonItem(pageBean.getItems().get(j), 3));
                            break;
                        case 4:
                            list.add(new CommonItem(pageBean.getItems().get(j), 4));
                            break;
                        case 5:
                            // Tab 5 picks the view type from each order's status: 0→1, 1→2, 2→3,
                            // 3→4, 6→6, −1→5. For example, an order with status −1 is shown with
                            // view type 5. Orders with any other status are left out.
                            if (pageBean.getItems().get(j).getStatus() == 0)
                                list.add(new CommonItem(pageBean.getItems().get(j), 1));
                            else if (pageBean.getItems().get(j).getStatus() == 1)
                                list.add(new CommonItem(pageBean.getItems().get(j), 2));
                            else if (pageBean.getItems().get(j).getStatus() == 2)
                                list.add(new CommonItem(pageBean.getItems().get(j), 3));
                            else if (pageBean.getItems().get(j).getStatus() == 3)
                                list.add(new CommonItem(pageBean.getItems().get(j), 4));
                            else if (pageBean.getItems().get(j).getStatus() == 6)
                                list.add(new CommonItem(pageBean.getItems().get(j), 6));
                            else if (pageBean.getItems().get(j).getStatus() == -1)
                                list.add(new CommonItem(pageBean.getItems().get(j), 5));
                            break;
                        case 7:
                            list.add(new CommonItem(pageBean.getItems().get(j), 6));
                            break;
                    }
                }
                refreshData(list);
                break;
            default:
                // Any other success code lands here, such as the answers to 47, 48 or 49 sent from
                // a row action. The list is then reloaded from page 1 so the changed order shows
                // its new state.
                pageIndex = 1;
                request(pageIndex, pageSize);
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new OrderListAdapter(getContext(), (position, bundle) -> {
            HashMap<String, Object> map = new HashMap<>();
            // Clicks before the first page has loaded are ignored.
            if (pageBean == null)
                return;
            // Actions 1 and 2 both send request 48, 3 sends 49 and 4 sends 47, each with the
            // clicked row's order id (the rows hold every page loaded, less the orders tab 5 drops).
            switch (BundleUtils.getInt(bundle)) {
                case 1:
                    map.put("id", ((OrderBean) mAdapter.getDatas().get(position).getData()).getId());
                    getPresenter().getData(48, map);
                    break;
                case 2:
                    map.put("id", ((OrderBean) mAdapter.getDatas().get(position).getData()).getId());
                    getPresenter().getData(48, map);
                    break;
                case 3:
                    map.put("id", ((OrderBean) mAdapter.getDatas().get(position).getData()).getId());
                    getPresenter().getData(49, map);
                    break;
                case 4:
                    map.put("id", ((OrderBean) mAdapter.getDatas().get(position).getData()).getId());
                    getPresenter().getData(47, map);
                    break;
            }
        });
    }

    @Override
    protected boolean showErrorPage() {
        return true;
    }
}
