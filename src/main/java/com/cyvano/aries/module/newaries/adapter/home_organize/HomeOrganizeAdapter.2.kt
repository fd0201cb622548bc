package com.cyvano.aries.module.newaries.adapter.home_organize

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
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
import com.aries.common.bean.meetcircle.OrganizeProduceComposeBean
import com.aries.common.bean.meetcircle.OrganizeProduceList
import com.aries.common.bean.meetcircle.OrganizeStatisticsNum
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.PhoneUtils
import com.aries.common.util.ScreenUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.CommonBannerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.databinding.AdapterOrganizeHzbBinding
import com.cyvano.aries.edupage.adapter.EduHomeHeadlineAdapter
import com.cyvano.aries.edupage.adapter.EduHomeStarworkAdapter
import com.cyvano.aries.edupage.adapter.OrganizeCzbRankAdapter
import com.cyvano.aries.edupage.adapter.OrganizeCzcgRankAdapter
import com.cyvano.aries.edupage.adapter.OrganizeGsjyRankAdapter
import com.cyvano.aries.edupage.adapter.OrganizeMonthCloudclassAdapter
import com.cyvano.aries.edupage.adapter.OrganizeProduceRankAdapter
import com.cyvano.aries.edupage.beans.EduHomeStarworkListData
import com.cyvano.aries.module.fragment.main.company.bean.CoachRankData
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeMonthCloudclassListData
import com.cyvano.aries.module.fragment.main.discovery.bean.SentenceAndDiscoveryInfo
import com.cyvano.aries.module.fragment.main.newdiscovery.CommonBannerListener
import com.cyvano.aries.module.newaries.adapter.home_course.NoteListImageShowAdapter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.module.newaries.widget.OrganizeJylxView
import com.cyvano.aries.module.study.util.TeacherUiUtils
import com.cyvano.aries.utils.visible
import com.cyvano.aries.view.OrganizeCzbgGraphView
import com.cyvano.aries.view.OrganizeRankGraphView
import com.dordenex.applib.util.TimeUtils
import com.lantalio.common.util.cache.PreferenceHelper
import java.util.Date

/**
 * Multi-type adapter: convert dispatches on itemType, and each branch casts item to one concrete
 * bean class. An item whose itemType does not match that class throws ClassCastException. Most
 * branches bind only when hasRecommdData is true.
 */
class HomeOrganizeAdapter() : BaseMultiItemQuickAdapter<BaseCompanyBean, BaseViewHolder>(null) {

    /**
     * Sort value for the 10002 ranking card. It stays -1 until that card binds, and it is set
     * again before every requestRankingDataByQueryType call. It lives on the adapter, so it is
     * shared across all rows.
     */
    private var currentSortType = -1

    /**
     * Assigned only in the 10002 branch. The click listeners read this field at click time, so
     * binding another 10002 row changes what earlier listeners see. Reading it before any such
     * bind throws UninitializedPropertyAccessException.
     */
    private lateinit var studyInfo: OrganizeLeaderBoard.StudyInfo

    /**
     * Query value for the 10002 ranking card. Like currentSortType, it stays -1 until that card
     * binds and is adapter-wide.
     */
    private var currentQueryType = -1

