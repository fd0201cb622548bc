/*
 * Shows a paged list of listen articles and keeps a collected-count label in sync. refreshData
 * fetches the collected count, resets both paging counters and calls loadListData. loadListData
 * sends pageIndex as a cursor and stores the server's nextId as the next cursor, where -1 means no
 * more pages. currentPage tells the first response, which replaces the adapter data, sets the
 * total count and reports the first record's date to the registered callback, apart from later
 * pages, which are appended. Item clicks report a view before opening the article, and the
 * listen-all label queues the ids of the loaded items for speech playback.
 */
package com.cyvano.aries.edupage.fragment.sub

import android.content.Intent
import android.widget.TextView

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aries.common.base.BaseFragment
import com.aries.common.config.IPHost
import com.aries.common.manager.LoginStatusManager
import com.aries.common.manager.UserManager
import com.aries.common.util.DateUtils
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.edupage.activity.ListenListActivity
import com.cyvano.aries.edupage.api.EduHomePresenter
import com.cyvano.aries.module.common.api.CommonCommentApi
import com.cyvano.aries.module.fragment.main.discovery.activity.ListenArticleActivity
import com.cyvano.aries.module.newaries.adapter.home_club.EduHomeArticleListenAdapter
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean
import com.cyvano.aries.service.Host
import com.cyvano.aries.service.speech.OnSpeechChangeListener
import com.cyvano.aries.service.speech.SpeechTextManager
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.subsciber.PureJsonSubscriber

import java.util.Date

class EduHomeListenArticleFragment : BaseFragment() {

    val mEduPresenter by lazy {
        EduHomePresenter(this)
    }
    /**
     * Sort order sent with each list request: toggleSort switches it between 2 and 1, and the date
     * callback reports 2 as 0 and any other value as 1.
     */
    var orderType = 2
    var listType = "2"

    /**
     * Server cursor: 0 asks for the first page, then each successful response replaces it with
     * rt.nextId.
     */
    private var pageIndex = 0
    /**
     * Counts successful loads since the last refresh; 0 means the next response replaces the list
     * instead of appending.
     */
    private var currentPage = 0
    val mListenAdapter by lazy {
        EduHomeArticleListenAdapter(R.layout.item_eduhome_listen_art)
    }

    /**
     * Registered with SpeechTextManager only when the user plays all; every callback is empty.
     */
    val listener: OnSpeechChangeListener by lazy {
        object : OnSpeechChangeListener {
            override fun onResultLoaded() {
            }

            override fun onPlayPrevious() {
            }

            override fun onPlayNext() {
            }

            override fun onIsPlaying(isPlay: Boolean) {
            }

            override fun onCurrentIndex(index: Int) {
            }
        }
    }

    override fun initView() {
        rvArticle = mContentView.findViewById(R.id.rv_article)
        tvListenCollect = mContentView.findViewById(R.id.tv_listen_collect)
        tvListenAll = mContentView.findViewById(R.id.tv_listen_all)
        // This id comes from the R class of another module's package, not the app's own R.
        tvTotalcount = mContentView.findViewById(com.lantalio.audio.R.id.tv_count)
        rvArticle?.layoutManager = LinearLayoutManager(context)
        rvArticle?.adapter = mListenAdapter
    }

    override fun initListener() {
        // Load-more reuses loadListData, which reads the cursor left by the previous response.
        mListenAdapter.setOnLoadMoreListener({
            loadListData()
        }, rvArticle)
        // The view report is fired first and does not wait for a result before the article is
        // opened with its h5url and id.
        mListenAdapter.setOnItemClickListener { adapter, view, i ->
            updateViewStatus(mListenAdapter.data[i].id)
            with(Intent(activity, ListenArticleActivity::class.java)) {
                putExtra("link", mListenAdapter.data[i].h5url)
                putExtra("id", mListenAdapter.data[i].id)
                startActivity(this)
            }
        }
        tvListenCollect?.setOnClickListener {
            // Only onLogin opens the collected list; if login is lost, the click does nothing.
            LoginStatusManager.getInstance().ensureAutoLogin(object : LoginStatusManager.ILoginStatusListener {
                override fun onLoginLose() {
                }

                override fun onLogin() {
                    startActivity(ListenListActivity.createIntent(context!!, "已收藏", "2", true))
                }
            })
        }

        tvListenAll?.setOnClickListener {
            SpeechTextManager.addOnSpeechChangeListen(listener)
            // Only the ids already loaded into the adapter are played, so pages not yet fetched
            // are left out.
            SpeechTextManager.init(activity!!).list(mListenAdapter.data.map { it.id }).playByPosition()
        }
    }

    var rvArticle: RecyclerView? = null
    var tvListenCollect: TextView? = null
    var tvListenAll: TextView? = null
    var tvTotalcount: TextView? = null

    /**
     * The subscriber overrides nothing, so the response to this view report is not used here.
     */
    private fun updateViewStatus(newsId: Int) {
        val subscriber = object : PureJsonSubscriber<Any>() {
        }
        AbleClient.execute(AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE)
                .create(CommonCommentApi::class.java)
                .viewBusiness(UserManager.getInstance().uid, "15", newsId.toString()), subscriber)
    }

    override fun refreshData() {
        // The label changes only on a SUCCESS response whose rt has "count"; a count of 3 shows
        // the label followed by 3, and 0 shows the bare label.
        var num = "已收藏"
        mEduPresenter.getCollectNumber("2") {
            if (it != null && it.rt != null && "SUCCESS" == it.status)
                if (it.rt?.containsKey("count")!!) {
                    val count = it.rt?.get("count") as Int
                    num = if (count > 0) "已收藏 $count" else "已收藏"
                    tvListenCollect?.text = num
                }
        }

        // Both counters must be reset together so the next response replaces the list and fires
        // the date callback again.
        pageIndex = 0
        currentPage = 0
        loadListData()
    }

    var activeFragmentPos = 0

    private var callback: ((String, Int) -> Unit)? = null

    /**
     * Any value other than 2 becomes 2; the list then reloads from the first page.
     */
    fun toggleSort() {
        orderType = if (orderType == 2) {
            1
        } else {
            2
        }
        refreshData()
    }

    fun registerCallbackTimeAction(call: (String, Int) -> Unit) {
        callback = call
    }

    private fun loadListData() {
        mEduPresenter.getClubListenList(pageIndex, listType, orderType) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                // nextId must be present; the !! assertion throws if it is null.
                pageIndex = it.rt?.nextId!!

                if (currentPage == 0) {
                    mListenAdapter?.setNewData(it.rt?.records)
                    tvTotalcount?.text = it.rt?.totalRecords.toString()
                    val dateTime = it.rt?.records?.firstOrNull()?.publishTime
                    if (dateTime != null)
                        // publishTime is used as epoch milliseconds; with orderType 2 the callback
                        // gets the formatted date and 0.
                        callback?.invoke("${DateUtils.date2YearOrMonth(Date(dateTime))} ${DateUtils.getWeekday(dateTime)}", if (orderType == 2) 0 else 1)
                } else
                    mListenAdapter?.addData(it.rt?.records)

                currentPage += 1
                // A cursor of -1 ends paging; otherwise the adapter is told this page finished and
                // more can load.
                if (-1 == pageIndex) {
                    mListenAdapter?.loadMoreEnd()
                } else {
                    mListenAdapter?.loadMoreComplete()
                }
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(context, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.fragemnt_eduhome_listen_article
    }

    /**
     * The first load goes through refreshData, so the count and the first page are fetched
     * together.
     */
    override fun initData() {
        refreshData()
    }
}
