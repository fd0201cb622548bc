/*
 * Shows one activity's banner, video list and first guest profile with an embedded player, all
 * keyed by the "activityId" argument that newInstance stores. initView binds the views and creates
 * the list adapter, and initData then sends three presenter requests whose callbacks fill the
 * banner, the list and the guest section separately. The guest section is inflated from a ViewStub
 * on first use. initGuestView binds the guest and sets up the player, and a tap on the play icon
 * leads to startPlayVideo, which decides by connection type whether to start playback. Lifecycle
 * callbacks forward pause, resume, stop and destroy to the banner and player, each behind an
 * isInitialized check because those views may not exist yet.
 */
package com.cyvano.aries.module.newaries.fragment.homeclub

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseFragment
import com.aries.common.bean.BannerBean
import com.aries.common.bean.ConvesationBossGuestList
import com.aries.common.bean.ConvesationBossVideoList
import com.aries.common.manager.UserManager
import com.aries.common.widget.CommonBannerView
import com.aries.videoplayer.widget.AriesVideoView
import com.bumptech.glide.Glide
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.newdiscovery.CommonBannerListener
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SymbioticVideoCourseActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.ConversationBossVideoAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.api.MainDiscoveryPresenter
import com.cyvano.aries.module.fragment.main.study.video.util.DecodeUtil
import com.cyvano.aries.module.study.util.TeacherUiUtils
import com.lantalio.common.util.utils.ConnectionUtil
import tv.danmaku.ijk.media.example.custom.ui.AriesMobileNetMiddleCover
import tv.danmaku.ijk.media.example.custom.ui.ControllerCover
import tv.danmaku.ijk.media.example.custom.ui.MobileNetMiddleCover
import tv.danmaku.ijk.media.example.custom.ui.NetErrorCover
import tv.danmaku.ijk.media.example.custom.ui.ReplayCover
import tv.danmaku.ijk.media.example.custom.ui.UnknowErrorCover

class ConversationBossDetailFragment : BaseFragment() {
    lateinit var mBannerListener: CommonBannerListener
    /**
     * Read once when the fragment object is built, then passed unchanged to all three requests in
     * initData.
     */
    val mUid = UserManager.getInstance().uid
    lateinit var bannerView: CommonBannerView<BannerBean.Banner>
    lateinit var tvAlterGuest: TextView
    lateinit var vsGuest: ViewStub
    lateinit var guestView: View
    lateinit var rvVideoConverBoss: RecyclerView
    lateinit var mVideoAdapter: ConversationBossVideoAdapter
    lateinit var mPlayer: AriesVideoView
    /**
     * Makes initPlayer's cover setup run at most once per fragment, even if initGuestView runs
     * again.
     */
    var playerInitialized: Boolean = false
    lateinit var mobileNetMiddleCover: AriesMobileNetMiddleCover
    lateinit var netErrorCover: NetErrorCover
    override fun doGetLayoutResId(): Int {
        return R.layout.header_conversation_boss
    }


    override fun initListener() {
        // Needs initView to have created mVideoAdapter first. The clicked row is cast to a boss
        // video, and its wonderVideoId opens the course screen.
        mVideoAdapter.setOnItemClickListener { adapter, view, position ->
            SymbioticVideoCourseActivity.startAction(context, (mVideoAdapter.data[position] as ConvesationBossVideoList.ConvesationBossVideo).wonderVideoId)

        }
    }

    val mPresenter: MainDiscoveryPresenter by lazy { MainDiscoveryPresenter() }
    override fun initData() {
        val activityId = arguments?.getString("activityId")

        // Acts only on status "SUCCESS" with a non-null rt. Otherwise the banner keeps the
        // visibility set by the layout.
        mPresenter.getConversationBossBanner(activityId, mUid) { entity ->
            if (entity != null && entity.status == "SUCCESS") {
                entity.rt?.let { initBanner(it) }

            }
        }
        // The list is shown only for a successful, non-empty result. For example, three items make
        // it visible and replace the adapter data, while zero items, a failed status or a null rt
        // hide it.
        mPresenter.getConverBossVideoList(activityId, mUid) { entity ->
            if (entity != null && entity.status == "SUCCESS" && entity.rt != null) {
                entity.rt?.let {
                    if (it.data.size > 0) {
                        rvVideoConverBoss.visibility = View.VISIBLE
                        mVideoAdapter.replaceData(entity.rt.data)
                    } else {
                        rvVideoConverBoss.visibility = View.GONE
                    }
                }

            } else {
                rvVideoConverBoss.visibility = View.GONE
            }
        }
        // Only the first guest, data[0], is rendered. The header text is shown whenever the list
        // has at least one guest.
        mPresenter.getEntrepreneurActivityGuest(activityId, mUid) { entity ->
            if (entity != null && entity.status == "SUCCESS") {
                entity.rt?.let {
                    if (it.data != null && it.data.size > 0)
                        tvAlterGuest.visibility = View.VISIBLE
                    else tvAlterGuest.visibility = View.GONE

                }
                if (entity.rt?.data != null && entity.rt.data.size > 0) {
                    // A ViewStub can be inflated only once, so a repeated response reuses the view
                    // inflated earlier.
                    if (!this::guestView.isInitialized)
                        guestView = vsGuest.inflate()
                    initGuestView(guestView, entity.rt.data[0])
                }

            }
        }
    }


