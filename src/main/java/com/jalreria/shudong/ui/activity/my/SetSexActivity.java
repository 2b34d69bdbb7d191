/*
 * Lets the user choose one of two sex values, shown as a check icon next to the chosen option, and
 * saves it with request 29, closing the page when the server answers successfully. The starting
 * value comes from the sex extra and lives in the sex field, which setSex updates on every tap, so
 * the save always sends the latest choice.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：设置性别
 */
public class SetSexActivity extends
        BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    View iconView1, iconView2;
    /**
     * 1 or 2 as set by the buttons; a caller can pass any int through the extra, and that value is
     * kept and sent unchanged.
     */
    private int sex;

    /**
     * 开始页面
     *
     * @param context
     */
    public static void startActivity(Context context, int sex) {
        if (context == null)
            return;
        context.startActivity(new Intent(context, SetSexActivity.class)
                .putExtra("sex", sex));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_sex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将View与Presenter绑定到一起。
        setContract(this, new CommonPresenter(getContext()));
        // view初始化
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        iconView1 = findViewById(R.id.iconView1);
        iconView2 = findViewById(R.id.iconView2);
        // 数据初始化
        mDefaultTitleBar.setTitleText("设置性别");
        mDefaultTitleBar.setRightTVString("保存");
        mDefaultTitleBar.getRightTV().setTextColor(Color.WHITE);
        mDefaultTitleBar.getRightTV().setBackgroundResource(R.drawable.icon_radius_acc_3);

        setOnClick(R.id.rightTV, R.id.button1, R.id.button2);
        // A missing extra defaults to 1, so the first option is marked.
        sex = this.getIntent().getIntExtra("sex", 1);
        setSex(sex);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTV:// 保存
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("sex", sex);
                // Sends the value held in the field, which is the starting value if neither button
                // was tapped.
                getPresenter().getData(29, params);
                break;
            case R.id.button1:
                setSex(1);
                break;
            case R.id.button2:
                setSex(2);
                break;
        }
    }

    /**
     * Stores the value before switching icons; a value other than 1 or 2 is stored and sent but
     * leaves both icons as they were.
     */
    private void setSex(int sex) {
        this.sex = sex;
        switch (sex) {
            case 1:
                iconView1.setVisibility(View.VISIBLE);
                iconView2.setVisibility(View.INVISIBLE);
                break;
            case 2:
                iconView1.setVisibility(View.INVISIBLE);
                iconView2.setVisibility(View.VISIBLE);
                break;
        }

    }
    @Override
    public void httpOnSuccess(int what, JsonElement result, String msg) {
        // Every successful response closes the page, whatever the request code, since this page
        // sends only request 29.
        ToastUtils.show(msg);
        finish();
    }

    @Override
    public void httpOnError(int what, int errorCode, String error) {

    }
}
