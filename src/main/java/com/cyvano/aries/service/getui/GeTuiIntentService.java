/*
 * Handles GeTui push SDK callbacks. When a client id arrives, it binds the stored user id as an
 * alias at most once per thirty minutes. When a transparent message arrives, it decodes the JSON
 * payload into a local notification, an EventBus post or a logout signal. onReceiveMessageData is
 * the hub: a payload with a device list goes to reactMsg, a payload with a param block is routed
 * by its module string to an activity or broadcast intent, and a payload without one is checked
 * for a chat reconnect signal or shown as a plain title/content notification. The handler stores
 * the payload title and content in fields before routing, and the notification builders prefer
 * those fields over their own text arguments.
 */
package com.cyvano.aries.service.getui;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.aries.chat.manager.ChatManager;
import com.aries.common.bean.DiscoveryShareDailyParams;
import com.aries.common.event.SelfCourseChangeEvent;
import com.aries.common.manager.EveryWhereIntentFactory;
import com.aries.common.manager.UserManager;
import com.aries.common.util.PhoneUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.cyvano.aries.MainActivity;
import com.cyvano.aries.R;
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
import com.lantalio.common.util.utils.GlobalContext;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.common.util.utils.StringUtils;
import com.lantalio.net.netr.GsonFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import tv.danmaku.ijk.media.example.util.CollectionsUtil;

public class GeTuiIntentService extends GTIntentService {

    /**
     * Set from the application context on every message; the builders fetch it from their own
     * context only while it is still null.
     */
    private NotificationManager manager;
    /**
     * Recreated on every notification and only used between creation and build inside one builder
     * call.
     */
    private NotificationCompat.Builder mBuilder;
    private String currentModule;
    /**
     * Body text of the latest routed payload; when non-empty it replaces the text argument in
     * every builder.
     */
    private String mContent;
    /**
     * Title of the latest routed payload; when non-empty it replaces the fixed-prefix title in
     * every builder.
     */
    private String mTitle;

