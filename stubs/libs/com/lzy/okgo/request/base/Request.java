// Stand-in for OkGo (com.lzy.net:okgo, not served by any registry), written for this app's calls.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/** An HTTP request that runs in the background and reports to a Callback on the main thread. */
public abstract class Request<T, R extends Request> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final String url;

    protected Request(String url) {
        this.url = url;
    }

    /**
     * Calls callback.onStart, sends the POST, then calls onSuccess with the body text when the
     * server answers 2xx, or onError (with a null body) on any other answer or a failure.
     */
    public void execute(Callback<T> callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onStart(this);
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .post(RequestBody.create(new byte[0]))
                .build();
        CLIENT.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String body = null;
                boolean ok = response.isSuccessful();
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    ok = false;
                } finally {
                    response.close();
                }
                // Only String requests exist (OkGo.post), so T is String here.
                @SuppressWarnings("unchecked")
                Response<T> result = new Response<>((T) body);
                if (ok) {
                    mainHandler.post(() -> callback.onSuccess(result));
                } else {
                    mainHandler.post(() -> callback.onError(result));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(new Response<>(null)));
            }
        });
    }
}
