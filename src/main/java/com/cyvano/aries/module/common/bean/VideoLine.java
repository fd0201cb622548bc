package com.cyvano.aries.module.common.bean;

/** Reply of the line switch: the (encrypted) play url of a video on the chosen line. */
public class VideoLine {
    public String lineId;
    public String videoUrl;
}
