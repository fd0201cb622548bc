/*
 * Lets the user pick one member of the calendar group and share the calendar with that person.
 * initView loads the group's users and shows them as id/name rows. Tapping a row marks it in the
 * adapter, and confirm sends the marked user. A successful share posts SchedulePermissionEvent and
 * closes the page.
 */
package com.cyvano.aries.module.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.common.base.BaseActivity;
import com.aries.common.event.SchedulePermissionEvent;
import com.aries.common.manager.UserManager;
import com.cyvano.aries.R;
import com.cyvano.aries.module.schedule.adapter.ScheduleChooseAdapter;
import com.cyvano.aries.module.schedule.api.SchedulePresenter;
import com.cyvano.aries.module.schedule.bean.CalendarListBean;
import com.cyvano.aries.module.schedule.bean.CalendarUserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** Picks a user of the group to share the calendar with. */
public class ScheduleSelectGroupUserActivity extends BaseActivity {

    private ScheduleChooseAdapter mAdapter;
    private SchedulePresenter mPresenter;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, ScheduleSelectGroupUserActivity.class));
    }

    @Override
    protected int doGetLayoutResId() {
        // Shares its layout with ScheduleUserPermissionActivity; both pages use its title, list
        // and confirm views.
        return R.layout.schedule_type_activity;
    }

    @Override
    protected void initData() {
        mPresenter = new SchedulePresenter();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.common_tv_title)).setText("选择共享人");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ScheduleChooseAdapter();
        recyclerView.setAdapter(mAdapter);
        // A failed reply, or one without a user list, leaves the adapter unchanged.
        mPresenter.calendarGroupUser(UserManager.getInstance().getUid(), result -> {
            if (result == null || result.getRt() == null || !"SUCCESS".equals(result.status) || result.getRt().userList == null) {
                return;
            }
            List<ScheduleChooseAdapter.IScheduleChooseNameGetter> list = new ArrayList<>();
            for (CalendarUserInfoBean user : result.getRt().userList) {
                // Each row keeps the user's uid and userName; share later reads them back through
                // the row's display getters.
                CalendarListBean.ShineCommonIdNameBean bean = new CalendarListBean.ShineCommonIdNameBean();
                bean.id = user.uid;
                bean.name = user.userName;
                list.add(bean);
            }
            mAdapter.setNewData(list);
        });
    }

    @Override
    protected void initListener() {
        findViewById(com.necer.R.id.common_rl_back).setOnClickListener(v -> finish());
        // mAdapter must already exist here, so initView has to run before initListener. Each tap
        // marks the tapped row and redraws all rows.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAdapter.setHitNum(position);
            mAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.tv_confirm).setOnClickListener(this::share);
    }

    private void share(View view) {
        ScheduleChooseAdapter.IScheduleChooseNameGetter picked = mAdapter.getNameGetter();
        // With no row marked, no request is sent.
        if (picked == null) {
            return;
        }
        mPresenter.addShareUser(UserManager.getInstance().getUid(), picked.getDisplayId(), picked.getDisplayName(), result -> {
            if (result != null && "SUCCESS".equals(result.status)) {
                // The event is posted before the page closes, so subscribers learn that the
                // sharing has changed.
                EventBus.getDefault().post(new SchedulePermissionEvent());
                finish();
            } else if (result != null) {
                showToast(result.message);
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
