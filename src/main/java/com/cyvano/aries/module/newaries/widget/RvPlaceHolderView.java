/*
 * Image view used as a centered placeholder picture, with a fixed box size and a drawable fitted
 * to the center.
 */
package com.cyvano.aries.module.newaries.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.dordenex.applib.util.ConvertUtils;

public class RvPlaceHolderView extends AppCompatImageView{
    public RvPlaceHolderView(Context context) {
        super(context);
    }

    public RvPlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RvPlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSize(int width, int height){
        // Applies a fixed 200 by 193 dp box, converted to pixels and centered by gravity; these
        // are FrameLayout params, so they suit a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ConvertUtils.dp2px(200),
                ConvertUtils.dp2px(193));
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
    }

    public void setImg(@DrawableRes int resId){
        this.setImageResource(resId);
        // FIT_CENTER scales the drawable to fit inside the view, keeping its aspect ratio, and
        // centers it.
        this.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
