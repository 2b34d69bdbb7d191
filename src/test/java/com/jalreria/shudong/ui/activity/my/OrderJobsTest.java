/*
 * Drives each goods-order screen through its buttons and then checks what reaches the backend.
 * Every test starts from a fresh logged-in account. It seeds orders through goodsOrder with a
 * status number, opens the order list, detail, logistics, review or after-sale screen, and taps
 * rows and buttons by their text. After each tap it reads the order back over HTTP through the
 * detail and forSaleDetail endpoints, or checks the toast and the record of sent requests. The
 * list tabs are reached by their index in OrderActivity's pager.
 */
package com.jalreria.shudong.ui.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalreria.shudong.AppTest;
import com.jalreria.shudong.R;
import com.jalreria.shudong.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Jobs 29-38, the goods orders: my orders and the My tab's badges, cancel, confirm receipt,
 * delete, the detail, logistics, review, after-sale; each through the app's screens against the
 * backend replacement. Then the checks these screens make and the buttons each order state offers.
 */
@Config(qualifiers = "h2000dp") // a tall phone: every row of these lists and screens in view
public class OrderJobsTest extends AppTest {
    /** The logged-in fresh account's token. */
    private static String token;

    /**
     * Each test gets a new account, so orders seeded by one test never appear in another's lists;
     * sent is cleared after the login so the login's own requests do not count against the
     * no-request checks later.
     */
    @Before
    public void freshAccount() throws Exception {
        watchRequests();
        token = logIn(newAccount(1)).getToken();
        sent.clear();
    }

    // ---- the jobs ----

    @Test
    public void myOrdersAndBadges() throws Exception {
        // Two orders at status 0 and one each at 1 and 2, so the My tab's three badges should read
        // 2, 1 and 1 in that order.
        goodsOrder(token, 0);
        goodsOrder(token, 0);
        goodsOrder(token, 1);
        goodsOrder(token, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab3Button).performClick();
        View my = main.getWindow().getDecorView();
        waitUntil(() -> my.findViewById(R.id.home_num_tv).isShown());
        assertEquals("2", text(my, R.id.home_num_tv));
        assertEquals("1", text(my, R.id.home_num_tv1));
        assertEquals("1", text(my, R.id.home_num_tv2));

        // Page 2 is the tab holding the single status-2 order, the only one offering 确认收货, so it
        // has exactly one row.
        my.findViewById(R.id.tabButton3).performClick();
        OrderActivity orders = next(main, OrderActivity.class);
        View page = page(orders, 2);
        waitUntil(() -> texts(page).contains("确认收货"));
        assertEquals(1, rows(page));
        // 全部 lists every state.
        orders.mViewPager.setCurrentItem(5);
        // The 全部 tab at index 5 shows all four seeded orders.
        waitUntil(() -> rows(page(orders, 5)) == 4);
        assertTrue(texts(page(orders, 5)).contains("待收货"));
    }

    @Test
    public void cancelAnOrder() throws Exception {
        // Both orders can be cancelled: the unpaid one from its list row on page 0 and the paid
        // one from the detail screen opened with type 1.
        int unpaid = goodsOrder(token, 0);
        int paid = goodsOrder(token, 1);
        OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("type", 1));
        View page = page(orders, 0);
        waitUntil(() -> texts(page).contains("取消订单"));
        tap(page, "取消订单");
        waitUntil(() -> rows(page) == 0);
        // A cancelled order reads back with status -1.
        assertEquals(-1, detail(unpaid).get("status").getAsInt());

