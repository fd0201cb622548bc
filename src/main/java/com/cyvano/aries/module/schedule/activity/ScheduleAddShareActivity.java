/*
 * Shows the users that the signed-in user's calendar is shared with, in a list filled from
 * SchedulePresenter. initView builds the list, adapter and presenter and triggers the first load.
 * initListener then opens a per-user permission screen when a row is tapped. The add button opens
 * group user selection, and a SchedulePermissionEvent reloads the list so changes made elsewhere
 * appear. The presenter is released in onDestroy.
 */
package com.cyvano.aries.module.schedule.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.common.base.BaseActivity;
import com.aries.common.event.SchedulePermissionEvent;
import com.aries.common.manager.UserManager;
import com.aries.common.service.OnResultListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvano.aries.R;
import com.cyvano.aries.module.schedule.adapter.ScheduleUserAdapter;
import com.cyvano.aries.module.schedule.api.SchedulePresenter;
import com.cyvano.aries.module.schedule.bean.CalendarUserInfoBean;
import com.cyvano.aries.module.schedule.bean.CalendarWatchUserBean;
import com.lantalio.net.netr.bean.BaseEntity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScheduleAddShareActivity extends BaseActivity {
    @BindView(R.id.common_tv_title)
     TextView commonTvTitle;
    @BindView(R.id.recycler_view)
     RecyclerView recyclerView;

    private ScheduleUserAdapter mAdapter;
    private SchedulePresenter mPresenter;

    @Override
    protected void initView() {
        commonTvTitle.setText("共享和权限");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ScheduleUserAdapter();
        // The presenter is created only once and reused for every reload.
        if(mPresenter == null){
            mPresenter = new SchedulePresenter();
        }
        recyclerView.setAdapter(mAdapter);
        // The first load runs as soon as the views are set up.
        loadData();
    }

    private void loadData(){
        // Asks for the users the current uid shares with; the callback replaces the list only when
        // the result and its payload are non-null and the status equals SUCCESS, and otherwise the
        // shown list stays.
        mPresenter.calendarShareUser(UserManager.getInstance().getUid(), new OnResultListener<CalendarWatchUserBean>() {
            @Override
            public void onResult(BaseEntity<CalendarWatchUserBean> result) {
                if(result != null && result.getRt() != null){
                    if("SUCCESS".equals(result.status)){
                        List<CalendarUserInfoBean> infoBeans = result.getRt().userList;
                        mAdapter.setNewData(infoBeans);
                    }
                }
            }
        });
    }


    @Override
    public void initData() {

    }

    @Override
    protected void initListener() {
        // Relies on initView having created mAdapter; position indexes straight into the adapter's
        // data to pick the tapped user.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CalendarUserInfoBean infoBean = mAdapter.getData().get(position);
                ScheduleUserPermissionActivity.startAction(ScheduleAddShareActivity.this, infoBean);
            }
        });
    }

    @Override
    protected int doGetLayoutResId() {
        return R.layout.schedule_add_share_activity;
    }

    /**
     * Back closes the screen; add opens the group user selection.
     */
    @OnClick({com.necer.R.id.common_rl_back, R.id.layout_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.necer.R.id.common_rl_back:
                finish();
                break;
            case R.id.layout_add:
                ScheduleSelectGroupUserActivity.startAction(this);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread when delivered; each permission change reloads the whole list rather
     * than patching one row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSchedulePermissionEvent(SchedulePermissionEvent event){
        loadData();
    }

    /**
     * Starts the screen with no extras; it loads by the signed-in user's uid.
     */
    public static void startAction(Context context){
        Intent intent = new Intent(context, ScheduleAddShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed after the base teardown; the null check covers a screen that
        // never reached initView.
        super.onDestroy();
        if(mPresenter != null){
            mPresenter.destroy();
        }
    }
}
