/*
 * Dialog that lists the current discussion's work items, fetched through
 * CloudClassManager.cmdDispatch for CloudClassManager.discussId. Each load shows the results in a
 * fresh CcDiscussionWorkListAdapter. Loads happen on create, on pull-to-refresh and on each
 * restart after a stop, which pendingRefreshState tracks. While its window is attached, it keeps
 * CloudClassManager.workDialogShow true.
 */
package com.dordenex.zscloudclass.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.service.OnResult3Listener
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.applib.util.ScreenUtils
import com.dordenex.zscloudclass.R
import com.dordenex.zscloudclass.adapter.CcDiscussionWorkListAdapter
import com.dordenex.zscloudclass.bean.CcDiscussionWorkList
import com.dordenex.zscloudclass.manager.CloudClassManager
import kotlinx.android.synthetic.main.dialog_cc_work.*

class CcDiscussionWorkDialog(context: Context) : Dialog(context, R.style.common_transparent_dialog_anim_style) {

    var recycler_view: RecyclerView? = null
    var anchorX = 0
    // Set by onStop and cleared by onStart after reloading, so the first start, which follows
    // onCreate's own load, does not load twice.
    var pendingRefreshState = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_cc_work)
        val params = window?.attributes
        params?.width = ConvertUtils.dp2px(548f)
        params?.height = (ScreenUtils.getScreenHeight() * 0.85f).toInt()
        params?.gravity = Gravity.START
        params?.x = anchorX
        window?.attributes = params

        initViewListener()

        loadData()
    }

    private fun loadData() {
        // Only onSuccess is overridden. Each success replaces the adapter instead of updating it,
        // and a null response passes a null result to setNewData.
        CloudClassManager.cmdDispatch.getClassroomDiscussionWorkList(CloudClassManager.discussId, object : OnResult3Listener<CcDiscussionWorkList>() {
            override fun onSuccess(t: CcDiscussionWorkList?) {
                val workListAdapter = CcDiscussionWorkListAdapter()
                workListAdapter.setNewData(t?.result)
                recycler_view?.adapter = workListAdapter
            }
        })
    }

    private fun initViewListener() {
        // Looked up before loadData runs in onCreate, so a successful response always finds the
        // list.
        recycler_view = findViewById(R.id.recycler_view)
        recycler_view?.layoutManager = LinearLayoutManager(context)
        recycler_view?.addItemDecoration(SpaceTopItemDecoration(0, ConvertUtils.dp2px(12f)))
        close_img.setOnClickListener {
            dismiss()
        }
        swipe_layout.setOnRefreshListener {
            loadData()
            // The spinner is cleared at once, without waiting for the request to finish.
            swipe_layout.isRefreshing = false
        }
        // The flag follows the window's attachment rather than the close button, so it also clears
        // when the dialog leaves the screen by any other path.
        window?.decorView?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                CloudClassManager.workDialogShow = true
            }

            override fun onViewDetachedFromWindow(v: View) {
                CloudClassManager.workDialogShow = false
            }
        })
    }

    override fun onStart() {
        super.onStart()
        if (pendingRefreshState) {
            loadData()
            pendingRefreshState = false
        }
    }

    override fun onStop() {
        super.onStop()
        pendingRefreshState = true
    }
}