        OrderDetailsActivity detail = open(OrderDetailsActivity.class, new Intent().putExtra("type", 1).putExtra("order_id", paid));
        waitUntil(() -> texts(root(detail)).contains("取消订单"));
        tap(root(detail), "取消订单");
        // The detail screen closes itself once the cancel succeeds, so waiting for isFinishing
        // waits for the backend's answer.
        waitUntil(detail::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, detail(paid).get("status").getAsInt());
    }

    @Test
    public void confirmReceipt() throws Exception {
        // Three status-2 orders, each confirmed by a different screen; the list shows the newest
        // first, so its first 确认收货 button confirms fromLogistics, the last one created.
        int fromList = goodsOrder(token, 2);
        int fromDetail = goodsOrder(token, 2);
        int fromLogistics = goodsOrder(token, 2);
        OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("type", 3));
        View page = page(orders, 2);
        waitUntil(() -> rows(page) == 3);
        tap(page, "确认收货"); // the newest first
        waitUntil(() -> rows(page) == 2);
        // Confirming moves an order to status 3.
        assertEquals(3, detail(fromLogistics).get("status").getAsInt());

        OrderDetailsActivity detail = open(OrderDetailsActivity.class, new Intent().putExtra("type", 3).putExtra("order_id", fromDetail));
        waitUntil(() -> texts(root(detail)).contains("确认收货"));
        tap(root(detail), "确认收货");
        waitUntil(detail::isFinishing);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());

        LogisticsActivity logistics = open(LogisticsActivity.class, new Intent().putExtra("order_id", fromList));
        waitUntil(() -> texts(root(logistics)).contains("快递单号:SF1234567890"));
        tap(root(logistics), "确认收货");
        waitUntil(logistics::isFinishing);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        // fromLogistics was already checked above, so only the other two are read back here.
        for (int id : new int[]{fromList, fromDetail}) assertEquals(3, detail(id).get("status").getAsInt());
    }

    @Test
    public void deleteAnOrder() throws Exception {
        // Two status-3 orders, one at -1 and one at 4; 全部 lists only the first three.
        int fromDetail = goodsOrder(token, 3);
        int completed = goodsOrder(token, 3);
        int cancelled = goodsOrder(token, -1);
        goodsOrder(token, 4); // the newest, in a state 全部 has no row for: a row still acts on its own order
        OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("type", 5));
        View all = page(orders, 5);
        waitUntil(() -> rows(all) == 3);
        tap(all, "删除订单"); // the newest first: the cancelled row
        waitUntil(() -> rows(all) == 2);
        // A deleted order's detail call answers with the message 订单不存在 rather than an order.
        assertEquals("订单不存在", detailMsg(cancelled));
        orders.mViewPager.setCurrentItem(3);
        View done = page(orders, 3);
        // Page 3 holds the two status-3 orders; its first row is the newer one, completed, so that
        // one is deleted.
        waitUntil(() -> rows(done) == 2);
        tap(done, "删除订单");
        waitUntil(() -> rows(done) == 1);
        assertEquals("订单不存在", detailMsg(completed));

        OrderDetailsActivity detail = open(OrderDetailsActivity.class, new Intent().putExtra("type", 4).putExtra("order_id", fromDetail));
        waitUntil(() -> texts(root(detail)).contains("删除订单"));
        tap(root(detail), "删除订单");
        waitUntil(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("订单不存在", detailMsg(fromDetail));
    }

    @Test
    public void orderDetail() throws Exception {
        call("/v1/orders/confirm", token, "id", "" + goodsOrder(token, 2)); // earns 4 points to spend
        // The order spends the 4 points earned above and carries a remark; both must show on the
        // detail screen.
        int id = goodsOrder(token, 1, "integral", "4", "remark", "放门卫室");
        OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("type", 2));
        View page = page(orders, 1);
        waitUntil(() -> rows(page) == 1);
        tap(page, "金钻绿萝盆栽");
        OrderDetailsActivity detail = next(orders, OrderDetailsActivity.class);
        View root = root(detail);
        waitUntil(() -> texts(root).contains("金钻绿萝盆栽"));
        List<String> shown = texts(root);
        // The list of shown texts is the failure message, so a missing entry can be found in the
        // output.
        assertTrue(shown.toString(), shown.containsAll(List.of("李四", "浙江省杭州市西湖区文一路 1 号", "小号", "邮费：10.00", "放门卫室")));
        // The order number is not known until the backend has made the order, so it is read back
        // before checking the screen and the clipboard.
        String number = detail(id).get("order_no").getAsString();
        assertTrue(shown.containsAll(List.of("订单编号：" + number, "积分：使用4积分抵扣了4元")));
        tap(root, "复制");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(number, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void logistics() throws Exception {
        int id = goodsOrder(token, 2);
        OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("type", 3));
        View page = page(orders, 2);
        waitUntil(() -> rows(page) == 1);
        tap(page, "查看物流");
        LogisticsActivity logistics = next(orders, LogisticsActivity.class);
        // The row's 查看物流 passes the order id to the logistics screen in the order_id extra.
        assertEquals(id, logistics.getIntent().getIntExtra("order_id", 0));
        View root = root(logistics);
        waitUntil(() -> texts(root).contains("快递单号:SF1234567890"));
        List<String> shown = texts(root);
        // The newest trace (seeded order 401's last) comes first, under the header.
        assertEquals("【杭州市西湖区】快件正在派送中", shown.get(shown.indexOf("快递单号:SF1234567890") + 1));
        // On screen the company comes first, then the tracking number, then the newest trace.
        assertEquals("快递单号:SF1234567890", shown.get(shown.indexOf("物流公司:顺丰速运") + 1));
        assertTrue(logistics.mMapView.isShown());
    }

    @Test
    public void reviewWithPhotos() throws Exception {
        goodsOrder(token, 3);
        OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("type", 4));
        View page = page(orders, 3);
        waitUntil(() -> rows(page) == 1);
        tap(page, "评价");
        EvaluateActivity evaluate = next(orders, EvaluateActivity.class);
        View root = root(evaluate);
        find(root, "请输入评价").setText("长得很好，包装结实");
        // The add-photo tile's label counts the photos against a limit of 3, so the change from
        // (0/3) to (1/3) shows the photo was taken.
        takePhoto(evaluate, evaluate.mBottomListWindow, "添加\n图片\n(0/3)");
        waitUntil(() -> texts(root).contains("添加\n图片\n(1/3)"));
        tap(root, "发布");
        waitUntil(evaluate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // The review is read from the goods' evaluate list for goods id 1, and its first entry is
        // this account's review.
        JsonObject review = items(get("/v1/goods/evaluates?id=1", token)).get(0).getAsJsonObject();
        assertEquals("长得很好，包装结实", review.get("evaluate").getAsString());
        String photo = review.getAsJsonArray("imgs").get(0).getAsString();
        // The uploaded photo must be stored on the backend under /files/ as a .jpg, and served
        // must confirm the file is actually returned.
        assertTrue(photo, photo.startsWith(backend.url() + "/files/") && photo.endsWith(".jpg"));
        assertTrue(served(photo));
    }

    @Test
    public void applyForAfterSale() throws Exception {
        int id = goodsOrder(token, 3);
        OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("type", 4));
        View page = page(orders, 3);
        waitUntil(() -> rows(page) == 1);
        tap(page, "申请售后");
        DisposeSaleActivity apply = next(orders, DisposeSaleActivity.class);
        View root = root(apply);
        View exchange = find(root, "换货");
        exchange.setPressed(true); // a finger on it
        exchange.performClick();
        find(root, "请输入售后原因").setText("叶子发黄");
        // The after-sale form allows up to 10 photos, so its tile counts against /10.
        takePhoto(apply, apply.mBottomListWindow, "添加\n图片\n(0/10)");
        waitUntil(() -> texts(root).contains("添加\n图片\n(1/10)"));
        tap(root, "提交");
        waitUntil(apply::isFinishing);
        assertEquals("提交成功，请等候处理", ShadowToast.getTextOfLatestToast());
        // Applying for after-sale moves the order to status 6, and the case's stream opens with
        // the exchange request.
        assertEquals(6, detail(id).get("status").getAsInt());
        JsonObject sale = get("/v1/orders/forSaleDetail?id=" + id, token).getAsJsonObject();
        assertEquals("叶子发黄", sale.get("reason").getAsString());
        assertTrue(sale.getAsJsonArray("streams").get(0).toString().contains("提交换货申请"));
        assertTrue(served(sale.getAsJsonArray("imgs").get(0).getAsString()));
    }

    @Test
    public void followAnAfterSaleCase() throws Exception {
        int id = goodsOrder(token, 3);
        // The case is opened straight through the API as a return, without the form, so this test
        // covers only the screen that follows the case.
        call("/v1/orders/applyForSale", token, "order_id", "" + id, "reason", "花盆破损", "reason_cate", "退货");
        OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("type", 7));
        View page = page(orders, 4);
        waitUntil(() -> rows(page) == 1);
        tap(page, "查看售后");
        AfterSaleActivity sale = next(orders, AfterSaleActivity.class);
        View root = root(sale);
        waitUntil(() -> texts(root).contains("花盆破损"));
        List<String> shown = texts(root);
        // The screen shows the refund amount and the merchant's reply that asks for a return
        // tracking number.
        assertTrue(shown.toString(), shown.containsAll(List.of("49.90", "商家已同意，请寄回商品并填写快递单号")));
        find(root, "请输入您寄回的快递单号").setText("YT9876543210");
        tap(root, "提交");
        waitUntil(sale::isFinishing);
        assertEquals("提交成功，请等待处理", ShadowToast.getTextOfLatestToast());
        JsonArray streams = get("/v1/orders/forSaleDetail?id=" + id, token).getAsJsonObject().getAsJsonArray("streams");
        // The submitted tracking number is added as the last entry of the case's stream.
        assertTrue(streams.get(streams.size() - 1).toString().contains("YT9876543210"));
    }

    @Test
    public void openTheOrderFromAfterSale() throws Exception {
        int completed = goodsOrder(token, 3);
        int inAfterSale = goodsOrder(token, 3);
        // Only completed stays at status 3, so page 3 has one row and its 申请售后 belongs to
        // completed.
        call("/v1/orders/applyForSale", token, "order_id", "" + inAfterSale, "reason", "花盆破损");
        OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("type", 4));
        waitUntil(() -> rows(page(orders, 3)) == 1);
        tap(page(orders, 3), "申请售后");
        DisposeSaleActivity apply = next(orders, DisposeSaleActivity.class);
        tap(root(apply), "查看订单");
        // getNextStartedActivity reads the Intent that 查看订单 started, so the test can check it
        // carries completed's id.
        Intent toDetail = shadowOf(apply).getNextStartedActivity();
        assertEquals(completed, toDetail.getIntExtra("order_id", 0));

        orders.mViewPager.setCurrentItem(4);
        waitUntil(() -> rows(page(orders, 4)) == 1);
        tap(page(orders, 4), "查看售后");
        AfterSaleActivity sale = next(orders, AfterSaleActivity.class);
        View root = root(sale);
        waitUntil(() -> texts(root).contains("花盆破损"));
        tap(root, "查看订单");
        OrderDetailsActivity detail = next(sale, OrderDetailsActivity.class);
        // An order under after-sale offers deletion on its detail screen but no 去评价.
        waitUntil(() -> texts(root(detail)).contains("删除订单"));
        assertFalse(texts(root(detail)).contains("去评价"));
        tap(root(detail), "删除订单");
        waitUntil(detail::isFinishing);
        assertEquals("订单不存在", detailMsg(inAfterSale));
    }

    // ---- the checks and the state rules ----

    @Test
    public void checksToastAndSendNothing() throws Exception {
        int completed = goodsOrder(token, 3);
        EvaluateActivity evaluate = open(EvaluateActivity.class, new Intent().putExtra("order_id", completed));
        // First the text check: an empty review is refused.
        refuses(evaluate, "发布", "请输入评价");
        find(root(evaluate), "请输入评价").setText("不错");
        // With text filled in, a review without a photo is still refused.
        refuses(evaluate, "发布", "请上传商品照片");
        assertPhotoLostWhenMadeAgain(EvaluateActivity.class, new Intent().putExtra("order_id", completed));

        int returned = goodsOrder(token, 3);
        call("/v1/orders/applyForSale", token, "order_id", "" + returned, "reason", "花盆破损");
        OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("type", 4));
        waitUntil(() -> rows(page(orders, 3)) == 1);
        tap(page(orders, 3), "申请售后");
        // The after-sale form opened from the row starts with an empty reason, so 提交 is refused.
        refuses(next(orders, DisposeSaleActivity.class), "提交", "请输入售后原因");
        assertPhotoLostWhenMadeAgain(DisposeSaleActivity.class, new Intent());

        orders.mViewPager.setCurrentItem(4);
        waitUntil(() -> rows(page(orders, 4)) == 1);
        tap(page(orders, 4), "查看售后");
        AfterSaleActivity sale = next(orders, AfterSaleActivity.class);
        waitUntil(() -> texts(root(sale)).contains("花盆破损"));
        // The return tracking number is required before 提交.
        refuses(sale, "提交", "请输入您寄回的快递单号");
        // None of the refused submissions reached the backend, so the completed order keeps status
        // 3.
        assertEquals(3, detail(completed).get("status").getAsInt());
    }

    @Test
    public void buttonsByOrderState() throws Exception {
        // One order per state, created in this order, so the newest and first row in 全部 is the
        // cancelled one.
        for (int status : new int[]{0, 1, 2, 3, 6, -1}) goodsOrder(token, status);
        OrderActivity orders = open(OrderActivity.class, new Intent().putExtra("type", 1));
        String[][] rowButtons = {{"取消订单", "去付款"}, {"取消订单"}, {"查看物流", "确认收货"},
                {"申请售后", "删除订单", "查看物流", "评价"}, {"查看售后"}, {"删除订单"}};
        String[] labels = {"待付款", "待发货", "待收货", "已完成", "售后中", "已取消"};
        for (int tab = 0; tab < 6; tab++) {
            orders.mViewPager.setCurrentItem(tab);
            View page = page(orders, tab);
            waitUntil(() -> rows(page) > 0);
            // Reads the texts of the first row only; the status label is its second text and the
            // buttons are its last texts.
            List<String> row = texts(((RecyclerView) page.findViewById(R.id.txf_recyclerView)).getChildAt(0));
            // The 售后中 tab asks for status 6; 全部 shows its newest order (cancelled) by its state.
            assertEquals(labels[tab], row.get(1));
            // The row's trailing texts must be exactly this tab's buttons, in order.
            assertEquals(List.of(rowButtons[tab]), row.subList(row.size() - rowButtons[tab].length, row.size()));
        }

        // The detail's bottom bar, by the page type the rows open it with.
        int id = goodsOrder(token, 1);
        // Indexed by type - 1, so type 6 reads the last entry, {删除订单}; the same status-1 order is
        // opened with each type, so the bar depends on the type extra and not on the order.
        String[][] barButtons = {{"取消订单", "去支付"}, {"提醒发货"}, {"查看物流", "确认收货"}, {"删除订单", "去评价"}, {}, {"删除订单"}};
        for (int type : new int[]{1, 2, 3, 4, 6}) {
            OrderDetailsActivity detail = open(OrderDetailsActivity.class, new Intent().putExtra("type", type).putExtra("order_id", id));
            waitUntil(() -> texts(root(detail)).contains("金钻绿萝盆栽"));
            List<String> bar = texts(detail.mNavigationBar);
            assertEquals(List.of(barButtons[type - 1]), bar);
            if (type == 2) {
                // Clearing here drops the requests the detail screen sent while loading, so the
                // check below sees only what the tap sends.
                sent.clear();
                tap(detail.mNavigationBar, "提醒发货");
                assertEquals("已提现店铺发货", ShadowToast.getTextOfLatestToast());
                // 提醒发货 only shows a toast and sends no request.
                assertEquals(List.of(), sent);
            }
        }
    }

    // ---- helpers ----

    /** Taps button: the screen toasts and stays, and no request goes out. */
    private static void refuses(Activity screen, String button, String toast) throws Exception {
        // Requests from earlier steps are dropped, so assertNothingSent judges only this tap.
        sent.clear();
        tap(root(screen), button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNothingSent();
        // A refused submission must leave the screen open.
        assertFalse(screen.isFinishing());
    }

    /**
     * Returns the order as the detail endpoint reports it; tests read status and order_no from it.
     */
    private static JsonObject detail(int id) throws Exception {
        return get("/v1/orders/detail?id=" + id, token).getAsJsonObject();
    }

    /**
     * Reads the msg field of the whole answer instead of the order, which is how the deletion
     * tests see 订单不存在.
     */
    private static String detailMsg(int id) throws Exception {
        return fullAnswer("GET", "/v1/orders/detail?id=" + id, token).get("msg").getAsString();
    }

    private static View page(OrderActivity orders, int tab) {
        // The tab index is the position in OrderActivity's fragments list; the view is that
        // fragment's inflated layout.
        return orders.fragments.get(tab).getFragment().getView();
    }

    /** The order rows the tab's list shows. */
    private static int rows(View page) {
        // Only children the RecyclerView has laid out are counted, which is why the class runs on
        // a tall screen.
        RecyclerView list = page.findViewById(R.id.txf_recyclerView);
        int n = 0;
        // Counting only children that hold an order_time view skips list items that are not order
        // rows.
        for (int i = 0; i < list.getChildCount(); i++) if (list.getChildAt(i).findViewById(R.id.order_time) != null) n++;
        return n;
    }
}
