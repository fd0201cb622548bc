/*
 * Shows a paged list of the titbits the current user has published, fetched through
 * CompanyPresenter by uid, a page cursor and a sort flag. initData builds the adapter and its
 * empty view, initView attaches the adapter and runs the first refresh, and initListener wires
 * paging, pull-to-refresh, the sort toggle and the publish and edit buttons. refreshData resets
 * the cursor to 0 and calls loadData, whose callback replaces the list on page 0, appends on later
 * pages, and stores the server's nextId as the next cursor. A count of uploads in progress is
 * restored from preferences, changed by EventBus messages and saved again in onDestroy.
 */
package com.cyvano.aries.module.newaries.activity.titbits

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aries.common.base.BaseActivity
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DateUtils
import com.aries.common.util.PhoneUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.newaries.adapter.home_organize.TitbitsPublishShowAdapter
import com.lantalio.common.util.base.MessageEvent
import com.lantalio.common.util.cache.PreferenceHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 发布花絮列表
 */
class TitbitsPublishListActivity : BaseActivity() {

    /**
     * Arrow shown on tv_date while titbitSort is 0. Bounds are set here because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    val drawableDown: Drawable by lazy {
        val drawable = resources.getDrawable(R.drawable.ic_organize_sort)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        drawable
    }

    /**
     * Arrow shown on tv_date while titbitSort is 1, with bounds set for the same reason.
     */
    val drawableUp: Drawable by lazy {
        val drawable = resources.getDrawable(R.drawable.ic_organize_sort_up)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        drawable
    }

    /**
     * Created on first use, which is the first loadData, and bound to this activity's lifecycle at
     * that moment.
     */
    private val companyPresenter: CompanyPresenter by lazy {
        CompanyPresenter().apply { bindLifecycle(this@TitbitsPublishListActivity) }
    }

    /**
     * Stays null until initData runs. Every use goes through ?., so earlier calls do nothing.
     */
    private var dailyShowAdapter: TitbitsPublishShowAdapter? = null

    /**
     * Cursor sent with each request. 0 means the first page, so results replace the list. After
     * each non-empty page it holds the server's nextId, and -1 means there are no more pages.
     */
    private var pageIndex = 0

    /**
     * Sort flag that the tv_date click toggles between 0 and 1. It is sent to the server as a
     * string.
     */
    private var titbitSort = 0

    /**
     * Set from the server's totalSize and lowered locally when the detail screen reports a
     * deletion.
     */
    private var totalCount = 0
    /**
     * Number of video uploads still running, shown as a badge. It is kept in preferences between
     * instances of this screen.
     */
    private var uploadingCount = 0

    override fun initData() {
        dailyShowAdapter = TitbitsPublishShowAdapter()
        dailyShowAdapter?.bindToRecyclerView(findViewById(R.id.recyclerView))
        dailyShowAdapter?.setScreenWidth(PhoneUtils.deviceWidth(this))
        dailyShowAdapter?.setHeaderAndEmpty(true)
        // Custom empty view that the adapter shows when it has no items, with its title text
        // replaced.
        val view = View.inflate(this, R.layout.layout_empty_daily_show, null)
        view.findViewById<TextView>(com.necer.R.id.tv_title).text = "赶快给企业发布「组织学习花絮」吧"
        dailyShowAdapter?.emptyView = view
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // The arrow reflects the current sort before the reload starts.
        if (titbitSort == 0) {
            findViewById<TextView>(R.id.tv_date)?.setCompoundDrawables(null, null, drawableDown, null)
        } else {
            findViewById<TextView>(R.id.tv_date)?.setCompoundDrawables(null, null, drawableUp, null)
        }
        // Resetting the cursor makes loadData's success replace the list instead of appending to
        // it.
        pageIndex = 0
        loadData()

    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // Both callbacks stop the pull-to-refresh spinner, so a finished request never leaves it
        // spinning.
        companyPresenter.dailyShowDataPublished(UserManager.getInstance().uid, pageIndex, titbitSort.toString(), object : OnResult3Listener<DailyStaticInfo>() {
            override fun onSuccess(dailyStaticInfo: DailyStaticInfo?) {
                findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = false
                if (dailyStaticInfo != null) {
                    totalCount = dailyStaticInfo.totalSize
                    findViewById<TextView>(R.id.tv_count).text = totalCount.toString()
                }

                val data = dailyStaticInfo?.rs

                if (data != null && data.size > 0) {
                    // On the first page the header date comes from the first item's creatTime, or
                    // from the current time if that is null.
                    if (pageIndex == 0) {
                        dailyShowAdapter?.setNewData(data)

                        findViewById<TextView>(R.id.tv_date).text = DateUtils.time2eekAndDate(data[0]?.creatTime ?: System.currentTimeMillis())
                    } else {
                        dailyShowAdapter?.addData(data)
                        dailyShowAdapter?.loadMoreComplete()
                    }
                    // dailyStaticInfo cannot be null here, because data came from it. For example,
                    // nextId 2 makes the next load-more request page 2, and -1 ends paging.
                    pageIndex = dailyStaticInfo!!.nextId
                    if (-1 == pageIndex) {
                        dailyShowAdapter?.loadMoreEnd()
                    } else {
                        dailyShowAdapter?.loadMoreComplete()
                    }
                } else {
                    // A null or empty page stops further load-more requests.
                    dailyShowAdapter?.loadMoreEnd()
                }

            }

            // The cursor is left unchanged, so the next load-more asks for the same page again.
            override fun onError() {
                findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = false
            }
        })
    }

