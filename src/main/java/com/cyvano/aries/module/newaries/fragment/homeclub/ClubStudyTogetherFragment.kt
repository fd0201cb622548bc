/*
 * Builds a scrollable "study together" page inside a view pager: initView binds views and
 * adapters, while initData and refreshData fire many independent presenter requests. Each callback
 * fills its own section, and only when the response status is "SUCCESS" and rt is not null. A sort
 * list fetched in initData decides which statistics blocks become visible and what the section
 * titles read. A featured knowledge video plays inline through AriesVideoView, and the rest of its
 * batch fills a two-column grid. Note cards merge a static list with per-idea praise, comment and
 * collect data, and the lifecycle methods pause, stop and destroy the player and presenters.
 */
package com.cyvano.aries.module.newaries.fragment.homeclub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.DiscoveryShareDailyParams
import com.aries.common.bean.RecentStudyPeopleNumData
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.videoplayer.widget.AriesVideoView
import com.cyvano.aries.R
import com.cyvano.aries.base.BaseViewPagerFragment
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.common.activity.AssembleVideoListFragmentActivity
import com.cyvano.aries.module.common.activity.HtmlActivity
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter
import com.cyvano.aries.module.fragment.main.company.adapter.CommonCourseAdapter
import com.cyvano.aries.module.fragment.main.company.adapter.ComponyComponyRankAdapter
import com.cyvano.aries.module.fragment.main.company.adapter.ComponyPersonRankAdapter
import com.cyvano.aries.module.fragment.main.company.daily.DailyCourseListActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.NewestIdeaListActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SymbioticVideoCourseActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisVideoAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisVideoListAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.bean.AnimationItem
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.SymbiosisVideoListFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.barchart.ColumnarItem
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.barchart.VerticalColumnarGraphView
import com.cyvano.aries.module.fragment.main.study.video.util.DecodeUtil
import com.cyvano.aries.module.idea.activity.SquareIdeaDetailsActivity
import com.cyvano.aries.module.idea.bean.IdeaDynamicData
import com.cyvano.aries.module.newaries.adapter.home_course.NoteListShowAdapter
import com.cyvano.aries.module.newaries.api.HomeClubPresenter
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.utils.ImagesTitleTextview
import com.cyvano.aries.utils.audio.AudioPlayManagerPro
import com.lantalio.common.util.utils.ConnectionUtil
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.net.netr.bean.BaseEntity
import java.io.Serializable
import java.util.Collections
import tv.danmaku.ijk.media.example.bean.WonderVideoBean
import tv.danmaku.ijk.media.example.custom.ui.AriesMobileNetMiddleCover
import tv.danmaku.ijk.media.example.custom.ui.ControllerCover
import tv.danmaku.ijk.media.example.custom.ui.MobileNetMiddleCover
import tv.danmaku.ijk.media.example.custom.ui.NetErrorCover
import tv.danmaku.ijk.media.example.custom.ui.ReplayCover
import tv.danmaku.ijk.media.example.custom.ui.UnknowErrorCover
import tv.danmaku.ijk.media.example.receiver.IReceiver
import tv.danmaku.ijk.media.example.util.CollectionsUtil

class ClubStudyTogetherFragment: BaseViewPagerFragment() {
    override fun doGetLayoutResId(): Int {
        return R.layout.layout_club_study_together
    }
    private var tvOnlineCount: TextView? = null
    private var tvIdeaCount: TextView? = null
    private var tvQuestionCount: TextView? = null
    private var ivChangeStatus: ImageView? = null
    lateinit var rvPersonRank: RecyclerView
    lateinit var rvComponyRank: RecyclerView
    private var verticalColumnarGraphView: VerticalColumnarGraphView? = null
    lateinit var rvDailyCourse: RecyclerView
    lateinit var rvBossSpeak: RecyclerView
    lateinit var rvNoteIsland: RecyclerView
    lateinit var tvNoteIsland: TextView
    lateinit var tvTitleDailyCourse: TextView
    lateinit var tvTitleBossSpeak: TextView
    lateinit var tvTitleNoteIsland: TextView
    private var llStudyStaticsOne: View? = null
    private var llStudyStaticsTwo: View? = null
    lateinit var rvKnowleageVideo: RecyclerView
    lateinit var civVideoPlay: ImageView
    lateinit var ivVideoPaly: ImageView
    lateinit var tvVideoTitle: ImagesTitleTextview
    lateinit var tvVideoIntro: TextView
    lateinit var tvVideoDiggCount: TextView
    lateinit var ivVideoDigg: ImageView
    lateinit var tvVideoCommentCount: TextView
    lateinit var clChangeCourse: ImageView

