/*
 * Puts an optional retry row in front of a BaseRecyclerAdapter's rows. Item count, view types,
 * holder creation and binding all go to the wrapped adapter; only position 0 of an empty wrapped
 * list is answered here, and only when errors are switched on.
 */
package com.txf.ui_mvplibrary.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.txf.ui_mvplibrary.R;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

/**
 * Used by the list screens (their mAdapterError): wraps the list's adapter and, while that one is
 * empty and setShowError(true) was called, shows one row "暂无数据，点击重试" whose tap runs retry.
 */
public class ErrorAdapter extends RecyclerView.Adapter<BaseViewHoder> {
    /** View type of the error row; the app's own types are small numbers. */
    public static final int TYPE_ERROR = 0x7ff00001;
    private final BaseRecyclerAdapter<?> mAdapter;
    private final View.OnClickListener mRetry;
    private boolean mShowError;

    public ErrorAdapter(BaseRecyclerAdapter<?> adapter, View.OnClickListener retry) {
        mAdapter = adapter;
        mRetry = retry;
        // The list's own notify calls reach this adapter too.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start, count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from, to);
            }
        });
    }

    /**
     * Only stores the flag and sends no notification. The row appears or disappears on the next
     * change notification, which refreshData sends through the wrapped adapter's
     * notifyDataSetChanged and the forwarded onChanged.
     */
    public void setShowError(boolean showError) {
        mShowError = showError;
    }

    /**
     * True for position 0 alone, while errors are on and the wrapped adapter has no items; with
     * three items it is false for every position.
     */
    public boolean isErrorRow(int position) {
        return mShowError && mAdapter.getItemCount() == 0 && position == 0;
    }

    @Override
    public int getItemCount() {
        // For an empty list with errors on, this gives 0 + 1 = 1 row; otherwise the wrapped count
        // is used unchanged, so positions map one to one.
        return mAdapter.getItemCount() + (isErrorRow(0) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isErrorRow(position) ? TYPE_ERROR : mAdapter.getItemViewType(position);
    }

    @Override
    public BaseViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type except TYPE_ERROR is built by the wrapped adapter, so its own holders and
        // layouts are used.
        if (viewType != TYPE_ERROR) return mAdapter.onCreateViewHolder(parent, viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.txf_item_error, parent, false);
        view.setOnClickListener(mRetry);
        return new BaseViewHoder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHoder holder, int position) {
        // The error row's view comes fixed from its layout and needs no binding.
        if (!isErrorRow(position)) mAdapter.onBindViewHolder(holder, position);
    }
}
