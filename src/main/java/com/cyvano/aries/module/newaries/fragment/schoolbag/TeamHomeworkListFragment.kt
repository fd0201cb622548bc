/*
 * Lists one course's team homework page by page in a base list fragment. Each load reads the
 * course and the isStar flag from the arguments. An isStar of 1 sends the star request with the
 * course's classIds, and any other value sends the student request with its single classId. Both
 * requests share one listener, which passes the reply's records to the base list or reports a load
 * error.
 */
package com.cyvano.aries.module.newaries.fragment.schoolbag

import com.aries.chat.model.TeamHomeworkDataBean
import com.aries.chat.model.TeamworkDetailsBean
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.service.OnResultListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.HomeSchoolbagCourseList
import com.lantalio.net.netr.bean.BaseEntity

/**
 * The team homework of a course ("courseData"): with "isStar" 1 the star-level homework of its
 * classes, otherwise the student's own team homework. Pages of 10.
 */
class TeamHomeworkListFragment : CommBaseListFragment<TeamworkDetailsBean, TeamHomeworkListFragment.TeamHomeworkAdapter>() {

    private val mBagPresenter by lazy { SchoolBagPresenter() }

    override fun createAdapter(): TeamHomeworkAdapter = TeamHomeworkAdapter()

    override fun configListFragment(): ListConfig = ListConfig.Builder().setFirstPageSize(PAGE_SIZE).create()

    /**
     * After the base refresh, the reload goes through loadMoreData, so the first page and later
     * pages take the same request path.
     */
    override fun refreshData() {
        super.refreshData()
        loadMoreData()
    }

    override fun loadMoreData() {
        // Without the argument, course is null and both requests get null ids rather than failing
        // here.
        val course = arguments?.getSerializable("courseData") as HomeSchoolbagCourseList.SchoolbagCourseBean?
        val listener = OnResultListener<TeamHomeworkDataBean?> { entity: BaseEntity<TeamHomeworkDataBean?>? ->
            if (entity != null && "SUCCESS" == entity.status) fillLoadData(entity.rt?.records) else loadDataError()
        }
        // The requested page is one below currPageNum, so a currPageNum of 1 asks for page 0.
        val pageIndex = currPageNum - 1
        if (arguments?.getInt("isStar", 0) == 1) {
            mBagPresenter.getStarTeamHomeworkList(course?.courseId, course?.courseType?.toString(), course?.classIds, pageIndex, PAGE_SIZE, listener)
        } else {
            mBagPresenter.getStudentTeamworkList(course?.courseId, course?.courseType?.toString(), course?.classId, pageIndex, PAGE_SIZE, listener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mBagPresenter.destroy()
    }

    class TeamHomeworkAdapter : BaseQuickAdapter<TeamworkDetailsBean, BaseViewHolder>(R.layout.item_team_homework) {
        override fun convert(helper: BaseViewHolder?, item: TeamworkDetailsBean?) {
            helper?.setText(R.id.tv_title, item?.title)
            helper?.setText(R.id.tv_scope, item?.showScopeName)
        }
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
