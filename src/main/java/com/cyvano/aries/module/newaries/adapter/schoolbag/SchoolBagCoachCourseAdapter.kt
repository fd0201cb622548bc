/*
 * Binds each schoolbag course row in a list: it loads the cover and status images, enables and
 * labels the action buttons from the item's btnVisibleMap, and attaches click listeners. Some
 * buttons open a page directly: HTML pages, the class group list, the notebook and classroom
 * teaching. The cover, status icon, video and community buttons instead call mBagPresenter and
 * choose where to go inside its callback. Those presenter callbacks act on the response only when
 * its status is "SUCCESS" and rt is non-null, and then cast rt to the bean type each call expects.
 */
package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.classes.activity.LiveCourseListActivity
import com.cyvano.aries.module.common.activity.AssembleCommunityFragmentActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.ShadowLayout
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomAriescoachFragment
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomCourseNoteFragment
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.live.fragment.ComActivity
import com.cyvano.aries.module.newaries.activity.CommunityTabListActivity
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.module.newaries.databean.SchoolbagCourseListData
import com.cyvano.aries.module.newaries.databean.TeacherCourseClassListData
import com.lantalio.net.netr.bean.BaseEntity
import java.util.Objects

class SchoolBagCoachCourseAdapter : BaseQuickAdapter<HomeSchoolbagCourseList.SchoolbagCourseBean, BaseViewHolder>(R.layout.item_schoolbag_coach_course) {
    /**
     * Must be assigned by the owner before the user taps the cover, status icon, video or
     * community buttons, because those clicks read it and an unassigned lateinit property throws.
     */
    lateinit var mBagPresenter: SchoolBagPresenter

