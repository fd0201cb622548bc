package com.cyvano.aries.module.newaries.adapter.home_organize

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.bean.meetcircle.OrganizeHeadline
import com.aries.common.bean.meetcircle.OrganizeLeaderBoard
import com.aries.common.bean.meetcircle.OrganizeStatisticsNum
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.edupage.activity.EduHeadlineTabListActivity
import com.cyvano.aries.edupage.adapter.OrganizeProduceRankAdapter
import com.cyvano.aries.edupage.beans.EduHomeStarworkListData
import com.cyvano.aries.edupage.fragment.EduStarworkListFragment
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.company.bean.CoachRankData
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeFilterProjectsActivity
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeProduceListActivity
import com.cyvano.aries.module.organize.activity.AiReportExportActivity
import com.cyvano.aries.view.OrganizeRankGraphView
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.LogCatUtil

/**
 * A multi-type list over BaseCompanyBean, whose click handlers live in the companion object and
 * take the adapter explicitly.
 */
class HomeOrganizeAdapter : BaseMultiItemQuickAdapter<BaseCompanyBean, BaseViewHolder> {

    companion object {
        private fun openStudyHtml(adapter: HomeOrganizeAdapter, v: View) {
            // The URL is plain concatenation with no separator between skipUrl and uid; skipUrl
            // "a/", uid "7" and companyId 9 give "a/7/9".
            AManager.getInstance().startHtmlActivity(adapter.mContext, "${adapter.studyInfo.skipUrl + UserManager.getInstance().uid}/${adapter.studyInfo.companyId}", "", false)
        }


        private fun openStudyHtmlAgain(adapter: HomeOrganizeAdapter, v: View) {
            AManager.getInstance().startHtmlActivity(adapter.mContext, "${adapter.studyInfo.skipUrl + UserManager.getInstance().uid}/${adapter.studyInfo.companyId}", "", false)
        }

        private fun switchRankCourseClick(adapter: HomeOrganizeAdapter, v: View) {
            adapter.onCourseSwitchListener?.switchRankCourse()
        }

        private fun selectRankQueryFirst(
            adapter: HomeOrganizeAdapter,
            organizeLeaderBoard: OrganizeRankGraphView,
            helper: BaseViewHolder?,
            v: View
        ) {
            // Each query button reads a fixed index, so queryData needs at least three entries, or
            // the third handler throws; studyInfo must also be set first. The type is stored
            // before the request call so the request runs after the change.
            adapter.currentQueryType = adapter.studyInfo.queryData[0].value
            helper?.getView<TextView>(R.id.tv_btn1)?.setSelected(true)
            helper?.getView<TextView>(R.id.tv_btn2)?.setSelected(false)
            helper?.getView<TextView>(R.id.tv_btn3)?.setSelected(false)
            adapter.requestRankingDataByQueryType(organizeLeaderBoard)
        }

        private fun selectRankQuerySecond(
            adapter: HomeOrganizeAdapter,
            organizeLeaderBoard: OrganizeRankGraphView,
            helper: BaseViewHolder?,
            v: View
        ) {
            adapter.currentQueryType = adapter.studyInfo.queryData[1].value
            helper?.getView<TextView>(R.id.tv_btn1)?.setSelected(false)
            helper?.getView<TextView>(R.id.tv_btn2)?.setSelected(true)
            helper?.getView<TextView>(R.id.tv_btn3)?.setSelected(false)
            adapter.requestRankingDataByQueryType(organizeLeaderBoard)
        }

        private fun selectRankQueryThird(
            adapter: HomeOrganizeAdapter,
            organizeLeaderBoard: OrganizeRankGraphView,
            helper: BaseViewHolder?,
            v: View
        ) {
            adapter.currentQueryType = adapter.studyInfo.queryData[2].value
            helper?.getView<TextView>(R.id.tv_btn1)?.setSelected(false)
            helper?.getView<TextView>(R.id.tv_btn2)?.setSelected(false)
            helper?.getView<TextView>(R.id.tv_btn3)?.setSelected(true)
            adapter.requestRankingDataByQueryType(organizeLeaderBoard)
        }

        private fun selectRankSortBest(
            adapter: HomeOrganizeAdapter,
            organizeLeaderBoard: OrganizeRankGraphView,
            helper: BaseViewHolder?,
            v: View
        ) {
            // sortData needs at least two entries, index 0 for best and index 1 for poor.
            adapter.currentSortType = adapter.studyInfo.sortData[0].value
            helper?.getView<TextView>(R.id.tv_best)?.setSelected(true)
            helper?.getView<TextView>(R.id.tv_poor)?.setSelected(false)
            adapter.requestRankingDataByQueryType(organizeLeaderBoard)
        }

        private fun selectRankSortPoor(
            adapter: HomeOrganizeAdapter,
            organizeLeaderBoard: OrganizeRankGraphView,
            helper: BaseViewHolder?,
            v: View
        ) {
            adapter.currentSortType = adapter.studyInfo.sortData[1].value
            helper?.getView<TextView>(R.id.tv_best)?.setSelected(false)
            helper?.getView<TextView>(R.id.tv_poor)?.setSelected(true)
            adapter.requestRankingDataByQueryType(organizeLeaderBoard)
        }

        private fun openAiReportExport(adapter: HomeOrganizeAdapter, dateTime: LongArray?, v: View) {
            // A missing dateTime gives the current time for both start and end, so the range is
            // zero-length. A non-null array needs at least two entries.
            adapter.mContext.startActivity(Intent(adapter.mContext, AiReportExportActivity::class.java)
                .putExtra("saascompanyId", adapter.getCompanyId())
                .putExtra("startTime", dateTime?.get(0) ?: System.currentTimeMillis())
                .putExtra("endTime", dateTime?.get(1) ?: System.currentTimeMillis())
            )
        }

        private fun openExtHtml(adapter: HomeOrganizeAdapter, bean: BaseCompanyBean, v: View) {
            // The page title comes from the item's typeName, and the URL comes from its ext.
            AManager.getInstance().startHtmlActivity(adapter.mContext, bean.ext.url, bean.typeName, true)
        }

        /**
         * b must be a CoachRankData, or the cast throws. The button states and
         * selectManagerRankType are set before the call that loads the chosen rank.
         */
        private fun selectManagerRankOneClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, adapter: HomeOrganizeAdapter, b: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, v: View) {
            btn1?.setSelected(true)
            btn2?.setSelected(false)
            btn3?.setSelected(false)
            btn4?.setSelected(false)
            adapter.selectManagerRankType = 1
            adapter.selectBtnManagerRankOne(btn1, btn2, btn3, btn4, b as CoachRankData, mAdapter)
        }

