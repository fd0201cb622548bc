/*
 * Adds the same offset above and below every item. Neighbouring items end up twice the space
 * apart, while the first and last items get a single space at the ends of the list.
 */
package com.aries.common.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The same gap above and below every item. */
public class SpaceTopBottomItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpaceTopBottomItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.top = mSpace;
        outRect.bottom = mSpace;
    }
}