    /**
     * Runs once per bound row, so listeners are reattached on every rebind and capture that row's
     * item. The first casts require the row's root view to be a ShadowLayout.
     */
    override fun convert(helper: BaseViewHolder?, item: HomeSchoolbagCourseList.SchoolbagCourseBean) {
        (helper?.itemView as ShadowLayout).setInvalidateShadowOnSizeChanged(false)
        (helper?.itemView as ShadowLayout).invalidateShadow()

        ViewUtils.intoListIvHorizontal(item.schoolbagImg, helper?.getView(R.id.iv_cover))
        ViewUtils.intoImageDefault(item.courseStatusIcon, helper?.getView(R.id.iv_course_status), R.mipmap.schoolbag_teaching_mark)
        // Each button is enabled only when its flag equals exactly 1, so 0, 2 or a null flag all
        // disable it.
        if (item.btnVisibleMap != null) {
            helper?.getView<TextView?>(R.id.rtv_video)?.isEnabled = item.btnVisibleMap?.videoVisibility == 1
            helper?.getView<TextView?>(R.id.rtv_notebook)?.isEnabled = item.btnVisibleMap?.noteBookVisibility == 1
            helper?.getView<TextView?>(R.id.rtv_personnal_work)?.isEnabled = item.btnVisibleMap?.personnalWorkVisibility == 1
            helper?.getView<TextView?>(R.id.rtv_classroom_study)?.isEnabled = item.btnVisibleMap?.classRoomStudyVisibility == 1
            helper?.getView<TextView?>(R.id.rtv_classroom)?.isEnabled = item.btnVisibleMap?.classroomVisibility == 1
            helper?.getView<TextView?>(R.id.rtv_team_study)?.isEnabled = item.btnVisibleMap?.teamStudyVisibility == 1
            helper?.getView<TextView?>(R.id.rtv_community)?.isEnabled = item.btnVisibleMap?.studentsCommunityVisibility == 1
            helper?.getView<TextView?>(R.id.rtv_study_process)?.isEnabled = item.btnVisibleMap?.studyProcessVisibility == 1

            // The labels come from the same map, and a null text leaves the button showing no
            // label.
            helper?.getView<TextView?>(R.id.rtv_video)?.text = item.btnVisibleMap?.videoText
            helper?.getView<TextView?>(R.id.rtv_notebook)?.text = item.btnVisibleMap?.noteBookText
            helper?.getView<TextView?>(R.id.rtv_personnal_work)?.text = item.btnVisibleMap?.personnalText
            helper?.getView<TextView?>(R.id.rtv_classroom_study)?.text = item.btnVisibleMap?.classRoomStudyText
            helper?.getView<TextView?>(R.id.rtv_classroom)?.text = item.btnVisibleMap?.classroomText
            helper?.getView<TextView?>(R.id.rtv_team_study)?.text = item.btnVisibleMap?.teamStudyText
            helper?.getView<TextView?>(R.id.rtv_community)?.text = item.btnVisibleMap?.studentsCommunityText
            helper?.getView<TextView?>(R.id.rtv_study_process)?.text = item.btnVisibleMap?.studyProcessText
        }

        // This runs after the map block, so the fixed label here replaces any studyProcessText set
        // above.
        helper?.setText(R.id.rtv_study_process, "学习进度")
        helper?.getView<TextView?>(R.id.rtv_study_process).let {
            it?.setOnClickListener {
                // TextUtils.isEmpty is true for both null and "", so a tap on a course without a
                // progress URL does nothing.
                if (!TextUtils.isEmpty(item.studyProcessURL))
                    AManager.getInstance().startHtmlActivity(mContext, item.studyProcessURL, "学习进度", "2", UserManager.getInstance().uid, false)
            }
        }
        // The cover, the status icon and the video button all lead to the same presenter-backed
        // detail lookup.
        helper?.getView<ImageView?>(R.id.iv_cover).let {
            it?.setOnClickListener {
                jumpVideoCourseDetail(item)
            }
        }
        helper?.getView<ImageView?>(R.id.iv_course_status).let {
            it?.setOnClickListener {
                jumpVideoCourseDetail(item)
            }
        }
        helper?.getView<TextView?>(R.id.rtv_video).let {
            it?.setOnClickListener {
                jumpVideoCourseDetail(item)
            }
        }

        helper?.getView<TextView?>(R.id.rtv_notebook).let {
            it?.setOnClickListener {
                // For courseType 6, ComActivity is opened with the courseId passed as mSectionId
                // and type 2. Every other type opens the notebook fragment with the whole item.
                if (item.courseType == 6) {//直播课
                    val mIntent = Intent()
                    mIntent.setClass(mContext, ComActivity::class.java)
                    mIntent.putExtra("mSectionId", item.courseId)
                    mIntent.putExtra("type", 2)
                    mContext.startActivity(mIntent)
                } else
                    AssembleCommunityFragmentActivity.startAction(Objects.requireNonNull(mContext), "笔记本", ClassroomCourseNoteFragment::class.java, item, true)
            }
        }
        helper?.getView<TextView?>(R.id.rtv_personnal_work).let {
            it?.setOnClickListener {
                if (!TextUtils.isEmpty(item.personnalWorkURL))
                    AManager.getInstance().startHtmlActivity(mContext, item.personnalWorkURL, "个人作业", "2", UserManager.getInstance().uid, false)
            }
        }

        helper?.getView<TextView?>(R.id.rtv_classroom).let {
            it?.setOnClickListener {
                // The group list is opened with the courseId, the courseType as a string and a
                // trailing "0"; the four empty strings fill the remaining arguments.
                AManager.getInstance().startCourseGroupListActivity(mContext, "班级群", "", "", "", "", item.courseId, item.courseType.toString(), "0")
            }
        }

        helper?.getView<TextView?>(R.id.rtv_team_study).let {
            it?.setOnClickListener {
                if (!TextUtils.isEmpty(item.teamStudyURL))
                    AManager.getInstance().startHtmlActivity(mContext, item.teamStudyURL, "团队作业", "2", UserManager.getInstance().uid, false)
            }
        }
        helper?.getView<TextView?>(R.id.rtv_community).let {
            it?.setOnClickListener {
                jumpWithClassId(1, item)
            }
        }
        helper?.getView<TextView?>(R.id.rtv_classroom_study).let {
            it?.setOnClickListener {
                // Unlike the other HTML buttons, this one opens the page without checking whether
                // classRoomStudyURL is empty.
                AManager.getInstance().startHtmlActivity(mContext, item.classRoomStudyURL, "课堂教学", false)
            }
        }

    }

