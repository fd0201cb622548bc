/*
 * Runs a course preview screen: it loads a course's chapter list, decrypts the video addresses,
 * and plays the first chapter that is open and has videos in an embedded player. The chapter data
 * feeds two adapters, the page list (mChapterAdapter) and the list inside the player's controller
 * cover (mInternalChapterAdapter), and both highlight the chapter that playPosition starts. Player
 * events update the list's pause state and, on one code, show a try-see mask whose layout and
 * buttons depend on purchased and type. UI events handle back, next chapter and line switching,
 * where playPos, currLineIndex and mCurrentTime carry the request into the CommonPresenter
 * callback. Button actions are passed on to the hosting CoursePreviewActivity.
 */
package com.cyvano.aries.module.newaries.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.base.BaseFragment
import com.aries.common.event.PaySuccessEvent
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.videoplayer.cover.TryMaskFlexibleCover
import com.aries.videoplayer.widget.AriesVideoView
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.common.bean.VideoLine
import com.cyvano.aries.module.common.contract.AbstractCommonTract
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter
import com.cyvano.aries.module.common.presenter.CommonPresenter
import com.cyvano.aries.module.fragment.main.study.mvp.NewStudyPresenter
import com.cyvano.aries.module.fragment.main.study.video.adapter.TeamCourseChapterAdapter
import com.cyvano.aries.module.fragment.main.study.video.bean.CourseChapterInfo
import com.cyvano.aries.module.fragment.main.study.video.util.DecodeUtil
import com.cyvano.aries.module.fragment.main.study.video.util.ProgressUtil
import com.cyvano.aries.module.fragment.main.study.video.video.HuaSpeechFragment
import com.cyvano.aries.module.newaries.activity.CoursePreviewActivity
import com.cyvano.aries.module.newaries.adapter.home_course.PreviewCourseChapterAdapter
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.lantalio.audio.bean.ChapterInfo
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.common.util.utils.StringUtils
import com.lantalio.net.netr.bean.BaseEntity

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.xutils.common.util.DensityUtil

import tv.danmaku.ijk.media.example.custom.ui.ControllerCover
import tv.danmaku.ijk.media.example.player.IPlayer
import tv.danmaku.ijk.media.example.ui.UiEventListener
import tv.danmaku.ijk.media.example.util.CollectionsUtil

class CourseVideoPreviewFragment : BaseFragment() {

    /**
     * Page chapter list; its data list is the index space for playPos, playCurrent and every
     * position passed to playPosition.
     */
    private val mChapterAdapter: PreviewCourseChapterAdapter by lazy { PreviewCourseChapterAdapter() }

    /**
     * Handles the answer to a line switch request sent from the -475 UI event: on SUCCESS with a
     * non-empty videoUrl it decrypts the address and resumes at mCurrentTime seconds; start takes
     * milliseconds, so mCurrentTime 75 becomes start(75000).
     */
    private val mCommonPresenter: CommonPresenter by lazy {
        CommonPresenter(object : AbstractCommonTract(){
            override fun onVideoLine(entity: BaseEntity<VideoLine>?, error: String?) {
                super.onVideoLine(entity, error)
                if (entity != null && "SUCCESS" == entity.status) {
                    val data = entity.rt
                    // A SUCCESS status without rt leaves the player unchanged.
                    data?: return
                    if (!StringUtils.isEmpty(data.videoUrl)) {
                        //解密线路切换地址
                        val decodeUrl = DecodeUtil.getDecodeUrl(data.videoUrl)
                        video_player?.apply {
                            // playPosition clears a pending line request, so playPos is still the
                            // chapter this line was asked for.
                            setTitle(mChapterAdapter.data[playPos].title)
                            setVideoUriWithoutClearVideoInfo(Uri.parse(decodeUrl), true, false)
                            start(mCurrentTime * 1000)
                            // Stores the chosen line under the same group key that setVideoLines
                            // resets to 0 whenever a new chapter starts.
                            groupValue?.putInt("value_service_line_select_index", currLineIndex)
                        }
                        showToast(R.string.switch_line_success)
                    }
                }
            }
        })
    }