    /**
     * Request code for opening an idea's details; onActivityResult matches it to reload the note
     * list.
     */
    private val JUMP_DETAIL_REQUEST_CODE = 6666
    lateinit var componyRankAdapter: ComponyComponyRankAdapter
    lateinit var personRankAdapter: ComponyPersonRankAdapter
    lateinit var knowleageVideoAdapter: SymbiosisVideoListAdapter
    /**
     * These lazy adapters exist before initView runs, unlike the lateinit adapters that initView
     * creates.
     */
    val bossShareAdapter: SymbiosisVideoAdapter by lazy { SymbiosisVideoAdapter() }
    val noteIslandAdapter: NoteListShowAdapter by lazy { NoteListShowAdapter(R.layout.item_home_square_idea) }
    val mPresenter: HomeClubPresenter by lazy { HomeClubPresenter() }
    val mNotePresenter: HomeCoursePresenter by lazy { HomeCoursePresenter() }
    var videoPlayer: AriesVideoView? = null
    lateinit var flVideoPaly: FrameLayout
    /**
     * Paging cursor for the knowledge video batches. refreshData resets it to 0, and each
     * successful response replaces it with rt.nextId, so each tap on clChangeCourse asks for the
     * batch after the one shown.
     */
    var knowledgeIndex: Int = 0
    private val mCommonPresenter: CommonCommentPresenter by lazy { CommonCommentPresenter() }
    /**
     * State of the featured video, copied from the first record in initTodayKnowleage.
     * startPlayVideo plays playVideoUrl, and postDigg sends wonderIsLike and updates
     * wonderTimesLike locally.
     */
    var playVideoUrl = ""
    var wonderVideoId = ""
    var wonderTimesLike = 0
    var wonderIsLike: Boolean = false
    /**
     * Runs refreshData first, then requests the section order with argument 56. Each section from
     * the sort response starts its own requests, so their callbacks can finish in any order.
     */
    override fun initData() {
        refreshData()
        mPresenter.getChildBannerSort(56) {
            // Any other response leaves the statistics blocks hidden and the section titles as
            // they were.
            if (it != null && it.status == "SUCCESS" && it.rt != null) {
                // each journal type is one section of this page
                it.rt!!.sort.forEach {
                    // Journal types not listed here are ignored. Types 60 and 61 reveal a hidden
                    // statistics block and load its data, while 62 to 65 only set a section title
                    // to journalName.
                    when (it.journalType) {
                        60 -> {
                            llStudyStaticsOne?.visibility = View.VISIBLE
                            mPresenter.getSquareData {
                                if (it != null && it.status == "SUCCESS" && it.rt != null) {
                                    tvOnlineCount?.text = "${it.rt!!.squareNum}"
                                    tvIdeaCount?.text = "${it.rt!!.ideaNum}"
                                    tvQuestionCount?.text = "${it.rt!!.interactiveNum}"
                                    // The arrow is the drop icon only when squareNumChange is
                                    // exactly 0; any other value, negative included, shows the
                                    // rise icon.
                                    if (it.rt!!.squareNumChange == 0)
                                        ivChangeStatus?.setImageResource(R.mipmap.drop)
                                    else
                                        ivChangeStatus?.setImageResource(R.mipmap.rise)
                                }
                            }
                            // The recent-people list feeds the bar chart in
                            // showRecentStudyPeopleNum, which reverses it before drawing.
                            mPresenter.getRecentStudyPeopleNum {
                                if (it != null && it.status == "SUCCESS" && it.rt != null) {
                                    showRecentStudyPeopleNum(it.rt!!.data)
                                }
                            }
                        }
                        61 -> {
                            llStudyStaticsTwo?.visibility = View.VISIBLE
                            // Both rank lists replace their adapter data with rt.listMap, and both
                            // requests pass the arguments true, 0 and 3.
                            mPresenter.getSquarePersonalRank(true, 0, 3) {
                                if (it != null && it.status == "SUCCESS" && it.rt != null) {
                                    personRankAdapter.replaceData(it.rt!!.listMap)
                                }
                            }
                            mPresenter.getSquareCompanyRank(
                                true,
                                0,
                                3
                            ) {
                                if (it != null && it.status == "SUCCESS" && it.rt != null) {
                                    componyRankAdapter.replaceData(it.rt!!.listMap)
                                }
                            }
                        }
                        63 -> {
                            tvTitleDailyCourse.text = it.journalName
                        }
                        64 -> {
                            tvTitleBossSpeak.text = it.journalName
                        }
                        62 -> {
                            tvNoteIsland.text = it.journalName
                        }
                        65 -> {
                            tvTitleNoteIsland.text = it.journalName
                        }
                    }
                }
            }
        }
    }

