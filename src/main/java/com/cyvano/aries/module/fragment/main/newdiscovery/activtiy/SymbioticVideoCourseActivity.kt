/*
 * Reads the video id from the wonderVideoId extra in initData, reports the view and loads the like
 * state through CommonCommentPresenter, which is bound to this activity's lifecycle. The like
 * button sends a toggle based on isLike and reloads the likes after a success, so the label and
 * isLike come from the server rather than being flipped locally. The download button opens
 * SymbiosisDownloadProgressFragment, fed by the view model's progress LiveData, and then starts
 * the download in the view model.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.activtiy

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.aries.common.base.BaseActivity
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.SymbiosisDownloadProgressFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.viewmodel.SymbiocVideoActivityViewModel

/**
 * One wonderful video ("wonderVideoId"): records the view, shows and toggles its likes (business
 * type "8"), and downloads it with the progress shown in a dialog.
 */
class SymbioticVideoCourseActivity : BaseActivity() {

    private val mCommonPresenter by lazy { CommonCommentPresenter().apply { bindLifecycle(this@SymbioticVideoCourseActivity) } }
    /**
     * The view model comes from ViewModelProvider, so it and its download progress survive
     * configuration changes such as rotation.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(SymbiocVideoActivityViewModel::class.java)
    }
    private var videoId: String? = null
    /**
     * Whether the user likes the video, as last reported by the server; it stays false until
     * loadLikes gets an answer.
     */
    private var isLike = false

    override fun doGetLayoutResId(): Int = R.layout.activity_symbiotic_video_course

    override fun initData() {
        videoId = intent.getStringExtra("wonderVideoId")
        findViewById<TextView>(R.id.common_tv_title).text = "视频"
        mCommonPresenter.viewBusiness(UserManager.getInstance().uid, BUSINESS_TYPE, videoId, null)
        loadLikes()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.common_rl_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_download).setOnClickListener {
            // Without a video id, nothing is downloaded and no dialog opens.
            val id = videoId ?: return@setOnClickListener
            // The dialog is bound to the progress LiveData before downWonderfulVideo is called.
            SymbiosisDownloadProgressFragment().apply { bindProgressLiveData(viewModel.downProgressLiveData) }
                .show(supportFragmentManager, "download")
            viewModel.downWonderfulVideo(id)
        }
        findViewById<TextView>(R.id.tv_like).setOnClickListener {
            // Sends "1" when the video is already liked and "0" when it is not, so one button both
            // likes and unlikes.
            mCommonPresenter.likeBusiness(UserManager.getInstance().uid, if (isLike) "1" else "0", BUSINESS_TYPE, videoId) {
                if (it != null && it.rt != null && "SUCCESS" == it.status) loadLikes()
                else if (it != null && "TOAST" == it.status) ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun loadLikes() {
        mCommonPresenter.queryBusinessBehaviorLikeData(UserManager.getInstance().uid, BUSINESS_TYPE, videoId) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                isLike = it.rt.isLike
                findViewById<TextView>(R.id.tv_like).text = (if (isLike) "已赞 " else "点赞 ") + it.rt.likeNum
            }
        }
    }

    companion object {
        /**
         * Business type passed to the view, like and like-query calls made on this screen.
         */
        private const val BUSINESS_TYPE = "8"

        @JvmStatic
        fun startAction(context: Context?, wonderVideoId: String?) {
            context?.startActivity(Intent(context, SymbioticVideoCourseActivity::class.java).putExtra("wonderVideoId", wonderVideoId))
        }

        /** commentFirst 1: opened from the video's comment count, 0 from its title or card. */
        @JvmStatic
        fun startAction(context: Context?, wonderVideoId: String?, commentFirst: Int) {
            context?.startActivity(Intent(context, SymbioticVideoCourseActivity::class.java)
                .putExtra("wonderVideoId", wonderVideoId).putExtra("commentFirst", commentFirst))
        }
    }
}
