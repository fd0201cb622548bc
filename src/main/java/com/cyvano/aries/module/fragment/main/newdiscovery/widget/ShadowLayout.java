/*
 * Paints a card background as a bitmap the size of the view: a white rounded rectangle, inset by
 * the shadow radius, with a soft grey shadow mostly below it. The constructor pads the children by
 * that same radius so they sit inside the card. onSizeChanged builds the bitmap when there is none
 * yet, when redraw on resize is on, or when invalidateShadow asked for one before the view had a
 * size.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card container that paints a soft shadow around a white rounded rectangle as its background.
 * The shadow is redrawn on size changes (unless turned off) and on {@link #invalidateShadow()}.
 */
public class ShadowLayout extends FrameLayout {
    /**
     * This is 6 dp in px, used as the children's padding, as the card's inset within the bitmap
     * and as the base of the shadow's blur.
     */
    private final float shadowRadius;
    private final float cornerRadius;
    private boolean invalidateShadowOnSizeChanged = true;
    private boolean forceInvalidateShadow = false;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        shadowRadius = 6 * density;
        cornerRadius = 8 * density;
        // The value is truncated to whole px; for example, 6 dp at density 2.75 is 16.5 px, which
        // gives a padding of 16.
        int pad = (int) shadowRadius;
        setPadding(pad, pad, pad, pad);
    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        this.invalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }

    /** Redraws the shadow at the next layout (now, if already laid out). */
    public void invalidateShadow() {
        forceInvalidateShadow = true;
        if (getWidth() > 0 && getHeight() > 0) {
            setBackgroundCompat(getWidth(), getHeight());
            forceInvalidateShadow = false;
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With redraw on resize turned off, an existing background is kept across resizes unless
        // invalidateShadow forced a redraw.
        if (w > 0 && h > 0 && (getBackground() == null || invalidateShadowOnSizeChanged || forceInvalidateShadow)) {
            forceInvalidateShadow = false;
            setBackgroundCompat(w, h);
        }
    }

    private void setBackgroundCompat(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // For a 6 dp radius the blur is 3 dp and the y-offset 1.5 dp, so the shadow spreads
        // further below the card than above it.
        paint.setShadowLayer(shadowRadius / 2, 0, shadowRadius / 4, 0x22000000);
        RectF rect = new RectF(shadowRadius, shadowRadius, w - shadowRadius, h - shadowRadius);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        setBackground(new BitmapDrawable(getResources(), bitmap));
    }
}
