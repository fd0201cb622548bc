/*
 * Builds a coach detail screen for the eventModuleId argument: a banner video with like and share
 * controls, a horizontal video section, a horizontal album section, and a paged grid of students
 * under a list header. refreshData starts the section-name, detail, video, album and first
 * student-page requests together, and each callback fills only its own part of the layout when it
 * reports success with data. Section titles come from getName, which uses server names once they
 * have arrived and otherwise falls back to localNameList. Like state lives in currentIsLike and
 * currentLikeNum; getLikeStateData loads it, postDigg flips it, and setLikeState redraws the like
 * views from it. The banner player is kept in player so the lifecycle overrides can pause, resume,
 * stop and destroy it.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.manager.ChatManager
import com.aries.common.bean.DiscoverySort
import com.aries.common.bean.recommd.CoachSectionNameList
import com.aries.common.bean.recommd.RecommendCoachStudentList
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.videoplayer.widget.AriesVideoView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter
import com.cyvano.aries.module.fragment.main.company.CompanyAlbumAndVideoActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisAlbumAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisStudentsListAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisVideoAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.CoachVideoListFragment
import com.cyvano.aries.module.fragment.main.study.video.util.DecodeUtil
import com.cyvano.aries.module.share.ShareUtil
import com.cyvano.aries.utils.visible
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.ConnectionUtil
import com.lantalio.common.util.utils.LogCatUtil
import java.io.Serializable
import tv.danmaku.ijk.media.example.custom.ui.AriesMobileNetMiddleCover
import tv.danmaku.ijk.media.example.custom.ui.ControllerCover
import tv.danmaku.ijk.media.example.custom.ui.NetErrorCover
import tv.danmaku.ijk.media.example.custom.ui.ReplayCover

/**
 * The main list shows RecommendCoachStudent rows through the adapter from createAdapter, while the
 * banner, video and album sections are filled from separate requests in refreshData.
 */
class DiscoveryCoachDetailFragment : SymbiosisBaseFragment<RecommendCoachStudentList.RecommendCoachStudent, BaseQuickAdapter<RecommendCoachStudentList.RecommendCoachStudent, BaseViewHolder>>() {

    /**
     * The view type this adapter reports as HEADER_VIEW_TYPE is what the span lookup in initView
     * checks.
     */
    override fun createAdapter(): BaseQuickAdapter<RecommendCoachStudentList.RecommendCoachStudent, BaseViewHolder> {
        return SymbiosisStudentsListAdapter()
    }

    /**
     * Assigned only when the section-name request succeeds; getName checks isInitialized before
     * reading it, so titles set before that response use localNameList.
     */
    lateinit var coachSectionNames: List<DiscoverySort.SortBean>
    /**
     * Fallback section titles in getName index order: 0 for the video section, 1 for the album
     * section, 2 for the student list header.
     */
    var localNameList = listOf("精彩视频", "学习瞬间", "本期学员")

