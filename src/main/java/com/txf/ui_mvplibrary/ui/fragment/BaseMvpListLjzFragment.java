package com.txf.ui_mvplibrary.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.txf.ui_mvplibrary.R;
import com.txf.ui_mvplibrary.mvp.presenter.BasePresenter;
import com.txf.ui_mvplibrary.mvp.view.BaseView;
import com.txf.ui_mvplibrary.ui.adapter.BaseRecyclerAdapter;
import com.txf.ui_mvplibrary.ui.adapter.ErrorAdapter;
import com.txf.ui_mvplibrary.ui.view.RefreshLayout;

import java.util.List;

/**
 * Lazily loaded paged list: a pull-to-refresh grid whose first page is requested when the fragment
 * is first visible. Paging works as in BaseMvpListActivity.
 */
public abstract class BaseMvpListLjzFragment<T, V extends BaseView, P extends BasePresenter<V>> extends BaseMvpLjzFragment<V, P> {
    protected RefreshLayout mRefreshLayout;
    protected BaseRecyclerAdapter<T> mAdapter;
    /** What the list shows when showErrorPage(): mAdapter plus an error row while it is empty. */
    protected ErrorAdapter mAdapterError;
    protected int pageIndex = 1;
    protected int pageSize = 10;
    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.txf_layout_list;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mRefreshLayout = findViewById(R.id.txf_refreshLayout);
        mRecyclerView = findViewById(R.id.txf_recyclerView);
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
        return view;
    }

    /** The lazy first load: page 1. */
    @Override
    protected void request() {
        pageIndex = 1;
        request(pageIndex, pageSize);
    }

    /** Loads page pageIndex (1-based) and passes its items to refreshData. */
    protected abstract void request(int pageIndex, int pageSize);

    protected abstract BaseRecyclerAdapter<T> buildAdapter();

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
        mAdapterError = new ErrorAdapter(mAdapter, v -> request());
        final int columns = buildColumnCount();
        final GridLayoutManager.SpanSizeLookup lookup = buildSpanSizeLookup();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns);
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

    /** As BaseMvpListActivity.refreshData: page 1 replaces the list, later pages are appended. */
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

    /** Also ends the refresh/load-more state. */
    @Override
    protected void hideLoading() {
        super.hideLoading();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    protected void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
