/*
 * A bottom-sheet dialog that searches one course's notes by keyword and lists the matches as
 * chapter groups with notes beneath them. Typing non-blank text or pressing the keyboard's search
 * key calls searchList. searchList gives the keyword to the adapter, queries the presenter, and
 * either fills the list fully expanded or shows an empty view that quotes the keyword. Adapter
 * callbacks ask for confirmation before the presenter deletes a note or a voice attachment. A
 * popup menu offers edit, forward, manage and delete, and manage mode shares the ids collected in
 * the adapter's hitSet. When the view is destroyed, the presenter is released and any open popup
 * is dismissed.
 */
package com.cyvano.aries.module.fragment.main.study.bottomsheet

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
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
import com.aries.common.bean.note.CourseNoteChapterList
import com.aries.common.bean.note.CourseNoteSubList
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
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
import com.cyvano.aries.module.fragment.main.study.video.view.NoteMorePopupWindow
import com.cyvano.aries.module.live.fragment.bottomsheet.BaseBottomSheetDialogFragment
import com.cyvano.aries.utils.MeasureTempViewUtils
import com.cyvano.aries.utils.visible
import com.lantalio.net.netr.bean.BaseEntity
import tv.danmaku.ijk.media.example.util.CollectionsUtil

class CourseSingleNoteSearchFragment:BaseBottomSheetDialogFragment() {
    //输入内容
    private var input: String? = null
    //缺省页
    private var emptyView: View? = null
    private var tv_search: TextView? = null
    /**
     * Set while a chapter row is expanding or collapsing, so a click that arrives in that window
     * is ignored; it is cleared right after the synchronous expand or collapse call.
     */
    private var blockClickState = false

    lateinit var tvCancel: TextView
    lateinit var edit: EditText
    lateinit var recyclerView: RecyclerView
    lateinit var fl_send_chatroom: View
    lateinit var mAdapter: CourseNoteListAdapter
    lateinit var mPresenter: CourseStudyPresenter
    lateinit var mCourseId:String
    /**
     * Stays 0 when the "courseType" argument is absent.
     */
    var mCourseType: Int = 0

    /**
     * Assigned on the first "more" click, so other code checks isInitialized before touching it.
     */
    lateinit var popupWindow: PopupWindow



    override fun initData() {
        mPresenter = CourseStudyPresenter()
        // A missing courseId becomes an empty string, which is then passed as-is to the search and
        // publish calls.
        mCourseId =arguments?.getString("courseId")?:""
        mCourseType = arguments?.getInt("courseType")?:0
    }

    override fun onResume() {
        super.onResume()
        // Posting defers the keyboard request to a later pass of the main loop instead of running
        // it inside onResume.
        edit.post{
            InputUtils.showSoftInputWindow(activity, edit)
        }
    }


    override fun initView(view: View) {

        // Clears the padding on the root and its first child so the sheet content reaches the
        // edges.
        view.setPadding(0, 0, 0, 0)
        (view as ViewGroup).getChildAt(0).setPadding(0, 0, 0, 0)
        edit = view.findViewById(R.id.edit)
        tvCancel = view.findViewById(R.id.tv_cancel)
        recyclerView = view.findViewById(R.id.recyclerView)
        fl_send_chatroom = view.findViewById(R.id.fl_send_chatroom)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = CourseNoteListAdapter()
        recyclerView.adapter = mAdapter
        val layoutInflater = LayoutInflater.from(activity)
        // Inflated once without a parent and reused by every empty search; its tv_search label
        // later shows the quoted keyword.
        emptyView = layoutInflater.inflate(R.layout.layout_empty_daily_course, null)
        (emptyView?.findViewById<TextView>(R.id.tv_desc) as TextView).text = "未找到相关内容，建议您更换关键字"
        (emptyView?.findViewById<TextView>(R.id.tv_sub_desc) as TextView).visible(false)
        tv_search = emptyView?.findViewById<TextView>(R.id.tv_search) as TextView
        tv_search?.visibility = View.VISIBLE


        initListener()
    }

