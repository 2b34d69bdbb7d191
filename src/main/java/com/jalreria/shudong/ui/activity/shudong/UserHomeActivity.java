/*
 * Shows another user's profile page. It reads a user id from the launching intent, asks the common
 * presenter for the profile as request 10, and fills the avatar, name, sex, birthday, school,
 * intro, background and QR image when the reply arrives. Below that, a tab strip over a ViewPager
 * holds four fragments (posts, videos, following, followers), each handed the same id. The follow
 * button sends request 66, and on success the local follow flag and its label flip without
 * reloading. The loaded profile is kept in bean, and the follow button and the QR tap do nothing
 * until bean is set.
 */
package com.jalreria.shudong.ui.activity.shudong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.QrCodeActivity;
import com.jalreria.shudong.ui.fragment.shudong.UserFlowFragment;
import com.jalreria.shudong.ui.fragment.shudong.UserFlowFragment1;
import com.jalreria.shudong.ui.fragment.shudong.UserHomeTextFragment;
import com.jalreria.shudong.ui.fragment.shudong.UserHomeVideoFragment;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.AppUtils;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.interfaces.IFragment;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.adapter.LjzFragmentAdapter;
import com.txf.ui_mvplibrary.utils.BundleUtils;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class UserHomeActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    SlidingTabLayout mSlidingTabLayout;
    ViewPager mViewPager;
    RelativeLayout backButton;
    private int id;
    ArrayList<IFragment> fragments;
    LjzFragmentAdapter mAdapter;
    SimpleDraweeView imgView;
    TextView tv1, tv2, tv5, tv6, tv7;
    TextView button1;
    ImageView bg_iv;
    SimpleDraweeView QrCode_tv;

    /**
     * The id travels as the "id" extra; a null context is ignored and nothing starts.
     */
    public static void startActivity(Context context, int id) {
        if (context == null) return;
        context.startActivity(new Intent(context, UserHomeActivity.class).putExtra("id", id));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        AppUtils.setStatusBarTransparent(this, 0xff32363b);
        mSlidingTabLayout = findViewById(R.id.SlidingTabLayout);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        backButton = findViewById(R.id.backButton);
        QrCode_tv=findViewById(R.id.QrCode_tv);
        button1 = findViewById(R.id.button1);
        bg_iv = findViewById(R.id.bg_iv);
        mViewPager = findViewById(R.id.ViewPager);
        imgView = findViewById(R.id.imgView);
        backButton.setOnClickListener(this);
        button1.setOnClickListener(this);
        HashMap<String, Object> map = new HashMap<>();
        // -1 is the default for a missing extra, and in that case the map stays empty, so request
        // 10 goes out with no id.
        id = getIntent().getIntExtra("id", -1);
        if (id != -1) map.put("id", id);
        // The reply arrives in httpOnSuccess case 10, which fills the views and sets bean.
        getPresenter().getData(10,map);
        // Must run after id is read, because every fragment copies id into its arguments here; run
        // earlier, the fragments would get 0.
        initData();

        // The viewed user's own code, once the profile has loaded.
        QrCode_tv.setOnClickListener(v -> {
            if (bean != null) QrCodeActivity.startActivity(UserHomeActivity.this, bean.getQrCode());
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.button1:
                // The follow state is known once the profile has loaded.
                if (bean == null) break;
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", id);
                getPresenter().getData(66, map);
                break;
        }
    }

    /**
     * Builds the four tabs; the order of list fixes both the page order and the title order.
     */
    private void initData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("图文");
        list.add("视频");
        list.add("Ta的关注");
        list.add("Ta的粉丝");
        fragments = new ArrayList<>();
        Bundle bundle;
        // Declared outside the loop, so a title with no matching case would add the previous
        // fragment again; list and the cases must stay in step.
        IFragment fragment = null;
        bundle = new Bundle();
        for (String title : list) {
            switch (title) {
                case "图文":
                    fragment = new UserHomeTextFragment();
                    fragment.getFragment().setArguments(BundleUtils.putInt(id));
                    break;
                case "视频":
                    fragment = new UserHomeVideoFragment();
                    fragment.getFragment().setArguments(BundleUtils.putInt(id));
                    break;
                case "Ta的关注":
                    fragment = new UserFlowFragment1();
                    bundle.putInt("bundle_key_int", id);
                    bundle.putString("ss", "Ta的关注");
                    fragment.getFragment().setArguments(bundle);
                    break;
                case "Ta的粉丝":
                    fragment = new UserFlowFragment();
                    bundle.putInt("bundle_key_int", id);
                    bundle.putString("s", "Ta的粉丝");
                    fragment.getFragment().setArguments(bundle);
                    break;
            }
            fragments.add(fragment);
        }
        mSlidingTabLayout.setTabSpaceEqual(true);
        // A limit of 4 keeps every page alive, so swiping back does not rebuild a page that has
        // already loaded.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mAdapter = new LjzFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mAdapter.setData(fragments, mViewPager);
        // The title array is taken from the same list, so title i labels fragments.get(i).
        mSlidingTabLayout.setViewPager(mViewPager, list.toArray(new String[]{}));
        mViewPager.setCurrentItem(0);
    }

    /**
     * Null until request 10 succeeds; the button1 and QR click handlers check it before acting.
     */
    UserBean.InfoBean bean;

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String msg) {
        switch (requestCode) {
            case 66:
                // Flips only the local flag: 1 becomes 0, and any other value becomes 1. For
                // example, 0 becomes 1 and the label then reads 取消关注.
                this.bean.setIs_follow(this.bean.getIs_follow() == 1 ? 0 : 1);
                button1.setText(this.bean.getIs_follow() != 1 ? "关注" : "取消关注");
                ToastUtils.show(msg);
                break;
            case 10:
                this.bean = JsonTools.fromJson(result, UserBean.InfoBean.class);
                imgView.setImageURI(this.bean.getHeader_img());
                tv1.setText(this.bean.getName());
                // Any value other than 1 counts as not following and shows 关注.
                button1.setText(this.bean.getIs_follow() != 1 ? "关注" : "取消关注");
                // The sex line shows only when is_sex_show is 1; sex 1 shows 男, and every other
                // value shows 女.
                if (this.bean.getIs_sex_show() == 1) tv2.setText(this.bean.getSex() == 1 ? "男" : "女");
                else tv2.setVisibility(View.GONE);
                // The birthday is hidden when its show flag is not 1 or the value is empty; school
                // follows the same rule below.
                if (this.bean.getIs_birthday_show() == 1) {
                    if (!Tools.isEmpty(this.bean.getBirthday()))
                        tv5.setText("生日:" + this.bean.getBirthday());
                    else tv5.setVisibility(View.GONE);
                } else tv5.setVisibility(View.GONE);
                if (this.bean.getIs_school_show() == 1) {
                    if (!Tools.isEmpty(this.bean.getSchool())) tv6.setText("学校:" + this.bean.getSchool());
                    else tv6.setVisibility(View.GONE);
                } else tv6.setVisibility(View.GONE);
                tv7.setText("简介:" + this.bean.getBrief());
                Glide.with(getContext()).load(this.bean.getBg()).into(bg_iv);

                // The QR image shown here is the same URL that the QR click passes to
                // QrCodeActivity.
                FrescoUtils.setImgUrl(QrCode_tv,this.bean.getQrCode());
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userhome;
    }

    /**
     * Failures leave the views unchanged and bean null, so follow taps stay ignored.
     */
    @Override
    public void httpOnError(int requestCode, int code, String msg) {

    }

}
