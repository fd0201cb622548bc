package com.cyvano.aries.module.common.bean;

import com.lantalio.net.netr.bean.BaseEntity;

/** Answer of a video upload: the id the server gave the stored (cut) video. */
public class UploadVideo extends BaseEntity<UploadVideo.Rt> {

    public static class Rt {
        public String cutVideoId;
    }
}
