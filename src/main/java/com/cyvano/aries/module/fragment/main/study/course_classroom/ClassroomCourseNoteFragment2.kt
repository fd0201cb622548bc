/*
 * Shows a course's notes as an expandable list: chapter rows come from one request and are filled
 * into the adapter, and each chapter's notes are fetched the first time that chapter is opened.
 * refreshData reads the arguments, creates the presenter, then asks for the chapter list and the
 * note counts shown in the header. initListener wires taps, long presses and the more menu to
 * expanding or collapsing rows, deleting notes or attachments, copying text, editing, and a
 * multi-select mode. Multi-select state lives in the adapter's selectMode and hitSet and is shown
 * through the fl_send_chatroom bar. The companion's static fields are shared by every instance and
 * must be set before the fragment builds its header and loads data.
 */
package com.cyvano.aries.module.fragment.main.study.course_classroom

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu

import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.bean.note.CourseNoteChapterList
import com.aries.common.bean.note.CourseNoteCountInfo
import com.aries.common.bean.note.CourseNoteSubList
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResultListener
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.PublicEditTipsDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.activity.OldCourseNotePublishActivity2
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.fragment.main.study.bean.CourseList
import com.cyvano.aries.module.fragment.main.study.bottomsheet.CourseSingleNoteSearchFragment
import com.cyvano.aries.module.fragment.main.study.video.BookVideoDetailsActivity
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.fragment.main.study.video.adapter.CourseNoteListAdapter
import com.cyvano.aries.module.fragment.main.study.video.util.NoteUrlWrapUtil
import com.cyvano.aries.module.fragment.main.study.video.view.NoteMorePopupWindow
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.utils.MeasureTempViewUtils
import com.cyvano.aries.utils.audio.AudioPlayManagerPro
import com.cyvano.aries.utils.visible
import com.lantalio.net.netr.bean.BaseEntity

import java.io.Serializable

import kotlin.properties.Delegates

/**
 * List fragment whose rows are chapters (view type -1) and notes (types 0 and 1), with one header
 * view above them holding course info and counts.
 */
class ClassroomCourseNoteFragment2 : CommBaseListFragment<MultiItemEntity, CourseNoteListAdapter?>() {
    /**
     * Created on the first refreshData call, not at construction, and destroyed in onDestroyView
     * only if it was ever created.
     */
    lateinit var mPresenter: CourseStudyPresenter
    /**
     * Bottom bar shown while multi-select is on; the cancel and send buttons inside it leave the
     * mode or share the chosen notes.
     */
    lateinit var fl_send_chatroom: View
    /**
     * Filled from the arguments on the first refreshData; the edit action in the more menu later
     * replaces it with the edited note's course id.
     */
    lateinit var mCourseId: String
    lateinit var mClassId: String
    private var tv_image_count: TextView? = null
    private var tv_voice_count: TextView? = null
    private var tv_share_count: TextView? = null
    private var tv_text_count: TextView? = null
    /**
     * Not-null delegate: reading it before refreshData assigns it throws IllegalStateException, so
     * the header click handlers depend on refreshData having run first.
     */
    var courseType by Delegates.notNull<Int>()
    lateinit var tv_publish: TextView
    /**
     * Set while a chapter tap is being handled so a second tap is ignored until the expand,
     * collapse or fetch has finished.
     */
    private var blockClickState = false
    lateinit var tv_out: TextView
    /**
     * Reassigned on each more-button click; other code checks isInitialized before touching it,
     * because the user may never open it.
     */
    lateinit var popupWindow: PopupWindow
    /**
     * Runs before data arrives: it styles the empty view and list and attaches the header, and
     * setHeaderAndEmpty keeps the header visible even when there are no notes.
     */
    override fun initView() {
        getmEmptyView().setBgImg(R.drawable.ic_note_empty)
        getmEmptyView().setEmptyMsg("暂无笔记，请先去记笔记吧~")
        mRecyclerView.setPadding(DensityUtil.dip2px(12f), 0, DensityUtil.dip2px(12f), 0)
        mRecyclerView.setBackgroundColor(Color.parseColor("#F5F9FA"))
        val headView = layoutInflater.inflate(R.layout.header_bag_note_adapter, null)
        mAdapter.addHeaderView(headView)
        mAdapter.setHeaderAndEmpty(true)
        initHeadView(headView)
        fl_send_chatroom = mContentView.findViewById<View>(R.id.fl_send_chatroom)

    }

