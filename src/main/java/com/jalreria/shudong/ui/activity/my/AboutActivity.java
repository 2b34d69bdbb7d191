/*
 * Shows the app's version name and opens three web pages whose addresses come from the server.
 * onResume sends request 3 with four comma-separated keywords each time the screen comes to the
 * foreground. httpOnSuccess stores the parsed JBaseBean, and onClick reads it, so taps before the
 * first response are ignored. Each button opens WebViewActivity with one value under its own extra
 * key plus a title.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.JBaseBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.home.WebViewActivity;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;

public class AboutActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    public static void startActivity(Context mContext) {
        if (mContext == null) return;
        mContext.startActivity(new Intent(mContext, AboutActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    DefaultTitleBar mDefaultTitleBar;
    JBaseBean jBaseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("关于我们");
        // Attached here, before onResume, which is the first place the presenter is used.
        setContract(this, new CommonPresenter(getContext()));
        ((TextView) findViewById(R.id.tv1)).setText(getAppVersionName());
        // The three button ids are registered so that their taps reach onClick below.
        setOnClick(R.id.button1, R.id.button2, R.id.button3);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, the links are fetched again after coming back from a
        // page, and each success replaces jBaseBean.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("keywords", "qiyezizhi,yonghuxieyi,yinsizhengce,sbyys_url");
        getPresenter().getData(3, hashMap);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (jBaseBean == null) return;
        switch (v.getId()) {
            case R.id.button1:
                // The three buttons use different extra keys, each matching the JBaseBean field it
                // reads.
                startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("qiyezizhi", jBaseBean.getQiyezizhi()).putExtra("title", "企业资质"));
                break;
            case R.id.button2:
                startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("yonghuxieyi", jBaseBean.getYonghuxieyi()).putExtra("title", "用户服务协议"));
                break;
            case R.id.button3:
                startActivity(new Intent(getContext(), WebViewActivity.class).putExtra("yinsizhengce", jBaseBean.getYinsizhengce()).putExtra("title", "隐私政策"));
                break;
        }
    }
    @Override
    public void httpOnSuccess(int requestType, JsonElement response, String msg) {
        switch (requestType) {
            case 3:
                jBaseBean = JsonTools.fromJson(response, JBaseBean.class);
                break;
        }
    }

    /**
     * Failed requests are not handled; jBaseBean keeps its last value, or stays null so the
     * buttons do nothing.
     */
    @Override
    public void httpOnError(int requestType, int code, String errorMsg) {

    }

    /**
     * 获取当前版本名称
     *
     * @return String
     */
    private String getAppVersionName() {
        // The name comes from the installed package's info; if the lookup throws
        // NameNotFoundException, an empty string is returned.
        String versionName = "";
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
        return versionName;
    }

    /**
     * 获取当前版本号
     */
    private int getAppVersionCode() {
        // Uses the same package lookup as getAppVersionName but returns the integer versionCode,
        // or 0 when the package is not found.
        int versionCode = 0;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(getContext().getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
        return versionCode;
    }
}
