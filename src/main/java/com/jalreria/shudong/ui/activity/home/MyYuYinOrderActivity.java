/*
 * Shows a fixed "我的订单" title and four tabs, and each tab is a YuYinOrderFragment.
 * BundleUtils.putInt stores the tab's index as that fragment's argument. onCreate binds the views
 * and attaches an empty LjzFragmentAdapter to the ViewPager, then setData fills it and links the
 * SlidingTabLayout. No request is sent, and both HTTP callbacks do nothing.
 */
package com.jalreria.shudong.ui.activity.home;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.fragment.home.YuYinOrderFragment;
import com.txf.ui_mvplibrary.interfaces.IFragment;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;

public class MyYuYinOrderActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    SlidingTabLayout mSlidingTabLayout;

    ViewPager mViewPager;

    LjzFragmentAdapter mAdapter;

    DefaultTitleBar mDefaultTitleBar;
    ArrayList<IFragment> fragments;


    @Override
    protected int getLayoutId() {
        // The layout must contain the DefaultTitleBar, SlidingTabLayout and ViewPager ids that
        // onCreate looks up.
        return R.layout.activity_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);
        mViewPager = findViewById(R.id.ViewPager);
        mDefaultTitleBar.setTitleText("我的订单");
        // The adapter is attached first because setData passes it the fragment list together with
        // this ViewPager.
        mViewPager.setAdapter(mAdapter = new LjzFragmentAdapter(getSupportFragmentManager()));
        setData();
    }

    @Override
    public void httpOnSuccess(int what, JsonElement data, String message) {

    }

    @Override
    public void httpOnError(int what, int errorCode, String message) {

    }

    private void setData() {
        String[] titles = new String[]{"待付款", "待接单", "待服务", "已完成"};
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // The switch has one case per title, and each case passes i itself. As a result, every
            // fragment gets its index as argument; the third tab gets 2.
            IFragment iFragment = new YuYinOrderFragment();
            switch (i) {
                case 0:
                    iFragment.getFragment().setArguments(BundleUtils.putInt(0));
                    break;
                case 1:
                    iFragment.getFragment().setArguments(BundleUtils.putInt(1));
                    break;
                case 2:
                    iFragment.getFragment().setArguments(BundleUtils.putInt(2));
                    break;
                case 3:
                    iFragment.getFragment().setArguments(BundleUtils.putInt(3));
                    break;


            }
            fragments.add(iFragment);

        }
        // An offscreen limit equal to the page count (4) keeps every order tab alive once created.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mAdapter.setData(fragments, mViewPager);
        // Runs last, after the adapter has its pages, so the tab strip and the pager agree on four
        // titled entries.
        mSlidingTabLayout.setViewPager(mViewPager, titles);

    }

}
