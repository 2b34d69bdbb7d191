package com.jalreria.shudong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.util.ReflectionHelpers.setField;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalreria.shudong.app.MyApp;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.app.UserInfoManage;
import com.jalreria.shudong.ui.view.window.BottomListWindow;
import com.txf.net_okhttp3library.HttpQueue;
import com.txf.other_toolslibrary.tools.JsonTools;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the app's Robolectric tests: starts the backend replacement once per test sandbox and
 * points the app at it (before any request reads Constant.ROOT_URI), and waits for its answers,
 * which arrive on OkHttp's threads and are handed to the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @Before
    public void startBackend() throws IOException, ReflectiveOperationException {
        if (backend == null) {
            backend = Backend.start();
            System.setProperty("shudong.backend", backend.url());
        }
        MyApp.ShowDialog = false;
        // FileProvider keeps the storage roots it first saw, and each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Screens a test leaves open stay subscribed to the default EventBus, which outlives the test:
     * a fresh bus keeps them from taking later tests' events.
     */
    @After
    public void dropSubscribers() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    private static final AtomicInteger PHONES = new AtomicInteger();

    /**
     * Calls the backend directly (not through the app) and returns the answer's "data"; fails
     * unless the answer's code is 200. Pairs are form fields; token may be null.
     */
    protected static JsonObject call(String path, String token, String... pairs) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) form.add(pairs[i], pairs[i + 1]);
        Request.Builder request = new Request.Builder().url(backend.url() + path).post(form.build());
        if (token != null) request.header("Authorization", token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (body.get("code").getAsInt() != 200) throw new AssertionError(path + ": " + body);
            return body.get("data").isJsonObject() ? body.getAsJsonObject("data") : body;
        }
    }

    /** Registers a new account of the given level with a phone no other test uses; returns the phone. */
    protected static String newAccount(int level) throws IOException {
        String phone = "1501234" + String.format("%04d", PHONES.incrementAndGet());
        call("/v1/base/sms", null, "phone", phone);
        call("/v1/auth/register", null, "phone", phone, "password", "123456", "level", "" + level,
                "code", backend.lastSmsCode(phone), "imgs", "[\"" + backend.url() + "/static/q.png\"]");
        return phone;
    }

    /** Logs the app in as that account (password 123456), as a finished login leaves it. */
    protected static UserBean logIn(String phone) throws IOException {
        JsonObject data = call("/v1/auth/login", null, "phone", phone, "password", "123456");
        UserBean user = JsonTools.fromJson(data, UserBean.class);
        UserInfoManage.getInstance().setUserInfo(user);
        return user;
    }

    /**
     * Idles the main looper until done holds and every request the app sent has been answered, so
     * that what a test checks next is not still on its way; fails after 30 s.
     */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() && answered()) {
                // The answers that just arrived are shown too, and may change what done saw.
                shadowOf(Looper.getMainLooper()).idle();
                if (done.getAsBoolean()) return;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether every request the app sent has been answered (its callback has run). */
    private static boolean answered() {
        okhttp3.Dispatcher calls = appClient(null).dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
    }

    /** The texts of the shown TextViews (buttons and fields included) under view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (!view.isShown()) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }

    // ---- helpers the job tests share ----

    /** Idles the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The root view of the screen's window. */
    protected static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The root view of the window shown last (a dialog or popup, or else the last screen). */
    protected static View top() {
        List<View> views = getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }

    /** The first shown view under root (root included) that passes test, or null. */
    protected static View first(View root, Predicate<View> test) {
        if (root == null || !root.isShown()) return null;
        if (test.test(root)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = first(((ViewGroup) root).getChildAt(i), test);
            if (v != null) return v;
        }
        return null;
    }

    /** The first shown TextView under root whose text, or else (while it has none) its hint, is text; null if none. */
    protected static TextView find(View root, String text) {
        return (TextView) first(root, v -> v instanceof TextView && (text.contentEquals(((TextView) v).getText())
                || ((TextView) v).getText().length() == 0 && ((TextView) v).getHint() != null && text.contentEquals(((TextView) v).getHint())));
    }

    /** Taps the shown text as a finger would: its nearest ancestor that takes taps, or its list row; fails if not shown. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("no " + text + " in " + texts(root));
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view.performClick();
    }

    /** Each view under root (root included, shown or not) that is of that type, in order, handed to into. */
    protected static void collect(View root, Class<?> type, Consumer<View> into) {
        if (type.isInstance(root)) into.accept(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), type, into);
    }

    /** The first view under root (root included, shown or not) of that type, or null. */
    protected static <T extends View> T firstOfType(View root, Class<T> type) {
        List<View> found = new ArrayList<>();
        collect(root, type, found::add);
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    /** The text of the TextView with that id under root, or null if there is none. */
    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The text of the TextView with that id on the screen, or null if there is none. */
    protected static String text(Activity screen, int id) {
        return text(root(screen), id);
    }

    /** Clicks the view with that id on the screen and idles the main looper. */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Types text into the field with that id on the screen. */
    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types text into the field and presses Enter. */
    protected static void enter(EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Clicks the view while it is pressed, as a finger does (the app acts only on pressed changes). */
    protected static void press(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /** What the image view was last asked to show (its request's URI is in the controller's description). */
    protected static String image(SimpleDraweeView view) {
        return String.valueOf(view.getController());
    }

    /** Opens the screen with that intent, as the system starts it. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Screens start() opened, to be closed after the test. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens the screen with that intent (or none) and closes it after the test. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Opens the screen the intent names and closes it after the test. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Closes the screens start() opened, so that their EventBus subscribers leave with them. */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).pause().stop().destroy();
    }

    /** Opens the screen that from started last, checking that it is of that type; returns its controller. */
    protected static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens the screen that from started last, checking that it is of that type. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return nextController(from, type).get();
    }

    /** The next screen the app started, past the main screen's permission request; null if none. */
    protected static Intent next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null && !Intent.ACTION_DIAL.equals(intent.getAction())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    /** The next screen the app started, checked to be screen. */
    protected static Intent next(Class<?> screen) {
        Intent intent = next();
        assertOpens(screen, intent);
        return intent;
    }

    /** The intent starts screen. */
    protected static void assertOpens(Class<?> screen, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The requests the app sent through its HTTP client (once watchRequests() ran) since sent was last cleared. */
    protected static final List<Request> sent = new CopyOnWriteArrayList<>();
    private static final Interceptor WATCHER = chain -> {
        sent.add(chain.request());
        return chain.proceed(chain.request());
    };

    /** Clears sent and, once per sandbox, puts a watcher that adds each request to it into the app's HTTP client. */
    protected static void watchRequests() {
        sent.clear();
        OkHttpClient client = appClient(null);
        if (!client.interceptors().contains(WATCHER)) appClient(client.newBuilder().addInterceptor(WATCHER).build());
    }

    /** Puts replacement (unless null) in place of the app's one HTTP client (HttpQueue's mClient); returns the one there was. */
    protected static OkHttpClient appClient(OkHttpClient replacement) {
        OkHttpClient was = getField(HttpQueue.newHttpQueue(), "mClient");
        if (replacement != null) setField(HttpQueue.newHttpQueue(), "mClient", replacement);
        return was;
    }

    /** Runs steps while every request of the app fails as with no network, then puts the app's client back. */
    protected static void offline(Runnable steps) {
        offline("", steps);
    }

    /** Runs steps while the app's requests to paths ending with pathEnd fail as with no network, then puts the app's client back. */
    protected static void offline(String pathEnd, Runnable steps) {
        OkHttpClient was = appClient(null);
        appClient(was.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith(pathEnd)) throw new IOException("offline");
            return chain.proceed(chain.request());
        }).build());
        try {
            steps.run();
        } finally {
            appClient(was);
        }
    }

    /** Lets requests under way arrive (200 ms, then the looper) and checks that none went out since sent was cleared. */
    protected static void assertNothingSent() throws InterruptedException {
        Thread.sleep(200);
        waitUntil(() -> true);
        assertEquals(List.of(), sent);
    }

    /** Calls the backend directly with that method and the pairs in the query (call() posts a form); returns the whole answer. */
    protected static JsonObject fullAnswer(String method, String path, String token, String... pairs) throws IOException {
        HttpUrl.Builder url = HttpUrl.get(backend.url() + path).newBuilder();
        for (int i = 0; i < pairs.length; i += 2) url.addQueryParameter(pairs[i], pairs[i + 1]);
        Request.Builder request = new Request.Builder().url(url.build()).method(method, method.equals("GET") ? null : RequestBody.create(new byte[0]));
        if (token != null) request.header("Authorization", token);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** As fullAnswer(), but fails unless the answer's code is 200; returns its data. */
    protected static JsonElement ask(String method, String path, String token, String... pairs) throws IOException {
        JsonObject body = fullAnswer(method, path, token, pairs);
        assertEquals(body.toString(), 200, body.get("code").getAsInt());
        return body.get("data");
    }

    /** GETs from the backend directly, the pairs in the query; fails unless the code is 200; returns the answer's data. */
    protected static JsonElement get(String path, String token, String... pairs) throws IOException {
        return ask("GET", path, token, pairs);
    }

    /** The rows ("items") of a page the backend answered. */
    protected static JsonArray items(JsonElement page) {
        return page.getAsJsonObject().getAsJsonArray("items");
    }

    /** Logs that account in directly (not through the app); returns its token. */
    protected static String token(String phone) throws IOException {
        return call("/v1/auth/login", null, "phone", phone, "password", "123456").get("token").getAsString();
    }

    /** The user id of that account. */
    protected static int accountId(String phone) throws IOException {
        return call("/v1/auth/login", null, "phone", phone, "password", "123456").getAsJsonObject("info").get("id").getAsInt();
    }

    /** A list the backend replacement keeps in its store ("orders", "reports", ...); change it under synchronized (backend). */
    protected static <T> List<T> backendList(String name) {
        return getField(getField(backend, "db"), name);
    }

    /** Makes an order of goods 1 for token's account and puts it in status, shipped as seeded order 401 (no payment or shop runs here); returns its id. */
    protected static int goodsOrder(String token, int status, String... more) throws IOException {
        if (get("/v1/user/addresses", token).getAsJsonArray().isEmpty()) {
            call("/v1/user/addresses", token, "name", "李四", "phone", "13500000000", "p_code", "330000",
                    "c_code", "330100", "d_code", "330106", "detail", "文一路 1 号");
        }
        String address = get("/v1/user/addresses", token).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        List<String> pairs = new ArrayList<>(List.of("address_id", address, "goods_id", "1", "spec_id", "101", "num", "1"));
        pairs.addAll(List.of(more));
        int id = call("/v1/goods/makeOrder", token, pairs.toArray(new String[0])).get("order_id").getAsInt();
        synchronized (backend) {
            List<Object> orders = backendList("orders");
            for (Object o : orders) {
                if ((int) getField(o, "id") == id) {
                    setField(o, "status", status);
                    for (String f : new String[]{"kd", "nu", "shipper", "traces"}) setField(o, f, getField(orders.get(0), f));
                }
            }
        }
        return id;
    }

    /** Whether the uploaded file is served at url. */
    protected static boolean served(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful() && response.body().bytes().length > 0;
        }
    }

    /** The uploaded file at url holds these bytes. */
    protected static void assertFileHolds(byte[] expected, String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(expected, in.readAllBytes());
        }
    }

    /** A 64x48 JPEG picture. */
    protected static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Answers the capture intent as the camera app: photo written to the output it names (in the screen's external cache), then RESULT_OK; returns the output. */
    protected static Uri answerCamera(Activity screen, Intent capture, byte[] photo) throws IOException {
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(screen.getExternalCacheDir(), output.getLastPathSegment()))) {
            out.write(photo);
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        return output;
    }

    /** The photo grid's add tile, then 打开相机 in the screen's bottom list (mBottomListWindow), then the camera app's photo. */
    protected static void addPhotoByCamera(Activity screen, byte[] photo) throws IOException {
        ((RecyclerView) screen.findViewById(R.id.UpLoadImgView).findViewById(R.id.RecyclerView)).getChildAt(0).performClick();
        idle();
        RecyclerView choices = ((BottomListWindow) getField(screen, "mBottomListWindow")).getContentView().findViewById(R.id.recyclerView);
        assertEquals("打开相机", text(choices.getChildAt(0), R.id.tv1));
        choices.getChildAt(0).performClick();
        answerCamera(screen, shadowOf(screen).getNextStartedActivityForResult().intent, photo);
    }

    /** Taps the add tile (its text), then 打开相机 in menu, and answers as the camera app with a JPEG at the FileProvider output. */
    protected static void takePhoto(Activity screen, BottomListWindow menu, String tile) throws IOException {
        tap(root(screen), tile);
        waitUntil(() -> find(menu.getContentView(), "打开相机") != null);
        tap(menu.getContentView(), "打开相机");
        Uri output = answerCamera(screen, shadowOf(screen).getNextStartedActivityForResult().intent, jpeg());
        assertEquals("content://com.jalreria.shudong.FileProvider/external_cache/" + output.getLastPathSegment(), output.toString());
    }

    /** The camera's OK (request 1001) reaching a screen made again while the camera app was open, which no longer knows its photo file: it says the photo failed. */
    protected static void assertPhotoLostWhenMadeAgain(Class<? extends Activity> type, Intent intent) {
        Activity screen = Robolectric.buildActivity(type, intent).setup().recreate().get();
        callInstanceMethod(screen, "onActivityResult", ClassParameter.from(int.class, 1001),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent()));
        assertEquals("拍照失败!", ShadowToast.getTextOfLatestToast());
    }
}
