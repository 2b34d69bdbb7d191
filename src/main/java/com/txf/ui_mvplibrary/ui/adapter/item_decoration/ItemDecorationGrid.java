/*
 * Sets left and right insets so that every grid cell gives up the same width, and adds spacing
 * between rows. Column and span are taken from GridLayoutManager's layout params, falling back to
 * position modulo spanCount.
 */
package com.txf.ui_mvplibrary.ui.adapter.item_decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between the cells of a grid of spanCount columns; with includeEdge the outer edges
 * get the same spacing too.
 */
public class ItemDecorationGrid extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    public ItemDecorationGrid(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        int span = 1;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            column = lp.getSpanIndex();
            span = lp.getSpanSize();
        }
        if (mIncludeEdge) {
            // Example with spanCount 3, spacing 12 and edges: column 0 gets left 12 and right 4,
            // column 1 gets 8 and 8, column 2 gets 4 and 12. Each cell loses 16, and each gap
            // between cells is 12.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + span) * mSpacing / mSpanCount;
            // Only positions below spanCount, treated as the first row, get a top inset.
            if (position < mSpanCount) outRect.top = mSpacing;
            outRect.bottom = mSpacing;
        } else {
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + span) * mSpacing / mSpanCount;
            if (position >= mSpanCount) outRect.top = mSpacing;
        }
    }
}
