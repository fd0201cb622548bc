/*
 * Builds a fixed, non-scrolling report of up to six sections for one company over a start/end time
 * window, then lets the user share a JPEG of it. initData reads the company id and window from the
 * intent. initView shows a loading dialog and builds one placeholder per section.
 * splitLoadCompanyData then starts one request per section type. Every callback either swaps its
 * placeholder in the shared companyBeans list for the fetched bean or removes it. Each swap or
 * removal calls hadAllData, and the first call that finds every remaining entry loaded hands the
 * list to the adapter and dismisses the dialog. The title bar's second right button captures the
 * scroll view off the main thread and opens a share dialog on the file.
 */
package com.cyvano.aries.module.organize.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.base.BaseActivity
import com.aries.common.bean.CompanyLogo
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.bean.meetcircle.OrganizeAIReportWrapper
import com.aries.common.bean.meetcircle.OrganizeProduceList
import com.aries.common.bean.meetcircle.OrganizeSort
import com.aries.common.manager.UserManager
import com.aries.common.service.AbstractServiceContract
import com.aries.common.service.OnResult3Listener
import com.aries.common.service.ServicePresenter
import com.aries.common.util.DateUtils
import com.aries.common.util.ImageUtils
import com.aries.common.util.IntentUtil
import com.aries.common.util.SdcardUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.TitleView
import com.cyvano.aries.R
import com.cyvano.aries.edupage.api.EduHomePresenter
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.fragment.main.company.bean.CoachRankData
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeMonthCloudclassListData
import com.cyvano.aries.module.organize.adapter.AIReportExportAdapter
import com.cyvano.aries.module.share.ShareUtil
import com.cyvano.aries.utils.BitmapUtils
import com.cyvano.aries.utils.visible
import com.lantalio.common.util.utils.FileIOUtils
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.common.util.utils.ThreadPoolFactory
import com.lantalio.net.netr.bean.BaseEntity

import java.io.File
import java.util.ArrayList
import java.util.Date

/**
 * The company logo loads separately from the report sections and never affects when the list is
 * shown.
 */
class AiReportExportActivity : BaseActivity() {
    val homeOrganizeAdapter by lazy { AIReportExportAdapter() }
    val mEduPresenter by lazy { EduHomePresenter(this) }

    /**
     * The list holds one entry per requested section, in request order, and asynchronous callbacks
     * edit it in place. It is null until splitLoadCompanyData runs, and the helpers below
     * dereference it with !!.
     */
    var companyBeans: ArrayList<BaseCompanyBean>? = null

    /**
     * The presenter is bound to this activity's lifecycle on first use, which happens inside
     * splitLoadCompanyData.
     */
    val mCompanyPresenter by lazy { CompanyPresenter().also { it.bindLifecycle(this) } }
    var saasCompanyId: String = ""
    /**
     * These are epoch milliseconds, filled from intent extras in initData and used as the query
     * window for every section.
     */
    var startTime = 0L
    var endTime = 0L

    var rvEduOrganize: RecyclerView? = null
    var scrollview: NestedScrollView? = null

    var titleView: TitleView? = null
    var tv_time: TextView? = null

    override fun doGetLayoutResId() = R.layout.layout_ai_report_export

    override fun initData() {
        // Without an extra, the company id falls back to the string form of the logged-in user's
        // company id.
        saasCompanyId = IntentUtil.getStringExtra(intent, "saascompanyId", UserManager.getInstance().saasCompanyId.toString())
        // When either time extra is missing, it defaults to the current time, so with neither
        // extra the window has zero length.
        startTime = IntentUtil.getLongExtra(intent, "startTime", System.currentTimeMillis())
        endTime = IntentUtil.getLongExtra(intent, "endTime", System.currentTimeMillis())
    }

