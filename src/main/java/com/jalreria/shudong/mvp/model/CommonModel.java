/*
 * Model that ignores the Context and passes each request straight to ApiRequestTask.request(),
 * with the OkHttp callback handed through unchanged.
 */
package com.jalreria.shudong.mvp.model;

import android.content.Context;

import com.jalreria.shudong.mvp.base.BaseAppModel;
import com.jalreria.shudong.net.api.ApiRequestTask;

import java.util.HashMap;

import okhttp3.Callback;

/**
 * 作为通用请求的model存在
 */

public class CommonModel extends BaseAppModel {
    @Override
    public void request(Context context, int sign, int tag, HashMap<String, Object> map, Callback callback) {
        ApiRequestTask.request(sign,tag,map,callback);
    }
}
