/*
 * Shows an invitation screen for one user record passed in the launching intent: its header image,
 * name, sex and uuid, plus a QR code image taken from the user info held by UserInfoManage.
 * startActivity stores the record under the "bean" extra, and initView reads it back after the
 * presenter is attached, so the screen must be opened with that extra. This class issues no
 * requests, so both network callbacks are left empty.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;
import com.txf.ui_mvplibrary.utils.FrescoUtils;

public class InvitationActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View{
    DefaultTitleBar mDefaultTitleBar;
    SimpleDraweeView imgView1,imgView2;
    TextView tv1,tv2,tv3;
    UserBean.InfoBean bean;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation;
    }

    /**
     * A null context returns without launching. The record travels as a Serializable extra under
     * the same "bean" key that initView reads.
     */
    public static void startActivity(Context context, UserBean.InfoBean bean) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, InvitationActivity.class).putExtra("bean", bean));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        initView();
    }

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        imgView1 = findViewById(R.id.imgView1);
        imgView2 = findViewById(R.id.imgView2);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        mDefaultTitleBar.setTitleText("邀请");
        // Requires the "bean" extra set by startActivity, because the lines below use the record
        // directly.
        bean = (UserBean.InfoBean) getIntent().getSerializableExtra("bean");
        FrescoUtils.setImgUrl(imgView1,bean.getHeader_img());
        tv1.setText(bean.getName());
        tv3.setText("验证码：" + bean.getUuid());
        // A sex code of 1 shows 男. Every other value, including 0 or any unexpected code, shows 女.
        tv2.setText(bean.getSex() == 1 ? "男": "女");
        // The QR code comes from UserInfoManage's stored user info, not from the record passed in
        // the intent.
        FrescoUtils.setImgUrl(imgView2,UserInfoManage.getInstance().getUserInfo().getInfo().getQrCode());
    }


    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String message) {

    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMessage) {

    }
}
