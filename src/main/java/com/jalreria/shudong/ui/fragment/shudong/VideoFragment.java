/*
 * Loads the list of video categories, then builds one tab per category. Each tab is a
 * VideoListFragment that receives the category id as its int argument. request sends code 11, and
 * httpOnSuccess parses the list and calls setData, which fills the ViewPager adapter and binds the
 * tab titles. setLoadDataState switches between a blank loading state, a tappable error layout
 * that retries, and the content. A null or empty category list is handled the same way as a failed
 * request.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.ShuDongTypeBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.interfaces.IFragment;
import com.txf.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpLjzFragment;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VideoFragment extends BaseMvpLjzFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    /**
     * After a success or an error exactly one of these is visible; while loading, both are hidden.
     */
    View contentLayout, errorLayout;
    SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views are bound before super.onViewCreated. setLoadDataState dereferences contentLayout
        // and errorLayout, so they are already set if the base class triggers request() from
        // there.
        initViews();
        super.onViewCreated(view, savedInstanceState);

    }

    private void initViews() {
        mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);
        mViewPager = findViewById(R.id.ViewPager);
        mViewPager.setAdapter(mAdapter = new LjzFragmentAdapter(getChildFragmentManager()));
        contentLayout = findViewById(R.id.contentLayout);
        errorLayout = findViewById(R.id.errorLayout);
        // Tapping the error layout runs request() again, which first switches back to the loading
        // state.
        errorLayout.setOnClickListener(view -> request());
        setLoadDataState(state_ing);
    }


    @Override
    protected void request() {
        setLoadDataState(state_ing);
        HashMap<String, Object> map = new HashMap<>();
        // type=2 is the same value the category list fragments send with their page requests.
        map.put("type", 2);
        getPresenter().getData(11, map);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement element, String msg) {


        if (requestCode == 11) {
            List<ShuDongTypeBean> data = JsonTools.fromJson(element, new TypeToken<List<ShuDongTypeBean>>() {
            });
            // An empty list would leave the pager with no pages, so it is routed through
            // httpOnError and the error layout is shown.
            if (data == null || data.size() == 0) {
                httpOnError(requestCode, -7, "服务器数据异常");
                return;
            }
            setData(data);
            setLoadDataState(state_success);
        }

    }

    @Override
    public void httpOnError(int requestCode, int code, String errorMsg) {

        // Only code 11 is handled; errors for other codes leave the views unchanged.
        if (requestCode == 11) {
            setLoadDataState(state_error);
        }
    }


    ArrayList<IFragment> fragments;

    /**
     * titles and fragments are filled at the same index, so tab i shows category i's name over
     * that category's list. For example, two categories give two tabs and two VideoListFragments,
     * each holding its own id.
     */
    private void setData(@NotNull List<ShuDongTypeBean> list) {
        String[] titles = new String[list.size()];
        fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ShuDongTypeBean bean = list.get(i);
            titles[i] = bean.getName();
            VideoListFragment fragment = new VideoListFragment();
            fragment.setArguments(BundleUtils.putInt(bean.getId()));
            fragments.add(fragment);
        }
        // Keeps every category page alive off screen, so switching tabs does not recreate the
        // lists.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mAdapter.setData(fragments, mViewPager);
        mSlidingTabLayout.setViewPager(mViewPager, titles);
        mViewPager.setCurrentItem(0);
    }

    private static final int state_ing = 0;
    private static final int state_error = 1;
    private static final int state_success = 2;


    /**
     * A value outside the three constants matches no case and changes nothing.
     */
    public void setLoadDataState(int state) {
        switch (state) {
            case state_ing:
                contentLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case state_error:
                contentLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                break;
            case state_success:
                contentLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                break;
        }
    }
}
