/*
 * Subclasses supply a layout id and two hooks. The base inflates the layout, wires whichever
 * refresh and close views it finds by id, then calls initView and then initData once the view
 * exists. The window is sized in onStart, once the dialog has a window, to full height, the
 * subclass's width and end gravity. View references are cleared in onDestroyView so the fragment
 * does not keep views it no longer shows.
 */
package com.dordenex.zscloudclass.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dordenex.zscloudclass.R

/**
 * 课堂工具面板：从右侧弹出、固定宽度的对话框。内容布局可带 recycler_view（列表）、
 * swipe_layout（下拉刷新，触发 onRefresh）和 close_img（关闭）。
 */
abstract class BaseToolsDialogFragment : DialogFragment() {

    protected abstract val contentView: Int

    protected var mRecyclerView: RecyclerView? = null

    private var swipeLayout: SwipeRefreshLayout? = null

    protected abstract fun initView(view: View)

    protected abstract fun initData()

    /** Pull to refresh; subclasses reload their data and call super to stop the spinner. */
    open fun onRefresh() {
        swipeLayout?.isRefreshing = false
    }

    /** The panel width in px; the whole screen width unless a subclass narrows it. */
    open fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.common_transparent_dialog_anim_style)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(contentView, container, false)
        // findViewById returns null when the layout lacks that id, so the list, refresh and close
        // views are all optional and used only through safe calls.
        mRecyclerView = view.findViewById(R.id.recycler_view)
        swipeLayout = view.findViewById(R.id.swipe_layout)
        swipeLayout?.setOnRefreshListener { onRefresh() }
        // dismissAllowingStateLoss lets the close button work even after the fragment's state has
        // been saved, where a plain dismiss would throw.
        view.findViewById<View>(R.id.close_img)?.setOnClickListener { dismissAllowingStateLoss() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before initData, so data loading can fill views that initView has already
        // looked up.
        initView(view)
        initData()
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is not shown as a dialog, so the sizing is skipped then
        // rather than failing.
        dialog?.window?.let {
            val params = it.attributes
            params.width = getWidth()
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.END
            // The copied params take effect only once they are assigned back to the window.
            it.attributes = params
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mRecyclerView = null
        swipeLayout = null
    }
}
