/*
 * Binds one lab project per row. Each row shows a cover image and four counters, and has four
 * header panels, each of which can open a nested RecyclerView with one kind of detail list.
 * stateArray stores which panel is open for each adapter position. convert reads that entry to
 * restore the row when it is rebound, and composeRecyclerViewData applies the chosen panel and
 * writes the entry back. Clicking the open panel's header collapses the row, and clicking any
 * other header switches the row to that panel.
 */
package com.cyvano.aries.lab.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.util.DensityUtil
import com.aries.common.util.ViewUtils
import com.aries.common.widget.decoration.GridItemDecoration
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.lab.bean.LabProjectList
import com.cyvano.aries.utils.visible
import com.dordenex.applib.util.ConvertUtils
import kotlin.math.ceil

/**
 *课程实验列表
 */
class LabCourseProjectAdapter : BaseQuickAdapter<LabProjectList.LabProjectBean, BaseViewHolder>(R.layout.item_lab_course_project) {

    /**
     * One slot per row position: 0 or null means collapsed, 1 plan, 2 task, 3 question, 4
     * knowledge. If the array is null, reads give null and writes do nothing, so rows bind
     * collapsed and a header click always expands. If the array is shorter than the list, get
     * throws at binding.
     */
    var stateArray : Array<Int?>? = null
        set(value) {
            // The setter only assigns the array and does not refresh anything, so rows already on
            // screen keep their look until they are rebound.
            field = value
        }

    /**
     * Fills the counters, attaches four header click handlers, then restores the saved panel. Each
     * handler compares the row's stored state with its own panel number, collapsing on a match and
     * expanding otherwise.
     */
    override fun convert(helper: BaseViewHolder?, item: LabProjectList.LabProjectBean?) {
        ViewUtils.intoIv(item?.schoolbagImg,helper?.getView(R.id.image))
        helper?.setText(R.id.tv_plan_info,(item?.projectPlanInfoDtos?.size ?: 0).toString())
        helper?.setText(R.id.tv_task_num,(item?.taskVoList?.size ?: 0).toString())
        // With a null item or count, this shows the text "null" rather than 0.
        helper?.setText(R.id.tv_question_num,item?.keyQuestionCount.toString())
        // knowTime is divided by 60 and rounded up, so 90 gives 2, 120 gives 2 and 0 gives 0. A
        // null item or knowTime makes the !! throw.
        helper?.setText(R.id.tv_study_num,ceil((item?.knowTime?.toFloat()?.div(60))?.toDouble()!!).toInt().toString())
        val llPlan = helper?.getView<LinearLayout>(R.id.ll_plan_info)
        val llTask = helper?.getView<LinearLayout>(R.id.ll_task_info)
        val llQuestion = helper?.getView<LinearLayout>(R.id.ll_question_info)
        val llStudy = helper?.getView<LinearLayout>(R.id.ll_4)
        val mRecyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
        llPlan?.setOnClickListener {
            // The position is read when the click happens, not when the row is bound, so a row
            // that has moved still reads and writes its current slot.
            if (stateArray?.get(helper!!.layoutPosition) == 1){//展开切换为收起
                //收起
                composeRecyclerViewData(0,mRecyclerView,item,helper)
            }else{
                //展开
                composeRecyclerViewData(1,mRecyclerView,item,helper)
            }
        }

        llTask?.setOnClickListener {
            if (stateArray?.get(helper!!.layoutPosition) == 2){//展开切换为收起
                //收起
                composeRecyclerViewData(0,mRecyclerView,item,helper)
            }else{
                //展开
                composeRecyclerViewData(2,mRecyclerView,item,helper)
            }
        }

        llQuestion?.setOnClickListener {
            if (stateArray?.get(helper!!.layoutPosition) == 3){//展开切换为收起
                //收起
                composeRecyclerViewData(0,mRecyclerView,item,helper)
            }else{
                //展开
                composeRecyclerViewData(3,mRecyclerView,item,helper)
            }
        }

        llStudy?.setOnClickListener {
            if (stateArray?.get(helper!!.layoutPosition) == 4){//展开切换为收起
                //收起
                composeRecyclerViewData(0,mRecyclerView,item,helper)
            }else{
                //展开
                composeRecyclerViewData(4,mRecyclerView,item,helper)
            }
        }
        // Rebinding must reapply the saved state because recycled views may still carry another
        // row's arrows, colours and nested adapter. A null slot falls to 0, which hides the list.
        composeRecyclerViewData(stateArray?.get(helper!!.layoutPosition)?:0,mRecyclerView,item,helper)
    }


