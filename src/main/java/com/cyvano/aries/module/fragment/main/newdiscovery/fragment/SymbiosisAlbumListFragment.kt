/*
 * Lists albums grouped by creation day and pages with a cursor kept in pageNum. refreshData clears
 * the accumulated resList and resets currPageNum and pageNum before calling getHolismAlbum;
 * loadMoreData reuses the current pageNum. fillData sorts each page's records under AlbumeBean
 * date headers, adding to an existing header when resList already holds an equal one. When
 * grouping completes it passes the whole resList to fillLoadData. The overridden fillLoadData
 * therefore gives the adapter the full grouped list on every page instead of appending, and it
 * turns load more off once pageNum is -1.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.fragment

import android.widget.Toast

import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.bean.AlbumeBean
import com.aries.common.bean.recommd.SymbioticAlbumList
import com.aries.common.util.ToastUtils
import com.cyvano.aries.module.fragment.main.company.adapter.CompanyAlbumAdapter
import com.cyvano.aries.module.fragment.main.newdiscovery.api.SymbiosisPresenter

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observables.GroupedObservable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class SymbiosisAlbumListFragment : CommBaseListFragment<AlbumeBean, CompanyAlbumAdapter>() {

    var pageNum = 0
    val mPresenter by lazy { SymbiosisPresenter() }
    /**
     * Accumulates every date header across pages and is what fillData hands to fillLoadData, so
     * its emptiness tells whether any page has produced rows yet.
     */
    val resList: MutableList<AlbumeBean> = ArrayList()

    override fun refreshData() {
        resList.clear()
        currPageNum = 1
        pageNum = 0
        loadData();
    }

    private fun loadData() {
        mPresenter.getHolismAlbum(pageNum,false) {
            // Without new records a first page shows the empty view; a later page keeps the rows
            // loaded so far and only ends or fails load more.
            when {
                "SUCCESS" == it?.status && it.rt != null -> {
                    it.rt?.let { pageBean ->
                        if (pageBean.records?.isNotEmpty() == true) {
                            // The cursor advances only when records arrived, so an empty later
                            // page leaves pageNum unchanged.
                            pageNum = (it.rt as SymbioticAlbumList).nextId
                            fillData((it.rt as SymbioticAlbumList).records)
                        } else if (resList.isEmpty()) {
                            fillLoadData(null)
                        } else {
                            mAdapter.loadMoreEnd()
                        }
                    }
                }
                "TOAST" == it?.status && it.rt != null -> {
                    ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
                    if (resList.isEmpty()) fillLoadData(null) else mAdapter.loadMoreFail()
                }
                else -> if (resList.isEmpty()) fillLoadData(null) else mAdapter.loadMoreFail()
            }
        }
    }

    private fun fillData(list: MutableList<SymbioticAlbumList.SymbioticAlbumBean>) {
        Observable.fromIterable(list)
                .observeOn(AndroidSchedulers.mainThread())
                // group the records by their creation date, reusing existing date groups
                .groupBy { symbioticAlbumBean ->
                    val holismBean = AlbumeBean()
                    // Headers are matched with indexOf, which depends on AlbumeBean's equals. Two
                    // records whose times fall on the same calendar day in the device's default
                    // time zone format to the same string, so the second record reuses the first
                    // record's header.
                    holismBean.time = (getCreatTime(symbioticAlbumBean.time))
                    val indexOf = resList.indexOf(holismBean)
                    if (indexOf == -1) {
                        resList.add(holismBean)
                        holismBean
                    } else {
                        resList[indexOf]
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<GroupedObservable<AlbumeBean, SymbioticAlbumList.SymbioticAlbumBean>> {
                    // Runs after every group has been emitted, and hands the whole resList,
                    // including earlier pages, to fillLoadData.
                    override fun onComplete() {
                        fillLoadData(resList)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(observable: GroupedObservable<AlbumeBean, SymbioticAlbumList.SymbioticAlbumBean>) {

                        observable.subscribe(object : Observer<SymbioticAlbumList.SymbioticAlbumBean> {
                            override fun onComplete() {

                            }

                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onNext(symbioticAlbumBean: SymbioticAlbumList.SymbioticAlbumBean) {
                                // A newly created header has no item list, so one is created
                                // before the first converted record is added.
                                if (observable.key?.list == null) {
                                    observable.key?.list = ArrayList<AlbumeBean.AlbumeBeanItem>()
                                }
                                observable.key?.list?.add(symbioticAlbumBean.convertAlbumBean())
                            }

                            override fun onError(e: Throwable) {

                            }
                        })

                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }

    /**
     * Formats a millisecond timestamp as year, month and day with Chinese date characters; if
     * formatting throws, it returns an empty string.
     */
    fun getCreatTime(timeStamp: Long): String {
        return try {
            val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
            sdf.format(timeStamp)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    override fun createAdapter(): CompanyAlbumAdapter {
        return CompanyAlbumAdapter(null, activity)
    }

    override fun initView() {

    }

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder().create()
    }

    override fun fillLoadData(t: MutableList<AlbumeBean>?) {
        val hasData = t != null && t.size > 0
        // On the first page, fillLoadData stops the progress dialog and the refresh indicator,
        // then either sets the data or shows the empty view.
        if (currPageNum == 1) {
            cancelPd()
            mRefreshLayout.setRefreshing(false)
            if (hasData) {
                setViewVisible(NORMAL)
                mAdapter.setNewData(t)
            } else {
                setViewVisible(EMPTY)
            }
        } else {
            if (hasData) {
                // Replaces the data rather than appending, because t is the full accumulated
                // resList.
                mAdapter.replaceData(t!!)
            }
            // For example, a later page with data and pageNum 5 completes load more normally,
            // while pageNum -1 ends it and then disables it below.
            if (hasData && pageNum != -1) {
                mAdapter.loadMoreComplete()
            } else {
                mAdapter.loadMoreEnd()
            }
        }
        if (pageNum == -1) {
            mAdapter.setEnableLoadMore(false)
        }
    }

    override fun loadMoreData() {
        loadData()
    }
}
