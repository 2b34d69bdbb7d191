package com.txf.ui_mvplibrary.ui.adapter.hoder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that looks up the item's views by id once and keeps them.
 */
public class BaseViewHoder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHoder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(@IdRes int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public void setText(@IdRes int id, CharSequence text) {
        TextView textView = getViewById(id);
        textView.setText(text);
    }

    /** true shows the view, false removes it from the layout (GONE). */
    public void setVisibility(@IdRes int id, boolean visible) {
        getViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
