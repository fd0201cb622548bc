/*
 * Shows a paged list of example reports for one work, class and course, topped by a header filled
 * from a separate detail request. The launch intent comes from createIntent, and initCustomView
 * reads its extras, inflates the header, sends the detail request and wires the item and child
 * click handlers. The refreshData and loadMoreData overrides both go through loadListData. That
 * method shares the pageIndex cursor: refreshData resets it to "0" and each successful page
 * replaces it. Like taps go through postDigg, which changes the tapped bean and redraws its row
 * only after the server reports success.
 */
package com.cyvano.aries.module.newaries.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.aries.common.base.ui.CommBaseListActivity
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.manager.AManager
import com.aries.common.manager.UserManager
import com.aries.common.service.OnResultListener
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.TopEmptyView
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.HtmlActivity
import com.cyvano.aries.module.common.presenter.CommonCommentPresenter
import com.cyvano.aries.module.newaries.adapter.StarExampleReportAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.StarExapleReportListData
import com.cyvano.aries.utils.isNotNullOrEmpty
import com.lantalio.net.netr.bean.BaseEntity

/**
 * 示范报告列表
 */
class StarExampleReportListActivity : CommBaseListActivity<StarExapleReportListData.StarExapleReportBean, StarExampleReportAdapter>() {

    /**
     * Header views are assigned in initCustomView before the detail request is sent, because that
     * request's callback writes into them.
     */
    lateinit var ivCoverHead: ImageView
    lateinit var tvTitleHead: TextView
    lateinit var tvContentHead: TextView

    val mPresenter: SchoolBagPresenter by lazy {
        SchoolBagPresenter()
    }
    val mCommonPresenter: CommonCommentPresenter by lazy {
        CommonCommentPresenter()
    }
    private var mCourseType = 0
    /**
     * Cursor sent with each list request. It is "0" for the first page, then the nextId of the
     * last successful response, and "-1" means no further pages.
     */
    private var pageIndex = "0"
    var mWorkId = ""
    var mClassId = ""
    var mCourseId = ""
    /**
     * Read once, when the activity instance is constructed.
     */
    var mCompanyId = UserManager.getInstance().companyId

    companion object {
        /**
         * The extra keys must match the ones read in initCustomView, where a null string extra
         * becomes "" and a missing courseType becomes 0.
         */
        fun createIntent(context: Context?, workId: String?, classId: String?, courseId: String?,courseType:Int): Intent {
            val intent = Intent(context, StarExampleReportListActivity::class.java)
            intent.putExtra("workId", workId)
            intent.putExtra("classId", classId)
            intent.putExtra("courseId", courseId)
            intent.putExtra("courseType", courseType)
            return intent
        }
    }

    override fun createAdapter(): StarExampleReportAdapter {
        return StarExampleReportAdapter()
    }

    /**
     * Asks for 15 items on the first page, and shows the empty and error states inside the adapter
     * instead of replacing the list.
     */
    override fun configListFragment(): CommBaseListFragment.ListConfig {
        return CommBaseListFragment.ListConfig.Builder()
                .setShowEmptyErrorInAdapter(true)
                .setFirstPageSize(15)
                .create()
    }

