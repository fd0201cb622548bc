/*
 * Shows the user's schedule a month at a time, as a calendar page and a list page, filtered by the
 * types chosen in a panel. The calendar's month report sets month, and the reply to loadTypes
 * builds one check box per type. Both then call loadCalendar, which does nothing until a month is
 * known. calendarType and typeBoxes keep the same order, so box i stands for the i-th type. The
 * type panel and the add menu share mask_layer, and opening either one closes the other.
 */
package com.cyvano.aries.module.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.aries.common.base.BaseActivity;
import com.aries.common.base.ui.CommonFragmentPagerAdapter;
import com.aries.common.manager.UserManager;
import com.aries.common.util.DateUtils;
import com.cyvano.aries.R;
import com.cyvano.aries.module.schedule.api.SchedulePresenter;
import com.cyvano.aries.module.schedule.bean.CalendarListBean;
import com.cyvano.aries.module.schedule.bean.CalendarTypeBean;
import com.cyvano.aries.module.schedule.fragment.CalendarFragment;
import com.cyvano.aries.module.schedule.fragment.ScheduleListFragment;
import com.google.android.material.tabs.TabLayout;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The user's schedule: the month calendar and the day-by-day list of the shown month's entries. The
 * type panel (tv_type) picks the schedule types shown; the add menu (iv_add) opens the calendar's
 * sharing list or the picker of users to share it with.
 */
public class ScheduleActivity extends BaseActivity {

    /** Dot/bar colour of each schedule type, keyed by type. */
    public static Map<String, String> typeColorMap = new HashMap<>();

    ImageView iv_add;
    ImageView iv_arrow;
    TabLayout tab_layout;
    ViewPager viewpager;
    View divide;
    View mask_layer;
    TextView common_tv_title;
    TextView tv_type;
    View ll_content;
    View ll_container;
    TextView tv1;
    TextView tv2;
    TextView tv_confirm;
    TextView tv_time;
    ImageView ivArrow;

