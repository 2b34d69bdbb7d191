/*
 * Shows a category list beside a pager with one ShopTypeListFragment per category. Business 4
 * loads the categories, and refreshData builds the list rows and pages so each list index matches
 * its page index. Tapping a row selects it and jumps the pager there. EventBusClass events step
 * the selection one back or forward. The canScroll flag links the two paths: a tap clears it, so
 * the next EventBusClass event is swallowed once and sets it back. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.jalreria.shudong.ui.fragment.shop;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.EventBusClass;
import com.jalreria.shudong.bean.EventBusOrderBean;
import com.jalreria.shudong.bean.ShopTypeABean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.model.CommonItem;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.home.SearchActivity;
import com.jalreria.shudong.ui.adapter.ShopTypeAdapter;
import com.jalreria.shudong.ui.view.MyLinearLayoutManager;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.IFragment;
import com.txf.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.txf.ui_mvplibrary.ui.fragment.BaseMvpFragment;
import com.txf.ui_mvplibrary.ui.view.ViewPagerSlide;
import com.txf.ui_mvplibrary.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopTypeFragment extends BaseMvpFragment<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    public static final String TAG = "ShopTypeFragment";
    ShopTypeAdapter mShopTypeAdapter;
    RecyclerView recyclerView;
    ViewPagerSlide mViewPager;
    LjzFragmentAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext(), this));
        // Registration here is paired with unregister in onDestroy, which keeps the @Subscribe
        // handlers bound to this fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_type;
    }


    @Override
    public void httpOnSuccess(int business, JsonElement jsonElement, String msg) {
        switch (business) {
            case 4:
                // Stored in the datas field so the EventBusClass handler can bound forward steps
                // by the category count.
                datas = JsonTools.fromJson(jsonElement, new TypeToken<List<ShopTypeABean>>() {
                });
                refreshData(datas);
                break;
        }
    }


    @Override
    public void httpOnError(int business, int errorCode, String error) {
        switch (business) {
            case 4:
                // A failed load passes null, which makes refreshData show the empty-categories
                // toast.
                refreshData(null);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Runs after initViews so both adapters exist before the response arrives.
        requestData();
    }

    private void requestData() {
        getPresenter().getData(4);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recyclerView.setAdapter(mShopTypeAdapter = new ShopTypeAdapter(getContext()));
        mViewPager = findViewById(R.id.ViewPagerSlide);
        mViewPager.setSlide(false);
        mViewPager.setAdapter(mAdapter = new LjzFragmentAdapter(getChildFragmentManager()));
        // Only action 0 is handled; the bundle's int is the tapped index, used both as the
        // selected row and as the pager page.
        mShopTypeAdapter.setListener((action, bundle) -> {
            if (action == 0) {
                Log.v("this", "setListener");
                // Clearing the flag makes the next EventBusClass event return early instead of
                // stepping the selection again after this tap.
                canScroll = false;
                mShopTypeAdapter.setItemOnclick(BundleUtils.getInt(bundle));
                mViewPager.setCurrentItem(BundleUtils.getInt(bundle), false);
            }
        });
        setOnClick(R.id.button1);
        // ViewPager keeps up to 20 pages on each side of the current one alive, so switching
        // categories reuses already created page fragments.
        mViewPager.setOffscreenPageLimit(20);
    }

    List<ShopTypeABean> datas;
    boolean canScroll = true;

    @Subscribe               //订阅消息处理
    public void onEventMainThread(final EventBusOrderBean event) {
        switch (event.getType()) {

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                SearchActivity.startActivity(getContext());
                break;
        }
    }

    private void refreshData(List<ShopTypeABean> datas) {
        // Null or empty data leaves both adapters unchanged and only shows a toast.
        if (datas == null || datas.size() == 0) {
            ToastUtils.show("获取全部商品分类为空,请稍候再试!");
            return;
        }
        List<CommonItem> data = new ArrayList<>();
        List<IFragment> fragments = new ArrayList<>();
        for (ShopTypeABean bean : datas) {
            // Each category becomes a row with view type 1 and a page fragment carrying the bean
            // in its arguments, in the same order, so row i matches page i.
            data.add(new CommonItem(bean, 1));
            ShopTypeListFragment fragment = new ShopTypeListFragment();
            fragment.setArguments(BundleUtils.putSerializable(bean));
            fragments.add(fragment);
        }
        // The first row starts checked; the earlier guard ensures that index 0 exists.
        data.get(0).setCheck(true);
        mShopTypeAdapter.setDatas(data);
        mShopTypeAdapter.notifyDataSetChanged();
        mAdapter.setData(fragments, mViewPager);
    }


    @Subscribe               //订阅消息处理
    public void onEventMainThread(final EventBusClass event) {
        // Swallows exactly one event after a tap and re-enables stepping for the events after it.
        if (!canScroll) {
            canScroll = true;
            return;
        }
        Log.v("this", "getType");
        switch (event.getType()) {
            case 0: //减一
                // Steps back only from above 0; for example, selection 3 becomes 2 and the pager
                // jumps to page 2, while at 0 nothing happens.
                if (mShopTypeAdapter.getItemOnclick() > 0) {
                    mShopTypeAdapter.setItemOnclick(mShopTypeAdapter.getItemOnclick() - 1);
                    mShopTypeAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(mShopTypeAdapter.getItemOnclick(), false);
                }
                break;
            case 1: //加一
                // Steps forward only below the last index; with five categories, selection 3
                // becomes 4, while at 4 nothing changes.
                if (datas != null && mShopTypeAdapter.getItemOnclick() < datas.size() - 1) {
                    mShopTypeAdapter.setItemOnclick(mShopTypeAdapter.getItemOnclick() + 1);
                    mShopTypeAdapter.notifyDataSetChanged();
                    mViewPager.setCurrentItem(mShopTypeAdapter.getItemOnclick(), false);
                }
                break;
        }
    }
}
