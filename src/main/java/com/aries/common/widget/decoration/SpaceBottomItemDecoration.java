/*
 * Adds the same bottom offset to every item, the last one included, so neighbouring items are one
 * gap apart and the list ends with a gap. The other sides stay zero.
 */
package com.aries.common.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A gap below every item. */
public class SpaceBottomItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public SpaceBottomItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = mSpace;
    }
}
