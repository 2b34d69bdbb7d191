/*
 * Builds a fixed two-tab pager, "图文" and "视频", with a UserHomeTextFragment and a
 * UserHomeVideoFragment, each given -1 as its argument. It makes no network calls. request only
 * builds the tabs, and both HTTP callbacks are empty. It reuses the same layout as the category
 * screen.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.os.Bundle;
import android.view.View;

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

public class MyFragment extends BaseMvpLjzFragment<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    SlidingTabLayout      mSlidingTabLayout;
    ViewPager             mViewPager;
    LjzFragmentAdapter mAdapter;
    ArrayList<IFragment> fragments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews runs before super.onViewCreated, so the pager and adapter exist before the
        // superclass method runs.
        initViews();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);
        mViewPager = findViewById(R.id.ViewPager);
        mViewPager.setAdapter(mAdapter = new LjzFragmentAdapter(getChildFragmentManager()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shudong_maidan;
    }

    @Override
    protected void request() {
        setData();
    }

    private void setData() {
        // The title index matches the switch below: index 0 is the text page and index 1 is the
        // video page.
        String[] titles = {"图文","视频"};
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            IFragment fragment = null;
            switch (i) {
                case 0:
                    fragment = new UserHomeTextFragment();
                    // getFragment gives access to the underlying fragment so its arguments can be
                    // set, with -1 passed as the int argument.
                    fragment.getFragment().setArguments(BundleUtils.putInt(-1));
                    break;
                case 1:
                    fragment = new UserHomeVideoFragment();
                    fragment.getFragment().setArguments(BundleUtils.putInt(-1));
                    break;
                // Only indexes 0 and 1 occur because titles has two entries, so no null is added.
                default:
            }
            fragments.add(fragment);
        }

        // With two pages, both are kept alive once created.
        mViewPager.setOffscreenPageLimit(fragments.size());

        mAdapter.setData(fragments, mViewPager);
        // The titles order must match the fragments order so that each tab labels its own page.
        mSlidingTabLayout.setViewPager(mViewPager, titles);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void httpOnSuccess(int action, JsonElement jsonElement, String msg) {

    }

    @Override
    public void httpOnError(int action, int code, String errorMsg) {

    }
}
