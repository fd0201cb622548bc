package com.cyvano.aries.module.newaries.adapter.home_organize

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.aries.common.bean.meetcircle.BaseCompanyBean
import com.aries.common.bean.meetcircle.OrganizeLeaderBoard
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.edupage.adapter.OrganizeProduceRankAdapter
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeCoachRankData
import com.cyvano.aries.module.fragment.main.company.bean.OrgnizeProduceRankData
import com.cyvano.aries.view.OrganizeRankGraphView
import com.lantalio.net.netr.bean.BaseEntity

class HomeOrganizeAdapter : BaseMultiItemQuickAdapter<BaseCompanyBean, BaseViewHolder>() {

    /**
     * 当前用户的saasCompanyId
     */
    var companyId: String = "${UserManager.getInstance().saasCompanyId}"
    private val mCompanyPresenter = CompanyPresenter()
    private lateinit var studyInfo: OrganizeLeaderBoard.StudyInfo
    private var currentQueryType = -1
    private var currentSortType = -1

    private fun getCoachListDataByTypeLambda56(type: Int, adapter: HomeOrganizeAdapter, rankAdapter: OrganizeProduceRankAdapter, entity: BaseEntity?) {
        entity?.apply {
            // Only a SUCCESS status with a non-null rt changes the list. A null entity or any
            // other status leaves the current rows as they are.
            if (rt != null && "SUCCESS" == entity.status) {
                val data = rt as OrgnizeCoachRankData
                // isEmpty() returns an Int here, and 1 means the ranking is empty. Any other value
                // replaces the list with data.ret.
                if ((rt as OrgnizeCoachRankData).isEmpty() == 1) {
                    when (type) {
                        // Type 1 uses the coach-rank empty layout. Type 2 and every other type use
                        // the live-room layout.
                        1 -> {
                            //设置空布局
                            var emptyView = LayoutInflater.from(adapter.mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank, null)
                            // The two server messages are shown on separate lines.
                            emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = data.msgStr1 + "\n" + data.msgStr2
                            Glide.with(adapter.mContext).load(data.picture).into(emptyView.findViewById<ImageView>(R.id.iv_empty_pic))
                            rankAdapter.setEmptyView(emptyView)
                        }
                        2 -> {
                            //设置空布局
                            var emptyView = LayoutInflater.from(adapter.mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank_liveroom, null)
                            emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = data.msgStr1 + "\n" + data.msgStr2
                            Glide.with(adapter.mContext).load(data.picture).into(emptyView.findViewById<ImageView>(R.id.iv_empty_pic))
                            rankAdapter.setEmptyView(emptyView)
                        }
                        else -> {
                            //设置空布局
                            var emptyView = LayoutInflater.from(adapter.mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank_liveroom, null)
                            emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = data.msgStr1 + "\n" + data.msgStr2
                            // Only the fallback branch sets a placeholder, which shows until
                            // data.picture loads or when it fails.
                            Glide.with(adapter.mContext).load(data.picture).placeholder(R.drawable.pic_empty_homeorgnize_coachrank_logintimes).into(emptyView.findViewById<ImageView>(R.id.iv_empty_pic))
                            rankAdapter.setEmptyView(emptyView)
                        }
                    }
                    // The list is cleared after the empty view is set, so the new empty layout
                    // shows instead of stale rows.
                    rankAdapter.setNewData(ArrayList())
                } else {
                    rankAdapter.replaceData(data.ret)
                }
            } else if (rt != null && "TOAST" == entity.status) {
                ToastUtils.show(adapter.mContext, message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * @param value             类型
     * @param mAdapter          适配器
     * @param sortMethod        排序方式
     */
    private fun getManagerListDataByType(value: Int, timeArray: LongArray, mAdapter: OrganizeProduceRankAdapter, sortMethod: Int) {
        //排行榜数据
        mCompanyPresenter.getProduceRankData(UserManager.getInstance().uid, "${UserManager.getInstance().saasCompanyId}", timeArray[0], timeArray[1], value, sortMethod) {
            entity: BaseEntity? ->
            entity?.apply {
                if (rt != null && "SUCCESS" == entity.status) {
                    if ((rt as OrgnizeProduceRankData).ret.records.isEmpty()) {
                        // Values 2 and 3 build the same empty view. Only the else branch adds a
                        // placeholder image.
                        when (value) {
                            2 -> {
                                //设置空布局
                                var emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank, null)
                                emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = (rt as OrgnizeProduceRankData).msgStr1 + "\n" + (rt as OrgnizeProduceRankData).msgStr2
                                Glide.with(mContext).load((rt as OrgnizeProduceRankData).picture).into(emptyView.findViewById<ImageView>(R.id.iv_empty_pic))
                                mAdapter.setEmptyView(emptyView)
                            }
                            3 -> {
                                //设置空布局
                                var emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank, null)
                                emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = (rt as OrgnizeProduceRankData).msgStr1 + "\n" + (rt as OrgnizeProduceRankData).msgStr2
                                Glide.with(mContext).load((rt as OrgnizeProduceRankData).picture).into(emptyView.findViewById<ImageView>(R.id.iv_empty_pic))
                                mAdapter.setEmptyView(emptyView)
                            }
                            else -> {
                                //设置空布局
                                var emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_homeorgnize_coachrank, null)
                                emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = (rt as OrgnizeProduceRankData).msgStr1 + "\n" + (rt as OrgnizeProduceRankData).msgStr2
                                Glide.with(mContext).load((rt as OrgnizeProduceRankData).picture).placeholder(R.drawable.pic_empty_homeorgnize_coachrank_logintimes).into(emptyView.findViewById<ImageView>(R.id.iv_empty_pic))
                                mAdapter.setEmptyView(emptyView)
                            }
                        }
                        // The list is emptied after setEmptyView so the empty layout becomes
                        // visible.
                        mAdapter.setNewData(ArrayList())
                    } else {
                        mAdapter.replaceData((rt as OrgnizeProduceRankData).ret.records)
                    }
                } else if (rt != null && "TOAST" == entity.status) {
                    ToastUtils.show(mContext, message, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * 按当前查询类型和排序方式请求排行数据
     */
    private fun requestRankingDataByQueryType(view: OrganizeRankGraphView) {
        // Both values start at -1 and count as unset, so no request goes out until a query type
        // and a sort type have both been chosen. studyInfo is lateinit, so it must be assigned
        // before this point or the read throws.
        if (currentQueryType != -1 && currentSortType != -1) {
            mCompanyPresenter.learningRankingData(UserManager.getInstance().uid,
                    studyInfo.companyId, "${currentQueryType}", "${currentSortType}", studyInfo.courseId, "${studyInfo.courseType}") {
                entity: BaseEntity? ->
                requestRankingDataByQueryTypeLambda67(this, view, entity)
            }
        }
    }
}