        private fun openProduceList(helper: BaseViewHolder?, adapter: HomeOrganizeAdapter, v: View) {
            adapter.mContext.startActivity(Intent(adapter.mContext, OrganizeProduceListActivity::class.java)
                    .putExtra("title", helper?.getView<TextView>(com.necer.R.id.tv_title)?.text ?: "")
                    .putExtra("companyId",adapter.getCompanyId()))
        }

        private fun openProduceListFromTitle(helper: BaseViewHolder?, adapter: HomeOrganizeAdapter, v: View) {
            // Unlike openProduceList, this needs a non-null holder with a tv_title TextView;
            // otherwise the cast throws.
            adapter.mContext.startActivity(Intent(adapter.mContext, OrganizeProduceListActivity::class.java)
                    .putExtra("title", (helper?.getView<View>(com.necer.R.id.tv_title) as TextView).text)
                    .putExtra("companyId",adapter.getCompanyId()))
        }

        private fun openFilterProjects(helper: BaseViewHolder?, adapter: HomeOrganizeAdapter, v: View) {
            (helper?.getView<View>(com.necer.R.id.tv_title) as TextView).text
            adapter.mContext.startActivity(Intent(adapter.mContext, OrganizeFilterProjectsActivity::class.java))
        }

        /**
         * 打开 Starwork 列表
         */
        private fun openStarworkList(adapter: HomeOrganizeAdapter, bean: BaseCompanyBean, v: View) {
            // Only valid for EduHomeStarworkListData items; any other bean throws on the cast.
            val data: EduHomeStarworkListData = bean as EduHomeStarworkListData
            LogCatUtil.DLog("AssembleFragmentActivity", EduStarworkListFragment::class.java.simpleName)
            adapter.mContext.startActivity(Intent(adapter.mContext, AssembleFragmentActivity::class.java)
                    .putExtra("fragment", EduStarworkListFragment::class.java)
                    .putExtra("title", data.typeName)
                    .putExtras(Bundle()))
        }

        /**
         * 打开头条列表
         */
        private fun openHeadline(adapter: HomeOrganizeAdapter, organizeHeadline: OrganizeHeadline, v: View) {
            adapter.mContext.startActivity(EduHeadlineTabListActivity.createIntent(adapter.mContext,
                    organizeHeadline.h1Url))
        }

