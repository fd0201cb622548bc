/*
 * Turns a notification tap carrying a JSON payload into an in-app action, then closes itself
 * without showing any UI. onCreate reads the "parm" extra and parses it with Gson. A non-empty
 * device list marks a forced-logout message, which goes to reactMsg. A payload with params is
 * routed by its module code to an activity, a broadcast or an EventBus post. A payload without
 * params is parsed again as a second message type, which can ask ChatManager to ensure its
 * connection. Any exception during parsing or routing is caught and logged, so a bad payload ends
 * with nothing started.
 */
package com.cyvano.aries;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.aries.chat.manager.ChatManager;
import com.aries.common.bean.DiscoveryShareDailyParams;
import com.aries.common.event.SelfCourseChangeEvent;
import com.aries.common.manager.EveryWhereIntentFactory;
import com.aries.common.manager.UserManager;
import com.aries.common.util.PhoneUtils;
import com.cyvano.aries.module.fragment.main.company.GoldenSentenceActivity;
import com.cyvano.aries.module.fragment.main.company.daily.DailyCourseStudyActivity;
import com.cyvano.aries.module.fragment.main.discovery.activity.DailyShareActivity;
import com.cyvano.aries.module.fragment.main.discovery.activity.DiscoveryDailyArticleActivity;
import com.cyvano.aries.module.fragment.main.discovery.bean.DailyShareParams;
import com.cyvano.aries.module.login.bean.MessageInfo;
import com.cyvano.aries.service.getui.bean.RongConnectPushMessage;
import com.cyvano.aries.service.getui.bean.SharePushMessageInfo;
import com.cyvano.aries.service.getui.broadcast.GeTuiBroadCastReceive;
import com.lantalio.common.util.base.MessageEvent;
import com.lantalio.common.util.cache.PreferenceHelper;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.common.util.utils.StringUtils;
import com.lantalio.net.netr.GsonFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.example.util.CollectionsUtil;

