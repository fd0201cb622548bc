// Stand-in for EasyFloat 1.3.x (com.lzf.easyfloat.anim.AppFloatDefaultAnimator).
package com.lzf.easyfloat.anim

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/** The float fades in when shown and fades out when dismissed. */
open class AppFloatDefaultAnimator {
    open fun enterAnim(view: View): Animator? = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(300)

    open fun exitAnim(view: View): Animator? = ObjectAnimator.ofFloat(view, View.ALPHA, view.alpha, 0f).setDuration(300)
}
