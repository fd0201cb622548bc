/*
 * Shows the live-session state of one online classroom and swaps the screen among three states:
 * about to start, in progress and ended. `initView` copies the fragment arguments into fields and
 * into a `ClassroomViewMode` that is shared with the host activity, then asks the presenter for
 * the live status. The status callback routes to one of three state builders. The preview and
 * in-progress builders reuse one lazily inflated ViewStub card, while the ended builder detaches
 * that card and shows a statistics header above a replay list. `initListener` hooks a
 * forever-observer onto the view model's message stream to refresh or flag unread messages, and
 * `onDestroyView` unhooks it.
 */
package com.cyvano.aries.module.classroomcenter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.message.CloudClassGroupMessage
import com.aries.chat.model.ClassroomDetail
import com.aries.chat.service.ChatApi
import com.aries.common.base.BaseFragment
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DateUtils
import com.aries.common.util.ViewUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.adapter.ClassroomOnlineVideoAdapter
import com.cyvano.aries.module.share.ShareUtil
import com.cyvano.aries.module.video.VideoPlayByIdNewActivity
import com.cyvano.aries.utils.visible
import com.dordenex.tcc.manager.CloudClassManager
import com.dordenex.zscloudclass.bean.CCVideoInfo
import com.dordenex.zscloudclass.bean.IntLiveInfoDataBean

/**
 * 授课信息
 */
class ClassroomOnlineProcessFragment : BaseFragment() {

    /**
     * Placeholder ids until `initView` runs. When an argument is missing, `getString` returns null
     * and `toString()` turns it into the text "null", not "-1".
     */
    var mClassRoomId = "-1"
    var mGroupId = "-1"
    var mClassId = "-1"
    var isCoach = false
    private var classroomViewMode: ClassroomViewMode? = null
    private var classroomObserver: ClassroomViewMode.ClassroomObserver? = null
    var mAdapter: ClassroomProcessAdapter? = null

