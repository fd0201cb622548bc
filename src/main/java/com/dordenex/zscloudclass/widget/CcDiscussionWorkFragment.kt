/*
 * Shows a scrollable list of discussion work items for the current discussion and keeps it
 * current. initView sets up the recycler view with its adapter, layout and 12dp item spacing, and
 * registers a room event listener. initData asks CloudClassManager's command dispatch for the list
 * of CloudClassManager.discussId and puts the result into the adapter. A manual refresh and every
 * discussion work change reported by the room listener both rerun initData. onDestroyView
 * unregisters the listener that initView registered.
 */
package com.dordenex.zscloudclass.widget

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.aries.common.service.OnResult3Listener
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.zscloudclass.R
import com.dordenex.zscloudclass.adapter.CcDiscussionWorkListAdapter
import com.dordenex.zscloudclass.bean.CcDiscussionWorkList
import com.dordenex.zscloudclass.listener.AbsRoomEventListener
import com.dordenex.zscloudclass.manager.CloudClassManager

class CcDiscussionWorkFragment : BaseToolsDialogFragment() {

    override val contentView: Int
        get() = R.layout.dialog_cc_work


    override fun initView(view: View) {
        view.setPadding(0, 0, 0, 0)
        view.background = null
        val adapter = CcDiscussionWorkListAdapter()
        mRecyclerView?.adapter = adapter
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        mRecyclerView?.addItemDecoration(
            SpaceTopItemDecoration(
                0,
                ConvertUtils.dp2px(12f)
            )
        )


        // Each view creation registers this listener once, and onDestroyView removes it once, so
        // the two stay paired.
        CloudClassManager.getMainMessageDispatch().registerRoomEventListener(roomEventListener)
    }

    override fun initData() {
        CloudClassManager.cmdDispatch.getClassroomDiscussionWorkList(CloudClassManager.discussId, object : OnResult3Listener<CcDiscussionWorkList>() {
            override fun onSuccess(t: CcDiscussionWorkList?) {
                // This relies on the adapter installed in initView. setNewData replaces the whole
                // list rather than appending, so repeated reloads don't duplicate items.
                val adapter = mRecyclerView?.adapter as BaseQuickAdapter<CcDiscussionWorkList.CcDiscussionWorkInfo, *>
                adapter.setNewData(t?.result)
            }

        })
    }

    var pendingRefreshState: Boolean = false

    override fun onRefresh() {
        super.onRefresh()
        initData()
    }

    override fun getWidth(): Int {
        return ConvertUtils.dp2px(375f)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        CloudClassManager.getMainMessageDispatch().removeRoomEventListener(roomEventListener)
    }

    private val roomEventListener = object : AbsRoomEventListener() {
        // type and targetId are ignored, so any change reloads the full list.
        override fun onDiscussionWorkChange(type: Int, targetId: Int) {
            initData()
        }

    }

}
