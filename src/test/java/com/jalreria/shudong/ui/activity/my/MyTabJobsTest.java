/*
 * Drives the My tab screens of the app under Robolectric against the backend used by AppTest, with
 * one test per job and then one test per check those screens make. Before each test, freshAccount
 * registers and logs in a new account and keeps its phone and token in static fields. Helpers such
 * as me, data and addresses read those fields, so they query as that account. Screens are reached
 * by tapping through MainActivity and taking the next started activity. Each asynchronous answer
 * is awaited with waitUntil before anything is asserted, and expected amounts are read back from
 * the backend's own endpoints.
 */
package com.jalreria.shudong.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalreria.shudong.AppTest;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.MyApp;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.bean.JiFenBean;
import com.jalreria.shudong.ui.activity.MainActivity;
import com.jalreria.shudong.ui.activity.home.ShopDetailsActivity;
import com.jalreria.shudong.ui.activity.home.WebViewActivity;
import com.txf.ui_mvplibrary.ui.view.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import ch.ielse.view.SwitchView;

/**
 * Jobs 69-79, the My tab: the summary, the profile (avatar, background, nickname, school, bio,
 * sex, birthday, show switches), addresses, favourites, income and withdrawal, points, team and
 * invitation, settings with the cache and feedback, about; each through the app's screens against
 * the backend replacement. Then the checks these screens make and the rules they rest on.
 */
@Config(qualifiers = "h2000dp") // a tall phone: every row of these lists and screens in view
public class MyTabJobsTest extends AppTest {
    /**
     * Shared by every test in the class and never reset, so each member() call gets a new phone
     * number within one run: the first call gives 15212340001 and the second gives 15212340002.
     */
    private static final AtomicInteger MEMBERS = new AtomicInteger();
    /** The logged-in fresh account. */
    static String phone, token;

    /**
     * Runs before every test, so each test starts from its own new account. sent is emptied last
     * so that requests recorded while the account was being set up are not left in it.
     */
    @Before
    public void freshAccount() throws Exception {
        watchRequests();
        phone = newAccount(1);
        token = logIn(phone).getToken();
        sent.clear();
    }

    /**
     * ShowDialog is a static field, so a value left by one test would carry into the next test in
     * the same process; it is put back to false after each test.
     */
    @After
    public void noLoginDialogLeft() {
        MyApp.ShowDialog = false; // the logged-out My tab's 401 dialog
    }

    // ---- the jobs ----

    @Test
    public void mySummary() throws Exception {
        // A member invited by this account receives an order, which books a rebate for this
        // account. This account also receives an order, which books its points. Together these
        // give the balance and the points the tab must show.
        received(member());
        received(token);
        // The tab is expected to count this order in home_num_tv as 1; the second order placed
        // below raises the count to 2.
        goodsOrder(token, 0);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        View my = myTab(app.get());
        // The expected balance is read from the backend's cash view, so the test does not
        // hard-code the rebate amount.
        String money = data("/v1/funds/cashView").get("money").getAsString();
        // 4 is the number of points booked for this account's own received order.
        waitUntil(() -> text(my, R.id.sy_tv).equals(money) && text(my, R.id.jifen_tv).equals("4"));
        assertEquals(me().get("name").getAsString(), text(my, R.id.tv1));
        assertEquals("400-820-8820", text(my, R.id.phone_tv));
        assertEquals("1", text(my, R.id.home_num_tv));
        goodsOrder(token, 0);
        // The count only changes to 2 after a pause and a resume, so the test expects the tab to
        // reload its figures on resume.
        app.pause().resume();
        waitUntil(() -> text(my, R.id.home_num_tv).equals("2"));

        // The first activity is torn down and the account logged out, so the next MainActivity
        // starts as a visitor.
        app.pause().stop().destroy();
        UserInfoManage.getInstance().logOut();
        MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
        out.findViewById(R.id.tab3Button).performClick();
        waitUntil(() -> fragment(out) != null);
        // When logged out, the name field reads 登录 instead of a name, and tv2 is hidden.
        assertEquals("登录", text(fragment(out), R.id.tv1));
        assertFalse(fragment(out).findViewById(R.id.tv2).isShown());
        // With the hotline (3) and the user (10) not loaded, here as they failed, these buttons open nothing.
        offline(() -> {
            MainActivity down = Robolectric.buildActivity(MainActivity.class).setup().get();
            down.findViewById(R.id.tab3Button).performClick();
            waitUntil(() -> fragment(down) != null);
            // Drops anything started while the tab was being set up, so the null check after the
            // two clicks only sees what those buttons start.
            shadowOf(down).clearNextStartedActivities();
            fragment(down).findViewById(R.id.button5).performClick();
            fragment(down).findViewById(R.id.button7).performClick();
            assertNull(shadowOf(down).getNextStartedActivity());
        });
    }

