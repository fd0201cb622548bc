// Stand-in for EasyFloat 1.3.x (com.lzf.easyfloat.EasyFloat).
package com.lzf.easyfloat

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lzf.easyfloat.anim.AppFloatDefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.FloatCallbacks

/**
 * Floating views over the app. EasyFloat.with(activity)...show() inflates the layout and adds it,
 * under its tag, to the activity's window (its decor view) at the given gravity and offset. With
 * FOREGROUND it moves along to each activity of the app that comes to the front. A draggable float
 * follows the finger; with RESULT_BOTTOM it then goes back to the bottom edge.
 */
class EasyFloat private constructor(private val activity: Activity) {
    private var tag: String? = null
    private var showPattern = ShowPattern.CURRENT_ACTIVITY
    private var sidePattern = SidePattern.DEFAULT
    private var gravity = Gravity.TOP or Gravity.START
    private var offsetX = 0
    private var offsetY = 0
    private var dragEnable = true
    private var widthMatch = false
    private var heightMatch = false
    private var animator: AppFloatDefaultAnimator? = AppFloatDefaultAnimator()
    private var layoutId = 0
    private var invokeView: ((View) -> Unit)? = null
    private val callbacks = FloatCallbacks()

    fun setTag(tag: String?) = apply { this.tag = tag }
    fun setShowPattern(showPattern: ShowPattern) = apply { this.showPattern = showPattern }
    fun setSidePattern(sidePattern: SidePattern) = apply { this.sidePattern = sidePattern }
    fun setGravity(gravity: Int, offsetX: Int = 0, offsetY: Int = 0) = apply {
        this.gravity = gravity
        this.offsetX = offsetX
        this.offsetY = offsetY
    }
    fun setDragEnable(dragEnable: Boolean) = apply { this.dragEnable = dragEnable }
    fun setMatchParent(widthMatch: Boolean = false, heightMatch: Boolean = false) = apply {
        this.widthMatch = widthMatch
        this.heightMatch = heightMatch
    }
    fun setAppFloatAnimator(animator: AppFloatDefaultAnimator?) = apply { this.animator = animator }
    fun setLayout(layoutId: Int, invokeView: ((View) -> Unit)? = null) = apply {
        this.layoutId = layoutId
        this.invokeView = invokeView
    }
    fun registerCallback(builder: FloatCallbacks.Builder.() -> Unit) = apply { callbacks.Builder().builder() }

    fun show() {
        val key = tag ?: DEFAULT_TAG
        if (floats.containsKey(key)) {
            callbacks.createResult?.invoke(false, "Tag $key is already shown", null)
            return
        }
        if (layoutId == 0) {
            callbacks.createResult?.invoke(false, "No layout set", null)
            return
        }
        val view = LayoutInflater.from(activity).inflate(layoutId, FrameLayout(activity), false)
        val lp = FrameLayout.LayoutParams(
                if (widthMatch) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                if (heightMatch) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                gravity)
        lp.leftMargin = offsetX.coerceAtLeast(0)
        lp.rightMargin = (-offsetX).coerceAtLeast(0)
        lp.topMargin = offsetY.coerceAtLeast(0)
        lp.bottomMargin = (-offsetY).coerceAtLeast(0)
        view.layoutParams = lp
        if (dragEnable) {
            view.setOnTouchListener(DragListener(sidePattern))
        }
        val float = Float(view, animator)
        floats[key] = float
        float.attach(activity)
        // Here FOREGROUND re-adds the same view to the decor view of each activity that resumes.
        // EasyFloat instead shows a FOREGROUND float, like any pattern other than
        // CURRENT_ACTIVITY, as a system window added through WindowManager, and that needs the
        // floating-window permission.
        if (showPattern == ShowPattern.FOREGROUND) {
            float.followForeground(activity.application)
        }
        invokeView?.invoke(view)
        callbacks.createResult?.invoke(true, null, view)
        animator?.enterAnim(view)?.start()
        callbacks.show?.invoke(view)
    }

    private class Float(val view: View, val animator: AppFloatDefaultAnimator?) {
        var lifecycle: Application.ActivityLifecycleCallbacks? = null

        fun attach(activity: Activity) {
            (view.parent as? ViewGroup)?.removeView(view)
            (activity.window.decorView as ViewGroup).addView(view)
        }

        fun followForeground(application: Application) {
            lifecycle = object : Application.ActivityLifecycleCallbacks {
                override fun onActivityResumed(activity: Activity) = attach(activity)
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            }
            application.registerActivityLifecycleCallbacks(lifecycle)
        }

        fun remove() {
            lifecycle?.let { (view.context.applicationContext as Application).unregisterActivityLifecycleCallbacks(it) }
            val exit = animator?.exitAnim(view)
            if (exit == null) {
                (view.parent as? ViewGroup)?.removeView(view)
                return
            }
            exit.addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    (view.parent as? ViewGroup)?.removeView(view)
                }
            })
            exit.start()
        }
    }

    private class DragListener(val sidePattern: SidePattern) : View.OnTouchListener {
        private var lastX = 0f
        private var lastY = 0f
        private var dragging = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - lastX
                    val dy = event.rawY - lastY
                    if (!dragging && Math.abs(dx) + Math.abs(dy) < 8 * v.resources.displayMetrics.density) return false
                    dragging = true
                    v.translationX += dx
                    v.translationY += dy
                    lastX = event.rawX
                    lastY = event.rawY
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Only RESULT_BOTTOM snaps after a drag here, and the drag is not kept inside
                    // the parent. EasyFloat also applies its other side patterns, such as left,
                    // right, top or nearest side, and keeps the float on screen while it is
                    // dragged.
                    if (dragging && sidePattern == SidePattern.RESULT_BOTTOM) {
                        val parent = v.parent as? View
                        if (parent != null) {
                            // Bottom edge of the parent, less the bottom margin the float was given.
                            val bottomMargin = (v.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                            val target = (parent.height - bottomMargin - v.bottom).toFloat()
                            v.animate().translationY(target).setDuration(200).start()
                        }
                    }
                    return dragging
                }
            }
            return dragging
        }
    }

    companion object {
        private const val DEFAULT_TAG = "default"
        private val floats = HashMap<String, Float>()

        @JvmStatic
        fun with(activity: Activity) = EasyFloat(activity)

        /** Removes the float with this tag (the default float for null). */
        @JvmStatic
        fun dismissAppFloat(tag: String? = null) {
            // Here this removes a float of any show pattern. EasyFloat's dismissAppFloat only
            // removes app floats; an activity float is removed with dismiss(activity, tag).
            floats.remove(tag ?: DEFAULT_TAG)?.remove()
        }

        @JvmStatic
        fun appFloatIsShow(tag: String? = null): Boolean = floats[tag ?: DEFAULT_TAG]?.view?.isShown == true

        @JvmStatic
        fun getAppFloatView(tag: String? = null): View? = floats[tag ?: DEFAULT_TAG]?.view
    }
}
