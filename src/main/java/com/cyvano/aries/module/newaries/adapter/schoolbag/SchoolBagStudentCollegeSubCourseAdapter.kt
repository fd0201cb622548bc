/*
 * Binds one schoolbag course to a list row and makes the row open a web page or the study details
 * screen. The row shows a cover, a title and an optional end date. It also shows a count and unit
 * taken from the content text, and a progress message split around its digits. getNumberFromString
 * does all the digit extraction. The unit is whatever is left of the content once those digits are
 * removed. The message is only split when the extracted digits sit together as one run in the
 * text. isTeachList is only passed on to the details screen.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.text.TextUtils
import android.widget.ImageView
import com.aries.common.manager.AManager
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import java.util.regex.Pattern

class SchoolBagStudentCollegeSubCourseAdapter(val isTeachList: Boolean) : BaseQuickAdapter<HomeSchoolbagCourseList.SchoolbagCourseButtonData, BaseViewHolder>(R.layout.item_schoolbag_student_sub_course) {
    override fun convert(helper: BaseViewHolder?, item: HomeSchoolbagCourseList.SchoolbagCourseButtonData?) {
        // setGone shows the view only when its flag is true, so a null or empty end time hides the
        // end-date label.
        if (TextUtils.isEmpty(item?.studyEndTimeStr)) {
            helper?.setGone(R.id.tv_end_day, false)
        } else {
            helper?.setGone(R.id.tv_end_day, true)
            helper?.setText(R.id.tv_end_day, item?.studyEndTimeStr)
        }

        ViewUtils.intoListIvHorizontal(item?.schoolbagImg, helper?.getView<ImageView>(R.id.iv_cover))
        helper?.setText(R.id.tv_tite_video, item?.title)

        val content = ViewUtils.getContent(item?.content)
        val numberFromString = getNumberFromString(content)
        helper?.setText(R.id.tv_count_video, numberFromString)

        val content1 = ViewUtils.getContent(item?.content)
        // Removing the extracted digits leaves the unit, e.g. content "12 lessons" gives count
        // "12" and unit "lessons".
        val trim = content1.replace(numberFromString, "").trim()
        helper?.setText(R.id.tv_unit_video, trim)

        val content2 = ViewUtils.getContent(item?.promptingMes)
        val numberFromString1 = getNumberFromString(content2)
        //"完成进度54课次,共59课次"
        val indexN = content2.indexOf(numberFromString1)
        // digits that do not appear as one run in the text leave the message unsplit
        val noNumber = TextUtils.isEmpty(numberFromString1) || indexN < 0
        var beforP: String? = ""
        var midkp: CharSequence = ""
        var afterP: String? = ""
        if (noNumber) {
            beforP = content2
        } else {
            midkp = numberFromString1
            // With a single run, e.g. "done 54 items", before is "done ", middle is "54" and after
            // is " items".
            beforP = content2.substring(0, indexN)
            if (indexN + numberFromString1.length <= content2.length) {
                afterP = content2.substring(indexN + numberFromString1.length)
            }
        }
        if (noNumber) {
            // Without a number the whole message goes to the after view; before and middle are
            // cleared.
            helper?.setText(R.id.tv_duration_video_before, "")
            helper?.setText(R.id.tv_duration_video_middle, midkp)
            helper?.setText(R.id.tv_duration_video_after, beforP)
        } else {
            helper?.setText(R.id.tv_duration_video_before, beforP)
            helper?.setText(R.id.tv_duration_video_middle, midkp)
            helper?.setText(R.id.tv_duration_video_after, afterP)
        }

        helper?.itemView?.setOnClickListener {
            // A courseSeeVideo of 0 blocks opening and only shows courseSeeVideoMessage as a
            // toast.
            if (null != item && item.courseSeeVideo == 0) {
                ToastUtils.showCenterToast(mContext, item.courseSeeVideoMessage)
                return@setOnClickListener
            }
            // Course type 7 opens h5Url as a web page. Every other type, or a null item, goes to
            // the details screen, with a null courseType or videoCount sent as 0.
            if (null != item && item.courseType == 7) {
                AManager.getInstance().startHtmlActivity(mContext, item.h5Url, item.title, false);
            } else {
                StudyDetailsActivity.startActionEnsureVideoOrDocument(
                    mContext,
                    item?.courseName,
                    item?.courseId,
                    item?.classId,
                    item?.courseType ?: 0,
                    item?.videoCount ?: 0,
                    isTeachList
                )
            }
        }
    }

    /**
     * Deletes every non-digit character and joins the rest, so "a1b2" gives "12" and text without
     * digits gives an empty string.
     */
    fun getNumberFromString(str: String): String {
        val regEx = "[^0-9]"
        val pattern = Pattern.compile(regEx)
        val matcher = pattern.matcher(str)
        return matcher.replaceAll("").trim()
    }
}
