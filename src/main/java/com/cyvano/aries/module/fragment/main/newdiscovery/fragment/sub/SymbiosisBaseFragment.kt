/*
 * Base for the discovery study-club tabs. It owns a lazily created presenter, a header view, and a
 * cache of views inflated from ViewStubs inside that header. initView attaches the header to the
 * list adapter, sets up spacing and padding, and fixes which layout the lazy header uses, so
 * getHeaderId overrides must not depend on state set later. The presenter is destroyed in
 * onDestroyView, and the inflated-view cache is cleared in onDestroy.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.fragment.sub

import android.util.SparseArray
import android.view.View
import android.view.ViewStub

import androidx.recyclerview.widget.RecyclerView

import com.aries.common.base.ui.CommBaseListFragment
import com.aries.common.util.DensityUtil
import com.aries.common.widget.decoration.SpaceTopItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvano.aries.R
import com.cyvano.aries.module.fragment.main.newdiscovery.api.SymbiosisPresenter

/**
 *
 *  发现学习共同体的基类
 *
 */
abstract class SymbiosisBaseFragment<V, A : BaseQuickAdapter<V, out BaseViewHolder>?> : CommBaseListFragment<V, A>() {

    /**
     * Created on first use by a subclass request and destroyed in onDestroyView.
     */
    val mPresenter: SymbiosisPresenter  by lazy { SymbiosisPresenter() }
    // 缓存inflate视图
    private val sparseArray: SparseArray<View> = SparseArray()
    /**
     * Inflated on first access with no parent, so the root's layout params from XML are not
     * applied; getHeaderId() must be settled by then.
     */
    val header: View by lazy { layoutInflater.inflate(getHeaderId(), null) }
    open fun getHeaderId(): Int = R.layout.header_discovery_coach
    /**
     * Paging cursor sent with list requests; subclasses replace it with the server's next id.
     */
    var pageNum: Int = 0

    override fun initView() {
        val padding = DensityUtil.dip2px(12f)
        // setHeaderAndEmpty(true) keeps the header visible while the adapter shows its empty view,
        // so the header sections stay on screen when the list has no rows.
        mAdapter?.addHeaderView(header)
        mAdapter?.setHeaderAndEmpty(true)
        mRecyclerView.addItemDecoration(SpaceTopItemDecoration(DensityUtil.dip2px(6f)))
        mRecyclerView.setPadding(padding, padding, padding, padding)
    }

    override fun setEmptyView(): Boolean {
        return true
    }

    override fun configListFragment(): CommBaseListFragment.ListConfig? {
        return ListConfig.Builder()
                .setShowProgressDialog(false)
                .setShowEmptyErrorInAdapter(true)
                .create()
    }

    // 将布局内容转化为view
    fun inflateView(layoutId: Int): View {
        // A ViewStub can inflate only once and then leaves the hierarchy, so a second lookup by
        // its id would fail. The cache is what lets subclasses call this again on every refresh.
        if (sparseArray.get(layoutId) != null) {
            return sparseArray.get(layoutId)
        }
        // Precondition: layoutId must be the id of a ViewStub inside the header; otherwise the
        // lookup yields null and the call throws.
        val view = header.findViewById<ViewStub>(layoutId).inflate()
        sparseArray.put(layoutId, view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        sparseArray.clear()
    }
}
