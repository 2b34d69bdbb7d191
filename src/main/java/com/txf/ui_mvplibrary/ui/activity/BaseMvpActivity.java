package com.txf.ui_mvplibrary.ui.activity;

import com.txf.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.txf.ui_mvplibrary.mvp.view.BaseView;

/**
 * Screen with a presenter: setContract attaches the view to it, onDestroy detaches it.
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity {
    private P mPresenter;

    protected void setContract(V view, P presenter) {
        mPresenter = presenter;
        presenter.attachView(view);
    }

    /** null before setContract. */
    protected P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.detachView();
    }
}