    override fun initView() {

        // This dialog is dismissed only by hadAllData returning true or by startShare.
        showLoadingDialog()

        rvEduOrganize = findViewById(R.id.recycleView)
        scrollview = findViewById(R.id.scrollview)
        titleView = findViewById(R.id.title_view)
        tv_time = findViewById(com.lantalio.audio.R.id.tv_time)

        titleView?.setTitle("")
        // The header shows the window as two formatted dates joined by a hyphen.
        tv_time?.text = DateUtils.getTime6(Date(startTime)) + "-" + DateUtils.getTime6(Date(endTime))

        ViewUtils.intoWithRes(R.drawable.ic_report_export_top, findViewById<ImageView>(R.id.iv_header))
        ViewUtils.intoWithRes(R.drawable.ic_report_export_bottom, findViewById<ImageView>(R.id.iv_bottom))

        // The share button is shown here, and its click handler is attached in initListener.
        titleView?.rigthButton2?.visible(true)

        rvEduOrganize?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvEduOrganize?.adapter = homeOrganizeAdapter

        // The six placeholders differ only in section type. Their order here becomes the order of
        // companyBeans and so of the rendered list.
        val list = listOf(
                OrganizeSort.SectionInfo("", "", 0, 0, 0, AIReportExportAdapter.ORGANIZE_AI, 0, OrganizeSort.SectionInfoExt(null, null)),
                OrganizeSort.SectionInfo("", "", 0, 0, 0, AIReportExportAdapter.ORGANIZE_MANAGER_RANK, 0, OrganizeSort.SectionInfoExt(null, null)),
                OrganizeSort.SectionInfo("", "", 0, 0, 0, AIReportExportAdapter.ORGANIZE_COACH_RANK, 0, OrganizeSort.SectionInfoExt(null, null)),
                OrganizeSort.SectionInfo("", "", 0, 0, 0, AIReportExportAdapter.ORGANIZE_ONLINECLASS, 0, OrganizeSort.SectionInfoExt(null, null)),
                OrganizeSort.SectionInfo("", "", 0, 0, 0, AIReportExportAdapter.ORGANIZE_PRODUCE, 0, OrganizeSort.SectionInfoExt(null, null)),
                OrganizeSort.SectionInfo("", "", 0, 0, 0, AIReportExportAdapter.ORGANIZE_TITBITS, 0, OrganizeSort.SectionInfoExt(null, null))
        )

        // All section requests start before the logo query. Each one resolves independently, in
        // whatever order the responses arrive.
        splitLoadCompanyData(list)
        ServicePresenter(object : AbstractServiceContract() {
            override fun onCompanyLogo(companyLogo: BaseEntity<CompanyLogo>?, error: String?) {
                // The logo is loaded even when the call fails, in which case the URL passed is
                // null.
                ViewUtils.intoIvCircleCrop(companyLogo?.rt?.logo, this@AiReportExportActivity.findViewById<ImageView>(R.id.iv_logo))
            }
        }).queryCompanyLogoByCompanyId(saasCompanyId)
    }

