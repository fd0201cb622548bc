/*
 * Binds a student-side class-course row. The row shows a two-column button grid, the class name
 * and a nested sub-course list built with SchoolBagStudentCollegeSubCourseAdapter. Both nested
 * lists get their spacing once per recycled view and have focus turned off. getNumberFromString
 * keeps only the digits of a string.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.util.DensityUtil
import com.aries.common.widget.decoration.GridItemDecoration
import com.aries.common.widget.decoration.SpaceTopBottomItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import java.util.regex.Matcher
import java.util.regex.Pattern

class SchoolBagStudentCollegeCourseAdapter(val isTeachList: Boolean) :
    BaseQuickAdapter<HomeSchoolbagCourseList.SchoolbagCourseBean, BaseViewHolder>(R.layout.item_schoolbag_student_classcourse) {
    override fun convert(
        helper: BaseViewHolder?,
        item: HomeSchoolbagCourseList.SchoolbagCourseBean?
    ) {
        //按钮
        val rvButtons: RecyclerView? = helper?.getView(R.id.rv_buttons)

        //子课程
        val rvSubCourse: RecyclerView? = helper?.getView(R.id.recyclerView)

        rvButtons?.apply {
            // An odd last button spans both columns. For example, three buttons lay out as 2+1.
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
        if (rvButtons?.itemDecorationCount == 0) {
            rvButtons?.addItemDecoration(GridItemDecoration(DensityUtil.dip2px(12f), false))
        }
        // This adds 12dp top and bottom spacing between sub-courses, added only once because rows
        // are recycled.
        if (rvSubCourse?.itemDecorationCount == 0) {
            rvSubCourse?.addItemDecoration(SpaceTopBottomItemDecoration(DensityUtil.dip2px(12f)))
        }
        rvButtons?.apply {
            isFocusable=false
            isFocusableInTouchMode=false
        }
        rvSubCourse?.apply {
            isFocusable=false
            isFocusableInTouchMode=false
        }
        // item and its btns must be non-null here, because the !! throws otherwise.
        if(item?.btns?.isNotEmpty()!!){
            val buttonAdapter = SchoolbagCourseButtonAdapter(item,isTeachList)
            buttonAdapter.setNewData(item?.btns)
            rvButtons?.adapter = buttonAdapter
        } else {
            // Clearing the adapter stops a recycled row from showing buttons left over from its
            // previous item.
            rvButtons?.adapter = null
        }
        if (TextUtils.isEmpty(item?.className)) {
            helper?.setGone(R.id.tv_classname, false)
        } else {
            helper?.setGone(R.id.tv_classname, true)
            helper?.setText(R.id.tv_classname, item?.className)
        }

        if (rvSubCourse != null) {
            // A new sub-course adapter is built on each bind and always gets false, whatever
            // isTeachList is. item must be non-null for the !! below.
            val adapter = SchoolBagStudentCollegeSubCourseAdapter(false)
            adapter.setNewData(item!!.classCourseList)
            rvSubCourse.adapter = adapter
        }
    }

    /**
     * Removes every character outside 0-9. For example, "a1b2" gives "12", and input with no
     * digits gives "".
     */
    fun getNumberFromString(str: String): String {
        val p = Pattern.compile("[^0-9]")
        val m: Matcher = p.matcher(str)
        return m.replaceAll("").trim()
    }
}
