/*
 * Binds the cards of the organize home list. Each BaseCompanyBean's itemType picks one of the
 * layouts registered in init. convert casts the item to that card's bean and fills the views, and
 * most cards only do so when hasRecommdData is true. Cards that need another screen or a setting
 * change call back through OnCourseSwitchListener with their own item-type code (for example 20105
 * for the manager rank card), or open activities and HTML pages directly. The leaderboard, coach
 * rank and manager rank cards load more data after binding: tab handlers store the chosen tab in
 * adapter fields and request rankings from CompanyPresenter, and the callbacks refill the chart
 * view or the nested rank adapter. Collect and like actions on the note island card go through
 * HomeCoursePresenter and update the nested note adapter in place.
 */
package com.cyvano.aries.module.newaries.adapter.home_organize

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.BannerBean
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.bean.meetcircle.OrganizeAIReportWrapper
import com.aries.common.bean.meetcircle.OrganizeCZCGList
import com.aries.common.bean.meetcircle.OrganizeCzbListItem
import com.aries.common.bean.meetcircle.OrganizeCzfxCzcgList
import com.aries.common.bean.meetcircle.OrganizeHeadline
import com.aries.common.bean.meetcircle.OrganizeHzbItem
import com.aries.common.bean.meetcircle.OrganizeLeaderBoard
import com.aries.common.bean.meetcircle.OrganizeLeaderBoardData
import com.aries.common.bean.meetcircle.OrganizeProduceComposeBean
import com.aries.common.bean.meetcircle.OrganizeProduceList
import com.aries.common.bean.meetcircle.OrganizeProduceStatisticsList
import com.aries.common.bean.meetcircle.OrganizeSort
import com.aries.common.bean.meetcircle.OrganizeStatisticsNum
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.PhoneUtils
import com.aries.common.util.ScreenUtils
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.CommonBannerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.databinding.AdapterOrganizeHzbBinding
import com.cyvano.aries.edupage.activity.EduHeadlineTabListActivity
import com.cyvano.aries.edupage.adapter.EduHomeHeadlineAdapter
import com.cyvano.aries.edupage.adapter.EduHomeStarworkAdapter
import com.cyvano.aries.edupage.adapter.OrganizeCzbRankAdapter
import com.cyvano.aries.edupage.adapter.OrganizeCzcgRankAdapter
import com.cyvano.aries.edupage.adapter.OrganizeGsjyRankAdapter
import com.cyvano.aries.edupage.adapter.OrganizeMonthCloudclassAdapter
import com.cyvano.aries.edupage.adapter.OrganizeProduceRankAdapter
import com.cyvano.aries.edupage.beans.EduHomeStarworkListData
import com.cyvano.aries.edupage.fragment.EduStarworkListFragment
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.fragment.main.company.bean.CoachRankData
import com.cyvano.aries.module.fragment.main.company.bean.CoachRankDataBean
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeCoachRankData
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeMonthCloudclassListData
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeProduceRankData
import com.cyvano.aries.module.fragment.main.discovery.bean.SentenceAndDiscoveryInfo
import com.cyvano.aries.module.fragment.main.newdiscovery.CommonBannerListener
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.OrgnizeNoteListActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.barchart.ColumnarItem
import com.cyvano.aries.module.idea.activity.SquareIdeaDetailsActivity
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeFilterProjectsActivity
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeProduceListActivity
import com.cyvano.aries.module.newaries.activity.home_organize.OrganizeTitbitsListActivity
import com.cyvano.aries.module.newaries.adapter.home_course.NoteListImageShowAdapter
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.widget.OrganizeJylxView
import com.cyvano.aries.module.organize.activity.AiReportExportActivity
import com.cyvano.aries.module.study.util.TeacherUiUtils
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.OrganizeCzbgGraphView
import com.cyvano.aries.view.OrganizeRankGraphView
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.applib.util.TimeUtils
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.net.netr.bean.BaseEntity
import java.util.Date