    /**
     * Fills the header from the Serializable "courseData" argument, which must be present because
     * it is unwrapped with !!. It also keeps references to the count views that refreshData writes
     * into later.
     */
    private fun initHeadView(headView: View) {
        val courseBean = requireArguments().getSerializable("courseData") as HomeSchoolbagCourseList.SchoolbagCourseBean?
        ViewUtils.intoListIvHorizontal(courseBean!!.acrossCourseImage, headView.findViewById(R.id.iv_cover))
        (headView.findViewById<View>(R.id.tv_courseName) as TextView).text = ViewUtils.getContent(courseBean.courseName)
        // Teacher names are joined with a full-width comma and no trailing separator, so ["A",
        // "B", "C"] becomes "A，B，C"; a null list leaves the text as the layout set it.
        val sb = StringBuilder()
        val tvTeacherName = headView.findViewById<TextView>(R.id.tv_teacher_name)
        if (courseBean.teacherNames != null) {
            for (k in 0 until courseBean.teacherNames.size) {
                sb.append(courseBean.teacherNames[k])
                if (k != courseBean.teacherNames.size - 1)
                    sb.append("，")
            }
            tvTeacherName.text = sb.toString()
        }
        tv_text_count = headView.findViewById<View>(R.id.tv_text_count) as TextView
        tv_image_count = headView.findViewById<View>(R.id.tv_image_count) as TextView
        tv_voice_count = headView.findViewById<View>(R.id.tv_voice_count) as TextView
        tv_share_count = headView.findViewById<View>(R.id.tv_share_count) as TextView
        tv_publish = headView.findViewById<View>(R.id.tv_publish) as TextView
        tv_out = headView.findViewById(R.id.tv_out)
        // showTop is static and read only here, so it must be set before the fragment's view is
        // built; changing it later does not update an existing header.
        headView.findViewById<View>(R.id.ll_head_info).visibility = if (showTop) View.VISIBLE else View.GONE
        headView.findViewById<View>(R.id.tv_out).visibility = if (showTop) View.VISIBLE else View.GONE
        headView.findViewById<View>(R.id.tv_search).visibility = if (showTop) View.VISIBLE else View.GONE
        // With the info block hidden, the publish button's start and top margins are cleared so it
        // sits flush with the header edge.
        if (!showTop) {
            val layoutParams = tv_publish.layoutParams as ViewGroup.MarginLayoutParams?
            layoutParams!!.marginStart = 0
            layoutParams.topMargin = 0
        }
        headView.findViewById<View>(R.id.cl_head).setOnClickListener { checkCourseStatus() }
        // Passes the current course id, type and class id to the search sheet as arguments at tap
        // time, so it sees any id changed by an earlier edit.
        headView.findViewById<View>(R.id.tv_search).setOnClickListener {
            val courseNoteSearchFragment = CourseSingleNoteSearchFragment()
            val bundle = Bundle()
            bundle.putString("courseId", mCourseId)
            bundle.putInt("courseType", courseType)
            bundle.putString("classId", mClassId)
            courseNoteSearchFragment.arguments = bundle
            courseNoteSearchFragment.show(childFragmentManager, "courseNoteSearchFragment")
        }
        tv_publish.setOnClickListener {
            OldCourseNotePublishActivity2.startAction(requireActivity(), mCourseId, mClassId, "", "", courseType, null)
        }
        // Builds the share page address from the user id, course id and course type, then lets
        // NoteUrlWrapUtil add the class id before opening it in the in-app web page.
        tv_out.setOnClickListener {
            AManager.getInstance()
                .startHtmlActivity(requireActivity(), NoteUrlWrapUtil.ensureClassSuffix("https://app.example/morePaeg/H5/AR.html#/ne/" + UserManager.getInstance().uid + "/" + mCourseId + "/" + courseType
                    , mClassId), "笔记分享", false)
        }
    }

