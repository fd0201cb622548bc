/*
 * Shows a month calendar above the schedule entries for the selected day. setNewData stores a map
 * keyed by the string form of each day's start time in milliseconds. It marks those days with
 * points, colored through ScheduleActivity.typeColorMap, and refreshes the list for the date
 * already selected. The month-select callback updates the date header and looks up the same key
 * for the picked day. Month changes are passed on to an outside listener registered with
 * setOnMonthSelectListener.
 */
package com.cyvano.aries.module.schedule.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aries.common.base.BaseFragment;
import com.aries.common.util.DateUtils;
import com.aries.common.util.DensityUtil;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.MonthCalendar;
import com.necer.entity.NDate;
import com.necer.listener.OnMonthSelectListener;
import com.necer.listener.OnYearMonthChangedListener;
import com.necer.painter.InnerPainter;
import com.cyvano.aries.R;
import com.cyvano.aries.module.schedule.activity.ScheduleActivity;
import com.cyvano.aries.module.schedule.adapter.ScheduleInfoAdapter;
import com.cyvano.aries.module.schedule.bean.CalendarListBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

import tv.danmaku.ijk.media.example.util.CollectionsUtil;

public class CalendarFragment extends BaseFragment {

    @BindView(R.id.monthCalendar)
    MonthCalendar monthCalendar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(com.lantalio.audio.R.id.tv_time)
    TextView tv_time;


    /**
     * Stays null until the calendar first reports a selection; until then, setNewData skips
     * refreshing the list.
     */
    private LocalDate localDate;

    private ScheduleInfoAdapter adapter;
    private OnMonthSelectListener listener;
    /**
     * A day's entries are found only if their key equals DateUtils.getStartTimeOfDay(...) + "" for
     * that day. A key holding any other time of day never matches.
     */
    private Map<String, List<CalendarListBean.CalendarInfoBean>> calendarMap;

    @Override
    public int doGetLayoutResId() {
        return R.layout.fragment_schedule_calendar;
    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ScheduleInfoAdapter();
        adapter.setMarginLeft(DensityUtil.dip2px(27));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        monthCalendar.setOnMonthSelectListener(new OnMonthSelectListener() {
            @Override
            public void onMonthSelect(NDate date, boolean isClick) {
                localDate = date.localDate;

                tv_time.setText(date.localDate.toString("M月d日") + " 农历" + date.lunar.lunarMonthStr + date.lunar.lunarDayStr);

                // If setNewData has not run yet, or the map is empty, the list is cleared instead
                // of looked up.
                if (calendarMap == null || calendarMap.size() <= 0) {
                    adapter.setNewData(null);
                    return;
                }

                // Reduces the picked date to the start of its day so it matches the map's key
                // format.
                long time = DateUtils.getStartTimeOfDay(date.localDate.toDate(), null);

                List<CalendarListBean.CalendarInfoBean> list = calendarMap.get(time + "");

                if (CollectionsUtil.isListEmpty(list)) {
                    adapter.setNewData(null);
                } else {
                    adapter.setNewData(list);
                }

            }
        });


        monthCalendar.setOnYearMonthChangeListener(new OnYearMonthChangedListener() {
            @Override
            public void onYearMonthChanged(BaseCalendar baseCalendar, NDate firstDate, int year, int month, boolean localMonth) {

                // Runs only if a listener was set. It receives the first date of the new month,
                // with localMonth passed in the isClick position.
                if (listener != null) {
                    listener.onMonthSelect(firstDate, localMonth);
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    public LocalDate getLocalDate() {
        return localDate;
    }

    public void setOnMonthSelectListener(OnMonthSelectListener listener) {
        this.listener = listener;
    }

    /**
     * calendarMap must be non-null, because the loop below iterates it without a check. Each key
     * must parse as a long.
     */
    public void setNewData(Map<String, List<CalendarListBean.CalendarInfoBean>> calendarMap) {
        this.calendarMap = calendarMap;


        List<String> pointList = new ArrayList<>();

        for (String time : calendarMap.keySet()) {

            Log.d("CalendarFragment", "" + time);

            // Every key gets a point, including days that are later skipped for lacking a color.
            pointList.add(DateUtils.getCurrentTime(new Date(Long.parseLong(time))));
        }


        Map<LocalDate, Integer> pointColorMap = new LinkedHashMap<>();

        for (Map.Entry<String, List<CalendarListBean.CalendarInfoBean>> entry : calendarMap.entrySet()) {
            String time = entry.getKey();

            // Finds one type per day. If all entries share a type, that type is used; mixed types
            // give 0; an empty list leaves -1. For example, types [2, 2] give 2 and [2, 3] give 0.
            int type = -1;

            for (CalendarListBean.CalendarInfoBean calendarInfoBean : entry.getValue()) {
                if (type == -1) {
                    type = calendarInfoBean.type;
                } else if (type != calendarInfoBean.type) {
                    type = 0;
                    break;
                }
            }

            // A day whose type has no color string gets no entry in pointColorMap. A color string
            // that Color.parseColor cannot read throws IllegalArgumentException.
            String colorStr = ScheduleActivity.typeColorMap.get(type + "");
            if (TextUtils.isEmpty(colorStr)) {
                continue;
            }

            pointColorMap.put(new LocalDate(Long.valueOf(time)), Color.parseColor(colorStr));

        }

        // The cast expects the calendar's painter to be an InnerPainter. notifyAllView redraws the
        // calendar so the new points appear.
        InnerPainter innerPainter = (InnerPainter) monthCalendar.getCalendarPainter();
        innerPainter.setPointList(pointList);
        innerPainter.setPointColorList(pointColorMap);
        monthCalendar.notifyAllView();

        // Applies the new data to the date already selected, so the list updates without a new
        // tap.
        if (localDate != null) {
            List<CalendarListBean.CalendarInfoBean> list = calendarMap.get(DateUtils.getStartTimeOfDay(localDate.toDate(), null) + "");
            if (CollectionsUtil.isListEmpty(list)) {
                adapter.setNewData(null);
            } else {
                adapter.setNewData(list);
            }
        }

    }
}
