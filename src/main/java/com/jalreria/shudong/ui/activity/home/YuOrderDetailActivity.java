/*
 * Shows one order's details fetched by id and offers a single action button whose effect depends
 * on the order's status. startActivity passes the id as an extra, and onCreate binds the views and
 * sends request 62 with it. httpOnSuccess stores the parsed bean and fills the views, and onClick
 * reads that bean, so both clickable views do nothing until request 62 has succeeded. Status 0
 * opens PayActivity and closes this screen, status 1 offers a phone-call dialog, and status 2
 * sends request 57, whose success shows the server message and closes the screen.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.bean.YuOrderDetailBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.my.PayActivity;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.AppUtils;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseActivity;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.HashMap;

public class YuOrderDetailActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    /**
     * A null context is ignored; the id travels under the "order_id" extra that onCreate reads
     * back.
     */
    public static void startActivity(Context mContext, int orderId){
        if(mContext==null)return;
        mContext.startActivity(new Intent(mContext,YuOrderDetailActivity.class).putExtra("order_id",orderId));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.yuorderdetailactivity;
    }

    DefaultTitleBar mDefaultTitleBar;
    TextView copy_tv,order_num_tv,pay_time_tv,creat_time_tv,zhuanye_tv,age_tv,price_tv;
    TextView confirmTV, shop_name_tv,server_state_tv,server_endtime_tv,server_ty_tv,server_address_tv,server_servertime_tv,server_phone_tv,server_1_tv;
    SimpleDraweeView qr_iv,head_iv;
    RatingBar server_h_rb;
    LinearLayout layout1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must be attached before getPresenter() is used at the end of onCreate.
        setContract(YuOrderDetailActivity.this,new CommonPresenter(getContext()));
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("订单详情");
        copy_tv = findViewById(R.id.copy_tv);
        order_num_tv = findViewById(R.id.order_num_tv);
        confirmTV = findViewById(R.id.confirmTV);
        server_1_tv = findViewById(R.id.server_1_tv);
        server_phone_tv = findViewById(R.id.server_phone_tv);
        server_address_tv = findViewById(R.id.server_address_tv);
        server_servertime_tv = findViewById(R.id.server_servertime_tv);
        server_endtime_tv = findViewById(R.id.server_endtime_tv);
        server_h_rb = findViewById(R.id.server_h_rb);
        server_ty_tv = findViewById(R.id.server_ty_tv);
        server_state_tv = findViewById(R.id.server_state_tv);
        shop_name_tv = findViewById(R.id.shop_name_tv);
        creat_time_tv = findViewById(R.id.creat_time_tv);
        zhuanye_tv = findViewById(R.id.zhuanye_tv);
        head_iv = findViewById(R.id.head_iv);
        qr_iv = findViewById(R.id.qr_iv);
        pay_time_tv = findViewById(R.id.pay_time_tv);
        age_tv = findViewById(R.id.age_tv);
        price_tv = findViewById(R.id.price_tv);
        layout1 = findViewById(R.id.layout1);

        // Both listeners lead to this activity's onClick, which dispatches by view id.
        copy_tv.setOnClickListener(YuOrderDetailActivity.this);
        confirmTV.setOnClickListener(YuOrderDetailActivity.this);

        HashMap<String,Object> hashMap = new HashMap<>();
        // A missing extra yields -1, which is still sent as the id.
        hashMap.put("id",getIntent().getIntExtra("order_id",-1));
        getPresenter().getData(62,hashMap);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Order details not loaded yet
        if (bean == null) return;
        switch (v.getId()){
            case R.id.copy_tv:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", bean.getNu());
                cmb.setPrimaryClip(clipData);
                break;
            case R.id.confirmTV:
                // The status chosen here matches the caption set in httpOnSuccess; any value other
                // than 0, 1 or 2 does nothing.
                switch (bean.getStatus()){
                    case 0:
                        // The order id is passed as a string along with -10 and the price, and
                        // finish() removes this screen from the back stack.
                        PayActivity.startActivity(getContext(),bean.getId()+"",-10,bean.getPrice());
                        finish();
                        break;
                    case 1:

                        // The number shown in the dialog is the same one dialed below, so what the
                        // user confirms is what gets called.
                        new BaseActivity.Builder().setTitle("联系客户").setContent("确定拨打电话："+bean.getPhone()+"吗？").setButton2("取消").setButton3("好的").setDialogListener(new BaseActivity.DialogListener(null, 0){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Only BUTTON_POSITIVE places the call; any other button adds
                                // nothing beyond the base listener.
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        AppUtils.callPhone(YuOrderDetailActivity.this.getContext(),bean.getPhone());
                                        break;
                                }
                            }
                        }).show();

                        break;
                    case 2:
                        // Request 57 carries the order id with type 2, and its success branch
                        // below closes this screen.
                        HashMap<String,Object> hashMap = new HashMap<>();
                        hashMap.put("id",bean.getId());
                        hashMap.put("type",2);
                        getPresenter().getData(57,hashMap);
                        break;
                }
                break;
        }
    }
    /**
     * Stays null until request 62 succeeds; onClick depends on this to ignore early taps.
     */
    YuOrderDetailBean bean;
    @Override
    public void httpOnSuccess(int requestType, JsonElement response, String msg) {
        switch (requestType){
            case 62:
                bean = JsonTools.fromJson(response,YuOrderDetailBean.class);
                server_1_tv.setText("客户姓名："+bean.getUser_name());
                server_phone_tv.setText("客户联系电话："+bean.getUser_phone());
                server_address_tv.setText("服务地址："+bean.getAddress());
                server_servertime_tv.setText("服务时间："+bean.getService_at());
                // Both are hidden first, so a response without evaluation tags leaves them hidden;
                // layout1 is shown again only when tags exist.
                server_endtime_tv.setVisibility(View.GONE);
                layout1.setVisibility(View.GONE);

                // getOrder_evaluate_tags() must return a non-null list here; the rating and
                // experience line appear only when it has at least one entry, and an empty
                // evaluate value hides the experience line.
                if(bean.getOrder_evaluate_tags().size()>0){
                    server_h_rb.setRating(Float.valueOf(bean.getStar()));
                    if(!Tools.isEmpty(bean.getEvaluate())){
                        server_ty_tv.setText("我的体验："+ bean.getEvaluate());
                        server_ty_tv.setVisibility(View.VISIBLE);
                    }else{
                        server_ty_tv.setVisibility(View.GONE);
                    }
                    layout1.setVisibility(View.VISIBLE);
                }
                // The status sets both the state label and the button caption; other values leave
                // both with their layout text.
                switch (bean.getStatus()){
                    case 0:
                        server_state_tv.setText("订单状态：待付款");
                        confirmTV.setText("去付款");
                        break;
                    case 1:
                        server_state_tv.setText("订单状态：待服务");
                        confirmTV.setText("联系客服");
                        break;
                    case 2:
                        server_state_tv.setText("订单状态：已完成");
                        confirmTV.setText("删除订单");
                        break;
                }
                server_endtime_tv.setText("完成时间："+bean.getService_at());
                order_num_tv.setText("订单编号："+bean.getNu());
                creat_time_tv.setText("下单时间："+bean.getCreated_at());
                pay_time_tv.setText("商家姓名："+bean.getReal_name());
                shop_name_tv.setText("商家电话："+bean.getPhone());
                zhuanye_tv.setText("下单专业："+bean.getMajor());
                age_tv.setText("专业年龄："+bean.getJob_age());
                price_tv.setText("专业价格："+bean.getPrice());
                // Both images load from the bean's URLs through Fresco.
                FrescoUtils.setImgUrl(qr_iv,bean.getCode_url());
                FrescoUtils.setImgUrl(head_iv,bean.getHeader_img());
                break;
            case 57:
                // On success of request 57, the server's message arrives in msg and is shown
                // as is.
                ToastUtils.show(msg);
                finish();
                break;
        }
    }

    /**
     * Failures get no handling, so after a failed request 62 bean stays null and both clickable
     * views stay inert.
     */
    @Override
    public void httpOnError(int requestType, int code, String errorMsg) {

    }
}