// List adapter for the organize home screen; each item type maps to its own layout.
class HomeOrganizeAdapter : BaseMultiItemQuickAdapter<BaseCompanyBean, BaseViewHolder>(null) {
    /**
     * Company id read once when the adapter is built. It is sent as an extra to the produce list,
     * AI report export and note list screens. Callers may overwrite it; nothing in this adapter
     * refreshes it.
     */
    var companyId: String = UserManager.getInstance().getSaasCompanyId().toString()
    /**
     * Built on first use, because mContext is only available once the adapter is attached. Bounds
     * are set to the drawable's own size because setCompoundDrawables draws with the bounds
     * already on the drawable. Without them the sort arrow next to the rank titles would not
     * appear.
     */
    val drawableDown: Drawable by lazy {
        mContext.resources.getDrawable(R.drawable.ic_organize_sort).apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }
    val drawableUp: Drawable by lazy {
        mContext.resources.getDrawable(R.drawable.ic_organize_sort_up).apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    /**
     * Host callback for the actions this adapter cannot handle itself. While it is null, the
     * course switch, sort, date, czxm and statistics-tile taps do nothing beyond their local view
     * changes.
     */
    private var onCourseSwitchListener: OnCourseSwitchListener? = null

    /**
     * The Int arguments are the item-type codes from the companion object, so the host can tell
     * which card asked. For example, onSortActionClick(20106) comes from ORGANIZE_COACH_RANK and
     * onDateDurationClick(30105) comes from ORGANIZE_AI.
     */
    interface OnCourseSwitchListener {
        fun switchTeamCourse()
        fun switchRankCourse()
        fun onTeamWorkClick()
        fun onSortActionClick(type: Int)
        fun onDateDurationClick(type: Int)
        fun onPersonalWorkClick()
        fun onCoachSpeakClick()
        fun onCzxmClick(type: Int)
        fun onLiveClassMonthClick(type: Int)
        fun onDateDurationClick()
    }

    fun setOnCourseSwitchListener(listener: OnCourseSwitchListener) {
        onCourseSwitchListener = listener
    }


    /**
     * Item-type codes. Each must match the itemType of the bean that the host puts in the list,
     * and each is registered against a layout in init. Several click handlers pass these same
     * numbers as literals, so changing a value here also means updating those literals.
     */
    companion object {
        const val ORGANIZE_BANNER = 10100
        const val ORGANIZE_HUA_CARD = 20100
        const val ORGANIZE_CZBG = 20101
        const val ORGANIZE_HEADLINES = 10001
        const val ORGANIZE_LEADERBOARD = 10002
        const val ORGANIZE_STARWORK = 10003
        const val ORGANIZE_TEAM = 10004
        const val ORGANIZE_PRODUCE = 10101
        const val ORGANIZE_AI = 30105
        const val ORGANIZE_ONLINECLASS = 20104
        const val ORGANIZE_MANAGER_RANK = 20105
        const val ORGANIZE_COACH_RANK = 20106
        const val ORGANIZE_NOTEISLAND = 20107
        const val ORGANIZE_TITBITS = 30106
        const val ORGANIZE_CZBG_SUB = 20102
        const val ORGANIZE_CZCG = 30100
        const val ORGANIZE_CZFX = 30101
        const val ORGANIZE_HZB = 30102
        const val ORGANIZE_XY_CZB = 30103
        const val ORGANIZE_ZSJL_CZB = 30104

        private fun openStudyHtml(adapter: HomeOrganizeAdapter, v: View) {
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

        /**
         * Opens the AI report export screen for the adapter's companyId and the card's time frame.
         * Index 0 of timeFrameArray is the start time and index 1 is the end time. If the array is
         * null, both extras fall back to the current time in milliseconds.
         */
        private fun openAiReportExport(adapter: HomeOrganizeAdapter, dateTime: LongArray?, v: View) {
            adapter.mContext.startActivity(Intent(adapter.mContext, AiReportExportActivity::class.java)
                .putExtra("saascompanyId", adapter.companyId)
                .putExtra("startTime", dateTime?.get(0) ?: System.currentTimeMillis())
                .putExtra("endTime", dateTime?.get(1) ?: System.currentTimeMillis())
            )
        }

        private fun openExtHtml(adapter: HomeOrganizeAdapter, bean: BaseCompanyBean, v: View) {
            AManager.getInstance().startHtmlActivity(adapter.mContext, bean.ext.url, bean.typeName, true)
        }

        /**
         * Handler for the first manager rank tab. It highlights only btn1, remembers tab 1 in
         * selectManagerRankType so a rebind restores it, and lets selectBtnManagerRankOne resize
         * the tabs and load ranking entry ret[0].
         */
        private fun selectManagerRankOneClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, adapter: HomeOrganizeAdapter, b: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, v: View) {
            btn1?.setSelected(true)
            btn2?.setSelected(false)
            btn3?.setSelected(false)
            btn4?.setSelected(false)
            adapter.selectManagerRankType = 1
            adapter.selectBtnManagerRankOne(btn1, btn2, btn3, btn4, b as CoachRankData, mAdapter)
        }

        // The click handlers of ConvertClickHandler{9,12,34,41}Listener: the four tabs of the manager rank card.
        @JvmStatic
        fun convertClickHandler9(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, adapter: HomeOrganizeAdapter, b: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, v: View) =
            selectManagerRankOneClick(btn1, btn2, btn3, btn4, adapter, b, mAdapter, v)

        /**
         * Tabs two to four delegate to instance methods that store 2, 3 or 4 in
         * selectManagerRankType and load ret[1], ret[2] or ret[3]. Tab one goes through the
         * private companion helper above, which does the same for index 0.
         */
        @JvmStatic
        fun convertClickHandler12(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, adapter: HomeOrganizeAdapter, b: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, v: View) =
            adapter.onManagerRankTwoClick(btn1, btn2, btn3, btn4, b, mAdapter, v)

        @JvmStatic
        fun convertClickHandler34(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, adapter: HomeOrganizeAdapter, b: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, v: View) =
            adapter.onManagerRankThreeClick(btn1, btn2, btn3, btn4, b, mAdapter, v)

        @JvmStatic
        fun convertClickHandler41(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, adapter: HomeOrganizeAdapter, b: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, v: View) =
            adapter.onManagerRankFourClick(btn1, btn2, btn3, btn4, b, mAdapter, v)

        /**
         * Opens the full produce list. The screen title is taken from the card's tv_title text,
         * and an empty string is used when the holder or view is missing.
         */
        private fun openProduceList(helper: BaseViewHolder?, adapter: HomeOrganizeAdapter, v: View) {
            adapter.mContext.startActivity(Intent(adapter.mContext, OrganizeProduceListActivity::class.java)
                    .putExtra("title", helper?.getView<TextView>(com.necer.R.id.tv_title)?.text ?: "")
                    .putExtra("companyId",adapter.companyId))
        }

        /**
         * Same screen as openProduceList, used by the ORGANIZE_PRODUCE card. Here the title view
         * is cast without a null fallback, so a holder must be present.
         */
        private fun openProduceListFromTitle(helper: BaseViewHolder?, adapter: HomeOrganizeAdapter, v: View) {
            adapter.mContext.startActivity(Intent(adapter.mContext, OrganizeProduceListActivity::class.java)
                    .putExtra("title", (helper?.getView<View>(com.necer.R.id.tv_title) as TextView).text)
                    .putExtra("companyId",adapter.companyId))
        }

        private fun openFilterProjects(helper: BaseViewHolder?, adapter: HomeOrganizeAdapter, v: View) {
            (helper?.getView<View>(com.necer.R.id.tv_title) as TextView).text
            adapter.mContext.startActivity(Intent(adapter.mContext, OrganizeFilterProjectsActivity::class.java))
        }

        /**
         * 打开 Starwork 列表
         */
        private fun openStarworkList(adapter: HomeOrganizeAdapter, bean: BaseCompanyBean, v: View) {
            // Opens the generic fragment host activity with EduStarworkListFragment as the
            // fragment class, the card's typeName as title and an empty bundle as extras. The cast
            // means it only accepts an EduHomeStarworkListData bean.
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
            // Opens the headline tab list, passing h1Url, the same URL the card loads as its title
            // image.
            adapter.mContext.startActivity(EduHeadlineTabListActivity.createIntent(adapter.mContext,
                    organizeHeadline.h1Url))
        }

        /**
         * 30100 is ORGANIZE_CZCG, so the host knows the czxm picker was opened from the CZCG card.
         */
        private fun onFirstCzxmClick(adapter: HomeOrganizeAdapter, v: View) {
            adapter.onCourseSwitchListener?.onCzxmClick(30100)
        }

        /**
         * 30101 is ORGANIZE_CZFX, the card whose duration label this handler is attached to.
         */
        private fun onSecondCzxmClick(adapter: HomeOrganizeAdapter, v: View) {
            adapter.onCourseSwitchListener?.onCzxmClick(30101)
        }

        /**
         * 打开直播班开课月份
         */
        private fun onLiveClassMonth20101(adapter: HomeOrganizeAdapter, v: View) {
            // 20101 is ORGANIZE_CZBG. The handler is attached to that card's duration selector,
            // even though the callback is named for the live-class month.
            adapter.onCourseSwitchListener?.onLiveClassMonthClick(20101)
        }

        /**
         * 直播班开课月份固定点击方法
         */
        private fun onLiveClassMonth20104Click(adapter: HomeOrganizeAdapter, v: View) {
            // 20104 is ORGANIZE_ONLINECLASS, the cloud class card whose tv_month_select opens this
            // picker.
            adapter.onCourseSwitchListener?.onLiveClassMonthClick(20104)
        }

        /**
         * 时间段快捷点击方法
         */
        private fun onDateDurationFixedClick(adapter: HomeOrganizeAdapter, v: View) {
            // 30105 is ORGANIZE_AI. Unlike the rank cards, the AI card's duration selector always
            // reports this fixed code.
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
            // Stores the current total for key "1" as the new seen baseline. The team card's next
            // bind then shows the total minus this value, which is zero until the server total
            // grows. A missing key is stored as 0. The label is reset at once so the tap gives
            // feedback before any rebind.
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
            // Same baseline mechanism for key "3", under preference key organizeStatisticsNum3.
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
            // Same baseline mechanism for key "2", under preference key organizeStatisticsNum2,
            // before notifying the host that the coach speak tile was tapped.
            PreferenceHelper.setInt("organizeStatisticsNum2", (organizeStatisticsNum.map["2"] ?: 0) as Int)
            helper?.setText(R.id.tv_grid2_num, "新增+0")
            adapter.onCourseSwitchListener?.onCoachSpeakClick()
        }
    }

    /**
     * Maps every item-type code to its layout. ORGANIZE_XY_CZB and ORGANIZE_ZSJL_CZB share
     * adapter_organize_czb and differ only in the label convert writes into tv_month. A bean whose
     * itemType is not registered here has no layout in this adapter.
     */
    init {
        addItemType(ORGANIZE_BANNER, R.layout.adapter_edu_organize_banner)
        addItemType(ORGANIZE_HUA_CARD, R.layout.adapter_edu_organize_huacard)
        addItemType(ORGANIZE_CZBG, R.layout.adapter_organize_czbg)
        addItemType(ORGANIZE_HEADLINES, R.layout.adapter_edu_organize_headlines)
        addItemType(ORGANIZE_LEADERBOARD, R.layout.adapter_organize_leaderboard)
        addItemType(ORGANIZE_STARWORK, R.layout.adapter_edu_organize_starwork)
        addItemType(ORGANIZE_TEAM, R.layout.adapter_organize_team)
        addItemType(ORGANIZE_PRODUCE, R.layout.adapter_organize_produce)
        addItemType(ORGANIZE_AI, R.layout.adapter_organize_ai_report)
        addItemType(ORGANIZE_ONLINECLASS, R.layout.adapter_organize_cloudclass)
        addItemType(ORGANIZE_MANAGER_RANK, R.layout.adapter_organize_produce_rank)
        addItemType(ORGANIZE_COACH_RANK, R.layout.adapter_organize_coach_rank)
        addItemType(ORGANIZE_NOTEISLAND, R.layout.adapter_organize_noteisland)
        addItemType(ORGANIZE_TITBITS, R.layout.adapter_organize_titbits)
        addItemType(ORGANIZE_CZCG, R.layout.adapter_organize_czcg)
        addItemType(ORGANIZE_CZFX, R.layout.adapter_organize_czfx)
        addItemType(ORGANIZE_HZB, R.layout.adapter_organize_hzb)
        addItemType(ORGANIZE_XY_CZB, R.layout.adapter_organize_czb)
        addItemType(ORGANIZE_ZSJL_CZB, R.layout.adapter_organize_czb)
    }

    /**
     * Created lazily because only the note island collect and like actions use it.
     */
    private val mPresenter: HomeCoursePresenter by lazy {
        HomeCoursePresenter()
    }

    /**
     * Serves all ranking requests: coach rank, manager rank and the learning leaderboard.
     */
    private val mCompanyPresenter: CompanyPresenter = CompanyPresenter()

    /**
     * Last tab chosen on the coach rank card, from 1 to 4. It is kept in the adapter rather than
     * the view so coachRankBtnSelect can restore the same tab when the card is rebound. Any value
     * outside 2 to 4 falls back to tab 1.
     */
    private var selectCoachRankType = 1
    private var selectManagerRankType = 1


    /**
     * -1 means no sort chosen yet. requestRankingDataByQueryType sends no request until both this
     * and currentQueryType hold a value taken from studyInfo.
     */
    private var currentSortType = -1

    /**
     * Holds the leaderboard item from the most recent bind. The rank request reads its companyId,
     * courseId and courseType, so the ranking helpers must not run before an ORGANIZE_LEADERBOARD
     * item has been bound.
     */
    private lateinit var studyInfo: OrganizeLeaderBoard.StudyInfo

    private var currentQueryType = -1

    /**
     * Called for each visible row. Because holders are recycled, every branch sets its views and
     * listeners again on each bind, and nested RecyclerViews get a fresh adapter each time. Most
     * branches skip all work when hasRecommdData is false. In that case the recycled views keep
     * whatever content they had before.
     */
    override fun convert(helper: BaseViewHolder?, item: BaseCompanyBean?) {


        // Only the last row gets a 12dp bottom margin. Every other row is reset to 0, because a
        // recycled holder that was once last would otherwise keep the extra margin.
        if (helper?.getLayoutPosition() == getData().size - 1) {
            val layoutParams: RecyclerView.LayoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.bottomMargin = DensityUtil.dip2px(12f)
        } else if (helper != null) {
            (helper.itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin = 0
        }

        // Null items only get the margin handling above.
        if (item == null) {
            return
        }

        // Dispatches on itemType. Each branch casts item to the bean class its card expects, so a
        // bean whose itemType does not match its class fails at the cast.
        when(item.itemType){
            ORGANIZE_BANNER -> {//头部的banner

                // The banner is filled only when there is data. Tapping a banner opens its target
                // through TeacherUiUtils.startBannerActivity.
                if (item.hasRecommdData) {
                    val bannerView: CommonBannerView<BannerBean.Banner>? = helper?.getView(R.id.banner_view)
                    bannerView?.setData(item.bannerList, 0, object : CommonBannerListener() {
                        override fun onBannerClick(position: Int, banner: BannerBean.Banner) {
                            super.onBannerClick(position, banner)
                            TeacherUiUtils.startBannerActivity(mContext, banner)
                        }
                    })
                    bannerView?.initBannerHeight(1.78f)
                }
            }
            ORGANIZE_HUA_CARD -> {
                if (item.hasRecommdData) {
                    // The daily sentence card reads the nested dailySentenceAndDiscoveryInfo.
                    // sentenceInfo.date is passed straight to Date(), so it must be epoch
                    // milliseconds.
                    val sentenceInfo = (item as SentenceAndDiscoveryInfo.RT).dailySentenceAndDiscoveryInfo
                    ViewUtils.intoListIvHorizontal(sentenceInfo.backImg_V2, helper?.getView<ImageView>(R.id.image))
                    helper?.getView<TextView>(R.id.tv_desc)?.setText(sentenceInfo.content)
                    // One timestamp feeds three labels: "MM.dd" gives for example "03.14",
                    // DateUtils.getWeekNew gives the weekday, and the "y年" pattern gives the year
                    // followed by 年.
                    helper?.getView<TextView>(R.id.tv_date)?.setText(TimeUtils.date2String(Date(sentenceInfo.date), "MM.dd"))
                    helper?.getView<TextView>(R.id.tv_week)?.setText(DateUtils.getWeekNew(Date(sentenceInfo.date)))
                    helper?.getView<TextView>(R.id.tv_year)?.setText(TimeUtils.date2String(Date(sentenceInfo.date), "y年"))
                }
            }
            ORGANIZE_CZBG -> {
                if (item.hasRecommdData) {
                    // The CZBG card combines a chart with the produce list. timeStrArray must have
                    // at least one element, and element 0 is the text of the duration selector.
                    val bean = item as OrganizeProduceComposeBean
                    val timeStrArray = bean.timeStrArray

                    // getOrNull leaves the label empty instead of throwing when childSectionsList
                    // is null or has no entries.
                    helper?.getView<TextView>(R.id.tv_day_b)?.setText(item.ext.childSectionsList?.getOrNull(0)?.text)
                    helper?.getView<TextView>(R.id.tv_duration_select)?.setText(timeStrArray[0])

                    // Builds the bar chart from the four statistics blocks of
                    // organizeProduceStatisticsList. See requestCzbgRankingData for how the y axis
                    // is scaled.
                    requestCzbgRankingData(helper?.getView<OrganizeCzbgGraphView>(R.id.graph_view), bean)

                    val rvProduce: RecyclerView? = helper?.getView(R.id.recyclerView)
                    rvProduce?.setFocusable(false)
                    rvProduce?.layoutManager = LinearLayoutManager(mContext)
                    // A new produce adapter is created on every bind, and an empty records list
                    // shows empty_layout_produce instead of rows.
                    val produceAdapter = OrganizeProduceAdapter()
                    produceAdapter.setEmptyView(R.layout.empty_layout_produce, rvProduce)
                    produceAdapter.setNewData(bean.organizeProduceList?.records)
                    rvProduce?.adapter = produceAdapter

                    // The "more" text, the bottom divider and tv_more_produce are shown only when
                    // there are records, so an empty card does not offer a link to an empty list.
                    helper?.getView<TextView>(R.id.tv_more)?.visible(!bean.organizeProduceList?.records.isNullOrEmpty())
                    helper?.getView<View>(R.id.view_line_bottom)?.visible(!bean.organizeProduceList?.records.isNullOrEmpty())
                    helper?.getView<View>(R.id.tv_more_produce)?.visible(!bean.organizeProduceList?.records.isNullOrEmpty())

                    // The date-picker listener below this block is attached outside the
                    // hasRecommdData check, so the period can still be changed on a card that has
                    // no data.
                    helper?.getView<TextView>(R.id.tv_more_produce)?.setOnClickListener { openProduceList(helper, this, it) }
                }

                //时间选择
                helper?.getView<TextView>(R.id.tv_duration_select)?.setOnClickListener { onLiveClassMonth20101(this, it) }
            }
            ORGANIZE_HEADLINES -> {


                if (item.hasRecommdData) {
                    // The headline card loads h1Url as its title image and falls back to
                    // icon_edu_headline_title when the load has nothing to show. The nested list
                    // is not focusable, so it cannot take focus and scroll the outer list when
                    // bound.
                    var headLine:OrganizeHeadline = item as OrganizeHeadline
                    ViewUtils.intoImageDefault(headLine.h1Url, helper?.getView<ImageView>(R.id.iv_headline_title), R.mipmap.icon_edu_headline_title)

                    val rvHeadLine: RecyclerView? = helper?.getView(R.id.rv_headline)
                    rvHeadLine?.setFocusable(false)
                    rvHeadLine?.setFocusableInTouchMode(false)
                    rvHeadLine?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    val headlineAdapter = EduHomeHeadlineAdapter()
                    headlineAdapter.replaceData(headLine.records)
                    rvHeadLine?.adapter = headlineAdapter

                    // "More" opens the headline tab list for this card's h1Url.
                    helper?.getView<TextView>(R.id.tv_headline_more)?.setOnClickListener { openHeadline(this, headLine, it) }
                }
            }

            ORGANIZE_CZCG -> {
                if (item.hasRecommdData) {

                    // The CZCG card shows its typeName as the heading and the chosen czxm name in
                    // the selector slot.
                    var recordOrglizeCZCG = item as OrganizeCZCGList

                    helper?.getView<TextView>(R.id.tv_day_b)?.setText(recordOrglizeCZCG.typeName)
                    helper?.getView<TextView>(R.id.tv_duration_select)?.setText(recordOrglizeCZCG.czxmName)

                    val rvRankProduce: RecyclerView? = helper?.getView(R.id.recyclerView)
                    rvRankProduce?.setFocusable(false)
                    rvRankProduce?.layoutManager = LinearLayoutManager(mContext)
                    val produceRankAdapter = OrganizeCzcgAdapter()
                    produceRankAdapter.setEmptyView(R.layout.layout_empty_homeorgnize_coachrank, rvRankProduce)

                    // setEmptyView with a layout id inflates the empty view inside the adapter.
                    // Its tip text can only be replaced after that call, which is why this line
                    // follows it.
                    produceRankAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_tip).setText("暂无数据")

                    produceRankAdapter.setNewData(recordOrglizeCZCG.list.records)
                    rvRankProduce?.adapter = produceRankAdapter

                    // The divider and the "more" link are shown only when list.records is not
                    // empty.
                    helper?.getView<View>(R.id.view_line_bottom)?.visible(recordOrglizeCZCG.list.records.isNotEmpty())
                    helper?.getView<View>(R.id.tv_more_produce)?.visible(recordOrglizeCZCG.list.records.isNotEmpty())


                    helper?.getView<TextView>(R.id.tv_more_produce)?.setOnClickListener { openFilterProjects(helper, this, it) }

                }

                //时间选择
                helper?.getView<TextView>(R.id.tv_duration_select)?.setOnClickListener { onFirstCzxmClick(this, it) }

            }
            ORGANIZE_ONLINECLASS -> {

                // Returns from convert entirely, not just from this branch. So without data, even
                // the month selector listener below is not attached.
                if (!item.hasRecommdData) {
                    return
                }

                val orgnize_cloudclass = item as OrgnizeMonthCloudclassListData

                val monthLists = orgnize_cloudclass.classRooms

                if (!monthLists.isNullOrEmpty()){
                    // The month label is taken from the first class's startTime. The
                    // currentMonthDate in the else branch is used only when there are no classes.
                    var month = DateUtils.getTime(Date(orgnize_cloudclass.classRooms[0].startTime))
                    // Drops a leading zero so that "05" becomes "5" before the month suffix is
                    // appended.
                    if (month.startsWith("0")){
                        month = month.replace("0","")
                    }
                    helper?.getView<TextView>(R.id.tv_month)?.setText(month + "月")
                    helper?.setText(R.id.tv_title, orgnize_cloudclass.typeName)
                    val textColor: String? = orgnize_cloudclass.ext?.colorMap?.color
                    // colorMap.color is a hex string without "#", such as "FF6600". The title
                    // keeps its layout color when the value is empty.
                    if (!TextUtils.isEmpty(textColor) && helper != null) {
                        helper?.getView<TextView>(R.id.tv_title)?.setTextColor(Color.parseColor("#$textColor"))
                    }
                    // BaseViewHolder.setGone(id, true) makes the view VISIBLE and false makes it
                    // GONE. Here the list and its header are shown and the empty text is hidden.
                    helper?.setGone(R.id.rv_orgnize_cloudclass, true)
                    helper?.setGone(R.id.ll_list_title, true)
                    helper?.setGone(R.id.tv_empty, false)
                    val rv_orgnize_cloudclass: RecyclerView? = helper?.getView(R.id.rv_orgnize_cloudclass)
                    rv_orgnize_cloudclass?.layoutManager = LinearLayoutManager(mContext)
                    val adapter = OrganizeMonthCloudclassAdapter()

                    adapter.setNewData(orgnize_cloudclass.classRooms)
                    helper?.getView<RecyclerView?>(R.id.rv_orgnize_cloudclass)?.adapter = adapter

                }else{
                    // No classes: the month comes from currentMonthDate, the list and header are
                    // hidden, and the server's mes text is shown instead.
                    var month = DateUtils.getTime(Date(orgnize_cloudclass.currentMonthDate))
                    if (month.startsWith("0")){
                        month = month.replace("0","")
                    }
                    helper?.getView<TextView>(R.id.tv_month)?.setText(month + "月")
                    helper?.setText(R.id.tv_title, orgnize_cloudclass.typeName)
                    val textColor: String? = orgnize_cloudclass.ext?.colorMap?.color
                    if (!TextUtils.isEmpty(textColor) && helper != null) {
                        helper?.getView<TextView>(R.id.tv_title)?.setTextColor(Color.parseColor("#$textColor"))
                    }
                    helper?.setGone(R.id.rv_orgnize_cloudclass, false)
                    helper?.setGone(R.id.ll_list_title, false)
                    helper?.setText(R.id.tv_empty, orgnize_cloudclass.mes)
                    helper?.setGone(R.id.tv_empty, true)
                }


                //时间选择
                helper?.getView<TextView>(R.id.tv_month_select)?.setText(orgnize_cloudclass.timeStrArray[0])
                helper?.getView<RecyclerView?>(R.id.rv_orgnize_cloudclass)?.setFocusable(false)
                helper?.getView<RecyclerView?>(R.id.rv_orgnize_cloudclass)?.setFocusableInTouchMode(false)

                // The month selector shows timeStrArray[0] and opens the 20104 month picker. This
                // line is reached only when hasRecommdData is true, because of the early return
                // above.
                helper?.getView<TextView?>(R.id.tv_month_select)?.setOnClickListener { onLiveClassMonth20104Click(this, it) }

            }

            ORGANIZE_LEADERBOARD -> {
                if (item.hasRecommdData) {

                    // Stored in the field so the tab listeners below and
                    // requestRankingDataByQueryType can reuse the study ids after this bind.
                    // studyData and queryData need at least three entries and sortData needs at
                    // least two.
                    studyInfo = item as OrganizeLeaderBoard.StudyInfo

                    //标题
                    helper?.getView<TextView>(R.id.tv_title)?.setText(studyInfo.typeName)


                    // The first statistic is divided by 60 before display, so a value of 600 shows
                    // as 10. The unit text comes from the server alongside it.
                    helper?.setText(R.id.tv_study_minute, (studyInfo.studyData[0].value / 60).toString() + "")
                    helper?.setText(R.id.tv_study_minute_unit, studyInfo.studyData[0].unit)
                    helper?.setText(R.id.tv_login, studyInfo.studyData[1].value.toString() + "")
                    helper?.setText(R.id.tv_login_unit, studyInfo.studyData[1].unit)
                    helper?.setText(R.id.tv_note_count, studyInfo.studyData[2].value.toString() + "")
                    helper?.setText(R.id.tv_note_count_unit, studyInfo.studyData[2].unit)
                    helper?.setText(R.id.tv_date, studyInfo.studyTime)

                    // The more icon and the date label open the study page only when skipUrl is
                    // set. Otherwise the icon is hidden. The date listener attached by an earlier
                    // bind is not removed in that case.
                    if (!studyInfo.skipUrl.isNullOrEmpty()) {
                        helper?.getView<View>(R.id.iv_more)?.visible(true)
                        helper?.getView<View>(R.id.iv_more)?.setOnClickListener { openStudyHtml(this, it) }
                        helper?.getView<View>(R.id.tv_date)?.setOnClickListener { openStudyHtmlAgain(this, it) }
                    } else {
                        helper?.getView<View>(R.id.iv_more)?.visible(false)
                    }

                    val graphView: OrganizeRankGraphView? = helper?.getView(R.id.graph_view)

                    helper?.getView<TextView>(R.id.tv_course_switch)?.setOnClickListener { switchRankCourseClick(this, it) }
                    // Without a course name, the switch label shows 全部课程.
                    helper?.setText(R.id.tv_course_switch,studyInfo.courseName?:"全部课程")
                    //多维度查询按钮
                    helper?.getView<TextView>(R.id.tv_btn1)?.setOnClickListener { v: View? ->
                        currentQueryType = studyInfo.queryData[0].value
                        // Choosing a query tab also resets the sort to sortData[0] and highlights
                        // tv_best. Every new dimension therefore starts from the first sort option
                        // before the new request is sent.
                        currentSortType = studyInfo.sortData[0].value
                        helper?.getView<TextView>(R.id.tv_best)?.setSelected(true)
                        helper?.getView<TextView>(R.id.tv_poor)?.setSelected(false)
                        helper?.getView<TextView>(R.id.tv_btn1)?.setSelected(true)
                        helper?.getView<TextView>(R.id.tv_btn2)?.setSelected(false)
                        helper?.getView<TextView>(R.id.tv_btn3)?.setSelected(false)
                        requestRankingDataByQueryType(graphView)

                    }
                    helper?.getView<TextView>(R.id.tv_btn2)?.setOnClickListener { v: View? ->
                        currentQueryType = studyInfo.queryData[1].value
                        currentSortType = studyInfo.sortData[0].value
                        helper?.getView<TextView>(R.id.tv_best)?.setSelected(true)
                        helper?.getView<TextView>(R.id.tv_poor)?.setSelected(false)
                        helper?.getView<TextView>(R.id.tv_btn1)?.setSelected(false)
                        helper?.getView<TextView>(R.id.tv_btn2)?.setSelected(true)
                        helper?.getView<TextView>(R.id.tv_btn3)?.setSelected(false)
                        requestRankingDataByQueryType(graphView)

                    }
                    helper?.getView<TextView>(R.id.tv_btn3)?.setOnClickListener { v: View? ->
                        currentQueryType = studyInfo.queryData[2].value
                        currentSortType = studyInfo.sortData[0].value
                        helper?.getView<TextView>(R.id.tv_best)?.setSelected(true)
                        helper?.getView<TextView>(R.id.tv_poor)?.setSelected(false)

                        helper?.getView<TextView>(R.id.tv_btn1)?.setSelected(false)
                        helper?.getView<TextView>(R.id.tv_btn2)?.setSelected(false)
                        helper?.getView<TextView>(R.id.tv_btn3)?.setSelected(true)
                        requestRankingDataByQueryType(graphView)

                    }

                    // Changing the sort keeps the current query type and only swaps which of
                    // tv_best and tv_poor is highlighted before reloading.
                    helper?.getView<TextView>(R.id.tv_best)?.setOnClickListener { v: View? ->

                        currentSortType = studyInfo.sortData[0].value
                        helper?.getView<TextView>(R.id.tv_best)?.setSelected(true)
                        helper?.getView<TextView>(R.id.tv_poor)?.setSelected(false)
                        requestRankingDataByQueryType(graphView)
                    }
                    helper?.getView<TextView>(R.id.tv_poor)?.setOnClickListener { v: View? ->
                        currentSortType = studyInfo.sortData[1].value
                        helper?.getView<TextView>(R.id.tv_poor)?.setSelected(true)
                        helper?.getView<TextView>(R.id.tv_best)?.setSelected(false)
                        requestRankingDataByQueryType(graphView)
                    }



                    // On every bind the card returns to the first query tab and the first sort
                    // option, whatever was picked before, and the buttons are labelled from
                    // studyInfo.
                    helper?.getView<TextView>(R.id.tv_btn1)?.setSelected(true)
                    helper?.getView<TextView>(R.id.tv_btn2)?.setSelected(false)
                    helper?.getView<TextView>(R.id.tv_btn3)?.setSelected(false)


                    helper?.getView<TextView>(R.id.tv_btn1)?.setText(studyInfo.queryData[0].title)
                    helper?.getView<TextView>(R.id.tv_btn2)?.setText(studyInfo.queryData[1].title)
                    helper?.getView<TextView>(R.id.tv_btn3)?.setText(studyInfo.queryData[2].title)

                    helper?.getView<TextView>(R.id.textView27)?.setText(studyInfo.studyData[0].title)
                    helper?.getView<TextView>(R.id.textView28)?.setText(studyInfo.studyData[1].title)
                    helper?.getView<TextView>(R.id.textView26)?.setText(studyInfo.studyData[2].title)


                    helper?.getView<TextView>(R.id.tv_best)?.setSelected(true)
                    helper?.getView<TextView>(R.id.tv_poor)?.setSelected(false)
                    // These defaults make both fields differ from -1, so the request at the end of
                    // this branch is sent on every bind.
                    currentQueryType = studyInfo.queryData[0].value
                    currentSortType = studyInfo.sortData[0].value

                    // Loads the chart for the default tab. The graph view reference captured by
                    // the listeners above is the one from this holder.
                    requestRankingDataByQueryType(graphView)
                }
            }
            ORGANIZE_STARWORK -> {
                if (item.hasRecommdData) {

                    // The star work card replaces the nested adapter's data with records and sets
                    // the card title from typeName. "More" opens the star work list with that same
                    // typeName.
                    val data = (item as EduHomeStarworkListData)
                    val starWorkList = data.records
                    val adapter = EduHomeStarworkAdapter(R.layout.item_eduhome_starwork)
                    adapter.replaceData(starWorkList)
                    helper?.getView<RecyclerView>(R.id.rv_star_teamwork)?.setFocusable(false)
                    helper?.getView<RecyclerView>(R.id.rv_star_teamwork)?.setFocusableInTouchMode(false)
                    helper?.getView<RecyclerView>(R.id.rv_star_teamwork)?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    helper?.getView<RecyclerView>(R.id.rv_star_teamwork)?.adapter = adapter
                    helper?.setText(R.id.tv_title_star_teamwork, data.typeName)
                    helper?.getView<TextView>(R.id.tv_star_teamwork_more)?.setOnClickListener { openStarworkList(this, item, it) }
                }
            }
            ORGANIZE_TITBITS -> {//温馨小贴士
                if (item.hasRecommdData) {

                    // The title may be partly colored; see composeTextByParams. The same text is
                    // later passed to TitbitsShowAdapter and to the titbits list screen.
                    helper?.setText(R.id.tv_title, composeTextByParams(item.typeName, item.ext))

                    val record = (item as DailyStaticInfo)

                    helper?.setText(R.id.tv_times, record.unConsultDynamicNum.toString())

                    // The counter and its label are GONE when unConsultDynamicNum is 0 and shown
                    // for any other value.
                    helper?.setGone(R.id.tv_times, !(record.unConsultDynamicNum == 0))
                    helper?.setGone(R.id.tv_day_b, !(record.unConsultDynamicNum == 0))
                    val rvRankList: RecyclerView? = helper?.getView(R.id.recyclerView)

                    val imageDown: View? = helper?.getView(R.id.iv_sort)
                    // titbitSort 0 leaves the sort arrow unrotated; any other value turns it 180
                    // degrees.
                    if (record.titbitSort == 0) {
                        imageDown?.setRotation(0f)
                    } else {
                        imageDown?.setRotation(180f)
                    }
                    // bindToRecyclerView links the adapter to the list before the header-and-empty
                    // flag and the data are set. The date label uses the first record's creatTime,
                    // or the current time when there are no records.
                    val adapter = TitbitsShowAdapter("")
                    adapter.bindToRecyclerView(rvRankList)
                    adapter.setTypeName(helper?.getView<TextView>(R.id.tv_title)?.getText())
                    adapter.setScreenWidth(PhoneUtils.deviceWidth(mContext))
                    adapter.setHeaderAndEmpty(true)
                    adapter.setNewData(record.rs)
                    helper?.getView<TextView>(R.id.tv_date)?.setText(DateUtils.time2eekAndDate(record.rs?.getOrNull(0)?.creatTime
                            ?: System.currentTimeMillis()))

                    rvRankList?.setFocusable(false)
                    rvRankList?.layoutManager = LinearLayoutManager(mContext)
                    rvRankList?.adapter = adapter

                    // "More" opens the titbits list, carrying the card's title text.
                    helper?.getView<TextView>(R.id.tv_more)?.setOnClickListener { onTitbitsClick(helper, it) }

                    // The arrow and the date label both report the same code, 30106, so the host
                    // treats either tap as the sort toggle for this card.
                    helper?.getView<View>(R.id.iv_sort)?.setOnClickListener { onSortFourClick(it) }

                    helper?.getView<View>(R.id.tv_date)?.setOnClickListener { onSortFiveClick(it) }
                }
            }
            ORGANIZE_HZB -> {


                if (item.hasRecommdData) {

                    var organizeHzbInfo:OrganizeHzbItem.OrganizeHzbInfo = item as OrganizeHzbItem.OrganizeHzbInfo

                    val root:View? = (helper?.itemView)

                    // Binds the HZB layout through data binding and hands it the item. The text
                    // and views come from the layout's binding expressions, not from this adapter.
                    // The layout must be a data-binding layout for the binding to be non-null.
                    var binding:AdapterOrganizeHzbBinding? = DataBindingUtil.bind(root!!)

                    binding?.item = organizeHzbInfo
                }
            }
            ORGANIZE_XY_CZB ->{
                if (item.hasRecommdData) {
                    // Student CZB list. It is filled the same way as the ZSJL branch below and
                    // differs only in the label written to tv_month.
                    var czbList:OrganizeCzbListItem.OrganizeCzbList = item as OrganizeCzbListItem.OrganizeCzbList
                    helper?.setText(R.id.tv_month, "学员")
                    val rvCloudClass: RecyclerView? = helper?.getView(R.id.rv_orgnize_cloudclass)
                    rvCloudClass?.setFocusable(false)
                    rvCloudClass?.setFocusableInTouchMode(false)
                    rvCloudClass?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    val cloudAdapter = OrganizeCzbRankAdapter()

                    cloudAdapter.setNewData(czbList.records)
                    rvCloudClass?.adapter = cloudAdapter
                }
            }
            ORGANIZE_ZSJL_CZB ->{
                if (item.hasRecommdData) {
                    // Knowledge coach CZB list. It shares the adapter_organize_czb layout with
                    // ORGANIZE_XY_CZB.
                    var czbList:OrganizeCzbListItem.OrganizeCzbList = item as OrganizeCzbListItem.OrganizeCzbList
                    helper?.setText(R.id.tv_month, "知识教练")
                    val rvCloudClass: RecyclerView? = helper?.getView(R.id.rv_orgnize_cloudclass)
                    rvCloudClass?.setFocusable(false)
                    rvCloudClass?.setFocusableInTouchMode(false)
                    rvCloudClass?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    val cloudAdapter = OrganizeCzbRankAdapter()

                    cloudAdapter.setNewData(czbList.records)
                    rvCloudClass?.adapter = cloudAdapter
                }
            }
            ORGANIZE_CZFX -> {

                if (item.hasRecommdData) {
                    var czfxCzcg = item as OrganizeCzfxCzcgList

                    helper?.getView<TextView>(R.id.tv_title)?.setText(czfxCzcg.typeName)
                    helper?.getView<TextView>(R.id.tv_duration_select)?.setText(czfxCzcg.czxmName)

                    val rvRankProduce: RecyclerView? = helper?.getView(R.id.rv_rank_czcg)
                    rvRankProduce?.setFocusable(false)
                    rvRankProduce?.setFocusableInTouchMode(false)
                    rvRankProduce?.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                    // sorted() uses the entries' own ordering. The first entry's strategyNum is
                    // passed to the rank adapter as its reference value, and only the first five
                    // entries are shown.
                    val data = czfxCzcg.data.sorted()
                    // Bars get the screen width minus 174dp. For example, if 174dp is 522 px on a
                    // 1080 px wide screen, 558 px are passed.
                    val produceRankAdapter = OrganizeCzcgRankAdapter(ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(174f), data.getOrNull(0)?.strategyNum)
                    produceRankAdapter.setEmptyView(R.layout.empty_text, rvRankProduce)
                    produceRankAdapter.setNewData(data.take(5))
                    rvRankProduce?.adapter = produceRankAdapter


                    val rvRankGsjy: RecyclerView? = helper?.getView(R.id.rv_rank_gsjy)
                    rvRankGsjy?.setFocusable(false)
                    rvRankGsjy?.setFocusableInTouchMode(false)
                    rvRankGsjy?.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                    // Entries with totalNum 0 are dropped after sorting, so the reference value
                    // and the top five come only from non-zero entries. If every entry is zero,
                    // the empty_text view is shown.
                    val gsjyData = czfxCzcg.gsjyData.sorted().filter { it.totalNum != 0 }
                    val gsjyRankAdapter = OrganizeGsjyRankAdapter(ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(174f), gsjyData.getOrNull(0)?.totalNum)
                    gsjyRankAdapter.setEmptyView(R.layout.empty_text, rvRankGsjy)
                    gsjyRankAdapter.setNewData(gsjyData.take(5))

                    rvRankGsjy?.adapter = gsjyRankAdapter

                    val jylxView = helper?.getView<OrganizeJylxView>(R.id.view)
                    val jylxData = czfxCzcg.jylxData
                    // The jylx view is shown only for non-null data that reports isValid.
                    // Otherwise ll_empty takes its place.
                    if (jylxData != null && jylxData.isValid) {
                        jylxView?.setItem(czfxCzcg.jylxData)
                        jylxView?.visibility = View.VISIBLE
                        helper?.getView<View>(R.id.ll_empty)?.visibility = View.GONE
                    } else {
                        jylxView?.visibility = View.GONE
                        helper?.getView<View>(R.id.ll_empty)?.visibility = View.VISIBLE
                    }


                }

                //时间选择
                helper?.getView<TextView>(R.id.tv_duration_select)?.setOnClickListener { onSecondCzxmClick(this, it) }


            }
            ORGANIZE_AI -> {
                if (item.hasRecommdData) {
                    //标题
                    helper?.setText(R.id.tv_title, composeTextByParams(item.typeName, item.ext))

                    // The AI report card fills its figures directly from the report's string
                    // fields, along with six titles from titleV1 to titleV6.
                    var mReport = (item as OrganizeAIReportWrapper.OrganizeAIReportInfo)

                    //平均学习时长
                    helper?.setText(R.id.tv_averageStudyTime, mReport?.averageStudyTime)

                    helper?.setText(R.id.tv_averageHomeworkNum, mReport?.averageHomeworkNum)


                    //  班主任/学员总人数
                    var coachStudentRate = mReport.coachStudentRate
                    var regex = "/"
                    // coachStudentRate is split on "/". For "3/120", the first view shows "3" and
                    // the second shows "/120".
                    var coachStudentRates = coachStudentRate?.split(regex)
                    helper?.setText(R.id.tv_coachStudentRate1, coachStudentRates?.get(0)?:"")
                    // The second part is set and made visible only when a "/" was present.
                    // Otherwise tv_coachStudentRate2 keeps its previous text and visibility.
                    if (coachStudentRates?.size ?: 0 > 1) {
                        helper?.setText(R.id.tv_coachStudentRate2, "/" + coachStudentRates?.get(1))
                        helper?.setVisible(R.id.tv_coachStudentRate2, true)
                    }

                    helper?.setText(R.id.tv_averageCoachTeach, mReport?.classRoomNum)

                    helper?.setText(R.id.tv_averageOrganizationalLearning, mReport?.averageOrganizationalLearning)


                    helper?.setText(R.id.tv_zypgl, mReport?.homeworkCorrectionRate)

                    helper?.setText(R.id.tv_title1, mReport?.titleV1)
                    helper?.setText(R.id.tv_title2, mReport?.titleV2)
                    helper?.setText(R.id.tv_title3, mReport?.titleV3)
                    helper?.setText(R.id.tv_title4, mReport?.titleV4)
                    helper?.setText(R.id.tv_title5, mReport?.titleV5)
                    helper?.setText(R.id.tv_title6, mReport?.titleV6)

                    val xingxing = mReport?.score
                    val ds = mReport?.timeStrArray

                    val ratingBar = helper?.getView<RatingBar>(R.id.ratingBar)
                    // A missing score gives an empty rating. The bar is disabled so it only
                    // displays the score and cannot be changed by touch.
                    ratingBar?.rating = xingxing?.toFloat() ?: 0f
                    ratingBar?.isEnabled = false

                    // The period label reads "start-end" from timeStrArray and needs two elements.
                    // When the array is null the label is left unchanged.
                    if (ds != null)
                        helper?.setText(R.id.tv_duration_select, "${ds[0]}-${ds[1]}")



                    //时间选择
                    helper?.getView<View>(R.id.tv_duration_select)?.setOnClickListener { onDateDurationFixedClick(this, it) }

                    // Export uses timeFrameArray, the numeric counterpart of the period text, so
                    // the report covers the period shown on the card.
                    helper?.getView<View?>(R.id.tv_export)?.setOnClickListener { openAiReportExport(this, item.timeFrameArray, it) }
                }
            }
            ORGANIZE_COACH_RANK ->{
                if (item.hasRecommdData) {

                    val tv_rand_note = helper?.getView<TextView>(R.id.tv_title)


                    // sortMethod 1 puts the up arrow at the end of the title and any other value
                    // puts the down arrow. The title itself reports sort taps with code 20106.
                    if (item.sortMethod == 1) {
                        tv_rand_note?.setCompoundDrawables(null, null, drawableUp, null)
                    } else {
                        tv_rand_note?.setCompoundDrawables(null, null, drawableDown, null)
                    }

                    tv_rand_note?.setText(composeTextByParams(item.typeName, item.ext))

                    tv_rand_note?.setOnClickListener { onSortTwoClick(it) }

                    //查看更多数据
                    helper?.getView<TextView>(R.id.tv_more_produce)?.setOnClickListener { onLinkClick(item, it) }

                    val data = (item as CoachRankData)

                    // Period label in "start-end" form, updated only when timeStrArray is present.
                    val duration = data.timeStrArray
                    if (duration != null) {
                        helper?.setText(R.id.tv_duration_select, "${duration[0]}-${duration[1]}")
                    }


                    val rvRankProduce: RecyclerView? = helper?.getView(R.id.rv_rank_produce)
                    rvRankProduce?.setFocusable(false)
                    rvRankProduce?.layoutManager = LinearLayoutManager(mContext)

                    // The nested rank adapter starts with no data. coachRankBtnSelect below fills
                    // it asynchronously through getCoachListDataByType.
                    val adapter = OrganizeProduceRankAdapter(ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(174f), true)
                    helper?.getView<RecyclerView?>(R.id.rv_rank_produce)?.adapter = adapter

                    // Only as many tabs as data.ret has entries, up to four, are made visible and
                    // labelled. Tabs beyond ret.size are never hidden here, so they keep whatever
                    // visibility they had.
                    val tvBtn1 = helper?.getView<TextView>(R.id.tv_btn1_coachrank)?.also {
                        if (data.ret.size > 0) {
                            it.visibility = View.VISIBLE
                            it.text = data.ret[0].tab
                        }
                    }
                    val tvBtn2 = helper?.getView<TextView>(R.id.tv_btn2_coachrank) ?.also {
                        if (data.ret.size > 1) {
                            it.visibility = View.VISIBLE
                            it.text = data.ret[1].tab
                        }
                    }
                    val tvBtn3 = helper?.getView<TextView>(R.id.tv_btn3_coachrank) ?.also {
                        if (data.ret.size >2) {
                            it.visibility = View.VISIBLE
                            it.text = data.ret[2].tab
                        }
                    }
                    val tvBtn4 = helper?.getView<TextView>(R.id.tv_btn4_coachrank) ?.also {
                        if (data.ret.size >3) {
                            it.visibility = View.VISIBLE
                            it.text = data.ret[3].tab
                        }

                    }

                    // Each tab handler stores its number in selectCoachRankType and loads the ret
                    // entry at the matching index.
                    tvBtn1?.setOnClickListener { onCoachRankOneClick(tvBtn1, tvBtn2, tvBtn3, tvBtn4, item, adapter, it) }

                    tvBtn2?.setOnClickListener { onCoachRankTwoClick(tvBtn1, tvBtn2, tvBtn3, tvBtn4, item, adapter, it) }

                    tvBtn3?.setOnClickListener { onCoachRankThreeClick(tvBtn1, tvBtn2, tvBtn3, tvBtn4, item, adapter, it) }

                    tvBtn4?.setOnClickListener { onCoachRankFourClick(tvBtn1, tvBtn2, tvBtn3, tvBtn4, item, adapter, it) }

                    // Restores the tab stored in selectCoachRankType. A rebind therefore keeps the
                    // user's last tab and requests its data again.
                    coachRankBtnSelect(tvBtn1, tvBtn2, tvBtn3, tvBtn4, data, adapter)


                }
                // Attached even without data, so the coach rank period can always be changed
                // through code 20106.
                helper?.getView<View>(R.id.tv_duration_select)?.setOnClickListener { onDateTwoClick(it) }

            }
            ORGANIZE_MANAGER_RANK ->{

                if (item.hasRecommdData) {
                    helper?.setText(R.id.tv_title, composeTextByParams(item.typeName, item.ext))

                    //查看更多数据
                    helper?.getView<TextView>(R.id.tv_more_produce)?.setOnClickListener { onLinkClick(item, it) }

                    // The manager rank card mirrors the coach rank card. It loads through
                    // getManagerListDataByType and remembers its tab in selectManagerRankType.
                    val data = (item as CoachRankData)

                    val duration = data.timeStrArray
                    if (duration != null) {
                        helper?.setText(R.id.tv_duration_select, "${duration[0]}-${duration[1]}")
                    }

                    val tv_rand_note = helper?.getView<TextView>(R.id.tv_title)


                    if (item.sortMethod == 1) {
                        tv_rand_note?.setCompoundDrawables(null, null, drawableUp, null)
                    } else {
                        tv_rand_note?.setCompoundDrawables(null, null, drawableDown, null)
                    }


                    val rvRankProduce: RecyclerView? = helper?.getView(R.id.rv_rank_produce)
                    rvRankProduce?.setFocusable(false)
                    rvRankProduce?.layoutManager = LinearLayoutManager(mContext)

                    val adapter = OrganizeProduceRankAdapter(ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(174f), true)
                    helper?.getView<RecyclerView?>(R.id.rv_rank_produce)?.adapter = adapter

                    val tvBtn1 = helper?.getView<TextView>(R.id.tv_btn1_coachrank)?.also {
                        if (data.ret.size > 0) {
                            it.visibility = View.VISIBLE
                            it.text = data.ret[0].tab
                        }
                    }
                    val tvBtn2 = helper?.getView<TextView>(R.id.tv_btn2_coachrank) ?.also {
                        if (data.ret.size > 1) {
                            it.visibility = View.VISIBLE
                            it.text = data.ret[1].tab
                        }
                    }
                    val tvBtn3 = helper?.getView<TextView>(R.id.tv_btn3_coachrank) ?.also {
                        if (data.ret.size >2) {
                            it.visibility = View.VISIBLE
                            it.text = data.ret[2].tab
                        }
                    }
                    val tvBtn4 = helper?.getView<TextView>(R.id.tv_btn4_coachrank) ?.also {
                        if (data.ret.size >3) {
                            it.visibility = View.VISIBLE
                            it.text = data.ret[3].tab
                        }

                    }

                    // The listener classes forward to the convertClickHandler functions in the
                    // companion object.
                    tvBtn1?.setOnClickListener(ConvertClickHandler9Listener(tvBtn1, tvBtn2, tvBtn3, tvBtn4, this, item, adapter))

                    tvBtn2?.setOnClickListener(ConvertClickHandler12Listener(tvBtn1, tvBtn2, tvBtn3, tvBtn4, this, item, adapter))

                    tvBtn3?.setOnClickListener(ConvertClickHandler34Listener(tvBtn1, tvBtn2, tvBtn3, tvBtn4, this, item, adapter))

                    tvBtn4?.setOnClickListener(ConvertClickHandler41Listener(tvBtn1, tvBtn2, tvBtn3, tvBtn4, this, item, adapter))
                    // Tab one is highlighted first, and then managerRankBtnSelect applies the
                    // stored tab. So the stored selection takes effect, and tab one shows only
                    // when the stored value is 1 or out of range.
                    tvBtn1?.setSelected(true)
                    tvBtn2?.setSelected(false)
                    tvBtn3?.setSelected(false)
                    tvBtn4?.setSelected(false)

                    managerRankBtnSelect(tvBtn1, tvBtn2, tvBtn3, tvBtn4, data, adapter)

                    // The title reports sort taps as 20105 and the period selector reports date
                    // taps as 20105, both only when the card has data.
                    tv_rand_note?.setOnClickListener { onSortOneClick(it) }

                    helper?.getView<TextView>(R.id.tv_duration_select)?.setOnClickListener { onDateOneClick(it) }
                }
            }
            ORGANIZE_NOTEISLAND -> {
                if (item.hasRecommdData) {
                    helper?.setText(R.id.tv_title, composeTextByParams(item.typeName, item.ext))

                    // The note island card shows notes with NoteListImageShowAdapter. The date
                    // label carries the sort arrow and shows the first note's createTime when the
                    // list is not empty.
                    val adapter = NoteListImageShowAdapter(R.layout.item_home_organize_notelist)

                    val data = (item as HomeCourseDataBean.OrnizeNoteIslandListData)


                    adapter.setNewData(data.data)
                    val rvRankProduce: RecyclerView? = helper?.getView(R.id.rv_rank_produce)

                    rvRankProduce?.layoutManager = LinearLayoutManager(mContext)

                    helper?.getView<RecyclerView?>(R.id.rv_rank_produce)?.adapter = adapter

                    rvRankProduce?.setFocusable(false)


                    val tv_rand_note = helper?.getView<TextView>(R.id.tv_date)


                    if (item.sortMethod == 1) {
                        tv_rand_note?.setCompoundDrawables(null, null, drawableUp, null)
                    } else {
                        tv_rand_note?.setCompoundDrawables(null, null, drawableDown, null)
                    }

                    // With no notes, the date label keeps its previous text.
                    if (!data.data.isNullOrEmpty()) {
                        tv_rand_note?.setText(DateUtils.time2eekAndDate(data.data[0].createTime))
                    }

                    tv_rand_note?.setOnClickListener { onSortThreeClick(it) }
                    helper?.getView<TextView>(R.id.tv_more_produce)?.setOnClickListener { onOrgNoteListClick(it) }

                    // Item taps open the note detail. Child taps on the avatar, name or company
                    // open the author's page, and child taps on collect or like change that state.
                    adapter.setOnItemClickListener { a, v, i -> onNoteItemClick(adapter, a, v, i) }
                    adapter.setOnItemChildClickListener { a, v, i -> onNoteChildClick(adapter, a, v, i) }

                }
            }
            ORGANIZE_PRODUCE ->{
                if (item.hasRecommdData) {


                    helper?.setText(R.id.tv_title, composeTextByParams(item.typeName, item.ext))

                    // The produce card lists the records and reveals "more" and its divider only
                    // when records exist. The two export buttons are driven by the section's
                    // h5List.
                    var produce:OrganizeProduceList = item as OrganizeProduceList

                    val rvRankProduce: RecyclerView? = helper?.getView(R.id.recyclerView)
                    rvRankProduce?.setFocusable(false)
                    rvRankProduce?.layoutManager = LinearLayoutManager(mContext)
                    val produceRankAdapter = OrganizeProduceAdapter()
                    produceRankAdapter.setEmptyView(R.layout.empty_layout_produce, rvRankProduce)
                    produceRankAdapter.setNewData(produce.records)
                    rvRankProduce?.adapter = produceRankAdapter

                    helper?.getView<TextView>(R.id.tv_more)?.visible(!produce?.records.isNullOrEmpty())
                    helper?.getView<View>(R.id.divide1)?.visible(!produce?.records.isNullOrEmpty())
                    helper?.getView<TextView>(R.id.tv_more)?.setOnClickListener { openProduceListFromTitle(helper, this, it) }

                    // produce.ext may lack an h5List. In that case assembleViewData hides both
                    // export buttons.
                    val h5List = produce?.ext?.h5List

                    val tvLookToturgeNote:TextView ? = helper?.getView(R.id.tv_export1)
                    val tvLookGoodNote:TextView ?  = helper?.getView(R.id.tv_export2)
                    assembleViewData(tvLookToturgeNote,tvLookGoodNote,h5List)
                }
            }

            ORGANIZE_TEAM -> {

                if (item.hasRecommdData) {

                    // The team card shows how many items were added since each tile was last
                    // opened.
                    val organizeStatisticsNum = item as OrganizeStatisticsNum

                    helper?.getView<TextView>(R.id.tv_title)?.setText(organizeStatisticsNum.typeName)

                    //切换课程
                    helper?.getView<TextView>(R.id.tv_team_switch)?.setOnClickListener { switchTeamCourseClick(this, it) }


                    // value = max(0, server total − stored baseline). For example, total 15 and
                    // baseline 12 give 3, and baseline 20 gives 0 rather than −5. A missing key
                    // gives null, which displays as 0.
                    val orgnize_group_coordinator_day: Int? = organizeStatisticsNum.map["1"] as Int?
                    var value1 = if (orgnize_group_coordinator_day == null) null else Math.max(0, orgnize_group_coordinator_day - PreferenceHelper.getInt("organizeStatisticsNum1", 0))

                    val orgnize_group_coordinator_day_detail: Int? = organizeStatisticsNum.map["2"] as Int?
                    var value2 = if (orgnize_group_coordinator_day_detail == null) null else Math.max(0, orgnize_group_coordinator_day_detail - PreferenceHelper.getInt("organizeStatisticsNum2", 0))

                    val orgnize_group_correcting_day: Int? = organizeStatisticsNum.map["3"] as Int?
                    var value3 = if (orgnize_group_correcting_day == null) null else Math.max(0, orgnize_group_correcting_day - PreferenceHelper.getInt("organizeStatisticsNum3", 0))


                    // The three counters map to keys "1", "2" and "3", which are the same keys the
                    // tile handlers store as baselines.
                    helper?.setText(R.id.tv_day_b, "新增+" + (value1 ?: 0))
                    helper?.setText(R.id.tv_day_c, "新增+" + (value2 ?: 0))
                    helper?.setText(R.id.tv_day_d, "新增+" + (value3 ?: 0))

                    helper?.setText(R.id.tv_team_switch, organizeStatisticsNum.courseName)


                    // constraintLayout8 is team work (key 3), constraintLayout7 is coach speak
                    // (key 2) and constraintLayout6 is personal work (key 1).
                    helper?.getView<ConstraintLayout>(R.id.constraintLayout8)?.setOnClickListener { onTeamWorkStatClick(organizeStatisticsNum, helper, this, it) }

                    helper?.getView<ConstraintLayout>(R.id.constraintLayout7)?.setOnClickListener { onCoachSpeakStatClick(organizeStatisticsNum, helper, this, it) }

                    helper?.getView<ConstraintLayout>(R.id.constraintLayout6)?.setOnClickListener { onPersonalWorkStatClick(organizeStatisticsNum, helper, this, it) }


                }


            }



        }
    }

    /**
     * Shared by the manager rank tabs: highlight one tab, store its number in
     * selectManagerRankType, then let the matching selectBtnManagerRank function resize the tabs
     * and request that tab's ret entry.
     */
    private fun onManagerRankTwoClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {
        btn1?.isSelected = false
        btn2?.isSelected = true
        btn3?.isSelected = false
        btn4?.isSelected = false
        selectManagerRankType = 2
        selectBtnManagerRankTwo(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }

    private fun onManagerRankThreeClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {
        btn1?.isSelected = false
        btn2?.isSelected = false
        btn3?.isSelected = true
        btn4?.isSelected = false
        selectManagerRankType = 3
        selectBtnManagerRankThree(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }

    private fun onManagerRankFourClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {
        btn1?.isSelected = false
        btn2?.isSelected = false
        btn3?.isSelected = false
        btn4?.isSelected = true
        selectManagerRankType = 4
        selectBtnManagerRankFour(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }

    /**
     * Sort and date taps on the manager rank card. 20105 is ORGANIZE_MANAGER_RANK.
     */
    private fun onSortOneClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onSortActionClick(20105)
        }
    }

    private fun onDateOneClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onDateDurationClick(20105)
        }
    }

