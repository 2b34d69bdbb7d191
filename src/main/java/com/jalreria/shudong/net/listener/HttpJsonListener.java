package com.jalreria.shudong.net.listener;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp callback for the backend's envelope {"code","msg","data"}: code 200 goes to onSuccess,
 * any other code to onError. The int tag is the one the request was queued under
 * (call.request().tag()). Results are delivered on the main thread; a cancelled call delivers
 * nothing.
 */
public abstract class HttpJsonListener implements Callback {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** data is the envelope's "data" (object, array or primitive). */
    public void onSuccess(int tag, JsonElement data, String msg) {
    }

    /**
     * code is the envelope's code, the HTTP status when the body is no envelope, or -1 for a
     * network failure.
     */
    public void onError(int tag, int code, String msg) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        deliverError(call, -1, "网络异常");
    }

    @Override
    public void onResponse(Call call, Response response) {
        String body;
        try {
            body = response.body().string();
        } catch (IOException e) {
            deliverError(call, -1, "网络异常");
            return;
        } finally {
            response.close();
        }
        JsonObject envelope = parseEnvelope(body);
        if (envelope == null) {
            deliverError(call, response.code(), response.isSuccessful() ? "服务器数据异常" : response.message());
            return;
        }
        int code = envelope.get("code").getAsInt();
        JsonElement msgElement = envelope.get("msg");
        String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
        JsonElement data = envelope.get("data");
        mMainHandler.post(() -> {
            if (call.isCanceled()) return;
            if (code == 200) {
                onSuccess(tagOf(call), data, msg);
            } else {
                onError(tagOf(call), code, msg);
            }
        });
    }

    private void deliverError(Call call, int code, String msg) {
        mMainHandler.post(() -> {
            if (!call.isCanceled()) onError(tagOf(call), code, msg);
        });
    }

    private static int tagOf(Call call) {
        Object tag = call.request().tag();
        return tag instanceof Integer ? (Integer) tag : 0;
    }

    /** The body as a JSON object with a numeric "code", or null if it is not one. */
    private static JsonObject parseEnvelope(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            if (!json.isJsonObject()) return null;
            JsonElement code = json.getAsJsonObject().get("code");
            if (code == null || !code.isJsonPrimitive() || !code.getAsJsonPrimitive().isNumber()) return null;
            return json.getAsJsonObject();
        } catch (JsonParseException e) {
            return null;
        }
    }
}
