// Stand-in for OkGo (com.lzy.net:okgo, not served by any registry), written for this app's calls.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

/** Entry point for the HTTP requests the app makes. */
public class OkGo {

    /**
     * Starts a POST to url whose response body is read as a String. Typed String (not generic)
     * so that execute(new StringCallback() {...}) compiles at the call sites.
     */
    public static PostRequest<String> post(String url) {
        return new PostRequest<>(url);
    }
}
