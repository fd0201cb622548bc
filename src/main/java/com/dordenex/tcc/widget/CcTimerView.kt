/*
 * Shows a countdown as mm:ss text centred over a rounded, outlined, translucent background. start
 * records the total seconds and makes the view visible. It waits for a non-zero size, then runs a
 * linear ValueAnimator from 1 down to 0 over the full duration, jumped ahead to the given
 * progress. Each animation frame stores the remaining fraction and redraws, and onDraw renders the
 * total multiplied by that fraction. stop cancels the animator and hides the view.
 */
package com.dordenex.tcc.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator

import com.aries.common.util.DateUtils
import com.cyvano.aries.view.TouchViewHelper
import com.dordenex.applib.util.ConvertUtils

/**
 * @describe 云课堂专注计时View
 */
class CcTimerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var gradientDrawable: GradientDrawable = GradientDrawable()
    private val paintText: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#ffffff")
            textSize = ConvertUtils.sp2px(18f).toFloat()
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
    }
    // 持续时长 s
    private var longTime = 0
    // 动画
    private var valueAnimator: ValueAnimator? = null
    /**
     * Remaining fraction of the countdown: 1 at the start and 0 at the end or after a stop.
     * drawText multiplies longTime by it.
     */
    private var mAnimatedValue = 1f


    /**
     * Two-argument form used when the view is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        gradientDrawable.setColor(Color.parseColor("#94000000"))
        gradientDrawable.cornerRadius = ConvertUtils.dp2px(6f).toFloat()
        gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#38999999"))
        // The listener removes itself on its first call, so the TouchViewHelper is attached only
        // once, after the first layout.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val helper = TouchViewHelper()
                helper.attach(this@CcTimerView)
                this@CcTimerView.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * 开始
     * @param longTime 持续时间 单位s
     * @param progress 计时进度  单位s
     */
    fun start(longTime: Int, progress : Int) {
        this.longTime = longTime
        visibility = VISIBLE
        // A view that has not been laid out yet reports zero size, so the setup is posted to run
        // later on the UI thread.
        if (width == 0 || height == 0) {
            post { setDataInner(longTime, progress) }
        } else {
            setDataInner(longTime, progress)
        }
    }


    /**
     * 设置 持续时间
     * @param longTime 持续时间 单位是s
     * @param progress 计时进度  单位s
     */
    private fun setDataInner(longTime: Int, progress : Int) {
        // With a zero or negative duration no animator starts; the view only redraws, and the text
        // is built from a longTime of 0.
        if (longTime > 0) {
            startAnim(longTime * 1000)
            // Jumps the new animator to the elapsed time. For example, longTime 60 and progress 15
            // give a 60000 ms duration and a play time of 15000 ms, so the value is 0.75 and 45
            // seconds remain.
            valueAnimator?.currentPlayTime = progress * 1000L
        } else {
            invalidate()
        }
    }

    /**
     * 开始动画
     * @param time 持续时间 单位ms
     */
    private fun startAnim(time : Int) {
        // Cancels any earlier animator so that two of them never write mAnimatedValue at the same
        // time.
        stopAnim()
        startViewAnim(1f, 0f, time.toLong())
    }

    private fun startViewAnim(startF : kotlin.Float, endF : kotlin.Float, time: Long): ValueAnimator? {
        valueAnimator = ValueAnimator.ofFloat(startF, endF)
        valueAnimator?.duration = time
        valueAnimator?.interpolator = LinearInterpolator()
        valueAnimator?.repeatCount = 0
        valueAnimator?.repeatMode = ValueAnimator.RESTART
        valueAnimator?.addUpdateListener { animation ->
            mAnimatedValue = animation.animatedValue as kotlin.Float
            invalidate()
        }
        // A freshly created animator is not running, so this always starts it.
        if (valueAnimator?.isRunning == false) {
            valueAnimator?.start()
        }
        return valueAnimator
    }

    fun pause() {

    }

    /**
     * 停止
     */
    fun stop() {
        stopAnim()
        visibility = INVISIBLE
    }

    private fun stopAnim() {
        if (valueAnimator != null) {
            clearAnimation()
            valueAnimator!!.repeatCount = 0
            valueAnimator!!.cancel()
            // Resets the fraction so any later redraw shows zero remaining.
            mAnimatedValue = 0f
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The drawable's bounds follow the view's size; with its default empty bounds it would
        // draw nothing.
        gradientDrawable.setBounds(0, 0, w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawContentBg(canvas)
        drawText(canvas)
    }

    /**
     * 绘制 背景
     * @param canvas
     */
    private fun drawContentBg(canvas: Canvas) {
        gradientDrawable.draw(canvas)
    }

    private fun drawText(canvas : Canvas?) {
        val fontMetrics = paintText.fontMetrics
        // The baseline is the vertical centre minus half of (top + bottom). For example, top -20
        // and bottom 5 put the baseline 7.5 px below the centre, which centres the glyph box. The
        // value passed is longTime × fraction truncated, e.g. 90 × 0.5 → 45.
        canvas?.drawText(DateUtils.time2mmss((longTime * mAnimatedValue).toLong()),
                (width / 2).toFloat(),
                (height / 2).toFloat() - fontMetrics.top/2 - fontMetrics.bottom/2,
                paintText)
    }
}