    override fun initView() {

        // The title extra reaches the adapter before the first load.
        dailyShowAdapter?.setTypeName(intent.getCharSequenceExtra("title"))

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = dailyShowAdapter
        refreshData()

        // The badge is shown only when a positive count was saved.
        uploadingCount = PreferenceHelper.getInt("sp_titbits_publish_uploading_count", 0)
        if (uploadingCount > 0) {
            findViewById<TextView>(R.id.tv_uploading_count).text = uploadingCount.toString()

            findViewById<TextView>(R.id.tv_uploading).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_uploading_count).visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // Load-more continues from the stored cursor. It does not reset it.
        dailyShowAdapter?.setOnLoadMoreListener({ loadData() }, findViewById(R.id.recyclerView))

        findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener { refreshData() }

        findViewById<TextView>(R.id.tv_date).setOnClickListener {
            // Flips 0→1 and 1→0, then reloads from the first page with the new sort.
            titbitSort = (titbitSort + 1) % 2
            refreshData()
        }

        findViewById<TextView>(R.id.tv_date).setOnClickListener {
            titbitSort = (titbitSort + 1) % 2
            refreshData()
        }

        // Empty fields and false open the editor for a new titbit. A RESULT_OK reply reloads the
        // list.
        findViewById<ImageView>(R.id.btn_publish).setOnClickListener { startActivityForResult(EditTitbitsActivity.createIntent(this, "", "", "", "", "", "", "", "", "", arrayListOf(), false), RESULT_CODE_PUBLISH) }

        // Edit opens the editor prefilled from the tapped item, with true. It uses the same
        // request code, so a saved edit also reloads the list.
        dailyShowAdapter?.setOnItemChildClickListener { adapter, view, i ->
            if (view.id == R.id.tv_edit) {
                startActivityForResult(EditTitbitsActivity.createIntent(this, dailyShowAdapter?.getItem(i)?.companyName, dailyShowAdapter?.getItem(i)?.companyId, dailyShowAdapter?.getItem(i)?.classId,
                        dailyShowAdapter?.getItem(i)?.className, dailyShowAdapter?.getItem(i)?.videoId, dailyShowAdapter?.getItem(i)?.videoSrc, dailyShowAdapter?.getItem(i)?.videoImg, dailyShowAdapter?.getItem(i)?.showId.toString(),
                        dailyShowAdapter?.getItem(i)?.showText, dailyShowAdapter?.getItem(i)?.images as ArrayList<String>?, true), RESULT_CODE_PUBLISH)
            }
        }
    }

    /**
     * Runs on the main thread because each branch changes views. An upload success lowers the
     * badge, hides it once the count is 0 or less, and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent<*>) {
        when (event.message) {
            "update_titbits_sucess" -> refreshData()
            "addnew_upload_video" -> {
                findViewById<TextView>(R.id.tv_uploading).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_uploading_count).visibility = View.VISIBLE
                uploadingCount++
                findViewById<TextView>(R.id.tv_uploading_count).text = uploadingCount.toString()
            }
            "upload_video_sucess" -> {
                uploadingCount--
                if (uploadingCount > 0) {
                    findViewById<TextView>(R.id.tv_uploading_count).text = uploadingCount.toString()
                    findViewById<TextView>(R.id.tv_uploading).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_uploading_count).visibility = View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tv_uploading).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_uploading_count).visibility = View.GONE
                }

                refreshData()
            }
        }
    }

    /**
     * Publish and edit results reload everything. A detail result instead removes one row locally
     * and does not reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RESULT_CODE_PUBLISH) {
            if (resultCode == Activity.RESULT_OK) {
                refreshData()
            }
        } else if (requestCode == dailyShowAdapter?.RESULT_CODE_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    val deleteShowId = data.getStringExtra("deleteShowId")
                    // Each showId is compared as a string to the deleteShowId extra. The return
                    // inside the inline forEach exits onActivityResult, so only the first match is
                    // removed and counted.
                    dailyShowAdapter?.data?.indices?.forEach {
                        val itemShowId = dailyShowAdapter?.data?.get(it)?.showId.toString()
                        if (itemShowId == deleteShowId) {
                            dailyShowAdapter?.remove(it)
                            totalCount--
                            findViewById<TextView>(R.id.tv_count).text = totalCount.toString()
                            return
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saving the count here lets the next instance of this screen restore the badge in
        // initView.
        PreferenceHelper.setInt("sp_titbits_publish_uploading_count", uploadingCount)
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.activity_publish_titbits_list
    }

    companion object {
        /**
         * Request code shared by the publish and edit launches and checked in onActivityResult.
         */
        const val RESULT_CODE_PUBLISH = 8809
    }

}
