/*
 * Builds a discovery tab whose header stacks up to five sections above a coach list: a banner, an
 * activity list, a horizontal video strip, a question list with like toggles and a horizontal
 * album strip. refreshData sends one request per section. Each callback whose status is SUCCESS
 * and whose data is non-empty inflates that section's own view stub and wires a RecyclerView plus
 * an optional "more" link. A TOAST status shows the server message, and any other result leaves
 * the section as it was. After the requests, the paging counters are reset and loadData runs.
 * onDestroyView releases the two lazily created presenters.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.bean.BannerBean
import com.aries.common.bean.DiscoverySort
import com.aries.common.bean.recommd.RecommendCoachBean
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.widget.CommonBannerView
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.company.api.CompanyForumPresenter
import com.cyvano.aries.module.fragment.main.company.question.GodReplyDetailActivity
import com.cyvano.aries.module.fragment.main.company.question.QuestionGodReplyMoreActivity
import com.cyvano.aries.module.fragment.main.company.question.adapter.CompanyGodReplyAdapter
import com.cyvano.aries.module.fragment.main.company.question.api.CompanyQuestionPresenter
import com.cyvano.aries.module.fragment.main.company.question.bean.CompanyGodQuestionBean
import com.cyvano.aries.module.fragment.main.newdiscovery.CommonBannerListener
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisActivityAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisAlbum2Adapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisCoachAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisVideoAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.SymbiosisAlbumListFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.SymbiosisVideoListFragment
import com.cyvano.aries.module.study.util.TeacherUiUtils
import com.cyvano.aries.utils.visible
import com.lantalio.common.util.utils.LogCatUtil

import java.io.Serializable

/**
 * Both the item type and the adapter type are fixed to recommended coach info, and createAdapter
 * supplies SymbiosisCoachAdapter as the concrete list adapter.
 */
class DiscoveryHolismFragment: SymbiosisBaseFragment<RecommendCoachBean.RecommendCoachInfo, BaseQuickAdapter<RecommendCoachBean.RecommendCoachInfo, BaseViewHolder>>() {


    /**
     * Fallback section titles used by getName while coachSectionNames is unset. Only indexes 0 to
     * 2 are read here, because the album section takes its title from its response.
     */
    var localNameList = listOf("活动报名", "企业家学员分享", "林老师现场答疑", "学习瞬间")
    /**
     * Read only through getName, which checks isInitialized first, so reading it before assignment
     * never throws UninitializedPropertyAccessException.
     */
    lateinit var coachSectionNames: List<DiscoverySort.SortBean>

    /**
     * Created on first access. onDestroyView calls destroy on both presenters, so a presenter that
     * was never used is created at that point just to be destroyed.
     */
    val companyPresenter: CompanyQuestionPresenter by lazy { CompanyQuestionPresenter() }
    val companyForumPresenter: CompanyForumPresenter by lazy { CompanyForumPresenter() }
    override fun createAdapter(): BaseQuickAdapter<RecommendCoachBean.RecommendCoachInfo, BaseViewHolder> {
        return SymbiosisCoachAdapter()
    }

    /**
     * The header layout must contain the stubs vs_banner and vs_1 to vs_4, plus tv_review, because
     * refreshData and loadData look up those ids.
     */
    override fun getHeaderId(): Int {
        return com.cyvano.aries.R.layout.header_discovery_coach_4
    }

