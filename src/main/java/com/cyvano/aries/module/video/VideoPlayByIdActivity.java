package com.cyvano.aries.module.video;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 视频播放. Opened with the data URI aries://com.cyvano.aries/playVideoById?param_video_id=…&param_video_title=…&param_video_sub_title=…&param_video_pic=…&param_share_url=…
 * Only the entry point of this screen is in the tree (the splash screen's ad routing opens it).
 */
public class VideoPlayByIdActivity extends AppCompatActivity {
}
