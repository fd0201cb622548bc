package com.aries.common.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.aries.common.bean.DiscoveryShareDailyParams;
import com.lantalio.common.util.utils.LogCatUtil;

/**
 * Starts the app's screens by class name, so the common layer needs no compile-time link to
 * them. A screen that is not part of this build is logged and skipped.
 */
public class AManager {
    private static final String TAG = "AManager";
    private static final AManager INSTANCE = new AManager();

    /** The main screen, chosen by the start page. */
    public static String mainClassName = "com.cyvano.aries.MainActivity";

    static final String LOGIN = "com.cyvano.aries.module.login.PwdLoginActivity";
    static final String HTML = "com.cyvano.aries.module.common.activity.HtmlActivity";
    static final String COURSE_STUDY = "com.cyvano.aries.module.study.activity.CourseStudyActivity";
    static final String USER_HOME = "com.cyvano.aries.module.fragment.main.meet.HomePageActivity";
    static final String VIDEO_PLAY = "com.cyvano.aries.module.video.VideoPlayByIdNewActivity";

    public static AManager getInstance() {
        return INSTANCE;
    }

    /** Starts className with the extras of intent; false when the screen is absent. */
    boolean start(Context context, String className, Intent intent) {
        if (context == null) return false;
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            LogCatUtil.ELog(TAG, "screen not in this build: " + className);
            return false;
        }
        intent.setClassName(context, className);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** loginType: "1" back to the caller after login, "-1" from the start page, "" plain. */
    public void startLoginActivity(Context context, String loginType) {
        start(context, LOGIN, new Intent().putExtra("loginType", loginType));
    }

    /** The login screen as the only task, from the start page. */
    public void startLoginClearTaskActivity(Context context, String loginType) {
        start(context, LOGIN, new Intent().putExtra("loginType", loginType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** The main screen on top of a cleared back stack; page -1 keeps the last landing page. */
    public void startMain(Context context, int page) {
        start(context, mainClassName, new Intent().putExtra("page", page)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public void startHtmlActivity(Context context, String url) {
        startHtmlActivity(context, url, "", false);
    }

    public void startHtmlActivity(Context context, String url, String title) {
        startHtmlActivity(context, url, title, false);
    }

    /** A web page, with the share button when isShare. */
    public void startHtmlActivity(Context context, String url, String title, boolean isShare) {
        DiscoveryShareDailyParams params = new DiscoveryShareDailyParams();
        params.shareLink = url;
        params.shareTitle = title;
        params.isShowBtn = isShare;
        start(context, HTML, new Intent().putExtra("share_info", params));
    }

    /** A web page for an item of the given type and id (e.g. a note). */
    public void startHtmlActivity(Context context, String url, String title, String type, String id, boolean isShare) {
        DiscoveryShareDailyParams params = new DiscoveryShareDailyParams();
        params.shareLink = url;
        params.shareTitle = title;
        params.isShowBtn = isShare;
        start(context, HTML, new Intent().putExtra("share_info", params).putExtra("type", type).putExtra("id", id));
    }

    /** A web page whose share shows title, desc and icon. */
    public void startHtmlActivityShare(Context context, String url, String title, String desc, String icon, boolean isShare) {
        DiscoveryShareDailyParams params = new DiscoveryShareDailyParams();
        params.shareLink = url;
        params.shareTitle = title;
        params.shareSubtitle = desc;
        params.sharePic = icon;
        params.isShowBtn = isShare;
        start(context, HTML, new Intent().putExtra("share_info", params));
    }

    public void startCourseStudyActivity(Context context, String courseId) {
        start(context, COURSE_STUDY, new Intent().putExtra("courseId", courseId)
                .putExtra("isFromOffline", false).putExtra("isFromCompany", false));
    }

    public void startUserHomePage(Context context, String uid) { startUserHomePage(context, uid, false); }

    public void startUserHomePage(Context context, String uid, boolean fromCourse) {
        start(context, USER_HOME, new Intent().putExtra("uid", uid));
    }

    /** A classroom material's video, in the classroom replay's player. */
    public void startMaterialVideoPlayActivity(Context context, String classRoomId, String materialsClassRoomId, String type, String materialsId) {
        start(context, VIDEO_PLAY, new Intent().putExtra("param_video_id", materialsId));
    }

    /** A classroom preview video, in the classroom replay's player. */
    public void startClassVideoPlayActivity(Context context, String url, String title, String videoId, String courseId, String type) {
        start(context, VIDEO_PLAY, new Intent().putExtra("param_video_id", videoId).putExtra("param_video_title", title));
    }

    // The screens below belong to parts of the program outside this build; the calls are kept
    // so callers compile, and each one is logged.
    private void absent(String screen) {
        LogCatUtil.ELog(TAG, "screen not in this build: " + screen);
    }

    public void startFansList(Context context, String uid) { absent("fans list " + uid); }

    public void startQrcodeScanActivity(Context context) { absent("qrcode scan"); }

    public void startSoundListActivity(Context context) { absent("sound list"); }

    public void startGidPayActivity(Context context, String goodsId, String goodsType) { absent("pay " + goodsId); }

    public void startConversationActivity(Context context, String conversationType, String targetId, String title, String extra, String flag) {
        absent("conversation " + targetId);
    }

    public void startConversationListActivity(Context context, boolean a, boolean b, boolean c, boolean d) { absent("conversation list"); }

    public void startCourseGroupListActivity(Context context, String title, String a, String b, String c, String d,
                                             String courseId, String courseType, String flag) {
        absent("course group list " + courseId);
    }
}