        private fun onFirstCzxmClick(adapter: HomeOrganizeAdapter, v: View) {
            adapter.onCourseSwitchListener?.onCzxmClick(30100)
        }

        private fun onSecondCzxmClick(adapter: HomeOrganizeAdapter, v: View) {
            adapter.onCourseSwitchListener?.onCzxmClick(30101)
        }

        /**
         * 打开直播班开课月份
         */
        private fun onLiveClassMonth20101(adapter: HomeOrganizeAdapter, v: View) {
            adapter.onCourseSwitchListener?.onLiveClassMonthClick(20101)
        }

        /**
         * 直播班开课月份固定点击方法
         */
        private fun onLiveClassMonth20104Click(adapter: HomeOrganizeAdapter, v: View) {
            adapter.onCourseSwitchListener?.onLiveClassMonthClick(20104)
        }

        /**
         * 时间段快捷点击方法
         */
        private fun onDateDurationFixedClick(adapter: HomeOrganizeAdapter, v: View) {
            // This uses the Int overload; the no-argument onDateDurationClick is not called from
            // this adapter.
            adapter.onCourseSwitchListener?.onDateDurationClick(30105)
        }

        private fun switchTeamCourseClick(adapter: HomeOrganizeAdapter, v: View) {
            adapter.onCourseSwitchListener?.switchTeamCourse()
        }

        /**
         * 跳转个人作品集
         */
        private fun onPersonalWorkStatClick(
            organizeStatisticsNum: OrganizeStatisticsNum,
            helper: BaseViewHolder?,
            adapter: HomeOrganizeAdapter,
            v: View
        ) {
            // A missing key stores 0, and any non-Int value in the map throws on the cast. The
            // stored count is saved before the badge is reset to "新增+0".
            PreferenceHelper.setInt("organizeStatisticsNum1", (organizeStatisticsNum.map["1"] ?: 0) as Int)
            helper?.setText(R.id.tv_grid1_num, "新增+0")
            adapter.onCourseSwitchListener?.onPersonalWorkClick()
        }

        /**
         * 跳转团队共创
         */
        private fun onTeamWorkStatClick(
            organizeStatisticsNum: OrganizeStatisticsNum,
            helper: BaseViewHolder?,
            adapter: HomeOrganizeAdapter,
            v: View
        ) {
            PreferenceHelper.setInt("organizeStatisticsNum3", (organizeStatisticsNum.map["3"] ?: 0) as Int)
            helper?.setText(R.id.tv_grid3_num, "新增+0")
            adapter.onCourseSwitchListener?.onTeamWorkClick()
        }

        /**
         * 跳转教练讲课
         */
        private fun onCoachSpeakStatClick(
            organizeStatisticsNum: OrganizeStatisticsNum,
            helper: BaseViewHolder?,
            adapter: HomeOrganizeAdapter,
            v: View
        ) {
            PreferenceHelper.setInt("organizeStatisticsNum2", (organizeStatisticsNum.map["2"] ?: 0) as Int)
            helper?.setText(R.id.tv_grid2_num, "新增+0")
            adapter.onCourseSwitchListener?.onCoachSpeakClick()
        }
    }

    /**
     * The value stays -1 until a query or sort button is chosen.
     */
    private var currentQueryType: Int = -1
    private var currentSortType: Int = -1

    /**
     * It stays null until a listener is set, and every callback is skipped while it is null.
     */
    private var onCourseSwitchListener: OnCourseSwitchListener? = null

    /**
     * Must be assigned before any rank or study handler runs, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var studyInfo: OrganizeLeaderBoard.StudyInfo

    /**
     * Starts at the first manager rank tab; the tab-one handler sets it back to 1.
     */
    private var selectManagerRankType = 1

    /**
     * Callbacks from the header controls; the Int arguments are passed through unchanged from the
     * click handlers.
     */
    interface OnCourseSwitchListener {
        fun switchTeamCourse()
        fun switchRankCourse()
        fun onCzxmClick(type: Int)
        fun onLiveClassMonthClick(type: Int)
        fun onPersonalWorkClick()
        fun onTeamWorkClick()
        fun onCoachSpeakClick()
        fun onDateDurationClick()
        fun onSortActionClick(type: Int)
        fun onDateDurationClick(type: Int)
    }

}
