/*
 * Shows one course's notes as an expandable list, with chapter rows (view type -1) that open into
 * note rows (types 0 and 1). initData reads the course id and type once, creates the presenter,
 * then requests the chapter list and the note counts. A chapter's notes are fetched only on its
 * first expand if it has none yet, through expandItemAfterAssemableDate. blockClickState is shared
 * between the click handler and the request callbacks, and the adapter's selectMode and hitSet
 * drive multi-select: several popup menus switch it on and the cancel button clears it. The
 * listeners and callbacks all use the views and adapter assigned in initView, so initView must run
 * before they fire.
 */
package com.cyvano.aries.module.fragment.main.study.video.video

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aries.common.base.BaseFragment
import com.aries.common.bean.note.CourseNoteChapterList
import com.aries.common.bean.note.CourseNoteCountInfo
import com.aries.common.bean.note.CourseNoteSubList
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResultListener
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.widget.PublicEditTipsDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.activity.OldCourseNotePublishActivity
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.fragment.main.study.bottomsheet.CourseNoteSearchFragment
import com.cyvano.aries.module.fragment.main.study.bottomsheet.CourseSingleNoteSearchFragment
import com.cyvano.aries.module.fragment.main.study.video.adapter.CourseNoteListAdapter
import com.cyvano.aries.module.fragment.main.study.video.view.NoteMorePopupWindow
import com.cyvano.aries.module.live.fragment.bottomsheet.BaseBottomSheetDialogFragment
import com.cyvano.aries.utils.MeasureTempViewUtils
import com.cyvano.aries.utils.audio.AudioPlayManagerPro
import com.cyvano.aries.utils.visible
import com.lantalio.net.netr.bean.BaseEntity
import kotlin.properties.Delegates

/**
 * 课程笔记界面
 */
class CourseNoteFragment : BaseFragment() {

    /**
     * Guards chapter-row clicks. It is set when an expand or collapse starts and cleared right
     * away for local work, or inside the request callback when notes must be fetched, so taps
     * during a pending request start no second request.
     */
    private var blockClickState = false
    lateinit var recyclerView:RecyclerView
    lateinit var refresh_layout: SwipeRefreshLayout
    lateinit var tv_study_time: TextView
    lateinit var tv_publish: TextView
    lateinit var tv_out: TextView
    lateinit var fl_send_chatroom: View
    lateinit var mPresenter: CourseStudyPresenter
    lateinit var popupWindow: PopupWindow

    // 课程笔记数据
    lateinit var courseNoteListAdapter: CourseNoteListAdapter

    //课程id
    lateinit var mCourseId: String
    //课程类型
    var courseType: Int by Delegates.notNull()

    /**
     * Read from the "noteType" argument; only the value 1 changes anything, the refresh layout's
     * background colour in initView.
     */
    var mNoteType:Int =0
    override fun doGetLayoutResId(): Int {
        return R.layout.fragment_course_note
    }

    override fun initView() {
        recyclerView = mContentView.findViewById(R.id.recyclerView)
        refresh_layout = mContentView.findViewById(R.id.refresh_layout)
        tv_study_time = mContentView.findViewById(R.id.tv_study_time)
        tv_publish = mContentView.findViewById(R.id.tv_publish)
        tv_out = mContentView.findViewById(R.id.tv_out)
        fl_send_chatroom = mContentView.findViewById(R.id.fl_send_chatroom)
        courseNoteListAdapter = CourseNoteListAdapter()
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = courseNoteListAdapter
        // Bundle.getInt returns 0 for a missing key, so the !! only throws when the fragment has
        // no arguments at all.
        mNoteType = arguments?.getInt("noteType")!!
        if(mNoteType == 1){
            refresh_layout.setBackgroundColor(resources.getColor(R.color.color_F5F1E8))
        }
    }


