/*
 * Shows a course's notes grouped by chapter, under a header with course info, note counts and
 * action buttons. refreshData reads the course arguments once, then asks CourseStudyPresenter for
 * the chapter list and the note statistics. A chapter's notes are fetched only the first time it
 * is expanded, through expandItemAfterAssemableDate. Row callbacks from CourseNoteListAdapter open
 * menus that copy text, delete notes or attachments, edit a note, or put the adapter into a
 * selection mode whose chosen note ids are sent to a share page. mCourseId, mClassId, courseType
 * and mPresenter are set in refreshData, so the header and row actions rely on it having run
 * first.
 */
package com.cyvano.aries.module.fragment.main.study.course_classroom

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.bean.note.CourseNoteChapterList
import com.aries.common.bean.note.CourseNoteSubList
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResultListener
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.PublicEditTipsDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.activity.OldCourseNotePublishActivity
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.fragment.main.study.bean.CourseList
import com.cyvano.aries.module.fragment.main.study.bottomsheet.CourseSingleNoteSearchFragment
import com.cyvano.aries.module.fragment.main.study.video.BookVideoDetailsActivity
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.fragment.main.study.video.adapter.CourseNoteListAdapter
import com.cyvano.aries.module.fragment.main.study.video.util.NoteUrlWrapUtil
import com.cyvano.aries.module.fragment.main.study.video.view.NoteMorePopupWindow
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.utils.MeasureTempViewUtils
import com.cyvano.aries.utils.audio.AudioPlayManagerPro
import com.cyvano.aries.utils.visible
import com.lantalio.net.netr.bean.BaseEntity
import java.io.Serializable
import kotlin.properties.Delegates

class ClassroomCourseNoteFragment : CommBaseListFragment<MultiItemEntity, CourseNoteListAdapter>() {
    /**
     * Set while a chapter tap is being handled, so repeated taps are ignored until it finishes. It
     * is cleared at once for collapse or for an already loaded chapter, and in the async result
     * callback when notes must be fetched.
     */
    private var blockClickState = false

    /**
     * mCourseId, mClassId and courseType are filled from the fragment arguments on the first
     * refreshData call; using them earlier throws because they are still uninitialised.
     */
    lateinit var mCourseId: String
    lateinit var mClassId: String
    var courseType: Int by Delegates.notNull()
    lateinit var mPresenter: CourseStudyPresenter
    /**
     * Holds the most recent note "more" popup so it can be dismissed after a choice or in
     * onDestroyView.
     */
    lateinit var popupWindow: PopupWindow
    /**
     * Bottom bar shown while the adapter is in selection mode; its cancel and send buttons end or
     * submit the selection.
     */
    lateinit var fl_send_chatroom: View

    /**
     * The four count labels live in the header and are null until initHeadView runs, so the
     * statistics callback writes to them with safe calls.
     */
    private var tv_image_count: TextView? = null
    private var tv_text_count: TextView? = null
    private var tv_voice_count: TextView? = null
    private var tv_share_count: TextView? = null

    lateinit var tv_publish: TextView
    lateinit var tv_out: TextView

    override fun doGetLayoutResId(): Int {
        return R.layout.fragment_class_room_note_list
    }

    /**
     * The empty loadMoreData and setEnableLoadMore(false) in initListener go with this config, so
     * the whole chapter list arrives in one request with no paging.
     */
    override fun configListFragment() = ListConfig.Builder()
            .setShowEmptyErrorInAdapter(true)
            .setFirstPageSize(Integer.MAX_VALUE)
            .create()

    override fun createAdapter() = CourseNoteListAdapter()

    override fun loadMoreData() {
    }

    override fun initView() {
        getmEmptyView().setBgImg(R.drawable.ic_note_empty)
        // Adds 12dp horizontal padding so rows do not touch the screen edges; the background
        // colour fills the area around the cards.
        mRecyclerView.setPadding(DensityUtil.dip2px(12f), 0, DensityUtil.dip2px(12f), 0)
        mRecyclerView.setBackgroundColor(Color.parseColor("#F5F9FA"))

        //头部
        val headView = layoutInflater.inflate(R.layout.header_bag_note_adapter, null)
        mAdapter.addHeaderView(headView)
        // BaseQuickAdapter hides header views while the empty view is showing unless this is true,
        // so the course header stays visible when there are no notes.
        mAdapter.setHeaderAndEmpty(true)
        initHeadView(headView)
        fl_send_chatroom = mContentView.findViewById(R.id.fl_send_chatroom)
    }


