/*
 * Binds a multi-type list of course notes. Type -1 is a chapter header with counts and an expand
 * arrow, type 0 is a text note with optional images, and type 1 is a voice note with a nested list
 * of clips. Checked notes are kept in hitSet by note id, which the checkbox listeners and
 * toggleCbShare share. selectMode, allMode and keyWords are read at bind time, so a change shows
 * on the next bind. Row clicks call the callbacks stored through the setters, passing the data
 * index of the parent row.
 */
package com.cyvano.aries.module.fragment.main.study.video.adapter

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.note.CourseNoteChapterList
import com.aries.common.bean.note.CourseNoteSubList
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.ImagePageActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbioticPhotoAutoWidthAdapter
import com.cyvano.aries.utils.ClickUtil
import com.cyvano.aries.utils.visible
import java.util.Date

/**
 * Passing null starts the adapter with no data; rows are supplied later through the base adapter's
 * data methods.
 */
class CourseNoteListAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    /**
     * When true, note rows show the share checkbox in place of the more button, and long-press
     * copy on text is not reported.
     */
    var selectMode: Boolean = false

    /**
     * 是否是全部笔记列表
     */
    var allMode: Boolean = false
    /**
     * An empty string turns off highlighting; any other value colours its first occurrence in a
     * text note's content.
     */
    var keyWords = ""

    private var onLongClickListener: ((adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, noteId: Int, parentPosition: Int) -> Boolean)? =
            null
    private var onDelVoiceListener: ((adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, textPosition: Int, parentPosition: Int) -> Boolean)? =
            null

    private var onCopyLongClickListener: ((view: View) -> Boolean)? =
            null

    private var onMoreClickListener: ((view: View, noteId: Int, parentPosition: Int, isTextNote: Boolean) -> Unit)? = null
    private var onSelectClickListener: ((view: View) -> Boolean)? = null
    /**
     * Ids of checked notes, kept apart from the views so a recycled checkbox can restore its state
     * on rebind.
     */
    val hitSet: MutableSet<Int> = mutableSetOf()

    /**
     * Each row's itemType must be one of these three values; the chapter header uses -1 so it does
     * not clash with the note types 0 and 1.
     */
    init {
        addItemType(-1, R.layout.item_course_note_parent)
        addItemType(0, R.layout.item_course_note_sub_text)
        addItemType(1, R.layout.item_course_note_sub_voice)
    }

    /**
     * A null item matches no branch, so nothing is bound.
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when (item?.itemType) {
            -1 -> {
                var item = item as CourseNoteChapterList.CourseNoteChapterInfo
                var tvTitle = helper?.getView<TextView>(R.id.tv_title)
                var tvText = helper?.getView<TextView>(R.id.tv_text)
                var tvImage = helper?.getView<TextView>(R.id.tv_img)
                var tvVoice = helper?.getView<TextView>(R.id.tv_voice)
                var ivArrow = helper?.getView<ImageView>(R.id.iv_arrow)

                tvTitle?.text = item.noteChapter
                // Counts are shown as number plus unit text, e.g. textCount 3 gives "3文字".
                tvText?.text = item.textCount.toString() + "文字"
                tvImage?.text = item.imageCount.toString() + "张图片"
                tvVoice?.text = item.voiceCount.toString() + "段语音"

                ivArrow?.setImageResource(if (item.isExpanded) R.mipmap.noteslist_put else R.mipmap.noteslist_expand)
            }
            0 -> {
                var item = item as CourseNoteSubList.CourseNoteSubInfo
                var tvDuration = helper?.getView<TextView>(R.id.tv_duration)
                var tvCourseName = helper?.getView<TextView>(R.id.tv_course_name)
                var tvTime = helper?.getView<TextView>(R.id.tv_time)
                var tvContent = helper?.getView<TextView>(R.id.tv_content)
                var imageView = helper?.getView<ImageView>(R.id.iv_image)
                var recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
                var cbShare = helper?.getView<CheckBox>(R.id.cb_share)
                var ivMore = helper?.getView<ImageView>(R.id.iv_more)
                // The tag is set before isChecked because setting isChecked can fire the listener
                // left from an earlier bind. For example, a view bound for note 5 and rebound for
                // note 8 gets tag 8 first, so the old listener sees 8 != 5 and leaves hitSet
                // alone.
                cbShare?.tag = item.noteId
                cbShare?.isChecked = hitSet.contains(item.noteId)
                cbShare?.visible(selectMode)
                ivMore?.visible(!selectMode)

                cbShare?.setOnCheckedChangeListener { button, isCheck ->
                    if (cbShare?.tag != item.noteId) return@setOnCheckedChangeListener
                    if (isCheck) hitSet.add(item.noteId) else hitSet.remove(item.noteId)
                }

                // INVISIBLE keeps the duration's space in the layout; it only shows when both
                // lessonId and dotTime are positive, formatted by time2mmss.
                if (item.lessonId <= 0 || item.dotTime <= 0) {
                    tvDuration?.visibility = View.INVISIBLE
                } else {
                    tvDuration?.text = DateUtils.time2mmss(item.dotTime)
                    tvDuration?.visibility = View.VISIBLE
                }

                // In all-notes mode the row gets a 12dp start margin, and the course name is shown
                // in 《》 brackets.
                if (allMode) {
                    val layoutParams = helper?.itemView?.layoutParams as ViewGroup.MarginLayoutParams
                    val leftMargin = DensityUtil.dip2px(12f)
                    layoutParams.setMarginStart(leftMargin)
                    tvCourseName?.text = "《${item.courseName}》"
                    tvCourseName?.visible(true)
                } else {
                    tvCourseName?.visible(false)
                }

                tvTime?.text = DateUtils.getTime9(Date(item.createTime))

                // The content view is hidden when the note has no text.
                tvContent?.visible(item.noteText.isNotEmpty())
                if (keyWords == "") {
                    tvContent?.text = item.noteText
                } else {
                    // The match is case-sensitive and only its first occurrence is coloured: for
                    // noteText "abcab" and keyWords "ab", indexOf gives 0 and the span covers
                    // 0..2, while the second "ab" stays plain.
                    if (item.noteText.contains(keyWords)) {
                        val indexOf = item.noteText.indexOf(keyWords)
                        val spannableString = SpannableString(item.noteText)
                        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#A69A62")),
                                indexOf, indexOf + keyWords.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        tvContent?.text = spannableString
                    } else {
                        tvContent?.text = item.noteText
                    }
                }
                // No attachments hides both views, one is drawn in the single ImageView, and two
                // or more go into a three-column grid.
                val attachSize = item.attachments.size
                if (attachSize == 0) {
                    imageView?.visible(false)
                    recyclerView?.visible(false)
                } else if (attachSize == 1) {//一个直接显示在image
                    imageView?.visible(true)
                    recyclerView?.visible(false)
                    // Tapping the single image opens the image pager on that one URL at index 0.
                    imageView?.setOnClickListener {
                        // 跳转到预览图片
                        var cacheBmp = ClickUtil.getBitmap(0, imageView)
                        ImagePageActivity.startImagePagerActivity(mContext,
                                arrayListOf(item.attachments[0].attachUrl), 0, true, cacheBmp)
                    }
                    ViewUtils.intoIv(item.attachments[0].attachUrl, imageView)
                } else {//多个加载到adapter
                    imageView?.visible(false)
                    recyclerView?.visible(true)
                    // A new grid adapter is made on every bind and attached to this row's
                    // RecyclerView.
                    var symbioticPhotoAutoWidthAdapter = SymbioticPhotoAutoWidthAdapter()
                    recyclerView?.layoutManager = GridLayoutManager(mContext, 3)
                    // The decoration is only added when none is present, so rebinding a recycled
                    // view does not stack the spacing.
                    if (recyclerView?.itemDecorationCount == 0)
                        recyclerView?.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(6f),
                                DensityUtil.dip2px(6f), 0, 1))
                    symbioticPhotoAutoWidthAdapter.bindToRecyclerView(recyclerView)
                    symbioticPhotoAutoWidthAdapter.setNewData(item.attachments)
                }

                ivMore?.setOnClickListener {
                    // The position passed is the layout position minus the header count, giving an
                    // index into data; true marks the row as a text note.
                    onMoreClickListener?.invoke(it, item.noteId, helper!!.layoutPosition - headerLayoutCount,true)
                }

                // The copy callback's result decides whether the long press is consumed; in select
                // mode, or with no callback set, it returns false.
                tvContent?.setOnLongClickListener {
                    var isLongClick = false
                    if (!selectMode) {
                        onCopyLongClickListener?.invoke(it)?.let { isLongClick = it }
                    }
                    isLongClick
                }
            }

            1 -> {
                var item = item as CourseNoteSubList.CourseNoteSubInfo
                // A voice note with no attachments has nothing to show, so it is removed from the
                // data right after binding instead of being drawn.
                if (item.attachments.isNullOrEmpty()) {
                    // Removal is posted to the main looper so the data change happens after the
                    // current binding pass. The index is looked up again when the task runs, and
                    // an item already gone (index -1) is skipped.
                    Handler(Looper.getMainLooper()).post {
                        val index = data.indexOf(item)
                        if (index >= 0) remove(index)
                    }
                    // Returning here skips binding entirely; the row is dropped once the posted
                    // removal runs.
                    return
                }
                // 绘制内容
                var tvDuration = helper?.getView<TextView>(R.id.tv_duration)
                var tvCourseName = helper?.getView<TextView>(R.id.tv_course_name)
                var tvTime = helper?.getView<TextView>(R.id.tv_time)
                var cbShare = helper?.getView<CheckBox>(R.id.cb_share)
                var ivMore = helper?.getView<ImageView>(R.id.iv_more)
                cbShare?.tag = item.noteId
                cbShare?.isChecked = hitSet.contains(item.noteId)
                cbShare?.visible(selectMode)
                ivMore?.visible(!selectMode)

                cbShare?.setOnCheckedChangeListener { button, isCheck ->
                    if (cbShare?.tag != item.noteId) return@setOnCheckedChangeListener
                    if (isCheck) hitSet.add(item.noteId) else hitSet.remove(item.noteId)
                }
                tvTime?.text = DateUtils.getTime9(Date(item.createTime))
                // Unlike the text row, the duration is hidden only when lessonId is exactly -1.
                // For example, lessonId 0 with dotTime 30 still shows a duration here.
                if (item.lessonId == -1 || item.dotTime <= 0) {
                    tvDuration?.visibility = View.INVISIBLE
                } else {
                    tvDuration?.text = DateUtils.time2mmss(item.dotTime)
                    tvDuration?.visibility = View.VISIBLE
                }

                if (allMode) {
                    val layoutParams = helper?.itemView?.layoutParams as ViewGroup.MarginLayoutParams
                    val leftMargin = DensityUtil.dip2px(12f)
                    layoutParams.setMarginStart(leftMargin)
                    tvCourseName?.text = "《${item.courseName}》"
                    tvCourseName?.visible(true)
                } else {
                    tvCourseName?.visible(false)
                }

                // Voice clips are listed vertically, with a fresh adapter fed this note's
                // attachments on each bind.
                var recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
                recyclerView?.layoutManager = LinearLayoutManager(mContext)
                var courseNoteSubVoiceAdapter = CourseNoteSubVoiceAdapter()
                courseNoteSubVoiceAdapter.setNewData(item.attachments)
                recyclerView?.adapter = courseNoteSubVoiceAdapter
                ivMore?.setOnClickListener {
                    // false marks the row as a voice note, so the caller can tell it from a text
                    // note with the same callback.
                    onMoreClickListener?.invoke(it, item.noteId, helper!!.adapterPosition - headerLayoutCount,false)
                }

                // A child click in the clip list is forwarded as the clip's position in that list
                // plus the parent row's index in data.
                courseNoteSubVoiceAdapter.setOnItemChildClickListener { adapter, view, position ->
                    onDelVoiceListener?.invoke(adapter as BaseQuickAdapter<Any, BaseViewHolder>,
                            view,
                            position, helper!!.layoutPosition - headerLayoutCount)
                }
            }
        }
    }

    /**
     * Each setter replaces any callback set before, so only one listener of each kind is held.
     */
    fun setOnLongClickListener(listener: (adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, noteId: Int, parentPosition: Int) -> Boolean) { onLongClickListener = listener }
    fun setOnDelVoiceListener(listener: (adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, textPosition: Int, parentPosition: Int) -> Boolean) { onDelVoiceListener = listener }
    fun setOnCopyLongClickListener(listener: (view: View) -> Boolean) { onCopyLongClickListener = listener }
    fun setOnMoreClickListener(listener: (view: View, noteId: Int, parentPosition: Int, isTextNote: Boolean) -> Unit) { onMoreClickListener = listener }
    fun setOnSelectClickListener(listener: (view: View) -> Boolean) { onSelectClickListener = listener }

    /**
     * Flips the id's membership in hitSet, then rebinds every row so the checkboxes match. For
     * example, with {3}, toggleCbShare(3) gives {} and toggleCbShare(7) gives {7}.
     */
    fun toggleCbShare(noteId: Int) {
        if (hitSet.contains(noteId)) {
            hitSet.remove(noteId)
        } else {
            hitSet.add(noteId)
        }
        notifyDataSetChanged()
    }
}
