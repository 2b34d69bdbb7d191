/*
 * Robolectric tests that drive the nursery-service screens against the test backend, checking both
 * what the screens show and what the server stores or was sent. Each test sets up accounts and
 * data through server calls, starts a screen, taps shown text and waits for the result. master()
 * and order() build an approved provider and an order moved along its statuses; setStatus() writes
 * straight into the backend's stored lists where the test needs a state with no server call for
 * it. Request checks read the shared sent list: refuses() clears it, and described() and queries()
 * turn its requests into sorted parameter strings that can be compared as plain text.
 */
package com.jalreria.shudong.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalreria.shudong.AppTest;
import com.jalreria.shudong.R;
import com.jalreria.shudong.ui.activity.ImgActivity;
import com.jalreria.shudong.ui.activity.MainActivity;
import com.jalreria.shudong.ui.activity.my.EditActivity;
import com.jalreria.shudong.ui.activity.my.IsYuYinShiActivity;
import com.jalreria.shudong.ui.activity.my.MyYuYinShiActivity;
import com.jalreria.shudong.ui.activity.my.PayActivity;
import com.jalreria.shudong.ui.activity.my.ShanChangActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Request;
import okio.Buffer;

/**
 * Jobs 57-68, nursery services. The customer: categories, search, a category's providers by tab,
 * a provider's profile, booking (payment answers unpaid), the service orders, their detail, and
 * confirming completion with a rating. The provider: applying, services and prices, incoming
 * orders, the own profile. Then each screen's checks and the rules the jobs rest on.
 * Providers made here offer 催乳师 (major 3), so the seeded lists of 月嫂 and 育婴师 stay as seeded.
 */
public class NurseryJobsTest extends AppTest {
    /**
     * Phone of the account the jobs on seeded data log in with; the other tests make fresh
     * accounts with newAccount so their orders and follows do not touch this account's data.
     */
    private static final String SEED = "13800000000";

    /** Notes the app's requests from the test's start (sent). */
    @Before
    public void watchAppRequests() {
        // Running before every test means the request checks (sent, queries, refuses) see every
        // request from the start of the test body.
        watchRequests();
    }

    // ---- the jobs ----

    /** 57: the categories with their provider counts and the banner; a row opens its providers. */
    @Test
    public void serviceCategories() throws Exception {
        logIn(SEED);
        NurseryMasterActivity home = start(NurseryMasterActivity.class, new Intent());
        // The category list; its texts come in pairs, a name and then its expert count.
        View rows = home.findViewById(R.id.recyclerView1);
        waitUntil(() -> texts(rows).contains("催乳师"));
        List<String> expected = new ArrayList<>();
        // The expected rows are built from the server's own index, in its order, so the test holds
        // whatever counts the seed gives: a major named 催乳师 with num 1 adds "催乳师" and then
        // "专家数量:1".
        for (JsonElement major : get("/v1/nursery/index", null).getAsJsonArray()) {
            expected.add(major.getAsJsonObject().get("name").getAsString());
            expected.add("专家数量:" + major.getAsJsonObject().get("num").getAsString());
        }
        assertEquals(expected, texts(rows));
        assertEquals(2, ((Banner) home.findViewById(R.id.banner)).getRealCount());
        tapAndIdle(rows, "育婴师");
        // The intent the row tap started is replayed by hand so the providers screen can be
        // inspected; its first text is the category title passed along.
        FuYouActivity providers = start(FuYouActivity.class, next(FuYouActivity.class));
        assertEquals("育婴师", texts(root(providers)).get(0));
        waitUntil(() -> texts(page(providers, 0)).contains("李芳"));
        // The order button is tapped only once the user has loaded, because the offline part below
        // shows the same tap opens nothing while the user is missing.
        waitUntil(() -> home.bean != null);
        tapAndIdle(root(home), "我的订单");
        next(MyYuYinOrderActivity.class);
        // Before the user has loaded (here it fails), the order button opens nothing.
        offline("/v1/user/getInfo", () -> {
            NurseryMasterActivity down = start(NurseryMasterActivity.class, new Intent());
            waitUntil(() -> true);
            down.findViewById(R.id.rightTV).performClick();
            assertNull(shadowOf(down).getNextStartedActivity());
        });
    }

    /** 58: the search field opens the search, which lists all; Enter lists the matches; a row opens its category. */
    @Test
    public void searchProviders() throws Exception {
        logIn(SEED);
        NurseryMasterActivity home = start(NurseryMasterActivity.class, new Intent());
        home.findViewById(R.id.et1).performClick();
        // The search screen is started from the intent that tapping the search field produced.
        NewNurseryMasterActivity search = start(NewNurseryMasterActivity.class, next(NewNurseryMasterActivity.class));
        View rows = search.findViewById(R.id.recyclerView1);
        waitUntil(() -> texts(rows).contains("王丽") && texts(rows).contains("李芳"));
        // enter() submits the keyword, and the list narrows; waiting for the other name to go away
        // marks the filtered answer as shown.
        enter(search.findViewById(R.id.et1), "李芳");
        waitUntil(() -> !texts(rows).contains("王丽"));
        assertEquals(List.of("李芳", "专家数量:1", "李芳", "专家数量:1"), texts(rows));
        tapAndIdle(rows, "李芳");
        // Her first service is 育婴师 (major 2).
        assertEquals(2, next(FuYouActivity.class).getIntExtra("id", 0));
    }

