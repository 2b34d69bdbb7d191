/*
 * Shows the user's team as a paged list. Each page is fetched with request 35 and the page number,
 * and the answer becomes a header row on the first page plus one row per member. The InfoBean
 * passed in at start is kept only to hand to the invitation page, which opens from the title bar's
 * invite button.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.bean.TeamBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.adapter.TeamAdapter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpListActivity;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：我的团队
 */
public class TeamActivity extends BaseMvpListActivity<CommonItem, CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    /**
     * Read from the intent in onCreate; getSerializableExtra gives null when the extra is missing,
     * and the value is passed on unchanged.
     */
    UserBean.InfoBean bean;

    /**
     * 开始页面
     *
     * @param context
     */
    public static void startActivity(Context context, UserBean.InfoBean bean) {
        // A null context makes the call do nothing.
        if (context == null)
            return;
        context.startActivity(new Intent(context, TeamActivity.class)
                .putExtra("bean", bean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将View与Presenter绑定到一起。
        setContract(this, new CommonPresenter(getContext()));
        // Sets the light grey background of the list area provided by the base list activity.
        mRefreshLayout.setBackgroundColor(0xFFF6F6F6);
        //数据初始化
        bean=(UserBean.InfoBean)getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void request(int page, int pageSize) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only the page number is sent; pageSize is not used.
        params.put("page", page);
        getPresenter().getData(35, params);
    }

    @Override
    public void httpOnSuccess(int what, JsonElement result, String msg) {
        switch (what) {
            case 35:
                // Parsed as one TeamBean per page, holding both the summary data and that page's
                // members.
                TeamBean pageBean = JsonTools.fromJson(result, TeamBean.class);
                List<CommonItem> mData = new ArrayList<>();

                // The first page gives one row of type 1 built from the whole TeamBean; each page
                // then gives one row of type 2 per member.
                if (pageIndex == 1) mData.add(new CommonItem(pageBean, 1));

                // With no members on page 1, the header row is still shown.
                if (pageBean.getItems().size() > 0) {
                    for (int i = 0; i < pageBean.getItems().size(); i++) {
                        mData.add(new CommonItem(pageBean.getItems().get(i), 2));
                    }
                }
                // The rows go to the base list even when empty, which happens on a later page that
                // has no members.
                refreshData(mData);
                break;
        }
    }

    @Override
    public void httpOnError(int what, int errorCode, String error) {

    }

    @Override
    protected BaseRecyclerAdapter<CommonItem> buildAdapter() {
        return new TeamAdapter(getContext());
    }

    @Override
    protected ITitleBar buildTitleBar() {
        mDefaultTitleBar = new DefaultTitleBar(getContext());

        //数据初始化
        mDefaultTitleBar.setTitleText("我的团队");
        mDefaultTitleBar.setRightTVString("邀请");
        mDefaultTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the bean received at start, so the invitation page gets the same user
                // info.
                InvitationActivity.startActivity(getContext(), bean);
            }
        });
        return mDefaultTitleBar;
    }
}
