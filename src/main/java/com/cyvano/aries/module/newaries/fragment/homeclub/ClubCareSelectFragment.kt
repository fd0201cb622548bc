/*
 * Shows a curated club feed: a RecyclerView whose adapter holds a header with a top banner
 * carousel and an advert list, and below it a bottom tip bar that animates in and out. initView
 * binds the views and builds the header. initData shows a loading dialog and calls refreshData,
 * which sends three independent presenter requests whose callbacks fill the banner, the advert
 * list and the module list. The tip bar is driven from outside through updateBottomStatus. Its
 * visibility changes only in animator callbacks, so the visibility checks depend on whether an
 * animation has finished.
 */
package com.cyvano.aries.module.newaries.fragment.homeclub

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aries.common.bean.BannerBean
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DensityUtil
import com.aries.common.widget.CommonBannerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.base.BaseViewPagerFragment
import com.cyvano.aries.module.fragment.main.newdiscovery.CommonBannerListener
import com.cyvano.aries.module.newaries.activity.ClubUpdatedListActivity
import com.cyvano.aries.module.newaries.adapter.home_club.ClubAdverBannerAdapter
import com.cyvano.aries.module.newaries.adapter.home_club.ClubCareSelectAdapter
import com.cyvano.aries.module.newaries.api.HomeClubPresenter
import com.cyvano.aries.module.study.util.TeacherUiUtils
import com.lantalio.common.util.cache.PreferenceHelper

class ClubCareSelectFragment : BaseViewPagerFragment() {

    /**
     * Callbacks to the host. This class calls onShowParentReddot and onBottomDissmissClick; it
     * never calls onbossClick.
     */
    interface OnCarefulSelectClickListener {
        fun onbossClick(bossId: String)
        fun onShowParentReddot()
        fun onBottomDissmissClick()
    }

    /**
     * Created lazily on first use and released in onDestroy.
     */
    val mPresenter by lazy { HomeClubPresenter() }
    val mAdapter by lazy { ClubCareSelectAdapter() }
    /**
     * Reset to 1 on every refresh; nothing in this class reads it.
     */
    var currPageNum = 0
    //recyclerview 内容
    var rvCareSelect: RecyclerView? = null
    //banner 内容
    var bannerView: CommonBannerView<BannerBean.Banner>? = null
    var rvAdvertis: RecyclerView? = null
    var adverAdapter: ClubAdverBannerAdapter? = null
    var mBannerListener: CommonBannerListener? = null
    /**
     * Both animator sets are inflated once on first use and then reused, so each gets only one
     * listener.
     */
    var showAnim: AnimatorSet? = null
    var hideAnim: AnimatorSet? = null
    //下拉刷新
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    //拉取红点
    var mListener: OnCarefulSelectClickListener? = null
    //mbottom banner
    var llBottomTips: LinearLayout? = null
    var tvBottomUpdateContent: TextView? = null
    var ivBottomClose: ImageView? = null


    override fun initListener() {
        llBottomTips?.setOnClickListener {
            startActivity(ClubUpdatedListActivity.createIntent(context))
            updateBottomStatus(false)
        }

        // If the hide animation is still running, the bar is still VISIBLE, so
        // updateBottomStatus(false) calls hideBottomAnim again, which returns early because of its
        // isRunning guard.
        ivBottomClose?.setOnClickListener {
            hideBottomAnim()
            updateBottomStatus(false)
        }

        // Pull-to-refresh is turned off in initView, so this only fires once the layout is enabled
        // again.
        swipeRefreshLayout?.setOnRefreshListener {
            refreshData()
        }
    }

    override fun initData() {
        showLoadingDialog()
        refreshData()
    }

    /**
     * The three callbacks can arrive in any order. A failed request leaves that section's earlier
     * content unchanged.
     */
    override fun refreshData() {
        currPageNum = 1
        //轮播图1 精心推荐banner
        mPresenter.getBanner("36") { result ->
            result?.apply {
                // Both conditions must hold. Otherwise the banner keeps its previous data and
                // visibility.
                if (status == "SUCCESS" && rt != null) {
                    initBanner(rt)
                }
            }

        }

        //轮播图2 广告位
        mPresenter.getBanner("23") { result ->
            result?.apply {
                if (status == "SUCCESS" && rt != null) {
                    adverAdapter?.replaceData(rt.bannerList)
                }
            }
        }

        //主内容
        mPresenter.getRecommendModuleList { result ->
            dismissLoadingDialog()
            // The loading dialog is dismissed before the result check, so a null or failed result
            // still clears it.
            result?.apply {
                if (status == "SUCCESS" && rt != null) {
                    val modelList = rt.moduleList
                    mAdapter.replaceData(modelList)
                }
            }

            // This sits outside the apply block, so the spinner stops even when the result is
            // null.
            swipeRefreshLayout?.setRefreshing(false)
        }
    }

    private fun initBanner(bannerBean: BannerBean) {
        // A null or empty list hides the banner with GONE, so the header collapses; for example,
        // zero banners means no banner space.
        if (bannerBean.bannerList != null && bannerBean.bannerList.size > 0) {

            bannerView?.visibility = View.VISIBLE
            bannerView?.setData(bannerBean.bannerList, mBannerListener)
        } else {

            bannerView?.visibility = View.GONE
        }
    }