    /**
     * helper may be null, so every view access is null-safe. A null helper simply binds nothing.
     */
    override fun convert(helper: BaseViewHolder?, item: BaseCompanyBean?) {


        // Only the row at the last layout position gets the extra 12dp bottom margin. The cast
        // assumes the item view sits directly in a RecyclerView.
        if (helper?.getLayoutPosition() == getData().size - 1) {
            val layoutParams: RecyclerView.LayoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.bottomMargin = DensityUtil.dip2px(12f)
        }

        // This runs after the margin step, so a null item at the end still gets the margin.
        if (item == null) {
            return
        }

        when(item.itemType){
            10100 -> {//头部的banner

                if (item.hasRecommdData) {
                    // The listener forwards each banner click to TeacherUiUtils with the tapped
                    // banner.
                    val bannerView: CommonBannerView? = helper?.getView(R.id.banner_view)
                    bannerView?.setData(item.bannerList, 0, object : CommonBannerListener() {
                        override fun onBannerClick(position: Int, banner: BannerBean.Banner) {
                            super.onBannerClick(position, banner)
                            TeacherUiUtils.startBannerActivity(mContext, banner)
                        }
                    })
                    bannerView?.initBannerHeight(1.78f)
                }
            }
            20100 -> {
                if (item.hasRecommdData) {
                    // date is passed to Date(long), so it is treated as epoch milliseconds. The
                    // same instant feeds the "MM.dd", weekday and year labels.
                    val sentenceInfo = (item as SentenceAndDiscoveryInfo.RT).dailySentenceAndDiscoveryInfo
                    ViewUtils.intoListIvHorizontal(sentenceInfo.backImg_V2, helper?.getView<ImageView>(R.id.image))
                    helper?.getView<TextView>(R.id.tv_desc)?.setText(sentenceInfo.content)
                    helper?.getView<TextView>(R.id.tv_date)?.setText(TimeUtils.date2String(Date(sentenceInfo.date), "MM.dd"))
                    helper?.getView<TextView>(R.id.tv_week)?.setText(DateUtils.getWeekNew(Date(sentenceInfo.date)))
                    helper?.getView<TextView>(R.id.tv_year)?.setText(TimeUtils.date2String(Date(sentenceInfo.date), "y年"))
                }
            }
            20101 -> {
                if (item.hasRecommdData) {
                    val bean = item as OrganizeProduceComposeBean
                    // timeStrArray must hold at least one entry; index 0 is read unconditionally.
                    val timeStrArray = bean.timeStrArray

                    // getOrNull keeps a missing first section from throwing; the text is then set
                    // to null.
                    helper?.getView<TextView>(R.id.tv_day_b)?.setText(item.ext.childSectionsList?.getOrNull(0)?.text)
                    helper?.getView<TextView>(R.id.tv_duration_select)?.setText(timeStrArray[0])

                    requestCzbgRankingData(helper?.getView<OrganizeCzbgGraphView>(R.id.graph_view), bean)

                    val rvProduce: RecyclerView? = helper?.getView(R.id.recyclerView)
                    rvProduce?.setFocusable(false)
                    rvProduce?.layoutManager = LinearLayoutManager(mContext)
                    val produceAdapter = OrganizeProduceAdapter()
                    // The empty layout appears in the list when records is null or empty.
                    produceAdapter.setEmptyView(R.layout.empty_layout_produce, rvProduce)
                    produceAdapter.setNewData(bean.organizeProduceList?.records)
                    rvProduce?.adapter = produceAdapter

                    // The "more" text, bottom divider and more button are visible only when there
                    // is at least one record.
                    helper?.getView<TextView>(R.id.tv_more)?.visible(!bean.organizeProduceList?.records.isNullOrEmpty())
                    helper?.getView<View>(R.id.view_line_bottom)?.visible(!bean.organizeProduceList?.records.isNullOrEmpty())
                    helper?.getView<View>(R.id.tv_more_produce)?.visible(!bean.organizeProduceList?.records.isNullOrEmpty())

                    helper?.getView<TextView>(R.id.tv_more_produce)?.setOnClickListener { }
                }

                //时间选择
                helper?.getView<TextView>(R.id.tv_duration_select)?.setOnClickListener { }
            }
            10001 -> {


                if (item.hasRecommdData) {
                    var headLine:OrganizeHeadline = item as OrganizeHeadline
                    ViewUtils.intoImageDefault(headLine.h1Url, helper?.getView<ImageView>(R.id.iv_headline_title), R.mipmap.icon_edu_headline_title)

                    val rvHeadLine: RecyclerView? = helper?.getView(R.id.rv_headline)
                    // Keeping nested lists unfocusable stops them from taking focus when bound
                    // inside the outer list.
                    rvHeadLine?.setFocusable(false)
                    rvHeadLine?.setFocusableInTouchMode(false)
                    rvHeadLine?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    val headlineAdapter = EduHomeHeadlineAdapter()
                    headlineAdapter.replaceData(headLine.records)
                    rvHeadLine?.adapter = headlineAdapter

                    helper?.getView<TextView>(R.id.tv_headline_more)?.setOnClickListener { }
                }
            }

            30100 -> {
                if (item.hasRecommdData) {

                    var recordOrglizeCZCG = item as OrganizeCZCGList

                    helper?.getView<TextView>(R.id.tv_day_b)?.setText(recordOrglizeCZCG.typeName)
                    helper?.getView<TextView>(R.id.tv_duration_select)?.setText(recordOrglizeCZCG.czxmName)

                    val rvRankProduce: RecyclerView? = helper?.getView(R.id.recyclerView)
                    rvRankProduce?.setFocusable(false)
                    rvRankProduce?.layoutManager = LinearLayoutManager(mContext)
                    val produceRankAdapter = OrganizeCzcgAdapter()
                    produceRankAdapter.setEmptyView(R.layout.layout_empty_homeorgnize_coachrank, rvRankProduce)

                    // emptyView is non-null here because setEmptyView was just called; its tip
                    // text is replaced for this card.
                    produceRankAdapter.emptyView.findViewById<TextView>(R.id.tv_empty_tip).setText("暂无数据")

                    // list.records is used without a null check, so the bean must always carry a
                    // non-null list.
                    produceRankAdapter.setNewData(recordOrglizeCZCG.list.records)
                    rvRankProduce?.adapter = produceRankAdapter

                    helper?.getView<View>(R.id.view_line_bottom)?.visible(recordOrglizeCZCG.list.records.isNotEmpty())
                    helper?.getView<View>(R.id.tv_more_produce)?.visible(recordOrglizeCZCG.list.records.isNotEmpty())


                    helper?.getView<TextView>(R.id.tv_more_produce)?.setOnClickListener { }

                }

                //时间选择
                helper?.getView<TextView>(R.id.tv_duration_select)?.setOnClickListener { }

            }
            20104 -> {

                if (!item.hasRecommdData) {
                    return
                }

                // The early return above ends convert, because this when is the last statement.
                val orgnize_cloudclass = item as OrgnizeMonthCloudclassListData

                val monthLists = orgnize_cloudclass.classRooms

                if (!monthLists.isNullOrEmpty()){
                    // The month label comes from the first classroom's startTime when there are
                    // classrooms. Otherwise it comes from currentMonthDate.
                    var month = DateUtils.getTime(Date(orgnize_cloudclass.classRooms[0].startTime))
                    if (month.startsWith("0")){
                        month = month.replace("0","")
                    }
                    helper?.getView<TextView>(R.id.tv_month)?.setText(month + "月")
                    helper?.setText(R.id.tv_title, orgnize_cloudclass.typeName)
                    val textColor: String? = orgnize_cloudclass.ext?.colorMap?.color
                    // color arrives without the leading '#', for example "FF6600" becomes
                    // "#FF6600". Color.parseColor throws IllegalArgumentException on a malformed
                    // value.
                    if (!TextUtils.isEmpty(textColor) && helper != null) {
                        helper?.getView<TextView>(R.id.tv_title)?.setTextColor(Color.parseColor("#$textColor"))
                    }
                    // In BaseViewHolder.setGone the flag means visible: true shows the view and
                    // false sets it GONE. Here the list and its header are shown and the empty
                    // text is hidden.
                    helper?.setGone(R.id.rv_orgnize_cloudclass, true)
                    helper?.setGone(R.id.ll_list_title, true)
                    helper?.setGone(R.id.tv_empty, false)
                    val rv_orgnize_cloudclass: RecyclerView? = helper?.getView(R.id.rv_orgnize_cloudclass)
                    rv_orgnize_cloudclass?.layoutManager = LinearLayoutManager(mContext)
                    val adapter = OrganizeMonthCloudclassAdapter()

                    adapter.setNewData(orgnize_cloudclass.classRooms)
                    helper?.getView<RecyclerView?>(R.id.rv_orgnize_cloudclass)?.adapter = adapter

                }else{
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
                    // The reverse of the branch above: the list is hidden and the server message
                    // is shown as the empty text.
                    helper?.setGone(R.id.rv_orgnize_cloudclass, false)
                    helper?.setGone(R.id.ll_list_title, false)
                    helper?.setText(R.id.tv_empty, orgnize_cloudclass.mes)
                    helper?.setGone(R.id.tv_empty, true)
                }


                //时间选择
                helper?.getView<TextView>(R.id.tv_month_select)?.setText(orgnize_cloudclass.timeStrArray[0])
                helper?.getView<RecyclerView?>(R.id.rv_orgnize_cloudclass)?.setFocusable(false)
                helper?.getView<RecyclerView?>(R.id.rv_orgnize_cloudclass)?.setFocusableInTouchMode(false)

                helper?.getView<TextView?>(R.id.tv_month_select)?.setOnClickListener { }

            }

            10002 -> {
                if (item.hasRecommdData) {

                    // studyData, queryData and sortData are indexed directly. studyData and
                    // queryData need at least three entries and sortData at least two.
                    studyInfo = item as OrganizeLeaderBoard.StudyInfo

                    //标题
                    helper?.getView<TextView>(R.id.tv_title)?.setText(studyInfo.typeName)


                    // The first studyData value is divided by 60 before display. Indexes 0, 1 and
                    // 2 feed the minute, login and note-count views in that order.
                    helper?.setText(R.id.tv_study_minute, (studyInfo.studyData[0].value / 60).toString() + "")
                    helper?.setText(R.id.tv_study_minute_unit, studyInfo.studyData[0].unit)
                    helper?.setText(R.id.tv_login, studyInfo.studyData[1].value.toString() + "")
                    helper?.setText(R.id.tv_login_unit, studyInfo.studyData[1].unit)
                    helper?.setText(R.id.tv_note_count, studyInfo.studyData[2].value.toString() + "")
                    helper?.setText(R.id.tv_note_count_unit, studyInfo.studyData[2].unit)
                    helper?.setText(R.id.tv_date, studyInfo.studyTime)

                    // iv_more is shown only when skipUrl is non-empty.
                    if (!studyInfo.skipUrl.isNullOrEmpty()) {
                        helper?.getView<View>(R.id.iv_more)?.visible(true)
                        helper?.getView<View>(R.id.iv_more)?.setOnClickListener { }
                        helper?.getView<View>(R.id.tv_date)?.setOnClickListener { }
                    } else {
                        helper?.getView<View>(R.id.iv_more)?.visible(false)
                    }

                    val graphView: OrganizeRankGraphView? = helper?.getView(R.id.graph_view)

                    helper?.getView<TextView>(R.id.tv_course_switch)?.setOnClickListener { }
                    // A null courseName falls back to "全部课程".
                    helper?.setText(R.id.tv_course_switch,studyInfo.courseName?:"全部课程")
                    //多维度查询按钮
                    helper?.getView<TextView>(R.id.tv_btn1)?.setOnClickListener { v: View? ->
                        currentQueryType = studyInfo.queryData[0].value
                        // Each query tab also resets the sort to sortData[0], so switching tabs
                        // always starts from the first sort order.
                        currentSortType = studyInfo.sortData[0].value
                        helper?.getView<TextView>(R.id.tv_btn1)?.setSelected(true)
                        helper?.getView<TextView>(R.id.tv_btn2)?.setSelected(false)
                        helper?.getView<TextView>(R.id.tv_btn3)?.setSelected(false)
                        requestRankingDataByQueryType(graphView)

                    }
                    helper?.getView<TextView>(R.id.tv_btn2)?.setOnClickListener { v: View? ->
                        currentQueryType = studyInfo.queryData[1].value
                        currentSortType = studyInfo.sortData[0].value
                        helper?.getView<TextView>(R.id.tv_btn1)?.setSelected(false)
                        helper?.getView<TextView>(R.id.tv_btn2)?.setSelected(true)
                        helper?.getView<TextView>(R.id.tv_btn3)?.setSelected(false)
                        requestRankingDataByQueryType(graphView)

                    }
                    helper?.getView<TextView>(R.id.tv_btn3)?.setOnClickListener { v: View? ->
                        currentQueryType = studyInfo.queryData[2].value
                        currentSortType = studyInfo.sortData[0].value

                        helper?.getView<TextView>(R.id.tv_btn1)?.setSelected(false)
                        helper?.getView<TextView>(R.id.tv_btn2)?.setSelected(false)
                        helper?.getView<TextView>(R.id.tv_btn3)?.setSelected(true)
                        requestRankingDataByQueryType(graphView)

                    }

                    // tv_best and tv_poor change only the sort (sortData[0] or sortData[1]) and
                    // keep the current query type.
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



                    // Default state is the first query tab plus tv_best. It matches queryData[0]
                    // and sortData[0], which are assigned just before the first request below.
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
                    // Both values must be set before the initial request, because the listeners
                    // above only update them on click.
                    currentQueryType = studyInfo.queryData[0].value
                    currentSortType = studyInfo.sortData[0].value

                    requestRankingDataByQueryType(graphView)
                }
            }
            10003 -> {
                if (item.hasRecommdData) {

                    val data = (item as EduHomeStarworkListData)
                    val starWorkList = data.records
                    val adapter = EduHomeStarworkAdapter(R.layout.item_eduhome_starwork)
                    adapter.replaceData(starWorkList)
                    helper?.getView<RecyclerView>(R.id.rv_star_teamwork)?.setFocusable(false)
                    helper?.getView<RecyclerView>(R.id.rv_star_teamwork)?.setFocusableInTouchMode(false)
                    helper?.getView<RecyclerView>(R.id.rv_star_teamwork)?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    helper?.getView<RecyclerView>(R.id.rv_star_teamwork)?.adapter = adapter
                    helper?.setText(R.id.tv_title_star_teamwork, data.typeName)
                    helper?.getView<TextView>(R.id.tv_star_teamwork_more)?.setOnClickListener { }
                }
            }
            30106 -> {//温馨小贴士
                if (item.hasRecommdData) {

                    helper?.setText(R.id.tv_title, composeTextByParams(item.typeName, item.ext))

                    val record = (item as DailyStaticInfo)

                    helper?.setText(R.id.tv_times, record.unConsultDynamicNum.toString())

                    // The unread count and its label are shown only when unConsultDynamicNum is
                    // non-zero.
                    helper?.setGone(R.id.tv_times, !(record.unConsultDynamicNum == 0))
                    helper?.setGone(R.id.tv_day_b, !(record.unConsultDynamicNum == 0))
                    val rvRankList: RecyclerView? = helper?.getView(R.id.recyclerView)

                    val imageDown: View? = helper?.getView(R.id.iv_sort)
                    // titbitSort 0 leaves the sort arrow unrotated; any other value flips it 180
                    // degrees.
                    if (record.titbitSort == 0) {
                        imageDown?.setRotation(0f)
                    } else {
                        imageDown?.setRotation(180f)
                    }
                    val adapter = TitbitsShowAdapter("")
                    adapter.bindToRecyclerView(rvRankList)
                    adapter.setTypeName(helper?.getView<TextView>(R.id.tv_title)?.getText())
                    adapter.setScreenWidth(PhoneUtils.deviceWidth(mContext))
                    // Lets the empty view show together with a header when rs is empty.
                    adapter.setHeaderAndEmpty(true)
                    adapter.setNewData(record.rs)
                    // The date label uses the first record's creatTime. When rs is null or empty
                    // it uses the current time.
                    helper?.getView<TextView>(R.id.tv_date)?.setText(DateUtils.time2eekAndDate(record.rs?.getOrNull(0)?.creatTime
                            ?: System.currentTimeMillis()))

                    rvRankList?.setFocusable(false)
                    rvRankList?.layoutManager = LinearLayoutManager(mContext)
                    rvRankList?.adapter = adapter

                    helper?.getView<TextView>(R.id.tv_more)?.setOnClickListener { }

                    helper?.getView<View>(R.id.iv_sort)?.setOnClickListener { }

                    helper?.getView<View>(R.id.tv_date)?.setOnClickListener { }
                }
            }
            30102 -> {


                if (item.hasRecommdData) {

                    var organizeHzbInfo:OrganizeHzbItem.OrganizeHzbInfo = item as OrganizeHzbItem.OrganizeHzbInfo

                    // root!! throws NullPointerException if helper is null.
                    val root:View? = (helper?.itemView)

                    // DataBindingUtil.bind returns the binding already attached to a recycled root
                    // instead of creating another. The item layout must be a data-binding layout
                    // of this binding type.
                    var binding:AdapterOrganizeHzbBinding? = DataBindingUtil.bind(root!!)

                    binding?.item = organizeHzbInfo
                }
            }
            30103 ->{
                if (item.hasRecommdData) {
                    var czbList:OrganizeCzbListItem.OrganizeCzbList = item as OrganizeCzbListItem.OrganizeCzbList
                    // 30103 and 30104 bind the same bean type and layout; only the tv_month label
                    // differs.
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
            30104 ->{
                if (item.hasRecommdData) {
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
            30101 -> {

                if (item.hasRecommdData) {
                    var czfxCzcg = item as OrganizeCzfxCzcgList

                    helper?.getView<TextView>(R.id.tv_title)?.setText(czfxCzcg.typeName)
                    helper?.getView<TextView>(R.id.tv_duration_select)?.setText(czfxCzcg.czxmName)

                    val rvRankProduce: RecyclerView? = helper?.getView(R.id.rv_rank_czcg)
                    rvRankProduce?.setFocusable(false)
                    rvRankProduce?.setFocusableInTouchMode(false)
                    rvRankProduce?.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                    // sorted() relies on the element type's natural ordering. The first element
                    // after sorting supplies the strategyNum handed to the rank adapter along with
                    // the width.
                    val data = czfxCzcg.data.sorted()
                    // The available bar width is the screen width minus 174dp. For example, a
                    // 1080px screen at density 3 gives 1080 - 522 = 558px.
                    val produceRankAdapter = OrganizeCzcgRankAdapter(ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(174f), data.getOrNull(0)?.strategyNum)
                    produceRankAdapter.setEmptyView(R.layout.empty_text, rvRankProduce)
                    // At most five rows are shown; the empty_text layout appears when data is
                    // empty.
                    produceRankAdapter.setNewData(data.take(5))
                    rvRankProduce?.adapter = produceRankAdapter


                    val rvRankGsjy: RecyclerView? = helper?.getView(R.id.rv_rank_gsjy)
                    rvRankGsjy?.setFocusable(false)
                    rvRankGsjy?.setFocusableInTouchMode(false)
                    rvRankGsjy?.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                    // Entries with totalNum 0 are dropped after sorting. The first remaining
                    // entry's totalNum is passed as the reference value.
                    val gsjyData = czfxCzcg.gsjyData.sorted().filter { it.totalNum != 0 }
                    val gsjyRankAdapter = OrganizeGsjyRankAdapter(ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(174f), gsjyData.getOrNull(0)?.totalNum)
                    gsjyRankAdapter.setEmptyView(R.layout.empty_text, rvRankGsjy)
                    gsjyRankAdapter.setNewData(gsjyData.take(5))

                    rvRankGsjy?.adapter = gsjyRankAdapter

                    val jylxView = helper?.getView<OrganizeJylxView>(R.id.view)
                    val jylxData = czfxCzcg.jylxData
                    // The jylx view is shown only for non-null, valid data; otherwise ll_empty
                    // takes its place.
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
                helper?.getView<TextView>(R.id.tv_duration_select)?.setOnClickListener { }


            }
            30105 -> {
                if (item.hasRecommdData) {
                    //标题
                    helper?.setText(R.id.tv_title, composeTextByParams(item.typeName, item.ext))

                    // mReport is non-null after the cast, so the ?. calls below always reach the
                    // property.
                    var mReport = (item as OrganizeAIReportWrapper.OrganizeAIReportInfo)

                    //平均学习时长
                    helper?.setText(R.id.tv_averageStudyTime, mReport?.averageStudyTime)

                    helper?.setText(R.id.tv_averageHomeworkNum, mReport?.averageHomeworkNum)


                    //  班主任/学员总人数
                    var coachStudentRate = mReport.coachStudentRate
                    // The rate string is split on "/", for example "3/120" gives "3" in the first
                    // view and "/120" in the second. A null rate leaves the first view empty.
                    var regex = "/"
                    var coachStudentRates = coachStudentRate?.split(regex)
                    helper?.setText(R.id.tv_coachStudentRate1, coachStudentRates?.get(0)?:"")
                    // Parsed as (size ?: 0) > 1, because ?: binds tighter than >. The second view
                    // is filled and made visible only when a part after "/" exists.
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
                    // A null score shows zero stars. The bar is disabled so it only displays the
                    // score.
                    ratingBar?.rating = xingxing?.toFloat() ?: 0f
                    ratingBar?.isEnabled = false

                    // timeStrArray must then hold at least two entries; they are shown as
                    // "start-end".
                    if (ds != null)
                        helper?.setText(R.id.tv_duration_select, "${ds[0]}-${ds[1]}")



                    //时间选择
                    helper?.getView<View>(R.id.tv_duration_select)?.setOnClickListener { }

                    helper?.getView<View?>(R.id.tv_export)?.setOnClickListener { }
                }
            }
            20106 ->{
                if (item.hasRecommdData) {

                    val tv_rand_note = helper?.getView<TextView>(R.id.tv_title)


                    // sortMethod 1 shows drawableUp, anything else drawableDown.
                    // setCompoundDrawables draws with each drawable's own bounds, so both need
                    // bounds set beforehand.
                    if (item.sortMethod == 1) {
                        tv_rand_note?.setCompoundDrawables(null, null, drawableUp, null)
                    } else {
                        tv_rand_note?.setCompoundDrawables(null, null, drawableDown, null)
                    }

                    tv_rand_note?.setText(composeTextByParams(item.typeName, item.ext))

                    tv_rand_note?.setOnClickListener { }

                    //查看更多数据
                    helper?.getView<TextView>(R.id.tv_more_produce)?.setOnClickListener { }

                    val data = (item as CoachRankData)

                    val duration = data.timeStrArray
                    if (duration != null) {
                        helper?.setText(R.id.tv_duration_select, "${duration[0]}-${duration[1]}")
                    }


                    val rvRankProduce: RecyclerView? = helper?.getView(R.id.rv_rank_produce)
                    rvRankProduce?.setFocusable(false)
                    rvRankProduce?.layoutManager = LinearLayoutManager(mContext)

                    // The adapter is attached empty; coachRankBtnSelect below fills it for the
                    // selected tab.
                    val adapter = OrganizeProduceRankAdapter(ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(174f), true)
                    helper?.getView<RecyclerView?>(R.id.rv_rank_produce)?.adapter = adapter

                    // Tab i is made visible and labelled only when ret has an entry at index i,
                    // for up to four tabs. Tabs beyond ret.size keep their layout visibility.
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

                    // Each tab marks itself selected and clears the others before the helper runs,
                    // so the helper sees the new selection.
                    tvBtn1?.setOnClickListener { _ ->
                        tvBtn1?.setSelected(true)
                        tvBtn2?.setSelected(false)
                        tvBtn3?.setSelected(false)
                        tvBtn4?.setSelected(false)
                        coachRankBtnSelect(tvBtn1, tvBtn2, tvBtn3, tvBtn4, item as CoachRankData, adapter)
                    }

                    tvBtn2?.setOnClickListener { _ ->
                        tvBtn1?.setSelected(false)
                        tvBtn2?.setSelected(true)
                        tvBtn3?.setSelected(false)
                        tvBtn4?.setSelected(false)
                        coachRankBtnSelect(tvBtn1, tvBtn2, tvBtn3, tvBtn4, item as CoachRankData, adapter)
                    }

                    tvBtn3?.setOnClickListener { _ ->
                        tvBtn1?.setSelected(false)
                        tvBtn2?.setSelected(false)
                        tvBtn3?.setSelected(true)
                        tvBtn4?.setSelected(false)
                        coachRankBtnSelect(tvBtn1, tvBtn2, tvBtn3, tvBtn4, item as CoachRankData, adapter)
                    }

                    tvBtn4?.setOnClickListener { _ ->
                        tvBtn1?.setSelected(false)
                        tvBtn2?.setSelected(false)
                        tvBtn3?.setSelected(false)
                        tvBtn4?.setSelected(true)
                        coachRankBtnSelect(tvBtn1, tvBtn2, tvBtn3, tvBtn4, item as CoachRankData, adapter)
                    }

                    // Initial load of the card, made with the selection state the buttons
                    // currently hold.
                    coachRankBtnSelect(tvBtn1, tvBtn2, tvBtn3, tvBtn4, data, adapter)


                }
                helper?.getView<View>(R.id.tv_duration_select)?.setOnClickListener { }

            }
            20105 ->{

                if (item.hasRecommdData) {
                    helper?.setText(R.id.tv_title, composeTextByParams(item.typeName, item.ext))

                    //查看更多数据
                    helper?.getView<TextView>(R.id.tv_more_produce)?.setOnClickListener { }

                    val data = (item as CoachRankData)

                    val duration = data.timeStrArray
                    if (duration != null) {
                        helper?.setText(R.id.tv_duration_select, "${duration[0]}-${duration[1]}")
                    }

                    // For this card the sort arrow sits on the title view.
                    val tv_rand_note = helper?.getView<TextView>(R.id.tv_title)


                    if (item.sortMethod == 1) {
                        tv_rand_note?.setCompoundDrawables(null, null, drawableUp, null)
                    } else {
                        tv_rand_note?.setCompoundDrawables(null, null, drawableDown, null)
                    }


                    val rvRankProduce: RecyclerView? = helper?.getView(R.id.rv_rank_produce)
                    rvRankProduce?.setFocusable(false)
                    rvRankProduce?.layoutManager = LinearLayoutManager(mContext)

                    // Same width rule as the other rank cards: screen width minus 174dp.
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

                    tvBtn1?.setOnClickListener { _ ->
                        tvBtn1?.setSelected(true)
                        tvBtn2?.setSelected(false)
                        tvBtn3?.setSelected(false)
                        tvBtn4?.setSelected(false)
                        managerRankBtnSelect(tvBtn1, tvBtn2, tvBtn3, tvBtn4, item as CoachRankData, adapter)
                    }

                    tvBtn2?.setOnClickListener { _ ->
                        tvBtn1?.setSelected(false)
                        tvBtn2?.setSelected(true)
                        tvBtn3?.setSelected(false)
                        tvBtn4?.setSelected(false)
                        managerRankBtnSelect(tvBtn1, tvBtn2, tvBtn3, tvBtn4, item as CoachRankData, adapter)
                    }

                    tvBtn3?.setOnClickListener { _ ->
                        tvBtn1?.setSelected(false)
                        tvBtn2?.setSelected(false)
                        tvBtn3?.setSelected(true)
                        tvBtn4?.setSelected(false)
                        managerRankBtnSelect(tvBtn1, tvBtn2, tvBtn3, tvBtn4, item as CoachRankData, adapter)
                    }

                    tvBtn4?.setOnClickListener { _ ->
                        tvBtn1?.setSelected(false)
                        tvBtn2?.setSelected(false)
                        tvBtn3?.setSelected(false)
                        tvBtn4?.setSelected(true)
                        managerRankBtnSelect(tvBtn1, tvBtn2, tvBtn3, tvBtn4, item as CoachRankData, adapter)
                    }
                    // Marks the first tab as the default before the initial load, so the helper
                    // starts from tab 0.
                    tvBtn1?.setSelected(true)
                    tvBtn2?.setSelected(false)
                    tvBtn3?.setSelected(false)
                    tvBtn4?.setSelected(false)

                    managerRankBtnSelect(tvBtn1, tvBtn2, tvBtn3, tvBtn4, data, adapter)

                    tv_rand_note?.setOnClickListener { }

                    helper?.getView<TextView>(R.id.tv_duration_select)?.setOnClickListener { }
                }
            }
            20107 -> {
                if (item.hasRecommdData) {
                    helper?.setText(R.id.tv_title, composeTextByParams(item.typeName, item.ext))

                    val adapter = NoteListImageShowAdapter(R.layout.item_home_organize_notelist)

                    val data = (item as HomeCourseDataBean.OrnizeNoteIslandListData)


                    adapter.setNewData(data.data)
                    val rvRankProduce: RecyclerView? = helper?.getView(R.id.rv_rank_produce)

                    rvRankProduce?.layoutManager = LinearLayoutManager(mContext)

                    helper?.getView<RecyclerView?>(R.id.rv_rank_produce)?.adapter = adapter

                    rvRankProduce?.setFocusable(false)


                    // In this card the sort arrow and date share tv_date, unlike the other cards,
                    // where the arrow is on tv_title.
                    val tv_rand_note = helper?.getView<TextView>(R.id.tv_date)


                    if (item.sortMethod == 1) {
                        tv_rand_note?.setCompoundDrawables(null, null, drawableUp, null)
                    } else {
                        tv_rand_note?.setCompoundDrawables(null, null, drawableDown, null)
                    }

                    // The date shows the first note's createTime. When there are no notes the
                    // layout's text is left unchanged.
                    if (!data.data.isNullOrEmpty()) {
                        tv_rand_note?.setText(DateUtils.time2eekAndDate(data.data[0].createTime))
                    }

                    tv_rand_note?.setOnClickListener { }
                    helper?.getView<TextView>(R.id.tv_more_produce)?.setOnClickListener { }

                    adapter.setOnItemClickListener { _, _, _ -> }
                    adapter.setOnItemChildClickListener { _, _, _ -> }

                }
            }
            10101 ->{
                if (item.hasRecommdData) {


                    helper?.setText(R.id.tv_title, composeTextByParams(item.typeName, item.ext))

                    var produce:OrganizeProduceList = item as OrganizeProduceList

                    val rvRankProduce: RecyclerView? = helper?.getView(R.id.recyclerView)
                    rvRankProduce?.setFocusable(false)
                    rvRankProduce?.layoutManager = LinearLayoutManager(mContext)
                    val produceRankAdapter = OrganizeProduceAdapter()
                    produceRankAdapter.setEmptyView(R.layout.empty_layout_produce, rvRankProduce)
                    produceRankAdapter.setNewData(produce.records)
                    rvRankProduce?.adapter = produceRankAdapter

                    // The "more" link and divider are shown only when there are records.
                    helper?.getView<TextView>(R.id.tv_more)?.visible(!produce?.records.isNullOrEmpty())
                    helper?.getView<View>(R.id.divide1)?.visible(!produce?.records.isNullOrEmpty())
                    helper?.getView<TextView>(R.id.tv_more)?.setOnClickListener { }

                    val h5List = produce?.ext?.h5List

                    val tvLookToturgeNote:TextView ? = helper?.getView(R.id.tv_export1)
                    val tvLookGoodNote:TextView ?  = helper?.getView(R.id.tv_export2)
                    // h5List may be null here, because ext and h5List are both read null-safely.
                    assembleViewData(tvLookToturgeNote,tvLookGoodNote,h5List)
                }
            }

            10004 -> {

                if (item.hasRecommdData) {

                    val organizeStatisticsNum = item as OrganizeStatisticsNum

                    helper?.getView<TextView>(R.id.tv_title)?.setText(organizeStatisticsNum.typeName)

                    //切换课程
                    helper?.getView<TextView>(R.id.tv_team_switch)?.setOnClickListener { }


                    // Map values under "1", "2" and "3" must be Int or null; any other type throws
                    // ClassCastException. Each shown count is the server value minus the count
                    // stored under organizeStatisticsNum1/2/3, floored at 0. For example, 15 - 12
                    // gives 3 and 10 - 12 gives 0.
                    val orgnize_group_coordinator_day: Int? = organizeStatisticsNum.map["1"] as Int?
                    var value1 = if (orgnize_group_coordinator_day == null) null else Math.max(0, orgnize_group_coordinator_day - PreferenceHelper.getInt("organizeStatisticsNum1", 0))

                    val orgnize_group_coordinator_day_detail: Int? = organizeStatisticsNum.map["2"] as Int?
                    var value2 = if (orgnize_group_coordinator_day_detail == null) null else Math.max(0, orgnize_group_coordinator_day_detail - PreferenceHelper.getInt("organizeStatisticsNum2", 0))

                    val orgnize_group_correcting_day: Int? = organizeStatisticsNum.map["3"] as Int?
                    var value3 = if (orgnize_group_correcting_day == null) null else Math.max(0, orgnize_group_correcting_day - PreferenceHelper.getInt("organizeStatisticsNum3", 0))


                    // The three "新增+" labels map to map keys "1", "2" and "3" in order.
                    helper?.setText(R.id.tv_day_b, "新增+" + value1)
                    helper?.setText(R.id.tv_day_c, "新增+" + value2)
                    helper?.setText(R.id.tv_day_d, "新增+" + value3)

                    helper?.setText(R.id.tv_team_switch, organizeStatisticsNum.courseName)


                    helper?.getView<ConstraintLayout>(R.id.constraintLayout8)?.setOnClickListener { }

                    helper?.getView<ConstraintLayout>(R.id.constraintLayout7)?.setOnClickListener { }

                    helper?.getView<ConstraintLayout>(R.id.constraintLayout6)?.setOnClickListener { }


                }


            }



        }
    }
}