    private fun initListener() {
        /**
         * 搜索
         */
        edit.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Returning true consumes the search action so the keyboard does not process it
                // further.
                searchList()
                return@OnEditorActionListener true
            }
            false
        })
        /**
         * 搜索监听
         */
        edit.addTextChangedListener (object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Trimming every char up to ' ' also drops control characters. Blank text starts
                // no search, so clearing the field leaves the last results on screen, while each
                // non-blank edit sends a new request.
                val str = s.toString().trim { it <= ' ' }
                if (!TextUtils.isEmpty(str)) {
                    searchList()
                }
            }
        })
        /**
         * 点击取消
         */
        tvCancel.setOnClickListener { dismiss() }
        // Only rows of view type -1 react here, and they are treated as chapter groups; clicks on
        // any other row type do nothing.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            when(mAdapter.getItemViewType(position)){
                -1->{
                    if (blockClickState) {
                        return@setOnItemClickListener
                    }
                    blockClickState = true
                    val courseNoteSubInfo = adapter.data[position] as CourseNoteChapterList.CourseNoteChapterInfo
                    if (courseNoteSubInfo.isExpanded) {
                        mAdapter.collapse(position)
                        blockClickState = false
                    } else {
                        mAdapter.expand(position)
                        blockClickState = false
                    }

                }
            }

        }
        // The callback supplies its own adapter for the attachment rows, so the item is read from
        // that adapter rather than mAdapter; returning true marks the event handled.
        mAdapter.setOnDelVoiceListener { adapter, view, position: Int, parentPos ->
            val dialog = PublicEditTipsDialog(activity)
            dialog.setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
            dialog.show()
            dialog.setOnExitListener {
                dialog.dismiss()
                val attachmentInfo = adapter.data[position] as CourseNoteSubList.CourseNoteSubInfo.AttachmentInfo
                deleteAttachVoice(adapter, attachmentInfo.id, position, parentPos)
            }
            true
        }
        mAdapter.setOnMoreClickListener { view, noteId, position: Int, isShowForward:Boolean ->
            popupWindow = NoteMorePopupWindow(context, { v ->
                when (v?.id) {
                    R.id.tv_edit -> {
                        // getParentPosition finds the chapter that holds the clicked note, and
                        // that chapter's noteChapter goes to the editor along with the note's
                        // lessonId as a string.
                        val note = mAdapter.data[mAdapter.getParentPosition(mAdapter.data[position])] as CourseNoteChapterList.CourseNoteChapterInfo
                        CourseNotePublishActivity.startAction(activity as Context, mCourseId, (mAdapter.data[position] as CourseNoteSubList.CourseNoteSubInfo).lessonId.toString(),
                                note.noteChapter, mCourseType, (mAdapter.data[position] as CourseNoteSubList.CourseNoteSubInfo))
                    }
                    R.id.tv_forward->{
                        AManager.getInstance().startHtmlActivity(activity, "https://notes.example/morePaeg/H5/AR.html#/ns/" + UserManager.getInstance().uid + "/" + noteId,
                                "", false)
                    }
                    // Turns on selection for every row and shows the bottom bar that holds the
                    // share and cancel buttons.
                    R.id.tv_manage -> {
                        mAdapter.selectMode = true
                        mAdapter.notifyDataSetChanged()
                        fl_send_chatroom.visible(true)
                    }
                    R.id.tv_delete -> {
                        deleteNoteById(noteId, position)
                    }
                }
                // Runs after any menu choice, so the popup closes whichever item was tapped.
                if (this::popupWindow.isInitialized && popupWindow.isShowing) {
                    popupWindow.dismiss()
                }
            }, isShowForward)
            // The content is measured before showing so the offsets can use its size. For example,
            // with width 300, height 150 and dip2px(32f)=96, dip2px(12f)=36, the offsets are
            // x=-204 and y=-186. The popup's right edge then sits 96px right of the anchor's left
            // edge, and it is lifted above the drop-down spot by its height plus 36px.
            val size = MeasureTempViewUtils.measureView(popupWindow.contentView)
            val popupWidth = size[0]
            val popupHeight = size[1]

            popupWindow.showAsDropDown(view, -(popupWidth - DensityUtil.dip2px(32f)), -(popupHeight + DensityUtil.dip2px(12f)))
        }
        /**
         * 管理取消按钮
         */
        view?.findViewById<View>(R.id.tv_cancel_send)?.setOnClickListener {
            fl_send_chatroom.visible(false)
            mAdapter.selectMode = false
            mAdapter.hitSet.clear()
            mAdapter.notifyDataSetChanged()
        }

        /**
         * 管理选中的导出分享
         */
        view?.findViewById<View>(R.id.btn_manage_send_select_complete)?.setOnClickListener {
            // With nothing selected, the share button does nothing.
            if (mAdapter.hitSet.isEmpty()) {
                return@setOnClickListener
            }

            // The selected ids are comma-joined into the page path; for example, ids 3 and 7 give
            // ".../3,7".
            AManager.getInstance().startHtmlActivity(activity, "https://notes.example/morePaeg/H5/AR.html#/nsm/"
                    + UserManager.getInstance().uid + "/" + mAdapter.hitSet.joinToString(","),
                    "", false)

        }

    }


    private fun deleteNoteById(noteId: Int, position: Int) {
        val dialog = PublicEditTipsDialog(activity)
        dialog.setConentDesc("确定删除此条笔记吗?", getString(R.string.disucss_cancel), getString(R.string.discuss_ok))
        dialog.show()
        dialog.setOnExitListener {
            dialog.dismiss()
            // On SUCCESS the row at the original position is removed from mAdapter. On TOAST the
            // server message is shown, and any other status or a null reply is silent.
            mPresenter.delete(UserManager.getInstance().uid, noteId.toString()) { entity: BaseEntity<Any>? ->
                if (entity != null && entity.rt != null && ("SUCCESS" == entity?.status)) {
                    ToastUtils.show(activity, "删除成功", Toast.LENGTH_SHORT)
                    mAdapter.remove(position)
                } else if (entity != null && entity.rt != null && "TOAST" == entity?.status) {
                    ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * 删除语音
     */
    private fun deleteAttachVoice(adapter: BaseQuickAdapter<Any, BaseViewHolder>, id: Int, position: Int, parentPos: Int?) {
        mPresenter.attachDelete(UserManager.getInstance().uid, id.toString()) { entity: BaseEntity<Any>? ->
            if (entity != null && entity.rt != null && ("SUCCESS" == entity?.status)) {
                // If removing the attachment leaves its adapter empty and a parent position was
                // given, the parent row is removed from mAdapter too.
                adapter.remove(position)
                if (adapter.data.size == 0 && null != parentPos) {
                    mAdapter.remove(parentPos)
                }
            } else if (entity != null && entity.rt != null && "TOAST" == entity?.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun searchList() {
        // The keyword is read again from the field here, so the watcher and the search key share
        // one entry point.
        input = edit.text.toString().trim()
        if (TextUtils.isEmpty(input)) {
            ToastUtils.show(activity, "请输入搜索内容", Toast.LENGTH_SHORT)
            return
        }
        // The adapter receives the keyword before the request is sent.
        mAdapter.keyWords = input!!
        mPresenter.searchNotesList(UserManager.getInstance().uid, mCourseId,
                input, mCourseType) { entity ->
            if (entity != null && entity.rt != null && ("SUCCESS" == entity?.status)) {
                if (CollectionsUtil.isListEmpty(entity.rt.noteList)) {
                    // An empty result wraps the keyword in curly quotes and greys only the quote
                    // marks. For example, "abc" becomes “abc”, with spans at 0..1 and 4..5.
                    val sb = SpannableStringBuilder(input)
                    sb.insert(0, "“")
                    sb.append("”")
                    val colorSpan = ForegroundColorSpan(Color.parseColor("#CCCCCC"))//“”
                    val colorSpanRight = ForegroundColorSpan(Color.parseColor("#CCCCCC"))
                    sb.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    sb.setSpan(colorSpanRight, sb.length - 1, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tv_search!!.text = sb
                    mAdapter.setEmptyView(emptyView)
                    // Passing null clears the list so the adapter can show the empty view set just
                    // above.
                    mAdapter.setNewData(null)
                } else {
                    mAdapter.setNewData(entity.rt.toCourseNoteChapterInfoList() as MutableList<MultiItemEntity>)
                    // All groups are expanded so that matching notes are visible without tapping
                    // their chapters.
                    mAdapter.expandAll()
                }

            } else if (entity != null && entity.rt != null && "TOAST" == entity?.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_company_question_search
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The isInitialized check guards against an exception if initData never ran before the
        // view was torn down.
        if (this::mPresenter.isInitialized) {
            mPresenter.destroy()
        }
        if (this::popupWindow.isInitialized && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
}
