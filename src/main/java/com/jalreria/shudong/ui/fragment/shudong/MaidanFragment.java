/*
 * Builds a tabbed category screen. It loads the category list with action 11 through
 * CommonPresenter, then creates one MaidanListFragment page per category, plus a leading "全部"
 * page. Each page's arguments carry the category id, or -1 for the all page. While loading, both
 * contentLayout and errorLayout are hidden. A failed or empty response shows the error layout, and
 * tapping it retries. A successful load shows the content. A login event of type 0 also reloads
 * the categories. The fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.jalreria.shudong.ui.fragment.shudong;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.EventBusLoginBean;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class MaidanFragment extends BaseMvpLjzFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    SlidingTabLayout mSlidingTabLayout;
    LinearLayout     search_lay;
    ViewPager        mViewPager;
    LjzFragmentAdapter mAdapter;
    ArrayList<IFragment> fragments;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews runs before super.onViewCreated, so the view fields, the adapter and both
        // state layouts are already set when the superclass method runs.
        initViews();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {

        mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);
        search_lay = findViewById(R.id.search_lay);

        mViewPager = findViewById(R.id.ViewPager);
        // The adapter starts empty and is filled later by setData once the categories arrive.
        mViewPager.setAdapter(mAdapter = new LjzFragmentAdapter(getChildFragmentManager()));
        contentLayout = findViewById(R.id.contentLayout);
        errorLayout = findViewById(R.id.errorLayout);
        search_lay.setVisibility(View.GONE);


        errorLayout.setOnClickListener(v -> {
            request();
        });

        // Starts in the loading state, with content and error both hidden, until request gets a
        // response.
        setLoadDataState(state_ing);
    }

    @Subscribe()
    public void onEventMainThread(EventBusLoginBean loginBean) {
        // Only type 0 login events trigger a reload. Any other type is ignored.
        if (loginBean.getType()==0){
            request();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shudong_maidan;
    }

    @Override
    protected void request() {
        setLoadDataState(state_ing);
        HashMap<String, Object> maps = new HashMap<>();
        // The action id 11 links this call to the branches in httpOnSuccess and httpOnError, which
        // only react to that id.
        maps.put("type", 1);

        getPresenter().getData(11, maps);
    }

    @Override
    public void httpOnSuccess(int action, JsonElement jsonElement, String msg) {
        if(action==11){
            List<ShuDongTypeBean> items = JsonTools.fromJson(jsonElement, new TypeToken<List<ShuDongTypeBean>>() {
            });
            // A null or empty category list is routed through httpOnError with code -7, so it
            // shows the error layout just like a failed request.
            if (null == items || items .size() == 0) {
                httpOnError(action, -7, "服务器数据异常");
                return;
            }
            setData(items);
            setLoadDataState(state_success);
        }
    }

    @Override
    public void httpOnError(int action, int code, String errorMsg) {
        if (action == 11)
            setLoadDataState(state_error);//加载失败
    }

    private void setData(@NotNull List<ShuDongTypeBean> items) {
        // The titles array is one longer than the category list because index 0 is the fixed all
        // tab. For example, 3 categories give 4 titles and 4 pages, with category k placed at page
        // k + 1.
        String[] titles = new String[items.size() + 1];
        fragments = new ArrayList<>();
        for (int i = 0; i < items.size() + 1; i++) {
            if (i == 0) {
                titles[0] = "全部";
                MaidanListFragment fragment = new MaidanListFragment();
                fragment.setArguments(BundleUtils.putInt(-1));
                fragments.add(fragment);
                continue;
            }

            ShuDongTypeBean bean = items.get(i - 1);
            titles[i] = bean.getName();
            MaidanListFragment fragment = new MaidanListFragment();
            fragment.setArguments(BundleUtils.putInt(bean.getId()));
            fragments.add(fragment);
        }
        // The offscreen limit equals the page count, so every page is kept once created instead of
        // being rebuilt on swipe.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mAdapter.setData(fragments, mViewPager);
        mSlidingTabLayout.setViewPager(mViewPager, titles);
        mViewPager.setCurrentItem(0);
    }

    /**
     * These three state codes are the only values setLoadDataState acts on.
     */
    private static final int state_ing     = 0x00;
    private static final int state_error   = 0x01;
    private static final int state_success = 0x02;
    View contentLayout;
    View errorLayout;

    /**
     * Toggles the content and error layouts for the given state. Any value other than the three
     * state constants leaves both views unchanged.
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
            default:
        }
    }
}
