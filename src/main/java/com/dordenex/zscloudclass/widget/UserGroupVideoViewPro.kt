/*
 * Shows user video tiles in a RecyclerView grid and leaves the tile list and per-user state to
 * CcUserGroupVideoAdapter. The public setters forward a uid and its video, audio or whiteboard
 * state to the adapter, then recompute visibility, so the view stays invisible while the adapter
 * holds no items. The view hosts the RecyclerView as its one child and passes its own measure
 * specs straight through. rtcEngine and the member map are handed on to the adapter rather than
 * used here.
 */
package com.dordenex.zscloudclass.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aries.common.decoration.SpacesItemDecoration
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.zscloudclass.adapter.CcUserGroupVideoAdapter
import com.dordenex.zscloudclass.bean.CloudClassMessageBean
import io.agora.rtc.RtcEngine

class UserGroupVideoViewPro @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : ViewGroup(context, attributeSet, defStyleAttr, defStyleRes) {

    private val TAG: String = UserGroupVideoViewPro::class.simpleName.toString()

    private var recyclerView: RecyclerView? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var ccUserGroupVideoAdapter: CcUserGroupVideoAdapter? = null

    init {
        initView()
    }

    /**
     * Builds the list once from init: a grid with span count 1 whose span sizes come from the
     * adapter, 6dp spacing decoration and no item animator. The adapter is bound before the list
     * is added as this view's child.
     */
    private fun initView() {
        recyclerView = RecyclerView(context)

        gridLayoutManager = GridLayoutManager(context, 1)
        ccUserGroupVideoAdapter = CcUserGroupVideoAdapter()

        gridLayoutManager?.spanSizeLookup = ccUserGroupVideoAdapter?.spanSizeLookup
        recyclerView?.layoutManager = gridLayoutManager
        recyclerView?.setBackgroundColor(Color.parseColor("#111111"))

        recyclerView?.addItemDecoration(SpacesItemDecoration(ConvertUtils.dp2px(6F), ConvertUtils.dp2px(6F), 0, 1))
        // With a null animator, item updates appear without change animations.
        recyclerView?.itemAnimator = null
        ccUserGroupVideoAdapter?.bindToRecyclerView(recyclerView)

        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setClassMembersList(totalClassroomMembers: MutableMap<Int, CloudClassMessageBean.User?>) {
        ccUserGroupVideoAdapter?.mTotalClassroomMembers = totalClassroomMembers
    }

    /**
     * Ignores uids the adapter does not hold, and passes null for video and audio so only the
     * whiteboard flag is sent.
     */
    fun setWhiteboardStatus(uuid: Int, active: Boolean) {
        if (ensureUserStream(uuid).not()) return

        ccUserGroupVideoAdapter?.setVAWActiveState(uuid, null, null, active)
        ensureVisibilityState()
    }

    fun setVideoStatus(uuid: Int, active: Boolean) {
        if (ensureUserStream(uuid).not()) return

        ccUserGroupVideoAdapter?.setVAWActiveState(uuid, active, null, null)
        ensureVisibilityState()
    }

    fun setAudioStatus(uuid: Int, active: Boolean) {
        if (ensureUserStream(uuid).not()) return

        ccUserGroupVideoAdapter?.setVAWActiveState(uuid, null, active, null)
        ensureVisibilityState()
    }

    /**
     * Unlike the single-field setters, this skips the ensureUserStream check and always passes all
     * three flags.
     */
    fun setVAWActiveState(uuid: Int, videoActive: Boolean, audioActive: Boolean, whiteBoardActive: Boolean) {
        ccUserGroupVideoAdapter?.setVAWActiveState(uuid, videoActive, audioActive, whiteBoardActive)
        ensureVisibilityState()
    }

    fun removeUserStream(uuid: Int) {
        ccUserGroupVideoAdapter?.removeUserStream(uuid)
        ensureVisibilityState()
    }

    /**
     * INVISIBLE rather than GONE keeps the view's layout space. For example, after the last uid is
     * removed getSize is 0 and the view hides, while a null adapter leaves it VISIBLE.
     */
    private fun ensureVisibilityState() {
        visibility = if (ccUserGroupVideoAdapter == null) View.VISIBLE else {
            if (ccUserGroupVideoAdapter?.getSize() == 0) View.INVISIBLE else View.VISIBLE
        }
    }

    fun ensureUserStream(uuid: Int): Boolean {
        return ccUserGroupVideoAdapter?.ensureUserStream(uuid) ?: false
    }

    /**
     * Clears the adapter by passing null to setNewData and hides the view without going through
     * ensureVisibilityState.
     */
    fun destroy() {
        ccUserGroupVideoAdapter?.setNewData(null)
        visibility = View.INVISIBLE
    }

    var rtcEngine: RtcEngine? = null
        set(value) {
            ccUserGroupVideoAdapter?.rtcEngine = value
            field = value
        }

    var mContentChangeListener: OnUserGroupContentChangeListener? = null

    /**
     * Hides the whole view at once; showAllSurfaceView makes it visible again only if the adapter
     * still has items.
     */
    fun hideAllSurfaceView() {
        visibility = View.INVISIBLE
    }

    fun showAllSurfaceView() {
        ensureVisibilityState()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The RecyclerView gets the same specs this view received, so it sizes itself within the
        // parent's limits.
        recyclerView?.measure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The list spans this view's full width from the top edge, with the height the
        // RecyclerView measured.
        recyclerView?.layout(0, 0, r - l, recyclerView?.measuredHeight ?: 0)
    }

    interface OnUserGroupContentChangeListener {
        fun onChildViewChanged(hasChild: Boolean)
    }
}
