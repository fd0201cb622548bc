// Stand-in for Tencent TRTC's com.tencent.trtc.TRTCCloudListener: room callbacks of TRTCCloud.
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    /** result > 0: time taken to enter, in ms; result < 0: error code. */
    public void onEnterRoom(long result) {
    }

    /** reason 0: exitRoom() was called. */
    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    /** reason 0: the user left of their own accord. */
    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }
}
