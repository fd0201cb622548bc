package com.aries.common.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap above every item but the one at noSpacePosition (0 by default: the first item sits flush;
 * -1 gives every item the gap).
 */
public class SpaceTopItemDecoration extends RecyclerView.ItemDecoration {
    private final int mNoSpacePosition;
    private final int mSpace;

    public SpaceTopItemDecoration(int space) {
        this(0, space);
    }

    public SpaceTopItemDecoration(int noSpacePosition, int space) {
        mNoSpacePosition = noSpacePosition;
        mSpace = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position != mNoSpacePosition) outRect.top = mSpace;
    }
}
