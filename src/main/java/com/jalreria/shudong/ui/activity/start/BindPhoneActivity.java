/*
 * Shows a phone-binding form, with a title bar and two inputs, and wires the shared presenter and
 * taps on confirmTV and tv1 into onClick. The confirm case sends no request and the network
 * callbacks do nothing, so a tap goes no further than the base class's click handling.
 */
package com.jalreria.shudong.ui.activity.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

public class BindPhoneActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    DefaultTitleBar mDefaultTitleBar;
    EditText input1, input2;

    /**
     * A null context is ignored.
     */
    public static void startActivity(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, BindPhoneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before the views are looked up, the same order the other
        // screens use.
        setContract(this, new CommonPresenter(getContext()));
        initViews();
    }

    private void initViews() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("绑定手机号");
        input1 = findViewById(R.id.input1);
        input2 = findViewById(R.id.input2);
        // Both ids are routed to onClick; tv1 has no case there, so it reaches only super.onClick.
        setOnClick(R.id.confirmTV, R.id.tv1);
    }


    @Override
    public void onClick(View v) {
        // The base handler runs first for every registered view, before the switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmTV:
                break;
        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement bean, String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void httpOnError(int requestCode, int code, String msg) {

    }
}
