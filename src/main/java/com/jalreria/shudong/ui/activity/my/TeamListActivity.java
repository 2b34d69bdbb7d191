/*
 * Shows a paged list of the direct members under one parent member, which arrives as a
 * serializable intent extra. onCreate binds the presenter and reads the parent. The list base then
 * calls the overridden request hook with a page number, and request sends action 36 with that page
 * and the parent id. httpOnSuccess turns each reply into CommonItem rows: view type 1 for the
 * parent and type 2 for each child. It hands them to refreshData, and TeamListAdapter draws them.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.bean.PageBean;
import com.jalreria.shudong.bean.TeamBean;
import com.jalreria.shudong.bean.TeamChildBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.TeamListAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @describe : 直属成员
 */
public class TeamListActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {


    /**
     * Parent member opened from the previous screen. Each request sends its id, and the first page
     * shows it as the first row (view type 1).
     */
    TeamBean.ItemsBean itemsBean;

    DefaultTitleBar mDefaultTitleBar;

    /**
     * A null context makes this a no-op. The member is stored under the key "itemsBean", which
     * onCreate reads back.
     */
    public static void startActivity(Context mContext, TeamBean.ItemsBean itemsBean) {
        if (mContext == null) {
            return;
        }
        mContext.startActivity(new Intent(mContext, TeamListActivity.class)
                .putExtra("itemsBean", itemsBean)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to be bound here, before any page is requested, because request calls
        // getPresenter().
        setContract(this, new CommonPresenter(getContext()));

        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);

        // request reads itemsBean.getId(), so this screen must be opened with the extra set.
        itemsBean = (TeamBean.ItemsBean) getIntent().getSerializableExtra("itemsBean");
    }

    @Override
    protected void request(int page, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("id", itemsBean.getId());
        getPresenter().getData(36, params);
    }

    @Override
    public void httpOnSuccess(int actionId, JsonElement jsonElement, String msg) {
        if (actionId == 36) {
            // The reply is parsed as a page of TeamChildBean, and getItems() holds the children of
            // this page.
            PageBean pageBean = JsonTools.fromJson(jsonElement, new TypeToken<PageBean<TeamChildBean>>() {
            });
            List<CommonItem> dataList = new ArrayList<>();
            // The first page starts with the parent row; every page then gives one type-2 row per
            // child, in server order.
            if (pageIndex == 1) dataList.add(new CommonItem(itemsBean, 1));
            // An empty first page still shows the parent row.
            if (pageBean.getItems().size() > 0) {
                for (int i = 0; i < pageBean.getItems().size(); i++) {
                    dataList.add(new CommonItem(pageBean.getItems().get(i), 2));
                }
            }

            // dataList holds only this page's rows: the parent row plus the children on page 1,
            // and only children after that.
            refreshData(dataList);
        }
    }

    @Override
    public void httpOnError(int actionId, int errorCode, String msg) {
    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        // The rows built in httpOnSuccess carry view type 1 or 2, and this adapter receives them.
        return new TeamListAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mDefaultTitleBar = new DefaultTitleBar(getContext());
        mDefaultTitleBar.setTitleText("直属成员");
        return mDefaultTitleBar;
    }
}
