package com.jalreria.shudong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalreria.shudong.app.MyApp;
import com.jalreria.shudong.app.UserBean;
import com.jalreria.shudong.app.UserInfoManage;
import com.txf.other_toolslibrary.tools.JsonTools;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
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

    /** Idles the main looper until done holds; fails after 30 s (runs share the machine). */
    protected static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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
}
