/*
 * Draws a bar chart straight onto the canvas. The plot is the view minus the Builder's dp margins,
 * and each item gets an equal slot across its width. Each bar is half its slot wide, centred in
 * the slot, and rises from the plot bottom by its ratio of the plot height. Labels and values
 * share one white 24 px text paint. initCustomUI and setItems only store their input and
 * invalidate, so either may be called before or after layout.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.widget.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical bar chart: one bar per item, as tall as its ratio of the plot height, with its value
 * above it and its x-axis label below; the y-axis labels run from the bottom up on the left.
 */
public class VerticalColumnarGraphView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The default Builder has no labels and zero margins, so the plot fills the whole view.
     */
    private Builder builder = new Builder();
    private List<ColumnarItem> items = new ArrayList<>();

    public VerticalColumnarGraphView(Context context) {
        this(context, null);
    }

    public VerticalColumnarGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(24f);
    }

    public void initCustomUI(Builder builder) {
        this.builder = builder;
        invalidate();
    }

    public void setItems(List<ColumnarItem> items) {
        this.items = items == null ? new ArrayList<>() : items;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // The margins are stored in dp and are converted with the density on every draw.
        float left = builder.offsetLeft * density;
        float top = builder.offsetTop * density;
        float right = getWidth() - builder.offsetRight * density;
        float bottom = getHeight() - builder.offsetBottom * density;
        float plotHeight = bottom - top;
        // With fewer than two labels there is no spacing to divide by n - 1, so none are drawn.
        if (builder.yAxisLabels != null && builder.yAxisLabels.length > 1) {
            int n = builder.yAxisLabels.length;
            for (int i = 0; i < n; i++) {
                String label = builder.yAxisLabels[i];
                if (label != null) {
                    // Label i has its baseline at bottom minus i/(n-1) of the plot height,
                    // starting at x 0. For example, three labels over a 200 px plot sit at bottom,
                    // bottom-100 and bottom-200.
                    canvas.drawText(label, 0, bottom - plotHeight * i / (n - 1), textPaint);
                }
            }
        }
        int count = items.size();
        if (count == 0) return;
        // For example, a 300 px wide plot with three items gives slot 100 and bar 50, so the bars
        // start 25, 125 and 225 px past left.
        float slot = (right - left) / count;
        float barWidth = slot / 2;
        for (int i = 0; i < count; i++) {
            ColumnarItem item = items.get(i);
            float x = left + slot * i + (slot - barWidth) / 2;
            // The ratio is used as given: 1 reaches the plot top and 0.5 reaches half way.
            float barTop = bottom - plotHeight * item.getRatio();
            barPaint.setColor(item.getColor());
            canvas.drawRect(x, barTop, x + barWidth, bottom, barPaint);
            if (item.getValue() != null) {
                canvas.drawText(item.getValue(), x, barTop - 4, textPaint);
            }
            if (builder.xAxisLabels != null && i < builder.xAxisLabels.length && builder.xAxisLabels[i] != null) {
                // X labels are matched to items by index, so items past the array's end get none.
                // The baseline sits one text size below the plot bottom, so offsetBottom must
                // leave room for it.
                canvas.drawText(builder.xAxisLabels[i], x, bottom + textPaint.getTextSize(), textPaint);
            }
        }
    }

    /** The axes' labels and the plot's margins (dp) inside the view. */
    public static class Builder {
        String[] xAxisLabels;
        String[] yAxisLabels;
        int offsetLeft, offsetTop, offsetRight, offsetBottom;

        public Builder setXAxisLabels(String[] labels) {
            this.xAxisLabels = labels;
            return this;
        }

        public Builder setYAxisLabels(String[] labels) {
            this.yAxisLabels = labels;
            return this;
        }

        public Builder setOffset(int left, int top, int right, int bottom) {
            this.offsetLeft = left;
            this.offsetTop = top;
            this.offsetRight = right;
            this.offsetBottom = bottom;
            return this;
        }
    }
}
