/*
 * A bottom sheet that shows the classroom plugin grid fed from the activity's ClassroomViewMode.
 * onAttach fetches the view model, initView builds the grid and buttons, and initData observes
 * expandPlugins to fill the adapter. The settings button switches into pick mode, and Complete
 * sends the picked ids back to the view model. transformView swaps the adapter's click listener
 * between the external listener and the adapter's hit toggle.
 */
package com.cyvano.aries.module.classroomcenter

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.decoration.SpacesItemDecoration
import com.aries.common.util.DensityUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvano.aries.R
import com.cyvano.aries.module.live.fragment.bottomsheet.BaseBottomSheetDialogFragment
import com.cyvano.aries.utils.visible

class ClassroomPluginBottomFragment : BaseBottomSheetDialogFragment() {

    private var mAdapter: ClassRoomPluginAdapter? = null
    private var mOnItemClickListener: BaseQuickAdapter.OnItemClickListener? = null

    private var iv_settings: View? = null
    private var tv_cancel: View? = null
    private var tv_prompt: View? = null
    private var iv_ctrl: View? = null
    private var tv_complete: View? = null

    private var viewMode: ClassroomViewMode? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to the activity, so it is the same instance that any other
        // caller gets from that activity.
        viewMode =
            ViewModelProviders.of(activity as FragmentActivity).get(ClassroomViewMode::class.java)
    }

    override fun initView(view: View?) {
        view?.background = resources.getDrawable(R.drawable.shape_white_radius_top_8)

        val recyclerView = view?.findViewById<RecyclerView>(R.id.recyclerView)

        iv_settings = view?.findViewById(R.id.iv_settings)
        tv_cancel = view?.findViewById(R.id.tv_cancel)
        tv_prompt = view?.findViewById(R.id.tv_prompt)
        iv_ctrl = view?.findViewById(R.id.iv_ctrl)
        tv_complete = view?.findViewById(R.id.tv_complete)

        // Four columns, so eight plugins fill two rows.
        recyclerView?.layoutManager = GridLayoutManager(context, 4)

        // Item spacing is given as 36dp and converted to pixels for the current screen density.
        recyclerView?.addItemDecoration(
            SpacesItemDecoration(
                0,
                DensityUtil.dip2px(36f),
                0
            )
        )

        mAdapter = ClassRoomPluginAdapter()
        // Uses whatever listener setOnItemClickListener stored before this runs; a listener set
        // later takes effect only when transformView(false) runs.
        mAdapter?.setOnItemClickListener(mOnItemClickListener)
        recyclerView?.adapter = mAdapter

        iv_settings?.setOnClickListener {
            transformView(true)
        }
        tv_cancel?.setOnClickListener {
            transformView(false)
        }
        iv_ctrl?.setOnClickListener {
            dismiss()
        }
        tv_complete?.setOnClickListener {
            // Leaving edit mode first does not clear hit_set, because startOrder clears it only
            // when entering edit mode, so the picks are still there for the join below.
            transformView(false)

            // 点选序列
            mAdapter?.orderPlugin()
            // Ids are joined in pick order, so picks 5, 2 and 9 give "5,2,9". No picks, or no
            // adapter, give an empty string.
            viewMode?.replacePluginsByOrder(mAdapter?.hit_set?.joinToString(",") { it.toString() } ?: "")

        }
    }

    private fun transformView(edit: Boolean) {
        // INVISIBLE rather than GONE keeps the button's layout space, so the header does not
        // shift.
        iv_settings?.visibility = if (edit) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        tv_cancel?.visible(edit)
        tv_prompt?.visible(edit)
        tv_complete?.visible(edit)

        // The edit flag is set before the full refresh, so every rebound cell shows or hides its
        // check mark to match.
        mAdapter?.startOrder(edit)
        if (edit) {
            // While editing, taps toggle selection instead of reaching the external listener.
            mAdapter?.setOnItemClickListener { adapter, view, position ->
                mAdapter?.hit(position)
            }
        } else {
            mAdapter?.setOnItemClickListener(mOnItemClickListener)
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun initData() {
        // Each emission replaces the adapter's whole list; hit_set stores ids, so picks are not
        // tied to positions in the old list.
        viewMode?.expandPlugins?.observe(this){
            mAdapter?.setNewData(it)
        }
    }

    fun setOnItemClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        this.mOnItemClickListener = listener
    }

    override fun measureWrapHeight(): Boolean = true
    override fun getContentView(): Int = R.layout.fragment_bottom_classroom_plugin
}
