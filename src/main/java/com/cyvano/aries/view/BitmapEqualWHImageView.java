package com.cyvano.aries.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** A square image view: as tall as it is wide (the cells of the picture grids). */
public class BitmapEqualWHImageView extends AppCompatImageView {

    public BitmapEqualWHImageView(Context context) {
        super(context);
    }

    public BitmapEqualWHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BitmapEqualWHImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
