/*
 * Draws a draggable countdown badge: a rounded translucent background with the remaining time
 * centred as text. start stores the total seconds and, once the view has a size, runs a linear
 * animator from 1 to 0 over that many seconds, skipping ahead by the elapsed progress. Each frame
 * stores the fraction and redraws. onDraw multiplies the total by that fraction and formats the
 * result with DateUtils.time2mmss. stop cancels the animator and hides the view.
 */
package com.dordenex.zscloudclass.widget

import android.annotation.SuppressLint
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

class CcTimerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var gradientDrawable = GradientDrawable()
    private val paintText by lazy {
        Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            textAlign = Paint.Align.CENTER
            textSize = ConvertUtils.dp2px(14f).toFloat()
        }
    }
    private var longTime: Int = 0
    private var mAnimatedValue = 1f

    init {
        gradientDrawable.setColor(Color.parseColor("#94000000"))
        gradientDrawable.cornerRadius = ConvertUtils.dp2px(6f).toFloat()
        gradientDrawable.setStroke(ConvertUtils.dp2px(1f), Color.parseColor("#38999999"))
        // The touch helper is attached after the first layout, then the listener removes itself,
        // so the helper is attached once.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                TouchViewHelper().attach(this@CcTimerView)
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun start(longTime: Int, progress: Int) {
        this.longTime = longTime
        visibility = View.VISIBLE
        // Before the first layout the size is still zero, so setup is posted to run after layout.
        if (width == 0 || height == 0) {
            post {
                setDataInner(longTime, progress)
            }
        } else {
            setDataInner(longTime, progress)
        }
    }

    fun pause() {

    }

    private fun setDataInner(longTime: Int, progress: Int) {
        // longTime is in seconds and the animator uses milliseconds, so 90 gives 90000 ms. A
        // non-positive value only redraws with the current fraction. The animation starts
        // progress seconds in.
        if (longTime > 0) {
            startAnim(longTime * 1000)
            // For example, with longTime 90 and progress 30 the animator seeks to 30000 of 90000
            // ms. The fraction becomes about 0.667, so the value drawn is 60.
            valueAnimator?.currentPlayTime = progress * 1000L
        } else {
            invalidate()
        }
    }

    private var valueAnimator: ValueAnimator? = null

    private fun startAnim(time: Int) {
        // Any previous countdown is cancelled first, so calling start again restarts with the new
        // values instead of running two animators.
        stopAnim()
        startViewAnim(1f, 0f, time.toLong())
    }

    private fun startViewAnim(startF: Float, endF: Float, time: Long): ValueAnimator? {
        valueAnimator = ValueAnimator.ofFloat(startF, endF)
        valueAnimator?.duration = time
        valueAnimator?.interpolator = LinearInterpolator()
        valueAnimator?.repeatCount = 0
        valueAnimator?.repeatMode = ValueAnimator.RESTART
        valueAnimator?.addUpdateListener { animation ->
            mAnimatedValue = animation.animatedValue as Float
            invalidate()
        }
        // A newly created animator is never running, so this check always starts it.
        if (valueAnimator?.isRunning == false) {
            valueAnimator?.start()
        }
        return valueAnimator
    }

    fun stop() {
        stopAnim()
        visibility = View.INVISIBLE
    }

    private fun stopAnim() {
        valueAnimator?.let {
            clearAnimation()
            it.repeatCount = 0
            it.cancel()
            // A zero fraction makes the drawn time 0 until a new animation runs.
            mAnimatedValue = 0f
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        gradientDrawable.setBounds(0, 0, w, h)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawContentBg(canvas!!)
        drawText(canvas)
    }

    private fun drawContentBg(canvas: Canvas) {
        gradientDrawable.draw(canvas)
    }

    private fun drawText(canvas: Canvas?) {
        val fontMetrics = paintText.fontMetrics
        if (canvas != null) {
            // This centres the text vertically. fontMetrics.top is negative, so with height 40,
            // top -14 and bottom 4 the baseline is 20 + 7 - 2 = 25.
            canvas.drawText(
                DateUtils.time2mmss((longTime * mAnimatedValue).toLong()),
                (width / 2).toFloat(),
                (height / 2).toFloat() - fontMetrics.top / 2 - fontMetrics.bottom / 2,
                paintText
            )
        }
    }
}
