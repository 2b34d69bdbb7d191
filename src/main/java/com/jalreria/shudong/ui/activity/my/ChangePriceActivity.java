/*
 * Screen for changing a price. It inflates changepriceactivity and registers button1 through the
 * base class's setOnClick so that taps reach onClick. The button1 branch and both network
 * callbacks have empty bodies, and no presenter is set, so a tap produces no request and no
 * visible change.
 */
package com.jalreria.shudong.ui.activity.my;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;

/**
 * 功能：修改价格
 */
public class ChangePriceActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    @Override
    protected int getLayoutId() {
        return R.layout.changepriceactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnClick(R.id.button1);
    }

    @Override
    public void onClick(View view) {
        // The base class handling runs first, before this screen's own switch.
        super.onClick(view);
        switch (view.getId()){
            case R.id.button1:

                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String msg) {

    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement data, String msg) {

    }
}
