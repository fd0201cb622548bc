/*
 * Loads an album's pictures page by page. initData asks for the first page, and the adapter's
 * load-more listener calls loadData again as the grid nears its end. pageNum is sent with each
 * request and raised after every successful answer, so page 0 replaces the adapter's data and
 * later pages append to it. Paging ends when a page is empty or the adapter holds at least
 * rt.picNum pictures.
 */
package com.cyvano.aries.module.fragment.main.company

import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseActivity
import com.aries.common.bean.AlbumeBean
import com.aries.common.config.IPHost
import com.aries.common.service.BaseAriesPresenter
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.api.CompanyAlbumApi
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.SymbiosisAlbumAdapter
import com.cyvano.aries.service.Host
import com.lantalio.net.netr.AbleClient

/**
 * The pictures of the album "albumId" (of the class "classId", empty for none) under the title
 * "albumName", three to a row and paged by scrolling; a tap opens them in the picture pager.
 */
class CompanyAlbumAndVideoActivity : BaseActivity() {

    /**
     * Built on the main API domain; released in onDestroy.
     */
    private val mPresenter = object : BaseAriesPresenter<CompanyAlbumApi>() {
        override fun createApiService(): CompanyAlbumApi =
            AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(CompanyAlbumApi::class.java)
    }
    private val mAdapter = SymbiosisAlbumAdapter()
    /**
     * Zero-based page sent with the next request; it only moves on a successful answer, so after a
     * failure the next load-more asks for the same page.
     */
    private var pageNum = 0

    override fun doGetLayoutResId(): Int = R.layout.activity_company_album_and_video

    override fun initView() {
        findViewById<TextView>(R.id.common_tv_title).text = intent.getStringExtra("albumName")
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setOnLoadMoreListener({ loadData() }, recyclerView)
    }

    override fun initData() {
        loadData()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.common_rl_back).setOnClickListener { finish() }
    }

    private fun loadData() {
        mPresenter.execute({ entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                // A null list is treated as empty, which also ends paging.
                val list: MutableList<AlbumeBean.AlbumeBeanItem> = entity.rt.list ?: mutableListOf()
                if (pageNum == 0) mAdapter.setNewData(list) else mAdapter.addData(list)
                // Example: with picNum 25 and 25 pictures held, loadMoreEnd stops further loads;
                // with 20 held and a non-empty page, loadMoreComplete allows the next one.
                pageNum++
                if (list.isEmpty() || mAdapter.data.size >= entity.rt.picNum) mAdapter.loadMoreEnd() else mAdapter.loadMoreComplete()
            } else {
                // Any failed or non-SUCCESS answer marks the load as failed; a toast is shown only
                // when the status is TOAST.
                mAdapter.loadMoreFail()
                if (entity != null && "TOAST" == entity.status) ToastUtils.show(this, entity.message, Toast.LENGTH_SHORT)
            }
        }, mPresenter.mApiService.getAlbumPicList(intent.getStringExtra("albumId"), intent.getStringExtra("classId"), pageNum))
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }
}
