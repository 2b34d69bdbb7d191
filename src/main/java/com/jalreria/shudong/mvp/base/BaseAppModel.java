/*
 * Narrows BaseModel to one request entry. The four-argument request repeats type as subType and
 * forwards to the abstract five-argument form, which subclasses implement and which receives an
 * OkHttp Callback.
 */
package com.jalreria.shudong.mvp.base;

import android.content.Context;

import com.txf.ui_mvplibrary.mvp.model.BaseModel;

import java.util.HashMap;

import okhttp3.Callback;

public abstract class BaseAppModel extends BaseModel {
    public void request(Context context, int type, HashMap<String, Object> params, Callback callback) {
        request(context, type, type, params, callback);
    }

    public abstract void request(Context context, int type, int subType, HashMap<String, Object> params, Callback callback);
}