    /** 59: a category's providers, nearest first (with booking), by stars, and the ones I follow. */
    @Test
    public void providersOfACategory() throws Exception {
        // A fresh account, so the distance and the follow below belong to this customer alone.
        String token = logIn(newAccount(1)).getToken();
        // Setting the account's location is what makes the nearby tab show distances.
        call("/v1/user/edit", token, "lng", "120.15", "lat", "30.28");
        // Follows provider 4, so that exactly one provider shows on the 我的关注 tab.
        call("/v1/posts/follow", token, "id", "4");
        FuYouActivity list = providers(2);
        waitUntil(() -> texts(page(list, 0)).contains("李芳"));
        // The first ten texts are two rows of five: name, job age, distance, price and the 预约
        // button, with the nearest provider first.
        assertEquals(List.of("王丽", "职业年龄：8", "距我2.2km", "￥6800.00", "预约", "李芳", "职业年龄：5", "距我21.2km",
                "￥5800.00", "预约"), texts(page(list, 0)).subList(0, 10));
        tapAndIdle(root(list), "星级最高");
        waitUntil(() -> texts(page(list, 1)).contains("李芳"));
        // names() and ratings() read only the name and RatingBar views, so this tab is checked
        // without depending on its other texts.
        assertEquals(List.of("王丽", "李芳"), names(page(list, 1)));
        assertEquals(List.of(5f, 4f), ratings(page(list, 1)));
        assertFalse(texts(page(list, 1)).contains("预约"));
        tapAndIdle(root(list), "我的关注");
        waitUntil(() -> texts(page(list, 2)).contains("李芳"));
        assertEquals(List.of("李芳"), names(page(list, 2)));
        // One GET per tab, in the order the tabs were opened. Parameters are sorted by
        // described(), so get_follow comes before major_id.
        assertEquals(List.of("major_id=2 page=1 sort=nearby", "major_id=2 page=1 sort=star", "get_follow=1 major_id=2 page=1"),
                queries("/v1/nursery/nurseries"));
    }

    /** 60: a provider's profile: header, data and photos, the HTML tabs, the reviews; follow flips. */
    @Test
    public void providerProfile() throws Exception {
        // Sex 1 is the value that shows 男 in the profile data below.
        String master = master("赵强", 1);
        String token = logIn(newAccount(1)).getToken();
        // A rated order (status 4) gives the profile its 已售1, its five stars and the 很专业 review.
        order(token, master, 4);
        FuYouActivity list = providers(3);
        // The new provider comes after the seeded ones, so the list is scrolled to its end before
        // the name can be found.
        waitUntil(() -> shownAtEnd(page(list, 0), "赵强"));
        tapAndIdle(page(list, 0), "赵强");
        FuYuDetailActivity profile = start(FuYuDetailActivity.class, next(FuYuDetailActivity.class));
        waitUntil(() -> texts(root(profile)).contains("已售1"));
        assertEquals(List.of("赵强", "关注", "赵强", "已售1"), texts(root(profile)).subList(0, 4));
        assertEquals(5f, ((RatingBar) profile.findViewById(R.id.server_h_rb)).getRating(), 0);
        assertEquals(List.of("性别", "男", "年龄", "30", "从业年限", "6", "服务人数", "1人", "服务区域", "杭州市拱墅区", "擅长类目", "催乳师",
                "个人简介", "十年经验"), texts(page(profile, 0)).subList(0, 14));
        RecyclerView photos = page(profile, 0).findViewById(R.id.imag_rv);
        photos.getChildAt(0).performClick();
        // The photo URL is the one master() stored, opened in full in ImgActivity.
        assertEquals(backend.url() + "/static/q.png", next(ImgActivity.class).getStringExtra("data1"));
        tapAndIdle(root(profile), "服务详情");
        // The two HTML tabs are checked by the data last loaded into each page's WebView.
        assertTrue(html(page(profile, 1)).contains("<p>十年经验</p>"));
        tapAndIdle(root(profile), "购买须知");
        assertTrue(html(page(profile, 2)).contains("<h3>购买须知</h3>"));
        tapAndIdle(root(profile), "宝妈点评");
        waitUntil(() -> texts(page(profile, 3)).contains("很专业"));
        tapAndIdle(root(profile), "关注");
        waitUntil(() -> texts(root(profile)).contains("取消关注"));
        // The server is asked again with this customer's token, so the flipped button is matched
        // by a stored follow.
        assertEquals(1, get("/v1/nursery/detail", token, "id", "" + accountId(master), "major_id", "3").getAsJsonObject().get("is_follow").getAsInt());
        // Before the profile has loaded (here it fails), follow sends nothing.
        offline("/v1/nursery/detail", () -> {
            FuYuDetailActivity down = start(FuYuDetailActivity.class, profile.getIntent());
            waitUntil(() -> true);
            // Cleared after the screen starts, so only what the follow tap sends is counted.
            sent.clear();
            down.findViewById(R.id.rightTV).performClick();
            waitUntil(() -> true);
            assertEquals(List.of(), sent);
        });
    }