    private val mPresenter: HomeCoursePresenter by lazy {
        HomeCoursePresenter().apply {
            bindLifecycle(this@CourseVideoPreviewFragment)
        }
    }

    private val mNewStudyPresenter: NewStudyPresenter by lazy {
        NewStudyPresenter(this@CourseVideoPreviewFragment)
    }
    /**
     * Top of the video container, recorded once by the one-shot layout listener in initListener.
     */
    private var playerOffsetTop:Int = 0

    private var controllerCover: ControllerCover? = null
    /**
     * Index into mChapterAdapter.data of the playing chapter; -1 until playPosition first runs.
     */
    internal var playPos = -1
    internal var currLineIndex = 0

    internal var video_player: AriesVideoView? = null

    private var videoSeekBar: SeekBar? = null
    /**
     * Whole seconds of playback taken just before a line switch request, used to resume at the
     * same point.
     */
    internal var mCurrentTime = 0

    private var tryMaskFlexibleCover: TryMaskFlexibleCover? = null
    /**
     * Chooses the try-see mask layout; updatePurchaseState changes it and rebuilds a visible mask.
     */
    private var purchased: Boolean = false
    /**
     * Compared with "0" to "3" in showMaskCover, and "1" also keeps the sign button hidden.
     */
    private var type: String? = null
    private var iv_sign: ImageView? = null
    private var mInternalChapterAdapter: TeamCourseChapterAdapter? = null

    override fun doGetLayoutResId(): Int = R.layout.fragment_course_video_preview

    override fun initView() {
        video_player = mContentView.findViewById(R.id.video_player)
        videoSeekBar = mContentView.findViewById(R.id.video_progress)
        iv_sign = mContentView.findViewById(R.id.iv_sign)
        // The seek bar only displays progress fed by setCurrent; the user cannot drag it.
        videoSeekBar?.isEnabled = false
        // Cast to ControllerCover?, so a group without a "cover_controller" receiver leaves
        // controllerCover null.
        controllerCover = video_player?.receiverGroup?.getReceiver("cover_controller") as ControllerCover?
        video_player?.setGravitySensorEnable(false)
        mInternalChapterAdapter = TeamCourseChapterAdapter().apply {
            // Plays only rows that are not chapter titles, are open (isOpen == 1) and have at
            // least one video line.
            setOnItemClickListener { adapter, view, position ->
                val item = mInternalChapterAdapter?.getItem(position)
                if (null != item && !item.isChapterTitle && mChapterAdapter.data.get(position).isOpen == 1
                    && !CollectionsUtil.isListEmpty(mChapterAdapter.data.get(position).openVideoInfoList)){
                    playPosition(position)
                }
            }
        }
        controllerCover?.setVideoListAdapter(mInternalChapterAdapter)
        // Back and title are hidden in portrait; onConfigurationChanged shows them again in
        // landscape.
        controllerCover?.getCoverChildView(ControllerCover.ChildView.Back)?.run { visible(false) }
        controllerCover?.getCoverChildView(ControllerCover.ChildView.Title)?.run { visible(false) }
    }

