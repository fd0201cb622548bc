/*
 * Gives each cell of a grid offsets that leave every column the same width and equal gaps between
 * cells. The column comes from the adapter position modulo the span count, and any layout manager
 * other than GridLayoutManager counts as one column.
 */
package com.aries.common.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps of space between the cells of a GridLayoutManager grid; with includeEdge the outer edges
 * get the gap too.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final boolean mIncludeEdge;

    public GridItemDecoration(int space, boolean includeEdge) {
        mSpace = space;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spanCount = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int column = position % spanCount;
        if (mIncludeEdge) {
            // Example with space 30 and 3 columns: left is 30, 20, 10 and right is 10, 20, 30.
            // Each cell loses 40, and both the gaps between cells and the outer edges come to 30.
            outRect.left = mSpace - column * mSpace / spanCount;
            outRect.right = (column + 1) * mSpace / spanCount;
            if (position < spanCount) outRect.top = mSpace;
            outRect.bottom = mSpace;
        } else {
            // Example with space 30 and 3 columns: left is 0, 10, 20 and right is 20, 10, 0. The
            // inner gaps are 30, the edges are 0, and each cell loses 20.
            outRect.left = column * mSpace / spanCount;
            outRect.right = mSpace - (column + 1) * mSpace / spanCount;
            if (position >= spanCount) outRect.top = mSpace;
        }
    }
}