    /**
     * Opens the course when the header is tapped. A book goes straight to its detail screen. Any
     * other course is first checked with the server, and the user is stopped with a toast if they
     * have no class or may not watch the video.
     */
    private fun checkCourseStatus() {
        if (requireArguments().getBoolean("isBook", false)) {
            BookVideoDetailsActivity.startAction(context, arguments?.getString("bookId", "-1"))
            return
        }
        mPresenter.courseInfoByUserIdAndCourseId(requireArguments().getBoolean("isCoach", false), mCourseId, courseType.toString()) { entity: BaseEntity<HomeCourseDataBean.HomeCourseInfo>? ->
            if (entity == null || entity.status != "SUCCESS" || entity.rt == null) {
                if (entity != null && "TOAST" == entity.status)
                    ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
                return@courseInfoByUserIdAndCourseId
            }
            if (entity.rt.isHaveClass() != 1) {
                ToastUtils.show(context, entity.rt.courseSeeVideoMessage, Toast.LENGTH_SHORT)
                return@courseInfoByUserIdAndCourseId
            }
            if (entity.rt.courseInfo.courseSeeVideo == 0) {
                ToastUtils.show(context, entity.rt.courseInfo.courseSeeVideoMessage, Toast.LENGTH_SHORT)
                return@courseInfoByUserIdAndCourseId
            }
            // Copies only the fields the detail screen needs from the server's course info into a
            // CourseRT, which is passed as a Serializable extra.
            val data = CourseList.RT.CourseRT()
            data.courseId = entity.rt.courseInfo.courseId
            data.recruitId = entity.rt.courseInfo.recruitId
            data.classId = entity.rt.courseInfo.classId
            data.courseType = entity.rt.courseInfo.courseType
            data.courseName = entity.rt.courseInfo.courseName
            data.verticalCourseImage = entity.rt.courseInfo.verticalCourseImage
            data.acrossCourseImage = entity.rt.courseInfo.acrossCourseImage
            val intent = Intent(context, StudyDetailsActivity::class.java)
            intent.putExtra("courseInfo", data as Serializable)
            intent.putExtra("courseName", entity.rt.courseInfo.courseName)
            intent.putExtra("hideTeacher", true)
            intent.putExtra("isCoach", requireArguments().getBoolean("isCoach", false))
            startActivity(intent)
        }
    }