    override fun refreshData() {


        // Every callback checks that the response and its rt are non-null before reading the
        // status. The constant goes first in each comparison, so a null status just fails the
        // test.
        mPresenter.getBanner("18") {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                if (!it.rt!!.bannerList.isNullOrEmpty()) {
                    val recommendBannerContainer = inflateView(com.cyvano.aries.R.id.vs_banner).findViewById<CommonBannerView<BannerBean.Banner>>(com.cyvano.aries.R.id.banner_view)
                    // The !! throws a NullPointerException if the inflated stub has no
                    // banner_view.
                    recommendBannerContainer!!.initBannerHeight(2.5f)

                    recommendBannerContainer.setData(it.rt!!.bannerList, object : CommonBannerListener() {
                        override fun onBannerClick(position: Int, banner: BannerBean.Banner) {
                            // The base listener runs first, and only then does navigation to the
                            // banner target start.
                            super.onBannerClick(position, banner)

                            TeacherUiUtils.startBannerActivity(activity, banner)

                        }
                    })
                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }

        // The activity section has no "more" link, and its records are listed vertically.
        mPresenter.activityList("holism") { bean ->
            if (bean != null && bean.rt != null && "SUCCESS" == bean.status) {
                if (bean.rt!!.records != null && bean.rt!!.records!!.isNotEmpty()) {
                    val viewStub = inflateView(com.cyvano.aries.R.id.vs_1)
                    val labelModule = viewStub.findViewById<TextView>(com.cyvano.aries.R.id.id_module_name)
                    val labelSeeMoreModule = viewStub.findViewById<TextView>(com.cyvano.aries.R.id.id_more)
                    // The "more" label is hidden because this section has no full-list screen.
                    labelSeeMoreModule.visible(false)
                    val recycleView = viewStub.findViewById<RecyclerView>(com.cyvano.aries.R.id.common_recycleView)
                    labelModule.text = getName(0)
                    val adapter = SymbiosisActivityAdapter()
                    recycleView.layoutManager = LinearLayoutManager(activity)
                    // Spacing is added only when there is more than one record. The count check
                    // stops a later refresh from stacking a second decoration on a RecyclerView
                    // that already has one.
                    if (bean.rt!!.records.size > 1 && recycleView.itemDecorationCount == 0) {
                        recycleView.addItemDecoration(SpaceTopItemDecoration(DensityUtil.dip2px(12f)))
                    }
                    adapter.setIndex(5)
                    adapter.setNewData(bean.rt!!.records)
                    // Each refresh builds a new adapter and assigns it, replacing whatever the
                    // RecyclerView showed before.
                    recycleView.adapter = adapter
                }

            } else if (bean != null && bean.rt != null && "TOAST" == bean.status) {
                ToastUtils.show(activity, bean.message, Toast.LENGTH_SHORT)
            }
        }

        // This path is sent again as the "path" extra when the full list is opened, so the strip
        // and the full list come from the same source.
        mPresenter.getWonderVideoList("holism/entrepreneurSharing") { bean ->
            if (bean != null && bean.rt != null && "SUCCESS" == bean.status) {
                if (bean.rt!!.records != null && bean.rt!!.records!!.isNotEmpty()) {
                    val viewStub = inflateView(com.cyvano.aries.R.id.vs_2)
                    val labelModule = viewStub.findViewById<TextView>(com.cyvano.aries.R.id.id_module_name)
                    val labelSeeMoreModule = viewStub.findViewById<TextView>(com.cyvano.aries.R.id.id_more)
                    labelSeeMoreModule.setOnClickListener {
                        // Open the full video list in the generic fragment host
                        val context = activity as Context
                        val title = labelModule.text.toString()
                        LogCatUtil.DLog("AssembleFragmentActivity", SymbiosisVideoListFragment::class.java.simpleName)
                        val intent = Intent(context, AssembleFragmentActivity::class.java)
                        // The fragment Class object travels as a Serializable extra under
                        // "fragment". The bundle holding "path" is then merged into the same
                        // intent by putExtras.
                        intent.putExtra("fragment", SymbiosisVideoListFragment::class.java)
                        intent.putExtra("title", title)
                        val bundle = Bundle()
                        bundle.putString("path", "holism/entrepreneurSharing")
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }

                    val recycleView = viewStub.findViewById<RecyclerView>(com.cyvano.aries.R.id.common_recycleView)
                    labelModule.text = getName(1)
                    // A horizontal, non-reversed layout turns this section into a sideways strip.
                    recycleView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    if (recycleView.itemDecorationCount == 0) {
                        recycleView.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(6f),0,0,1))
                    }
                    val adapter = SymbiosisVideoAdapter()
                    adapter.setNewData(bean.rt!!.records)
                    recycleView.adapter = adapter
                }
            } else if (bean != null && bean.rt != null && "TOAST" == bean.status) {
                ToastUtils.show(activity, bean.message, Toast.LENGTH_SHORT)
            }
        }



