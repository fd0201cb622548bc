/*
 * Arranges up to four remote video tiles in a fixed grid, one tile per user id. renderUserStream
 * creates or updates a CloudClassRemoteVideoView for a uid and records the uid in
 * uuidIdentityList, whose positions mirror the child indices, so removeUserStream can drop both at
 * the same index. onMeasure sizes the tiles by child count and tells the listener whether any tile
 * exists. onLayout then places them in one, two, three or four slots. setClassMembersList must be
 * called before a new uid is rendered.
 */
package com.dordenex.zscloudclass.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.children
import com.dordenex.zscloudclass.R
import com.dordenex.zscloudclass.bean.CloudClassMessageBean
import com.dordenex.zscloudclass.manager.CloudClassManager
import com.lantalio.common.util.utils.LogCatUtil
import io.agora.rtc.RtcEngine

@Deprecated("because we want add or remove users not limited in quantity,so use UserGroupVideoViewPro")
class UserGroupVideoView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : ViewGroup(context, attributeSet, defStyleAttr, defStyleRes) {

    private val TAG: String = UserGroupVideoView::class.simpleName.toString()

    /**
     * Uids in the same order as the child views: position i here is child i, so every add and
     * every removal must touch both lists together.
     */
    private val uuidIdentityList = ArrayList<Int>()
    /**
     * Member roster, searched by userId to give a new tile its name and portrait.
     */
    private var mTotalClassroomMembers: MutableList<CloudClassMessageBean.User>? = null
    var mContentChangeListener: OnUserGroupContentChangeListener? = null
    var rtcEngine: RtcEngine? = null

    fun setClassMembersList(totalClassroomMembers: MutableList<CloudClassMessageBean.User>) {
        mTotalClassroomMembers = totalClassroomMembers
    }

    /**
     * Takes the size the parent allows, then gives each child an exact size from the child count:
     * the full area for one, half the width for two, a quarter for three or four. With five or
     * more children, none are measured here.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //从背景色的角度说明是否当前是否有子view，根据有无子view来决定groupView的显示与隐藏
        if (childCount > 0) {
            setBackgroundColor(Color.parseColor("#191F24"))
        } else {
            setBackgroundColor(resources.getColor(R.color.transparent))
        }

        // Runs on every measure pass, so the listener can receive the same value many times.
        mContentChangeListener?.onChildViewChanged(childCount > 0)
        when (childCount) {
            1 -> {
                getChildAt(0).measure(
                        MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
                )
            }
            2 -> {
                for (childView in children) {
                    childView.measure(
                            MeasureSpec.makeMeasureSpec(measuredWidth / 2, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
                    )
                }
            }
            3, 4 -> {
                for (childView in children) {
                    childView.measure(
                            MeasureSpec.makeMeasureSpec(measuredWidth / 2, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(measuredHeight / 2, MeasureSpec.EXACTLY)
                    )
                }
            }
        }
    }

    /**
     * Updates the tile of a known uid in place, or appends a new tile and refuses new uids once
     * four are shown. If the uid is the local user, the local video stream is also muted or
     * unmuted to match hasVideoPublished.
     */
    fun renderUserStream(uuid: Int, hasVideoPublished: Boolean) {
        val index = uuidIdentityList.indexOf(uuid)

        // Only new uids hit the limit; a uid that is already shown can still be updated when all
        // four slots are full.
        if (uuidIdentityList.size == 4 && index == -1) {
            LogCatUtil.DLog(TAG, "UserStream is full, return")
            return
        }

        if (index != -1) {
            val childAt = getChildAt(index)
            if (childAt is CloudClassRemoteVideoView) {
                childAt.setupRemoteVideo(uuid, hasVideoPublished)
            }
        } else {
            val remoteVideoView = CloudClassRemoteVideoView(context)
            remoteVideoView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

            //拿到对应的用户信息，用来构造自定义的surfaceView
            for (i in mTotalClassroomMembers?.indices!!) {
                if (mTotalClassroomMembers?.get(i)?.userId == uuid) {
                    remoteVideoView.setRemoteInfo(name = mTotalClassroomMembers?.get(i)?.name, portrail = mTotalClassroomMembers?.get(i)?.portrait)
                    break
                }
            }

            remoteVideoView.rtcEngine = rtcEngine
            remoteVideoView.setupRemoteVideo(uuid, hasVideoPublished)
            // The uid is appended just before the view, so both lists end with this entry at the
            // same index.
            uuidIdentityList.add(uuid)
            addView(remoteVideoView)
        }


        CloudClassManager.localUid?.let {
            if (uuid == it) {
                // Agora stops sending local video when hasVideoPublished is false and resumes it
                // when true.
                rtcEngine?.muteLocalVideoStream(!hasVideoPublished)
            }
        }
    }

    /**
     * Unknown uids are ignored. Otherwise the uid and its view are removed at the same index,
     * which keeps the remaining entries aligned.
     */
    fun removeUserStream(uuid: Int) {
        val index = uuidIdentityList.indexOf(uuid)
        if (index == -1) {
            return
        }
        uuidIdentityList.removeAt(index)
        removeViewAt(index)
    }

    fun ensureUserStream(uuid: Int): Boolean {
        return uuidIdentityList.indexOf(uuid) > -1
    }

    fun destroy() {
        removeAllViews()
    }

    /**
     * Places children by count. For example, at 800x600 with three children, the first two fill
     * the top halves (x 0..400 and 400..800, y 0..300), and the third is centred below at x
     * 200..600, y 300..600.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        when (childCount) {
            1 -> {
                getChildAt(0).layout(0, 0, measuredWidth, measuredHeight)
            }

            2 -> {
                getChildAt(0).layout(0, 0, measuredWidth / 2, measuredHeight)
                getChildAt(1).layout(measuredWidth / 2, 0, measuredWidth, measuredHeight)
            }

            3 -> {
                getChildAt(0).layout(0, 0, measuredWidth / 2, measuredHeight / 2)
                getChildAt(1).layout(measuredWidth / 2, 0, measuredWidth, measuredHeight / 2)
                getChildAt(2).layout(measuredWidth / 4, measuredHeight / 2, measuredWidth * 3 / 4, measuredHeight)
            }

            4 -> {
                getChildAt(0).layout(0, 0, measuredWidth / 2, measuredHeight / 2)
                getChildAt(1).layout(measuredWidth / 2, 0, measuredWidth, measuredHeight / 2)
                getChildAt(2).layout(0, measuredHeight / 2, measuredWidth / 2, measuredHeight)
                getChildAt(3).layout(measuredWidth / 2, measuredHeight / 2, measuredWidth, measuredHeight)
            }
        }
    }

    /**
     * Passes false to each tile's hideRemoteVideoView, while showAllSurfaceView passes true.
     */
    fun hideAllSurfaceView() {
        for (i in 0 until childCount) {
            if (getChildAt(i) is CloudClassRemoteVideoView)
                (getChildAt(i) as CloudClassRemoteVideoView).hideRemoteVideoView(false)
        }
    }

    fun showAllSurfaceView() {
        for (i in 0 until childCount) {
            if (getChildAt(i) is CloudClassRemoteVideoView)
                (getChildAt(i) as CloudClassRemoteVideoView).hideRemoteVideoView(true)
        }
    }

    interface OnUserGroupContentChangeListener {
        fun onChildViewChanged(hasChild: Boolean)
    }
}
