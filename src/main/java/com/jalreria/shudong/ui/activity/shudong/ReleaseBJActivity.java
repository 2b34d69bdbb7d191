/*
 * Shows a note-writing screen whose title bar carries a publish label, with a CommonPresenter
 * bound as the HTTP layer. The static entry point sends users who are not logged in to
 * LogInActivity instead, and the HTTP callbacks from CommonContract.View take no action here.
 */
package com.jalreria.shudong.ui.activity.shudong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.start.LogInActivity;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

public class ReleaseBJActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    /**
     * A null context does nothing; when checkLoginState() returns 0 the login screen opens and
     * this screen is not started.
     */
    public static void startActivity(Context context) {
        if (context == null) {
            return;
        }
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            LogInActivity.startActivity(context);
            return;
        }
        Intent intent = new Intent(context, ReleaseBJActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContract binds this activity as the view of a new CommonPresenter built on the
        // activity context, and then initView fills the title bar.
        setContract(this, new CommonPresenter(getContext()));
        initView();
    }

    DefaultTitleBar mDefaultTitleBar;

    private void initView() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("写笔记");
        mDefaultTitleBar.setRightTVString("发布");
        mDefaultTitleBar.getRightTV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the DefaultTitleBar id, because initView calls methods on the
        // looked-up view straight away.
        return R.layout.activity_release_bj;
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement e, String msg) {

    }

    @Override
    public void httpOnError(int requestCode, int errorCode, String errorMsg) {

    }
}
