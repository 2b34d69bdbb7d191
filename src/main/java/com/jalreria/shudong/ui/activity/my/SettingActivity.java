/*
 * Settings screen that links to the account management, feedback and about pages, shows the
 * current cache size with an option to clear it, and logs the user out. Clearing and logging out
 * both go through a confirm dialog built with the base activity's Builder, and only the positive
 * button acts. The page is bound to a presenter, but none of its handlers starts a request, so
 * both HTTP callbacks are empty.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.MyApp;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.app.testFragment.DataCleanManager;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.start.LogInActivity;
import com.txf.ui_mvplibrary.ui.activity.BaseActivity;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

/**
 * 功能：设置页面
 */
public class SettingActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View{
    DefaultTitleBar mDefaultTitleBar;
    /**
     * Label showing the total cache size, filled in onCreate and again after clearing.
     */
    TextView tv1;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * 开始页面
     *
     * @param context
     */
    public static void startActivity(Context context) {
        if (context == null)
            return;
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        //将View与Presenter绑定到一起。
        setContract(this, new CommonPresenter(getContext()));
        //view初始化
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        //数据初始化
        mDefaultTitleBar.setTitleText("设置");

        tv1=findViewById(R.id.tv1);

        // Buttons 1 to 3 open other pages, button4 clears the cache and button5 logs out.
        setOnClick(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5);

        // A failure while measuring the cache is swallowed, leaving the label with its text from
        // the layout.
        try {
            tv1.setText(DataCleanManager.getTotalCacheSize(MyApp.context));
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.button1://账号管理
                AccountManageActivity.startActivity(getContext());
                break;
            case R.id.button2://意见反馈
                FeedbackActivity.startActivity(getContext());
                break;
            case R.id.button3://关于我们
                AboutActivity.startActivity(getContext());
                break;
            case R.id.button4:
                // Clearing waits for confirmation in a dialog.
                new BaseActivity.Builder().setContent("确定清除缓存吗？").setButton2("取消").setButton3("确定")
                        .setDialogListener(new BaseActivity.DialogListener(null, 0){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Only the positive button clears the cache; other buttons fall
                                // through with no action here.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Uses the application context so clearing does not depend
                                        // on this activity.
                                        DataCleanManager.clearAllCache(MyApp.context);
                                        try {
                                            // Reads the size again after clearing so the label
                                            // shows what remains; a failure leaves the old figure
                                            // showing.
                                            tv1.setText(DataCleanManager.getTotalCacheSize(MyApp.context));
                                        } catch (Exception e) {

                                        }
                                        break;
                                }
                            }
                        }).show();
                break;
            case R.id.button5:
                // Logging out also asks for confirmation first.
                new BaseActivity.Builder().setContent("确定退出当前账号吗？").setButton2("取消").setButton3("确定")
                        .setDialogListener(new BaseActivity.DialogListener(null, 0){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // The session is cleared first, then settings closes and
                                        // the login screen opens.
                                        UserInfoManage.getInstance().logOut();
                                        SettingActivity.this.finish();
                                        LogInActivity.startActivity(SettingActivity.this);
                                        break;
                                }
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void httpOnSuccess(int what, JsonElement result, String msg) {
    }
    @Override
    public void httpOnError(int what, int errorCode, String error) {
    }
}
