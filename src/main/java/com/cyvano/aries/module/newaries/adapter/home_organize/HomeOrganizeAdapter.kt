package com.cyvano.aries.module.newaries.adapter.home_organize

import android.graphics.drawable.Drawable
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.bean.meetcircle.OrganizeLeaderBoard
import com.aries.common.manager.UserManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter

// List adapter for the organize home screen; each item type maps to its own layout.
class HomeOrganizeAdapter : BaseMultiItemQuickAdapter<BaseCompanyBean, BaseViewHolder>(null) {
    var companyId: String = UserManager.getInstance().getSaasCompanyId().toString()
    /**
     * Resolved lazily because mContext is only available once the adapter is attached. Bounds are
     * set to the intrinsic minimum size so the drawable can be passed to setCompoundDrawables,
     * which draws nothing without bounds.
     */
    val drawableDown: Drawable by lazy {
        mContext.resources.getDrawable(R.drawable.ic_organize_sort).apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }
    /**
     * Same lazy resolution and bounds as drawableDown, for the opposite sort direction.
     */
    val drawableUp: Drawable by lazy {
        mContext.resources.getDrawable(R.drawable.ic_organize_sort_up).apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
    }

    private var onCourseSwitchListener: OnCourseSwitchListener? = null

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
        /**
         * This overload takes no type, unlike onDateDurationClick(type), so implementers must
         * handle both.
         */
        fun onDateDurationClick()
    }

    fun setOnCourseSwitchListener(listener: OnCourseSwitchListener) {
        onCourseSwitchListener = listener
    }

    private var studyInfo: OrganizeLeaderBoard.StudyInfo? = null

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
    }

    /**
     * Every item type a BaseCompanyBean reports must be registered here with a layout, or the
     * multi-item adapter cannot inflate a view for it.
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
        // ORGANIZE_XY_CZB and ORGANIZE_ZSJL_CZB share one layout, so their binding has to tell
        // them apart by item type, not by views.
        addItemType(ORGANIZE_XY_CZB, R.layout.adapter_organize_czb)
        addItemType(ORGANIZE_ZSJL_CZB, R.layout.adapter_organize_czb)
    }

    /**
     * Created on first use rather than with the adapter.
     */
    private val mPresenter: HomeCoursePresenter by lazy {
        HomeCoursePresenter()
    }

    private val mCompanyPresenter: CompanyPresenter = CompanyPresenter()

    private var currentQueryType = -1
    private var currentSortType = -1
    private var selectCoachRankType = 1
    private var selectManagerRankType = 1

}
