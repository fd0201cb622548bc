/*
 * Builds the lab home screen as one vertical list of cards: a classroom carousel, a tag strip, and
 * cards for homework, knowledge, plans, knowledge systems, exams and good work. Each bean's
 * itemType picks a layout registered in init, and convert then fills that layout's title, its
 * "more" link and a nested RecyclerView with its own adapter. The host screen supplies the beans
 * and registers the two role-change callbacks before binding. The tag card's visibility is kept in
 * a stored preference flag, so it stays hidden across rebinds and restarts once the user dismisses
 * it.
 */
package com.cyvano.aries.lab.adapter

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.manager.UserManager
import com.aries.common.util.DensityUtil
import com.aries.common.widget.decoration.GridItemDecoration
import com.aries.common.widget.decoration.SpaceTopBottomItemDecoration
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.lab.activity.LabQuestionMoreNewActivity
import com.cyvano.aries.lab.bean.LabGoodList
import com.cyvano.aries.lab.bean.LabHomeClassroomCompanyBean
import com.cyvano.aries.lab.bean.LabHomeLabelList
import com.cyvano.aries.lab.bean.LabKnowledgeList
import com.cyvano.aries.lab.bean.LabKsList
import com.cyvano.aries.lab.bean.LabQuestionListV2
import com.cyvano.aries.lab.bean.LabTaskList
import com.cyvano.aries.lab.bean.LabZstxList
import com.cyvano.aries.lab.fragment.LabGoodMoreFragment
import com.cyvano.aries.lab.fragment.LabKnowledgeMoreFragment
import com.cyvano.aries.lab.fragment.LabKsMoreFragment
import com.cyvano.aries.lab.fragment.LabLabelMoreFragment
import com.cyvano.aries.lab.fragment.LabTaskMoreFragment
import com.cyvano.aries.lab.fragment.LabZSTXMoreFragment
import com.cyvano.aries.lab.view.LabTSRoleToggleView
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.cyvano.aries.module.newaries.databean.SchoolbagClassroomDatabean
import com.cyvano.aries.utils.visible
import com.dordenex.applib.util.ConvertUtils
import com.zhpan.indicator.IndicatorView
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.LogCatUtil

class LabHomeAdapter : BaseMultiItemQuickAdapter<BaseCompanyBean, BaseViewHolder>(null) {

    /**
     * Item type codes. A bean's itemType must equal one of these to be bound; any other value
     * falls through convert's when and gets only the bottom-margin handling.
     */
    companion object {
        const val LAB_CLASSROOM = 10100

        const val LAB_LABE = 10101

        const val LAB_QUESTION = 10102

        const val LAB_KNOWLEDGE = 10103

        const val LAB_TASK = 10104

        const val LAB_ZSTX = 10105

        const val LAB_KS = 10106

        const val LAB_GOOD = 10107
    }

    /**
     * Lazy, so the presenter is only created on first access.
     */
    private val mPresenter by lazy { HomeCoursePresenter() }

    private val mCompanyPresenter = CompanyPresenter()

    /**
     * Role-toggle callback for the homework card; convert copies the reference into the toggle
     * view at bind time.
     */
    private var onChangeListener: ((Boolean) -> Unit)? = null
    /**
     * Same as onChangeListener, but for the plan card's toggle.
     */
    private var onTaskChangeListener: ((Boolean) -> Unit)? = null

    /**
     * Read once when the adapter is constructed; a later change to the user's company is not
     * reflected here unless this is reassigned.
     */
    var companyId = UserManager.getInstance().saasCompanyId.toString()

    var isTeacherFilter:Boolean = true

    /**
     * Several types share one layout: the label layout serves five card types and the question
     * layout serves two. That is why convert sets each card's title and listeners on every bind
     * instead of relying on the layout.
     */
    init {
        addItemType(LAB_CLASSROOM, R.layout.adapter_lab_home_classroom)
        addItemType(LAB_LABE, R.layout.adapter_lab_home_label)
        addItemType(LAB_QUESTION, R.layout.adapter_lab_home_question)
        addItemType(LAB_KNOWLEDGE, R.layout.adapter_lab_home_label)
        addItemType(LAB_TASK, R.layout.adapter_lab_home_question)
        addItemType(LAB_ZSTX, R.layout.adapter_lab_home_label)
        addItemType(LAB_KS, R.layout.adapter_lab_home_label)
        addItemType(LAB_GOOD, R.layout.adapter_lab_home_label)
    }

