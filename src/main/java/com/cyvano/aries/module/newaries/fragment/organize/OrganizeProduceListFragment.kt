/*
 * Shows a paged list of a company's produce records, fetched through CompanyPresenter with a
 * cursor that each response supplies. refreshData resets the cursor and page number before calling
 * loadData, while loadMoreData reuses the saved cursor; both hand the records to the base list's
 * fillLoadData. The host passes two callbacks through registerFun. seeFun goes to the adapter.
 * dateSetFun receives the first record's formatted update time and the current sort value whenever
 * page one arrives or getTime is called.
 */
package com.cyvano.aries.module.newaries.fragment.organize

import android.graphics.Color
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.bean.meetcircle.OrganizeProduceList
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DateUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.newaries.adapter.home_organize.OrganizeProduceAdapter
import com.dordenex.applib.util.ConvertUtils
import java.util.Date

class OrganizeProduceListFragment :
    CommBaseListFragment<OrganizeProduceList.OrganizeProduceInfo, OrganizeProduceAdapter>() {

    private val companyPresenter by lazy {
        // Created on first use and bound to this fragment's lifecycle.
        CompanyPresenter().apply { bindLifecycle(this@OrganizeProduceListFragment) }
    }
    private var pageIndex: Int = 0

    /**
     * createAdapter captures this value once, when the adapter is built. registerFun must run
     * before that for the adapter to receive the callback.
     */
    private var seeFun: (() -> Unit)? = null
    private var dateSetFun: ((dateText: String, sort: Int) -> Unit)? = null

    private var produceSort: Int = 1
    private var PRODUCE_FLAG = 3

    override fun setLazyMode() = true

    override fun initView() {
        super.initView()
        mRecyclerView.setBackgroundColor(Color.parseColor("#f5f5f5"))
        mRecyclerView.addItemDecoration(
            SpacesItemDecoration(0, ConvertUtils.dp2px(12f))
        )
    }

    override fun configListFragment(): ListConfig {
        return ListConfig()
    }

    override fun createAdapter(): OrganizeProduceAdapter {
        return OrganizeProduceAdapter(R.layout.item_organize_produce_list).apply {
            registerFun(seeFun)
        }
    }

    override fun refreshData() {
        pageIndex = 0
        currPageNum = 1
        loadData()
    }

    fun toggleSort() {
        // XOR with 3 switches between the two sort values: 1 becomes 2 and 2 becomes 1. The list
        // then reloads from the first page.
        produceSort = produceSort xor PRODUCE_FLAG
        refreshData()
    }

    private fun loadData() {
        companyPresenter.queryProduceList(arguments?.getString("companyId"), pageIndex, produceSort,
            arguments?.getInt("tag") ?: -1,
            object : OnResult3Listener<OrganizeProduceList>() {
                override fun onSuccess(t: OrganizeProduceList?) {
                    val list = t?.records
                    // Only the first page reports a date, taken from its first record. An empty or
                    // missing result skips the callback.
                    if (currPageNum == 1 && !list.isNullOrEmpty()) {
                        dateSetFun?.invoke(
                            DateUtils.date2YearOrMonth(
                                Date(
                                    list[0].updateTime
                                )
                            ), produceSort
                        )
                    }
                    fillLoadData(list)
                    //获取下一页的参数
                    pageIndex = t?.nextId ?: -1
                    // A missing nextId or a missing response leaves -1 here, which stops further
                    // load-more requests.
                    if (pageIndex == -1) {
                        mAdapter.setEnableLoadMore(false)
                    }
                }
            })
    }

    override fun loadMoreData() {
        loadData()
    }

    fun registerFun(seeFun: () -> Unit, dateSetFun: (String, Int) -> Unit) {
        this.seeFun = seeFun
        this.dateSetFun = dateSetFun
    }

    fun getTime(){
        val t= mAdapter?.data
        // Nothing is sent for an empty list. An empty date text is sent when the first item has no
        // update time.
        if (t!=null && t.size!=0){
            val timeLong = t[0]?.updateTime
            dateSetFun?.invoke(if (timeLong == null) "" else DateUtils.date2YearOrMonth(Date(timeLong)),produceSort)
        }
    }
}
