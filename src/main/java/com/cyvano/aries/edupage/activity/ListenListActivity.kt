/*
 * Shows a paged list of listenable articles loaded through EduHomePresenter, from the collect
 * endpoint or the general listen endpoint depending on the fromCollect extra. initData reads the
 * extras and starts the first load. Refresh, the sort toggle and load-more all go through
 * loadListData, which shares two pieces of state: pageIndex, the server's nextId cursor, and
 * currentPage, which decides between replacing and appending rows. Tapping a row opens
 * ListenArticleActivity for a result, and an OK result in collect mode removes that row. The
 * listen-all button passes every loaded id to SpeechTextManager.
 */
package com.cyvano.aries.edupage.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aries.common.base.BaseActivity
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.edupage.api.EduHomePresenter
import com.cyvano.aries.module.fragment.main.discovery.activity.ListenArticleActivity
import com.cyvano.aries.module.newaries.adapter.home_club.EduHomeArticleListenAdapter
import com.cyvano.aries.service.speech.OnSpeechChangeListener
import com.cyvano.aries.service.speech.SpeechChapterModel
import com.cyvano.aries.service.speech.SpeechError
import com.cyvano.aries.service.speech.SpeechTextManager

class ListenListActivity : BaseActivity(), View.OnClickListener {

    /**
     * 从收藏列表进的流程
     */
    var fromCollect = false

    companion object {
        @JvmStatic
        fun createIntent(context: Context, title: String, listType: String, fromCollect: Boolean): Intent {
            val intent = Intent(context, ListenListActivity::class.java)
            intent.putExtra("listType", listType)
            intent.putExtra("fromCollect", fromCollect)
            intent.putExtra("titleStr", title)
            return intent
        }
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.activity_listen_list
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title)
            .text = intent.getStringExtra("titleStr")

        findViewById<RecyclerView>(R.id.rv_article_list).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // mListenAdapter stays null until this runs, and the ?. calls in initListener and
        // loadListData do nothing while it is null. The empty view is attached to the article
        // RecyclerView and its title is replaced.
        mListenAdapter = EduHomeArticleListenAdapter().apply {
            setEmptyView(
                R.layout.layout_empty_daily_show,
                findViewById<RecyclerView>(R.id.rv_article_list)
            )
            emptyView?.findViewById<TextView?>(com.necer.R.id.tv_title)?.text = "暂无收藏，去点击星星收藏你喜欢的内容"
        }

