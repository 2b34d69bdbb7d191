package com.jalreria.shudong.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalreria.shudong.AppTest;
import com.jalreria.shudong.R;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.ui.activity.home.ShopDetailsActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * Jobs 80-84: my QR code, scanning a QR code (a picture decoded with zxing, then the confirm and the
 * path the code carries), sharing a product, the full-screen image viewer and the video player,
 * through the real screens against the backend replacement; then the scanner's and the QR text's
 * rules. Pictures are decoded for real, so the graphics are native.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExtrasJobsTest extends AppTest {
    // ---- the jobs ----

    /** 80: 我的 → the QR button shows the account's own QR image. */
    @Test
    public void showMyQrCode() throws Exception {
        UserBean me = logIn(newAccount(1));
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tab3Button).performClick();
        View my = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("MyFragment").getView();
        waitUntil(() -> texts(my).contains("手机号：" + me.getInfo().getPhone()));
        my.findViewById(R.id.QrCode_tv).performClick();
        QrCodeActivity qr = start(nextForResult(main, QrCodeActivity.class).intent);
        assertEquals(me.getInfo().getQrCode(), qr.getIntent().getStringExtra("url"));
        assertTrue(texts(qr.getWindow().getDecorView()).contains("二维码"));
        // Fresco asked for that image (it does not finish loading in this test environment).
        assertTrue(image(qr.findViewById(R.id.qr_iv)).contains("uri=" + me.getInfo().getQrCode() + ","));
    }

    /** 81: 首页 scan → a photo of an order's code → 确认 → the order is done, with the server's words. */
    @Test
    public void scanAQrCodeToFinishAService() throws Exception {
        String master = newAccount(1);
        String customer = newAccount(1);
        int order = confirmedOrder(customer, master);
        logIn(customer);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tab1Button).performClick();
        idle();
        main.findViewById(R.id.s_sIv).performClick();
        IntentForResult scan = nextForResult(main, CaptureActivity.class);
        CaptureActivity capture = start(scan.intent);
        assertTrue(texts(capture.getWindow().getDecorView()).contains("扫一扫"));
        photograph(capture, "sd=/v1/nursery/finish?id=" + order);
        assertTrue(capture.isFinishing());
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        QrCodeDetailActivity detail = start(nextForResult(main, QrCodeDetailActivity.class).intent);
        waitUntil(() -> texts(top()).contains("请确认服务是否已完成并提交评价"));
        findOrFail(top(), "确认").performClick();
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("服务已完成"));
        assertEquals(3, (int) ReflectionHelpers.getField(nurseryOrder(order), "status"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("完成"));
        detail.findViewById(R.id.confirmTV).performClick();
        assertTrue(detail.isFinishing());
    }

    /** 82: a product's share button → 微信好友 / 朋友圈; Umeng is not rebuilt, so nothing is counted. */
    @Test
    public void shareAProduct() throws Exception {
        logIn(newAccount(1));
        ShopDetailsActivity detail = shopDetail(3);
        for (String target : List.of("微信好友", "朋友圈")) {
            detail.findViewById(R.id.button2).performClick();
            idle();
            View window = top();
            assertTrue(texts(window).containsAll(List.of("分享到", "微信好友", "朋友圈", "取消")));
            findOrFail(window, target).performClick();
            idle();
            assertFalse(window.isAttachedToWindow());
        }
        assertEquals(0, (int) ReflectionHelpers.getField(goods(3), "share_num"));
    }

    /** 83: a product's picture → full screen at that picture, n/total, swipe, 返回. */
    @Test
    public void viewImagesFullScreen() throws Exception {
        logIn(newAccount(1));
        ShopDetailsActivity detail = shopDetail(1);
        tapBannerPage(detail.findViewById(R.id.banner), 2);
        ImgActivity viewer = start(nextForResult(detail, ImgActivity.class).intent);
        TextView count = viewer.findViewById(R.id.countTV);
        assertEquals("2/2", count.getText().toString());
        ViewPager2 pager = viewer.findViewById(R.id.ViewPager2);
        pager.beginFakeDrag();
        pager.fakeDragBy(pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1/2", count.getText().toString());
        findOrFail(viewer.getWindow().getDecorView(), "返回").performClick();
        assertTrue(viewer.isFinishing());
    }

    /** 84: a video banner on 首页 → the player plays it; leaving stops it. */
    @Test
    public void playAVideoFromABanner() throws Exception {
        String clip = backend.url() + "/static/clip.mp4";
        List<Object> banners = backendList("banners");
        Object video = ReflectionHelpers.callConstructor(Class.forName("backend.Db$Banner"));
        ReflectionHelpers.setField(video, "cid", 1);
        ReflectionHelpers.setField(video, "img", clip);
        synchronized (backend) {
            banners.add(video);
        }
        MainActivity main = start(MainActivity.class, null);
        try {
            main.findViewById(R.id.tab1Button).performClick();
            Banner banner = main.findViewById(R.id.banner);
            waitUntil(() -> banner.getRealCount() == 3);
            tapBannerPage(banner, 3);
        } finally {
            synchronized (backend) {
                banners.remove(video);
            }
        }
        VideoPlay_Activity player = start(nextForResult(main, VideoPlay_Activity.class).intent);
        ShadowVideoView shadow = shadowOf((VideoView) player.findViewById(R.id.prepare_view));
        assertEquals(clip, shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        player.finish(); // where the back key leads
        assertEquals(ShadowVideoView.STOP, shadow.getPrevVideoState());
        assertEquals(ShadowVideoView.SUSPEND, shadow.getCurrentVideoState());
    }

    // ---- the rules these jobs rest on ----

    /**
     * A picture without a code, or a gallery left without a pick, keeps the scanner open; a code
     * picked from the gallery is handed back as one from the camera.
     */
    @Test
    public void scannerKeepsTheScreenUntilACodeIsFound() throws Exception {
        CaptureActivity capture = start(CaptureActivity.class, null);
        photograph(capture, null);
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(capture.isFinishing());
        assertPhotoLostWhenMadeAgain(CaptureActivity.class, null);

        capture.findViewById(R.id.button2).performClick();
        IntentForResult gallery = nextForResult(capture, null);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
        shadowOf(capture).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertFalse(capture.isFinishing());
        capture.findViewById(R.id.button2).performClick();
        gallery = nextForResult(capture, null);
        File picked = picture(capture, "sd=/v1/nursery/finish?id=7");
        shadowOf(capture).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(capture.isFinishing());
        assertEquals("sd=/v1/nursery/finish?id=7", shadowOf(capture).getResultIntent().getStringExtra("qr_scan_result"));
    }

    /**
     * Text of fewer than three '='-parts fails on 确认, which opens the text as a link instead; a path
     * the server refuses shows the server's words; 取消 leaves.
     */
    @Test
    public void qrTextNeedsThreePartsAndShowsTheServersRefusal() throws Exception {
        String customer = newAccount(1);
        int order = confirmedOrder(customer, newAccount(1));
        logIn(newAccount(1));
        QrCodeDetailActivity odd = scanned("https://example.org/a=1");
        waitUntil(() -> texts(top()).contains("确认"));
        findOrFail(top(), "确认").performClick();
        assertTrue(texts(odd.getWindow().getDecorView()).contains("确认失败"));
        Intent link = shadowOf(odd).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/a=1", link.getDataString());

        QrCodeDetailActivity notMine = scanned("sd=/v1/nursery/finish?id=" + order);
        waitUntil(() -> texts(top()).contains("确认"));
        findOrFail(top(), "确认").performClick();
        waitUntil(() -> texts(notMine.getWindow().getDecorView()).contains("订单不存在"));
        assertEquals(2, (int) ReflectionHelpers.getField(nurseryOrder(order), "status"));

        QrCodeDetailActivity left = scanned("sd=/v1/nursery/finish?id=" + order);
        waitUntil(() -> texts(top()).contains("取消"));
        findOrFail(top(), "取消").performClick();
        assertTrue(left.isFinishing());
    }

    // ---- helpers ----

    /** A new order of customer with master (a new approved provider), paid and confirmed; its id. */
    private static int confirmedOrder(String customer, String master) throws Exception {
        String masterToken = token(master);
        call("/v1/nursery/apply", masterToken, "real_name", "赵敏", "card", "330105199401010000",
                "service_area", "杭州市", "majors", "3", "prices", "500");
        int id = call("/v1/nursery/order", token(customer), "id", "" + accountId(master), "major_id", "3",
                "service_at", "2030-05-20 09:00", "address", "文三路 1 号").get("order_id").getAsInt();
        // Paid, as the payment (not rebuilt) would leave it.
        synchronized (backend) {
            ReflectionHelpers.setField(nurseryOrder(id), "status", 1);
        }
        fullAnswer("GET", "/v1/nursery/confirm", masterToken, "id", "" + id);
        return id;
    }

    private static Object nurseryOrder(int id) {
        return stored("nursery_orders", id);
    }

    private static Object goods(int id) {
        return stored("goods", id);
    }

    /** The server's stored row of that list with that id. */
    private static Object stored(String list, int id) {
        for (Object row : backendList(list)) {
            if ((int) ReflectionHelpers.getField(row, "id") == id) return row;
        }
        throw new AssertionError(list + " " + id);
    }

    /** The detail screen of a product, loaded, opened as the app opens it. */
    private ShopDetailsActivity shopDetail(int id) throws Exception {
        Activity host = start(Activity.class, null);
        ShopDetailsActivity.startActivity(host, id);
        ShopDetailsActivity detail = start(shadowOf(host).getNextStartedActivity());
        waitUntil(() -> ((Banner) detail.findViewById(R.id.banner)).getRealCount() > 0);
        return detail;
    }

    /** Turns the banner to its real page n (1-based) and taps it. */
    private static void tapBannerPage(Banner banner, int n) {
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        banner.setCurrentItem(n, false);
        waitUntil(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
    }

    /** Scanned text handed to the detail screen as HomeFragment hands it on; 10 asked. */
    private QrCodeDetailActivity scanned(String text) throws Exception {
        return start(new Intent(RuntimeEnvironment.getApplication(), QrCodeDetailActivity.class)
                .putExtra("scanResult", text));
    }

    /** Taps 拍照识别; the camera app writes a picture of text's QR code (none: a blank one). */
    private static void photograph(CaptureActivity capture, String text) throws Exception {
        capture.findViewById(R.id.button1).performClick();
        IntentForResult camera = nextForResult(capture, null);
        answerCamera(capture, camera.intent, Files.readAllBytes(picture(capture, text).toPath()));
    }

    /** A JPEG of text's QR code (null: a blank picture) in the screen's cache. */
    private static File picture(Activity screen, String text) throws Exception {
        int size = 400;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (code.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
                }
            }
        }
        File file = File.createTempFile("picture", ".jpg", screen.getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The next screen activity asked for: of that class, or (null) the first without a class. */
    private static IntentForResult nextForResult(Activity activity, Class<?> type) {
        while (true) {
            IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertNotNull("nothing started", started);
            if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) continue;
            if (type == null || started.intent.getComponent() != null
                    && type.getName().equals(started.intent.getComponent().getClassName())) return started;
        }
    }

    /** The shown TextView with that text under root; fails if none. */
    private static TextView findOrFail(View root, String text) {
        TextView found = find(root, text);
        assertNotNull(text + " not shown", found);
        return found;
    }
}
