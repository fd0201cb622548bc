/*
 * A progress bar that animates toward a requested value instead of jumping to it, then fades out
 * once it reaches 100. updateProgress stores the target in delayProgress and raises small values
 * to 70. It then starts animationProgress unless an animation is already running. When a run ends,
 * its end listener reads the latest target and chains another run, so targets set during an
 * animation are reached afterwards. Reaching 100 calls hideProgress, which fades alpha to 0 and
 * then sets the view to GONE.
 */
package com.aries.common.widget.pd

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar

class HtmlProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {
    private var valueAnimator: ValueAnimator? = null
    /**
     * -1 means no pending target; any progress is at least -1, so animationProgress returns early.
     */
    private var delayProgress = -1

    private fun animationProgress() {
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator()
        }

        if (progress >= delayProgress)
            return

        valueAnimator?.setIntValues(progress, delayProgress)

        // Duration scales with the gap at 500 ms per 70 points: 0 to 70 takes 500 ms, and 70 to
        // 100 takes 30/70 × 500 ≈ 214 ms.
        valueAnimator?.duration = (500 * ((delayProgress - progress).toFloat() / 70)).toLong()
        valueAnimator?.interpolator = DecelerateInterpolator()
        // The same animator is reused on every run, so old listeners must go, or they would fire
        // twice.
        valueAnimator?.removeAllListeners()
        valueAnimator?.removeAllUpdateListeners()
        valueAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                // At a target of 100, the bar fades out if it got there; otherwise it animates the
                // remaining gap.
                if (delayProgress == 100) {

                    if (progress == 100)
                        hideProgress()
                    else
                        animationProgress()

                } else if (delayProgress > 70) {
                    // For targets above 70 other than 100, one more run catches up. The target is
                    // then reset to -1, so that run's end callback starts nothing further.
                    animationProgress()
                    delayProgress = -1
                }
            }
        })
        valueAnimator?.addUpdateListener { animation -> progress = animation.animatedValue as Int }
        valueAnimator?.start()
    }

    fun updateProgress(currentProgress: Int) {
        delayProgress = currentProgress // 需要进度

        amendProgress()

        // While animating, only the stored target changes; the end listener picks it up.
        if (valueAnimator?.isRunning == true)
            return

        // A hidden or fading bar restarts from 0. Cancelling the pending fade keeps its end action
        // from setting GONE afterwards.
        if (visibility != View.VISIBLE || alpha < 1f)
            progress = 0
        animate().cancel()
        alpha = 1f
        visibility = View.VISIBLE

        animationProgress()
    }

    private fun amendProgress() {
        // For example, 30 becomes 70, while 0 and values of 70 or more are kept.
        if (delayProgress in 1..69) { // 确保下载进度从0.7开始
            delayProgress = 70
        }
    }

    private fun hideProgress() {
        animate().alpha(0f).setDuration(500).setInterpolator(DecelerateInterpolator())
                .withEndAction { visibility = View.GONE }.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops progress updates from reaching a view that has left the window.
        valueAnimator?.cancel()
    }

}
