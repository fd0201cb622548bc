package com.cyvano.aries.module.fragment.main.meet.dailydetails.bean;

/**
 * A picture of a post: the local file picked, its size in pixels, and after the upload its stored
 * address (url) and path on the storage (netPath).
 */
public class PicData {
    public String localPath;
    public int width;
    public int height;
    public String url;
    public String netPath;
}
