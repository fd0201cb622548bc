/*
 * Shows a circular timer on top of RingProgress. start stores a duration in seconds, makes the
 * view visible and passes one ring to setData, with the duration in milliseconds. If the view has
 * no size yet, that call waits for a post. The draw overrides paint four layers: a faint outer
 * stroke, a filled disc, a white inner ring, and centred text built from longTime scaled by
 * mAnimatedValue. stop ends the animation and hides the view.
 */
package com.dordenex.zscloudclass.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import com.aries.common.util.DateUtils
import com.ldoublem.ringPregressLibrary.Ring
import com.ldoublem.ringPregressLibrary.RingProgress
import com.cyvano.aries.view.TouchViewHelper
import com.dordenex.applib.util.ConvertUtils

class CcTimerViewCircle @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
    : RingProgress(context, attrs, defStyleAttr) {

    private val paint: Paint by lazy { Paint().apply { color = bgColor } }
    private val paintText: Paint by lazy {
        Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = ConvertUtils.dp2px(12f).toFloat()
        }
    }
    private val paintArc: Paint by lazy {
        Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }
    private val offset = ConvertUtils.dp2px(2f)
    private val paintOuterArc: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#1AFFD89F")
            style = Paint.Style.STROKE
            isAntiAlias = true
            // The stroke is four offsets wide, twice mPadding.
            strokeWidth = (offset shl 2).toFloat()
        }
    }

    init {
        // The padding is two offsets, e.g. offset 4px gives mPadding 8px.
        mPadding = offset shl 1
        reverse = true
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The helper is attached once after the first layout, and the listener then
                // removes itself so later layout passes don't attach it again.
                TouchViewHelper().attach(this@CcTimerViewCircle)
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * The duration in seconds, read again by drawText on every frame.
     */
    private var longTime = 0
    fun start(longTime: Int,progress: Int) {
        this.longTime = longTime
        visibility = View.VISIBLE
        // Not laid out yet: wait until the view has a size before starting the ring
        if (width == 0 || height == 0) {
            post {
                setDataInner(longTime,progress)
            }
        } else {
            setDataInner(longTime,progress)
        }
    }

    private fun setDataInner(longTime: Int,progress: Int) {
        // The ring uses one colour for both of its colour arguments, and seconds become
        // milliseconds, e.g. 90 becomes 90000.
        setData(Ring(progress, "", "", Color.parseColor("#FFA421"), Color.parseColor("#FFA421")), (longTime * 1000).toLong())
    }

    fun pause() {

    }

    fun stop() {
        stopAnim()
        visibility = View.INVISIBLE
    }

    override fun drawContentBg(canvas: Canvas?) {
        // The bounds are inset by 2*offset and the stroke is 4*offset wide and centred on them, so
        // it reaches the view edge: with offset 4px it covers pixels 0 to 16.
        canvas?.drawArc(
                (offset shl 1).toFloat(),
                (offset shl 1).toFloat(),
                (width - (offset shl 1)).toFloat(),
                (height - (offset shl 1)).toFloat(),
                0f,
                360f,
                false,
                paintOuterArc)
        // The radius comes from width alone.
        canvas?.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), (width / 2 - mPadding).toFloat(), paint)
        // This is set on each draw so it follows the current ringWidth.
        paintArc.strokeWidth = ringWidth * 0.75f
        if (mPadding > 0) {
            canvas?.drawArc(
                    mPadding.toFloat(),
                    mPadding.toFloat(),
                    (width - mPadding).toFloat(),
                    (height - mPadding).toFloat(),
                    0f,
                    360f,
                    false,
                    paintArc)
        }
    }

    /**
     * With top -30 and bottom 8, the baseline is height/2 + 11.
     */
    override fun drawText(canvas: Canvas?) {
        val recordTimeText = paintText
        val fontMetrics = recordTimeText.fontMetrics
        // Remaining time, vertically centred on the baseline
        canvas?.drawText(
                DateUtils.time2mmss((longTime * mAnimatedValue).toLong()),
                (width / 2).toFloat(),
                height / 2 - fontMetrics.top / 2 - fontMetrics.bottom / 2,
                recordTimeText
        )
    }

}
