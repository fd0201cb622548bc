/*
 * Runs the app's main screen: a bottom bar of five tabs, each backed by a fragment that is created
 * on first use and then shown or hidden inside the container by switchTab. Which tab is shown
 * comes from currentPage, which is filled from preferences, the server's landing-page index,
 * intent extras and tab clicks. Every switch path sets currentPage before
 * changeBottomSelfViewStyle because the highlight reads it. Startup in initData reads the stored
 * user id, checks the login, starts update handling, requests red-dot state and starts the push
 * SDK. EventBus subscribers react to login, logout, audio, analytics and install events, and
 * broadcast receivers track download progress and the home key.
 */
package com.cyvano.aries;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.chat.manager.ChatManager;
import com.aries.common.base.BaseActivity;
import com.aries.common.base.ui.CommonBaseFragment;
import com.aries.common.bean.CompanyLogo;
import com.aries.common.bean.LoginResult;
import com.aries.common.config.IPHost;
import com.aries.common.event.InstallApkEvent;
import com.aries.common.event.OpenStudyCourseEvent;
import com.aries.common.event.PauseAudioEvent;
import com.aries.common.event.StorgePermissionEvent;
import com.aries.common.event.SwitchAudioEvent;
import com.aries.common.event.VideoAnalyticsEvent;
import com.aries.common.manager.AManager;
import com.aries.common.manager.UserManager;
import com.aries.common.service.AbstractServiceContract;
import com.aries.common.service.OnResultListener;
import com.aries.common.service.ServicePresenter;
import com.aries.common.util.PhoneUtils;
import com.aries.common.util.SaveUserInfoUtil;
import com.igexin.sdk.PushManager;
import com.umeng.commonsdk.UMConfigure;
import com.cyvano.aries.edupage.fragment.EduHomeOrganizeFragment;
import com.cyvano.aries.module.common.bean.DiscoveryAnalytics;
import com.cyvano.aries.module.common.bean.ReadBean;
import com.cyvano.aries.module.common.bean.UserAction;
import com.cyvano.aries.module.common.contract.AbstractCommonTract;
import com.cyvano.aries.module.common.listener.onScrollListener;
import com.cyvano.aries.module.common.presenter.CommonPresenter;
import com.cyvano.aries.module.download.manger.DownloadManager;
import com.cyvano.aries.module.fragment.main.company.CompanyPresenter;
import com.cyvano.aries.module.fragment.main.company.api.CompanySaasApi;
import com.cyvano.aries.module.fragment.main.company.bean.UserCompanySaasBean;
import com.cyvano.aries.module.live.util.LiveUtil;
import com.cyvano.aries.module.login.manager.AppLogoutMemoryReleaseManager;
import com.cyvano.aries.module.newaries.fragment.home_course.HomeCourseFragment;
import com.cyvano.aries.module.newaries.fragment.homeclub.HomeClubFragment;
import com.cyvano.aries.module.newaries.fragment.reading.HomeBookReadingFragment;
import com.cyvano.aries.module.newaries.fragment.schoolbag.SchoolBagFragment;
import com.cyvano.aries.service.Host;
import com.cyvano.aries.service.MyIntentService;
import com.cyvano.aries.service.getui.GeTuiIntentService;
import com.cyvano.aries.service.schedule.StudyProgressUploadScheduler;
import com.cyvano.aries.service.update.DownLoadService;
import com.cyvano.aries.service.update.UpVersionManager;
import com.cyvano.aries.service.update.Version;
import com.cyvano.aries.utils.AppInfoUtils;
import com.cyvano.aries.utils.MPermissionUtils;
import com.cyvano.aries.utils.OperateAdHelper;
import com.lantalio.audio.bean.Song;
import com.lantalio.audio.manager.PlayManager;
import com.lantalio.audio.view.BottomControlView;
import com.lantalio.common.util.base.MessageEvent;
import com.lantalio.common.util.cache.PreferenceHelper;
import com.lantalio.common.util.utils.AppUtils;
import com.lantalio.common.util.utils.GlobalContext;
import com.lantalio.common.util.utils.LogCatUtil;
import com.lantalio.common.util.utils.StringUtils;
import com.lantalio.net.netr.AbleClient;
import com.lantalio.net.netr.GsonFactory;
import com.lantalio.net.netr.bean.BaseEntity;
import com.lantalio.net.netr.subsciber.PureJsonSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acting as onScrollListener lets content show the bottom audio control on onScrollUp and hide it
 * on onScrollDown, next to the swipe detection in dispatchTouchEvent.
 */
public class MainActivity extends BaseActivity implements onScrollListener {

    // 启动页索引
    private final int PAGE_HOME = 1;
    /**
     * Preference key that caches the landing-page index from the server; initLandingPage and
     * initCompanySaasLayout read it as the start tab when no fresh server answer is at hand,
     * falling back to the school bag.
     */
    private final String LANDING_PAGE_INDEX = "LANDING_PAGE_INDEX";
    /**
     * The page constants run from 1 to 5, the same range switchLandingPage accepts from the
     * FromAutoHOMEPAGE extra; any other value reaching switchTab selects no fragment and leaves
     * the screen as it is.
     */
    private final int PAGE_SCHOOL_BAG = 2;
    private final int PAGE_MOOCS = 3;
    private final int PAGE_BOOK = 4;
    private final int PAGE_DISCOVERY = 5;
    /**
     * Starts at the school bag so a valid tab exists before the landing page is resolved; read by
     * changeBottomSelfViewStyle, requestBottomReddot and the landing-page logic.
     */
    private int currentPage = PAGE_SCHOOL_BAG;
    /**
     * Fragment cache: each field is filled the first time switchTab targets its page and reused
     * afterwards, so a tab keeps its state while hidden; only initLogOut resets one of them
     * (eduHomeFragment).
     */
    HomeCourseFragment homeMoocsFragment;
    SchoolBagFragment homeOldSchoolBagFragment;
    HomeClubFragment discoveryFragment;
    EduHomeOrganizeFragment eduHomeFragment;
    HomeBookReadingFragment homeBookReadingFragment;
    @BindView(R.id.iv_bottom_myself)
    ImageView ivBottomMySelf;
    @BindView(R.id.iv_bottom_discovery)
    ImageView ivBottomDiscovery;
    @BindView(R.id.iv_bottom_study)
    ImageView ivBottomStudy;
    @BindView(R.id.iv_company_bottom_dark)
    ImageView ivBottomCompany;
    @BindView(R.id.iv_bottom_meet)
    ImageView ivBottomMeet;
    @BindView(R.id.tv_bottom_study)
    TextView tvBottomStudy;
    @BindView(R.id.tv_bottom_meet)
    TextView tvBottomMeet;
    @BindView(R.id.tv_bottom_discovery)
    TextView tvBottomDiscovery;
    @BindView(R.id.tv_bottom_team)
    TextView tvBottomTeam;
    @BindView(R.id.tv_bottom_myself)
    TextView tvBottomMySelf;
    @BindView(R.id.iv_red_course)
    ImageView mIvRedCourse;
    @BindView(R.id.iv_red_club)
    ImageView mIvRedClub;
    //首页讨论区tab
    @BindView(R.id.ll_discovery)
    public View llClub;
    @BindView(R.id.ll_home)
    public View llCompany;
    @BindView(R.id.ll_read)
    public View llRead;
    @BindView(R.id.ll_schoolbag)
    public View llSchoolbag;