    override fun initCustomView() {
        mTitleView.setTitle("示范报告")
        mWorkId = intent.getStringExtra("workId") ?: ""
        mClassId = intent.getStringExtra("classId") ?: ""
        mCourseId = intent.getStringExtra("courseId") ?: ""
        mCourseType = intent.getIntExtra("courseType",0)
        val view = layoutInflater.inflate(R.layout.header_star_example_report, mRecyclerView, false)
        ivCoverHead = view.findViewById(R.id.iv_cover_head)
        tvTitleHead = view.findViewById(R.id.tv_title_head)
        tvContentHead = view.findViewById(R.id.tv_content_head)

        // The result's rt is read as a map: workName goes to the title, courseName to the content
        // line and starLevelBgImg to the cover. On any status other than SUCCESS, or a null rt,
        // the header keeps its layout defaults.
        mPresenter.getStarExampleDetail(mUid, mCourseId, mCourseType, mWorkId, mClassId, object : OnResultListener<Any?> {
            override fun onResult(entity: BaseEntity<Any?>?) {
                if (entity != null && "SUCCESS" == entity.status && entity.rt != null) {
                    val rt = entity.rt as Map<*, *>
                    tvTitleHead.setText(rt?.get("workName") as String?)
                    tvContentHead.setText(rt?.get("courseName") as String?)
                    ViewUtils.intoListIvHorizontal(rt?.get("starLevelBgImg") as String?, ivCoverHead)
                }
            }

        })
        mAdapter.addHeaderView(view)
        // Keeps the header visible while the empty view is showing, so an empty list still shows
        // the work and course.
        mAdapter.setHeaderAndEmpty(true)
        val view4 = TopEmptyView(this@StarExampleReportListActivity)
        view4.setEmptyMsg("暂无数据")
        mAdapter.setEmptyView(view4)
        //点击打开详情
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!TextUtils.isEmpty(mAdapter.getItem(position)!!.reportUrl)) {
                // Opens the report page only when the bean has a non-empty reportUrl. Otherwise
                // the tap does nothing.
                startActivity(HtmlActivity.createIntent(this@StarExampleReportListActivity, mAdapter.getItem(position)!!.reportUrl, "示范报告"))
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            //删除
            if (view.id == R.id.tv_delete) {

            } else if (view.id == com.dordenex.tcc.R.id.tv_like) {
                val bean = mAdapter.getItem(position)!!
                // Passes the like state from before the tap, and postDigg sends the opposite
                // action and then flips it.
                postDigg("${bean.reportId}", bean.isLike, true, position)
            } else if (view.id == R.id.ll_content) {
                // Asks the server for a viewable URL built from the report's id and fileUrl. The
                // page opens only on SUCCESS with a non-empty fileUrl, and a TOAST status shows
                // the server message instead.
                mPresenter.reportDetailsUrl(mUid, mAdapter.data[position].reportId, mAdapter.data[position].fileUrl) { entity ->
                            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                                val reportUrl = (entity.rt as Map<*, *>)["fileUrl"] as String?
                                if (reportUrl.isNotNullOrEmpty()) {
                                    AManager.getInstance().startHtmlActivity(this@StarExampleReportListActivity, reportUrl, mAdapter.getItem(position)?.reportIntro, false)
                                }
                            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                                ToastUtils.show(this@StarExampleReportListActivity, entity.message, Toast.LENGTH_SHORT)

                            }

                        }
            }
        }
    }

    private fun postDigg(reportId: String, isLike: Boolean, fromList: Boolean, poi: Int) {
        //未登录，跳起登录
        if (!UserManager.getInstance().isLogin) {
            // A guest is sent to login and no like request is made.
            AManager.getInstance().startLoginActivity(this@StarExampleReportListActivity, "")
            return
        }
        // The action string is "1" when the report is already liked and "0" when it is not, so the
        // request toggles the current state.
        mCommonPresenter.likeBusiness(mUid, if (isLike) "1" else "0", "12", reportId) { entity ->
                    if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                        //本地更新
                        mAdapter.getItem(poi)?.isLike = !isLike
                        if (isLike) {
                            mAdapter.getItem(poi)?.notifyPraiseNumDecrement()
                        } else {
                            mAdapter.getItem(poi)?.notifyPraiseNumIncreased()
                        }
                        // The header occupies adapter position 0, so data item poi is drawn at poi
                        // + 1. For example, a like on data item 2 redraws row 3.
                        mAdapter.notifyItemChanged(poi + 1)
                    } else if (entity != null && "TOAST" == entity.status) {
                        ToastUtils.show(this@StarExampleReportListActivity, entity.message, Toast.LENGTH_SHORT)
                    }
                }
    }

    override fun refreshData() {
        // Resets both page counters so that the next request fetches the first page again.
        currPageNum = 1
        pageIndex = "0"
        loadListData()
    }

    private fun loadListData() {
        mPresenter.getStarExampleList(mUid, mWorkId, mCourseId, mCourseType, mClassId, pageIndex) { entity ->
                    if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                        // Stores nextId as text for the next call. If nextId is -1, the records
                        // are still added, and then load-more is turned off.
                        pageIndex = "${(entity.rt as StarExapleReportListData).nextId}"
                        fillLoadData((entity.rt as StarExapleReportListData).records)
                        if ("-1" == pageIndex) {
                            mAdapter.setEnableLoadMore(false)
                        }
                    } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                        ToastUtils.show(this@StarExampleReportListActivity, entity.message, Toast.LENGTH_SHORT)
                    }
                }
    }

    override fun loadMoreData() {
        loadListData()
    }

    /**
     * Reading the lazy properties here creates a comment presenter even when no like was ever
     * sent, so that it can then be destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mPresenter != null) {
            mPresenter.destroy()
        }
        if (mCommonPresenter != null) {
            mCommonPresenter.destroy()
        }
    }
}
