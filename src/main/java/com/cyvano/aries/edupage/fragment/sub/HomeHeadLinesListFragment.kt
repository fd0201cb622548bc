/*
 * Shows a paged list of DailyStatic entries for the dynamicType passed in the arguments.
 * refreshData resets the base page number and the server cursor, and then loadData sends the
 * cursor, page size and sort flag. Each response is passed to fillLoadData, and its nextId becomes
 * the next cursor. Only the first page reports its first item's time to the registered callback.
 * toggleSort flips the sort flag between 0 and 1 and reloads.
 */
package com.cyvano.aries.edupage.fragment.sub

import android.view.View

import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.bean.meetcircle.DailyStaticInfo
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DateUtils
import com.cyvano.aries.edupage.adapter.SymbiosisHeadLinesShowAdapter
import com.cyvano.aries.edupage.api.EduHomePresenter

import java.util.Date

class HomeHeadLinesListFragment : CommBaseListFragment<DailyStaticInfo.DailyStatic, SymbiosisHeadLinesShowAdapter>() {
    override fun createAdapter(): SymbiosisHeadLinesShowAdapter {
        // A missing dynamicType argument is passed to the adapter as -1.
        return SymbiosisHeadLinesShowAdapter(arguments?.getInt("dynamicType") ?: -1, 0)
    }

    override fun initView() {
        // Pull-to-refresh is off, so reloads happen only through refreshData.
        mRefreshLayout.isEnabled = false
        mAdapter.setTypeName(arguments?.getString("title"))
    }

    override fun configListFragment(): ListConfig {
        var config = ListConfig.Builder().create()
        return config
    }

    var pageIndex = 0

    val eduHomePresenter by lazy {
        EduHomePresenter(this)
    }

    override fun refreshData() {
        // currPageNum belongs to the base class; 1 marks the next response as the first page.
        currPageNum = 1
        pageIndex = 0
        loadData()
    }

    var pageSize = 10

    private fun loadData() {
        eduHomePresenter.dailyShowStaticData(pageIndex, pageSize, arguments?.getInt("dynamicType") ?: -1, headLinesListSort, object : OnResult3Listener<DailyStaticInfo>() {
            override fun onSuccess(t: DailyStaticInfo?) {
                // Only the first page reports a time, so loading more pages does not change the
                // date shown by the host.
                if (currPageNum == 1) {
                    onCallbackTime(t?.rs?.getOrNull(0)?.creatTime, headLinesListSort)
                }
                fillLoadData(t?.rs)
                // A null response or missing nextId becomes -1, which turns load-more off.
                pageIndex = t?.nextId ?: -1
                if (pageIndex == -1) mAdapter.setEnableLoadMore(false)
            }
        })
    }

    var headLinesListSort: Int = 0
    private var callback: ((String, Int) -> Unit)? = null

    private fun onCallbackTime(publishTime: Long?, headLinesListSort: Int) {
        // A null time is sent as an empty string, so the host still receives the sort flag.
        callback?.invoke(if (publishTime == null) "" else "${DateUtils.date2YearOrMonth(Date(publishTime))} ${DateUtils.getWeekday(publishTime)}", headLinesListSort)
    }

    fun getTime() {
        // Resends the first loaded item's time without reloading, and does nothing when the list
        // is empty.
        if (mAdapter?.data != null && !mAdapter?.data!!.size.run { if (this == 0) true else false }) {
            val publishTime = mAdapter?.data!![0].creatTime
            callback?.invoke(if (publishTime == null) "" else "${DateUtils.date2YearOrMonth(Date(publishTime))} ${DateUtils.getWeekday(publishTime)}", headLinesListSort)
        }
    }

    fun registerCallbackTimeAction(call: (String, Int) -> Unit) {
        callback = call
    }

    override fun loadMoreData() {
        loadData()
    }

    fun toggleSort() {
        // (x + 1) % 2 maps 0 to 1 and 1 to 0.
        headLinesListSort = headLinesListSort.plus(1) % 2
        refreshData()
    }

    override fun initListener() {
        super.initListener()

        // When the list leaves the window, the adapter's onDetachedFromWindow is called.
        mRecyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
            override fun onViewDetachedFromWindow(v: View?) {
                mAdapter.onDetachedFromWindow()
            }

            override fun onViewAttachedToWindow(v: View?) {
            }
        })
    }

    override fun setLazyMode(): Boolean {
        return true
    }

}
