// Stand-in for OkGo (com.lzy.net:okgo, not served by any registry), written for this app's calls.
package com.lzy.okgo.model;

/** The outcome passed to a callback; body() is the response text, or null after an error. */
public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
