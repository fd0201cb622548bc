/*
 * Shows a classroom's event feed in a RecyclerView, pages older records in from the top, and keeps
 * the feed in sync with pushed classroom messages. The ViewModel is attached to the host activity
 * in onAttach. initView copies the arguments into fields and into that ViewModel, builds the list
 * and loads page 0. initData fetches the class tools and the score banner, and initListener starts
 * a forever observer whose messages exploreWhat turns into append, update or remove operations on
 * the adapter's data. onDestroyView removes that observer.
 */
package com.cyvano.aries.module.classroomcenter

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.chat.manager.ChatManager
import com.aries.chat.message.ClassToolSignDeleteMessage
import com.aries.chat.message.ClassroomRefreshMessage
import com.aries.chat.message.ClassroomScoreBoardMessage
import com.aries.chat.message.ClassroomTeamworkDoneMessage
import com.aries.chat.message.ClassroomWorkMessage
import com.aries.chat.message.CloudClassGroupMessage
import com.aries.chat.message.SignMessage
import com.aries.chat.message.SignTipsMessage
import com.aries.chat.message.VoteDelMessage
import com.aries.chat.message.VoteMessage
import com.aries.chat.message.provider.VoteStateMessage
import com.aries.chat.model.ClassroomDetail
import com.aries.chat.model.ClassroomTools
import com.aries.chat.model.VotesDetailsBean
import com.aries.chat.service.ChatApi
import com.aries.common.base.BaseFragment
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.aries.common.util.GsonUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.decoration.SpaceBottomItemDecoration
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.activity.ScoreBoardActivity
import com.cyvano.aries.module.share.ShareUtil
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.CustomUiDialog
import com.dordenex.zscloudclass.manager.CloudClassManager
import com.dordenex.zscloudclass.widget.CloudClassKickoutTipDialog
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic

/**
 * Feed fragment for one classroom; teachers (isCoach) also get the plugin view and no score
 * banner.
 */
class ClassroomProcessFragment : BaseFragment() {



    /**
     * Taken from the host activity in onAttach, so this fragment works on the same
     * ClassroomViewMode instance as the activity; every presenter call below goes through its
     * chatPresenter and is skipped while it is null.
     */
    private var classroomViewMode:ClassroomViewMode? = null

    lateinit var recyclerView: RecyclerView
    lateinit var classroomPluginView: ClassroomPluginView
    var mAdapter: ClassroomProcessAdapter? = null

    /**
     * Page requested by loadClassroomMessage: 0 replaces the list with the newest records, and
     * each higher page is prepended above the current items.
     */
    private var pageIndex = 0

    var mClassRoomId = "-1" //教师/班级的房间id

    /**
     * These ids keep "-1" until initView reads the arguments; a missing argument becomes the
     * string "null", because toString is called on a null String?.
     */
    var mGroupId = "-1"
    var mClassId = "-1"
    var mUserLongId = "-1"

    lateinit var tvScoreInfo: TextView

    var isPersonal = false
    var isGroup = false

    /**
     * Guards upward paging. It starts true, so no older page is fetched before the first load sets
     * it from nextId. It is also set to true before each page request so the scroll listener
     * cannot start a second one.
     */
    var cannotLoadMore = AtomicBoolean(true)

    private var refreshState = false //是否正在刷新数据


