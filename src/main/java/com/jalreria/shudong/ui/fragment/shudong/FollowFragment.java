/*
 * Shows posts from followed users in a two-tab pager. It builds a FollowListFragment of type
 * TYPE_1 for tab 0 and one of type TYPE_2 for tab 1, passing each type as an int argument.
 * initViews connects the ViewPager to an LjzFragmentAdapter. request() fills the adapter with the
 * two list pages and links the SlidingTabLayout titles to them. The presenter is attached, but no
 * request is issued here, so both HTTP callbacks do nothing.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.ui_mvplibrary.interfaces.IFragment;
import com.txf.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;

public class FollowFragment extends BaseMvpLjzFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    ViewPager mViewPager;
    SlidingTabLayout mSlidingTabLayout;
    ArrayList<IFragment> fragments;
    LjzFragmentAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shudong_maidan;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The pager and adapter are looked up before super.onViewCreated, so setData can use them
        // whenever request() is invoked.
        initViews();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);
        mViewPager = findViewById(R.id.ViewPager);
        mAdapter = new LjzFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void request() {
        setData();
    }

    private void setData() {
        // Titles map by index to the switch below: 0 to TYPE_1 (image-text) and 1 to TYPE_2
        // (video).
        final String[] mTitles = {"图文", "视频"};
        fragments = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            FollowListFragment fragment = new FollowListFragment();
            switch (i) {
                case 0:
                    fragment.setArguments(BundleUtils.putInt(FollowListFragment.TYPE_1));
                    break;
                case 1:
                    fragment.setArguments(BundleUtils.putInt(FollowListFragment.TYPE_2));
                    break;
                default:
                    break;
            }
            fragments.add(fragment);
        }
        // The off-screen limit of 2 covers both pages, so neither list is torn down when the other
        // tab is shown.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mAdapter.setData(fragments, mViewPager);
        // Binding titles after setData gives the tab strip one tab per page.
        mSlidingTabLayout.setViewPager(mViewPager, mTitles);
        mViewPager.setCurrentItem(0);
    }

    /**
     * This fragment sends no requests, so there is nothing to handle here.
     */
    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {

    }

    @Override
    public void httpOnError(int code, int errCode, String msg) {

    }
}