    @Test
    public void changeAvatarAndBackground() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.setButton1).performClick();
        // nextController keeps the controller rather than just the activity, so the profile screen
        // can be paused and resumed later to reload it.
        ActivityController<UserInfoActivity> info = nextController(main, UserInfoActivity.class);
        // The 头像 row appearing is taken as the sign that the profile screen has been filled in.
        waitUntil(() -> texts(root(info.get())).contains("头像"));
        tap(root(info.get()), "头像");
        SetPictureActivity avatar = next(info.get(), SetPictureActivity.class);
        camera(avatar);
        // Save is tapped only once the preview shows a local /files/ image, so the save has a
        // picture to send.
        waitUntil(() -> image(avatar.imgView).contains("/files/"));
        tap(root(avatar), "保存");
        waitUntil(avatar::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        String url = me().get("header_img").getAsString();
        // The stored header_img must be served by the backend, and the preview must now show that
        // URL rather than the local file.
        assertTrue(served(url) && image(avatar.imgView).contains(url));

        tap(root(info.get()), "背景图");
        SetPictureActivity background = next(info.get(), SetPictureActivity.class);
        assertTrue(texts(root(background)).contains("设置背景"));
        tap(root(background), "从相册选择");
        // The gallery is an external activity. The test reads the ACTION_PICK intent the screen
        // started and answers it itself with a file URI, as a gallery app would.
        ShadowActivity.IntentForResult gallery = shadowOf(background).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File photo = new File(background.getFilesDir(), "garden.jpg");
        // Real JPEG bytes are written into the app's files directory, so the returned URI points
        // to a picture that can be read.
        Files.write(photo.toPath(), jpeg());
        shadowOf(background).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitUntil(() -> image(background.imgView).contains("/files/"));
        tap(root(background), "保存");
        waitUntil(background::isFinishing);
        String bg = me().get("bg").getAsString();
        assertTrue(served(bg));

        // Resuming the profile screen must show the new background in imgView1 while imgView keeps
        // the avatar.
        info.pause().resume();
        waitUntil(() -> image(info.get().imgView1).contains(bg));
        assertTrue(image(info.get().imgView).contains(url));
    }

    @Test
    public void editNicknameSchoolAndBio() throws Exception {
        ActivityController<UserInfoActivity> info = userInfo();
        // Each row holds four things: the label tapped on the profile, the title the edit screen
        // must show, the profile key that is saved, and the value that is typed.
        String[][] fields = {{"昵称", "设置昵称", "name", "小园丁"}, {"学校", "学校", "school", "浙江农林大学"}, {"简介", "简介", "brief", "爱种多肉"}};
        for (String[] f : fields) {
            tap(root(info.get()), f[0]);
            SetNicknameActivity edit = next(info.get(), SetNicknameActivity.class);
            assertTrue(texts(root(edit)).contains(f[1]));
            ((EditText) edit.findViewById(R.id.et1)).setText(" " + f[3] + " ");
            tap(root(edit), "保存");
            waitUntil(edit::isFinishing);
            // The value was typed with a space on each side, yet the backend must hold the bare
            // text, so the edit screen trims its input before saving.
            assertEquals(f[3], me().get(f[2]).getAsString());
        }
        // A single resume after all three edits reloads the profile, which must then show all
        // three values.
        info.pause().resume();
        waitUntil(() -> texts(root(info.get())).containsAll(List.of("小园丁", "浙江农林大学", "爱种多肉")));
    }

    @Test
    public void sexBirthdayAndShowSwitches() throws Exception {
        ActivityController<UserInfoActivity> info = userInfo();
        UserInfoActivity screen = info.get();
        assertEquals("女", text(root(screen), R.id.tv2)); // a new account's sex is 0
        tap(root(screen), "性别");
        SetSexActivity sex = next(screen, SetSexActivity.class);
        tap(root(sex), "男");
        tap(root(sex), "保存");
        waitUntil(sex::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Choosing 男 saves the sex field as 1.
        assertEquals(1, me().get("sex").getAsInt());
        info.pause().resume();
        waitUntil(() -> text(root(screen), R.id.tv2).equals("男"));

        tap(root(screen), "生日");
        // The birthday picker is a platform android.app.AlertDialog holding a DatePicker, unlike
        // the androidx dialog used on the settings screen. The date is set on the picker directly.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker counts months from 0, so updateDate(1990, 4, 20) means 20 May 1990, which is
        // shown and saved as 1990-05-20.
        firstOfType(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(root(screen), R.id.tv3).equals("1990-05-20"));
        assertEquals("1990-05-20", me().get("birthday").getAsString());

        // Flags and switches pair up by index: the first switch drives is_sex_show, the second
        // is_birthday_show and the third is_school_show. A new account has all three switches
        // opened, and each click must close its switch and save 0.
        String[] flags = {"is_sex_show", "is_birthday_show", "is_school_show"};
        int[] switches = {R.id.reception_SwitchView1, R.id.reception_SwitchView2, R.id.reception_SwitchView3};
        for (int i = 0; i < 3; i++) {
            SwitchView s = screen.findViewById(switches[i]);
            assertTrue(s.isOpened());
            s.performClick();
            waitUntil(() -> !s.isOpened());
            assertEquals(0, me().get(flags[i]).getAsInt());
        }
    }

    @Test
    public void manageAddresses() throws Exception {
        MainActivity main = main();
        tap(root(main), "地址管理");
        AddressListActivity list = next(main, AddressListActivity.class);
        tap(root(list), "添加");
        EditAddressActivity add = next(list, EditAddressActivity.class);
        // On a new address, button1 is hidden.
        assertFalse(add.findViewById(R.id.button1).isShown());
        ((EditText) add.findViewById(R.id.et1)).setText("王五");
        ((EditText) add.findViewById(R.id.et2)).setText("13512345678");
        pickRegion(add);
        // The region line joins province, city and district with no separators.
        assertEquals("浙江省杭州市西湖区", text(root(add), R.id.tv1));
        ((EditText) add.findViewById(R.id.et3)).setText("文三路 90 号");
        tap(root(add), "保存");
        waitUntil(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = addresses().get(0).getAsJsonObject();
        // After 西湖区 is picked, the saved d_code must be 330106.
        assertEquals("330106", saved.get("d_code").getAsString());

        // Edited: the same address (its id) changes.
        tap(root(main), "地址管理");
        AddressListActivity again = next(main, AddressListActivity.class);
        // A list row joins the region and the detail with one space.
        waitUntil(() -> texts(root(again)).contains("浙江省杭州市西湖区 文三路 90 号"));
        tap(root(again), "编辑");
        EditAddressActivity edit = next(again, EditAddressActivity.class);
        // The edit screen opens with the saved values already filled in.
        assertEquals("王五", text(root(edit), R.id.et1));
        ((EditText) edit.findViewById(R.id.et3)).setText("文三路 100 号");
        tap(root(edit), "保存");
        waitUntil(edit::isFinishing);
        assertEquals(1, addresses().size());
        // Saving the edit must update the same record: there is still one address, it keeps the
        // same id, and it has the new detail.
        assertEquals(saved.get("id"), addresses().get(0).getAsJsonObject().get("id"));
        assertEquals("文三路 100 号", addresses().get(0).getAsJsonObject().get("detail").getAsString());

        // The list activity again stays open behind the finished edit screen, so its 编辑 button
        // opens the address once more.
        tap(root(again), "编辑");
        EditAddressActivity delete = next(again, EditAddressActivity.class);
        tap(root(delete), "删除地址");
        waitUntil(delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete, the backend holds no address for the account.
        assertEquals(0, addresses().size());
    }

    @Test
    public void favouriteGoods() throws Exception {
        // Goods 1 and then goods 2 are favourited through the API before the screen opens, so
        // goods 2 is the newer of the two.
        call("/v1/goods/collection", token, "id", "1");
        call("/v1/goods/collection", token, "id", "2");
        MainActivity main = main();
        tap(root(main), "我的收藏");
        CollectionActivity favourites = next(main, CollectionActivity.class);
        waitUntil(() -> texts(root(favourites)).contains("金钻绿萝盆栽"));
        tap(root(favourites), "金钻绿萝盆栽");
        Intent goods = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), goods.getComponent().getClassName());
        // Tapping a row passes its goods id as the int extra id to ShopDetailsActivity, and 金钻绿萝盆栽
        // is goods 1.
        assertEquals(1, goods.getIntExtra("id", 0));
        tap(root(favourites), "取消收藏"); // the newest first: 多肉植物组合
        waitUntil(() -> !texts(root(favourites)).contains("多肉植物组合"));
        assertTrue(texts(root(favourites)).contains("金钻绿萝盆栽"));
        // The backend keeps one favourite, which matches the one row left on screen.
        assertEquals(1, data("/v1/goods/collections").getAsJsonArray("items").size());
    }

    @Test
    public void incomeAndWithdrawal() throws Exception {
        String member = member();
        received(member);
        String money = data("/v1/funds/cashView").get("money").getAsString();
        MainActivity main = main();
        tap(root(main), "我的收益");
        IncomeActivity income = next(main, IncomeActivity.class);
        // The income list shows the rebate signed as +money and the balance with ￥, and the rebate
        // row names the member it came from.
        waitUntil(() -> texts(root(income)).contains("+" + money));
        assertTrue(texts(root(income)).containsAll(List.of("￥" + money, "团队返利：" + name(member))));
        tap(root(income), "提现");
        WithdrawalActivity withdraw = next(income, WithdrawalActivity.class);
        // The withdrawal screen states the balance that can be taken.
        assertTrue(texts(root(withdraw)).contains("当前可提现金额：￥" + money));
        ((EditText) withdraw.findViewById(R.id.et1)).setText(".");
        ((EditText) withdraw.findViewById(R.id.et3)).setText("zhang@example.com");
        ((EditText) withdraw.findViewById(R.id.et2)).setText("张三");
        // The amount "." is not a number, so the click is refused with the empty-amount toast even
        // though the account and name are filled in.
        withdraw.findViewById(R.id.button1).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) withdraw.findViewById(R.id.et1)).setText("1");
        // An amount of 1 is within the balance, so this request is sent.
        withdraw.findViewById(R.id.button1).performClick();
        waitUntil(withdraw::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        JsonObject cash = data("/v1/funds/cashView");
        // The balance drops by the amount withdrawn; for example, 3.00 becomes 2.00. The 0.001
        // tolerance covers double rounding.
        assertEquals(Double.parseDouble(money) - 1, cash.get("money").getAsDouble(), 0.001);
        // The payout account given with the request is stored with the cash view.
        assertEquals("张三", cash.getAsJsonObject("account").get("name").getAsString());

        tap(root(main), "我的收益");
        IncomeActivity after = next(main, IncomeActivity.class);
        // The withdrawal appears in the income list as -1.00, with two decimals.
        waitUntil(() -> texts(root(after)).contains("-1.00"));
        tap(root(after), "提现");
        WithdrawalActivity prefilled = next(after, WithdrawalActivity.class);
        // A new withdrawal screen is prefilled with the name and account used last time.
        assertEquals("张三", text(root(prefilled), R.id.et2));
        assertEquals("zhang@example.com", text(root(prefilled), R.id.et3));
    }

    @Test
    public void pointsHistory() throws Exception {
        received(token);
        MainActivity main = main();
        tap(root(main), "我的积分");
        JiFenActivity points = next(main, JiFenActivity.class);
        View list = points.findViewById(R.id.txf_recyclerView);
        waitUntil(() -> texts(list).contains("购物赠送积分"));
        List<String> shown = texts(list);
        // The header shows 当前积分 and the 4 points, followed by the first row's title.
        assertEquals(List.of("当前积分", "4", "购物赠送积分"), shown.subList(0, 3));
        assertEquals("+4", shown.get(4)); // after the time
        // A pull reloads the list in place of the rows shown.
        JiFenBean first = points.beans;
        ((RefreshLayout) points.findViewById(R.id.txf_refreshLayout)).autoRefresh();
        // Advances the main looper's clock by two seconds so that work autoRefresh has posted for
        // later gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A new beans object marks the reload; the reference comparison is what tells the reload
        // apart from the first load.
        waitUntil(() -> points.beans != first);
        waitUntil(() -> true);
        // Equal texts show that the refresh replaced the rows instead of appending a second copy.
        assertEquals(shown, texts(list));
    }

    @Test
    public void teamAndInvitation() throws Exception {
        String member = member();
        received(member);
        String name = name(member);
        MainActivity main = main();
        tap(root(main), "我的团队");
        TeamActivity team = next(main, TeamActivity.class);
        waitUntil(() -> texts(root(team)).contains(name));
        String rebate = data("/v1/funds/cashView").get("money").getAsString();
        // The team page lists one direct member with his phone and the rebate he brought, which
        // equals the whole balance because it is the only income booked in this test.
        assertTrue(texts(root(team)).containsAll(List.of("直属成员（1）", "手机号：" + me(member).get("phone").getAsString(), rebate)));
        tap(root(team), name);
        TeamListActivity rebates = next(team, TeamListActivity.class);
        waitUntil(() -> texts(root(rebates)).contains("团队返利：" + name));
        // The rebate list repeats the member's card as its header, then shows 贡献收益 and one rebate
        // row naming him.
        assertEquals(List.of("直属成员", name, "手机号：" + me(member).get("phone").getAsString(), rebate, "贡献收益", "团队返利：" + name),
                texts(root(rebates)).subList(0, 6));

        // The team screen is still open behind the rebate list, so its 邀请 button can be tapped
        // directly.
        tap(root(team), "邀请");
        InvitationActivity invite = next(team, InvitationActivity.class);
        JsonObject mine = me();
        // The invitation card shows the name, the 女 of a new account and the uuid as the code, and
        // the QR image must load from the profile's qrCode.
        assertTrue(texts(root(invite)).containsAll(List.of(mine.get("name").getAsString(), "女", "验证码：" + mine.get("uuid").getAsString())));
        assertTrue(image(invite.imgView2).contains(mine.get("qrCode").getAsString()));
    }

    @Test
    public void settingsCacheAndFeedback() throws Exception {
        MainActivity main = main();
        // 2048 bytes go in the internal cache and 1024 in the external one. The screen sums both,
        // 3072 bytes, and shows them as 3.00KB.
        File cached = new File(main.getCacheDir(), "page.tmp");
        Files.write(cached.toPath(), new byte[2048]);
        Files.write(new File(main.getExternalCacheDir(), "photo.tmp").toPath(), new byte[1024]);
        tap(root(main), "设置");
        SettingActivity setting = next(main, SettingActivity.class);
        assertEquals("3.00KB", text(root(setting), R.id.tv1));
        tap(root(setting), "清除缓存");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once confirmed, the size reads 0B and the internal cache file is gone.
        waitUntil(() -> text(root(setting), R.id.tv1).equals("0B"));
        assertFalse(cached.exists());

        tap(root(setting), "意见反馈");
        FeedbackActivity feedback = next(setting, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.et1)).setText("希望增加夜间模式");
        // Each photo is added through the label that also counts them, so after one photo it reads
        // (1/3) and after two it reads (2/3).
        takePhoto(feedback, feedback.mBottomListWindow, "添加\n图片\n(0/3)");
        waitUntil(() -> texts(root(feedback)).contains("添加\n图片\n(1/3)"));
        takePhoto(feedback, feedback.mBottomListWindow, "添加\n图片\n(1/3)");
        waitUntil(() -> texts(root(feedback)).contains("添加\n图片\n(2/3)"));
        tap(root(feedback), "提交");
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The stored feedback is read straight from the backend's list, and the last entry is the
        // one just submitted.
        List<Object> notes = backendList("feedbacks");
        Object note = notes.get(notes.size() - 1);
        assertEquals("希望增加夜间模式", getField(note, "content"));
        // The images are stored as one comma-joined string, here two paths, and the backend must
        // serve each of them.
        String[] imgs = ((String) getField(note, "imgs")).split(",");
        assertEquals(2, imgs.length);
        for (String img : imgs) assertTrue(served(img));
    }

    @Test
    public void aboutAndLegalPages() throws Exception {
        MainActivity main = main();
        tap(root(main), "设置");
        SettingActivity setting = next(main, SettingActivity.class);
        tap(root(setting), "关于我们");
        AboutActivity about;
        synchronized (backend) { // no answer yet: the taps are ignored
            about = next(setting, AboutActivity.class);
            shadowOf(about).clearNextStartedActivities();
            tap(root(about), "企业资质");
            assertNull(shadowOf(about).getNextStartedActivity());
        }
        assertEquals("1.0", text(root(about), R.id.tv1));
        // jBaseBean being set marks the about data as loaded, and only after that may the three
        // links open pages.
        waitUntil(() -> about.jBaseBean != null);
        // Each title maps to the path under the backend's /pages/ that the web view must load, and
        // the page must also show that title.
        String[][] pages = {{"企业资质", "qiyezizhi"}, {"用户服务协议", "yonghuxieyi"}, {"隐私政策", "yinsizhengce"}};
        for (String[] p : pages) {
            tap(root(about), p[0]);
            WebViewActivity page = next(about, WebViewActivity.class);
            assertTrue(texts(root(page)).contains(p[0]));
            assertEquals(backend.url() + "/pages/" + p[1], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    // ---- the checks and the rules ----

    @Test
    public void profileAndFeedbackChecks() throws Exception {
        // With header_img set to 背景, the screen works on the background, as its 请上传背景 toast shows.
        SetPictureActivity background = open(SetPictureActivity.class, new Intent().putExtra("header_img", "背景"));
        refuses(background, R.id.rightTV, "请上传背景");
        tap(root(background), "从相册选择");
        Intent pick = shadowOf(background).getNextStartedActivityForResult().intent;
        // Cleared after the gallery pick, so only requests caused by the failed result are
        // checked.
        sent.clear();
        // A picture the media store has no file for.
        shadowOf(background).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The unreadable pick gives a toast, sends nothing and leaves no picture behind, so saving
        // is still refused.
        assertEquals("图片选取失败,请重新选择", ShadowToast.getTextOfLatestToast());
        assertNothingSent();
        refuses(background, R.id.rightTV, "请上传背景");

        String[] toasts = {"请输入昵称", "请输入学校", "请输入简介"};
        // Types 1, 2 and 3 select nickname, school and bio, each with its own empty-input toast;
        // input made only of spaces counts as empty.
        for (int type = 1; type <= 3; type++) {
            SetNicknameActivity edit = open(SetNicknameActivity.class, new Intent().putExtra("type", type));
            ((EditText) edit.findViewById(R.id.et1)).setText("  ");
            refuses(edit, R.id.rightTV, toasts[type - 1]);
        }
        refuses(open(FeedbackActivity.class, new Intent()), R.id.rightTV, "请输入意见");
        assertPhotoLostWhenMadeAgain(FeedbackActivity.class, new Intent());
        assertPhotoLostWhenMadeAgain(SetPictureActivity.class, new Intent().putExtra("header_img", "背景"));
    }

    @Test
    public void showSwitchesFollowTheServer() throws Exception {
        UserInfoActivity info = userInfo().get();
        SwitchView sex = info.findViewById(R.id.reception_SwitchView1);
        SwitchView school = info.findViewById(R.id.reception_SwitchView3);
        call("/v1/user/edit", token, "is_school_show", "0"); // from another phone
        // The screen that is already open has not seen that change yet.
        assertTrue(school.isOpened());
        sex.performClick();
        waitUntil(() -> !sex.isOpened());
        // The answer to 29 re-reads the whole profile (10).
        assertFalse(school.isOpened());
        assertTrue(((SwitchView) info.findViewById(R.id.reception_SwitchView2)).isOpened());
        // The school switch reopens and saves 1 while is_sex_show stays 0, so this save does not
        // reset the other flag.
        school.performClick();
        waitUntil(school::isOpened);
        assertEquals(1, me().get("is_school_show").getAsInt());
        assertEquals(0, me().get("is_sex_show").getAsInt());
    }

    @Test
    public void addressChecks() throws Exception {
        EditAddressActivity add = open(EditAddressActivity.class, new Intent());
        // Waits for pageBean so the clicks meet a loaded screen.
        waitUntil(() -> add.pageBean != null);
        // The checks run in a fixed order: phone, contact, region, then detail. Each field is
        // filled in turn so the next toast shows, and no refusal saves anything.
        refuses(add, R.id.rightTV, "请输入联系电话");
        ((EditText) add.findViewById(R.id.et2)).setText("13512345678");
        refuses(add, R.id.rightTV, "请输入联系人");
        ((EditText) add.findViewById(R.id.et1)).setText("王五");
        refuses(add, R.id.rightTV, "请选择城市");
        pickRegion(add);
        refuses(add, R.id.rightTV, "请输入详细地址");
        assertEquals(0, addresses().size());
    }

    @Test
    public void defaultAddressBox() throws Exception {
        for (String detail : new String[]{"文一路 1 号", "文二路 2 号"}) {
            call("/v1/user/addresses", token, "name", "李四", "phone", "13500000000", "p_code", "330000",
                    "c_code", "330100", "d_code", "330106", "detail", detail, "is_default", "0");
        }
        // The first address became the default. Saved unchanged, it stays so: its box starts ticked.
        AddressListActivity list = open(AddressListActivity.class, new Intent());
        waitUntil(() -> rows(list).getChildCount() == 2);
        // Only the first row shows the 默认 mark.
        assertEquals(List.of(true, false), marks(list));
        rows(list).getChildAt(0).findViewById(R.id.button1).performClick();
        EditAddressActivity first = next(list, EditAddressActivity.class);
        assertTrue(((CheckBox) first.findViewById(R.id.checkbox)).isChecked());
        tap(root(first), "保存");
        waitUntil(first::isFinishing);
        // Saving the first address unchanged keeps is_default at 1.
        assertEquals(1, addresses().get(0).getAsJsonObject().get("is_default").getAsInt());

        rows(list).getChildAt(1).findViewById(R.id.button1).performClick();
        EditAddressActivity second = next(list, EditAddressActivity.class);
        CheckBox box = second.findViewById(R.id.checkbox);
        assertFalse(box.isChecked());
        box.performClick();
        tap(root(second), "保存");
        waitUntil(second::isFinishing);
        AddressListActivity after = open(AddressListActivity.class, new Intent());
        waitUntil(() -> rows(after).getChildCount() == 2);
        // Ticking the second address and saving moves the mark to it alone, as read from a newly
        // opened list.
        assertEquals(List.of(false, true), marks(after));
    }

    @Test
    public void withdrawalChecksAndMaximum() throws Exception {
        received(member());
        String money = data("/v1/funds/cashView").get("money").getAsString();
        IncomeActivity income = open(IncomeActivity.class, new Intent());
        waitUntil(() -> texts(root(income)).contains("￥" + money));
        tap(root(income), "提现");
        WithdrawalActivity withdraw = next(income, WithdrawalActivity.class);
        refuses(withdraw, R.id.button1, "请输入提现金额");
        ((EditText) withdraw.findViewById(R.id.et1)).setText(String.format(Locale.ROOT, "%.2f", Double.parseDouble(money) + 0.01));
        // A value one cent over the balance, such as 3.01 for 3.00, formatted with Locale.ROOT so
        // the decimal point is a dot. Account and name are checked before the maximum, so the
        // maximum toast only shows once both are filled.
        refuses(withdraw, R.id.button1, "请输入提现账号");
        ((EditText) withdraw.findViewById(R.id.et3)).setText("zhang@example.com");
        refuses(withdraw, R.id.button1, "请输入真实姓名");
        ((EditText) withdraw.findViewById(R.id.et2)).setText("张三");
        refuses(withdraw, R.id.button1, "可提现金额超过最大值");
        // The whole balance may go.
        ((EditText) withdraw.findViewById(R.id.et1)).setText(money);
        withdraw.findViewById(R.id.button1).performClick();
        waitUntil(withdraw::isFinishing);
        // Withdrawing exactly the balance is allowed and leaves it at 0.
        assertEquals(0, data("/v1/funds/cashView").get("money").getAsDouble(), 0.001);
    }

    @Test
    public void longListsPageOnUnderOneHeader() throws Exception {
        // 21 members, the first with 21 received orders: 21 income rows and 21 rebates from him.
        String first = member();
        // Twenty-one received orders give twenty-one rebates from the first member.
        for (int i = 0; i < 21; i++) received(first);
        // With the first one, this makes 21 members.
        for (int i = 0; i < 20; i++) member();
        IncomeActivity income = open(IncomeActivity.class, new Intent());
        pagesOn(income);
        TeamActivity team = open(TeamActivity.class, new Intent());
        pagesOn(team);
        // Opens the rebate list of the first member, the one with 21 rebates.
        tap(root(team), name(first));
        pagesOn(next(team, TeamListActivity.class));
    }

    // ---- helpers ----

    /** The app opened on the My tab, once it shows the account. */
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        myTab(main);
        return main;
    }

    /** Opens the My tab and returns its view once it shows the account. */
    static View myTab(MainActivity main) {
        main.findViewById(R.id.tab3Button).performClick();
        // The tab counts as ready only once it shows this account's phone, not merely once the
        // fragment exists.
        waitUntil(() -> fragment(main) != null && texts(fragment(main)).contains("手机号：" + phone));
        return fragment(main);
    }

    static View fragment(MainActivity main) {
        // The fragment is looked up by its tag and is null until the tab has been added, so
        // callers wait on a null check.
        androidx.fragment.app.Fragment my = main.getSupportFragmentManager().findFragmentByTag("MyFragment");
        return my == null ? null : my.getView();
    }

    /** The profile screen, reached from the My tab and filled. */
    static ActivityController<UserInfoActivity> userInfo() {
        MainActivity main = main();
        // next_iv opens the profile screen, just as setButton1 does.
        main.findViewById(R.id.next_iv).performClick();
        ActivityController<UserInfoActivity> info = nextController(main, UserInfoActivity.class);
        waitUntil(() -> texts(root(info.get())).contains("头像"));
        return info;
    }

    /** The list shows its header and a page of 20; pulled up, it adds the last one (21 in all) under the same header. */
    static void pagesOn(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.txf_recyclerView);
        // 21 items means the header plus one page of 20 rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        ((RefreshLayout) screen.findViewById(R.id.txf_refreshLayout)).autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Waits for at least 22 items and then asserts exactly 22, so a page added twice fails
        // instead of timing out.
        waitUntil(() -> list.getAdapter().getItemCount() >= 22);
        assertEquals(22, list.getAdapter().getItemCount());
        // View type 1 is the header and sits only at index 0, and every row is type 2, so the
        // second page adds no second header.
        for (int i = 0; i < 22; i++) assertEquals(i == 0 ? 1 : 2, list.getAdapter().getItemViewType(i));
    }

    /** Clicks the button: the screen toasts and stays, and no request goes out. */
    static void refuses(Activity screen, int button, String toast) throws Exception {
        // Emptied first, so assertNothingSent sees only what this one click sent.
        sent.clear();
        screen.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNothingSent();
        assertFalse(screen.isFinishing());
    }

    static RecyclerView rows(AddressListActivity list) {
        return list.findViewById(R.id.txf_recyclerView);
    }

    /** Whether each address row shows the 默认 mark. */
    static List<Boolean> marks(AddressListActivity list) {
        List<Boolean> out = new ArrayList<>();
        // A row counts as marked when its iconView is shown.
        for (int i = 0; i < rows(list).getChildCount(); i++) out.add(rows(list).getChildAt(i).findViewById(R.id.iconView).isShown());
        return out;
    }

    /** Picks 浙江省 / 杭州市 / 西湖区 in the region popup. */
    static void pickRegion(EditAddressActivity edit) {
        waitUntil(() -> edit.pageBean != null);
        tap(root(edit), "请选择城市");
        View popup = edit.cityPopWindows.getContentView();
        for (String region : new String[]{"浙江省", "杭州市", "西湖区"}) {
            // Each level's name is awaited before it is tapped, since it only appears after the
            // previous pick; the popup must be closed after the district is picked.
            waitUntil(() -> find(popup, region) != null);
            tap(popup, region);
        }
        assertFalse(edit.cityPopWindows.isShowing());
    }

    static JsonArray addresses() throws Exception {
        return get("/v1/user/addresses", token).getAsJsonArray();
    }

    static JsonObject data(String path) throws Exception {
        return get(path, token).getAsJsonObject();
    }

    static JsonObject me() throws Exception {
        return me(token);
    }

    static JsonObject me(String token) throws Exception {
        return call("/v1/user/getInfo", token);
    }

    static String name(String token) throws Exception {
        return me(token).get("name").getAsString();
    }

    /** A new account invited by the logged-in one; returns its token. */
    static String member() throws Exception {
        // 1521234 plus a four-digit counter gives an 11-digit number, unique within the run.
        String phone = "1521234" + String.format("%04d", MEMBERS.incrementAndGet());
        call("/v1/base/sms", null, "phone", phone);
        // The SMS code is read back from the backend, and superior_id set to this account's uuid
        // makes the new account its member.
        return call("/v1/auth/register", null, "phone", phone, "password", "123456", "level", "1",
                "code", backend.lastSmsCode(phone), "superior_id", me().get("uuid").getAsString()).get("token").getAsString();
    }

    /** An order of goods 1 that the account has received: its points and its inviter's rebate booked. */
    static void received(String account) throws Exception {
        // The order id returned by goodsOrder is confirmed by the same account that placed it.
        call("/v1/orders/confirm", account, "id", "" + goodsOrder(account, 2));
    }

    /** Taps 拍照 and answers as the camera app: a photo written to the given output. */
    static void camera(Activity activity) throws Exception {
        tap(root(activity), "拍照");
        // The test answers the camera intent that 拍照 started.
        answerCamera(activity, shadowOf(activity).getNextStartedActivityForResult().intent, jpeg());
    }
}
