/*
 * Inflates the error layout into a vertical, centred LinearLayout and hands clicks on its reload
 * view to one replaceable listener.
 */
package com.aries.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.aries.common.R;

/** Load-failure placeholder whose reload button calls the OnReLoadListener. */
public class CommonErrorView extends LinearLayout {
    private OnReLoadListener mListener;

    public interface OnReLoadListener {
        void onReLoad();
    }

    public CommonErrorView(Context context) {
        this(context, null);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.widget_common_error_view, this, true);
        // The listener is read at click time, so one set after construction still works; a click
        // with no listener does nothing.
        findViewById(R.id.tv_reload).setOnClickListener(v -> {
            if (mListener != null) mListener.onReLoad();
        });
    }

    public void setOnReLoadListener(OnReLoadListener listener) {
        mListener = listener;
    }
}
