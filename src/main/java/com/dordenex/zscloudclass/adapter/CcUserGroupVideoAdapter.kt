/*
 * Shows a grid of remote video tiles, one per classroom user, and stores each user's video, audio
 * and whiteboard flags. setVAWActiveState either updates a known user's tile in place, or adds a
 * tile for a user found in mTotalClassroomMembers. After an add, and after removeUserStream, the
 * span count is reset and the cell size is recomputed from the list's measured size. Both methods
 * change uuidIdentityList and the data list together, so a key's index in the map is used as that
 * user's layout position. rtcEngine and mTotalClassroomMembers should be set before users are
 * added.
 */
package com.dordenex.zscloudclass.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.zscloudclass.R
import com.dordenex.zscloudclass.bean.CloudClassMessageBean.User
import com.dordenex.zscloudclass.manager.CloudClassManager
import com.dordenex.zscloudclass.widget.CloudClassRemoteVideoView
import com.lantalio.common.util.utils.LogCatUtil

import io.agora.rtc.RtcEngine

class CcUserGroupVideoAdapter : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_cc_user_group_video) {
	private val TAG = CcUserGroupVideoAdapter::class.java.simpleName

	/**
	 * Flags per user in insertion order: index 0 is video, 1 is audio, 2 is whiteboard; a user
	 * with no entry reads as all false.
	 */
	private val uuidIdentityList = LinkedHashMap<Int, Array<Boolean?>>()

	var rtcEngine: RtcEngine? = null

	var mTotalClassroomMembers: Map<Int, User?>? = null

	/**
	 * The list's width and height are read once, the first time a cell size is computed, so later
	 * resizes of the list are not seen.
	 */
	private val whRegion by lazy { arrayOf(recyclerView.width, recyclerView.height) }

	/**
	 * Cell width and height; -1 equals MATCH_PARENT and is used while there are at most two users.
	 */
	private var displayWH = arrayOf(-1, -1)

	private val dividerW: Int = ConvertUtils.dp2px(6f)

	private val offsetH: Int = ConvertUtils.dp2px(15f)

	override fun convert(helper: BaseViewHolder?, item: User?) {
		val videoView = helper?.itemView?.findViewById<CloudClassRemoteVideoView>(R.id.cc_rvv)
		helper?.itemView?.layoutParams = getContainerLayoutParams(helper?.layoutPosition)
		videoView?.layoutParams = getItemLayoutParams(helper?.layoutPosition)

		videoView?.setRemoteInfo(item?.name, item?.portrait)
		videoView?.setGuestFlag(item?.guestRole == true)
		videoView?.setTeacherPublishRoleFlag(item?.teacherPublishRole == true)
		videoView?.setRtcEngine(rtcEngine)
		// The stored video flag decides whether remote video is set up; item.userId must not be
		// null here.
		videoView?.setupRemoteVideo(item?.userId!!, uuidIdentityList[item.userId]?.get(0) ?: false)
		videoView?.setVideoStatus(uuidIdentityList[item?.userId]?.get(0) ?: false)
		videoView?.setAudioStatus(uuidIdentityList[item?.userId]?.get(1) ?: false)
		videoView?.setWhiteboardStatus(uuidIdentityList[item?.userId]?.get(2) ?: false)
	}

	fun getSize(): Int {
		return data.size
	}

