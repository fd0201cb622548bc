// Stand-in for RingProgress (com.ldoublem.ringPregressLibrary.RingProgress).
package com.ldoublem.ringPregressLibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A round progress view. setData(ring, duration) animates mAnimatedValue over the duration, from 0
 * to 1 (or from 1 to 0 when reverse), and the ring's arc, starting at 12 o'clock, sweeps
 * progress% of the circle times mAnimatedValue. Each frame draws drawContentBg(), the arc (inset
 * mPadding, ringWidth thick, in the ring's colour gradient), then drawText(); subclasses override
 * the two hooks.
 */
public class RingProgress extends View {
    protected int bgColor = Color.parseColor("#33000000");
    protected int mPadding;
    protected float ringWidth;
    protected float mAnimatedValue;
    protected boolean reverse;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private Ring ring;
    private ValueAnimator animator;

    public RingProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringWidth = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setData(Ring ring, long durationMs) {
        this.ring = ring;
        stopAnim();
        animator = reverse ? ValueAnimator.ofFloat(1f, 0f) : ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            mAnimatedValue = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContentBg(canvas);
        if (ring != null) {
            float inset = mPadding + ringWidth / 2f;
            ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            ringPaint.setStrokeWidth(ringWidth);
            ringPaint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, ring.getStartColor(), ring.getEndColor()));
            float sweep = 360f * ring.getProgress() / 100f * mAnimatedValue;
            canvas.drawArc(ringRect, -90f, sweep, false, ringPaint);
        }
        drawText(canvas);
    }

    /** Draws what lies under the ring; a plain disc in bgColor here. */
    protected void drawContentBg(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(bgColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - mPadding, paint);
    }

    /** Draws over the ring; nothing here. */
    protected void drawText(Canvas canvas) {
    }
}