    private SchedulePresenter mPresenter;
    private CalendarFragment calendarFragment;
    private ScheduleListFragment listFragment;
    /** First day of the shown month. */
    private LocalDate month;
    /**
     * Maps each type key to its info, whose show flag is the applied filter. It stays empty until
     * loadTypes succeeds, and is then replaced by the map in the reply.
     */
    private Map<String, CalendarTypeBean.CalendarTypeInfo> calendarType = new LinkedHashMap<>();
    /**
     * Holds one box per calendarType value, in the same iteration order. Boxes are read and
     * written by index, never by key.
     */
    private final List<CheckBox> typeBoxes = new ArrayList<>();
    /** Number of the latest calendar request; earlier replies are dropped. */
    private int calendarRequest;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, ScheduleActivity.class));
    }

    @Override
    protected int doGetLayoutResId() {
        return R.layout.schedule_activity;
    }

    @Override
    protected void initData() {
        mPresenter = new SchedulePresenter();
    }

    @Override
    protected void initView() {
        common_tv_title.setText("日程");
        tv1.setText("显示的日程类型");
        tv2.setText("全部显示");
        tv_type.setText("全部类型");
        calendarFragment = new CalendarFragment();
        listFragment = new ScheduleListFragment();
        viewpager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), new String[]{"日历", "列表"},
                Arrays.<Fragment>asList(calendarFragment, listFragment)));
        tab_layout.setupWithViewPager(viewpager);
        // If no month has been reported yet when the types arrive, the loadCalendar at the end of
        // the reply does nothing, and the month report does the loading instead.
        loadTypes();
    }

    @Override
    protected void initListener() {
        // The calendar reports each month it turns to (the first one when it is laid out).
        calendarFragment.setOnMonthSelectListener((date, isClick) -> {
            // The month is kept as its first day, so loadCalendar's start and end cover the whole
            // month whichever day was reported.
            month = date.localDate.withDayOfMonth(1);
            tv_time.setText(month.toString("yyyy年M月"));
            loadCalendar();
        });
        // The label toggles the panel, opening it only when it is not already visible.
        tv_type.setOnClickListener(v -> showTypePanel(ll_container.getVisibility() != View.VISIBLE));
        tv2.setOnClickListener(v -> {
            // Only ticks the boxes; the choice is applied when confirm is tapped.
            for (CheckBox box : typeBoxes) box.setChecked(true);
        });
        tv_confirm.setOnClickListener(v -> {
            List<String> names = new ArrayList<>();
            int i = 0;
            for (CalendarTypeBean.CalendarTypeInfo info : calendarType.values()) {
                // Box i is written into the i-th type, which relies on both collections sharing
                // one order.
                info.show = typeBoxes.get(i++).isChecked();
                if (info.show) names.add(info.name);
            }
            // When every box is ticked, the summary label is shown. Otherwise the ticked names are
            // joined with "、", so two of three types ticked show as "A、B".
            tv_type.setText(names.size() == calendarType.size() ? "全部类型" : TextUtils.join("、", names));
            showTypePanel(false);
            loadCalendar();
        });
    }

    /**
     * Routes taps by view id: back, the add icon, the mask, and the two add-menu entries. Each
     * entry closes the menu before starting its page, and any other id does nothing.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.necer.R.id.common_rl_back) {
            finish();
        } else if (id == R.id.iv_add) {
            showAddMenu(ll_content.getVisibility() != View.VISIBLE);
        } else if (id == R.id.mask_layer) {
            showAddMenu(false);
            showTypePanel(false);
        } else if (id == R.id.layout_share) {
            showAddMenu(false);
            ScheduleAddShareActivity.startAction(this);
        } else if (id == R.id.layout_add) {
            showAddMenu(false);
            ScheduleSelectGroupUserActivity.startAction(this);
        }
        // ll_container: a tap inside the type panel stays there instead of closing it.
    }

    private void showAddMenu(boolean show) {
        // The type panel must be closed first, because closing it hides the shared mask, which the
        // lines below then show again.
        if (show) showTypePanel(false);
        ll_content.setVisibility(show ? View.VISIBLE : View.GONE);
        iv_arrow.setVisibility(show ? View.VISIBLE : View.GONE);
        mask_layer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Opening the panel shows the current choice of types. */
    private void showTypePanel(boolean show) {
        if (show) {
            // The add menu is closed first for the same shared-mask reason. Closing calls never
            // open the other view, so the two methods cannot loop.
            showAddMenu(false);
            int i = 0;
            // Resets each box to the applied choice, which drops any ticks left unconfirmed when
            // the panel was last closed.
            for (CalendarTypeBean.CalendarTypeInfo info : calendarType.values()) typeBoxes.get(i++).setChecked(info.show);
        }
        ll_container.setVisibility(show ? View.VISIBLE : View.GONE);
        ivArrow.setRotation(show ? 180 : 0);
        mask_layer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void loadTypes() {
        mPresenter.calendarTypeList(UserManager.getInstance().getUid(), result -> {
            // A failed or incomplete reply keeps the previous types and boxes.
            if (result == null || result.getRt() == null || !"SUCCESS".equals(result.status) || result.getRt().calendarType == null) {
                return;
            }
            calendarType = result.getRt().calendarType;
            typeColorMap.clear();
            ViewGroup panel = (ViewGroup) ll_container;
            // The boxes from an earlier reply are removed first, so a second reply does not add
            // duplicate rows.
            for (CheckBox box : typeBoxes) panel.removeView(box);
            typeBoxes.clear();
            for (Map.Entry<String, CalendarTypeBean.CalendarTypeInfo> entry : calendarType.entrySet()) {
                CalendarTypeBean.CalendarTypeInfo info = entry.getValue();
                typeColorMap.put(entry.getKey(), info.color);
                CheckBox box = new CheckBox(this);
                box.setText(info.name);
                if (!TextUtils.isEmpty(info.color)) box.setTextColor(Color.parseColor(info.color));
                // The type rows sit between the title (tv1) and the buttons.
                panel.addView(box, 1 + typeBoxes.size());
                typeBoxes.add(box);
            }
            // The colours arrived: the shown month is drawn again with them.
            loadCalendar();
        });
    }

    /** Loads the shown month's entries of the shown types into the calendar and the list. */
    private void loadCalendar() {
        if (month == null) {
            return;
        }
        List<String> types = new ArrayList<>();
        for (Map.Entry<String, CalendarTypeBean.CalendarTypeInfo> entry : calendarType.entrySet()) {
            if (entry.getValue().show) types.add(entry.getKey());
        }
        // The counter also advances when the empty case below returns early, so a reply still
        // pending from an earlier load is dropped.
        final int request = ++calendarRequest;
        // Every known type unchecked shows nothing; before the types arrive all entries are loaded.
        if (types.isEmpty() && !calendarType.isEmpty()) {
            Map<String, List<CalendarListBean.CalendarInfoBean>> none = new LinkedHashMap<>();
            calendarFragment.setNewData(none);
            if (listFragment.getView() != null) {
                listFragment.setNewData(none);
            }
            return;
        }
        // When every type is shown, the filter is empty, and the same happens before any types are
        // known. Otherwise the keys are joined with commas, for example "1,3" when two of three
        // types are shown.
        String calType = types.size() == calendarType.size() ? "" : TextUtils.join(",", types);
        long start = month.toDate().getTime();
        // end is one millisecond before the next month's first day in the default time zone, so
        // entries from the next month are left out.
        long end = month.plusMonths(1).toDate().getTime() - 1;
        mPresenter.calendarList(UserManager.getInstance().getUid(), start, end, calType, result -> {
            // Only the reply to the newest request is used; an earlier, slower reply would
            // otherwise overwrite the current month or filter.
            if (request != calendarRequest) {
                return;
            }
            if (result == null || result.getRt() == null || !"SUCCESS".equals(result.status)) {
                return;
            }
            // One list per day, keyed by the day's start in milliseconds, days in order.
            TreeMap<Long, List<CalendarListBean.CalendarInfoBean>> days = new TreeMap<>();
            if (result.getRt().list != null) {
                for (CalendarListBean.CalendarInfoBean info : result.getRt().list) {
                    // Entries are grouped by the day of their start time only, so an entry lasting
                    // several days appears only under its first day.
                    long day = DateUtils.getStartTimeOfDay(new java.util.Date(info.startTime), null);
                    if (!days.containsKey(day)) days.put(day, new ArrayList<>());
                    days.get(day).add(info);
                }
            }
            // The keys become strings for setNewData, and the LinkedHashMap keeps the TreeMap's
            // ascending day order.
            Map<String, List<CalendarListBean.CalendarInfoBean>> calendarMap = new LinkedHashMap<>();
            for (Map.Entry<Long, List<CalendarListBean.CalendarInfoBean>> entry : days.entrySet()) {
                calendarMap.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            calendarFragment.setNewData(calendarMap);
            // The list page may not have a view yet inside the pager; in that case it is not given
            // this month's data here.
            if (listFragment.getView() != null) {
                listFragment.setNewData(calendarMap);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