    private fun splitLoadCompanyData(pageHorizontalList: List<OrganizeSort.SectionInfo>) {
        // The initial capacity is the section count. Sections skipped below simply leave it
        // unfilled.
        companyBeans = ArrayList(pageHorizontalList.size)
        // This same array instance is attached to the AI, manager-rank and coach-rank beans, so
        // they all share one window.
        val time = longArrayOf(startTime, endTime)
        // Both ends are formatted as month/day without leading zeros, for the beans that display
        // the window as text.
        val timeStr = arrayOf(DateUtils.date2String(time[0], "M/d"), DateUtils.date2String(time[1], "M/d"))

        pageHorizontalList.forEach {
            // A section whose isShow is 2 gets no placeholder and no request, so it never holds up
            // hadAllData.
            if (it.isShow == 2) {
                return@forEach
            }

            // The placeholder starts unloaded, and its base fields are later copied onto the
            // fetched bean by fillDataBySectionType.
            val companyBean = BaseCompanyBean()
            companyBean.hasRecommdData = false
            companyBean.type = it.sectionType
            companyBean.typeName = it.journalName
            companyBean.typeDes = it.journalDesc
            companyBean.typeForMapKey = it.sectionId
            companyBean.ext = it.ext

            // The placeholder must be in the list before its request starts, otherwise a fast
            // callback would find nothing to replace or remove.
            companyBeans?.add(companyBean)

            when (it.sectionType) {
                AIReportExportAdapter.ORGANIZE_PRODUCE -> {
                    //生产总榜
                    mCompanyPresenter.queryProduceHomeList(saasCompanyId, time[0], time[1], 1, object : OnResult3Listener<OrganizeProduceList>() {
                        // The request asks for page 1 only. A null result or one with no records
                        // removes the section rather than showing it empty.
                        override fun onSuccess(t: OrganizeProduceList?) {
                            if (t != null && (t.records != null) && t.records.size > 0) {
                                fillDataBySectionType(t, AIReportExportAdapter.ORGANIZE_PRODUCE)
                            } else {
                                removeDataBySectionType(AIReportExportAdapter.ORGANIZE_PRODUCE)
                                return
                            }
                        }

                        override fun onError() {
                            removeDataBySectionType(AIReportExportAdapter.ORGANIZE_PRODUCE)
                        }
                    })

                }
                AIReportExportAdapter.ORGANIZE_AI -> {
                    mCompanyPresenter.queryStudyAIReport(time[0], time[1], saasCompanyId, object : OnResult3Listener<OrganizeAIReportWrapper>() {
                        override fun onSuccess(t: OrganizeAIReportWrapper?) {
                            // A missing ret payload is treated like a failure, and the AI section
                            // is dropped.
                            var info = t?.ret
                            if (info == null) {
                                removeDataBySectionType(AIReportExportAdapter.ORGANIZE_AI)
                                return
                            } else {
                                // The AI bean carries both the numeric window and the formatted
                                // strings.
                                info.timeFrameArray = time
                                info.timeStrArray = timeStr
                                fillDataBySectionType(info, AIReportExportAdapter.ORGANIZE_AI)
                            }

                        }

                        override fun onError() {
                            removeDataBySectionType(AIReportExportAdapter.ORGANIZE_AI)
                        }
                    })
                }
                AIReportExportAdapter.ORGANIZE_ONLINECLASS -> {

                    mCompanyPresenter.getMonthCloudClassLearning(-1L, time[0], time[1], saasCompanyId, object : OnResult3Listener<OrgnizeMonthCloudclassListData>() {
                        override fun onSuccess(it: OrgnizeMonthCloudclassListData) {
                            // The month date is stamped with the current time, not with startTime
                            // or endTime.
                            it.currentMonthDate = System.currentTimeMillis()
                            if ((it.classRooms != null) && it.classRooms!!.size > 0) {
                                fillDataBySectionType(it, AIReportExportAdapter.ORGANIZE_ONLINECLASS)
                            } else {
                                removeDataBySectionType(AIReportExportAdapter.ORGANIZE_ONLINECLASS)
                                return
                            }
                        }

                        override fun onError() {
                            removeDataBySectionType(AIReportExportAdapter.ORGANIZE_ONLINECLASS)
                        }
                    })
                }
                AIReportExportAdapter.ORGANIZE_MANAGER_RANK -> {

                    // The callback only fills the section when status is exactly "SUCCESS" and rt
                    // is non-null. Otherwise it removes the section.
                    mCompanyPresenter.getProduceRankData(UserManager.getInstance().uid, saasCompanyId, time[0], time[1], 2, 0) { baseEntity ->

                        if (baseEntity != null && baseEntity.rt != null && "SUCCESS" == baseEntity.status) {


                            baseEntity.rt.timeFrameArray = time
                            baseEntity.rt.timeStrArray = timeStr
                            // A successful response with no records still removes the section.
                            if (!baseEntity.rt.ret.records.isEmpty()) {
                                fillDataBySectionType(baseEntity.rt, AIReportExportAdapter.ORGANIZE_MANAGER_RANK)
                            } else {
                                removeDataBySectionType(AIReportExportAdapter.ORGANIZE_MANAGER_RANK)
                                return@getProduceRankData
                            }
                        } else {
                            removeDataBySectionType(AIReportExportAdapter.ORGANIZE_MANAGER_RANK)
                        }
                    }
                }
                AIReportExportAdapter.ORGANIZE_COACH_RANK -> {

                    // The coach-rank query takes only the company id. The window arrays are
                    // attached afterwards for display.
                    mCompanyPresenter.getCoachRankTab(saasCompanyId) { baseEntity ->
                        if (baseEntity != null && baseEntity.rt != null && "SUCCESS" == baseEntity.status) {
                            (baseEntity.rt as CoachRankData).timeFrameArray = time
                            baseEntity.rt.timeStrArray = timeStr
                            // Coach data is filled on any successful response, with no check on
                            // whether it is empty.
                            fillDataBySectionType(baseEntity.rt, AIReportExportAdapter.ORGANIZE_COACH_RANK)
                        } else {
                            removeDataBySectionType(AIReportExportAdapter.ORGANIZE_COACH_RANK)
                            return@getCoachRankTab
                        }
                    }
                }
                AIReportExportAdapter.ORGANIZE_TITBITS -> {
                    mCompanyPresenter.dailyShowData(false, UserManager.getInstance().uid, time[0], time[1], "", saasCompanyId, "0", object : OnResult3Listener<DailyStaticInfo>() {
                        override fun onSuccess(dailyStaticInfo: DailyStaticInfo?) {
                            if (dailyStaticInfo?.rs != null && dailyStaticInfo.rs.size > 0) {
                                // The titbit sort is reset to 0 before the bean replaces its
                                // placeholder.
                                dailyStaticInfo.titbitSort = 0
                                fillDataBySectionType(dailyStaticInfo, AIReportExportAdapter.ORGANIZE_TITBITS)
                            } else {
                                removeDataBySectionType(AIReportExportAdapter.ORGANIZE_TITBITS)
                            }
                        }

                        override fun onError() {
                            removeDataBySectionType(AIReportExportAdapter.ORGANIZE_TITBITS)
                        }
                    })

                }
                else -> {
                    // A placeholder of an unhandled type is removed synchronously, so it never
                    // blocks hadAllData.
                    companyBeans?.remove(companyBean)
                }
            }
        }
    }

