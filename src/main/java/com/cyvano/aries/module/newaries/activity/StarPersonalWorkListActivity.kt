/*
 * Shows a paged list of star-rated personal homework answers for one work item, under a header
 * built from intent extras and a cover image fetched through the presenter. initCustomView reads
 * the extras, builds the header and wires the click handlers. refreshData resets the paging
 * cursor, and both refresh and load-more go through loadListData, which pages by the server's
 * nextId. Tapping a row opens an HTML detail page for a result and records the row in clickPoi, so
 * onActivityResult can later remove that row or flip its like state. Like taps call the presenter
 * and update the row in place only after the server succeeds.
 */
package com.cyvano.aries.module.newaries.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.aries.common.base.ui.CommBaseListActivity
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.TopEmptyView
import com.cyvano.aries.R
import com.cyvano.aries.module.common.activity.HtmlActivity
import com.cyvano.aries.module.fragment.main.study.activity.ScoredAnswerActivity
import com.cyvano.aries.module.fragment.main.study.adapter.ScoredAnswerListAdapter
import com.cyvano.aries.module.fragment.main.study.bean.AnswerListDataBean
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter

class StarPersonalWorkListActivity : CommBaseListActivity<AnswerListDataBean.AnserListBean, ScoredAnswerListAdapter>() {
    /**
     * Request code shared by both detail pages, so onActivityResult handles returns from either
     * one the same way.
     */
    private val REQUEST_CODE_ANSWER_DETAIL = 0x229

    lateinit var ivCoverHead: ImageView
    lateinit var tvContentHead: TextView
    lateinit var tvTitleHead: TextView
    private var stateRefresh: Boolean = false

    val mPresenter: SchoolBagPresenter by lazy { SchoolBagPresenter() }
    /**
     * Paging cursor sent to the server: "0" asks for the first page, each success replaces it with
     * nextId, and "-1" means no pages are left.
     */
    private var pageIndex: String = "0"
    var mWorkId: String = ""
    var mClassId: String = ""
    var mCourseId: String = ""
    var mCourseType: Int = 0
    /**
     * Index in adapter data of the last tapped row, -1 until a tap; onActivityResult checks it
     * against the data size before using it.
     */
    private var clickPoi: Int = -1
    /**
     * Read once when the activity object is built and placed into every detail URL.
     */
    var mCompanyId: String? = UserManager.getInstance().companyId

    override fun configListFragment(): CommBaseListFragment.ListConfig {
        // Empty and error states are shown through the adapter, so the header stays on screen
        // above them.
        return CommBaseListFragment.ListConfig.Builder()
                .setShowEmptyErrorInAdapter(true)
                .setFirstPageSize(15)
                .create()
    }

    override fun createAdapter(): ScoredAnswerListAdapter {
        return ScoredAnswerListAdapter("")
    }

