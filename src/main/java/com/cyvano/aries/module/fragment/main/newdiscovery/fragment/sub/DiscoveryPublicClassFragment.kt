/*
 * Builds a discovery page with a list below a header: each refresh sends four independent
 * presenter requests (banner, activity course, entrepreneur sharing and student share) and fills a
 * section only when its response holds data. It then resets paging and loads the first review page
 * into the base list adapter. Later pages come from load-more, which reuses the same request with
 * the cursor stored in pageNum from the previous response. Every callback shows the message for
 * status "TOAST" and ignores any other status or a null rt.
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
import com.aries.common.bean.recommd.CommonArticleBean
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.widget.CommonBannerView
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.AssembleFragmentActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.CommonBannerListener
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.CommonArticleAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisActivityAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisVideoAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.SymbiosisVideoListFragment
import com.cyvano.aries.module.study.util.TeacherUiUtils
import com.cyvano.aries.utils.visible
import com.lantalio.common.util.utils.LogCatUtil

/**
 * 发现 - 公开课
 */
class DiscoveryPublicClassFragment : SymbiosisBaseFragment<CommonArticleBean.DailyBoutique,
        BaseQuickAdapter<CommonArticleBean.DailyBoutique, BaseViewHolder>>() {

    /**
     * The base class builds the list from this adapter, and the review records fetched in loadData
     * feed it.
     */
    override fun createAdapter() = CommonArticleAdapter(R.layout.item_recommend)

    /**
     * The four section requests are not chained, so each section renders on its own whenever its
     * callback runs; paging is reset only after all of them have been sent.
     */
    override fun refreshData() {
        //头部banner
        mPresenter.getBanner("13") { res ->
            when {
                // When rt is non-null, it is smart-cast inside the branch, which allows
                // res.rt.bannerList without further null checks.
                res?.rt != null && res.status == "SUCCESS" -> {
                    // A null or empty bannerList leaves the banner section uninflated rather than
                    // showing an empty banner.
                    if (!res.rt.bannerList.isNullOrEmpty()) {
                        inflateView(R.id.vs_banner).findViewById<CommonBannerView<BannerBean.Banner>>(R.id.banner_view)
                            .apply {
                                // Float division gives 2.5 here; writing 5 / 2 would pass the
                                // integer result 2.
                                initBannerHeight(5f / 2)
                                setData(res.rt.bannerList,
                                    object : CommonBannerListener() {
                                        override fun onBannerClick(position: Int, banner: BannerBean.Banner) {
                                            super.onBannerClick(position, banner)
                                            // A qualified this is needed because a bare this
                                            // inside the anonymous listener refers to the
                                            // listener, not the fragment.
                                            TeacherUiUtils.startBannerActivity(this@DiscoveryPublicClassFragment.activity, banner)
                                        }
                                    })
                            }
                    }
                }
                res?.rt != null && res.status == "TOAST" -> {
                    ToastUtils.show(activity, res.message, Toast.LENGTH_SHORT)
                }
            }
        }

        //活动课堂
        val path = "openCourse"
        mPresenter.activityList(path) { res ->
            when {
                res?.rt != null && res.status == "SUCCESS" -> {
                    if (!res.rt.records.isNullOrEmpty()) {
                        val view = inflateView(R.id.vs_1)
                        val tvAct = view.findViewById<TextView>(R.id.id_module_name)
                        val tvMore = view.findViewById<TextView>(R.id.id_more)
                        // This section hides its "more" link; only the two video sections below
                        // wire it to a list screen.
                        tvMore.visible(false)
                        val rvAct = view.findViewById<RecyclerView>(R.id.common_recycleView)
                        tvAct.text = res.rt.moduleName
                        val adapter = SymbiosisActivityAdapter()
                        rvAct.layoutManager = LinearLayoutManager(activity)
                        // Spacing is added only with at least two records, since one record has no
                        // gap to space. The count check keeps repeated refreshes from stacking
                        // decorations if the same RecyclerView comes back.
                        if (res.rt.records.size > 1 && rvAct.itemDecorationCount == 0) {
                            rvAct.addItemDecoration(SpaceTopItemDecoration(DensityUtil.dip2px(12f)))
                        }
                        adapter.setIndex(2)
                        adapter.setNewData(res.rt.records)
                        rvAct.adapter = adapter
                    }
                }
                res?.rt != null && res.status == "TOAST" -> {
                    ToastUtils.show(activity, res.message, Toast.LENGTH_SHORT)
                }
            }
        }

        //创业分享
        mPresenter.entrepreneurSharing { res ->
            when {
                res?.rt != null && res.status == "SUCCESS" -> {
                    if (!res.rt.records.isNullOrEmpty()) {
                        val view = inflateView(R.id.vs_2)
                        val tvType = view.findViewById<TextView>(R.id.id_module_name)

                        // The click handler reads tvType's text when it is tapped, so the title
                        // passed on is the moduleName set most recently.
                        view.findViewById<TextView>(R.id.id_more)
                            .setOnClickListener {
                                // The path becomes the "path" extra that the opened video list
                                // fragment receives.
                                startVideoListFragment(tvType, "openCourse/entrepreneurSharing")
                            }
                        val rv = view.findViewById<RecyclerView>(R.id.common_recycleView)
                        tvType.text = res.rt.moduleName
                        // This guard keeps a second refresh from adding spacing twice to the same
                        // RecyclerView.
                        if (rv.itemDecorationCount == 0) {
                            rv.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(6f), 0, 0, 1))
                        }
                        // These videos scroll horizontally, unlike the vertical activity list.
                        rv.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                        val adapter = SymbiosisVideoAdapter()
                        adapter.setNewData(res.rt.records)
                        rv.adapter = adapter
                    }
                }
                res?.rt != null && res.status == "TOAST" -> {
                    ToastUtils.show(activity, res.message, Toast.LENGTH_SHORT)
                }
            }
        }

        //学生心声
        mPresenter.studentsShare { res ->
            when {
                res?.rt != null && res.status == "SUCCESS" -> {
                    if (!res.rt.records.isNullOrEmpty()) {
                        val view = inflateView(R.id.vs_3)
                        val tvType = view.findViewById<TextView>(R.id.id_module_name)
                        view.findViewById<TextView>(R.id.id_more)
                            .setOnClickListener {
                                // Shares the same launcher as entrepreneur sharing and differs
                                // only in the path sent.
                                startVideoListFragment(tvType, "openCourse/studentsShare")
                            }
                        val rv = view.findViewById<RecyclerView>(R.id.common_recycleView)
                        tvType.text = res.rt.moduleName
                        rv.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                        if (rv.itemDecorationCount == 0) {
                            rv.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(6f), 0, 0, 1))
                        }
                        val adapter = SymbiosisVideoAdapter()
                        adapter.setNewData(res.rt.records)
                        rv.adapter = adapter
                    }
                }
                res?.rt != null && res.status == "TOAST" -> {
                    ToastUtils.show(activity, res.message, Toast.LENGTH_SHORT)
                }
            }
        }

        // These values are reset before loadData so the first review request sends pageNum 0
        // rather than a cursor left from an earlier page.
        currPageNum = 1
        pageNum = 0
        loadData()
    }

    // Opens the video list in AssembleFragmentActivity, titled with the module name
    private fun startVideoListFragment(titleView: TextView, path: String) {
        // Requires the fragment to be attached: a null activity makes this non-null cast throw.
        val context = activity as Context
        val title = titleView.text.toString()
        LogCatUtil.DLog("AssembleFragmentActivity", SymbiosisVideoListFragment::class.java.simpleName)
        val intent = Intent(context, AssembleFragmentActivity::class.java)
        // A Class object is Serializable, so the fragment type travels as a Serializable extra
        // under "fragment".
        intent.putExtra("fragment", SymbiosisVideoListFragment::class.java)
        intent.putExtra("title", title)
        val bundle = Bundle()
        bundle.putString("path", path)
        // putExtras merges the bundle, so "path" sits beside "fragment" and "title" in the same
        // extras.
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    /**
     * Requests the "openCourse" review page at cursor pageNum and, on success, labels the header
     * and fills the list. It then saves the server's nextId as the next cursor.
     */
    private fun loadData() {
        mPresenter.reviewList("openCourse", pageNum, false) { res ->
            when {
                res?.rt != null && res.status == "SUCCESS" -> {
                    header.findViewById<TextView>(R.id.tv_review)
                        .text = res.rt.moduleName
                    fillLoadData(res.rt.records)
                    // pageNum is a server cursor, not a counter. For example, the first call sends
                    // 0, and if nextId comes back as 15, the next load sends 15.
                    pageNum = res.rt.nextId
                    // A nextId of -1 marks the last page, so load-more is switched off and no
                    // further request is made.
                    if (res.rt.nextId == -1) mAdapter.setEnableLoadMore(false)
                    // This runs after fillLoadData, so the "review" label is shown only when the
                    // adapter ends up with at least one row.
                    header.findViewById<View>(R.id.tv_review).visible(mAdapter.data.isNotEmpty())
                }
                res?.rt != null && res.status == "TOAST" -> {
                    ToastUtils.show(activity, res.message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * Load-more depends on pageNum already holding the nextId from the previous response.
     */
    override fun loadMoreData() {
        loadData()
    }

}
