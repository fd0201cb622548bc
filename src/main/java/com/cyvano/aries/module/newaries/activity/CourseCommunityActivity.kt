/*
 * Builds a course community screen with a course chooser, a two-tab pager (classmates and coach)
 * and a header of message, question and answer counts. loadData drives everything. With no course
 * chosen it fetches either the teacher or the study course list, depending on isFromTeaching. It
 * then fills the chooser, takes the first course, rebuilds both tab fragments and loads the
 * counts. Picking a course in the chooser, or pulling to refresh, reruns loadData. Switching tabs
 * only reloads the counts for that tab. The shared fields courseBean, mCourseId, courseType and
 * busiType carry state between these steps.
 */
package com.cyvano.aries.module.newaries.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.aries.common.base.BaseActivity
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.widget.TitleView
import com.google.android.material.tabs.TabLayout
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.api.CourseStudyPresenter
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomAriescoachFragment
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomCommunityFragment
import com.cyvano.aries.module.fragment.main.study.course_classroom.CommunityViewPagerAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.CourseChoiceListWrapper
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.view.VpSwipeRefreshLayout
import com.cyvano.aries.view.compose.CourseChoiceControlView
import java.io.Serializable

class CourseCommunityActivity : BaseActivity() {

    companion object {

        /**
         * Only isFromTeaching and showTitle are set here. The isCoach, isBook, bookId and isStar
         * extras read in initFragment fall back to false, false, null and 0 unless the caller adds
         * them.
         */
        fun createIntent(context: Context?, isFromTeaching: Boolean, showTitle: String): Intent {
            val intent = Intent(context, CourseCommunityActivity::class.java)
            intent.putExtra("isFromTeaching", isFromTeaching)
            intent.putExtra("showTitle", showTitle)
            return intent
        }

    }

    var isFromTeaching: Boolean = false
    var courseBean: HomeSchoolbagCourseList.SchoolbagCourseBean? = null
    var classroomViewPagerAdapter: CommunityViewPagerAdapter? = null
    var courseType: Int = 0

    /**
     * Both presenters are created on first use and bound to this activity's lifecycle.
     */
    val schoolBagPresenter: SchoolBagPresenter by lazy { SchoolBagPresenter().apply { bindLifecycle(this@CourseCommunityActivity) } }
    val mPresenter: CourseStudyPresenter by lazy { CourseStudyPresenter().apply { bindLifecycle(this@CourseCommunityActivity) } }



    var mCourseId: String = ""
    /**
     * Tab position plus one. The first tab is 1 and the second is 2, sent as a string with the
     * counts request.
     */
    var busiType: Int = 1


    val fragments: ArrayList<Fragment> = arrayListOf()
    /**
     * The titles are matched by index to the fragments list, so the order must match
     * initFragment's add order.
     */
    val titleList: java.util.ArrayList<String> = arrayListOf("同学吧", "知识教练说")

    override fun doGetLayoutResId(): Int {
        return R.layout.activity_course_community
    }

    override fun initListener() {

    }

