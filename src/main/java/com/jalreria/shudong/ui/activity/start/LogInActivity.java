/*
 * Handles sign-in in two ways that end in the same place. With phone and password, confirm checks
 * both fields and sends request 1; the returned user is stored, the phone is saved under
 * USER_NAME, and request 10 loads the profile. With WeChat, button3 sends an auth request; the
 * code comes back as a LoginBean event, is exchanged for a token, and then for user info, and
 * request 173 turns the openid into a stored token before request 10. Case 10 stores the profile,
 * posts a login event 600 ms later and finishes. The EventBus registration spans onCreate to
 * onDestroy.
 */
package com.jalreria.shudong.ui.activity.start;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.EventBusLoginBean;
import com.jalreria.shudong.app.MyApp;
import com.jalreria.shudong.app.Tools;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.LoginBean;
import com.jalreria.shudong.bean.ThirdBean;
import com.jalreria.shudong.bean.WXErrCode;
import com.jalreria.shudong.bean.WXResult;
import com.jalreria.shudong.bean.WXUserInfo;
import com.jalreria.shudong.mvp.contract.CommonContract;
import com.jalreria.shudong.mvp.presenter.CommonPresenter;
import com.jalreria.shudong.ui.activity.MainActivity;
import com.jalreria.shudong.ui.popwindows.RegisterPopWindows;
import com.jalreria.shudong.util.GsonHelper;
import com.txf.other_toolslibrary.tools.JsonTools;
import com.txf.other_toolslibrary.tools.PreferenceTools;
import com.txf.other_toolslibrary.tools.StringTools;
import com.txf.other_toolslibrary.utils.ToastUtils;
import com.txf.ui_mvplibrary.ui.activity.BaseMvpActivity;
import com.txf.ui_mvplibrary.ui.view.deft.DefaultTitleBar;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LogInActivity extends BaseMvpActivity<CommonContract.View, CommonContract.Presenter> implements CommonContract.View {


    DefaultTitleBar mDefaultTitleBar;
    EditText input1, input2;
    LinearLayout login_layout;

    public static void startActivity(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, LogInActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContract(this, new CommonPresenter(getContext()));
        // Must be registered before the WeChat flow starts, since its code arrives only as a
        // LoginBean event; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initViews();
        setPhoneData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set to 1 when the register popup is opened; the next onResume rereads USER_NAME once and
     * clears the flag.
     */
    int resume;

    @Override
    protected void onResume() {
        super.onResume();
        if (resume == 1) {
            resume = 0;
            setPhoneData();
        }
    }

    /**
     * Fills the phone field with the last saved login name and puts the cursor at its end; an
     * empty stored value leaves the field as it is.
     */
    private void setPhoneData() {
        String userName = PreferenceTools.getInstance().readPreferences("USER_NAME", "");
        if (!StringTools.isNull(userName)) {
            input1.setText(userName);
            input1.setSelection(input1.getText().length());
        }
    }

    private void initViews() {
        mDefaultTitleBar = findViewById(R.id.DefaultTitleBar);
        mDefaultTitleBar.setTitleText("登录");
        mDefaultTitleBar.setRightTVString("注册");
        input1 = findViewById(R.id.input1);
        input2 = findViewById(R.id.input2);
        login_layout = findViewById(R.id.login_layout);
        setOnClick(R.id.confirmTV, R.id.button1, R.id.button2, R.id.button3, R.id.rightTV);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirmTV:
                String content;
                content = input1.getText().toString();
                // An empty field shows its own hint as the toast and stops; the password is
                // checked only once the phone passes.
                if (StringTools.isNull(content)) {
                    ToastUtils.show(input1.getHint().toString());
                    return;
                }
                content = input2.getText().toString();
                if (StringTools.isNull(content)) {
                    ToastUtils.show(input2.getHint().toString());
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("phone", input1.getText().toString());
                map.put("password", input2.getText().toString());
                // The reply is handled in httpOnSuccess case 1.
                getPresenter().getData(1, map);
                break;
            case R.id.button1:
                LoginYZMActivity.startActivity(getContext());
                break;
            case R.id.rightTV:
                // The popup reports the chosen item's code, and that code is passed straight to
                // RegisterActivity.
                new RegisterPopWindows(login_layout,this).setCityPopListener(new RegisterPopWindows.CityPopListener() {
                    @Override
                    public void ItemClick(int code) {
                        RegisterActivity.startActivity(getContext(),code);
                    }
                });
                // Set when the popup opens, whether or not an item is picked, so returning to this
                // screen always refreshes the phone field once.
                resume = 1;
                break;
            case R.id.button2:
                RetrievePasswordActivity.startActivity(getContext());
                break;
            case R.id.button3:
                wake();
                break;
        }
    }


    /**
     * Asks the WeChat app for authorization with the user-info scope; the result comes back
     * through the LoginBean event handled below.
     */
    public void wake() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        MyApp.mWxApi.sendReq(req);
    }

    @Override
    public void httpOnSuccess(int requestCode, JsonElement result, String msg) {
        switch (requestCode) {
            case 1:
                // The user, including its token, is stored before request 10 goes out, the same
                // order the WeChat path follows in case 173.
                UserBean user = JsonTools.fromJson(result, UserBean.class);
                UserInfoManage.getInstance().setUserInfo(user);
                // Saves what was typed, not a server value, so the next visit prefills the same
                // phone.
                PreferenceTools.getInstance().writePreferences("USER_NAME", input1.getText().toString());
                getPresenter().getData(10);
                break;
            case 10:
                UserBean.InfoBean infoBean = JsonTools.fromJson(result, UserBean.InfoBean.class);
                UserInfoManage.getInstance().modifyUserAttribute("info", infoBean);
                // changNum and the login event change 600 ms later, after finish() below has
                // already been called on this screen.
                mDefaultTitleBar.postDelayed(() -> {
                    MainActivity.changNum = -4;
                    EventBus.getDefault().post(new EventBusLoginBean(0));
                }, 600);
                ToastUtils.show(msg);
                finish();
                break;
            case 171:
                // Takes the same next step as getAccess_token when a token exchange result arrives
                // through the presenter.
                WXResult wxResult = JsonTools.fromJson(result, WXResult.class);
                getUserInfo(wxResult.access_token, wxResult.openid);
                break;
            case 172:
                WXUserInfo wxUserInfo = JsonTools.fromJson(result, WXUserInfo.class);
                if (wxUserInfo != null) {
                    String avatar = wxUserInfo.headimgurl;
                    if (!Tools.isEmpty(avatar))
                        avatar = avatar.substring(0, avatar.lastIndexOf("/")) + "/0";
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("sex", wxUserInfo.sex);
                    // Both name and open_id carry the openid.
                    map.put("name", wxUserInfo.openid);
                    map.put("open_id", wxUserInfo.openid);
                    getPresenter().getData(173, map);
                }
                break;
            case 173:
                ThirdBean thirdBean = JsonTools.fromJson(result, ThirdBean.class);
                // A fresh UserBean holding only token and expiry replaces the stored user; request
                // 10 then fills in the profile.
                UserBean userBean = new UserBean();
                userBean.setExpires_in(thirdBean.getExpires_in());
                userBean.setToken(thirdBean.getToken());
                UserInfoManage.getInstance().setUserInfo(userBean);
                getPresenter().getData(10);
                break;
        }
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(LoginBean loginBean) {
        getAccess_token(loginBean.getCode());
    }

    /**
     * Sends the code to WeChat's OAuth token endpoint. The body is first read as an error code,
     * and only errcode 0 is read again as a token result. Any other result, or a network error,
     * ends the flow silently.
     */
    private void getAccess_token(String code) {
        OkGo.post("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code").execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Type type = new TypeToken<WXErrCode>() {
                }.getType();
                WXErrCode result = GsonHelper.gson.fromJson(response.body(), type);
                if (result != null) {
                    if (result.errcode == 0) {
                        type = new TypeToken<WXResult>() {
                        }.getType();
                        WXResult wxResult = GsonHelper.gson.fromJson(response.body(), type);
                        getUserInfo(wxResult.access_token, wxResult.openid);
                    }
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


    /**
     * Fetches the WeChat profile with the token and openid, checking errcode the same way. On
     * success it sends request 173 with the sex and openid, just as case 172 does.
     */
    private void getUserInfo(String token, String openid) {
        OkGo.post("https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Type type = new TypeToken<WXErrCode>() {
                }.getType();
                WXErrCode result = GsonHelper.gson.fromJson(response.body(), type);
                if (result != null) {
                    if (result.errcode == 0) {
                        type = new TypeToken<WXUserInfo>() {
                        }.getType();
                        WXUserInfo wxUserInfo = GsonHelper.gson.fromJson(response.body(), type);
                        if (wxUserInfo != null) {
                            String avatar = wxUserInfo.headimgurl;
                            if (!Tools.isEmpty(avatar))
                                avatar = avatar.substring(0, avatar.lastIndexOf("/")) + "/0";
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("sex", wxUserInfo.sex);
                            map.put("name", wxUserInfo.openid);
                            map.put("open_id", wxUserInfo.openid);
                            getPresenter().getData(173, map);
                        }
                    }
                }
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * A failed request changes nothing here, so the form keeps its input.
     */
    @Override
    public void httpOnError(int requestCode, int code, String msg) {
    }
}
