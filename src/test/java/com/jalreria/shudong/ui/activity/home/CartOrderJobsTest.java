/*
 * Drives the goods detail, its spec popup, the cart, the order confirmation and the cashier under
 * Robolectric, and checks each result both on screen and on the server. Each test logs in an
 * account of a given level, sets up server state through call and get, opens an activity, taps its
 * views, and waits with waitUntil wherever a request or load answers asynchronously. The private
 * helpers at the end chain together: detail waits for the goods bean, window taps a button and
 * returns the spec popup's content, and order waits for the started CreateOrderActivity to fill
 * its rows, points and postage. The server data lasts beyond one test, so expectations are read
 * back from the API rather than hard-coded where other tests add rows. The group-buy test that
 * empties goods 2's lists restores them in a finally block.
 */
package com.jalreria.shudong.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalreria.shudong.AppTest;
import com.jalreria.shudong.R;
import com.jalreria.shudong.ui.activity.ImgActivity;
import com.jalreria.shudong.ui.activity.MainActivity;
import com.jalreria.shudong.ui.activity.my.PayActivity;
import com.jalreria.shudong.ui.adapter.CartAdapter;
import com.jalreria.shudong.ui.view.navigationbar.CartNavigationBar;
import com.jalreria.shudong.ui.view.navigationbar.CreateOrderNavigationBar;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 18-28: the goods detail, favourite, customer service, reviews, the spec window, the cart,
 * the order confirmation and the cashier, run through their screens against the backend
 * replacement. Goods of the seed: 1 (specs 小号/中号/大号, free postage above 99), 2 (group buy),
 * 4 (no specs), 5 (specs 5L/10L, free postage above 59); a fresh address pays 10.00 postage.
 */
public class CartOrderJobsTest extends AppTest {

    @Test
    public void goodsDetailShowsImagesPricePostageTagsFirstReviewAndDetailImages() throws Exception {
        // The token is used to read the newest review through the API, so the expected review text
        // matches whatever the server holds.
        String token = logIn(newAccount(1)).getToken();
        ShopDetailsActivity a = detail(1);
        // The detail lists only one review, so the count settling at 1 means the review request
        // has answered.
        waitUntil(() -> a.mEvaluateListAdapter.getItemCount() == 1);
        View root = a.getWindow().getDecorView();
        // The points figure follows the price: it is 4 at 49.90 here and 9 at 89.90 in the spec
        // test. The unfavourited label keeps its leading spaces, so it must match exactly.
        for (String shown : new String[]{"49.90", "满99.00包邮", "购买可获得积分:4", "四季常青，吸附甲醛，新手也能养", "净化空气",
                "新手友好", "商品编号:SPU0001", "白色陶瓷盆小号", firstReview(token), "    收藏"}) {
            assertTrue(shown, texts(root).contains(shown));
        }
        // Goods 1 carries two banner images and two detail images in the seed.
        assertEquals(2, a.mBannerAdapter.getRealCount());
        assertEquals(2, a.detailImageAdapter.getItemCount());
    }

    @Test
    public void favouriteFlipsTheLabelAndTheFavouritesListHoldsIt() throws Exception {
        String token = logIn(newAccount(1)).getToken();
        ShopDetailsActivity a = detail(1);
        TextView button = a.findViewById(R.id.button4);
        // The favourite request is asynchronous, so the label is polled rather than read right
        // after the click.
        button.performClick();
        waitUntil(() -> button.getText().toString().equals("已收藏"));
        // The server's favourites list must agree with the label: its first entry is goods 1.
        assertEquals(1, items(get("/v1/goods/collections", token)).get(0).getAsJsonObject().get("goods_id").getAsInt());
        button.performClick();
        // A second click reverts to the spaced label, and the fresh account's list is empty again.
        waitUntil(() -> button.getText().toString().equals("    收藏"));
        assertEquals(0, items(get("/v1/goods/collections", token)).size());
    }

    @Test
    public void customerServiceCopiesTheNumberOrDialsIt() throws Exception {
        logIn(newAccount(1));
        ShopDetailsActivity a = detail(1);
        // button5 opens the customer-service popup, and its button1 copies the number to the
        // clipboard.
        a.findViewById(R.id.button5).performClick();
        a.mKeFuWindow.getContentView().findViewById(R.id.button1).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12300000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The popup is opened again before the second choice, whose button2 dials.
        a.findViewById(R.id.button5).performClick();
        a.mKeFuWindow.getContentView().findViewById(R.id.button2).performClick();
        // getNextStartedActivity consumes the intent. ACTION_DIAL only opens the dialer with the
        // number filled in, without placing a call.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12300000000", dial.getDataString());
    }

