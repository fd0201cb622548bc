package com.aries.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aries.common.R;

/** Screen title bar: a back button that finishes the activity, the title, and a right button. */
public class TitleView extends RelativeLayout {
    private final TextView mTvTitle;
    private final ImageView mRightButton2;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_title_view, this, true);
        mTvTitle = findViewById(R.id.tv_title_view_title);
        mRightButton2 = findViewById(R.id.iv_title_view_right2);
        findViewById(R.id.common_rl_back).setOnClickListener(v -> {
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /** The right-hand button, hidden until a screen shows it. */
    public ImageView getRigthButton2() {
        return mRightButton2;
    }
}
