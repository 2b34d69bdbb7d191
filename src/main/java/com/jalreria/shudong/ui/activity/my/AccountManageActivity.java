/*
 * Shows account details for the signed-in user and links to password retrieval. When
 * checkLoginState() returns 1, onCreate sends request 10, and httpOnSuccess saves the returned
 * info into UserInfoManage under "info" and shows the third-party app name in tv2. Otherwise tv1
 * shows the login label and tv2 is hidden. Of the three buttons, only button2 acts, opening
 * RetrievePasswordActivity.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.start.RetrievePasswordActivity;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

public class AccountManageActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {
    public static void startActivity(Context mContext){
        if(mContext==null)return;
        mContext.startActivity(new Intent(mContext,AccountManageActivity.class));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manage;
    }
    DefaultTitleBar mDefaultTitleBar;
    TextView tv1,tv2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached before the login check, because that branch calls getPresenter() within this
        // same method.
        setContract(this, new CommonPresenter(getContext()));
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("账号管理");
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        setOnClick(R.id.button1,R.id.button2,R.id.button3);
        // Any value other than 1 counts as signed out, and no request is made.
        if(UserInfoManage.getInstance().checkLoginState()==1){
            getPresenter().getData(10);
        }else{
            tv1.setText("登录");
            tv2.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.button1:
                break;
            case R.id.button2:
                RetrievePasswordActivity.startActivity(getContext());
                break;
            case R.id.button3:
                break;
        }
    }

    @Override
    public void httpOnSuccess(int requestType, JsonElement response, String msg) {
        switch (requestType){
            case 10:
                UserBean.InfoBean infoBean = JsonTools.fromJson(response, UserBean.InfoBean.class);
                // The stored user's "info" attribute is replaced before the view is updated, so
                // later readers of UserInfoManage get the fresh data.
                UserInfoManage.getInstance().modifyUserAttribute("info",infoBean);
                // With no third-party binding in the response, tv2 keeps its layout text.
                if(infoBean.getThird()!=null){
                    tv2.setText(infoBean.getThird().getApp_name());
                }
                break;
        }
    }

    @Override
    public void httpOnError(int requestType, int code, String errorMsg) {

    }
}