    @Test
    public void allReviewsOpenFromTheDetail() throws Exception {
        String token = logIn(newAccount(1)).getToken();
        // Adds a review through the evaluate call, so the full list holds more than the one review
        // the detail shows.
        call("/v1/orders/evaluate", token, "id", "" + goodsOrder(token, 3), "evaluate", "第二条评价");
        // Read before the list screen opens, so the assertion below compares against the server's
        // second entry.
        JsonArray reviews = items(get("/v1/goods/evaluates", token, "id", "1"));
        ShopDetailsActivity a = detail(1);
        // From here the requests sent are recorded in sent, for the paging check at the end.
        watchRequests();
        a.findViewById(R.id.button3).performClick();
        EvaluateListActivity list = nextWhenStarted(a, EvaluateListActivity.class);
        View root = list.getWindow().getDecorView();
        waitUntil(() -> texts(root).contains("第二条评价"));
        // The second review from the server must appear as well, which shows the list goes beyond
        // the detail's single review.
        assertTrue(texts(root).contains(reviews.get(1).getAsJsonObject().get("evaluate").getAsString()));
        assertTrue(texts(root).contains("商品评价"));
        // The list screen must have asked for page 1 of the goods reviews.
        assertTrue(sent.stream().anyMatch(r -> r.url().encodedPath().equals("/v1/goods/evaluates") && "1".equals(r.url().queryParameter("page"))));
    }