    @BindView(R.id.container)
    RelativeLayout rlContainer;
    @BindView(R.id.controlView)
    public BottomControlView bottomControlView;

    /**
     * The fragment now shown; switchTab skips a switch to this same fragment and replaces it only
     * after committing a transaction.
     */
    public CommonBaseFragment mCurrentFragment;
    private Dialog updateDialog;
    ProgressBar downloadProgressBar;
    TextView downLoadText;
    private DownLoadProgressReciever mDownLoadProgressReciever;
    /**
     * Created in initUpdateInfo and used by onResume, so initData must have run before the first
     * onResume.
     */
    private UpVersionManager mUpVersionManager;
    private Version mVersion;
    public boolean mDestroyed;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always gets the toast.
     */
    private long lastTime;
    private CompanyPresenter companyPresenter;
    private CommonPresenter mPresenter;
    private ServicePresenter iPresenter;
    /**
     * Set when the user leaves by the home key or the screen goes off with no audio playing;
     * onResume consumes it once to restart the study timer.
     */
    private boolean isOff;
    /**
     * Newest club and course ids from the red-dot request, empty until it succeeds; tab clicks
     * store them as the seen values.
     */
    private String clubLastId = "";
    private String courseLastId = "";
    /**
     * Records a hideBottomClubRed(true) that came before clubLastId was known, so the red-dot
     * response stores the id as seen instead of showing the dot.
     */
    private boolean hideBottomClubRed = false;

