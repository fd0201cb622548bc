/*
 * Shows one video tile per classroom user in a grid, keyed by integer user id and capped at 15
 * tiles. setVAWActiveState either updates the video, audio and whiteboard flags of an existing
 * tile or looks the user up in mTotalClassroomMembers and appends a tile. removeUserStream undoes
 * an add. Every add or remove resets the grid column count and the tile size from the current
 * count. Tile positions are found by each id's index in uuidIdentityList, so that map and data
 * must stay in the same order. The adapter must be attached to a RecyclerView with a
 * GridLayoutManager before the first add.
 */
package com.dordenex.tcc.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.trtc.TRTCCloud
import com.dordenex.applib.util.ConvertUtils
import com.dordenex.tcc.R
import com.dordenex.tcc.bean.CloudClassMessageBean
import com.dordenex.tcc.manager.CloudClassManager
import com.dordenex.tcc.widget.CloudClassRemoteVideoView
import com.lantalio.common.util.utils.LogCatUtil

class CcUserGroupVideoAdapter :
  BaseQuickAdapter<CloudClassMessageBean.User, BaseViewHolder>(R.layout.tcc_item_cc_user_group_video) {

  private val TAG = CcUserGroupVideoAdapter::class.simpleName.toString()

  var rtcEngine: TRTCCloud? = null

  /**
   * Only ids present here can get a tile; a null map means no user can be added.
   */
  var mTotalClassroomMembers: Map<Int, CloudClassMessageBean.User>? = null

  //[视频, 音频, 白板]开关
  private val uuidIdentityList = linkedMapOf<Int, Array<Boolean?>>()

  /**
   * The size is read once on first use and never refreshed, so later resizes of the RecyclerView
   * are not picked up.
   */
  private val whRegion by lazy {
    arrayOf(recyclerView.width, recyclerView.height)
  }


  /**
   * -1 equals MATCH_PARENT, so before any sizing tiles fill their cell.
   */
  private var displayWH = arrayOf(-1, -1)

  private val dividerW = ConvertUtils.dp2px(6f)

  private val offsetH = ConvertUtils.dp2px(15f)

  val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
    // With 3 tiles in two columns, the third spans both columns and becomes a full-width second
    // row.
    override fun getSpanSize(position: Int): Int = if (size == 3 && position == 2) 2 else 1
  }

  val size: Int
    get() = data.size

  private fun getItemLayoutParams(layoutPosition: Int?): ViewGroup.LayoutParams {
    // With 3 tiles the third keeps the computed tile size, centred in its full-width row; with 5,
    // tiles 3 and 4 are aligned to the end of their half-width containers.
    if (size == 3 && layoutPosition == 2) {
      return FrameLayout.LayoutParams(displayWH[0], displayWH[1]).apply {
        gravity = Gravity.CENTER
      }
    } else if (size == 5 && (layoutPosition == 3 || layoutPosition == 4)) {
      return FrameLayout.LayoutParams(displayWH[0], displayWH[1]).apply {
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
      }
    }

    return FrameLayout.LayoutParams(
      FrameLayout.LayoutParams.MATCH_PARENT,
      FrameLayout.LayoutParams.MATCH_PARENT
    ).apply {
      gravity = Gravity.CENTER
    }
  }

  private fun getContainerLayoutParams(layoutPosition: Int?): ViewGroup.LayoutParams {
    //size: 3, pos: 2 spans the full width
    if (size == 3 && layoutPosition == 2) {
      return RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT,
        displayWH[1]
      )
    } else if (size == 5 && (layoutPosition == 3 || layoutPosition == 4)) {
      //3、4左右排列
      return RecyclerView.LayoutParams(
        (whRegion[0] - dividerW) / 2,//宽度左右平分
        displayWH[1]
      )
    }

    // For 1 or 2 tiles displayWH is -1, so the container matches the parent.
    return RecyclerView.LayoutParams(displayWH[0], displayWH[1])
  }

  override fun convert(helper: BaseViewHolder?, item: CloudClassMessageBean.User?) {
    val remoteVideoView = helper?.itemView?.findViewById<CloudClassRemoteVideoView>(R.id.cc_rvv)
    helper?.itemView?.apply {
      // Both layout params are reset on every bind because they depend on position and tile count.
      layoutParams = getContainerLayoutParams(helper?.layoutPosition)
    }
    remoteVideoView?.apply {
      layoutParams = getItemLayoutParams(helper?.layoutPosition)
    }
    remoteVideoView?.setRemoteInfo(item?.name, item?.portrait, item?.userId)
    remoteVideoView?.setGuestFlag(item?.guestRole ?: false)
    remoteVideoView?.setTeacherFlag(item?.userRole == 1)
    remoteVideoView?.setTeacherPublishRoleFlag(item?.teacherPublishRole ?: false)
    remoteVideoView?.setRtcEngine(rtcEngine)

    // A user with no stored flags gets false for each.
    remoteVideoView?.setupRemoteVideo(item!!.userId, uuidIdentityList[item.userId]?.get(0) ?: false)
    remoteVideoView?.setVideoStatus(uuidIdentityList[item?.userId]?.get(0) ?: false)
    remoteVideoView?.setAudioStatus(uuidIdentityList[item?.userId]?.get(1) ?: false)
    remoteVideoView?.setWhiteboardStatus(uuidIdentityList[item?.userId]?.get(2) ?: false)
  }

  /**
   * video/audio/whiteboard active state
   * @param uuid
   * @param videoActive
   * @param audioActive
   * @param whiteBoardActive
   */
  fun setVAWActiveState(
    uuid: Int,
    videoActive: Boolean?,
    audioActive: Boolean?,
    whiteBoardActive: Boolean?
  ) {
    val index = uuidIdentityList.keys.indexOf(uuid)
    // Once 15 tiles exist, unknown ids are refused, but existing tiles are still updated.
    if (uuidIdentityList.size == 15 && index == -1) {
      //return if [full]
      LogCatUtil.DLog("${TAG}-tcc", "UserStream is full, return")
      return
    }

    if (index != -1) {
      // Null when the row is not bound. The flags are still stored and are applied at the next
      // convert.
      val view = getVideoViewByUuid(index)
      //update [视频/音频/白板]状态
      if (videoActive != null && uuidIdentityList[uuid]?.get(0) != videoActive) {
        view?.setupRemoteVideo(uuid, videoActive)
        uuidIdentityList[uuid]?.let {
          it[0] = videoActive
        }
      }

      if (audioActive != null && uuidIdentityList[uuid]?.get(1) != audioActive) {
        view?.setAudioStatus(audioActive)
        uuidIdentityList[uuid]?.let {
          it[1] = audioActive
        }
      }

      if (whiteBoardActive != null && uuidIdentityList[uuid]?.get(2) != whiteBoardActive) {
        view?.setWhiteboardStatus(whiteBoardActive)
        uuidIdentityList[uuid]?.let {
          it[2] = whiteBoardActive
        }
      }
    } else {
      //add item
      val user = getUserInfoByUuid(uuid)
      user?.let {
        uuidIdentityList[uuid] = arrayOf<Boolean?>(
          videoActive ?: false,
          audioActive ?: false,
          whiteBoardActive ?: false
        )
        addData(it)
        //adjust layoutManager spanCount dynamically
        reviseLayoutManagerSpanCount()
        reviseItemWidthHeight()
      }
    }

    // Runs on both the update and the add path and mutes local capture when the id is the local
    // user.
    if (videoActive != null) {
      CloudClassManager.localUid?.let { localUid ->
        if (uuid == localUid) {
          //本地音视频
          rtcEngine?.muteLocalVideo(0, !videoActive)
        }
      }
    }

    if (audioActive != null) {
      CloudClassManager.localUid?.let { localUid ->
        if (uuid == localUid) {
          rtcEngine?.muteLocalAudio(!audioActive)
        }
      }
    }
  }

  /**
   * get user info by uuid(use userId instead uuid)
   * @param uuid
   * @return
   */
  private fun getUserInfoByUuid(uuid: Int): CloudClassMessageBean.User? {
    var user: CloudClassMessageBean.User? = null
    //null if members are not set or user not found
    mTotalClassroomMembers?.let { totalList ->
      user = totalList[uuid]
    }
    return user
  }

  //adjust layoutManager spanCount dynamically
  private fun reviseLayoutManagerSpanCount() {
    val size = data.size
    if (size == 0) {
      return
    }

    //adjust span size for recyclerView: linear or grid
    val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
    // 1 tile gives one column, 2 to 4 give two columns, 5 or more give three.
    when (size) {
      1 -> {
        //linear
        gridLayoutManager.spanCount = 1
      }
      2, 3, 4 -> {
        gridLayoutManager.spanCount = 2
      }
      else -> {
        gridLayoutManager.spanCount = 3
      }
    }
  }

  //adjust [item] width & height
  private fun reviseItemWidthHeight() {
    val size = data.size
    if (size == 0) {
      displayWH = arrayOf(-1, -1)
      return
    }

    val oldWH = displayWH
    // With a 1080x720 region and an 18px divider, 4 tiles give (1062/2, 702/2) = 531x351, and 7
    // tiles give a width of 1044/3 = 348 and a height of 195 from the 16:9 ratio.
    val wh = when (size) {
      0, 1, 2 -> arrayOf(-1, -1)
      3, 4 -> arrayOf(
        (whRegion[0] - dividerW) / 2,//宽度左右平分
        (whRegion[1] - dividerW) / 2//高度上下平分
      )
      5, 6 -> arrayOf(
        (whRegion[0] - dividerW * 2) / 3,//宽度左右平分
        (whRegion[1] - dividerW) / 2//高度上下平分
      )
      else -> resolveDimensionRatio(
        (whRegion[0] - dividerW * 2) / 3,//宽度左右平分
        (whRegion[1] - dividerW * 2 - offsetH) / 2//高度上下平分
      )
    }
    displayWH = wh

    // At 3, 4, 5 or 6 items rows are rebound even with unchanged dimensions, so the
    // position-dependent container params are applied again.
    if (!(oldWH[0] == displayWH[0] && oldWH[1] == displayWH[1]) || size == 6 || size == 4 || size == 5 || size == 3) {
      //尺寸变化或4/5/6个时刷新
      notifyItemRangeChanged(0, size)
    }
  }

  /**
   * Only the width is used. For example, 348 gives 348 / 16 * 9 = 195.75, truncated to 195.
   */
  private fun resolveDimensionRatio(width: Int, height: Int): Array<Int> {
    //16:9 by width
    return arrayOf(width, (width.toFloat() / 16 * 9).toInt())
  }

  //get [remote video view] from [rcv] by layout position
  private fun getVideoViewByUuid(indexOf: Int): CloudClassRemoteVideoView? {
    // The argument is a layout position. The result is null if that row is off-screen or not laid
    // out.
    return recyclerView.findViewHolderForLayoutPosition(indexOf)?.itemView
        ?.findViewById<CloudClassRemoteVideoView>(R.id.cc_rvv)
  }

  fun removeUserStream(uuid: Int) {
    // The index is taken before removal, so the key map and data stay aligned.
    val index = uuidIdentityList.keys.indexOf(uuid)
    if (index == -1) return
    uuidIdentityList.remove(uuid)
    remove(index)

    reviseLayoutManagerSpanCount()
    reviseItemWidthHeight()

    // Runs even if the grid was resized to zero tiles.
    CloudClassRemoteVideoView.removeSelect(uuid)
  }

  /**
   * True when a tile already exists for this id.
   */
  fun ensureUserStream(uuid: Int) = uuidIdentityList.keys.indexOf(uuid) > -1
}