    override fun initView() {
        val commonTitleView = findViewById<TitleView>(R.id.common_title_view)
        commonTitleView.setTitle(intent.getStringExtra("showTitle"))
        (findViewById<View>(R.id.tabLayout) as TabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        (findViewById<View>(R.id.swipeRefresh) as VpSwipeRefreshLayout).setOnRefreshListener {
            loadData()
        }
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Swiping to the second tab (position 1) sets busiType to 2 and refetches the
                // counts. The fragments are not rebuilt.
                busiType = position + 1
                loadStatistic()
            }

        })
    }

    override fun initData() {
        // Once the chooser supplies a course, courseBean is non-null, so loadData skips the course
        // list fetch and rebuilds for that course.
        findViewById<CourseChoiceControlView>(R.id.choice_view).registerSelectFunction { courseBean: HomeSchoolbagCourseList.SchoolbagCourseBean? ->
            this@CourseCommunityActivity.courseBean = courseBean
            loadData()
        }
        isFromTeaching = intent.getBooleanExtra("isFromTeaching", false)
        loadData()
    }

    private fun loadData(){
        // Every reload, including pull-to-refresh while on the second tab, resets the counts to
        // the first tab's type.
        busiType = 1
        if (null == courseBean) {
            if (isFromTeaching) {
                // The teacher call reads courseList while the study call reads courses. The
                // chooser is reset to index 0 in both branches.
                schoolBagPresenter.queryTeacherCourseList(7,
                    OnResult3Listener { courseBeans: HomeSchoolbagCourseList? ->
                        val courseList = courseBeans?.courseList
                        findViewById<CourseChoiceControlView>(R.id.choice_view).setCourseList(CourseChoiceListWrapper(courseList, 0))
                        // A null or empty list leaves courseBean null. The ids then become "" and
                        // 0, and the next loadData fetches the list again.
                        courseBean = courseList?.firstOrNull()
                        queryNoteChapterList()
                        loadStatistic()
                    })

            } else {
                schoolBagPresenter.queryStudyCourseList("7", OnResult3Listener { courseBeans: HomeSchoolbagCourseList? ->
                    val list = courseBeans?.courses
                    findViewById<CourseChoiceControlView>(R.id.choice_view).setCourseList(CourseChoiceListWrapper(list, 0))
                    courseBean = list?.firstOrNull()
                    queryNoteChapterList()
                    loadStatistic()
                })
            }

        } else {
            queryNoteChapterList()
            loadStatistic()
        }
    }

    private fun queryNoteChapterList() {
        // These fields must be set before loadStatistic, which reads mCourseId and courseType
        // rather than courseBean.
        mCourseId =  courseBean?.courseId?:""
        courseType = courseBean?.courseType ?: 0

        initFragment()
    }

    private fun initFragment() {
        // Each call builds fresh fragments and a new adapter that replaces the pager's old one.
        // Both fragments share one Bundle.
        fragments.clear()
        val bundle = Bundle()
        bundle.putSerializable("courseData", courseBean as Serializable?)
        bundle.putString("courseId", courseBean?.courseId)
        // A null course or courseType gives the string "null" here, since toString is called on a
        // nullable Int.
        bundle.putString("courseType", courseBean?.courseType.toString())
        bundle.putString("classId", courseBean?.classId)
        bundle.putString("classIds", courseBean?.classIds)
        bundle.putString("groupId", "")
        bundle.putString("singlePage", "0")
        bundle.putBoolean("formNewSchoolbag", true)

        bundle.putBoolean("isFromTeaching", isFromTeaching)
        bundle.putBoolean("isCoach", intent.getBooleanExtra("isCoach", false))
        bundle.putBoolean("isBook", intent.getBooleanExtra("isBook", false))
        bundle.putString("bookId",intent.getStringExtra("bookId"))
        bundle.putInt("isStar",intent.getIntExtra("isStar", 0))

        val fragment0 = ClassroomCommunityFragment()
        fragment0.arguments = bundle
        fragments.add(fragment0)
        val fragment1 = ClassroomAriescoachFragment()
        fragment1.arguments = bundle
        fragments.add(fragment1)
        classroomViewPagerAdapter = CommunityViewPagerAdapter(supportFragmentManager, fragments, titleList)
        findViewById<ViewPager>(R.id.viewPager).adapter = classroomViewPagerAdapter
    }

    private fun loadStatistic() {
        mPresenter.getCommunityStatistic(UserManager.getInstance().uid, mCourseId, courseType.toString(),
                if (TextUtils.isEmpty(courseBean?.classIds)) courseBean?.classId else courseBean?.classIds, busiType.toString(), isFromTeaching) { baseEntity ->
            if (baseEntity != null && "SUCCESS" == baseEntity.status && baseEntity.rt != null) {
                // The reply is read as string values under messageCount, qaCount and answerCount.
                // A missing key sets a null text.
                val rt = baseEntity.rt as Map<String, String>
                findViewById<TextView>(R.id.tv_message_count).text = rt["messageCount"]
                findViewById<TextView>(R.id.tv_qusion_count).text = rt["qaCount"]
                findViewById<TextView>(R.id.tv_answer_count).text = rt["answerCount"]
            }
            // The refresh spinner stops whenever the callback runs, even when the status is not
            // SUCCESS.
            findViewById<VpSwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }
    }


}