	/**
	 * special rules of sizes 3 and 5
	 */
	private fun getItemLayoutParams(layoutPosition: Int?): ViewGroup.LayoutParams {
		// With three users, the third tile spans both columns (see spanSizeLookup) while its video
		// keeps one cell's size, centred.
		if (getSize() == 3 && layoutPosition != null && layoutPosition == 2) {
			return FrameLayout.LayoutParams(displayWH[0], displayWH[1]).also { it.gravity = Gravity.CENTER }
		} else if (getSize() == 5 && (layoutPosition == 3 || layoutPosition == 4)) {
			// With five users, tiles 3 and 4 keep the cell size for their video and align it to
			// the end of a wider container.
			return FrameLayout.LayoutParams(displayWH[0], displayWH[1]).also { it.gravity = Gravity.END or Gravity.CENTER_VERTICAL }
		} else {
			return FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).also { it.gravity = Gravity.CENTER }
		}
	}

	/**
	 * special rules of sizes 3 and 5
	 */
	private fun getContainerLayoutParams(layoutPosition: Int?): ViewGroup.LayoutParams {
		if (getSize() == 3 && layoutPosition != null && layoutPosition == 2) {
			return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displayWH[1])
		} else if (getSize() == 5 && (layoutPosition == 3 || layoutPosition == 4)) {
			// The container is half the region minus one divider, unlike the one-third cell width
			// used for five users.
			return RecyclerView.LayoutParams((whRegion[0] - dividerW) / 2, displayWH[1])
		} else {
			return RecyclerView.LayoutParams(displayWH[0], displayWH[1])
		}
	}

	/**
	 * resolve group managing of Video, Audio and Whiteboard
	 */
	fun setVAWActiveState(uuid: Int, videoActive: Boolean?, audioActive: Boolean?, whiteBoardActive: Boolean?) {
		val uuids = uuidIdentityList.keys

		val indexInUuids = uuids.indexOf(uuid)

		// Once 15 users are tracked, new users are refused, but known users are still updated.
		if (uuidIdentityList.size == 15 && indexInUuids == -1) {
			LogCatUtil.DLog(TAG, "UserStream is full, return")
			return
		}

		if (indexInUuids != -1) {
			// Returns null when that row is not bound; then only the stored flag changes, and
			// convert applies it on the next bind.
			val cloudClassRemoteVideoView = getVideoViewByUuid(indexInUuids)
			// A null flag means no change; a flag is applied only when it differs from the stored
			// value.
			if (videoActive != null && uuidIdentityList[uuid]?.get(0) != videoActive) {

				cloudClassRemoteVideoView?.setupRemoteVideo(uuid, videoActive)
				uuidIdentityList[uuid]?.set(0, videoActive)
			}
			if (audioActive != null && uuidIdentityList[uuid]?.get(1) != audioActive) {
				cloudClassRemoteVideoView?.setAudioStatus(audioActive)
				uuidIdentityList[uuid]?.set(1, audioActive)
			}
			if (whiteBoardActive != null && uuidIdentityList[uuid]?.get(2) != whiteBoardActive) {
				cloudClassRemoteVideoView?.setWhiteboardStatus(whiteBoardActive)
				uuidIdentityList[uuid]?.set(2, whiteBoardActive)
			}
		} else {
			// A uuid missing from mTotalClassroomMembers is ignored; flags not given default to
			// false.
			getUserInfoByUuid(uuid)?.let { user ->
				uuidIdentityList[uuid] = arrayOf(videoActive
						?: false, audioActive ?: false, whiteBoardActive ?: false)
				addData(user)
				// Must run after addData because it reads the new size.
				reviseLayoutManagerSpanCount()
				reviseItemWidthHeight()
			}
		}

		// mute video preview
		if (videoActive != null && uuid == CloudClassManager.localUid) {
			// For the local user a false video flag stops sending local video, whether the user
			// was just added or already known.
			rtcEngine?.muteLocalVideoStream(!videoActive)
		}
	}

	private fun getUserInfoByUuid(uuid: Int): User? {
		return mTotalClassroomMembers?.get(uuid)
	}

	/**
	 * Note: Should be used after the size is changed
	 */
	private fun reviseLayoutManagerSpanCount() {
		val currSize = data.size

		if (currSize == 0) return

		// The cast throws if the layout manager is not a GridLayoutManager. One user gets 1
		// column, 2–4 get 2, and 5 or more get 3.
		val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
		when (currSize) {
			1 -> gridLayoutManager.spanCount = 1
			2, 3, 4 -> gridLayoutManager.spanCount = 2
			else -> gridLayoutManager.spanCount = 3
		}
	}

	private fun reviseItemWidthHeight() {
		val currSize = data.size

		if (currSize == 0) {
			displayWH = arrayOf(-1, -1)
			return
		}

		val lastDisplayWH = displayWH
		when (currSize) {
			0, 1, 2 -> displayWH = arrayOf(-1, -1)
			// Example: with a width of 1000 and dividerW of 18, a cell is (1000 - 18) / 2 = 491
			// wide.
			3, 4 -> displayWH = arrayOf((whRegion[0] - dividerW) / 2, (whRegion[1] - dividerW) / 2)
			5, 6 -> displayWH = arrayOf((whRegion[0] - (dividerW * 2)) / 3, (whRegion[1] - dividerW) / 2)
			else -> resolveDimensionRatio((whRegion[0] - (dividerW * 2)) / 3, ((whRegion[1] - (dividerW * 2) - offsetH) / 2)).also { displayWH = it }
		}
		// Sizes 3, 4, 5 and 6 always rebind. The size-3 and size-5 special params change even when
		// the cell size does not.
		if (lastDisplayWH[0] != displayWH[0] || lastDisplayWH[1] != displayWH[1] || currSize == 6 || currSize == 4 || currSize == 5 || currSize == 3) {
			// Rebinds every row so convert reapplies both sets of layout params.
			notifyItemRangeChanged(0, currSize)
		}
	}

	/**
	 * Height comes only from the width, at 16:9: a width of 320 gives 320 / 16 * 9 = 180.
	 */
	private fun resolveDimensionRatio(w: Int, h: Int): Array<Int> {
		return arrayOf(w, (w.toFloat() / 16 * 9).toInt())
	}

	private fun getVideoViewByUuid(indexInUuids: Int): CloudClassRemoteVideoView? {
		// The argument is a layout position, not a uuid.
		return recyclerView.findViewHolderForLayoutPosition(indexInUuids)?.itemView?.findViewById(R.id.cc_rvv)
	}

	fun removeUserStream(uuid: Int) {
		val uuids = uuidIdentityList.keys
		val indexInUuids = uuids.indexOf(uuid)
		// An unknown uuid is a no-op.
		if (indexInUuids == -1) return
		uuidIdentityList.remove(uuid)
		// Removes by index, relying on map order matching the data order.
		remove(indexInUuids)
		reviseLayoutManagerSpanCount()
		reviseItemWidthHeight()
	}

	val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
		override fun getSpanSize(position: Int): Int {
			// Only the third of exactly three users takes two spans; every other tile takes one.
			if (getSize() == 3 && position == 2) {
				return 2
			}
			return 1
		}
	}

	/**
	 * return true if contains uuid;
	 */
	fun ensureUserStream(uuid: Int): Boolean {
		val uuids = uuidIdentityList.keys
		val indexInUuids = uuids.indexOf(uuid)
		return indexInUuids > -1
	}
}
