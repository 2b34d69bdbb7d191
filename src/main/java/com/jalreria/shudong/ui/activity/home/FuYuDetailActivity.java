/*
 * Shows the detail of one FuYouBean passed in through the Intent. onCreate sends request 60 with
 * that bean's major_id and user_id. httpOnSuccess fills the header views from the returned
 * YuDetailBean and only then builds four tabs in setData, each tab's arguments holding that bean.
 * rightTV toggles follow state through request 66, button1 opens UpFuYouOrderActivity with the
 * same FuYouBean, and backButton finishes the screen. The fields bean and orderBean are shared
 * between the callback, the click handler and setData; bean stays null until request 60 succeeds.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.FuYouBean;
import com.jalreria.shudong.bean.YuDetailBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.fragment.home.FuYuDetailFragment;
import com.jalreria.shudong.ui.fragment.home.FuYuPinJFragment;
import com.jalreria.shudong.ui.fragment.home.FuYuWebViewFragment;
import com.jalreria.shudong.ui.fragment.home.FuYuWebViewFragment1;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.interfaces.IFragment;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FuYuDetailActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    SimpleDraweeView server_iv;

    TextView name_tv;

    TextView stype_tv;

    TextView num_tv;

    RatingBar server_h_rb;

    TextView p_num_tv;

    TextView button1;

    TextView tv1;

    TextView titleTV;

    RelativeLayout backButton;

    TextView rightTV;
    SlidingTabLayout mSlidingTabLayout;

    ViewPager mViewPager;

    LjzFragmentAdapter mAdapter;
    ArrayList<IFragment> fragments;
    YuDetailBean bean;

    FuYouBean orderBean;

    /**
     * onCreate reads only the "orderBean" extra and dereferences it at once, so callers must pass
     * a non-null bean. The "id" extra is not read on this screen.
     */
    public static void startActivity(Context context, int id, FuYouBean bean) {
        if (context == null) return;
        Intent intent = new Intent(context, FuYuDetailActivity.class).putExtra("id", id)
                .putExtra("orderBean", bean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fuyudetailactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));

        server_iv = findViewById(R.id.server_iv);
        name_tv = findViewById(R.id.name_tv);
        stype_tv = findViewById(R.id.stype_tv);
        num_tv = findViewById(R.id.num_tv);
        server_h_rb = findViewById(R.id.server_h_rb);
        p_num_tv = findViewById(R.id.p_num_tv);
        button1 = findViewById(R.id.button1);
        tv1 = findViewById(R.id.tv1);
        backButton = findViewById(R.id.backButton);
        rightTV = findViewById(R.id.rightTV);
        mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);
        mViewPager = findViewById(R.id.ViewPager);
        titleTV = findViewById(R.id.titleTV);
        // The activity itself is the click listener for all three views, and onClick dispatches by
        // view id.
        button1.setOnClickListener(this);
        backButton.setOnClickListener(this);
        rightTV.setOnClickListener(this);


        mAdapter = new LjzFragmentAdapter(getSupportFragmentManager());
        // The pager starts with no pages; tabs are added only after the detail response arrives.
        mViewPager.setAdapter(mAdapter = new LjzFragmentAdapter(getSupportFragmentManager()));

        orderBean = (FuYouBean) getIntent().getSerializableExtra("orderBean");
        // Request 60 sends major_id and the user id, both taken from the FuYouBean passed in.
        HashMap<String, Object> map = new HashMap<>();
        map.put("major_id", orderBean.getMajor_id());
        map.put("id", orderBean.getUser_id());
        getPresenter().getData(60, map);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                UpFuYouOrderActivity.startActivity(getContext(), orderBean);
                break;
            case R.id.backButton:
                finish();
                break;
            case R.id.rightTV:
                // Request 66 toggles follow state on the server. The label changes only when the
                // response succeeds; the state is known once the detail has loaded.
                if (bean == null) break;
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", orderBean.getUser_id());
                getPresenter().getData(66, map);
                break;
        }
    }

    @Override
    public void httpOnSuccess(int what, JsonElement data, String message) {
        switch (what) {
            case 60:
                // The YuDetailBean parsed here becomes the field that the follow toggle and every
                // tab depend on.
                bean = JsonTools.fromJson(data, YuDetailBean.class);
                FrescoUtils.setImgUrl(server_iv,bean.getHeader_img());
                name_tv.setText(bean.getReal_name());
                num_tv.setText("已售" + bean.getSale_num());
                server_h_rb.setRating(Float.valueOf(bean.getStar()));
                titleTV.setText("" + bean.getReal_name());
                tv1.setText(bean.getPrice());
                // An is_follow of 1 shows the unfollow label; any other value shows the follow
                // label.
                rightTV.setText(bean.getIs_follow() == 1 ? "取消关注" : "关注");
                // setData runs on every successful request 60, building a fresh four-tab list from
                // the newly loaded bean.
                setData();
                break;
                case 66:
                    // Flips the local flag without reading the response. Follow is sent only once
                    // request 60 has set bean.
                    bean.setIs_follow(bean.getIs_follow()==1?0:1);
                    rightTV.setText(bean.getIs_follow() == 1 ? "取消关注" : "关注");
                    break;
        }

    }

    @Override
    public void httpOnError(int what, int errorCode, String message) {

    }

    private void setData() {
        // Builds four tabs, each with its own fragment class. Cases 0 to 2 pack bean as it arrived
        // from request 60.
        String[] titles = new String[]{"个人资料", "服务详情", "购买须知", "宝妈点评"};
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            switch (i) {
                case 0:
                    FuYuDetailFragment fuYuDetailFragment = new FuYuDetailFragment();
                    fuYuDetailFragment.getFragment().setArguments(BundleUtils.putSerializable(bean));
                    fragments.add(fuYuDetailFragment);
                    break;
                case 1:
                    FuYuWebViewFragment fuYuWebViewFragment = new FuYuWebViewFragment();
                    fuYuWebViewFragment.getFragment().setArguments(BundleUtils.putSerializable(bean));
                    fragments.add(fuYuWebViewFragment);
                    break;
                case 2:
                    FuYuWebViewFragment1 fuYuWebViewFragment1 = new FuYuWebViewFragment1();
                    fuYuWebViewFragment1.getFragment().setArguments(BundleUtils.putSerializable(bean));
                    fragments.add(fuYuWebViewFragment1);
                    break;
                case 3:
                    FuYuPinJFragment fuYuPinJFragment = new FuYuPinJFragment();
                    // Before packing bean for the review tab, copies major_id into it from
                    // orderBean.
                    bean.setMajor_id(orderBean.getMajor_id());
                    fuYuPinJFragment.getFragment().setArguments(BundleUtils.putSerializable(bean));
                    fragments.add(fuYuPinJFragment);
                    break;

            }
        }
        // An offscreen limit of 4 keeps all four tabs alive once created.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mAdapter.setData(fragments, mViewPager);
        mSlidingTabLayout.setViewPager(mViewPager, titles);

    }

}