    /**
     * All list gestures go through adapter callbacks registered here; load-more is turned off
     * because the whole list comes from one request in refreshData.
     */
    override fun initListener() {
        super.initListener()
        mAdapter.setEnableLoadMore(false) //不开启加载更多功能
        mAdapter.onItemClickListener = OnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            when (mAdapter.getItemViewType(mAdapter.headerLayoutCount + position)) {
                -1 -> {
                    if (blockClickState) {
                        return@OnItemClickListener
                    }
                    blockClickState = true
                    val item = adapter.data[position] as CourseNoteChapterList.CourseNoteChapterInfo
                    // Each branch that finishes right away clears blockClickState itself; the
                    // fetch branch leaves it set, and the request callback clears it.
                    if (item.isExpanded) {
                        mAdapter.collapse(position + mAdapter.headerLayoutCount)
                        blockClickState = false
                        return@OnItemClickListener
                    }
                    //如果有可展开条目，展开子条目
                    if (item.hasSubItem()) {
                        mAdapter.expand(position + mAdapter.headerLayoutCount)
                        // Waits 200 ms so the new rows are laid out, then scrolls by the chapter
                        // row's current top to bring it to the top of the list; if the row has no
                        // view holder yet, the scroll distance is 0.
                        mRecyclerView.postDelayed({
                            val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position + mAdapter.headerLayoutCount)
                            val top = viewHolder?.itemView?.top ?: 0
                            mRecyclerView.smoothScrollBy(0, top)
                        }, 200)
                        blockClickState = false
                        return@OnItemClickListener
                    }
                    //加载子条目
                    expandItemAfterAssemableDate(item, position + mAdapter.headerLayoutCount)
                }
                // Note rows (types 0 and 1) respond to taps only in multi-select mode, where the
                // tap adds or removes the note id from the adapter's selection.
                0 -> {
                    if (mAdapter.selectMode) {
                        mAdapter.toggleCbShare((mAdapter.data[position] as CourseNoteSubList.CourseNoteSubInfo).noteId)
                    }
                }
                1 -> {
                    if (mAdapter.selectMode) {
                        mAdapter.toggleCbShare((mAdapter.data[position] as CourseNoteSubList.CourseNoteSubInfo).noteId)
                    }
                }
            }
        }
        // Long press on an attachment opens a menu combining the popup_menu_del items and a
        // multi-select entry; any item other than the multi-select id is handled as deleting that
        // attachment.
        mAdapter.setOnLongClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int, parentPos: Int? ->
            val popupMenu = PopupMenu(requireContext(), view)
            val menuInflater = popupMenu.menuInflater
            menuInflater.inflate(R.menu.popup_menu_del, popupMenu.menu)
            // 0xFFF1 is the item id these menus use for multi-select, checked in the click
            // listener; it is added by code, not by the menu resource.
            popupMenu.menu.add(0, 0xFFF1, 1, "多选")
            popupMenu.show()
            // 设置菜单项点击监听器
            popupMenu.setOnMenuItemClickListener { item ->
                if (item.itemId == 0xFFF1) {
                    mAdapter.selectMode = true
                    mAdapter.notifyDataSetChanged()
                    fl_send_chatroom.visible(true)
                } else {
                    // adapter and position here belong to the nested attachment list, not to
                    // mAdapter, so the cast and removal apply to that inner list.
                    val attachInfo = adapter.data[position] as CourseNoteSubList.CourseNoteSubInfo.AttachmentInfo
                    deleteAttachVoice(adapter, attachInfo.id, position, parentPos)
                }
                popupMenu.dismiss()
                true
            }
            true
        }
        // Long press on note text offers copy (id 0xFFF0) and multi-select (id 0xFFF1); the
        // pressed view must be a TextView for the copy cast to work.
        mAdapter.setOnCopyLongClickListener { view: View ->
            val popupMenu = PopupMenu(requireContext(), view)
            popupMenu.menu.add(0, 0xFFF1, 1, "多选")
            popupMenu.menu.add(0, 0xFFF0, 1, "复制")
            popupMenu.show()
            popupMenu.setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    0xFFF0 -> {
                        copy((view as TextView).text.toString())
                    }
                    0xFFF1 -> {
                        mAdapter.selectMode = true
                        mAdapter.notifyDataSetChanged()
                        fl_send_chatroom.visible(true)
                    }
                }
                popupMenu.dismiss()
                true
            }
            true
        }
        // This menu holds a single entry, so any item click turns on multi-select without checking
        // the id.
        mAdapter.setOnSelectClickListener { view: View ->
            val popupMenu = PopupMenu(requireContext(), view)
            popupMenu.menu.add(0, 0xFFF1, 1, "多选")
            popupMenu.show()
            popupMenu.setOnMenuItemClickListener { item: MenuItem ->
                mAdapter.selectMode = true
                mAdapter.notifyDataSetChanged()
                fl_send_chatroom.visible(true)
                popupMenu.dismiss()
                true
            }
            true
        }
        // Confirms before deleting a voice attachment and only calls deleteAttachVoice once the
        // user accepts; cancelling leaves the list as it is.
        mAdapter.setOnDelVoiceListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int, parentPos: Int? ->
            val dialog = PublicEditTipsDialog(activity)
            dialog.setConentDesc("\u786E\u5B9A\u5220\u9664\u6B64\u6761\u7B14\u8BB0\u5417?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
            dialog.show()
            dialog.setOnExitListener {
                dialog.dismiss()
                val attachInfo = adapter.data[position] as CourseNoteSubList.CourseNoteSubInfo.AttachmentInfo
                deleteAttachVoice(adapter, attachInfo.id, position, parentPos)
            }
            true
        };
        // childPos is the value sent as the note id to delete and forward, while groupPos is the
        // note's index in mAdapter.data, used for removal and for finding its chapter.
        mAdapter.setOnMoreClickListener { v: View, childPos: Int, groupPos: Int, isCollect: Boolean ->
            popupWindow = NoteMorePopupWindow(context, { clickedView: View? ->
                when (clickedView!!.id) {
                    R.id.tv_collect -> deleteNoteById(childPos, groupPos)
                    R.id.tv_edit -> {
                        // getParentPosition finds the chapter row that owns the note, and its
                        // noteChapter title is passed to the editor together with the note's
                        // lessonId as chapterId.
                        val chapterInfo = mAdapter.data[mAdapter.getParentPosition(mAdapter.data[groupPos])!!] as CourseNoteChapterList.CourseNoteChapterInfo
                        val parentNoteInfo = mAdapter.data[groupPos] as CourseNoteSubList.CourseNoteSubInfo
                        mCourseId = parentNoteInfo.courseId.toString()
                        val chapterId = (mAdapter.data[groupPos] as CourseNoteSubList.CourseNoteSubInfo).lessonId.toString()
                        OldCourseNotePublishActivity2.startAction(requireActivity(), mCourseId, mClassId, chapterId, chapterInfo.noteChapter, courseType, parentNoteInfo)
                    }
                    R.id.tv_forward ->
                        AManager.getInstance().startHtmlActivity(activity,
                            NoteUrlWrapUtil.ensureClassSuffix("https://app.example/morePaeg/H5/AR.html#/ns/" + UserManager.getInstance().uid + "/" + childPos, mClassId), "", false)
                    R.id.tv_multi -> {
                        mAdapter.selectMode = true
                        mAdapter.notifyDataSetChanged()
                        fl_send_chatroom.visible(true)
                    }
                }
                // The popup is dismissed after every action, including those that open another
                // screen or a dialog.
                if (this::popupWindow.isInitialized && popupWindow.isShowing) {
                    popupWindow.dismiss()
                }
            }, isCollect)
            // Measures the popup's content before showing it so it can be placed above and left of
            // the button: xoff = -(width - 32dp) and yoff = -(height + 12dp). For example, with a
            // 300 px width at density 3, xoff is -(300 - 96) = -204.
            val arrays = MeasureTempViewUtils.measureView(popupWindow.contentView)
            val witdh = arrays[0] - DensityUtil.dip2px(32f)
            val height = arrays[1] + DensityUtil.dip2px(12f)
            popupWindow.showAsDropDown(v, -witdh, -height)
        }
        // Leaving multi-select clears the selected ids as well, so the next session starts with
        // nothing chosen.
        mContentView.findViewById<View>(R.id.tv_cancel_send).setOnClickListener {
            fl_send_chatroom.visible(false)
            mAdapter.selectMode = false
            mAdapter.hitSet.clear()
            mAdapter.notifyDataSetChanged()
        }
        // Does nothing when no note is selected; otherwise the selected ids are joined with
        // commas, for example {12, 15} gives "12,15", and the result becomes one path segment of
        // the share page address.
        mContentView.findViewById<View>(R.id.tv_send).setOnClickListener {
            Log.e(TAG, mAdapter.hitSet.toString())
            if (mAdapter.hitSet.isEmpty())
                return@setOnClickListener
            AManager.getInstance().startHtmlActivity(activity, NoteUrlWrapUtil.ensureClassSuffix("https://app.example/morePaeg/H5/AR.html#/nsm/"
                + UserManager.getInstance().uid + "/" + mAdapter.hitSet.joinToString(","), mClassId), "", false)
        }
    }

    /**
     * Deletes after the user confirms. A success removes the row at groupPos from mAdapter without
     * refetching; a reply without a body or with any other status changes nothing.
     */
    private fun deleteNoteById(childPos: Int, groupPos: Int) {
        val dialog = PublicEditTipsDialog(activity)
        dialog.setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
        dialog.show()
        dialog.setOnExitListener {
            dialog.dismiss()
            mPresenter.delete(UserManager.getInstance().uid, childPos.toString()) { stringBaseEntity: BaseEntity<Any>? ->
                if (stringBaseEntity != null && stringBaseEntity.rt != null && "SUCCESS" == stringBaseEntity.status) {
                    ToastUtils.show(activity, "删除成功", Toast.LENGTH_SHORT)
                    mAdapter.remove(groupPos)
                } else if (stringBaseEntity != null && stringBaseEntity.rt != null && "TOAST" == stringBaseEntity.status) {
                    ToastUtils.show(activity, stringBaseEntity.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * Puts the text on the system clipboard as plain text with a null label, then confirms with a
     * toast.
     */
    fun copy(content: String?) {
        // 得到剪贴板管理器
        val cmb: ClipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText(null, content))
        ToastUtils.show(context, "已复制", Toast.LENGTH_SHORT)
    }

    /**
     * Deletes an attachment on the server, and only after a successful reply removes it from the
     * nested list. If that list becomes empty and a parent index was given, the parent row is
     * removed from mAdapter too. For example, removing the only voice clip of the note at
     * parentPos 5 also removes row 5.
     */
    private fun deleteAttachVoice(adapter: BaseQuickAdapter<*, *>, attachId: Int, position: Int, parentPos: Int?) {
        mPresenter.attachDelete(UserManager.getInstance().uid, attachId.toString()) { stringBaseEntity: BaseEntity<Any>? ->
            if (stringBaseEntity != null && stringBaseEntity.rt != null && "SUCCESS" == stringBaseEntity.status) {
                adapter.remove(position)
                //父节点有子项为0时移除
                if (adapter.data.size == 0 && parentPos != null) {
                    mAdapter.remove(parentPos)
                }
            } else if (stringBaseEntity != null && stringBaseEntity.rt != null && "TOAST" == stringBaseEntity.status) {
                ToastUtils.show(activity, stringBaseEntity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Fetches the notes of a chapter that has none cached, stores them as its sub-items so later
     * taps expand from the cache, then expands at the given adapter position and scrolls as the
     * tap handler does.
     */
    private fun expandItemAfterAssemableDate(item: CourseNoteChapterList.CourseNoteChapterInfo, position: Int) {
        // lessonId -1 marks the whole-course row, which is loaded without a lesson id; any other
        // value loads only that lesson's notes.
        if (item.lessonId == -1) {//查全课
            mPresenter.queryNotesList(UserManager.getInstance().uid, "", courseType, object : OnResultListener<CourseNoteSubList?> {
                override fun onResult(it: BaseEntity<CourseNoteSubList?>?) {
                    if (it != null && it.rt != null && "SUCCESS" == it.status) {
                        val noteSubList = it.rt!!.noteList
                        item.setSubItems(noteSubList)
                        mAdapter.expand(position)
                        mRecyclerView.postDelayed({
                            val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position)
                            val top = viewHolder?.itemView?.top ?: 0
                            mRecyclerView.smoothScrollBy(0, top)
                        }, 200)
                    } else if (it != null && it.rt != null && "TOAST" == it.status) {
                        ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                    }
                    // Cleared after every reply, success or failure, so the chapter can be tapped
                    // again even when the fetch failed.
                    blockClickState = false
                }
            })
        } else {//查章节
            mPresenter.queryNotesListByLessonId(UserManager.getInstance().uid, "", item.lessonId, courseType, object : OnResultListener<CourseNoteSubList?> {
                override fun onResult(it: BaseEntity<CourseNoteSubList?>?) {
                    if (it != null && it.rt != null && "SUCCESS" == it.status) {
                        val noteSubList = it.rt!!.noteList
                        item.setSubItems(noteSubList)
                        mAdapter.expand(position)
                        mRecyclerView.postDelayed({
                            val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(position)
                            val top = viewHolder?.itemView?.top ?: 0
                            mRecyclerView.smoothScrollBy(0, top)
                        }, 200)
                    } else if (it != null && it.rt != null && "TOAST" == it.status) {
                        ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                    }
                    blockClickState = false
                }
            })
        }
    }

    /**
     * Reads the arguments only the first time (courseId, classId, and courseType parsed from a
     * string, 0 if absent), then sends the two requests, whose replies may arrive in either order.
     */
    override fun refreshData() {
        if (!this::mCourseId.isInitialized) {
            mCourseId = arguments?.getString("courseId") ?: ""
            mClassId = arguments?.getString("classId") ?: ""
            courseType = arguments?.getString("courseType")?.toInt() ?: 0
        }
        if (!this::mPresenter.isInitialized) {
            mPresenter = CourseStudyPresenter()
        }
        // The chapter list is chosen by the static chapterIds, not by mCourseId, so chapterIds
        // must be set before the fragment refreshes.
        mPresenter.queryNoteChapterListByChapterIds(
            UserManager.getInstance().uid,
            chapterIds,object : OnResultListener<CourseNoteChapterList?> {
            override fun onResult(it: BaseEntity<CourseNoteChapterList?>?) {
                if (it != null && it.rt != null && "SUCCESS" == it.status) {
                    val noteList = it.rt!!.noteList
                    fillLoadData(noteList as List<MultiItemEntity>)
                } else if (it != null && it.rt != null && "TOAST" == it.status) {
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                }
            }
        })
        // Count views are written with safe calls because they are null until initHeadView has
        // run; each value comes from the noteInfo map by key, so a missing key shows as "null".
        mPresenter.statisticsNotes(UserManager.getInstance().uid, mCourseId, courseType, ""
        ) { countInfoBaseEntity: BaseEntity<CourseNoteCountInfo>? ->
            if (countInfoBaseEntity != null && countInfoBaseEntity.rt != null && "SUCCESS" == countInfoBaseEntity.status) {
                tv_text_count?.text = countInfoBaseEntity.rt.noteInfo["textCount"].toString()
                tv_image_count?.text = countInfoBaseEntity.rt.noteInfo["imageCount"].toString()
                tv_voice_count?.text = countInfoBaseEntity.rt.noteInfo["voiceCount"].toString()
                tv_share_count?.text = countInfoBaseEntity.rt.noteInfo["shareCount"].toString()
            } else if (countInfoBaseEntity != null && countInfoBaseEntity.rt != null && "TOAST" == countInfoBaseEntity.status) {
                ToastUtils.show(activity, countInfoBaseEntity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Empty because the first page size is Int.MAX_VALUE and load-more is turned off, so there is
     * never a second page to request.
     */
    override fun loadMoreData() {}
    /**
     * Releases the presenter, closes any open more popup and stops audio playback so nothing keeps
     * running once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (this::mPresenter.isInitialized) {
            mPresenter.destroy()
        }
        if (this::popupWindow.isInitialized && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
        AudioPlayManagerPro.stopPlay()
    }

    /**
     * Shows empty and error states inside the adapter, below the header, and uses Int.MAX_VALUE as
     * the first page size so one request fills the whole list.
     */
    override fun configListFragment(): ListConfig {
        return ListConfig.Builder()
            .setShowEmptyErrorInAdapter(true)
            .setFirstPageSize(Int.MAX_VALUE)
            .create()
    }

    override fun createAdapter(): CourseNoteListAdapter? {
        return CourseNoteListAdapter()
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.fragment_class_room_note_list
    }

    /**
     * Static settings shared by every instance of this fragment; callers assign them before
     * showing it, and they keep their values between instances.
     */
    companion object {
        @JvmStatic
        var chapterIds: String? = null
        @JvmStatic
        var taskId: Int? = null
        @JvmStatic
        var classIds: String? = null
        @JvmStatic
        var showTop = false
    }
}
