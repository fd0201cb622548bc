/*
 * Plays a video chosen by id: initView shows the title and asks CommonPresenter for the video
 * line, whose callback decodes the returned address and starts the player. Every value is read
 * through param, so the same screen works from a deep link or from extras. The player follows the
 * activity's resume, pause and destroy.
 */
package com.cyvano.aries.module.video

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.aries.common.base.BaseActivity
import com.aries.videoplayer.widget.AriesVideoView
import com.cyvano.aries.R
import com.cyvano.aries.module.common.bean.VideoLine
import com.cyvano.aries.module.common.contract.AbstractCommonTract
import com.cyvano.aries.module.common.presenter.CommonPresenter
import com.cyvano.aries.module.fragment.main.study.video.util.DecodeUtil
import com.lantalio.net.netr.bean.BaseEntity

/**
 * Plays a recorded video by its id, "param_video_id", under its title "param_video_title" (extras, or query
 * parameters of the data URI as VideoPlayByIdActivity gets them): video/getVideoLine answers its address.
 */
open class VideoPlayByIdNewActivity : BaseActivity() {

    private lateinit var videoView: AriesVideoView

    /**
     * Created on first use in initView, after videoView has been assigned.
     */
    private val mCommonPresenter: CommonPresenter by lazy {
        CommonPresenter(object : AbstractCommonTract() {
            override fun onVideoLine(entity: BaseEntity<VideoLine>?, error: String?) {
                val url = entity?.rt?.videoUrl
                // Plays only when the status is "SUCCESS" and an address came back; otherwise the
                // screen keeps just its title.
                if ("SUCCESS" != entity?.status || url.isNullOrEmpty()) return
                videoView.setTitle(param("param_video_title"))
                videoView.setVideoUri(Uri.parse(DecodeUtil.getDecodeUrl(url)), true, true)
            }
        })
    }

    override fun doGetLayoutResId() = R.layout.activity_video_play_by_id

    override fun initView() {
        videoView = findViewById(R.id.video_view)
        findViewById<TextView>(R.id.common_tv_title).text = param("param_video_title")
        mCommonPresenter.getVideoLine(param("param_video_id"), null)
    }

    override fun initListener() {
        findViewById<View>(R.id.common_rl_back).setOnClickListener { finish() }
    }

    /**
     * The data URI's query parameter wins over an extra of the same name; when both are absent,
     * the result is null.
     */
    private fun param(name: String): String? = intent.data?.getQueryParameter(name) ?: intent.getStringExtra(name)

    override fun onResume() {
        super.onResume()
        videoView.onResume()
    }

    override fun onPause() {
        super.onPause()
        videoView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCommonPresenter.clear()
        videoView.destroy()
    }
}
