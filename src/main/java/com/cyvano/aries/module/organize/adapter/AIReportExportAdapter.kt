/*
 * Renders a read-only report as a vertical list of cards, each card chosen by the bean's item type
 * and drawn with its own layout. The init block maps each type constant to a layout, and convert
 * fills the card, usually by giving its inner RecyclerView a fresh child adapter built from the
 * bean's records. Most cards draw nothing beyond the layout when hasRecommdData is false; the
 * class-learning card still shows its empty message. The coach ranking card is the only one filled
 * asynchronously: convert attaches an empty rank adapter, and a presenter request later fills it
 * or gives it an empty view.
 */
package com.cyvano.aries.module.organize.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.bean.meetcircle.OrganizeAIReportWrapper
import com.aries.common.bean.meetcircle.OrganizeProduceList
import com.aries.common.manager.UserManager
import com.aries.common.util.DateUtils
import com.aries.common.util.DensityUtil
import com.aries.common.util.PhoneUtils
import com.aries.common.util.ScreenUtils
import com.aries.common.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.edupage.adapter.OrganizeMonthCloudclassAdapter
import com.cyvano.aries.edupage.adapter.OrganizeProduceRankAdapter
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.fragment.main.company.bean.CoachRankData
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeCoachRankData
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeMonthCloudclassListData
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeProduceRankData
import com.cyvano.aries.module.newaries.adapter.home_organize.OrganizeProduceAdapter
import com.cyvano.aries.module.newaries.adapter.home_organize.TitbitsShowAdapter
import com.lantalio.net.netr.bean.BaseEntity

/**
 * Starts with no data; rows come later through the base adapter's data methods, and each bean's
 * itemType must equal one of the constants below or its card stays blank.
 */
class AIReportExportAdapter : BaseMultiItemQuickAdapter<BaseCompanyBean, BaseViewHolder>(null) {

    /**
     * Only the coach ranking card uses it, and it sends one network request on each bind of that
     * card.
     */
    private val mCompanyPresenter: CompanyPresenter = CompanyPresenter()

    var companyId: String = UserManager.getInstance().saasCompanyId.toString()

    companion object {
        // These values must match the itemType the beans report; a value not registered in init
        // falls to the empty else branch in convert.
        const val ORGANIZE_PRODUCE = 10101
        const val ORGANIZE_AI = 10102
        const val ORGANIZE_ONLINECLASS = 10103
        const val ORGANIZE_MANAGER_RANK = 10104
        const val ORGANIZE_COACH_RANK = 10105
        const val ORGANIZE_TITBITS = 10108
    }

    init {

        // Each registration pairs a type with an export layout, so the view ids read in convert
        // must exist in that layout.
        addItemType(ORGANIZE_PRODUCE, R.layout.adapter_organize_produce_export)
        addItemType(ORGANIZE_AI, R.layout.adapter_organize_ai_report_export)
        addItemType(ORGANIZE_ONLINECLASS, R.layout.adapter_organize_cloudclass_export)
        addItemType(ORGANIZE_MANAGER_RANK, R.layout.adapter_organize_produce_rank_export)
        addItemType(ORGANIZE_COACH_RANK, R.layout.adapter_organize_coach_rank_export)
        addItemType(ORGANIZE_TITBITS, R.layout.adapter_organize_titbits_export)
    }