    /**
     * Kept so onDestroyView can remove the same instance that initListener passed to
     * observeForever.
     */
    private var classroomObserver: ClassroomViewMode.ClassroomObserver? = null
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        classroomViewMode = ViewModelProviders.of(activity as FragmentActivity)
            .get(ClassroomViewMode::class.java)

    }

    override fun doGetLayoutResId(): Int = R.layout.fragment_classroom_process
    /**
     * true为老师
     */
    var isCoach = false

    /**
     * Both requests here are asynchronous. Their callbacks touch tvScoreInfo and recyclerView, so
     * they rely on initView having assigned those lateinit views.
     */
    override fun initData() {

        classroomViewMode?.chatPresenter?.listClassTools(UserManager.getInstance().uid,mGroupId,mClassRoomId,mClassId) { ret ->
            if (ret != null && ret.rt != null && "SUCCESS" == ret.status) {
                val list = ret.rt.list
                // An empty tool list leaves the ViewModel untouched; only a non-empty one is
                // passed to filterLocalPlugin.
                if (list.isNotEmpty()) classroomViewMode?.filterLocalPlugin(list) else Unit
            } else if (ret != null && ret.rt != null && "TOAST" == ret.status) {
                ToastUtils.show(activity, ret.message, Toast.LENGTH_SHORT)
            }

        }

        requestScoreBoardInfo()
    }

    /**
     * Fills the score banner above the list. It also records isPersonal and isGroup, which the
     * banner's click later passes to ScoreBoardActivity.
     */
    private fun requestScoreBoardInfo() {

        // Teachers never request or show the banner, so tvScoreInfo keeps its layout visibility
        // for them.
        if (isCoach) return
        classroomViewMode?.chatPresenter?.apply {
            getScoreBoardInfo(UserManager.getInstance().uid, mClassRoomId, classroomViewMode?.squadId ?: "-1") { ret ->
                if (ret != null && ret.rt != null && "SUCCESS" == ret.status) {
                    // The banner is shown if either flag is set. The 40dp top padding keeps the
                    // first list item from sitting under the banner; in the else branch the
                    // padding returns to 0.
                    if (ret.rt.isScore || ret.rt.isGroup) {
                        tvScoreInfo.text = ret.rt.msg
                        isPersonal = ret.rt.isScore
                        isGroup = ret.rt.isGroup
                        tvScoreInfo.visibility = View.VISIBLE
                        recyclerView.setPadding(DensityUtil.dip2px(12f), DensityUtil.dip2px(40f), DensityUtil.dip2px(12f), 0)
                    } else {
                        tvScoreInfo.visibility = View.GONE
                        recyclerView.setPadding(DensityUtil.dip2px(12f), 0, DensityUtil.dip2px(12f), 0)
                    }


                } else if (ret != null && ret.rt != null && "TOAST" == ret.status) {
                    ToastUtils.show(activity, ret.message, Toast.LENGTH_SHORT)
                }
            }
        }


    }

    override fun initView() {
        // Arguments must be read before the ViewModel ids are set below and before the first load,
        // because loadClassroomMessage reads the ids back from the ViewModel.
        mClassRoomId = arguments?.getString(KEY_ClASS_ROOM_ID).toString()
        mUserLongId = arguments?.getString(KEY_USER_LONG_ID).toString()
        mGroupId = arguments?.getString(KEY_GROUP_ID).toString()
        mClassId = arguments?.getString(KEY_CLASS_ID).toString()
        // The !! throws if the fragment was created without arguments; newInstance always supplies
        // them.
        isCoach = arguments?.getBoolean(KEY_IS_COACH, false)!!

        classroomViewMode?.groupId = mGroupId
        classroomViewMode?.classroomId = mClassRoomId
        classroomViewMode?.classId = mClassId

        recyclerView = mContentView.findViewById(R.id.recyclerView)
        tvScoreInfo = mContentView.findViewById(R.id.tv_score_info)
        // A manual refresh restarts at page 0, so the whole list is replaced rather than appended
        // to.
        mContentView.findViewById<ImageView>(R.id.iv_refresh).setOnClickListener {
            refreshState = true
            pageIndex = 0
            loadClassroomMessage()
        }

        // Only non-teachers get the toggle, and only when CloudClassManager.canSwitchEntrance is
        // true; the click listener below is attached either way.
        mContentView.findViewById<TextView>(R.id.tv_toggle).visibility =
            if (CloudClassManager.canSwitchEntrance && !isCoach) View.VISIBLE else View.GONE



        mContentView.findViewById<TextView>(R.id.tv_toggle).setOnClickListener {
            // Confirming the dialog loads the classroom detail. serverType 1 selects the
            // com.dordenex.tcc CloudClassManager and any other value selects the imported one;
            // both get the same arguments.
            CustomUiDialog.Builder(context).setContentView(R.layout.dialog_cc_jump_online)
                .autoNegative(true)
                .setThemeResId(R.style.common_customDialog)
                .setCancelableAndOnTouchOutside(true, true)
                .bindClickListener(R.id.tv_positive) { v ->

                    HttpExplorer().getApiService(this, ChatApi::class.java, object : OnResult3Listener<ClassroomDetail>() {
                        override fun onSuccess(t: ClassroomDetail?) {


                            if (t?.tblClassRoomOpenDto?.serverType == 1) {
                                //新版
                                com.dordenex.tcc.manager.CloudClassManager.lunch(context!!, isCoach, "1", mClassRoomId, "0")
                            } else {
                                //旧版
                                CloudClassManager.lunch(context!!, isCoach, "1", mClassRoomId, "0")
                            }

                            // The host activity closes after the launch call, and only when the
                            // detail request succeeds.
                            activity?.finish()
                        }

                    }).classRoomDetail(UserManager.getInstance().uid, mClassRoomId)

                }.build().show()
        }

        // classroomPluginView is assigned only for teachers, so for anyone else the lateinit
        // property stays unset and any access to it throws.
        if (isCoach) {
            classroomPluginView = mContentView.findViewById(R.id.class_plugin_view)
            classroomPluginView.attachFragment(this)
            classroomPluginView.visible(true)
        }

        val layoutManager = LinearLayoutManager(context)
        // The list fills from the top; moving to the newest item is done by the explicit
        // smoothScrollToPosition calls after each load or append.
        layoutManager.stackFromEnd = false
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(SpaceBottomItemDecoration(DensityUtil.dip2px(20f)))
        mAdapter = ClassroomProcessAdapter(isCoach, mGroupId, mClassRoomId)
        mAdapter?.bindToRecyclerView(recyclerView)
        // Upward paging: when scrolling stops with the first item visible and more pages remain,
        // the next page is requested.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!cannotLoadMore.get()) {

                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()  //第一个可见的view的位置，即VisibilityItem

                        if (firstVisibleItemPosition == 0) {
                            // Set before the request so further idle events at the top cannot fire
                            // a second load; loadClassroomMessage turns it back off.
                            cannotLoadMore.set(true)
                            println("load UpFetch")

                            // Example: after page 0 returns 8 items with a nextId other than -1,
                            // scrolling to the top makes pageIndex 1 and loads the next 8 older
                            // records.
                            pageIndex++
                            loadClassroomMessage()
                        }
                    }

                }
            }
        })
        // The first load runs at the end of initView, once the adapter is bound.
        pageIndex = 0
        loadClassroomMessage()

    }

    private fun loadClassroomMessage() {
        // Requests 8 records per page for pageIndex. The role flag sent is 1 for teachers and 0
        // otherwise, and the ids come from the ViewModel, falling back to "-1".
        classroomViewMode?.chatPresenter?.apply {
            classToolsRecord(UserManager.getInstance().uid, mGroupId, classroomViewMode?.classId ?: "-1", classroomViewMode?.squadId
                    ?: "-1", classroomViewMode?.classroomId ?: "-1", if (isCoach) 1 else 0, pageIndex, 8, block = { ret ->
                if (ret != null && ret.rt != null && "SUCCESS" == ret.status) {
                    val list = ret.rt.list
                    val nextId = ret.rt.nextId
                    // Page 0 replaces the adapter data and scrolls to the end. Paging is enabled
                    // only after layout, and only when nextId is not -1.
                    if (pageIndex == 0) {

                        mAdapter?.setNewData(list)
                        recyclerView.post {
                            mAdapter?.itemCount!!.let { recyclerView.smoothScrollToPosition(it) }
                            cannotLoadMore.set(nextId == -1)
                            if (refreshState) refreshState = false
                        }


                    } else {
                        // Older records go in at index 0, above the records already shown.
                        mAdapter?.data?.addAll(0, list)
                        recyclerView.post {
                            // 通知插入数据
                            mAdapter?.notifyDataSetChanged()
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            // Keeps the reader in place. Example: with 8 items shown and 8
                            // prepended, the item that was first is now at position 8 and is
                            // placed 80px below the top.
                            layoutManager.scrollToPositionWithOffset(list.size, 80)
                            cannotLoadMore.set(nextId == -1)
                        }

                    }

                } else if (ret != null && ret.rt != null && "TOAST" == ret.status) {
                    ToastUtils.show(activity, ret.message, Toast.LENGTH_SHORT)
                }
                if (!(ret != null && ret.rt != null && "SUCCESS" == ret.status) && pageIndex > 0) {
                    // On failure, or on a TOAST reply, for a page above 0, the page number is
                    // rolled back and paging re-enabled so the same page is asked for again on the
                    // next scroll. A failed page 0 leaves cannotLoadMore as it was.
                    pageIndex--
                    cannotLoadMore.set(false)
                }
            })
        }
    }

    /**
     * Wires the message stream, the adapter's share and vote callbacks, and the banner click.
     * tvScoreInfo must already be set by initView.
     */
    override fun initListener() {

        val chatPresenter = classroomViewMode?.chatPresenter
        // Each pushed message is applied to the list and then the host's unread marker is updated,
        // even when exploreWhat returns early.
        val observer = Observer<ClassroomViewMode.ClassroomMessage> {
            exploreWhat(it)
            showProcessUnreadRed()
        }
        classroomObserver = object : ClassroomViewMode.ClassroomObserver(chatPresenter,
                observer, mGroupId, mClassId, mClassRoomId, classroomViewMode?.squadId
                ?: "-1", isCoach) {}
        // observeForever is not tied to any lifecycle, so the observer stays registered until
        // onDestroyView removes it.
        classroomViewMode?.onReceiveMes()?.observeForever(classroomObserver!!)


        // A fresh ShareUtil is built for every share. The show-type string is assembled from login
        // and chat-connection state, so it can be "5", ",6", "5,6" or empty.
        mAdapter?.registerShareActionListener { shareVideoUrl, title, cover, describe ->
            shareUtil = ShareUtil(activity, shareVideoUrl, title, cover, describe)
            val builder = StringBuilder()
            if (UserManager.getInstance().isLogin) builder.append("5")
            if (ChatManager.getInstance().isConnected) builder.append(",6")
            shareUtil!!.setShowType(builder.toString())
            shareUtil!!.showShareDialog(activity?.window?.decorView)
            true
        }

        // isDelete picks deleteVote, which needs only the vote id, or requestDoVote, which also
        // sends the chosen optionIds. Both listeners return true.
        mAdapter?.registerVoteActionListener { isDelete, voteId, optionIds, pos ->
            if (isDelete) {
                run {
                    // Params go into a TreeMap, so they are kept in key order.
                    val params = TreeMap<String, String>()
                    params["uid"] = UserManager.getInstance().uid
                    params["groupId"] = mGroupId
                    params["voteId"] = voteId
                    classroomViewMode?.chatPresenter?.deleteVote(params) { ret ->
                        if (ret != null && ret.rt != null && "SUCCESS" == ret.status) {
                            if (ret.rt.code == 0) {
                                ToastUtils.show(activity, "删除成功", Toast.LENGTH_SHORT)
                            }
                        } else if (ret != null && ret.rt != null && "TOAST" == ret.status) {
                            ToastUtils.show(activity, ret.message, Toast.LENGTH_SHORT)
                        }
                    }
                }
            } else {
                run {
                    val params = TreeMap<String, String>()
                    params["uid"] = UserManager.getInstance().uid
                    params["groupId"] = mGroupId
                    params["voteId"] = voteId
                    params["optionIds"] = optionIds
                    params["version"] = "20201119"

                    // A successful vote changes nothing locally here; only a TOAST reply shows a
                    // message.
                    classroomViewMode?.chatPresenter?.requestDoVote(params) { ret ->
                        if (ret != null && ret.rt != null && "SUCCESS" == ret.status) {

                        } else if (ret != null && ret.rt != null && "TOAST" == ret.status) {
                            ToastUtils.show(activity, ret.message, Toast.LENGTH_SHORT)
                        }
                    }
                }
            }

            true
        }

        //点击跳转排行榜
        tvScoreInfo.setOnClickListener {
            // Opens the leaderboard with the flags stored by requestScoreBoardInfo; the !! on
            // context throws if the fragment is detached.
            startActivity(ScoreBoardActivity.createIntent(this.context!!,isCoach,isPersonal,isGroup,mClassRoomId,mGroupId,classroomViewMode?.squadId?:"-1"))
        }
    }

    /**
     * Works only when the host is a ClassroomActivity; with any other host it does nothing.
     */
    private fun showProcessUnreadRed() {
        val act = activity
        if (act is ClassroomActivity) {
            act.showProcessUnreadRed()
        }
    }

    /**
     * Dispatches on the message type. "add" appends, "replace-add" updates the matching row or
     * appends, "delete" removes the first match, and "refresh" handles group events. A null
     * message or an unknown type does nothing.
     */
    private fun exploreWhat(classroomMessage: ClassroomViewMode.ClassroomMessage?) {
        when (classroomMessage?.type) {
            "add" -> {
                pushClassroomToolBean(classroomMessage.classroomToolBean)
            }
            "replace-add" -> {
                //重复的业务替换，无此id则新增
                classroomMessage.message?.content?.let {
                    // The message content's class decides the handler. For a score-board message
                    // the banner is reloaded instead of the list changing.
                    when (it) {
                        is ClassroomScoreBoardMessage -> requestScoreBoardInfo()

                        is ClassroomWorkMessage, is ClassroomTeamworkDoneMessage -> {
                            classroomMessage.classroomToolBean.apply {
                                refreshOrAddTeamworkById(
                                        this?.businessId ?: -1, classroomMessage.classroomToolBean)

                            }
                        }
                        is SignTipsMessage, is SignMessage -> {
                            // Unlike showProcessUnreadRed, this casts the host to
                            // ClassroomActivity without a check, so a different host would throw
                            // ClassCastException.
                            classroomMessage.classroomToolBean.apply {
                                refreshOrAddSignById(
                                        this?.businessId ?: -1, classroomMessage.classroomToolBean)
                                (activity as ClassroomActivity).ensureSignIconShow()
                            }

                        }

                        is VoteStateMessage, is VoteMessage -> {
                            classroomMessage.classroomToolBean.apply {
                                // -2 makes refreshOrAddVoteById look the row up by businessId
                                // instead of using a given position.
                                refreshOrAddVoteById(this?.businessId ?: -1, classroomMessage.classroomToolBean, -2)

                            }
                        }
                        is ClassroomRefreshMessage -> {
                            // Refresh messages carry their own businessType and businessId. The
                            // case 106 matches on msgId, against the adapter item's id.
                            when (it.businessType) {
                                101 -> {
                                    refreshOrAddVoteById(it.businessId, classroomMessage.classroomToolBean, -2)
                                }
                                1 ->
                                    refreshOrAddTeamworkById(it.businessId, classroomMessage.classroomToolBean)
                                105 ->
                                    refreshOrAddQuestionnareById(it.businessId, classroomMessage.classroomToolBean, -2)
                                106 ->
                                    refreshOrAddMediaById(it.msgId, classroomMessage.classroomToolBean)
                                else -> {}
                            }
                        }
                        else -> {}
                    }
                }
            }
            "delete" -> {
                classroomMessage.message?.content?.let {
                    when (it) {
                        is VoteDelMessage -> {
                            // Only the first row whose id matches is removed.
                            deleteVoteMessage(it.voteId)
                        }
                        is ClassToolSignDeleteMessage -> {
                            deleteSignMessage(it.signId)
                        }
                        is ClassroomRefreshMessage -> {
                            deleteMessage(it)
                        }

                    }

                }


            }
            "refresh" -> {
                classroomMessage.message?.content?.let {
                    it.apply {
                        // Only CloudClassGroupMessage content is acted on; any other refresh
                        // content is ignored.
                        if (this is CloudClassGroupMessage) {
                            // When a leave event lists the current user's long id among
                            // targetUIds, the kick-out dialog is shown and exploreWhat returns
                            // without checking for a room-state change.
                            if (module == "UserJoinOrLeave" && msgType == 3) {
                                //用户退出群组
                                val content = ViewUtils.getContent(targetUIds)
                                if (content.contains(mUserLongId)) {
                                    CloudClassKickoutTipDialog(activity!!, arguments?.getString(KEY_CLASSROOM_NAME)).show()
                                    return
                                }
                            }

                            this.apply {
                                // A room state change reloads page 0, replacing the whole list.
                                if (module == "RoomStateChange") {
                                    refreshState = true
                                    pageIndex = 0
                                    loadClassroomMessage()
                                }
                            }
                        }
                    }


                }


            }

        }


    }

    /**
     * -1 means no matching row, so the bean is appended. Otherwise only dataObject is copied into
     * the existing row before that row is redrawn. A null index only comes from a null adapter or
     * data, and then the safe calls skip both lines.
     */
    private fun updateOrPush(index: Int?, classroomToolBean: ClassroomTools.ClassroomToolBean?) {
        if (index == -1) {
            //新增
            pushClassroomToolBean(classroomToolBean)
        } else {
            this.mAdapter?.data?.get(index!!)?.dataObject = classroomToolBean?.dataObject
            this.mAdapter?.notifyItemChanged(index!!)
        }
    }

    private fun refreshOrAddMediaById(msgId: Int, classroomToolBean: ClassroomTools.ClassroomToolBean?) { //首先查到要刷新的位置

        val index = this.mAdapter?.data?.indexOfFirst {
            // Media rows are matched on item id with businessType 12, not on businessId.
            it.businessType == 12 && it.id == msgId
        }
        updateOrPush(index, classroomToolBean)
    }

    /**
     * Removes the first row for a refresh-delete message. The map turns the message's businessType
     * into the businessType used by adapter rows.
     */
    private fun deleteMessage(classroomRefreshMessage: ClassroomRefreshMessage) {
        val refreshType = mapOf(100 to 1,
                101 to 2,
                102 to 3,
                103 to 4,
                105 to 11,
                106 to 12,
                200 to 9,
                1 to 5) //refresh 相关映射 业务类型到 deleteTYpe的映射
        // Null for any businessType missing from the map, so such messages match and remove
        // nothing.
        val businessType = refreshType[classroomRefreshMessage.businessType]

        this.mAdapter?.data?.indexOfFirst {
            // For incoming type 200, mapped to 9, the row is found by its id. Every other type
            // needs both the mapped businessType and the businessId to match. Example: 101 maps to
            // 2, so the first row with businessType 2 and that businessId is removed.
            if (businessType == 9) {
                it.id == classroomRefreshMessage.businessId
            } else {
                businessType != null && it.businessType == businessType && it.businessId == classroomRefreshMessage.businessId
            }
        }?.apply {
            if (this != -1) {
                //delete
                this@ClassroomProcessFragment.mAdapter?.remove(this)

            }
        }
    }

    /**
     * Matches rows with businessType 5. A null workId matches nothing, so the bean is appended.
     */
    private fun refreshOrAddTeamworkById(workId: Int?, classroomToolBean: ClassroomTools.ClassroomToolBean?) { //首先查到要刷新的位置

        val index = this.mAdapter?.data?.indexOfFirst {
            it.businessType == 5 && (workId != null && it.businessId == workId)
        }
        updateOrPush(index, classroomToolBean)
    }


    /**
     * Matches businessType 2 rows; voteId.toInt() throws NumberFormatException for a non-numeric
     * id, and a null id matches nothing.
     */
    private fun deleteVoteMessage(voteId: String?) { //首先查到要删除的位置
        this.mAdapter?.data?.indexOfFirst {
            it.businessType == 2 && (voteId != null && it.businessId == voteId.toInt())
        }?.apply {
            if (this != -1) {
                //delete
                this@ClassroomProcessFragment.mAdapter?.remove(this)

            }
        }
    }

    /**
     * Same lookup on businessType 1 rows, with the same toInt rule for signId.
     */
    private fun deleteSignMessage(signId: String?) { //首先查到要删除的位置

        this.mAdapter?.data?.indexOfFirst {
            it.businessType == 1 && (signId != null && it.businessId == signId.toInt())
        }?.apply {
            if (this != -1) {
                //delete
                this@ClassroomProcessFragment.mAdapter?.remove(this)

            }
        }
    }

    private fun refreshOrAddSignById(signId: Int, classroomToolBean: ClassroomTools.ClassroomToolBean?) { //首先查到要刷新的位置
        val index = this.mAdapter?.data?.indexOfFirst {
            it.businessType == 1 && it.businessId == signId
        }

        updateOrPush(index, classroomToolBean)

    }

    /**
     * A null bean is ignored. Otherwise it is appended at the bottom, and the list scrolls toward
     * the end once the new row is laid out.
     */
    private fun pushClassroomToolBean(classroomToolBean: ClassroomTools.ClassroomToolBean?) {
        classroomToolBean ?: return
        this.mAdapter?.addData(classroomToolBean)
        recyclerView.post {
            mAdapter?.itemCount!!.let { recyclerView.smoothScrollToPosition(it) }

        }
    }

    /**
     * Only position -2 is handled, meaning look the row up by businessId; any other position does
     * nothing. The !! throws if the adapter or its data is null.
     */
    private fun refreshOrAddQuestionnareById(questionnareId: Int, classroomToolBean: ClassroomTools.ClassroomToolBean?, position: Int) { //首先查到要刷新的位置
        when (position) {
            -2 -> {
                val index = mAdapter?.data?.indexOfFirst {
                    it.businessType == 11 && it.businessId == questionnareId
                }!!
                // No businessType 11 row with this id means it is new, so it is appended;
                // otherwise the adapter refreshes that row with the new dataObject.
                if (index == -1) {
                    pushClassroomToolBean(classroomToolBean)

                } else {
                    mAdapter?.refreshQuestionnare(index, classroomToolBean?.dataObject)

                }
            }
        }
    }

    /**
     * Position -2 is replaced by the index of the first businessType 2 row with this voteId; any
     * other value is used as given. -1 appends the bean.
     */
    private fun refreshOrAddVoteById(voteId: Int, classroomToolBean: ClassroomTools.ClassroomToolBean?, position: Int) { //首先查到要刷新的位置
        var trulyPosition = position
        when (position) {
            -2 -> {
                trulyPosition = mAdapter?.data?.indexOfFirst {
                    it.businessType == 2 && it.businessId == voteId
                }!!
            }
        }
        if (trulyPosition == -1) {
            pushClassroomToolBean(classroomToolBean)
        } else {
            // The row gets a VotesDetailsBean parsed from the string form of dataObject, not the
            // raw dataObject that updateOrPush copies.
            mAdapter?.refreshVote(trulyPosition, GsonUtil.parseJsonToBean(classroomToolBean?.dataObject.toString(), VotesDetailsBean::class.java))

        }


    }

    var shareUtil: ShareUtil? = null


    /**
     * Argument keys shared by newInstance and the readers in initView and exploreWhat; a key
     * changed in only one place makes the read fall back to null or false.
     */
    companion object {
        private const val KEY_USER_LONG_ID = "userLongId"
        private const val KEY_GROUP_ID = "groupId"
        private const val KEY_ClASS_ROOM_ID = "classRoomId"
        private const val KEY_CLASS_ID = "classId"
        private const val KEY_COURSE_ID = "courseId"
        private const val KEY_COURSE_TYPE = "courseType"
        private const val KEY_IS_COACH = "isCoach"
        private const val KEY_CLASSROOM_NAME = "classroomName"
        @JvmStatic
        fun newInstance(
            isCoach: Boolean,
            classRoomId: String,
            groupId: String,
            classId: String,
            courseId: String,
            courseType: String,
            userLongId: String,
            classroomName: String
        ) = ClassroomProcessFragment()
            .apply {
                // Every argument is written, including courseId and courseType, which this
                // fragment does not read back.
                arguments = Bundle().apply {
                    putBoolean(KEY_IS_COACH, isCoach)
                    putString(KEY_ClASS_ROOM_ID, classRoomId)
                    putString(KEY_GROUP_ID, groupId)
                    putString(KEY_CLASS_ID, classId)
                    putString(KEY_COURSE_ID, courseId)
                    putString(KEY_COURSE_TYPE, courseType)
                    putString(KEY_USER_LONG_ID, userLongId)
                    putString(KEY_CLASSROOM_NAME, classroomName)

                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the forever observer so pushed messages no longer reach views that have been
        // destroyed.
        classroomObserver?.let { classroomViewMode?.onReceiveMes()?.removeObserver(classroomObserver!!) }
    }
}