    /**
     * Called for each bound row. The holder may be recycled from another card type, so every
     * branch sets the layout params, title, layout manager and adapter again instead of assuming
     * earlier state.
     */
    override fun convert(helper: BaseViewHolder?, item: BaseCompanyBean?) {
        // 最后一个item底部留出间距
        if (helper != null && helper.layoutPosition == data.size - 1) {
            (helper.itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin =
                DensityUtil.dip2px(12f)
        } else if (helper != null) {
            (helper.itemView.layoutParams as RecyclerView.LayoutParams).bottomMargin = 0
        }
        // The margin reset above runs before this check, so a recycled row gets a correct bottom
        // margin even for a null item.
        if (item == null) return
        // Each branch casts item to the bean class that goes with its type; a bean whose itemType
        // doesn't match its class throws ClassCastException at that cast.
        when (item.itemType) {
            LAB_CLASSROOM -> {// 类型为创新学堂
                // The 20dp top margin is set first and only cleared in the else branch. This keeps
                // the row in the list but collapses it to zero height when there is nothing to
                // recommend.
                val layoutParams = helper?.itemView?.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = ConvertUtils.dp2px(20f)
                if (item.hasRecommdData) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // data here shadows the adapter's own data list inside this branch; the
                    // bottom-margin check above used the adapter's list.
                    val data = item as LabHomeClassroomCompanyBean
                    val viewPager = helper?.getView<ViewPager2>(R.id.viewpager) as ViewPager2
                    val indicatorView = helper?.getView<IndicatorView>(R.id.indicator_container) as IndicatorView
                    val adapter = LabClassroomAdapter()
                    // A fresh list is built so the carousel adapter does not hold the bean's list
                    // object itself, although the elements are shared.
                    val mData = mutableListOf<SchoolbagClassroomDatabean>()
                    mData.addAll(data.tblClassRoomReminDtos)
                    adapter.setNewData(mData)
                    viewPager.adapter = adapter
                    // The first color is for unselected dots and the second for the current page;
                    // both dots are 8dp square.
                    indicatorView.setSliderColor(
                        Color.parseColor("#F1F1F1"),
                        Color.parseColor("#4DC192")
                    )
                    indicatorView.setSliderWidth(ConvertUtils.dp2px(8f))
                    indicatorView.setSliderHeight(ConvertUtils.dp2px(8f))
                    // Slide mode and indicator style are passed to the IndicatorView library as
                    // raw ints.
                    indicatorView.setSlideMode(4)
                    indicatorView.setIndicatorStyle(0)
                    // Called after viewPager has its adapter assigned, so the indicator is
                    // attached to a pager that already holds the classroom pages.
                    indicatorView.setupWithViewPager(viewPager)
                } else {
                    layoutParams.topMargin = 0
                    layoutParams.height = 0
                }
            }
            LAB_LABE -> {
                val layoutParams = helper?.itemView?.layoutParams as ViewGroup.MarginLayoutParams
                // The flag defaults to true, so the tag card shows until the user dismisses it
                // through tvType. Nothing in this class sets it back to true.
                layoutParams.height = if (PreferenceHelper.getBoolean("LabHomeAdapter_LAB_LABE_visible", true)){
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }else{
                    0
                }

                // The margin reads the same flag as the height, so a hidden card leaves no 20dp
                // gap. For example, after dismissal both values become 0.
                layoutParams.topMargin = if (PreferenceHelper.getBoolean("LabHomeAdapter_LAB_LABE_visible", true)){
                    ConvertUtils.dp2px(20f)
                }else{
                    0
                }
                // Height and margin are set above whether or not there is data. A visible card
                // with hasRecommdData false or an empty result keeps WRAP_CONTENT but gets no new
                // content.
                if (item.hasRecommdData) {
                    val labLabel = item as LabHomeLabelList
                    // 不为空才进行显示
                    if (labLabel.result.isNotEmpty()) {
                        // Only the first tag group in result is shown.
                        val labTag = labLabel.result[0]
                        val refLabelTagOpenDtoList = labTag.refLabelTagOpenDtoList
                        val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
                        val tvType = helper?.getView<TextView>(R.id.tv_type)
                        tvType?.visible(true)
                        val title = helper?.getView<TextView>(R.id.title)
                        title?.text = "标签"
                        val goMore = helper?.getView<TextView>(R.id.go_more)
                        // Opens the generic fragment host with the fragment class and a screen
                        // title as extras. The empty Bundle added afterwards contributes no
                        // extras.
                        goMore?.setOnClickListener {
                            LogCatUtil.DLog("AssembleFragmentActivity", LabLabelMoreFragment::class.java.simpleName)
                            val intent = Intent(mContext, AssembleFragmentActivity::class.java)
                            intent.putExtra("fragment", LabLabelMoreFragment::class.java)
                            intent.putExtra("title", "选择标签")
                            intent.putExtras(Bundle())
                            mContext.startActivity(intent)
                        }
                        // Dismissing stores false first, then collapses the row right away.
                        // notifyItemChanged rebinds it, and the rebind reads the stored false, so
                        // height and top margin stay 0 from then on.
                        tvType?.setOnClickListener {
                            PreferenceHelper.setBoolean("LabHomeAdapter_LAB_LABE_visible", false)
                            helper!!.itemView.layoutParams.height = 0
                            notifyItemChanged(helper.layoutPosition)
                        }
                        // Two rows that scroll sideways, with the tags laid out in a staggered
                        // pattern.
                        recyclerView?.layoutManager =
                            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
                        val adapter = LabLabelsAdapter()
                        adapter.setNewData(refLabelTagOpenDtoList)
                        recyclerView?.adapter = adapter
                    }
                }
            }
            LAB_QUESTION -> {
                // When hasRecommdData is false, nothing in this card is rebound. A recycled holder
                // keeps whatever title, adapter and listeners it had before.
                if (item.hasRecommdData) {
                    val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
                    val data = item as LabQuestionListV2
                    val title = helper?.getView<TextView>(R.id.title)
                    title?.text = "我的作业"
                    val goMore = helper?.getView<TextView>(R.id.go_more)
                    // Unlike the plan and good-work cards, this link is shown even when records is
                    // empty.
                    goMore?.visible(true)
                    goMore?.setOnClickListener {
                        val intent = Intent(mContext, LabQuestionMoreNewActivity::class.java)
                        val bundle = Bundle()
                        // The booleans go across as the strings "true" or "false", so the
                        // receiving screen has to parse strings, not booleans.
                        bundle.putString("hasTeacher", data.hasTeacher.toString())
                        bundle.putString("isTeacher", data.isTeacher.toString())
                        intent.putExtras(bundle)
                        mContext.startActivity(intent)
                    }

                    val roleSwitchView =
                        helper?.getView<LabTSRoleToggleView>(R.id.ll_role_switch)
                    // 存在老师身份可以进行切换
                    roleSwitchView?.visible(data.hasTeacher)
                    // The current callback is copied, not observed. A listener registered after
                    // this bind reaches the view only when the row is bound again.
                    roleSwitchView?.onChangeListener = onChangeListener
                    roleSwitchView?.setRole(data.isTeacher)

                    // The nested RecyclerView survives rebinds, so the 15dp spacing is added only
                    // when no decoration is present; otherwise each bind would stack another gap.
                    if (recyclerView != null && recyclerView.itemDecorationCount == 0) {
                        recyclerView.addItemDecoration(
                            SpaceTopBottomItemDecoration(
                                DensityUtil.dip2px(
                                    15f
                                )
                            )
                        )
                    }
                    // A new layout manager and a new adapter are created on every bind. The nested
                    // list is rebuilt from data.records each time rather than updated in place.
                    recyclerView?.layoutManager = LinearLayoutManager(mContext)
                    val adapter = LabQuestionsAdapter(data.isTeacher)
                    // The empty view shows when records is empty. Its message depends on the role:
                    // teachers are pointed at the project library, and others are told to ask to
                    // be added to a class.
                    adapter.setEmptyView(R.layout.empty_layout_lab, recyclerView)
                    adapter.emptyView.findViewById<TextView>(R.id.text)
                        .setText(if (data.isTeacher) "Oops，空空如也，快去项目库中选择项目开班学习创智吧。" else "Oops，空空如也，快请管理者把您加入班级开始学习创智吧。")
                    adapter.setNewData(data.records)
                    recyclerView?.adapter = adapter
                }
            }
            LAB_KNOWLEDGE -> {
                if (item.hasRecommdData) {
                    val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
                    val title = helper?.getView<TextView>(R.id.title)
                    title?.text = "知识"
                    val goMore = helper?.getView<TextView>(R.id.go_more)
                    goMore?.setOnClickListener {
                        LogCatUtil.DLog("AssembleFragmentActivity", LabKnowledgeMoreFragment::class.java.simpleName)
                        val intent = Intent(mContext, AssembleFragmentActivity::class.java)
                        intent.putExtra("fragment", LabKnowledgeMoreFragment::class.java)
                        intent.putExtra("title", "知识")
                        intent.putExtras(Bundle())
                        mContext.startActivity(intent)
                    }
                    // A two-column grid with 12dp spacing. The spacing is added once, guarded by
                    // the decoration count like the list cards.
                    recyclerView?.layoutManager = GridLayoutManager(mContext, 2)
                    if (recyclerView != null && recyclerView.itemDecorationCount == 0) {
                        recyclerView.addItemDecoration(
                            GridItemDecoration(
                                DensityUtil.dip2px(12f),
                                false
                            )
                        )
                    }
                    val data = item as LabKnowledgeList
                    val adapter = LabKnowledgeAdapter()
                    // This return leaves convert entirely, so for an empty list no adapter is
                    // attached by this bind. The title, link, layout manager and decoration set
                    // above still apply.
                    if (data.list.isEmpty()) {
                        return
                    }
                    adapter.setNewData(data.list)
                    recyclerView?.adapter = adapter
                }
            }
            LAB_TASK -> {
                if (item.hasRecommdData) {
                    val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
                    val data = item as LabTaskList
                    val title = helper?.getView<TextView>(R.id.title)
                    title?.text = "计划"
                    val goMore = helper?.getView<TextView>(R.id.go_more)
                    // The link is shown only when there is at least one plan. For example, zero
                    // records hide it while one record shows it.
                    goMore?.visible(data.records.isNotEmpty())
                    goMore?.setOnClickListener {
                        LogCatUtil.DLog("AssembleFragmentActivity", LabTaskMoreFragment::class.java.simpleName)
                        val intent = Intent(mContext, AssembleFragmentActivity::class.java)
                        intent.putExtra("fragment", LabTaskMoreFragment::class.java)
                        intent.putExtra("title", "计划")
                        val bundle = Bundle()
                        // Passes the same string-encoded role flags as the homework card, here
                        // through the fragment host's extras.
                        bundle.putString("hasTeacher", data.hasTeacher.toString())
                        bundle.putString("isTeacher", data.isTeacher.toString())
                        intent.putExtras(bundle)
                        mContext.startActivity(intent)
                    }

                    if (recyclerView != null && recyclerView.itemDecorationCount == 0) {
                        recyclerView.addItemDecoration(
                            SpaceTopBottomItemDecoration(
                                DensityUtil.dip2px(
                                    15f
                                )
                            )
                        )
                    }
                    recyclerView?.layoutManager = LinearLayoutManager(mContext)
                    // The task adapter gets the role, like the homework adapter, and the empty
                    // text again differs by role: teachers are pointed at the plan library.
                    val adapter = LabCourseProjectTaskAdapter(data.isTeacher)
                    adapter.setEmptyView(R.layout.empty_layout_lab, recyclerView)
                    adapter.emptyView.findViewById<TextView>(R.id.text)
                        .setText(if (data.isTeacher) "Oops，空空如也，快去计划库中选择计划开班学习创智吧。" else "Oops，空空如也，快请管理者把您加入班级开始学习创智吧。")
                    adapter.setNewData(data.records)
                    recyclerView?.adapter = adapter

                    // Set up after the adapter is attached, using the plan callback. Toggling here
                    // calls onTaskChangeListener, not the homework one.
                    val roleSwitchView =
                        helper?.getView<LabTSRoleToggleView>(R.id.ll_role_switch)
                    roleSwitchView?.visible(data.hasTeacher)
                    roleSwitchView?.onChangeListener = onTaskChangeListener
                    roleSwitchView?.setRole(data.isTeacher)
                }
            }
            LAB_ZSTX -> {
                if (item.hasRecommdData) {
                    val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
                    val title = helper?.getView<TextView>(R.id.title)
                    title?.text = "知识体系"
                    val goMore = helper?.getView<TextView>(R.id.go_more)
                    goMore?.setOnClickListener {
                        LogCatUtil.DLog("AssembleFragmentActivity", LabZSTXMoreFragment::class.java.simpleName)
                        val intent = Intent(mContext, AssembleFragmentActivity::class.java)
                        intent.putExtra("fragment", LabZSTXMoreFragment::class.java)
                        intent.putExtra("title", "知识体系")
                        intent.putExtras(Bundle())
                        mContext.startActivity(intent)
                    }

                    recyclerView?.layoutManager = GridLayoutManager(mContext, 2)
                    if (recyclerView != null && recyclerView.itemDecorationCount == 0) {
                        recyclerView.addItemDecoration(
                            GridItemDecoration(
                                DensityUtil.dip2px(12f),
                                false
                            )
                        )
                    }
                    val data = item as LabZstxList
                    val adapter = LabZSTXAdapter()
                    // As in the knowledge card, an empty list returns before any adapter is
                    // attached by this bind.
                    if (data.list.isEmpty()) {
                        return
                    }
                    // 只显示4条数据
                    adapter.setNewData(data.list.take(4))
                    recyclerView?.adapter = adapter
                }
            }
            LAB_KS -> {
                if (item.hasRecommdData) {
                    val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
                    val title = helper?.getView<TextView>(R.id.title)
                    title?.text = "考试"
                    val goMore = helper?.getView<TextView>(R.id.go_more)
                    goMore?.setOnClickListener {
                        LogCatUtil.DLog("AssembleFragmentActivity", LabKsMoreFragment::class.java.simpleName)
                        val intent = Intent(mContext, AssembleFragmentActivity::class.java)
                        intent.putExtra("fragment", LabKsMoreFragment::class.java)
                        intent.putExtra("title", "考试")
                        intent.putExtras(Bundle())
                        mContext.startActivity(intent)
                    }

                    if (recyclerView != null && recyclerView.itemDecorationCount == 0) {
                        recyclerView.addItemDecoration(
                            SpaceTopBottomItemDecoration(
                                DensityUtil.dip2px(
                                    15f
                                )
                            )
                        )
                    }
                    recyclerView?.layoutManager = LinearLayoutManager(mContext)
                    val data = item as LabKsList
                    val adapter = LabKSAdapter()
                    // The exam rows come from the list nested inside homeworkUserListDto. An empty
                    // one ends the bind before an adapter is set.
                    if (data.homeworkUserListDto.list.isEmpty()) {
                        return
                    }
                    adapter.setNewData(data.homeworkUserListDto.list)
                    recyclerView?.adapter = adapter
                }
            }
            LAB_GOOD -> {
                if (item.hasRecommdData) {
                    val recyclerView = helper?.getView<RecyclerView>(R.id.recyclerView)
                    val data = item as LabGoodList
                    val title = helper?.getView<TextView>(R.id.title)
                    title?.text = "优秀作业"
                    val goMore = helper?.getView<TextView>(R.id.go_more)
                    // Hidden when there are no records, but the empty view below still shows its
                    // message in the nested list.
                    goMore?.visible(data.records.isNotEmpty())
                    goMore?.setOnClickListener {
                        LogCatUtil.DLog("AssembleFragmentActivity", LabGoodMoreFragment::class.java.simpleName)
                        val intent = Intent(mContext, AssembleFragmentActivity::class.java)
                        intent.putExtra("fragment", LabGoodMoreFragment::class.java)
                        intent.putExtra("title", "优秀作业")
                        intent.putExtras(Bundle())
                        mContext.startActivity(intent)
                    }

                    if (recyclerView != null && recyclerView.itemDecorationCount == 0) {
                        recyclerView.addItemDecoration(
                            SpaceTopBottomItemDecoration(
                                DensityUtil.dip2px(
                                    15f
                                )
                            )
                        )
                    }
                    recyclerView?.layoutManager = LinearLayoutManager(mContext)
                    val adapter = LabGoodAdapter()
                    adapter.setEmptyView(R.layout.empty_layout_lab, recyclerView)
                    adapter.emptyView.findViewById<TextView>(R.id.text)
                        .setText("Oops，空空如也，快请管理者把您加入班级开始学习创智吧。")
                    adapter.setNewData(data.records)
                    recyclerView?.adapter = adapter
                }
            }
        }
    }

    /**
     * Register this before the list binds. Each bind copies the current value into the homework
     * card's toggle, so rows that are already bound keep the old callback until they rebind.
     */
    fun setOnRoleChangeListener(listener: (Boolean) -> Unit) {
        onChangeListener = listener
    }

    /**
     * Same timing rule as setOnRoleChangeListener, but the callback goes to the plan card's
     * toggle.
     */
    fun setOnTaskRoleChangeListener(listener: (Boolean) -> Unit) {
        onTaskChangeListener = listener
    }

}
