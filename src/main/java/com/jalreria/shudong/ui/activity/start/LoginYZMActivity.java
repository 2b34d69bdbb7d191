/*
 * Logs in with a phone number and an SMS code. Tapping the send button checks the phone field,
 * starts a 60-second countdown on that button and sends request 6 with the phone. Tapping confirm
 * checks both fields and sends request 7 with the phone and code. Only a request-7 success is
 * handled: it stores the returned user, remembers the phone, posts a login event, closes
 * LogInActivity and finishes. A request-6 error stops the countdown so the button can be tapped
 * again. The countdown state lives in mTimer and mListener and is cleared in onDestroy.
 */
package com.jalreria.shudong.ui.activity.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.EventBusLoginBean;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.other_toolslibrary.manager.AppManager;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.PreferenceTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：验证码登录页面
 */
public class LoginYZMActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    EditText input1, input2;
    TextView sendCodeTV;

    public static void startActivity(Context mContext) {
        // A null context is ignored quietly, so callers need no check of their own.
        if (mContext == null) {
            return;
        }
        mContext.startActivity(new Intent(mContext, LoginYZMActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds this view to a new CommonPresenter before initViews runs, because the click
        // handlers call getPresenter().
        setContract(this, new CommonPresenter(getContext()));
        initViews();
    }

    private void initViews() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("登录");

        input1 = findViewById(R.id.input1);
        input2 = findViewById(R.id.input2);

        sendCodeTV = findViewById(R.id.sendCodeTV);

        setOnClick(R.id.confirmTV, R.id.sendCodeTV);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sendCodeTV:
                // An empty phone field shows the field's own hint as the toast and sends nothing.
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return;
                }
                // The countdown starts before the request is sent, so the button is locked at
                // once. httpOnError unlocks it if request 6 fails.
                startCode();
                HashMap<String, Object> params = new HashMap<>();
                params.put("phone", input1.getText().toString());
                getPresenter().getData(6, params);
                break;
            case R.id.confirmTV:
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return;
                }
                // Both the phone and the code must be non-empty before request 7 goes out. There
                // is no check on length or format here.
                if (StringTools.isNull(input2.getText().toString())) {
                    ToastUtils.show(input2.getHint().toString());
                    return;
                }
                HashMap<String, Object> params1 = new HashMap<>();
                params1.put("phone", input1.getText().toString());
                params1.put("code", input2.getText().toString());
                getPresenter().getData(7, params1);
                break;
        }
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String msg) {
        switch (requestCode) {
            case 7:
                final UserBean bean = JsonTools.fromJson(result, UserBean.class);
                UserInfoManage.getInstance().setUserInfo(bean);
                // The phone is read from the field again at the time of success, not when the
                // request was sent, and it is saved under USER_NAME.
                PreferenceTools.getInstance().writePreferences("USER_NAME", input1.getText().toString());
                // The login event is posted 200 ms later through the title bar's handler. finish()
                // below has already been called by the time it fires.
                mDefaultTitleBar.postDelayed(() -> {
                    EventBus.getDefault().post(new EventBusLoginBean(0));
                }, 200);
                ToastUtils.show(msg);
                AppManager.getInstance().finishActivity(LogInActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void httpOnError(int requestCode, int code, String msg) {
        switch (requestCode) {
            case 6:
                stopCode();
                break;
        }
    }

    // -----------------------定时器------------------------

    public void startCode() {
        sendCodeTV.setClickable(false);
        sendCodeTV.setText("60s");
        startCountTimer(60 * 1000, 1000, new TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, and the +1 counts up. For example, 59,400
                // ms gives 59 + 1 = 60, and 400 ms gives 0 + 1 = 1, so the label never shows 0s.
                int second = (int) (millisUntilFinished / 1000) + 1;
                sendCodeTV.setText(second + "s");
            }

            @Override
            public void onFinish() {
                stopCode();
            }
        });
    }


    public void stopCode() {
        // Also called from onFinish and from a request-6 error. It resets the button whether or
        // not a timer is still running.
        stopCountTimer();
        sendCodeTV.setClickable(true);
        sendCodeTV.setText("发验证码");
    }

    CountDownTimer mTimer;
    TimerListener mListener;

    /**
     * Any earlier timer is cancelled before the new one starts, so at most one countdown drives
     * the label.
     */
    public void startCountTimer(long millisInFuture, long countDownInterval, TimerListener listener) {
        mListener = listener;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            public void onTick(long millisUntilFinished) {
                // mListener is checked on each callback, so ticks that are already queued do
                // nothing once stopCountTimer has cleared it.
                if (mListener != null)
                    mListener.onTick(millisUntilFinished);
            }

            public void onFinish() {
                if (mListener != null)
                    mListener.onFinish();
            }
        };
        mTimer.start();
    }

    public void stopCountTimer() {
        // The listener is cleared before the cancel, so a queued tick or finish cannot touch the
        // views after this call.
        mListener = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    protected interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so its callbacks do not update a destroyed activity.
        stopCountTimer();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_yzm;
    }
}
