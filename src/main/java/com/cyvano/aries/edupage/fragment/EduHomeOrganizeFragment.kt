/*
 * Builds an organization home page as a vertical list of sections, one request per section, with
 * the set and order of sections given by a server configuration. refreshData loads the project
 * list first and then the section configuration. splitLoadCompanyData adds a placeholder
 * BaseCompanyBean for each shown section to companyBeans, starts that section's request and hands
 * the list to HomeOrganizeAdapter. Each answer either replaces its placeholder through
 * fillDataBySectionType or drops it through removeDataBySectionType, matched by section type.
 * Later actions on a row (course, sort, date or project switches) refetch one section and swap it
 * in with notifyItemChanged, and a company switch saves the choice, resets course filters and
 * reruns refreshData.
 */
package com.cyvano.aries.edupage.fragment

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.aries.common.base.BaseFragment
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.bean.meetcircle.OrganizeAIReportWrapper
import com.aries.common.bean.meetcircle.OrganizeCZCGList
import com.aries.common.bean.meetcircle.OrganizeCourseList
import com.aries.common.bean.meetcircle.OrganizeCzbListItem
import com.aries.common.bean.meetcircle.OrganizeCzfxCzcgList
import com.aries.common.bean.meetcircle.OrganizeHzbItem
import com.aries.common.bean.meetcircle.OrganizeLeaderBoard
import com.aries.common.bean.meetcircle.OrganizeProduceComposeBean
import com.aries.common.bean.meetcircle.OrganizeProduceList
import com.aries.common.bean.meetcircle.OrganizeSort
import com.aries.common.bean.meetcircle.OrganizeStatisticsNum
import com.aries.common.bean.meetcircle.OrganizeTopH5List
import com.aries.common.event.OnChooseSaasEvent
import com.aries.common.event.OnChooseSaasEvent1
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.BarUtils
import com.aries.common.util.DateUtils
import com.aries.common.util.ScreenUtils
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.cyvano.aries.R
import com.cyvano.aries.edupage.api.EduHomePresenter
import com.cyvano.aries.edupage.beans.EduHomeProjectList
import com.cyvano.aries.module.common.activity.AssembleCommunityFragmentActivity
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.fragment.main.company.bean.SaasListDataBean
import com.cyvano.aries.module.fragment.main.discovery.bean.SentenceAndDiscoveryInfo
import com.cyvano.aries.module.fragment.main.discovery.mvp.DiscoveryService
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.basepopup.SaasSwitchPopup
import com.cyvano.aries.module.fragment.main.study.course_classroom.ClassroomAriescoachFragment
import com.cyvano.aries.module.idea.bean.IdeaDynamicData
import com.cyvano.aries.module.newaries.adapter.home_organize.HomeOrganizeAdapter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.cyvano.aries.module.newaries.fragment.organize.StarPersonalWorkListFragment
import com.cyvano.aries.module.newaries.fragment.schoolbag.TeamHomeworkListFragment
import com.cyvano.aries.utils.visible
import com.cyvano.aries.utils.StringHelper
import com.cyvano.aries.view.CalendarBottomDialogFr
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.LogCatUtil

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import tv.danmaku.ijk.media.example.util.CollectionsUtil

class EduHomeOrganizeFragment : BaseFragment() {
    /**
     * Index into czxmList and czxmArray of the project used by sections 30100 and 30101.
     * refreshData resets it to 0, and the project dialog sets it to the picked position.
     */
    private var czcgIndex: Int = 0
    /**
     * Arrow beside the company title. getSaasList makes it visible only when more than one company
     * is listed, and tapping it opens the same company switcher as the title.
     */
    var ivDown: ImageView? = null
    /**
     * Presenter built with this fragment. It is lazy, so its first use creates it, and
     * onDestroyView calls destroy on it.
     */
    val mEduPresenter: EduHomePresenter by lazy { EduHomePresenter(this@EduHomeOrganizeFragment) }
    val mCompanyPresenter: CompanyPresenter by lazy {
        CompanyPresenter()
    }
    /**
     * Used here only to obtain the DiscoveryService for section 20100.
     */
    val httpExplorer: HttpExplorer by lazy {
        HttpExplorer()
    }

    /**
     * Holds the rows on screen. Its data gets the list built in splitLoadCompanyData, and rows are
     * found in it by their type field.
     */
    val homeOrganizeAdapter: HomeOrganizeAdapter by lazy {
        HomeOrganizeAdapter()
    }

    var tvCompanyTitle: TextView? = null
    var rvEduOrganize: RecyclerView? = null
    /**
     * One placeholder per shown section, in configuration order. fillDataBySectionType swaps a
     * loaded bean into its slot by type. It is null until the first configuration arrives, and the
     * fill and remove helpers dereference it with !!.
     */
    var companyBeans: ArrayList<BaseCompanyBean>? = null

    var swipeRefresh: SwipeRefreshLayout? = null

    /**
     * Starts from UserManager. getSaasList replaces it with the checked company, and
     * postChooseSaas replaces it with the chosen one. Every section request is scoped by it.
     */
    var saascompanyId: String = UserManager.getInstance().saasCompanyId.toString()
    /**
     * Courses returned for the ranking section 10002. switchRankCourse lists them, and
     * getCourseNameById looks them up.
     */
    var courses: List<OrganizeCourseList.OrganizeCourseInfo> = ArrayList()
    var iv_edu_course: ImageView? = null
    var iv_edu: ImageView? = null

    /**
     * Project list from getCoachList. czxmArray holds the same projects' names in the same order,
     * so a dialog choice index is also an index into this list.
     */
    var czxmList: List<EduHomeProjectList.EduHomeProjectItem> = listOf()
    var czxmArray: Array<String> = arrayOf()

    /**
     * Popup entries built from teamCourses in their order. refreshData clears it, so the next team
     * popup rebuilds it.
     */
    private var teamCourseList: ArrayList<SaasListDataBean.SaasListItem> = ArrayList()
    private var teamCourses: List<OrganizeCourseList.OrganizeCourseInfo> = ArrayList()
    /**
     * Companies from getSaasList. Positions in the company popup index into this list when the
     * choice is saved.
     */
    private var saaslist: List<SaasListDataBean.SaasListItem>? = ArrayList()
    override fun doGetLayoutResId(): Int {

        return R.layout.edu_fragment_home_organize
    }

    /**
     * Entries for the ranking course popup: an all-courses entry with id -1, followed by each
     * course. refreshData clears it.
     */
    private var courseList: ArrayList<SaasListDataBean.SaasListItem> = ArrayList()
    /**
     * Course filter sent to learningRankingsConfig. The value "-1" stands for the all-courses
     * entry, and postChooseSaas resets it to "-1".
     */
    internal var courseId: String = "-1"
    /**
     * Selected team course. The value "-1" makes getTeamCourseNameById fall back to the first team
     * course.
     */
    private var teamSectionCourseId: String = "-1"

    /**
     * Sort flag for section 30106. Each load first flips it with (n + 1) % 2, so the reset value 1
     * makes the first request send 0, the next 1, then 0 again.
     */
    private var titbitSort: Int = 1
    /**
     * Sort value for section 10101, flipped by xor with PRODUCE_FLAG before each request: 2 xor 3
     * = 1 and 1 xor 3 = 2. splitLoadCompanyData resets it to 2, so the first request of a build
     * sends 1.
     */
    private var produceSort: Int = 2
    private var PRODUCE_FLAG: Int = 3