    /**
     * Only logs the push service process id.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogCatUtil.DLog("aries-tag", "getui pid =  " + pid);
    }

    /**
     * 获得clientid 时回调
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // An empty stored user id (no logged-in user) or an empty client id skips binding
        // entirely.
        String uid = PreferenceHelper.getString("user_info_id", "");
        LogCatUtil.ELog("aries-tag", "getui clientid =  " + clientid + "   uid=" + uid);
        System.out.println("getui clientid =  " + clientid);
        if(!StringUtils.isEmpty(uid) && !StringUtils.isEmpty(clientid)){
            //每次进入登陆后，间隔半小时才进行绑定操作
            long saveTimeLong = PreferenceHelper.getLong(uid + "_bindAlias", 0L);
            long nowTimeLong = System.currentTimeMillis();
            // 1000 * 60 * 30 is 1,800,000 ms. With the default 0 the first bind always runs. Saved
            // at 5,000,000 and now 6,200,000 gives a gap of 1,200,000, which is skipped.
            if((nowTimeLong - saveTimeLong) >= 1000 * 60 * 30){//半小时绑定一次
                boolean flag = PushManager.getInstance().bindAlias(context, uid);
                LogCatUtil.ELog("aries-tag","绑定别名： "+flag+ " uid:"+uid );
                // The time is stored only when bindAlias reports success, so a failed bind is
                // retried on the next callback. The key includes the uid, so a different account
                // binds at once.
                if(flag) PreferenceHelper.setLong(uid + "_bindAlias", System.currentTimeMillis());
            } else {
                LogCatUtil.ELog("aries-tag","已绑定过：时间还未到 ");
            }
        }
    }

    /**
     * Any exception while parsing or routing is caught at the end and only logged, so that message
     * shows no notification. This covers malformed JSON, a null module or a non-numeric id.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        this.manager = notificationManager;
        if (payload != null) {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String message = new String(payload);
            LogCatUtil.ELog("aries-tag", "message:  " + message);
            try {
                if (!StringUtils.isEmpty(message)) {
                    // First parsed as SharePushMessageInfo. When there is no param block, the same
                    // text is parsed again later as another shape and as raw JSON.
                    SharePushMessageInfo info = GsonFactory.DEFAULT.fromJson(message, SharePushMessageInfo.class);
                    if (info != null) {
                        LogCatUtil.ELog("aries-tag", "info is not null");
                        // A non-empty device list marks a logout command; only type, uid and
                        // devices are copied, and mTitle/mContent stay unchanged.
                        if (info.getDevices() != null && info.getDevices().size() > 0) {
                            MessageInfo messageInfo = new MessageInfo();
                            messageInfo.setDevices(info.getDevices());
                            messageInfo.setType(info.getType());
                            messageInfo.setUid(info.getUid());
                            reactMsg(messageInfo);
                        } else {
                            LogCatUtil.ELog("aries-tag", "sharePushMessageInfo is  not null");
                            // Assigned before the param check, so they also apply to the raw-JSON
                            // notification further down.
                            mTitle = info.title;
                            mContent = info.content;
                            SharePushMessageInfo.Params sharePushMessageInfo = info.param;
                            if (sharePushMessageInfo != null) {
                                LogCatUtil.ELog("aries-tag", "sharePushMessageInfo.parap  is not null");
                                // Without a logged-in user every param-bearing message is dropped,
                                // including module "4", which posts no notification.
                                if (!UserManager.getInstance().isLogin()) {
                                    return;
                                }
                                String module = info.param.module;
                                Intent intent = null;
                                DailyShareParams params = null;
                                DiscoveryShareDailyParams dailyShareDailyParams = null;
                                // Switching on a null module throws a NullPointerException, which
                                // the outer catch logs. The numbers passed as notifyId below only
                                // reach sendNotification, which posts under its own derived id.
                                switch (module) {
                                    case "1"://日志分享
                                        LogCatUtil.ELog("aries-tag", "common: " + message);
                                        intent = new Intent(GlobalContext.getAppContext(), DailyShareActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        params = new DailyShareParams();
                                        // An empty dailyId becomes 0 and an empty date becomes the
                                        // current time; a value such as "abc" throws
                                        // NumberFormatException and aborts the message.
                                        params.id = StringUtils.isEmpty(info.param.dailyId) ? 0 : Integer.valueOf(info.param.dailyId);
                                        params.date = StringUtils.isEmpty(info.param.date) ? System.currentTimeMillis() : Long.valueOf(info.param.date);
                                        params.backImg = info.param.mediaUrl;
                                        params.firstRef = info.param.firstRef;
                                        params.secondRef = info.param.secondRef;
                                        params.content = info.param.content;
                                        intent.putExtra("daily_share_content", params);
                                        sendNotification(this, 30, info.title, info.content, intent);
                                        break;
                                    case "2"://每日知语
                                        intent = new Intent(GlobalContext.getAppContext(), DiscoveryDailyArticleActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        dailyShareDailyParams = new DiscoveryShareDailyParams();
                                        dailyShareDailyParams.dailySplendId = info.param.dailyId;
                                        // dailySplendId keeps the raw string while id holds the
                                        // parsed int; position is fixed at 0 and isFromPush marks
                                        // the launch source.
                                        dailyShareDailyParams.id = StringUtils.isEmpty(info.param.dailyId) ? 0 : Integer.valueOf(info.param.dailyId);
                                        dailyShareDailyParams.shareLink = info.param.h5Url;
                                        dailyShareDailyParams.position = 0;
                                        dailyShareDailyParams.sharePic = info.param.sharePic;
                                        dailyShareDailyParams.shareTitle = info.title;
                                        dailyShareDailyParams.isFromPush = true;
                                        intent.putExtra("share_info", dailyShareDailyParams);
                                        sendNotification(this, 31, info.title, info.content, intent);
                                        break;
                                    case "3"://监督学习
                                        intent = new Intent(GlobalContext.getAppContext(), MainActivity.class);
                                        intent.putExtra("INTENT_EXTRA_SUPERVISE_STUDY", info.param.superviseId);
                                        sendNotification(this, 32, info.title, info.content, intent);
                                        //更新我的-消息状态
                                        EventBus.getDefault().post(new MessageEvent<>("EVENT_UPDATE_MESSAGE", true));
                                        break;
                                    case "4"://资源更新提醒
                                        // Module "4" produces no notification, only the
                                        // course-change event.
                                        EventBus.getDefault().post(new SelfCourseChangeEvent());
                                        break;
                                    case "10"://直播开始通知
                                    // Modules "10" and "20" share this branch.
                                    case "20":
                                        if (!UserManager.getInstance().isLogin()) {
                                            return;
                                        }
                                        // The target is a broadcast receiver rather than an
                                        // activity, so it is wrapped with getBroadcast in
                                        // sendNotificationOnReceive.
                                        intent = new Intent(GlobalContext.getAppContext(), GeTuiBroadCastReceive.class);
                                        intent.putExtra("liveId", info.param.liveId);
                                        intent.putExtra("classId", info.param.classId);
                                        sendNotificationOnReceive(this, 33, info.title, info.content, intent);
                                        break;
                                    case "12"://每日一读
                                        if (!UserManager.getInstance().isLogin()) {
                                            return;
                                        }
                                        intent = new Intent(GlobalContext.getAppContext(), DailyCourseStudyActivity.class);
                                        intent.putExtra("courseId", info.param.courseId);
                                        // CLEAR_TOP with NEW_TASK: if the course screen already
                                        // runs in the task, the activities above it are cleared
                                        // instead of stacking a new copy.
                                        intent.putExtra("companyId", "");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        sendNotification(this, 34, info.title, info.content, intent);
                                        break;
                                    case "13"://每日金句
                                        if (!UserManager.getInstance().isLogin()) {
                                            return;
                                        }
                                        // Extras bg, quickMark, title and quotesId are copied from
                                        // the param block for the sentence screen.
                                        Intent gold = new Intent(GlobalContext.getAppContext(), GoldenSentenceActivity.class);
                                        gold.putExtra("bg", info.param.detailsImg);
                                        gold.putExtra("quickMark", info.param.downLoadUrl);
                                        gold.putExtra("title", info.param.titleLabel);
                                        gold.putExtra("quotesId", info.param.dailyQuotesId);
                                        sendNotification(this, 35, info.title, info.content, gold);
                                        break;
                                    default:
                                        // Any other module is handed to the factory with its
                                        // jsonContent. A wrapper type of 1 opens an activity, 2
                                        // sends a broadcast, and any other type posts nothing.
                                        EveryWhereIntentFactory.IntentTypeWrapper wrapper = EveryWhereIntentFactory.createPushIntent(GeTuiIntentService.this, info.param.module, info.param.jsonContent);

                                        if (wrapper.type == 1) {
                                            sendNotification(GeTuiIntentService.this, 35, info.title, info.content, wrapper.intent);
                                        } else if (wrapper.type == 2) {
                                            sendNotificationOnReceive(this, 35, info.title, info.content, wrapper.intent);
                                        }
                                }
                            } else {
                                //融云推送
                                RongConnectPushMessage pushMessage = GsonFactory.DEFAULT.fromJson(message, RongConnectPushMessage.class);
                                // Reached when the payload has no param block. Module "60" in
                                // attrs asks ChatManager to reconnect through enSureConnect(false)
                                // and ends handling without a notification.
                                if (pushMessage != null) {
                                    RongConnectPushMessage.RongPushMessage attrs = pushMessage.attrs;
                                    if (attrs != null) {
                                        if ("60".equals(attrs.module)) {
                                            ChatManager.getInstance().enSureConnect(false);
                                            return;
                                        }
                                    }
                                }

                                // optString returns "" for missing keys, so both title and content
                                // must be present and non-empty. The null intent makes
                                // sendNotification open the app's launch activity.
                                JSONObject jsonObject = new JSONObject(message);
                                String title = jsonObject.optString("title");
                                String content = jsonObject.optString("content");
                                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                                    sendNotification(this, 34, title, content, null);
                                }

                                LogCatUtil.ELog("aries-tag", "sharePushMessageInfo.parap  is null");
                            }
                        }
                    }
                } else {
                    LogCatUtil.DLog("aries-tag", "message is null");
                }
            } catch (Exception e) {
                LogCatUtil.ELog("aries-tag", "onReceiveMessageData e: " + e.getLocalizedMessage());
            }
        } else {
            LogCatUtil.DLog("aries-tag", "payload is null");
        }
    }


    /**
     * 登出操作
     */
    private void reactMsg(MessageInfo messageInfo) {
        // Only type "1" is handled. The logout event fires only when the stored uid is non-empty
        // and equals the pushed uid, this device id is in the list, the app has a task, and a
        // subscriber exists.
        if ("1".equals(messageInfo.getType())) {
            String uid = messageInfo.getUid();
            List<String> devices = messageInfo.getDevices();
            String muUid = PreferenceHelper.getString("user_info_id", "");
            String deviceId = PhoneUtils.getDeviceId(GeTuiIntentService.this);
            LogCatUtil.ELog("getui", "当前设备id:" + deviceId);
            // A null or empty device list ends here without any action.
            if (CollectionsUtil.isListEmpty(devices)) return;
            LogCatUtil.DLog("aries-tag", "uid= " + uid + "  muUid= " + muUid + "   deviceId= " + deviceId);
            for (int i = 0; i < devices.size(); i++) {
                LogCatUtil.DLog("aries-tag", "devices= " + devices.get(i));
            }
            // Devices ["A","B"] with local id "B" and a matching uid go on to the running check;
            // local id "C" does nothing.
            if (!TextUtils.isEmpty(muUid) && muUid.equals(uid) && devices.contains(deviceId)) {
                if (checkAppIsRunning()) {
                    // The check is by event class, so any MessageEvent subscriber satisfies it,
                    // whatever key it handles.
                    if (EventBus.getDefault().hasSubscriberForEvent(MessageEvent.class)) {
                        LogCatUtil.ELog("aries-tag", "EventBus is register LogOut");
                        // The event carries only the "USER_MSG_LOGIN_OUT" key; subscribers perform
                        // the actual logout.
                        EventBus.getDefault().post(new MessageEvent<String>("USER_MSG_LOGIN_OUT"));
                    } else {
                        LogCatUtil.ELog("aries-tag", "EventBus is not register LogOut");
                    }
                }
            }
        }
    }

