/*
 * Hosts a single RecyclerView grid of per-user video tiles and keeps its own visibility in step
 * with the adapter's contents. Callers pass in the member map, the RTC engine and each user's
 * video, audio and whiteboard flags, and the adapter keeps all per-user state. Each single-flag
 * setter first asks the adapter to ensure a stream entry for the user, then changes that one flag.
 * After every change the view hides itself when the adapter is empty. Measuring and layout are
 * handed straight to the recycler.
 */
package com.dordenex.tcc.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.decoration.SpacesItemDecoration
import com.tencent.trtc.TRTCCloud
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.tcc.adapter.CcUserGroupVideoAdapter
import com.dordenex.tcc.bean.CloudClassMessageBean

class UserGroupVideoViewPro @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ViewGroup(context, attributeSet, defStyleAttr, defStyleRes) {
    private val TAG = UserGroupVideoViewPro::class.java.simpleName
    private var ccUserGroupVideoAdapter: CcUserGroupVideoAdapter? = null
    private var recyclerView: RecyclerView? = null
    var mContentChangeListener: OnUserGroupContentChangeListener? = null
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * The setter forwards the engine to the adapter; the adapter already exists, because init runs
     * before any outside assignment.
     */
    var rtcEngine: TRTCCloud? = null
        set(value) {
            ccUserGroupVideoAdapter?.rtcEngine = value
            field = value
        }

    init {
        initView()
    }

    private fun initView() {
        recyclerView = RecyclerView(context)
        // The grid has one span count, and the adapter's spanSizeLookup sets how wide each tile
        // is.
        gridLayoutManager = GridLayoutManager(context, 1)
        ccUserGroupVideoAdapter = CcUserGroupVideoAdapter()
        gridLayoutManager?.spanSizeLookup = ccUserGroupVideoAdapter?.spanSizeLookup
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.setBackgroundColor(Color.parseColor("#111111"))
        recyclerView?.addItemDecoration(
            SpacesItemDecoration(
                ConvertUtils.dp2px(6F),
                ConvertUtils.dp2px(6F),
                0,
                1
            )
        )
        // With no item animator, tile updates redraw in place without change animations.
        recyclerView?.itemAnimator = null
        ccUserGroupVideoAdapter?.bindToRecyclerView(recyclerView)
        addView(
            recyclerView, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    fun setClassMembersList(totalClassroomMembers: Map<Int, CloudClassMessageBean.User>) {
        ccUserGroupVideoAdapter?.mTotalClassroomMembers = totalClassroomMembers
    }

    fun setWhiteboardStatus(uuid: Int, active: Boolean) {
        // Stops when the adapter reports no stream for the user. Otherwise it passes only the
        // whiteboard flag and null for the other two.
        if (!ensureUserStream(uuid)) return
        ccUserGroupVideoAdapter?.setVAWActiveState(uuid, null, null, active)
        ensureVisibilityState()
    }

    fun setVideoStatus(uuid: Int, active: Boolean) {
        if (!ensureUserStream(uuid)) return
        ccUserGroupVideoAdapter?.setVAWActiveState(uuid, active, null, null)
        ensureVisibilityState()
    }

    fun setAudioStatus(uuid: Int, active: Boolean) {
        if (!ensureUserStream(uuid)) return
        ccUserGroupVideoAdapter?.setVAWActiveState(uuid, null, active, null)
        ensureVisibilityState()
    }

    /**
     * Unlike the single-flag setters, this one sets all three flags without calling
     * ensureUserStream first.
     */
    fun setVAWActiveState(
        uuid: Int,
        videoActive: Boolean,
        audioActive: Boolean,
        whiteBoardActive: Boolean
    ) {
        ccUserGroupVideoAdapter?.setVAWActiveState(
            uuid,
            videoActive,
            audioActive,
            whiteBoardActive
        )
        ensureVisibilityState()
    }

    fun removeUserStream(uuid: Int) {
        ccUserGroupVideoAdapter?.removeUserStream(uuid)
        ensureVisibilityState()
    }

    private fun ensureVisibilityState() {
        // Only an adapter size of exactly 0 hides the view; a null adapter gives null, which is
        // not 0, so the view stays visible. INVISIBLE still keeps the view's space in the layout.
        visibility = if (ccUserGroupVideoAdapter?.size == 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Returns false when there is no adapter.
     */
    fun ensureUserStream(uuid: Int) = ccUserGroupVideoAdapter?.ensureUserStream(uuid) ?: false

    /**
     * Clears the tile data and hides the view, but keeps rtcEngine as it is.
     */
    fun destroy() {
        ccUserGroupVideoAdapter?.setNewData(null)
        visibility = View.INVISIBLE
    }

    fun hideAllSurfaceView() {
        visibility = View.INVISIBLE
    }

    /**
     * Shows the view again only if the adapter still holds tiles.
     */
    fun showAllSurfaceView() {
        ensureVisibilityState()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The recycler gets this view's own measure specs unchanged.
        recyclerView?.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The recycler is placed at the top-left, as wide as this view and as tall as its own
        // measured height.
        recyclerView?.layout(0, 0, r - l, recyclerView?.measuredHeight ?: 0)
    }

    interface OnUserGroupContentChangeListener {
        fun onChildViewChanged(hasChild: Boolean)
    }
}