    override fun initListener() {
        // A pull reruns initData, which reloads both the chapter list and the counts; the spinner
        // is stopped in the chapter-list callback.
        refresh_layout.setOnRefreshListener { initData() }

        // Dispatches on the adapter's view type: -1 is a chapter header, while 0 and 1 are note
        // rows that react only in select mode.
        courseNoteListAdapter.setOnItemClickListener { adapter, view, position ->
            when (courseNoteListAdapter.getItemViewType(position)) {
                -1 -> {
                    if (blockClickState) return@setOnItemClickListener
                    blockClickState = true
                    val item = adapter.data[position] as CourseNoteChapterList.CourseNoteChapterInfo
                    // An open chapter just collapses, so the guard is released at once.
                    if (item.isExpanded) {
                        courseNoteListAdapter.collapse(position)
                        blockClickState = false
                    } else {
                        // 有明细数据
                        if (item.hasSubItem()) {
                            // Notes already attached to the chapter are expanded locally without a
                            // request.
                            courseNoteListAdapter.expand(position)

                            // 滚动到该item
                            recyclerView.postDelayed({
                                val holderForLayoutPosition = recyclerView.findViewHolderForAdapterPosition(position)
                                val top = holderForLayoutPosition?.itemView?.top ?: 0
                                recyclerView.smoothScrollBy(0, top)
                            }, 200)
                            blockClickState = false
                        } else {
                            // 没有明细数据
                            expandItemAfterAssemableDate(item, position)
                        }
                    }
                }
                // Outside select mode a tap on a note row does nothing; inside it, the note's id
                // is toggled in the adapter's share set.
                0, 1 -> {
                    if (courseNoteListAdapter.selectMode) {
                        val item = courseNoteListAdapter.data[position] as CourseNoteSubList.CourseNoteSubInfo
                        courseNoteListAdapter.toggleCbShare(item.noteId)
                    }
                }
                else -> {

                }
            }
        }

        // 菜单项id：65521 多选，65520 复制
        courseNoteListAdapter.setOnLongClickListener { adapter, view, position, parentPosition ->
            val mPopupMenu = PopupMenu(context!!, view)
            // Menu for an attachment long-press: the popup_menu_del items plus "多选". Any item
            // other than 65521 is treated as delete, with position indexing the inner adapter
            // passed in and parentPosition the note row in the outer list.
            mPopupMenu.menuInflater.inflate(R.menu.popup_menu_del, mPopupMenu.menu)
            mPopupMenu.menu.add(0, 65521, 1, "多选")
            mPopupMenu.show()

            mPopupMenu.setOnMenuItemClickListener {
                if (it.itemId== 65521) {
                    // 选入模式
                    courseNoteListAdapter.selectMode = true
                    courseNoteListAdapter.notifyDataSetChanged()
                    visible(fl_send_chatroom, true)
                } else {
                    val item = adapter.data[position] as CourseNoteSubList.CourseNoteSubInfo.AttachmentInfo
                    deleteAttachVoice(adapter, item.id, position, parentPosition)
                }
                mPopupMenu.dismiss()
                true
            }
            // Returning true consumes the long press so no normal click follows it.
            true
        }

        // Long press on note text offers multi-select and copy; the pressed view is cast to
        // TextView to read the text to copy.
        courseNoteListAdapter.setOnCopyLongClickListener { view ->
            val mPopupMenu = PopupMenu(context!!, view)
            mPopupMenu.menu.add(0, 65521, 1, "多选")
            mPopupMenu.menu.add(0, 65520, 1, "复制")
            mPopupMenu.show()

            mPopupMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    65520 -> {
                        copy((view as TextView).text.toString())
                    }
                    65521 -> {
                        // 选入模式
                        courseNoteListAdapter.selectMode = true
                        courseNoteListAdapter.notifyDataSetChanged()
                        visible(fl_send_chatroom, true)
                    }
                }
                mPopupMenu.dismiss()
                true
            }
            true
        }

        // Same multi-select entry as above, but the only menu item is 65521, so any choice enters
        // select mode.
        courseNoteListAdapter.setOnSelectClickListener { view ->
            val mPopupMenu = PopupMenu(context!!, view)
            mPopupMenu.menu.add(0, 65521, 1, "多选")
            mPopupMenu.show()

            mPopupMenu.setOnMenuItemClickListener {
                // 选入模式
                courseNoteListAdapter.selectMode = true
                courseNoteListAdapter.notifyDataSetChanged()
                visible(fl_send_chatroom, true)
                mPopupMenu.dismiss()
                true
            }
            true
        }

        // Voice deletion asks for confirmation first; the request is sent only from the dialog's
        // exit listener.
        courseNoteListAdapter.setOnDelVoiceListener { adapter, view, position, parentPosition ->
            val dialog = PublicEditTipsDialog(activity)
            dialog.setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
            dialog.show()
            dialog.setOnExitListener {
                dialog.dismiss()
                // 删除语音
                val item = adapter.data[position] as CourseNoteSubList.CourseNoteSubInfo.AttachmentInfo
                deleteAttachVoice(adapter, item.id, position, parentPosition)
            }
            true
        }


        //更多键监听
        courseNoteListAdapter.setOnMoreClickListener { v, noteId, position,isMine ->
            popupWindow = NoteMorePopupWindow(context,{
                when(it.id){
                    R.id.tv_forward ->{
                        // Opens the forward page built from the current user's uid and this
                        // noteId.
                        val url = "https://notes.example/morePaeg/H5/AR.html#/ns/${UserManager.getInstance().uid}/$noteId"
                        AManager.getInstance().startHtmlActivity(activity,url,"",false)
                    }
                    R.id.tv_edit ->{
                        // getParentPosition finds the chapter row above this note, whose
                        // noteChapter is passed to the editor together with the note's lessonId
                        // and the note itself.
                        val item = courseNoteListAdapter.data[courseNoteListAdapter.getParentPosition(courseNoteListAdapter.data[position])] as CourseNoteChapterList.CourseNoteChapterInfo
                        val attachmentInfo = courseNoteListAdapter.data[position] as CourseNoteSubList.CourseNoteSubInfo
                        OldCourseNotePublishActivity.startAction(activity!!,mCourseId, "",attachmentInfo.lessonId.toString(), item.noteChapter, courseType,courseNoteListAdapter.data[position] as CourseNoteSubList.CourseNoteSubInfo)
                    }
                    R.id.tv_manage -> {
                        // 选入模式
                        courseNoteListAdapter.selectMode = true
                        courseNoteListAdapter.notifyDataSetChanged()
                        visible(fl_send_chatroom, true)
                    }
                    R.id.tv_del -> {
                        deleteNoteById(noteId,position)
                    }
                }
                // Each action closes the popup afterwards; popupWindow has been assigned by the
                // time a click can reach here.
                if(::popupWindow.isInitialized){
                    if(popupWindow.isShowing){
                        popupWindow.dismiss()
                    }
                }
            },isMine)
            // Offsets place the popup above the anchor with its right edge 32dp right of the
            // anchor's left edge. Example at density 3, content 300x200 px: offsetX = 300-96 =
            // 204, offsetY = 200+36 = 236, shown at (-204, -236).
            val size = MeasureTempViewUtils.measureView(popupWindow.contentView)
            val offsetX = size[0] - DensityUtil.dip2px(32f)
            val offsetY = size[1] + DensityUtil.dip2px(12f)
            popupWindow.showAsDropDown(v, -offsetX, -offsetY)
        }

        // 发布笔记
        tv_publish.setOnClickListener {
            // A new note starts with empty lesson and chapter values and no existing note.
            OldCourseNotePublishActivity.startAction(activity!!,mCourseId, "","","", courseType,null)
        }

        tv_out.setOnClickListener {
            // Opens the share page for the whole course, keyed by uid, course id and course type.
            AManager.getInstance().startHtmlActivity(activity!!,"https://notes.example/morePaeg/H5/AR.html#/ne/${UserManager.getInstance().uid}/$mCourseId/$courseType","笔记分享",false)
        }

        // 查询
        mContentView.findViewById<View>(R.id.tv_search).setOnClickListener {
            // Course type 7 opens CourseNoteSearchFragment and every other type opens the
            // single-note search; both get the same courseId and courseType arguments.
            val courseNoteSearchFragment: BaseBottomSheetDialogFragment = if(courseType==7) CourseNoteSearchFragment() else CourseSingleNoteSearchFragment()
            val bundle = Bundle()
            bundle.putString("courseId",mCourseId)
            bundle.putInt("courseType",courseType)
            courseNoteSearchFragment.arguments=bundle
            courseNoteSearchFragment.show(childFragmentManager,"courseNoteSearchFragment")
        }
        //取消分享
        mContentView.findViewById<View>(R.id.tv_cancel_send).setOnClickListener {
            // Leaving select mode hides the send bar, drops every selected id and redraws so the
            // checkboxes disappear.
            visible(fl_send_chatroom, false)
            courseNoteListAdapter.selectMode = false
            courseNoteListAdapter.hitSet.clear()
            courseNoteListAdapter.notifyDataSetChanged()
        }
        // 分享选中笔记
        mContentView.findViewById<View>(R.id.tv_send_chatroom).setOnClickListener {
            Log.e(TAG,courseNoteListAdapter.hitSet.toString())
            // Nothing is sent with no selection; otherwise the ids are joined with commas, e.g.
            // {12, 40} gives "12,40" in the page path.
            if (courseNoteListAdapter.hitSet.isEmpty()) return@setOnClickListener
            val url = "https://notes.example/morePaeg/H5/AR.html#/nsm/${UserManager.getInstance().uid}/${courseNoteListAdapter.hitSet.joinToString(",")}"
            AManager.getInstance().startHtmlActivity(activity,url,"",false)
        }

    }

    /**
     * Deletes one note after confirmation. On SUCCESS the row at the position captured when the
     * menu opened is removed; on TOAST the server message is shown; a null response or any other
     * status is ignored.
     */
    private fun deleteNoteById(noteId:Int,position:Int){
        // 单删笔记
        val dialog = PublicEditTipsDialog(activity)
        dialog.setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
        dialog.show()
        dialog.setOnExitListener {
            dialog.dismiss()
            mPresenter.delete(UserManager.getInstance().uid,"$noteId") {
                if (it != null && it.rt != null && "SUCCESS" == it.status) {
                    ToastUtils.show(activity, "删除成功", Toast.LENGTH_SHORT)
                    courseNoteListAdapter.remove(position)
                } else if (it != null && it.rt != null && "TOAST" == it.status) {
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * 复制到剪贴板
     * @param text 被复制的内容
     */
    fun copy(text: String) {
        // 得到剪贴板管理器
        val clip = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText(null, text)
        clip.setPrimaryClip(mClipData)
        ToastUtils.show(context, "已复制", Toast.LENGTH_SHORT)
    }

    /**
     * Deletes an attachment on the server and removes it from the inner adapter. If that was the
     * last one and a parentPosition is given, the parent note row is also removed from the outer
     * list, e.g. deleting the only voice at inner position 0 under note row 3 removes row 3.
     */
    private fun deleteAttachVoice(adapter: BaseQuickAdapter<Any, BaseViewHolder>, id: Int, position: Int, parentPosition: Int?) {
        mPresenter.attachDelete(UserManager.getInstance().uid, "$id") {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                adapter.remove(position)
                if (adapter.data.size == 0 && parentPosition != null) {
                    // 删除二级笔记item
                    courseNoteListAdapter.remove(parentPosition)
                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    // 展开时没有明细数据，先请求数据再展开
    private fun expandItemAfterAssemableDate(item: CourseNoteChapterList.CourseNoteChapterInfo, position: Int) {
        // lessonId -1 marks a chapter that covers the whole course, so its notes are queried by
        // course; any other id queries that lesson's notes.
        if (item.lessonId == -1) {
            mPresenter.queryNotesList(UserManager.getInstance().uid, mCourseId, courseType, object : OnResultListener<CourseNoteSubList> {
                override fun onResult(it: BaseEntity<CourseNoteSubList>?) {
                    if (it != null && it.rt != null && "SUCCESS" == it.status) {
                        val list = it.rt.noteList
                        // The fetched notes become the chapter's sub-items, so later expands of
                        // this chapter take the local branch in the click handler.
                        item.setSubItems(list)
                        courseNoteListAdapter.expand(position)

                        // 滚动到该item
                        recyclerView.postDelayed({
                            val holderForLayoutPosition = recyclerView.findViewHolderForAdapterPosition(position)
                            val top = holderForLayoutPosition?.itemView?.top ?: 0
                            recyclerView.smoothScrollBy(0, top)
                        }, 200)

                    } else if (it != null && it.rt != null && "TOAST" == it.status) {
                        ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                    }
                    // Released on every callback, including failure and TOAST, so the header
                    // becomes tappable again.
                    blockClickState = false
                }
            })

        } else {
            // Same handling as the course-wide branch, only the query is narrowed to
            // item.lessonId.
            mPresenter.queryNotesListByLessonId(UserManager.getInstance().uid, mCourseId, item.lessonId,courseType, object : OnResultListener<CourseNoteSubList> {
                override fun onResult(it: BaseEntity<CourseNoteSubList>?) {
                    if (it != null && it.rt != null && "SUCCESS" == it.status) {
                        val list = it.rt.noteList
                        item.setSubItems(list)
                        courseNoteListAdapter.expand(position)

                        // 滚动到该item
                        recyclerView.postDelayed({
                            val holderForLayoutPosition = recyclerView.findViewHolderForAdapterPosition(position)
                            val top = holderForLayoutPosition?.itemView?.top ?: 0
                            recyclerView.smoothScrollBy(0, top)
                        }, 200)

                    } else if (it != null && it.rt != null && "TOAST" == it.status) {
                        ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                    }
                    // Released here too, whatever the response status.
                    blockClickState = false
                }
            })
        }

    }

    override fun initData() {
        // Course id and type come from the arguments only on the first load; refreshes and later
        // visibility changes reuse them.
        if (!this::mCourseId.isInitialized) {
            // 首次加载时从参数读取
            mCourseId = arguments?.getString("courseId")!!
            courseType = arguments?.getInt("courseType")!!
        }

        // One presenter serves the fragment's lifetime and is destroyed in onDestroyView.
        if (!this::mPresenter.isInitialized) {
            mPresenter = CourseStudyPresenter()
        }

        // 获取笔记列表
        mPresenter.queryNoteChapterList(UserManager.getInstance().uid, mCourseId, courseType, 0, object : OnResultListener<CourseNoteChapterList> {
            override fun onResult(it: BaseEntity<CourseNoteChapterList>?) {
                if (it != null && it.rt != null && "SUCCESS" == it.status) {
                    val body = it.rt
                    // setNewData replaces the whole list, so every chapter comes back collapsed
                    // and without fetched notes, which are loaded again on the next expand.
                    courseNoteListAdapter.setNewData(body.noteList as List<MultiItemEntity>)
                } else if (it != null && it.rt != null && "TOAST" == it.status) {
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
                // The spinner stops whatever the outcome; the statistics request below does not
                // affect it.
                refresh_layout.isRefreshing = false
            }
        })
        // 获取笔记统计
        mPresenter.statisticsNotes(UserManager.getInstance().uid,mCourseId,courseType,""){
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                val body = it.rt as CourseNoteCountInfo
                val noteInfo = body.noteInfo
                // Builds the summary line from the four counts, e.g. 5 texts, 2 images, 1 voice
                // and 0 shares give "5文字   2张图片   1段语音   0次分享".
                tv_study_time.text = "${noteInfo["textCount"]}文字   " +
                        "${noteInfo["imageCount"]}张图片   " +
                        "${noteInfo["voiceCount"]}段语音   " +
                        "${noteInfo["shareCount"]}次分享"
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * 启用懒加载
     */
    override fun setLazyMode(): Boolean {
        // Tells the base fragment to load lazily rather than immediately on creation.
        return true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Each time the fragment becomes visible the list and the counts are reloaded.
        if (isVisibleToUser) {
            initData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the presenter, closes any open more-menu popup and stops audio playback when
        // the view goes away.
        if (::mPresenter.isInitialized) {
            mPresenter.destroy()
        }

        if(::popupWindow.isInitialized){
            if(popupWindow.isShowing){
                popupWindow.dismiss()
            }
        }
        AudioPlayManagerPro.stopPlay()
    }
}
