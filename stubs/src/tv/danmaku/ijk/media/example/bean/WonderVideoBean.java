// Stand-in for the ijkplayer example module's WonderVideoBean (tv.danmaku.ijk.media.example.bean): a Gson bean
// with the fields the app's code reads and writes.
package tv.danmaku.ijk.media.example.bean;

import java.util.List;

public class WonderVideoBean {

    public String wonderVideoId;
    /** The id and texts of a coach activity's video (its detail answer). */
    public String id;
    public String displayTitle;
    public String cover;
    public String shareVideoUrl;
    public String videotitle;
    public String videoCover;
    /** Length in seconds, as a whole-number string. */
    public String videoDuration;
    public String introduce;
    public String operationWords;
    public int watchNum;
    public int timesLike;
    public int timesComment;
    public boolean isLike;
    public List<ClubIconsBean> icons;
    public List<VideoInfoBean> videoInfoList;

    /** An icon shown before the title. */
    public static class ClubIconsBean {
        public String id;
        public String url;
    }

    /** One playable source of the video. */
    public static class VideoInfoBean {
        public String videoUrl;
    }
}
