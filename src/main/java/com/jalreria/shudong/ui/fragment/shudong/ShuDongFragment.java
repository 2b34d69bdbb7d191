/*
 * Hosts the section's five tabs in a ViewPager bound to a SlidingTabLayout, plus a search button
 * that opens SerAchActivity. onViewCreated runs initViews before setData, because setData uses the
 * mViewPager and mAdapter that initViews assigns. setData builds one fragment per title and binds
 * the titles to the tab strip. A page-change listener records the selected index, and onResume
 * uses it to send the pager back to the first tab when the last tab was selected.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.testFragment.NullLjzFragment;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.SerAchActivity;
import com.txf.ui_mvplibrary.interfaces.IFragment;
import com.txf.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpFragment;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpLjzFragment;

import java.util.ArrayList;

public class ShuDongFragment extends BaseMvpFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    public static final String             TAG = "ShuDongFragment";

    SlidingTabLayout mSlidingTabLayout;
    ViewPager        mViewPager;
    /**
     * Built in setData; the fragment at index i belongs to titleName[i].
     */
    ArrayList<IFragment> fragments;
    LjzFragmentAdapter   mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shudong;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setData();
    }

    private void setData() {
        // Titles and fragments are matched by index: i picks the fragment in the switch below, and
        // the same array is given to the tab layout.
        final String[] titleName = new String[]{
                "广场",
                "视频",
                "发布",
                "收藏",
                "我的"
        };
        fragments = new ArrayList<>();
        for (int i = 0; i < titleName.length; i++) {
            // NullLjzFragment is only the starting value; each of the five indices replaces it in
            // the switch.
            BaseMvpLjzFragment fragment = new NullLjzFragment();
            switch (i) {
                case 0:
                    fragment = new MaidanFragment();
                    break;
                case 1:
                    fragment = new VideoFragment();
                    break;
                case 2:
                    fragment = new ReleaseFragment();
                    break;
                case 3:
                    fragment = new CollectionFragment();
                    break;

                case 4:
                    fragment = new MyFragment();
                    break;
            }
            fragments.add(fragment);

        }
        // A limit equal to the page count (5) keeps every tab's fragment alive while switching, so
        // their views and loaded lists are retained.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mAdapter.setData(fragments, mViewPager);

        // Titles are passed explicitly, so the tab text comes from titleName.
        mSlidingTabLayout.setViewPager(mViewPager, titleName);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected index is tracked; onResume reads it.
                Pageposition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Index of the selected page, set by the listener in setData; 0 when the fragment is created.
     */
    int Pageposition = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Resuming with index 4 (the last tab) selected switches the pager to tab 0 and resets the
        // stored index.
        if (Pageposition == 4) {
            Pageposition = 0;
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement response, String message) {

    }

    @Override
    public void httpOnError(int requestCode, int errCode, String errorMsg) {

    }

    /**
     * Must run before setData: it assigns mViewPager and gives it an adapter on the child fragment
     * manager, so the tab fragments are owned by this fragment.
     */
    private void initViews() {
        mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);
        mViewPager = findViewById(R.id.ViewPager);
        mViewPager.setAdapter(mAdapter = new LjzFragmentAdapter(getChildFragmentManager()));
        setOnClick(R.id.button1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // button1 opens the search activity.
            case R.id.button1://搜索
                getActivity().startActivity(new Intent(getActivity(), SerAchActivity.class));
                break;
        }
    }

}
