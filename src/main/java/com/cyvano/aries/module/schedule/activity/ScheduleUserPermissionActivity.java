/*
 * Shows the two permission rows for one shared user, marks the current permission, and saves the
 * one picked. The user comes in as an extra that initData reads; initView needs it for the title
 * and the initial mark, so startAction is the way to open this page. The rows carry the codes 1
 * and 2, and save turns the picked row's display id back into a number. A successful save posts
 * SchedulePermissionEvent and closes the page.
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
import com.cyvano.aries.R;
import com.cyvano.aries.module.schedule.adapter.ScheduleChooseAdapter;
import com.cyvano.aries.module.schedule.api.SchedulePresenter;
import com.cyvano.aries.module.schedule.bean.CalendarListBean;
import com.cyvano.aries.module.schedule.bean.CalendarUserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/** What one user the calendar is shared with may do: view it, or also edit it. */
public class ScheduleUserPermissionActivity extends BaseActivity {

    /**
     * The key under which startAction stores the user and initData reads it back.
     */
    private static final String EXTRA_USER = "userInfo";

    private CalendarUserInfoBean userInfo;
    private ScheduleChooseAdapter mAdapter;
    private SchedulePresenter mPresenter;

    public static void startAction(Context context, CalendarUserInfoBean infoBean) {
        Intent intent = new Intent(context, ScheduleUserPermissionActivity.class);
        intent.putExtra(EXTRA_USER, infoBean);
        context.startActivity(intent);
    }

    public static String permissionName(int permission) {
        // Only 2 counts as editable; 1, and any other value such as 0, is shown as view-only.
        return permission == 2 ? "可编辑" : "仅查看";
    }

    @Override
    protected int doGetLayoutResId() {
        return R.layout.schedule_type_activity;
    }

    @Override
    protected void initData() {
        userInfo = (CalendarUserInfoBean) getIntent().getSerializableExtra(EXTRA_USER);
        mPresenter = new SchedulePresenter();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.common_tv_title)).setText(userInfo.userName);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ScheduleChooseAdapter();
        recyclerView.setAdapter(mAdapter);
        List<ScheduleChooseAdapter.IScheduleChooseNameGetter> list = new ArrayList<>();
        // Builds the rows in order: code "1" for view-only first, then code "2" for editable.
        for (int permission = 1; permission <= 2; permission++) {
            CalendarListBean.ShineCommonCodeNameBean bean = new CalendarListBean.ShineCommonCodeNameBean();
            bean.code = String.valueOf(permission);
            bean.name = permissionName(permission);
            list.add(bean);
        }
        mAdapter.setNewData(list);
        // setInitType gets the current permission's name, not its code, so any value other than 2
        // gives the view-only name.
        mAdapter.setInitType(permissionName(userInfo.permission));
    }

    @Override
    protected void initListener() {
        findViewById(com.necer.R.id.common_rl_back).setOnClickListener(v -> finish());
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAdapter.setHitNum(position);
            mAdapter.notifyDataSetChanged();
        });
        findViewById(R.id.tv_confirm).setOnClickListener(this::save);
    }

    private void save(View view) {
        ScheduleChooseAdapter.IScheduleChooseNameGetter picked = mAdapter.getNameGetter();
        if (picked == null) {
            return;
        }
        // Sends the user's id field, not a uid, along with the picked row's display id parsed as
        // an int.
        mPresenter.updateSharePermission(userInfo.id, Integer.parseInt(picked.getDisplayId()), result -> {
            if (result != null && "SUCCESS".equals(result.status)) {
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
