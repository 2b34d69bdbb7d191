package com.txf.ui_mvplibrary.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.txf.ui_mvplibrary.R;
import com.txf.ui_mvplibrary.interfaces.INavigationBar;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.txf.ui_mvplibrary.mvp.view.BaseView;

/**
 * Paged list fragment with a title bar above the list and an optional bar below it. It loads like
 * BaseMvpListLjzFragment: the first page when it is first shown.
 */
public abstract class BaseMvpListFragment<T, V extends BaseView, P extends BasePresenter<V>> extends BaseMvpListLjzFragment<T, V, P> {
    /** Holds the title bar. */
    protected ViewGroup mTitleBarRoot;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mTitleBarRoot = findViewById(R.id.txf_titleBarRoot);
        ITitleBar titleBar = buildTitleBar();
        if (titleBar != null) mTitleBarRoot.addView(titleBar.getView(), titleBar.getViewLayoutParams());
        INavigationBar navigationBar = buildNavigationBar();
        if (navigationBar != null) {
            ViewGroup navigationRoot = findViewById(R.id.txf_navigationBarRoot);
            navigationRoot.addView(navigationBar.getView(), navigationBar.getViewLayoutParams());
        }
        return view;
    }

    protected abstract ITitleBar buildTitleBar();

    /** Bar under the list; null for none. */
    protected INavigationBar buildNavigationBar() {
        return null;
    }
}
