/*
 * Fills each row of a day's schedule entries: the left margin set by setMarginLeft, a colour bar
 * looked up in ScheduleActivity's type colours, the start-end time and the title.
 */
package com.cyvano.aries.module.schedule.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.aries.common.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.R;
import com.cyvano.aries.module.schedule.activity.ScheduleActivity;
import com.cyvano.aries.module.schedule.bean.CalendarListBean;

/** The entries of one day: the type's colour bar, the time range and the title. */
public class ScheduleInfoAdapter extends BaseQuickAdapter<CalendarListBean.CalendarInfoBean, BaseViewHolder> {

    private int marginLeft;

    public ScheduleInfoAdapter() {
        super(R.layout.item_schedule_info);
    }

    /** Left margin of each row, in pixels. */
    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarListBean.CalendarInfoBean item) {
        ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).leftMargin = marginLeft;
        // The map is keyed by the type as text (type 3 looks up "3"); no value gives light gray,
        // and any other value must be a colour string Color.parseColor accepts.
        String color = ScheduleActivity.typeColorMap.get(item.type + "");
        helper.getView(R.id.view_schedule_type).setBackgroundColor(TextUtils.isEmpty(color) ? Color.LTGRAY : Color.parseColor(color));
        helper.setText(R.id.tv_schedule_time, DateUtils.date2String(item.startTime, "HH:mm") + "-" + DateUtils.date2String(item.endTime, "HH:mm"));
        helper.setText(R.id.tv_schedule_title, item.title);
    }
}
