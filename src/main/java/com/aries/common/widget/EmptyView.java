/*
 * Inflates the empty-state layout into a vertical LinearLayout centred on both axes and keeps its
 * image and message views so callers can change them later. Gravity is set before inflating, so a
 * subclass can override it afterwards.
 */
package com.aries.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.common.R;

/** "No data" placeholder: a picture above a message, centred. */
public class EmptyView extends LinearLayout {
    private final ImageView mIvEmpty;
    private final TextView mTvEmpty;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // attachToRoot true puts the layout's views directly in this view, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_empty_view, this, true);
        mIvEmpty = findViewById(R.id.common_iv_empty_bg);
        mTvEmpty = findViewById(R.id.tv_empty_msg);
    }

    public void setEmptyMsg(String msg) {
        mTvEmpty.setText(msg);
    }

    /**
     * The int overload takes a string resource id, not a number to display.
     */
    public void setEmptyMsg(int resId) {
        mTvEmpty.setText(resId);
    }

    public void setBgImg(int resId) {
        mIvEmpty.setImageResource(resId);
    }
}
