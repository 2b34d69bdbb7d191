/*
 * Lets the user rate a service order. onCreate binds the views and asks for the order detail (62)
 * using the "order_id" extra. The reply fills in the provider's photo, name, job age, phone and
 * service category, and reveals one label and checkbox pair for each of the first four evaluate
 * tags. Pressing confirm turns the visible pairs into tag answers and sends them with the star
 * rating and text as request 182; a success shows the server message and closes the screen. The
 * bean kept from the detail reply is shared with the click handler.
 */
package com.jalreria.shudong.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalreria.shudong.R;
import com.jalreria.shudong.bean.YuOrderDetailBean;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

import java.util.HashMap;

public class FinishOrderActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {

    /**
     * When the extra is missing, both the detail and the submit requests send -1 as the id.
     */
    public static void startActivity(Context mContext,int order_id) {
        if (mContext == null) return;
        mContext.startActivity(new Intent(mContext, FinishOrderActivity.class).putExtra("order_id",order_id));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this,new CommonPresenter(getContext()));

        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("评价");


        confirmTV=findViewById(R.id.confirmTV);
        tags_tv1=findViewById(R.id.tags_tv1);
        tags_tv2=findViewById(R.id.tags_tv2);
        tags_tv3=findViewById(R.id.tags_tv3);
        tags_tv4=findViewById(R.id.tags_tv4);
        server_h_rb=findViewById(R.id.server_h_rb);
        name_tv=findViewById(R.id.name_tv);
        head_iv=findViewById(R.id.head_iv);
        job_age_tv=findViewById(R.id.job_age_tv);
        type_tv=findViewById(R.id.type_tv);
        phone_tv=findViewById(R.id.phone_tv);
        et7=findViewById(R.id.et7);
        room_box=findViewById(R.id.room_box);
        z_box=findViewById(R.id.z_box);
        k_box=findViewById(R.id.k_box);
        k4_box=findViewById(R.id.k4_box);




        // Only confirmTV gets this listener, and onClick passes every click to the base class
        // before handling it.
        confirmTV.setOnClickListener(this);

        HashMap<String, Object> map = new HashMap<>();
        map.put("id",getIntent().getIntExtra("order_id",-1));
        getPresenter().getData(62,map);
    }


    DefaultTitleBar mDefaultTitleBar;
    TextView confirmTV;
    TextView tags_tv1;
    TextView tags_tv2;
    TextView tags_tv3;
    TextView tags_tv4;
    RatingBar server_h_rb;
    TextView name_tv;
    SimpleDraweeView head_iv;
    TextView job_age_tv;
    TextView type_tv;
    TextView phone_tv;
    EditText et7;
    CheckBox room_box;
    CheckBox z_box;
    CheckBox k_box;
    CheckBox k4_box;

    /**
     * Order detail from request 62; onClick reads its evaluate_tags to build the answers.
     */
    YuOrderDetailBean bean;


    @Override
    public void httpOnSuccess(int what, JsonElement body, String msg) {
         switch (what){

             case 62://订单详情
                 bean=JsonTools.fromJson(body,YuOrderDetailBean.class);
                 FrescoUtils.setImgUrl(head_iv,bean.getHeader_img());
                 name_tv.setText(bean.getReal_name());
                 job_age_tv.setText("职业年龄："+bean.getJob_age());
                 phone_tv.setText("联系电话："+bean.getPhone());
                 type_tv.setText("本次服务类目："+bean.getMajor());



                 // Pairs are revealed by index. With three tags, the first three pairs show and
                 // the fourth keeps its layout visibility. The visibility set here is what onClick
                 // checks later, so each pair made visible has a matching tag.
                 if (bean.getEvaluate_tags().size()>0){
                     tags_tv1.setVisibility(View.VISIBLE);
                     room_box.setVisibility(View.VISIBLE);
                     tags_tv1.setText(bean.getEvaluate_tags().get(0).getKey());
                 }
                 if (bean.getEvaluate_tags().size()>1){
                     tags_tv2.setVisibility(View.VISIBLE);
                     z_box.setVisibility(View.VISIBLE);
                     tags_tv2.setText(bean.getEvaluate_tags().get(1).getKey());
                 }
                 if (bean.getEvaluate_tags().size()>2){
                     tags_tv3.setVisibility(View.VISIBLE);
                     k_box.setVisibility(View.VISIBLE);
                     tags_tv3.setText(bean.getEvaluate_tags().get(2).getKey());
                 }
                 if (bean.getEvaluate_tags().size()>3){
                     tags_tv4.setVisibility(View.VISIBLE);
                     k4_box.setVisibility(View.VISIBLE);
                     tags_tv4.setText(bean.getEvaluate_tags().get(3).getKey());
                 }

                 break;

             // The submit succeeded: the server message is shown and the screen closes.
             case 182://提交评价
                 ToastUtils.show(msg);
                 finish();
                 break;
         }

    }

    @Override
    public void httpOnError(int what, int code, String msg) {
        // A failed detail or submit request shows the server message and leaves the screen open.
        ToastUtils.show(msg);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId()==R.id.confirmTV){

            // Text that is empty or only whitespace stops the submit with a toast.
            String content=et7.getText().toString().trim();
            if (StringTools.isNull(content)){
                ToastUtils.show("请填写评价内容");
                return;
            }


            // Each visible pair becomes a one-entry object keyed by its tag's key, with btn1 as
            // the value when the checkbox is ticked and btn2 otherwise. For example, tags A and B
            // with only A ticked give [{A: btn1 of A}, {B: btn2 of B}].
            JsonArray array=new JsonArray();
            if (tags_tv1.getVisibility()== View.VISIBLE){
                 JsonObject object=new JsonObject();
                 object.addProperty(bean.getEvaluate_tags().get(0).getKey(),room_box.isChecked()?bean.getEvaluate_tags().get(0).getBtn1():bean.getEvaluate_tags().get(0).getBtn2());
                 array.add(object);
            }

            if (tags_tv2.getVisibility()== View.VISIBLE){
                JsonObject object=new JsonObject();
                object.addProperty(bean.getEvaluate_tags().get(1).getKey(),z_box.isChecked()?bean.getEvaluate_tags().get(1).getBtn1():bean.getEvaluate_tags().get(1).getBtn2());
                array.add(object);
            }

            if (tags_tv3.getVisibility()== View.VISIBLE){
                JsonObject object=new JsonObject();
                object.addProperty(bean.getEvaluate_tags().get(2).getKey(),k_box.isChecked()?bean.getEvaluate_tags().get(2).getBtn1():bean.getEvaluate_tags().get(2).getBtn2());
                array.add(object);
            }

            if (tags_tv4.getVisibility()== View.VISIBLE){
                JsonObject object=new JsonObject();
                object.addProperty(bean.getEvaluate_tags().get(3).getKey(),k4_box.isChecked()?bean.getEvaluate_tags().get(3).getBtn1():bean.getEvaluate_tags().get(3).getBtn2());
                array.add(object);
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("id",getIntent().getIntExtra("order_id",-1));
            // The rating is truncated to an int, so 3.5 stars is sent as 3, and the tag array is
            // sent as a JSON string.
            map.put("star",(int) server_h_rb.getRating());
            map.put("evaluate",content);
            map.put("evaluate_tags",array.toString());
            getPresenter().getData(182,map);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.finishorderactivity;
    }
}
