/*
 * Convenience overloads of getData that all end in the abstract four-argument form. A missing
 * subType becomes type, missing params become a new empty HashMap, and a missing loading flag
 * becomes true.
 */
package com.jalreria.shudong.mvp.base;

import com.txf.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.txf.ui_mvplibrary.mvp.view.BaseView;

import java.util.HashMap;

public abstract class BaseAppPresenter<V extends BaseView> extends BasePresenter<V> {
    public void getData(int type) {
        getData(type, new HashMap<String, Object>(), true);
    }

    public void getData(int type, HashMap<String, Object> params) {
        getData(type, params, true);
    }

    public void getData(int type, int subType, HashMap<String, Object> params) {
        getData(type, subType, params, true);
    }

    public void getData(int type, HashMap<String, Object> params, boolean loading) {
        getData(type, type, params, loading);
    }

    public void getData(int type, boolean loading) {
        getData(type, type, new HashMap<String, Object>(), loading);
    }

    /**
     * The only method subclasses must implement. For example, getData(5) arrives here as (5, 5,
     * empty map, true), each call with its own fresh map.
     */
    public abstract void getData(int type, int subType, HashMap<String, Object> params, boolean loading);
}