    private fun initHeadView(headView: View) {
        // The header needs the "courseData" Serializable argument to be a SchoolbagCourseBean; a
        // missing argument or another type throws here.
        val classInfo = arguments!!.getSerializable("courseData") as HomeSchoolbagCourseList.SchoolbagCourseBean
        ViewUtils.intoListIvHorizontal(classInfo.acrossCourseImage, headView.findViewById<ImageView>(R.id.iv_cover))
        headView.findViewById<TextView>(R.id.tv_courseName).text = ViewUtils.getContent(classInfo.courseName)
        val stringBuilder = StringBuilder()

        // Joins teacher names with a full-width comma and no comma after the last one, so
        // ["A","B","C"] becomes "A，B，C". When teacherNames is null the label keeps its layout
        // text.
        classInfo.teacherNames?.let { teacherNames ->
            run {
                for ((index, teacherName) in teacherNames.withIndex()) {
                    stringBuilder.append(teacherName)
                    if (index != teacherNames.size - 1) stringBuilder.append("，")
                }
            }
            headView.findViewById<TextView>(R.id.tv_teacher_name).text = stringBuilder.toString()
        }

        tv_text_count = headView.findViewById(R.id.tv_text_count)
        tv_image_count = headView.findViewById(R.id.tv_image_count)
        tv_voice_count = headView.findViewById(R.id.tv_voice_count)
        tv_share_count = headView.findViewById(R.id.tv_share_count)
        tv_publish = headView.findViewById(R.id.tv_publish)
        tv_out = headView.findViewById(R.id.tv_out)
        // Tapping the course summary runs checkCourseStatus, which decides whether the course can
        // be opened.
        headView.findViewById<View>(R.id.cl_head).setOnClickListener { checkCourseStatus() }
        // Opens the note search sheet, passing the same course id, type and class id this fragment
        // uses. mCourseId must already be set by refreshData.
        headView.findViewById<View>(R.id.tv_search).setOnClickListener {
            val courseSingleNoteSearchFragment = CourseSingleNoteSearchFragment()
            val bundle = Bundle()
            bundle.putString("courseId", mCourseId)
            bundle.putInt("courseType", courseType)
            bundle.putString("classId", mClassId)
            courseSingleNoteSearchFragment.arguments = bundle
            courseSingleNoteSearchFragment.show(childFragmentManager, "courseNoteSearchFragment")
        }

        // Opens the publish screen with an empty lesson id, empty chapter and no existing note, so
        // it starts a new note.
        tv_publish.setOnClickListener {
            OldCourseNotePublishActivity.startAction(requireActivity(), mCourseId, mClassId, "", "", courseType, null)
        }

        // Builds the course notes share page URL from the user id, course id and course type.
        // ensureClassSuffix then adds the class id, and the result opens in the in-app web view.
        tv_out.setOnClickListener {
            val url: String = NoteUrlWrapUtil.ensureClassSuffix("https://h5.example/morePaeg/H5/AR.html#/ne/"
                    + UserManager.getInstance().uid + "/" + mCourseId + "/" + courseType, mClassId)
            AManager.getInstance().startHtmlActivity(requireActivity(), url, "笔记分享", false)
        }

    }


