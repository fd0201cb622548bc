/*
 * Lists schedule entries grouped by day, with one ScheduleListAdapter card per map entry.
 * setNewData turns the day-keyed map into ScheduleListBean items and passes them to the base
 * class's fillLoadData. A null or empty map passes null instead.
 */
package com.cyvano.aries.module.schedule.fragment;

import android.graphics.Color;

import com.aries.common.base.ui.BaseListFragment;
import com.aries.common.util.DensityUtil;
import com.aries.common.widget.decoration.SpaceTopItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.module.schedule.adapter.ScheduleListAdapter;
import com.cyvano.aries.module.schedule.bean.CalendarListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScheduleListFragment extends BaseListFragment<ScheduleListAdapter.ScheduleListBean> {


    @Override
    protected BaseQuickAdapter<ScheduleListAdapter.ScheduleListBean, ? extends BaseViewHolder> createAdapter() {
        return new ScheduleListAdapter();
    }

    @Override
    protected boolean setLazyMode() {
        return false;
    }

    @Override
    public void initView() {
        mRecyclerView.setBackgroundColor(Color.parseColor("#ECECEC"));
        int padding = DensityUtil.dip2px(13);
        mRecyclerView.setPadding(padding, 0, padding, 0);
        // Adds spacing between cards on top of the grey background and the 13dp side padding set
        // just above.
        mRecyclerView.addItemDecoration(new SpaceTopItemDecoration(-1, DensityUtil.dip2px(15)));
    }

    @Override
    public void refreshData() {
        // The loading dialog is dismissed right after the base refresh. This class fills data only
        // through setNewData.
        super.refreshData();
        dismissLoadingDialog();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    public void setNewData(Map<String, List<CalendarListBean.CalendarInfoBean>> calendarMap) {
        if (calendarMap == null || calendarMap.size() == 0) {
            fillLoadData(null);
        } else {
            List<ScheduleListAdapter.ScheduleListBean> list = new ArrayList<>();

            // Cards appear in the map's iteration order. A LinkedHashMap or sorted map keeps the
            // days in order; a HashMap gives an arbitrary order.
            for (Map.Entry<String, List<CalendarListBean.CalendarInfoBean>> entry : calendarMap.entrySet()) {
                ScheduleListAdapter.ScheduleListBean bean = new ScheduleListAdapter.ScheduleListBean();
                // The key is stored unchanged, and ScheduleListAdapter later parses it as epoch
                // milliseconds.
                bean.time = entry.getKey();
                bean.list = entry.getValue();
                list.add(bean);
            }

            fillLoadData(list);
        }
    }
}