    /**
     * 判断app是否在运行
     */
    private boolean checkAppIsRunning() {
        // Scans up to 500 tasks for a top or base activity in the app's package. Since API 21
        // getRunningTasks returns only the caller's own tasks. Any exception yields false.
        try {
            boolean isRunning = false;
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(500);
            if (list == null) {
                LogCatUtil.DLog("aries-tag", "checkAppIsRunning list is null");
            }
            for (ActivityManager.RunningTaskInfo info : list) {
                // The first task whose top or base activity belongs to the package returns true at
                // once.
                if (info.topActivity.getPackageName().equals("com.cyvano.aries") || info.baseActivity.getPackageName().equals("com.cyvano.aries")) {
                    isRunning = true;
                    return isRunning;
                }
            }
            return isRunning;
        } catch (Exception e) {
            LogCatUtil.ELog("aries-tag", "checkAppIsRunning e: " + e.getLocalizedMessage());
            return false;
        }

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        // Only logs the online state reported by the SDK.
        LogCatUtil.ELog("aries-tag", "online = " + b);
    }

    /**
     * getActivities launches the whole array as a back stack, with the last intent on top. Unlike
     * the other builders, this overload posts under the given notifyId.
     */
    private void sendNotification(Context context, Intent[] intents, String notifyName, String text, int notifyId) {
        // The request code is the hash of the current millisecond string, so FLAG_UPDATE_CURRENT
        // does not overwrite an earlier notification's extras. Two calls in the same millisecond
        // share a code, and the later extras replace the earlier ones.
        PendingIntent resultPendingIntent = PendingIntent.getActivities(context, ("" + System.currentTimeMillis()).hashCode(), intents,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder = new NotificationCompat.Builder(getApplicationContext(), "chat");
        // With an empty mTitle the title is the fixed prefix plus notifyName; otherwise mTitle is
        // shown and notifyName is ignored.
        if (TextUtils.isEmpty(mTitle)) {
            mBuilder.setContentTitle("知室" + notifyName);
        } else {
            mBuilder.setContentTitle(mTitle);
        }

        if (TextUtils.isEmpty(mContent)) {
            mBuilder.setContentText(text);
        } else {
            mBuilder.setContentText(mContent);
        }

        mBuilder.setSmallIcon(R.mipmap.small_logo_);
        // The large icon is decoded from resources on every call.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        mBuilder.setLargeIcon(largeIcon);
        mBuilder.setTicker("新消息");
        mBuilder.setAutoCancel(true);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // Lazily fetched, because manager is null until a message has arrived.
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        manager.notify(notifyId, notification);

        LogCatUtil.ELog("aries-tag", "----------sendNotification");
    }

    /**
     * Opens resultIntent through getActivity, or the app's launch activity when resultIntent is
     * null. It uses the same title and text fallback as the other builders.
     */
    private void sendNotification(Context context, int notifyId, String notifyName, String text, Intent resultIntent) {

        mBuilder = new NotificationCompat.Builder(getApplicationContext(), "chat");
        if (TextUtils.isEmpty(mTitle)) {
            mBuilder.setContentTitle("知室" + notifyName);
        } else {
            mBuilder.setContentTitle(mTitle);
        }

        if (TextUtils.isEmpty(mContent)) {
            mBuilder.setContentText(text);
        } else {
            mBuilder.setContentText(mContent);
        }

        mBuilder.setSmallIcon(R.mipmap.small_logo_);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        mBuilder.setLargeIcon(largeIcon);
        mBuilder.setTicker("新消息");
        mBuilder.setAutoCancel(true);
        mBuilder.setWhen(System.currentTimeMillis());

        //设置其他的跳转
        if (resultIntent != null) {
            // The time-hash request code keeps each notification's pending intent and extras
            // separate, as in the array overload.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, ("" + System.currentTimeMillis()).hashCode(), resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
        } else { //点击通知 直接打开app窗口
            PackageManager packageManager = GlobalContext.getAppContext().getPackageManager();
            // getLaunchIntentForPackage gives the launcher entry of this app, so a tap behaves
            // like opening it from the home screen.
            Intent openApp = packageManager.getLaunchIntentForPackage(GlobalContext.getAppContext().getPackageName());
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, ("" + System.currentTimeMillis()).hashCode(), openApp,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);
        }

        Notification notification = mBuilder.build();
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The notification id is the time-string hash rather than notifyId, so repeated pushes
        // stack as separate notifications instead of replacing one per module.
        manager.notify(("" + System.currentTimeMillis()).hashCode(), notification);

        LogCatUtil.ELog("aries-tag", "----------sendNotification");
    }

