package com.cyvano.aries.module.video;

/**
 * 视频播放. Opened with the data URI aries://com.cyvano.aries/playVideoById?param_video_id=…&param_video_title=…&param_video_sub_title=…&param_video_pic=…&param_share_url=…
 * (the splash screen's ad routing); plays the video by its id as VideoPlayByIdNewActivity does.
 */
public class VideoPlayByIdActivity extends VideoPlayByIdNewActivity {
}
