/*
 * Shows paged shared articles with CommBaseListFragment and CommonArticleAdapter. loadData asks
 * SymbiosisPresenter.shareArticle for the page at cursor pageNum and fills the list. The presenter
 * is destroyed together with the view.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.fragment

import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.bean.recommd.CommonArticleBean
import com.aries.common.manager.AManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.CommonArticleAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.api.SymbiosisPresenter

/** The shared articles (每日精选), paged; a tap opens the article's page. */
class ArticleFragment : CommBaseListFragment<CommonArticleBean.DailyBoutique, CommonArticleAdapter>() {

    private val mPresenter by lazy { SymbiosisPresenter() }
    /**
     * Cursor of the next page, taken from the answer's nextId: 0 for the first page, and -1 when
     * there are no more.
     */
    private var pageNum = 0

    override fun createAdapter(): CommonArticleAdapter = CommonArticleAdapter(R.layout.item_recommend)

    override fun configListFragment(): ListConfig = ListConfig.Builder().create()

    override fun initListener() {
        super.initListener()
        // Replaces the adapter's default click, so a tap opens the article's link in the HTML
        // screen instead of DiscoveryDailyArticleActivity.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.data[position]
            AManager.getInstance().startHtmlActivity(activity, item.link, item.title)
        }
    }

    override fun refreshData() {
        currPageNum = 1
        pageNum = 0
        loadData()
    }

    override fun loadMoreData() {
        loadData()
    }

    private fun loadData() {
        mPresenter.shareArticle(pageNum, false) {
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                fillLoadData(it.rt.records)
                pageNum = it.rt.nextId
                // A nextId of -1 turns off load-more, so no further page is requested.
                if (pageNum == -1) mAdapter.setEnableLoadMore(false)
            } else {
                loadDataError()
                if (it != null && "TOAST" == it.status) ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.destroy()
    }
}
