/*
 * Payment outcome screen that shows success or failure from the "type" extra and sets up two
 * buttons for the next step. onCreate reads the type, binds views in initView and then calls
 * setType. setType must run after initView because it styles those views. The buttons close any
 * open PayActivity through AppManager before finishing, so going back skips the checkout screen.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.other_toolslibrary.manager.AppManager;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

public class PayResultActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {

    public static final int PAY_RESULT_1 = 1;
    public static final int PAY_RESULT_2 = 2;

    /**
     * baseType is PAY_RESULT_1 for success or PAY_RESULT_2 for failure.
     */
    public static void startActivity(Context context, int baseType) {
        if (context == null) {
            return;
        }
        Intent intent=new Intent(context, PayResultActivity.class);
        intent.putExtra("type",baseType);
        context.startActivity(intent);
    }

    DefaultTitleBar mDefaultTitleBar;

    int type;

    ImageView imgView;
    TextView tv1;
    TextView button1, button2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        // A missing extra shows the success layout.
        type=getIntent().getIntExtra("type",PAY_RESULT_1);
        initView();
        setType(type);
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("支付结果");
        imgView = findViewById(R.id.imgView);
        tv1 = findViewById(R.id.tv1);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        setOnClick(R.id.button1, R.id.button2);
    }

    /**
     * Replaces the listeners on both buttons each time it runs. Any value other than the two
     * constants leaves the views as the layout defines them and adds no listeners.
     */
    public void setType(int baseType) {
        this.type = baseType;
        switch (baseType) {
            case PAY_RESULT_1:
                imgView.setImageResource(R.drawable.icon_pay_zfcg);
                tv1.setText("支付成功");
                button1.setBackgroundResource(R.drawable.icon_radius_acc_3);
                button2.setBackgroundResource(R.drawable.icon_rect_acc_3);
                button1.setTextColor(0xFFFFFFFF);
                button2.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                button1.setText("查看订单");
                button2.setText("返回");

                // Opens the order list on OrderActivity.TYPE_2, then closes checkout and this
                // screen so back navigation does not return to them.
                button1.setOnClickListener(v -> {
                    OrderActivity.startActivity(getContext(),OrderActivity.TYPE_2);
                    AppManager.getInstance().finishActivity(PayActivity.class);
                    finish();

                });
                button2.setOnClickListener(v -> {
                    AppManager.getInstance().finishActivity(PayActivity.class);
                    finish();
                });
                break;
            case PAY_RESULT_2:
                imgView.setImageResource(R.drawable.icon_pay_zfsb);
                tv1.setText("支付失败");
                button1.setBackgroundResource(R.drawable.icon_radius_ff8b59_3);
                button2.setBackgroundResource(R.drawable.icon_rect_d9d9d9_3);
                button1.setTextColor(0xFFFFFFFF);
                button2.setTextColor(0xFFF6F6F6);
                button1.setText("重试");
                button2.setText("返回");
                button1.setOnClickListener(v -> {
                });
                // Back closes checkout and this screen, the same as on success.
                button2.setOnClickListener(v -> {
                    AppManager.getInstance().finishActivity(PayActivity.class);
                    finish();
                });
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void httpOnError(int code, int error, String msg) {

    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {

    }
}
