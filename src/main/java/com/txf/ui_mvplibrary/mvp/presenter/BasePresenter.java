package com.txf.ui_mvplibrary.mvp.presenter;

import com.txf.ui_mvplibrary.mvp.view.BaseView;

/**
 * Holds the view a presenter reports to, from attachView until detachView.
 */
public abstract class BasePresenter<V extends BaseView> {
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /** The attached view, or null after detachView. */
    public V getView() {
        return mView;
    }
}
