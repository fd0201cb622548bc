/*
 * Draws a two-part pie chart for one item: a full blue circle, then an orange wedge that starts at
 * the top (270 degrees) and sweeps clockwise by the embrace count's share of embrace plus finger.
 * Two thin grey leader lines start at the middle of the wedge and at the middle of the remaining
 * part. They run to points on the horizontal center line one diameter to the right and to the
 * left, where the embrace and finger counts are printed. setItem stores the item and invalidates,
 * and onDraw recomputes every angle from it on each pass, sharing one fill paint, one stroke paint
 * and one reused path.
 */
package com.cyvano.aries.module.newaries.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.aries.common.bean.meetcircle.OrganizeCzfxJylxList;
import com.dordenex.applib.util.ConvertUtils;

public class OrganizeJylxView extends View {
    /**
     * Data for the chart; it stays null until setItem is called, and onDraw draws nothing while it
     * is null.
     */
    private OrganizeCzfxJylxList.OrganizeCzfxJylxItem mItem;
    private final Paint mPaint ;
    private final Paint mPathPaint ;
    /**
     * Diameter of the chart in pixels; the radius is half of it, and each leader line ends one
     * full diameter left or right of the center.
     */
    private final int circle = ConvertUtils.dp2px(100);
    /**
     * Gap in pixels between a leader line's end and its number, also used as the per-character
     * width estimate for the left number and as the downward baseline offset.
     */
    private final int tap = ConvertUtils.dp2px(6);
    Path path1 = new Path();

    public OrganizeJylxView(Context context) {
        this(context, null);
    }

    public OrganizeJylxView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrganizeJylxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public OrganizeJylxView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xFF333333);
        mPaint.setTextSize(ConvertUtils.dp2px(24));
        mPaint.setFakeBoldText(true);

        mPathPaint = new Paint();
        mPathPaint.setColor(0xFFC7C7C7);
        // Fill style makes the circle and the wedge solid; the same paint later draws the numbers.
        mPaint.setStyle(Paint.Style.FILL);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(ConvertUtils.dp2px(0.5f));
    }

    public void setItem(OrganizeCzfxJylxList.OrganizeCzfxJylxItem item) {
        this.mItem = item;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mItem == null) return;
        mPaint.setColor(0xFF7191C9);
        int centerX = (getWidth() >> 1);
        int centerY = (getHeight() >> 1);
        int c_radius = circle >> 1;
        // 外圆
        canvas.drawCircle(centerX, centerY, c_radius, mPaint);

        mPaint.setColor(0xFFF79F63);
        // The embrace count's share of a full turn, e.g. embrace 3 and finger 1 give 360*3/4 = 270
        // degrees; a zero total yields 0 instead of dividing by zero.
        float sweepAngle = (mItem.getEmbraceNum() + mItem.getFingerNum()) == 0 ? 0f
                : (360f * mItem.getEmbraceNum()) / (mItem.getEmbraceNum() + mItem.getFingerNum());
        // 弧形
        canvas.drawArc(centerX - c_radius, centerY - c_radius, centerX + c_radius,
                centerY + c_radius, 270, sweepAngle, true, mPaint);

        // Mid-angle of the wedge: it starts at 270 and sweeps clockwise, so its middle is 270 +
        // sweep/2, which is sweep/2 - 90 mod 360; a sweep of 120 gives 330, up and to the right.
        float angle = amendSweepAngle(sweepAngle);
        // 右侧引线
        path1.reset();
        // The path is reused and reset before each line so the two lines stay separate; this one
        // starts on the circle's edge at the wedge's mid-angle and ends on the center line.
        path1.moveTo(getPointX(centerX, angle), getPointY(centerY, angle));
        path1.lineTo(centerX + circle, centerY);
        canvas.drawPath(path1, mPathPaint);

        // 左侧引线
        path1.reset();
        // The opposite angle is the middle of the remaining blue part; a wedge mid-angle of 330
        // gives 150, down and to the left.
        path1.moveTo(getPointX(centerX, amendSweepAngle2(angle)), getPointY(centerY, amendSweepAngle2(angle)));
        path1.lineTo(centerX - circle, centerY);
        canvas.drawPath(path1, mPathPaint);

        //数字显示
        mPaint.setColor(0xFF333333);
        canvas.drawText("" + mItem.getEmbraceNum(), centerX + circle + tap,
                centerY + tap, mPaint);
        // No text measuring is done; the left number starts tap*(digits+1) left of the line end,
        // so "12" starts three taps left of it.
        canvas.drawText("" + mItem.getFingerNum(), centerX - circle - tap * (("" + mItem.getFingerNum()).length() + 1),
                centerY + tap, mPaint);
    }

    private float getPointX(int centerX, float angle) {
        // Converts degrees to radians and returns the x of the point at that angle on the circle's
        // edge (radius circle/2); canvas y grows downward, so angles run clockwise.
        return (float) (centerX + (circle / 2) * Math.cos(angle * 3.14 / 180));
    }

    private float getPointY(int centerY, float angle) {
        return (float) (centerY + (circle / 2) * Math.sin(angle * 3.14 / 180));
    }

    /**
     * 矫正角度向量 （向图形中线偏移）
     */
    private float amendSweepAngle(float sweepAngle) {
        float angle = (sweepAngle / 2f) - 90f;
        // Only sweeps under 180 give a negative value, which is wrapped into the 0 to 360 range.
        return angle >= 0 ? angle : angle + 360;
    }

    /**
     * 取相反方向的角度
     */
    private float amendSweepAngle2(float angle) {
        float sweepAngle = angle + 180;
        // Example: 330 + 180 = 510, which wraps to 150.
        return sweepAngle < 360 ? sweepAngle : sweepAngle - 360;
    }
}
