package com.cyvano.aries.module.newaries.adapter.home_organize

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.bean.meetcircle.OrganizeSort
import com.aries.common.manager.UserManager
import com.aries.common.util.ScreenUtils
import com.aries.common.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.edupage.adapter.OrganizeProduceRankAdapter
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.fragment.main.company.bean.CoachRankData
import com.cyvano.aries.module.fragment.main.company.bean.CoachRankDataBean
import com.cyvano.aries.module.newaries.adapter.home_course.NoteListImageShowAdapter

class HomeOrganizeAdapter : BaseMultiItemQuickAdapter<BaseCompanyBean?, BaseViewHolder> {

    /**
     * Each adapter instance owns its own presenter for the rank requests.
     */
    private val mCompanyPresenter = CompanyPresenter()

    /** 获取教练排行数据 */
    private fun getCoachListDataByType(
        type: Int,
        timeArray: LongArray,
        mAdapter: OrganizeProduceRankAdapter,
        sortMethod: Int
    ) {
        // Only the first two entries of timeArray are used, in order, so it needs at least two.
        mCompanyPresenter.getCoachRankData(
            UserManager.getInstance().uid,
            UserManager.getInstance().saasCompanyId.toString(),
            timeArray[0],
            timeArray[1],
            type,
            1,
            sortMethod
        ) { entity -> getCoachListDataByTypeLambda56(type, this@HomeOrganizeAdapter, mAdapter, entity) }
    }

