/*
 * Shows the user's orders as six swipeable tabs, each an OrderListFragment that receives an order
 * type through its arguments. The caller passes a type through startActivity, and setData builds
 * the tabs, binds them to the pager and tab strip, then opens the tab for that type. Tab order
 * differs from numeric type order, so two switch statements translate in each direction.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.fragment.my.OrderListFragment;
import com.txf.ui_mvplibrary.interfaces.IFragment;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;

public class OrderActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * 待付款
     */
    public static final int TYPE_1 = 1;
    /**
     * 待发货
     */
    public static final int TYPE_2 = 2;
    /**
     * 待收货
     */
    public static final int TYPE_3 = 3;
    /**
     * 已完成
     */
    public static final int TYPE_4 = 4;
    /**
     * 全部
     */
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    /**
     * 售后中
     */
    public static final int TYPE_7 = 7;
    ArrayList<IFragment> fragments;
    DefaultTitleBar mDefaultTitleBar;
    SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;
    int type;
    LjzFragmentAdapter mAdapter;

    public static void startActivity(Context context, int type) {
        // A null context starts nothing.
        if (context == null) return;
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        // Without a type extra, the TYPE_1 tab opens.
        type = getIntent().getIntExtra("type", TYPE_1);

        initViews();
        setData();
    }

    private void initViews() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);
        mViewPager = findViewById(R.id.ViewPager);

        mDefaultTitleBar.setTitleText("我的订单");
        // The adapter is kept so that setData can fill it afterwards.
        mViewPager.setAdapter(mAdapter = new LjzFragmentAdapter(getSupportFragmentManager()));
    }

    private void setData() {
        String[] titles = new String[]{"待付款", "待发货", "待收货", "已完成", "售后中", "全部"};
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            IFragment fragment = new OrderListFragment();
            // Tab index to type: 0 to 3 map to TYPE_1 through TYPE_4, 4 to TYPE_7 (售后中) and 5 to
            // TYPE_5 (全部).
            switch (i) {
                case 0:
                    fragment.getFragment().setArguments(BundleUtils.putInt(TYPE_1));
                    break;
                case 1:
                    fragment.getFragment().setArguments(BundleUtils.putInt(TYPE_2));
                    break;
                case 2:
                    fragment.getFragment().setArguments(BundleUtils.putInt(TYPE_3));
                    break;
                case 3:
                    fragment.getFragment().setArguments(BundleUtils.putInt(TYPE_4));
                    break;
                case 4:
                    fragment.getFragment().setArguments(BundleUtils.putInt(TYPE_7));
                    break;
                case 5:
                    fragment.getFragment().setArguments(BundleUtils.putInt(TYPE_5));
                    break;
            }
            fragments.add(fragment);
        }
        // The limit equals the tab count (6), so every page stays built while the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mAdapter.setData(fragments, mViewPager);
        mSlidingTabLayout.setViewPager(mViewPager, titles);

        int index = 0;
        // Reverse mapping from type to tab; for example TYPE_7 selects index 4, and any other
        // value, such as TYPE_6, keeps index 0.
        switch (type) {
            case TYPE_1:
                index = 0;
                break;
            case TYPE_2:
                index = 1;
                break;
            case TYPE_3:
                index = 2;
                break;
            case TYPE_4:
                index = 3;
                break;
            case TYPE_5:
                index = 5;
                break;
            case TYPE_7:
                index = 4;
                break;
        }
        // Runs after the adapter and tab strip are bound, so the pager has pages to select.
        mViewPager.setCurrentItem(index);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void httpOnSuccess(int what, JsonElement json, String msg) {

    }

    @Override
    public void httpOnError(int what, int errorCode, String msg) {

    }
}
