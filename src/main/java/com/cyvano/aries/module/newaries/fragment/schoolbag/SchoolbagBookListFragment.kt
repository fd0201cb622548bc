/*
 * Shows the books the user has read in a three-column grid loaded by one getMyReadBook request,
 * with pull-to-refresh off and no paging. initView builds the grid, margins and a parentless empty
 * view. refreshData's callback then chooses a grid or single-column layout, calls fillLoadData,
 * and attaches that empty view when an empty list returns. Tapping a book either shows its message
 * or opens BookVideoDetailsActivity. The lazily created presenter is released in onDestroy.
 */
package com.cyvano.aries.module.newaries.fragment.schoolbag

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.service.OnResult3Listener
import com.aries.common.util.DensityUtil
import com.aries.common.util.ToastUtils
import com.aries.common.util.ViewUtils
import com.aries.common.widget.decoration.GridItemDecoration
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.study.video.BookVideoDetailsActivity
import com.cyvano.aries.module.newaries.adapter.schoolbag.SchoolbagBookAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.SchoolbagBookBean
import com.cyvano.aries.module.newaries.databean.SchoolbagBookListData

class SchoolbagBookListFragment : CommBaseListFragment<SchoolbagBookBean, SchoolbagBookAdapter>() {

    /**
     * Created on first access, normally by refreshData.
     */
    val mBagPresenter: SchoolBagPresenter by lazy { SchoolBagPresenter() }

    override fun setLazyMode(): Boolean {
        return true;
    }

    override fun createAdapter(): SchoolbagBookAdapter? {
        return SchoolbagBookAdapter()
    }

    override fun initListener() {
        super.initListener()
        // Only isOverdue equal to 2 blocks opening and shows courseSeeVideoMessage. Every other
        // value, null included, opens BookVideoDetailsActivity with the book's id.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mAdapter.getItem(position)?.isOverdue == 2) {//2过期
                ToastUtils.showCenterToast(context, mAdapter.getItem(position)?.courseSeeVideoMessage)
            }else{
                BookVideoDetailsActivity.startAction(context, mAdapter.getItem(position)?.id)
            }

        }
    }

    override fun initView() {
        super.initView()
        mRefreshLayout.isEnabled = false
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        // Checking for a count of 0 stops repeated initView calls from adding a second spacing
        // decoration.
        if (mRecyclerView?.itemDecorationCount == 0 || mRecyclerView == null)
            mRecyclerView?.addItemDecoration(GridItemDecoration(DensityUtil.dip2px(14f), false))
        mRecyclerView.setBackgroundResource(R.drawable.bg_shadow_white)
        // This cast assumes a RelativeLayout parent, and the margins inset the list card from the
        // screen edges.
        val layoutParams = mRefreshLayout.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = DensityUtil.dip2px(6f)
        layoutParams.leftMargin = DensityUtil.dip2px(12f)
        layoutParams.rightMargin = DensityUtil.dip2px(12f)
        layoutParams.bottomMargin = DensityUtil.dip2px(12f)
        // Inflated without a parent and stored so that refreshData can attach it to the adapter.
        emptyView = layoutInflater?.inflate(R.layout.empty_image_nobook_schoolbag, null)
        // Loads the picture named by the "emptyDataListImg" argument, falling back to the book
        // drawable.
        ViewUtils.intoImageDefault(arguments?.getString("emptyDataListImg"),
                emptyView?.findViewById<ImageView>(R.id.iv_empty_pic),
                R.drawable.empty_image_mybook_schoolbag)
    }

    var emptyView: View? = null

    override fun configListFragment(): ListConfig {
        return ListConfig.Builder()
                //由于需要设置空页面，所以错误和空信息都在Adapter中处理
                .setShowEmptyErrorInAdapter(true)
                .setShowProgressDialog(true)
                .setFirstPageSize(Int.MAX_VALUE)
                .create()
    }

    override fun refreshData() {
        currPageNum = 1
        mBagPresenter.getMyReadBook(object : OnResult3Listener<SchoolbagBookListData>() {
            override fun onSuccess(bookList: SchoolbagBookListData?) {
                // Five books, for example, lay out as rows of 3 and 2, while an empty or null list
                // uses one column.
                if (bookList?.data != null && bookList?.data!!.isNotEmpty())
                    mRecyclerView.layoutManager = GridLayoutManager(context, 3)
                else
                    mRecyclerView.layoutManager = LinearLayoutManager(context)
                fillLoadData(bookList?.data)
                // A null list keeps the 12dp padding and sets no empty view. Only a non-null empty
                // list shows the empty view with padding removed.
                if (bookList?.data != null && bookList?.data!!.isEmpty()) {
                    mAdapter.setEmptyView(emptyView)
                    mRecyclerView.setPadding(0, 0, 0, 0)
                } else
                    mRecyclerView.setPadding(DensityUtil.dip2px(12f), DensityUtil.dip2px(12f), DensityUtil.dip2px(12f), DensityUtil.dip2px(12f))
            }

            override fun onError() {
                // Switching to one column lets the adapter's error content span the full width.
                mRecyclerView.layoutManager = LinearLayoutManager(context)
                loadDataError()
            }
        })

    }

    override fun loadMoreData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        mBagPresenter?.destroy()
    }
}