    private fun initGuestView(
        view: View,
        convesationBossGuest: ConvesationBossGuestList.ConvesationBossGuest
    ) {
        Glide.with(this).load(convesationBossGuest.img).placeholder(R.mipmap.iv_default_avator)
            .into(view.findViewById(R.id.icv_head_videolist))
        view.findViewById<TextView>(com.lantalio.share.R.id.tv_name).text = convesationBossGuest.name
        view.findViewById<TextView>(R.id.tv_compony).text = convesationBossGuest.title
        view.findViewById<TextView>(R.id.tv_intro).text = convesationBossGuest.desc
        // Stops and resets any player from an earlier bind before the same guest view is rebound.
        if (this::mPlayer.isInitialized) {
            mPlayer.onPause()
            mPlayer.reset()
        }
        view.findViewById<View>(R.id.civ_video_conver_boss).visibility = View.VISIBLE
        view.findViewById<View>(R.id.iv_video_paly).visibility = View.VISIBLE
        // When videoDate is null, the whole video block is hidden. The cover image and play icon
        // are still made visible above.
        if (convesationBossGuest.videoDate != null) {
            view.findViewById<View>(R.id.ll_video_show).visibility = View.VISIBLE
            Glide.with(this).load(convesationBossGuest.videoDate.cover)
                .placeholder(R.mipmap.iv_default_avator)
                .into(view.findViewById(R.id.civ_video_conver_boss))
            view.findViewById<TextView>(R.id.tv_video_intro).text =
                convesationBossGuest.videoDate.displayTitle
        } else {
            view.findViewById<View>(R.id.ll_video_show).visibility = View.GONE
        }

        mPlayer = view.findViewById<AriesVideoView>(R.id.player)
        initPlayer(mPlayer)
        // Tapping play hides the cover and the icon so the player underneath shows, then starts
        // loading videoSrc.
        view.findViewById<View>(R.id.iv_video_paly).setOnClickListener {
            view.findViewById<View>(R.id.civ_video_conver_boss).visibility = View.GONE
            view.findViewById<View>(R.id.iv_video_paly).visibility = View.GONE
            startPlayVideo(convesationBossGuest.videoDate.videoSrc)
        }
    }

    private fun startPlayVideo(url: String) {
        // The stored source is run through DecodeUtil before parsing, so the raw value is not used
        // as a URI directly.
        val playUrl: String = DecodeUtil.getDecodeUrl(url)
        mPlayer.setVideoUri(Uri.parse(playUrl), true, false)
        // The URI is already set at this point. Playback starts at once only when the connection
        // is neither mobile nor absent. On mobile, the middle cover is refreshed instead, and with
        // no network, the error cover is shown.
        val type = ConnectionUtil.getInstance().connectedType
        if (type == ConnectionUtil.Type.MOBILE) {//非WIFI环境
            mobileNetMiddleCover.refreshData(0)
        } else if (type == ConnectionUtil.Type.NO) {//无网络
            netErrorCover.setCoverVisibility(View.VISIBLE)
        } else {
            mPlayer.start()
        }
    }

