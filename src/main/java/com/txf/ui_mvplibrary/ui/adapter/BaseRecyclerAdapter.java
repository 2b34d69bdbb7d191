package com.txf.ui_mvplibrary.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with a listener its rows report events to.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHoder> {
    private List<T> mDatas = new ArrayList<>();
    private OnAppListener.OnAdapterListener mListener;

    /** The list shown (live: edit it, then notify). */
    public List<T> getDatas() {
        return mDatas;
    }

    /** Shows this list itself, not a copy. */
    public void setDatas(List<T> datas) {
        mDatas = datas;
    }

    public void addDatas(List<T> datas) {
        mDatas.addAll(datas);
    }

    public void setListener(OnAppListener.OnAdapterListener listener) {
        mListener = listener;
    }

    /** Where none was given, a listener that does nothing. */
    protected OnAppListener.OnAdapterListener getListener() {
        return mListener != null ? mListener : (action, bundle) -> {
        };
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
