/*
 * Runs the account flows through Robolectric against the test backend, with the SMS codes it
 * records. These are the main tabs, exiting on a double back, and login by password, SMS code or
 * WeChat. They also cover registration, the password reset, the expired-login dialog and login
 * gate, logging out and the account screen. Tests type into fields, tap buttons and follow each
 * started activity with next or open. Refusals use assertToastAndNothingSent, which expects a
 * toast and no dialog at all, because every request first shows a loading dialog. The WeChat test
 * swaps the static EventBus default instance and MyApp.mWxApi and restores both in finally, so its
 * steps must stay in order.
 */
package com.jalreria.shudong.ui.activity.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.jalreria.shudong.AppTest;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.MyApp;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.LoginBean;
import com.jalreria.shudong.ui.activity.MainActivity;
import com.jalreria.shudong.ui.activity.my.AccountManageActivity;
import com.jalreria.shudong.ui.activity.my.SettingActivity;
import com.jalreria.shudong.ui.view.UpLoadImgView;
import com.jalreria.shudong.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.txf.other_toolslibrary.tools.JsonTools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 1-9: the main shell, logging in (password, SMS, WeChat), registering, the password reset,
 * the login gate and the 401 dialog, logging out, the account screen.
 */
public class AccountJobsTest extends AppTest {
    /**
     * This is the message of the dialog shown on a 401, and expiryDialogs matches dialogs by it.
     */
    private static final String EXPIRED = "登录已失效，请重新登录";

