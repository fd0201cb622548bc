/*
 * Binds voice-note attachments into rows that show the clip length, grow wider with longer clips
 * and play the audio on tap through the shared AudioPlayManagerPro. convert wires each row's click
 * to playVoice and sets the width. playVoice works as a toggle: tapping the clip that is playing
 * stops it, and tapping another clip stops the current one first. The listener switches the row's
 * play icon between an animation while playing and a static image once playback ends or stops.
 */
package com.cyvano.aries.module.newaries.adapter.home_course

import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aries.common.bean.CurrentPublicIdeaData
import com.aries.common.util.DensityUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.utils.audio.AudioPlayManagerPro

import io.rong.imkit.manager.IAudioPlayListener

/**
 * maxWidth caps each row's width in pixels, whatever the clip length.
 */
class StudentsNoteVoiceAdapter(val maxWidth: Int) : BaseQuickAdapter<CurrentPublicIdeaData.CurrentPublicIdea.IdeaAttachmentBean, BaseViewHolder>(R.layout.item_note_voice) {
    override fun convert(helper: BaseViewHolder, item: CurrentPublicIdeaData.CurrentPublicIdea.IdeaAttachmentBean) {
        val root = helper.getView<ConstraintLayout>(R.id.root)
        val iv_play = helper.getView<ImageView>(R.id.iv_play)
        val tv_duration = helper.getView<TextView>(R.id.tv_duration)
        root.setOnClickListener {
            playVoice(Uri.parse(item.accessoryUrl), iv_play)
        }
        tv_duration.text = "${item.duration}″"
        // Width is 100dp converted to px plus 40 px for each full 10 seconds, with integer
        // division, capped at maxWidth. For example, a duration of 25 gives 25 / 10 = 2, so 100dp
        // + 80 px.
        root.layoutParams.width = (DensityUtil.dip2px(100f) + 40 * (item.duration / 10)).coerceAtMost(maxWidth)
    }

    private fun playVoice(uri: Uri, iv_play: ImageView) {
        // Only one clip plays at a time; a second tap on the same uri stops it and returns without
        // restarting.
        if (AudioPlayManagerPro.isPlaying()) {
            if (AudioPlayManagerPro.getPlayingUri() == uri) {
                AudioPlayManagerPro.stopPlay()
                return
            } else {
                AudioPlayManagerPro.stopPlay()
            }
        }
        AudioPlayManagerPro.startPlay(mContext, uri, object : IAudioPlayListener {
            override fun onStart(playUri: Uri?) {
                // A new AnimationDrawable is loaded on each start, so rows do not share one
                // running animation.
                val animationDrawable: AnimationDrawable = mContext.resources.getDrawable(R.drawable.note_voice_play) as AnimationDrawable
                iv_play.setImageDrawable(animationDrawable)
                animationDrawable.start()
            }

            override fun onComplete(playUri: Uri?) {
                // Completion and stop both restore the same static icon.
                iv_play.setImageDrawable(mContext.resources.getDrawable(R.mipmap.voice_play3))
            }

            override fun onStop(playUri: Uri?) {
                iv_play.setImageDrawable(mContext.resources.getDrawable(R.mipmap.voice_play3))
            }
        })
    }

}
