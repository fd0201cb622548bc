package com.cyvano.aries.module.newaries.adapter.schoolbag

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.DateUtils
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.classes.activity.LiveCourseListActivity
import com.cyvano.aries.module.common.activity.AssembleCommunityFragmentActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.ShadowLayout
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomCourseNoteFragment
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.live.fragment.ComActivity
import com.cyvano.aries.module.newaries.activity.CommunityTabListActivity
import com.cyvano.aries.module.newaries.activity.HomeworkListActivity
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.module.newaries.fragment.schoolbag.TeamHomeworkListFragment
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.net.netr.bean.BaseEntity
import java.util.Date
import java.util.Objects

/**
 * @packageName    : com.cyvano.aries.module.newaries.adapter.schoolbag
 * @fileName       : SchoolBagCourseAdapter
 * @description    : 移动课程包
 */
class SchoolBagCourseAdapter : BaseQuickAdapter<HomeSchoolbagCourseList.SchoolbagCourseBean, BaseViewHolder>(R.layout.item_schoolbag_course) {
    /**
     * This must be assigned before any click reaches queryIsInGroup. Otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBagPresenter: SchoolBagPresenter
    override fun convert(helper: BaseViewHolder?, item: HomeSchoolbagCourseList.SchoolbagCourseBean) {
        //阴影设置
        (helper?.itemView as ShadowLayout).setInvalidateShadowOnSizeChanged(false)
        (helper?.itemView as ShadowLayout).invalidateShadow()
        //课程封面
        ViewUtils.intoListIvHorizontal(item.schoolbagImg, helper?.getView(R.id.iv_cover))
        //课程状态,正在学，已学完,精品课
        ViewUtils.intoImageDefault(item.courseStatusIcon, helper?.getView(R.id.iv_course_status), R.mipmap.schoolbag_studying_mark)
        //到期时间
        if (item.studyEndTime > 0) {
            // In this adapter setGone(id, true) shows the view and false hides it as GONE.
            helper?.setGone(R.id.tv_end_day, true)
            // studyEndTime is passed to Date, so it is read as epoch milliseconds. Any value of 0
            // or below hides the end date.
            helper?.getView<TextView>(R.id.tv_end_day)?.text = "到期日：" + DateUtils.getTime6(Date(item.studyEndTime))
        } else {
            helper?.setGone(R.id.tv_end_day, false)
        }
        //红点显示逻辑：接口返回对应 key 的数量与本地 sp 记录的值不同，且对应按钮可见时，显示小红点
        //点击进入对应详情，需要把当前数量记录到 sp 中
        //显示对应模块红点
        if (item.redinfo != null && item.btnVisibleMap != null) {

            // A dot shows only when the server count differs from the count stored for this course
            // and the button is enabled (flag exactly 1). The stored value defaults to 0, so a
            // server count of 0 never shows a dot. The keys here must match the ones written in
            // the click handlers below.
            if (item.redinfo!!.indWorkRedDot != PreferenceHelper.getInt("sp_key_schoolbag_personal_work_red" + item.courseId, 0)
                    && item.btnVisibleMap?.personnalWorkVisibility == 1) {
                helper?.getView<ImageView>(R.id.iv_person_work_red)?.visibility = View.VISIBLE
            } else {
                helper?.getView<ImageView>(R.id.iv_person_work_red)?.visibility = View.GONE
            }

            if (item.redinfo!!.teamWorkRedDot != PreferenceHelper.getInt("sp_key_schoolbag_team_work_red" + item.courseId, 0)
                    && item.btnVisibleMap?.teamStudyVisibility == 1) {
                helper?.getView<ImageView>(R.id.iv_team_work_red)?.visibility = View.VISIBLE
            } else {
                helper?.getView<ImageView>(R.id.iv_team_work_red)?.visibility = View.GONE
            }

            if (item.redinfo!!.studentsCommunityRedDot != PreferenceHelper.getInt("sp_key_schoolbag_course_classmate_red" + item.courseId, 0)
                    && item.btnVisibleMap?.studentsCommunityVisibility == 1) {
                helper?.getView<ImageView>(R.id.iv_community_red)?.visibility = View.VISIBLE
            } else {
                helper?.getView<ImageView>(R.id.iv_community_red)?.visibility = View.GONE
            }

            // This progress dot lives on iv_good and applies only when courseStatus is not 1. For
            // courseStatus 1 the same stored key drives iv_study_record_red further down.
            if (item.btnVisibleMap?.studyProcessVisibility == 1 && item.courseStatus != 1
                    && item.studyPlanStatusRedPoint != PreferenceHelper.getInt("sp_key_schoolbag_course_process_red" + item.courseId, 0)) {
                helper?.setGone(R.id.iv_good, true)
            } else {
                helper?.setGone(R.id.iv_good, false)
            }
        } else {
            // Rows are recycled, so every dot is hidden explicitly here. Otherwise a previous
            // item's dots would stay visible.
            helper?.getView<ImageView>(R.id.iv_person_work_red)?.visibility = View.GONE
            helper?.getView<ImageView>(R.id.iv_team_work_red)?.visibility = View.GONE
            helper?.getView<ImageView>(R.id.iv_community_red)?.visibility = View.GONE
            helper?.getView<ImageView>(R.id.iv_good)?.visibility = View.GONE
            helper?.setGone(R.id.iv_study_record_red, false)
        }
        //隐藏显示逻辑
        if (item.btnVisibleMap != null) {
            // Each button is enabled only when its flag equals exactly 1. A null or any other
            // value disables it.
            helper?.getView<TextView>(R.id.rtv_video)?.isEnabled = item.btnVisibleMap?.videoVisibility == 1
            helper?.getView<TextView>(R.id.rtv_notebook)?.isEnabled = item.btnVisibleMap?.noteBookVisibility == 1
            helper?.getView<TextView>(R.id.rtv_personnal_work)?.isEnabled = item.btnVisibleMap?.personnalWorkVisibility == 1
            helper?.getView<TextView>(R.id.rtv_classroom_study)?.isEnabled = item.btnVisibleMap?.classRoomStudyVisibility == 1
            helper?.getView<TextView>(R.id.rtv_classroom)?.isEnabled = item.btnVisibleMap?.classroomVisibility == 1
            helper?.getView<TextView>(R.id.rtv_team_study)?.isEnabled = item.btnVisibleMap?.teamStudyVisibility == 1
            helper?.getView<TextView>(R.id.rtv_community)?.isEnabled = item.btnVisibleMap?.studentsCommunityVisibility == 1
            helper?.getView<TextView>(R.id.rtv_study_process)?.isEnabled = item.btnVisibleMap?.studyProcessVisibility == 1
            helper?.getView<TextView>(R.id.rtv_study_record)?.isEnabled = item.btnVisibleMap?.studyProcessVisibility == 1

            // The icon is only chosen when progress is visible. A studyPlanStatus of 2 selects the
            // delayed icon, and every other value selects the good icon.
            if (item.btnVisibleMap?.studyProcessVisibility == 1) {
                if (item.studyPlanStatus == 2) {
                    helper?.getView<ImageView>(R.id.iv_good)?.setImageResource(R.mipmap.icon_process_delayed)
                } else {
                    helper?.getView<ImageView>(R.id.iv_good)?.setImageResource(R.mipmap.icon_good_process)
                }
            }

            //视频按钮
            helper?.getView<TextView>(R.id.rtv_video)?.text = item.btnVisibleMap?.videoText
            //笔记本按钮
            helper?.getView<TextView>(R.id.rtv_notebook)?.text = item.btnVisibleMap?.noteBookText
            //个人作业
            helper?.getView<TextView>(R.id.rtv_personnal_work)?.text = item.btnVisibleMap?.personnalText
            //课堂教学
            helper?.getView<TextView>(R.id.rtv_classroom_study)?.text = item.btnVisibleMap?.classRoomStudyText
            //小组成员
            helper?.getView<TextView>(R.id.rtv_classroom)?.text = item.btnVisibleMap?.classroomText
            //团队学习
            helper?.getView<TextView>(R.id.rtv_team_study)?.text = item.btnVisibleMap?.teamStudyText
            //学员社区
            helper?.getView<TextView>(R.id.rtv_community)?.text = item.btnVisibleMap?.studentsCommunityText
            //学习进度
            helper?.getView<TextView>(R.id.rtv_study_process)?.text = item.btnVisibleMap?.studyProcessText

            helper?.getView<TextView>(R.id.rtv_study_record)?.text = item.btnVisibleMap?.studyProcessText

            // This is the counterpart of the iv_good dot for finished courses (courseStatus 1). It
            // uses the same key, so a click on either button clears both.
            if (item.btnVisibleMap?.studyProcessVisibility==1 && item.courseStatus==1
                    && item.studyPlanStatusRedPoint!= PreferenceHelper.getInt("sp_key_schoolbag_course_process_red" + item.courseId, 0)){
                helper?.setGone(R.id.iv_study_record_red, true)
            }else{
                helper?.setGone(R.id.iv_study_record_red, false)
            }
        }

        // For courseStatus 1 only the study record button is shown; for any other status only the
        // study process button is shown. The listener is set again on every bind so it captures
        // the current item.
        if (item.courseStatus == 1) {
            helper?.setGone(R.id.rtv_study_process, false)
            helper?.setGone(R.id.rtv_study_record, true)
            helper?.getView<TextView>(R.id.rtv_study_record)?.setOnClickListener {
                AManager.getInstance().startHtmlActivity(mContext, item.learningFileURL, "学习档案", "2", UserManager.getInstance().uid, false)
                helper.setGone(R.id.iv_study_record_red, false)
                // Storing the server count makes the dot condition false on the next bind, until
                // the server count changes again.
                PreferenceHelper.setInt("sp_key_schoolbag_course_process_red" + item.courseId, item.studyPlanStatusRedPoint)
            }
        } else {
            helper?.setGone(R.id.rtv_study_process, true)
            helper?.setGone(R.id.rtv_study_record, false)
            helper?.getView<TextView>(R.id.rtv_study_process)?.setOnClickListener {
                AManager.getInstance().startHtmlActivity(mContext, item.studyPlanURL, "学习进度", "2", UserManager.getInstance().uid, false)
                helper.setGone(R.id.iv_good, false)
                PreferenceHelper.setInt("sp_key_schoolbag_course_process_red" + item.courseId, item.studyPlanStatusRedPoint)
            }
        }
        //视频
        helper?.getView<ImageView>(R.id.iv_cover)?.setOnClickListener {
            jumpVideoCourseDetail(item)
        }

        helper?.getView<ImageView>(R.id.iv_course_status)?.setOnClickListener {
            jumpVideoCourseDetail(item)
        }

        helper?.getView<TextView>(R.id.rtv_video)?.setOnClickListener {
            jumpVideoCourseDetail(item)
        }
        //笔记
        helper?.getView<TextView>(R.id.rtv_notebook)?.setOnClickListener {
            // Live courses open ComActivity with the course id passed as mSectionId and type 2.
            // All other course types open the notebook fragment.
            if (item.courseType == 6) {//6 直播课
                val intent: Intent = Intent()
                intent.setClass(mContext, ComActivity::class.java)
                intent.putExtra("mSectionId", item.courseId)
                intent.putExtra("mClassId", item.classId)
                intent.putExtra("type", 2)
                mContext.startActivity(intent)
            } else {
                AssembleCommunityFragmentActivity.startAction(Objects.requireNonNull(mContext), "笔记本", ClassroomCourseNoteFragment::class.java,
                        item, false)
            }
        }
        //个人作业
        helper?.getView<TextView>(R.id.rtv_personnal_work)?.setOnClickListener {
            mContext.startActivity(HomeworkListActivity.createIntent(mContext, item, 0))
            // The dot is hidden at once, without waiting for a rebind. The count is then recorded
            // so the dot stays off.
            helper.setGone(R.id.iv_person_work_red, false)
            if (item.redinfo != null) {
                PreferenceHelper.setInt("sp_key_schoolbag_personal_work_red" + item.courseId, item.redinfo!!.indWorkRedDot)
            }
        }
        //课堂教学
        helper?.getView<TextView>(R.id.rtv_classroom_study)?.setOnClickListener {
            AManager.getInstance().startHtmlActivity(mContext, item.classRoomStudyURL, "课堂教学", false)
        }
        //小组成员
        helper?.getView<TextView>(R.id.rtv_classroom)?.setOnClickListener {
            // The class id is passed straight to studentJoinGroup. The group chat opens only if
            // the response carries a groupId.
            queryIsInGroup(item.classId)
        }
        //小组作业
        helper?.getView<TextView>(R.id.rtv_team_study)?.setOnClickListener {
            // toString turns a null teamStudyText into the text "null", which is then used as the
            // title.
            AssembleCommunityFragmentActivity.startForJava(mContext,
                    item.btnVisibleMap?.teamStudyText.toString(), TeamHomeworkListFragment::class.java, item)
            helper.setGone(R.id.iv_team_work_red, false)
            if (item.redinfo != null) {
                PreferenceHelper.setInt("sp_key_schoolbag_team_work_red" + item.courseId, item.redinfo!!.teamWorkRedDot)
            }
        }
        //学员社区
        helper?.getView<TextView>(R.id.rtv_community)?.setOnClickListener {
            mContext.startActivity(CommunityTabListActivity.createIntent(mContext, item, 0, false))
            helper.setGone(R.id.iv_community_red, false)
            if (item.redinfo != null) {
                PreferenceHelper.setInt("sp_key_schoolbag_course_classmate_red" + item.courseId, item.redinfo!!.studentsCommunityRedDot)
            }
        }
    }

    /**
     * 跳转不同类型课程
     */
    private fun jumpVideoCourseDetail(item: HomeSchoolbagCourseList.SchoolbagCourseBean?) {
        // A courseSeeVideo of 0 blocks every course type with the server message. After that,
        // types 0, 6 and 1 each navigate, and any other type does nothing.
        if (item != null && item.courseSeeVideo == 0) {
            ToastUtils.showCenterToast(mContext, item.courseSeeVideoMessage)
        } else if (item != null && item.courseType == 0) {//跳转视频课程列表
            jumpToCourseVideoDetail(item)
        } else if (item != null && item.courseType == 6) {
            LiveCourseListActivity.startAction(mContext, item.courseId,
                    item.classId, UserManager.getInstance().saasCompanyId.toString(), false)
        } else if (item != null && item.courseType == 1) {//跳转考试训练营课程列表
            AManager.getInstance().startCourseStudyActivity(mContext, item.courseId)
        }
    }


