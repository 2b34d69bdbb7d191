/*
 * Start this screen through startActivity, which puts the FuYouBean extra that onCreate reads to
 * fill the header; bean must be present before any click. The time row opens a picker that writes
 * formatted text into time_tv. button1 checks the four fields and sends request 64 with the bean's
 * ids and the typed values. On success it opens the payment screen with the new order id and
 * finishes; request errors get no handling here.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.FuYouBean;
import com.jalreria.shudong.bean.OrderIdBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.my.PayActivity;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * Books one provider's service: shows the FuYouBean of the "bean" extra, collects the service
 * time, address and contact, sends request 64 and goes on to the nursery payment (-10).
 */
public class UpFuYouOrderActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {
    DefaultTitleBar mDefaultTitleBar;
    /**
     * Only getText and getHint are used, so all four are typed as TextView, the editable ones
     * included.
     */
    TextView time_tv, address_et, name_et, phone_et;
    FuYouBean bean;

    /**
     * 开始页面
     */
    public static void startActivity(Context context, FuYouBean bean) {
        // A null context is ignored, and nothing is started.
        if (context == null)
            return;
        // The bean travels as a Serializable extra under the key "bean", which onCreate reads
        // back.
        context.startActivity(new Intent(context, UpFuYouOrderActivity.class).putExtra("bean", bean));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.upfuyouorderactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        time_tv = findViewById(R.id.time_tv);
        address_et = findViewById(R.id.address_et);
        name_et = findViewById(R.id.name_et);
        phone_et = findViewById(R.id.phone_et);
        mDefaultTitleBar.setTitleText("预约服务");
        setOnClick(R.id.time_layout, R.id.button1);

        // The screen needs this extra; without it bean is null and the next line throws.
        bean = (FuYouBean) getIntent().getSerializableExtra("bean");
        FrescoUtils.setImgUrl(findViewById(R.id.server_iv), bean.getHeader_img());
        ((TextView) findViewById(R.id.name_tv)).setText(bean.getReal_name());
        ((TextView) findViewById(R.id.job_age)).setText("职业年龄：" + bean.getJob_age());
        ((TextView) findViewById(R.id.prcie_tv)).setText("￥" + bean.getPrice());
        // Star is numeric text, as in FuYouFrAdapter.
        ((RatingBar) findViewById(R.id.server_h_rb)).setRating(Float.valueOf(bean.getStar()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Year through minute are shown and seconds are hidden, matching a pattern without
            // seconds; picking 9:05 writes the time part as 09:05. No date range is set, so any
            // date the picker offers can be chosen.
            case R.id.time_layout:
                // Date, hour and minute; the server keeps the text as service_at.
                new TimePickerBuilder(this, (date, view) ->
                        time_tv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date)))
                        .setType(new boolean[]{true, true, true, true, true, false})
                        .setCancelText("取消")
                        .setSubmitText("确认")
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .build().show();
                break;
            case R.id.button1:
                HashMap<String, Object> map = new HashMap<>();
                // Each empty field is reported with its own hint and nothing is sent.
                for (TextView tv : new TextView[]{time_tv, address_et, name_et, phone_et}) {
                    // trim makes a spaces-only field count as empty, and time_tv stays empty until
                    // a time is picked. Each view needs a hint in its layout, because the toast
                    // text comes from getHint() and would be null otherwise.
                    if (tv.getText().toString().trim().isEmpty()) {
                        ToastUtils.show(tv.getHint().toString());
                        return;
                    }
                }
                // Both the id and major_id are taken from bean, not from the form.
                map.put("id", bean.getUser_id());
                map.put("major_id", bean.getMajor_id());
                // Not trimmed, since only the picker writes this text.
                map.put("service_at", time_tv.getText().toString());
                map.put("address", address_et.getText().toString().trim());
                map.put("name", name_et.getText().toString().trim());
                map.put("phone", phone_et.getText().toString().trim());
                // The reply comes back in httpOnSuccess with what equal to 64.
                getPresenter().getData(64, map);
                break;
        }
    }

    @Override
    public void httpOnSuccess(int what, JsonElement result, String msg) {
        switch (what) {
            case 64:
                // The reply carries the new order id; the amount is the provider's price.
                OrderIdBean orderIdBean = JsonTools.fromJson(result, OrderIdBean.class);
                // The order id is passed as text. finish takes the form off the back stack, so
                // backing out of payment does not reopen the submitted form.
                PayActivity.startActivity(getContext(), orderIdBean.getOrder_id() + "", -10, bean.getPrice());
                finish();
                break;
        }
    }

    /**
     * Failed requests are ignored here; this screen shows no message for them.
     */
    @Override
    public void httpOnError(int what, int errorCode, String error) {

    }
}
