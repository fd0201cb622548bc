/*
 * Shows the list of club content updated since the user's previous visit to this screen. On view
 * setup it reads the stored visit time into lastUpdateTime and saves the current time as the next
 * visit's mark. refreshData sends whatever lastUpdateTime holds at that moment to the presenter
 * and fills the list from the reply. The adapter's onResume, onStop and onDestroy hooks are called
 * from the matching activity callbacks.
 */
package com.cyvano.aries.module.newaries.activity

import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.aries.common.base.ui.CommBaseListActivity
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.util.ToastUtils
import com.aries.common.widget.EmptyView
import com.cyvano.aries.R
import com.cyvano.aries.module.newaries.adapter.home_club.ClubUpdatedAdapter
import com.cyvano.aries.module.newaries.api.HomeClubPresenter
import com.cyvano.aries.module.newaries.databean.ClubUpdatedOuterData
import com.cyvano.aries.module.newaries.databean.ClubUpdatedWrapListData
import com.lantalio.common.util.cache.PreferenceHelper

class ClubUpdatedListActivity : CommBaseListActivity<ClubUpdatedOuterData, ClubUpdatedAdapter>() {

    companion object {
        fun createIntent(context: Context?): Intent {
            return Intent(context, ClubUpdatedListActivity::class.java)
        }
    }

    val mPresenter: HomeClubPresenter by lazy { HomeClubPresenter() }

    /**
     * Starts as "0", the same default the preference read uses, so a first visit or a missing key
     * both send "0".
     */
    var lastUpdateTime: String = "0"

    override fun configListFragment(): CommBaseListFragment.ListConfig {
        // The first page size of Int.MAX_VALUE, together with the empty loadMoreData, asks for the
        // whole list in one page.
        return CommBaseListFragment.ListConfig.Builder().setShowEmptyErrorInAdapter(true)
            .setShowProgressDialog(true).setFirstPageSize(Int.MAX_VALUE).create()
    }

    override fun createAdapter(): ClubUpdatedAdapter {
        return ClubUpdatedAdapter()
    }

    override fun loadMoreData() {
    }

    override fun initCustomView() {
        mTitleView.setTitle("更新内容")
        mRecyclerView.setBackgroundColor(resources.getColor(R.color.color_F9F6F0))
        val emptyView = EmptyView(this)
        emptyView.setEmptyMsg("暂无内容")
        mAdapter.emptyView = emptyView
        // Remember the previous visit time, then mark this visit as the new one
        lastUpdateTime = PreferenceHelper.getString("main_club_bottom_update_time", "0")
        // The mark is a millisecond string from System.currentTimeMillis, saved during view setup
        // whether or not the list later loads.
        PreferenceHelper.setString("main_club_bottom_update_time", System.currentTimeMillis().toString())
    }

    override fun refreshData() {
        mPresenter.getUpdateContentList(lastUpdateTime) { baseEntity ->
            if (baseEntity?.rt != null && "SUCCESS" == baseEntity.status) {
                fillLoadData((baseEntity.rt as ClubUpdatedWrapListData).data)
            } else if (baseEntity?.rt != null && "TOAST" == baseEntity.status) {
                ToastUtils.show(this, baseEntity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun onResume() {
        // The adapter hook runs before the superclass callback here and in onStop and onDestroy.
        mAdapter.onResume()
        super.onResume()
    }

    override fun onStop() {
        mAdapter.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        mAdapter.onDestroy()
        super.onDestroy()
    }
}
