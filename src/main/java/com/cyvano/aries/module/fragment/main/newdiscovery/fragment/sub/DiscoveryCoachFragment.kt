/*
 * Builds a discovery page of coach sections from several independent presenter requests plus a
 * paged list of review items. refreshData fires requests for section names, a banner, an activity
 * list, a student list and a video list. Each successful response with a non-empty list fills its
 * own inflated block, and a "TOAST" status shows the server message instead. Section titles come
 * from getName, which prefers server names over localNameList. refreshData then resets paging and
 * calls loadData, which loadMoreData reuses for later pages, and tapping a review item opens a
 * detail screen through AssembleFragmentActivity.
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
import com.aries.common.bean.recommd.CoachSectionNameList
import com.aries.common.bean.recommd.RecommendActivityList
import com.aries.common.bean.recommd.RecommendCoachBean
import com.aries.common.bean.recommd.RecommendCoachStudentList
import com.aries.common.bean.recommd.RecommendVideoList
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
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisActivityAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisCoachAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisNiceStudentsAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisVideoAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.fragment.CoachVideoListFragment
import com.cyvano.aries.module.study.util.TeacherUiUtils
import com.cyvano.aries.utils.visible
import com.lantalio.common.util.utils.LogCatUtil
import java.io.Serializable

/**
 * 回顾专区
 */
class DiscoveryCoachFragment : SymbiosisBaseFragment<RecommendCoachBean.RecommendCoachInfo, BaseQuickAdapter<RecommendCoachBean.RecommendCoachInfo, BaseViewHolder>>() {
    /**
     * Set only when the section-name request succeeds, and replaced on each later success; getName
     * checks isInitialized before reading it, so an unset value is never read.
     */
    lateinit var coachSectionNames : List<DiscoverySort.SortBean>
    /**
     * Fallback titles by position: 0 is the activity block, 1 the student list, 2 the video list
     * and 3 the review header; getName only indexes this with 0 to 3.
     */
    var localNameList = listOf("活动报名","往期优秀学员", "学员风采", "往期回顾"); //* 本地名字


    /**
     * Supplies the adapter for this fragment's RecommendCoachInfo items.
     */
    override fun createAdapter(): BaseQuickAdapter<RecommendCoachBean.RecommendCoachInfo, BaseViewHolder> {
        return SymbiosisCoachAdapter()
    }

