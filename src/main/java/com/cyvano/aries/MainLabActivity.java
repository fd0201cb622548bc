/*
 * Hosts five tab pages in one container and keeps one of them shown. A bottom bar click goes
 * through selectPage, which switches the fragment with switchTab, records currentPage and
 * recolours the bar. currentPage is also read by the red-dot reply, so no dot is raised for the
 * tab already open. Clicks on the course and club tabs store the newest ids that reply fetched.
 * The side drawer is opened by the home page's button and closed by its background or by back, its
 * login view follows the login events, and the audio control bar is resumed and paused with the
 * screen.
 */
package com.cyvano.aries;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.aries.common.base.BaseActivity;
import com.aries.common.base.ui.CommonBaseFragment;
import com.aries.common.config.IPHost;
import com.aries.common.manager.UserManager;
import com.cyvano.aries.lab.fragment.LabCourseFragment;
import com.cyvano.aries.lab.fragment.MainMyFragment;
import com.cyvano.aries.lab.view.MainDrawerLayout;
import com.cyvano.aries.module.fragment.main.company.api.CompanySaasApi;
import com.cyvano.aries.module.newaries.fragment.homeclub.HomeClubFragment;
import com.cyvano.aries.module.newaries.fragment.reading.HomeBookReadingFragment;
import com.cyvano.aries.module.newaries.fragment.schoolbag.SchoolBagFragment;
import com.cyvano.aries.service.Host;
import com.lantalio.audio.view.BottomControlView;
import com.lantalio.common.util.base.MessageEvent;
import com.lantalio.common.util.cache.PreferenceHelper;
import com.lantalio.net.netr.AbleClient;
import com.lantalio.net.netr.bean.BaseEntity;
import com.lantalio.net.netr.subsciber.PureJsonSubscriber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Main screen of the lab (workspace) variant, chosen by the splash screen when the company is on
 * the server's list, when there is no company or when the check fails. Bottom tabs: home
 * (MainMyFragment, whose settings button opens the side drawer), school bag, courses
 * (LabCourseFragment), reading and club; the AI tab has no page yet and stays hidden. Views are
 * bound by MainLabActivity_ViewBinding.
 */
public class MainLabActivity extends BaseActivity {

    /**
     * Page ids passed to selectPage and switchTab; currentPage holds one of them and starts on
     * home, which initView selects.
     */
    private final int PAGE_HOME = 1;
    private final int PAGE_SCHOOL_BAG = 2;
    private final int PAGE_MOOCS = 3;
    private final int PAGE_BOOK = 4;
    private final int PAGE_DISCOVERY = 5;
    private int currentPage = PAGE_HOME;

    /**
     * initBottomViewStyle resets all the bottom icon and text views together and selectPage then
     * lights one pair; mIvRedClub and mIvRedCourse are the dots of the club and course tabs.
     */
    RelativeLayout rlContainer;
    ImageView ivBottomDiscovery;
    ImageView ivBottomStudy;
    ImageView ivBottomMeet;
    ImageView ivBottomMySelf;
    ImageView ivBottomCompany;
    ImageView mIvRedClub;
    ImageView mIvRedCourse;
    TextView tvBottomDiscovery;
    TextView tvBottomStudy;
    TextView tvBottomMeet;
    TextView tvBottomTeam;
    TextView tvBottomMySelf;
    BottomControlView bottomControlView;
    View llCompany;
    View ll_AI;
    View llSchoolbag;
    View llMooc;
    View llRead;
    View llClub;
    MainDrawerLayout drawerLayout;
    View drawerBg;

    /**
     * Each page is created once by switchTab and reused after that; mCurrentFragment is the page
     * shown, and it is null until the first switch.
     */
    private MainMyFragment mainMyFragment;
    private SchoolBagFragment schoolBagFragment;
    private LabCourseFragment labCourseFragment;
    private HomeBookReadingFragment homeBookReadingFragment;
    private HomeClubFragment homeClubFragment;
    private CommonBaseFragment mCurrentFragment;

