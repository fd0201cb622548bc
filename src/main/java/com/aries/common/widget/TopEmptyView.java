package com.aries.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/** An EmptyView pinned to the top, for lists whose header stays above it. */
public class TopEmptyView extends EmptyView {

    public TopEmptyView(Context context) {
        this(context, null);
    }

    public TopEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }
}