    /**
     * None of the five requests below waits for another, so blocks fill in whatever order
     * responses arrive; a null rt, or a status other than SUCCESS or TOAST, is silently ignored.
     */
    override fun refreshData() {

        // Later callbacks read coachSectionNames through getName, so titles set before this response is
        // stored show the local names instead.
        mPresenter.getCoachSectionName("311"){
            // A failed request leaves the previous names in place, or leaves the field unset on
            // first load so the local names stay in use.
            if (it?.rt != null && "SUCCESS" == it.status){
                coachSectionNames =  (it.rt as CoachSectionNameList).data
            }else if (it?.rt != null && "TOAST" == it.status){
                ToastUtils.show(activity,it.message,Toast.LENGTH_SHORT)
            }
        }

        mPresenter.getBanner("14"){
            if (it?.rt != null && "SUCCESS" == it.status){
                val list = (it.rt as BannerBean).bannerList
                // A null or empty banner list leaves the banner block uninflated.
                if (!list.isNullOrEmpty()){
                    val view = inflateView(R.id.vs_banner)
                    val banner = view.findViewById<CommonBannerView<BannerBean.Banner>>(R.id.banner_view)
                    banner.initBannerHeight(2.5f)
                    banner.setData((it.rt as BannerBean).bannerList, object : CommonBannerListener(){
                        // The base onBannerClick runs first, then TeacherUiUtils opens the clicked
                        // banner, which may be null.
                        override fun onBannerClick(position: Int, banner: BannerBean.Banner?) {
                            super.onBannerClick(position, banner)
                            TeacherUiUtils.startBannerActivity(activity, banner)
                        }
                    })
                }
            }else if (it?.rt != null && "TOAST" == it.status){
                ToastUtils.show(activity,it.message,Toast.LENGTH_SHORT)
            }
        }

        mPresenter.activityList("knowledgeCoachActivity"){
            if (it?.rt != null && "SUCCESS" == it.status){
                val list = (it.rt as RecommendActivityList).records
                if (!list.isNullOrEmpty()){
                    val view1 = inflateView(R.id.vs_1)
                    val title = view1.findViewById<TextView>(R.id.id_module_name)
                    val more = view1.findViewById<TextView>(R.id.id_more)
                    // The activity block has no "more" link, so its more view is hidden.
                    visible(more,false)
                    val recyclerView1 = view1.findViewById<RecyclerView>(R.id.common_recycleView)
                    title.text = getName(0)
                    val activityAdapter = SymbiosisActivityAdapter()
                    recyclerView1.layoutManager = LinearLayoutManager(activity)
                    // Spacing is added only for two or more records, and only if the list has no
                    // decoration yet, so a repeat refresh on the same RecyclerView does not stack
                    // gaps; one record gives no decoration, while a later refresh with three
                    // records adds a single 12dp decoration.
                    if (it.rt.records.size>1 && recyclerView1.itemDecorationCount==0){
                        recyclerView1.addItemDecoration(SpaceTopItemDecoration(DensityUtil.dip2px(12f)))
                    }
                    activityAdapter.setIndex(1)
                    activityAdapter.setNewData(it.rt.records)
                    recyclerView1.adapter = activityAdapter
                }
            }else if (it?.rt != null && "TOAST" == it.status){
                ToastUtils.show(activity,it.message,Toast.LENGTH_SHORT)
            }
        }

        mPresenter.getCoachStudentList{
            if (it?.rt != null && "SUCCESS" == it.status){
                val list = (it.rt as RecommendCoachStudentList).data
                if (!list.isNullOrEmpty()){
                    val view2 = inflateView(R.id.vs_2)
                    val title = view2.findViewById<TextView>(R.id.id_module_name)
                    val more = view2.findViewById<TextView>(R.id.id_more)
                    // Opens CoachNiceStudentFragment inside AssembleFragmentActivity, with a title
                    // read at click time, so it reflects section names that arrived after the
                    // block was built.
                    more.setOnClickListener {
                        val context = activity as Context
                        val name = getName(1)
                        LogCatUtil.DLog("AssembleFragmentActivity", CoachNiceStudentFragment::class.java.simpleName)
                        val intent = Intent(context, AssembleFragmentActivity::class.java)
                        intent.putExtra("fragment", CoachNiceStudentFragment::class.java)
                        intent.putExtra("title", name)
                        intent.putExtras(Bundle())
                        context.startActivity(intent)
                    }
                    val recyclerView2 = view2.findViewById<RecyclerView>(R.id.common_recycleView)
                    title.text = getName(1)
                    // The same once-only guard as the activity list: spacing is attached once per
                    // RecyclerView, not once per refresh.
                    if (recyclerView2.itemDecorationCount==0){
                        recyclerView2.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(12f),0,0,1))
                    }
                    // Students scroll in a single horizontal row.
                    recyclerView2.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL,false)
                    val symbiosisNiceStudentAdapter = SymbiosisNiceStudentsAdapter()
                    symbiosisNiceStudentAdapter.setNewData((it.rt as RecommendCoachStudentList).data)
                    recyclerView2.adapter = symbiosisNiceStudentAdapter
                }
            }else if (it?.rt != null && "TOAST" == it.status){
                ToastUtils.show(activity,it.message,Toast.LENGTH_SHORT)
            }
        }

        mPresenter.getCoachVideoList{
            if (it?.rt != null && "SUCCESS" == it.status){
                val list = (it.rt as RecommendVideoList).data
                if (!list.isNullOrEmpty()){
                    val view3 = inflateView(R.id.vs_3)
                    val title = view3.findViewById<TextView>(R.id.id_module_name)
                    val more = view3.findViewById<TextView>(R.id.id_more)
                    more.setOnClickListener {
                        val context = activity as Context
                        val name = getName(2)
                        // The loop below copies pairs into the Bundle by type, so "type" to "1" is
                        // a String and goes in through putString as "type" = "1"; a null or
                        // non-Serializable value would be dropped.
                        val pairs = arrayOf<Pair<String, Any?>>("type" to "1")
                        LogCatUtil.DLog("AssembleFragmentActivity", CoachVideoListFragment::class.java.simpleName)
                        val intent = Intent(context, AssembleFragmentActivity::class.java)
                        intent.putExtra("fragment", CoachVideoListFragment::class.java)
                        intent.putExtra("title", name)
                        val bundle = Bundle()
                        // 参数写入 Bundle
                        for (pair in pairs) {
                            val second = pair.second
                            if (second is String) {
                                bundle.putString(pair.first, second)
                            } else if (second is Serializable) {
                                bundle.putSerializable(pair.first, second)
                            }
                        }
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                    val recyclerView3 = view3.findViewById<RecyclerView>(R.id.common_recycleView)
                    title.text = getName(2)
                    recyclerView3.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL,false)
                    if (recyclerView3.itemDecorationCount==0){
                        // The video row uses a 6dp gap, half the student row's, with the same
                        // once-only guard.
                        recyclerView3.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(6f),0,0,1))
                    }
                    val symbiosisVideoAdapter = SymbiosisVideoAdapter()
                    symbiosisVideoAdapter.setNewData((it.rt as RecommendVideoList).data)
                    recyclerView3.adapter = symbiosisVideoAdapter
                }
            }else if (it?.rt != null && "TOAST" == it.status){
                ToastUtils.show(activity,it.message,Toast.LENGTH_SHORT)
            }
        }
        // Paging restarts here: pageNum 0 asks for the first page of reviews, and loadData then
        // replaces it with the server's nextId.
        currPageNum = 1
        pageNum = 0
        loadData()
    }

    private fun getName(position : Int) : String {
        // Server names replace the local ones only once the section-name response has been stored.
        // A position past the end of the stored names falls back to the local list, which always
        // covers all four.
        return if (this::coachSectionNames.isInitialized) coachSectionNames.getOrNull(position)?.moduleName ?: localNameList[position] else localNameList[position]
    }

    private fun loadData(){
        // Sends the current pageNum cursor; because loadMoreData calls this again, each call
        // continues from the nextId stored by the previous success.
        mPresenter.getCoachReviewList(pageNum){
            if (it?.rt != null && "SUCCESS" == it.status){
                // The header title is set again on every successful page, so it picks up server
                // section names once they are stored.
                header.findViewById<TextView>(R.id.tv_review).text=getName(3)
                fillLoadData(it.rt.data)
                // nextId becomes the cursor for the next call; for example, nextId 20 makes the
                // next loadMoreData request 20, while -1 marks the last page and switches
                // load-more off.
                pageNum=it.rt.nextId
                if (it.rt.nextId == -1) mAdapter.setEnableLoadMore(false)
                // Checked after fillLoadData so it sees the merged list; with no review items at
                // all, the header title is hidden.
                if (mAdapter.data.isEmpty()) visible(header.findViewById<View>(R.id.tv_review),false)
            }else if (it?.rt != null && "TOAST" == it.status){
                ToastUtils.show(activity,it.message,Toast.LENGTH_SHORT)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // position indexes mAdapter.data, and the item opens DiscoveryCoachDetailFragment with a
        // fixed title.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mAdapter.data[position]
            val context = activity as Context
            // The loop below keeps eventModuleId only if it is a String or Serializable, so a null
            // id puts nothing into the bundle.
            val pairs = arrayOf<Pair<String, Any?>>("eventModuleId" to bean.eventModuleId)
            LogCatUtil.DLog("AssembleFragmentActivity", DiscoveryCoachDetailFragment::class.java.simpleName)
            val intent = Intent(context, AssembleFragmentActivity::class.java)
            intent.putExtra("fragment", DiscoveryCoachDetailFragment::class.java)
            intent.putExtra("title", "回顾详情")
            val bundle = Bundle()
            // 参数写入 Bundle
            for (pair in pairs) {
                val second = pair.second
                if (second is String) {
                    bundle.putString(pair.first, second)
                } else if (second is Serializable) {
                    bundle.putSerializable(pair.first, second)
                }
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Load-more reuses loadData with the pageNum cursor left by the previous response.
     */
    override fun loadMoreData() {
        loadData()
    }
}
