package com.jalreria.shudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.ui.activity.ImgActivity;
import com.jalreria.shudong.ui.activity.MainActivity;
import com.jalreria.shudong.ui.activity.VideoPlay_Activity;
import com.jalreria.shudong.ui.activity.home.NurseryMasterActivity;
import com.jalreria.shudong.ui.activity.home.SearchActivity;
import com.jalreria.shudong.ui.activity.home.ShopDetailsActivity;
import com.jalreria.shudong.ui.activity.home.ShopListActivity;
import com.jalreria.shudong.ui.activity.home.WebViewActivity;
import com.jalreria.shudong.ui.activity.start.LogInActivity;
import com.txf.ui_mvplibrary.ui.view.RefreshLayout;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Jobs 10-17 (home, banner, category shortcuts, hotline, search, categories, goods lists) through
 * the real screens against the backend replacement, then the rules they rest on: prices by level,
 * paging, the sort tabs, the blank keyword and the error paths.
 */
public class ShopBrowsingTest extends AppTest {
    private static final String SEED = "13800000000";

    /** Path ending and change made to the server's answer envelope there (none: as sent). */
    private static volatile String editPath;
    private static volatile Consumer<JsonObject> edit;
    private static OkHttpClient unedited;

    /** Watches the app's requests (sent) and puts an editor in its HTTP client: it applies edit. */
    @Before
    public void watchAndEditRequests() {
        watchRequests();
        edit = null;
        OkHttpClient app = appClient(null);
        appClient(app.newBuilder().addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            Consumer<JsonObject> change = edit;
            if (change == null || !chain.request().url().encodedPath().endsWith(editPath)) return response;
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            change.accept(envelope);
            return response.newBuilder().body(ResponseBody.create(envelope.toString(), response.body().contentType())).build();
        }).build());
        unedited = app;
    }

    /** Takes the editor out of the app's HTTP client. */
    @After
    public void stopEditing() {
        appClient(unedited);
    }

    private static void answer(String pathEnd, Consumer<JsonObject> change) {
        editPath = pathEnd;
        edit = change;
    }

    /** First goods pages come full (n items: the server's own, repeated), later ones short (2). */
    private static void fullFirstPages(int n) {
        JsonArray first = new JsonArray();
        answer("goodsList", envelope -> {
            JsonObject data = envelope.getAsJsonObject("data");
            JsonArray items = data.getAsJsonArray("items");
            if (data.get("currentPage").getAsInt() == 1) {
                for (int i = items.size(), size = i; i < n; i++) items.add(items.get(i % size));
                first.addAll(items);
            } else {
                items.add(first.get(0));
                items.add(first.get(1));
            }
        });
    }

    private static String lastPage() {
        List<String> queries = goodsQueries();
        return queries.get(queries.size() - 1).split(",")[0];
    }

    /** The name of the first goods of category 1 the server lists in that order. */
    private static String firstGoods(String sort, String token) throws IOException {
        return items(get("/v1/goods/goodsList", token, "cate_id", "1", "page", "1", "sort", sort)).get(0).getAsJsonObject().get("name").getAsString();
    }

    /** The goods lists asked for so far: "page,sort,name" each. */
    private static List<String> goodsQueries() {
        return sent.stream().map(Request::url).filter(u -> u.encodedPath().endsWith("goodsList"))
                .map(u -> u.queryParameter("page") + "," + u.queryParameter("sort") + "," + u.queryParameter("name"))
                .collect(Collectors.toList());
    }

    /** The main screen on the home tab, its goods shown. */
    private MainActivity home() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tab1Button).performClick();
        waitUntil(() -> texts(screen(main, "HomeFragment")).contains("有机营养土"));
        return main;
    }

    private static View screen(Activity main, String fragmentTag) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(fragmentTag).getView();
    }

    /** The goods list of a category (-1: the Saturday seckill), opened as the app opens it. */
    private ShopListActivity goodsList(int id) {
        ShopListActivity.startActivity(host(), id, "商品");
        ShopListActivity list = start(ShopListActivity.class, next());
        waitUntil(() -> texts(list.findViewById(R.id.txf_recyclerView)).contains("￥"));
        return list;
    }

    /** A plain screen to start others from. */
    private Activity host() {
        return start(Activity.class, null);
    }

    /** Pulls the layout up (load more) or down (refresh) and lets the animation run. */
    private static boolean pull(RefreshLayout layout, boolean up) {
        boolean started = up ? layout.autoLoadMore() : layout.autoRefresh();
        settle();
        return started;
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // ---- the jobs ----

    /** 10: keywords, category grid, banner and the goods of each tab, priced for the user. */
    @Test
    public void homePage() throws Exception {
        logIn(SEED);
        MainActivity main = home();
        View home = screen(main, "HomeFragment");
        List<String> shown = texts(home);
        assertEquals(List.of("搜索商品", "客服", "绿植花卉", "园艺用品", "秒杀星期六", "身边育婴师", "精选商品", "生日大礼包", "拼团",
                "金钻绿萝盆栽", "￥", "49.90", "多肉植物组合", "￥", "69.90", "有机营养土", "￥", "25.00"), shown.subList(0, 18));
        assertEquals(2, ((Banner) home.findViewById(R.id.banner)).getRealCount());
        tap(home, "生日大礼包");
        waitUntil(() -> texts(home).contains("生日鲜花礼盒"));
        assertFalse(texts(home).contains("金钻绿萝盆栽"));
        tap(home, "拼团");
        waitUntil(() -> !texts(home).contains("生日鲜花礼盒"));
        assertTrue(texts(home).containsAll(List.of("多肉植物组合", "69.90")));
        tap(home, "多肉植物组合");
        Intent detail = next();
        assertOpens(ShopDetailsActivity.class, detail);
        assertEquals(2, detail.getIntExtra("id", 0));
    }

    /** 11: a titled banner opens its page, an untitled one the gallery of all, a video the player. */
    @Test
    public void bannerTaps() throws Exception {
        String clip = backend.url() + "/static/clip.mp4";
        answer("getBanner", envelope -> {
            JsonObject video = new JsonObject();
            video.addProperty("img", clip);
            video.addProperty("title", "");
            video.addProperty("url", "");
            envelope.getAsJsonArray("data").add(video);
        });
        logIn(SEED);
        Banner banner = screen(home(), "HomeFragment").findViewById(R.id.banner);
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        List<Intent> taps = new ArrayList<>();
        for (int page = 1; page <= 3; page++) {
            banner.setCurrentItem(page, false);
            waitUntil(() -> pages.getChildCount() > 0);
            pages.getChildAt(0).performClick();
            taps.add(next());
        }
        assertOpens(WebViewActivity.class, taps.get(0));
        assertEquals("春季养护指南", taps.get(0).getStringExtra("title"));
        assertEquals(backend.url() + "/pages/spring", taps.get(0).getStringExtra("url"));
        assertOpens(ImgActivity.class, taps.get(1));
        ImgActivity gallery = start(ImgActivity.class, taps.get(1));
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.countTV)).getText().toString());
        assertOpens(VideoPlay_Activity.class, taps.get(2));
        assertEquals(clip, taps.get(2).getStringExtra("url"));
    }

    /** 12: a server category shows it in the shop tab; the two fixed entries open their screens. */
    @Test
    public void homeCategoryShortcuts() throws Exception {
        logIn(SEED);
        MainActivity main = home();
        tap(screen(main, "HomeFragment"), "园艺用品");
        assertTrue(main.findViewById(R.id.tab4Button).isSelected());
        View shop = screen(main, "ShopTypeFragment1");
        waitUntil(() -> texts(shop).contains("发财树"));
        assertEquals(List.of("搜索商品", "大型盆栽", "园艺工具", "发财树"), texts(shop).subList(0, 4));

        main.findViewById(R.id.tab1Button).performClick();
        tap(screen(main, "HomeFragment"), "秒杀星期六");
        Intent seckill = next();
        assertOpens(ShopListActivity.class, seckill);
        assertEquals(-1, seckill.getIntExtra("id", 0));
        tap(screen(main, "HomeFragment"), "身边育婴师");
        assertOpens(NurseryMasterActivity.class, next());

        // With the shop's categories not loaded (here they fail), a category tapped again shows the shop tab as it is.
        offline("/v1/goods/getAllCate", () -> {
            MainActivity down = start(MainActivity.class, null);
            down.findViewById(R.id.tab1Button).performClick();
            waitUntil(() -> texts(screen(down, "HomeFragment")).contains("园艺用品"));
            for (int i = 0; i < 2; i++) {
                tap(screen(down, "HomeFragment"), "园艺用品");
                waitUntil(() -> true);
                assertTrue(screen(down, "ShopTypeFragment1").isShown());
                down.findViewById(R.id.tab1Button).performClick();
            }
        });
    }

    /** 13: the hotline dialog's confirm button dials the phone the server gave. */
    @Test
    public void callTheHotline() throws Exception {
        // Before the hotline has loaded (here its load fails), the button opens nothing.
        offline(() -> {
            MainActivity down = start(MainActivity.class, null);
            down.findViewById(R.id.tab1Button).performClick();
            waitUntil(() -> true);
            down.findViewById(R.id.buttonx).performClick();
            assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        });
        MainActivity main = home();
        main.findViewById(R.id.buttonx).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("确定拨打电话：400-820-8820 吗？"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-8820", dial.getDataString());
    }

    /** 14: keyword + Enter lists the matches; a sort tab asks again; × clears only the text. */
    @Test
    public void searchGoods() throws Exception {
        logIn(SEED);
        MainActivity main = home();
        main.findViewById(R.id.button1).performClick();
        SearchActivity search = start(SearchActivity.class, next());
        sent.clear();
        View list = search.findViewById(R.id.txf_recyclerView);
        EditText field = search.findViewById(R.id.et1);
        enter(field, "发财");
        waitUntil(() -> texts(list).contains("招财发财树"));
        assertEquals(List.of("招财发财树", "￥", "99.00"), texts(list));
        tap(search.getWindow().getDecorView(), "价格");
        waitUntil(() -> goodsQueries().size() == 2);
        assertEquals(List.of("1,sale_num,发财", "1,price,发财"), goodsQueries());
        tap(search.getWindow().getDecorView(), "清空");
        assertEquals("", field.getText().toString());
        waitUntil(() -> texts(list).contains("招财发财树"));
    }

    /** A new keyword after paging asks for its own first page, in place of the rows shown. */
    @Test
    public void aNewKeywordStartsAtPageOne() throws Exception {
        logIn(SEED);
        fullFirstPages(20);
        SearchActivity search = start(SearchActivity.class, null);
        RecyclerView list = search.findViewById(R.id.txf_recyclerView);
        EditText field = search.findViewById(R.id.et1);
        enter(field, "发财");
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        settle();
        assertTrue(pull(search.findViewById(R.id.txf_refreshLayout), true));
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        enter(field, "营养土");
        waitUntil(() -> texts(list).contains("有机营养土"));
        assertEquals("1,sale_num,营养土", goodsQueries().get(goodsQueries().size() - 1));
        assertEquals(20, list.getAdapter().getItemCount());
    }

    /** 15: the left list picks a category (or a pull moves to the next); a leaf opens its goods. */
    @Test
    public void allCategories() throws Exception {
        logIn(SEED);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tab4Button).performClick();
        View shop = screen(main, "ShopTypeFragment");
        waitUntil(() -> texts(shop).contains("盆花"));
        ViewPager pager = shop.findViewById(R.id.ViewPagerSlide);
        assertEquals(List.of("搜索商品", "绿植花卉", "园艺用品", "室内绿植", "绿萝", "多肉", "鲜花", "花束", "盆花"), texts(shop).subList(0, 9));
        pull(pager.getChildAt(0).findViewById(R.id.txf_refreshLayout), true);
        assertEquals(1, pager.getCurrentItem());
        tap(shop.findViewById(R.id.recyclerView), "绿植花卉");
        assertEquals(0, pager.getCurrentItem());
        tap(shop, "绿萝");
        Intent leaf = next();
        assertOpens(ShopListActivity.class, leaf);
        assertEquals(111, leaf.getIntExtra("id", 0));
    }

    /** 16: one category from home: its sub-categories on the left, their leaves on the right. */
    @Test
    public void oneCategoryFromHome() throws Exception {
        logIn(SEED);
        MainActivity main = home();
        tap(screen(main, "HomeFragment"), "绿植花卉");
        View shop = screen(main, "ShopTypeFragment1");
        View leaves = shop.findViewById(R.id.right_rv);
        waitUntil(() -> texts(leaves).equals(List.of("绿萝", "多肉")));
        tap(shop, "鲜花");
        waitUntil(() -> texts(leaves).equals(List.of("花束", "盆花")));
        tap(shop, "花束");
        assertEquals(121, next().getIntExtra("id", 0));
        // Another category later: a pull up or down moves among its own sub-categories.
        main.findViewById(R.id.tab1Button).performClick();
        tap(screen(main, "HomeFragment"), "园艺用品");
        waitUntil(() -> texts(leaves).equals(List.of("发财树")));
        pull(shop.findViewById(R.id.RefreshLayout), true);
        waitUntil(() -> texts(leaves).equals(List.of("营养土", "花盆")));
        pull(shop.findViewById(R.id.RefreshLayout), false);
        waitUntil(() -> texts(leaves).equals(List.of("发财树")));
    }

    /** 17: a category's goods (the leaf and all below it); a card opens the goods. */
    @Test
    public void categoryGoodsList() throws Exception {
        logIn(SEED);
        ShopListActivity list = goodsList(11);
        assertEquals(List.of("金钻绿萝盆栽", "￥", "49.90", "多肉植物组合", "￥", "69.90"), texts(list.findViewById(R.id.txf_recyclerView)));
        assertEquals("11", sent.get(0).url().queryParameter("cate_id"));
        tap(list.getWindow().getDecorView(), "金钻绿萝盆栽");
        Intent detail = next();
        assertOpens(ShopDetailsActivity.class, detail);
        assertEquals(1, detail.getIntExtra("id", 0));
    }

    // ---- the rules they rest on ----

    /** Level 1 pays the birthday or seckill price where one applies, else the old one; 2 the old. */
    @Test
    public void cardsShowThePriceOfTheUsersLevel() throws Exception {
        logIn(SEED);
        assertEquals(List.of("金钻绿萝盆栽", "￥", "49.90", "多肉植物组合", "￥", "69.90", "生日鲜花礼盒", "￥", "139.00"),
                texts(goodsList(1).findViewById(R.id.txf_recyclerView)));
        assertEquals(List.of("招财发财树", "￥", "99.00"), texts(goodsList(-1).findViewById(R.id.txf_recyclerView)));
        logIn(newAccount(2));
        assertEquals(List.of("金钻绿萝盆栽", "￥", "49.90", "多肉植物组合", "￥", "69.90", "生日鲜花礼盒", "￥", "199.00"),
                texts(goodsList(1).findViewById(R.id.txf_recyclerView)));
        assertEquals(List.of("招财发财树", "￥", "158.00"), texts(goodsList(-1).findViewById(R.id.txf_recyclerView)));
        // Logged out, home shows the goods without a price, and a card opens nothing.
        UserInfoManage.getInstance().logOut();
        View home = screen(home(), "HomeFragment");
        assertFalse(texts(home).contains("49.90"));
        tap(home, "金钻绿萝盆栽");
        assertNull(next());
    }

    /** A full page lets a pull up ask for the next one; a short page ends it; a pull down asks for page 1. */
    @Test
    public void pagingAsksForTheNextPageUntilAShortOne() throws Exception {
        logIn(SEED);
        fullFirstPages(20);
        View home = screen(home(), "HomeFragment");
        checkPaging(home, home.findViewById(R.id.RefreshLayout), home.findViewById(R.id.recyclerView2), 20);
        sent.clear();
        ShopListActivity list = goodsList(1);
        checkPaging(list.getWindow().getDecorView(), list.findViewById(R.id.txf_refreshLayout), list.findViewById(R.id.txf_recyclerView), 20);
    }

    /** A home page that fails ends the spinner and is asked for again; a reload after 30 minutes starts at page 1. */
    @Test
    public void homeAsksAgainForAFailedPageAndReloadsFromPageOne() throws Exception {
        logIn(SEED);
        fullFirstPages(20);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab1Button).performClick();
        Fragment fragment = main.get().getSupportFragmentManager().findFragmentByTag("HomeFragment");
        RefreshLayout layout = fragment.getView().findViewById(R.id.RefreshLayout);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView2);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        settle();
        offline(() -> assertTrue(pull(layout, true)));
        waitUntil(() -> true);
        settle();
        assertTrue(pull(layout, true));
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("2", lastPage());
        ReflectionHelpers.setField(fragment, "lastTime", System.currentTimeMillis() - 31 * 60_000L);
        main.pause().resume();
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("1", lastPage());
        main.pause().stop().destroy();
    }

    private static void checkPaging(View screen, RefreshLayout layout, RecyclerView list, int full) {
        waitUntil(() -> list.getAdapter().getItemCount() == full);
        settle();
        assertTrue(pull(layout, true));
        waitUntil(() -> list.getAdapter().getItemCount() == full + 2);
        assertEquals("2", lastPage());
        assertTrue(texts(screen).contains("No More Data"));
        settle();
        assertFalse("no more pages after a short one", pull(layout, true));
        assertTrue(pull(layout, false));
        waitUntil(() -> list.getAdapter().getItemCount() == full);
        assertEquals("1", lastPage());
        assertFalse(texts(screen).contains("No More Data"));
    }

    /** A sort tab sorts up; tapped again, down (_desc); another tab starts up again. */
    @Test
    public void sortTabsToggleDescending() throws Exception {
        String token = logIn(SEED).getToken();
        ShopListActivity list = goodsList(1);
        View cards = list.findViewById(R.id.txf_recyclerView);
        String[][] steps = {{"价格", "price"}, {"价格", "price_desc"}, {"销量", "sale_num"}, {"销量", "sale_num_desc"}, {"价格", "price"}};
        for (String[] step : steps) {
            int asked = goodsQueries().size();
            tap(list.getWindow().getDecorView(), step[0]);
            waitUntil(() -> goodsQueries().size() > asked);
            // Sales change as other tests buy, so the first card is whatever the server puts first.
            String first = firstGoods(step[1], token);
            waitUntil(() -> texts(cards).get(0).equals(first));
        }
        assertEquals(List.of("1,sort,null", "1,price,null", "1,price_desc,null", "1,sale_num,null", "1,sale_num_desc,null", "1,price,null"),
                goodsQueries());
    }

    /** A blank keyword is refused with a toast and asks the server nothing. */
    @Test
    public void blankKeywordIsRefused() throws Exception {
        SearchActivity search = start(SearchActivity.class, null);
        enter(search.findViewById(R.id.et1), "   ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(List.of(), goodsQueries());
    }

    /** A goods list needs a login; a failed one shows the server's message and the retry row. */
    @Test
    public void goodsListErrors() throws Exception {
        ShopListActivity.startActivity(host(), 1, "商品");
        assertOpens(LogInActivity.class, next());
        logIn(SEED);
        answer("goodsList", envelope -> {
            envelope.addProperty("code", 500);
            envelope.addProperty("msg", "服务器繁忙");
        });
        ShopListActivity.startActivity(host(), 1, "商品");
        ShopListActivity list = start(ShopListActivity.class, next());
        View cards = list.findViewById(R.id.txf_recyclerView);
        waitUntil(() -> texts(cards).contains("暂无数据，点击重试"));
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        edit = null;
        tap(cards, "暂无数据，点击重试");
        waitUntil(() -> texts(cards).contains("金钻绿萝盆栽"));
    }

    /** An empty category tree is told, not shown. */
    @Test
    public void emptyCategoryTree() throws Exception {
        answer("getAllCate", envelope -> envelope.add("data", new JsonArray()));
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tab4Button).performClick();
        waitUntil(() -> "获取全部商品分类为空,请稍候再试!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
