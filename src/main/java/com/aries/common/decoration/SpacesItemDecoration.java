package com.aries.common.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps between a list's items: horizontalSpace after each item on its right, verticalSpace below it.
 * skipPosition names an adapter position (e.g. a header) that gets no gap, -1 for none; with
 * noTrailing 1 the last item gets no gap either.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int mHorizontalSpace;
    private final int mVerticalSpace;
    private final int mSkipPosition;
    private final int mNoTrailing;

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        this(horizontalSpace, verticalSpace, -1, 0);
    }

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace, int skipPosition) {
        this(horizontalSpace, verticalSpace, skipPosition, 0);
    }

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace, int skipPosition, int noTrailing) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
        mSkipPosition = skipPosition;
        mNoTrailing = noTrailing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position == mSkipPosition) return;
        if (mNoTrailing == 1 && position == state.getItemCount() - 1) return;
        outRect.set(0, 0, mHorizontalSpace, mVerticalSpace);
    }
}