    /**
     * Wires the company title, the list and the row callbacks from the adapter. No data is
     * requested here.
     */
    override fun initView() {
        // initView runs before initData, so the list and the refresh layout are looked up here.
        rvEduOrganize = mContentView.findViewById(com.necer.R.id.recyclerView)
        swipeRefresh = mContentView.findViewById(R.id.swipe_refresh)
        tvCompanyTitle = mContentView.findViewById(R.id.tv_company_title)
        // Tapping the title and tapping the arrow both open the company switcher.
        tvCompanyTitle!!.setOnClickListener {
            showSaasSwitchPop()
        }

        ivDown = mContentView.findViewById(R.id.iv_down_company_title)
        ivDown!!.setOnClickListener {
            showSaasSwitchPop()
        }


        swipeRefresh?.setColorSchemeColors(getResources().getColor(R.color.common_main_color))


        // Pushes the title below the status bar. The cast needs the title's parent to be a
        // ConstraintLayout.
        val params = tvCompanyTitle?.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = BarUtils.getStatusBarHeight(context)

        rvEduOrganize?.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvEduOrganize?.adapter = homeOrganizeAdapter
        // Without an item animator, rows swapped through notifyItemChanged redraw in place, with
        // no change animation.
        rvEduOrganize?.itemAnimator = null
        rvEduOrganize?.isFocusable = true
        // A pull reloads every section for the current company. The spinner stops when any section
        // fills, or in refreshData's empty and TOAST paths.
        swipeRefresh?.setOnRefreshListener {
            refreshData()
        }
        // The adapter reports user actions on section rows here. Each handler refetches or
        // reconfigures one section, identified by its type code.
        homeOrganizeAdapter.setOnCourseSwitchListener(object :
            HomeOrganizeAdapter.OnCourseSwitchListener {
            override fun switchRankCourse() {
                //切换课程
                if (courseList.isEmpty()) {
                    courseList = ArrayList()
                    val item = SaasListDataBean.SaasListItem()
                    item.companyId = -1
                    item.name = "全部课程"
                    courseList.add(item)
                    if (courseId == "-1") {
                        item.checked = 1
                    }
                    for (course in courses) {
                        val courseItem = SaasListDataBean.SaasListItem()
                        courseItem.companyId = course.courseId
                        courseItem.name = course.courseName
                        // An entry is checked when its id equals courseId parsed as an integer.
                        // With "-1", the all-courses entry checked above is the match.
                        if (courseItem.companyId == Integer.valueOf(courseId) ?: -1) {
                            courseItem.checked = 1
                        }
                        courseList.add(courseItem)
                    }
                }

                // saasSwitchPopup is one field shared by the company, course and team-course
                // popups, so opening one replaces the reference held for the previous one.
                saasSwitchPopup = SaasSwitchPopup(activity)
                saasSwitchPopup!!.setData(courseList)
                saasSwitchPopup!!.showPopupWindow()
                saasSwitchPopup!!.setSaasListClickedListener { poi, id ->
                    if (saasSwitchPopup == null) {
                        return@setSaasListClickedListener
                    }
                    // poi is the tapped position and id the entry's id as a string. The new
                    // selection is marked before the popup closes.
                    saasSwitchPopup!!.setSelectItem(poi)
                    courseId = id
                    saasSwitchPopup!!.dismiss()
                    // The course type argument is "1" when courses is empty. Otherwise it comes
                    // from getCourseNameById, which returns the first course when no id matches,
                    // so the all-courses choice "-1" sends the first course's type unless some
                    // course has id -1.
                    mCompanyPresenter.learningRankingsConfig(
                        UserManager.getInstance().getUid(), saascompanyId, courseId,
                        if (courses.isEmpty()) "1" else ""+getCourseNameById(courseId).courseType
                    ) {
                        // The result is stamped with company and course so the row knows which
                        // filter produced it. Course name and type are added only for a specific
                        // course.
                        if (it != null && it.rt != null && it.status == "SUCCESS") {
                            val weekStudyInfo: OrganizeLeaderBoard.StudyInfo? = it.rt.weekStudyInfo
                            weekStudyInfo?.companyId = saascompanyId
                            weekStudyInfo?.courseId = courseId
                            if (courseId != "-1") {
                                weekStudyInfo?.courseName = getCourseNameById(courseId).courseName
                                weekStudyInfo?.courseType = getCourseNameById(courseId).courseType
                            }
                            // A null weekStudyInfo leaves the current row untouched. A failed
                            // answer leaves it untouched too.
                            weekStudyInfo?.let { fillDataBySectionType(it, 10002) }
                        }
                    }

                }
            }

            override fun switchTeamCourse() {
                //切换团队课程
                if (teamCourseList.isEmpty()) {
                    teamCourseList = ArrayList()
                    for (course in teamCourses) {
                        val item = SaasListDataBean.SaasListItem()
                        item.companyId = course.courseId
                        item.name = course.courseName
                        if (item.companyId == Integer.valueOf(teamSectionCourseId) ?: -1) {
                            item.checked = 1
                        }
                        teamCourseList.add(item)
                    }
                    // With no course chosen yet, the first entry is checked, matching
                    // getTeamCourseNameById's fallback. Indexing entry 0 needs a non-empty
                    // teamCourses.
                    if (Integer.valueOf(teamSectionCourseId) == -1) {
                        teamCourseList[0].checked = 1
                    }
                }

                saasSwitchPopup = SaasSwitchPopup(activity)
                saasSwitchPopup!!.setData(teamCourseList)
                saasSwitchPopup!!.showPopupWindow()
                saasSwitchPopup!!.setSaasListClickedListener { poi, id ->
                    if (saasSwitchPopup == null) {
                        return@setSaasListClickedListener
                    }
                    saasSwitchPopup!!.setSelectItem(poi)
                    teamSectionCourseId = id
                    saasSwitchPopup!!.dismiss()
                    // Position poi maps straight to teamCourses because teamCourseList was built
                    // from it in order.
                    val courseInfo = teamCourses[poi]
                    // Team statistics for the chosen course and its class ids. Success replaces
                    // the 10004 row, a TOAST status removes it, and any other answer leaves it as
                    // it is.
                    mCompanyPresenter.statisticsNum(
                        UserManager.getInstance().getUid()
                        , saascompanyId, StringHelper.arrayToStr(courseInfo.classIds)
                        , "" + courseInfo.courseId, "" + courseInfo.courseType, 1
                    )
                    {
                        if (it != null && it.rt != null && it.status == "SUCCESS") {
                            val statisticsNum = OrganizeStatisticsNum(it.rt)
                            statisticsNum.courseName = courseInfo.courseName
                            fillDataBySectionType(statisticsNum, 10004)
                        } else if (it != null && it.status == "TOAST") {
                            removeDataBySectionType(10004)
                        }
                    }
                }
            }


            // Opens ClassroomAriescoachFragment for the selected team course, or for the first
            // course while none is chosen. It passes the course's id, name, type and class ids in
            // a SchoolbagCourseBean.
            override fun onCoachSpeakClick() {
                //知识教练说

                val bean = HomeSchoolbagCourseList.SchoolbagCourseBean()
                val courseInfo = getTeamCourseNameById(teamSectionCourseId);
                bean.courseType = courseInfo.courseType
                bean.courseName = courseInfo.courseName
                bean.courseId = "" + courseInfo.courseId;
                var ids = StringBuilder()

                // Class ids are joined with commas and the trailing comma is cut. For example, [3,
                // 7] gives "3,7," and then "3,7", and no ids leave an empty string.
                for (i in courseInfo.classIds.indices) {
                    ids.append(courseInfo.classIds[i]).append(",")
                }
                if (ids.length > 1) {
                    ids.deleteCharAt(ids.length - 1)
                }
                bean.classIds = ids.toString()
                AssembleCommunityFragmentActivity.startAction(
                    getContext()!!,
                    "知识教练说",
                    ClassroomAriescoachFragment::class.java,
                    bean,
                    false
                )
            }

            // Builds the same bean as onCoachSpeakClick and opens TeamHomeworkListFragment. Only
            // this launch passes the extra trailing argument 1.
            override fun onTeamWorkClick() {
                //星级团队作业
                val bean = HomeSchoolbagCourseList.SchoolbagCourseBean()
                val courseInfo = getTeamCourseNameById(teamSectionCourseId);
                bean.courseType = courseInfo.courseType
                bean.courseName = courseInfo.courseName
                bean.courseId = "" + courseInfo.courseId;
                var ids = StringBuilder()

                for (i in courseInfo.classIds.indices) {
                    ids.append(courseInfo.classIds[i]).append(",")
                }
                if (ids.length > 1) {
                    ids.deleteCharAt(ids.length - 1)
                }
                bean.classIds = ids.toString()

                AssembleCommunityFragmentActivity.startAction(
                    getContext()!!,
                    "星级团队作业",
                    TeamHomeworkListFragment::class.java,
                    bean,
                    false,
                    1
                )

            }

            // Builds the same bean again and opens StarPersonalWorkListFragment.
            override fun onPersonalWorkClick() {
                //星级个人作业
                val bean = HomeSchoolbagCourseList.SchoolbagCourseBean()
                val courseInfo = getTeamCourseNameById(teamSectionCourseId);
                bean.courseType = courseInfo.courseType
                bean.courseName = courseInfo.courseName
                bean.courseId = "" + courseInfo.courseId;
                var ids = StringBuilder()

                for (i in courseInfo.classIds.indices) {
                    ids.append(courseInfo.classIds[i]).append(",")
                }
                if (ids.length > 1) {
                    ids.deleteCharAt(ids.length - 1)
                }
                bean.classIds = ids.toString()

                AssembleCommunityFragmentActivity.startAction(
                    getContext()!!,
                    "星级个人作业",
                    StarPersonalWorkListFragment::class.java,
                    bean,
                    false
                )
            }

            // type is the section code of the row whose sort or refresh control was tapped.
            override fun onSortActionClick(type: Int) {
                when (type) {
                    20105 -> {
                        //佳作展播排序
                        var pos: Int = -1
                        // Finds the first 20105 row. The indexing below needs that row to be
                        // present, since pos stays -1 otherwise.
                        homeOrganizeAdapter.data.forEachIndexed { index, baseCompanyBean ->
                            if (pos == -1 && baseCompanyBean.type == 20105) {
                                pos = index
                            }
                        }
                        val sortMethod = homeOrganizeAdapter.data[pos].sortMethod
                        // Toggles the sort: 1 becomes 0, and any other value becomes 1.
                        homeOrganizeAdapter.data[pos].sortMethod = if (sortMethod != 1) 1 else 0
                        // queryProduceRank sends no request. It writes the range and the toggled
                        // sort back into the row and rebinds it, so the adapter redraws the row
                        // with them.
                        queryProduceRank(
                            homeOrganizeAdapter.data[pos].timeFrameArray,
                            homeOrganizeAdapter.data[pos].timeStrArray,
                            homeOrganizeAdapter.data[pos].sortMethod
                        )
                    }

                    20106 -> {
                        var pos: Int = -1
                        homeOrganizeAdapter.data.forEachIndexed { index, baseCompanyBean ->
                            if (pos == -1 && baseCompanyBean.type == 20106) {
                                pos = index
                            }
                        }
                        val sortMethod = homeOrganizeAdapter.data[pos].sortMethod
                        homeOrganizeAdapter.data[pos].sortMethod = if (sortMethod != 1) 1 else 0
                        // Same toggle for the coach ranking row 20106, again without a request
                        // from this fragment.
                        queryCoachRank(
                            homeOrganizeAdapter.data[pos].timeFrameArray,
                            homeOrganizeAdapter.data[pos].timeStrArray,
                            homeOrganizeAdapter.data[pos].sortMethod
                        )
                    }
                    20107->{
                        //笔记岛预览 排序

                        var pos: Int = -1
                        homeOrganizeAdapter.data.forEachIndexed { index, baseCompanyBean ->
                            if (pos == -1 && baseCompanyBean.type == 20107) {
                                pos = index
                            }
                        }
                        val sortMethod = homeOrganizeAdapter.data[pos].sortMethod
                        homeOrganizeAdapter.data[pos].sortMethod = if (sortMethod != 1) 1 else 0
                        // The note list is refetched with the new sort. fromSort true keeps the
                        // current row if the fetch fails or returns nothing.
                        queryNoteIslandList(homeOrganizeAdapter.data[pos].sortMethod,true)

                    }
                    // Sections 10101 and 30106 use the sort hook as a refresh. Each flips its own
                    // sort flag before refetching.
                    10101 -> {
                        //最新制片 刷新
                        queryProduceList()
                    }
                    30106 -> {
                        //直播速递刷新或切换
                        queryTitbitShowData()
                    }
                }
            }

            // Opens a date range sheet. The picked range applies to the two ranking rows or to the
            // AI summary row.
            override fun onDateDurationClick(type: Int) {
                //图表日期范围切换
                var fr=CalendarBottomDialogFr();
                // Only the ranking rows 20105 and 20106 pass forbidSelectLaterDate=true to the
                // sheet.
                if (type==20105 || type==20106){
                    val bundle = Bundle()
                    bundle.putBoolean("forbidSelectLaterDate", true)
                    fr.arguments=bundle;
                }

                fragmentManager?.let {
                    fr.show(it,"onDateDurationClick")
                }
                // timeFrameArray holds the start and end millis, and timeStrArray their labels.
                // The AI report query reads them as index 0 and 1.
                fr.setTypeSelectListener { timeFrameArray, timeStrArray ->

                    when (type) {
                        20105 -> {
                            var pos = -1
                            homeOrganizeAdapter.data.forEachIndexed { index, baseCompanyBean ->
                                if (pos == -1 && baseCompanyBean.type == 20105) {
                                    pos = index
                                }
                            }
                            // The row's current sort is kept, and only the range changes.
                            queryProduceRank(
                                timeFrameArray, timeStrArray,
                                homeOrganizeAdapter.data[pos].sortMethod
                            )
                        }
                        20106 -> {
                            var pos = -1
                            homeOrganizeAdapter.data.forEachIndexed { index, baseCompanyBean ->
                                if (pos == -1 && baseCompanyBean.type == 20106) {
                                    pos = index
                                }
                            }
                            queryCoachRank(
                                timeFrameArray, timeStrArray,
                                homeOrganizeAdapter.data[pos].sortMethod
                            )
                        }
                        // The AI summary is refetched for the picked range. A failed fetch keeps
                        // the row unchanged.
                        30105->{
                            //AI总结
                            queryStudyAIReport(timeFrameArray,timeStrArray)
                        }
                    }
                }

            }

            override fun onLiveClassMonthClick(type: Int) {
                //日历月份切换
                showMonthPickerView(type)

            }

            // Sections 30100 and 30101 share one project selection, so switching from either row
            // reloads both.
            override fun onCzxmClick(type: Int) {
                when (type) {
                    30100 -> {//切换创智传承
                        val builder = AlertDialog.Builder(activity)
                            .setTitle("选择创智项目")
                            .setSingleChoiceItems(czxmArray, czcgIndex)
                            { dialog, which ->
                                if (czcgIndex == which) {
                                    return@setSingleChoiceItems;
                                }
                                czcgIndex = which
                                // Both requests read czcgIndex when they run, so it must be
                                // updated first.
                                getCzcgData()
                                getCzfxData()
                                dialog.dismiss()
                            }
                        builder.create().show()
                    }
                    30101 -> {

                        val builder = AlertDialog.Builder(activity)
                            .setTitle("选择创智项目")
                            .setSingleChoiceItems(czxmArray, czcgIndex)
                            { dialog, which ->
                                if (czcgIndex == which) {
                                    return@setSingleChoiceItems;
                                }
                                czcgIndex = which
                                getCzcgData()
                                getCzfxData()
                                dialog.dismiss()
                            }
                        builder.create().show()

                    }
                }
            }

            override fun onDateDurationClick() {}

        })

    }