public class AriesPushActivity extends FragmentActivity
{
    private NotificationManager manager;
    private Notification.Builder mBuilder;
    private String mTitle, mContent;
    private String currentModule;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Calling finish this early only marks the activity for closing; the rest of onCreate
        // still runs. It also means the activity closes even when the logged-out early return
        // below skips the finish call at the end.
        finish();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // Logs each extra key and its value, whatever format the payload uses.
                    LogCatUtil.ELog("AriesPushActivity", key + " ==========================" + bundle.get(key));
                }
            }
            // The JSON payload travels in the "parm" extra; a missing or empty value skips all
            // routing and falls through to the final finish.
            String string = intent.getStringExtra("parm");
            if (!TextUtils.isEmpty(string)) {
                LogCatUtil.ELog("aries-tag", "message:  " + string);

                try {
                    if (!StringUtils.isEmpty(string)) {
                        // Gson fills SharePushMessageInfo from the JSON; malformed JSON throws,
                        // and the catch at the bottom handles it.
                        SharePushMessageInfo sharePushMessageInfo = GsonFactory.DEFAULT.fromJson(string, SharePushMessageInfo.class);
                        if (sharePushMessageInfo != null) {
                            LogCatUtil.ELog("aries-tag", "info is not null");
                            // A non-empty device list is what separates a forced-logout message
                            // from a routed one; only devices, type and uid are copied into the
                            // MessageInfo handed to reactMsg.
                            if (sharePushMessageInfo.getDevices() != null && sharePushMessageInfo.getDevices().size() > 0) {
                                MessageInfo info = new MessageInfo();
                                info.setDevices(sharePushMessageInfo.getDevices());
                                info.setType(sharePushMessageInfo.getType());
                                info.setUid(sharePushMessageInfo.getUid());
                                //踢人信息
                                reactMsg(info);
                            } else {
                                LogCatUtil.ELog("aries-tag", "sharePushMessageInfo is  not null");
                                // When param is absent, the else branch further down parses the
                                // same JSON as another message type.
                                final SharePushMessageInfo.Params params = sharePushMessageInfo.param;
                                if (params != null) {
                                    mTitle = sharePushMessageInfo.title;
                                    mContent = sharePushMessageInfo.content;
                                    LogCatUtil.ELog("aries-tag", "sharePushMessageInfo.parap  is not null");
                                    // Routed messages need a logged-in user; returning here skips
                                    // the closing finish, which already ran at the top of
                                    // onCreate.
                                    if (!UserManager.getInstance().isLogin())
                                        return;
                                    String module = sharePushMessageInfo.param.module;
                                    // Switching on a null module throws NullPointerException,
                                    // which the outer catch logs, so a payload without a module
                                    // does nothing.
                                    switch (module) {
                                        case "1":
                                            //企业日报
                                            LogCatUtil.ELog("aries-tag", "common: " + string);
                                            Intent intent_common = new Intent(this, DailyShareActivity.class);
                                            intent_common.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            DailyShareParams dailyShareParams = new DailyShareParams();
                                            // An empty dailyId gives 0; otherwise it is parsed,
                                            // for example "42" becomes 42. Non-numeric text
                                            // throws, and the catch drops the whole message.
                                            dailyShareParams.id = StringUtils.isEmpty(sharePushMessageInfo.param.dailyId) ? 0 : Integer.valueOf(sharePushMessageInfo.param.dailyId);
                                            // An empty date falls back to the current time in
                                            // milliseconds; otherwise the string is read as a
                                            // long, for example "123" becomes 123L.
                                            dailyShareParams.date = StringUtils.isEmpty(sharePushMessageInfo.param.date) ? System.currentTimeMillis() : Long.valueOf(sharePushMessageInfo.param.date);
                                            dailyShareParams.backImg = sharePushMessageInfo.param.mediaUrl;
                                            dailyShareParams.firstRef = sharePushMessageInfo.param.firstRef;
                                            dailyShareParams.secondRef = sharePushMessageInfo.param.secondRef;
                                            dailyShareParams.content = sharePushMessageInfo.param.content;
                                            intent_common.putExtra("daily_share_content", dailyShareParams);

                                            // Goes through the five-argument helper at the bottom
                                            // of the class, which logs the intent and then starts
                                            // it.
                                            startActivity(this, 30, sharePushMessageInfo.title, sharePushMessageInfo.content, intent_common);
                                            break;
                                        case "2":
                                            // 发现日报
                                            Intent dailyArticleIntent = new Intent(this, DiscoveryDailyArticleActivity.class);
                                            dailyArticleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            DiscoveryShareDailyParams shareDailyParams = new DiscoveryShareDailyParams();
                                            shareDailyParams.dailySplendId = sharePushMessageInfo.param.dailyId;
                                            // dailyId is kept twice: as the raw string in
                                            // dailySplendId and as a parsed int in id, with 0 when
                                            // it is empty.
                                            shareDailyParams.id = StringUtils.isEmpty(sharePushMessageInfo.param.dailyId) ? 0 : Integer.valueOf(sharePushMessageInfo.param.dailyId);
                                            shareDailyParams.shareLink = sharePushMessageInfo.param.h5Url;
                                            shareDailyParams.position = 0;
                                            shareDailyParams.sharePic = sharePushMessageInfo.param.sharePic;
                                            shareDailyParams.shareTitle = sharePushMessageInfo.title;
                                            // Marks these parameters as coming from a push, and
                                            // position is fixed at the first item.
                                            shareDailyParams.isFromPush = true;
                                            dailyArticleIntent.putExtra("share_info", shareDailyParams);

                                            startActivity(this, 31, sharePushMessageInfo.title, sharePushMessageInfo.content, dailyArticleIntent);
                                            break;
                                        case "3":
                                            // The supervise id rides on an extra to MainActivity;
                                            // unlike the other screen cases, no task flag is set
                                            // on this intent.
                                            Intent superviseIntent = new Intent(this, MainActivity.class);
                                            superviseIntent.putExtra("INTENT_EXTRA_SUPERVISE_STUDY", sharePushMessageInfo.param.superviseId);
                                            startActivity(this, 32, sharePushMessageInfo.title, sharePushMessageInfo.content, superviseIntent);

                                            // After the screen is started, an EVENT_UPDATE_MESSAGE
                                            // event with the value true goes to EventBus
                                            // subscribers.
                                            EventBus.getDefault().post(new MessageEvent<>("EVENT_UPDATE_MESSAGE", true));
                                            break;
                                        case "4":
                                            // Module 4 opens nothing; it only posts
                                            // SelfCourseChangeEvent to EventBus subscribers.
                                            EventBus.getDefault().post(new SelfCourseChangeEvent());
                                            break;
                                        case "10":
                                        case "20":
                                            // Modules 10 and 20 share one path: the live and class
                                            // ids go in an explicit broadcast to the app's push
                                            // receiver class instead of opening a screen.
                                            if (UserManager.getInstance().isLogin()) {
                                                Intent mIntent = new Intent(this, GeTuiBroadCastReceive.class);
                                                mIntent.putExtra("liveId", sharePushMessageInfo.param.liveId);
                                                mIntent.putExtra("classId", sharePushMessageInfo.param.classId);
                                                sendBroadcast(mIntent);
                                            }
                                            break;
                                        case "12":
                                            Intent courseStudyIntent = new Intent(this, DailyCourseStudyActivity.class);
                                            courseStudyIntent.putExtra("courseId", sharePushMessageInfo.param.courseId);
                                            // companyId is passed as an empty string. CLEAR_TOP
                                            // drops any activities above an existing study screen
                                            // in its task.
                                            courseStudyIntent.putExtra("companyId", "");
                                            courseStudyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                            startActivity(this, 34, sharePushMessageInfo.title, sharePushMessageInfo.content, courseStudyIntent);
                                            break;
                                        case "13":
                                            if (UserManager.getInstance().isLogin()) {
                                                Intent goldenSentenceIntent = new Intent(this, GoldenSentenceActivity.class);
                                                // The golden sentence screen receives the detail
                                                // image, the download URL, the label and the quote
                                                // id under these extra keys.
                                                goldenSentenceIntent.putExtra("bg", sharePushMessageInfo.param.detailsImg);
                                                goldenSentenceIntent.putExtra("quickMark", sharePushMessageInfo.param.downLoadUrl);
                                                goldenSentenceIntent.putExtra("title", sharePushMessageInfo.param.titleLabel);
                                                goldenSentenceIntent.putExtra("quotesId", sharePushMessageInfo.param.dailyQuotesId);

                                                startActivity(this, 35, sharePushMessageInfo.title, sharePushMessageInfo.content, goldenSentenceIntent);
                                            }
                                            break;
                                        default:
                                            // Any other module code is handed to
                                            // EveryWhereIntentFactory together with jsonContent,
                                            // and the returned wrapper decides how the intent is
                                            // delivered.
                                            EveryWhereIntentFactory.IntentTypeWrapper wrapper = EveryWhereIntentFactory.createPushIntent(this, sharePushMessageInfo.param.module, sharePushMessageInfo.param.jsonContent);
                                            // Type 1 starts an activity and type 2 sends a
                                            // broadcast; any other type does nothing.
                                            if (wrapper.type == 1) {
                                                startActivity(wrapper.intent);
                                            } else if (wrapper.type == 2) {
                                                sendBroadcast(wrapper.intent);
                                            }
                                            break;
                                    }
                                } else {
                                    /*RongCloud 推送*/
                                    RongConnectPushMessage rcPushMessage = GsonFactory.DEFAULT.fromJson(string, RongConnectPushMessage.class);
                                    if (rcPushMessage != null) {
                                        // attrs.module picks the action, and only "60" has one. A
                                        // null attrs or a null module throws into the outer catch.
                                        switch (rcPushMessage.attrs.module) {
                                            case "60":
                                                ChatManager.getInstance().enSureConnect(false);
                                                break;
                                        }
                                    }
                                    LogCatUtil.ELog("aries-tag", "sharePushMessageInfo.parap  is null");
                                }
                            }
                        }

                    } else {
                        LogCatUtil.DLog("aries-tag", "message is null");
                    }
                } catch (Exception e) {
                    // Every parse or routing failure ends here, leaving the user where they were;
                    // the finish call below still runs.
                    LogCatUtil.ELog("aries-tag", "onReceiveMessageData e: " + e.getLocalizedMessage());
                }
            }
        }
        // Reached on every path except the logged-out early return, which relies on the finish at
        // the top.
        finish();
    }

    /**
     * 踢人推送
     */
    private void reactMsg(MessageInfo info) {
        // Only type "1" is acted on. A logout event is posted only when four things hold: the
        // stored user id equals the message uid, this device's id is in the device list, the app
        // has a running task, and EventBus has a MessageEvent subscriber.
        if ("1".equals(info.getType())) {
            String uid = info.getUid();
            List<String> devices = info.getDevices();

            // The stored user id defaults to empty, and an empty id fails the check below, so an
            // install with no stored user is never logged out.
            String muUid = PreferenceHelper.getString("user_info_id", "");
            String deviceId = PhoneUtils.getDeviceId(this);
            LogCatUtil.ELog("getui", "当前设备id:" + deviceId);
            // A null or empty device list leaves nothing to match, so the method stops before the
            // comparison.
            if (CollectionsUtil.isListEmpty(devices)) {
                return;
            }
            LogCatUtil.DLog("aries-tag", "uid= " + uid + "  muUid= " + muUid + "   deviceId= " + deviceId);
            for (int i = 0; i < devices.size(); i++) {
                LogCatUtil.DLog("aries-tag", "devices= " + devices.get(i));
            }
            // Example: stored id "u1", message uid "u1", devices ["d1","d2"] and this device "d2"
            // pass all three checks; with this device as "d3", nothing happens.
            if (!TextUtils.isEmpty(muUid) && muUid.equals(uid) && devices.contains(deviceId)) {
                if (checkAppIsRunning()) {
                    // hasSubscriberForEvent asks whether anything subscribes to MessageEvent at
                    // all, not to this particular message, so the post goes out whenever any
                    // subscriber for that class exists.
                    if (EventBus.getDefault().hasSubscriberForEvent(MessageEvent.class)) {
                        LogCatUtil.ELog("aries-tag", "EventBus is register LogOut");
                        EventBus.getDefault().post(new MessageEvent<>("USER_MSG_LOGIN_OUT"));
                    } else {
                        LogCatUtil.ELog("aries-tag", "EventBus is not register LogOut");
                    }
                }
            }

        }
    }

    /**
     * Reports whether any of up to 500 running tasks has this app's package as its top or base
     * activity. With a null list the loop throws, the catch logs it and the result is false, as
     * for any other exception.
     */
    private boolean checkAppIsRunning() {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(500);
            if (list == null) {
                LogCatUtil.DLog("aries-tag", "checkAppIsRunning list is null");
            }
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals("com.cyvano.aries")
                        || info.baseActivity.getPackageName().equals("com.cyvano.aries")) {
                    return true;

                }
            }
        } catch (Exception e) {
            LogCatUtil.ELog("aries-tag", "checkAppIsRunning e: " + e.getLocalizedMessage());
        }

        return false;
    }

    /**
     * Separate five-parameter overload that shares its name with Activity.startActivity; it logs
     * the intent's string form and then starts it on the given context.
     */
    private void startActivity(Context context, int notifyId, String notifyName, String msg, Intent intent) {
        LogCatUtil.DLog("startActivity", intent.toString());
        context.startActivity(intent);
    }
}