    /**
     * Sort taps on the coach rank title. 20106 is ORGANIZE_COACH_RANK.
     */
    private fun onSortTwoClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onSortActionClick(20106)
        }
    }

    /**
     * "More data" on both rank cards opens the section's ext.url in the HTML activity, titled with
     * typeName.
     */
    private fun onLinkClick(bean: BaseCompanyBean, view: View) {
        AManager.getInstance().startHtmlActivity(mContext, bean.ext.url, bean.typeName, true)
    }

    /**
     * Coach rank tab handlers follow the same pattern as the manager ones, storing the tab in
     * selectCoachRankType and loading through getCoachListDataByType.
     */
    private fun onCoachRankOneClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {

        btn1?.isSelected = true
        btn2?.isSelected = false
        btn3?.isSelected = false
        btn4?.isSelected = false
        selectCoachRankType = 1
        selectBtnCoachRankOne(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }


    private fun onCoachRankTwoClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {

        btn1?.isSelected = false
        btn2?.isSelected = true
        btn3?.isSelected = false
        btn4?.isSelected = false
        selectCoachRankType = 2
        selectBtnCoachRankTwo(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }

    private fun onCoachRankThreeClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {
        btn1?.isSelected = false
        btn2?.isSelected = false
        btn3?.isSelected = true
        btn4?.isSelected = false
        selectCoachRankType = 3
        selectBtnCoachRankThree(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }


    private fun onCoachRankFourClick(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, bean: BaseCompanyBean, mAdapter: OrganizeProduceRankAdapter, view: View) {
        btn1?.isSelected = false
        btn2?.isSelected = false
        btn3?.isSelected = false
        btn4?.isSelected = true
        selectCoachRankType = 4
        selectBtnCoachRankFour(btn1, btn2, btn3, btn4, bean as CoachRankData, mAdapter)
    }

    /**
     * Period taps on the coach rank card, reported as 20106.
     */
    private fun onDateTwoClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onDateDurationClick(20106)
        }
    }

    /**
     * Sort taps on the note island date label. 20107 is ORGANIZE_NOTEISLAND.
     */
    private fun onSortThreeClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onSortActionClick(20107)
        }
    }

    /**
     * Opens the full note list for the adapter's companyId.
     */
    private fun onOrgNoteListClick(view: View) {
        mContext.startActivity(OrgnizeNoteListActivity.createIntent(mContext, companyId))
    }

    /**
     * Opens the note detail for the tapped row. The idea id comes from the nested adapter's item
     * at position i, together with a note type of 1 and a flag marking the home organize screen as
     * the source.
     */
    private fun onNoteItemClick(noteAdapter: NoteListImageShowAdapter, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        val intent = Intent(mContext, SquareIdeaDetailsActivity::class.java)
        val item = noteAdapter.getItem(i)
        intent.putExtra("INTENT_EXTRA_IDEA_DETAIL_ID", item?.getIdeaId())//笔记id
        intent.putExtra("INTENT_EXTRA_IDEA_NOTE_TYPE", 1)
        intent.putExtra("INTENT_EXTRA_FROM_HOME_ORGNIZE", true)
        mContext.startActivity(intent)
    }

    /**
     * The avatar, user name and company name all open the author's home page, using
     * createPersonUid from the row's bean.
     */
    private fun onNoteChildClick(noteAdapter: NoteListImageShowAdapter, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        when (view.id) {
            //头像
            R.id.iv_user_photo, R.id.iv_user,//用户头像
            R.id.tv_compony_name,//应用公司名字 tv_compony_name
            R.id.tv_user_name -> //用户名字
                AManager.getInstance().startUserHomePage(mContext, (noteAdapter.getItem(i) as HomeCourseDataBean.CoursePreviewNoteBean).createPersonUid, true)
            R.id.ll_collection, R.id.iv_collect//收藏 收起收藏
            -> {
                // Collect and like need a signed-in user. Otherwise the login screen opens and no
                // request is sent.
                if (!UserManager.getInstance().isLogin) {
                    AManager.getInstance().startLoginActivity(mContext, "")
                    return
                }
                doCollect(i, noteAdapter)
            }
            R.id.ll_raise//点赞 收起点赞
            -> {
                if (!UserManager.getInstance().isLogin) {
                    AManager.getInstance().startLoginActivity(mContext, "")
                    return
                }
                doRaise(i, noteAdapter)
            }
        }
    }

    /**
     * Reads the title from the titbits card's own holder, so the list screen gets the same
     * heading, including any colored part.
     */
    private fun onTitbitsClick(holder: BaseViewHolder?, view: View) {
        val text = holder!!.getView<TextView>(R.id.tv_title).text
        val intent = Intent(mContext, OrganizeTitbitsListActivity::class.java)
        intent.putExtra("title", text)
        mContext.startActivity(intent)
    }

    /**
     * Both the sort arrow and the date label of the titbits card report 30106, ORGANIZE_TITBITS.
     */
    private fun onSortFourClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onSortActionClick(30106)
        }
    }

    private fun onSortFiveClick(view: View) {
        if (onCourseSwitchListener != null) {
            onCourseSwitchListener!!.onSortActionClick(30106)
        }
    }

    /**
     * Configures the two export buttons from the section's H5 links. Each visible button opens its
     * link in the HTML activity.
     */
    private fun assembleViewData(tv_export1: TextView?, tv_export2: TextView?, h5List: List<OrganizeSort.SectionInfoExt.H5Map>?) {

        // With no links, both buttons are hidden. With exactly one link, the second button is not
        // touched and keeps its state from earlier binds.
        if (h5List.isNullOrEmpty()) {
            tv_export1?.visible(false)
            tv_export2?.visible(false)
            return
        }

        // Only the first two links are shown
        h5List.forEachIndexed { index, h5Map ->
            when (index) {
                0 -> {
                    tv_export1?.visible(true)
                    tv_export1?.text = h5Map.text
                    tv_export1?.setOnClickListener {
                        AManager.getInstance().startHtmlActivity(mContext, h5Map.url, "")
                    }
                    // h5Type 1 gets the shape_ffa421_14 background and any other type gets
                    // shape_ff4f21_13.
                    tv_export1?.setBackgroundResource(if (h5Map.h5Type == 1) R.drawable.shape_ffa421_14 else R.drawable.shape_ff4f21_13)

                }
                1 -> {
                    tv_export2?.visible(true)
                    tv_export2?.text = h5Map.text
                    tv_export2?.setOnClickListener {
                        AManager.getInstance().startHtmlActivity(mContext, h5Map.url, "")
                    }
                    tv_export2?.setBackgroundResource(if (h5Map.h5Type == 1) R.drawable.shape_ffa421_14 else R.drawable.shape_ff4f21_13)
                }
            }
        }
    }

    /**
     * Re-applies the stored coach tab after a rebind: sets the highlight, then calls the matching
     * selectBtnCoachRank function, which resizes the tabs and starts the request.
     */
    private fun coachRankBtnSelect(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, item: CoachRankData, mAdapter: OrganizeProduceRankAdapter) {
        when (selectCoachRankType) {
            2 -> {
                btn1?.isSelected = false
                btn2?.isSelected = true
                btn3?.isSelected = false
                btn4?.isSelected = false
                selectBtnCoachRankTwo(btn1, btn2, btn3, btn4, item, mAdapter)
            }
            3 -> {
                btn1?.isSelected = false
                btn2?.isSelected = false
                btn3?.isSelected = true
                btn4?.isSelected = false
                selectBtnCoachRankThree(btn1, btn2, btn3, btn4, item, mAdapter)
            }
            4 -> {
                btn1?.isSelected = false
                btn2?.isSelected = false
                btn3?.isSelected = false
                btn4?.isSelected = true
                selectBtnCoachRankFour(btn1, btn2, btn3, btn4, item, mAdapter)
            }
            else -> {
                btn1?.isSelected = true
                btn2?.isSelected = false
                btn3?.isSelected = false
                btn4?.isSelected = false
                selectBtnCoachRankOne(btn1, btn2, btn3, btn4, item, mAdapter)
            }
        }
    }

    /**
     * Manager counterpart of coachRankBtnSelect. It reads selectManagerRankType, treats values
     * other than 2 to 4 as tab 1, and requests through the manager ranking endpoint.
     */
    private fun managerRankBtnSelect(btn1: TextView?, btn2: TextView?, btn3: TextView?, btn4: TextView?, item: CoachRankData, mAdapter: OrganizeProduceRankAdapter) {
        when (selectManagerRankType) {
            2 -> {
                btn1?.isSelected = false
                btn2?.isSelected = true
                btn3?.isSelected = false
                btn4?.isSelected = false
                selectBtnManagerRankTwo(btn1, btn2, btn3, btn4, item, mAdapter)
            }
            3 -> {
                btn1?.isSelected = false
                btn2?.isSelected = false
                btn3?.isSelected = true
                btn4?.isSelected = false
                selectBtnManagerRankThree(btn1, btn2, btn3, btn4, item, mAdapter)
            }
            4 -> {
                btn1?.isSelected = false
                btn2?.isSelected = false
                btn3?.isSelected = false
                btn4?.isSelected = true
                selectBtnManagerRankFour(btn1, btn2, btn3, btn4, item, mAdapter)
            }
            else -> {
                btn1?.isSelected = true
                btn2?.isSelected = false
                btn3?.isSelected = false
                btn4?.isSelected = false
                selectBtnManagerRankOne(btn1, btn2, btn3, btn4, item, mAdapter)
            }
        }
    }


    /**
     * Makes tab three the selected tab and loads ret[2]. The request is sent before the tab
     * geometry changes, and the response arrives later through onCoachRankDataResult.
     */
    private fun selectBtnCoachRankThree(
        tvList1: TextView?,
        tvList2: TextView?,
        tvList3: TextView?,
        tvList4: TextView?,
        data: CoachRankData,
        mAdapter: OrganizeProduceRankAdapter
    ) {
        // The selected tab gets 4dp bottom padding, a 26dp height and a 10dp top margin. The other
        // three get no padding, a 35dp height and a 4dp top margin. Every tab's layoutParams are
        // cast to ConstraintLayout.LayoutParams, so the tabs must sit directly in a
        // ConstraintLayout.
        val padding = ScreenUtils.dip2px(mContext, 4f)
        val margin = ScreenUtils.dip2px(mContext, 4f)
        val topMargin = ScreenUtils.dip2px(mContext, 10f)

        val normal = ScreenUtils.dip2px(mContext, 35f)
        val selected = ScreenUtils.dip2px(mContext, 26f)
        tvList1?.setPadding(0, 0, 0, 0)
        tvList2?.setPadding(0, 0, 0, 0)
        tvList3?.setPadding(0, 0, 0, padding)
        tvList4?.setPadding(0, 0, 0, 0)
        val type = data.ret[2].getValue()
        getCoachListDataByType(type, data.timeFrameArray, mAdapter, data.sortMethod)
        tvList3?.layoutParams?.height = selected
        (tvList3?.layoutParams as ConstraintLayout.LayoutParams).topMargin = topMargin
        tvList1?.layoutParams?.height = normal
        (tvList1?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
        tvList2?.layoutParams?.height = normal
        (tvList2?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
        tvList4?.layoutParams?.height = normal
        (tvList4?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
    }

    /**
     * Same geometry as the other coach tab functions, with tab four selected and ret[3] requested.
     */
    private fun selectBtnCoachRankFour(
        tvList1: TextView?,
        tvList2: TextView?,
        tvList3: TextView?,
        tvList4: TextView?,
        data: CoachRankData,
        mAdapter: OrganizeProduceRankAdapter
    ) {
        val padding = ScreenUtils.dip2px(mContext, 4f)
        val margin = ScreenUtils.dip2px(mContext, 4f)
        val topMargin = ScreenUtils.dip2px(mContext, 10f)

        val normal = ScreenUtils.dip2px(mContext, 35f)
        val selected = ScreenUtils.dip2px(mContext, 26f)
        tvList1?.setPadding(0, 0, 0, 0)
        tvList2?.setPadding(0, 0, 0, 0)
        tvList3?.setPadding(0, 0, 0, 0)
        tvList4?.setPadding(0, 0, 0, padding)
        val type = data.ret[3].getValue()
        getCoachListDataByType(type, data.timeFrameArray, mAdapter, data.sortMethod)
        tvList4?.layoutParams?.height = selected
        (tvList4?.layoutParams as ConstraintLayout.LayoutParams).topMargin = topMargin
        tvList1?.layoutParams?.height = normal
        (tvList1?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
        tvList2?.layoutParams?.height = normal
        (tvList2?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
        tvList3?.layoutParams?.height = normal
        (tvList3?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
    }

    /**
     * Same geometry with tab one selected and ret[0] requested. Here the height is also set
     * through the ConstraintLayout cast, so a missing tab1 view fails at the cast instead of being
     * skipped.
     */
    private fun selectBtnCoachRankOne(
        tvList1: TextView?,
        tvList2: TextView?,
        tvList3: TextView?,
        tvList4: TextView?,
        data: CoachRankData,
        mAdapter: OrganizeProduceRankAdapter
    ) {
        val padding = ScreenUtils.dip2px(mContext, 4f)
        val margin = ScreenUtils.dip2px(mContext, 4f)
        val topMargin = ScreenUtils.dip2px(mContext, 10f)

        val normal = ScreenUtils.dip2px(mContext, 35f)
        val selected = ScreenUtils.dip2px(mContext, 26f)
        tvList1?.setPadding(0, 0, 0, padding)
        tvList2?.setPadding(0, 0, 0, 0)
        tvList3?.setPadding(0, 0, 0, 0)
        tvList4?.setPadding(0, 0, 0, 0)
        val type = data.ret[0].getValue()
        getCoachListDataByType(type, data.timeFrameArray, mAdapter, data.sortMethod)
        (tvList1?.layoutParams as ConstraintLayout.LayoutParams).height = selected
        (tvList1?.layoutParams as ConstraintLayout.LayoutParams).topMargin = topMargin
        tvList2?.layoutParams?.height = normal
        (tvList2?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
        tvList3?.layoutParams?.height = normal
        (tvList3?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
        tvList4?.layoutParams?.height = normal
        (tvList4?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
    }

    /**
     * Manager version for tab two. The geometry matches the coach tabs, and ret[1] is loaded
     * through getManagerListDataByType.
     */
    private fun selectBtnManagerRankTwo(
        tvList1: TextView?,
        tvList2: TextView?,
        tvList3: TextView?,
        tvList4: TextView?,
        data: CoachRankData,
        mAdapter: OrganizeProduceRankAdapter
    ) {
        val padding = ScreenUtils.dip2px(mContext, 4f)
        val margin = ScreenUtils.dip2px(mContext, 4f)
        val topMargin = ScreenUtils.dip2px(mContext, 10f)

        val normal = ScreenUtils.dip2px(mContext, 35f)
        val selected = ScreenUtils.dip2px(mContext, 26f)
        tvList1?.setPadding(0, 0, 0, 0)
        tvList2?.setPadding(0, 0, 0, padding)
        tvList3?.setPadding(0, 0, 0, 0)
        tvList4?.setPadding(0, 0, 0, 0)
        val type = data.ret[1].getValue()
        getManagerListDataByType(type, data.timeFrameArray, mAdapter, data.sortMethod)
        tvList2?.layoutParams?.height = selected
        (tvList2?.layoutParams as ConstraintLayout.LayoutParams).topMargin = topMargin
        tvList1?.layoutParams?.height = normal
        (tvList1?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
        tvList3?.layoutParams?.height = normal
        (tvList3?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
        tvList4?.layoutParams?.height = normal
        (tvList4?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
    }

    /**
     * Manager version for tab three. It loads ret[2] and then applies the same sizes.
     */
    private fun selectBtnManagerRankThree(
        tvList1: TextView?,
        tvList2: TextView?,
        tvList3: TextView?,
        tvList4: TextView?,
        data: CoachRankData,
        mAdapter: OrganizeProduceRankAdapter
    ) {
        val padding = ScreenUtils.dip2px(mContext, 4f)
        val margin = ScreenUtils.dip2px(mContext, 4f)
        val topMargin = ScreenUtils.dip2px(mContext, 10f)

        val normal = ScreenUtils.dip2px(mContext, 35f)
        val selected = ScreenUtils.dip2px(mContext, 26f)
        tvList1?.setPadding(0, 0, 0, 0)
        tvList2?.setPadding(0, 0, 0, 0)
        tvList4?.setPadding(0, 0, 0, 0)
        tvList3?.setPadding(0, 0, 0, padding)
        val type = data.ret[2].getValue()
        getManagerListDataByType(type, data.timeFrameArray, mAdapter, data.sortMethod)
        tvList3?.layoutParams?.height = selected
        (tvList3?.layoutParams as ConstraintLayout.LayoutParams).topMargin = topMargin
        tvList1?.layoutParams?.height = normal
        (tvList1?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
        tvList2?.layoutParams?.height = normal
        (tvList2?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
        tvList4?.layoutParams?.height = normal
        (tvList4?.layoutParams as ConstraintLayout.LayoutParams).topMargin = margin
    }


    /** 获取教练排行数据 */
    private fun getCoachListDataByType(
        type: Int,
        timeArray: LongArray,
        mAdapter: OrganizeProduceRankAdapter,
        sortMethod: Int
    ) {
        // Sends the uid, the SaaS company id, start and end from timeArray[0] and timeArray[1],
        // the tab's type value, the constant 1 and the sort method. timeArray must hold at least
        // two values. The result goes to onCoachRankDataResult together with the tab type that
        // made the request.
        mCompanyPresenter.getCoachRankData(
            UserManager.getInstance().uid,
            UserManager.getInstance().saasCompanyId.toString(),
            timeArray[0],
            timeArray[1],
            type,
            1,
            sortMethod
        ) { entity -> onCoachRankDataResult(type, this@HomeOrganizeAdapter, mAdapter, entity) }
    }

    /**
     * Coach tab two. Despite the names, paddingOne is the 35dp unselected height and paddingTwo is
     * the 26dp selected height. The sizes match the other coach tab functions.
     */
    private fun selectBtnCoachRankTwo(
        btn1: TextView?,
        btn2: TextView?,
        btn3: TextView?,
        btn4: TextView?,
        item: CoachRankData,
        mAdapter: OrganizeProduceRankAdapter
    ) {

        val paddingBetween = ScreenUtils.dip2px(mContext, 4F)
        val paddingMostTop = ScreenUtils.dip2px(mContext, 10F)
        val paddingOne = ScreenUtils.dip2px(mContext, 35F)
        val paddingTwo = ScreenUtils.dip2px(mContext, 26F)


        btn1?.setPadding(0, 0, 0, 0)
        btn2?.setPadding(0, 0, 0, paddingBetween)
        btn3?.setPadding(0, 0, 0, 0)
        btn4?.setPadding(0, 0, 0, 0)
        getCoachListDataByType(
            item.ret[1].value,
            item.timeFrameArray,
            mAdapter,
            item.sortMethod
        )

        btn2?.layoutParams?.height = paddingTwo
        (btn2?.layoutParams as ConstraintLayout.LayoutParams).topMargin = paddingMostTop


        btn1?.layoutParams?.height = paddingOne
        (btn1?.layoutParams as ConstraintLayout.LayoutParams).topMargin = paddingBetween


        btn3?.layoutParams?.height = paddingOne
        (btn3?.layoutParams as ConstraintLayout.LayoutParams).topMargin = paddingBetween


        btn4?.layoutParams?.height = paddingOne
        (btn4?.layoutParams as ConstraintLayout.LayoutParams).topMargin = paddingBetween
    }

    /**
     * Manager tab four. Again the names do not describe the values: paddingOne is the 10dp top
     * margin of the selected tab, paddingTwo is the 35dp unselected height and paddingThree is the
     * 26dp selected height.
     */
    private fun selectBtnManagerRankFour(
        btn1: TextView?,
        btn2: TextView?,
        btn3: TextView?,
        btn4: TextView?,
        item: CoachRankData,
        mAdapter: OrganizeProduceRankAdapter
    ) {

        val paddingBetween = ScreenUtils.dip2px(mContext, 4F)
        val paddingMostTop = ScreenUtils.dip2px(mContext, 4F)
        val paddingOne = ScreenUtils.dip2px(mContext, 10F)
        val paddingTwo = ScreenUtils.dip2px(mContext, 35F)
        val paddingThree = ScreenUtils.dip2px(mContext, 26F)


        btn1?.setPadding(0, 0, 0, 0)
        btn2?.setPadding(0, 0, 0, 0)
        btn3?.setPadding(0, 0, 0, 0)
        btn4?.setPadding(0, 0, 0, paddingBetween)
        getManagerListDataByType(
            item.ret[3].value,
            item.timeFrameArray,
            mAdapter,
            item.sortMethod
        )

        btn4?.layoutParams?.height = paddingThree
        (btn4?.layoutParams as ConstraintLayout.LayoutParams).topMargin = paddingOne


        btn1?.layoutParams?.height = paddingTwo
        (btn1?.layoutParams as ConstraintLayout.LayoutParams).topMargin = paddingMostTop


        btn2?.layoutParams?.height = paddingTwo
        (btn2?.layoutParams as ConstraintLayout.LayoutParams).topMargin = paddingMostTop


        btn3?.layoutParams?.height = paddingTwo
        (btn3?.layoutParams as ConstraintLayout.LayoutParams).topMargin = paddingMostTop


    }

    /**
     * Manager tab one, using the same value mapping as selectBtnManagerRankFour: the selected tab
     * is 26dp high with a 10dp top margin, and the others are 35dp high with a 4dp top margin.
     */
    private fun selectBtnManagerRankOne(
        btn1: TextView?,
        btn2: TextView?,
        btn3: TextView?,
        btn4: TextView?,
        item: CoachRankData,
        mAdapter: OrganizeProduceRankAdapter
    ) {

        val paddingBetween = ScreenUtils.dip2px(mContext, 4F)
        val paddingMostTop = ScreenUtils.dip2px(mContext, 4F)
        val paddingOne = ScreenUtils.dip2px(mContext, 10F)
        val paddingTwo = ScreenUtils.dip2px(mContext, 35F)
        val paddingThree = ScreenUtils.dip2px(mContext, 26F)


        btn1?.setPadding(0, 0, 0, paddingBetween)
        btn2?.setPadding(0, 0, 0, 0)
        btn3?.setPadding(0, 0, 0, 0)
        btn4?.setPadding(0, 0, 0, 0)
        getManagerListDataByType(
            item.ret[0].value,
            item.timeFrameArray,
            mAdapter,
            item.sortMethod
        )

        (btn1?.layoutParams as ConstraintLayout.LayoutParams).height = paddingThree
        (btn1?.layoutParams as ConstraintLayout.LayoutParams).topMargin = paddingOne


        btn2?.layoutParams?.height = paddingTwo
        (btn2?.layoutParams as ConstraintLayout.LayoutParams).topMargin = paddingMostTop


        btn3?.layoutParams?.height = paddingTwo
        (btn3?.layoutParams as ConstraintLayout.LayoutParams).topMargin = paddingMostTop


        btn3?.layoutParams?.height = paddingTwo
        (btn3?.layoutParams as ConstraintLayout.LayoutParams).topMargin = paddingMostTop


        btn4?.layoutParams?.height = paddingTwo
        (btn4?.layoutParams as ConstraintLayout.LayoutParams).topMargin = paddingMostTop
    }


    /**
     * Toggles the collect state of the note at position. The request sends 2 when the note is
     * already collected and 1 otherwise. The callback looks up the item by position again, so the
     * position must still point to the same note when the response arrives.
     */
    private fun doCollect(position: Int, mAdapter: NoteListImageShowAdapter) {
        mPresenter.collectIdea(
            mAdapter.getItem(position)!!.ideaId,
            if (mAdapter.getItem(position)!!.isCollection) 2 else 1
        ) { entity ->
            if (entity != null) {
                // Only SUCCESS with a non-null rt changes local state. A TOAST status just shows
                // the server message, and any other response is ignored.
                if (entity.rt != null && "SUCCESS" == entity.status) {
                    if (mAdapter.getItem(position)!!.isCollection) {
                        ToastUtils.show(mContext, R.string.collect_cancel, Toast.LENGTH_SHORT)
                    } else {
                        ToastUtils.show(mContext, R.string.collect_success, Toast.LENGTH_SHORT)
                    }
                    // The toast is chosen from the old state before the flag is flipped.
                    // notifyItemChanged then redraws only that row.
                    mAdapter.getItem(position)!!.isCollection = !mAdapter.getItem(position)!!.isCollection
                    mAdapter.notifyItemChanged(position)
                } else if (entity.rt != null && "TOAST" == entity.status) {
                    ToastUtils.show(mContext, entity.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * Like toggle, mirroring doCollect: "2" when already liked and "1" otherwise. On success, the
     * count and flag are updated locally instead of reloading the list.
     */
    private fun doRaise(position: Int, mAdapter: NoteListImageShowAdapter) {
        mPresenter.raiseIdea(
            mAdapter.getItem(position)!!.ideaId,
            if (mAdapter.getItem(position)!!.isRaise) "2" else "1"
        ) { entity ->
            if (entity != null) {
                if (entity.rt != null && "SUCCESS" == entity.status) {
                    // The count is adjusted against the old flag before it is flipped: a liked
                    // note with 5 likes drops to 4, and an unliked note with 5 rises to 6.
                    if (mAdapter.getItem(position)!!.isRaise) {
                        mAdapter.getItem(position)!!.raiseCount =
                            mAdapter.getItem(position)!!.raiseCount - 1
                        ToastUtils.show(mContext, R.string.discovery_good_false, Toast.LENGTH_SHORT)
                    } else {
                        mAdapter.getItem(position)!!.raiseCount =
                            mAdapter.getItem(position)!!.raiseCount + 1
                        ToastUtils.show(mContext, R.string.discovery_good_success, Toast.LENGTH_SHORT)
                    }
                    mAdapter.getItem(position)!!.isRaise = !mAdapter.getItem(position)!!.isRaise
                    mAdapter.notifyItemChanged(position)
                } else if (entity.rt != null && "TOAST" == entity.status) {
                    ToastUtils.show(mContext, entity.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }


    /**
     * Colors part of a card title. From the first occurrence of colorMap.text to the end of
     * typeName, the text gets the color "#" + colorMap.color and a 16dp size. Without highlight
     * text, or when the text is not found, the plain typeName is returned.
     */
    private fun composeTextByParams(typeName: String?,sectionExt: OrganizeSort.SectionInfoExt?): CharSequence? {
        val highName = sectionExt?.colorMap?.text
        val highColor = sectionExt?.colorMap?.color
        return highName?.apply {
            // For example, typeName "Team Rank" with highlight "Rank" gives index 5, so characters
            // 5 to 9 are styled. The return inside apply exits composeTextByParams itself, not
            // just the lambda.
            val index = typeName?.indexOf(highName) ?: -1
            if (index == -1) return typeName
            val spannableString = SpannableString(typeName)
            val spannableStringColor = ForegroundColorSpan(Color.parseColor("#$highColor"))
            spannableString.setSpan(
                spannableStringColor,
                index,
                typeName!!.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The size is in dp because of the true flag, so the highlighted part scales with
            // density like the rest of the layout.
            val spannableStringSize = AbsoluteSizeSpan(16, true)
            spannableString.setSpan(
                spannableStringSize,
                index,
                typeName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            return spannableString
        } ?: typeName

    }

    /**
     * Handles a coach ranking response for one tab type. A SUCCESS response either fills the
     * nested adapter or shows a server-built empty view, and a TOAST response shows its message.
     */
    private fun onCoachRankDataResult(type: Int, adapter: HomeOrganizeAdapter, rankAdapter: OrganizeProduceRankAdapter, entity: BaseEntity<OrgnizeCoachRankData>?) {
        entity?.apply {
            if (rt != null && "SUCCESS" == entity.status) {
                val data = rt as OrgnizeCoachRankData
                // isEmpty() returns an Int here, and only 1 is treated as empty. Any other value
                // makes the ret records replace the adapter's data.
                if ((rt as OrgnizeCoachRankData).isEmpty() == 1) {
                    when (type) {
                        // Type 1 uses the coachrank empty layout and type 2 uses the liveroom
                        // layout. Other types use the liveroom layout plus a placeholder image
                        // while the server picture loads. All of them show msgStr1 and msgStr2 on
                        // two lines.
                        1 -> {
                            //设置空布局
                            var emptyView = LayoutInflater.from(adapter.mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank, null)
                            emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = data.msgStr1 + "\n" + data.msgStr2
                            Glide.with(adapter.mContext).load(data.picture).into(emptyView.findViewById<ImageView>(R.id.iv_empty_pic))
                            rankAdapter.setEmptyView(emptyView)
                        }
                        2 -> {
                            //设置空布局
                            var emptyView = LayoutInflater.from(adapter.mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank_liveroom, null)
                            emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = data.msgStr1 + "\n" + data.msgStr2
                            Glide.with(adapter.mContext).load(data.picture).into(emptyView.findViewById<ImageView>(R.id.iv_empty_pic))
                            rankAdapter.setEmptyView(emptyView)
                        }
                        else -> {
                            //设置空布局
                            var emptyView = LayoutInflater.from(adapter.mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank_liveroom, null)
                            emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = data.msgStr1 + "\n" + data.msgStr2
                            Glide.with(adapter.mContext).load(data.picture).placeholder(R.drawable.pic_empty_homeorgnize_coachrank_logintimes).into(emptyView.findViewById<ImageView>(R.id.iv_empty_pic))
                            rankAdapter.setEmptyView(emptyView)
                        }
                    }
                    // Clearing the data after installing the empty view makes the adapter show
                    // that view instead of the previous tab's rows.
                    rankAdapter.setNewData(ArrayList())
                } else {
                    rankAdapter.replaceData(data.ret)
                }
            } else if (rt != null && "TOAST" == entity.status) {
                ToastUtils.show(adapter.mContext, message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * @param value             类型
     * @param mAdapter          适配器
     * @param sortMethod        排序方式
     */
    private fun getManagerListDataByType(value: Int, timeArray: LongArray, mAdapter: OrganizeProduceRankAdapter, sortMethod: Int) {
        //排行榜数据
        mCompanyPresenter.getProduceRankData(UserManager.getInstance().uid, "${UserManager.getInstance().saasCompanyId}", timeArray[0], timeArray[1], value, sortMethod) {
            // Manager ranking response. Emptiness is judged by ret.records being empty, not by a
            // flag as in the coach path.
            entity: BaseEntity<OrgnizeProduceRankData>? ->
            entity?.apply {
                if (rt != null && "SUCCESS" == entity.status) {
                    if ((rt as OrgnizeProduceRankData).ret.records.isEmpty()) {
                        // Value 2, value 3 and the default all inflate the same coachrank empty
                        // layout. Only the default branch adds a placeholder image.
                        when (value) {
                            2 -> {
                                //设置空布局
                                var emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank, null)
                                emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = (rt as OrgnizeProduceRankData).msgStr1 + "\n" + (rt as OrgnizeProduceRankData).msgStr2
                                Glide.with(mContext).load((rt as OrgnizeProduceRankData).picture).into(emptyView.findViewById<ImageView>(R.id.iv_empty_pic))
                                mAdapter.setEmptyView(emptyView)
                            }
                            3 -> {
                                //设置空布局
                                var emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank, null)
                                emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = (rt as OrgnizeProduceRankData).msgStr1 + "\n" + (rt as OrgnizeProduceRankData).msgStr2
                                Glide.with(mContext).load((rt as OrgnizeProduceRankData).picture).into(emptyView.findViewById<ImageView>(R.id.iv_empty_pic))
                                mAdapter.setEmptyView(emptyView)
                            }
                            else -> {
                                //设置空布局
                                var emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank, null)
                                emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = (rt as OrgnizeProduceRankData).msgStr1 + "\n" + (rt as OrgnizeProduceRankData).msgStr2
                                Glide.with(mContext).load((rt as OrgnizeProduceRankData).picture).placeholder(R.drawable.pic_empty_homeorgnize_coachrank_logintimes).into(emptyView.findViewById<ImageView>(R.id.iv_empty_pic))
                                mAdapter.setEmptyView(emptyView)
                            }
                        }
                        // As in the coach path, the empty list makes the empty view visible in
                        // place of stale rows.
                        mAdapter.setNewData(ArrayList())
                    } else {
                        mAdapter.replaceData((rt as OrgnizeProduceRankData).ret.records)
                    }
                } else if (rt != null && "TOAST" == entity.status) {
                    ToastUtils.show(mContext, message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * 按当前查询类型和排序方式请求排行数据
     */
    private fun requestRankingDataByQueryType(view: OrganizeRankGraphView?) {
        // Requires both types to be set from studyInfo. Otherwise the call does nothing. The
        // request uses studyInfo's company, course id and course type, with the query and sort
        // values sent as strings.
        if (currentQueryType != -1 && currentSortType != -1) {
            mCompanyPresenter.learningRankingData(UserManager.getInstance().uid,
                    studyInfo.companyId, "${currentQueryType}", "${currentSortType}", studyInfo.courseId, "${studyInfo.courseType}") {
                entity: BaseEntity<OrganizeLeaderBoardData>? ->
                onRankingDataResult(view, entity)
            }
        }
    }

    // Fills the leaderboard chart with the ranking response for the current query type
    private fun onRankingDataResult(view: OrganizeRankGraphView?, entity: BaseEntity<OrganizeLeaderBoardData>?) {
        // Reads currentQueryType and currentSortType when the response arrives, so the chart
        // format follows the fields' values at that time. Only query types 1, 2 and 3 draw
        // anything.
        if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
            val rankList = entity.rt.data
            // An empty ranking clears the chart instead of leaving the previous bars.
            if (rankList.isNotEmpty()) {
                when (currentQueryType) {
                    1 -> {
                        // durations come in seconds, the y axis is scaled in hours
                        val maxHours = rankList.maxByOrNull { it.date.toLong() }?.date?.toFloat()?.div(3600.0f)
                        // For type 1, the largest value is converted from seconds to hours and
                        // split into four axis steps.
                        val quarter: Double? = maxHours?.let { (it / 4).toDouble() }
                        // The step is rounded up and is never below 1. For example, a maximum of
                        // 36000 s is 10 h, which gives a quarter of 2.5 and a step of 3, so the
                        // labels are 0, 3, 6, 9 and 12. A maximum of 0 still gives a step of 1.
                        val step = Math.max(1, Math.ceil(quarter!!).toInt())
                        view?.initCustomUI(
                            OrganizeRankGraphView.Builder()
                                .setXAxisLabels(rankList.map { it.user.userName }.toTypedArray())
                                .setYAxisLabels(
                                    arrayOf(
                                        "0",
                                        step.toString(),
                                        (step * 2).toString(),
                                        (step * 3).toString(),
                                        (step * 4).toString()
                                    )
                                )
                                .setOffset(20, 10, 20, 50)
                                .setShowCrown(currentSortType != 2)
                        )
                        view?.setItems(rankList.map {
                            val item = ColumnarItem()
                            item.setColor(Color.parseColor("#D6C08D"))
                            // The bar height is seconds divided by the axis top in seconds: 36000
                            // / (3 × 3600 × 4) = 0.83. The bar label uses DateUtils.longtime2hhmm
                            // on the raw seconds.
                            item.setRatio(it.date.toFloat() / (step * 3600 * 4))
                            item.setValue(DateUtils.longtime2hhmm(it.date.toLong()))
                            item
                        })
                    }
                    2 -> {
                        // Type 2 uses raw counts. The crown is shown unless the sort value is 2.
                        val maxCount = rankList.maxByOrNull { it.date.toLong() }?.date?.toFloat()
                        val quarter: Double? = maxCount?.let { (it / 4).toDouble() }
                        // For example, a maximum of 7 gives 1.75, so the step is 2 and the labels
                        // are 0, 2, 4, 6 and 8.
                        val step = Math.max(1, Math.ceil(quarter!!).toInt())
                        view?.initCustomUI(
                            OrganizeRankGraphView.Builder()
                                .setXAxisLabels(rankList.map { it.user.userName }.toTypedArray())
                                .setYAxisLabels(
                                    arrayOf(
                                        "0",
                                        step.toString(),
                                        (step * 2).toString(),
                                        (step * 3).toString(),
                                        (step * 4).toString()
                                    )
                                )
                                .setOffset(40, 10, 20, 50)
                                .setShowCrown(currentSortType != 2)
                        )
                        view?.setItems(rankList.map {
                            val item = ColumnarItem()
                            item.setColor(Color.parseColor("#D6C08D"))
                            // A count of 7 against a top of 2 × 4 = 8 gives a ratio of 0.875. The
                            // label is the count followed by a fixed suffix character.
                            item.setRatio(it.date.toFloat() / (step * 4))
                            item.setValue(it.date + "\u6b21")
                            item
                        })
                    }
                    // Type 3 is scaled exactly like type 2, with a different suffix character on
                    // each bar label.
                    3 -> {
                        val maxCount = rankList.maxByOrNull { it.date.toLong() }?.date?.toFloat()
                        val quarter: Double? = maxCount?.let { (it / 4).toDouble() }
                        val step = Math.max(1, Math.ceil(quarter!!).toInt())
                        view?.initCustomUI(
                            OrganizeRankGraphView.Builder()
                                .setXAxisLabels(rankList.map { it.user.userName }.toTypedArray())
                                .setYAxisLabels(
                                    arrayOf(
                                        "0",
                                        step.toString(),
                                        (step * 2).toString(),
                                        (step * 3).toString(),
                                        (step * 4).toString()
                                    )
                                )
                                .setOffset(40, 10, 20, 50)
                                .setShowCrown(currentSortType != 2)
                        )
                        view?.setItems(rankList.map {
                            val item = ColumnarItem()
                            item.setColor(Color.parseColor("#D6C08D"))
                            item.setRatio(it.date.toFloat() / (step * 4))
                            item.setValue(it.date + "\u4e2a")
                            item
                        })
                    }
                }
            } else {
                view?.clear()
            }
        } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
            ToastUtils.show(mContext, entity.message, Toast.LENGTH_SHORT)
        }
    }

        /**
         * Builds the CZBG bar chart from four statistics blocks: person this month, person last
         * month, team this month and team last month. Each block adds its reportNum bar and then
         * its recommendCount bar, giving eight bars in that order. All eight counts are unwrapped
         * with !!, so every block must be present.
         */
        private fun requestCzbgRankingData(organizeRankGraphView: OrganizeCzbgGraphView?, organizeProduceComposeBean: OrganizeProduceComposeBean) {
            val arrayList: MutableList<ColumnarItem> = ArrayList()
            val currentMonthStatisticsInfo: OrganizeProduceStatisticsList.OrganizeProduceStatisticsInfo? = organizeProduceComposeBean.organizeProduceStatisticsList?.currentMonthStatisticsOfPerson
            val countRecommend: Int? = currentMonthStatisticsInfo?.recommendCount
            val countReport: Int? = currentMonthStatisticsInfo?.reportNum
            // The running maximum starts at 50, so small counts still get a readable axis. With
            // all counts at or below 50, max4 is 50, maxResult is 1 and the step is 10.
            val maxX= Math.max(50, Math.max(countRecommend!!,countReport!!))
            val bean = ColumnarItem()
            bean.setValue(countReport.toString())
            arrayList.add(bean)
            val bean2 = ColumnarItem()
            bean2.setValue(countRecommend.toString())
            arrayList.add(bean2)
            val lastMonthStatisticsInfo = organizeProduceComposeBean.organizeProduceStatisticsList?.lastMonthStatisticsOfPerson
            val countRecommend2 = lastMonthStatisticsInfo?.recommendCount
            val countReport2 = lastMonthStatisticsInfo?.reportNum
            // The maximum is carried through each block, so max4 ends as the largest of the eight
            // counts or 50, whichever is greater.
            val max2 = Math.max(maxX, Math.max(countRecommend2!!,countReport2!!));
            val bean3 = ColumnarItem()
            bean3.setValue(countReport2.toString())
            arrayList.add(bean3)
            val bean4 = ColumnarItem()
            bean4.setValue(countRecommend2.toString())
            arrayList.add(bean4)
            val teamCurrentMonthStatisticsInfo = organizeProduceComposeBean.organizeProduceStatisticsList?.currentMonthStatisticsOfTeam
            val teamCountRecommend = teamCurrentMonthStatisticsInfo?.recommendCount
            val teamCountReport = teamCurrentMonthStatisticsInfo?.reportNum
            val max3 = Math.max(max2, Math.max(teamCountRecommend!!,teamCountReport!!));
            val bean5 = ColumnarItem()
            bean5.setValue(teamCountReport.toString())
            arrayList.add(bean5)
            val bean6 = ColumnarItem()
            bean6.setValue(teamCountRecommend.toString())
            arrayList.add(bean6)
            val teamLastMonthStatisticsInfo = organizeProduceComposeBean.organizeProduceStatisticsList?.lastMonthStatisticsOfTeam
            val teamLastCountRecommend= teamLastMonthStatisticsInfo?.recommendCount
            val teamLastCountReport= teamLastMonthStatisticsInfo?.reportNum
            val max4 = Math.max(max3, Math.max(teamLastCountRecommend!!,teamLastCountReport!!));
            val bean7 = ColumnarItem()
            bean7.setValue(teamLastCountReport.toString())
            arrayList.add(bean7)
            val bean8 = ColumnarItem()
            bean8.setValue(teamLastCountRecommend.toString())
            arrayList.add(bean8)
            // y axis step: a tenth of the maximum rounded up to a multiple of 50
            val maxResult=Math.ceil((max4/50f).toDouble()).toFloat().toInt();
            // For example, a largest count of 120 gives 120 / 50 = 2.4, rounded up to 3, so
            // columunY is 30 and the axis runs 0, 30, …, 150.
            val columunY=10*maxResult;
            for (bean9:  ColumnarItem in arrayList) {
                // Each bar's ratio is its value over the top label (5 × columunY): 120 / 150 =
                // 0.8. The value strings set above are parsed back to floats here.
                bean9.ratio=( bean9.value.toFloat()/(columunY*5))
            }
            // The axis has six labels, from 0 to five steps. The month names come from
            // timeStrArray, and the crown is always off for this chart.
            organizeRankGraphView?.initCustomUI(
                OrganizeCzbgGraphView.Builder().setXAxisLabels(data.map { "userName" }.toTypedArray())
                    .setMonthArray(organizeProduceComposeBean.timeStrArray)
                    .setYAxisLabels(
                        arrayOf(
                            "0",
                            (columunY).toString(),
                            (2*columunY).toString(),
                            (3*columunY).toString(),
                            (4*columunY).toString(),
                            (5*columunY).toString()
                        )
                    )
                    .setOffset(
                        0,
                        ConvertUtils.dp2px(60f),
                        ConvertUtils.dp2px(12f),
                        ConvertUtils.dp2px(24f)
                    ).setShowCrown(false)
            )
            // Bars are handed over after initCustomUI, so they are drawn against the axis
            // configured just before.
            organizeRankGraphView?.setItems(arrayList)
        }

}