    @Test
    public void specWindowPicksSpecAndSizeForTheDetail() throws Exception {
        logIn(newAccount(1));
        ShopDetailsActivity a = detail(1);
        // Tapping the spec row (tv4) opens the spec popup. Its tv1 shows the price of the current
        // pick.
        View w = window(a, R.id.tv4);
        TextView price = w.findViewById(R.id.tv1);
        // Size first, then type: the price updates to the combination's price, 89.90.
        find(w, "大号").performClick();
        find(w, "黑色塑料盆").performClick();
        assertEquals("89.90", price.getText().toString());
        // The chips bound again (as on a scroll), then the sections built again: the picks stay, and show.
        RecyclerView sections = firstOfType(w, RecyclerView.class);
        // collect also visits sections itself, which is skipped here. Only the inner chip lists
        // are rebound, and sections is rebuilt separately after.
        collect(sections, RecyclerView.class, v -> {
            if (v != sections) ((RecyclerView) v).getAdapter().notifyDataSetChanged();
        });
        // Lets the rebinding lay out before the outer list is rebuilt.
        idle();
        sections.getAdapter().notifyDataSetChanged();
        idle();
        // Both picks show the same chosen colour after both rebuilds, so the selection is held in
        // data, not only in the views.
        assertEquals(0xFF37CF34, find(w, "大号").getCurrentTextColor());
        assertEquals(0xFF37CF34, find(w, "黑色塑料盆").getCurrentTextColor());
        // Tapping the chosen chip again keeps it.
        find(w, "大号").performClick();
        assertEquals("89.90", price.getText().toString());
        // jiaButton raises the quantity field tv3 from 1 to 2.
        w.findViewById(R.id.jiaButton).performClick();
        assertEquals("2", ((TextView) w.findViewById(R.id.tv3)).getText().toString());
        // The popup's image opens the image preview activity.
        w.findViewById(R.id.imgView).performClick();
        assertEquals(ImgActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Confirming writes type plus size into the detail's spec row, and the points line follows
        // the new price: 9 at 89.90.
        w.findViewById(R.id.button1).performClick();
        assertEquals("黑色塑料盆大号", ((TextView) a.findViewById(R.id.tv4)).getText().toString());
        assertEquals("购买可获得积分:9", ((TextView) a.findViewById(R.id.jifen_t_tv)).getText().toString());
    }

    @Test
    public void addToCartShowsTheServerMessageAndTheCartHoldsIt() throws Exception {
        String token = logIn(newAccount(1)).getToken();
        ShopDetailsActivity a = detail(1);
        // button7 opens the same popup, but here its confirm adds to the cart.
        View w = window(a, R.id.button7);
        find(w, "中号").performClick();
        w.findViewById(R.id.button1).performClick();
        // The toast text comes from the server's reply, so it is polled until the add request
        // answers.
        waitUntil(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // carList answers with a plain array, not a paged object, and the fresh account holds only
        // this row. The type is the popup's default because only the size was picked.
        JsonObject row = get("/v1/goods/carList", token).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("中号", row.get("goods_spec").getAsString());
        assertEquals("白色陶瓷盆", row.get("type_name").getAsString());
        assertEquals(1, row.get("num").getAsInt());
    }

    @Test
    public void buyNowOpensTheOrderPricedByLevelAndQuantity() throws Exception {
        logIn(newAccount(2));
        // A level 2 account, which is what gives the quantity-based price checked below.
        ShopDetailsActivity a = detail(5);
        View w = window(a, R.id.button8);
        ((EditText) w.findViewById(R.id.tv3)).setText("20");
        // Typing 20 reprices the popup at once to 17.00 per item.
        assertEquals("17.00", ((TextView) w.findViewById(R.id.tv1)).getText().toString());
        w.findViewById(R.id.button1).performClick();
        CreateOrderActivity o = order(a);
        // The order shows the unit price, the count and the line total: 17.00 × 20 = 340.00.
        assertTrue(texts(o.getWindow().getDecorView()).containsAll(List.of("17.00", "×20", "￥340.00")));
    }

    @Test
    public void cartChecksChangesQuantitiesShowsTotalsAndDeletesInEditMode() throws Exception {
        String token = logIn(newAccount(1)).getToken();
        // Two rows, one of goods 1 and one of goods 5, both at quantity 1 and both checked by
        // default.
        call("/v1/goods/add", token, "goods_id", "1", "spec_id", "101", "num", "1", "type_name", "白色陶瓷盆");
        call("/v1/goods/add", token, "goods_id", "5", "spec_id", "108", "num", "1", "type_name", "袋装");
        ShopDetailsActivity a = detail(1);
        // button6 on the detail opens the cart.
        a.findViewById(R.id.button6).performClick();
        CartActivity c = nextWhenStarted(a, CartActivity.class);
        RecyclerView list = cartList(c);
        CartNavigationBar bar = firstOfType(c.getWindow().getDecorView(), CartNavigationBar.class);
        TextView total = bar.findViewById(R.id.tv1);
        // 59.80 is the sum of both rows at quantity 1.
        waitUntil(() -> total.getText().toString().equals("59.80"));

        // The second row's button3 adds one: 59.80 + 19.90 = 79.70. The server row's num follows.
        row(list, 1).findViewById(R.id.button3).performClick();
        waitUntil(() -> total.getText().toString().equals("79.70"));
        assertEquals(2, cartRow(token, 1).get("num").getAsInt());
        // 99 − 79.70 leaves 19.30, so the hint starts with 还差19.
        assertTrue(((TextView) bar.findViewById(R.id.by_tv)).getText().toString().startsWith("满99包邮，还差19."));

        // press ticks the checkbox off. 79.70 − 39.80 = 39.90 was row 0's share, and unlike
        // select-all this change is saved on the server.
        press(row(list, 0).findViewById(R.id.checkbox));
        waitUntil(() -> total.getText().toString().equals("39.80"));
        assertFalse(cartRow(token, 0).get("checked").getAsBoolean());

        TextView edit = c.findViewById(R.id.button1);
        // button1 toggles edit mode, and its label turns to 完成.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        // In edit mode the bar's button4 deletes the checked rows. Row 0 was unchecked above, so
        // only it survives on the server and in the list.
        bar.findViewById(R.id.button4).performClick();
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray left = get("/v1/goods/carList", token).getAsJsonArray();
        assertEquals(1, left.size());
        assertEquals("白色陶瓷盆", left.get(0).getAsJsonObject().get("type_name").getAsString());
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void checkoutTakesTheCheckedRowsToTheOrderAndPayment() throws Exception {
        String token = logIn(newAccount(1)).getToken();
        address(token);
        // Goods 1 in spec 103 twice, plus one of goods 5.
        call("/v1/goods/add", token, "goods_id", "1", "spec_id", "103", "num", "2", "type_name", "白色陶瓷盆");
        call("/v1/goods/add", token, "goods_id", "5", "spec_id", "108", "num", "1", "type_name", "袋装");
        // Row 1 (goods 5) is left unchecked on the server before the cart opens, so it stays out
        // of checkout.
        call("/v1/goods/edit", token, "id", cartRow(token, 1).get("id").getAsString(), "num", "1", "checked", "0");
        CartActivity c = Robolectric.buildActivity(CartActivity.class).setup().get();
        CartNavigationBar bar = firstOfType(c.getWindow().getDecorView(), CartNavigationBar.class);
        // Only the checked row counts: 179.80 is two at 89.90 each.
        waitUntil(() -> ((TextView) bar.findViewById(R.id.tv1)).getText().toString().equals("179.80"));
        // button2 is checkout, which opens the order with the checked rows only.
        bar.findViewById(R.id.button2).performClick();
        CreateOrderActivity o = order(c);
        assertTrue(texts(o.getWindow().getDecorView()).contains("大号"));
        assertFalse(texts(o.getWindow().getDecorView()).contains("5L"));
        // The order total equals the goods total: at 179.80 it is above goods 1's 99 threshold, so
        // no postage is added.
        assertEquals("179.80", o.mNavigationBar.getPrice());
        // Submitting the order opens the cashier.
        o.mNavigationBar.findViewById(R.id.button1).performClick();
        nextWhenStarted(o, PayActivity.class);
        // The submitted rows leave the cart, and the unchecked 5L row stays.
        JsonArray left = get("/v1/goods/carList", token).getAsJsonArray();
        assertEquals(1, left.size());
        assertEquals("5L", left.get(0).getAsJsonObject().get("goods_spec").getAsString());
    }

    @Test
    public void confirmOrderSendsAddressRemarkAndOpensThePayment() throws Exception {
        String token = logIn(newAccount(1)).getToken();
        address(token);
        ShopDetailsActivity a = detail(5);
        View w = window(a, R.id.button8);
        // One more makes two of goods 5 before confirming.
        w.findViewById(R.id.jiaButton).performClick();
        w.findViewById(R.id.button1).performClick();
        CreateOrderActivity o = order(a);
        View root = o.getWindow().getDecorView();
        // 49.80 is the goods total plus the 10.00 postage, so the two items come to 39.80, below
        // goods 5's 59 threshold.
        assertTrue(texts(root).containsAll(List.of("李园丁", "￥10.00", "49.80")));
        ((EditText) o.findViewById(R.id.tv6)).setText("放门口");
        o.mNavigationBar.findViewById(R.id.button1).performClick();
        PayActivity pay = nextWhenStarted(o, PayActivity.class);
        assertTrue(texts(pay.getWindow().getDecorView()).contains("49.80"));
        // The cashier receives the new order's id as the order_id extra, which is used here to
        // read the order back.
        JsonObject order = get("/v1/orders/detail", token, "id", pay.getIntent().getStringExtra("order_id")).getAsJsonObject();
        // Status 0 is the unpaid state: the order exists but is not paid yet.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("49.80", order.get("total_price").getAsString());
        assertEquals("放门口", order.get("remark").getAsString());
    }

    @Test
    public void joiningAGroupOrdersIntoTheListedGroup() throws Exception {
        String leader = newAccount(1);
        String leaderToken = logIn(leader).getToken();
        // Another account opens a group on goods 2, spec 104, so the detail has a group to join.
        call("/v1/goods/makeOrder", leaderToken, "address_id", address(leaderToken), "goods_id", "2", "spec_id", "104",
                "num", "1", "is_pt", "1");
        // The user also leads a group of the same goods, the newest one; the group listed first
        // on the detail is an older one, and that is the one to join.
        String token = logIn(newAccount(1)).getToken();
        String addressId = address(token);
        // This user's own group order, which makes this user's newest group a different one from
        // the group listed first.
        call("/v1/goods/makeOrder", token, "address_id", addressId, "goods_id", "2", "spec_id", "104", "num", "1", "is_pt", "1");
        ShopDetailsActivity a = detail(2);
        // With an open group listed, button7 reads 加入拼团 instead of the add-to-cart label.
        assertEquals("加入拼团", ((TextView) a.findViewById(R.id.button7)).getText().toString());
        View w = window(a, R.id.button7);
        w.findViewById(R.id.button1).performClick();
        CreateOrderActivity o = order(a);
        // The order is priced at the group price, 36.90.
        assertTrue(texts(o.getWindow().getDecorView()).contains("36.90"));
        o.mNavigationBar.findViewById(R.id.button1).performClick();
        nextWhenStarted(o, PayActivity.class);
        // This user now holds two orders: the own group and the joined one.
        assertEquals(2, items(get("/v1/orders/orders", token)).size());
    }

    @Test
    public void aGroupBuyOrdersAsAGroupWithoutTypesOrSpecs() throws Exception {
        // backendList reaches into the backend's live objects. The fields are read by reflection
        // because their types are not visible here.
        Object goods = backendList("goods").stream().filter(g -> (int) ReflectionHelpers.getField(g, "id") == 2).findFirst().get();
        List<Object> specs = ReflectionHelpers.getField(goods, "specs"), types = ReflectionHelpers.getField(goods, "type_detail");
        // Copies are taken because clear() empties the live lists in place.
        List<Object> savedSpecs = new ArrayList<>(specs), savedTypes = new ArrayList<>(types);
        try {
            // Goods 2 without its type list, then without its specs too: 加入拼团 still makes a group order.
            for (List<Object> dropped : List.of(types, specs)) {
                dropped.clear();
                // A fresh account with a default address each round, so the order can be
                // submitted.
                address(logIn(newAccount(1)).getToken());
                ShopDetailsActivity a = detail(2);
                window(a, R.id.button7).findViewById(R.id.button1).performClick();
                CreateOrderActivity o = order(a);
                o.mNavigationBar.findViewById(R.id.button1).performClick();
                PayActivity pay = nextWhenStarted(o, PayActivity.class);
                // The order id travels to the cashier as a string extra.
                int id = Integer.parseInt(pay.getIntent().getStringExtra("order_id"));
                Object order = backendList("orders").stream().filter(r -> (int) ReflectionHelpers.getField(r, "id") == id).findFirst().get();
                // is_pt 1 marks the stored order as a group order.
                assertEquals(1, (int) ReflectionHelpers.getField(order, "is_pt"));
            }
        } finally {
            // Restores the live lists for the tests that follow, since both lists were emptied by
            // the loop.
            specs.addAll(savedSpecs);
            types.addAll(savedTypes);
        }
    }

    @Test
    public void payingAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        String token = logIn(newAccount(1)).getToken();
        // Goods 4 has no specs, so no spec_id is sent. makeOrder answers with the new order_id.
        String id = call("/v1/goods/makeOrder", token, "address_id", address(token), "goods_id", "4", "num", "1")
                .get("order_id").getAsString();
        // As the order list and detail open it: an order id, its is_pay and the total.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the cashier from a bare host activity, as the order screens do.
        PayActivity.startActivity(host, id, 1, "99.00");
        PayActivity pay = nextWhenStarted(host, PayActivity.class);
        assertTrue(texts(pay.getWindow().getDecorView()).containsAll(List.of("收银台", "99.00")));
        // WeChat, the default: the pay request reaches the WeChat SDK, which has no app to go to.
        pay.findViewById(R.id.button3).performClick();
        // The request shows up only in the SDK's log, because no app is installed to receive it.
        waitUntil(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq")));
        // Alipay; WeChat picked again before the reply arrives: the reply still goes to Alipay.
        pay.findViewById(R.id.button2).performClick();
        pay.findViewById(R.id.button3).performClick();
        pay.findViewById(R.id.button1).performClick();
        // A failed answer leaves the cashier open and the order unpaid on the server.
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals(0, get("/v1/orders/detail", token, "id", id).getAsJsonObject().get("status").getAsInt());
        // A cashier that is left lets go of the bus.
        ActivityController<PayActivity> left = Robolectric.buildActivity(PayActivity.class, pay.getIntent()).setup();
        left.pause().stop().destroy();
        // After destroy it must no longer be registered on the default bus.
        assertFalse(EventBus.getDefault().isRegistered(left.get()));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void priceFollowsLevelAndQuantity() throws Exception {
        // Level 1 on a group-buy goods: the group price, the group buttons and the open groups.
        String token = logIn(newAccount(1)).getToken();
        // At level 1, goods 2 shows its group price 36.90 in tv1.
        ShopDetailsActivity a = detail(2);
        assertEquals("36.90", ((TextView) a.findViewById(R.id.tv1)).getText().toString());
        // button8 reads 创建拼团, and the open-group button9 is shown.
        assertEquals("创建拼团", ((TextView) a.findViewById(R.id.button8)).getText().toString());
        assertTrue(a.findViewById(R.id.button9).isShown());
        // The open-group list holds as many rows as the server's groups for goods 2.
        assertEquals(get("/v1/goods/detail", token, "id", "2").getAsJsonObject().getAsJsonArray("groups").size(),
                a.pListAdapter.getItemCount());
        View w = window(a, R.id.button9);
        // button4 in the group popup leads to an order at 49.90 rather than the group price.
        w.findViewById(R.id.button4).performClick();
        assertTrue(texts(order(a).getWindow().getDecorView()).contains("49.90"));

        // Level 2: the discount hint, and the shop price from shop_num (3 for goods 4) on.
        logIn(newAccount(2));
        a = detail(4);
        // At level 2 the hint reads shop_num (3) and the shop price (110.00) from goods 4.
        assertEquals("需购买数量达到3享受打折价110.00", ((TextView) a.findViewById(R.id.no_pt_tv)).getText().toString());
        // The points line is hidden at level 2.
        assertFalse(a.findViewById(R.id.jifen_t_tv).isShown());
        w = window(a, R.id.button8);
        TextView price = w.findViewById(R.id.tv1);
        // Below shop_num the popup shows the normal price, 128.00.
        assertEquals("128.00", price.getText().toString());
        ((EditText) w.findViewById(R.id.tv3)).setText("3");
        // At 3, which is shop_num, the price drops to 110.00. Minus brings the count to 2 and the
        // price back to 128.00.
        assertEquals("110.00", price.getText().toString());
        w.findViewById(R.id.jianButton).performClick();
        assertEquals("128.00", price.getText().toString());
        w.findViewById(R.id.button1).performClick();
        // The order keeps the popup's count and price: 128.00 × 2.
        assertTrue(texts(order(a).getWindow().getDecorView()).containsAll(List.of("128.00", "×2")));
        // A quantity typed above a stock that is below shop_num: capped, and priced as the stock.
        ReflectionHelpers.setField(a.bean, "stock", 2);
        w = window(a, R.id.button8);
        ((EditText) w.findViewById(R.id.tv3)).setText("5");
        // 5 is capped to the stock of 2, which is still below shop_num, so the price stays 128.00.
        assertEquals("2", ((EditText) w.findViewById(R.id.tv3)).getText().toString());
        assertEquals("128.00", ((TextView) w.findViewById(R.id.tv1)).getText().toString());

        // Level 3: the business price from business_num (10 for goods 4) on.
        logIn(newAccount(3));
        a = detail(4);
        // At level 3 the hint reads business_num (10) and the business price (100.00).
        assertEquals("需购买数量达到10享受打折价100.00", ((TextView) a.findViewById(R.id.no_pt_tv)).getText().toString());
        w = window(a, R.id.button8);
        ((EditText) w.findViewById(R.id.tv3)).setText("10");
        // At 10 the popup shows the business price.
        assertEquals("100.00", ((TextView) w.findViewById(R.id.tv1)).getText().toString());
    }

    @Test
    public void quantityStaysBetweenOneAndTheStock() throws Exception {
        String token = logIn(newAccount(1)).getToken();
        ShopDetailsActivity a = detail(4);
        // The stock is read from the server as a string, so it can be compared with the field text
        // directly.
        String stock = get("/v1/goods/detail", token, "id", "4").getAsJsonObject().get("stock").getAsString();
        View w = window(a, R.id.button8);
        EditText num = w.findViewById(R.id.tv3);
        // Minus at 1 leaves 1.
        w.findViewById(R.id.jianButton).performClick();
        assertEquals("1", num.getText().toString());
        // A typed 0 followed by minus also ends at 1.
        num.setText("0");
        w.findViewById(R.id.jianButton).performClick();
        assertEquals("1", num.getText().toString());
        // A typed number above the stock is replaced by the stock, and plus at the stock leaves it
        // unchanged.
        num.setText("99999");
        assertEquals(stock, num.getText().toString());
        w.findViewById(R.id.jiaButton).performClick();
        assertEquals(stock, num.getText().toString());
        // Clearing the field puts 1 back.
        num.setText("");
        assertEquals("1", num.getText().toString());

        // In the cart: minus stops at 1; a typed number above the stock is sent as the stock.
        call("/v1/goods/add", token, "goods_id", "5", "spec_id", "109", "num", "1", "type_name", "袋装");
        CartActivity c = Robolectric.buildActivity(CartActivity.class).setup().get();
        RecyclerView list = cartList(c);
        waitUntil(() -> list.getChildCount() == 1);
        // button2 is the row's minus button, and at quantity 1 it leaves 1.
        row(list, 0).findViewById(R.id.button2).performClick();
        ((EditText) row(list, 0).findViewById(R.id.tv4)).setText("0");
        assertEquals("1", ((EditText) row(list, 0).findViewById(R.id.tv4)).getText().toString());
        // Its update answered (the free-postage hint shows) before the next one goes out.
        TextView hint = firstOfType(c.getWindow().getDecorView(), CartNavigationBar.class).findViewById(R.id.by_tv);
        // The hint filling in marks the previous update as answered, so the next edit is not sent
        // while that one is still pending.
        waitUntil(() -> hint.getText().length() > 0);
        // The cart row carries its own stock, which is the cap for the typed quantity.
        int cartStock = cartRow(token, 0).get("stock").getAsInt();
        ((EditText) row(list, 0).findViewById(R.id.tv4)).setText("99999");
        // 99999 is shown as the stock, and the server's num is updated to it too.
        assertEquals("" + cartStock, ((EditText) row(list, 0).findViewById(R.id.tv4)).getText().toString());
        waitUntil(() -> cartRow(token, 0).get("num").getAsInt() == cartStock);
    }

    @Test
    public void selectAllWorksTheTotalsAndTheFreePostageHintLocally() throws Exception {
        String token = logIn(newAccount(1)).getToken();
        // Goods 1 twice plus one of goods 5, both checked: 139.70 in all.
        call("/v1/goods/add", token, "goods_id", "1", "spec_id", "102", "num", "2", "type_name", "白色陶瓷盆");
        call("/v1/goods/add", token, "goods_id", "5", "spec_id", "108", "num", "1", "type_name", "袋装");
        // The cart tab of the main screen.
        MainActivity c = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tab5Button switches the main screen to the cart tab.
        c.findViewById(R.id.tab5Button).performClick();
        // The cart's bar exists only once the tab has loaded, so it is polled before use.
        waitUntil(() -> firstOfType(c.getWindow().getDecorView(), CartNavigationBar.class) != null);
        CartNavigationBar bar = firstOfType(c.getWindow().getDecorView(), CartNavigationBar.class);
        TextView total = bar.findViewById(R.id.tv1);
        TextView hint = bar.findViewById(R.id.by_tv);
        waitUntil(() -> total.getText().toString().equals("139.70"));
        CheckBox all = bar.findViewById(R.id.iconView);
        // After the first tap the hint reports the 99 threshold met, since 139.70 is above it.
        all.performClick();
        assertEquals("满99包邮，已满足条件", hint.getText().toString());
        // The second tap leaves nothing selected: the total is 0.00 and the hint is empty.
        all.performClick();
        assertEquals("0.00", total.getText().toString());
        assertEquals("", hint.getText().toString());
        RecyclerView list = cartList(c);
        waitUntil(() -> !((CheckBox) row(list, 0).findViewById(R.id.checkbox)).isChecked()
                && !((CheckBox) row(list, 1).findViewById(R.id.checkbox)).isChecked());
        // Locally only: the server keeps both rows checked.
        assertTrue(cartRow(token, 0).get("checked").getAsBoolean() && cartRow(token, 1).get("checked").getAsBoolean());

        // The first row's holder bound again to the second row (as when scrolled) leaves the first row's quantity alone.
        CartAdapter adapter = (CartAdapter) list.getAdapter();
        // text is the inherited helper that reads a view's text by id.
        String first = text(row(list, 0), R.id.tv4);
        BaseViewHoder holder = (BaseViewHoder) list.findViewHolderForAdapterPosition(0);
        // Bound to row 1 and then back to row 0 in the same holder. The quantity read before must
        // be unchanged after.
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        assertEquals(first, text(row(list, 0), R.id.tv4));

        // Before the cart has loaded (here its load fails): checkout, select-all and delete do nothing.
        offline(() -> {
            // The cart is opened with requests failing, so its list never loads.
            CartActivity down = Robolectric.buildActivity(CartActivity.class).setup().get();
            waitUntil(() -> true);
            CartNavigationBar downBar = firstOfType(down.getWindow().getDecorView(), CartNavigationBar.class);
            // Clears earlier starts, so only an activity started by the taps below would be seen.
            shadowOf(down).clearNextStartedActivities();
            // Checkout, select-all and delete are tapped in turn.
            for (int button : new int[]{R.id.button2, R.id.iconView, R.id.button4}) downBar.findViewById(button).performClick();
            assertNull(shadowOf(down).getNextStartedActivity());
        });
    }

    @Test
    public void checksStopWithoutSpecsAddressOrPointsAndShowTheServerMessage() throws Exception {
        String token = logIn(newAccount(1)).getToken();
        // Before the goods has loaded (here its load fails): the spec and buy buttons open nothing.
        offline(() -> {
            // Opened directly rather than through detail(), which would wait for a bean that never
            // arrives.
            ShopDetailsActivity down = Robolectric.buildActivity(ShopDetailsActivity.class, new Intent().putExtra("id", 4)).setup().get();
            waitUntil(() -> true);
            // Taps the spec row, the cart button, the buy button and the group button.
            for (int button : new int[]{R.id.tv4, R.id.button7, R.id.button8, R.id.button9}) down.findViewById(button).performClick();
            // None of the taps created the spec popup.
            assertNull(down.mShopInfoWindow);
        });
        // No specs: a toast and no window.
        ShopDetailsActivity a = detail(4);
        // Goods 4 has no specs, so the spec row only shows a toast.
        a.findViewById(R.id.tv4).performClick();
        assertEquals("暂无规格", ShadowToast.getTextOfLatestToast());
        assertNull(a.mShopInfoWindow);

        // No default address: a toast and no order.
        window(a, R.id.button8).findViewById(R.id.button1).performClick();
        CreateOrderActivity o = order(a);
        o.mNavigationBar.findViewById(R.id.button1).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        // Lets any request the tap might have sent answer before checking that none went out.
        waitUntil(() -> true);
        assertNull(shadowOf(o).getNextStartedActivity());
        // No order was created on the server.
        assertEquals(0, items(get("/v1/orders/orders", token)).size());

        // No points (a fresh account has none): a toast and the box unticked.
        address(token);
        window(a, R.id.button8).findViewById(R.id.button1).performClick();
        o = order(a);
        CheckBox points = o.mNavigationBar.findViewById(R.id.jifen_box);
        // Ticking points with none held shows a toast and leaves the box unticked.
        press(points);
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertFalse(points.isChecked());

        // More than the stock in the cart: the server's message.
        String stock = get("/v1/goods/detail", token, "id", "4").getAsJsonObject().get("stock").getAsString();
        // Fills the cart with the whole stock of goods 4, so adding one more goes over it.
        call("/v1/goods/add", token, "goods_id", "4", "num", stock);
        View w = window(a, R.id.button7);
        w.findViewById(R.id.button1).performClick();
        // The toast text comes from the server's rejection.
        waitUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pointsTakeOneYuanEachFromTheTotal() throws Exception {
        // The seeded account holds 200 points; nothing is submitted, so nothing changes.
        logIn("13800000000");
        // Goods 3 is bought through the buy popup.
        ShopDetailsActivity a = detail(3);
        window(a, R.id.button8).findViewById(R.id.button1).performClick();
        CreateOrderActivity o = order(a);
        TextView total = o.mNavigationBar.findViewById(R.id.tv1);
        String before = total.getText().toString();
        // Ticking takes 1 point, 1.00 off the total.
        press(o.mNavigationBar.findViewById(R.id.jifen_box));
        assertEquals(String.format("%.2f", Double.parseDouble(before) - 1), total.getText().toString());
        // button3 raises the points used to 2, so 2.00 comes off and getIntegralNum reports 2.
        o.mNavigationBar.findViewById(R.id.button3).performClick();
        assertEquals(String.format("%.2f", Double.parseDouble(before) - 2), total.getText().toString());
        assertEquals(2, o.mNavigationBar.getIntegralNum());
    }

    @Test
    public void pointsTotalsKeepOnePostageRule() throws Exception {
        logIn(newAccount(1));
        // The bar is built on a bare activity and fed prices directly, without a goods or an
        // order.
        CreateOrderNavigationBar bar = new CreateOrderNavigationBar(Robolectric.buildActivity(Activity.class).setup().get());
        TextView total = bar.findViewById(R.id.tv1);
        View box = bar.findViewById(R.id.jifen_box), plus = bar.findViewById(R.id.button3);
        // 200 points are available, more than any step below uses.
        bar.setAllIntegral(200);
        // No free-postage threshold: no postage, points ticked or not, after plus too.
        bar.setPrice(20.0, 0.0, "10");
        // 20.00 − 1.00 = 19.00, and no postage is added.
        press(box);
        assertEquals("19.00", total.getText().toString());
        // Unticked, the total is the price again. Plus while unticked raises the count to 2 but
        // takes nothing off.
        press(box);
        plus.performClick();
        assertEquals("20.00", total.getText().toString());
        // Just above the threshold, points that take the price below it still come off the price.
        bar.setPrice(100.5, 100.0, "10");
        press(box);
        assertEquals("98.50", total.getText().toString());
        // Plus stops before the points pass a price that is no whole number.
        bar.setPrice(2.5, 100.0, "10");
        // Two plus taps would make 3 points, which passes 2.5, so the count stays at 2.
        plus.performClick();
        plus.performClick();
        assertEquals(2, bar.getIntegralNum());
    }

    // ---- helpers ----

    /** Opens the goods detail as ShopDetailsActivity.startActivity does and waits for it to load. */
    private static ShopDetailsActivity detail(int id) {
        // The id extra is what the detail reads to load the goods.
        ShopDetailsActivity a = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        // bean is set when the goods load answers. Until then the detail's buttons do nothing.
        waitUntil(() -> a.bean != null);
        return a;
    }

    /** Taps the detail's button and returns the content of the spec window it opens. */
    private static View window(ShopDetailsActivity a, int button) {
        // Each call taps again, so a test can reopen the popup after the bean changes.
        a.findViewById(button).performClick();
        View content = a.mShopInfoWindow.getContentView();
        // The popup's content is shown only once the window is up, so it is polled.
        waitUntil(content::isShown);
        return content;
    }

    /**
     * Opens the order screen from started and waits for its rows and points and, when there is a
     * default address, its postage and total.
     */
    private static CreateOrderActivity order(Activity from) {
        // Waits for the next started activity, which must be the order screen.
        CreateOrderActivity o = nextWhenStarted(from, CreateOrderActivity.class);
        TextView points = o.mNavigationBar.findViewById(R.id.jifen_tv);
        RecyclerView rows = firstOfType(o.getWindow().getDecorView(), RecyclerView.class);
        // The rows must pass one item. getVisibility is 0 only for VISIBLE, so the sum turns
        // positive once the points text fills in or the label is hidden.
        waitUntil(() -> rows.getAdapter().getItemCount() > 1 && points.getText().length() + points.getVisibility() > 0);
        // With a default address the total comes with the postage (70).
        if (ReflectionHelpers.getField(o, "address_id") != null) waitUntil(() -> !o.mNavigationBar.getPrice().equals("0.00"));
        return o;
    }

    /** Waits until from starts an activity, then opens it as next() does (checking its class). */
    private static <T extends Activity> T nextWhenStarted(Activity from, Class<T> type) {
        // peek leaves the intent in place, so next can still take it and check its class.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    private static RecyclerView cartList(Activity c) {
        // A one-slot array, because the lambda cannot assign a local variable.
        RecyclerView[] found = new RecyclerView[1];
        collect(c.getWindow().getDecorView(), RecyclerView.class, v -> {
            // Keeps the list whose adapter is a CartAdapter. If several match, the last one wins,
            // and null is returned when none does.
            if (((RecyclerView) v).getAdapter() instanceof CartAdapter) found[0] = (RecyclerView) v;
        });
        return found[0];
    }

    private static View row(RecyclerView list, int position) {
        // The holder exists only once the list has laid out that position.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Adds a default address (浙江省, postage 10.00) and returns its id. */
    private static String address(String token) throws IOException {
        // is_default 1 makes this the default address, which the order screen picks up.
        call("/v1/user/addresses", token, "name", "李园丁", "phone", "13811112222", "p_code", "330000", "c_code", "330100",
                "d_code", "330106", "detail", "文二路 1 号", "is_default", "1");
        // Returns the first address in the list, which for a fresh account is the one just added.
        return get("/v1/user/addresses", token).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
    }

    private static JsonObject cartRow(String token, int index) {
        try {
            // The checked IOException is wrapped so the method can be used inside waitUntil
            // lambdas.
            return get("/v1/goods/carList", token).getAsJsonArray().get(index).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The newest review of goods 1 (other tests add reviews). */
    private static String firstReview(String token) throws IOException {
        // The newest review is the first entry of the first page.
        return items(get("/v1/goods/evaluates", token, "id", "1")).get(0).getAsJsonObject().get("evaluate").getAsString();
    }
}
