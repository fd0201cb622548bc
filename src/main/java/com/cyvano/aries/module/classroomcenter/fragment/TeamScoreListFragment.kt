/*
 * Shows a group scoreboard as a ranked list and lets a coach send changed grades back to the
 * server. refreshData loads the whole list in one page, gives each entry a rank and stores the top
 * grade on the adapter. For a coach, initView adds a header whose image selection follows the
 * server's isShow flag. doCommit gathers the entries the adapter marks as updated, posts them as
 * JSON and then tells mResultListener.
 */
package com.cyvano.aries.module.classroomcenter.fragment

import android.os.Bundle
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

class TeamScoreListFragment: CommBaseListFragment<ScoreBoardDataBean, PersonalScoreListAdapter>() {
    lateinit var ivVisibilitySet: ImageView
    var mResultListener :OnCommitOperateResultListener?=null
    companion object {
        /**
         * Ids are stored in arguments and only copied into the fields when initView runs, so
         * requests depend on that having happened first.
         */
        fun newInstance(isCoach: Boolean, classRoomId: String, groupId: String, squadId: String): TeamScoreListFragment {
            return TeamScoreListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("isCoach", isCoach)
                    putString("groupId", groupId)
                    putString("classRoomId", classRoomId)
                    putString("squadId", squadId)
                }
            }
        }
    }
    val mPresenter:CommonClassroomPresenter by lazy { CommonClassroomPresenter(activity) }


    override fun refreshData() {
        currPageNum = 1
        // The second argument is 1 for a coach and 2 otherwise.
        mPresenter.getGroupScoreboardList(mClassRoomId, if(arguments?.getBoolean("isCoach", false)!!)1 else 2){
            entity ->
            if(entity!=null && "SUCCESS" == entity.status && entity.rt != null){

                // The header, and so this view, exists only in coach mode, so other users skip
                // this step.
                if(::ivVisibilitySet.isInitialized){
                    ivVisibilitySet.isSelected = entity.rt?.isShow!!
                }

                 // Element 0 is taken as the top grade, so the list is expected highest first.
                 if(entity.rt?.data?.size!!>0){
                     mAdapter.highestScore = entity.rt?.data?.get(0)?.grade!!
                     // equal grades share the same rank
                     var rankIndex = 1
                     var tempMaxVal = entity.rt?.data?.get(0)?.grade!!
                     for ( bean in entity.rt?.data!!){
                         // The rank rises only when a grade drops below the last one seen. For
                         // example, grades 90, 90, 85, 80 get ranks 1, 1, 2, 3.
                         if(tempMaxVal>bean.grade!!){
                             rankIndex++
                             tempMaxVal = bean.grade!!
                         }
                         bean.rankNum = rankIndex
                     }
                 }
                fillLoadData(entity.rt?.data)
            }else if(entity != null && "TOAST" == entity.status){
                cancelPd()
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }
    /**
     * These stay empty until initView reads them from the arguments.
     */
    var mGroupId:String = ""
    var mClassRoomId:String = ""
    var mSquadId:String = ""


    override fun initView() {
        mGroupId = arguments?.getString("groupId", "")!!
        mClassRoomId = arguments?.getString("classRoomId", "")!!
        mSquadId = arguments?.getString("squadId", "")!!
        if(arguments?.getBoolean("isCoach", false)!!){
            val view = layoutInflater.inflate(R.layout.header_personal_score_board, mRecyclerView, false)
            view.findViewById<TextView>(com.necer.R.id.tv_title).text = "展示小组分数"
            ivVisibilitySet = view.findViewById(R.id.iv_visibility_set)
            mAdapter.addHeaderView(view)
        }
    }

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder()
                .setShowProgressDialog(true)
                .setEmptyMsg(R.string.has_no_score)
                .setFirstPageSize(Int.MAX_VALUE)
                .setShowEmptyErrorInAdapter(true)
                .create()
    }

    override fun createAdapter(): PersonalScoreListAdapter {
        return PersonalScoreListAdapter(true)
    }

    /**
     * After switching the mode, the list is loaded again from the server.
     */
    fun setIsEditMode(editMode: Boolean){
        mAdapter.isEditMode = (editMode)
        refreshData()
    }

    fun doCommit(){
        //更新评分
        val updatedData = ArrayList<ScoreResultDataBean>()
        for ( bean in mAdapter.getData()){
            if(bean.isUpdated){
                updatedData.add(ScoreResultDataBean(bean.scoreboardId, bean.grade))
            }
        }
        // If nothing was edited, success is reported at once and no request is sent.
        if(updatedData.isEmpty()){
            if(mResultListener!=null)
                mResultListener?.onCommitSucessed()
            return
        }
        // The listener is only called on a SUCCESS response with a body; a failed commit shows the
        // server's message instead.
        mPresenter.commitScoreboard(Gson().toJson(updatedData), mGroupId, mClassRoomId){
            entity ->
            if(entity!=null && "SUCCESS" == entity.status && entity.rt != null){
                if(mResultListener!=null)
                    mResultListener?.onCommitSucessed()
            }else if(entity!=null){
                ToastUtils.show(activity, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }
    /**
     * Left empty because refreshData already loads every entry in one page.
     */
    override fun loadMoreData() {
    }


    /**
     * Called after a commit succeeds, or when there was nothing to commit.
     */
    interface OnCommitOperateResultListener{
        fun onCommitSucessed()
    }

}
