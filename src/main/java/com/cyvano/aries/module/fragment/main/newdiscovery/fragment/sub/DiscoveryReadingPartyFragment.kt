/*
 * Builds a reading-party discovery screen: a paged main list of article records, plus optional
 * header sections for banners, activities, new ideas and conversations. refreshData sends four
 * independent presenter requests. Each one inflates its own stub section only when its reply has a
 * non-empty record list. refreshData then resets the paging cursor and calls loadData for the
 * first page. pageNum, currPageNum, header, mAdapter and mPresenter are shared with
 * SymbiosisBaseFragment. A reply whose status is "TOAST" shows the server message, and any other
 * non-success reply is dropped silently.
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

import java.io.Serializable

class DiscoveryReadingPartyFragment : SymbiosisBaseFragment<CommonArticleBean.DailyBoutique, BaseQuickAdapter<CommonArticleBean.DailyBoutique, BaseViewHolder>>() {

    /**
     * Rows of the main list are built by CommonArticleAdapter with the item_recommend layout.
     */
    override fun createAdapter(): BaseQuickAdapter<CommonArticleBean.DailyBoutique, BaseViewHolder> {
        return CommonArticleAdapter(R.layout.item_recommend)
    }

    /**
     * pageNum works as a cursor: the request sends it, and a successful reply replaces it with
     * rt.nextId. For example, request 0 returns nextId 20, so the next call requests 20. A nextId
     * of -1 marks the last page and turns load-more off, so no request is ever sent with -1.
     */
    private fun loadData() {
        mPresenter.reviewList("readingParty", pageNum, false) { result ->
            if (result != null && result.rt != null && result.status == "SUCCESS") {
                // The header title is rewritten from moduleName on every successful page, not only
                // on the first.
                header.findViewById<TextView>(R.id.tv_review).text =
                    result.rt.moduleName
                // The records go to fillLoadData before the cursor moves, so a page is shown even
                // when it is the last one.
                fillLoadData(result.rt.records)
                pageNum = result.rt.nextId
                if (result.rt.nextId == -1) {
                    mAdapter.setEnableLoadMore(false)
                }

                // This check runs after the fill, so a first page with no records hides the
                // section title instead of showing a header over an empty list.
                if (mAdapter.data.isEmpty()) {
                    header.findViewById<TextView>(R.id.tv_review).visible(false)
                } else {
                    header.findViewById<TextView>(R.id.tv_review).visible(true)
                }
            } else if (result != null && result.rt != null && result.status == "TOAST") {
                // The toast needs rt to be non-null too, so a "TOAST" reply without rt shows
                // nothing.
                ToastUtils.show(activity, result.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Load-more needs no arguments of its own, because loadData reads the cursor that the previous
     * page left in pageNum.
     */
    override fun loadMoreData() {
        loadData()
    }

    /**
     * The four requests below are not chained, so their callbacks may arrive in any order. Each
     * callback touches only its own stub, which keeps the sections independent of one another and
     * of the main list.
     */
    override fun refreshData() {
        mPresenter.getBanner("12") { result ->
            if (result != null && result.rt != null && result.status == "SUCCESS") {
                result.rt.bannerList?.let { data ->
                    if (data.isEmpty()) return@let
                    with(inflateView(R.id.vs_banner).findViewById<CommonBannerView<BannerBean.Banner>>(R.id.banner_view)) {
                        initBannerHeight(2.5f)
                        setData(
                            result.rt.bannerList,
                            object : CommonBannerListener() {
                                override fun onBannerClick(
                                    position: Int,
                                    banner: BannerBean.Banner
                                ) {
                                    // The base listener's handling runs first, and only then is
                                    // the banner's target opened through TeacherUiUtils.
                                    super.onBannerClick(position, banner)
                                    TeacherUiUtils.startBannerActivity(
                                        activity,
                                        banner
                                    )
                                }
                            })
                    }
                }
            } else if (result != null && result.rt != null && result.status == "TOAST") {
                ToastUtils.show(activity, result.message, Toast.LENGTH_SHORT)
            }
        }
        // The activity section lists its records vertically under the module name from the reply.
        mPresenter.activityList(
            "readingParty"
        ) { result ->
            if (result != null && result.rt != null && result.status == "SUCCESS") {
                result.rt.records?.let {
                    if (it.isEmpty()) return@let
                    inflateView(R.id.vs_1).run {
                        val tvTitle = findViewById<TextView>(R.id.id_module_name)
                        // This section has no "more" link, so it is hidden here, while the two
                        // video sections below keep theirs.
                        findViewById<TextView>(R.id.id_more).visible(false)
                        val recycleView = findViewById<RecyclerView>(R.id.common_recycleView)
                        tvTitle.text = result.rt.moduleName
                        val adapter = SymbiosisActivityAdapter()
                        recycleView.layoutManager = LinearLayoutManager(activity)
                        // Spacing is added only when there are at least two records, and only if
                        // the list has no decoration yet. This stops a repeated refresh from
                        // stacking gaps. For example, one record gets no spacing, while three
                        // records get one 12dp top spacing.
                        if (result.rt.records.size > 1 && recycleView.itemDecorationCount == 0) {
                            recycleView.addItemDecoration(
                                SpaceTopItemDecoration(DensityUtil.dip2px(12f))
                            )
                        }
                        adapter.takeIf { true }?.run {
                            setIndex(3)
                            setNewData(result.rt.records)
                            // The adapter is given its data before it is attached to the
                            // RecyclerView.
                            recycleView.adapter = adapter
                        }
                    }

                }
            } else if (result != null && result.rt != null && result.status == "TOAST") {
                ToastUtils.show(activity, result.message, Toast.LENGTH_SHORT)
            }
        }
        // The new-ideas section shows its records in a horizontal row, with a "more" link to the
        // full list.
        mPresenter.readingPartyNewIdeas { result ->
            if (result != null && result.rt != null && result.status == "SUCCESS") {
                result.rt.records?.let {
                    if (it.isEmpty()) return@let
                    inflateView(R.id.vs_2).run {
                        val tvTitle = findViewById<TextView>(R.id.id_module_name)
                        // The title is read from tvTitle when the link is clicked, so the opened
                        // screen gets whatever moduleName the last refresh set.
                        findViewById<TextView>(R.id.id_more).setOnClickListener {
                            val context = activity as Context
                            val title = tvTitle.text.toString()
                            val pairs = arrayOf<Pair<String, Any>>("path" to "readingParty/newIdeas")
                            LogCatUtil.DLog("AssembleFragmentActivity", SymbiosisVideoListFragment::class.java.simpleName)
                            val intent = Intent(context, AssembleFragmentActivity::class.java)
                            // A Class object is Serializable, so this goes through
                            // putExtra(String, Serializable). AssembleFragmentActivity receives
                            // the fragment class, the title and a bundle that holds "path".
                            intent.putExtra("fragment", SymbiosisVideoListFragment::class.java)
                            intent.putExtra("title", title)
                            val bundle = Bundle()
                            // Only String and Serializable values are passed on as extras
                            for ((key, value) in pairs) {
                                when (value) {
                                    is String -> bundle.putString(key, value)
                                    is Serializable -> bundle.putSerializable(key, value)
                                }
                            }
                            // The loop above copies only the single "path" string into the bundle,
                            // and putExtras merges it in next to "fragment" and "title".
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                        val recycleView = findViewById<RecyclerView>(R.id.common_recycleView)
                        tvTitle.text = result.rt.moduleName
                        // The guard keeps one 6dp spacing even when the section is filled again by
                        // a later refresh.
                        if (recycleView.itemDecorationCount == 0) {
                            recycleView.addItemDecoration(
                                SpacesItemDecoration(
                                    DensityUtil.dip2px(6f), 0, 0, 1
                                )
                            )
                        }
                        recycleView.layoutManager =
                            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                        val adapter = SymbiosisVideoAdapter()
                        adapter.takeIf { true }?.run {
                            setNewData(result.rt.records)
                            recycleView.adapter = adapter
                        }
                    }
                }
            } else if (result != null && result.rt != null && result.status == "TOAST") {
                ToastUtils.show(activity, result.message, Toast.LENGTH_SHORT)
            }
        }

        // The conversation section follows the same steps as new ideas, but uses the vs_3 stub and
        // sends the path "readingParty/conversation".
        mPresenter.readingPartyConversation { result ->
            if (result != null && result.rt != null && result.status == "SUCCESS") {
                result.rt.records?.let {
                    if (it.isEmpty()) return@let
                    inflateView(R.id.vs_3).run {

                        val tvTitle = findViewById<TextView>(R.id.id_module_name)
                        findViewById<TextView>(R.id.id_more).setOnClickListener {
                            val context = activity as Context
                            val title = tvTitle.text.toString()
                            val pairs = arrayOf<Pair<String, Any>>("path" to "readingParty/conversation")
                            LogCatUtil.DLog("AssembleFragmentActivity", SymbiosisVideoListFragment::class.java.simpleName)
                            val intent = Intent(context, AssembleFragmentActivity::class.java)
                            intent.putExtra("fragment", SymbiosisVideoListFragment::class.java)
                            intent.putExtra("title", title)
                            val bundle = Bundle()
                            // Only String and Serializable values are passed on as extras
                            for ((key, value) in pairs) {
                                when (value) {
                                    is String -> bundle.putString(key, value)
                                    is Serializable -> bundle.putSerializable(key, value)
                                }
                            }
                            intent.putExtras(bundle)
                            context.startActivity(intent)
                        }
                        val recycleView = findViewById<RecyclerView>(R.id.common_recycleView)
                        tvTitle.text = result.rt.moduleName
                        // Unlike the new-ideas section, the layout manager is set here before the
                        // decoration is added. Both orders give the same horizontal row.
                        val layoutManager =
                            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                        recycleView.layoutManager = layoutManager
                        if (recycleView.itemDecorationCount == 0) {
                            recycleView.addItemDecoration(
                                SpacesItemDecoration(
                                    DensityUtil.dip2px(6f), 0, 0, 1
                                )
                            )
                        }
                        val adapter = SymbiosisVideoAdapter()
                        adapter.takeIf { true }?.run {
                            setNewData(result.rt.records)
                            recycleView.adapter = adapter
                        }
                    }
                }
            } else if (result != null && result.rt != null && result.status == "TOAST") {
                ToastUtils.show(activity, result.message, Toast.LENGTH_SHORT)
            }
        }
        // Both counters are reset before loadData runs. Otherwise the first page request would
        // reuse the cursor left over from an earlier scroll.
        currPageNum = 1
        pageNum = 0
        // The main list is requested last, but it still does not wait for the four section
        // requests above.
        loadData()
    }
}
