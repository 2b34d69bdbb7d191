/*
 * A plain GridLayoutManager taking only a context and a span count, with nothing added.
 */
package com.jalreria.shudong.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The GridLayoutManager of the category grid.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
