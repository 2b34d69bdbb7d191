package com.txf.net_okhttp3library;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's one request queue: a shared OkHttp client whose calls carry an int tag, so that the
 * callback can read the tag back (call.request().tag()).
 */
public class HttpQueue {
    private static HttpQueue sQueue;
    private final OkHttpClient mClient;
    /** Same dispatcher and connections as mClient, with the longer timeouts uploads need. */
    private final OkHttpClient mFileClient;

    private HttpQueue() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        mFileClient = mClient.newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build();
    }

    /** The shared queue (created on first use). */
    public static synchronized HttpQueue newHttpQueue() {
        if (sQueue == null) sQueue = new HttpQueue();
        return sQueue;
    }

    /** Sends request under tag; callback runs on an OkHttp thread. */
    public void addRequest(int tag, Request request, Callback callback) {
        mClient.newCall(request.newBuilder().tag(tag).build()).enqueue(callback);
    }

    /** As addRequest, for uploads. */
    public void addFileRequest(int tag, Request request, Callback callback) {
        mFileClient.newCall(request.newBuilder().tag(tag).build()).enqueue(callback);
    }

    /**
     * Cancels nothing: the app calls it with the tag before every request, and the tag (= the sign)
     * does not tell whose call it is, so two screens asking with one sign at once (search's 图文 and
     * 视频 tabs) would drop each other's answer.
     */
    public void cancelRequest(int tag) {
    }
}
