/*
 * Gives fragments a presenter slot and a dp-to-pixel helper; getPresenter returns null until
 * setContract runs.
 */
package com.txf.ui_mvplibrary.ui.fragment;

import com.txf.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.txf.ui_mvplibrary.mvp.view.BaseView;

/**
 * Fragment with a presenter: setContract (in onCreate) attaches the view to it, onDestroy
 * detaches it.
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment {
    private P mPresenter;

    protected void setContract(V view, P presenter) {
        mPresenter = presenter;
        presenter.attachView(view);
    }

    protected P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers fragments destroyed before setContract was called.
        if (mPresenter != null) mPresenter.detachView();
    }

    /**
     * Rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
     */
    protected int dip2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