    /**
     * 获取群聊id并开启群聊
     */
    private fun jumpGroup(classId: String) {
        mBagPresenter.getClassGroupInfo(classId) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                // rt is read as a map. A missing or empty groupId stops the flow without a
                // message.
                val groupId: String? = (entity.rt as Map<*, *>)["groupId"] as String?
                if (!TextUtils.isEmpty(groupId)) {
                    queryIsInGroup(groupId)
                }
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(mContext, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * 查询群组信息，返回 groupId 时打开群聊
     */
    private fun queryIsInGroup(classId: String?) {
        // The conversation opens only on SUCCESS with a groupId key. A TOAST status shows the
        // server message, and any other status, or a null rt, is silent.
        mBagPresenter.studentJoinGroup(classId) { entity: BaseEntity<Map<String, Any>?>? ->
            if (entity != null && entity.getRt() != null
                    && "SUCCESS" == entity.status) {
                if ((entity.getRt() as Map<*, *>).containsKey("groupId")) {
                    AManager.getInstance().startConversationActivity(mContext, "group",
                            (entity.getRt() as Map<*, *>)["groupId"] as String?, "", "", "0")
                }
            } else if (entity != null && entity.getRt() != null
                    && "TOAST" == entity.status) {
                ToastUtils.show(mContext, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * 跳转视频课程详情
     */
    private fun jumpToCourseVideoDetail(courseBean: HomeSchoolbagCourseList.SchoolbagCourseBean) {
        StudyDetailsActivity.startAction(mContext, courseBean.courseId)
    }
}
