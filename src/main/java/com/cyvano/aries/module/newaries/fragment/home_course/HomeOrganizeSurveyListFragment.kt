/*
 * Shows a company's organize surveys in a paged list and opens a tapped survey's qrCodeUrl in an
 * HTML activity. The companyId stored by newInstance and the cursor lastId go to
 * HomeCoursePresenter.listForCompany. The records from a successful response go to fillLoadData,
 * and the response's nextId becomes the cursor for the next page. A refresh resets the cursor,
 * while load-more keeps it. Pull-to-refresh is disabled, and the presenter is destroyed along with
 * the view.
 */
package com.cyvano.aries.module.newaries.fragment.home_course

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.bean.meetcircle.OrganizeSurveyList
import com.aries.common.manager.AManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.home_course.HomeOrganizeSurveyListAdapter
import com.cyvano.aries.module.newaries.api.HomeCoursePresenter
import com.lantalio.net.netr.bean.BaseEntity

class HomeOrganizeSurveyListFragment : CommBaseListFragment<OrganizeSurveyList.OrganizeSurveyBean, HomeOrganizeSurveyListAdapter>() {

    /**
     * Paging cursor sent with each request; 0 starts from the first record, and each successful
     * response replaces it with nextId.
     */
    private var lastId = 0

    private lateinit var mPresenter: HomeCoursePresenter

    override fun initListener() {
        super.initListener()

        mAdapter.setOnItemClickListener { _, _, position ->
            AManager.getInstance().startHtmlActivity(activity, mAdapter.data[position].qrCodeUrl, "", false)
        }
    }

    override fun createAdapter(): HomeOrganizeSurveyListAdapter {
        return HomeOrganizeSurveyListAdapter()
    }

    override fun initView() {
        mPresenter = HomeCoursePresenter()

        mRefreshLayout.isEnabled = false

        val emptyView: View = layoutInflater.inflate(R.layout.empty_activity, null)
        mAdapter.setEmptyView(emptyView)
    }

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder()
                .setShowProgressDialog(false)
                .setShowEmptyErrorInAdapter(true)
                .create()
    }

    override fun refreshData() {
        currPageNum = 1
        // Resetting the cursor to 0 makes the request start from the beginning instead of
        // continuing after the last loaded page.
        lastId = 0
        loadData()
    }

    private fun loadData(){
        val companyId: String = arguments?.getString("companyId") ?: ""
        mPresenter.listForCompany(companyId, lastId) { entity: BaseEntity<OrganizeSurveyList>? ->
            if(entity!= null && entity.getRt() != null && "SUCCESS" == entity.status ) {
                fillLoadData(entity.getRt()!!.records)
                lastId = entity.getRt()!!.nextId
                // A nextId of -1 marks the last page and turns load-more off; a nextId of 5 keeps
                // it on, and the next call sends 5.
                if(entity.getRt()!!.nextId == -1){
                    mAdapter.setEnableLoadMore(false)
                }
            } else if(entity != null && entity.getRt() != null && "TOAST" == entity.status) {
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun loadMoreData() {
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The check keeps destroy from touching mPresenter when initView never assigned it.
        if (::mPresenter.isInitialized){
            mPresenter.destroy()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(companyId: String): HomeOrganizeSurveyListFragment {
            val args = Bundle()
            // loadData reads this key back and uses an empty string when it is missing.
            args.putString("companyId", companyId)
            val fragment = HomeOrganizeSurveyListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun setEmptyView(): Boolean {
        return true
    }

    override fun setLazyMode(): Boolean {
        return true
    }
}