    /**
     * Clicking delivers the intent to a broadcast receiver instead of starting an activity; it is
     * used for the live modules and for factory wrappers of type 2.
     */
    private void sendNotificationOnReceive(Context context, int notifyId, String notifyName, String text, Intent intent) {
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, ("" + System.currentTimeMillis()).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder = new NotificationCompat.Builder(getApplicationContext(), "chat");
        if (TextUtils.isEmpty(mTitle)) {
            mBuilder.setContentTitle("知室" + notifyName);
        } else {
            mBuilder.setContentTitle(mTitle);
        }

        if (TextUtils.isEmpty(mContent)) {
            mBuilder.setContentText(text);
        } else {
            mBuilder.setContentText(mContent);
        }

        mBuilder.setSmallIcon(R.mipmap.small_logo_);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
        mBuilder.setLargeIcon(largeIcon);
        mBuilder.setTicker("新消息");
        mBuilder.setAutoCancel(true);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Like the activity builder, it posts under the time-string hash, so each call adds a new
        // notification.
        manager.notify(("" + System.currentTimeMillis()).hashCode(), notification);
        LogCatUtil.ELog("aries-tag", "----------sendNotification");
    }

    /**
     * Left empty, so notifications displayed by the SDK itself trigger no app logic here.
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * Left empty, so taps on SDK-displayed notifications get no handling in this service.
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * Left empty, so SDK command results such as alias binding replies are not inspected.
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }
}