    private fun checkCourseStatus() {
        // Book courses skip the server check and open the book detail screen with the "bookId"
        // argument, or "-1" when it is absent.
        if (arguments!!.getBoolean("isBook", false)) {
            BookVideoDetailsActivity.startAction(context, arguments?.getString("bookId", "-1"))
        } else {
            // Asks the server whether the user may watch this course, sending the "isCoach"
            // argument and courseType as a string. Only the response decides the branch taken.
            mPresenter.courseInfoByUserIdAndCourseId(arguments!!.getBoolean("isCoach", false), mCourseId, courseType.toString()) { entity ->
                run {
                    if (entity != null && entity.status == "SUCCESS" && entity.rt != null) {
                        // A SUCCESS response leads to one of three outcomes. When isHaveClass is
                        // not 1, the top-level message is toasted. When courseSeeVideo is 0, the
                        // course-level message is toasted. Otherwise the course detail screen is
                        // opened.
                        if (entity.rt.isHaveClass == 1) {
                            if (entity.rt.courseInfo.courseSeeVideo == 0) {
                                ToastUtils.show(context, entity.rt.courseInfo.courseSeeVideoMessage, Toast.LENGTH_SHORT)
                            } else {
                                // Copies only the fields StudyDetailsActivity needs from the
                                // response into a CourseList.RT.CourseRT, which is passed as a
                                // Serializable extra.
                                val courseInfoTemp = CourseList.RT.CourseRT()
                                courseInfoTemp.courseId = entity.rt.courseInfo.courseId
                                courseInfoTemp.recruitId = entity.rt.courseInfo.recruitId
                                courseInfoTemp.classId = entity.rt.courseInfo.classId
                                courseInfoTemp.courseType = entity.rt.courseInfo.courseType
                                courseInfoTemp.courseName = entity.rt.courseInfo.courseName
                                courseInfoTemp.verticalCourseImage = entity.rt.courseInfo.verticalCourseImage
                                courseInfoTemp.acrossCourseImage = entity.rt.courseInfo.acrossCourseImage

                                val intent = Intent(context, StudyDetailsActivity::class.java)
                                intent.putExtra("courseInfo", courseInfoTemp as Serializable)
                                intent.putExtra("courseName", entity.rt.courseInfo.courseName)
                                intent.putExtra("hideTeacher", true)
                                intent.putExtra("isCoach", arguments!!.getBoolean("isCoach", false))
                                startActivity(intent)
                            }
                        } else {
                            ToastUtils.show(context, entity.rt.courseSeeVideoMessage, Toast.LENGTH_SHORT)
                        }
                    } else if (null != entity && "TOAST" == entity.status) {
                        ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()
        mAdapter.setEnableLoadMore(false)
        // The click position indexes mAdapter.data, while getItemViewType, expand, collapse and
        // findViewHolderForAdapterPosition take layout positions that include header rows. With
        // one header, the first chapter is data index 0 but layout position 1.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            when (mAdapter.getItemViewType(mAdapter.headerLayoutCount + position)) {
                // chapter
                -1 -> {
                    if (blockClickState) return@setOnItemClickListener
                    blockClickState = true
                    val listItem = adapter.data[position] as CourseNoteChapterList.CourseNoteChapterInfo
                    if (listItem.isExpanded) {
                        mAdapter.collapse(position + mAdapter.headerLayoutCount)
                        blockClickState = false
                    } else {
                        if (listItem.hasSubItem()) {
                            mAdapter.expand(position + mAdapter.headerLayoutCount)
                            // Expanding inserts the note rows first. After 200 ms the list scrolls
                            // by the chapter row's current top offset so the chapter moves to the
                            // top. If its view holder is not laid out, top is 0 and nothing
                            // scrolls.
                            mRecyclerView.postDelayed({
                                val top = mRecyclerView.findViewHolderForAdapterPosition(position + mAdapter.headerLayoutCount)?.itemView?.top ?: 0
                                mRecyclerView.smoothScrollBy(0, top)
                            }, 200)
                            blockClickState = false
                        } else {
                            expandItemAfterAssemableDate(listItem, position + mAdapter.headerLayoutCount)
                        }
                    }
                }

                // View types 0 and 1 are both treated as note rows and cast to CourseNoteSubInfo.
                // A tap adds or removes the note id from the selection only while selectMode is
                // on; otherwise the tap is ignored here.
                0 -> {
                    if (mAdapter.selectMode)
                        mAdapter.toggleCbShare((mAdapter.data[position] as CourseNoteSubList.CourseNoteSubInfo).noteId)
                }

                1 -> {
                    if (mAdapter.selectMode)
                        mAdapter.toggleCbShare((mAdapter.data[position] as CourseNoteSubList.CourseNoteSubInfo).noteId)
                }
            }
        }


        // Long press on an attachment inside a note. The menu comes from popup_menu_del plus an
        // added entry with id 65521 that turns on selection mode; any other chosen entry deletes
        // the attachment at this position.
        mAdapter.setOnLongClickListener { adapter, view, position, parentPosition ->
            PopupMenu(requireContext(), view).run {
                menuInflater.inflate(R.menu.popup_menu_del, menu)
                menu.add(0, 65521, 1, "多选")
                show()
                setOnMenuItemClickListener {
                    if (it.itemId == 65521) {
                        //多选
                        mAdapter.selectMode = true
                        // Every row is redrawn so each one picks up the new selectMode, and the
                        // bottom bar appears for cancelling or sending.
                        mAdapter.notifyDataSetChanged()
                        fl_send_chatroom.visible(true)
                    } else {
                        //删除
                        deleteAttachVoice(adapter, (adapter.data[position] as CourseNoteSubList.CourseNoteSubInfo.AttachmentInfo).id, position, parentPosition)
                    }
                    dismiss()
                    return@setOnMenuItemClickListener true
                }
            }
            true
        }

        //复制长按
        mAdapter.setOnCopyLongClickListener { view ->
            PopupMenu(requireContext(), view).run {
                menu.add(0, 65521, 1, "多选")
                menu.add(0, 65520, 1, "复制")
                show()
                setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        65521 -> {
                            //多选
                            mAdapter.selectMode = true
                            mAdapter.notifyDataSetChanged()
                            fl_send_chatroom.visible(true)
                        }
                        65520 -> {
                            copy((view as TextView).text.toString())
                        }
                    }
                    dismiss()
                    return@setOnMenuItemClickListener true
                }
            }
            true
        }

        //多选
        mAdapter.setOnSelectClickListener {
            PopupMenu(requireContext(), it).run {
                menu.add(0, 65521, 1, "多选")
                show()
                setOnMenuItemClickListener {
                    //多选
                    mAdapter.selectMode = true
                    mAdapter.notifyDataSetChanged()
                    fl_send_chatroom.visible(true)
                    dismiss()
                    return@setOnMenuItemClickListener true
                }
            }
            true
        }

        // Deleting an attachment from its delete control asks for confirmation first. Only the
        // dialog's exit listener sends the delete request, and it uses the position and parent
        // position captured when the control was tapped.
        mAdapter.setOnDelVoiceListener { adapter, _, position, parentPosition ->
            PublicEditTipsDialog(activity).run {
                setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
                show()
                setOnExitListener {
                    dismiss()
                    deleteAttachVoice(adapter, (adapter.data[position] as CourseNoteSubList.CourseNoteSubInfo.AttachmentInfo).id, position, parentPosition)
                }
            }
            true
        }

        // The popup is created before its size is known, and the offsets are then computed from
        // the measured content view. The note id and position come from the adapter callback and
        // are used by the share, edit and delete choices.
        mAdapter.setOnMoreClickListener { view, noteId, position, showExtra ->
            //更多操作
            popupWindow = NoteMorePopupWindow(context, {
                when (it.id) {
                    R.id.tv_forward -> {
                        //分享
                        val url: String = NoteUrlWrapUtil.ensureClassSuffix("https://h5.example/morePaeg/H5/AR.html#/ns/"
                                + UserManager.getInstance().uid + "/" + noteId, mClassId)
                        AManager.getInstance().startHtmlActivity(activity, url, "", false)
                    }
                    R.id.tv_edit -> {
                        // Edit needs the note's chapter: getParentPosition finds the chapter row
                        // that owns the note at this data position. Its noteChapter text and the
                        // note's lessonId are passed to the publish screen together with the note
                        // itself.
                        val parent = mAdapter.data[mAdapter.getParentPosition(mAdapter.data[position])] as CourseNoteChapterList.CourseNoteChapterInfo
                        val lessonId = (mAdapter.data[position] as CourseNoteSubList.CourseNoteSubInfo).lessonId.toString()
                        OldCourseNotePublishActivity.startAction(requireActivity(), mCourseId, mClassId, lessonId, parent.noteChapter, courseType, (mAdapter.data[position] as CourseNoteSubList.CourseNoteSubInfo))
                    }
                    R.id.tv_more -> {
                        //多选
                        mAdapter.selectMode = true
                        mAdapter.notifyDataSetChanged()
                        fl_send_chatroom.visible(true)
                    }
                    R.id.tv_del -> {
                        deleteNoteById(noteId, position)
                    }
                }
                // Every choice closes the popup afterwards; the initialised check protects the
                // lateinit field.
                if (::popupWindow.isInitialized) {
                    if (popupWindow.isShowing) {
                        popupWindow.dismiss()
                    }
                }
            }, showExtra)
            // showAsDropDown puts the popup's left edge at the anchor's left plus xoff. With xoff
            // = -(width - 32dp), the popup's right edge ends 32dp right of the anchor's left; a
            // 120dp wide popup gets xoff = -88dp.
            val showAtX = -(MeasureTempViewUtils.measureView(popupWindow.contentView)[0] - DensityUtil.dip2px(32f))//从center右对齐
            val showAtY = MeasureTempViewUtils.measureView(popupWindow.contentView)[1] + DensityUtil.dip2px(12f)//按钮下边
            // The y offset is minus (measured height + 12dp), so the popup is lifted by its own
            // height plus 12dp from the anchor's bottom edge.
            popupWindow.showAsDropDown(view, showAtX, -showAtY)
        }


        //多选结束
        mContentView.findViewById<View>(R.id.tv_cancel_send).setOnClickListener {
            fl_send_chatroom.visible(false)
            mAdapter.selectMode = false
            mAdapter.hitSet.clear()
            mAdapter.notifyDataSetChanged()
        }

        //多选分享
        mContentView.findViewById<View>(R.id.tv_sure_send).setOnClickListener {
            Log.e(TAG,"${mAdapter.hitSet.toString()}")
            if (mAdapter.hitSet.isEmpty()) return@setOnClickListener
            val url: String = NoteUrlWrapUtil.ensureClassSuffix("https://h5.example/morePaeg/H5/AR.html#/nsm/"
                    + UserManager.getInstance().uid + "/" + mAdapter.hitSet.joinToString(","), mClassId)
            AManager.getInstance().startHtmlActivity(activity, url, "", false)
        }
    }

