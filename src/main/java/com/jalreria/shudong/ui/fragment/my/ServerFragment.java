/*
 * Builds a tabbed page of five ServerOrderFragment instances in a ViewPager, with tab titles shown
 * by a SlidingTabLayout. Each child gets its tab index as an argument, and the children do their
 * own loading. The presenter is set up in onCreate, but this fragment sends no request of its own,
 * and its success and error handlers do nothing.
 */
package com.jalreria.shudong.ui.fragment.my;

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
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;

public class ServerFragment extends BaseMvpFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    public static final String TAG = ServerFragment.class.getSimpleName();
    SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;
    LjzFragmentAdapter mAdapter;
    ArrayList<IFragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.serverfragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSlidingTabLayout=findViewById(R.id.SlidingTabLayout);
        mViewPager=findViewById(R.id.ViewPager);
        String[] titles = {"待付款","待确认","待服务","已完成","已评价"};
        fragments = new ArrayList<>();
        // Tab i gets argument i; for example the third title gets 2. The titles and the fragments
        // are matched by position.
        for (int i = 0; i < titles.length; i++) {
            IFragment fragment = new ServerOrderFragment();
            switch (i) {
                case 0:
                    fragment.getFragment().setArguments(BundleUtils.putInt(0));
                    break;
                case 1:
                    fragment.getFragment().setArguments(BundleUtils.putInt(1));
                    break;
                case 2:
                    fragment.getFragment().setArguments(BundleUtils.putInt(2));
                    break;
                case 3:
                    fragment.getFragment().setArguments(BundleUtils.putInt(3));
                    break;
                case 4:
                    fragment.getFragment().setArguments(BundleUtils.putInt(4));
                    break;
            }
            fragments.add(fragment);
        }
        mViewPager.setAdapter(mAdapter = new LjzFragmentAdapter(getChildFragmentManager()));
        // The limit equals the tab count, so all five children stay alive and are not rebuilt when
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        // The fragment list is handed over only after the adapter has been set on the pager.
        mAdapter.setData(fragments, mViewPager);
        // The titles array must have one entry per page, so the titles and the fragment list must
        // change together.
        mSlidingTabLayout.setViewPager(mViewPager, titles);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorString) {

    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement jsonElement, String message) {
        switch (requestCode) {
        }
    }
}
