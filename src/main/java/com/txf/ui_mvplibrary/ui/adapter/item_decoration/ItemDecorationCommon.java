package com.txf.ui_mvplibrary.ui.adapter.item_decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

/**
 * Spacing for the one-column cells of a grid whose other rows span it all: only items of the given
 * view types are offset. edge holds the outer insets (left/right of the row, top/bottom of each
 * cell) and spacing the gap between two cells of a row; all cells keep the same width.
 */
public class ItemDecorationCommon extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final Rect mEdge;
    private final int mSpacing;
    private final List<Integer> mViewTypes;

    public ItemDecorationCommon(int spanCount, Rect edge, int spacing, Integer[] viewTypes) {
        mSpanCount = spanCount;
        mEdge = edge;
        mSpacing = spacing;
        mViewTypes = Arrays.asList(viewTypes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (!mViewTypes.contains(holder.getItemViewType())) return;
        int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // Each cell gives up the same width: (edges + gaps) / columns.
        int perCell = (mEdge.left + mEdge.right + (mSpanCount - 1) * mSpacing) / mSpanCount;
        outRect.left = mEdge.left - column * (perCell - mSpacing);
        outRect.right = perCell - outRect.left;
        outRect.top = mEdge.top;
        outRect.bottom = mEdge.bottom;
    }
}
