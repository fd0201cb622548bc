/*
 * Shows the remote screen-share video from an Agora RtcEngine and switches between a padded
 * windowed layout and a full-screen layout. bindRtcEngineAndPushUserId stores the engine and the
 * sharing user's id on the UI thread, then calls initPlayer, which attaches one lazily created
 * renderer and binds it to that user. startScreenShare attaches the renderer and shows the view.
 * endScreenShare restores the windowed layout, detaches the renderer and hides the view, so the
 * next start adds it again. The top padding acts as the mode flag, where zero means full screen,
 * and every mode change is reported through mClickListener.onFullScreenClick.
 */
package com.dordenex.zscloudclass.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import cn.bingoogolapple.bgabanner.BGAOnNoDoubleClickListener

import com.aries.common.util.DensityUtil
import com.dordenex.applib.util.ThreadUtils
import com.dordenex.zscloudclass.R
import com.dordenex.zscloudclass.listener.CCPlayerViewClickListener

import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas

import kotlinx.android.synthetic.main.layout_cc_screen_share.view.*

class CcScreenShareViewGroup @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attributeSet, defStyleAttr) {

    private var mRtcEngine: RtcEngine? = null
    private var screenPushUserId: Int? = null

    // The renderer is created once and reused across share sessions, because endScreenShare only
    // detaches it from the container.
    private val rendererView by lazy {
        RtcEngine.CreateRendererView(context)
    }

    var mClickListener: CCPlayerViewClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_cc_screen_share, this)
        initListener()
    }

    // When no renderer is attached yet, it adds one that fills the container and makes it a media
    // overlay, then binds it only if a user id is already known.
    private fun initPlayer() {
        // Once the renderer is attached, later calls only bind it to the current user id, if any.
        if (video_container.childCount > 0) {
            screenPushUserId?.let {
                mRtcEngine?.setupRemoteVideo(VideoCanvas(rendererView, VideoCanvas.RENDER_MODE_FIT, it))
            }
            return
        }
        video_container.addView(
            rendererView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER
            });
        rendererView?.setZOrderMediaOverlay(true)
        if (screenPushUserId == null) {
            return
        }
        mRtcEngine?.setupRemoteVideo(VideoCanvas(rendererView, VideoCanvas.RENDER_MODE_FIT, screenPushUserId!!));
    }

    private fun initListener() {
        val dp60 = DensityUtil.dip2px(60f)
        val dp160 = DensityUtil.dip2px(160f)
        // The view starts in windowed mode, with 60dp top and bottom and 160dp right, the same
        // padding endScreenShare restores.
        setPadding(0,dp60,dp160,dp60)
        ic_screen.setOnClickListener(object : BGAOnNoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // A positive top padding means windowed, so a click clears all padding to go full
                // screen, and another click puts the padding back.
                if (paddingTop > 0) {
                    setPadding(0, 0, 0, 0)
                    ic_screen.setImageResource(R.drawable.ic_video_collapse)
                    mClickListener?.onFullScreenClick(true)
                } else {
                    setPadding(0, dp60, dp160, dp60)
                    ic_screen.setImageResource(R.drawable.ic_video_extend)
                    mClickListener?.onFullScreenClick(false)
                }
            }
        });
    }

    fun bindRtcEngineAndPushUserId(rtcEngine: RtcEngine?, screenPushUserId: Int?) {
        ThreadUtils.runOnUiThread {
            this.mRtcEngine = rtcEngine
            this.screenPushUserId = screenPushUserId
            initPlayer()
        }
    }

    fun startScreenShare() {
        initPlayer()
        visibility = View.VISIBLE
    }

    fun endScreenShare() {
        // The view leaves full screen first, so listeners hear false and the icon resets before
        // the view is hidden.
        if (paddingTop == 0) {
            val dp60 = DensityUtil.dip2px(60f)
            val dp160 = DensityUtil.dip2px(160f)
            setPadding(0, dp60, dp160, dp60)
            ic_screen.setImageResource(R.drawable.ic_video_extend)
            mClickListener?.onFullScreenClick(false)
        }
        video_container.removeAllViews()
        visibility = View.GONE
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // This checks the view's own visibility, not the changed one. Only a visible view with
        // zero top padding reports full screen.
        if (getVisibility() == View.VISIBLE && paddingTop <= 0) {
            mClickListener?.onFullScreenClick(true)
        } else {
            mClickListener?.onFullScreenClick(false)
        }
        super.onVisibilityChanged(changedView, visibility)
    }

    fun destroy() {
    }
}
