package com.cyvano.aries.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cyvano.aries.module.fragment.main.newdiscovery.widget.barchart.ColumnarItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical bar chart of the organisation rankings: y-axis labels from bottom to top, one bar per
 * item (height = ratio of the plot), the item's value above the bar and the x label under it.
 * With showCrown the first (best) bar carries a crown mark.
 */
public class OrganizeRankGraphView extends View {
    protected Builder builder = new Builder();
    protected final List<ColumnarItem> items = new ArrayList<>();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OrganizeRankGraphView(Context context) {
        super(context);
    }

    public OrganizeRankGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initCustomUI(Builder builder) {
        this.builder = builder;
        invalidate();
    }

    public void setItems(List<ColumnarItem> items) {
        this.items.clear();
        if (items != null) this.items.addAll(items);
        invalidate();
    }

    public void clear() {
        items.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float left = builder.offsetLeft * density, top = builder.offsetTop * density;
        float right = getWidth() - builder.offsetRight * density, bottom = getHeight() - builder.offsetBottom * density;
        if (right <= left || bottom <= top) return;
        paint.setTextSize(10 * density);
        paint.setColor(Color.GRAY);
        String[] yLabels = builder.yAxisLabels;
        int steps = Math.max(1, yLabels.length - 1);
        for (int i = 0; i < yLabels.length; i++) {
            float y = bottom - (bottom - top) * i / steps;
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(yLabels[i], left - 4 * density, y + 4 * density, paint);
            canvas.drawLine(left, y, right, y, paint);
        }
        if (items.isEmpty()) return;
        float slot = (right - left) / items.size();
        float barWidth = Math.min(slot * 0.5f, 24 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < items.size(); i++) {
            ColumnarItem item = items.get(i);
            float cx = left + slot * (i + 0.5f);
            float barTop = bottom - (bottom - top) * Math.max(0f, Math.min(1f, item.getRatio()));
            paint.setColor(item.getColor() == 0 ? Color.parseColor("#D6C08D") : item.getColor());
            canvas.drawRect(cx - barWidth / 2, barTop, cx + barWidth / 2, bottom, paint);
            paint.setColor(Color.DKGRAY);
            if (item.getValue() != null) canvas.drawText(item.getValue(), cx, barTop - 4 * density, paint);
            String[] xLabels = builder.xAxisLabels;
            if (i < xLabels.length && xLabels[i] != null) canvas.drawText(xLabels[i], cx, bottom + 14 * density, paint);
            if (i == 0 && builder.showCrown) {
                paint.setColor(Color.parseColor("#FFC107"));
                canvas.drawText("\u265B", cx, barTop - 16 * density, paint);
            }
        }
    }

    public static class Builder {
        String[] xAxisLabels = new String[0];
        String[] yAxisLabels = new String[0];
        int offsetLeft, offsetTop, offsetRight, offsetBottom;
        boolean showCrown;

        public Builder setXAxisLabels(String[] labels) {
            xAxisLabels = labels != null ? labels : new String[0];
            return this;
        }

        public Builder setYAxisLabels(String[] labels) {
            yAxisLabels = labels != null ? labels : new String[0];
            return this;
        }

        /** Margins around the plot in dp: left (room for y labels), top, right, bottom (room for x labels). */
        public Builder setOffset(int left, int top, int right, int bottom) {
            offsetLeft = left;
            offsetTop = top;
            offsetRight = right;
            offsetBottom = bottom;
            return this;
        }

        public Builder setShowCrown(boolean showCrown) {
            this.showCrown = showCrown;
            return this;
        }
    }
}