    @Test
    public void mainShellSwitchesTabsAndSecondBackExits() throws IOException {
        logIn(newAccount(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tabs = {R.id.tab1Button, R.id.tab2Button, R.id.tab3Button, R.id.tab4Button, R.id.tab5Button};
        String[] fragments = {"HomeFragment", "ShuDongFragment", "MyFragment", "ShopTypeFragment", "CartFragment"};
        // Each tab click must show its own fragment and hide all earlier ones; the tag array lines
        // up with the button array by index.
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            for (int j = 0; j < i; j++) {
                assertFalse(main.getSupportFragmentManager().findFragmentByTag(fragments[j]).isVisible());
            }
            assertTrue(fragments[i], main.getSupportFragmentManager().findFragmentByTag(fragments[i]).isVisible());
        }
        // The first back press only toasts, and a second press right after it finishes the
        // activity.
        main.onBackPressed();
        assertEquals("再次按下返回键退出APP", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void passwordLogin() throws IOException {
        String phone = newAccount(1);
        // The controller is kept so the main screen can later be paused, resumed and destroyed.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        click(app.get(), R.id.tab1Button);
        LogInActivity login = open(LogInActivity.class);
        type(login, R.id.input1, phone);
        type(login, R.id.input2, "123456");
        click(login, R.id.confirmTV);
        // After 1 comes 10, which only answers with the new token as the raw Authorization header.
        waitUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper by 600 ms runs the tasks posted after login before the main
        // screen resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Back on the main screen the login leads to the feed, once: Home, a product, back stays on Home.
        app.pause().resume();
        // The first resume after logging in selects tab2; after tab1 is picked by hand, a second
        // resume keeps tab1, so the switch happens only once.
        assertTrue(app.get().findViewById(R.id.tab2Button).isSelected());
        click(app.get(), R.id.tab1Button);
        app.pause().resume();
        assertTrue(app.get().findViewById(R.id.tab1Button).isSelected());
        app.pause().stop().destroy();
        UserBean user = UserInfoManage.getInstance().getUserInfo();
        assertEquals(phone, user.getInfo().getPhone());
        // The stored token must work against getInfo and return the same phone.
        assertEquals(phone, call("/v1/user/getInfo", user.getToken()).get("phone").getAsString());
        // A new login screen is prefilled with the phone of the last login.
        assertEquals(phone, text(open(LogInActivity.class), R.id.input1));
    }

    @Test
    public void passwordLoginChecksAndServerMessage() throws IOException {
        String phone = newAccount(1);
        LogInActivity login = open(LogInActivity.class);
        click(login, R.id.confirmTV);
        assertToastAndNothingSent("请输入手机号");
        type(login, R.id.input1, phone);
        click(login, R.id.confirmTV);
        assertToastAndNothingSent("请输入密码");
        type(login, R.id.input2, "000000");
        click(login, R.id.confirmTV);
        // A wrong password brings the server's message, and checkLoginState stays 0.
        waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals(0, UserInfoManage.getInstance().checkLoginState());
    }

    @Test
    public void smsCodeLogin() throws IOException {
        String phone = newAccount(1);
        LogInActivity login = open(LogInActivity.class);
        click(login, R.id.button1);
        LoginYZMActivity sms = next(login, LoginYZMActivity.class);
        type(sms, R.id.input1, phone);
        sms.findViewById(R.id.sendCodeTV).performClick();
        // The countdown shows straight after the tap, before the backend has recorded a code.
        assertCountingDown(sms);
        waitUntil(() -> backend.lastSmsCode(phone) != null);
        type(sms, R.id.input2, backend.lastSmsCode(phone));
        click(sms, R.id.confirmTV);
        waitUntil(sms::isFinishing);
        // The SMS screen was started from the login screen, and a successful SMS login finishes
        // both.
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, UserInfoManage.getInstance().getUserInfo().getInfo().getPhone());
    }

    @Test
    public void smsChecksAndCountdownResetWhenSendingFails() {
        LoginYZMActivity sms = open(LoginYZMActivity.class);
        click(sms, R.id.sendCodeTV);
        assertToastAndNothingSent("请输入手机号");
        type(sms, R.id.input1, "15312340000");
        click(sms, R.id.confirmTV);
        assertToastAndNothingSent("请输入验证码");
        // Seven digits get past the local check, so the countdown starts; the server then refuses
        // the number, and the button returns to 发验证码 and takes taps again.
        type(sms, R.id.input1, "1531234");
        sms.findViewById(R.id.sendCodeTV).performClick();
        assertCountingDown(sms);
        waitUntil(() -> "请输入正确的手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发验证码", text(sms, R.id.sendCodeTV));
        assertTrue(sms.findViewById(R.id.sendCodeTV).isClickable());
    }

    @Test
    public void registerLevel2WithQualificationPhoto() throws IOException {
        String phone = "15398760002";
        LogInActivity login = open(LogInActivity.class);
        click(login, R.id.rightTV);
        PopupWindow levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The nv_tv item of the level popup opens registration, and the account it creates is
        // later checked to be level 2.
        levels.getContentView().findViewById(R.id.nv_tv).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.input1, phone);
        click(register, R.id.sendCodeTV);
        waitUntil(() -> backend.lastSmsCode(phone) != null);
        type(register, R.id.input2, backend.lastSmsCode(phone));
        type(register, R.id.input3, "654321");
        type(register, R.id.input4, "654321");

        // The add tile, then 打开相机 in the bottom list; the camera app writes the photo to EXTRA_OUTPUT.
        UpLoadImgView upload = register.findViewById(R.id.UpLoadImgView);
        byte[] photo = "a photo from the camera".getBytes();
        addPhotoByCamera(register, photo);
        // 73 gives the token, then the Qiniu SDK uploads to the replacement's /qiniu/upload.
        waitUntil(() -> !upload.getUrls().isEmpty());
        // The first uploaded address holds exactly the camera bytes.
        assertFileHolds(photo, register.url.get(0));

        click(register, R.id.confirmTV);
        waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals(phone, UserInfoManage.getInstance().getUserInfo().getInfo().getPhone());
        JsonObject account = call("/v1/auth/login", null, "phone", phone, "password", "654321");
        // Logging in through the API with the new password returns the account's level from the
        // server.
        assertEquals(2, account.getAsJsonObject("info").get("level").getAsInt());
    }

    @Test
    public void registerChecks() {
        // The "code" extra 3 makes registration ask for a qualification photo.
        RegisterActivity register = open(RegisterActivity.class, new Intent().putExtra("code", 3));
        String[][] steps = {{null, "请输入手机号"}, {"15398760003", "请输入验证码"}, {"123456", "请输入密码"},
                {"654321", "请再次输入密码"}, {"654320", "两次密码输入不一致"}};
        int[] fields = {0, R.id.input1, R.id.input2, R.id.input3, R.id.input4};
        // Each step types its value into the matching field, if there is one, then expects its
        // message; for example, step 4 types 654320 into input4 and gets 两次密码输入不一致.
        for (int i = 0; i < steps.length; i++) {
            if (steps[i][0] != null) type(register, fields[i], steps[i][0]);
            click(register, R.id.confirmTV);
            assertToastAndNothingSent(steps[i][1]);
        }
        type(register, R.id.input4, "654321");
        click(register, R.id.confirmTV);
        assertToastAndNothingSent("请上传资质图片");
        // Level 1 has no image to upload.
        assertFalse(open(RegisterActivity.class, new Intent().putExtra("code", 1)).findViewById(R.id.UpLoadImgView).isShown());
        assertPhotoLostWhenMadeAgain(RegisterActivity.class, new Intent().putExtra("code", 3));
    }

    @Test
    public void resetForgottenPassword() throws IOException {
        String phone = newAccount(1);
        LogInActivity login = open(LogInActivity.class);
        click(login, R.id.button2);
        RetrievePasswordActivity reset = next(login, RetrievePasswordActivity.class);
        type(reset, R.id.input1, phone);
        click(reset, R.id.sendCodeTV);
        waitUntil(() -> backend.lastSmsCode(phone) != null);
        type(reset, R.id.input2, backend.lastSmsCode(phone));
        type(reset, R.id.input3, "abcdef");
        type(reset, R.id.input4, "abcdef");
        click(reset, R.id.confirmTV);
        waitUntil(reset::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // Logging in through the API with abcdef confirms the new password.
        call("/v1/auth/login", null, "phone", phone, "password", "abcdef");
    }

    @Test
    public void resetPasswordChecksAndWrongCode() throws IOException {
        String phone = newAccount(1);
        RetrievePasswordActivity reset = open(RetrievePasswordActivity.class);
        click(reset, R.id.sendCodeTV);
        assertToastAndNothingSent("请输入手机号");
        type(reset, R.id.input1, phone);
        type(reset, R.id.input2, "000000");
        type(reset, R.id.input3, "abcdef");
        type(reset, R.id.input4, "abcdeg");
        click(reset, R.id.confirmTV);
        assertToastAndNothingSent("两次密码输入不一致");
        type(reset, R.id.input4, "abcdef");
        click(reset, R.id.confirmTV);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        // A wrong code leaves the old password 123456 in force.
        call("/v1/auth/login", null, "phone", phone, "password", "123456");
    }

    /** Receives what WXEntryActivity hands on. */
    public static class Codes {
        /**
         * The codes are kept in the order they were received.
         */
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(LoginBean bean) {
            // Each LoginBean that is posted adds its code.
            got.add(bean.getCode());
        }
    }

    @Test
    public void weChatLoginAsFarAsTheService() throws Exception {
        // A bus of this test's own, so that no login screen left by another test takes the code to
        // api.weixin.qq.com.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        Object appBus = bus.get(null);
        bus.set(null, new EventBus());
        IWXAPI wx = MyApp.mWxApi;
        List<Object> sent = new ArrayList<>();
        // The proxy records every sendReq argument and answers false for boolean methods and null
        // for any other.
        MyApp.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) sent.add(args[0]);
                    return method.getReturnType() == boolean.class ? false : null;
                });
        try {
            ActivityController<LogInActivity> login = Robolectric.buildActivity(LogInActivity.class).setup();
            click(login.get(), R.id.button3);
            // The first request sent is a SendAuth.Req asking for the snsapi_userinfo scope.
            assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
            assertTrue(EventBus.getDefault().hasSubscriberForEvent(LoginBean.class));
            login.pause().stop().destroy();
            // The login screen subscribes to LoginBean while it lives and unsubscribes when
            // destroyed, so the later code can only reach the Codes subscriber.
            assertFalse(EventBus.getDefault().hasSubscriberForEvent(LoginBean.class));
            // The real API is put back before the answer is delivered, so WXEntryActivity does not
            // handle it through the recording proxy.
            MyApp.mWxApi = wx;

            // WeChat answers the way it does, through the SDK's channel to .wxapi.WXEntryActivity.
            Codes codes = new Codes();
            EventBus.getDefault().register(codes);
            Application app = RuntimeEnvironment.getApplication();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.code = "wx-code";
            Bundle answer = new Bundle();
            // The response is written into a bundle and sent through the SDK's message channel,
            // which starts an activity in this app's package.
            resp.toBundle(answer);
            answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = app.getPackageName();
            args.bundle = answer;
            args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
            assertTrue(MMessageActV2.send(app, args));
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
            // Handling the intent posts exactly one LoginBean carrying the code and then finishes
            // WXEntryActivity.
            assertEquals(List.of("wx-code"), codes.got);
            assertTrue(entry.isFinishing());
        } finally {
            MyApp.mWxApi = wx;
            // The app's bus is restored even when an assertion fails, so later tests get it back.
            bus.set(null, appBus);
        }
    }

    @Test
    public void loginGateAndOneExpiryDialogAtATime() {
        // No logIn comes first, so the My tab's requests answer 401.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        click(main, R.id.tab3Button);
        // Logged out, My's requests answer 401: the server's message in a dialog.
        waitUntil(() -> expiryDialogs().size() == 1);
        // A second of wall time passes so that the first tab's answers settle before the cart is
        // opened.
        long settle = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settle);
        // The cart's own 401 (another presenter) opens no second dialog while this one shows.
        click(main, R.id.tab5Button);
        // The wait ends when the dialog closes or a second expiry dialog shows up; only one may
        // exist.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() || expiryDialogs().size() > 1);
        assertEquals(1, expiryDialogs().size());
        confirm(expiryDialogs().get(0));
        // Confirming the expiry dialog starts the login screen.
        assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back from the login screen, the cart reloads: a new 401, a new dialog.
        app.pause().resume();
        // Shown dialogs include the first one, so the cart's reload after resuming makes the count
        // 2.
        waitUntil(() -> expiryDialogs().size() == 2);
        confirm(expiryDialogs().get(1));
        // The started intents are cleared, so the next check reads only the one started by
        // setButton1.
        shadowOf(main).clearNextStartedActivities();
        // The gate: the profile opens the login screen instead.
        click(main, R.id.tab3Button);
        main.findViewById(R.id.setButton1).performClick();
        assertEquals(LogInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutFromSettings() throws IOException {
        logIn(newAccount(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab3Button);
        main.findViewById(R.id.button6).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.button5);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前账号吗？", text(confirm.getWindow().getDecorView(), android.R.id.message));
        // The negative button keeps the login, so checkLoginState stays 1.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, UserInfoManage.getInstance().checkLoginState());
        click(setting, R.id.button5);
        // The positive button logs out, finishes the settings screen and starts the login screen.
        confirm(ShadowDialog.getLatestDialog());
        assertEquals(0, UserInfoManage.getInstance().checkLoginState());
        assertTrue(setting.isFinishing());
        next(setting, LogInActivity.class);
    }

    @Test
    public void accountManagementShowsTheBoundApp() throws IOException {
        // An account made by WeChat login (173) is bound to 微信.
        JsonObject third = call("/v1/auth/third", null, "open_id", "openid-account-test", "sex", "1");
        UserInfoManage.getInstance().setUserInfo(JsonTools.fromJson(third, UserBean.class));
        SettingActivity setting = open(SettingActivity.class);
        click(setting, R.id.button1);
        AccountManageActivity account = next(setting, AccountManageActivity.class);
        // tv2 fills in once the screen's request has answered with the bound app.
        waitUntil(() -> "微信".equals(text(account, R.id.tv2)));
        click(account, R.id.button2);
        next(account, RetrievePasswordActivity.class);

        UserInfoManage.getInstance().logOut();
        AccountManageActivity loggedOut = open(AccountManageActivity.class);
        // Logged out, tv1 reads 登录 and tv2 is hidden.
        assertEquals("登录", text(loggedOut, R.id.tv1));
        assertFalse(loggedOut.findViewById(R.id.tv2).isShown());
    }

    // ---------------------------------------------------------------------------------------

    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's handler finish before the caller checks the result.
        idle();
    }

    private static List<Dialog> expiryDialogs() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only AlertDialogs whose message equals EXPIRED are counted, in the order they were
            // shown.
            if (d instanceof AlertDialog && EXPIRED.equals(text(d.getWindow().getDecorView(), android.R.id.message))) out.add(d);
        }
        return out;
    }

    /** The hint toast shows and no request went out (every request first shows the loading dialog). */
    private static void assertToastAndNothingSent(String toast) {
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // No dialog may have been shown at any point before this, so the helper fits only the
        // steps before the first request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The send-code button shows the countdown and takes no taps. */
    private static void assertCountingDown(Activity activity) {
        // The button text must be a number of seconds such as "59s".
        assertTrue(text(activity, R.id.sendCodeTV).matches("\\d+s"));
        assertFalse(activity.findViewById(R.id.sendCodeTV).isClickable());
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // An empty intent means the screen gets no extras.
        return open(cls, new Intent());
    }
}
