/*
 * Shows and edits the signed-in user's profile. startActivity sends users who are not logged in to
 * the login screen. Otherwise onCreate binds the views, hides the content and registers seven row
 * clicks and three visibility switches. Each onResume requests the profile with action 10, and
 * setData fills the views and reveals them. Every inline change (a switch toggle or a picked
 * birthday) sends action 29 with one field, and a 29 reply triggers a fresh action 10 load. Other
 * fields open separate edit screens, and their changes show up through the onResume reload.
 */
package com.jalreria.shudong.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.start.LogInActivity;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.utils.DateUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * @describe : 个人信息
 */
public class UserInfoActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter>
        implements CommonContract.View {

    DefaultTitleBar mDefaultTitleBar;
    View contentLayout;

    SimpleDraweeView imgView;//头像
    SimpleDraweeView imgView1;//背景
    SwitchView reception_SwitchView1;//性别
    SwitchView reception_SwitchView2;//生日
    SwitchView reception_SwitchView3;//学校
    TextView tv1;//昵称
    TextView tv2;//性别
    TextView tv3;//生日

    TextView tv6;//学校
    TextView tv7;//个性签名


    /**
     * A new picker is built on every tap of button4.
     */
    TimePickerView pvTime;

    /**
     * Stays null until the first action 10 reply; button1 and button3 read it.
     */
    UserBean.InfoBean bean;

    public static void startActivity(Context mContext) {
        if (mContext == null) {
            return;
        }
        // A login state of 0 opens the login screen instead of this one.
        if (UserInfoManage.getInstance().checkLoginState() == 0) {
            LogInActivity.startActivity(mContext);
            return;
        }
        mContext.startActivity(new Intent(mContext, UserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));

        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("个人信息");
        contentLayout = findViewById(R.id.contentLayout);
        // The content stays hidden until setData has filled it, so empty fields never appear.
        contentLayout.setVisibility(View.GONE);
        imgView = findViewById(R.id.imgView);
        imgView1 = findViewById(R.id.imgView1);
        reception_SwitchView1 = findViewById(R.id.reception_SwitchView1);
        reception_SwitchView2 = findViewById(R.id.reception_SwitchView2);
        reception_SwitchView3 = findViewById(R.id.reception_SwitchView3);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);

        tv7 = findViewById(R.id.tv7);
        tv6 = findViewById(R.id.tv6);


        // All seven ids route to onClick, which opens an edit screen or the date picker.
        setOnClick(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7);

        // Each switch sends a single flag, 1 for on and 0 for off, under action 29; the reply
        // reloads the profile.
        reception_SwitchView1.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("is_sex_show", 1);
                getPresenter().getData(29, params);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("is_sex_show", 0);
                getPresenter().getData(29, params);
            }
        });
        reception_SwitchView2.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("is_birthday_show", 1);
                getPresenter().getData(29, params);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("is_birthday_show", 0);
                getPresenter().getData(29, params);
            }
        });
        reception_SwitchView3.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("is_school_show", 1);
                getPresenter().getData(29, params);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("is_school_show", 0);
                getPresenter().getData(29, params);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also picks up edits saved on the SetPicture, SetNickname and
        // SetSex screens once the user returns.
        requestData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.button1:
                // Relies on bean, which is set only after an action 10 reply has arrived.
                SetPictureActivity.startActivity(getContext(), bean.getHeader_img());
                break;
            case R.id.button2:
                SetNicknameActivity.startActivity(getContext(), 1);
                break;
            case R.id.button3:
                SetSexActivity.startActivity(getContext(), bean.getSex());
                break;
            case R.id.button4:
                // The picker opens on today's date and shows only year, month and day, because the
                // type array enables just the first three columns.
                Calendar selectedDate = Calendar.getInstance();
                //时间选择器
                pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        HashMap<String, Object> params = new HashMap<>();
                        // date.getTime() is the picked day in milliseconds since the epoch, passed
                        // as text to DateUtils.timeSecond before sending.
                        params.put("birthday", DateUtils.timeSecond(date.getTime() + ""));
                        getPresenter().getData(29, params);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelText("取消")
                        .setSubmitText("确认")
                        .setTitleSize(20)
                        .setTitleText("")
                        .isCyclic(true)
                        .setSubmitColor(0xFF333333)
                        .setCancelColor(0xFF999999)
                        .setTitleBgColor(0xFFFFFFFF)
                        .setBgColor(0xFFFFFFFF)
                        .setDate(selectedDate)
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .isCenterLabel(false)
                        .isDialog(false)
                        .build();
                pvTime.show();

                break;
            case R.id.button5:
                // Unlike button1, this passes a fixed label rather than the current image address.
                SetPictureActivity.startActivity(getContext(), "背景");
                break;
            case R.id.button6:
                SetNicknameActivity.startActivity(getContext(), 2);
                break;
            case R.id.button7:
                SetNicknameActivity.startActivity(getContext(), 3);
                break;
        }
    }

    @Override
    public void httpOnSuccess(int actionId, JsonElement jsonElement, String msg) {
        // Action 10 is the profile load and 29 the update reply. A successful update is answered
        // by reloading, so the screen shows the stored values.
        switch (actionId) {
            case 10:
                // Kept in the field so that onClick can read the header image and sex later.
                bean = JsonTools.fromJson(jsonElement, UserBean.InfoBean.class);
                setData(bean);
                break;
            case 29:
                requestData();
                break;
        }
    }

    @Override
    public void httpOnError(int actionId, int errorCode, String msg) {

    }

    private void requestData() {
        // Action 10 is sent without parameters.
        getPresenter().getData(10);
    }

    private void setData(UserBean.InfoBean bean) {
        imgView.setImageURI(bean.getHeader_img());
        imgView1.setImageURI(bean.getBg());
        tv1.setText(bean.getName());
        // Only a sex value of 1 shows 男; any other value, 0 or 2 for example, shows 女.
        tv2.setText(bean.getSex() == 1 ? "男" : "女");
        tv3.setText(bean.getBirthday());

        contentLayout.setVisibility(View.VISIBLE);

        tv7.setText(bean.getBrief());
        tv6.setText(bean.getSchool());
        // Each switch is opened only when its show flag equals 1.
        reception_SwitchView1.setOpened(bean.getIs_sex_show() == 1);
        reception_SwitchView2.setOpened(bean.getIs_birthday_show() == 1);
        reception_SwitchView3.setOpened(bean.getIs_school_show() == 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }
}
