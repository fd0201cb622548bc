package com.cyvano.aries.module.newaries.adapter.home_organize

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.util.ScreenUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.edupage.adapter.OrganizeProduceRankAdapter
import com.cyvano.aries.module.fragment.main.company.bean.CoachRankData
import com.cyvano.aries.module.fragment.main.company.bean.CoachRankDataBean

// Private helpers that pad four rank buttons, set their heights and top margins so the
// selected one stands out, then load the rank data for the selected rank.
class HomeOrganizeAdapter(data: MutableList<BaseCompanyBean?>?) :
    BaseMultiItemQuickAdapter<BaseCompanyBean?, BaseViewHolder?>(data) {

    /**
     * Selects the third button: it gets the shorter selected height, the 10dp top margin and 4dp
     * bottom padding, while the other three are reset. Every view must be non-null with
     * ConstraintLayout.LayoutParams, because each topMargin line casts to a non-null type and
     * throws otherwise.
     */
    private fun selectBtnCoachRankThree(
        tvList1: TextView?,
        tvList2: TextView?,
        tvList3: TextView?,
        tvList4: TextView?,
        data: CoachRankData,
        mAdapter: OrganizeProduceRankAdapter
    ) {
        // padding and margin are both 4dp; changing one does not change the other.
        val padding = ScreenUtils.dip2px(mContext, 4f)
        val margin = ScreenUtils.dip2px(mContext, 4f)
        val topMargin = ScreenUtils.dip2px(mContext, 10f)

        // The selected button is shorter than the rest: 26dp against 35dp, with a top margin of
        // 10dp against 4dp, so it starts 6dp lower and is 9dp shorter.
        val normal = ScreenUtils.dip2px(mContext, 35f)
        val selected = ScreenUtils.dip2px(mContext, 26f)
        // All four paddings are written on every call, so bottom padding from an earlier selection
        // never stays on a button that is no longer selected.
        tvList1?.setPadding(0, 0, 0, 0)
        tvList2?.setPadding(0, 0, 0, 0)
        tvList3?.setPadding(0, 0, 0, padding)
        tvList4?.setPadding(0, 0, 0, 0)
        // ret needs at least three items and ret[2] must be a CoachRankDataBean; otherwise the
        // index or the cast throws before any height is changed.
        val type = (data.ret[2] as CoachRankDataBean).getValue()
        // The list data is requested before the button sizes are set; a throw here leaves the
        // previous sizes in place.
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
     * Same as the third-button variant, for the fourth button, reading ret[3].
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
        // ret needs at least four items here.
        val type = (data.ret[3] as CoachRankDataBean).getValue()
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
     * Same layout rules, for the first button, reading ret[0]; its height is also set through the
     * cast, so a null view throws on that line.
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
        val type = (data.ret[0] as CoachRankDataBean).getValue()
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
     * Manager variant for the second button: reads ret[1] but still casts it to CoachRankDataBean.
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
        val type = (data.ret[1] as CoachRankDataBean).getValue()
        // Loads through the manager request, not the coach one, with the same time frame and sort
        // arguments.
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
     * Manager variant for the third button, reading ret[2].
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
        // Padding order differs from the other helpers, but each call sets all four values, so the
        // result is the same.
        tvList4?.setPadding(0, 0, 0, 0)
        tvList3?.setPadding(0, 0, 0, padding)
        val type = (data.ret[2] as CoachRankDataBean).getValue()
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

}
