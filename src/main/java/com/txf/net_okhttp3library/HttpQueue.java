package com.txf.net_okhttp3library;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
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
    /** The tag cancelRequest was last called with, until the next request is added. */
    private Integer mCancelTag;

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
        enqueue(mClient, tag, request, callback);
    }

    /** As addRequest, for uploads. */
    public void addFileRequest(int tag, Request request, Callback callback) {
        enqueue(mFileClient, tag, request, callback);
    }

    /**
     * The next request added under tag replaces the calls under way that were sent under that tag
     * to the same address (the same method and URL, query included): their answers are dropped.
     * Calls under one tag to other addresses (e.g. two lists of one sign with other filters) go on.
     */
    public synchronized void cancelRequest(int tag) {
        mCancelTag = tag;
    }

    private synchronized void enqueue(OkHttpClient client, int tag, Request request, Callback callback) {
        if (mCancelTag != null && mCancelTag == tag) {
            for (Call call : client.dispatcher().queuedCalls()) cancelIfSame(call, tag, request);
            for (Call call : client.dispatcher().runningCalls()) cancelIfSame(call, tag, request);
        }
        mCancelTag = null;
        client.newCall(request.newBuilder().tag(tag).build()).enqueue(callback);
    }

    private static void cancelIfSame(Call call, int tag, Request request) {
        Request sent = call.request();
        if (Integer.valueOf(tag).equals(sent.tag()) && sent.method().equals(request.method()) && sent.url().equals(request.url())) {
            call.cancel();
        }
    }
}
