/*
 * Lists a note's voice attachments as playable bubbles whose width grows with the audio length.
 * Tapping a row plays its attachUrl through the shared AudioPlayManagerPro. The playback listener
 * switches that row's icon between an animated drawable and a still image as playback starts,
 * stops or completes. The delete icon is registered as a child click, so removal is handled by
 * whoever sets the adapter's item-child click listener.
 */
package com.cyvano.aries.module.fragment.main.study.video.adapter

import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.aries.common.bean.note.CourseNoteSubList
import com.aries.common.util.DensityUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.utils.audio.AudioPlayManagerPro

import io.rong.imkit.manager.IAudioPlayListener

import kotlin.math.min

class CourseNoteSubVoiceAdapter :
    BaseQuickAdapter<CourseNoteSubList.CourseNoteSubInfo.AttachmentInfo, BaseViewHolder>(R.layout.item_note_voice_blue) {

    override fun convert(helper: BaseViewHolder, item: CourseNoteSubList.CourseNoteSubInfo.AttachmentInfo?) {
        val root = helper.getView<ConstraintLayout>(R.id.root)
        val ivPlay = helper.getView<ImageView>(R.id.iv_play)
        val tvDuration = helper.getView<TextView>(R.id.tv_duration)
        helper.itemView.setOnClickListener {
            playVoice(Uri.parse(item?.attachUrl!!), ivPlay)
        }
        helper.addOnClickListener(R.id.iv_del)
        tvDuration.text = "${item?.audioDuration}″"
        // Width is 100dp in pixels plus 40 raw pixels for each whole ten seconds, capped at 300dp.
        // For example, 25 seconds gives 25/10 = 2, adding 80 px.
        val layoutParams = root.layoutParams
        // 根据时长，动态控制宽度
        layoutParams.width = min(
            DensityUtil.dip2px(300f),
            DensityUtil.dip2px(100f) + 40 * (item?.audioDuration?.div(10))!!
        )
    }

    private fun playVoice(uri: Uri, ivPlay: ImageView) {
        // Tapping the clip that is already playing only stops it. Tapping a different clip stops
        // the current one first, so the manager never plays two clips at once.
        if (AudioPlayManagerPro.isPlaying()) {
            if (AudioPlayManagerPro.getPlayingUri() == uri) {
                AudioPlayManagerPro.stopPlay()
                return
            } else {
                AudioPlayManagerPro.stopPlay()
            }
        }
        AudioPlayManagerPro.startPlay(mContext, uri, object : IAudioPlayListener {
            override fun onStart(uri: Uri?) {
                //开始播放的时候，让录制按钮动画播放
                val frameAnim =
                    mContext.resources.getDrawable(R.drawable.note_voice_play_white) as AnimationDrawable
                ivPlay.setImageDrawable(frameAnim)
                // The AnimationDrawable shows only its first frame until start is called.
                frameAnim.start()
            }

            override fun onStop(uri: Uri?) {
                //停止播放的时候，让录制按钮动画也停止播放
                ivPlay.setImageDrawable(mContext.resources.getDrawable(R.mipmap.voice_whiteplay3))
            }

            override fun onComplete(uri: Uri?) {
                //播放完毕的时候，让录制按钮动画也停止播放
                ivPlay.setImageDrawable(mContext.resources.getDrawable(R.mipmap.voice_whiteplay3))
            }
        })
    }

}
