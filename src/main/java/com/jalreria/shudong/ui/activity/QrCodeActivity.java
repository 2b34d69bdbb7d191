/*
 * Shows a QR code image loaded from the URL passed in the intent under "url", beneath a fixed
 * title. The presenter is attached, but no request is made and both HTTP callbacks do nothing.
 */
package com.jalreria.shudong.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class QrCodeActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    SimpleDraweeView qr_iv;

    /**
     * A null context returns without starting anything. The URL is stored under "url", the key
     * onCreate reads back.
     */
    public static void startActivity(Context activity, String url) {
        if (activity == null) {
            return;
        }
        Intent mIntent = new Intent(activity, QrCodeActivity.class);
        mIntent.putExtra("url", url);
        activity.startActivity(mIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qr_code_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("二维码");
        setContract(this, new CommonPresenter(getContext()));
        qr_iv = findViewById(R.id.qr_iv);
        // If the extra is absent, a null URL is passed on to FrescoUtils as it is.
        FrescoUtils.setImgUrl(qr_iv, getIntent().getStringExtra("url"));
    }

    @Override
    public void httpOnSuccess(int taskID, JsonElement jsonElement, String msg) {

    }

    @Override
    public void httpOnError(int taskID, int statusCode, String msg) {

    }
}
