/*
 * Handles a scanned QR result passed as "scanResult". initView splits it into url and ID, or shows
 * the failure state when fewer than three '='-separated parts exist. onCreate then fetches user
 * info (task 10) if logged in. Its success stores the info and signals handler, which opens a
 * confirm popup whose text depends on is_yys. Confirming with no ID opens the raw scan text in a
 * browser. Confirming with an ID sends task 11111, whose success or error switches the status icon
 * and text. Cancelling finishes. Without a login, no popup appears.
 */
package com.jalreria.shudong.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.popwindows.RrCodePopWindows;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;

import java.util.HashMap;

public class QrCodeDetailActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    TextView confirmTV;
    String scanResult;
    ImageView state_iv;
    TextView state_tv;
    /**
     * Static, so the "url=ID" value from the last valid scan outlives this activity instance.
     */
    public static String QR_TAG_START_;
    LinearLayout qr_code_layout;
    String url;
    String ID;
    UserBean.InfoBean bean;
    /**
     * Created without a Looper, so it is bound to the thread that builds the activity. The message
     * content is ignored; a message only means that bean has just been set by task 10.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Posting to the view's queue opens the popup once the view can be used as its anchor.
            confirmTV.post(() -> {
                new RrCodePopWindows(qr_code_layout, QrCodeDetailActivity.this, bean.getIs_yys() == 1 ? "请确认是否为您所要购买的产品" : "请确认服务是否已完成并提交评价").setCityPopListener((type) -> {
                    switch (type) {
                        case 1:
                            // No ID means the scan did not parse. The failure state is shown and
                            // the raw scan text opens as a browsable URI; clearing the component
                            // and selector keeps the intent implicit.
                            if (Tools.isEmpty(ID)) {
                                confirmTV.setVisibility(View.VISIBLE);
                                state_iv.setVisibility(View.VISIBLE);
                                state_tv.setVisibility(View.VISIBLE);
                                state_iv.setImageResource(R.mipmap.qr_x);
                                state_tv.setText("确认失败");
                                Uri uri = Uri.parse(scanResult);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                startActivity(intent);
                            } else {
                                HashMap<String, Object> paramsMap = new HashMap<>();
                                // Sends task 11111 with an empty parameter map; its result is
                                // handled by httpOnSuccess or httpOnError.
                                getPresenter().getData(11111, paramsMap);
                            }
                            break;
                        case 2:
                            finish();
                            break;
                    }
                });

            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.qrcodedetailactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initView();
        // The status views stay hidden until a result is known, unless initView has already shown
        // the failure state.
        confirmTV.setVisibility(View.GONE);
        state_iv.setVisibility(View.GONE);
        state_tv.setVisibility(View.GONE);
        if (UserInfoManage.getInstance().checkLoginState() == 1) {
            getPresenter().getData(10);
        }
    }

    private void initView() {
        confirmTV = findViewById(R.id.confirmTV);
        state_iv = findViewById(R.id.state_iv);
        state_tv = findViewById(R.id.state_tv);
        qr_code_layout = findViewById(R.id.qr_code_layout);
        confirmTV.setOnClickListener(v -> finish());
        Intent intent = getIntent();
        scanResult = (String) intent.getSerializableExtra("scanResult");
        // At least three parts separated by '=' are needed. For example, "a=b=c" gives url "b", ID
        // "c" and QR_TAG_START_ "b=c".
        String[] parts = scanResult.split("=");
        if (parts.length > 2 && scanResult.contains(parts[0])) {
            url = parts[1];
            ID = parts[2];
            QR_TAG_START_ = url + "=" + ID;

        } else {
            // The failure state shows at once, but the confirm popup still opens later if user
            // info loads.
            confirmTV.setVisibility(View.VISIBLE);
            state_iv.setVisibility(View.VISIBLE);
            state_tv.setVisibility(View.VISIBLE);
            state_iv.setImageResource(R.mipmap.qr_x);
            state_tv.setText("确认失败");
        }
    }

    @Override
    public void httpOnSuccess(int taskID, JsonElement jsonElement, String msg) {
        switch (taskID) {
            // Task 11111 success shows the success icon with the server message.
            case 11111: {
                confirmTV.setVisibility(View.VISIBLE);
                state_iv.setVisibility(View.VISIBLE);
                state_tv.setVisibility(View.VISIBLE);
                state_iv.setImageResource(R.mipmap.qr_1);
                state_tv.setText(msg);
            }
            break;
            case 10: {
                bean = JsonTools.fromJson(jsonElement, UserBean.InfoBean.class);
                //更新用户信息
                UserInfoManage.getInstance().modifyUserAttribute("info", bean);
                // An empty message is enough to trigger the popup in handler, now that bean is
                // set.
                handler.obtainMessage().sendToTarget();
            }
            break;
        }
    }

    @Override
    public void httpOnError(int taskID, int statusCode, String msg) {
        // Any failed task, including task 10, shows the failure icon with the server message.
        // After a task 10 failure no popup follows.
        confirmTV.setVisibility(View.VISIBLE);
        state_iv.setVisibility(View.VISIBLE);
        state_tv.setVisibility(View.VISIBLE);
        state_iv.setImageResource(R.mipmap.qr_x);
        state_tv.setText(msg);
    }
}
