/*
 * Hosts a screen whose container R.id.FrameLayout switches between three fragments, sharing the
 * user record from the "bean" intent extra. onCreate reads the record before initViews, so both
 * the title bar's right-hand action and the profile fragment's arguments can use it.
 * onInteractionView maps action codes 0, 3 and 4 to the three fragments. Each fragment is created
 * on first selection and reused after that, and showFragment receives the class simple name as its
 * tag. The presenter is attached, but no requests are made here.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.fragment.my.OrderFragment;
import com.jalreria.shudong.ui.fragment.my.ServerFragment;
import com.jalreria.shudong.ui.fragment.my.ZiliaoFragment;
import com.jalreria.shudong.ui.view.navigationbar.YuNavigationView;
import com.txf.other_toolslibrary.utils.AppUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

public class IsYuYinShiActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View{
    DefaultTitleBar mDefaultTitleBar;
    YuNavigationView mMainNavigation;
    TextView rightTV;

    OrderFragment orderFragment;
    ZiliaoFragment ziliaoFragment;
    ServerFragment serverFragment;
    UserBean.InfoBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        AppUtils.setStatusBarTransparent(this,0);
        // Read before initViews so that the click listener and the ZiliaoFragment arguments both
        // have the record. There is no null check.
        bean = (UserBean.InfoBean) getIntent().getSerializableExtra("bean");
        initViews();
    }

    private void initViews() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mMainNavigation = findViewById(R.id.MainNavigation);
        rightTV = findViewById(R.id.rightTV);
        // Triggers the first tab button through the navigation view at startup.
        mMainNavigation.setPerformClick(R.id.tab1Button);
        mDefaultTitleBar.setTitleText("我是育婴师");
        rightTV.setText("申请更多");
        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the header image URL is forwarded, under the "head" key. The record is read
                // when the click happens, not when the listener is created.
                startActivity(new Intent(getContext(),MyYuYinShiActivity.class).putExtra("head",bean.getHeader_img()));
            }
        });

    }

    @Override
    public void onInteractionView(int action, Bundle data) {
        super.onInteractionView(action, data);
        switch (action) {
            case 0:
                if(orderFragment==null) {
                    orderFragment = new OrderFragment();
                }
                // The class simple name is the tag, giving one tag per fragment type.
                showFragment(R.id.FrameLayout,orderFragment, OrderFragment.class.getSimpleName());
                break;
            case 4:
                // Arguments are set only when the fragment is created, so it keeps the record it
                // was given on first display.
                if(ziliaoFragment==null) {
                    ziliaoFragment = new ZiliaoFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",bean);
                    ziliaoFragment.setArguments(bundle);
                }
                showFragment(R.id.FrameLayout,ziliaoFragment, ZiliaoFragment.class.getSimpleName());
                break;
            case 3:
                if(serverFragment==null) {
                    serverFragment = new ServerFragment();
                }
                showFragment(R.id.FrameLayout,serverFragment, ServerFragment.class.getSimpleName());
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.isyuyinshiactivity;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String message) {

    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMessage) {

    }
}
