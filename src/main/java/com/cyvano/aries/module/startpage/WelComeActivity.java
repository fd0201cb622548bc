/*
 * Runs the launch screen. After the privacy policy is accepted in onResume, it initializes the app
 * and picks the main screen class. It then starts AdvertisementService and arms a 3-second timer.
 * An EventBus message or the timer then either shows AdvertisementActivity for a result or opens
 * the main screen. A returned ad routes to its target screen, stacked above the main screen. The
 * handler, isDestory and hasStartService are shared by these callbacks to block repeat service
 * starts and launches after destruction.
 */
package com.cyvano.aries.module.startpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.aries.chat.manager.ChatManager;
import com.aries.common.bean.BannerBean;
import com.aries.common.bean.DiscoveryShareDailyParams;
import com.aries.common.manager.AManager;
import com.aries.common.manager.UserManager;
import com.aries.common.service.HttpExplorer;
import com.aries.common.service.OnResult3Listener;
import com.tencent.tinker.lib.tinker.Tinker;
import com.cyvano.ad.ADConfig;
import com.cyvano.ad.advertisement.AdvertisementActivity;
import com.cyvano.ad.advertisement.AdvertisementService;
import com.cyvano.ad.bean.AppAdsList;
import com.cyvano.aries.AppInitService;
import com.cyvano.aries.MainActivity;
import com.cyvano.aries.MainLabActivity;
import com.cyvano.aries.R;
import com.cyvano.aries.TinkerInitService;
import com.cyvano.aries.lab.api.LabApiService;
import com.cyvano.aries.module.common.activity.HtmlActivity;
import com.cyvano.aries.module.fragment.main.PrivacyPolicyDialogFragment;
import com.cyvano.aries.module.fragment.main.discovery.activity.DiscoveryDailyArticleActivity;
import com.cyvano.aries.module.fragment.main.newdiscovery.activtiy.SoundDetailActivity;
import com.cyvano.aries.module.live.activity.PlaybackActivity;
import com.cyvano.aries.module.login.PwdLoginActivity;
import com.cyvano.aries.module.study.activity.CourseStudyActivity;
import com.cyvano.aries.module.study.util.TeacherUiUtils;
import com.cyvano.aries.module.video.VideoPlayByIdActivity;
import com.lantalio.common.util.base.MessageEvent;
import com.lantalio.common.util.cache.PreferenceHelper;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.common.util.utils.NetUtils;
import com.lantalio.common.util.utils.StringUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelComeActivity extends AppCompatActivity {

    private String uid;
    Class<?> jumpMainClass;

    /**
     * Matched in onActivityResult. Only result code 123 with an ad extra routes to an ad target.
     */
    private int REQUEST_CODE = 12345;
    private boolean jumpTag = false;

    /**
     * Set in onDestroy. Delayed and event callbacks check it before launching the ad screen.
     */
    private boolean isDestory = false;
    /**
     * Makes initData start the service and the timer only once, even if the agree callback fires
     * again on a later resume.
     */
    private boolean hasStartService = false;

    /**
     * cancel sets this to null, after which timer returns at once, so no delayed jump can be
     * scheduled again.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the task already existed and this activity was only brought to the front, it finishes
        // so the launch flow does not run again over existing screens.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        uid = PreferenceHelper.getString("user_info_id", "");

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume. Agreeing runs AppInitService and then chooses the main class.
        // Refusing finishes the activity and ends the process with System.exit(0).
        PrivacyPolicyDialogFragment.newInstance().ensureShow(this, new PrivacyPolicyDialogFragment.OnAgreeClickListener() {
            @Override
            public void agreeClick() {
                new AppInitService().run();
                ensureJumpMainClass();
            }

            @Override
            public void refuseClick() {
                WelComeActivity.this.finish();
                System.exit(0);
            }
        });
    }

    private void ensureJumpMainClass() {
        // With a company id, a server call decides the main class: a true isContainValue gives
        // MainActivity, false gives MainLabActivity, and an error gives MainLabActivity. Without a
        // company id, MainLabActivity is used and AManager.mainClassName is left unchanged.
        if (!UserManager.getInstance().getCompanyId().isEmpty()) {
            httpExplorer.getApiService(this, LabApiService.class, new OnResult3Listener<Map<String, Boolean>>() {
                @Override
                public void onSuccess(Map<String, Boolean> isContainValueMap) {
                    jumpMainClass = isContainValueMap.get("isContainValue") ? MainLabActivity.class : MainActivity.class;
                    AManager.mainClassName = jumpMainClass.getName();
                    initData();
                }

                @Override
                public void onError() {
                    super.onError();
                    jumpMainClass = MainLabActivity.class;
                    AManager.mainClassName = jumpMainClass.getName();
                    initData();
                }
            }).isContainValue(UserManager.getInstance().getCompanyId(), "NewOffice", "blackCompany");
        } else {
            jumpMainClass = MainLabActivity.class;

            initData();
        }
    }

    private HttpExplorer httpExplorer = new HttpExplorer();

    public void initData() {

        // With no network, the ad flow is skipped and the main screen opens right away.
        if (!NetUtils.isConnected(this)) {
            /**无网络*/
            open();
            return;
        }
        // ADConfig.uuid gets the stored user id, or an empty string when none is stored.
        if (StringUtils.isEmpty(uid)) {
            ADConfig.uuid = "";
        } else {
            ADConfig.uuid = uid;
        }

        if (hasStartService) {
            /**保证加载广告服务不会重复执行*/
            return;
        }

        // If the service cannot be started, the main screen opens right away.
        try {
            startService(new Intent(this, AdvertisementService.class));
        } catch (Exception e) {
            e.printStackTrace();
            open();
        }

        hasStartService = true;

        // After 3000 ms the timer checks whether the ad finished downloading.
        timer(3000);
    }

    private void goMain() {

        // The Tinker setup work is queued only when Tinker is not installed yet.
        if (!Tinker.isTinkerInstalled()) {
            Intent intent = new Intent(getApplication(), TinkerInitService.class);
            intent.setAction("initTinker");
            TinkerInitService.enqueueWork(getApplication(), intent);
        } else {
            Log.d("Tinker", "Tinker.unInstalled()");
        }

        Intent intent = new Intent(this, jumpMainClass);
        // Passes on the fromNoticeOpen flag, which defaults to false when the launch intent lacks
        // it.
        intent.putExtra("fromNoticeOpen", getIntent().getBooleanExtra("fromNoticeOpen", false));
        startActivity(intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent msg) {
        LogCatUtil.DLog("aries-tag", "msg123 = " + msg.getMessage());

        // adEventKey shows the ad now and cancels the timer so it cannot also jump. adEventKeyNoAd
        // opens the main screen. Any other message is ignored.
        if ("adEventKey".equals(msg.getMessage())) {

            if (isDestory) return;
            cancel();
            if (isDestory) return;
            startActivityForResult(new Intent(this, AdvertisementActivity.class), REQUEST_CODE);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } else if ("adEventKeyNoAd".equals(msg.getMessage())) {

            cancel();
            open();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than code 123 with a non-null adBunderKey extra opens the main screen.
        if (requestCode == REQUEST_CODE && resultCode == 123) {
            LogCatUtil.DLog("aries-tag", "--------------11111");

            AppAdsList.Ads dbBean = (AppAdsList.Ads) data.getSerializableExtra("adBunderKey");

            if (dbBean != null) {
                LogCatUtil.DLog("aries-tag", "--------------22222");

                prefromAdSkipLogic(dbBean.title, dbBean.skipUrl, convertBean(dbBean));

            } else {
                LogCatUtil.DLog("aries-tag", "--------------44444");
                open();
            }

        } else {
            LogCatUtil.DLog("aries-tag", "--------------3333");
            open();
        }
    }

    /**
     * Copies the ad's fields into a Banner so the routing below and TeacherUiUtils can use one
     * shape. skipTypeId is turned into a string.
     */
    public BannerBean.Banner convertBean(AppAdsList.Ads bean) {
        BannerBean.Banner banner = new BannerBean.Banner();
        banner.img = bean.image;
        banner.h5Url = bean.skipUrl;
        banner.title = bean.title;
        banner.type = bean.skipType;
        banner.typeId = bean.skipTypeId + "";
        banner.subhead = bean.subhead;
        banner.shareUrl = bean.shareUrl;
        banner.shareImg = bean.shareImg;

        return banner;
    }

    private void prefromAdSkipLogic(String title, String skipUrl, BannerBean.Banner dbBean) {

        // With no logged-in uid, the login screen opens and clears the task, and the ad target is
        // skipped.
        String uid = UserManager.getInstance().getUid();
        if (TextUtils.isEmpty(uid)) {

            AManager.getInstance().startLoginClearTaskActivity(this, "-1");
            return;

        }
        // Placed beneath the target in each startActivities call, so pressing back from the target
        // returns to the main screen.
        Intent intent = new Intent(this, jumpMainClass);//首页

        switch (dbBean.type) {

            case "0":
                open();
                break;
            case "1"://普通h5
                // With an empty h5Url the main screen opens instead.
                if (!StringUtils.isEmpty(dbBean.h5Url)) {
                    Intent h5Intent = new Intent(this, HtmlActivity.class);
                    DiscoveryShareDailyParams params = new DiscoveryShareDailyParams();
                    params.shareLink = skipUrl;
                    params.shareTitle = title;
                    params.isShowBtn = true;
                    params.fromAd = true;
                    params.shareSubtitle = getString(R.string.discovery_share_title);
                    params.sharePic = dbBean.img;
                    h5Intent.putExtra("share_info", params);
                    startActivities(new Intent[]{intent, h5Intent});
                } else {
                    open();
                }
                break;
            case "2"://文章积分日报
                Intent articleIntent = new Intent(this, DiscoveryDailyArticleActivity.class);
                DiscoveryShareDailyParams articleParams = new DiscoveryShareDailyParams();
                articleParams.dailySplendId = dbBean.typeId + "";
                articleParams.shareLink = dbBean.h5Url;
                articleParams.position = 0;
                // typeId must be numeric here, or Integer.parseInt throws NumberFormatException.
                articleParams.id = Integer.parseInt(dbBean.typeId);
                articleParams.sharePic = dbBean.img;
                articleParams.shareTitle = dbBean.title;
                articleIntent.putExtra("share_info", articleParams);
                startActivities(new Intent[]{intent, articleIntent});
                break;
            case "3"://课程
                Intent courseIntent = new Intent(this, CourseStudyActivity.class);
                courseIntent.putExtra("courseId", dbBean.typeId);
                courseIntent.putExtra("isFromOffline", false);
                courseIntent.putExtra("isFromCompany", false);
                startActivities(new Intent[]{intent, courseIntent});
                break;
            // Opens only the main screen, with needToSkipLive and typeId extras, and leaves
            // opening the live screen to that class.
            case "4"://直播
                Intent liveIntent = new Intent();
                liveIntent.setClass(this, jumpMainClass);
                liveIntent.putExtra("needToSkipLive", true);
                liveIntent.putExtra("typeId", dbBean.typeId);
                startActivity(liveIntent);
                break;
            case "5"://音频
                Intent soundDetailActiivty = new Intent(this, SoundDetailActivity.class);
                soundDetailActiivty.putExtra("audioId", dbBean.typeId);
                soundDetailActiivty.putExtra("position", String.valueOf(-128));
                startActivities(new Intent[]{intent, soundDetailActiivty});
                break;
            case "6"://回放直播
                Intent playbackLiveIntent = new Intent(this, PlaybackActivity.class);
                playbackLiveIntent.putExtra("param_live_id", dbBean.typeId);
                startActivities(new Intent[]{intent, playbackLiveIntent});
                break;
            case "7"://视频
                //先播放视频，然后返回到首页
                Uri uri = Uri.parse("aries://com.cyvano.aries")
                        .buildUpon()
                        .appendPath("playVideoById")
                        .appendQueryParameter("param_share_url", dbBean.shareUrl)
                        .appendQueryParameter("param_video_title", dbBean.title)
                        .appendQueryParameter("param_video_sub_title", dbBean.subhead)
                        .appendQueryParameter("param_video_id", dbBean.typeId)
                        .appendQueryParameter("param_video_pic", dbBean.shareImg).build();
                Intent videoPlayByIdActivity = new Intent(this, VideoPlayByIdActivity.class);
                videoPlayByIdActivity.setData(uri);
                startActivities(new Intent[]{intent, videoPlayByIdActivity});
                // Calls enSureConnect(true) on the chat manager after the video screen is
                // launched.
                ChatManager.getInstance().enSureConnect(true);
                break;
            // Any other type opens the main screen and then hands the banner to
            // TeacherUiUtils.startBannerActivity.
            default:
                startActivity(intent);
                /**跳转到相应页面*/
                TeacherUiUtils.startBannerActivity(WelComeActivity.this, dbBean);
                break;
        }

        /**关闭自己*/
        cancel();
        finish();

    }

    protected int doGetLayoutResId() {
        return R.layout.activity_welcome;
    }


    /**
     * Builds a two-screen stack. The login screen is at the bottom when uuid is empty; otherwise
     * the main class is.
     */
    private void generateVideo(String mCourseId, String source, String uuid) {

        Intent intent = new Intent();

        Intent[] intents;
        if (TextUtils.isEmpty(uuid)) {
            /**未登录，先跳转登录*/
            Intent loginIntent = new Intent(this, PwdLoginActivity.class);
            intents = new Intent[]{loginIntent, intent};
        } else {

            /**先打开首页*/
            Intent mainIntent = new Intent(this, jumpMainClass);
            intents = new Intent[]{mainIntent, intent};

        }

        startActivities(intents);
        finish();
    }

    private void open() {

        goMain();

    }

    public void timer(long continuousTime) {

        // Once cancel has run, the handler is null and no timer is scheduled.
        if (handler == null) return;

        Log.d("AdvertisementService", "milliseconds:" + continuousTime);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                LogCatUtil.ELog("aries-tag", "AdvertisementService.isDownSuccess+" + AdvertisementService.isDownSuccess);

                // AdvertisementService.isDownSuccess is a static flag that decides between showing
                // the ad and opening the main screen.
                if (AdvertisementService.isDownSuccess && !isDestory) {

                    if (isDestory) return;
                    startActivityForResult(new Intent(WelComeActivity.this, AdvertisementActivity.class), REQUEST_CODE);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    LogCatUtil.ELog("aries-tag", "userID != null" + (uid != null));
                    open();
                }

            }
        }, continuousTime);

    }


    public void cancel() {

        if (handler != null) {
            // A null token removes every pending runnable and message on this handler.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the API service that httpExplorer registered for this activity.
        httpExplorer.clearHostApiService(this);

        // Set before cancel so any callback already running sees the activity as destroyed and
        // does not launch the ad screen.
        isDestory = true;

        EventBus.getDefault().unregister(this);

        cancel();
    }


}
