/*
 * Shows a classroom's document list and lets the user switch into a selection mode, tick up to ten
 * documents and send their ids to a group. Intent extras built by createIntent supply the
 * classroom id, group id and coach flag. The presenter loads records into the adapter and handles
 * the send request. Selection state lives in two places: the selected flag for the mode, and
 * isCheckSelected on each adapter item, which the select listener, the send button and
 * changeSelectStatus all walk over.
 */
package com.cyvano.aries.module.classroomcenter.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.base.BaseActivity
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.adapter.ClassroomDocumentAdapter
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter
import kotlinx.android.synthetic.main.activity_classroom_document.*

/**
 * 班级-我的资料
 */
class ClassroomDocumentActivity : BaseActivity(), View.OnClickListener {

    var isCoach: Boolean = false
    var mClassRoomId: String = ""
    var mGroupId: String = ""
    // True while selection mode is on. Only changeSelectStatus toggles it, and that method also
    // pushes the new value to the adapter.
    var selected: Boolean = false
    val mPresenter: CommonClassroomPresenter by lazy { CommonClassroomPresenter(this) }
    val mDocumentAdapter: ClassroomDocumentAdapter by lazy { ClassroomDocumentAdapter() }

    override fun initListener() {
        common_rl_back.setOnClickListener(this)
        tv_right.setOnClickListener(this)
        tv_send_document.setOnClickListener(this)
        //adapter文档选择监听
        mDocumentAdapter.docSelectListener = (object : ClassroomDocumentAdapter.ClassroomDocumentResultListener {
            // The adapter calls this after a document's tick changes. It recounts ticks across
            // every group instead of trusting the passed positions. For example, an 11th tick
            // makes the count 11, so the item at listPoi/docPoi is unticked, its group row is
            // redrawn and a toast shows; the button still turns orange because ten ticks remain.
            override fun onDocumentResult(listPoi: Int, docPoi: Int) {
                var selectedCount = 0
                for (data in mDocumentAdapter.data) {
                    val list = data.list
                    for (item in list) {
                        if (item.isCheckSelected) {
                            selectedCount++
                        }
                    }
                }
                if (selectedCount > 0) {
                    if (selectedCount > 10) {
                        if (mDocumentAdapter.data.size > listPoi) {
                            mDocumentAdapter.data[listPoi].list[docPoi].isCheckSelected = false
                            mDocumentAdapter.notifyItemChanged(listPoi)
                        }
                        ToastUtils.show(this@ClassroomDocumentActivity, "最多选择10项", Toast.LENGTH_SHORT)
                    }
                    tv_send_document.setBackgroundColor(resources.getColor(R.color.color_FFA421))
                } else {
                    // With zero ticks the send button goes grey.
                    tv_send_document.setBackgroundColor(resources.getColor(R.color.color_CCCCCC))
                }
            }
        })
        // Pull-to-refresh reloads the list, and loadListData stops the spinner when the reply
        // arrives.
        srl_classroom_document.setOnRefreshListener {
            //刷新
            loadListData()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.common_rl_back -> {
                finish()
            }
            R.id.tv_right -> {
                changeSelectStatus()
            }
            R.id.tv_send_document -> {
                // Collects the ids of all ticked documents in group order, passing each through
                // ViewUtils.getContent first. An empty result only shows a prompt and sends
                // nothing.
                val materialsClassRoomIdList = ArrayList<String>()
                for (data in mDocumentAdapter.data) {
                    val list = data.list
                    for (item in list) {
                        if (item.isCheckSelected) {
                            materialsClassRoomIdList.add(ViewUtils.getContent(item.materialsClassRoomId))
                        }
                    }
                }
                if (materialsClassRoomIdList.isNotEmpty()) {
                    sendMaterialsListToGroup(materialsClassRoomIdList)
                } else {
                    ToastUtils.show(this, "请选择发送内容", Toast.LENGTH_SHORT)
                }
            }
        }
    }

