/*
 * Single-choice list of chapter lessons with the same tap-to-select flow as the other note lists;
 * getParams hands back the chosen lesson's id, title and course id.
 */
package com.cyvano.aries.module.fragment.main.study.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.video.util.ProgressUtil
import com.lantalio.audio.bean.ChapterInfo

class NoteVideoListAdapter : BaseQuickAdapter<ChapterInfo.CoursesBean, BaseViewHolder>(R.layout.item_video_note) {

    /**
     * Zero preselects the first lesson.
     */
    var mPos = 0

    override fun convert(helper: BaseViewHolder?, item: ChapterInfo.CoursesBean?) {
        val ivSelect: ImageView? = helper?.getView(R.id.iv_select)
        val tvTitle: TextView? = helper?.getView(R.id.tv_title)
        tvTitle?.text = item?.title
        ivSelect?.isSelected = mPos >= 0 && mPos == helper?.adapterPosition
        helper?.itemView?.setOnClickListener {
            mPos = helper!!.adapterPosition
            notifyDataSetChanged()
        }
    }

    fun getParams(): Array<String> {
        // The lesson id comes from ProgressUtil rather than a field on the item; data must hold an
        // item at mPos.
        return arrayOf(ProgressUtil.getLessonId(data[mPos]), data[mPos].title, data[mPos].courseId)
    }

}
