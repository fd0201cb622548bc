/*
 * Shows a classroom's scores as a ranked list and lets changed grades be sent back to the server.
 * newInstance packs the arguments. initView reads them and, for a coach, adds a header with a
 * visibility toggle. refreshData fetches every score in one page, assigns ranks and fills the
 * adapter. setIsEditMode switches the adapter between editing and reloading. doCommit sends only
 * the rows marked updated and reports success through mResultListener if one is set.
 */
package com.cyvano.aries.module.classroomcenter.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.util.ToastUtils
import com.google.gson.Gson
import com.cyvano.aries.R
import com.cyvano.aries.module.classroomcenter.adapter.PersonalScoreListAdapter
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter
import com.cyvano.aries.module.classroomcenter.bean.ScoreBoardDataBean
import com.cyvano.aries.module.classroomcenter.bean.ScoreResultDataBean

/**
 * 简单描述:个人分数板 fragment
 */
class PersonalScoreListFragment : CommBaseListFragment<ScoreBoardDataBean, PersonalScoreListAdapter>() {

    /**
     * Only initialized when isCoach is true, which is why refreshData checks isInitialized before
     * touching it.
     */
    lateinit var ivVisibilitySet: ImageView

    val mPresenter by lazy { CommonClassroomPresenter(activity) }
    var mResultListener: OnCommitOperateResultListener? = null
    var mGroupId: String = ""
    var mClassRoomId: String = ""
    var mSquadId: String = "-1"

    override fun createAdapter(): PersonalScoreListAdapter = PersonalScoreListAdapter(false)

    override fun initView() {
        // The !! calls throw if the fragment has no arguments, so it has to be created through
        // newInstance.
        mGroupId = arguments?.getString("groupId", "")!!
        mClassRoomId = arguments?.getString("classRoomId", "")!!
        mSquadId = arguments?.getString("squadId", "-1")!!
        val isHead = arguments?.getBoolean("isCoach", false)!!
        if (isHead) {
            val headerView = layoutInflater.inflate(R.layout.header_personal_score_board, mRecyclerView, false)
            headerView.findViewById<TextView>(com.necer.R.id.tv_title)
            ivVisibilitySet = headerView.findViewById<View>(R.id.iv_visibility_set) as ImageView
            mAdapter.addHeaderView(headerView)
        }
    }


    override fun initListener() {
        super.initListener()
    }

    /**
     * The first page size is Integer.MAX_VALUE, so the whole list comes back in one request;
     * loadMoreData is left empty to match.
     */
    override fun configListFragment(): ListConfig = ListConfig.Builder().setShowProgressDialog(true)
            .setEmptyMsg(R.string.has_no_score)
            .setFirstPageSize(Integer.MAX_VALUE)
            .setShowEmptyErrorInAdapter(true)
            .create()

    override fun refreshData() {
        currPageNum = 1
        val isTeacherOrHead = arguments?.getBoolean("isCoach", false)!!;
        // Coaches request type 1 and everyone else type 2; both always ask for page 1.
        var type = if (isTeacherOrHead) 1 else 2;
        mPresenter.getScoreboardList(mClassRoomId, 1, type) {
            if (it != null && it.status == "SUCCESS" && it.rt != null && it.rt!!.data != null) {
                if (this::ivVisibilitySet.isInitialized) {
                    ivVisibilitySet.isSelected = it.rt?.isShow!!
                }
                // The first row's grade is taken as the highest score and ranks are assigned in
                // list order, so this expects data sorted by grade, highest first. The rank goes
                // up by one only when a grade drops below the previous one. For example, grades
                // 90, 90, 85 and 80 get ranks 1, 1, 2 and 3, so tied rows share a rank and no rank
                // number is skipped.
                if (it.rt?.data?.size!! > 0) {
                    mAdapter.highestScore = (it.rt?.data?.get(0)?.grade!!)
                    var minRank = it.rt?.data?.get(0)?.grade!!
                    var rank = 1;
                    it.rt?.data!!.forEach {
                        if (minRank > it?.grade!!) {//如果分数不等于他前一个，明次就要向前进一位，分数等于前一个，排名一样，否则就要排列到第几位
                            rank++
                            minRank = it.grade!!
                        }

                        it.rankNum = rank

                    }
                }
                fillLoadData(it.rt?.data)
            } else if (it != null && "TOAST" == it.status) {
                cancelPd()
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }
    }


    /**
     * Entering edit mode only redraws the rows. Leaving it fetches the scores again through
     * refreshData.
     */
    fun setIsEditMode(editMode: Boolean) {
        mAdapter.isEditMode = (editMode)
        if (editMode) {
            mAdapter.notifyDataSetChanged()
        } else {
            refreshData()
        }

    }


    fun doCommit() {
        val list = mutableListOf<ScoreResultDataBean>()
        mAdapter.data.forEach {
            if (it.isUpdated) {
                list.add(ScoreResultDataBean(it.scoreboardId, it.grade))
            }
        }
        // When no row changed, success is reported at once without a request.
        if (list.isEmpty()) {
            mResultListener?.onCommitSucessed()
            return
        }

        // Changed rows are sent as a JSON array of scoreboardId and grade pairs; on failure the
        // server message is shown and the listener is not called.
        mPresenter.commitScoreboard(Gson().toJson(list), mGroupId, mClassRoomId) {
            if (it != null && it.status == "SUCCESS" && it.rt != null) {
                mResultListener?.onCommitSucessed()

            } else if (it != null) {
                ToastUtils.show(activity, it.message, Toast.LENGTH_SHORT)
            }
        }

    }

    override fun loadMoreData() {

    }

    companion object {
        /**
         * These keys must match the ones read back in initView and refreshData.
         */
        fun newInstance(isCoach: Boolean, classRoomId: String, groupId: String, squadId: String): PersonalScoreListFragment {
            val args = Bundle()
            args.putBoolean("isCoach", isCoach)
            args.putString("classRoomId", classRoomId)
            args.putString("groupId", groupId)
            args.putString("squadId", squadId)
            val fragment = PersonalScoreListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    interface OnCommitOperateResultListener {
        fun onCommitSucessed()
    }
}
