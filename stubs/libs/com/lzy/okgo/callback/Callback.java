// Stand-in for OkGo (com.lzy.net:okgo, not served by any registry), written for this app's calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/** Receives the stages of a request: start, then success or error (all on the main thread). */
public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
