/*
 * Provides a bottom-sheet search over a course's notes: typing or the keyboard search action
 * starts a query, and paged results fill a CourseNoteListAdapter. Each search bumps searchSeq and
 * resets pageNum, then queryNoteChapterAll picks one of two presenter calls by course type.
 * Callbacks whose captured sequence no longer matches are dropped. Row actions (delete note or
 * voice attachment, edit, forward, multi-select and send) go through the adapter's listeners, and
 * the presenter and popup are released in onDestroyView.
 */
package com.cyvano.aries.module.fragment.main.study.bottomsheet

import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.note.CourseNoteChapterAllList
import com.aries.common.bean.note.CourseNoteSubList
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.aries.common.util.InputUtils
import com.aries.common.util.ToastUtils
import com.aries.common.widget.PublicEditTipsDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.activity.CourseNotePublishActivity
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.fragment.main.study.video.adapter.CourseNoteListAdapter
import com.cyvano.aries.module.fragment.main.study.video.util.NoteUrlWrapUtil
import com.cyvano.aries.module.fragment.main.study.video.view.NoteMorePopupWindow
import com.cyvano.aries.module.live.fragment.bottomsheet.BaseBottomSheetDialogFragment
import com.cyvano.aries.utils.MeasureTempViewUtils
import com.cyvano.aries.utils.visible
import tv.danmaku.ijk.media.example.util.CollectionsUtil

class CourseNoteSearchFragment : BaseBottomSheetDialogFragment() {
    lateinit var mPresenter: CourseStudyPresenter
    /**
     * Paging cursor sent to the presenter: 0 means first page, later the server's nextId, and -1
     * once no further page exists.
     */
    var pageNum = 0
    /**
     * Trimmed keyword of the current search, reused by load-more calls so later pages match the
     * first one.
     */
    private var input: String? = null
    lateinit var recyclerView: RecyclerView
    lateinit var mAdapter: CourseNoteListAdapter
    lateinit var edit: EditText
    lateinit var tvCancel: TextView
    lateinit var mCourseId: String
    lateinit var mClassId: String
    var mCourseType = 0
    lateinit var fl_send_chatroom: View
    /**
     * Inflated once and handed to the adapter only when a first page comes back empty.
     */
    private var emptyView: View? = null
    private var tv_search: TextView? = null


    override fun initData() {
        mPresenter = CourseStudyPresenter()
        // Missing arguments fall back to empty ids and course type 0, so the lateinit fields are
        // always set before any query runs.
        mCourseId = arguments?.getString("courseId") ?: ""
        mClassId = arguments?.getString("classId") ?: ""
        mCourseType = arguments?.getInt("courseType") ?: 0
    }

    override fun getContentView(): Int {
        return R.layout.activity_company_question_search
    }

    override fun onResume() {
        super.onResume()
        // Posted so the keyboard request runs after the EditText is attached and laid out;
        // requested directly it may not appear.
        edit.post { InputUtils.showSoftInputWindow(activity, edit) }
    }

    override fun initView(view: View) {
        view.setPadding(0, 0, 0, 0)
        (view as ViewGroup).getChildAt(0).setPadding(0, 0, 0, 0)
        edit = view.findViewById<EditText>(R.id.edit)
        tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        recyclerView = view.findViewById(R.id.recyclerView)
        fl_send_chatroom = view.findViewById(R.id.fl_send_chatroom)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = CourseNoteListAdapter()
        // Shows notes from every chapter.
        mAdapter.allMode = true
        recyclerView.adapter = mAdapter
        // Inflated with a null parent, so it stays detached until the adapter uses it as its empty
        // view.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_daily_course, null)
        (emptyView?.findViewById<View>(R.id.tv_desc) as TextView).text = "未找到相关内容，建议您更换关键字"
        (emptyView?.findViewById<View>(R.id.tv_courseList) as TextView).visible(false)
        // Later receives the quoted keyword built in queryNoteChapterAll when a first page has no
        // results.
        tv_search = emptyView?.findViewById<View>(R.id.tv_search) as TextView
        tv_search?.visibility = View.VISIBLE
        initListener()
    }

