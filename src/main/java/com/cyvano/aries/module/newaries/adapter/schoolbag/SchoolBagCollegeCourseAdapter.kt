/*
 * Binds one class-course entry into a list row. The row shows a two-column grid of buttons from
 * SchoolbagCourseButtonAdapter, the class name and a course count, plus either the single course's
 * end time or a cover image, depending on the count. A tap on the row also branches on the count:
 * a single course opens directly, and zero or several courses are handed to
 * SchoolBagTeacherCourseListActivity through its static fields.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.inject.ViewBgShapeHelper
import com.aries.common.manager.AManager
import com.aries.common.util.DensityUtil
import com.aries.common.util.ViewUtils
import com.aries.common.widget.decoration.GridItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.newaries.activity.SchoolBagTeacherCourseListActivity
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.dordenex.applib.util.ActivityUtils
import com.dordenex.applib.util.ConvertUtils

class SchoolBagCollegeCourseAdapter(val isTeachList: Boolean) :
    BaseQuickAdapter<HomeSchoolbagCourseList.SchoolbagCourseBean, BaseViewHolder>(R.layout.item_schoolbag_classcourse) {
    override fun convert(
        helper: BaseViewHolder?,
        item: HomeSchoolbagCourseList.SchoolbagCourseBean?
    ) {
        //按钮
        val rvButtons: RecyclerView? = helper?.getView(R.id.rv_buttons)
        rvButtons?.apply {
            // The span lookup reads the button count from the adapter assigned further down, at
            // layout time. For example, five buttons lay out as 2+2+1, with the fifth spanning
            // both columns.
            layoutManager = GridLayoutManager(mContext, 2).apply { spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // an odd last button takes the full row
                    val itemCount = rvButtons?.adapter?.itemCount ?: 0
                    return if (itemCount % 2 == 1 && position == itemCount - 1) {
                        2
                    } else {
                        1
                    }
                }
            } }
        }
        // Rows are recycled, so the 12dp spacing is added only when the view has no decoration
        // yet; otherwise every rebind would stack another one.
        if (rvButtons?.itemDecorationCount == 0) {
            rvButtons?.addItemDecoration(GridItemDecoration(DensityUtil.dip2px(12f), false))
        }
        rvButtons?.apply {
            // This keeps the inner button list from taking focus away from the row.
            isFocusable=false
            isFocusableInTouchMode=false
        }

        // A null item or null course list counts as 0, which falls into the multi-course branches
        // below.
        val count: Int = item?.courseList?.size?:0
        val buttonAdapter = SchoolbagCourseButtonAdapter(item,isTeachList)
        val btns = item?.btns
        // A first button of type 0 is left out. For example, three buttons whose first has type 0
        // become subList(1, 3), the last two. The emptiness check keeps get(0) from running on an
        // empty list.
        val skipFirstButton = item != null && !item.btns.isNullOrEmpty() && (btns?.get(0)?.type==0)
        if(skipFirstButton){
            buttonAdapter.setNewData(item?.btns?.subList(1,item?.btns?.size?:1))
        }else{
            buttonAdapter.setNewData(item?.btns)
        }
        rvButtons?.adapter = buttonAdapter

        // setGone(id, true) makes the view visible and false hides it, so the class name shows
        // only when it is non-empty.
        if (TextUtils.isEmpty(item?.className)) {
            helper?.setGone(R.id.tv_classname, false)
        } else {
            helper?.setGone(R.id.tv_classname, true)
            helper?.setText(R.id.tv_classname, item?.className)
        }
        helper?.setText(R.id.tv_count_video,count.toString())
        // Exactly one course hides the info panel and shows the cover; the end time appears only
        // when that course has a non-empty string. With zero or several courses the panel shows
        // instead, and the cover and end time are hidden.
        if(count==1){
            helper?.setGone(R.id.rl_video_info,false)
            helper?.setGone(R.id.iv_cover,true)
            if(TextUtils.isEmpty(item?.courseList?.get(0)?.studyEndTimeStr)){
                helper?.setGone(R.id.tv_end_day,false)
            }else{
                helper?.setGone(R.id.tv_end_day,true)
                helper?.setText(R.id.tv_end_day,item?.courseList?.get(0)?.studyEndTimeStr)
            }
        }else{
            helper?.setGone(R.id.rl_video_info,true)
            helper?.setGone(R.id.iv_cover,false)
            helper?.setGone(R.id.tv_end_day,false)
        }
        // The panel background is rebuilt on every bind: 4dp corners and a light fill with no
        // stroke.
        helper?.getView<View>(R.id.rl_video_info)?.background = ViewBgShapeHelper.getDrawable(ConvertUtils.dp2px(4f), Color.parseColor("#EBEEFC"), 0, 0)
        ViewUtils.intoListIvHorizontal(item?.schoolbagImg,helper?.getView<ImageView>(R.id.iv_cover))
        helper?.itemView?.setOnClickListener {
            // A single course opens directly: type 7 opens its h5Url as a web page, and any other
            // type opens the detail screen. Several courses are handed over through static
            // fields, which must be set before the list activity starts; mContext must be an
            // Activity.
            if(count==1){
                val data =  item?.courseList?.get(0)
                if(data?.courseType==7){
                    AManager.getInstance().startHtmlActivity(mContext,data?.h5Url,data?.title,false)
                }else{
                    StudyDetailsActivity.startActionEnsureVideoOrDocument(mContext, data?.courseName, data?.courseId, data?.classId,  data?.courseType?:0, data?.videoCount?:0,isTeachList)
                }
            }else{
                // A count of 0 also reaches this branch, so the list screen can receive a null or
                // empty list.
                SchoolBagTeacherCourseListActivity.listData = item?.courseList
                SchoolBagTeacherCourseListActivity.className = item?.className?:""
                ActivityUtils.startActivity(mContext as Activity, SchoolBagTeacherCourseListActivity::class.java)
            }
        }
    }
}