    /**
     * Newest ids from the red-dot reply, stored as seen when their tab is clicked; both are empty
     * until the reply arrives.
     */
    private String clubLastId = "";
    private String courseLastId = "";
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it is 0 at start, so
     * the first press always shows the toast.
     */
    private long lastTime;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.main_lab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored fragments would sit under the new instances that switchTab adds.
        if (savedInstanceState != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            }
        }
    }

    @Override
    protected void initView() {
        ll_AI.setVisibility(View.GONE);
        // The drawer gets its background view, and a tap on that background closes the drawer.
        drawerLayout.setDrawerBg(drawerBg);
        drawerBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.toggleShowMainDrawerLayout(false);
            }
        });
        // Shows the home page and marks its tab, since currentPage starts at PAGE_HOME.
        selectPage(currentPage);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void initData() {
        // The red dots of the course and club tabs are the only data this screen loads itself.
        requestBottomReddot();
    }

    /** Called by the tab pages after the customer service chat was opened; nothing to clear here. */
    public void showRed(boolean b) {
    }

    /**
     * Click handler of the bottom bar items, matched by view id; an id not listed does nothing.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_home) {
            selectPage(PAGE_HOME);
        } else if (id == R.id.ll_schoolbag) {
            selectPage(PAGE_SCHOOL_BAG);
        } else if (id == R.id.ll_mooc) {
            selectPage(PAGE_MOOCS);
            // Opening the course tab stores the newest course id as seen, so the next reply with
            // the same id raises no dot; before the reply comes, courseLastId is still empty, and
            // an empty stored id means no dot on the next check.
            PreferenceHelper.setString("main_course_red", courseLastId);
            mIvRedCourse.setVisibility(View.GONE);
        } else if (id == R.id.ll_read) {
            selectPage(PAGE_BOOK);
        } else if (id == R.id.ll_discovery) {
            selectPage(PAGE_DISCOVERY);
            // Same for the club tab and its dot.
            PreferenceHelper.setString("main_club_red", clubLastId);
            mIvRedClub.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters: currentPage is set after the switch and before the restyle, and every tab
     * gets its off look before one is lit. The pairs do not follow their names: PAGE_HOME lights
     * the Discovery views, PAGE_SCHOOL_BAG the Study ones, PAGE_MOOCS the Team text with the
     * Company icon, PAGE_BOOK the Meet ones and PAGE_DISCOVERY the MySelf ones.
     */
    private void selectPage(int page) {
        switchTab(page);
        currentPage = page;
        initBottomViewStyle();
        switch (page) {
            case PAGE_HOME:
                tvBottomDiscovery.setTextColor(getResources().getColor(R.color.main_bottom_tv_select_color));
                ivBottomDiscovery.setImageResource(R.mipmap.iv_discovery_on);
                break;
            case PAGE_SCHOOL_BAG:
                tvBottomStudy.setTextColor(getResources().getColor(R.color.main_bottom_tv_select_color));
                ivBottomStudy.setImageResource(R.mipmap.iv_study_on);
                break;
            case PAGE_MOOCS:
                tvBottomTeam.setTextColor(getResources().getColor(R.color.main_bottom_tv_select_color));
                ivBottomCompany.setImageResource(R.mipmap.iv_company_on);
                break;
            case PAGE_BOOK:
                tvBottomMeet.setTextColor(getResources().getColor(R.color.main_bottom_tv_select_color));
                ivBottomMeet.setImageResource(R.mipmap.iv_meet_on);
                break;
            case PAGE_DISCOVERY:
                tvBottomMySelf.setTextColor(getResources().getColor(R.color.main_bottom_tv_select_color));
                ivBottomMySelf.setImageResource(R.mipmap.iv_myself_on);
                break;
        }
    }

    private void initBottomViewStyle() {
        ivBottomDiscovery.setImageResource(R.mipmap.iv_discovery_off);
        ivBottomStudy.setImageResource(R.mipmap.iv_study_off);
        // The course tab's off icon is iv_company, and its on icon is iv_company_on.
        ivBottomCompany.setImageResource(R.mipmap.iv_company);
        ivBottomMeet.setImageResource(R.mipmap.iv_meet_off);
        ivBottomMySelf.setImageResource(R.mipmap.iv_myself_off);
        int unselect = getResources().getColor(R.color.main_bottom_tv_unselect_color);
        tvBottomDiscovery.setTextColor(unselect);
        tvBottomStudy.setTextColor(unselect);
        tvBottomTeam.setTextColor(unselect);
        tvBottomMeet.setTextColor(unselect);
        tvBottomMySelf.setTextColor(unselect);
    }

    /**
     * Pages are created on first use and kept; switching hides the current one and shows the other.
     */
    private void switchTab(int type) {
        // Stays null only for a type outside the five ids, which makes the method do nothing.
        CommonBaseFragment toFragment = null;
        switch (type) {
            case PAGE_HOME:
                if (mainMyFragment == null) {
                    mainMyFragment = new MainMyFragment();
                    // Read by the fragment when it builds its header, so it is set before that.
                    mainMyFragment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            drawerLayout.toggleShowMainDrawerLayout(true);
                        }
                    });
                }
                toFragment = mainMyFragment;
                break;
            case PAGE_SCHOOL_BAG:
                if (schoolBagFragment == null) schoolBagFragment = new SchoolBagFragment();
                toFragment = schoolBagFragment;
                break;
            case PAGE_MOOCS:
                if (labCourseFragment == null) labCourseFragment = new LabCourseFragment();
                toFragment = labCourseFragment;
                break;
            case PAGE_BOOK:
                if (homeBookReadingFragment == null) homeBookReadingFragment = new HomeBookReadingFragment();
                toFragment = homeBookReadingFragment;
                break;
            case PAGE_DISCOVERY:
                if (homeClubFragment == null) homeClubFragment = new HomeClubFragment();
                toFragment = homeClubFragment;
                break;
        }
        // A second click on the tab already shown returns here, so the fragment is not added or
        // shown twice.
        if (toFragment == null || toFragment == mCurrentFragment) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Example: the start on home adds MainMyFragment; tapping school bag adds
        // SchoolBagFragment and hides home; tapping home again only shows it and hides school bag.
        if (mCurrentFragment == null) {
            // commitAllowingStateLoss lets a switch made after the state is saved go through
            // instead of throwing.
            fragmentManager.beginTransaction().add(R.id.container, toFragment).commitAllowingStateLoss();
        } else if (toFragment.isAdded()) {
            fragmentManager.beginTransaction().show(toFragment).hide(mCurrentFragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().add(R.id.container, toFragment).hide(mCurrentFragment).commitAllowingStateLoss();
        }
        // Set after the transaction, so the next call hides this page.
        mCurrentFragment = toFragment;
    }

    /**
     * Red dots of the course and club tabs: shown when the newest id from the server differs from
     * the one seen last (a first launch stores nothing, so no dot).
     */
    private void requestBottomReddot() {
        // The TreeMap keeps the parameters sorted by key: platform first, then uid.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", "" + UserManager.getInstance().getUid());
        params.put("platform", "1");
        AbleClient.execute(AbleClient.getInstance(Host.API_MAIN_DOMAIN, "", IPHost.OPEN_NET_CORE).create(CompanySaasApi.class)
                .getMainBottomReddot(params), new PureJsonSubscriber<BaseEntity<Map<String, String>>>() {
            @Override
            public void onSuccess(BaseEntity<Map<String, String>> result) {
                // A missing body or a destroyed screen ends here, so no views of a finished
                // activity are touched and the stored ids stay as they were.
                if (result == null || result.getRt() == null || isDestroyed()) {
                    return;
                }
                clubLastId = result.getRt().get("club");
                courseLastId = result.getRt().get("course");
                String club = PreferenceHelper.getString("main_club_red", "");
                // A dot needs a stored id, a newest id that differs from it, and its tab not being
                // open. Example: stored "41", reply "42", current page home gives a visible dot;
                // stored "" on a first launch gives none; being on the club tab itself gives none.
                mIvRedClub.setVisibility(!TextUtils.isEmpty(club) && !club.equals(clubLastId) && currentPage != PAGE_DISCOVERY ? View.VISIBLE : View.GONE);
                String course = PreferenceHelper.getString("main_course_red", "");
                mIvRedCourse.setVisibility(!TextUtils.isEmpty(course) && !course.equals(courseLastId) && currentPage != PAGE_MOOCS ? View.VISIBLE : View.GONE);
            }

            // Errors are ignored, and the dots keep their current visibility.
            @Override
            public void onError(String e) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // Only the two login messages change the drawer, and other events are ignored; this runs
        // on the main thread because it touches views.
        if ("USER_LOGIN_SUCCESS".equals(messageEvent.getMessage())) {
            drawerLayout.setLoginState(true, null);
        } else if ("USER_LOGIN_OUT".equals(messageEvent.getMessage())) {
            drawerLayout.setLoginState(false, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The audio control bar follows the screen's resume and pause.
        bottomControlView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        bottomControlView.onPause();
    }

    /**
     * Back closes the open drawer first; otherwise a second press within 2 s leaves the app.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first down event of a back press; key repeats and other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // The drawer counts as open while it is visible.
            if (drawerLayout.getVisibility() == View.VISIBLE) {
                drawerLayout.toggleShowMainDrawerLayout(false);
                return true;
            }
            // Example: with lastTime 0, a press at 50000 ms gives 50000 > 2000, so the toast shows
            // and the time is stored; a next press at 51500 gives 1500, not above 2000, so it
            // falls through to the default back handling.
            if (System.currentTimeMillis() - lastTime > 2000) {
                lastTime = System.currentTimeMillis();
                showToast(getString(R.string.main_back_again));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