    /**
     * Asks for confirmation and then deletes the note on the server. Only a SUCCESS response with
     * a non-null rt removes the row at this data position from mAdapter. A TOAST response shows
     * the message, and anything else changes nothing.
     */
    private fun deleteNoteById(noteId: Int, position: Int) {
        PublicEditTipsDialog(activity).run {
            setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
            show()
            setOnExitListener {
                dismiss()
                mPresenter.delete(UserManager.getInstance().uid, noteId.toString()) { status ->
                    if (status != null && status.rt != null && "SUCCESS" == status.status) {
                        ToastUtils.show(activity, "删除成功", Toast.LENGTH_SHORT)
                        mAdapter.remove(position)
                    } else if (status != null && status.rt != null && "TOAST" == status.status) {
                        ToastUtils.show(activity, status.message, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    fun copy(content: String) {
        // 得到剪贴板管理器
        val cmb = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label and holds only the plain text; a short toast confirms the copy.
        val mClipData = ClipData.newPlainText(null, content)
        // Set it as the ClipData
        cmb.setPrimaryClip(mClipData)
        ToastUtils.show(context, "已复制", Toast.LENGTH_SHORT)
    }

    /**
     * The adapter here is the one that owns the attachment row, not necessarily mAdapter. After a
     * successful server delete, the row at position is removed from that adapter. If the adapter
     * becomes empty and a parentPosition was given, the parent row at that position in mAdapter is
     * removed too.
     */
    private fun deleteAttachVoice(adapter: BaseQuickAdapter<Any, BaseViewHolder>, id: Int, position: Int, parentPosition: Int?) {
        mPresenter.attachDelete(UserManager.getInstance().uid, id.toString()) { status ->
            if (status != null && status.rt != null && "SUCCESS" == status.status) {
                adapter.remove(position)
                // Example: deleting the only attachment of a note at parentPosition 3 empties the
                // inner list, so mAdapter also removes index 3.
                if (adapter.data.isEmpty() && parentPosition != null) {
                    mAdapter.remove(parentPosition)
                }
            } else if (status != null && status.rt != null && "TOAST" == status.status) {
                ToastUtils.show(activity, status.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Loads a chapter's notes, stores them as its sub items and expands it at the given layout
     * position. blockClickState is cleared whenever the callback runs, whatever the response, so a
     * failed load does not lock chapter taps.
     */
    private fun expandItemAfterAssemableDate(listItem: CourseNoteChapterList.CourseNoteChapterInfo, position: Int) {
        // A chapter whose lessonId is -1 loads its notes with the course-wide queryNotesList.
        // Every other chapter loads by its own lessonId. Both branches then handle the response in
        // the same way.
        if (listItem.lessonId == -1) {
            mPresenter.queryNotesList(UserManager.getInstance().uid, mCourseId, courseType, object : OnResultListener<CourseNoteSubList> {
                override fun onResult(entity: BaseEntity<CourseNoteSubList>?) {
                    if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                        val array = entity.rt.noteList
                        // Setting subItems before expand matters, because expand inserts whatever
                        // sub items the chapter holds at that moment.
                        listItem.subItems = array
                        mAdapter.expand(position)
                        mRecyclerView.postDelayed({
                            val top = mRecyclerView.findViewHolderForAdapterPosition(position)?.itemView?.top ?: 0
                            mRecyclerView.smoothScrollBy(0, top)
                        }, 200)
                    } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                        ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
                    }
                    blockClickState = false
                }
            })
        } else {
            mPresenter.queryNotesListByLessonId(UserManager.getInstance().uid, mCourseId, listItem.lessonId, courseType, object : OnResultListener<CourseNoteSubList> {
                override fun onResult(entity: BaseEntity<CourseNoteSubList>?) {
                    if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                        val array = entity.rt.noteList
                        listItem.subItems = array
                        mAdapter.expand(position)
                        mRecyclerView.postDelayed({
                            val top = mRecyclerView.findViewHolderForAdapterPosition(position)?.itemView?.top ?: 0
                            mRecyclerView.smoothScrollBy(0, top)
                        }, 200)
                    } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                        ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
                    }
                    blockClickState = false
                }
            })
        }
    }

    override fun refreshData() {
        // Arguments are read only on the first refresh, so later refreshes keep the same ids. A
        // missing "courseId" or "classId" throws. A "courseType" string that is not numeric makes
        // parseInt throw, and a missing one gives type 0.
        if (!::mCourseId.isInitialized) {
            mCourseId = arguments?.getString("courseId")!!
            mClassId = arguments?.getString("classId")!!
            courseType = if (arguments?.getString("courseType") != null) {
                val courseType:Int = Integer.parseInt(arguments?.getString("courseType")!!)
                courseType
            } else {
                0
            }
        }

        // The presenter is created lazily so checkCourseStatus and the delete actions can reuse it
        // after the first refresh.
        if (!::mPresenter.isInitialized) mPresenter = CourseStudyPresenter()
        // Requests the chapter list from the start (the 0 argument). On SUCCESS the chapters
        // replace the list through fillLoadData, which needs them to be MultiItemEntity rows.
        mPresenter.queryNoteChapterList(UserManager.getInstance().uid, mCourseId, courseType, 0, object : OnResultListener<CourseNoteChapterList> {
            override fun onResult(entity: BaseEntity<CourseNoteChapterList>?) {
                if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                    val array = entity.rt.noteList
                    fillLoadData(array as List<MultiItemEntity>)

                } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                    ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
                }
            }
        })

        // Fetches note counts separately from the list and writes the four noteInfo entries into
        // the header labels. The two requests are independent, so either may finish first.
        mPresenter.statisticsNotes(UserManager.getInstance().uid, mCourseId, courseType, "") {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                tv_text_count?.text = it.rt.noteInfo["textCount"].toString()
                tv_image_count?.text = it.rt.noteInfo["imageCount"].toString()
                tv_voice_count?.text = it.rt.noteInfo["voiceCount"].toString()
                tv_share_count?.text = it.rt.noteInfo["shareCount"].toString()
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Releases the presenter, closes any open note popup and stops note audio playback once the
     * view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (::mPresenter.isInitialized)
            mPresenter.destroy()
        if (::popupWindow.isInitialized) {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }
        AudioPlayManagerPro.stopPlay()
    }
}