    /*获取classIds 跳社区/教练说*/
    private fun jumpWithClassId(jumpType: Int, item: HomeSchoolbagCourseList.SchoolbagCourseBean) {
        // The callback joins the returned classIds with commas. For example, [3, 7] gives "3,7,",
        // and the last comma is then deleted to leave "3,7". A single id 5 gives "5," (length 2),
        // which becomes "5".
        mBagPresenter.queryTeacherCourseClassList(item.courseId, item.courseType.toString()) {
            val classIdBuy = StringBuilder()
            // When the call fails or rt is null, the builder stays empty, so classIds is set to ""
            // and the navigation below still happens.
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                val length = (it.rt as TeacherCourseClassListData).classIds.size
                for (i in 0 until length) {
                    classIdBuy.append((it.rt as TeacherCourseClassListData).classIds[i]).append(",")
                }
                if (classIdBuy.length > 1) classIdBuy.deleteCharAt(classIdBuy.length - 1)
            }
            item.classIds = classIdBuy.toString()
            // Only jumpType 1 is passed in this adapter. A value of 2 opens the coach fragment,
            // and any other value stores classIds without navigating.
            when (jumpType) {
                1 -> mContext.startActivity(CommunityTabListActivity.createIntent(mContext, item, 0, true))
                2 -> AssembleCommunityFragmentActivity.startAction(Objects.requireNonNull(mContext), "知识教练说", ClassroomAriescoachFragment::class.java, item, true)
            }
        }
    }

    private fun jumpVideoCourseDetail(item: HomeSchoolbagCourseList.SchoolbagCourseBean) {
        // The result decides among several outcomes: a message explaining why the video can't be
        // watched, one of three course screens, a toast of a "TOAST" response, or nothing.
        mBagPresenter.courseInfoByUserIdAndCourseId(true, item.courseId, item.courseType) {
            if (it != null && it.status == "SUCCESS" && it.rt != null) {
                // A value of 1 means the user has the course. Otherwise, the top-level
                // courseSeeVideoMessage is shown instead.
                if ((it.rt as HomeCourseDataBean.HomeCourseInfo).isHaveClass() == 1) {//是否有课程
                    // Even with the course, a courseSeeVideo value of 0 blocks viewing: the nested
                    // message is shown and the callback returns early.
                    if ((it.rt as HomeCourseDataBean.HomeCourseInfo).courseInfo.courseSeeVideo == 0) {//判断是否有上该课程
                        ToastUtils.show(mContext, (it.rt as HomeCourseDataBean.HomeCourseInfo).courseInfo.courseSeeVideoMessage, Toast.LENGTH_SHORT)
                        return@courseInfoByUserIdAndCourseId
                    }
                    // Dispatch is by the row's own courseType rather than the response's: 0 opens
                    // the video detail, 6 opens the live course list scoped to the user's
                    // saasCompanyId, and 1 opens course study. Any other type does nothing.
                    if (item.courseType == 0) jumpToCourseVideoDetail((it.rt as HomeCourseDataBean.HomeCourseInfo).courseInfo)
                    else if (item.courseType == 6)
                        LiveCourseListActivity.startAction(mContext, (it.rt as HomeCourseDataBean.HomeCourseInfo).courseInfo.courseId, (it.rt as HomeCourseDataBean.HomeCourseInfo).courseInfo.classId, UserManager.getInstance().saasCompanyId.toString(), true)
                    else if (item.courseType == 1)
                        AManager.getInstance().startCourseStudyActivity(mContext, (it.rt as HomeCourseDataBean.HomeCourseInfo).courseInfo.courseId)
                } else {
                    ToastUtils.show(mContext, (it.rt as HomeCourseDataBean.HomeCourseInfo).courseSeeVideoMessage, Toast.LENGTH_SHORT)
                }
            } else if (it != null && it.status == "TOAST")
                ToastUtils.show(mContext, it.message, Toast.LENGTH_SHORT)
        }
    }

    /**
     * 课程详情   跳转
     */
    private fun jumpToCourseVideoDetail(courseBean: SchoolbagCourseListData.CourseBean) {
        // Only the courseId is passed on; the rest of the course bean is not used.
        StudyDetailsActivity.startAction(mContext, courseBean.courseId)
    }
}