    /**
     * mContentView must already be inflated, or the !! calls throw. The adapter is attached first
     * and the header is added afterwards.
     */
    override fun initView() {
        //主内容列表
        rvCareSelect = mContentView!!.findViewById(R.id.rv_care_select)
        //bottom banner
        llBottomTips = mContentView!!.findViewById(R.id.ll_bottom_tips)
        tvBottomUpdateContent = mContentView!!.findViewById(R.id.tv_bottom_update_content)
        ivBottomClose = mContentView!!.findViewById(R.id.iv_bottom_close)

        //下拉刷新
        swipeRefreshLayout = mContentView!!.findViewById(R.id.swipe_layout);
        swipeRefreshLayout?.setColorSchemeResources(R.color.color_A69A62);
        swipeRefreshLayout?.setEnabled(false)


        // Adds 12dp of spacing, converted to pixels for the current screen density, between list
        // items.
        rvCareSelect?.addItemDecoration(SpacesItemDecoration(0, DensityUtil.dip2px(12f)))
        rvCareSelect?.layoutManager = LinearLayoutManager(context)
        rvCareSelect?.adapter = mAdapter

        //开始绘制 回话头 start-----------------------------
        val headerView = layoutInflater.inflate(R.layout.header_club_careful_select, null)

        // The !! makes a layout missing this id fail immediately.
        bannerView = headerView?.findViewById<CommonBannerView<BannerBean.Banner>>(R.id.banner_view)!!
        mBannerListener = object : CommonBannerListener() {
            override fun onBannerClick(position: Int, banner: BannerBean.Banner) {
                super.onBannerClick(position, banner)
                TeacherUiUtils.startBannerActivity(context, banner)
            }
        }
        bannerView?.initBannerHeight(1.333f)

        rvAdvertis = headerView?.findViewById<RecyclerView>(R.id.rv_advertis)!!
        rvAdvertis?.layoutManager = LinearLayoutManager(context)

        adverAdapter = ClubAdverBannerAdapter()
        rvAdvertis?.adapter = adverAdapter

        // The header is kept apart from the data list, so replaceData in refreshData does not
        // remove it.
        mAdapter.addHeaderView(headerView)

        // The advert adapter has no header, so position indexes its own item list directly.
        adverAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->

            TeacherUiUtils.startBannerActivity(context, adverAdapter?.getItem(position))
        }

        //开始绘制 回话头 end-----------------------------
        mListener?.onShowParentReddot()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
    }

    override fun setLazyMode(): Boolean {
        return true
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.fragment_club_care_select
    }

    /**
     * 判断底部消息的显示状态
     * @param hasRed true 查询更新 并显示底部
     * @param hasRed false 隐藏 底部
     */
    fun updateBottomStatus(hasRed: Boolean) {
        // Passing true shows the bar after a server check; passing false hides it.
        if (hasRed) {
            //只有原先隐藏的时候，才走接口
            val showStatus = llBottomTips?.visibility == View.GONE
            if (showStatus) {
                //去服务器查询最新内容
                mPresenter?.getUpdateContentNum(PreferenceHelper.getString("main_club_bottom_update_time", "0")) { result ->
                    result?.apply {
                        if (status == "SUCCESS" && rt != null) {

                            // The value under "data" becomes the bar text and may be null.
                            showBottomAnim(rt["data"])
                        }
                    }

                }
            }
        } else {
            //底部banner 显示时才隐藏
            val showStatus = llBottomTips?.visibility == View.VISIBLE
            if (showStatus) {
                hideBottomAnim()
            }
        }
    }

    private fun hideBottomAnim() {
        // Stops a second tap from restarting an exit that is already running.
        if (hideAnim?.isRunning == true) return
        if (hideAnim == null) {
            hideAnim = AnimatorInflater.loadAnimator(context, R.animator.bottom_exit_anim) as AnimatorSet
            hideAnim?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    // The bar becomes GONE only at the end, so the exit stays visible while it
                    // plays.
                    llBottomTips?.visibility = View.GONE
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }

            })
        }
        // The target is set again before each run.
        hideAnim?.setTarget(llBottomTips)
        hideAnim?.start()
        // The host is told when the exit starts, not when it ends.
        mListener?.onBottomDissmissClick()
    }

    private fun showBottomAnim(updateContent: String?) {
        // The text is set before the animation so the bar never shows old content.
        tvBottomUpdateContent?.text = updateContent

        if (showAnim == null) {
            showAnim = AnimatorInflater.loadAnimator(context, R.animator.bottom_enter_anim) as AnimatorSet
            showAnim?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                    // The bar becomes VISIBLE at the start so the enter animation can be seen.
                    // There is no isRunning guard, so calling this again restarts the animation.
                    llBottomTips?.visibility = View.VISIBLE
                }

            })
        }
        showAnim?.setTarget(llBottomTips)
        showAnim?.start()
    }
}
