// Stand-in for OkGo (com.lzy.net:okgo, not served by any registry), written for this app's calls.
package com.lzy.okgo.callback;

/** A callback for requests whose response body is read as text. */
public abstract class StringCallback extends AbsCallback<String> {
}