    private fun selectBtnCoachRankTwo(
        btn1: TextView?,
        btn2: TextView?,
        btn3: TextView?,
        btn4: TextView?,
        item: CoachRankData,
        mAdapter: OrganizeProduceRankAdapter
    ) {

        // The selected btn2 gets a 26dp height, a 10dp top margin and 4dp bottom padding. The
        // others get a 35dp height and a 4dp top margin.
        val paddingBetween = ScreenUtils.dip2px(mContext, 4F)
        val paddingMostTop = ScreenUtils.dip2px(mContext, 10F)
        val paddingOne = ScreenUtils.dip2px(mContext, 35F)
        val paddingTwo = ScreenUtils.dip2px(mContext, 26F)


        btn1?.setPadding(0, 0, 0, 0)
        btn2?.setPadding(0, 0, 0, paddingBetween)
        btn3?.setPadding(0, 0, 0, 0)
        btn4?.setPadding(0, 0, 0, 0)
        // The rank type comes from ret[1], which must hold a CoachRankDataBean or the cast throws.
        getCoachListDataByType(
            (item.ret[1] as CoachRankDataBean).value,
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

    private fun selectBtnManagerRankFour(
        btn1: TextView?,
        btn2: TextView?,
        btn3: TextView?,
        btn4: TextView?,
        item: CoachRankData,
        mAdapter: OrganizeProduceRankAdapter
    ) {

        // The selected btn4 gets a 26dp height, a 10dp top margin and 4dp bottom padding. The
        // others get a 35dp height and a 4dp top margin.
        val paddingBetween = ScreenUtils.dip2px(mContext, 4F)
        val paddingMostTop = ScreenUtils.dip2px(mContext, 4F)
        val paddingOne = ScreenUtils.dip2px(mContext, 10F)
        val paddingTwo = ScreenUtils.dip2px(mContext, 35F)
        val paddingThree = ScreenUtils.dip2px(mContext, 26F)


        btn1?.setPadding(0, 0, 0, 0)
        btn2?.setPadding(0, 0, 0, 0)
        btn3?.setPadding(0, 0, 0, 0)
        btn4?.setPadding(0, 0, 0, paddingBetween)
        // The rank type comes from ret[3], so ret needs at least four entries.
        getManagerListDataByType(
            (item.ret[3] as CoachRankDataBean).value,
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

    private fun selectBtnManagerRankOne(
        btn1: TextView?,
        btn2: TextView?,
        btn3: TextView?,
        btn4: TextView?,
        item: CoachRankData,
        mAdapter: OrganizeProduceRankAdapter
    ) {

        // This follows the same layout as the other selectors, with btn1 as the selected button.
        val paddingBetween = ScreenUtils.dip2px(mContext, 4F)
        val paddingMostTop = ScreenUtils.dip2px(mContext, 4F)
        val paddingOne = ScreenUtils.dip2px(mContext, 10F)
        val paddingTwo = ScreenUtils.dip2px(mContext, 35F)
        val paddingThree = ScreenUtils.dip2px(mContext, 26F)


        btn1?.setPadding(0, 0, 0, paddingBetween)
        btn2?.setPadding(0, 0, 0, 0)
        btn3?.setPadding(0, 0, 0, 0)
        btn4?.setPadding(0, 0, 0, 0)
        // The rank type comes from ret[0].
        getManagerListDataByType(
            (item.ret[0] as CoachRankDataBean).value,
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


    private fun doCollect(position: Int, mAdapter: NoteListImageShowAdapter) {
        // The request sends 2 when the idea is already collected and 1 when it isn't. The item is
        // read again by position inside the callback.
        mPresenter.collectIdea(
            mAdapter.getItem(position)!!.ideaId,
            if (mAdapter.getItem(position)!!.isCollection) 2 else 1
        ) { entity ->
            if (entity != null) {
                if (entity.rt != null && "SUCCESS" == entity.status) {
                    if (mAdapter.getItem(position)!!.isCollection) {
                        ToastUtils.show(mContext, R.string.collect_cancel, 0)
                    } else {
                        ToastUtils.show(mContext, R.string.collect_success, 0)
                    }
                    // The flag is flipped only after a SUCCESS reply, and after the toast, which
                    // was picked from the state before the flip.
                    mAdapter.getItem(position)!!.isCollection = !mAdapter.getItem(position)!!.isCollection
                    mAdapter.notifyItemChanged(position)
                } else if (entity.rt != null && "TOAST" == entity.status) {
                    ToastUtils.show(mContext, entity.message, 0)
                }
            }
        }
    }

    private fun doRaise(position: Int, mAdapter: NoteListImageShowAdapter) {
        // The request sends "2" when the idea is already raised and "1" when it isn't.
        mPresenter.raiseIdea(
            mAdapter.getItem(position)!!.ideaId,
            if (mAdapter.getItem(position)!!.isRaise) "2" else "1"
        ) { entity ->
            if (entity != null) {
                if (entity.rt != null && "SUCCESS" == entity.status) {
                    // The count changes by one before isRaise is flipped below. This branch must
                    // read the old value to pick the sign.
                    if (mAdapter.getItem(position)!!.isRaise) {
                        mAdapter.getItem(position)!!.raiseCount =
                            mAdapter.getItem(position)!!.raiseCount - 1
                        ToastUtils.show(mContext, R.string.discovery_good_false, 0)
                    } else {
                        mAdapter.getItem(position)!!.raiseCount =
                            mAdapter.getItem(position)!!.raiseCount + 1
                        ToastUtils.show(mContext, R.string.discovery_good_success, 0)
                    }
                    mAdapter.getItem(position)!!.isRaise = !mAdapter.getItem(position)!!.isRaise
                    mAdapter.notifyItemChanged(position)
                } else if (entity.rt != null && "TOAST" == entity.status) {
                    ToastUtils.show(mContext, entity.message, 0)
                }
            }
        }
    }


    /**
     * Colors and enlarges typeName from the first match of the colorMap text through the end of
     * the string, not just the matched part. For example, typeName "Top Coach Rank" with text
     * "Coach" gives index 4, so the span covers 4..14 ("Coach Rank"). If the text is null or not
     * found, typeName comes back unchanged, including when typeName is null.
     */
    private fun composeTextByParams(typeName: String?,sectionExt: OrganizeSort.SectionInfoExt?): CharSequence? {
        val highName = sectionExt?.colorMap?.text
        val highColor = sectionExt?.colorMap?.color
        highName?.apply {
            // An empty highlight text matches at index 0, so the whole name gets styled.
            val index = typeName?.indexOf(highName) ?: -1
            if (index == -1) return typeName
            val spannableString = SpannableString(typeName)
            // The color must be hex digits without the leading '#', because one is added here.
            // Color.parseColor throws IllegalArgumentException on anything it can't parse.
            val spannableStringColor = ForegroundColorSpan(Color.parseColor("#$highColor"))
            spannableString.setSpan(
                spannableStringColor,
                index,
                typeName!!.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The second argument makes the size 16dp rather than 16px.
            val spannableStringSize = AbsoluteSizeSpan(16, true)
            spannableString.setSpan(
                spannableStringSize,
                index,
                typeName.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            return spannableString
        } ?: return typeName

    }
}