    private fun initPlayer(player: AriesVideoView) {
        if (!playerInitialized) {
            player.setGravitySensorEnable(false)
            // Reads the group from mPlayer rather than the player parameter. These are the same
            // object at the only call site, because mPlayer is assigned just before.
            val groupValue = mPlayer.receiverGroup.groupValue
            groupValue.putBoolean("value_ui_controller_has_videolist", false)    //隐藏 播放列表
            groupValue.putBoolean("value_ui_controller_has_rate", false) //隐藏 播放速度
            groupValue.putBoolean("value_ui_controller_has_next", false) //隐藏 下一集
            groupValue.putBoolean("value_ui_controller_has_line", false)  //隐藏 路线
            groupValue.putBoolean("value_ui_controller_has_subtitle", false) //隐藏 显示字幕
            groupValue.putBoolean("value_ui_controller_has_screen", false) //隐藏 显示全屏
            // Kept as a field so startPlayVideo can drive it later. The local of the same name
            // further down is a separate lookup used only to hide its Back view.
            mobileNetMiddleCover =
                player.receiverGroup.getReceiver("cover_moblienet_middle") as AriesMobileNetMiddleCover


            netErrorCover =
                player.receiverGroup.getReceiver("cover_net_error") as NetErrorCover
            playerInitialized = true

            val controllerCover =
                player.receiverGroup.getReceiver("cover_controller") as ControllerCover
            // Hides the controller's top and bottom bars, so the inline player shows no controller
            // chrome.
            controllerCover.getCoverChildView(ControllerCover.ChildView.TopLayout).visibility =
                View.GONE
            controllerCover.getCoverChildView(ControllerCover.ChildView.BottomLayout).visibility =
                View.GONE

            val mcover: ReplayCover =
                player.receiverGroup.getReceiver("cover_replay") as ReplayCover
            mcover.getCoverChildView(ReplayCover.ChildView.Back).visibility = View.GONE

            val unknowErrorCover: UnknowErrorCover =
                player.receiverGroup.getReceiver("cover_unknow_error") as UnknowErrorCover
            unknowErrorCover.getCoverChildView(UnknowErrorCover.ChildView.Back).visibility =
                View.GONE


            // Looks up the same receiver key as the field above, this time cast to the base cover
            // type to reach its Back child view.
            val mobileNetMiddleCover: MobileNetMiddleCover =
                player.receiverGroup.getReceiver("cover_moblienet_middle") as MobileNetMiddleCover
            mobileNetMiddleCover.getCoverChildView(MobileNetMiddleCover.ChildView.Back).visibility =
                View.GONE

        }
    }

    private fun initBanner(bannerBean: BannerBean?) {
        // Throws if given null, but the only caller passes a non-null rt. An empty list leaves the
        // banner's visibility unchanged.
        if (bannerBean!!.bannerList.size > 0) {
            bannerView.visibility = View.VISIBLE
        }
        // A new listener is created on every call. onDestroy destroys only the one stored last.
        mBannerListener = object : CommonBannerListener() {
            override fun onBannerClick(position: Int, banner: BannerBean.Banner) {
                super.onBannerClick(position, banner)
                TeacherUiUtils.startBannerActivity(context, banner)
            }
        }
        bannerView.setData(bannerBean.bannerList, mBannerListener)
    }

    override fun initView() {
        bannerView = mContentView.findViewById(R.id.banner_view)
        bannerView.initBannerHeight(2.5f)
        tvAlterGuest = mContentView.findViewById(R.id.tv_alter_guest)
        rvVideoConverBoss = mContentView.findViewById(R.id.rv_video_conver_boss)
        // Keeps the stub reference from being replaced once it is set, because the stub leaves the
        // layout after it is inflated.
        if (!this::vsGuest.isInitialized)
            vsGuest = mContentView.findViewById(R.id.vs_guest)
        rvVideoConverBoss.layoutManager = LinearLayoutManager(context)
        mVideoAdapter = ConversationBossVideoAdapter()
        rvVideoConverBoss.adapter = mVideoAdapter
    }

    override fun setLazyMode(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Both guards are needed because onResume can run before initView or before any guest
        // response has created mPlayer.
        if (this::bannerView.isInitialized) {
            bannerView.toogleAnim(true)
        }
        if (this::mPlayer.isInitialized)
            mPlayer.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Stops the banner animation while the fragment is paused, and resumes it in onResume.
        if (this::bannerView.isInitialized) {
            bannerView.toogleAnim(false)
        }
        if (this::mPlayer.isInitialized)
            mPlayer.onPause()
    }

    override fun onStop() {
        super.onStop()
        if (this::mPlayer.isInitialized)
            mPlayer.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // In Kotlin this check is always true, and reading the lazy mPresenter here creates it if
        // no request has run yet.
        if (mPresenter != null) {
            mPresenter.destroy()
        }
        if (this::mBannerListener.isInitialized) {
            // Only the listener from the latest initBanner call is destroyed here.
            mBannerListener.destory()
        }
        if (this::mPlayer.isInitialized) {
            mPlayer.destroy()
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only hiding is handled. Becoming visible does not restart playback, so the user must tap
        // play again.
        if (!isVisibleToUser) {
            if (this::mPlayer.isInitialized) {
                mPlayer.pause()
            }
        }
    }

    /**
     * Lets code outside the fragment pause playback, and does nothing before a guest video view
     * exists.
     */
    fun pauseVideoPlay() {
        if (this::mPlayer.isInitialized)
            mPlayer.pause()
    }

    companion object {
        /**
         * Stores the id under "activityId", the key that initData reads back for all three
         * requests.
         */
        fun newInstance(activityId: String): ConversationBossDetailFragment = ConversationBossDetailFragment().apply {
            arguments = Bundle().apply {
                putString("activityId", activityId)
            }
        }
    }
}
