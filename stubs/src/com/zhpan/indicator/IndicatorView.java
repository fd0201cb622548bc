// Stand-in for the zhpan viewpager indicator (com.zhpan.indicator.IndicatorView).
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * A row of sliders, one per page of the ViewPager2 it is set up with, the current page's slider in
 * the checked colour. Style 0 draws circles, other styles rounded bars. Slide mode 4 (scale) draws
 * the unchecked sliders smaller; the other modes draw them all at the same size.
 */
public class IndicatorView extends View {
    private static final int MODE_SCALE = 4;
    private static final int STYLE_CIRCLE = 0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int normalColor = Color.parseColor("#8C18171C");
    private int checkedColor = Color.parseColor("#8C6C6D72");
    private int sliderWidth;
    private int sliderHeight;
    private int slideMode;
    private int indicatorStyle;
    private int pageCount;
    private int currentPosition;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sliderWidth = sliderHeight = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
    }

    public void setSliderWidth(int sliderWidth) {
        this.sliderWidth = sliderWidth;
        requestLayout();
    }

    public void setSliderHeight(int sliderHeight) {
        this.sliderHeight = sliderHeight;
        requestLayout();
    }

    public void setSlideMode(int slideMode) {
        this.slideMode = slideMode;
        invalidate();
    }

    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        invalidate();
    }

    /** Follows the pager's pages and current page from now on. */
    public void setupWithViewPager(final ViewPager2 viewPager) {
        final RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
        pageCount = adapter == null ? 0 : adapter.getItemCount();
        currentPosition = viewPager.getCurrentItem();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    pageCount = adapter.getItemCount();
                    requestLayout();
                    invalidate();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }
            });
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = pageCount == 0 ? 0 : pageCount * sliderWidth + (pageCount - 1) * sliderWidth;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(sliderHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = (getHeight() - sliderHeight) / 2f;
        for (int i = 0; i < pageCount; i++) {
            boolean checked = i == currentPosition;
            float scale = slideMode == MODE_SCALE && !checked ? 0.75f : 1f;
            float w = sliderWidth * scale;
            float h = sliderHeight * scale;
            float cx = i * 2f * sliderWidth + sliderWidth / 2f;
            float cy = top + sliderHeight / 2f;
            rect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f);
            paint.setColor(checked ? checkedColor : normalColor);
            float radius = indicatorStyle == STYLE_CIRCLE ? Math.min(w, h) / 2f : h / 2f;
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
