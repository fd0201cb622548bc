package com.cyvano.aries.module.newaries.adapter.home_organize

import android.graphics.Color
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.bean.meetcircle.OrganizeLeaderBoardData
import com.aries.common.bean.meetcircle.OrganizeProduceComposeBean
import com.aries.common.bean.meetcircle.OrganizeProduceStatisticsList
import com.aries.common.util.DateUtils
import com.aries.common.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.module.fragment.main.newdiscovery.widget.barchart.ColumnarItem
import com.cyvano.aries.view.OrganizeCzbgGraphView
import com.cyvano.aries.view.OrganizeRankGraphView
import com.dordenex.applib.util.ConvertUtils
import com.lantalio.net.netr.bean.BaseEntity

/**
 * Multi-type list adapter whose rows are BaseCompanyBean items; it also owns the query and sort
 * state that drives the ranking charts.
 */
class HomeOrganizeAdapter(
    data: MutableList<BaseCompanyBean?>?
) : BaseMultiItemQuickAdapter<BaseCompanyBean?, BaseViewHolder?>(data) {
    private var onCourseSwitchListener: OnCourseSwitchListener? = null
    /**
     * Neither value is changed in the code shown here; at -1, onRankingDataResult draws nothing
     * because no query-type branch matches.
     */
    private var currentQueryType = -1
    private var currentSortType = -1

    companion object

    fun setOnCourseSwitchListener(onCourseSwitchListener: OnCourseSwitchListener) {
        this.onCourseSwitchListener = onCourseSwitchListener
    }

    // Fills the leaderboard chart with the ranking response for the current query type
    private fun onRankingDataResult(view: OrganizeRankGraphView?, entity: BaseEntity<OrganizeLeaderBoardData>?) {
        // A response without rt is ignored for both SUCCESS and TOAST, so no chart change and no
        // toast.
        if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
            val rankList = entity.rt.data
            // An empty ranking clears the chart. An unknown query type leaves the previous chart
            // on screen.
            if (rankList.isNotEmpty()) {
                when (currentQueryType) {
                    1 -> {
                        // durations come in seconds, the y axis is scaled in hours
                        val maxHours = rankList.maxByOrNull { it.date.toLong() }?.date?.toFloat()?.div(3600.0f)
                        val quarter: Double? = maxHours?.let { (it / 4).toDouble() }
                        // The step is at least 1, so an all-zero ranking still gets a non-zero
                        // axis and the ratio divisor is never zero. A non-numeric date throws
                        // before this, in toLong.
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
                            // Seconds are divided by the axis top in seconds (step * 4 h), so the
                            // tallest bar stays at or below 1. With the numbers above, that is
                            // 36000 / 43200 ≈ 0.83.
                            item.setRatio(it.date.toFloat() / (step * 3600 * 4))
                            item.setValue(DateUtils.longtime2hhmm(it.date.toLong()))
                            item
                        })
                    }
                    2 -> {
                        // Same scaling as type 1, but on raw counts. Example: a top count of 10
                        // gives step 3, axis 0 to 12, and ratio 10 / 12.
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
                            // The label is the raw count with a unit suffix. Type 3 only differs
                            // in the suffix.
                            item.setValue(it.date + "\u6b21")
                            item
                        })
                    }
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
            ToastUtils.show(mContext, entity.message, 0)
        }
    }

        /**
         * Builds eight bars in fixed pairs, report count then recommend count, in this order:
         * person this month, person last month, team this month, team last month. Any missing
         * statistics block or count throws at its !!.
         */
        private fun requestCzbgRankingData(organizeRankGraphView: OrganizeCzbgGraphView?, organizeProduceComposeBean: OrganizeProduceComposeBean) {
            val arrayList: MutableList<ColumnarItem> = ArrayList()
            val currentMonthStatisticsInfo: OrganizeProduceStatisticsList.OrganizeProduceStatisticsInfo? = organizeProduceComposeBean.organizeProduceStatisticsList?.currentMonthStatisticsOfPerson
            val countRecommend: Int? = currentMonthStatisticsInfo?.recommendCount
            val countReport: Int? = currentMonthStatisticsInfo?.reportNum
            // The axis top is never below 50, even when every count is smaller.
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
            val max2 = Math.max(maxX, Math.max(countRecommend2!!,countReport2!!));
            val bean3 = ColumnarItem()
            bean3.setValue(countReport2.toString())
            arrayList.add(bean3)
            val bean4 = ColumnarItem()
            bean4.setValue(countRecommend2.toString())
            arrayList.add(bean4)
            val currentMonthStatisticsInfo3 = organizeProduceComposeBean.organizeProduceStatisticsList?.currentMonthStatisticsOfTeam
            val teamCountRecommend = currentMonthStatisticsInfo3?.recommendCount
            val teamCountReport = currentMonthStatisticsInfo3?.reportNum
            val max3 = Math.max(max2, Math.max(teamCountRecommend!!,teamCountReport!!));
            val bean5 = ColumnarItem()
            bean5.setValue(teamCountReport.toString())
            arrayList.add(bean5)
            val bean6 = ColumnarItem()
            bean6.setValue(teamCountRecommend.toString())
            arrayList.add(bean6)
            val lastMonthStatisticsInfo2 = organizeProduceComposeBean.organizeProduceStatisticsList?.lastMonthStatisticsOfTeam
            val teamLastCountRecommend= lastMonthStatisticsInfo2?.recommendCount
            val teamLastCountReport= lastMonthStatisticsInfo2?.reportNum
            val max4 = Math.max(max3, Math.max(teamLastCountRecommend!!,teamLastCountReport!!));
            val bean7 = ColumnarItem()
            bean7.setValue(teamLastCountReport.toString())
            arrayList.add(bean7)
            val bean8 = ColumnarItem()
            bean8.setValue(teamLastCountRecommend.toString())
            arrayList.add(bean8)
            // y axis step: a tenth of the maximum rounded up to a multiple of 50
            val maxResult=Math.ceil((max4/50f).toDouble()).toFloat().toInt();
            // The axis top is five steps, or 50 * ceil(max / 50). Example: a max of 120 gives
            // ceil(2.4) = 3, a step of 30, and an axis of 0 to 150. At the 50 floor the step is
            // 10.
            val columunY=10*maxResult;
            for (bean9:  ColumnarItem in arrayList) {
                // Each value is divided by the axis top, so bars stay within 0 to 1.
                bean9.ratio=( bean9.value.toFloat()/(columunY*5))
            }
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
            organizeRankGraphView?.setItems(arrayList)
        }

    /**
     * Callbacks for chart and list actions. Switching a course or sort is reported here rather
     * than handled in the adapter.
     */
    interface OnCourseSwitchListener {
        fun switchTeamCourse()
        fun switchRankCourse()
        fun onCoachSpeakClick()
        fun onTeamWorkClick()
        fun onPersonalWorkClick()
        fun onDateDurationClick()
        fun onDateDurationClick(type: Int)
        fun onSortActionClick(type: Int)
        fun onCzxmClick(type: Int)
        fun onLiveClassMonthClick(type: Int)
    }
}
