/*
 * Lists recorded voice clips with rows sized by duration; a tap plays the clip's file through the
 * shared AudioPlayManager and animates its play icon, and delete taps go to the host's child-click
 * listener.
 */
package com.cyvano.aries.module.fragment.main.study.adapter

import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.view.ContextThemeWrapper
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aries.common.util.DensityUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.utils.audio.AudioInfo
import io.rong.imkit.manager.AudioPlayManager
import io.rong.imkit.manager.IAudioPlayListener
import java.io.File
import kotlin.math.min

class NoteVoiceAdapter(val maxWidth: Int) : BaseQuickAdapter<AudioInfo, BaseViewHolder>(R.layout.item_note_voice) {

    override fun convert(helper: BaseViewHolder, item: AudioInfo?) {
        val llRoot = helper.getView<ConstraintLayout>(R.id.root)
        val ivPlay = helper.getView<ImageView>(R.id.iv_play)
        val tvDuration = helper.getView<TextView>(R.id.tv_duration)
        helper.itemView.setOnClickListener {
            // The item's uri is used as a file path and made into a file Uri, which playVoice
            // compares with the one now playing.
            val uri = Uri.fromFile(File(item?.uri))
            playVoice(uri, ivPlay)
        }
        helper.setGone(R.id.iv_del, true)
        helper.addOnClickListener(R.id.iv_del)
        // Durations get a double-prime mark; the width below is 100dp in pixels plus 40 px per
        // full ten units, so a duration of 25 adds 2 * 40 = 80.
        tvDuration.text = "${item?.duration}\u2033"
        // Item width grows with the duration, capped at maxWidth
        llRoot.layoutParams.width = min(DensityUtil.dip2px(100f) + item?.duration?.div(10)!! * 40, maxWidth)
    }

    private fun playVoice(uri: Uri, ivPlay: ImageView) {
        // Tapping the clip that is playing stops it, as a toggle; tapping another clip stops the
        // current one before the new one starts.
        if (AudioPlayManager.getInstance().isPlaying) {
            if (AudioPlayManager.getInstance().playingUri == uri) {
                AudioPlayManager.getInstance().stopPlay()
                return
            } else {
                AudioPlayManager.getInstance().stopPlay()
            }
        }
        // Playback gets the base context unwrapped from the adapter's ContextThemeWrapper.
        AudioPlayManager.getInstance().startPlay((mContext as ContextThemeWrapper).baseContext, uri, object : IAudioPlayListener {
            override fun onStart(uri: Uri?) {
                val plg: AnimationDrawable = mContext.resources.getDrawable(R.drawable.note_voice_play) as AnimationDrawable
                ivPlay.setImageDrawable(plg)
                plg.start()
            }

            override fun onStop(uri: Uri?) {
                // Stop and completion both put back the still icon, replacing the animation set in
                // onStart.
                ivPlay.setImageDrawable(mContext.resources.getDrawable(R.mipmap.voice_play3))
            }

            override fun onComplete(uri: Uri?) {
                ivPlay.setImageDrawable(mContext.resources.getDrawable(R.mipmap.voice_play3))
            }
        })
    }
}
