/*
 * Shows selectable bag cover images in a three-column grid, fetched from the presenter in a single
 * request. loadMoreData is empty and the first page size is Int.MAX_VALUE, so the list never
 * pages. Tapping an image opens the photo pager with every loaded picture and the tapped index.
 */
package com.cyvano.aries.module.newaries.activity

import android.content.Context
import android.content.Intent

import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager

import com.aries.common.base.ui.CommBaseListActivity
import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.ToastUtils
import com.cyvano.aries.module.common.activity.ClassPhotoImageActivity
import com.cyvano.aries.module.newaries.adapter.schoolbag.GalleryPhotoItemAdapter
import com.cyvano.aries.module.newaries.api.SchoolBagPresenter
import com.cyvano.aries.module.newaries.databean.ImgeGalleryListData
import com.cyvano.aries.utils.ClickUtil

import org.xutils.common.util.DensityUtil

class ImageGalleryListActivity : CommBaseListActivity<ImgeGalleryListData.ImgeGalleryBean, GalleryPhotoItemAdapter>() {

    override fun createAdapter(): GalleryPhotoItemAdapter {
        return GalleryPhotoItemAdapter()
    }

    override fun configListFragment(): CommBaseListFragment.ListConfig {
        return CommBaseListFragment.ListConfig.Builder()
                .setShowEmptyErrorInAdapter(true) //是否使用adapter中的全屏错误
                .setFirstPageSize(Int.MAX_VALUE) //第一页请求条数
                .create()
    }

    override fun initCustomView() {
        val gridLayoutManager = GridLayoutManager(this, 3)
        mRecyclerView.layoutManager = gridLayoutManager
        mRecyclerView.isFocusable = false
        // The check keeps repeated initCustomView calls from stacking spacing decorations.
        if (mRecyclerView.itemDecorationCount == 0) {
            mRecyclerView.addItemDecoration(SpacesItemDecoration(DensityUtil.dip2px(3f), 0))
        }

        mTitleView.setTitle("更换书包封面")
        mAdapter.setOnItemClickListener { _, _, i ->
            val info2 = ClickUtil.getRecyclerViewBitmap(i ,mRecyclerView)
            ClassPhotoImageActivity.startImagePagerActivity(this@ImageGalleryListActivity, imageStringArray, i, true, true, info2)

        }
    }

    /**
     * Rebuilt on every read from the adapter's current data, in adapter order. That keeps index i
     * matching the tapped cell.
     */
    val imageStringArray: ArrayList<String>
        get() {
            val imageString = ArrayList<String>()
            for (list in mAdapter.data) {
                imageString.add(list.picture)
            }
            return imageString
        }

    val mPresenter: SchoolBagPresenter by lazy { SchoolBagPresenter() }
    override fun refreshData() {
        // Resets the base class page counter so fillLoadData treats the result as a first page.
        currPageNum = 1
        mPresenter.getSchoolBagHeadImgList {
            // A SUCCESS status fills the grid, and a TOAST status shows the server's message. Any
            // other status, or a null response or payload, leaves the list unchanged.
            if (it != null && it.rt != null && "SUCCESS" == it.status) {
                fillLoadData(it.rt.bagImg)
            } else if (it != null && it.rt != null && "TOAST" == it.status) {
                ToastUtils.show(this, it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    override fun loadMoreData() {
    }

    override fun onDestroy() {
        // Releases the presenter's resources when the screen is destroyed.
        super.onDestroy()
        if (mPresenter != null){
            mPresenter.destroy()
        }
    }

    companion object {
        fun creatIntent(context: Context): Intent {
            return Intent(context, ImageGalleryListActivity::class.java)
        }
    }

}