        findViewById<RecyclerView>(R.id.rv_article_list)?.adapter = mListenAdapter
    }

    override fun initListener() {
        // Resets both the cursor and the page counter so the next response replaces the list
        // instead of appending to it. It passes false because the pull-to-refresh spinner already
        // shows progress.
        findViewById<SwipeRefreshLayout>(R.id.srl_listen_list).setOnRefreshListener {
            pageIndex = 0
            currentPage = 0
            loadListData(false)
        }
        // Load-more keeps the current pageIndex, which holds nextId from the last successful
        // response.
        mListenAdapter?.setOnLoadMoreListener({
            loadListData(false)
        }, findViewById(R.id.rv_article_list))
        mListenAdapter?.setOnItemClickListener { _, _, position ->
            val info = mListenAdapter?.data?.get(position)

            val intent = Intent(this, ListenArticleActivity::class.java)
            intent.putExtra("link", info?.h5url)
            intent.putExtra("id", info?.id!!)
            intent.putExtra("sourceType", listType)
            // Remembers the tapped position so onActivityResult knows which row to remove.
            jumpArticlePoi = position

            // The request code 6789 is matched again in onActivityResult.
            startActivityForResult(intent, 6789)
        }
    }

    /**
     * onClick toggles this between 2 and 1, and it is passed to both presenter calls.
     */
    var orderType = 2

    //列表的类型
    var listType = "2"
    /**
     * Cursor sent to the server. It starts at 0 and is replaced with rt.nextId after each success.
     * A value of -1 means no more pages.
     */
    private var pageIndex = 0
    /**
     * Counts successful loads since the last reset. A value of 0 means replace the adapter data,
     * and any other value means append.
     */
    private var currentPage = 0

    var mListenAdapter: EduHomeArticleListenAdapter? = null
    val mEduPresenter by lazy { EduHomePresenter(this) }
    override fun initData() {
        SpeechTextManager.addOnSpeechChangeListen(listener)
        fromCollect = intent.getBooleanExtra("fromCollect", false)
        // A missing extra becomes an empty string, which overwrites the default "2".
        listType = intent.getStringExtra("listType") ?: ""
        loadListData(true)
    }

    /**
     * isFirst only controls whether the loading dialog is shown. Both callbacks dismiss it
     * whatever the result.
     */
    private fun loadListData(isFirst: Boolean) {
        if (isFirst) {
            showLoadingDialog()
        }
        // The two branches are the same except for the endpoint and the argument order, because
        // orderType and listType swap places in the presenter signatures.
        if (fromCollect) {
            mEduPresenter.getClubCollectListenList(
                pageIndex,
                orderType,
                listType
            ) {
                dismissLoadingDialog()
                findViewById<SwipeRefreshLayout>(R.id.srl_listen_list).isRefreshing = false
                // Example: a first load sends 0 and receives nextId 20, which calls setNewData,
                // sets currentPage to 1 and calls loadMoreComplete. The next load-more sends 20.
                // If that reply has nextId -1, the rows are appended and loadMoreEnd stops further
                // paging.
                if (it != null && it.rt != null && "SUCCESS" == it.status) {
                    findViewById<TextView>(R.id.tv_list_title).text =
                        "文章 (${it.rt.totalRecords})"
                    pageIndex = it.rt.nextId
                    if (currentPage == 0) {
                        mListenAdapter?.setNewData(it.rt.records)
                    } else {
                        mListenAdapter?.addData(it.rt.records)
                    }
                    currentPage++
                    if (-1 == pageIndex) {
                        mListenAdapter?.loadMoreEnd()
                    } else {
                        mListenAdapter?.loadMoreComplete()
                    }
                } else if (it != null && it.rt != null && "TOAST" == it.status) {
                    ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
                }
                // Any response that is null, has a null rt, or is not SUCCESS ends the pending
                // load-more with loadMoreFail.
                if (it == null || it.rt == null || "SUCCESS" != it.status) mListenAdapter?.loadMoreFail()
            }
        } else {
            mEduPresenter.getClubListenList(
                pageIndex,
                listType,
                orderType
            ) {
                dismissLoadingDialog()
                findViewById<SwipeRefreshLayout>(R.id.srl_listen_list).isRefreshing = false
                if (it != null && it.rt != null && "SUCCESS" == it.status) {
                    findViewById<TextView>(R.id.tv_list_title).text =
                        "文章 (${it.rt.totalRecords})"
                    pageIndex = it.rt.nextId
                    if (currentPage == 0) {
                        mListenAdapter?.setNewData(it.rt.records)
                    } else {
                        mListenAdapter?.addData(it.rt.records)
                    }
                    currentPage++
                    if (-1 == pageIndex) {
                        mListenAdapter?.loadMoreEnd()
                    } else {
                        mListenAdapter?.loadMoreComplete()
                    }
                } else if (it != null && it.rt != null && "TOAST" == it.status) {
                    ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
                }
                if (it == null || it.rt == null || "SUCCESS" != it.status) mListenAdapter?.loadMoreFail()
            }
        }
    }

    /**
     * Every callback is empty. The listener is registered in initData and unregistered in
     * onDestroy.
     */
    private val listener = object : OnSpeechChangeListener {
        override fun onStart(playUserId: String, model: SpeechChapterModel?) {
        }

        override fun onStop(playUserId: String) {
        }

        override fun onPause(playUserId: String) {
        }

        override fun onSpeechProgress(playUserId: String, text: String?, start: Int, end: Int) {
        }

        override fun onChapterCompleted(playUserId: String, position: Int, model: SpeechChapterModel?) {
        }

        override fun onComplete(playUserId: String) {
        }

        override fun onSpeechError(error: SpeechError) {
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_sort -> {
                // Flips the order and resets paging so the list reloads from the start, with the
                // loading dialog shown.
                orderType = if (orderType == 2) 1 else 2
                pageIndex = 0
                currentPage = 0
                loadListData(true)
            }
            R.id.tv_listen_all -> {
                // Only the ids of rows already loaded are queued, not pages that have not been
                // fetched yet.
                SpeechTextManager.init(this)
                    .list(mListenAdapter?.data!!.map { it.id })
                    .playByPosition()
            }
        }
    }

    /**
     * -1 means no row has been tapped yet.
     */
    var jumpArticlePoi = -1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 6789 && resultCode == Activity.RESULT_OK) {
            // Only collect mode removes the row. The title then shows the local row count, which
            // can differ from the server's totalRecords.
            if (jumpArticlePoi > -1) {
                if (fromCollect) {
                    mListenAdapter?.remove(jumpArticlePoi)
                    findViewById<TextView>(R.id.tv_list_title).text =
                        "文章 (${mListenAdapter?.data?.size})"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops SpeechTextManager from holding this activity's listener after
        // it is destroyed.
        SpeechTextManager.removeOnSpeechChangeListen(listener)
    }
}