    private fun initListener() {
        // Returning true for the search action consumes it; any other action falls through to the
        // default handling.
        edit.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchList()
                return@OnEditorActionListener true
            }
            false
        })
        edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Re-queries on every edit whose trimmed text is non-blank, so clearing the box leaves
            // the last results in place without the empty-input toast.
            override fun afterTextChanged(s: Editable) {
                val str = s.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(str)) {
                    searchList()
                }
            }
        })
        tvCancel.setOnClickListener { dismiss() }
        // The nested adapter holding the attachments is passed in, so the position refers to that
        // adapter's data, not to mAdapter.
        mAdapter.setOnDelVoiceListener { adapter, view, position, parentPos ->

            //删除语音前弹窗确认
            val delVoiceDialog = PublicEditTipsDialog(activity)
            delVoiceDialog.setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
            delVoiceDialog.show()
            delVoiceDialog.setOnExitListener {
                delVoiceDialog.dismiss()
                // Read only after confirmation, so the attachment id comes from the list as it is
                // at that moment.
                val id = (adapter.data.get(position) as CourseNoteSubList.CourseNoteSubInfo.AttachmentInfo).id

                deleteAttachVoice(adapter, id, position, parentPos)
            }

            // True tells the adapter the long-press or click was handled.
            true
        }

        mAdapter.setOnMoreClickListener { v, noteId, position, showDelete ->
            popupWindow = NoteMorePopupWindow(context, {
                when (it.id) {
                    R.id.tv_select -> {
                        // Entering select mode redraws every row so selection controls appear, and
                        // shows the send bar.
                        mAdapter.selectMode = true
                        mAdapter.notifyDataSetChanged()
                        fl_send_chatroom?.visible(true)
                    }
                    R.id.tv_forward -> {
                        // 处理转发点击事件
                        AManager.getInstance().startHtmlActivity(activity, NoteUrlWrapUtil.ensureClassSuffix("https://notes.example/morePaeg/H5/AR.html#/ns/${UserManager.getInstance().uid}/$noteId", arguments?.getString("classId")), "", false)
                    }
                    R.id.tv_edit -> {
                        val note = mAdapter.data[position] as CourseNoteSubList.CourseNoteSubInfo
                        // Opens the publish screen with the existing note, so the edit reuses the
                        // create flow with the note's course and lesson fields.
                        CourseNotePublishActivity.startAction(activity!!, note.courseId.toString(), note.lessonId.toString(), note.courseName, note.courseType, note)
                    }
                    R.id.tv_del -> {
                        // 处理删除点击事件
                        deleteNoteById(noteId, position)
                    }
                }
                // Every menu choice closes the popup; the isInitialized check covers a callback
                // arriving before the assignment completes.
                if (::popupWindow.isInitialized && popupWindow.isShowing) popupWindow.dismiss()
            }, showDelete).apply {
                // The popup's content is measured before showing because its size is unknown until
                // displayed.
                val size = MeasureTempViewUtils.measureView(contentView)
                val xOffset = size[0] - DensityUtil.dip2px(32f)
                val yOffset = size[1] + DensityUtil.dip2px(12f)
                // Negative offsets place it above and to the left of the anchor: the right edge
                // ends 32dp right of the anchor's left edge and the bottom 12dp above the anchor's
                // bottom. Example: width 300px and 32dp = 96px gives a 204px shift left.
                showAsDropDown(v, -xOffset, -yOffset)
            }
        }
        view?.findViewById<View>(R.id.tv_cancel_send)?.setOnClickListener {
            fl_send_chatroom.visible(false)
            mAdapter.selectMode = false
            // Clearing hitSet as well as the mode keeps an old selection from leaking into the
            // next send.
            mAdapter.hitSet.clear()
            mAdapter.notifyDataSetChanged()
        }
        view?.findViewById<View>(R.id.tv_send)?.setOnClickListener {
            // Nothing is sent with an empty selection.
            if (mAdapter.hitSet.isEmpty()) return@setOnClickListener
            AManager.getInstance().startHtmlActivity(
                activity, NoteUrlWrapUtil.ensureClassSuffix("https://notes.example/morePaeg/H5/AR.html#/nsm/${UserManager.getInstance().uid}/${mAdapter.hitSet.joinToString(",")}", arguments?.getString("classId")), "", false)
        }
        mAdapter.setOnLoadMoreListener {
            // Loads the next page using the cursor left in pageNum by the previous response.
            queryNoteChapterAll()
        }
    }

    /**
     * Asks for confirmation, then deletes the note on the server and removes its row at the given
     * adapter position only on success.
     */
    private fun deleteNoteById(noteId: Int, position: Int) {
        //删除笔记前弹窗确认
        val delVoiceDialog = PublicEditTipsDialog(activity)
        delVoiceDialog.setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
        delVoiceDialog.show()
        delVoiceDialog.setOnExitListener {
            delVoiceDialog.dismiss()
            mPresenter.delete(UserManager.getInstance().uid, noteId.toString()) { baseEntity ->
                if (baseEntity != null && baseEntity.rt != null) {
                    // A "SUCCESS" status removes the row; "TOAST" shows the server's message; any
                    // other status, or a null body or rt, changes nothing.
                    if ("SUCCESS" == baseEntity.status) {
                        ToastUtils.show(activity, "删除成功", Toast.LENGTH_SHORT)
                        mAdapter.remove(position)
                    } else if ("TOAST" == baseEntity.status) {
                        ToastUtils.show(activity, baseEntity.message, Toast.LENGTH_SHORT)
                    }
                }
            }
        }
    }

    /**
     * Deletes one voice attachment; if that leaves the parent note with none, the parent row is
     * removed from mAdapter too.
     */
    private fun deleteAttachVoice(adapter: BaseQuickAdapter<Any, BaseViewHolder>, id: Int, position: Int, parentPos: Int?) {
        mPresenter.attachDelete(UserManager.getInstance().uid, id.toString()) { baseEntity ->
            if (baseEntity != null && baseEntity.rt != null) {
                if ("SUCCESS" == baseEntity.status) {
                    adapter.remove(position)
                    // parentPos is nullable, so an emptied attachment list without a known parent
                    // keeps its note row.
                    if (adapter.data.size == 0 && parentPos != null) mAdapter.remove(parentPos)
                } else if ("TOAST" == baseEntity.status) {
                    ToastUtils.show(activity, baseEntity.message, Toast.LENGTH_SHORT)
                }
            }
        }

    }

    /**
     * Starts a fresh search from the current text; empty input only shows a toast and leaves
     * results and cursor alone.
     */
    private fun searchList() {
        input = edit.text.toString().trim()
        if (TextUtils.isEmpty(input)) {
            ToastUtils.show(activity, "请输入搜索内容", Toast.LENGTH_SHORT)
            return
        }
        // Incremented before querying so callbacks from any earlier search see a mismatch and are
        // ignored.
        searchSeq++
        pageNum = 0
        // Passes the keyword to the adapter, which uses it when binding rows.
        mAdapter.keyWords = input!!
        queryNoteChapterAll()
    }

    private var blockClickState = false

    /**
     * Generation counter for searches, compared in each callback to discard stale responses.
     */
    private var searchSeq = 0

    /**
     * Fetches one page for the current keyword and cursor. Course type 7 uses the package query
     * with mClassId; other types use the chapter query with classId read again from arguments.
     * Both callbacks handle results the same way.
     */
    private fun queryNoteChapterAll() {
        // Captured now so the callback can tell whether a newer search started while this request
        // was in flight.
        val seq = searchSeq
        if (7 == mCourseType) {
            mPresenter.queryPackageNoteAll(UserManager.getInstance().uid, UserManager.getInstance().companyId, mCourseId, 0, mCourseType, pageNum,
                input, mClassId, object : OnResult3Listener<CourseNoteChapterAllList>() {
                    override fun onSuccess(t: CourseNoteChapterAllList?) {
                        if (seq != searchSeq) return
                        if (CollectionsUtil.isListEmpty(t?.data)) {
                            // An empty first page shows the empty view; an empty later page only
                            // stops load-more.
                            if (pageNum == 0) {
                                var sp = SpannableStringBuilder(input)
                                sp.insert(0, "“")
                                sp.append("”")
                                val span = ForegroundColorSpan(Color.parseColor("#CCCCCC"))
                                val closeQuoteSpan = ForegroundColorSpan(Color.parseColor("#CCCCCC"))
                                sp.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                // Colours only the added quote marks: for input "abc" the text is
                                // “abc” of length 5, spans cover [0,1) and [4,5), and the keyword
                                // keeps its default colour.
                                sp.setSpan(closeQuoteSpan, sp.length - 1, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                tv_search!!.setText(sp)
                                mAdapter.emptyView = emptyView
                                mAdapter.setNewData(null)
                            } else {
                                mAdapter.setEnableLoadMore(false)
                            }
                        } else {
                            if (pageNum == 0) {
                                // The first page replaces the list; later pages are appended and
                                // the load-more spinner is reset.
                                mAdapter.setNewData(t?.convertCourseNoteSubInfoList() as MutableList<MultiItemEntity>?)
                            } else {
                                mAdapter.addData(t?.convertCourseNoteSubInfoList()!!)
                                mAdapter.loadMoreComplete()
                            }
                        }
                        // A null response leaves -1 here, the same value the server uses for
                        // having no next page.
                        pageNum = t?.nextId ?: -1
                        if (t?.nextId == -1) {
                            mAdapter.setEnableLoadMore(false)
                        }
                    }
                })

        } else {
            mPresenter.queryNoteChapterAll(UserManager.getInstance().uid, UserManager.getInstance().companyId, mCourseId,
                arguments?.getString("classId"), 0, mCourseType, pageNum,
                input, object : OnResult3Listener<CourseNoteChapterAllList>() {
                    override fun onSuccess(t: CourseNoteChapterAllList?) {
                        // Same stale-response guard as the package branch above.
                        if (seq != searchSeq) return
                        if (CollectionsUtil.isListEmpty(t?.data)) {
                            if (pageNum == 0) {
                                var sp = SpannableStringBuilder(input)
                                sp.insert(0, "“")
                                sp.append("”")
                                val span = ForegroundColorSpan(Color.parseColor("#CCCCCC"))
                                val closeQuoteSpan = ForegroundColorSpan(Color.parseColor("#CCCCCC"))
                                sp.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                sp.setSpan(closeQuoteSpan, sp.length - 1, sp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                tv_search!!.setText(sp)
                                mAdapter.emptyView = emptyView
                                mAdapter.setNewData(null)
                            } else {
                                mAdapter.setEnableLoadMore(false)
                            }
                        } else {
                            if (pageNum == 0) {
                                mAdapter.setNewData(t?.convertCourseNoteSubInfoList() as MutableList<MultiItemEntity>?)
                            } else {
                                mAdapter.addData(t?.convertCourseNoteSubInfoList()!!)
                                mAdapter.loadMoreComplete()
                            }
                        }
                        // Stores the server's next cursor for the next load-more call.
                        pageNum = t?.nextId ?: -1
                        if (t?.nextId == -1) {
                            mAdapter.setEnableLoadMore(false)
                        }
                    }
                })
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Guarded because teardown can run before initData has assigned the presenter.
        if (::mPresenter.isInitialized) {
            mPresenter.destroy()
        }
        // Closes an open note menu so it does not outlive the view.
        if (::popupWindow.isInitialized && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    /**
     * Assigned only when a row's more button is clicked, so every read checks isInitialized first.
     */
    lateinit var popupWindow: PopupWindow

}