        // Requests the question list for the current user's uid, with an empty second argument.
        companyPresenter.godquestionlistIndex(UserManager.getInstance().uid,"") {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                if (!it.rt!!.records.isNullOrEmpty()) {
                    val viewStub = inflateView(com.cyvano.aries.R.id.vs_3)
                    val labelModule = viewStub.findViewById<TextView>(com.cyvano.aries.R.id.id_module_name)
                    val labelSeeMoreModule = viewStub.findViewById<TextView>(com.cyvano.aries.R.id.id_more)
                    // The full-list screen needs a logged-in user. Otherwise the login screen
                    // opens and nothing else happens.
                    labelSeeMoreModule.setOnClickListener {
                        if (!UserManager.getInstance().isLogin ) {
                            AManager.getInstance().startLoginActivity(context, "")
                        } else {
                            QuestionGodReplyMoreActivity.startAction(activity,"","林老师现场答疑")
                        }
                    }

                    val recycleView = viewStub.findViewById<RecyclerView>(com.cyvano.aries.R.id.common_recycleView)
                    labelModule.text = getName(2)
                    if (recycleView.itemDecorationCount == 0) {
                        recycleView.addItemDecoration(SpaceTopItemDecoration(DensityUtil.dip2px(12f)))
                    }
                    recycleView.layoutManager = LinearLayoutManager(activity)
                    val adapter = CompanyGodReplyAdapter()
                    adapter.setNewData(it.rt!!.records)

                    recycleView.adapter = adapter
                    // A row tap opens the detail screen, with the row's topicId converted to a
                    // string.
                    adapter.setOnItemClickListener { _, _, position ->
                        val bean = adapter.data[position] as CompanyGodQuestionBean
                        GodReplyDetailActivity.startAction(activity, null, bean.topicId.toString(),null)
                    }
                    // Child clicks also need a login. The labelled return exits only this lambda,
                    // so the other listeners keep working.
                    adapter.setOnItemChildClickListener { _, view, position ->
                        if (!UserManager.getInstance().isLogin ) {
                            AManager.getInstance().startLoginActivity(context, "")
                            return@setOnItemChildClickListener
                        }
                        currentPos = position
                        val bean = adapter.data[position] as CompanyGodQuestionBean
                        when (view.id) {
                            com.cyvano.aries.R.id.iv_like -> {
                                // The third argument is the inverse of the current flag. For
                                // example, favorite = true sends "0", and after a SUCCESS reply
                                // the flag flips to false and that row is rebound. The flag
                                // changes only on SUCCESS, so a failed call leaves the icon
                                // unchanged.
                                companyForumPresenter.topicFavorite(UserManager.getInstance().uid, bean.topicId.toString(), if (bean.favorite) "0" else "1", "1") { it2 ->
                                    if (it2 != null && "SUCCESS" == it2.status) {
                                        // The row is looked up by the position captured at click
                                        // time, not by the position of the latest child click.
                                        val bean = adapter.data[position] as CompanyGodQuestionBean
                                        bean.favorite = !bean.favorite
                                        adapter.notifyItemChanged(position)
                                    } else if (it2 != null && "TOAST" == it2.status) {
                                        ToastUtils.show(activity, it2.message, Toast.LENGTH_SHORT)
                                    }

                                }
                            }
                        }
                    }
                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }

        // The album section takes both its title and its "more" text from the response, not from
        // getName.
        mPresenter.getHolismAlbum(0,true) { bean ->
            if (bean != null && bean.rt != null && "SUCCESS" == bean.status) {
                if (bean.rt!!.records != null && bean.rt!!.records!!.isNotEmpty()) {
                    val viewStub = inflateView(com.cyvano.aries.R.id.vs_4)
                    val labelModule = viewStub.findViewById<TextView>(com.cyvano.aries.R.id.id_module_name)
                    val labelSeeMoreModule = viewStub.findViewById<TextView>(com.cyvano.aries.R.id.id_more)
                    // The "more" label shows the server's total count. For example, totalRecords =
                    // 37 produces "全部37张", even when fewer records came back in this response.
                    labelSeeMoreModule.text = "全部${bean.rt!!.totalRecords}张"
                    // Captured once, so a click always forwards the records of this particular
                    // response to the full album screen.
                    val records = bean.rt!!.records
                    labelSeeMoreModule.setOnClickListener {
                        // Open the full album list in the generic fragment host
                        val context = activity as Context
                        val title = labelModule.text.toString()
                        LogCatUtil.DLog("AssembleFragmentActivity", SymbiosisAlbumListFragment::class.java.simpleName)
                        val intent = Intent(context, AssembleFragmentActivity::class.java)
                        intent.putExtra("fragment", SymbiosisAlbumListFragment::class.java)
                        intent.putExtra("title", title)
                        val bundle = Bundle()
                        // The records are attached only if the list object is Serializable.
                        // Otherwise the intent carries just the fragment and the title.
                        if (records is Serializable) {
                            bundle.putSerializable("data", records)
                        }
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }

                    val recycleView = viewStub.findViewById<RecyclerView>(com.cyvano.aries.R.id.common_recycleView)
                    // moduleName from the response becomes the section title, and the same text
                    // later becomes the full screen's title when "more" is clicked.
                    labelModule.text = bean.rt!!.moduleName
                    recycleView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                    if (recycleView.itemDecorationCount == 0) {
                        recycleView.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(6f),0,0,1))
                    }
                    val adapter = SymbiosisAlbum2Adapter()
                    adapter.setNewData(bean.rt!!.records)
                    adapter.bindToRecyclerView(recycleView)
                    recycleView.adapter = adapter
                }
            } else if (bean != null && bean.rt != null && "TOAST" == bean.status) {
                ToastUtils.show(activity, bean.message, Toast.LENGTH_SHORT)
            }
        }



        // The paging counters are reset after the section requests have been sent and before
        // loadData runs, so every refresh restarts paging from these values.
        currPageNum = 1
        pageNum = 0
        loadData()
    }
     /**
      * Holds the position of the most recent logged-in child click in the question list.
      */
     var currentPos = 0
    /**
     * The index must exist in whichever list is used. If coachSectionNames is initialised with fewer
     * entries, this throws IndexOutOfBoundsException.
     */
    private fun getName(index: Int): String {
        // For example, while coachSectionNames is unset, getName(1) returns the second local
        // title, "企业家学员分享". Once it is set, the same call returns the moduleName of its second
        // entry.
        return if (this::coachSectionNames.isInitialized) {
            coachSectionNames[index].moduleName
        } else {
            localNameList[index]
        }
    }

    /**
     * Runs on both refresh and load-more. Each call hides tv_review in the header and then passes
     * null to fillLoadData.
     */
    private fun loadData() {

        header.findViewById<TextView>(com.cyvano.aries.R.id.tv_review).visible(false)


        fillLoadData(null)
    }

    /**
     * Load-more reuses the same path as refresh, so every page gets the same header change and the
     * same null fill.
     */
    override fun loadMoreData() {
        loadData()
    }
    /**
     * Both presenters are destroyed with the view. The class-level TYPE on
     * CompanyQuestionPresenter is then reset to an empty string, so a value left by this screen
     * does not reach other code that reads it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        companyPresenter.destroy()
        companyForumPresenter.destroy()
        CompanyQuestionPresenter.TYPE= ""
    }
}
