/*
 * Collects a withdrawal request. The screen receives an IncomeDetailBean holding the available
 * balance and any saved account. onCreate shows the balance and prefills the name and account
 * fields. On button1, onClick checks that amount, account and name are present, the amount parses
 * and it does not exceed the balance. Only then does it send action 32. A success reply shows the
 * server message and closes the screen.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.IncomeDetailBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;

/**
 * @describe : 提现
 */
public class WithdrawalActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {

    DefaultTitleBar mDefaultTitleBar;
    TextView tv1;
    EditText et1;
    EditText et2;
    EditText et3;
    TextView button1;

    /**
     * Must be supplied by startActivity; onCreate reads its money and account without checking for
     * null.
     */
    IncomeDetailBean incomeDetailBean;

    int type;

    public static void startActivity(Context mContext, IncomeDetailBean detailBean) {
        if (mContext == null) {
            return;
        }

        mContext.startActivity(new Intent(mContext, WithdrawalActivity.class)
                .putExtra("bean", detailBean)

        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));

        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        tv1 = findViewById(R.id.tv1);
        et2 = findViewById(R.id.et2);
        et3 = findViewById(R.id.et3);
        et1 = findViewById(R.id.et1);
        button1 = findViewById(R.id.button1);
        mDefaultTitleBar.setTitleText("提现");

        incomeDetailBean = (IncomeDetailBean) getIntent().getSerializableExtra("bean");

        // The balance is shown as the text the bean holds, with no formatting.
        tv1.setText("当前可提现金额：￥" + incomeDetailBean.getMoney());

        // Saved values are prefilled only when non-empty, so the field hints stay visible
        // otherwise.
        if (!StringTools.isNull(incomeDetailBean.getAccount().getName())) {
            et2.setText(incomeDetailBean.getAccount().getName());
        }

        if (!StringTools.isNull(incomeDetailBean.getAccount().getAccount())) {
            et3.setText(incomeDetailBean.getAccount().getAccount());
        }

        setOnClick(R.id.button1);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.button1) {
            // Fields are checked in the order amount, account, name, and the first empty one stops
            // the request with its own toast.
            String money = et1.getText().toString().trim();
            if (StringTools.isNull(money)) {
                ToastUtils.show("请输入提现金额");
                return;
            }
            String account = et3.getText().toString().trim();
            if (StringTools.isNull(account)) {
                ToastUtils.show("请输入提现账号");
                return;
            }
            String name = et2.getText().toString().trim();
            if (StringTools.isNull(name)) {
                ToastUtils.show("请输入真实姓名");
                return;
            }

            // Double.parseDouble accepts text like "12.5"; text that is no number (a lone ".") is
            // asked for again. A request equal to the balance passes: with "100.00" available,
            // 100 is sent and 100.01 is refused.
            double cur;
            try {
                cur = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                ToastUtils.show("请输入提现金额");
                return;
            }
            // getMoney must hold numeric text, because this parse has no catch and a non-numeric
            // balance throws.
            double max = Double.parseDouble(incomeDetailBean.getMoney());
            if (cur > max) {
                ToastUtils.show("可提现金额超过最大值");
                return;
            }

            HashMap<String, Object> params = new HashMap<>();

            // The trimmed text is sent as typed, not the parsed double, so " 12.50 " goes out as
            // "12.50".
            params.put("money", money);
            params.put("account", account);
            params.put("type", 2);
            params.put("name", name);

            getPresenter().getData(32, params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void httpOnSuccess(int actionId, JsonElement jsonElement, String msg) {
        // actionId is not checked; this screen sends only action 32, so any success shows the
        // server message and closes.
        ToastUtils.show(msg);

        finish();
    }

    /**
     * On failure nothing is shown and finish is not called, so the form stays open with its input.
     */
    @Override
    public void httpOnError(int actionId, int errorCode, String msg) {

    }
}
