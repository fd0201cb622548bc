/*
 * The view keeps whiteboard session state in plain fields. initBoardWithRoomToken sets the room
 * id, token and user id together, and releaseBoard clears those three. The app id and the three
 * private input flags survive a release. The flags only change through their own setters.
 */
package com.dordenex.zscloudclass.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 只读展示课堂白板的视图。白板 SDK 不在本工程里：它记下房间信息和输入开关，
 * 以白底显示，releaseBoard 之后回到未加入状态。
 */
class WhiteBoardShowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Getters are public and setters private, so the app id changes only through
     * setWhiteBoardAppId and the room fields only through initBoardWithRoomToken and releaseBoard.
     */
    var whiteBoardAppId: String? = null
        private set
    var roomUuid: String? = null
        private set
    var roomToken: String? = null
        private set
    var userId: String? = null
        private set
    private var cameraTransformDisabled = false
    private var inputWhileFollow = false
    private var deviceInputsDisabled = false

    init {
        setBackgroundColor(Color.WHITE)
    }

    fun setWhiteBoardAppId(appId: String?) {
        whiteBoardAppId = appId
    }

    fun disableCameraTransform(disable: Boolean) {
        cameraTransformDisabled = disable
    }

    fun setInputWhileFollow(enable: Boolean) {
        inputWhileFollow = enable
    }

    fun disableDeviceInputs(disable: Boolean) {
        deviceInputsDisabled = disable
    }

    /**
     * Replaces all three room fields in one call and stores nulls exactly as given.
     */
    fun initBoardWithRoomToken(roomUuid: String?, roomToken: String?, userId: String?) {
        this.roomUuid = roomUuid
        this.roomToken = roomToken
        this.userId = userId
    }

    /**
     * Leaves whiteBoardAppId and the input flags untouched, so a later initBoardWithRoomToken
     * needs only the room fields again.
     */
    fun releaseBoard() {
        roomUuid = null
        roomToken = null
        userId = null
    }
}
