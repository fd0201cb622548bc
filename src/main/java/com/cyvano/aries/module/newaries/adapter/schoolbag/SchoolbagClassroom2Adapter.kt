/*
 * Fills each classroom task row with its name, a start–end time range, gold and silver counts
 * taken from one score, and views that depend on whether the task is finished. Tapping the row
 * hands the task's id, status and classroom type to CcClassroomRouter.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import com.aries.common.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.SchoolbagTaskList
import com.cyvano.aries.module.newaries.manager.CcClassroomRouter

import java.util.Date

class SchoolbagClassroom2Adapter: BaseQuickAdapter<SchoolbagTaskList.SchoolbagTaskItemListMenuInfo.SchoolbagTaskItemListMenuInfoSzktList.SchoolbagTaskItemListMenuInfoSzktInfo, BaseViewHolder>(R.layout.item_schoolbag_classroom2) {
    override fun convert(
        helper: BaseViewHolder?,
        item: SchoolbagTaskList.SchoolbagTaskItemListMenuInfo.SchoolbagTaskItemListMenuInfoSzktList.SchoolbagTaskItemListMenuInfoSzktInfo?
    ) {
        helper?.setText(
            R.id.tv_title,
            item?.name
        )
        // item, startTime and endTime must be non-null, because the !! operators throw otherwise.
        val start = DateUtils.getTime8(Date(item?.startTime!!))
        var end = DateUtils.getTime8(Date(item?.endTime!!))
        // Same day: show only the time part of the end
        if(end.startsWith(start.take(10))){
            // The first ten characters of each formatted time count as the day part. When they
            // match, end keeps only what follows them, so the range shows the day once.
            end = end.drop(10)
        }
        helper?.setText(
            R.id.tv_date_time,
            "$start-$end"
        )

        // One score gives two counts. With an integer score of 23, silver is 23 % 10 = 3 and gold
        // is 23 / 10 = 2.
        helper?.setText(
            R.id.tv_silver_count,
            "${item!!.singleScore%10}"
        )

        helper?.setText(
            R.id.tv_gold_count,
            "${item!!.singleScore/10}"
        )
        // The appraise view and cl_1 are visible only when isFinish is true.
        helper?.setGone(R.id.tv_appraise, item!!.isFinish)
        helper?.setGone(R.id.cl_1, item!!.isFinish)
        helper?.itemView?.setOnClickListener {
            // The router gets the id and status as strings and false as its third argument.
            // classRoomType, or 0 when it is null, is set before jumpClassroom so the jump uses
            // it.
            CcClassroomRouter(
                mContext,
                item?.id.toString(),
                false,
                item?.status.toString()
            ).run {
                classRoomType = item?.classRoomType ?: 0
                jumpClassroom()
            }
        }
    }
}
