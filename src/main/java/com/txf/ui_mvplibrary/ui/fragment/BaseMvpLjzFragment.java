package com.txf.ui_mvplibrary.ui.fragment;

import androidx.fragment.app.Fragment;

import com.txf.ui_mvplibrary.interfaces.IFragment;
import com.txf.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.txf.ui_mvplibrary.mvp.view.BaseView;

/**
 * Lazily loaded fragment: request() runs once per view, when the page is first visible, whether
 * it is a page of a LjzFragmentAdapter (only the current page is resumed) or a fragment shown
 * with showFragment (hidden ones wait until shown).
 */
public abstract class BaseMvpLjzFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseMvpFragment<V, P>
        implements IFragment {
    private boolean mRequested;

    /** Loads the page's data. */
    protected abstract void request();

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) requestOnce();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) requestOnce();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRequested = false;
    }

    private void requestOnce() {
        if (mRequested) return;
        mRequested = true;
        request();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
