/*
 * Lets a user reset a password: a phone number, a verification code, a new password and its
 * confirmation are read from four inputs and sent through the shared presenter. Tapping the
 * send-code label checks the phone, starts a 60-second countdown on that label and requests a code
 * with request code 6. Tapping confirm checks all four inputs and submits them with request code
 * 8. The presenter answers through httpOnSuccess and httpOnError, which close the screen after a
 * successful reset or end the countdown if the code request fails. The countdown lives in mTimer
 * and mListener and is cleared when the screen is destroyed.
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
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;
import java.util.Map;

public class RetrievePasswordActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    EditText input1, input2, input3, input4;
    TextView sendCodeTV;


    /**
     * Does nothing when given a null context, so callers need no check of their own.
     */
    public static void startActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RetrievePasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before initViews, so getPresenter is ready for the first
        // click.
        setContract(this, new CommonPresenter(getContext()));
        initViews();
    }

    private void initViews() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("找回密码");

        input1 = findViewById(R.id.input1);
        input2 = findViewById(R.id.input2);
        input3 = findViewById(R.id.input3);
        input4 = findViewById(R.id.input4);

        sendCodeTV = findViewById(R.id.sendCodeTV);
        // Both the confirm button and the send-code label are routed to onClick below.
        setOnClick(R.id.confirmTV, R.id.sendCodeTV);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.confirmTV:
                // Each empty field shows its own hint as the message, checked in the order phone,
                // code, password, confirmation; the first empty one stops the submit.
                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return;
                }
                if (StringTools.isNull(input2.getText().toString())) {
                    ToastUtils.show(input2.getHint().toString());
                    return;
                }

                if (StringTools.isNull(input3.getText().toString())) {
                    ToastUtils.show(input3.getHint().toString());
                    return;
                }
                if (StringTools.isNull(input4.getText().toString())) {
                    ToastUtils.show(input4.getHint().toString());
                    return;
                }
                // The password and its confirmation are compared as exact strings only after all
                // four fields are filled.
                if (!input4.getText().toString().equals(input3.getText().toString())) {

                    ToastUtils.show("两次密码输入不一致");
                    return;
                }

                // input1 goes out as phone, input2 as code and input3 as password; the
                // confirmation is not sent.
                HashMap<String, Object> params = new HashMap<>();
                params.put("phone", input1.getText().toString());
                params.put("password", input3.getText().toString());
                params.put("code", input2.getText().toString());
                getPresenter().getData(8, params);
                break;
            case R.id.sendCodeTV:

                if (StringTools.isNull(input1.getText().toString())) {
                    ToastUtils.show(input1.getHint().toString());
                    return;
                }

                // The countdown starts before the request, so the label is locked while the
                // request is pending; if request 6 fails, httpOnError unlocks it again.
                startCode();
                HashMap<String, Object> params2 = new HashMap<>();
                params2.put("phone", input1.getText().toString());
                getPresenter().getData(6, params2);

                break;
        }
    }

    @Override
    public void httpOnSuccess(int code, JsonElement result, String desc) {
        // Only request 8 is acted on; a successful request 6 leaves the countdown running to its
        // end.
        if (code == 8) {
            ToastUtils.show("修改密码成功");
            finish();
        }
    }

    @Override
    public void httpOnError(int code, int errorCode, String msg) {
        if (code == 6) {
            stopCode();
        }

    }

    /**
     * 倒计时
     */
    public void startCode() {
        // Stays unclickable until stopCode runs, so a code cannot be requested again during the
        // countdown.
        sendCodeTV.setClickable(false);
        sendCodeTV.setText("60s");
        startCountTimer(60 * 1000L, 1000L, new TimerListener() {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so one is added: with 59,400 ms left, 59 +
                // 1 shows "60s", and with 400 ms left it shows "1s".
                int time = (int) (millisUntilFinished / 1000 + 1);
                sendCodeTV.setText(time + "s");
            }

            @Override
            public void onFinish() {

                stopCode();
            }
        });
    }

    /**
     * Also called when request 6 fails; it cancels the timer and restores the label's text and
     * clickability.
     */
    public void stopCode() {
        stopCountTimer();
        sendCodeTV.setClickable(true);
        sendCodeTV.setText("发验证码");
    }

    TimerListener mListener;
    CountDownTimer mTimer;

    /**
     * 开启倒计时
     *
     * @param total 倒计时总时间 （毫秒）
     * @param span  时间间隔  (毫秒)
     */
    public void startCountTimer(final long total, final long span, final TimerListener listener) {
        mListener = listener;
        //如果已有计时器在启动 则取消
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Callbacks go through mListener, not the captured listener, so stopCountTimer can silence
        // them by nulling the field.
        mTimer = new CountDownTimer(total, span) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mListener != null) mListener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                if (mListener != null) mListener.onFinish();
            }
        };
        mTimer.start();
    }

    /**
     * 停止倒计时
     */
    public void stopCountTimer() {
        // The listener is nulled first, so a callback the cancelled timer has already queued finds
        // no listener and does nothing.
        mListener = null;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * CountDownTimer posts both callbacks to the thread that created it, here the main thread, so
     * they may touch views.
     */
    protected interface TimerListener {
        /**
         * 倒计时间隔
         *
         * @param millisUntilFinished
         */
        void onTick(long millisUntilFinished);

        /**
         * 倒计时结束
         */
        void onFinish();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before teardown, so no later tick writes to the label of a destroyed
        // screen.
        stopCountTimer();
        super.onDestroy();
    }
}