    @Override
    protected int doGetLayoutResId() {
        applySystemWindow();
        return R.layout.main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad helper gets this activity as its context and a reset choice rule before any
        // screen content is built.
        OperateAdHelper.getInstance().setContext(this);
        OperateAdHelper.getInstance().resetChoiceRule();
        if(savedInstanceState != null) {
            // 屏幕尺寸改变前已经初始化过fragment, 内存不足时会重新创建以前的fragment, 就会重叠显示, 这里解决加载时的重影(本质是浪费)
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // commitNow removes each restored fragment at once; the fragment fields are null after
            // recreation, so switchTab would otherwise add fresh instances next to the restored
            // ones.
            for (Fragment fragment : fragments) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntent(intent);
    }

    @Override
    public void initData() {
        // mUid is read first because requestBottomReddot and initLogin send it; companyPresenter
        // must exist before initLogin, which calls initLandingPage straight away when no user id
        // is stored.
        mUid = PreferenceHelper.getString("user_info_id", "");
        companyPresenter = new CompanyPresenter();
        initLogin();
        initUpdateInfo();
        // Starts the analytics SDK with channel "umeng", device type 1 and an empty push secret;
        // updateLoginStatus repeats the same call after each login.
        UMConfigure.init(getApplication(), "YOUR_UMENG_APPKEY", "umeng",
                1, "");
        skipLogic();
        requestBottomReddot();
        initGetuiService();
    }

    /**
     * Asks the server for the newest club and course ids. A dot shows only when a seen id was
     * stored before and differs: stored "41" with returned "42" shows it, while an empty stored
     * value keeps it hidden, so a dot can appear only after a tab click or hide call has stored an
     * id once.
     */
    private void requestBottomReddot(){
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", "" + mUid);
        params.put("platform", "1");
        AbleClient
                .execute(AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(CompanySaasApi.class).getMainBottomReddot(params), new PureJsonSubscriber<BaseEntity<Map<String, String>>>() {
                    @Override
                    public void onSuccess(BaseEntity<Map<String, String>> result) {
                        // The callback is asynchronous, so isDestroyed keeps it from touching
                        // views of a finished activity; a null rt goes to the empty onError,
                        // leaving both dots as they were.
                        if (result.getRt() != null && !isDestroyed()) {
                            clubLastId = result.getRt().get("club");
                            courseLastId = result.getRt().get("course");

                            // A pending hide request wins: the new club id is stored as seen right
                            // away and the dot stays hidden.
                            if(hideBottomClubRed){
                                PreferenceHelper.setString("main_club_red", clubLastId);
                                mIvRedClub.setVisibility(View.GONE);
                            }else {
                                String storedClubId = PreferenceHelper.getString("main_club_red", "");
                                if (!TextUtils.isEmpty(storedClubId) && !storedClubId.equals(clubLastId))
                                    mIvRedClub.setVisibility(View.VISIBLE);
                                else mIvRedClub.setVisibility(View.GONE);
                            }

                            // When the home tab is open its content is already on screen, so the
                            // newest course id is saved as seen; on any other tab it is compared
                            // with the stored id.
                            if(currentPage != PAGE_HOME){
                                String storedCourseId = PreferenceHelper.getString("main_course_red", "");
                                if(!TextUtils.isEmpty(storedCourseId) && !storedCourseId.equals(courseLastId))
                                    mIvRedCourse.setVisibility(View.VISIBLE);
                                else mIvRedCourse.setVisibility(View.GONE);
                            } else {
                                PreferenceHelper.setString("main_course_red", courseLastId);
                                mIvRedCourse.setVisibility(View.GONE);
                            }

                        } else {
                            onError(result == null ? "null" : result.msg);
                        }
                    }

                    @Override
                    public void onError(String e) { }
                });
    }

    /**
     * Passing false does nothing. With a known club id it is stored as seen at once; otherwise the
     * flag makes requestBottomReddot store it when the response comes.
     */
    public void hideBottomClubRed(boolean hide){
        if(hide){
            if(!TextUtils.isEmpty(clubLastId))
                PreferenceHelper.setString("main_club_red", clubLastId);
            else hideBottomClubRed = true;
            mIvRedClub.setVisibility(View.GONE);
        }
    }

    private void initLandingPage() {
        // The cached index applies to currentPage at once, before the server answers.
        currentPage = PreferenceHelper.getInt(LANDING_PAGE_INDEX, PAGE_SCHOOL_BAG);
        companyPresenter.getlandingPageIndex(UserManager.getInstance().getUid(), new OnResultListener<Map<String, Integer>>() {
            @Override
            public void onResult(BaseEntity<Map<String, Integer>> entity) {
                // Success with a "data" key stores and switches to the new index; success without
                // that key switches nothing; a failed or null response switches using the cached
                // index.
                if (entity != null && entity.getRt() != null && "SUCCESS".equals(entity.status)) {
                    if (entity.getRt().containsKey("data")) {
                        // The map value is an Integer unboxed into currentPage, which
                        // switchLandingPage may still override from the intent extra.
                        currentPage = entity.getRt().get("data");
                        PreferenceHelper.setInt(LANDING_PAGE_INDEX, currentPage);
                        switchLandingPage();
                    }
                } else {
                    switchLandingPage();
                }
            }
        });
    }


    /**
     * 从通知栏打开或需要跳转直播时, 延迟跳转到对应页面
     */
    public void skipLogic() {
        // The two extras are checked on their own, so both delayed jumps can fire. postDelayed on
        // a view runs the task on the UI thread after 300 ms.
        if(getIntent().getBooleanExtra("fromNoticeOpen", false)){
            bottomControlView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AManager.getInstance().startConversationListActivity(MainActivity.this,
                            false, false, false, false);
                }
            }, 300);
        }

        if(getIntent().getBooleanExtra("needToSkipLive", false)){
            bottomControlView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The live screen receives the typeId extra of the launch intent, read only
                    // when the delayed task runs.
                    LiveUtil.getInstance().startLiveActivty(MainActivity.this, getIntent().
                            getStringExtra("typeId"),false);
                }
            }, 300);
        }
    }

    /**
     * Handles three separate intent cases; the values 1 and 2 of intent_jump_to_mainactivity
     * exclude each other. switchLandingPage reads its extras from getIntent(), not from the intent
     * passed here.
     */
    public void onIntent(Intent intent){
        if(intent != null && intent.getStringExtra("INTENT_EXTRA_SUPERVISE_STUDY") != null
                && !intent.getStringExtra("INTENT_EXTRA_SUPERVISE_STUDY").isEmpty()){
            // The school bag is shown first, then styles are reset and currentPage set before
            // changeBottomSelfViewStyle, which highlights from currentPage.
            switchTab(PAGE_SCHOOL_BAG, mCurrentFragment);
            // 更新底部的样式
            initBottomViewStyle();
            currentPage = PAGE_SCHOOL_BAG;
            changeBottomSelfViewStyle();
            // mPresenter must already exist here; initLogin creates it, and initView calls
            // onIntent.
            mPresenter.setRead(intent.getStringExtra("INTENT_EXTRA_SUPERVISE_STUDY"));
        }
        if (intent != null && intent.getIntExtra("intent_jump_to_mainactivity", 0) == 1) {
            // switchLandingPage runs while the company tab still has its old visibility;
            // initLogOut hides that tab afterwards.
            switchLandingPage();
            initLogOut();
        }
        if (intent != null && intent.getIntExtra("intent_jump_to_mainactivity", 0) == 2) {
            switchLandingPage();
            // Unlike the first case, value 2 passes the supervise-study extra even when it is
            // missing or empty.
            mPresenter.setRead(intent.getStringExtra("INTENT_EXTRA_SUPERVISE_STUDY"));
        }
    }

    /***
     * 初始化登录,
     */
    private void initLogin() {
        // iPresenter is built only once, while mPresenter below is replaced on every call of
        // initLogin.
        if (null == iPresenter) {
            iPresenter = new ServicePresenter(new AbstractServiceContract() {
                @Override
                public void onAutoLogin(BaseEntity<LoginResult> loginResult, String emsg) {
                    // Outcomes by resultStatus: "0" means the login expired and runs the logout
                    // path, "1" means it is valid and user info is fetched, and any other value or
                    // missing part only calls startLoginActivity.
                    super.onAutoLogin(loginResult, emsg);
                    if (loginResult != null) {
                        if ("SUCCESS".equals(loginResult.status)) {
                            LoginResult rt = loginResult.getRt();
                            if (rt != null) {
                                String resultStatus = rt.getResultStatus();
                                if ("0".equals(resultStatus)) {
                                    // After clearing stored user data, USER_LOGIN_OUT reaches
                                    // EventBus subscribers such as onShowMessageEvent, which runs
                                    // initLogOut; startLoginActivity then re-shows the current
                                    // tab.
                                    showToast(getString(R.string.login_time_out));

                                    //用户登录身份失效,情况用户信息
                                    SaveUserInfoUtil.clear();
                                    AppInfoUtils.clear();
                                    EventBus.getDefault().post(new MessageEvent<>("USER_LOGIN_OUT"));
                                    startLoginActivity();
                                } else if ("1".equals(resultStatus)) {
                                    //用户登录身份有效,并保存新的ticket
                                    PreferenceHelper.setString("user_info_ticket", rt.getTicket());
                                    if (!StringUtils.isEmpty(PreferenceHelper.getString("user_info_id", ""))) {
                                        iPresenter.getUserInfo(PreferenceHelper.getString("user_info_id", ""));
                                    }
                                } else {
                                    startLoginActivity();
                                }
                            } else {
                                startLoginActivity();
                            }
                        } else {
                            startLoginActivity();
                        }
                    } else {
                        startLoginActivity();
                    }
                }

                /*获取用户信息*/
                @Override
                public void onGetUserInfo(BaseEntity<LoginResult> loginResult, String emsg) {
                    // A disabled user ("1") gets the same cleanup as an expired login; otherwise
                    // the user is saved and login completes. Any missing response, rt or user ends
                    // at the network toast, and the return keeps handled users from reaching it.
                    super.onGetUserInfo(loginResult, emsg);
                    if (loginResult != null && "SUCCESS".equals(loginResult.status)) {
                        LoginResult rt = loginResult.getRt();
                        if (rt != null) {
                            LoginResult.User user = rt.getUser();
                            if (user != null) {
                                if ("1".equals(user.getIsDisabled())) {
                                    showToast(getString(R.string.login_fail_disable));
                                    //用户登录身份失效,情况用户信息
                                    SaveUserInfoUtil.clear();
                                    AppInfoUtils.clear();
                                    EventBus.getDefault().post(new MessageEvent<>("USER_LOGIN_OUT"));
                                    startLoginActivity();
                                } else {
                                    SaveUserInfoUtil.save(user);
                                    MessageEvent messageEvent = new MessageEvent<>("USER_LOGIN_SUCCESS");
                                    // With flag 2, bit 0x10 is clear so initCompanySaasLayout goes
                                    // on to initLandingPage, and 2 & ~0x10 = 2, not 1, so no
                                    // server study-duration sync runs.
                                    messageEvent.setFlag(2);
                                    updateLoginStatus(messageEvent);
                                }
                                return;
                            }
                        }
                    }
                    showToast("网络异常，请稍后再试");
                }

                @Override
                public void onCompanyLogo(BaseEntity<CompanyLogo> companyLogo, String emsg) {

                }


            });
        }
        // Shared presenter for analytics uploads and read marks; onDiscoveryUserAction only logs a
        // confirmed upload.
        mPresenter = new CommonPresenter(new AbstractCommonTract(){
            /*对发现用户行为的数据统计返回*/
            @Override
            public void onDiscoveryUserAction(BaseEntity<UserAction> response, String emsg) {
                super.onDiscoveryUserAction(response, emsg);
                if(response != null && response.getRt() != null){
                    UserAction userAction = response.getRt();
                    if (userAction != null && userAction.isStatus()) {
                        LogCatUtil.DLog("aries-tag", "统计成功");
                    }
                }
            }

            @Override
            public void onSetRead(BaseEntity<ReadBean> response, String emsg) {
                super.onSetRead(response, emsg);
                // Only a SUCCESS response with a body posts EVENT_UPDATE_MESSAGE, so failed read
                // marks leave unread counts unchanged.
                if(response != null && response.getRt() != null && response.status.equals("SUCCESS")){
                    LogCatUtil.DLog("aries-tag", "设置已读成功");
                    // 通知监督学习更新unreadCount
                    EventBus.getDefault().post(new MessageEvent<Boolean>("EVENT_UPDATE_MESSAGE", true));
                }
            }
        });
        // Without a stored user id there is no login check and the landing page is resolved
        // directly; with one, it is reached later through onGetUserInfo, updateLoginStatus and
        // initCompanySaasLayout.
        if (!StringUtils.isEmpty(mUid)) {
            LogCatUtil.DLog("aries-tag", "onAutoLogin = " + PreferenceHelper.getBoolean("USER_INFO_LOGIN", false));
            iPresenter.onAutoLogin(mUid);
            LogCatUtil.DLog("aries-tag", "onAutoLogin execute");
        } else {
            initLandingPage();
        }
    }

    private void startLoginActivity() {
        // Opens no other screen: it re-shows the fragment for currentPage, which is a no-op when
        // that fragment is already current.
        switchTab(currentPage, mCurrentFragment);
    }

    @OnClick({R.id.ll_discovery, R.id.ll_home, R.id.ll_mooc, R.id.ll_read, R.id.ll_schoolbag})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_discovery:
                switchTab(PAGE_DISCOVERY, mCurrentFragment);
                initBottomViewStyle();
                currentPage = PAGE_DISCOVERY;
                changeBottomSelfViewStyle();
                // Opening the club tab stores the newest club id as seen; if the red-dot response
                // has not come yet this stores an empty value, which keeps the dot hidden later.
                PreferenceHelper.setString("main_club_red", clubLastId);
                mIvRedClub.setVisibility(View.GONE);
                break;
            case R.id.ll_home:
                switchTab(PAGE_HOME, mCurrentFragment);
                initBottomViewStyle();
                currentPage = PAGE_HOME;
                changeBottomSelfViewStyle();
                // Same for courses: opening the home tab marks the newest course id as seen.
                PreferenceHelper.setString("main_course_red", courseLastId);
                mIvRedCourse.setVisibility(View.GONE);
                break;
            case R.id.ll_mooc:
                switchTab(PAGE_MOOCS, mCurrentFragment);
                initBottomViewStyle();
                currentPage = PAGE_MOOCS;
                changeBottomSelfViewStyle();
                break;
            case R.id.ll_read:
                switchTab(PAGE_BOOK, mCurrentFragment);
                initBottomViewStyle();
                currentPage = PAGE_BOOK;
                changeBottomSelfViewStyle();
                break;
            case R.id.ll_schoolbag:
                switchTab(PAGE_SCHOOL_BAG, mCurrentFragment);
                initBottomViewStyle();
                currentPage = PAGE_SCHOOL_BAG;
                changeBottomSelfViewStyle();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // All five icons start at full scale, then the launch intent is handled, which may switch
        // tabs and start a scale animation.
        ivBottomMySelf.setScaleX(1);
        ivBottomMySelf.setScaleY(1);
        ivBottomDiscovery.setScaleX(1);
        ivBottomDiscovery.setScaleY(1);
        ivBottomStudy.setScaleX(1);
        ivBottomStudy.setScaleY(1);
        ivBottomCompany.setScaleX(1);
        ivBottomCompany.setScaleY(1);
        ivBottomMeet.setScaleX(1);
        ivBottomMeet.setScaleY(1);
        onIntent(getIntent());
    }

    @Override
    protected void initListener() {
        // 注册广播
        homeKeyrecevier = new HomeKeyRecevier();
        // The receiver is unregistered in onDestroy; the system sends ACTION_CLOSE_SYSTEM_DIALOGS
        // with reason "homekey" when the home key is pressed.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyrecevier, homeFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the audio control view, paired with the call in onPause.
        bottomControlView.onResume();
        // resumeFromHome is a one-shot flag set through setResumeFromHome; the storage permission
        // state is posted once. Below Android 6.0 permissions are granted at install, so true is
        // posted.
        if (resumeFromHome) {
            resumeFromHome = false;
            PackageManager pkgManager = getPackageManager();
            boolean sdCardWritePermission =
                    pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!sdCardWritePermission) {
                    EventBus.getDefault().post(new StorgePermissionEvent(false));
                } else
                    EventBus.getDefault().post(new StorgePermissionEvent(true));
            } else {
                EventBus.getDefault().post(new StorgePermissionEvent(true));
            }

        }
        LogCatUtil.DLog("aries-tag", "isOff = " + isOff);
        // Restarts the study timer in seconds under the user id plus "_start_study_time"; for user
        // "123" the key is "123_start_study_time", and "default" is the prefix when no id is
        // stored.
        if (isOff) {
            isOff = false;
            PreferenceHelper.setLong(PreferenceHelper.getString("user_info_id", "default") + "_start_study_time", System.currentTimeMillis() / 1000);
        }
        //版本更新
        mUpVersionManager.isNeedVersion();

        // Called on every resume, after the version check has been requested.
        StudyProgressUploadScheduler.lunchStudyProgressUpload();
    }

    @Override
    protected void onStart() {
        // The ad notice is requested on every start, and again in updateLoginStatus after a login.
        super.onStart();
        // 请求广告位通知
        OperateAdHelper.getInstance().requireNotice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mCloseClicked is static, so setting it affects every BottomControlView, not just this
        // screen's.
        BottomControlView.mCloseClicked = true;
        // Each receiver is unregistered only if it was created, since registration happens in
        // initUpdateInfo and initListener.
        if (null != mDownLoadProgressReciever) {
            unregisterReceiver(mDownLoadProgressReciever);
        }
        if (null != homeKeyrecevier) {
            unregisterReceiver(homeKeyrecevier);
        }

        if (mPresenter != null) {
            mPresenter.clear();
            mPresenter = null;
        }

        if (null != iPresenter) {
            iPresenter.clear();
        }

        if(companyPresenter != null)
            companyPresenter.destroy();

        // Use time is uploaded only when no audio is playing, the same condition the home-key
        // receiver uses.
        if (!PlayManager.getInstance(this).isPlaying()) {
            MyIntentService.uploadUseTime();
        }
        // Touch listeners are dropped so nothing registered keeps being referenced after destroy.
        myTouchListeners.clear();
        AppLogoutMemoryReleaseManager.release();
    }

    public void switchTab(int type, CommonBaseFragment fromFragment) {
        // Picks the cached fragment for the page, creating it on first use; an unknown page leaves
        // toFragment null and nothing happens. The hidden fragment is fromFragment as passed, not
        // necessarily mCurrentFragment.
        CommonBaseFragment toFragment = null;

        switch (type) {
            case PAGE_HOME:
                if (eduHomeFragment == null) {
                    eduHomeFragment = new EduHomeOrganizeFragment();
                }
                toFragment = eduHomeFragment;
                break;
            case PAGE_SCHOOL_BAG:
                if (homeOldSchoolBagFragment == null) {
                    homeOldSchoolBagFragment = new SchoolBagFragment();
                }
                toFragment = homeOldSchoolBagFragment;
                break;
            case PAGE_MOOCS:
                if (homeMoocsFragment == null) {
                    homeMoocsFragment = new HomeCourseFragment();
                }
                toFragment = homeMoocsFragment;
                break;
            case PAGE_BOOK:
                if (homeBookReadingFragment == null) {
                    homeBookReadingFragment = new HomeBookReadingFragment();
                }
                toFragment = homeBookReadingFragment;
                break;

            case PAGE_DISCOVERY:
                if (discoveryFragment == null) {
                    discoveryFragment = new HomeClubFragment();
                }
                toFragment = discoveryFragment;
                break;

        }
        if (null != toFragment && toFragment != mCurrentFragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fromFragment == null) {//当fromFragment（刚进入应用时）为空时，避免显示无效
                fragmentManager.beginTransaction().add(R.id.container, toFragment).commitAllowingStateLoss();
            } else {
                // An added fragment is shown and fromFragment hidden in one transaction so only
                // one page is visible. commitAllowingStateLoss lets a switch go through after the
                // state is saved, at the cost that it may be lost if the activity is recreated.
                if (toFragment.isAdded()) {
                    fragmentManager.beginTransaction().show(toFragment).hide(fromFragment).commitAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction().add(R.id.container, toFragment).hide(fromFragment).commitAllowingStateLoss();
                }
            }
            // Updated only when a transaction was committed, so repeated switches to the same page
            // are no-ops.
            mCurrentFragment = toFragment;
        }
    }

    /**
     * 更新下载
     */
    private void initUpdateInfo() {
        // startService throws IllegalStateException when the app may not start a background
        // service (Android 8.0 and later); catching it lets the receiver and version setup below
        // still run.
        try {
            //启动下载服务
            startService(new Intent(this, DownLoadService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
            LogCatUtil.DLog("wow!!!, startService", "Not allowed to start service Intent");
        }

        //注册广播
        mDownLoadProgressReciever = new DownLoadProgressReciever();
        // Listens for "com_aries_update_filter" broadcasts carrying a "progress" extra;
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com_aries_update_filter");
        registerReceiver(mDownLoadProgressReciever, filter);
        //版本信息
        mUpVersionManager = new UpVersionManager(this);
        // mustUpdate opens a dialog that cannot be closed, needUpdate one with a close area; both
        // store the version first because showUpdateDialog reads mVersion.
        mUpVersionManager.setUpVersionListener(new UpVersionManager.UpVersionListener() {
            @Override
            public void mustUpdate(Version version) {
                mVersion = version;
                LogCatUtil.DLog(DownLoadService.TAG, "mustUpdate");
                showUpdateDialog(true);
            }

            @Override
            public void needUpdate(Version version) {
                LogCatUtil.DLog(DownLoadService.TAG, "needUpdate");
                mVersion = version;
                showUpdateDialog(false);
            }

            @Override
            public void showUpLog() {
                LogCatUtil.DLog(DownLoadService.TAG, "showUpLog");
            }
        });
    }

    @Override
    public void onScrollUp() {
        bottomControlView.show();
    }

    @Override
    public void onScrollDown() {
        bottomControlView.hide();
    }

    /**
     * 显示升级窗口
     */

    private void showUpdateDialog(boolean updateStatus) {
        // Nothing is shown once the activity is finishing or marked destroyed, and the first build
        // needs mVersion with rt filled in.
        if (mDestroyed || isFinishing()) {
            return;
        }
        // The dialog is built once and reused: updateStatus decides the close area only at the
        // first build, and later calls just restore the update button and hide the progress area.
        if (updateDialog == null) {
            if (null == mVersion || null == mVersion.rt) {
                return;
            }
            updateDialog = new Dialog(this, R.style.updateDialogStyle);
            // 设置它的ContentView
            updateDialog.setContentView(R.layout.update_dialog);
            updateDialog.setCancelable(false);
            final LinearLayout downloadLayout = updateDialog.findViewById(R.id.downLoadLayout);
            if (updateStatus) {
                // 强制更新
                updateDialog.findViewById(R.id.closeLayout).setVisibility(View.INVISIBLE);
            } else {
                // 可以提供用户选择更新
                updateDialog.findViewById(R.id.closeLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                    }
                });
            }
            updateDialog.findViewById(R.id.updateButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order of permission, network, then an already running
                    // download; each failure returns without sending the download broadcast.
                    if (!ensureStoragePermission()) {
                        return;
                    }
                    if (!isNetConnected) {
                        showToast(R.string.error_net);
                        return;
                    }
                    // A download already running only gets a toast and the dialog closes, so no
                    // second download starts.
                    if (DownLoadService.isDownLoad) {
                        showToast(R.string.set_downloading);
                        if (updateDialog != null) {
                            updateDialog.dismiss();
                        }
                        return;
                    }
                    v.setVisibility(View.INVISIBLE);
                    downloadLayout.setVisibility(View.VISIBLE);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The version object travels as a Serializable with ORDER_CODE 3 on the
                    // "com_aries_download_receiver" action, then the dialog closes.
                    bundle.putSerializable("version", mVersion);
                    intent.putExtras(bundle);
                    intent.putExtra("ORDER_CODE", 3);
                    intent.setAction("com_aries_download_receiver");
                    sendBroadcast(intent);
                    showToast(R.string.start_download);
                    if (updateDialog != null) {
                        updateDialog.dismiss();
                    }
                }
            });
            TextView updateMessage = updateDialog.findViewById(R.id.update_message);
            TextView verTextView = updateDialog.findViewById(R.id.tv_version);
            updateMessage.setText(mVersion.rt.updateContent);
            // The version name gets a "V" prefix through String.format, e.g. verName "abc" gives
            // "Vabc".
            verTextView.setText(String.format("V%s", mVersion.rt.verName));

        } else {
            if (updateDialog != null) {
                LinearLayout downloadLinearLayout = updateDialog.findViewById(R.id.downLoadLayout);
                TextView updateButton = updateDialog.findViewById(R.id.updateButton);
                updateButton.setVisibility(View.VISIBLE);
                downloadLinearLayout.setVisibility(View.GONE);
            }
        }
        if (updateDialog != null) {
            updateDialog.show();
            // Window attributes are applied after show so the dialog's window fills the screen.
            setDialogWindowAttr(updateDialog, this);
        }
    }

    /**
     * 验证文件写入/读取权限
     */
    private boolean ensureStoragePermission() {
        // Both storage permissions must be held, but requestPermission asks only for the write
        // permission; returning false means the user has to tap update again after granting.
        if (!MPermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermission();
            return false;
        }
        return true;
    }

    public static void setDialogWindowAttr(Dialog dlg, Context ctx) {
        // getWindow is non-null for a created Dialog; the window is centred and stretched to match
        // the parent in both directions.
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dlg.getWindow().setAttributes(lp);
    }

    class DownLoadProgressReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com_aries_update_filter")) {
                if (updateDialog != null) {
                    // Views are looked up on every broadcast; with no dialog built yet the
                    // progress is ignored. A progress of 37 sets the bar to 37 and the text to
                    // "正在下载  37%", and a missing extra reads as 0.
                    downloadProgressBar = (ProgressBar) updateDialog.findViewById(R.id.downLoadProgressBar);
                    downLoadText = (TextView) updateDialog.findViewById(R.id.downLoadText);
                    downloadProgressBar.setProgress(intent.getIntExtra("progress", 0));
                    downLoadText.setText("正在下载  " + intent.getIntExtra("progress", 0) + "%");
                }

            }

        }

    }

    /**
     * Receives every touch event dispatchTouchEvent sees, before the activity's views handle it.
     */
    public interface MyTouchListener {
        public void onTouchEvent(MotionEvent event);
    }

    // 初始化个推服务
    private void initGetuiService() {
        // Records the storage permission without requesting it; called from initData and again
        // from updateLoginStatus, so the push SDK is set up on every login, always with the
        // application context.
        PackageManager pkgManager = getPackageManager();
        // 读写 sd card 权限
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        LogCatUtil.DLog("aries-tag", "-------sdCardWritePermission= " + sdCardWritePermission);
        isHasPermission = sdCardWritePermission;

        // 注册 initialize()、registerPushIntentService 两个接口
        PushManager.getInstance().initialize(this.getApplicationContext());
        // 注册消息处理服务，务必写在 initialize() 下面
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
    }

    /**
     * Written by initGetuiService and the permission callbacks in requestPermission.
     */
    public boolean isHasPermission = false;

    // 请求权限
    private void requestPermission() {
        // Request code 1 asks only for the write permission; results come back through
        // onRequestPermissionsResult.
        MPermissionUtils.requestPermissionsResult(this, 1
                , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}

                , new MPermissionUtils.OnPermissionListener2() {
                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        // Stops at the write permission: push is set up again, a granted event is
                        // posted and the client id synced, then the loop returns.
                        for (int i = 0; i < permissions.length; i++) {
                            String permission = permissions[i];
                            if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                isHasPermission = true;
                                LogCatUtil.DLog("aries-tag", "-------isHasPermission= " + permission);
                                // 注册 initialize()、registerPushIntentService 两个接口
                                PushManager.getInstance().initialize(GlobalContext.getAppContext());
                                // 注册消息处理服务，务必写在 initialize() 下面
                                PushManager.getInstance().registerPushIntentService(GlobalContext.getAppContext(), GeTuiIntentService.class);
                                EventBus.getDefault().post(new StorgePermissionEvent(true));

                                LogCatUtil.DLog("aries-tag", "-------isHasPermission= " + isHasPermission);
                                PhoneUtils.syncClientId(MainActivity.this);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        for (int i = 0; i < permissions.length; i++) {
                            String permission = permissions[i];
                            if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                isHasPermission = false;
                                // A denial clears the start-up request flag and posts a denied
                                // event so listeners stop waiting for storage.
                                PreferenceHelper.setBoolean("requestStoragePermissionsWhenStart", false);
                                LogCatUtil.DLog("aries-tag", "-------isHasPermission= " + isHasPermission);
                                // 只要用户拒绝无法进行
                                EventBus.getDefault().post(new StorgePermissionEvent(false));
                                return;
                            }
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding lets MPermissionUtils call the listener registered in requestPermission.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the audio control view, paired with its onResume call.
        bottomControlView.onPause();
    }

    private void startScalXYAnim(final ImageView view) {
        // Iterates over a copy because animators are removed from mAnimatoprs inside the loop;
        // cancelling them all means only one icon animates at a time.
        for (ValueAnimator animator : new ArrayList<>(mAnimatoprs)) {
            if (animator != null) {
                animator.cancel();
                mAnimatoprs.remove(animator);
            }
        }
        // Grows from 0.8 to 1 over 200 ms; initBottomViewStyle has just set the scale to 1, so the
        // icon drops to 0.8 on the first frame and grows back.
        final ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8f, 1f).setDuration(200);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                view.setScaleX(value);
                view.setScaleY(value);
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                switch (currentPage) {
                    case PAGE_DISCOVERY: {

                    }
                    break;
                    case PAGE_MOOCS: {

                    }
                    break;
                    case PAGE_SCHOOL_BAG: {

                    }
                    break;
                    case PAGE_BOOK: {

                    }
                    break;
                    case PAGE_HOME: {

                    }
                    break;
                }
            }
        });
        scaleAnimator.start();
        // Kept so the next call can cancel it.
        mAnimatoprs.add(scaleAnimator);
    }

    /**
     * Sets every icon, label and scale to the unselected state; callers follow with
     * changeBottomSelfViewStyle, which highlights exactly one tab.
     */
    private void initBottomViewStyle() {
        ivBottomDiscovery.setImageResource(R.mipmap.iv_discovery_off);
        ivBottomStudy.setImageResource(R.mipmap.iv_study_off);
        ivBottomCompany.setImageResource(R.mipmap.iv_company);
        ivBottomMeet.setImageResource(R.mipmap.iv_meet_off);
        ivBottomMySelf.setImageResource(R.mipmap.iv_myself_off);

        tvBottomDiscovery.setTextColor(getResources().getColor(R.color.main_bottom_tv_unselect_color));
        tvBottomStudy.setTextColor(getResources().getColor(R.color.main_bottom_tv_unselect_color));
        tvBottomMeet.setTextColor(getResources().getColor(R.color.main_bottom_tv_unselect_color));
        tvBottomTeam.setTextColor(getResources().getColor(R.color.main_bottom_tv_unselect_color));
        tvBottomMySelf.setTextColor(getResources().getColor(R.color.main_bottom_tv_unselect_color));

        ivBottomDiscovery.setScaleY(1);
        ivBottomDiscovery.setScaleX(1);
        ivBottomStudy.setScaleY(1);
        ivBottomStudy.setScaleX(1);
        ivBottomCompany.setScaleY(1);
        ivBottomCompany.setScaleX(1);
        ivBottomMeet.setScaleY(1);
        ivBottomMeet.setScaleX(1);
        ivBottomMySelf.setScaleY(1);
        ivBottomMySelf.setScaleX(1);
    }

    private void changeBottomSelfViewStyle() {
        // On Android 7.0 and later (SDK above 23) the light status bar flag is added so status
        // icons draw dark.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT > 23) {
            if ((uiOptions & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == 0) {
                uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        // Tab to icon mapping: PAGE_HOME lights the discovery icon, PAGE_MOOCS the company icon
        // and team label, PAGE_SCHOOL_BAG study, PAGE_BOOK meet and PAGE_DISCOVERY the myself
        // icon.
        switch (currentPage) {
            case PAGE_HOME: {
                tvBottomDiscovery.setTextColor(getResources().getColor(R.color.main_bottom_tv_select_color));
                ivBottomDiscovery.setImageResource(R.mipmap.iv_discovery_on);
                startScalXYAnim(ivBottomDiscovery);
            }
            break;
            case PAGE_MOOCS: {
                tvBottomTeam.setTextColor(getResources().getColor(R.color.main_bottom_tv_select_color));
                ivBottomCompany.setImageResource(R.mipmap.iv_company_on);
                startScalXYAnim(ivBottomCompany);
            }
            break;
            case PAGE_SCHOOL_BAG: {
                tvBottomStudy.setTextColor(getResources().getColor(R.color.main_bottom_tv_select_color));
                ivBottomStudy.setImageResource(R.mipmap.iv_study_on);
                startScalXYAnim(ivBottomStudy);
            }
            break;
            case PAGE_BOOK: {
                tvBottomMeet.setTextColor(getResources().getColor(R.color.main_bottom_tv_select_color));
                ivBottomMeet.setImageResource(R.mipmap.iv_meet_on);
                startScalXYAnim(ivBottomMeet);
            }
            break;
            case PAGE_DISCOVERY: {
                tvBottomMySelf.setTextColor(getResources().getColor(R.color.main_bottom_tv_select_color));
                ivBottomMySelf.setImageResource(R.mipmap.iv_myself_on);
                startScalXYAnim(ivBottomMySelf);
            }
            break;
        }
        // The flags are written back on every call; below SDK 24 they come back unchanged.
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * One-shot flag set by setResumeFromHome and cleared by the next onResume after it reports the
     * storage state.
     */
    private boolean resumeFromHome = false;

    public void setResumeFromHome() {
        resumeFromHome = true;
    }

    private HomeKeyRecevier homeKeyrecevier;

    /**
     * Reacts only to the home key: when no audio plays it marks the screen as left, uploads use
     * time and stores PRESSED_HOME; while audio plays it only logs.
     */
    class HomeKeyRecevier extends BroadcastReceiver {

        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Other reasons for closing system dialogs, and a missing reason, are ignored.
                if (null != reason && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    if (PlayManager.getInstance(MainActivity.this).isPlaying()) {
                        // 还在播放
                        LogCatUtil.DLog("aries-tag", "还在播放");
                    } else {
                        LogCatUtil.DLog("aries-tag", "没在播放");
                        // 没在播放
                        isOff = true;
                        MyIntentService.uploadUseTime();
                        PreferenceHelper.setBoolean("PRESSED_HOME", true);
                    }
                }
            }
        }
    }

    /**
     * On screen off, isOff becomes true only when no audio is playing; screen on only logs.
     */
    class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if (!StringUtils.isEmpty(action)) {
                    if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                        // 锁屏
                        isOff = !PlayManager.getInstance(context).isPlaying();
                        LogCatUtil.DLog("aries-tag", "isOff " + "锁频");
                    } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                        // 解锁
                        LogCatUtil.ELog("aries-tag", "isOff " + "解锁频");
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchAudio(SwitchAudioEvent messageEvent) {
        // Sends one entry for the current audio with type 2 and count 1; audioId must be a decimal
        // integer string, or Integer.valueOf throws NumberFormatException.
        Song song = PlayManager.getInstance(this).getCurrentSong();
        if (song != null) {
            List<DiscoveryAnalytics.Analytics> analyticsList = new ArrayList<>();
            DiscoveryAnalytics.Analytics analytics = new DiscoveryAnalytics.Analytics();
            analytics.mainId = Integer.valueOf(song.audioId);
            analytics.userId = mUid;
            analytics.number = 1;
            analytics.type = 2;
            analyticsList.add(analytics);
            // The entry is wrapped in a list, so the server gets a JSON array of one object.
            String json = GsonFactory.DEFAULT.toJson(analyticsList);
            LogCatUtil.DLog("AnalyticsUtil", "aJson = " + json);
            mPresenter.StudyUserAction(json);
        } else {
            LogCatUtil.DLog("AnalyticsUtil", "currentSong is null");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openStudyCourseEvent(OpenStudyCourseEvent event) {
        // 更新底部的样式
        initBottomViewStyle();
        currentPage = PAGE_SCHOOL_BAG;
        changeBottomSelfViewStyle();
        // 更新Fragment
        switchTab(PAGE_SCHOOL_BAG, mCurrentFragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // Only the listed keys are handled and others are ignored; both hide keys are matched
        // exactly as written, trailing space included.
        switch (messageEvent.getMessage()) {
            case "USER_LOGIN_SUCCESS":
                updateLoginStatus(messageEvent);
                break;
            case "USER_LOGIN_OUT":
                // The chat connection is dropped before the local logout cleanup.
                ChatManager.getInstance().disConnect();
                initLogOut();
                break;
            //直播回放
            case "update_video_skip_tiime_success":
                // For this key the event's flag carries the playback position passed on to the
                // download manager.
                int currentPosition = messageEvent.getFlag();
                DownloadManager.getInstance().updateSkipTime(currentPosition);
                break;
            case "hide_audio_view ":
                bottomControlView.hide();
                BottomControlView.mCloseClicked = true;
                break;
            case "hide_audio_bottom_view ":
                bottomControlView.hide();
                BottomControlView.mCloseClicked = true;
                break;
        }
    }

    /**
     * Finishes a login or tenant switch: refreshes mUid, the company tab, study time, chat, push,
     * device data, ad notice and analytics.
     */
    private void updateLoginStatus(MessageEvent messageEvent) {
        //更新用户ID
        mUid = PreferenceHelper.getString("user_info_id", "");
        // Bit 0x10 of the flag means the landing-page switch is left out; flag 2 gives false, so
        // initCompanySaasLayout goes on to initLandingPage.
        initCompanySaasLayout((messageEvent.getFlag() & 0x10) != 0);
        //设置用户登录或切换租户后初始化用户学习时长
        PreferenceHelper.setLong(PreferenceHelper.getString("user_info_id", "default") + "_start_study_time", System.currentTimeMillis() / 1000);

        //建立IM连接
        ChatManager.getInstance().enSureConnect(true);
        PhoneUtils.updateLocalStudyTime();
        // Clearing bit 0x10 and comparing with 1 lets both 1 and 0x11 trigger the server sync;
        // 0x11 & ~0x10 = 1, while flag 2 gives 2 and skips it.
        if((1 == (messageEvent.getFlag() & (~0x10)))){
            PhoneUtils.syncServerDutation();
        }

        // 监听Gt服务, 以便后期个推的推送消息推送
        initGetuiService();
        // 登录成功时采集手机信息
        initUserInfo();
        //获取广告安装包
        OperateAdHelper.getInstance().requireNotice();

        UMConfigure.init(this.getApplication(), "YOUR_UMENG_APPKEY",
                "umeng", 1, "");

    }

    @Deprecated
    public void initCompanySaasLayout(boolean switchEventConsume) {
        // A non-zero companyId means the user has a tenant: its id, name and logo are stored, the
        // company tab shown and the cached landing index restored; companyId 0, a null entity or
        // null rt hides the tab.
        companyPresenter.ensureHasSaas(UserManager.getInstance().getUid(), new OnResultListener<UserCompanySaasBean>() {
            @Override
            public void onResult(BaseEntity<UserCompanySaasBean> entity) {
                if (entity != null && entity.getRt() != null) {
                    UserCompanySaasBean data = entity.getRt();
                    if (data.companyId != 0) {
                        //有租户(企业)信息, 持久化存储.
                        PreferenceHelper.setInt("USER_INFO_COMPANY_SAAS_ID", data.companyId);
                        PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_NAME", data.name);
                        PreferenceHelper.setString("USER_INFO_COMPANY_SAAS_LOGO", data.logo);
                        if (llCompany != null) {
                            //有租户(企业)信息, 需要才需要处理默认跳转逻辑
                            llCompany.setVisibility(View.VISIBLE);
                            //有数据, 设置为上一次的记录
                            currentPage = PreferenceHelper.getInt(LANDING_PAGE_INDEX, PAGE_SCHOOL_BAG);
                        }
                        if(eduHomeFragment != null) {
                            // An existing home fragment reloads for the new tenant; when none
                            // exists yet, switchTab creates one later.
                            eduHomeFragment.refreshData();
                        }
                    } else {
                        if (llCompany != null) {
                            //无数据, 不显示
                            llCompany.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (llCompany != null) {
                        //无数据, 不显示
                        llCompany.setVisibility(View.GONE);
                    }
                }
                // With switchEventConsume true, the tab shown is left as it is.
                if(!switchEventConsume) {
                    initLandingPage();
                }
            }
        });
    }

    /**
     * 登录成功,获取用户信息
     */
    public void initUserInfo() {
        // A separate local presenter, distinct from the mPresenter field, used only for this
        // upload.
        CommonPresenter mPresenter = new CommonPresenter(new AbstractCommonTract() {
            /*数据采集*/
            @Override
            public void onCollectLoginInfo(Object object) {
                super.onCollectLoginInfo(object);
            }
        });
        // Sends the user id, version code as text, store and platform labels, an empty field, the
        // device id and the version name.
        mPresenter.collectLoginInfo(mUid, "" + AppUtils.getVersionCode(this), "ARIES_STORE", "ANDROID",
                "", PhoneUtils.getDeviceId(this), AppUtils.getVersionName(this));
    }

    private void initLogOut() {
        // llCompany must be bound, since this runs without a null check.
        llCompany.setVisibility(View.GONE);
        // Dropping the reference makes the next switch to PAGE_HOME build a new home fragment for
        // the next user.
        eduHomeFragment = null;
        bottomControlView.hide();
        BottomControlView.mCloseClicked = true;
        AppInfoUtils.clear();
        // -1 marks that no tenant is selected.
        PreferenceHelper.setInt("USER_INFO_COMPANY_SAAS_ID", -1);
        NotificationManagerCompat.from(this).cancelAll();
        //清除音频,删除播放过的缓存文件
        PlayManager.getInstance(this).stop();
        PlayManager.getInstance(this).release();
        //清除课程表的标识,换号登录时标识
        PreferenceHelper.setBoolean("is_has_course_list", false);

        // Study times are reset under the current user id prefix and again under the "default"
        // prefix, so both keyed records start over.
        PreferenceHelper.setLong(PreferenceHelper.getString("user_info_id", "default") + "_start_study_time",
                System.currentTimeMillis() / 1000);


        PreferenceHelper.setLong(PreferenceHelper.getString("user_info_id", "default") + "_total_study_time",
                0);

        PreferenceHelper.setBoolean("is_has_course_list", false);
        PreferenceHelper.setLong("default_start_study_time", System.currentTimeMillis() / 1000);
        PreferenceHelper.setLong("default_total_study_time", 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApkInstalledEvent(InstallApkEvent messageEvent) {
        // The dialog is reset only when pd is non-null and the dialog and both views exist: the
        // progress area hides and the update button returns labelled "立即更新".
        if (null != pd) {
            if (null != updateDialog && null != updateDialog.findViewById(R.id.downLoadLayout) && null != updateDialog.findViewById(R.id.updateButton)) {
                updateDialog.findViewById(R.id.downLoadLayout).setVisibility(View.GONE);
                TextView updateButton = updateDialog.findViewById(R.id.updateButton);
                updateButton.setText("立即更新");
                updateButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoAnalyticsEvent(VideoAnalyticsEvent messageEvent) {
        // Only payloads of type DiscoveryAnalytics.Analytics are sent; anything else is ignored.
        // The entry goes up as a one-element JSON array, like onSwitchAudio.
        if (messageEvent.getData() instanceof DiscoveryAnalytics.Analytics) {
            DiscoveryAnalytics.Analytics analytics = (DiscoveryAnalytics.Analytics) messageEvent.getData();
            List<DiscoveryAnalytics.Analytics> analyticsList = new ArrayList<>();
            analyticsList.add(analytics);
            String json = GsonFactory.DEFAULT.toJson(analyticsList);
            LogCatUtil.DLog("AnalyticsUtil", "vJson = " + json);
            mPresenter.StudyUserAction(json);
        }
    }

    /**
     * 双击返回按钮退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a first back key-down counts. A press more than 2000 ms after the last toast shows
        // the toast and is consumed; a press 1500 ms later falls through to super, which leaves
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - lastTime > 2000) {
                lastTime = System.currentTimeMillis();
                showToast(getString(R.string.main_back_again));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<>();

    private List<ValueAnimator> mAnimatoprs = new ArrayList<ValueAnimator>();

    public void registerMyTouchListener(MyTouchListener listener) {
        // Registering the same listener twice has no effect, so it gets each event once.
        if (!myTouchListeners.contains(listener)) {
            myTouchListeners.add(listener);
        }
    }


    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners see every event, including ones the views below may consume.
        for (MyTouchListener listener : myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            // dy is measured from the ACTION_DOWN point, since lastY changes only there. With a
            // touch slop of 8 px, a move of more than 16 px up hides the audio control and more
            // than 16 px down shows it.
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                float dy = currentY - lastY;
                if (Math.abs(dy) > touchSlop * 2) {
                    if (dy < 0) {
                        bottomControlView.hide();
                    } else {
                        bottomControlView.show();
                    }
                }
                break;
        }

        // The event is always passed on, so detection never blocks normal touch handling.
        return super.dispatchTouchEvent(ev);
    }

    private float lastY;
    private float lastX;
    private final int touchSlop;

    {
        // Runs when the activity is constructed, before onCreate, so GlobalContext must already
        // hold the application context; doubling this slop sets the swipe threshold.
        touchSlop = ViewConfiguration.get(GlobalContext.getAppContext()).getScaledTouchSlop();

    }

    @Override
    public void switchDiscovery() {
        initBottomViewStyle();
        currentPage = PAGE_HOME;
        changeBottomSelfViewStyle();
        // 更新Fragment
        switchTab(PAGE_HOME, mCurrentFragment);
    }

    public void showRed(boolean b) {

    }

    private void switchLandingPage() {
        // A FromAutoHOMEPAGE extra from 1 to 5 overrides currentPage; the default -1 and any other
        // value are ignored.
        int pageIndex = getIntent().getIntExtra("FromAutoHOMEPAGE", -1);
        if (pageIndex > 0 && pageIndex < 6) {
            currentPage = pageIndex;
        }
        // The home page needs the company tab, so when that tab is hidden the school bag is shown
        // and stored in currentPage.
        if((currentPage == PAGE_HOME && llCompany.getVisibility() == View.GONE)){
            currentPage = PAGE_SCHOOL_BAG;
            switchTab(PAGE_SCHOOL_BAG, mCurrentFragment);
        } else {
            switchTab(currentPage, mCurrentFragment);
        }
        // 更新底部的样式
        initBottomViewStyle();
        changeBottomSelfViewStyle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseAudioEvent(PauseAudioEvent audioEvent) {
        // dispatch is sent only while audio is playing, so an idle player gets no call.
        if (PlayManager.getInstance(this).isPlaying()) {
            PlayManager.getInstance(this).dispatch();
        }
    }

}