    // Flips selection mode. Both entering and leaving grey the send button, since nothing is
    // ticked at that point. Leaving also clears every tick, so a later count or send starts from
    // zero.
    private fun changeSelectStatus() {
        selected = !selected
        if (selected) {
            tv_right.text = "取消"
            tv_send_document.setBackgroundColor(resources.getColor(R.color.color_CCCCCC))
        } else {
            tv_right.text = "选择"
            tv_send_document.setBackgroundColor(resources.getColor(R.color.color_CCCCCC))
            for (data in mDocumentAdapter.data) {
                for (item in data.list) {
                    item.isCheckSelected = false
                }
            }
        }
        mDocumentAdapter.setSelect(selected)
    }

    /**
     * 发送资料列表给小组
     */
    private fun sendMaterialsListToGroup(materialsClassRoomIdList: ArrayList<String>) {
        showLoadingDialog()
        // Joins the ids with commas and no trailing comma, so [a, b, c] becomes "a,b,c".
        val materialsClassRoomIdListStr = StringBuilder("")
        for (i in materialsClassRoomIdList.indices) {
            if (i == materialsClassRoomIdList.size - 1) {
                materialsClassRoomIdListStr.append(materialsClassRoomIdList[i])
            } else {
                materialsClassRoomIdListStr.append(materialsClassRoomIdList[i]).append(",")
            }
        }
        // On SUCCESS it toggles selection mode, which ends the mode and clears the ticks when it
        // was on, and it shows the server's "message" entry if one is present. On TOAST it shows
        // data.message. The loading dialog is dismissed for any reply, including null.
        mPresenter.sendMaterialsListToGroup(mClassRoomId, mGroupId, materialsClassRoomIdListStr.toString()) { data ->
            if (data != null && data.rt != null && "SUCCESS" == data.status) {
                changeSelectStatus()
                if (data.rt.containsKey("message")) {
                    ToastUtils.show(this, data.rt["message"], Toast.LENGTH_SHORT)
                }
            } else if (data != null && data.rt != null && "TOAST" == data.status) {
                ToastUtils.show(this, data.message, Toast.LENGTH_SHORT)
            }
            dismissLoadingDialog()
        }
    }

    override fun initData() {
        // Missing string extras fall back to empty strings. Null values put by createIntent arrive
        // here as null and are replaced the same way.
        isCoach = intent.getBooleanExtra("isCoach", false)
        mClassRoomId = intent.getStringExtra("classRoomId") ?: ""
        mGroupId = intent.getStringExtra("groupId") ?: ""
        showLoadingDialog()
        loadListData()
    }

    /**
     * 加载文档列表数据
     */
    private fun loadListData() {
        // Stops the refresh spinner and dismisses the loading dialog before checking the reply, so
        // both clear even on failure. Null or empty records show the empty view, and replaceData
        // receives the records in either case.
        mPresenter.getDocumentListData(mClassRoomId) { data ->
            srl_classroom_document.isRefreshing = false
            dismissLoadingDialog()
            if (data != null && data.rt != null && "SUCCESS" == data.status) {
                if (data.rt.records.isNullOrEmpty()) {
                    empty_view.visibility = View.VISIBLE
                } else {
                    empty_view.visibility = View.GONE
                }
                mDocumentAdapter.replaceData(data.rt.records)
            } else if (data != null && data.rt != null && "TOAST" == data.status) {
                ToastUtils.show(this, data.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun initView() {
        // Copies the coach flag and classroom id into the adapter. They still hold their defaults
        // unless initData has already run.
        mDocumentAdapter.isCoach = (isCoach)
        mDocumentAdapter.classroomId = (mClassRoomId)
        rv_classroom_document.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_classroom_document.adapter = mDocumentAdapter
        empty_view.setEmptyMsg("暂无资料，请先去「我来教学」新增")
    }

    override fun doGetLayoutResId(): Int {
        return R.layout.activity_classroom_document
    }

    companion object {
        /**
         * Builds the launch intent using the same three keys that initData reads back.
         */
        fun createIntent(context: Context, isCoach: Boolean?, classRoomId: String?, groupId: String?): Intent {
            return Intent(context, ClassroomDocumentActivity::class.java).apply {
                putExtra("isCoach", isCoach)
                putExtra("classRoomId", classRoomId)
                putExtra("groupId", groupId)
            }
        }
    }
}