    /** 61: booking from the list's 预约 goes on to the payment, which answers unpaid. */
    @Test
    public void bookAServiceThenPay() throws Exception {
        String token = logIn(newAccount(1)).getToken();
        FuYouActivity list = providers(1);
        waitUntil(() -> texts(page(list, 0)).contains("王丽"));
        tapAndIdle(page(list, 0), "预约");
        // The booking screen opens from the 预约 of the first, nearest row.
        UpFuYouOrderActivity book = start(UpFuYouOrderActivity.class, next(UpFuYouOrderActivity.class));
        // The price here is the booking's own figure and is not the one shown in the list row.
        assertEquals(List.of("预约服务", "王丽", "职业年龄：8", "￥8800.00", "服务时间"), texts(root(book)).subList(0, 5));
        tapAndIdle(root(book), "服务时间");
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The picker dialog's custom view holds one group with the DatePicker first and the
        // TimePicker second.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((DatePicker) pickers.getChildAt(0)).updateDate(2030, 4, 20);
        ((TimePicker) pickers.getChildAt(1)).setHour(9);
        ((TimePicker) pickers.getChildAt(1)).setMinute(30);
        // DatePicker months start at 0, so updateDate(2030, 4, 20) with 9:30 gives the stored
        // service_at "2030-05-20 09:30".
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(book, R.id.address_et, "文三路 1 号");
        type(book, R.id.name_et, "张三");
        type(book, R.id.phone_et, "13512345678");
        tapAndIdle(root(book), "提交订单");
        // Submitting closes the booking screen and opens the payment with the new order's id.
        waitUntil(book::isFinishing);
        Intent payment = next(PayActivity.class);
        String id = payment.getStringExtra("order_id");
        // The payment is opened with is_pay -10.
        assertEquals(-10, payment.getIntExtra("is_pay", 0));
        JsonObject order = get("/v1/nursery/orderDetail", token, "id", id).getAsJsonObject();
        // Service time, address and phone are joined into one string so a single assert covers all
        // three stored fields.
        assertEquals("2030-05-20 09:30 文三路 1 号 13512345678", String.join(" ", order.get("service_at").getAsString(),
                order.get("address").getAsString(), order.get("user_phone").getAsString()));
        PayActivity pay = start(PayActivity.class, payment);
        assertTrue(texts(root(pay)).containsAll(List.of("收银台", "8800.00")));
        // WeChat, the default: the pay request reaches the WeChat SDK, which has no app to go to.
        pay.findViewById(R.id.button3).performClick();
        waitUntil(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
        // The latest request is the pay sign call; its parameters are sorted by described(),
        // giving id, payType and type in that order.
        assertEquals("POST /v1/pay/getSign id=" + id + " payType=wechat type=nursery", described(sent.get(sent.size() - 1)));
        assertFalse(pay.isFinishing());
        // The order stays at status 0, unpaid, because the WeChat step never reports back.
        assertEquals(0, get("/v1/nursery/orderDetail", token, "id", id).getAsJsonObject().get("status").getAsInt());
    }

    /** 62: my service orders by tab: pay, cancel, call the provider, the QR, confirm completion. */
    @Test
    public void myServiceOrders() throws Exception {
        // Sex 2 for this provider. Like every provider made by master(), she offers 催乳师 at 500,
        // which fixes the ￥500.00 below.
        String master = master("冯莉", 2), token = logIn(newAccount(1)).getToken();
        // Three orders, one for each tab checked: unpaid (0) on 待付款, paid (1) on 待接单 and served
        // (3) on 已完成.
        int unpaid = order(token, master, 0), paid = order(token, master, 1), served = order(token, master, 3);
        MyYuYinOrderActivity orders = start(MyYuYinOrderActivity.class, new Intent());
        waitUntil(() -> texts(page(orders, 0)).contains("去付款"));
        assertEquals(List.of("服务项目：催乳师", "客户姓名：张三", "￥500.00", "待付款", "取消订单", "去付款"), texts(page(orders, 0)).subList(0, 6));
        tapAndIdle(page(orders, 0), "去付款");
        Intent payment = next(PayActivity.class);
        // The pay button passes the order id as a string along with the total price.
        assertEquals("" + unpaid, payment.getStringExtra("order_id"));
        assertEquals("500.00", payment.getStringExtra("Total_price"));
        tapAndIdle(page(orders, 0), "取消订单");
        waitUntil(() -> !texts(page(orders, 0)).contains("去付款"));
        // Cancelling sets the order's status to -1, and the row leaves the 待付款 tab.
        assertEquals(-1, get("/v1/nursery/orderDetail", token, "id", "" + unpaid).getAsJsonObject().get("status").getAsInt());

        tapAndIdle(root(orders), "待接单");
        waitUntil(() -> texts(page(orders, 1)).contains("联系育婴师"));
        page(orders, 1).findViewById(R.id.scr_iv).performClick();
        // The QR image URL carries the paid order's id.
        assertEquals(backend.url() + "/static/qr-nursery" + paid + ".png", next(ImgActivity.class).getStringExtra("data1"));
        tapAndIdle(page(orders, 1), "联系育婴师");
        // The call goes through a dialog asking about the provider's phone; only after it is
        // confirmed does a tel: intent start.
        confirm("确定拨打电话：" + master + "吗？");
        assertEquals("tel:" + master, next().getDataString());

        tapAndIdle(root(orders), "已完成");
        waitUntil(() -> texts(page(orders, 3)).contains("确认完工"));
        tapAndIdle(page(orders, 3), "确认完工");
        // 确认完工 passes the served order's id as an int.
        assertEquals(served, next(FinishOrderActivity.class).getIntExtra("order_id", 0));
    }

    /** 63: a row opens the order's detail; the number copies; a finished order is deleted. */
    @Test
    public void serviceOrderDetail() throws Exception {
        String master = master("陈静", 2), token = logIn(newAccount(1)).getToken();
        // A rated order, so the detail shows the review, five stars and the delete button.
        int id = order(token, master, 4);
        MyYuYinOrderActivity orders = start(MyYuYinOrderActivity.class, new Intent());
        tapAndIdle(root(orders), "已完成");
        waitUntil(() -> texts(page(orders, 3)).contains("服务项目：催乳师"));
        tapAndIdle(page(orders, 3), "服务项目：催乳师");
        YuOrderDetailActivity detail = start(YuOrderDetailActivity.class, next(YuOrderDetailActivity.class));
        waitUntil(() -> texts(root(detail)).contains("删除订单"));
        // The order number is read from the server, so the shown text and the copied text are
        // compared against the stored value.
        String nu = get("/v1/nursery/orderDetail", token, "id", "" + id).getAsJsonObject().get("nu").getAsString();
        assertTrue(texts(root(detail)).containsAll(List.of("订单状态：已完成", "客户姓名：张三", "客户联系电话：13512345678",
                "服务地址：文三路 1 号", "服务时间：2030-05-20 00:00", "我的体验：很专业", "订单编号：" + nu, "商家姓名：陈静", "下单专业：催乳师")));
        assertEquals(5f, ((RatingBar) detail.findViewById(R.id.server_h_rb)).getRating(), 0);
        tapAndIdle(root(detail), "复制");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // 复制 puts the order number as the first item of the clipboard's primary clip.
        assertEquals(nu, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tapAndIdle(root(detail), "删除订单");
        waitUntil(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After deletion the customer's type 1 list with status 3 is empty, since it held only
        // this order.
        assertEquals(0, get("/v1/nursery/orders", token, "type", "1", "status", "3").getAsJsonObject().getAsJsonArray("items").size());
    }

    /** 64: 确认完工 opens the rating; the tags, the chosen stars and the text reach the server. */
    @Test
    public void confirmCompletionAndRate() throws Exception {
        String master = master("褚英", 2), token = logIn(newAccount(1)).getToken();
        // A served order (status 3), the state in which 确认完工 shows and a review is taken.
        int id = order(token, master, 3);
        MyYuYinOrderActivity orders = start(MyYuYinOrderActivity.class, new Intent());
        tapAndIdle(root(orders), "已完成");
        waitUntil(() -> texts(page(orders, 3)).contains("确认完工"));
        tapAndIdle(page(orders, 3), "确认完工");
        FinishOrderActivity rate = start(FinishOrderActivity.class, next(FinishOrderActivity.class));
        waitUntil(() -> texts(root(rate)).contains("愿意再次预约"));
        assertTrue(texts(root(rate)).containsAll(List.of("褚英", "职业年龄：6", "联系电话：" + master, "本次服务类目：催乳师")));
        // The two clicks flip two tag boxes away from their defaults; the tag JSON below shows
        // which answers change.
        rate.findViewById(R.id.room_box).performClick();
        rate.findViewById(R.id.k_box).performClick();
        ((RatingBar) rate.findViewById(R.id.server_h_rb)).setRating(2);
        type(rate, R.id.et7, "准时，耐心");
        tapAndIdle(root(rate), "提交评价");
        waitUntil(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = get("/v1/nursery/orderDetail", token, "id", "" + id).getAsJsonObject();
        assertEquals("2", order.get("star").getAsString());
        assertEquals("准时，耐心", order.get("evaluate").getAsString());
        // The tags are compared as parsed JSON, so key order inside each object and whitespace do
        // not matter, but the order of the array does.
        assertEquals(JsonParser.parseString("[{\"准时到达\":\"是\"},{\"服务态度\":\"不满意\"},{\"专业程度\":\"专业\"},{\"愿意再次预约\":\"不愿意\"}]"),
                order.get("order_evaluate_tags"));
    }

    /** 65: 我是育婴师 (not yet one) opens the application: agreement, sex, majors with prices, a photo. */
    @Test
    public void applyToBeAProvider() throws Exception {
        String phone = newAccount(1);
        logIn(phone);
        // A fresh account is not yet a provider, so 我是育婴师 must open the application screen.
        MyYuYinShiActivity apply = start(MyYuYinShiActivity.class, myButton7(MyYuYinShiActivity.class));
        // The screen's config has loaded once jBaseBean is set; the agreement link below needs it,
        // as the offline part of applyChecks shows.
        waitUntil(() -> getField(apply, "jBaseBean") != null);
        tapAndIdle(root(apply), "《育婴师协议》");
        Intent agreement = next(WebViewActivity.class);
        assertEquals(backend.url() + "/pages/yonghuxieyi", agreement.getStringExtra("sbyys_url"));
        apply.findViewById(R.id.check_box).performClick();
        type(apply, R.id.et1, "钱芳");
        apply.findViewById(R.id.sex_layout).performClick();
        PopupWindow sex = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // This choice is stored as sex "2" on the server, as the check below shows.
        sex.getContentView().findViewById(R.id.nv_tv).performClick();
        type(apply, R.id.et3, "33");
        type(apply, R.id.et4, "7");
        type(apply, R.id.et5, "330106199001010000");
        type(apply, R.id.et6, "杭州市上城区");
        type(apply, R.id.et7, "擅长催乳");
        chooseMajor(apply, "催乳师", "350");
        // The chosen majors are shown as names each followed by a comma, so one major shows as
        // "催乳师,".
        assertEquals("催乳师,", ((TextView) apply.findViewById(R.id.etx)).getText().toString());
        // The bytes are made unique per run so that assertFileHolds can tell this upload apart
        // from any earlier one.
        byte[] photo = ("a photo " + System.nanoTime()).getBytes();
        addPhotoByCamera(apply, photo);
        // The photo's upload is done once url is set; submitting before that would fail the
        // 请上传资质图片 check.
        waitUntil(() -> getField(apply, "url") != null);
        tapAndIdle(root(apply), "提交");
        waitUntil(apply::isFinishing);
        assertEquals("提交成功，审核已通过", ShadowToast.getTextOfLatestToast());
        // The new provider's detail is read without a token, under major 3 as chosen above.
        JsonObject mine = get("/v1/nursery/detail", null, "id", "" + accountId(phone), "major_id", "3").getAsJsonObject();
        assertEquals(List.of("钱芳", "2", "33", "350.00", "杭州市上城区"), List.of(mine.get("real_name").getAsString(), mine.get("sex").getAsString(),
                mine.get("age").getAsString(), mine.get("price").getAsString(), mine.get("service_area").getAsString()));
        assertFileHolds(photo, mine.getAsJsonArray("imgs").get(0).getAsString());
        // Status 1 on the view call marks the application as approved.
        assertEquals(1, get("/v1/nursery/view", token(phone)).getAsJsonObject().get("status").getAsInt());
    }

    /** 66: 我是育婴师 (one already) shows each of my services; a new price for the second is saved. */
    @Test
    public void providerServicesAndPrices() throws Exception {
        // master() has already applied for 催乳师; the second apply adds major 1 at 600, so two
        // services show.
        String phone = master("孙丽", 2);
        call("/v1/nursery/apply", token(phone), "real_name", "孙丽", "card", "330105199401010000", "service_area", "杭州市拱墅区",
                "majors", "1", "prices", "600");
        logIn(phone);
        IsYuYinShiActivity mine = start(IsYuYinShiActivity.class, myButton7(IsYuYinShiActivity.class));
        View services = mine.findViewById(R.id.FrameLayout);
        waitUntil(() -> texts(services).contains("服务项目：催乳师"));
        // Each service shows as three texts, project, sold count and price, in the server's order.
        assertEquals(List.of("服务项目：催乳师", "已售：0", "500.00", "服务项目：月嫂", "已售：0", "600.00"), texts(services).subList(0, 6));
        tapAndIdle(services, "服务项目：月嫂");
        EditActivity edit = start(EditActivity.class, next(EditActivity.class));
        type(edit, R.id.et1, "450");
        tapAndIdle(root(edit), "确定");
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The service list keeps its order, so index 1 is the service whose price was edited, and
        // the first keeps its 500.00.
        JsonArray saved = get("/v1/nursery/service", token(phone)).getAsJsonArray();
        assertEquals("500.00", saved.get(0).getAsJsonObject().get("price").getAsString());
        assertEquals("450.00", saved.get(1).getAsJsonObject().get("price").getAsString());
    }

    /** 67: the provider's incoming orders by tab; 确认订单 moves a paid order on to 待服务. */
    @Test
    public void providerIncomingOrders() throws Exception {
        String phone = master("周敏", 2);
        // A paid order (status 1) from a new customer, which shows on the provider's 待确认 tab.
        int id = order(token(newAccount(1)), phone, 1);
        logIn(phone);
        IsYuYinShiActivity mine = provider();
        // The provider screen's 订单 section holds its own pager; tabs 待确认 and 待服务 are its pages 1
        // and 2.
        tapAndIdle(root(mine), "订单");
        tapAndIdle(root(mine), "待确认");
        waitUntil(() -> texts(page(mine, 1)).contains("确认订单"));
        assertEquals(List.of("服务项目：催乳师", "客户姓名：张三", "500.00", "待确认", "确认订单"), texts(page(mine, 1)).subList(0, 5));
        tapAndIdle(page(mine, 1), "确认订单");
        // Confirming removes the order from 待确认, and it moves on to 待服务.
        waitUntil(() -> !texts(page(mine, 1)).contains("确认订单"));
        tapAndIdle(root(mine), "待服务");
        waitUntil(() -> texts(page(mine, 2)).contains("待服务"));
        tapAndIdle(page(mine, 2), "服务项目：催乳师");
        // A provider's row opens the same detail screen with the order id as an int.
        assertEquals(id, next(YuOrderDetailActivity.class).getIntExtra("order_id", 0));
    }

    /** 68: the provider's own profile, photos included. */
    @Test
    public void providerOwnProfile() throws Exception {
        String phone = master("吴刚", 1);
        logIn(phone);
        IsYuYinShiActivity mine = provider();
        tapAndIdle(root(mine), "资料");
        View profile = mine.findViewById(R.id.FrameLayout);
        waitUntil(() -> texts(profile).contains("吴刚"));
        // A provider with no orders: 0 served and a 0.0 rating; the exact list also pins the order
        // of the labels.
        assertEquals(List.of("吴刚", "性别", "男", "年龄", "30", "从业年限", "6", "服务人数", "0人", "评分", "0.0星", "服务区域", "杭州市拱墅区",
                "擅长专业", "催乳师", "个人简介", "十年经验", "资质图片"), texts(profile));
        // The single photo given by master().
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.UpLoadImgView)).getChildCount());
    }

    // ---- each screen's checks, and the rules the jobs rest on ----

    /** A blank keyword, each empty booking field: a toast and no request; the server's refusal is shown. */
    @Test
    public void searchAndBookingChecks() throws Exception {
        NewNurseryMasterActivity search = start(NewNurseryMasterActivity.class, new Intent());
        // The search is refused before any login, so no request of any kind may follow a blank
        // keyword.
        refuses(() -> enter(search.findViewById(R.id.et1), "  "), "请输入关键字");
        // Logged in as the provider, so booking this provider's own service gets the server's
        // refusal at the end.
        logIn(master("郑洁", 2));
        FuYouActivity list = providers(3);
        waitUntil(() -> shownAtEnd(page(list, 0), "郑洁"));
        // The name's grandparent is the row, so 预约 is tapped in this provider's row and not in a
        // seeded one.
        tapAndIdle((View) find(page(list, 0), "郑洁").getParent().getParent(), "预约");
        UpFuYouOrderActivity book = start(UpFuYouOrderActivity.class, next(UpFuYouOrderActivity.class));
        refuses(() -> tapAndIdle(root(book), "提交订单"), "请选择服务时间");
        ((TextView) book.findViewById(R.id.time_tv)).setText("2030-05-20 00:00");
        int[] fields = {R.id.address_et, R.id.name_et, R.id.phone_et};
        String[] toasts = {"请输入服务地址", "请输入联系人姓名", "请输入联系电话"};
        // Each pass expects the toast of the first still-empty field and then fills it, so the
        // three toasts must come in the order address, name, phone.
        for (int i = 0; i < fields.length; i++) {
            refuses(() -> tapAndIdle(root(book), "提交订单"), toasts[i]);
            type(book, fields[i], "x");
        }
        // Booking one's own service.
        tapAndIdle(root(book), "提交订单");
        waitUntil(() -> "不能预约自己的服务".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(book.isFinishing());
    }

    /** An empty review or price: a toast and no request; a review the server refuses shows its message. */
    @Test
    public void rateAndPriceChecks() throws Exception {
        String master = master("杨柳", 2), token = logIn(newAccount(1)).getToken();
        // Not served yet: the server refuses the review.
        FinishOrderActivity rate = start(FinishOrderActivity.class, new Intent().putExtra("order_id", order(token, master, 2)));
        waitUntil(() -> texts(root(rate)).contains("愿意再次预约"));
        // An empty review text is refused in the screen, before anything is sent.
        refuses(() -> tapAndIdle(root(rate), "提交评价"), "请填写评价内容");
        type(rate, R.id.et7, "很好");
        tapAndIdle(root(rate), "提交评价");
        waitUntil(() -> "当前订单不能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rate.isFinishing());
        // The price screen is started directly with an id and an empty price field.
        EditActivity edit = start(EditActivity.class, new Intent().putExtra("id", 1));
        refuses(() -> tapAndIdle(root(edit), "确定"), "请输入修改价格");
    }

    /** The application's checks in their order, then the major picker's: each a toast and no request. */
    @Test
    public void applyChecks() throws Exception {
        logIn(newAccount(1));
        MyYuYinShiActivity apply = start(MyYuYinShiActivity.class, new Intent());
        waitUntil(() -> getField(apply, "jBaseBean") != null);
        // The agreement is checked first of all, before any field.
        refuses(() -> tapAndIdle(root(apply), "提交"), "请同意育婴师协议");
        apply.findViewById(R.id.check_box).performClick();
        // Each step pairs the view to fill with the toast expected while that view is still empty,
        // in the order the screen checks them.
        Object[][] steps = {{R.id.et1, "请输入真实姓名"}, {R.id.sex_layout, "请填写性别"}, {R.id.et3, "请填写年龄"}, {R.id.et4, "请填写职业年龄"},
                {R.id.et5, "请填写身份证号"}, {R.id.et6, "请填写服务区域"}, {R.id.et7, "请填写个人简介"}, {R.id.sc_layout, "请选择擅长的专业"}};
        for (Object[] step : steps) {
            // Each pass expects the current step's toast and then fills that step, so the next
            // submit goes on to the following check.
            refuses(() -> tapAndIdle(root(apply), "提交"), (String) step[1]);
            // Two steps are not text fields: sex is chosen from a popup and the major from the
            // chooser screen.
            if (step[0].equals(R.id.sex_layout)) {
                apply.findViewById(R.id.sex_layout).performClick();
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.nan_tv).performClick();
            } else if (step[0].equals(R.id.sc_layout)) {
                chooseMajor(apply, "月嫂", "100");
            } else {
                type(apply, (int) step[0], "1");
            }
        }
        // With every field filled, the photo is the last check.
        refuses(() -> tapAndIdle(root(apply), "提交"), "请上传资质图片");

        apply.findViewById(R.id.sc_layout).performClick();
        // The chooser is started from the intent for a result that the major row sent.
        ShanChangActivity choose = start(ShanChangActivity.class, shadowOf(apply).getNextStartedActivityForResult().intent);
        waitUntil(() -> texts(root(choose)).contains("月嫂"));
        CheckBox box = ((View) find(root(choose), "月嫂").getParent()).findViewById(R.id.check_box);
        // Ticking a box with an empty price is refused and the box stays unticked.
        refuses(() -> press(box), "请输入价格");
        assertFalse(box.isChecked());
        // Ticked with a price, the price cleared, then unticked: the service is not chosen.
        EditText price = ((View) find(root(choose), "月嫂").getParent()).findViewById(R.id.prcie_edt);
        price.setText("100");
        press(box);
        price.setText("");
        press(box);
        assertFalse(box.isChecked());
        // With nothing ticked, 确定 is refused and the chooser stays open.
        refuses(() -> tapAndIdle(root(choose), "确定"), "请选择擅长的专业");
        assertFalse(choose.isFinishing());
        assertPhotoLostWhenMadeAgain(MyYuYinShiActivity.class, new Intent());
        // Before the config and the majors have loaded (here they fail): the agreement opens nothing, and 确定 finds none chosen.
        offline(() -> {
            MyYuYinShiActivity down = start(MyYuYinShiActivity.class, new Intent());
            waitUntil(() -> true);
            // Cleared so that an activity started earlier is not mistaken for one opened by the
            // agreement tap.
            shadowOf(down).clearNextStartedActivities();
            down.findViewById(R.id.xieyi_tv).performClick();
            assertNull(shadowOf(down).getNextStartedActivity());
            ShanChangActivity none = start(ShanChangActivity.class, new Intent());
            waitUntil(() -> true);
            tapAndIdle(root(none), "确定");
            assertEquals("请选择擅长的专业", ShadowToast.getTextOfLatestToast());
        });
    }

    /** 申请更多 gives an approved provider the form; a pending application (69 status 2) shows the notice. */
    @Test
    public void applicationScreenByStatus() throws Exception {
        String phone = master("卫兰", 2);
        logIn(phone);
        IsYuYinShiActivity mine = provider();
        tapAndIdle(root(mine), "申请更多");
        MyYuYinShiActivity more = start(MyYuYinShiActivity.class, next(MyYuYinShiActivity.class));
        // The screen is loaded from the status the provider has now, approved, and shows the form.
        waitUntil(() -> getField(more, "jBaseBean") != null);
        // Past 69's answer too.
        Thread.sleep(300);
        idle();
        refuses(() -> tapAndIdle(root(more), "提交"), "请同意育婴师协议");
        // Applications are approved at once here; this one is put back to pending.
        setStatus("masters", "user_id", accountId(phone), 2);
        MyYuYinShiActivity pending = start(MyYuYinShiActivity.class, new Intent());
        waitUntil(() -> texts(root(pending)).contains("您的申请已提交，正在审核中，请耐心等待"));
        // A pending application shows the notice and no submit button.
        assertFalse(texts(root(pending)).contains("提交"));
        tapAndIdle(root(pending), "返回");
        assertTrue(pending.isFinishing());
    }

    /** Each order tab asks for its status and shows that status's buttons; so does the customer's detail. */
    @Test
    public void ordersByTabAndStatus() throws Exception {
        String master = master("蒋华", 2), token = logIn(newAccount(1)).getToken();
        int[] ids = new int[5];
        // One order at each status from 0 to 4; ids[s] is the order at status s.
        for (int status = 0; status < 5; status++) ids[status] = order(token, master, status);
        MyYuYinOrderActivity orders = start(MyYuYinOrderActivity.class, new Intent());
        // Statuses 0 to 3 map to pages 0 to 3; status 4, the rated order, also falls on 已完成.
        String[] tabs = {"待付款", "待接单", "待服务", "已完成"};
        List<List<String>> buttons = List.of(List.of("取消订单", "去付款"), List.of("联系育婴师"), List.of(), List.of("确认完工"));
        for (int i = 0; i < tabs.length; i++) {
            tapAndIdle(root(orders), tabs[i]);
            // A copy of i, because the lambda below can only capture an effectively final
            // variable.
            int tab = i;
            waitUntil(() -> texts(page(orders, tab)).contains("服务项目：催乳师"));
            List<String> shown = buttons(page(orders, i));
            // 已完成 also holds the rated order, whose button (a cancel the server refuses) is left aside.
            assertEquals(tabs[i], buttons.get(i), i == 3 ? shown.subList(shown.size() - 1, shown.size()) : shown);
        }
        // The detail: 去付款 pays and closes, 联系客服 calls the provider, 删除订单 (job 63).
        String[] details = {"去付款", "联系客服", "联系客服", "删除订单", "删除订单"};
        for (int status = 0; status < 5; status++) {
            YuOrderDetailActivity detail = start(YuOrderDetailActivity.class, new Intent().putExtra("order_id", ids[status]));
            String button = details[status];
            waitUntil(() -> texts(root(detail)).contains(button));
            // Statuses above 1 have their button present, and pressing it is covered elsewhere.
            if (status > 1) continue;
            tapAndIdle(root(detail), button);
            if (status == 0) {
                assertEquals("" + ids[0], next(PayActivity.class).getStringExtra("order_id"));
                // The detail closes as the payment opens.
                assertTrue(detail.isFinishing());
            } else {
                confirm("确定拨打电话：" + master + "吗？");
                assertEquals("tel:" + master, next().getDataString());
            }
        }

        // The same five orders are seen from the provider's side, on its five order tabs.
        logIn(master);
        IsYuYinShiActivity mine = provider();
        tapAndIdle(root(mine), "订单");
        String[] serverTabs = {"待付款", "待确认", "待服务", "已完成", "已评价"};
        for (int i = 0; i < serverTabs.length; i++) {
            tapAndIdle(root(mine), serverTabs[i]);
            int tab = i;
            waitUntil(() -> texts(page(mine, tab)).contains("服务项目：催乳师"));
            // Only 待确认 shows a button; the provider's other tabs show none.
            assertEquals(serverTabs[i], i == 1 ? List.of("确认订单") : List.of(), buttons(page(mine, i)));
        }
        // Each tab asks only for its first page: the customer's side with type 1 and statuses 0 to
        // 3, the provider's with type 2 and statuses 0 to 4, in the order the tabs were opened.
        assertEquals(List.of("page=1 status=0 type=1", "page=1 status=1 type=1", "page=1 status=2 type=1", "page=1 status=3 type=1",
                "page=1 status=0 type=2", "page=1 status=1 type=2", "page=1 status=2 type=2", "page=1 status=3 type=2",
                "page=1 status=4 type=2"), queries("/v1/nursery/orders"));
    }

    // ---------------------------------------------------------------------------------------

    /** Taps 我是育婴师 on the main screen's My tab; checks which screen it opens. */
    private Intent myButton7(Class<?> screen) {
        // A new main screen, whose third tab holds the My fragment.
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab3Button).performClick();
        View my = main.getSupportFragmentManager().findFragmentByTag("MyFragment").getView();
        // The My fragment's bean must load before the tap, because the screen it opens depends on
        // whether the account is already a provider.
        waitUntil(() -> getField(main.getSupportFragmentManager().findFragmentByTag("MyFragment"), "bean") != null);
        my.findViewById(R.id.button7).performClick();
        // next checks that the started screen is the one given; the raw cast lets a Class<?> be
        // passed.
        return next((Class) screen);
    }

    /** The providers of the major, as its row opens them. */
    private FuYouActivity providers(int major) {
        // The same extras a category row passes: the major id and a title.
        return start(FuYouActivity.class, new Intent().putExtra("id", major).putExtra("title", "类目"));
    }

    /**
     * Opens 我是育婴师 and expects the provider screen, so the logged-in account must already be a
     * provider.
     */
    private IsYuYinShiActivity provider() {
        return start(IsYuYinShiActivity.class, myButton7(IsYuYinShiActivity.class));
    }

    /** Picks the major in ShanChangActivity with its price, as a finger ticks the box, and hands the choice back. */
    private void chooseMajor(MyYuYinShiActivity apply, String major, String price) {
        // The major row asks the chooser for a result.
        apply.findViewById(R.id.sc_layout).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(apply).getNextStartedActivityForResult();
        ShanChangActivity choose = start(ShanChangActivity.class, asked.intent);
        waitUntil(() -> texts(root(choose)).contains(major));
        View row = (View) find(root(choose), major).getParent();
        ((EditText) row.findViewById(R.id.prcie_edt)).setText(price);
        press(row.findViewById(R.id.check_box));
        tapAndIdle(root(choose), "确定");
        // The chooser is a separately started screen, so its result code and intent are handed
        // back to the application screen by hand.
        shadowOf(apply).receiveResult(asked.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    /** A new approved provider (sex 1 男 / 2 女) offering 催乳师 at 500 with one photo; returns the phone. */
    private static String master(String name, int sex) throws Exception {
        // Each call makes a new account, so providers from different tests never share a phone.
        String phone = newAccount(1);
        // A single major, 3 at price 500, with one photo under the backend's static path;
        // applications are approved at once, so the provider lists it right away.
        call("/v1/nursery/apply", token(phone), "real_name", name, "sex", "" + sex, "age", "30", "job_age", "6", "card", "330105199401010000",
                "service_area", "杭州市拱墅区", "brief", "十年经验", "majors", "3", "prices", "500", "imgs", "[\"" + backend.url() + "/static/q.png\"]");
        return phone;
    }

    /**
     * A new order of the customer with the provider's 催乳师, moved on as far as status: 1 paid (set in
     * the server's store, as the payment, which is not rebuilt, would leave it), 2 confirmed, 3
     * served (the QR path), 4 rated. Returns its id.
     */
    private static int order(String token, String master, int status) throws Exception {
        // Booked for major 3, the one master() offers, at a fixed time, address, name and phone
        // that the detail tests read back.
        int id = call("/v1/nursery/order", token, "id", "" + accountId(master), "major_id", "3", "service_at", "2030-05-20 00:00",
                "address", "文三路 1 号", "name", "张三", "phone", "13512345678").get("order_id").getAsInt();
        // Each step builds on the one before it, so for example status 3 has been paid, then
        // confirmed, then finished. Paid is written straight into the stored order.
        if (status >= 1) setStatus("nursery_orders", "id", id, 1);
        String masterToken = token(master);
        // Confirm is a GET, while finish and evaluate are posted.
        if (status >= 2) get("/v1/nursery/confirm", masterToken, "id", "" + id);
        if (status >= 3) call("/v1/nursery/finish", masterToken, "id", "" + id);
        // The rating is five stars with one tag and the text 很专业, which is what the profile and
        // detail tests expect.
        if (status >= 4) call("/v1/nursery/evaluate", token, "id", "" + id, "star", "5", "evaluate", "很专业",
                "evaluate_tags", "[{\"准时到达\":\"是\"}]");
        return id;
    }

    /** Sets status on the record of the server's list whose key field holds key. */
    private static void setStatus(String list, String keyField, int key, int status) throws Exception {
        // Locks backend while walking and changing the list, so code that synchronizes on the same
        // object never sees half of an update.
        synchronized (backend) {
            for (Object o : backendList(list)) {
                // Every record whose key matches is updated, not just the first one found. The
                // field is unboxed as an int.
                if ((int) getField(o, keyField) == key) setField(o, "status", status);
            }
        }
    }

    /** The action toasts and no request goes out. */
    private static void refuses(Runnable action, String toast) throws Exception {
        // Cleared first so that only the action's requests are counted.
        sent.clear();
        action.run();
        idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A short wait gives a request that goes out late time to reach sent before the check.
        Thread.sleep(200);
        assertEquals(List.of(), sent);
    }

    /** Confirms the dialog showing message. */
    private static void confirm(String message) {
        // An androidx dialog here, unlike the framework dialog of the date picker.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Scrolls the page's list to its end, where the newest provider is; whether text shows. */
    private static boolean shownAtEnd(View page, String text) {
        List<View> lists = new ArrayList<>();
        collect(page, RecyclerView.class, lists::add);
        RecyclerView list = (RecyclerView) lists.get(0);
        // The newest provider sits at the list's end, so the last position is brought into view
        // before the texts are read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        return texts(page).contains(text);
    }

    /** The shown action buttons of the page's rows. */
    private static List<String> buttons(View page) {
        List<String> out = new ArrayList<>();
        collect(page, TextView.class, v -> {
            int id = v.getId();
            // Only visible views with one of the three action-button ids count, read in the order
            // of the view tree, so a hidden button never shows up.
            if (v.isShown() && (id == R.id.server_Tv || id == R.id.server_Tv1 || id == R.id.lianxi_Tv)) out.add(((TextView) v).getText().toString());
        });
        return out;
    }

    /** The parameters of the app's GET requests to path. */
    private static List<String> queries(String path) {
        // The prefix cut is "GET " plus the path and a space, path.length() + 5 characters, which
        // leaves the sorted parameters such as "major_id=2 page=1 sort=nearby".
        return sent.stream().filter(r -> r.method().equals("GET")).map(NurseryJobsTest::described)
                .filter(r -> r.startsWith("GET " + path + " ")).map(r -> r.substring(path.length() + 5)).collect(Collectors.toList());
    }

    /** The app's request as "METHOD path" and its parameters (query and form), sorted. */
    private static String described(Request r) {
        Buffer body = new Buffer();
        try {
            // The body is written into a buffer so its form fields can be read as text; a GET
            // without a body adds nothing.
            if (r.body() != null) r.body().writeTo(body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The query and form body are joined with "&". Splitting drops the empty parts, so query
        // "page=1&major_id=2" and no body becomes " major_id=2 page=1" after sorting. Both parts
        // are kept encoded.
        String params = (r.url().encodedQuery() == null ? "" : r.url().encodedQuery()) + "&" + body.readUtf8();
        return r.method() + " " + r.url().encodedPath() + Arrays.stream(params.split("&")).filter(x -> !x.isEmpty()).sorted()
                .map(x -> " " + x).collect(Collectors.joining());
    }

    /**
     * Texts of the name views on the page, in the order of the view tree.
     */
    private static List<String> names(View page) {
        List<String> out = new ArrayList<>();
        collect(page, TextView.class, v -> { if (v.getId() == R.id.name_tv) out.add(((TextView) v).getText().toString()); });
        return out;
    }

    /**
     * Ratings of every RatingBar on the page, in the order of the view tree.
     */
    private static List<Float> ratings(View page) {
        List<Float> out = new ArrayList<>();
        collect(page, RatingBar.class, v -> out.add(((RatingBar) v).getRating()));
        return out;
    }

    /**
     * The HTML last loaded with a base URL into the first WebView on the page.
     */
    private static String html(View page) {
        List<String> out = new ArrayList<>();
        collect(page, WebView.class, v -> out.add(shadowOf((WebView) v).getLastLoadDataWithBaseURL().data));
        return out.get(0);
    }

    /** The view of the pager's page i (the first pager under the screen). */
    private static View page(Activity a, int i) {
        List<View> pagers = new ArrayList<>();
        collect(root(a), ViewPager.class, pagers::add);
        // The first ViewPager under the screen's root; page i is the view of the adapter's
        // fragment i.
        return ((FragmentPagerAdapter) ((ViewPager) pagers.get(0)).getAdapter()).getItem(i).getView();
    }

    /** Taps the shown text (as tap() does) and idles the main looper. */
    private static void tapAndIdle(View root, String text) {
        // The looper is idled so that the tap's effects are in place before the caller checks
        // them.
        tap(root, text);
        idle();
    }
}