    /**
     * Types 1 to 4 open a panel, and any other value collapses the row. Every branch resets all
     * four arrows and backgrounds, so only the chosen header is rotated 180 degrees and tinted.
     * Each open branch builds a fresh nested adapter on every call and stores the type in
     * stateArray.
     */
    private fun composeRecyclerViewData(type: Int, mRecyclerView: RecyclerView?, item: LabProjectList.LabProjectBean?,helper: BaseViewHolder?){
        when(type){
            1 -> {
                helper?.getView<ImageView>(R.id.iv_1)?.rotation = 180f
                helper?.getView<ImageView>(R.id.iv_2)?.rotation = 0f
                helper?.getView<ImageView>(R.id.iv_3)?.rotation = 0f
                helper?.getView<ImageView>(R.id.iv_4)?.rotation = 0f

                helper?.getView<LinearLayout>(R.id.ll_plan_info)?.setBackgroundColor(Color.parseColor("#EBFCF5"))
                helper?.getView<LinearLayout>(R.id.ll_task_info)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                helper?.getView<LinearLayout>(R.id.ll_question_info)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                helper?.getView<LinearLayout>(R.id.ll_4)?.setBackgroundColor(Color.parseColor("#F6F6F6"))

                val mAdapter = LabCourseProjectPlanAdapter()
                mAdapter.setNewData(item?.projectPlanInfoDtos)

                // Only index 0 is removed before the new spacing is added. Repeated toggles
                // therefore keep one decoration instead of stacking gaps, as long as the list
                // never holds more than one.
                if (mRecyclerView?.itemDecorationCount != 0){
                    mRecyclerView?.removeItemDecorationAt(0)
                }
                mRecyclerView?.addItemDecoration(SpaceTopItemDecoration(ConvertUtils.dp2px(12f)))
                // A new layout manager is set on every expand because branch 4 replaces it with a
                // grid, and switching back must restore a vertical list.
                mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
                mRecyclerView?.adapter = mAdapter
                mRecyclerView?.visible(true)
                stateArray?.set(helper!!.layoutPosition,1)
            }

            2 -> {
                helper?.getView<ImageView>(R.id.iv_1)?.rotation = 0f
                helper?.getView<ImageView>(R.id.iv_2)?.rotation = 180f
                helper?.getView<ImageView>(R.id.iv_3)?.rotation = 0f
                helper?.getView<ImageView>(R.id.iv_4)?.rotation = 0f

                helper?.getView<LinearLayout>(R.id.ll_plan_info)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                helper?.getView<LinearLayout>(R.id.ll_task_info)?.setBackgroundColor(Color.parseColor("#EBEEFC"))
                helper?.getView<LinearLayout>(R.id.ll_question_info)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                helper?.getView<LinearLayout>(R.id.ll_4)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                val mAdapter = LabCourseProjectTaskAdapter()
                // Each task bean gets the parent project's name and class name before display.
                // These are writes to the shared beans, so the values stay on the item's data.
                item?.taskVoList?.forEach {
                    it.projectName = item.projectName
                    it.className = item.className
                }
                mAdapter.setNewData(item?.taskVoList)

                if (mRecyclerView?.itemDecorationCount != 0){
                    mRecyclerView?.removeItemDecorationAt(0)
                }
                mRecyclerView?.addItemDecoration(SpaceTopItemDecoration(ConvertUtils.dp2px(12f)))
                mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
                mRecyclerView?.adapter = mAdapter
                mRecyclerView?.visible(true)
                stateArray?.set(helper!!.layoutPosition, 2)
            }

            3 -> {
                helper?.getView<ImageView>(R.id.iv_1)?.rotation = 0f
                helper?.getView<ImageView>(R.id.iv_2)?.rotation = 0f
                helper?.getView<ImageView>(R.id.iv_3)?.rotation = 180f
                helper?.getView<ImageView>(R.id.iv_4)?.rotation = 0f

                helper?.getView<LinearLayout>(R.id.ll_plan_info)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                helper?.getView<LinearLayout>(R.id.ll_task_info)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                helper?.getView<LinearLayout>(R.id.ll_question_info)?.setBackgroundColor(Color.parseColor("#EBFCF5"))
                helper?.getView<LinearLayout>(R.id.ll_4)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                val mAdapter = LabCourseProjectQuestionAdapter()
                // The counter on this header comes from keyQuestionCount, while the rows shown
                // here come from keyQuestionList.
                mAdapter.setNewData(item?.keyQuestionList)
                if (mRecyclerView?.itemDecorationCount != 0){
                    mRecyclerView?.removeItemDecorationAt(0)
                }
                mRecyclerView?.addItemDecoration(SpaceTopItemDecoration(ConvertUtils.dp2px(12f)))
                mRecyclerView?.layoutManager = LinearLayoutManager(mContext)
                mRecyclerView?.adapter = mAdapter
                mRecyclerView?.visible(true)
                stateArray?.set(helper!!.layoutPosition,3)
            }

            4 -> {
                helper?.getView<ImageView>(R.id.iv_1)?.rotation = 0f
                helper?.getView<ImageView>(R.id.iv_2)?.rotation = 0f
                helper?.getView<ImageView>(R.id.iv_3)?.rotation = 0f
                helper?.getView<ImageView>(R.id.iv_4)?.rotation = 180f

                helper?.getView<LinearLayout>(R.id.ll_plan_info)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                helper?.getView<LinearLayout>(R.id.ll_task_info)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                helper?.getView<LinearLayout>(R.id.ll_question_info)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                helper?.getView<LinearLayout>(R.id.ll_4)?.setBackgroundColor(Color.parseColor("#FCF1EB"))
                val mAdapter = LabKnowledgeAdapter()
                var newList = item?.knowledgeCenterVideoV2VoList
                // apply returns the same bean objects, so classId is written into the item's own
                // list, not into copies. item!! runs only when the list is non-null, which implies
                // item is non-null.
                newList = newList?.map { bean -> bean.apply { classId = item!!.classId } }
                mAdapter.setNewData(newList)
                // Knowledge entries are laid out in two columns, with 12 dp grid spacing added
                // after the old decoration is removed.
                mRecyclerView?.layoutManager = GridLayoutManager(mContext,2)
                if (mRecyclerView?.itemDecorationCount != 0){
                    mRecyclerView?.removeItemDecorationAt(0)
                }
                mRecyclerView?.addItemDecoration(GridItemDecoration(DensityUtil.dip2px(12f),false))
                mRecyclerView?.adapter = mAdapter
                mRecyclerView?.visible(true)
                stateArray?.set(helper!!.layoutPosition,4)
            }

            else -> {
                helper?.getView<ImageView>(R.id.iv_1)?.rotation = 0f
                helper?.getView<ImageView>(R.id.iv_2)?.rotation = 0f
                helper?.getView<ImageView>(R.id.iv_3)?.rotation = 0f
                helper?.getView<ImageView>(R.id.iv_4)?.rotation = 0f

                helper?.getView<LinearLayout>(R.id.ll_plan_info)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                helper?.getView<LinearLayout>(R.id.ll_task_info)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                helper?.getView<LinearLayout>(R.id.ll_question_info)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                helper?.getView<LinearLayout>(R.id.ll_4)?.setBackgroundColor(Color.parseColor("#F6F6F6"))
                // Collapsing only hides the nested list and leaves the last adapter attached. The
                // next expand replaces that adapter.
                mRecyclerView?.visible(false)
                // Storing 0 here means the next click on any header expands that header's panel.
                stateArray?.set(helper!!.layoutPosition,0)
            }
        }
    }
}
