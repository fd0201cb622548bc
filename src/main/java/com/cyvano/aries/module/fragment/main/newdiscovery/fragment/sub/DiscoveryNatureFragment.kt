/*
 * Builds a discovery page for the nature course: a header with a banner, visitor and company
 * totals, the current delivery company with photo and video grids, and a past-companies banner,
 * with a paged list of study reports below it. refreshData sends separate presenter requests; on a
 * SUCCESS status most callbacks inflate and fill one header section, and on TOAST they show the
 * server message. The current-company callback saves its inflated section in vs_nature_company
 * before it requests module 0 (photos) and module 1 (videos), because the fill methods look up
 * their views inside that section. Section titles come from getName, which prefers names sent by
 * the server and otherwise uses localNameList.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.bean.BannerBean
import com.aries.common.bean.DiscoveryShareDailyParams
import com.aries.common.bean.DiscoverySort
import com.aries.common.bean.SymbioClassroomPhotoList
import com.aries.common.bean.recommd.CommonArticleBean
import com.aries.common.bean.recommd.NatureCourseVideoList
import com.aries.common.bean.recommd.NatureEnterprise
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.manager.UserManager
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.CommonBannerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.discovery.activity.DiscoveryDailyArticleActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.CommonBannerListener
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SymbioticVideoCourseActivity
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.StuStudyReportAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisVideoListAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbioticPhotoAutoWidthAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.api.MainDiscoveryPresenter
import com.cyvano.aries.module.study.util.TeacherUiUtils
import com.cyvano.aries.utils.visible
import java.io.Serializable
import tv.danmaku.ijk.media.example.bean.WonderVideoBean

/**
 *  vs_banner banner图
 *  vs_1 累计访问人数和累计服务企业
 *  vs_2 交付企业信息
 *  vs_3 往期交付企业banner图
 */
