/*
 * Shows a course's notes as an expandable list of chapter rows and note rows, under a header with
 * per-kind counts and search, publish and export actions. refreshData reads the fragment arguments
 * and picks actualBID. queryNoteChapterList then resets paging and starts both the paged note
 * query and the statistics query, and loadMoreData continues from the nextId cursor kept in
 * pageNum. The long-press, select and more menus can switch the adapter into select mode, which
 * shows fl_send_chatroom and gathers note ids in mAdapter.hitSet until cancel clears them or send
 * passes them on. initData must create the presenters before refreshData or loadMoreData use them.
 */
package com.cyvano.aries.module.fragment.main.study.course_classroom

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.bean.note.CourseNoteChapterAllList
import com.aries.common.bean.note.CourseNoteChapterList.CourseNoteChapterInfo
import com.aries.common.bean.note.CourseNoteCountInfo
import com.aries.common.bean.note.CourseNoteSubList.CourseNoteSubInfo
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.aries.common.widget.PublicEditTipsDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.activity.CourseNotePublishActivity
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.fragment.main.study.bottomsheet.CourseNoteSearchFragment
import com.cyvano.aries.module.fragment.main.study.bottomsheet.CourseSingleNoteSearchFragment
import com.cyvano.aries.module.fragment.main.study.video.adapter.CourseNoteListAdapter
import com.cyvano.aries.module.fragment.main.study.video.view.NoteMorePopupWindow
import com.cyvano.aries.module.live.fragment.bottomsheet.BaseBottomSheetDialogFragment
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.cyvano.aries.utils.visible
import com.cyvano.aries.utils.MeasureTempViewUtils
import com.cyvano.aries.utils.audio.AudioPlayManagerPro
import com.dordenex.applib.util.ToastUtils
import com.aries.common.util.ToastUtils as AriesToastUtils
import java.util.Date
import kotlin.properties.Delegates

