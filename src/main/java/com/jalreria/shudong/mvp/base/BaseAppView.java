/*
 * View callbacks for a finished request, keyed by the request type: success gives the JSON result
 * and a message, failure gives an error code and a message.
 */
package com.jalreria.shudong.mvp.base;

import com.google.gson.JsonElement;
import com.txf.ui_mvplibrary.mvp.view.BaseView;

public interface BaseAppView extends BaseView {
    void httpOnSuccess(int type, JsonElement result, String msg);

    void httpOnError(int type, int errorCode, String msg);
}