    /**
     * Base address of the web ranking page, filled by getSquareRankUrl in refreshData;
     * jumpWebRankDetail appends the query to it.
     */
    var rankDetailUrl = ""
    /**
     * Reloads every section except those gated by journal type. Any playing audio is stopped
     * first, and the knowledge cursor restarts at 0, so a refresh always shows the first knowledge
     * batch.
     */
    override fun refreshData() {
        if (AudioPlayManagerPro.isPlaying()) {
            AudioPlayManagerPro.stopPlay()
        }
        knowledgeIndex = 0
        // rankDetailUrl keeps its previous value unless the response succeeds.
        mPresenter.getSquareRankUrl {
            if (it != null && it.status == "SUCCESS" && it.rt != null) {
                rankDetailUrl = it.rt!!.squareUrl
            }
        }
        mPresenter.getTodayKnowledgement(
            knowledgeIndex
        ) {
            // A null records list leaves both the cursor and the shown videos unchanged.
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                if (it.rt!!.records != null) {
                    knowledgeIndex = it.rt!!.nextId
                    initTodayKnowleage(it.rt!!.records!!)
                }
            }
        }
        mPresenter.getDiailyCourse("${UserManager.getInstance().saasCompanyId}") {
            if (it != null && it.status == "SUCCESS" && it.rt != null) {
                // A new CommonCourseAdapter is built for every response rather than updating the
                // old one; it carries the same saas company id that the request used.
                rvDailyCourse.adapter =
                    CommonCourseAdapter(
                        context,
                        it.rt!!.resultList
                    ).apply { setCompanyId("${UserManager.getInstance().saasCompanyId}") }

            }
        }
        mPresenter.getBossShareVideoList(UserManager.getInstance().uid) {
            if (it != null && it.status == "SUCCESS" && it.rt != null) {
                bossShareAdapter.setNewData(it.rt!!.records)
            }
        }
        // Note cards load through loadListData, which onActivityResult also calls on its own.
        loadListData()
    }

    /**
     * Fetches the note list with arguments 1 and 0. On "SUCCESS" with a listMap, it hands the list
     * to getIdeaDynamicData, which fills the adapter; on "TOAST" it only shows the server message.
     */
    private fun loadListData() {
        mPresenter.getLearnTogetherNoteList(1, 0) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                if (it.rt!!.listMap != null) {
                    getIdeaDynamicData(it.rt!!.listMap!!)
                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Joins the note ideaIds with commas (for example, ids 7, 9 and 12 become "7,9,12") and asks
     * for their live praise, comment and collect values in one request.
     */
    private fun getIdeaDynamicData(list: MutableList<HomeCourseDataBean.CoursePreviewNoteBean>) {
        val sb = StringBuilder("")
        for ((index, i) in list.withIndex()) {
            val ideaId = i.ideaId
            if (index == list.size - 1) {
                sb.append(ideaId)
            } else {
                sb.append(ideaId).append(",")
            }
        }
        val ideaIds = sb.toString()
        mNotePresenter.getNoteListDynamicData(ideaIds) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                val dynamicList = it.rt!!.showList
                // Each static note is matched with the first dynamic entry whose ideaId, as a
                // string, equals its own; notes without a match keep their original values.
                if (!CollectionsUtil.isListEmpty(dynamicList)) {
                    for (staticBean in list) {
                        for (dynamicBean in dynamicList) {
                            if (TextUtils.equals(dynamicBean.ideaId.toString(), staticBean.ideaId)) {
                                setDynamicData(staticBean, dynamicBean)
                                break
                            }
                        }
                    }
                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
            // The list is shown whatever the status, so a failed dynamic request still displays
            // the notes with their static counts.
            noteIslandAdapter.replaceData(list)
        }
    }

    /**
     * Copies praise state, praise count, comment count and collect state onto the static note; a
     * null on either side leaves it untouched.
     */
    private fun setDynamicData(
        staticBean: HomeCourseDataBean.CoursePreviewNoteBean?,
        dynamicBean: IdeaDynamicData.RT.IdeaDynamicList?
    ) {
        staticBean ?: return
        dynamicBean ?: return
        staticBean.apply {
            isRaise = dynamicBean.isPraise
            raiseCount = dynamicBean.praiseNum
            setCommentCount(dynamicBean.commentNum)
            isCollection = dynamicBean.isCollect
        }
    }

    /**
     * Shows the first record as the featured video and the rest in the grid. For example, 5
     * records give 1 featured video and 4 grid items.
     */
    private fun initTodayKnowleage(records: MutableList<WonderVideoBean>) {
        // The player is hidden, paused and reset even when records is empty, so a new batch never
        // keeps playing the previous video behind the cover.
        videoPlayer?.visibility = View.GONE
        civVideoPlay.visibility = View.VISIBLE
        ivVideoPaly.visibility = View.VISIBLE
        videoPlayer?.run {
            onPause()
            reset()
        }
        if (records.size > 0) {
            val wonderVideoBean = records[0]
            wonderVideoId = wonderVideoBean.wonderVideoId
            wonderTimesLike = wonderVideoBean.timesLike
            wonderIsLike = wonderVideoBean.isLike
            // With no video info, the previous playVideoUrl is kept.
            if (wonderVideoBean.videoInfoList.size > 0) {
                playVideoUrl = wonderVideoBean.videoInfoList[0].videoUrl
            }
            ViewUtils.intoListIv(wonderVideoBean.videoCover, civVideoPlay)
            tvVideoTitle.showIconsVideo(wonderVideoBean.icons, wonderVideoBean.videotitle)
            tvVideoIntro.text = wonderVideoBean.operationWords
            tvVideoDiggCount.text = "${wonderVideoBean.timesLike}"
            ivVideoDigg.setImageResource(if (wonderVideoBean.isLike) R.mipmap.iv_course_like else R.mipmap.iv_course_unlike)
            tvVideoCommentCount.text = "${wonderVideoBean.timesComment}"
            runLayoutAnimation(flVideoPaly)
            // For a single record, subList(1, size) is empty, so the grid is cleared.
            knowleageVideoAdapter.setNewData(records.subList(1, records.size))
            runLayoutAnimation(rvKnowleageVideo)
        }
    }

    /**
     * Loads the slide-from-bottom layout animation from resources and schedules it, so the
     * children of animView animate on its next layout pass.
     */
    private fun runLayoutAnimation(animView: ViewGroup) {
        val controller = AnimationUtils.loadLayoutAnimation(context, AnimationItem("Slide from bottom", R.anim.grid_layout_animation_from_bottom).resourceId)

        animView.layoutAnimation = controller
        animView.scheduleLayoutAnimation()
    }

    /**
     * Binds views from mContentView, sets layout managers and adapters, and wires every click
     * handler. The lateinit views and adapters used by the initData and refreshData callbacks are
     * assigned only here.
     */
    override fun initView() {

        tvOnlineCount = mContentView.findViewById(R.id.tv_online_title_count)
        tvIdeaCount = mContentView.findViewById(R.id.tv_idea_title_count)
        tvQuestionCount = mContentView.findViewById(R.id.tv_question_title_count)
        ivChangeStatus = mContentView.findViewById(R.id.iv_change_status)
        rvPersonRank = mContentView.findViewById(R.id.rv_person_rank)
        rvComponyRank = mContentView.findViewById(R.id.rv_compony_rank)
        verticalColumnarGraphView = mContentView.findViewById(R.id.vertical_columnar_graph)
        rvDailyCourse = mContentView.findViewById(R.id.rv_daily_course)
        rvBossSpeak = mContentView.findViewById(R.id.rv_boss_speak)
        rvNoteIsland = mContentView.findViewById(R.id.rv_note_island)
        llStudyStaticsTwo = mContentView.findViewById(R.id.ll_study_statics_two)
        llStudyStaticsOne = mContentView.findViewById(R.id.ll_study_statics_one)
        rvKnowleageVideo = mContentView.findViewById(R.id.rv_knowleage_video)
        civVideoPlay = mContentView.findViewById(R.id.civ_video_play)
        videoPlayer = mContentView.findViewById(R.id.player)
        civVideoPlay = mContentView.findViewById(R.id.civ_video_play)
        ivVideoPaly = mContentView.findViewById(R.id.iv_video_paly)
        tvVideoTitle = mContentView.findViewById(R.id.tv_video_title)
        tvVideoIntro = mContentView.findViewById(R.id.tv_video_intro)
        tvVideoDiggCount = mContentView.findViewById(R.id.tv_video_digg_count)
        ivVideoDigg = mContentView.findViewById(R.id.iv_video_digg)
        tvVideoCommentCount = mContentView.findViewById(R.id.tv_video_comment_count)
        clChangeCourse = mContentView.findViewById(R.id.cl_change_course)
        flVideoPaly = mContentView.findViewById(R.id.fl_video_paly)
        tvNoteIsland = mContentView.findViewById(R.id.tv_note_island)
        tvTitleDailyCourse = mContentView.findViewById(R.id.tv_title_daily_course)
        tvTitleBossSpeak = mContentView.findViewById(R.id.tv_title_boss_speak)
        tvTitleNoteIsland = mContentView.findViewById(R.id.tv_title_note_island)
        rvPersonRank.layoutManager = LinearLayoutManager(context)
        rvComponyRank.layoutManager = LinearLayoutManager(context)
        rvDailyCourse.layoutManager = LinearLayoutManager(context)
        rvBossSpeak.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Two columns for the knowledge grid. The itemDecorationCount checks keep a second
        // initView call from stacking the 12dp spacing twice.
        rvKnowleageVideo.layoutManager = GridLayoutManager(activity, 2)
        if (rvKnowleageVideo.itemDecorationCount == 0) {
            rvKnowleageVideo.addItemDecoration(
                SpacesItemDecoration(
                    DensityUtil.dip2px(12f),
                    0,
                    0,
                    1
                )
            )
        }
        rvNoteIsland.layoutManager = LinearLayoutManager(context)
        if (rvBossSpeak.itemDecorationCount == 0) {
            rvBossSpeak.addItemDecoration(
                SpacesItemDecoration(
                    DensityUtil.dip2px(12f),
                    0,
                    0,
                    1
                )
            )
        }
        rvBossSpeak.adapter = bossShareAdapter
        rvNoteIsland.adapter = noteIslandAdapter
        personRankAdapter = ComponyPersonRankAdapter()
        rvPersonRank.adapter = personRankAdapter
        componyRankAdapter = ComponyComponyRankAdapter()
        rvComponyRank.adapter = componyRankAdapter
        knowleageVideoAdapter = SymbiosisVideoListAdapter()
        // Grid taps open the tapped video by its wonderVideoId.
        knowleageVideoAdapter.setOnItemClickListener { adapter, view, position ->
            val wonderVideoBean = adapter.data[position] as WonderVideoBean
            SymbioticVideoCourseActivity.startAction(activity, wonderVideoBean.wonderVideoId)
        }
        rvKnowleageVideo.adapter = knowleageVideoAdapter
        // Row taps and the jump links share jumpWebRankDetail, passing 0 for the person list and 1
        // for the company list.
        personRankAdapter.setOnItemClickListener { adapter, view, position ->
            jumpWebRankDetail(0)
        }
        componyRankAdapter.setOnItemClickListener { adapter, view, position ->
            jumpWebRankDetail(1)
        }
        mContentView.findViewById<TextView>(R.id.tv_jump_person_rank).setOnClickListener {
            jumpWebRankDetail(0)
        }
        mContentView.findViewById<TextView>(R.id.tv_jump_compony_rank).setOnClickListener {
            jumpWebRankDetail(1)
        }
        mContentView.findViewById<TextView>(R.id.tv_more_daily_course).setOnClickListener {
            DailyCourseListActivity.startAction(context!!,"")
        }
        mContentView.findViewById<TextView>(R.id.tv_more_knowledge).setOnClickListener {
            // Opens a generic container activity that builds the fragment from the class passed
            // under "fragment", titled "知识点".
            val context = activity as Context
            LogCatUtil.DLog("AssembleFragmentActivity", WaterFlowVideoFragment::class.java.simpleName)
            val intent = Intent(context, AssembleVideoListFragmentActivity::class.java)
            intent.putExtra("fragment", WaterFlowVideoFragment::class.java as Serializable)
            intent.putExtra("title", "知识点")
            intent.putExtras(Bundle())
            context.startActivity(intent)
        }
        mContentView.findViewById<TextView>(R.id.tv_more_boss_speak).setOnClickListener {
            // Opens a generic container with SymbiosisVideoListFragment and a "path" pair naming
            // the list endpoint.
            AssembleFragmentActivity.startForJava(
                context!!,
                "企业家说",
                SymbiosisVideoListFragment::class.java,
                android.util.Pair("path", "staff/entrepreneurSharePaged")
            )
        }
        mContentView.findViewById<TextView>(R.id.tv_more_note_island).setOnClickListener {
            startActivity(NewestIdeaListActivity.createIntent(context,true,UserManager.getInstance().companyId))
        }
        // Author and company views open the creator's home page. The praise and collect views pass
        // the item's current state, so the handler can send the opposite action.
        noteIslandAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.fl_category, R.id.iv_user, R.id.tv_compony_name, R.id.tv_user_name -> {
                    AManager.getInstance()
                        .startUserHomePage(activity, noteIslandAdapter.getItem(position)!!.createPersonUid,true)
                }
                R.id.ll_raise -> {
                    val isRaise = noteIslandAdapter.getItem(position)!!.isRaise
                    doRaise(position, isRaise)
                }
                R.id.iv_collection, R.id.iv_collect -> {
                    val isCollection = noteIslandAdapter.getItem(position)!!.isCollection
                    doCollect(position, isCollection)
                }
            }
        }
        // Details are opened for a result, so onActivityResult can reload the note list after
        // RESULT_OK.
        noteIslandAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(activity, SquareIdeaDetailsActivity::class.java)
            intent.putExtra("INTENT_EXTRA_IDEA_DETAIL_ID", noteIslandAdapter.getItem(position)?.ideaId)
            intent.putExtra("INTENT_EXTRA_IDEA_NOTE_TYPE", 1)
            startActivityForResult(intent, JUMP_DETAIL_REQUEST_CODE)
        }
        // Requests the batch after the current cursor. On success, the cursor advances to nextId
        // and the featured video and grid are replaced.
        clChangeCourse.setOnClickListener {
            mPresenter.getTodayKnowledgement(
                knowledgeIndex
            ) {
                if (it != null && it.rt != null && "SUCCESS" == it.status) {
                    if (it.rt!!.records != null) {
                        knowledgeIndex = it.rt!!.nextId
                        initTodayKnowleage(it.rt!!.records!!)
                    }
                }
            }
        }
        // Swaps the cover image and play icon for the player view before playback starts.
        ivVideoPaly.setOnClickListener {
            videoPlayer?.visibility = View.VISIBLE
            civVideoPlay.visibility = View.GONE
            ivVideoPaly.visibility = View.GONE
            startPlayVideo()
        }
        ivVideoDigg.setOnClickListener {
            postDigg()
        }
        tvVideoCommentCount.setOnClickListener {
            SymbioticVideoCourseActivity.startAction(context, wonderVideoId, 1)
        }
        tvVideoTitle.setOnClickListener {
            SymbioticVideoCourseActivity.startAction(context, wonderVideoId, 0)
        }
        tvVideoIntro.setOnClickListener {
            SymbioticVideoCourseActivity.startAction(context, wonderVideoId, 0)
        }
        videoPlayer?.setGravitySensorEnable(false)
    }

    /**
     * Requires login, then sends the current like state ("1" when liked, "0" when not) with
     * business type "8". On success, the local state flips and the count moves by one; for
     * example, a liked video at 10 becomes unliked at 9.
     */
    private fun postDigg() {
        if (!UserManager.getInstance().isLogin) {
            AManager.getInstance().startLoginActivity(context, "")
            return
        }
        val isLike = if (wonderIsLike) "1" else "0"
        mCommonPresenter.likeBusiness(
            UserManager.getInstance().uid,
            isLike,
            "8",
            wonderVideoId
        ) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                wonderIsLike = !wonderIsLike
                if (wonderIsLike) {
                    ivVideoDigg.setImageResource(R.mipmap.iv_course_like)
                } else {
                    ivVideoDigg.setImageResource(R.mipmap.iv_course_unlike)
                }
                if (wonderIsLike) {
                    wonderTimesLike++
                } else {
                    wonderTimesLike--
                }
                tvVideoDiggCount.text = "$wonderTimesLike"
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(context, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Guards the one-time cover setup and event listener in startPlayVideo, so repeated plays do
     * not add another listener.
     */
    private var playerInitialized: Boolean = false
    lateinit var mobileNetMiddleCover: AriesMobileNetMiddleCover
    lateinit var netErrorCover: NetErrorCover
    /**
     * The first call hides the controller's top and bottom layouts and the back views of several
     * covers, then registers the wake-lock listener. Every call then sets the decoded URL and
     * decides by connection type whether to start.
     */
    private fun startPlayVideo() {
        if (!playerInitialized) {
            val receiverGroup = videoPlayer!!.receiverGroup
            val value = receiverGroup.groupValue
            value.putBoolean("value_ui_controller_has_videolist", false)
            value.putBoolean("value_ui_controller_has_rate", false)
            value.putBoolean("value_ui_controller_has_next", false)
            value.putBoolean("value_ui_controller_has_line", false)
            value.putBoolean("value_ui_controller_has_subtitle", false)
            value.putBoolean("value_ui_controller_has_screen", false)
            // These two covers are kept in fields because later calls reach them without passing
            // through the setup branch.
            mobileNetMiddleCover =
                receiverGroup.getReceiver<IReceiver>("cover_moblienet_middle") as AriesMobileNetMiddleCover
            netErrorCover = receiverGroup.getReceiver<IReceiver>("cover_net_error") as NetErrorCover
            playerInitialized = true
            val controllerCover = receiverGroup.getReceiver<IReceiver>("cover_controller") as ControllerCover
            controllerCover.getCoverChildView(ControllerCover.ChildView.TopLayout).visibility =
                View.GONE
            controllerCover.getCoverChildView(ControllerCover.ChildView.BottomLayout).visibility =
                View.GONE
            val replayCover = receiverGroup.getReceiver<IReceiver>("cover_replay") as ReplayCover
            replayCover.getCoverChildView(ReplayCover.ChildView.Back)
                .setVisibility(View.GONE)
            val unknowErrorCover =
                receiverGroup.getReceiver<IReceiver>("cover_unknow_error") as UnknowErrorCover
            unknowErrorCover.getCoverChildView(UnknowErrorCover.ChildView.Back)
                .setVisibility(View.GONE)
            val mobileNetMiddlePlayCover =
                receiverGroup.getReceiver<IReceiver>("cover_moblienet_middle") as MobileNetMiddleCover
            mobileNetMiddlePlayCover.getCoverChildView(MobileNetMiddleCover.ChildView.Back)
                .setVisibility(View.GONE)
            // keep the screen awake only while the player reports -194
            videoPlayer?.addVideoEventListener { code, bundle ->
                when (code) {
                    -194 -> videoPlayer?.screenWakeLock(
                        true
                    )
                    -193, -192, -191, -201, -200, -176 -> videoPlayer?.screenWakeLock(false)
                }
            }
        }
        // Only a connected, non-mobile network starts playback at once. On mobile data, the middle
        // cover is refreshed with 0L instead; with no connection, the error cover is shown.
        videoPlayer?.setVideoUri(Uri.parse(DecodeUtil.getDecodeUrl(playVideoUrl)), true, false)
        val type = ConnectionUtil.getInstance().connectedType
        if (type === ConnectionUtil.Type.MOBILE) {
            mobileNetMiddleCover.refreshData(0L)
        } else if (type === ConnectionUtil.Type.NO) {
            netErrorCover.setCoverVisibility(View.VISIBLE)
        } else {
            videoPlayer?.start()
        }
    }

    /**
     * Requires login, then sends action 2 when the note is already collected and 1 when it is not.
     * On success, it flips isCollection, shows the matching toast and redraws only that row.
     */
    private fun doCollect(position: Int, isCollection: Boolean) {
        if (!UserManager.getInstance().isLogin) {
            AManager.getInstance().startLoginActivity(context, "")
            return
        }
        val ideaId = noteIslandAdapter.getItem(position)!!.ideaId
        mNotePresenter.collectIdea(ideaId, if (isCollection) 2 else 1) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                if (isCollection) {
                    showToast(R.string.collect_cancel)
                } else {
                    showToast(R.string.collect_success)
                }
                noteIslandAdapter.getItem(position)!!.isCollection = !isCollection
                noteIslandAdapter.notifyItemChanged(position)
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Same flow as doCollect but for praise, with "2" to withdraw and "1" to add. On success,
     * raiseCount moves by one; for example, 4 becomes 5 after a new praise.
     */
    private fun doRaise(position: Int, isRaise: Boolean) {
        if (!UserManager.getInstance().isLogin) {
            AManager.getInstance().startLoginActivity(context, "")
            return
        }
        val ideaId = noteIslandAdapter.getItem(position)!!.ideaId
        mNotePresenter.raiseIdea(ideaId, if (isRaise) "2" else "1") {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                if (isRaise) {
                    // The item is read again by position when the response arrives, so the change
                    // lands on whichever note sits at that position then.
                    noteIslandAdapter.getItem(position)!!.raiseCount -= 1
                    showToast(R.string.discovery_good_false)
                } else {
                    noteIslandAdapter.getItem(position)!!.raiseCount += 1
                    showToast(R.string.discovery_good_success)
                }
                noteIslandAdapter.getItem(position)!!.isRaise = !isRaise
                noteIslandAdapter.notifyItemChanged(position)
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun initListener() {

    }

    /**
     * Builds the ranking link by appending the query to rankDetailUrl (for example, uid 42 and
     * isPersonal 1 add "uid=42&isPersonal=1") and opens it in HtmlActivity through a share-info
     * bean.
     */
    fun jumpWebRankDetail(isPersonal: Int) {
        val intent = Intent(context, HtmlActivity::class.java)
        val bean = DiscoveryShareDailyParams()
        bean.shareLink =
            rankDetailUrl + "uid=" + UserManager.getInstance().uid + "&isPersonal=" + isPersonal
        bean.shareTitle = "学霸榜"
        intent.putExtra("share_info", bean as Serializable)
        context!!.startActivity(intent)
    }

    /**
     * Draws one bar per day, with dates formatted "MM.dd" as x labels and five y labels; nothing
     * happens if the chart view was not found.
     */
    fun showRecentStudyPeopleNum(recentStudyPeopleNums: List<RecentStudyPeopleNumData.RecentStudyPeopleNum>) {
        if (verticalColumnarGraphView != null) {
            // The list passed in is reversed in place, so the caller's list order changes too.
            Collections.reverse(recentStudyPeopleNums)
            val xAxisLabels = arrayOfNulls<String>(recentStudyPeopleNums.size)
            val leftLabels = arrayOfNulls<String>(5)
            val percent = FloatArray(recentStudyPeopleNums.size)
            val floatText = arrayOfNulls<String>(recentStudyPeopleNums.size)
            val total = recentStudyPeopleNums.size
            var maxUv = 0
            for (i in 0 until total) {
                val item = recentStudyPeopleNums[i]
                xAxisLabels[i] = DateUtils.date2String(item.date, "MM.dd")
                if (maxUv < item.uv) {
                    maxUv = item.uv
                }
            }
            // Each y label is i * unit for i from 0 to 4. For example, maxUv 8000 gives unit 2.0
            // and labels 0, 2, 4, 6, 8, while maxUv 2000 gives unit 0.5 and one-decimal labels 0.0
            // to 2.0.
            val maxvalue = 1.0 * maxUv
            val unit = maxvalue / 4000.0
            for (i in 0..4) {
                if (unit < 1) {
                    leftLabels[i] = String.format("%.1f", i * unit)
                } else {
                    leftLabels[i] = "" + (i * unit).toInt()
                }
            }
            for (i in recentStudyPeopleNums.indices) {
                val item = recentStudyPeopleNums[i]
                floatText[i] = "" + item.uv
                // Bar height is uv divided by the largest uv; for example, 50 against a maximum of
                // 200 gives 0.25. When every uv is 0, all ratios are 0, avoiding a division by
                // zero.
                percent[i] = if (maxUv > 0) (item.uv / maxvalue).toFloat() else 0f
            }
            val items = ArrayList<ColumnarItem>()
            // Each bar takes its color by index from this seven-entry array.
            val xColorId = intArrayOf(
                Color.WHITE, Color.WHITE, Color.WHITE,
                Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE
            )
            for (i in 0 until total) {
                val item = ColumnarItem()
                item.color = xColorId[i]
                item.ratio = percent[i]
                item.value = floatText[i]
                items.add(item)
            }
            verticalColumnarGraphView?.initCustomUI(
                VerticalColumnarGraphView.Builder()
                    .setXAxisLabels(xAxisLabels).setYAxisLabels(leftLabels)
                    .setOffset(30, 10, 20, 20)
            )
            verticalColumnarGraphView?.setItems(items)
        }
    }

    /**
     * Called from setUserVisibleHint when the page stops being visible.
     */
    fun pauseVideoPlay() {
        videoPlayer?.pause()
    }


    /**
     * Pauses video whenever the pager reports the page as no longer visible; becoming visible
     * again does not resume it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isVisibleToUser) {//如果Fragment从可见->不可见
            pauseVideoPlay()
        }
    }

    /**
     * Resumes the player and releases the screen wake lock, which the event listener takes again
     * when playback reports -194.
     */
    override fun onResume() {
        super.onResume()
        videoPlayer?.onResume()
        videoPlayer?.screenWakeLock(false)
    }

    /**
     * Pauses video and stops any playing audio when the page leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        videoPlayer?.onPause()
        if (AudioPlayManagerPro.isPlaying()) {
            AudioPlayManagerPro.stopPlay()
        }
    }

    override fun onStop() {
        super.onStop()
        videoPlayer?.onStop()
    }

    /**
     * Destroys the player and all three presenters.
     */
    override fun onDestroy() {
        super.onDestroy()
        videoPlayer?.destroy()
        mPresenter.destroy()
        mNotePresenter.destroy()
        mCommonPresenter.destroy()
    }

    protected override fun setLazyMode(): Boolean {
        return true
    }

    /**
     * Only a RESULT_OK from the idea details reloads the note list, fetching its praise, comment
     * and collect values again; other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            JUMP_DETAIL_REQUEST_CODE -> {
                if (Activity.RESULT_OK == resultCode) {
                    loadListData()
                }
            }
            else -> {}
        }
    }

}