    override fun initListener() {
        val touchFrameLayout = mContentView.findViewById<View>(R.id.video_container)
        // Removes itself after the first global layout, so playerOffsetTop keeps the container's
        // top from that first pass only.
        val layoutChangeListener = object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                playerOffsetTop = touchFrameLayout.top
                touchFrameLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        }
        touchFrameLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutChangeListener)

        video_player?.addVideoEventListener(object : IPlayer.VideoEventListener {
            override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
                // Turns player event codes into the list's paused flag; every event, handled or
                // not, ends with a full list refresh.
                when (eventCode) {
                    -200 -> mChapterAdapter.currentPaused = true
                    -196 -> mChapterAdapter.currentPaused = false
                    -194 -> {
                        tryMaskFlexibleCover?.hide()
                        mChapterAdapter.currentPaused = false
                    }
                    -193, -192 -> mChapterAdapter.currentPaused = true
                    -191 -> {
                        mChapterAdapter.currentPaused = true
                        // The same code also puts the try-see mask over the player.
                        showMaskCover()
                    }
                    // progress: int_arg1 = current position, int_arg2 = duration
                    -190 -> {
                        // setCurrent ignores the values when the duration is 0 or less.
                        setCurrent(bundle?.getInt("int_arg1")!!, bundle?.getInt("int_arg2") ?: 0)
                    }
                }
                mChapterAdapter.notifyDataSetChanged()
            }
        })

        video_player?.addUiEventListener(object : UiEventListener {
            override fun onUiEvent(eventCode: Int, bundle: Bundle?) {
                when (eventCode) {
                    // back
                    -500 -> {
                        onBackPressed()
                    }
                    // play the next video
                    -481 -> playNext()
                    // switch the video line
                    -475 -> {
                        // Line switch request: checks the chapter and the chosen line, saves the
                        // position, then asks CommonPresenter for that line's address.
                        if (mChapterAdapter.data.get(playPos) == null) {
                            return
                        }
                        // int_arg1 carries the index of the line picked in the cover.
                        currLineIndex = bundle!!.getInt("int_arg1")
                        val list: List<ChapterInfo.CoursesBean.VideoInfoBean> = mChapterAdapter.data.get(playPos).openVideoInfoList
                        if (CollectionsUtil.isListEmpty(list)) {
                            showToast(R.string.chapter_without_video)
                            return
                        }

                        // Converts milliseconds to whole seconds, e.g. 75400 ms becomes 75, so the
                        // callback resumes at 75000 ms and the part below one second is dropped.
                        mCurrentTime = if (video_player != null) (video_player?.currentPosition!! / 1000).toInt() else 0//直接取真实的当前播放位置
                        val videoInfo = list.get(currLineIndex)
                        val lineId = if (videoInfo != null) videoInfo.getLineId() else ""
                        val openVideoId: String = mChapterAdapter.data.get(playPos).openVideoId
                        // Both the chapter's openVideoId and the line's id are needed; if either
                        // is empty a transcoding message is shown and no request is sent.
                        if (StringUtils.isEmpty(openVideoId) || StringUtils.isEmpty(lineId)) {
                            showToast(R.string.msg_video_transcoding)
                            return
                        }
                        mCommonPresenter.clear()
                        mCommonPresenter.getVideoLine(openVideoId, lineId)
                    }
                }
            }
        })
        // Ignores a click on the chapter already playing and on chapters that are not playable,
        // not open or without video lines.
        mChapterAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mChapterAdapter.data.get(position)
            if(position!=playPos&&item.isCanPlay&&item.isOpen==1&&!CollectionsUtil.isListEmpty(item.openVideoInfoList)){
                playPosition(position)
            }
        }
        // Any child view click opens AssembleFragmentActivity hosting HuaSpeechFragment, titled
        // with the flower card name loaded in onViewCreated.
        mChapterAdapter.setOnItemChildClickListener { adapter, view, position ->
            val context = activity as Context
            val title: String = mChapterAdapter.flowerCardShowName
            val pairs = arrayOf<Pair<String, Any?>>(
                "courseId" to arguments?.getString("courseId"),
                "lessonId" to ProgressUtil.getLessonId(mChapterAdapter.data.get(position)))
            LogCatUtil.DLog("AssembleFragmentActivity", HuaSpeechFragment::class.java.simpleName)
            val intent = Intent(context, AssembleFragmentActivity::class.java)
            intent.putExtra("fragment", HuaSpeechFragment::class.java)
            intent.putExtra("title", title)
            val bundle = Bundle()
            // String values go in as strings and other Serializable values as serializables; a
            // null value, such as a missing courseId, matches neither branch and is left out of
            // the bundle.
            for (pair in pairs) {
                val second = pair.second
                if (second is String) {
                    bundle.putString(pair.first, second)
                } else if (second is Serializable) {
                    bundle.putSerializable(pair.first, second)
                }
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        iv_sign?.setOnClickListener {
            hostActivity?.goSignUp()
        }
    }

    /**
     * Plays the first open chapter with video lines after playPos and does nothing past the end;
     * e.g. with playPos 2, chapter 3 closed and chapter 4 open, chapter 4 plays.
     */
    private fun playNext() {
        for (i in playPos + 1 until mChapterAdapter.data.size) {
            val item = mChapterAdapter.data.get(i)
            if (item.isOpen == 1 && !CollectionsUtil.isListEmpty(item.openVideoInfoList)) {
                playPosition(i)
                return
            }
        }
    }


    /**
     * This method and the three below are passed as references to the mask cover buttons; each
     * passes the action to the host activity and does nothing once the fragment is detached.
     */
    internal fun goStartStudy(){
        hostActivity?.startStudy()
    }

    internal fun goBuyCourse(){
        hostActivity?.startPayActivity()
    }

    internal fun goSignUp() {
        hostActivity?.goSignUp()
    }

    internal fun joinCourse() {
        hostActivity?.joinCourse()
    }

    /**
     * Undoes what showMaskCover did to the covers, then replays the current video from position 0.
     */
    internal fun replayVideo() {
        tryMaskFlexibleCover?.hide()
        controllerCover?.setControllerCoverVisiable(true)
        video_player?.replay(0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Turns off the subtitle flag and removes the replay and mobile network covers from the
        // player's receiver group.
        video_player?.receiverGroup?.groupValue?.putBoolean("value_ui_controller_has_subtitle", false)
        video_player?.receiverGroup?.removeReceiver("cover_replay")
        video_player?.receiverGroup?.removeReceiver("cover_moblienet_middle")
        requireView().findViewById<RecyclerView>(R.id.rv_video).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rv_video).adapter = mChapterAdapter

        // A missing argument reads as not purchased.
        purchased = arguments?.getBoolean("purchased") ?: false
        type = arguments?.getString("type")
        // The sign button shows only when type is not "1" and applyUrl is set;
        // onConfigurationChanged repeats this check for portrait.
        if ("1"!=type && arguments?.getString("applyUrl").isNotNullOrEmpty()) {
            iv_sign?.visible(true)
        }
        // A missing courseId is sent as an empty string.
        mPresenter.getCourseChapterOpenInfo(courseId = arguments?.getString("courseId")
            ?: ""){
            it?.run {
                if ( "SUCCESS" == status && rt != null) {
                    //直接刷新数据、指定播放位置
                    rt.run {
                        courses.run {
                            if (!CollectionsUtil.isListEmpty(this)){
                                // The player list's items are built here, before the forEach below
                                // decrypts addresses and rewrites titles.
                                mInternalChapterAdapter?.setNewData(asSequence()
                                    .map {
                                        // A displayChapterNo of 1 switches on chapter numbering:
                                        // the titles are rewritten below, and the player's list
                                        // here shows them as they are.
                                        val numbered = if(rt == null)false else  rt!!.displayChapterNo == 1
                                        CourseChapterInfo(it,"",numbered)
                                    }
                                    .toList())
                                forEach {
                                    // A chapter without video lines counts as playable only if
                                    // totalVideoSec is above 0; a chapter with lines gets its
                                    // addresses decrypted and is always playable.
                                    if (CollectionsUtil.isListEmpty(it.openVideoInfoList)) {
                                        it.isCanPlay = it.totalVideoSec > 0
                                    } else {
                                        //解密视频播放地址
                                        it.openVideoInfoList = DecodeUtil.decodeUrl(it.openVideoInfoList)
                                        it.isCanPlay = true
                                    }

                                    val numbered = if(rt == null)false else  rt!!.displayChapterNo == 1
                                    if (numbered) {
                                        it.title = ProgressUtil.getTitleSort(it)
                                    }

                                    // Copies openVideoId into videoId for every chapter.
                                    it.videoId = it.openVideoId
                                }
                            }
                            // The page list gets the course list even when it is empty.
                            mChapterAdapter.setNewData(this)
                        }
                    }
                    // autoPlay runs only on SUCCESS, after both adapters hold the data.
                    autoPlay()
                }else if( "TOAST" == status && rt != null){
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
            }
        }

        // When the answer's map has a non-empty "data" value, it is shown as the study time text.
        mPresenter.getCourseChapterOperationInfo(arguments?.getInt("itemId").toString()){
            it?.run {
                if ( "SUCCESS" == status && rt != null) {
                    rt.run {
                        rt.run {
                            val data = this.get("data")
                            if (data.isNotNullOrEmpty()){
                                requireView().findViewById<TextView>(R.id.tv_study_time).text = data
                                requireView().findViewById<TextView>(R.id.tv_study_time).visible(true)
                            }
                        }
                    }
                }else if( "TOAST" == status && rt != null){
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
            }
        }

        // A non-empty name becomes the adapter's flower card name, which the child click also uses
        // as the opened page's title; the list is refreshed only if it already has rows.
        mNewStudyPresenter.getFlowerCardShowName(UserManager.getInstance().uid,arguments?.getString("courseId")?:""){
            it?.run {
                if ( "SUCCESS" == status && rt != null) {
                    rt.run {
                        val name = this["name"] as String?
                        if ( !TextUtils.isEmpty(name) ){
                            mChapterAdapter.flowerCardShowName = name
                            if (mChapterAdapter.data.size>0){
                                mChapterAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }else if( "TOAST" == status){
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * Starts the first chapter that is open and has video lines; if none qualifies, the course
     * image from acrossCourseImage is shown in place of the player.
     */
    fun autoPlay() {
        val position = mChapterAdapter.data.indexOfFirst {
            it.isOpen == 1 && !CollectionsUtil.isListEmpty(it.openVideoInfoList)
        }
        if (position > -1) {
            playPosition(position)
        } else {
            val iv = mContentView.findViewById<ImageView>(R.id.cover)
            iv.visible(true)
            ViewUtils.intoImageDefault(arguments?.getString("acrossCourseImage")?:"",iv,0)
        }
    }

    /**
     * Null once detached; otherwise the host is cast to CoursePreviewActivity.
     */
    private val hostActivity: CoursePreviewActivity?
        get() {
            if (isDetached) return null
            return host as CoursePreviewActivity
        }

    /**
     * Replaces the try-see receiver with a new cover: purchased gives start-study and buy buttons;
     * otherwise type "0" gives replay and buy, "1" and "2" give replay and sign up with different
     * layouts, and "3" gives replay and join. For any other type no cover is built, and the one
     * looked up first is added back and shown.
     */
    private fun showMaskCover() {
        tryMaskFlexibleCover = video_player?.receiverGroup?.getReceiver("aries_cover_try_see") as TryMaskFlexibleCover?
        if (tryMaskFlexibleCover != null) {
            video_player?.receiverGroup?.removeReceiver("aries_cover_try_see")
        }
        var layoutId: Int
        if (purchased) {
            layoutId = R.layout.layout_try_see_start_cover
            tryMaskFlexibleCover = TryMaskFlexibleCover(activity as Context, layoutId)
            tryMaskFlexibleCover?.presentCapability( ::goStartStudy,::goBuyCourse)
        } else {
            if (type == "0") {
                layoutId = R.layout.layout_try_see_buy_cover
                tryMaskFlexibleCover = TryMaskFlexibleCover(activity as Context, layoutId)
                tryMaskFlexibleCover?.presentCapability(::replayVideo,::goBuyCourse)
            } else if (type == "1") {
                layoutId = R.layout.layout_try_see_sign_cover
                tryMaskFlexibleCover = TryMaskFlexibleCover(activity as Context, layoutId)
                tryMaskFlexibleCover?.presentCapability(::replayVideo,::goSignUp)
            } else if (type == "2") {
                layoutId = R.layout.layout_try_see_none
                tryMaskFlexibleCover = TryMaskFlexibleCover(activity as Context, layoutId)
                tryMaskFlexibleCover?.presentCapability(::replayVideo,::goSignUp)

            } else if (type == "3") {
                layoutId = R.layout.layout_try_see_join_cover
                tryMaskFlexibleCover = TryMaskFlexibleCover(activity as Context, layoutId)
                tryMaskFlexibleCover?.presentCapability( ::replayVideo, ::joinCourse)
            }
        }
        video_player?.receiverGroup?.addReceiver("aries_cover_try_see", tryMaskFlexibleCover)
        tryMaskFlexibleCover?.show()
        // The controller stays hidden while the mask shows; replayVideo shows it again.
        controllerCover?.setControllerCoverVisiable(false)
    }

    override fun initData() {}

    /**
     * Always starts the chapter's first line; if that entry is null nothing changes, including
     * playPos.
     */
    private fun playPosition(position: Int) {
        val item = mChapterAdapter.data.get(position)
        val videoInfo = item.openVideoInfoList.get(0)
        if (videoInfo != null) {
            val videoUrl = videoInfo.videoUrl
            mCommonPresenter.clear()
            video_player?.setTitle(item.title)
            video_player?.setVideoUri(Uri.parse(videoUrl), true, false)
            playPos = position
            // The page list highlights by position and the player's list by openVideoId.
            mChapterAdapter.playCurrent = position
            mChapterAdapter.notifyDataSetChanged()

            mInternalChapterAdapter?.playCurrent = item.openVideoId
            mInternalChapterAdapter?.notifyDataSetChanged()

            setVideoLines(item.openVideoInfoList)

            // Reports the view with business type "9" and the chapter's openVideoId.
            CommonCommentPresenter().viewBusiness(UserManager.getInstance().uid, "9", item.openVideoId, null)

            // When the fragment is not visible the video is only loaded; setUserVisibleHint(true)
            // starts it later.
            if (userVisibleHint) {
                video_player?.start()
            }
        }
    }

    /**
     * Shows the line button only for more than one line, publishes the lines' clarity names and
     * resets the selection to 0; e.g. three lines give the button, three names and index 0.
     */
    private fun setVideoLines(videoInfoList: List<ChapterInfo.CoursesBean.VideoInfoBean?>) {
        if (CollectionsUtil.isListEmpty(videoInfoList)) {
            updateLinesButton(false)
            return
        }

        updateLinesButton(videoInfoList.size > 1)
        val names = ArrayList<String>(videoInfoList.size)
        val iterator = videoInfoList.iterator()
        while (iterator.hasNext()) {
            val info = iterator.next()
            val name: String = info!!.clarityName
            names.add(name)
        }
        video_player?.receiverGroup?.getGroupValue()?.let { groupValue->
            groupValue.putObject("value_service_line_name_list", names)
            groupValue.putInt("value_service_line_select_index", 0)
        }
    }

    private fun updateLinesButton(has: Boolean) {
        val groupValue = video_player?.receiverGroup?.getGroupValue() ?: return
        if (has) {
            // In portrait only the flag is set; the chooser view is made visible directly only in
            // landscape.
            if(video_player?.isLandscape!!){
                controllerCover!!.getCoverChildView(ControllerCover.ChildView.LineChoose).visibility = View.VISIBLE
            }
            groupValue.putBoolean("value_ui_controller_has_line", true)
        } else {
            controllerCover!!.getCoverChildView(ControllerCover.ChildView.LineChoose).visibility = View.GONE
            groupValue.putBoolean("value_ui_controller_has_line", false)
        }
    }

    /**
     * Landscape makes the container full screen height with no margins or padding, hides the sign
     * button and shows back and title; portrait restores 6 dp margins and padding and wrap-content
     * height.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val touchFrameLayout = mContentView.findViewById<View>(R.id.video_container)
        val layoutParams = touchFrameLayout.layoutParams as ConstraintLayout.LayoutParams

        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.height = DensityUtil.getScreenHeight()
            val constraint = ConstraintSet()
            constraint.clone(requireView().findViewById<ConstraintLayout>(R.id.rootView))
            constraint.setMargin(R.id.video_container,ConstraintSet.TOP,0)
            constraint.setMargin(R.id.video_container,ConstraintSet.START,0)
            constraint.setMargin(R.id.video_container,ConstraintSet.END,0)
            constraint.applyTo(requireView().findViewById<ConstraintLayout>(R.id.rootView))
            touchFrameLayout.setPadding(0,0,0,0)
            touchFrameLayout.layoutParams = layoutParams

            iv_sign?.visible(false)
            controllerCover?.getCoverChildView(ControllerCover.ChildView.Back)?.run { visible(true) }
            controllerCover?.getCoverChildView(ControllerCover.ChildView.Title)?.run { visible(true) }

        }else{
            val padding = DensityUtil.dip2px(6F)
            val constraint = ConstraintSet()
            constraint.clone(requireView().findViewById<ConstraintLayout>(R.id.rootView))
            constraint.setMargin(R.id.video_container,ConstraintSet.START,padding)
            constraint.setMargin(R.id.video_container,ConstraintSet.END,padding)
            constraint.setMargin(R.id.video_container,ConstraintSet.TOP,padding)
            constraint.applyTo(requireView().findViewById<ConstraintLayout>(R.id.rootView))
            touchFrameLayout.setPadding(padding,padding,padding,padding)

            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            touchFrameLayout.layoutParams =  layoutParams
            if ("1"!=type && arguments?.getString("applyUrl").isNotNullOrEmpty()) {
                iv_sign?.visible(true)
            }

            controllerCover?.getCoverChildView(ControllerCover.ChildView.Back)?.run { visible(false) }
            controllerCover?.getCoverChildView(ControllerCover.ChildView.Title)?.run { visible(false) }
        }
    }

    /**
     * Starts or pauses playback and turns the gravity sensor on or off to match visibility.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            video_player?.start()
            video_player?.setGravitySensorEnable(true)
        } else {
            video_player?.pause()
            video_player?.setGravitySensorEnable(false)
        }
    }

    override fun onResume() {
        super.onResume()
        video_player?.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Pausing the fragment calls the player's onStop; onResume calls the player's onResume.
        video_player?.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        video_player?.destroy()

    }

    /**
     * Scales the seek bar to the duration, e.g. time 30000 of 120000 sets max 120000 and the thumb
     * at a quarter.
     */
    private fun setCurrent(time: Int, duration: Int) {
        if (duration > 0) {
            videoSeekBar?.max = duration
            videoSeekBar?.progress = time
        }
    }


    /**
     * Returns true when the back press was used to leave landscape; false lets the caller handle
     * it.
     */
    fun onBackPressed(): Boolean {
        if (video_player?.isLandscape ?: false) {
            video_player?.toggleScreen()
            return true
        }
        return false
    }


    /**
     * Rebuilds the mask only while it is visible, so its buttons match the new purchase state.
     */
    fun updatePurchaseState(purchased: Boolean) {
        this.purchased = purchased
        if (tryMaskFlexibleCover?.getCoverView()?.visibility == View.VISIBLE) {
            showMaskCover()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        if (event.getData() == arguments?.getString("courseId")) {
        }
    }
}
