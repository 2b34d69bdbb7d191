package com.txf.ui_mvplibrary.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.txf.ui_mvplibrary.interfaces.OnAppListener;
import com.txf.ui_mvplibrary.ui.adapter.hoder.BaseViewHoder;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter whose rows are inflated from a layout per view type (registered in setItemLayout) and
 * bound in onBindBaseViewHoder.
 */
public abstract class BaseCompleteRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    /** View type → item layout. */
    protected Map<Integer, Integer> layouts = new HashMap<>();
    /** Also read directly by subclasses. */
    protected Context context;

    public BaseCompleteRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseCompleteRecyclerAdapter(Context context, OnAppListener.OnAdapterListener listener) {
        this.context = context;
        setListener(listener);
        setItemLayout();
    }

    /** Registers the item layouts with addItemLayout; called from the constructor. */
    protected void setItemLayout() {
    }

    protected void addItemLayout(int viewType, @LayoutRes int layout) {
        layouts.put(viewType, layout);
    }

    /** A view type without a layout gets an empty view. */
    @Override
    public BaseViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (!layouts.containsKey(viewType)) {
            return new BaseViewHoder(new View(context));
        }
        return new BaseViewHoder(LayoutInflater.from(context).inflate(layouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHoder holder, int position) {
        onBindBaseViewHoder(holder, position, getDatas().get(position));
    }

    protected abstract void onBindBaseViewHoder(BaseViewHoder holder, int position, T item);

    protected void appendData(T item) {
        getDatas().add(item);
    }

    public void appendDataFirst(T item) {
        getDatas().add(0, item);
    }

    protected Context getContext() {
        return context;
    }

    protected int dip2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
