// Stand-in for Tencent TRTC's com.tencent.trtc.TRTCCloudDef: the room-entry parameters and constants.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
    }
}
