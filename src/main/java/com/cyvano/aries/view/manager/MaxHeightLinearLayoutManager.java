/*
 * Narrows the height spec that LinearLayoutManager measures against, so the list wraps its items
 * but stops at maxHeight.
 */
package com.cyvano.aries.view.manager;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A vertical list that grows with its items up to maxHeight pixels, then scrolls. */
public class MaxHeightLinearLayoutManager extends LinearLayoutManager {
    private final int maxHeight;

    public MaxHeightLinearLayoutManager(int maxHeight, Context context) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
        int size = View.MeasureSpec.getSize(hSpec);
        // An UNSPECIFIED parent gives no size, so only maxHeight limits; otherwise the smaller
        // value wins, e.g. parent 800 with maxHeight 500 gives 500. AT_MOST still lets a few items
        // measure shorter.
        int limit = View.MeasureSpec.getMode(hSpec) == View.MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
        super.setMeasuredDimension(childrenBounds, wSpec, View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST));
    }
}