class DiscoveryNatureFragment
    : SymbiosisBaseFragment<CommonArticleBean.DailyBoutique, BaseQuickAdapter<CommonArticleBean.DailyBoutique, BaseViewHolder>>(){
    // The list below the header holds study reports, so every item that initListener reads from
    // mAdapter is cast to DailyBoutique.
    override fun createAdapter(): BaseQuickAdapter<CommonArticleBean.DailyBoutique, BaseViewHolder> {
        return StuStudyReportAdapter()
    }

    // Header layout that holds the vs_banner, vs_1, vs_2 and vs_3 stubs and the tv_review title,
    // which the request callbacks inflate or fill.
    override fun getHeaderId(): Int {
        return R.layout.header_discovery_nature
    }
    // Set only when the section-name request succeeds, so getName checks isInitialized before it
    // reads this.
    lateinit var  coachSectionNames :List<DiscoverySort.SortBean>
    override fun refreshData() {
        // Section names arrive asynchronously. A callback that runs before them gets titles from
        // localNameList through getName.
        mPresenter.getCoachSectionName("501") { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                coachSectionNames = entity.rt.data
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
        // The banner stub is inflated only when the list is non-empty, so an empty list leaves
        // that section absent from the header.
        mPresenter.getBanner("17") { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val bannerList = entity.rt.bannerList
                if (!bannerList.isNullOrEmpty()) {
                    val vs_banner: CommonBannerView<BannerBean.Banner> = this@DiscoveryNatureFragment.inflateView(R.id.vs_banner)
                            .findViewById(R.id.banner_view)
                    // Height is set from a ratio before setData, so the banner is sized when its
                    // pages are first laid out.
                    vs_banner.initBannerHeight(2.5f)
                    vs_banner.setData(entity.rt.bannerList, object :CommonBannerListener (){
                        override fun onBannerClick(position: Int, banner: BannerBean.Banner?) {
                            super.onBannerClick(position, banner)
                            // A click is passed to the base listener first, and then
                            // TeacherUiUtils navigates according to the tapped banner.
                            TeacherUiUtils.startBannerActivity(activity, banner)
                        }
                    })
                }
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
        //获得自然课累计访问人数和累计服务企业
        mPresenter.getNatureCourseStatistic { entity ->

            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                // rt is read as a map. A missing key gives null, and toString then shows the text
                // "null" in the count view.
                val companyNum = entity.rt["companyNum"]
                val userNum = entity.rt["userNum"]
                inflateView(R.id.vs_1).apply {
                    findViewById<TextView>(R.id.tv_students_count).text=userNum.toString()
                    findViewById<TextView>(R.id.tv_company_count).text=companyNum.toString()
                }

            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {

                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }

        // 获取自然课的本期交付企业信息
        mPresenter.getNatureCourseEnterprise { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                //本期交付企业处理
                //请求本期企业的视频和图片数据
                natureEnterprise = entity.rt
                // Assigned before requestVideo runs, because fillDataPic and fillDataVideo read
                // this lateinit view and would throw if it were unset.
                vs_nature_company = this@DiscoveryNatureFragment.inflateView(R.id.vs_2)
                vs_nature_company.apply {
                    findViewById<TextView>(com.lantalio.share.R.id.tv_name).text=natureEnterprise?.company?.name
                    findViewById<TextView>(R.id.tv_desc).text=natureEnterprise?.company?.introduction
                    val logo = natureEnterprise?.company?.logo
                    ViewUtils.intoListIv(logo, findViewById<ImageView>(R.id.iv_logo))
                    // Index 0 is the current-company title, taken from the server names or the
                    // first local name.
                    findViewById<TextView>(R.id.id_module_name).text=getName(0)
                }
                val classId = natureEnterprise?.classInfo?.classId
                // Both requests share the same classId. Module 0 goes to fillDataPic and module 1
                // goes to fillDataVideo.
                requestVideo(0, classId)
                requestVideo(1, natureEnterprise?.classInfo?.classId)
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }

        //获取往期交付企业banner图
        mPresenter.pastCompanyBannerUrl { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val url = entity.rt["bannerUrl"]
                inflateView(R.id.vs_3).apply {
                    // Index 1 is the past-companies title.
                    findViewById<TextView>(R.id.id_module_name).text=getName(1)
                    ViewUtils.intoListIv(url,findViewById<ImageView>(R.id.iv_image))
                }

            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }

        // Paging restarts on each refresh. pageNum is the cursor sent to the report request and is
        // replaced by the nextId from each response.
        currPageNum = 1
        pageNum = 0
        loadData()
    }

    // The inflated vs_2 section for the current company. Later photo and video callbacks find
    // their grids and labels inside it.
    lateinit var vs_nature_company: View
    // The latest successful company response, used to fill the vs_2 section and to supply classId
    // for the media requests.
    private var natureEnterprise: NatureEnterprise? = null

    // MODULE selects the media type and the fill method. Any value other than 0 or 1 is accepted
    // and does nothing.
    private fun requestVideo(MODULE: Int, classId: Int?) {

        //获取自然课视频/图片
        mPresenter.getNatureCourseVideoOrPic(classId!!, MODULE) { entity ->

            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                when (MODULE) {
                    0 -> fillDataPic(entity.rt.list, entity.rt.moduleName)
                    1 -> fillDataVideo(entity.rt.list, entity.rt.moduleName)
                    else -> {}
                }
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    // An empty or null list hides the photo grid, its title and view22, then returns, so an empty
    // module leaves no blank block.
    private fun fillDataPic(
        list: List<NatureCourseVideoList.NatureCourseVideoBean>?,
        moduleName: String?
    ) {
        if (list.isNullOrEmpty()) {
            vs_nature_company.findViewById<View>(R.id.pic_recycleView).visible(false)
            vs_nature_company.findViewById<View>(R.id.id_pic_module_name).visible(false)
            vs_nature_company.findViewById<View>(R.id.view22).visible(false)
            return
        } else {
            vs_nature_company.findViewById<View>(R.id.pic_recycleView).visible(true)
            vs_nature_company.findViewById<View>(R.id.id_pic_module_name).visible(true)
            vs_nature_company.findViewById<TextView>(R.id.id_pic_module_name).let {
                it.text=moduleName
            }
            vs_nature_company.findViewById<View>(R.id.view22).visible(true)
        }

        //转换数据
        val symbioClassroomPhotoList: List<SymbioClassroomPhotoList.SymbioClassroomPhoto> =
            list.map {
                // Only the url is copied, so the photo adapter gets nothing else from the source
                // item.
                val item = SymbioClassroomPhotoList.SymbioClassroomPhoto().apply {
                    url = it.url
                }
                item
            }

        val pic_recycleView = vs_nature_company.findViewById<RecyclerView>(R.id.pic_recycleView)
        // Spacing is added only when none is present, so filling the same grid again does not
        // stack the gaps.
        if (pic_recycleView.itemDecorationCount == 0) {
            pic_recycleView.addItemDecoration(
                SpacesItemDecoration(
                    DensityUtil.dip2px(12f),
                    DensityUtil.dip2px(12f),
                    0,
                    1
                )
            )
        }
        //按图片数量决定列数
        when (symbioClassroomPhotoList.size) {
            // Column count follows the photo count. For example, 1 photo gives 1 column, 2 or 4
            // give 2 columns (4 becomes a 2×2 grid), and 3, 5 or more give 3 columns.
            1 -> {
                pic_recycleView.layoutManager = GridLayoutManager(activity, 1)
            }
            2, 4 -> {
                pic_recycleView.layoutManager = GridLayoutManager(activity, 2)
            }
            else -> {
                pic_recycleView.layoutManager = GridLayoutManager(activity, 3)
            }
        }

        val symbioticPhotoAutoWidthAdapter = SymbioticPhotoAutoWidthAdapter()
        // A new adapter is bound on every fill, replacing any earlier one along with its data.
        symbioticPhotoAutoWidthAdapter.bindToRecyclerView(pic_recycleView)
        pic_recycleView.adapter = symbioticPhotoAutoWidthAdapter
        symbioticPhotoAutoWidthAdapter.setNewData(symbioClassroomPhotoList)

    }

    // Works like fillDataPic for the video section: an empty list hides video_recyclerView, its
    // title and view21.
    private fun fillDataVideo(
        list: List<NatureCourseVideoList.NatureCourseVideoBean>?,
        moduleName: String?
    ) {
        if (list.isNullOrEmpty()) {
            vs_nature_company.findViewById<View>(R.id.video_recyclerView).visible(false)
            vs_nature_company.findViewById<View>(R.id.id_video_module_name).visible(false)
            vs_nature_company.findViewById<View>(R.id.view21).visible(false)
            return
        } else {
            vs_nature_company.findViewById<View>(R.id.video_recyclerView).visible(true)
            vs_nature_company.findViewById<View>(R.id.id_video_module_name).visible(true)
            vs_nature_company.findViewById<TextView>(R.id.id_video_module_name).let {
                it.text=moduleName
            }
            vs_nature_company.findViewById<View>(R.id.view21).visible(true)
        }

        //转换数据
        val wonderVideoBeanList: List<WonderVideoBean>? = list?.map {
            // Maps each item to the player bean. Duration and id become strings, and the click
            // handler below later reads wonderVideoId from these beans.
            val item = WonderVideoBean().apply {
                videoCover = it.cover
                videotitle = it.title
                videoDuration = "${it.totalVideoSec}"
                watchNum = it.timesRead
                wonderVideoId = "${it.video2cId}"
            }
            item
        }

        val video_recyclerView = vs_nature_company.findViewById<RecyclerView>(R.id.video_recyclerView)

        // Same one-time guard as the photo grid, here with 24dp rather than 12dp for the second
        // spacing value.
        if (video_recyclerView.itemDecorationCount == 0) {
            video_recyclerView.addItemDecoration(
                SpacesItemDecoration(
                    DensityUtil.dip2px(12f),
                    DensityUtil.dip2px(24f),
                    0,
                    1
                )
            )
        }
        // Videos always use two columns, whatever their count.
        video_recyclerView.layoutManager = GridLayoutManager(activity, 2)
        val symbiosisVideoListAdapter = SymbiosisVideoListAdapter()
        video_recyclerView.adapter = symbiosisVideoListAdapter
        symbiosisVideoListAdapter.setNewData(wonderVideoBeanList)
        // The listener reads from the adapter's own data, so position matches the converted list
        // passed to setNewData.
        symbiosisVideoListAdapter.setOnItemClickListener { adapter, view, position ->
            val item = symbiosisVideoListAdapter.data[position]
            SymbioticVideoCourseActivity.startAction(activity, item.wonderVideoId)
        }
    }

    /**
     * 点击学习报告进入文章详情
     */
    override fun initListener() {
        // The base listeners are set up first, and then the item click is replaced with one that
        // opens the report article.
        super.initListener()
        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { _, _, position ->
                val dailyBoutique: CommonArticleBean.DailyBoutique =
                    mAdapter.data[position] as CommonArticleBean.DailyBoutique
                val params =
                    DiscoveryShareDailyParams().apply {
                        // The id is passed twice, as a string in dailySplendId and as-is in id.
                        dailySplendId = "${dailyBoutique.id}"
                        shareLink = dailyBoutique.link
                        id = dailyBoutique.id
                        sharePic = dailyBoutique.img
                        shareTitle = dailyBoutique.title
                    }
                // The share parameters go to the article screen as a Serializable extra under the
                // key "share_info".
                startActivity(
                    Intent(context, DiscoveryDailyArticleActivity::class.java)
                        .putExtra("share_info", params as Serializable)
                )
            }
    }

    // Created lazily and kept apart from mPresenter, and it serves only the paged report request.
    private val mReportPresenter: MainDiscoveryPresenter by lazy { MainDiscoveryPresenter() }

    // Requests one page of study reports for the current user. pageNum is sent as the cursor and
    // replaced by the response's nextId.
    private fun loadData() {
        mReportPresenter.getRecommStudentsLearnReportPaged(
            UserManager.getInstance().getUid(),
            pageNum
        ) { entity ->
            if (entity != null && entity.status == "SUCCESS" && entity.rt != null) {
                //设置学习报告标题
                header.findViewById<TextView>(R.id.tv_review).text= getName(2)
                // Stores the next cursor before the records are added, so the next loadMoreData
                // call asks for the following page.
                pageNum = entity.rt!!.nextId
                fillLoadData(entity.rt!!.records)
                // A negative cursor is treated as the end of the list and turns load-more off. For
                // example, a nextId of -1 stops further paging.
                if (pageNum < 0) {
                    mAdapter.setEnableLoadMore(false)
                }
                // Checked after the records are added, so the report title shows only when the
                // list has at least one item.
                if (mAdapter.data.isEmpty()) {
                    header.findViewById<View>(R.id.tv_review).visible(false)
                } else {
                    header.findViewById<View>(R.id.tv_review).visible(true)
                }
            } else {
                // Any response that is not a SUCCESS, including TOAST, goes to the base class
                // error handling rather than showing a message.
                loadDataError()
            }
        }
    }

    // Load-more uses the same request, and the cursor stored in pageNum moves it forward.
    override fun loadMoreData() {
        loadData()
    }

    // Uses the server name at index when the names have arrived and that entry exists with a
    // non-null moduleName. Otherwise it uses localNameList at the same index, so index must be 0,
    // 1 or 2.
    private fun getName(index: Int): String {
        return if (this::coachSectionNames.isInitialized) {
            coachSectionNames.getOrNull(index)?.moduleName ?: localNameList[index]
        } else {
            localNameList[index]
        }
    }

    // Fallback titles indexed by getName: 0 for the current company, 1 for past companies and 2
    // for the report heading.
    var localNameList: List<String> = listOf("本期交付企业","往期交付企业","学习报告")



}
