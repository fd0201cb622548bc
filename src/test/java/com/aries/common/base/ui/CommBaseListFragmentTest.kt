/*
 * Drives CommBaseListFragment by calling fillLoadData directly with page-sized lists, with no
 * request involved. PageFragment exposes the protected adapter, page counter and list view, and
 * sets a first page size of 2. PageAdapter records when loadMoreEnd is called. The tests show
 * three rules. After refresh, rows are replaced and the counter reads 2 after one full page. A
 * page shorter than 2 ends loading. An empty first page shows the empty view, either in the layout
 * or inside the adapter.
 */
package com.aries.common.base.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Paging, refresh and empty-state rules of CommBaseListFragment (page size 2 here). */
@RunWith(RobolectricTestRunner::class)
class CommBaseListFragmentTest {

    class PageAdapter : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        var ended = false
        override fun convert(helper: BaseViewHolder?, item: String?) {}
        /**
         * Records that the fragment signalled no further pages, then keeps the adapter's usual end
         * handling.
         */
        override fun loadMoreEnd() {
            ended = true
            super.loadMoreEnd()
        }
    }

    class PageFragment(private val inAdapter: Boolean) : CommBaseListFragment<String, PageAdapter>() {
        val adapter get() = mAdapter
        val page get() = currPageNum
        val list get() = mRecyclerView
        override fun createAdapter() = PageAdapter()
        override fun configListFragment(): ListConfig =
            ListConfig.Builder().setFirstPageSize(2).setShowEmptyErrorInAdapter(inAdapter).create()
        /**
         * Left empty because the tests feed every page themselves.
         */
        override fun loadMoreData() {}
    }

    private fun start(inAdapter: Boolean = false): PageFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = PageFragment(inAdapter)
        // commitNow attaches the fragment immediately, so its views and adapter exist when a test
        // calls fillLoadData.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun refreshStartsOverAtPageOneAndReplacesRows() {
        val f = start()
        f.fillLoadData(mutableListOf("a", "b"))
        f.fillLoadData(mutableListOf("c", "d"))
        f.refreshData()
        f.fillLoadData(mutableListOf("x", "y"))
        assertEquals(listOf("x", "y"), f.adapter.data)
        // After refreshData and one full page of 2 rows, the counter has moved past the page just
        // filled.
        assertEquals(2, f.page)
    }

    @Test
    fun loadMoreAppendsAndEndsOnAShortPage() {
        val f = start()
        f.fillLoadData(mutableListOf("a", "b"))
        f.fillLoadData(mutableListOf("c", "d"))
        assertFalse(f.adapter.ended)
        // One row is below the page size of 2, so the fragment treats this as the last page.
        f.fillLoadData(mutableListOf("e"))
        assertEquals(listOf("a", "b", "c", "d", "e"), f.adapter.data)
        assertTrue(f.adapter.ended)
    }

    @Test
    fun emptyFirstPageShowsTheEmptyView() {
        val inLayout = start()
        // Null is handled like an empty first page.
        inLayout.fillLoadData(null)
        assertEquals(View.VISIBLE, inLayout.getmEmptyView().visibility)
        assertEquals(View.GONE, inLayout.list.visibility)

        val inAdapter = start(inAdapter = true)
        inAdapter.fillLoadData(mutableListOf())
        // With showEmptyErrorInAdapter on, the same empty view is hosted by the adapter's
        // empty-view container instead of the fragment layout.
        assertSame(inAdapter.adapter.emptyView, inAdapter.getmEmptyView().parent)
    }
}
