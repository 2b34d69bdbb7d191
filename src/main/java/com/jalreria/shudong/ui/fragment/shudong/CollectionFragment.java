/*
 * Shows collected posts in a two-tab pager. Tab 0 holds a CollectionListFragment of type TYPE_1
 * and tab 1 one of type TYPE_2, and each list reads its type from the arguments set here.
 * initViews attaches an LjzFragmentAdapter to the ViewPager, and request() later fills the adapter
 * with both pages and binds the tab titles. A presenter is attached, but this fragment sends no
 * request of its own, so both HTTP callbacks are empty.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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

public class CollectionFragment extends BaseMvpLjzFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    LinearLayout search_lay;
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
        // Views and the adapter are set up before super.onViewCreated, so setData finds
        // mViewPager, mAdapter and mSlidingTabLayout already assigned whenever request() runs.
        initViews();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);
        search_lay = findViewById(R.id.search_lay);
        // FollowFragment uses the same layout and leaves this search bar visible; the collection
        // screen hides it.
        search_lay.setVisibility(View.GONE);
        mViewPager = findViewById(R.id.ViewPager);
        mAdapter = new LjzFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void request() {
        setData();
    }

    private void setData() {
        // Title order must match the switch below: index 0 gets TYPE_1 and index 1 gets TYPE_2, so
        // the first tab title labels the image-text list.
        final String[] mTitles = {"图文", "视频"};
        fragments = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            CollectionListFragment fragment = new CollectionListFragment();
            switch (i) {
                case 0:
                    fragment.setArguments(BundleUtils.putInt(CollectionListFragment.TYPE_1));
                    break;
                case 1:
                    fragment.setArguments(BundleUtils.putInt(CollectionListFragment.TYPE_2));
                    break;
                default:
                    break;
            }
            fragments.add(fragment);
        }
        // The limit equals the page count (2), so the off-screen list is kept alive while swiping
        // and keeps its loaded pages.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mAdapter.setData(fragments, mViewPager);
        // Titles are bound only after the adapter holds its fragments, so the tab strip gets one
        // tab per page.
        mSlidingTabLayout.setViewPager(mViewPager, mTitles);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {

    }

    @Override
    public void httpOnError(int code, int errCode, String msg) {

    }
}