    /**
     * Replaces the list's layout manager with a three-column grid after the base setup has run.
     */
    override fun initView() {
        super.initView()
        var layoutManager = GridLayoutManager(activity, 3)
        // Items of type HEADER_VIEW_TYPE span all three columns; every other item takes one cell,
        // giving three per row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                var itemViewType = mAdapter.getItemViewType(position);
                if (itemViewType == SymbiosisStudentsListAdapter.HEADER_VIEW_TYPE) {
                    return 3
                }
                return 1
            }
        }
        mRecyclerView.layoutManager = layoutManager
    }

    /**
     * Created on first access, which happens only in postDigg when a logged-in user taps like.
     */
    val mCommonPresenter: CommonCommentPresenter by lazy {
        CommonCommentPresenter()
    }

    /**
     * The requests are started without waiting on each other, so their callbacks can arrive in any
     * order; a section titled before the name request returns keeps its localNameList title,
     * because each title is written once when its section is built.
     */
    override fun refreshData() {
        // Fetches server section titles; a TOAST status shows the server message and leaves
        // coachSectionNames unset.
        mPresenter.getCoachSectionName("312") { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                coachSectionNames = (entity.rt as CoachSectionNameList).data
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
        // The eventModuleId argument is read as a String and converted with toInt(); a missing or
        // non-numeric value throws here, before this request is sent.
        mPresenter.getCoachDetail(arguments?.getString("eventModuleId")?.toInt()!!) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {

                if (entity.rt.data != null && entity.rt.data.isNotEmpty()) {
                    // Only the first detail entry drives the banner; any further entries are
                    // ignored.
                    val bean = entity.rt.data[0]
                    val banner = inflateView(R.id.vs_banner)
                    val videoPlayer = banner.findViewById<AriesVideoView>(R.id.player)
                    val tvTitle = banner.findViewById<TextView>(R.id.tv_video_title)
                    val ivPlay = banner.findViewById<ImageView>(R.id.iv_video_paly)
                    val ivCover = banner.findViewById<ImageView>(R.id.civ_video_conver_boss)
                    val ivShare = banner.findViewById<ImageView>(R.id.iv_share)
                    // Kept in fields so setLikeState and postDigg can update these views after
                    // this callback has returned.
                    ivDigg = banner.findViewById<ImageView>(R.id.iv_digg)
                    tvDiggCount = banner.findViewById<TextView>(R.id.tv_digg_count)
                    tvTitle.text = bean.displayTitle
                    ViewUtils.intoListIvHorizontal(bean.cover, ivCover)
                    // Tapping play swaps the cover image and play button for the player and starts
                    // the first entry of videoInfoList.
                    ivPlay.setOnClickListener {
                        ivCover.visibility = View.GONE
                        videoPlayer.visibility = View.VISIBLE
                        ivPlay.visibility = View.GONE
                        startPlayVideo(videoPlayer, bean.videoInfoList[0].videoUrl)
                    }
                    ivShare.setOnClickListener {
                        showVideoShare(bean.shareVideoUrl, bean.displayTitle, bean.cover, bean.introduce)
                    }
                    // Passes the like state at tap time, not a toggled one; postDigg flips
                    // currentIsLike only after the server reports success.
                    ivDigg!!.setOnClickListener {
                        postDigg(bean.id, currentIsLike)
                    }
                    // Loads the initial like flag and count for this video and redraws the like
                    // views from them.
                    getLikeStateData(bean.id)
                }
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
        mPresenter.getCoachVideoList(0, false, 0, arguments?.getString("eventModuleId")?.toInt()!!) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                if (entity.rt.data != null && entity.rt.data.isNotEmpty()) {
                    val section = inflateView(R.id.vs_1)
                    val module_name = section.findViewById<TextView>(R.id.id_module_name)
                    val more = section.findViewById<TextView>(R.id.id_more)
                    // The label uses totalRecords from the response rather than the size of the
                    // returned data.
                    more.text = "全部" + entity.rt.totalRecords + "个"
                    more.setOnClickListener {
                        val context = activity as Context
                        // The title is read at click time, so server names that arrived after the
                        // section was built are used here.
                        val name = getName(0)
                        val pairs = arrayOf<Pair<String, Any?>>(Pair("eventModuleId", arguments?.getString("eventModuleId")))
                        LogCatUtil.DLog("AssembleFragmentActivity", CoachVideoListFragment::class.java.simpleName)
                        // Opens AssembleFragmentActivity hosting CoachVideoListFragment, passing
                        // the event id on as the original String argument and the section name as
                        // the title extra.
                        val intent = Intent(context, AssembleFragmentActivity::class.java)
                        intent.putExtra("fragment", CoachVideoListFragment::class.java)
                        intent.putExtra("title", name)
                        val bundle = Bundle()
                        // only String and Serializable values are carried over into the extras
                        for (pair in pairs) {
                            when (pair.second) {
                                is String -> bundle.putString(pair.first, pair.second as String)
                                is Serializable -> bundle.putSerializable(pair.first, pair.second as Serializable)
                            }
                        }
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                    val recyclerView = section.findViewById<RecyclerView>(R.id.common_recycleView)
                    module_name.text = getName(0)
                    recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    // If this RecyclerView is populated again, the check keeps another spacing
                    // decoration from being stacked on it.
                    if (recyclerView.itemDecorationCount == 0) {
                        recyclerView.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(6f), 0, 0, 1))
                    }
                    var adapter = SymbiosisVideoAdapter()
                    adapter.setNewData(entity.rt.data)
                    recyclerView.adapter = adapter
                }
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
        mPresenter.getCoachAlbum(arguments?.getString("eventModuleId")?.toInt()!!, true) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                // The album response carries its items in list, not data, together with albumId
                // and picNum.
                if (entity.rt.list != null && entity.rt.list.isNotEmpty()) {
                    val section = inflateView(R.id.vs_2)
                    val module_name = section.findViewById<TextView>(R.id.id_module_name)
                    val more = section.findViewById<TextView>(R.id.id_more)
                    val albumId = entity.rt.albumId
                    more.text = "全部" + entity.rt.picNum + "张"
                    // Opens the album screen for albumId; the album name comes from getName(1) at
                    // click time.
                    more.setOnClickListener {
                        val intent = Intent(activity, CompanyAlbumAndVideoActivity::class.java)
                        intent.putExtra("albumId", albumId)
                        intent.putExtra("albumName", getName(1))
                        intent.putExtra("classId", "")
                        intent.putExtra("fromH5", true)
                        activity?.startActivity(intent)
                    }
                    val recyclerView = section.findViewById<RecyclerView>(R.id.common_recycleView)
                    module_name.text = getName(1)
                    recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    if (recyclerView.itemDecorationCount == 0) {
                        recyclerView.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(6f), 0, 0, 1))
                    }
                    var adapter = SymbiosisAlbumAdapter()
                    adapter.setNewData(entity.rt.list)
                    adapter.bindToRecyclerView(recyclerView)
                    recyclerView.adapter = adapter
                }
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
        // Resets paging so loadData requests the first page of students.
        pageNum = 0
        loadData()
    }

    /**
     * Assigned when the banner is built and null until then, so the safe calls in setLikeState do
     * nothing before the detail response.
     */
    var tvDiggCount: TextView? = null
    var ivDigg: ImageView? = null

    /**
     * Like flag and count mirrored from the server; postDigg changes them only after a successful
     * like request.
     */
    private var currentIsLike = false
    private var currentLikeNum = 0
    /**
     * Example: with the video liked at 5 likes, a tap sends "1", and on success the count becomes
     * 4 and the flag false, so setLikeState shows the unliked icon and "4".
     */
    private fun postDigg(videoId: String, isLike: Boolean) {
        // A logged-out user is sent to the login screen and no request is made.
        if (!UserManager.getInstance().isLogin) {
            AManager.getInstance().startLoginActivity(context, "")
            return
        }
        // The flag sent is "1" when the video is currently liked and "0" otherwise; the user id
        // comes from the user_info_id preference.
        mCommonPresenter.likeBusiness(PreferenceHelper.getString("user_info_id", ""), if (isLike) "1" else "0", "8", videoId) { entity ->
            run {
                if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                    // The count moves one step toward the new state before the flag is flipped;
                    // setLikeState below then rewrites the count text from currentLikeNum.
                    if (currentIsLike) {
                        currentLikeNum--
                    } else {
                        currentLikeNum++
                    }
                    tvDiggCount!!.text = ViewUtils.getContent("" + currentLikeNum)
                    currentIsLike = !currentIsLike
                    setLikeState()
                } else if (entity != null && "TOAST" == entity.status) {
                    ToastUtils.show(context, entity.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }


    /**
     * Overwrites both like fields with server values; a non-success response leaves them as they
     * were.
     */
    private fun getLikeStateData(videoId: String) {
        mPresenter.getCoachLikeState(videoId) { entity ->
            run {

                if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {

                    currentIsLike = entity.rt.isLike
                    currentLikeNum = entity.rt.likeNum
                    setLikeState()
                }
            }
        }
    }

    /**
     * Redraws icon, text colour and count from the two fields; a count of 3 shows "3", while 0 or
     * less shows empty text.
     */
    private fun setLikeState() {
        if (currentIsLike) {
            ivDigg?.setImageResource(R.mipmap.iv_course_like)
            tvDiggCount?.setTextColor(Color.parseColor("#FF740C"))
        } else {
            ivDigg?.setImageResource(R.mipmap.iv_course_unlike)
            tvDiggCount?.setTextColor(Color.parseColor("#333333"))
        }
        if (currentLikeNum > 0) {
            tvDiggCount?.text = "" + currentLikeNum
        } else {
            tvDiggCount?.text = ""
        }
    }

    var shareUtil: ShareUtil? = null
    /**
     * Builds the share dialog's show type from session state: logged in with chat connected gives
     * "5,6", logged in only gives "5", chat only gives ",6".
     */
    private fun showVideoShare(shareVideoUrl: String, displayTitle: String, shareImgUrl: String, shareDesc: String) {
        // A new ShareUtil is created on each tap and kept in shareUtil, anchored to the activity's
        // decor view below.
        shareUtil = ShareUtil(activity, shareVideoUrl, displayTitle, shareImgUrl, shareDesc)
        val builder = StringBuilder()
        if (UserManager.getInstance().isLogin) {
            builder.append("5")
        }
        if (ChatManager.getInstance().isConnected) {
            builder.append(",6")
        }
        shareUtil!!.setShowType(builder.toString())
        val view = activity?.window?.decorView
        shareUtil!!.showShareDialog(view)
    }

    /**
     * Requests the student page whose id is held in pageNum and appends it through fillLoadData;
     * loadMoreData calls this as well.
     */
    private fun loadData() {
        // Captures the page id at call time; the callback then replaces pageNum with the server's
        // nextId.
        val pageNum = this.pageNum
        val integer = arguments?.getString("eventModuleId")?.toInt()!!
        mPresenter.getCoachStudentList(pageNum, false, 0, integer) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                // The header title is set on every successful page, using server names if they
                // have arrived by then.
                header.findViewById<TextView>(R.id.tv_review).text = getName(2)
                fillLoadData(entity.rt.data)
                this.pageNum = entity.rt.nextId
                // A nextId of -1 marks the last page and turns load-more off.
                if (entity.rt.nextId == -1) {
                    mAdapter.setEnableLoadMore(false)
                }
                // The student title in the header stays hidden while the adapter holds no
                // students, for example when the first page comes back empty.
                if (mAdapter.data.isEmpty()) {
                    header.findViewById<View>(R.id.tv_review).visible(false)
                } else {
                    header.findViewById<View>(R.id.tv_review).visible(true)
                }

            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    lateinit var mobileNetMiddleCover: AriesMobileNetMiddleCover
    lateinit var netErrorCover: NetErrorCover

    /**
     * Plays videoPlayUrl in the banner player after decoding it with DecodeUtil; on mobile data it
     * shows the mobile-network cover instead of starting, and with no connection it shows the
     * error cover.
     */
    private fun startPlayVideo(player: AriesVideoView, videoPlayUrl: String) {
        this.player = player
        // The receiver group is set up only on the first play in this fragment's current view.
        // mobileNetMiddleCover and netErrorCover are assigned here and read below, so this block
        // must run before the network check.
        if (!playerInitialized) {
            // Turns off gravity rotation and the controller's video list, rate, next, line,
            // subtitle and screen options for this inline player.
            player.setGravitySensorEnable(false)
            val receiverGroup = player.receiverGroup
            val groupValue = receiverGroup.groupValue
            groupValue.putBoolean("value_ui_controller_has_videolist", false)
            groupValue.putBoolean("value_ui_controller_has_rate", false)
            groupValue.putBoolean("value_ui_controller_has_next", false)
            groupValue.putBoolean("value_ui_controller_has_line", false)
            groupValue.putBoolean("value_ui_controller_has_subtitle", false)
            groupValue.putBoolean("value_ui_controller_has_screen", false)
            mobileNetMiddleCover = receiverGroup.getReceiver("cover_moblienet_middle") as AriesMobileNetMiddleCover
            netErrorCover = receiverGroup.getReceiver("cover_net_error") as NetErrorCover
            playerInitialized = true;


            // Hides the controller's top and bottom bars and the replay cover's back button.
            val controllerCover = receiverGroup.getReceiver("cover_controller") as ControllerCover
            controllerCover.getCoverChildView(ControllerCover.ChildView.TopLayout).visibility = View.GONE

            val replayCover = receiverGroup.getReceiver("cover_replay") as ReplayCover
            replayCover.getCoverChildView(ReplayCover.ChildView.Back).visibility = View.GONE
            controllerCover.getCoverChildView(ControllerCover.ChildView.BottomLayout).visibility = View.GONE


        }
        val decodeUrl = DecodeUtil.getDecodeUrl(videoPlayUrl)
        player.setVideoUri(Uri.parse(decodeUrl), true, false)
        val connectedType = ConnectionUtil.getInstance().connectedType

        // Playback starts right away only when the connection is neither mobile nor absent.
        if (connectedType == ConnectionUtil.Type.MOBILE) {
            mobileNetMiddleCover.refreshData(0)
        } else if (connectedType == ConnectionUtil.Type.NO) {
            netErrorCover.setCoverVisibility(View.VISIBLE)
        } else {
            player.start()
        }
    }


    var player: AriesVideoView? = null
    /**
     * Reset in onDestroyView so the receiver setup in startPlayVideo runs again for a new view's
     * player.
     */
    var playerInitialized = false
    /**
     * Lifecycle calls go to the last player started; before the first play, player is null and
     * these calls do nothing.
     */
    override fun onPause() {
        super.onPause()
        player?.onPause()
    }

    override fun onResume() {
        super.onResume()
        player?.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        player?.destroy()
        playerInitialized = false
    }

    override fun onStop() {
        super.onStop()
        player?.onStop()
    }

    /**
     * Loads the next page using the nextId saved from the previous response.
     */
    override fun loadMoreData() {
        loadData()
    }


    /**
     * Returns the server title at index when coachSectionNames is set and has that entry,
     * otherwise localNameList[index]; with only two server names, index 2 falls back to the local
     * student title. Called only with 0, 1 or 2.
     */
    private fun getName(index: Int): String {
        var moduleName = ""
        if (::coachSectionNames.isInitialized) {
            moduleName = coachSectionNames.getOrNull(index)?.moduleName ?: localNameList[index]
        } else {
            moduleName = localNameList[index]
        }
        return moduleName
    }

    /**
     * Layout used as the list header; loadData reads and toggles its tv_review view.
     */
    override fun getHeaderId(): Int {
        return R.layout.header_discovery_coach_detail
    }

}
