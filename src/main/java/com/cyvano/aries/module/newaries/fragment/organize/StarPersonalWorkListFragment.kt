/*
 * Lists a course's star-level homework under a header that describes the course. initView reads
 * the course from the "courseData" argument, and every later call depends on it. loadMaindata
 * fetches the full homework list through SchoolBagPresenter and flattens its chapters into one
 * list, placing a chapter-name row before each chapter's works. Tapping an item of type 1 opens
 * its H5 page. Tapping the header asks the server about the user's access to the course, then
 * opens a live course list or a study player, or shows a toast.
 */
package com.cyvano.aries.module.newaries.fragment.organize

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.classes.activity.LiveCourseListActivity
import com.cyvano.aries.module.common.activity.HtmlActivity
import com.cyvano.aries.module.fragment.main.study.bean.CourseHomeworkListData
import com.cyvano.aries.module.fragment.main.study.bean.CourseList
import com.cyvano.aries.module.fragment.main.study.video.StudyDetailsActivity
import com.cyvano.aries.module.newaries.adapter.home_organize.StarPersonalWorkAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import java.io.Serializable

class StarPersonalWorkListFragment :
    CommBaseListFragment<CourseHomeworkListData.CourseHomeworkData, StarPersonalWorkAdapter>() {

    private lateinit var courseBean: HomeSchoolbagCourseList.SchoolbagCourseBean
    private var pageIndex: Int = 0
    private val REQUEST_CODE_ANSWER_LIST = 554
    private val mPresenter by lazy { SchoolBagPresenter() }

    override fun configListFragment(): ListConfig {
        // loadMaindata sends no page parameter, so each load returns the whole list. The first
        // page size is set to Int.MAX_VALUE.
        return ListConfig.Builder().setShowProgressDialog(
            true
        )
            .setEmptyMsg(R.string.has_no_homework)
            .setFirstPageSize(Int.MAX_VALUE)
            .setShowEmptyErrorInAdapter(true)
            .create()
    }

    override fun createAdapter(): StarPersonalWorkAdapter {
        return StarPersonalWorkAdapter()
    }

    override fun initView() {
        // Throws if the argument is missing or holds another type. Any later use of courseBean
        // needs this line to have run.
        courseBean =
            arguments!!.getSerializable("courseData") as HomeSchoolbagCourseList.SchoolbagCourseBean
        val headerView =
            LayoutInflater.from(context).inflate(R.layout.header_teamhomework_list, null)

        val ivCover = headerView.findViewById<ImageView>(R.id.iv_cover)
        val tvCourse = headerView.findViewById<TextView>(R.id.tv_courseName)
        val tvTeacher = headerView.findViewById<TextView>(R.id.tv_teacher_name)

        ViewUtils.intoListIvHorizontal(courseBean.acrossCourseImage, ivCover)
        tvCourse.text = ViewUtils.getContent(courseBean.courseName)
        // Joins the names with a full-width comma and puts none after the last: ["A", "B", "C"]
        // gives "A，B，C". A null list leaves the teacher text as inflated.
        if (courseBean.teacherNames != null) {
            val builder = StringBuilder()
            (0 until courseBean.teacherNames.size).forEach {
                builder.append(courseBean.teacherNames[it])
                if (it != courseBean.teacherNames.size - 1) {
                    builder.append("，")
                }
            }
            tvTeacher.text = builder.toString()
        }
        headerView.findViewById<View>(R.id.cl_head).setOnClickListener {
            checkCourseStatus()
        }

        mAdapter.addHeaderView(headerView)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            item?.let {
                // Only items with itemType 1 react to taps. They open starLevelWorkH5 in
                // HtmlActivity with a fixed title.
                if (item.itemType == 1) {
                    val item = mAdapter.getItem(position)
                    startActivity(
                        HtmlActivity.createIntent(
                            context,
                            (item as CourseHomeworkListData.CourseHomeworkData).starLevelWorkH5,
                            "星级个人作业"
                        )
                    )
                }
            }
        }
    }

    private fun checkCourseStatus() {
        mPresenter.courseInfoByUserIdAndCourseId(
            false,
            courseBean.courseId,
            courseBean.courseType
        ) { it ->
            if (it != null && it.status == "SUCCESS" && it.rt != null) {
                // Reached only for a SUCCESS response with rt present. A null response, or any
                // status other than SUCCESS or TOAST, does nothing.
                if (it.rt!!.isHaveClass == 1) {
                    // When isHaveClass is 1 and courseSeeVideo is 0, the server's message is shown
                    // and nothing opens.
                    if (it.rt!!.courseInfo.courseSeeVideo == 0) {
                        //无权限
                        ToastUtils.show(
                            activity,
                            it.rt!!.courseInfo.courseSeeVideoMessage,
                            Toast.LENGTH_SHORT
                        )
                    } else {
                        // Type 6 courses open the live course list, with saasCompanyId passed as a
                        // string.
                        if (courseBean.courseType == 6) {
                            LiveCourseListActivity.startAction(
                                context, courseBean.courseId, it.rt!!.courseInfo.classId,
                                "" + UserManager.getInstance().saasCompanyId, false
                            )
                        } else {
                            // For every other type, seven course fields are copied from the
                            // response into a CourseRT. StudyDetailsActivity receives it
                            // serialized under "courseInfo", with hideTeacher set.
                            val courseRT = CourseList.RT.CourseRT()
                            courseRT.courseId = it!!.rt!!.courseInfo.courseId
                            courseRT.recruitId = it.rt!!.courseInfo.recruitId
                            courseRT.classId = it.rt!!.courseInfo.classId
                            courseRT.courseType = it.rt!!.courseInfo.courseType
                            courseRT.courseName = it.rt!!.courseInfo.courseName
                            courseRT.verticalCourseImage = it.rt!!.courseInfo.verticalCourseImage
                            courseRT.acrossCourseImage = it.rt!!.courseInfo.acrossCourseImage


                            val goStudyVideoIntent = Intent(
                                context,
                                StudyDetailsActivity::class.java
                            )
                            goStudyVideoIntent.putExtra("courseInfo", courseRT as Serializable?)
                            goStudyVideoIntent.putExtra("courseName", it.rt!!.courseInfo.courseName)
                            goStudyVideoIntent.putExtra("hideTeacher", true)
                            startActivity(goStudyVideoIntent)
                        }
                    }

                } else {
                    // When isHaveClass is not 1, the message is read from rt itself rather than
                    // from its courseInfo.
                    ToastUtils.show(context, it.rt!!.courseSeeVideoMessage, Toast.LENGTH_SHORT)
                }
            } else if (it != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun refreshData() {
        pageIndex = 0
        currPageNum = 1
        loadMaindata()
    }


    private fun loadMaindata() {
        val userId = UserManager.getInstance().uid
        mPresenter.getStarLevelHomeworkList(
            userId, courseBean.courseId,
            courseBean.courseType, courseBean.classIds
        ) { response ->
            if (response != null && response.status == "SUCCESS" && response.rt != null) {
                val bean = arrayListOf<CourseHomeworkListData.CourseHomeworkData>()
                val courseHomeworkListData = response.rt!!
                //章节名封装
                for (i in courseHomeworkListData.discussList.indices) {
                    if (!TextUtils.isEmpty(courseHomeworkListData.discussList[i].chapterName)) {
                        val chapterNameData = CourseHomeworkListData.CourseHomeworkData()
                        chapterNameData.chapterName = courseHomeworkListData.discussList[i].chapterName
                        bean.add(chapterNameData)
                    }
                    bean.addAll(courseHomeworkListData.discussList[i].workList)
                }
                fillLoadData(bean)
            } else if (response != null && "TOAST" == response.status) {
                ToastUtils.show(activity, response.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun loadMoreData() {
        // Requests the whole list again, since the request carries no paging.
        loadMaindata()
    }


}