    /**
     * Only the first entry of the given type is removed, which is enough because each type gets
     * one placeholder. If every section is removed, hadAllData sees an empty list and returns
     * true, so the adapter gets an empty list and the bottom image still appears.
     */
    private fun removeDataBySectionType(type: Int) {
        val it = companyBeans!!.iterator()
        while (it.hasNext()) {
            val next = it.next()
            if (type == next.type) {
                it.remove()
                break
            }
        }
        // This check runs after every removal, because the removed section may have been the last
        // one still pending.
        if (hadAllData()) {
            homeOrganizeAdapter.setNewData(companyBeans)
            findViewById<View>(R.id.iv_bottom).visible(true)
        }
    }

    /**
     * Every entry matching the type is replaced by the fetched bean. The placeholder is flagged as
     * loaded before copyBaseOf copies its base fields onto the bean.
     */
    private fun fillDataBySectionType(bean: BaseCompanyBean, type: Int) {

        // Assigning by index during withIndex iteration is fine here, because ArrayList.set is not
        // a structural change and so causes no ConcurrentModificationException.
        for ((i, next) in companyBeans!!.withIndex()) {
            if (type == next.type) {
                next.hasRecommdData = true
                bean.copyBaseOf(next)
                companyBeans!![i] = bean
            }
        }
        // The adapter gets the list only once, on the first call where all remaining entries are
        // loaded. Earlier callbacks leave the list hidden.
        if (hadAllData()) {
            homeOrganizeAdapter.setNewData(companyBeans)
            findViewById<View>(R.id.iv_bottom).visible(true)
        }
    }

    /**
     * The method stops at the first entry whose flag is false, logs that entry's typeName and
     * returns false. When no entry is pending, including when the list is empty, it dismisses the
     * loading dialog as a side effect before returning true.
     */
    private fun hadAllData(): Boolean {
        companyBeans!!.forEach { item ->
            if (!item.hasRecommdData) {
                LogCatUtil.DLog("RecommendFragment", item.typeName)
                return false
            }
        }
        dismissLoadingDialog()
        return true
    }


    override fun initListener() {

        // Consume every touch so the report list stays static
        rvEduOrganize?.setOnTouchListener { _, _ ->
            true
        }
        // Sharing shows the loading dialog again, and startShare dismisses it after the dialog
        // opens.
        titleView?.rigthButton2?.setOnClickListener() {
            showLoadingDialog()
            // Capturing, compressing and writing the image run on a pool thread so the UI stays
            // responsive.
            ThreadPoolFactory.getDefaultThreadPool().execute {
                // The bitmap comes from the scroll view, so it covers the header, the list and the
                // bottom image together.
                val it = ImageUtils.getCacheBitmapFromView(scrollview)

                // The image is written to a new temporary file created by SdcardUtils, whose path
                // is logged below.
                val createTempFileDCIM = SdcardUtils.createTempFileDCIM()
                LogCatUtil.DLog("AiReportExportActivity", "file---------$createTempFileDCIM")
                // The bitmap is compressed to JPEG bytes before being written to that file.
                FileIOUtils.writeFileFromBytesByChannel(createTempFileDCIM,
                        BitmapUtils.Bitmap2BytesWithCompressFormat(it, Bitmap.CompressFormat.JPEG), false)
                // The share dialog and the dialog dismissal must run on the main thread, so
                // control hops back here after writing.
                runOnUiThread() {
                    startShare(createTempFileDCIM)
                }
            }
        }


    }

    /**
     * The share dialog is built from the written file, the constant 2 and the scroll view, and the
     * loading dialog is dismissed right after it is shown.
     */
    private fun startShare(createTempFile: File) {
        ShareUtil(this@AiReportExportActivity, createTempFile, 2).showShareDialog(scrollview)
        dismissLoadingDialog()
    }
}