    lateinit var recyclerView: RecyclerView
    var tv_desc: TextView? = null
    var vs_layout: LinearLayout? = null
    var vs_video: ViewStub? = null
    var rv_video: RecyclerView? = null
    var shareUtil : ShareUtil? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Scoping the view model to the host activity lets sibling fragments share one instance.
        // The cast fails if the host is not a FragmentActivity.
        classroomViewMode = ViewModelProviders.of(activity as FragmentActivity)[ClassroomViewMode::class.java]
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.fragment_classroom_online_process
    }

    override fun initData() {
    }

    override fun initView() {
        mClassRoomId = arguments?.getString("classRoomId").toString()
        mGroupId = arguments?.getString("groupId").toString()
        mClassId = arguments?.getString("classId").toString()
                 // The `!!` throws when the fragment has no arguments bundle at all.
                 isCoach = arguments?.getBoolean("isCoach" ,false)!!
        // `loadClassroomState` and other users of the view model read these ids from it, not from
        // this fragment's fields, so they must be set before the first status request.
        classroomViewMode?.groupId = mGroupId
        classroomViewMode?.classroomId = mClassRoomId
        classroomViewMode?.classId = mClassId

        tv_desc = mContentView.findViewById(R.id.tv_desc)
        vs_layout = mContentView.findViewById(R.id.vs_layout)
        vs_video = mContentView.findViewById(R.id.vs_video)
        rv_video = mContentView.findViewById(R.id.rv_video)
        // Manual refresh re-runs the same status request as the initial load.
        mContentView.findViewById<ImageView>(R.id.iv_refresh).setOnClickListener{
            loadClassroomState()
        }

        loadClassroomState()
    }

    private fun loadClassroomState(){
        // If the view model or its presenter is null, no request is made and the screen keeps its
        // current content. Missing ids fall back to "-1", and a missing business type falls back
        // to an empty string.
        classroomViewMode?.liveClassroomPresenter?.getIntLiveStatus(classroomViewMode?.classroomId ?: "-1" ,classroomViewMode?.interactiveLiveBusinessType ?: "",
            object : OnResult3Listener<IntLiveInfoDataBean>(){
                override fun onSuccess(t: IntLiveInfoDataBean?) {

                    // A null reply, or a status outside 0, 1 and 2, leaves the view unchanged.
                    if (t== null) return

                    //直播状态 0:即将开始,1:进行中,2:结束
                    when (t.result?.status) {
                        0 -> {
                            //"直播即将开始"
                            onViewStatePreview(t)
                        }
                        1 -> {
                            onViewStateProcess(t)
                        }
                        2 -> {
                            //"直播结束"
                            onViewStateEnd(t)
                        }
                    }
                }

            })
    }


    /**
     * Removing the inflated card from its parent hides the preview or live card when the session
     * has ended. The replay list then takes over the area.
     */
    private fun onViewStateEnd(data: IntLiveInfoDataBean) {
        tv_desc?.visible(false)
        videoLayout?.parent?.let { (it as ViewGroup).removeView(videoLayout) }
        rv_video?.visible(true)

        // The header and adapter are built anew on every call, so repeated refreshes replace the
        // list rather than stacking more headers. With a null parent, the header's root layout
        // params are not applied.
        val headerView = layoutInflater.inflate(R.layout.item_classroom_online_process_info, null)
        val tv_time = headerView.findViewById<TextView>(com.lantalio.audio.R.id.tv_time)
        val tv_mes = headerView.findViewById<TextView>(R.id.tv_mes)
        val tv_c_time = headerView.findViewById<TextView>(R.id.tv_c_time)
        val tv_p_count = headerView.findViewById<TextView>(R.id.tv_p_count)
        val tv_m_count = headerView.findViewById<TextView>(R.id.tv_m_count)
        //直播统计
        val tv_a_time = headerView.findViewById<TextView>(R.id.tv_a_time)
        val tv_a_person = headerView.findViewById<TextView>(R.id.tv_a_person)
        val tv_a_message = headerView.findViewById<TextView>(R.id.tv_a_message)

        tv_time.text = DateUtils.getFormatTimeByYearOrDay2(data.result.msgTime)
        tv_c_time.text = data.result.liveTime
        tv_p_count.text = data.result.liveNum
        tv_m_count.text = data.result.liveMsgNum
        tv_mes.text = data.result.statusDesc

        tv_a_time.text = data.result.liveTimeDesc
        tv_a_person.text = data.result.liveNumDesc
        tv_a_message.text = data.result.liveMsgNumDesc

        //直播回放
        rv_video?.layoutManager = LinearLayoutManager(activity)
        val mVideoAdapter = ClassroomOnlineVideoAdapter()
        mVideoAdapter.addHeaderView(headerView)
        // Keeps the statistics header visible together with the empty view when there are no
        // replays.
        mVideoAdapter.setHeaderAndEmpty(true)
        rv_video?.adapter = mVideoAdapter
        // Each tapped replay opens the video player, passing the item's `videoId` under
        // "param_video_id".
        mVideoAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mVideoAdapter.data[position] as CCVideoInfo.CCVideoBean
            val intent = Intent(activity, VideoPlayByIdNewActivity::class.java)
            intent.putExtra("param_video_id", bean.videoId)
            startActivity(intent)
        }
    }

    /**
     * Holds the card inflated from `vs_video`. The preview and in-progress states share it, and
     * the ended state detaches it.
     */
    private var videoLayout: View? = null

    /**
     * Same card as the preview state. It differs only in showing `iv_flag` and in using the
     * #FF4F21 title colour instead of #FFA421.
     */
    private fun onViewStateProcess(data: IntLiveInfoDataBean) {
        tv_desc?.visible(false)
        rv_video?.visible(false)

        // The first call inflates the stub, and later calls return the card that is already
        // inflated.
        videoLayout = getVideoLayout()
        val tv_time: TextView? = videoLayout?.findViewById<TextView>(com.lantalio.audio.R.id.tv_time)
        val tv_title: TextView? = videoLayout?.findViewById<TextView>(com.necer.R.id.tv_title)
        val iv_video: ImageView? = videoLayout?.findViewById<ImageView>(R.id.video)
        val iv_flag: ImageView? = videoLayout?.findViewById<ImageView>(R.id.iv_flag)

        iv_flag?.visible(true)

        ViewUtils.intoListIvHorizontal(data.result.roomPreviewImg, iv_video)

        tv_time?.text = DateUtils.getFormatTimeByYearOrDay2(data.result.msgTime)
        tv_title?.text = data.result.statusStr
        tv_title?.setTextColor(Color.parseColor("#FF4F21"))

        // Both state builders set the same share and launch listeners. Each call replaces the
        // previous listener instead of adding another one.
        videoLayout?.findViewById<TextView>(R.id.tv_title_share)?.setOnClickListener {
            shareClassroomInfo()
        }
        iv_video?.setOnClickListener {
            lunchDirectCloudClassManager()
        }
    }


    /**
     * Builds the not-yet-started card. The flag is hidden here and the title uses the orange
     * #FFA421.
     */
    private fun onViewStatePreview(data: IntLiveInfoDataBean) {
        tv_desc?.visible(false)
        rv_video?.visible(false)
        videoLayout = getVideoLayout()
        val tv_time: TextView? = videoLayout?.findViewById<TextView>(com.lantalio.audio.R.id.tv_time)
        val tv_title: TextView? = videoLayout?.findViewById<TextView>(com.necer.R.id.tv_title)
        val iv_video: ImageView? = videoLayout?.findViewById<ImageView>(R.id.video)
        val iv_flag: ImageView? = videoLayout?.findViewById<ImageView>(R.id.iv_flag)

        iv_flag?.visible(false)


        ViewUtils.intoListIvHorizontal(data.result.roomPreviewImg, iv_video)

        tv_title?.setTextColor(Color.parseColor("#FFA421"))
        tv_time?.text = DateUtils.getFormatTimeByYearOrDay2(data.result.msgTime)
        tv_title?.text = data.result.statusStr


        videoLayout?.findViewById<TextView>(R.id.tv_title_share)?.setOnClickListener {
            shareClassroomInfo()
        }
        iv_video?.setOnClickListener {
            lunchDirectCloudClassManager()
        }
    }

    /**
     * Fetches the classroom detail to choose the cloud-class launcher. If `serverType` is 1, the
     * `com.dordenex.tcc` manager is used. In every other case, including a null detail, the
     * `zscloudclass` manager is used. Both launchers get the same arguments, and `context!!`
     * throws if the fragment is detached when the reply arrives.
     */
    private fun lunchDirectCloudClassManager(){
        HttpExplorer().getApiService(this , ChatApi::class.java , object : OnResult3Listener<ClassroomDetail>(){
            override fun onSuccess(t: ClassroomDetail?) {
                if (t?.tblClassRoomOpenDto?.serverType == 1){
                    CloudClassManager.lunchDirect(context!!, isCoach, "1", mClassRoomId, "0")
                }else{
                    com.dordenex.zscloudclass.manager.CloudClassManager.lunchDirect(context!!, isCoach, "1", mClassRoomId, "0")
                }
            }
        }).classRoomDetail(UserManager.getInstance().uid, mClassRoomId)
    }

    /**
     * Requests share metadata for the classroom and opens the share dialog anchored on the
     * window's decor view. A null or empty map aborts silently. The keys liveRoomH5, liveName,
     * shareImg and liveTime feed `ShareUtil` in that order.
     */
    private fun shareClassroomInfo() {
        classroomViewMode?.classPresenter?.liveShareInfo(classroomViewMode?.classroomId, object : OnResult3Listener<Map<String?, String?>?>(){
            override fun onSuccess(t: Map<String?, String?>?) {
                if (t == null || t.isEmpty()) return
                shareUtil = ShareUtil(activity, t?.get("liveRoomH5"), t?.get("liveName"), t?.get("shareImg"), t?.get("liveTime"))
                shareUtil?.let { it.showShareDialog(activity?.window?.decorView) }
            }
        })
    }

    /**
     * After inflation a ViewStub is replaced by a view carrying its `inflatedId`. Looking that id
     * up first means the stub is inflated only when the card is not already in the hierarchy.
     */
    private fun getVideoLayout(): View? {
        var layout: View? = mContentView.findViewById(vs_video?.inflatedId ?: 0)

        if (layout == null) {
            layout = vs_video?.inflate()
        }

        return layout
    }

    /**
     * In online-class mode, a CloudClassGroupMessage triggers a status reload. Every other
     * message, and every message outside online mode, only lights the unread marker.
     */
    override fun initListener() {
        val presenter = classroomViewMode?.chatPresenter
        val observer = Observer<ClassroomViewMode.ClassroomMessage> {
            if (classroomViewMode?.onLineClassMode == true){
                if(it.message?.content is CloudClassGroupMessage){
                    loadClassroomState()
                }else{
                    showProcessUnreadRed()
                }
            }else{
                showProcessUnreadRed()
            }
        }
        // The ids are captured at this moment. Any id still at its placeholder value is passed as
        // "-1", and `squadId` falls back to "-1" when the view model lacks one.
        classroomObserver = object : ClassroomViewMode.ClassroomObserver(presenter, observer, mGroupId, mClassId, mClassRoomId , classroomViewMode?.squadId ?: "-1" , isCoach) {}
        // `observeForever` is not tied to a lifecycle, so the observer stays active until
        // `onDestroyView` removes it.
        if (classroomViewMode != null && classroomViewMode!!.onReceiveMes() != null) {
            classroomViewMode!!.onReceiveMes()!!.observeForever(classroomObserver!!)
        }
    }

    /**
     * The unread marker is raised only when the host is a ClassroomActivity. Under any other host,
     * this call does nothing.
     */
    private fun showProcessUnreadRed() {
        val activity: Activity? = activity
        if (activity is ClassroomActivity) {
            activity.showProcessUnreadRed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This removal pairs with the `observeForever` call in `initListener`. Without it, the
        // observer would keep firing against a destroyed view.
        if (classroomObserver != null) {
            classroomViewMode?.onReceiveMes()?.removeObserver(classroomObserver!!)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(isCoach: Boolean, classRoomId: String, groupId: String, classId: String, courseId: String, courseType: String): ClassroomOnlineProcessFragment {
            val args = Bundle()
            args.putBoolean("isCoach", isCoach)
            args.putString("classRoomId", classRoomId)
            args.putString("groupId", groupId)
            args.putString("classId", classId)
            args.putString("courseId", courseId)
            args.putString("courseType", courseType)
            val fragment = ClassroomOnlineProcessFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
