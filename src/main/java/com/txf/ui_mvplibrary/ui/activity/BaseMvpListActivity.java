package com.txf.ui_mvplibrary.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.txf.ui_mvplibrary.R;
import com.txf.ui_mvplibrary.interfaces.INavigationBar;
import com.txf.ui_mvplibrary.interfaces.ITitleBar;
import com.txf.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.txf.ui_mvplibrary.mvp.view.BaseView;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.ErrorAdapter;
import com.txf.ui_mvplibrary.ui.view.RefreshLayout;

import java.util.List;

/**
 * Paged list screen: title bar, a pull-to-refresh grid and an optional bottom bar. Pages are
 * 1-based; request(pageIndex, pageSize) loads one and the subclass hands the result to refreshData.
 * The first page is requested once onCreate is over (unless setAutoRequest(false)), a pull
 * reloads page 1 and a push loads the next one.
 */
public abstract class BaseMvpListActivity<T, V extends BaseView, P extends BasePresenter<V>> extends BaseMvpActivity<V, P> {
    protected RefreshLayout mRefreshLayout;
    protected BaseRecyclerAdapter<T> mAdapter;
    /** What the list shows when showErrorPage(): mAdapter plus an error row while it is empty. */
    protected ErrorAdapter mAdapterError;
    /** Holds the title bar. */
    protected ViewGroup mTitleBarRoot;
    protected int pageIndex = 1;
    protected int pageSize = 10;
    private RecyclerView mRecyclerView;
    private boolean mAutoRequest = true;

    @Override
    protected int getLayoutId() {
        return R.layout.txf_layout_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBarRoot = findViewById(R.id.txf_titleBarRoot);
        mRefreshLayout = findViewById(R.id.txf_refreshLayout);
        mRecyclerView = findViewById(R.id.txf_recyclerView);
        ITitleBar titleBar = buildTitleBar();
        if (titleBar != null) mTitleBarRoot.addView(titleBar.getView(), titleBar.getViewLayoutParams());
        INavigationBar navigationBar = buildNavigationBar();
        if (navigationBar != null) {
            ViewGroup navigationRoot = findViewById(R.id.txf_navigationBarRoot);
            navigationRoot.addView(navigationBar.getView(), navigationBar.getViewLayoutParams());
        }
        initRecycler();
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                pageIndex = 1;
                request(pageIndex, pageSize);
            }

            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                pageIndex++;
                request(pageIndex, pageSize);
            }
        });
    }

    /** The first request waits until the subclass's onCreate has set its presenter. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mAutoRequest && !isFinishing() && getPresenter() != null) {
            pageIndex = 1;
            request(pageIndex, pageSize);
        }
    }

    /** Loads page pageIndex (1-based) and passes its items to refreshData. */
    protected abstract void request(int pageIndex, int pageSize);

    protected abstract BaseRecyclerAdapter<T> buildAdapter();

    protected abstract ITitleBar buildTitleBar();

    /** Bar under the list; null for none. */
    protected INavigationBar buildNavigationBar() {
        return null;
    }

    protected RecyclerView.ItemDecoration buildItemDecoration() {
        return null;
    }

    protected int buildColumnCount() {
        return 1;
    }

    /** Column spans of the items; null: one column each. */
    protected GridLayoutManager.SpanSizeLookup buildSpanSizeLookup() {
        return null;
    }

    /** Whether a page of these items may be followed by another. */
    protected boolean nextPage(List<T> data) {
        return data != null && data.size() >= pageSize;
    }

    /** Whether an empty list shows the error row (tap to reload). */
    protected boolean showErrorPage() {
        return false;
    }

    /** Builds the adapter (buildAdapter) and sets up the RecyclerView. */
    protected void initRecycler() {
        mAdapter = buildAdapter();
        mAdapterError = new ErrorAdapter(mAdapter, v -> {
            pageIndex = 1;
            request(pageIndex, pageSize);
        });
        final int columns = buildColumnCount();
        final GridLayoutManager.SpanSizeLookup lookup = buildSpanSizeLookup();
        GridLayoutManager layoutManager = new GridLayoutManager(this, columns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapterError.isErrorRow(position)) return columns;
                return lookup == null ? 1 : lookup.getSpanSize(position);
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration decoration = buildItemDecoration();
        if (decoration != null) mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(showErrorPage() ? mAdapterError : mAdapter);
    }

    /**
     * Shows the items of the page just loaded: page 1 replaces the list, later pages are appended
     * (a caller that keeps adding to the list it passed before passes that same list, which is
     * then not appended again). Ends the refresh/load-more state and the loading dialog.
     */
    protected void refreshData(List<T> data) {
        if (pageIndex == 1) {
            mRefreshLayout.finishRefresh();
            mAdapter.setDatas(data);
        } else {
            mRefreshLayout.finishLoadMore();
            if (data != mAdapter.getDatas()) mAdapter.addDatas(data);
        }
        if (nextPage(data)) {
            mRefreshLayout.resetNoMoreData();
            mRefreshLayout.setEnableLoadMore(true);
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        mAdapterError.setShowError(showErrorPage());
        mAdapter.notifyDataSetChanged();
        hideILoading();
    }

    protected void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** false: no first request after onCreate. */
    protected void setAutoRequest(boolean autoRequest) {
        mAutoRequest = autoRequest;
    }

    protected int dip2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
