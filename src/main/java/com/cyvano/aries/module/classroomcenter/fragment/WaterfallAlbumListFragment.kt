/*
 * Loads a classroom album's items page by page into a three-column grid and opens them full screen
 * on tap. The presenter does each request and hands the response back in a callback, which either
 * fills the list or signals an error. Refresh and load-more share one request path; the base class
 * decides which page number, currPageNum, is sent.
 */
package com.cyvano.aries.module.classroomcenter.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.aries.chat.model.PicsAndVideosAlbumBean
import com.aries.common.base.ui.CommBaseListFragment
import com.cyvano.aries.module.classroomcenter.adapter.WaterfallAlbumAdapter
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter
import com.cyvano.aries.module.common.activity.ClassPhotoImageActivity

/** The pictures of a classroom album (argument albumId), 40 a page; a tap opens them full screen. */
open class WaterfallAlbumListFragment : CommBaseListFragment<PicsAndVideosAlbumBean, WaterfallAlbumAdapter>() {

    /**
     * Created on first use, so the presenter is not built before the fragment needs its first
     * page.
     */
    private val mPresenter by lazy { CommonClassroomPresenter(this) }

    /** The album type sent with the request: 0 pictures, 1 videos. */
    protected open val albumType = 0

    override fun createAdapter() = WaterfallAlbumAdapter()

    override fun configListFragment(): ListConfig = ListConfig.Builder().setFirstPageSize(40).create()

    override fun initView() {
        mRecyclerView.layoutManager = GridLayoutManager(context, 3)
        mAdapter.setOnItemClickListener { _, _, position -> onItemClick(position) }
    }

    protected open fun onItemClick(position: Int) {
        // Every loaded thumbnail goes to the pager with the tapped index, saving allowed and no
        // snapshot; for example, tapping the fourth cell opens position 3.
        ClassPhotoImageActivity.startImagePagerActivity(context, mAdapter.data.map { it.thumbnail }, position, true, null)
    }

    override fun refreshData() {
        super.refreshData()
        // After the base class's refresh step, the first request goes out through the same path as
        // load-more.
        loadMoreData()
    }

    override fun loadMoreData() {
        mPresenter.getPicsAndVideosAlbumlist(arguments?.getString("albumId") ?: "", albumType, currPageNum) {
            // A null response or any status other than "SUCCESS" counts as a failure; a success
            // with no records still reaches fillLoadData.
            if (it != null && "SUCCESS" == it.status) fillLoadData(it.rt?.records) else loadDataError()
        }
    }
}
