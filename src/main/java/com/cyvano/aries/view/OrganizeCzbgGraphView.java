package com.cyvano.aries.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Bar chart of the growth report (report / recommend counts, person and team, this and last
 * month): the rank chart plus the month labels written along the top.
 */
public class OrganizeCzbgGraphView extends OrganizeRankGraphView {

    public OrganizeCzbgGraphView(Context context) {
        super(context);
    }

    public OrganizeCzbgGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!(builder instanceof Builder)) return;
        String[] months = ((Builder) builder).monthArray;
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.LEFT);
        float x = builder.offsetLeft * density;
        for (String month : months) {
            canvas.drawText(month, x, 12 * density, paint);
            x += paint.measureText(month) + 12 * density;
        }
    }

    public static class Builder extends OrganizeRankGraphView.Builder {
        String[] monthArray = new String[0];

        public Builder setMonthArray(String[] months) {
            monthArray = months != null ? months : new String[0];
            return this;
        }

        @Override
        public Builder setXAxisLabels(String[] labels) {
            super.setXAxisLabels(labels);
            return this;
        }

        @Override
        public Builder setYAxisLabels(String[] labels) {
            super.setYAxisLabels(labels);
            return this;
        }

        @Override
        public Builder setOffset(int left, int top, int right, int bottom) {
            super.setOffset(left, top, right, bottom);
            return this;
        }

        @Override
        public Builder setShowCrown(boolean showCrown) {
            super.setShowCrown(showCrown);
            return this;
        }
    }
}