    override fun initCustomView() {
        mTitleView.setTitle("星级个人作业")
        mWorkId = intent.getStringExtra("workId") ?: ""
        mClassId = intent.getStringExtra("classId") ?: ""
        mCourseId = intent.getStringExtra("courseId") ?: ""
        mCourseType = intent.getIntExtra("courseType", 0)

        // The header is inflated with the RecyclerView as parent only for layout params; it is not
        // attached here, because the adapter adds it as a header below.
        val heardContentView = layoutInflater.inflate(R.layout.header_star_personal_worklist, mRecyclerView as ViewGroup, false)
        ivCoverHead = heardContentView.findViewById(R.id.iv_cover_head)
        tvTitleHead = heardContentView.findViewById(R.id.tv_title)
        tvContentHead = heardContentView.findViewById(R.id.tv_content)
        // The title view is hidden when the extra is missing or empty; the content view is always
        // filled.
        if (TextUtils.isEmpty(intent.getStringExtra("qustion_title") ?: "")) {
            tvTitleHead.visibility = View.GONE
        } else {
            tvTitleHead.text = ViewUtils.getContent(intent.getStringExtra("qustion_title") ?: "")
        }

        tvContentHead.text = ViewUtils.getContent(intent.getStringExtra("qustion_content") ?: "")

        // The cover image loads asynchronously. rt is read as a map, and the image is set only
        // when it holds starLevelBgImg. A TOAST status shows the server message, and any other
        // failure is ignored.
        mPresenter.getMyHomeworkDetails(mWorkId) { baseEntity ->
            if (baseEntity != null && baseEntity.rt != null && "SUCCESS" == baseEntity.status) {
                val it = baseEntity.rt as Map<String, Any?>
                if (it.containsKey("starLevelBgImg")) {
                    ViewUtils.intoListIvHorizontal(it["starLevelBgImg"] as String?, ivCoverHead)
                }
            } else if (baseEntity != null && baseEntity.rt != null && "TOAST" == baseEntity.status) {
                ToastUtils.show(this, baseEntity.message, Toast.LENGTH_SHORT)
            }
        }

        mAdapter.addHeaderView(heardContentView)
        // Keeps the header visible even while the empty view is shown.
        mAdapter.setHeaderAndEmpty(true)

        val topEmptyView = TopEmptyView(this)
        topEmptyView.setEmptyMsg("暂无数据")
        mAdapter.setEmptyView(topEmptyView)

        mAdapter.setOnItemClickListener { adapter, view, position ->
            clickPoi = position
            // Compares the signed-in uid with the row author. The author's own answer opens mode 1
            // with no uid at the end, while anyone else's opens mode 2 with the author's uid
            // appended. Both go through the same request code.
            if (ViewUtils.getContent(mUid) == mAdapter.getItem(position)?.uid) {
                //查看个人详情
                startActivityForResult(HtmlActivity.createIntent(this, "https://h5.example/morePaeg/H5/AR.html#/homeworkDetails/" +
                        "${ScoredAnswerActivity.getDefaultContent(mAdapter.getItem(position)?.commentId)}/" +
                        "$mCompanyId/" +
                        "$mUid/" +
                        "1/" +
                        "${mAdapter.getItem(position)?.workId}?" +
                        "courseId=$mCourseId&" +
                        "courseType=$mCourseType", "我的评分"), REQUEST_CODE_ANSWER_DETAIL)

            } else {
                //查看详情
                startActivityForResult(HtmlActivity.createIntent(this, "https://h5.example/morePaeg/H5/AR.html#/homeworkDetails/" +
                        "${ScoredAnswerActivity.getDefaultContent(mAdapter.getItem(position)?.commentId)}/" +
                        "$mCompanyId/" +
                        "$mUid/" +
                        "2/" +
                        "${mAdapter.getItem(position)?.workId}/" +
                        "${mAdapter.getItem(position)?.uid}?" +
                        "courseId=$mCourseId&" +
                        "courseType=$mCourseType", "作业详情"), REQUEST_CODE_ANSWER_DETAIL)
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_like -> {
                    val it = mAdapter.getItem(position) as AnswerListDataBean.AnserListBean
                    //点赞接口
                    mPresenter.likeHomeworkItem(mUid, it.commentId, mWorkId, if (it.isLike) 2 else 1, it.classId,
                            it.companyId, it.recruitId, it.courseId) { baseEntity ->
                        if (baseEntity != null && baseEntity.rt != null && baseEntity.status == "SUCCESS") {
                            // Local state flips only after the server reports SUCCESS, so a failed
                            // call leaves the row unchanged.
                            it.isLike = !it.isLike
                            if (it.isLike) it.notifyPraiseNumIncreased() else it.notifyPraiseNumDecrement()
                            // The offset of one skips the header row at adapter position 0; for
                            // example, data item 3 is redrawn at position 4.
                            mAdapter.notifyItemChanged(position + 1)
                        } else if (baseEntity != null && "TOAST" == baseEntity.status) {
                            ToastUtils.show(this, baseEntity.message, Toast.LENGTH_SHORT)
                        }
                    }
                }
                R.id.tv_delete -> {

                }
            }
        }
    }

    override fun refreshData() {
        // Resets both the page counter and the cursor so the next request starts from the first
        // page.
        currPageNum = 1
        pageIndex = "0"
        loadListData()
    }

    private fun loadListData() {
        mPresenter.getStarPersonalWorkList(mUid, mWorkId, pageIndex, 1, mClassId) { baseEntity ->
            if (baseEntity != null && baseEntity.rt != null && "SUCCESS" == baseEntity.status) {
                // The cursor is stored before the records are filled in, so the next loadMoreData
                // continues from the server's nextId.
                pageIndex = baseEntity.rt.nextId
                fillLoadData(baseEntity.rt.records)
                // A nextId of "-1" marks the last page, and further load-more calls are turned
                // off.
                if ("-1" == pageIndex) {
                    mAdapter.setEnableLoadMore(false)
                }
            } else if (baseEntity != null && baseEntity.rt != null && "TOAST" == baseEntity.status) {
                ToastUtils.show(this, baseEntity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun loadMoreData() {
        loadListData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 888 is handled; cancels and every other code return here.
        if (resultCode != 888) {
            return
        }

        if (requestCode == REQUEST_CODE_ANSWER_DETAIL) {
            when (data?.getIntExtra("detailResultType", -1)) {
                // Result type 1 removes the tapped row from the list.
                1 -> {
                    stateRefresh = true
                    if (clickPoi > -1 && clickPoi < mAdapter.data.size) {
                        mAdapter.remove(clickPoi)
                    }
                }
                // Result type 2 toggles the like locally and moves the count by one. For example,
                // an unliked row with 5 likes becomes liked with 6.
                2 -> {
                    if (clickPoi > -1 && clickPoi < mAdapter.data.size) {
                        val item = mAdapter.data[clickPoi]
                        item.isLike = !item.isLike
                        if (item.isLike) item.likeCount++ else item.likeCount--
                        mAdapter.notifyItemChanged(clickPoi + 1)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The extra keys must match the ones read in initCustomView, including the "qustion_"
         * spelling.
         */
        fun createIntent(context: Context?, workId: String?, classId: String?,
                         title: String?, content: String?, courseId: String?,
                         courseType: Int, headImgUrl: String): Intent {
            val intent = Intent(context, StarPersonalWorkListActivity::class.java)
            intent.putExtra("workId", workId)
            intent.putExtra("classId", classId)
            intent.putExtra("qustion_title", title)
            intent.putExtra("qustion_content", content)
            intent.putExtra("courseId", courseId)
            intent.putExtra("courseType", courseType)
            intent.putExtra("headImgUrl", headImgUrl)
            return intent
        }
    }
}
