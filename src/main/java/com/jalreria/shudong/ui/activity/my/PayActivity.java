/*
 * Checkout screen where the user picks WeChat Pay or Alipay for an order and starts the chosen
 * payment. Picking a channel only updates payType and the radio icons. The pay button sends
 * request 53 with the channel and the order, and the reply is handled by the channel recorded when
 * the request was sent. A WeChat reply becomes a PayReq sent through the WeChat SDK; an Alipay
 * reply goes through PayTask on a worker thread, whose result comes back through mHandler. The
 * screen goes to MainActivity on an Alipay "9000" status, or when an EventBus string "Main" or
 * "pay" arrives.
 */
package com.jalreria.shudong.ui.activity.my;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonElement;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.WXPayDemo;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.pay.PayResult;
import com.jalreria.shudong.ui.activity.MainActivity;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {

    /**
     * order_id is kept as a string so it can be sent unchanged. is_pay -10 marks a nursery
     * payment; any other value marks an order payment.
     */
    public static void startActivity(Context context, String order_id,int is_pay,String total_price) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, PayActivity.class).putExtra("order_id",order_id).putExtra("Total_price",total_price).putExtra("is_pay",is_pay));
    }

    DefaultTitleBar mDefaultTitleBar;
    ImageView iconView1, iconView2;
    TextView tv1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first. onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            //加上判断
            EventBus.getDefault().register(this);
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("收银台");
        iconView1 = findViewById(R.id.iconView1);
        iconView2 = findViewById(R.id.iconView2);
        tv1 = findViewById(R.id.tv1);
        setOnClick(R.id.button1, R.id.button2, R.id.button3);
        // The price is shown exactly as the caller passed it.
        tv1.setText(getIntent().getStringExtra("Total_price"));
    }

    private static final int PAY_TYPE_1 = 1;
    private static final int PAY_TYPE_2 = 2;

    /**
     * Any value other than the two constants leaves both icons unchanged.
     */
    public void setPayType(int payType) {
        switch (payType) {
            case PAY_TYPE_1:
                iconView1.setImageResource(R.drawable.icon_sel_true);
                iconView2.setImageResource(R.drawable.icon_sel_false);
                break;
            case PAY_TYPE_2:
                iconView1.setImageResource(R.drawable.icon_sel_false);
                iconView2.setImageResource(R.drawable.icon_sel_true);
                break;
        }
    }

    /**
     * Selected channel, WeChat by default. button1 and button2 change it.
     */
    int payType = PAY_TYPE_1;
    /** The channel of the last request 53, which its reply is for. */
    int requestedPayType;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1:
                payType = PAY_TYPE_1;
                setPayType(payType);
                break;
            case R.id.button2:
                payType = PAY_TYPE_2;
                setPayType(payType);
                break;
            case R.id.button3:
                HashMap<String, Object> map = new HashMap<>();
                switch (payType) {
                    case PAY_TYPE_1:
                        map.put("payType", "wechat");
                        break;
                    case PAY_TYPE_2:
                        map.put("payType", "alipay");
                        break;
                }
                // A nursery payment sends the id as "id"; an order payment sends it as "ids".
                if(getIntent().getIntExtra("is_pay",-1)==-10){
                    map.put("type", "nursery");
                    map.put("id", getIntent().getStringExtra("order_id"));

                }else{
                    map.put("type", "order");
                    map.put("ids", getIntent().getStringExtra("order_id"));

                }
                // The channel is saved before sending, so a later tap on button1 or button2 cannot
                // change how this reply is read.
                requestedPayType = payType;
                getPresenter().getData(53, map);
                break;
        }
    }

    @Override
    public void httpOnError(int code, int error, String msg) {

    }

    @Override
    public void httpOnSuccess(int code, JsonElement data, String msg) {
        switch (code) {
            case 53:
                // The reply is for the channel that was sent, even if another is picked meanwhile.
                switch (requestedPayType) {
                    case PAY_TYPE_1:
                        WXPayDemo bean = JsonTools.fromJson(data, WXPayDemo.class);
                        sendPayRequest(bean);
                        break;
                    case PAY_TYPE_2:
                        // For Alipay the whole reply is read as one string, which is passed to
                        // PayTask as the order info.
                        payV2(data.getAsString());
                        break;
                }
                break;
        }
    }

    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY"; //私钥
    public static final String RSA2_PRIVATE = "";
    private static final int SDK_PAY_FLAG = 1;

    /**
     * This handler is created in a field initializer, so it is bound to the main thread, where the
     * activity is built. payV2's worker thread posts the SDK result here so the toasts and
     * activity starts happen on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2, and only its resultStatus is
                    // checked.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(PayActivity.this,MainActivity.class));
                        finish();
                    } else {
                        // On any other status the screen stays open, and pressing pay again sends
                        // a new request 53.
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    public void payV2(final String orderInfo) {
        if (TextUtils.isEmpty("") && TextUtils.isEmpty(RSA_PRIVATE)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }

        // PayTask.payV2 blocks until the Alipay flow finishes, so it runs on its own thread rather
        // than the main thread. The second argument asks the SDK to show its loading UI.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // The result is tagged with what = SDK_PAY_FLAG so that handleMessage can
                // recognise it.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A new IWXAPI is created and registered on every call. Every PayReq field is copied from the
     * server reply, and the timestamp is turned into a string by concatenation. sendReq only hands
     * the request to WeChat; this method does not read the outcome.
     */
    public void sendPayRequest(WXPayDemo wxPayDemo) {
        msgApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = wxPayDemo.getAppid();
        request.partnerId = wxPayDemo.getPartnerid();
        request.prepayId = wxPayDemo.getPrepayid();
        request.packageValue = wxPayDemo.getPackageX();
        request.nonceStr = wxPayDemo.getNoncestr();
        request.timeStamp = wxPayDemo.getTimestamp() + "";
        request.sign = wxPayDemo.getSign();
        msgApi.sendReq(request);
    }

    IWXAPI msgApi;

    /**
     * Runs on the main thread whatever thread posts the event. "Main" and "pay" both open
     * MainActivity and close this screen; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (msg.equals("Main")) {
            startActivity(new Intent(PayActivity.this, MainActivity.class));
            finish();
        }else if(msg.equals("pay")){
            startActivity(new Intent(PayActivity.this, MainActivity.class));
            finish();
        }
    }

}