    override fun convert(helper: BaseViewHolder?, item: BaseCompanyBean?) {
        if (helper != null) {
            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            // Holders are recycled, so the margin is reset to 0 on every other row; only the last
            // row (position data.size - 1) keeps the 12dp gap below it.
            layoutParams.bottomMargin = if (helper.layoutPosition == data.size - 1) DensityUtil.dip2px(12f) else 0
        }


        // Every branch casts item to the concrete bean for its type, so a bean whose itemType
        // disagrees with its class throws ClassCastException here.
        when (item?.itemType) {

            //组织学习 创智报告
            ORGANIZE_PRODUCE -> {
                if (item.hasRecommdData) {
                    // The second argument is the tail of the title that composeTextByParams colors
                    // and enlarges.
                    helper?.setText(R.id.tv_title, composeTextByParams("组织学习 创智报告", "创智报告"))
                    val organizeProduceList: OrganizeProduceList? = item as OrganizeProduceList?
                    val recyclerViewProduce: RecyclerView? = helper?.getView(R.id.recyclerView)
                    recyclerViewProduce?.isFocusable = false
                    // A new child adapter is built on each bind, so no state carries over between
                    // recycled cards.
                    val mOrganizeProduceAdapter = OrganizeProduceAdapter(color = "#ffffff")
                    mOrganizeProduceAdapter.setNewData(organizeProduceList?.records)
                    mOrganizeProduceAdapter.setShowPoint(false)
                    recyclerViewProduce?.layoutManager = LinearLayoutManager(mContext)
                    recyclerViewProduce?.adapter = mOrganizeProduceAdapter
                }
            }

            ORGANIZE_AI -> {
                if (item.hasRecommdData) {
                    helper?.setText(R.id.tv_title, composeTextByParams("组织学习 AI报告", "AI报告"))
                    val organizeAIReportInfo: OrganizeAIReportWrapper.OrganizeAIReportInfo = item as OrganizeAIReportWrapper.OrganizeAIReportInfo
                    helper?.setText(R.id.tv_averageStudyTime, organizeAIReportInfo.averageStudyTime)
                    helper?.setText(R.id.tv_averageHomeworkNum, organizeAIReportInfo.averageHomeworkNum)

                    val coachStudentRateStr: String? = organizeAIReportInfo.coachStudentRate
                    // For example "3/40" splits into ["3", "40"], giving "3" in the first view and
                    // "/40" in the second. Without a slash only the first view is set, and the
                    // second is left as the layout or an earlier bind set it.
                    val coachStudentRate: List<String>? = coachStudentRateStr?.split("/")
                    helper?.setText(R.id.tv_coachStudentRate1, if (coachStudentRate?.get(0)
                                    != null) coachStudentRate[0] else "")
                    if (coachStudentRate != null && coachStudentRate.size > 1) {
                        helper?.setText(R.id.tv_coachStudentRate2, "/" + coachStudentRate[1])
                        helper?.setVisible(R.id.tv_coachStudentRate2, true)
                    }

                    helper?.setText(R.id.tv_averageCoachTeach, organizeAIReportInfo.averageCoachTeach)
                    helper?.setText(R.id.tv_averageOrganizationalLearning, organizeAIReportInfo.averageOrganizationalLearning)
                    helper?.setText(R.id.tv_zypgl, organizeAIReportInfo.homeworkCorrectionRate)
                    helper?.setText(R.id.tv_title1, organizeAIReportInfo.titleV1)
                    helper?.setText(R.id.tv_title2, organizeAIReportInfo.titleV2)
                    helper?.setText(R.id.tv_title3, organizeAIReportInfo.titleV3)
                    helper?.setText(R.id.tv_title4, organizeAIReportInfo.titleV4)
                    helper?.setText(R.id.tv_title5, organizeAIReportInfo.titleV5)
                    helper?.setText(R.id.tv_title6, organizeAIReportInfo.titleV6)
                    val score: Int? = organizeAIReportInfo.score
                    val ratingBar: RatingBar? = helper?.getView(R.id.ratingBar)
                    // A null score shows zero stars, and disabling the bar makes it display-only.
                    ratingBar?.rating = score?.toFloat() ?: 0f
                    ratingBar?.isEnabled = false
                }

            }

            //课堂学习 学情
            ORGANIZE_ONLINECLASS -> {
                if (item.hasRecommdData) {
                    val mOrgnizeMonthCloudclassBean: OrgnizeMonthCloudclassListData = item as OrgnizeMonthCloudclassListData

                    // BaseViewHolder.setGone(id, true) makes the view visible and false makes it
                    // gone, so this branch shows the list and its header and hides the empty text.
                    if (mOrgnizeMonthCloudclassBean.classRooms != null && mOrgnizeMonthCloudclassBean.classRooms!!.isNotEmpty()) {
                        helper?.setGone(R.id.rv_orgnize_cloudclass, true)
                        helper?.setGone(R.id.ll_list_title, true)
                        helper?.setGone(R.id.tv_empty, false)

                        helper?.getView<RecyclerView>(R.id.rv_orgnize_cloudclass)?.layoutManager = LinearLayoutManager(mContext)
                        val mOrganizeMonthCloudclassAdapter = OrganizeMonthCloudclassAdapter(R.layout.item_orgnize_month_cloudclass_export)
                        mOrganizeMonthCloudclassAdapter.setNewData(mOrgnizeMonthCloudclassBean.classRooms)
                        helper?.getView<RecyclerView>(R.id.rv_orgnize_cloudclass)?.adapter = mOrganizeMonthCloudclassAdapter

                    } else {
                        helper?.setGone(R.id.rv_orgnize_cloudclass, false)
                        helper?.setGone(R.id.ll_list_title, false)
                        // The bean's mes text is shown as the empty message, both for an empty
                        // classRooms list and, below, when there is no data at all.
                        helper?.setText(R.id.tv_empty, mOrgnizeMonthCloudclassBean.mes)
                        helper?.setGone(R.id.tv_empty, true)

                    }

                } else {
                    helper?.setGone(R.id.rv_orgnize_cloudclass, false)
                    helper?.setGone(R.id.ll_list_title, false)
                    // This cast runs even without data, so beans of this type must always be
                    // OrgnizeMonthCloudclassListData.
                    helper?.setText(R.id.tv_empty, (item as OrgnizeMonthCloudclassListData).mes)
                    helper?.setGone(R.id.tv_empty, true)

                }
                // Unlike the other cards, the title is set whatever the data state, and it goes
                // into tv_month rather than tv_title.
                helper?.setText(R.id.tv_month, composeTextByParams("课堂学习 学情", "学情"))
                helper?.getView<RecyclerView>(R.id.rv_orgnize_cloudclass)?.isFocusable = false
                helper?.getView<RecyclerView>(R.id.rv_orgnize_cloudclass)?.isFocusableInTouchMode = false
            }

            //工作者学习分钟 排行榜
            ORGANIZE_MANAGER_RANK -> {
                if (item.hasRecommdData) {
                    helper?.setText(R.id.tv_title, composeTextByParams("工作者学习分钟 排行", "排行"))
                    helper?.getView<RecyclerView>(R.id.rv_rank_produce)?.isFocusable = false
                    helper?.getView<RecyclerView>(R.id.rv_rank_produce)?.layoutManager = LinearLayoutManager(mContext)
                    // The width argument is the screen width less 174dp; the coach ranking card
                    // passes the same arguments.
                    val mAdapter: OrganizeProduceRankAdapter = OrganizeProduceRankAdapter(ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(174f), true, "#FFFF6000")
                    mAdapter.setNewData((item as OrgnizeProduceRankData).ret.records)
                    helper?.getView<RecyclerView>(R.id.rv_rank_produce)?.adapter = mAdapter
                }
            }

            //教练教学学情 排行榜
            ORGANIZE_COACH_RANK -> {
                if (item.hasRecommdData) {
                    helper?.getView<TextView>(R.id.tv_title)?.text = composeTextByParams("知识教练创智成果 排行", "排行")
                    helper?.getView<RecyclerView>(R.id.rv_rank_produce)?.isFocusable = false
                    helper?.getView<RecyclerView>(R.id.rv_rank_produce)?.layoutManager = LinearLayoutManager(mContext)
                    val mAdapter: OrganizeProduceRankAdapter = OrganizeProduceRankAdapter(ScreenUtils.getScreenWidth(mContext) - DensityUtil.dip2px(174f), true, "#FFFF6000")
                    // The adapter is attached empty; its rows or empty view arrive only when the
                    // request started on the next line answers.
                    helper?.getView<RecyclerView>(R.id.rv_rank_produce)?.adapter = mAdapter
                    selectBtnCoachRankOne(item as CoachRankData, mAdapter)
                }
            }

            ORGANIZE_TITBITS -> {
                if (item.hasRecommdData) {
                    helper?.setText(R.id.tv_title, composeTextByParams("组织学习 花絮", "花絮"))

                    item as DailyStaticInfo
                    val recyclerViewTitbits: RecyclerView? = helper?.getView(R.id.recyclerView)
                    val mOrganizeMonthTitbitsAdapter = TitbitsShowAdapter("#ffffff")

                    // bindToRecyclerView runs before the setters below, and the type name is read
                    // back from tv_title, so the title must be set first, as it is two lines up.
                    mOrganizeMonthTitbitsAdapter.bindToRecyclerView(recyclerViewTitbits)

                    mOrganizeMonthTitbitsAdapter.setTypeName(helper?.getView<TextView>(R.id.tv_title)?.text)
                    mOrganizeMonthTitbitsAdapter.setScreenWidth(PhoneUtils.deviceWidth(mContext))
                    mOrganizeMonthTitbitsAdapter.setHeaderAndEmpty(true)
                    mOrganizeMonthTitbitsAdapter.setShowPoint(false)
                    // A null or empty rs list leaves the child adapter with no rows.
                    mOrganizeMonthTitbitsAdapter.setNewData(item.rs)
                    // When rs is null or empty, the date falls back to the current time.
                    val dailyStatic: DailyStaticInfo.DailyStatic? = item.rs?.firstOrNull()

                    helper?.getView<TextView>(R.id.tv_date)?.text = DateUtils.time2eekAndDate(dailyStatic?.creatTime
                            ?: System.currentTimeMillis())

                    // The layout manager and adapter are set again after bindToRecyclerView and
                    // before the list lays out.
                    recyclerViewTitbits?.isFocusable = false
                    recyclerViewTitbits?.layoutManager = LinearLayoutManager(mContext)
                    recyclerViewTitbits?.adapter = mOrganizeMonthTitbitsAdapter
                }
            }

            else -> {
            }
        }

    }

