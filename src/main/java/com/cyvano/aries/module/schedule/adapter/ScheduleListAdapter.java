/*
 * Renders one card per day. Each item's time string is parsed as epoch milliseconds into a Joda
 * LocalDate and shown as month, day, weekday and lunar month and day. The item's entries go to a
 * nested ScheduleInfoAdapter inside the card's own RecyclerView.
 */
package com.cyvano.aries.module.schedule.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.necer.entity.NDate;
import com.necer.utils.Util;
import com.cyvano.aries.R;
import com.cyvano.aries.module.schedule.bean.CalendarListBean;

import java.util.List;

import org.joda.time.LocalDate;

public class ScheduleListAdapter extends BaseQuickAdapter<ScheduleListAdapter.ScheduleListBean, BaseViewHolder> {

    public ScheduleListAdapter() {
        super(R.layout.item_schedule_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleListBean item) {
        TextView tvTime = helper.getView(com.lantalio.audio.R.id.tv_time);

        // item.time must be a numeric millisecond string. A null or non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        LocalDate localDate = new LocalDate(Long.parseLong(item.time));
        NDate nDate = Util.getNDate(localDate);

        tvTime.setText(localDate.toString("M月d日 EEEE 农历 " + nDate.lunar.lunarMonthStr + nDate.lunar.lunarDayStr));

        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new nested adapter and layout manager are built on every bind, so a recycled card
        // never keeps the previous day's entries.
        ScheduleInfoAdapter adapter = new ScheduleInfoAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setNewData(item.list);
    }

    public static class ScheduleListBean {
        public String time;
        public List<CalendarListBean.CalendarInfoBean> list;
    }
}
