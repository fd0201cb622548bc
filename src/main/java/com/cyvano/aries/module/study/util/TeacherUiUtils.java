/*
 * Turns a banner into the Intent for the screen its type names and starts it;
 * startCommonModuleActivity copies a home module's content fields into a banner and reuses the
 * same routing. Most types carry the target id in typeId. Live content is started by LiveUtil
 * itself, and anything unrecognised goes to the H5 page only when it has a link.
 */
package com.cyvano.aries.module.study.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.aries.common.bean.BannerBean;
import com.aries.common.bean.DiscoveryShareDailyParams;
import com.cyvano.aries.module.common.activity.HtmlActivity;
import com.cyvano.aries.module.fragment.main.discovery.activity.DiscoveryDailyArticleActivity;
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SoundDetailActivity;
import com.cyvano.aries.module.live.activity.PlaybackActivity;
import com.cyvano.aries.module.live.util.LiveUtil;
import com.cyvano.aries.module.newaries.databean.HomeCourseDataBean;
import com.cyvano.aries.module.study.activity.CourseStudyActivity;
import com.cyvano.aries.module.video.VideoPlayByIdActivity;

/**
 * Opens the page a banner points to. The banner types are those of the splash ad: 1 H5, 2 article,
 * 3 course, 4 live, 5 audio, 6 live playback, 7 video. Any other type opens its H5 link, if it has
 * one; a banner without a type opens nothing.
 */
public class TeacherUiUtils {

    public static void startBannerActivity(Context context, BannerBean.Banner banner) {
        // A null context, banner or type starts nothing.
        if (context == null || banner == null || banner.type == null) {
            return;
        }
        Intent intent;
        switch (banner.type) {
            case "2": {
                DiscoveryShareDailyParams params = new DiscoveryShareDailyParams();
                params.dailySplendId = banner.typeId;
                params.shareLink = banner.h5Url;
                params.position = 0;
                // Only an all-digit typeId is parsed into the numeric id, so "123" gives 123 while
                // "a12" leaves params.id at its default; dailySplendId keeps the text either way.
                if (banner.typeId != null && banner.typeId.matches("\\d+")) {
                    params.id = Integer.parseInt(banner.typeId);
                }
                params.sharePic = banner.img;
                params.shareTitle = banner.title;
                intent = new Intent(context, DiscoveryDailyArticleActivity.class);
                intent.putExtra("share_info", params);
                break;
            }
            case "3":
                intent = new Intent(context, CourseStudyActivity.class);
                intent.putExtra("courseId", banner.typeId);
                intent.putExtra("isFromOffline", false);
                intent.putExtra("isFromCompany", false);
                break;
            case "4":
                // LiveUtil opens the live screen on its own, so this returns before the flag check
                // and start below.
                LiveUtil.getInstance().startLiveActivty(context, banner.typeId, false);
                return;
            case "5":
                intent = new Intent(context, SoundDetailActivity.class);
                intent.putExtra("audioId", banner.typeId);
                intent.putExtra("position", String.valueOf(-128));
                break;
            case "6":
                intent = new Intent(context, PlaybackActivity.class);
                intent.putExtra("param_live_id", banner.typeId);
                break;
            case "7":
                intent = new Intent(context, VideoPlayByIdActivity.class);
                intent.setData(Uri.parse("aries://com.cyvano.aries").buildUpon()
                        .appendPath("playVideoById")
                        .appendQueryParameter("param_share_url", banner.shareUrl)
                        .appendQueryParameter("param_video_title", banner.title)
                        .appendQueryParameter("param_video_sub_title", banner.subhead)
                        .appendQueryParameter("param_video_id", banner.typeId)
                        .appendQueryParameter("param_video_pic", banner.shareImg).build());
                break;
            default: {
                // Without a link there is nothing to open, so an unknown type with an empty h5Url
                // starts nothing.
                if (TextUtils.isEmpty(banner.h5Url)) {
                    return;
                }
                DiscoveryShareDailyParams params = new DiscoveryShareDailyParams();
                params.shareLink = banner.h5Url;
                params.shareTitle = banner.title;
                params.sharePic = banner.img;
                params.isShowBtn = true;
                intent = new Intent(context, HtmlActivity.class);
                intent.putExtra("share_info", params);
                break;
            }
        }
        // A non-Activity context, such as the application, has no task to start into, so the
        // new-task flag is required there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens what a recommended module card points to; its content type follows the banner types. */
    public static void startCommonModuleActivity(Context context, HomeCourseDataBean.RecommendCommonModule module) {
        if (module == null) {
            return;
        }
        // Only type, id, link, title and image are copied; shareUrl, subhead and shareImg stay
        // null on this banner.
        BannerBean.Banner banner = new BannerBean.Banner();
        banner.type = module.getContentType();
        banner.typeId = module.getContentId();
        banner.h5Url = module.getH5Url();
        banner.title = module.getContentName();
        banner.img = module.getContentImg();
        startBannerActivity(context, banner);
    }
}
