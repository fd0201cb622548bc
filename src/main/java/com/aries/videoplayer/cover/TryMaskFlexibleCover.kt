/*
 * A video player cover whose view is inflated from a layout resource, or is an empty View when no
 * layout id is given. It has two optional buttons that run callbacks set through
 * presentCapability. The button listeners are attached in onReceiverBind and read the fields on
 * each click, so the callbacks can be set before or after binding. show and hide toggle the view
 * with id rl_root.
 */
package com.aries.videoplayer.cover

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.dou361.ijkplayer.R

import tv.danmaku.ijk.media.example.ui.cover.BaseCover

class TryMaskFlexibleCover(val context: Context, val coverViewId: Int) : BaseCover(context) {

    private var action1: (() -> Unit)? = null
    private var action2: (() -> Unit)? = null

    constructor(context: Context) : this(context, -1)

    override fun onCreateCoverView(context: Context?): View {
        // -1 marks that no layout was given, as the one-argument constructor passes.
        if (coverViewId == -1) return View(this.context)
        return View.inflate(context, coverViewId, null)
    }

    override fun getCoverLevel(): Int {
        return 2
    }

    override fun onVideoEvent(eventCode: Int, bundle: Bundle?) {

    }

    override fun onUiReceiverEvent(eeventCode: Int, bundle: Bundle?) {

    }

    override fun onGestureEvent(eventCode: Int, bundle: Bundle?) {
    }

    override fun onCustomEvent(eventCode: Int, bundle: Bundle?) {

    }

    fun presentCapability(fun1: (() -> Unit)?, fun2: (() -> Unit)?) {
        this.action1 = fun1
        this.action2 = fun2
    }

    override fun onReceiverBind() {
        super.onReceiverBind()

        // The nullable lookups let a layout leave out either button; that button's action then
        // never runs.
        findViewById<Button?>(R.id.btn_1)?.apply {
            setOnClickListener {
                action1?.invoke()
            }
        }

        findViewById<Button?>(R.id.btn_2)?.apply {
            setOnClickListener {
                action2?.invoke()
            }
        }
    }

    fun show() {
        findViewById<View>(R.id.rl_root).visibility = View.VISIBLE
    }

    fun hide() {
        findViewById<View>(R.id.rl_root).visibility = View.GONE
    }

}