class ClassroomPackageCourseNoteFragment :
        CommBaseListFragment<MultiItemEntity, CourseNoteListAdapter>() {

    /**
     * Delegates.notNull throws if this is read before refreshData assigns it. The value 7 changes
     * the search fragment, which id goes into actualBID and which header sections show.
     */
    var courseType: Int by Delegates.notNull()

    lateinit var pCourseId: String
    lateinit var courseId: String
    lateinit var classId: String
    /**
     * Id sent to every query, search, publish and export: pCourseId when courseType is 7,
     * otherwise courseId.
     */
    lateinit var actualBID: String
    /**
     * Paging cursor for queryNoteListDirect. It is 0 for the first page, then holds the server's
     * nextId, which is -1 once no page follows.
     */
    var pageNum = 0
    /**
     * Sort order passed to the note query; toggleSort flips it between 0 and 1.
     */
    var sortMethod = 0
    lateinit var mPresenter: CourseStudyPresenter
    /**
     * Taken from each page's totalRecords and lowered by one after each successful note delete.
     */
    var noteTotalCount = 0
    private var tv_text_count: TextView? = null
    private var tv_image_count: TextView? = null
    private var tv_voice_count: TextView? = null
    private var tv_share_count: TextView? = null
    lateinit var tv_publish: TextView

    lateinit var tv_out: TextView

    private var ll_count: View? = null
    private var ll_head_info: View? = null
    private var tv_count: TextView? = null

    /**
     * Holds the latest more-menu popup; every dismiss path checks isInitialized first.
     */
    lateinit var popupWindow: PopupWindow
    /**
     * Filled by statisticsNotes; while non-empty, the export action shows it as a toast instead of
     * opening the export page.
     */
    var exportMessage: String? = null

    /**
     * Set through registerCallbackTimeAction and fired only when the first page loads with data.
     */
    private var callback: ((isAllMode: Boolean, headLinerTime: String, sortMode: Int) -> Unit)? = null

    /**
     * 是否屏蔽点击事件
     */
    private var blockClickState = false

    /**
     * Supplies the course name when publishing; the name is empty when this is null.
     */
    var courseBean: HomeSchoolbagCourseList.SchoolbagCourseBean? = null
    var courses: MutableList<HomeSchoolbagCourseList.SchoolbagCourseBean>? = null
    /**
     * Bottom bar inside the fragment content, not the header; it is visible only while select mode
     * is on.
     */
    lateinit var fl_send_chatroom: View
    lateinit var schoolBagPresenter: SchoolBagPresenter


    /**
     * The header is added before any data arrives, and setHeaderAndEmpty keeps it shown beside the
     * empty view, so counts and actions stay reachable when there are no notes.
     */
    override fun initView() {
        getmEmptyView().setBgImg(R.drawable.ic_note_empty)
        mRecyclerView.setPadding(DensityUtil.dip2px(12f), 0, DensityUtil.dip2px(12f), 0)
        mRecyclerView.setBackgroundColor(Color.parseColor("#F5F5F5"))
        val headView = layoutInflater.inflate(R.layout.header_bag_package_note_adapter, null)
        mAdapter.addHeaderView(headView)
        mAdapter.setHeaderAndEmpty(true)
        initHeadView(headView)
        fl_send_chatroom = mContentView.findViewById(R.id.fl_send_chatroom)
    }

    private fun initHeadView(headView: View)  {
        tv_text_count = headView.findViewById(R.id.tv_text_count)
        tv_image_count = headView.findViewById(R.id.tv_image_count)
        tv_voice_count = headView.findViewById(R.id.tv_voice_count)
        tv_share_count = headView.findViewById(R.id.tv_share_count)
        tv_publish = headView.findViewById(R.id.tv_publish)
        ll_count = headView.findViewById(R.id.ll_count)
        ll_head_info = headView.findViewById(R.id.ll_head_info)
        tv_count = headView.findViewById(R.id.tv_count)
        tv_out = headView.findViewById(R.id.tv_out)

        headView.findViewById<View>(R.id.tv_search).setOnClickListener {
            // When courseType is 7 the package search sheet opens, otherwise the single-course
            // one; both get the same three arguments.
            val courseNoteSearchFragment: BaseBottomSheetDialogFragment = if (courseType == 7) CourseNoteSearchFragment() else CourseSingleNoteSearchFragment()
            val bundle = Bundle()
            bundle.putString("courseId", actualBID)
            bundle.putString("classId", classId)
            bundle.putInt("courseType", courseType)
            courseNoteSearchFragment.arguments = bundle
            courseNoteSearchFragment.show(childFragmentManager, "courseNoteSearchFragment")
        }

        tv_publish.setOnClickListener {
            // Starts publishing a new note. The empty string sits where the edit path passes a
            // lesson id, and null where it passes the note being edited.
            CourseNotePublishActivity.startAction(requireActivity(), actualBID, "", courseBean?.getCourseName() ?: "", courseType, null, pCourseId, classId)
        }
        tv_out.setOnClickListener {
            // A statistics export message blocks the export page.
            if(exportMessage.isNotNullOrEmpty()){
                ToastUtils.showShort(exportMessage)
                return@setOnClickListener
            }
            // Opens the export page in a web activity with the user id, actualBID and courseType
            // in its path.
            AManager.getInstance().startHtmlActivity(requireActivity(),
                "https://h5.example/morePaeg/H5/AR.html#/ne/${UserManager.getInstance().uid}/$actualBID/$courseType",
                "笔记分享", false)
        }
    }

    /**
     * Returns the first course whose id is not "-1", or null when the list is null, empty or only
     * holds "-1" entries. return@forEach skips to the next element, while return leaves the
     * function with the match; ids [-1, 12, 30] give course 12.
     */
    private fun findLegalCourseId(): HomeSchoolbagCourseList.SchoolbagCourseBean? {
        if (courses.isNullOrEmpty()) return null
        courses?.forEach {
            if (it.getCourseId() == "-1") return@forEach
            return it
        }
        return null
    }

    override fun initListener() {
        super.initListener()
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val type = mAdapter.getItemViewType(i + mAdapter.headerLayoutCount)
            when (type) {
                // Note rows of type 0 and 1 act only in select mode, toggling the tapped note's id
                // in the adapter's share selection.
                0 -> {
                    if (mAdapter.selectMode) {
                        val note = mAdapter.data[i] as CourseNoteSubInfo
                        mAdapter.toggleCbShare(note.noteId)
                    }
                }
                1 -> {
                    if (mAdapter.selectMode) {
                        val note = mAdapter.data[i] as CourseNoteSubInfo
                        mAdapter.toggleCbShare(note.noteId)
                    }
                }
                -1 -> {
                    // Drops a tap that arrives while expand or collapse is running; both branches
                    // clear the flag before the handler ends.
                    if (blockClickState) {
                        return@setOnItemClickListener
                    }
                    blockClickState = true
                    val courseNoteChapterInfo = adapter.data[i] as CourseNoteChapterInfo
                    if (courseNoteChapterInfo.isExpanded) {
                        // collapse and expand take adapter positions, hence the header offset.
                        mAdapter.collapse(i + mAdapter.headerLayoutCount)
                        blockClickState = false
                    } else {
                        if (courseNoteChapterInfo.hasSubItem()) {
                            mAdapter.expand(i + mAdapter.headerLayoutCount)
                            // The 200 ms delay lets the expanded rows lay out before the chapter
                            // row's top is read. Scrolling by that top moves the chapter to the
                            // top of the list, and a missing holder scrolls by 0.
                            mRecyclerView.postDelayed({
                                val viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i + mAdapter.headerLayoutCount)
                                val top = viewHolder?.itemView?.top ?: 0
                                mRecyclerView.smoothScrollBy(0, top)
                            }, 200)
                        }
                        blockClickState = false
                    }

                }
            }
        }
        //长按事件
        mAdapter.setOnLongClickListener { adapter, view, i, integer ->
            //显示弹出式菜单
            val popupMenu = PopupMenu(requireContext(), view)
            popupMenu.menuInflater.inflate(R.menu.popup_menu_del, popupMenu.menu)
            // Adds multi-select beside the inflated menu; any item whose id is not 0xfff1 deletes
            // the long-pressed attachment.
            popupMenu.menu.add(0, 0xfff1, 1, "多选")
            popupMenu.show()
            popupMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    0xfff1 -> {
                        mAdapter.selectMode = true
                        mAdapter.notifyDataSetChanged()
                        fl_send_chatroom.visible(true)
                    }
                    else -> {
                        // Here adapter is the attachment adapter, so i indexes its data, and
                        // integer is the parent note's position, used when the last attachment is
                        // removed.
                        val data = adapter.data[i] as CourseNoteSubInfo.AttachmentInfo
                        deleteAttachVoice(adapter, data.id, i, integer)
                    }
                }
                popupMenu.dismiss()
                true
            }

            return@setOnLongClickListener true
        }
        mAdapter.setOnCopyLongClickListener { view ->
            //显示弹出式菜单
            val popupMenu = PopupMenu(requireContext(), view)
            popupMenu.menu.add(0, 0xfff1, 1, "多选")
            popupMenu.menu.add(0, 0xfff0, 1, "复制")
            popupMenu.show()
            popupMenu.setOnMenuItemClickListener {
                when (it.itemId) {
                    0xfff1 -> {
                        mAdapter.selectMode = true
                        mAdapter.notifyDataSetChanged()
                        fl_send_chatroom.visible(true)
                    }
                    // The view this listener gets is cast to TextView, and its shown text is
                    // copied.
                    0xfff0 -> copy((view as (TextView)).text.toString())
                }
                popupMenu.dismiss()
                true
            }

            return@setOnCopyLongClickListener true
        }
        //选择
        mAdapter.setOnSelectClickListener { view ->
            //显示弹出式菜单
            val popupMenu = PopupMenu(requireContext(), view)
            popupMenu.menu.add(0, 0xfff1, 1, "多选")
            popupMenu.show()
            popupMenu.setOnMenuItemClickListener {
                // The menu's only item enters select mode, so no id check is needed.
                mAdapter.selectMode = true
                mAdapter.notifyDataSetChanged()
                fl_send_chatroom.visible(true)
                popupMenu.dismiss()
                return@setOnMenuItemClickListener true
            }

            return@setOnSelectClickListener true
        }
        //删除录音
        mAdapter.setOnDelVoiceListener { adapter, view, i, integer ->
            val publicEditTipsDialog = PublicEditTipsDialog(activity)
            publicEditTipsDialog.setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
            publicEditTipsDialog.show()
            publicEditTipsDialog.setOnExitListener {
                publicEditTipsDialog.dismiss()
                val data = adapter.data[i] as CourseNoteSubInfo.AttachmentInfo
                deleteAttachVoice(adapter, data.id, i, integer)
            }

            return@setOnDelVoiceListener true
        }
        mAdapter.setOnMoreClickListener { view, noteId, position, isAT ->
            popupWindow = NoteMorePopupWindow(context, { view ->
                when (view.id) {
                    R.id.tv_edit -> {
                        // Editing opens only for top-level items: getParentPosition gives -1 when
                        // the item has no parent in the expandable data, and only then is it cast
                        // to a note.
                        val parentPosition = mAdapter.getParentPosition(mAdapter.data[position])
                        if (parentPosition == -1) {
                            val noteSubInfo = mAdapter.data[position] as CourseNoteSubInfo
                            CourseNotePublishActivity.startAction(
                                    requireActivity(),
                                    noteSubInfo.courseId.toString(),
                                    noteSubInfo.lessonId.toString(),
                                    noteSubInfo.courseName,
                                    noteSubInfo.courseType,
                                    noteSubInfo)
                        }
                    }
                    R.id.tv_forward -> {
                        AManager.getInstance().startHtmlActivity(activity,
                            "https://h5.example/morePaeg/H5/AR.html#/ns/${UserManager.getInstance().uid}/$noteId", "", false)
                    }
                    R.id.tv_del -> {
                        deleteNoteById(noteId, position)
                    }
                    R.id.tv_more -> {
                        mAdapter.selectMode = true
                        mAdapter.notifyDataSetChanged()
                        fl_send_chatroom.visible(true)
                    }
                }

                // Each action closes the popup afterwards; the check covers a call before the
                // field is assigned.
                if (this@ClassroomPackageCourseNoteFragment::popupWindow.isInitialized && popupWindow.isShowing) popupWindow.dismiss()
            }, isAT)
            // The popup is measured before showing so it can be placed by its own size. With a
            // 200x100 px popup at 3x density (32dp = 96 px, 12dp = 36 px) it shows 104 px left of
            // and 136 px above the anchor's bottom-left.
            val measureView = MeasureTempViewUtils.measureView(popupWindow.contentView)
            val offHeight = DensityUtil.dip2px(32f);
            val offWidth = measureView[0] - offHeight
            val offypding = DensityUtil.dip2px(12f)
            val offY = measureView[1] + offypding

            popupWindow.showAsDropDown(view, -offWidth, -offY)
        }
        // Leaving select mode also clears the selection, so reentering starts with nothing chosen.
        mContentView.findViewById<View>(R.id.tv_cancel_send).setOnClickListener {
            fl_send_chatroom.visible(false)
            mAdapter.selectMode = false
            mAdapter.hitSet.clear()
            mAdapter.notifyDataSetChanged()
        }

        mContentView.findViewById<View>(R.id.tv_send_chatroom).setOnClickListener {
            Log.e(TAG, mAdapter.hitSet.toString())

            // Nothing is sent while no note is selected.
            if (mAdapter.hitSet.isEmpty())
                return@setOnClickListener

            // Selected ids are joined with commas in the set's iteration order; ids 5 and 9 become
            // "5,9".
            AManager.getInstance().startHtmlActivity(activity,
                "https://h5.example/morePaeg/H5/AR.html#/nsm/${UserManager.getInstance().uid}/${mAdapter.hitSet.joinToString(",")}",
                "", false)

        }
    }

    /**
     * Asks for confirmation, then deletes through the presenter. On SUCCESS it removes the row at
     * position, refetches the counts and lowers the total. On TOAST it shows the server message,
     * and any other outcome does nothing.
     */
    private fun deleteNoteById(noteId: Int, position: Int) {
        val publicEditTipsDialog = PublicEditTipsDialog(activity)
        publicEditTipsDialog.setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
        publicEditTipsDialog.show()
        publicEditTipsDialog.setOnExitListener {
            publicEditTipsDialog.dismiss()
            mPresenter.delete(UserManager.getInstance().uid, noteId.toString()) { entity2 ->
                when {
                    entity2?.rt != null && "SUCCESS" == entity2.status -> {
                        AriesToastUtils.show(activity, "删除成功", Toast.LENGTH_SHORT)
                        // position is the data index captured when the more popup opened.
                        mAdapter.remove(position)
                        statisticsNotes()
                        reduceNoteTotalCount()
                    }
                    entity2?.rt != null && "TOAST" == entity2.status -> {
                        AriesToastUtils.show(activity, entity2.message, Toast.LENGTH_SHORT)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Puts the text on the clipboard as an unlabeled plain-text clip and confirms with a toast.
     */
    fun copy(text: String) {
        val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val primaryClip = ClipData.newPlainText(null, text)
        clipboardManager.setPrimaryClip(primaryClip)
        AriesToastUtils.show(context, "已复制", Toast.LENGTH_SHORT)
    }

    /**
     * On SUCCESS it removes the attachment from the nested adapter. When that leaves it empty and
     * parentPosition is non-null, the parent note row is also removed from the outer list. The
     * counts and total are not refreshed here.
     */
    private fun deleteAttachVoice(adapter: BaseQuickAdapter<Any, BaseViewHolder>, id: Int, position: Int, parentPosition: Int?) {
        mPresenter.attachDelete(UserManager.getInstance().uid, id.toString()) { entity2 ->
            when {
                entity2?.rt != null && "SUCCESS" == entity2.status -> {
                    adapter.remove(position)
                    if (adapter.data.size == 0) parentPosition?.run { mAdapter.remove(this) }
                }
                entity2?.rt != null && "TOAST" == entity2.status -> {
                    AriesToastUtils.show(activity, entity2.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * Creates each presenter only once and binds it to this fragment's lifecycle; the
     * isInitialized checks keep repeat calls from replacing a bound presenter.
     */
    override fun initData() {
        if (!this@ClassroomPackageCourseNoteFragment::mPresenter.isInitialized) {
            mPresenter = CourseStudyPresenter()
            mPresenter.bindLifecycle(this)
        }
        if (!this@ClassroomPackageCourseNoteFragment::schoolBagPresenter.isInitialized) {
            schoolBagPresenter = SchoolBagPresenter()
            schoolBagPresenter.bindLifecycle(this)
        }
    }

    override fun refreshData() {
        // With null arguments the ids become empty and courseType -1. With arguments but no
        // courseType key, Bundle.getInt returns 0.
        courseId = arguments?.getString("courseId") ?: ""
        pCourseId = arguments?.getString("pCourseId") ?: ""
        classId = arguments?.getString("classId") ?: ""
        courseType = arguments?.getInt("courseType") ?: -1
        actualBID = if (courseType == 7) pCourseId else courseId
        // The count row and head info show only for courseType 7, and the export button only for
        // other types.
        ll_count?.visible(courseType == 7)
        tv_out.visible(courseType != 7)
        ll_head_info?.visible(courseType == 7)

        queryNoteChapterList()
    }

    /**
     * Restarts the list from the first page: both cursors reset, allMode is set, then the notes
     * and the statistics are requested together.
     */
    private fun queryNoteChapterList() {
        pageNum = 0
        currPageNum = 1
        mAdapter.allMode = true
        queryNoteListDirect()
        statisticsNotes()
    }

    /**
     * On SUCCESS it writes the four header counts and stores exportMessage. On TOAST it shows the
     * server message, and other outcomes leave the header unchanged.
     */
    private fun statisticsNotes() {
        mPresenter.statisticsNotes(
                UserManager.getInstance().uid,
                actualBID,
                courseType, classId
        ) { entity ->

            when {
                entity?.rt != null && "SUCCESS" == entity.status -> {
                    val info = entity.rt as CourseNoteCountInfo
                    // Each count is read by key from the note info and shown as text.
                    tv_text_count?.text = "${info.getNoteInfo()["textCount"]}"
                    tv_image_count?.text = "${info.getNoteInfo()["imageCount"]}"
                    tv_voice_count?.text = "${info.getNoteInfo()["voiceCount"]}"
                    tv_share_count?.text = "${info.getNoteInfo()["shareCount"]}"
                    exportMessage = info.exportMessage
                }
                entity?.rt != null && "TOAST" == entity.status -> {
                    AriesToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Requests one page at the pageNum cursor with the current sort and hands the rows to the base
     * list through fillLoadData.
     */
    private fun queryNoteListDirect() {
        mPresenter.queryPackageNoteAll(
                UserManager.getInstance().uid,
                UserManager.getInstance().companyId,
                actualBID,
                sortMethod,
                courseType,
                pageNum, "", classId,
                object : OnResult3Listener<CourseNoteChapterAllList>() {
                    override fun onSuccess(t: CourseNoteChapterAllList?) {
                        // The total is updated from every page, not only the first.
                        setNoteTotalCount(t?.totalRecords)

                        // Only the first page decides the empty state and reports the first note's
                        // createTime; an empty first page returns without moving the cursor.
                        if (pageNum == 0) {
                            when {
                                t?.data.isNullOrEmpty() -> {
                                    fillLoadData(null)
                                    return
                                }
                                else -> onCallbackTime(mAdapter.allMode, t?.data?.get(0)?.createTime, sortMethod)
                            }
                        }

                        // A null response sets the cursor to -1.
                        pageNum = t?.nextId ?: -1
                        fillLoadData(t?.convertCourseNoteSubInfoList() as List<MultiItemEntity>?)
                        // A nextId of -1 marks the last page, so further load-more calls stop.
                        if (t?.nextId == -1) {
                            mAdapter?.setEnableLoadMore(false)
                        }
                    }

                    override fun onError() {
                        super.onError()
                        // Failures give the base list null and leave pageNum as it was, so the
                        // next load asks for the same page.
                        fillLoadData(null)
                    }
                }
        )
    }

    private fun setNoteTotalCount(totalRecords: Int?) {
        noteTotalCount = totalRecords ?: 0
        tv_count?.text = "${noteTotalCount}个"
    }

    private fun reduceNoteTotalCount() {
        // Adjusts the header locally after a delete, without asking the server for a new total.
        noteTotalCount--
        tv_count?.text = "${noteTotalCount}个"
    }

    /**
     * Releases the presenter, closes any open more popup and stops audio once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        if (this@ClassroomPackageCourseNoteFragment::mPresenter.isInitialized) mPresenter.destroy()
        if (this@ClassroomPackageCourseNoteFragment::popupWindow.isInitialized && popupWindow.isShowing)
            popupWindow.dismiss()

        AudioPlayManagerPro.stopPlay()
    }

    override fun configListFragment(): CommBaseListFragment.ListConfig {
        return CommBaseListFragment.ListConfig.Builder()
                .setShowEmptyErrorInAdapter(true)
                .create()
    }

    override fun loadMoreData() {
        queryNoteListDirect()
    }

    override fun createAdapter(): CourseNoteListAdapter = CourseNoteListAdapter()

    override fun doGetLayoutResId(): Int = R.layout.fragment_class_room_note_list

    fun toggleSort() {
        // 0 becomes (0+1)%2 = 1 and 1 becomes (1+1)%2 = 0, followed by a full reload from the
        // first page.
        sortMethod = (sortMethod + 1) % 2
        refreshData()
    }

    /**
     * 回调头条时间
     */
    fun registerCallbackTimeAction(call: (isAllMode: Boolean, headLinerTime: String, sortMode: Int) -> Unit) {
        this.callback = call
    }

    /**
     * A null time gives an empty string; otherwise the epoch-millisecond value is formatted by
     * DateUtils.date2YearOrMonth.
     */
    private fun onCallbackTime(isAllMode: Boolean, publishTime: Long?, sortMethod: Int) {
        callback?.invoke(isAllMode, if (publishTime == null) "" else DateUtils.date2YearOrMonth(Date(publishTime)), sortMethod)
    }
}
