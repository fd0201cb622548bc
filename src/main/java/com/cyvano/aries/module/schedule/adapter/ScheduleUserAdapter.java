/*
 * Lists the users a calendar is shared with, one row each with the user name and the display name
 * of their permission.
 */
package com.cyvano.aries.module.schedule.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvano.aries.R;
import com.cyvano.aries.module.schedule.activity.ScheduleUserPermissionActivity;
import com.cyvano.aries.module.schedule.bean.CalendarUserInfoBean;

/** The users the calendar is shared with, each with what they may do. */
public class ScheduleUserAdapter extends BaseQuickAdapter<CalendarUserInfoBean, BaseViewHolder> {

    public ScheduleUserAdapter() {
        super(R.layout.item_schedule_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarUserInfoBean item) {
        helper.setText(R.id.tv_name, item.userName);
        // The row shows the text that ScheduleUserPermissionActivity.permissionName gives for the
        // stored number, not the number itself.
        helper.setText(R.id.tv_permission, ScheduleUserPermissionActivity.permissionName(item.permission));
    }
}