    /**
     * Loads the note-island list for section 20107 with the given sort. With fromSort false (the
     * first load), an error or an empty list drops the row. With fromSort true (the sort toggle),
     * such failures leave the current row as it is.
     */
    private fun queryNoteIslandList(sortMethod:Int,fromSort:Boolean) {
        mCompanyPresenter.getNoteIslandList(
            UserManager.getInstance().getUid(),
            saascompanyId,
            "", "", 1, 20, 1, sortMethod
        )
        {
            if(it==null || it.rt==null ||it.status !="SUCCESS" || it.rt.data.isNullOrEmpty()){
                if(!fromSort)
                    removeDataBySectionType(20107)
                return@getNoteIslandList
            }
            // Non-empty notes go on to have their live figures merged before they are shown.
            getIdeaDynamicData(it.rt,fromSort)
        }

    }

    /**
     * Joins the notes' ideaIds into one comma list and fetches their live praise, comment and
     * collect figures. It merges those figures into the static items and then shows the list,
     * whether or not that lookup succeeded.
     */
    private fun getIdeaDynamicData(noteIslandListData:HomeCourseDataBean.OrnizeNoteIslandListData,fromSort:Boolean) {
        val noteIdStrs = StringBuilder("")
        val data=noteIslandListData.data;
        data.forEachIndexed { index, bean ->
            val ideaId = bean.ideaId

            // No separator follows the last id, so ids a, b, c give "a,b,c".
            if (index == data.size - 1) {
                noteIdStrs.append(ideaId)
            } else {
                noteIdStrs.append(ideaId).append(",")
            }
        }
        if (data.size == 0) {
            if(fromSort)
                notifyItemChanged(20107,noteIslandListData)
            else
                fillDataBySectionType(noteIslandListData,20107)
            return
        }
        mEduPresenter.getNoteListDynamicData(noteIdStrs.toString(),saascompanyId) {
            if (it != null && it.rt != null && it.status == "SUCCESS") {
                val showList = it.rt.showList
                if(!CollectionsUtil.isListEmpty(showList)){
                    // Each note takes the first live entry whose ideaId, as a string, equals its
                    // own. Notes without such an entry keep their static figures.
                    for (statisticItem in data) {
                        for (dynamicItem in showList) {
                            if (TextUtils.equals(dynamicItem.ideaId.toString(), statisticItem.ideaId)) {
                                setDynamicData(statisticItem, dynamicItem)
                                break
                            }
                        }
                    }
                }
            } else if (it != null && it.rt != null && it.status == "TOAST") {
                // A TOAST status shows the server message, and the notes are still shown below
                // with static figures.
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
            // After a sort toggle the existing row is swapped. On the first load the placeholder
            // is filled.
            if(fromSort)
                notifyItemChanged(20107,noteIslandListData)
            else
                fillDataBySectionType(noteIslandListData,20107)
        }
    }


    /**
     * Copies praise state, praise count, comment count and collect state onto the static note.
     * Nothing changes when either side is null.
     */
    private fun setDynamicData(
        staticBean: HomeCourseDataBean.CoursePreviewNoteBean?,
        dynamicBean: IdeaDynamicData.RT.IdeaDynamicList?
    ) {
        staticBean?.let {
            dynamicBean?.let {
                staticBean.raise = it.isPraise
                staticBean.raiseCount = it.praiseNum
                staticBean.commentCount = it.commentNum
                staticBean.collection = it.isCollect
            }
        }
    }


    /**
     * Writes the range and sort into the first 20106 row and rebinds it, with no request from this
     * fragment. The row must exist, since pos -1 would fail on indexing.
     */
    private fun queryCoachRank(timeFrameArray: LongArray, timeStrArray: Array<String>, sortMethod: Int) {
        var pos: Int = -1
        homeOrganizeAdapter.data.forEachIndexed { index, baseCompanyBean ->
            if (pos == -1 && baseCompanyBean.type == 20106) {
                pos = index
            }
        }
        homeOrganizeAdapter.data[pos].timeFrameArray = timeFrameArray
        homeOrganizeAdapter.data[pos].timeStrArray = timeStrArray
        homeOrganizeAdapter.data[pos].sortMethod = sortMethod
        homeOrganizeAdapter.notifyItemChanged(pos)
    }

    /**
     * Holds the most recently built month picker. Each showMonthPickerView call builds a new one.
     */
    var pvTime: TimePickerView? = null
    /**
     * Month picker for the cloud class row (20104) and the report row (20101). For any other type,
     * a pick does nothing.
     */
    private fun showMonthPickerView(type: Int) {
        //时间选择器
        pvTime = TimePickerBuilder(getContext()) { date: Date, v: View? ->
            when (type) {
                20104 -> {
                    getMonthCloudclassData(date.time);
                }
                20101 -> {//成长报告
                    getCzbgData(date.time)
                }
            }

        }
            .isDialog(false)
            .setTitleBgColor(Color.WHITE)
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .build()
        // Opens on the current month, regardless of which month the row shows.
        val instance = Calendar.getInstance()
        instance.setTimeInMillis(System.currentTimeMillis())
        pvTime?.setDate(instance)
        pvTime?.dialog?.window?.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_white_radius4))
        // The dialog is four fifths of the screen wide, for example 864 px on a 1080 px screen.
        val width = ScreenUtils.getScreenWidth(context) * 4 / 5
        pvTime?.dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        pvTime?.show()
    }

    /**
     * Reloads section 20101 for the month of time, using the same two-request scheme as the 20101
     * branch of splitLoadCompanyData. Both callbacks share bean: the list answer takes whatever
     * statistics have arrived, and the statistics answer fills the row with bean itself. The
     * statistics request gets time as a decimal millis string.
     */
    private fun getCzbgData(time: Long) {
        val bean=OrganizeProduceComposeBean()
        bean.timeStrArray = getMonthStrArray(time)
        mCompanyPresenter.queryProduceHomeListV2(saascompanyId,{

            it?.let{
                it.categoryList=bean.categoryList
                it.userStatisticsList=bean.userStatisticsList
                it.timeStrArray=bean.timeStrArray
                bean.organizeProduceStatisticsList?.let { statistics -> it.changeStatisticsNum(statistics) }
                bean.organizeProduceList=it.organizeProduceList
            }
            // A null list answer neither fills nor removes the row, so the statistics answer alone
            // decides what is shown.
            it?.let { fillDataBySectionType(it,20101) }

        })
        mCompanyPresenter.queryProduceStatistics(
            "" + time,
            saascompanyId,
            { statisticsBean ->
                statisticsBean?.let {
                    bean.changeStatisticsNum(it)
                }
                // Both branches fill the row with bean, so the statistics answer shows the row
                // whether or not categoryList is set.
                bean.categoryList?.let {
                    fillDataBySectionType(bean, 20101)
                }?:let {
                    bean.categoryList=null
                    fillDataBySectionType(bean, 20101)
                }
            })
    }

    /**
     * Loads section 30100 for the project at czcgIndex and labels it with the project's name. A
     * null result or an error removes the row. czxmList must hold that index; splitLoadCompanyData
     * calls this only when the list is non-empty, and dialog positions come from czxmArray, which
     * has the same size.
     */
    private fun getCzcgData() {
        mEduPresenter.getCzcgList(czxmList[czcgIndex].projectId, object : OnResult3Listener<OrganizeCZCGList>() {
            override fun onSuccess(res: OrganizeCZCGList?) {
                res?.let {
                    it.czxmName = czxmList[czcgIndex].projectName
                    fillDataBySectionType(it,30100)
                }?:let {
                    removeDataBySectionType(30100)
                }
            }

            override fun onError() {
                // A failed request removes the row rather than keeping the previous project's
                // data.
                removeDataBySectionType(30100)
            }
        })

    }

    /**
     * Loads section 30101 the same way as getCzcgData, through qryCoachStrategyList.
     */
    private fun getCzfxData() {
        mEduPresenter.qryCoachStrategyList(czxmList[czcgIndex].projectId, object : OnResult3Listener<OrganizeCzfxCzcgList>() {
            override fun onSuccess(res: OrganizeCzfxCzcgList?) {
                res?.let {
                    it.czxmName = czxmList[czcgIndex].projectName
                    fillDataBySectionType(it,30101)
                }?:let {
                    removeDataBySectionType(30101)
                }
            }

            override fun onError() {
                removeDataBySectionType(30101)
            }
        })


    }

    /**
     * Does nothing until getSaasList has returned at least one company.
     */
    private fun showSaasSwitchPop() {
        if (saaslist == null || saaslist!!.isEmpty()) {
            return
        }
        saasSwitchPopup = SaasSwitchPopup(activity)

        saasSwitchPopup!!.setData(saaslist)

        saasSwitchPopup!!.showPopupWindow()

        // The tapped position and company id go to postChooseSaas, which closes the popup only
        // when the switch succeeds.
        saasSwitchPopup?.setSaasListClickedListener { poi, id ->
            postChooseSaas(poi, id)


        }

    }


    private var saasSwitchPopup: SaasSwitchPopup? = null

    /**
     * Asks the server to switch the user to company id, behind a progress dialog. On SUCCESS it
     * makes id the current company, resets both course filters to "-1", saves the company's id,
     * name and logo in preferences, reloads every section and posts OnChooseSaasEvent. Any other
     * answer only closes the progress dialog and leaves the popup open.
     */
    private fun postChooseSaas(poi: Int, id: String) {
        pd.show()
        mCompanyPresenter.chooseSaas(
            UserManager.getInstance().getUid(), id,
            { `in` ->
                pd.dismiss()
                if (`in` != null && `in`.status == "SUCCESS") {
                    // If the popup reference is null by the time the answer arrives, nothing is
                    // applied or saved.
                    if (saasSwitchPopup == null) {
                        return@chooseSaas
                    }
                    saasSwitchPopup!!
                        .setSelectItem(poi)
                    saascompanyId = id;
                    // The adapter keeps its own copy of the company id, so it is updated together
                    // with saascompanyId.
                    homeOrganizeAdapter.companyId = saascompanyId
                    saasSwitchPopup!!.dismiss()

                    //点完之后重新请求大接口
                    courseId = "-1"
                    teamSectionCourseId = "-1"
                    // poi indexes saaslist because the popup was filled from that list. The value
                    // -1 is stored when the entry is missing.
                    var sasid = saaslist?.get(poi)?.companyId ?: -1
                    PreferenceHelper.setInt("USER_INFO_COMPANY_SAAS_ID", sasid)
                    var saasname = saaslist?.get(poi)?.name
                    PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_NAME", saasname)
                    var saaslogo = saaslist?.get(poi)?.logo
                    PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_LOGO", saaslogo)
                    // refreshData sets the title from UserManager's company name.
                    refreshData()
                    EventBus.getDefault().post(OnChooseSaasEvent())

                }

            })
    }

    /**
     * A company change announced through OnChooseSaasEvent1 reloads the company list and, through
     * it, every section.
     */
    @Subscribe
    fun OnChooseSaasEventFun(e: OnChooseSaasEvent1) {
        getSaasList()
    }





    /**
     * Fetches the user's companies, picks the first entry with checked == 1, saves its id, name
     * and logo and makes it the current company, then runs refreshData. With no entry checked, it
     * saves id -1 with a null name and logo, and the id falls back to UserManager. A null answer
     * or null rt changes nothing and starts no refresh.
     */
    private fun getSaasList() {


        mCompanyPresenter.getSaasList(UserManager.getInstance().getUid(), { data ->
            if (data != null && data.rt != null) {
                saaslist = data.rt.list;
                if (saaslist != null && saaslist!!.size > 1) {
                    ivDown?.visibility = View.VISIBLE
                } else {
                    ivDown?.visibility = View.GONE
                }
                var checkBean: SaasListDataBean.SaasListItem? = null
                var checkPos = 0
                if (saaslist != null) {

                    // checkPos stays -1 when no entry is checked, and checkBean then stays null.
                    checkPos = -1
                    saaslist!!.forEachIndexed { pos, item ->
                        if (checkPos == -1 && item.checked == 1) {
                            checkPos = pos
                        }

                    }


                }
                if (checkPos >= 0) {
                    checkBean = saaslist?.get(checkPos)
                }
                var sasid = checkBean?.companyId ?: -1
                PreferenceHelper.setInt("USER_INFO_COMPANY_SAAS_ID", sasid)
                var saasname = checkBean?.name
                PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_NAME", saasname)
                var saaslogo = checkBean?.logo
                PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_LOGO", saaslogo)
                // The id is turned into a string because every request and the adapter take the
                // company id as a string.
                saascompanyId = checkBean?.let { "${it.companyId}" }?:UserManager.getInstance().getSaasCompanyId().toString()
                homeOrganizeAdapter.companyId = saascompanyId
                refreshData()

            }
        })
    }

    /**
     * Shows the loading dialog, which the first filled section dismisses. It then starts the chain
     * getSaasList, refreshData, splitLoadCompanyData. The two header icons are looked up only
     * here.
     */
    override fun initData() {
        showLoadingDialog()
        rvEduOrganize = mContentView!!.findViewById(com.necer.R.id.recyclerView)
        swipeRefresh = mContentView!!.findViewById(R.id.swipe_refresh)
        iv_edu_course = mContentView!!.findViewById(R.id.iv_edu_course)
        iv_edu = mContentView!!.findViewById(R.id.iv_edu)

        getSaasList()


    }

    /**
     * Reloads the page for saascompanyId. The course popups and the project selection are reset
     * first, so they rebuild from fresh data. The project list must arrive before the section
     * layout, because sections 30100 to 30102 read czxmList while being built. An error is treated
     * as an empty project list, so the layout still loads. The header icons load in parallel.
     */
    override fun refreshData() {
        tvCompanyTitle?.text = UserManager.getInstance().getSaasCompanyName()
        courseList.clear()
        teamCourseList.clear()
        czxmList = listOf()
        czxmArray = arrayOf()
        czcgIndex = 0
        mEduPresenter.getCoachList(object : OnResult3Listener<EduHomeProjectList>() {
            override fun onSuccess(res: EduHomeProjectList?) {
                // A null answer leaves both lists empty, which later drops the three project
                // sections.
                czxmList = res?.list ?: listOf()
                czxmArray = czxmList.map { it.projectName }.toTypedArray()

                mEduPresenter.geteduHomeOrgnizeSort {
                    // An empty layout, or a TOAST answer, stops the pull spinner here, since no
                    // section will fill to stop it.
                    if (it?.rt != null && it.status =="SUCCESS") {
                        val list = it.rt.pageVerticalList
                        if (!CollectionsUtil.isListEmpty(list)) {
                            splitLoadCompanyData(list)
                        }  else{
                            swipeRefresh?.setRefreshing(false)
                        }
                    }else if(it?.rt!=null && it.status =="TOAST"){
                        ToastUtils.show(activity,it.message,Toast.LENGTH_SHORT)
                        swipeRefresh?.setRefreshing(false)
                    } }
            }

            override fun onError() {
                // Passing null reuses the success path, so a failed project request still loads
                // the layout without project sections.
                onSuccess(null)
            }
        })

        // Header icons depend only on the company. A failure hides both icons.
        mCompanyPresenter.queryOrganizeH5Tab(saascompanyId, object : OnResult3Listener<OrganizeTopH5List>() {
            override fun onSuccess(res: OrganizeTopH5List?) {
                setHeadConf(res?.records)
            }

            override fun onError() {
                setHeadConf(null)
            }

        })


    }

    /**
     * Hides both icons first, then shows each again only for an entry whose name equals that
     * icon's fixed label. Each shown icon opens its entry's link as an HTML page. A null or empty
     * list leaves both hidden.
     */
    private fun setHeadConf(list: List<OrganizeTopH5List.OrganizeTopH5Info>?) {

        iv_edu_course?.let { visible(it,false) }
        iv_edu?.let { visible(it,false) }

        if(list.isNullOrEmpty()){
           return
        }
        for (info in list!!){
           if(info.name=="企业课"){
               iv_edu_course?.let { visible(it,true) }
               ViewUtils.intoIv(info.iconPath,iv_edu_course)
               iv_edu_course?.setOnClickListener {
                    AManager.getInstance().startHtmlActivity(activity,info.link,"")
               }
           }else if(info.name=="玩转知室"){
               iv_edu?.let { visible(it,true) }
               ViewUtils.intoIv(info.iconPath,iv_edu)
               iv_edu?.setOnClickListener {
                   AManager.getInstance().startHtmlActivity(activity,info.link,"")
               }
           }
        }

    }

    /**
     * Builds one placeholder bean for each section whose isShow is not 2, in server order, and
     * starts that section's request. Each bean is in companyBeans before its request starts, so an
     * answer arriving at any point finds its slot by type. Unknown types, and project sections
     * without projects, are taken out before the list goes to the adapter; that hand-over happens
     * once, at the end.
     */
    private fun splitLoadCompanyData(pageHorizontalList: List<OrganizeSort.SectionInfo>) {
        // Resets both sort flags, so each build sends the same first sort values: 0 for 30106 and
        // 1 for 10101.
        titbitSort = 1
        produceSort = 2

        companyBeans = ArrayList(pageHorizontalList.size)

        // Current week bounds from DateUtils, with their M/d labels such as "3/4" and "3/10".
        // Sections 20105, 20106 and 30105 use them as the default range.
        val frameTimeArray = longArrayOf(
            DateUtils.getFirstDayOfWeek(Date()),
            DateUtils.getLastDayOfWeek(Date())
        )
        val frameTimeStrArray = arrayOf(
            DateUtils.date2String(frameTimeArray[0], "M/d"),
            DateUtils.date2String(frameTimeArray[1], "M/d")
        );
        //先辅助构建sectiontype
        pageHorizontalList.forEach {
            if(it.isShow==2){
                return@forEach
            }
            val bean = BaseCompanyBean()
            // Stays false until fillDataBySectionType puts a loaded bean in its place.
            bean.hasRecommdData = false
            bean.type = it.sectionType
            bean.typeName = it.journalName
            bean.typeDes = it.journalDesc
            // sectionId is kept on the bean as typeForMapKey. Lookups in this fragment go by type,
            // not by this key.
            bean.typeForMapKey = it.sectionId
            bean.ext = it.ext

            companyBeans?.add(bean)
            when (it.sectionType) {
                10001 -> {//头条
                    mEduPresenter.getHomeOrgnizeHeadline {
                        if (it == null || it.rt == null || it.status != "SUCCESS") {
                            removeDataBySectionType(bean.type)
                        } else if (it != null && it.rt != null && it.status == "SUCCESS") {
                            val headline = it.rt
                            // The headline row is removed unless the call succeeds with at least
                            // one record.
                            if (CollectionsUtil.isListEmpty(headline.records)) {
                                removeDataBySectionType(bean.type)
                            } else {
                                if (headline.records[0] != null) {
                                    fillDataBySectionType(headline, 10001)
                                }
                            }
                        }
                    }
                }
                // Two steps. The course list for the ranking goes into courses, for the course
                // switch, and then the ranking is loaded for courseId with course type "1".
                10002 -> {//学习排行榜
                    mCompanyPresenter.courseListForOrganization(
                        UserManager.getInstance().getUid(),
                        saascompanyId,
                        "" + 10002
                    )
                    {
                        if(it==null ||it.rt==null||it.status!="SUCCESS"){
                            removeDataBySectionType(bean.type)
                            return@courseListForOrganization
                        }
                        courses = it.rt.courses
                        mCompanyPresenter.learningRankingsConfig(UserManager.getInstance().getUid(), saascompanyId, courseId, "1")
                        { rankEntity ->

                            var weekStudyInfo: OrganizeLeaderBoard.StudyInfo? = null;
                            if (rankEntity != null && rankEntity.rt != null && rankEntity.status == "SUCCESS") {

                                weekStudyInfo = rankEntity.rt.weekStudyInfo
                                weekStudyInfo?.companyId = saascompanyId
                                weekStudyInfo?.courseId = courseId
                                if (courseId != "-1") {
                                    weekStudyInfo?.courseName = getCourseNameById(courseId).courseName
                                    weekStudyInfo?.courseType = getCourseNameById(courseId).courseType
                                }
                                // A success without weekStudyInfo also removes the row.
                                weekStudyInfo?.let { fillDataBySectionType(it, 10002) } ?: removeDataBySectionType(bean.type)
                            } else if (rankEntity != null && rankEntity.status == "TOAST") {
                                removeDataBySectionType(bean.type)
                            }
                        }
                    }
                }
                10003 -> {//星级作业速览
                    mEduPresenter.geteduHomeStartLevelWork(0, true, 0) {
                        if (it == null || it.rt == null || it.status != "SUCCESS") {
                            removeDataBySectionType(bean.type)
                        } else if (it != null && it.rt != null && it.status == "SUCCESS") {
                            val records = it.rt?.records
                            if (CollectionsUtil.isListEmpty(records)) {
                                removeDataBySectionType(bean.type)
                            } else {
                                if (records!![0] != null) {
                                    fillDataBySectionType(it.rt, bean.type)

                                }
                            }

                        }
                    }
                }
                // Team courses go into teamCourses, and an empty list removes the row. Otherwise
                // statistics are loaded for the selected team course, which is the first one while
                // teamSectionCourseId is "-1".
                10004 -> {//团队考核
                    mCompanyPresenter.courseListForOrganization(
                        UserManager.getInstance().getUid(),
                        saascompanyId,
                        "" + 10004
                    )
                    {
                        if(it==null ||it.rt==null||it.status!="SUCCESS"){
                            removeDataBySectionType(bean.type)
                            return@courseListForOrganization
                        }
                        teamCourses = it.rt.courses ?: ArrayList()
                        if (CollectionsUtil.isListEmpty(teamCourses)) {
                            removeDataBySectionType(bean.type)
                        } else {
                            val courseInfo = getTeamCourseNameById(teamSectionCourseId);
                            mCompanyPresenter.statisticsNum(
                                UserManager.getInstance().getUid()
                                , saascompanyId, StringHelper.arrayToStr(courseInfo.classIds)
                                , "" + courseInfo.courseId, "" + courseInfo.courseType, 1
                            )
                            {
                                if (it != null && it.rt != null && it.status == "SUCCESS") {
                                    val statisticsNum = OrganizeStatisticsNum(it.rt)
                                    statisticsNum.courseName = courseInfo.courseName
                                    fillDataBySectionType(statisticsNum, bean.type)
                                } else if (it != null && it.status == "TOAST") {
                                    removeDataBySectionType(bean.type)
                                }
                            }
                        }
                    }

                }
                10100 -> {//企业模式 机构介绍
                    mEduPresenter.getCompanyIntroBanner {
                        if (it == null || it.rt == null || it.status != "SUCCESS") {
                            removeDataBySectionType(bean.type)
                        } else if (it != null && it.rt != null && it.status == "SUCCESS") {
                            // The row is kept only when the banner list is non-empty.
                            val bannerList = (it.rt as BaseCompanyBean).bannerList
                            if (!bannerList.isNullOrEmpty()) {
                                fillDataBySectionType(it.rt, bean.type)
                            } else {
                                removeDataBySectionType(bean.type)
                            }
                        }
                    }
                }

                10101 -> {//最新制片
                    // With the reset value 2, this first request sends 1 (2 xor 3).
                    produceSort = produceSort.xor(PRODUCE_FLAG)
                    mCompanyPresenter.queryProduceHomeList(saascompanyId, -1, -1, produceSort,
                        object : OnResult3Listener<OrganizeProduceList>() {
                            override fun onSuccess(res: OrganizeProduceList?) {
                                res?.let {
                                    // The sort used is stored on the result, so the row carries
                                    // the value its refresh will flip from.
                                    res.produceSort = produceSort
                                }
                                res?.let { fillDataBySectionType(it, bean.type) } ?: removeDataBySectionType(bean.type)
                            }

                            override fun onError() {
                                removeDataBySectionType(bean.type)
                            }
                        })
                }
                20100 -> {//一句话成传
                    // The listener given to getApiService receives the answer to
                    // getDailySentenceAndDiscoveryInfo2. A null result or an error removes row
                    // 20100.
                    httpExplorer.getApiService(this@EduHomeOrganizeFragment, DiscoveryService::class.java,object :OnResult3Listener<SentenceAndDiscoveryInfo.RT>(){
                        override fun onSuccess(res: SentenceAndDiscoveryInfo.RT?) {
                            res?.let { fillDataBySectionType(it,20100) } ?: removeDataBySectionType(20100)
                        }

                        override fun onError() {
                            removeDataBySectionType(20100)
                        }
                    }).getDailySentenceAndDiscoveryInfo2()

                }

                20101 -> {//成长报告
                    // Two requests share this bean. The list result takes the statistics from it
                    // if they have arrived and leaves its list in it, and the statistics result
                    // fills the bean itself, so whichever answers last shows both.
                    val bean=OrganizeProduceComposeBean()
                    // The row's month label (timeStrArray[0]), as SplitProduceListListener sets it.
                    bean.timeStrArray = getMonthStrArray(System.currentTimeMillis())
                    mCompanyPresenter.queryProduceHomeListV2(saascompanyId,{

                        it?.let{
                            it.categoryList=bean.categoryList
                            it.userStatisticsList=bean.userStatisticsList
                            it.timeStrArray=bean.timeStrArray
                            bean.organizeProduceStatisticsList?.let { statistics -> it.changeStatisticsNum(statistics) }
                            bean.organizeProduceList=it.organizeProduceList
                        }
                        it?.let { fillDataBySectionType(it,20101) }

                    })
                    mCompanyPresenter.queryProduceStatistics(
                        "" + System.currentTimeMillis(),
                        saascompanyId,
                        { statisticsBean ->
                            statisticsBean?.let {
                                bean.changeStatisticsNum(it)
                            }
                            bean.categoryList?.let {
                                fillDataBySectionType(bean, 20101)
                            }?:let {
                                bean.categoryList=null
                                fillDataBySectionType(bean, 20101)
                            }
                        })
                }

                20104 -> {//月云课堂
                    // Loads the current month. The month picker later reloads other months through
                    // the same helper.
                    getMonthCloudclassData(System.currentTimeMillis())
                }

                20105 -> {//佳作展播
                    mCompanyPresenter.getManagerRankTab(saascompanyId) {
                        if (it == null || it.rt == null || it.status != "SUCCESS") {
                            removeDataBySectionType(bean.type)
                        } else if (it != null && it.rt != null && it.status == "SUCCESS") {
                            // Both ranking rows start on the current week's range. The date sheet
                            // and sort toggle later change it on the row through queryProduceRank
                            // or queryCoachRank.
                            it.rt.timeFrameArray = frameTimeArray
                            it.rt.timeStrArray = frameTimeStrArray

                            fillDataBySectionType(it.rt, bean.type)

                        }
                    }
                }
                20106 -> {//教练排行榜
                    mCompanyPresenter.getCoachRankTab(saascompanyId) {
                        if (it == null || it.rt == null || it.status != "SUCCESS") {
                            removeDataBySectionType(bean.type)
                        } else if (it != null && it.rt != null && it.status == "SUCCESS") {
                            it.rt.timeFrameArray = frameTimeArray
                            it.rt.timeStrArray = frameTimeStrArray
                            fillDataBySectionType(it.rt, bean.type)
                        }
                    }
                }

                20107->{
                    // First load with sort 0, so failures drop the row.
                    queryNoteIslandList(0,false)
                }


                30100 -> {//创智传承
                    // With no projects, this placeholder is taken out before the adapter sees the
                    // list. Otherwise the project at index 0 is loaded.
                    if (czxmList.isEmpty()) {
                        companyBeans?.remove(bean)
                    } else {
                        getCzcgData()
                    }
                }
                30101 -> {//创智反思
                    if (czxmList.isEmpty()) {
                        companyBeans?.remove(bean)
                    } else {
                        getCzfxData()
                    }
                }
                30102 -> {//创智总表
                    if (czxmList.isEmpty()) {
                        companyBeans?.remove(bean)
                    } else {
                        // The summary is requested by company, not by project. Only its data part
                        // fills the row.
                        mEduPresenter.qrySummaryList(saascompanyId,object : OnResult3Listener<OrganizeHzbItem>() {
                            override fun onSuccess(res: OrganizeHzbItem?) {
                                res?.let {
                                    fillDataBySectionType(it.data,30102)
                                }?:let {
                                    removeDataBySectionType(30102)
                                }
                            }
                            override fun onError() {
                                removeDataBySectionType(30102)
                            }
                        })
                    }
                }
                30103 -> {//学生创智榜
                    mEduPresenter.getStudentBillboardList(0, saascompanyId,object : OnResult3Listener<OrganizeCzbListItem>() {
                        override fun onSuccess(res: OrganizeCzbListItem?) {
                            res?.let {

                                // An empty records list removes the row, the same as a failure.
                                if (it.list.records.size>0){
                                    fillDataBySectionType(it.list,30103)
                                }else{
                                    removeDataBySectionType(30103)
                                }
                            }?:let {
                                removeDataBySectionType(30103)
                            }
                        }
                        override fun onError() {
                            removeDataBySectionType(30103)
                        }
                    })
                }
                30104 -> {//教练创智榜
                    mEduPresenter.getCoachBillboardList(0, saascompanyId,object : OnResult3Listener<OrganizeCzbListItem>() {
                        override fun onSuccess(res: OrganizeCzbListItem?) {
                            res?.let {
                                if (it.list.records.size>0){
                                    fillDataBySectionType(it.list,30104)
                                }else{
                                    removeDataBySectionType(30104)
                                }
                            }?:let {
                                removeDataBySectionType(30104)
                            }
                        }
                        override fun onError() {
                            removeDataBySectionType(30104)
                        }
                    })
                }

                30105 -> {//AI总结
                    // The AI summary uses the current week, with start and end millis taken from
                    // frameTimeArray.
                    mCompanyPresenter.queryStudyAIReport(frameTimeArray[0],frameTimeArray[1], saascompanyId,
                        object : OnResult3Listener<OrganizeAIReportWrapper>() {
                            override fun onSuccess(res: OrganizeAIReportWrapper?) {
                                val re = res?.ret
                                if(re==null){
                                    removeDataBySectionType(30105)
                                }else{
                                    re.timeFrameArray = frameTimeArray
                                    re.timeStrArray = frameTimeStrArray
                                    fillDataBySectionType(re, 30105)
                                }
                            }

                            override fun onError() {
                                removeDataBySectionType(30105)
                            }

                        })

                }
                30106 -> {//直播速递

                    // After the reset to 1, this sends 0.
                    titbitSort = (titbitSort + 1) % 2

                    mCompanyPresenter
                        .dailyShowData(
                            true,
                            UserManager.getInstance().getUid(),
                            -1,
                            -1,
                            "",
                            saascompanyId,
                            "" + titbitSort,
                            object : OnResult3Listener<DailyStaticInfo>() {
                                override fun onSuccess(res: DailyStaticInfo?) {
                                    // Only a non-empty rs list keeps the row.
                                    if (res != null && res.rs != null && res.rs.size > 0) {
                                        res.titbitSort = titbitSort
                                        fillDataBySectionType(res, 30106)
                                    } else {
                                        removeDataBySectionType(30106)
                                    }
                                }
                                override fun onError() {
                                    removeDataBySectionType(30106)
                                }
                            })
                }

                else -> {
                    // Section types not handled above get no row.
                    companyBeans?.remove(bean)
                }
            }
        }

        // Hands over the list once all requests have started. Any answer that came earlier has
        // already replaced its placeholder inside companyBeans.
        homeOrganizeAdapter.setNewData(companyBeans!!)
    }

    /**
     * Labels for a month and the one before it: month 3 gives ["3月", "2月"], and month 1 wraps to
     * ["1月", "12月"].
     */
    internal fun getMonthStrArray(currentTime: Long): Array<String> {
        val monthSimple = DateUtils.getMonthSimple(Date(currentTime))
        return arrayOf(
            "${monthSimple}月",
            if (monthSimple != 1) "${monthSimple - 1}月" else "12月"
        )
    }

    /**
     * Loads section 20104 for the month containing monthDate, and stamps the result with that time
     * and its labels. A null answer or null rt removes the row, including after a month is picked.
     */
    private fun getMonthCloudclassData(monthDate: Long) {
        mCompanyPresenter.getMonthCloudClassLearning(monthDate,-1,-1,saascompanyId,{
            it?.let {
                it.rt?.let {
                    it.timestamp = monthDate
                    it.timeStrArray = getMonthStrArray(monthDate)
                }
            }

            it?.rt?.let { rt -> fillDataBySectionType(rt,20104) } ?: removeDataBySectionType(20104)
        })



    }


    /**
     * Writes the range and sort into the first 20105 row and rebinds it, with no request from this
     * fragment. The row must exist, since pos -1 would fail on indexing.
     */
    private fun queryProduceRank(
        frameTimeArray: LongArray,
        frameTimeStrArray: Array<String>,
        sortMethod: Int
    ) {
        var pos = -1
        homeOrganizeAdapter.data.forEachIndexed { index: Int, baseCompanyBean: BaseCompanyBean ->
            if (pos == -1 && baseCompanyBean.type == 20105) {
                pos = index
            }
        }
        homeOrganizeAdapter.data[pos].timeFrameArray = frameTimeArray
        homeOrganizeAdapter.data[pos].timeStrArray = frameTimeStrArray
        homeOrganizeAdapter.data[pos].sortMethod = sortMethod
        homeOrganizeAdapter.notifyItemChanged(pos)

    }


    /**
     * Refetches the AI summary for a picked range and swaps it into the 30105 row. A null result
     * or an error leaves the current row.
     */
    private fun queryStudyAIReport(
        frameTimeArray: LongArray,
        frameTimeStrArray: Array<String>) {
        mCompanyPresenter.queryStudyAIReport(frameTimeArray[0],frameTimeArray[1], saascompanyId,
            object :OnResult3Listener<OrganizeAIReportWrapper>(){
                override fun onSuccess(res: OrganizeAIReportWrapper?) {
                    val re = res?.ret
                    if(re!=null){
                        re.timeFrameArray = frameTimeArray
                        re.timeStrArray = frameTimeStrArray
                        // The picked range is stored on the result, so the row shows the labels it
                        // was fetched with.
                        notifyItemChanged(30105,re)
                    }

                }

                override fun onError() {}


            })

    }


    /**
     * Flips titbitSort and swaps the 30106 row in place. An empty or failed answer leaves the row
     * as it was.
     */
    private fun queryTitbitShowData() {
        //直播速递刷新或切换
        titbitSort = (titbitSort + 1) % 2
        mCompanyPresenter.dailyShowData(true, UserManager.getInstance().getUid(), -1, -1, "", saascompanyId, "" + titbitSort
            , object : OnResult3Listener<DailyStaticInfo>() {
                override fun onSuccess(res: DailyStaticInfo?) {
                    if (res != null && res.rs != null && res.rs.size > 0) {
                        res.titbitSort = titbitSort
                        notifyItemChanged(30106, res)
                    }
                }
                override fun onError() {}
            })
    }

    /**
     * Flips produceSort and swaps the 10101 row when records come back. Otherwise the row stays as
     * it was.
     */
    private fun queryProduceList() {
        //最新制片 刷新
        produceSort = produceSort.xor(PRODUCE_FLAG)
        mCompanyPresenter.queryProduceHomeList(saascompanyId, -1, -1, produceSort, object : OnResult3Listener<OrganizeProduceList>() {
            override fun onSuccess(produceList: OrganizeProduceList?) {
                // This reads as (size ?: 0) > 0, because the elvis operator binds tighter than the
                // comparison, so a null result counts as empty.
                if (produceList?.records?.size ?: 0 > 0) {
                    produceList!!.produceSort = produceSort
                    notifyItemChanged(10101, produceList)
                }
            }

        })


    }




    /**
     * Replaces the first adapter row of this type with baseCompanyBean, after copyBaseOf is given
     * the old row, and rebinds that position. If no such row exists, for example after the section
     * was removed, the new data is dropped. It searches the adapter's data, whereas
     * fillDataBySectionType searches companyBeans.
     */
    internal fun notifyItemChanged(type: Int, baseCompanyBean: BaseCompanyBean) {
        var pos: Int = -1
        homeOrganizeAdapter.data.forEachIndexed { index: Int, _baseCompanyBean: BaseCompanyBean ->
            if (pos == -1 && _baseCompanyBean.type == type) {
                pos = index
            }
        }
        if (pos == -1) {
            return
        }
        baseCompanyBean.copyBaseOf(homeOrganizeAdapter.data[pos])
        homeOrganizeAdapter.data[pos] = baseCompanyBean
        homeOrganizeAdapter.notifyItemChanged(pos)
    }


    /**
     * Returns the team course whose id equals courseId as an integer, or the first team course
     * when none matches, as with "-1". It throws on an empty teamCourses, and Integer.valueOf
     * throws on a non-numeric id.
     */
    private fun getTeamCourseNameById(courseId: String): OrganizeCourseList.OrganizeCourseInfo {

        teamCourses.forEach {
            if (it.courseId == Integer.valueOf(courseId) ?: -1) {
                return it
            }
        }
        return teamCourses[0]
    }

    /**
     * Same lookup over courses, for the ranking section.
     */
    internal fun getCourseNameById(courseId: String): OrganizeCourseList.OrganizeCourseInfo {

        courses.forEach {
            if (it.courseId == Integer.valueOf(courseId) ?: -1) {
                return it
            }
        }

        return courses[0]
    }

    /**
     * Removes the adapter row at the index of the first companyBeans entry with this type. Nothing
     * happens when no entry matches.
     */
    internal fun removeDataBySectionType(type: Int) {

        for (i in companyBeans!!.indices) {
            if (type == companyBeans!![i].type) {
                homeOrganizeAdapter.remove(i)
                break
            }
        }

    }

    /**
     * Puts bean in place of every companyBeans entry of this type, after flagging the old entry as
     * loaded and passing it to copyBaseOf, then rebinds the last matching position. Any filled
     * section stops the pull spinner and closes the loading dialog, so the page unblocks as soon
     * as the first section arrives. With no match, such as a type dropped from the layout, nothing
     * changes.
     */
    internal fun fillDataBySectionType(bean: BaseCompanyBean, type: Int) {
        var pos = -1
        for (i in companyBeans!!.indices) {
            if (type == companyBeans!![i].type) {
                companyBeans!![i].hasRecommdData = true
                pos = i
                bean.copyBaseOf(companyBeans!![i])
                companyBeans!![i] = bean
            }
        }
        if (pos > -1) {
            swipeRefresh?.isRefreshing = false
            dismissLoadingDialog()
            homeOrganizeAdapter.notifyItemChanged(pos)
        }
    }

    private fun hadAllData(): Boolean {
        for (bean in companyBeans!!) {
            if (!bean.hasRecommdData) {
                LogCatUtil.DLog("RecommendFragment", bean.typeName)
                return false
            }
        }
        swipeRefresh?.isRefreshing = false
        dismissLoadingDialog()
        return true
    }

    /**
     * The presenters are lazy, so this line creates one that was never used and then destroys it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mEduPresenter != null)
            mEduPresenter.destroy()
        if (mCompanyPresenter != null)
            mCompanyPresenter.destroy()
    }

}