    /**
     * Expects ret to hold at least two entries, because the request type is read from index 1, and
     * timeFrameArray to hold at least two values.
     */
    private fun selectBtnCoachRankOne(item: CoachRankData, mAdapter: OrganizeProduceRankAdapter) {
        val btnType: Int = item.ret[1].value
        val dateArray: LongArray = item.timeFrameArray
        getCoachListDataByType(btnType, dateArray, mAdapter, item.sortMethod)
    }

    /**
     * Returns typeName unchanged when sectionExt is null or not found in it. Otherwise it colors
     * and resizes from the first match through the end of typeName. For example "ABC DEF" with
     * "DEF" gives start 4, so characters 4 to 7 get the color and a 16dp size.
     */
    private fun composeTextByParams(typeName: String?, sectionExt: String?): CharSequence? {
        if (sectionExt != null) {
            val start: Int = if (typeName == null) {
                -1
            } else {
                typeName.indexOf(sectionExt)
            }
            // A null typeName also reaches here as -1, so the later typeName!! only runs on a
            // non-null string.
            if (start == -1) {
                return typeName
            }
            val stringBuilder: SpannableString = SpannableString(typeName)
            val foregroundColorSpan: ForegroundColorSpan = ForegroundColorSpan(Color.parseColor("#FF4F21"))
            // The span ends at the end of typeName, not at the end of the match, so any text after
            // the match is styled too.
            stringBuilder.setSpan(foregroundColorSpan, start, typeName!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val sizeSpan: AbsoluteSizeSpan = AbsoluteSizeSpan(16, true)
            stringBuilder.setSpan(sizeSpan, start, typeName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return stringBuilder
        }
        return typeName
    }

    /**
     * Sends the user id, the company id, the first two time-frame values, the type, a constant 1
     * and the sort method to the presenter. The callback then changes only the adapter it was
     * given.
     */
    private fun getCoachListDataByType(btnType: Int, dateArray: LongArray, mAdapter: OrganizeProduceRankAdapter, sortMethod: Int) {
        mCompanyPresenter.getCoachRankData(UserManager.getInstance().uid, UserManager.getInstance().saasCompanyId.toString()
                , dateArray[0], dateArray[1], btnType, 1, sortMethod) { rqBaseEntity: BaseEntity<OrgnizeCoachRankData>? ->

            if (rqBaseEntity != null && rqBaseEntity.rt != null && "SUCCESS" == rqBaseEntity.status) {
                // isEmpty() returns an Int rather than a Boolean; 1 selects the empty display, and
                // any other value shows the returned rows.
                when ((rqBaseEntity.rt as OrgnizeCoachRankData).isEmpty()) {
                    //当为空的时候展示空图表
                    //是不是空的 1 空，0 不是
                    1 -> {
                        // The request type picks the empty layout: type 1 uses the coach rank
                        // layout and type 2 the live-room layout. Any other type uses the
                        // live-room layout with a placeholder image shown while Glide loads.
                        when (btnType) {
                            1 -> {
                                val emptyCoachView: View = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank, null)
                                // The tip joins msgStr1 and msgStr2 on two lines.
                                emptyCoachView.findViewById<TextView>(R.id.tv_empty_tip).text = (rqBaseEntity.rt as OrgnizeCoachRankData).msgStr1 +"\n"+ (rqBaseEntity.rt as OrgnizeCoachRankData).msgStr2
                                Glide.with(mContext)
                                        .load((rqBaseEntity.rt as OrgnizeCoachRankData).picture)
                                        .into(emptyCoachView.findViewById(R.id.iv_empty_pic))
                                mAdapter.setEmptyView(emptyCoachView)
                            }
                            2 -> {
                                val emptyCoachViewByCloudclass: View = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank_liveroom, null)
                                emptyCoachViewByCloudclass.findViewById<TextView>(R.id.tv_empty_tip).text = (rqBaseEntity.rt as OrgnizeCoachRankData).msgStr1 +"\n"+ (rqBaseEntity.rt as OrgnizeCoachRankData).msgStr2
                                Glide.with(mContext)
                                        .load((rqBaseEntity.rt as OrgnizeCoachRankData).picture)
                                        .into(emptyCoachViewByCloudclass.findViewById(R.id.iv_empty_pic)) // 直播间的空白图
                                mAdapter.setEmptyView(emptyCoachViewByCloudclass)

                            }
                            else -> {
                                val emptyCoachViewByLogin: View = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank_liveroom, null)
                                emptyCoachViewByLogin.findViewById<TextView>(R.id.tv_empty_tip).text = (rqBaseEntity.rt as OrgnizeCoachRankData).msgStr1 +"\n"+ (rqBaseEntity.rt as OrgnizeCoachRankData).msgStr2
                                Glide.with(mContext)
                                        .load((rqBaseEntity.rt as OrgnizeCoachRankData).picture)
                                        .placeholder(R.drawable.pic_empty_homeorgnize_coachrank_logintimes)
                                        .into(emptyCoachViewByLogin.findViewById(R.id.iv_empty_pic))// 登入次数的空白图
                                mAdapter.setEmptyView(emptyCoachViewByLogin)

                            }
                        }
                        // Setting an empty list makes the base adapter show the empty view just
                        // assigned in place of rows.
                        mAdapter.setNewData(ArrayList())
                    }
                    else -> {
                        // replaceData swaps in the returned list for the rows currently held,
                        // which are none on a first response.
                        mAdapter.replaceData((rqBaseEntity.rt as OrgnizeCoachRankData).ret)
                    }
                }
            } else if (rqBaseEntity != null && rqBaseEntity.rt != null && "TOAST" == rqBaseEntity.status) {
                // A TOAST status only shows the message; the list keeps its current state. Any
                // other status, or a null response or body, changes nothing, so the card stays
                // empty.
                ToastUtils.show(mContext, rqBaseEntity.message, Toast.LENGTH_SHORT)
            }
        }

    }

}
