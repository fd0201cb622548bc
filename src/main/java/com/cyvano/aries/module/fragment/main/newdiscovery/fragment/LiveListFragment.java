/*
 * Shows the user's lives in two lists. One liveList request is split by each LiveBean's start
 * time: lives whose time is past or unknown go to rv_living, and lives whose time is still ahead
 * go to rv_notice. Tapping a row in either list opens that live. A child tap in the coming list
 * books it through the same LivePresenter; on a SUCCESS answer the bean is marked booked and its
 * row is redrawn.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.aries.common.base.ui.CommonBaseFragment;
import com.aries.common.bean.live.LiveBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvano.aries.R;
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.LiveListAdapter;
import com.cyvano.aries.module.fragment.main.newdiscovery.adapter.LiveListNoticeAdapter;
import com.cyvano.aries.module.fragment.main.newdiscovery.mvp.LivePresenter;
import com.cyvano.aries.module.live.util.LiveUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The live list page, hosted by AssembleFragmentActivity from the lab home header: the lives that
 * have started, then those still to come (by their start time), with their booking state.
 */
public class LiveListFragment extends CommonBaseFragment {

    /**
     * One presenter serves both the list request and every booking tap.
     */
    private final LivePresenter mPresenter = new LivePresenter();
    private final LiveListAdapter liveAdapter = new LiveListAdapter();
    private final LiveListNoticeAdapter noticeAdapter = new LiveListNoticeAdapter();

    @Override
    protected int doGetLayoutResId() {
        return R.layout.fragment_live_list;
    }

    @Override
    protected void initView() {
        ((RecyclerView) mContentView.findViewById(R.id.rv_living)).setAdapter(liveAdapter);
        ((RecyclerView) mContentView.findViewById(R.id.rv_notice)).setAdapter(noticeAdapter);
        // a row opens its live; 立即预约 books a coming one, whose row then shows 已预约
        BaseQuickAdapter.OnItemClickListener open = (adapter, view, position) ->
                LiveUtil.getInstance().startLiveActivty(getContext(), ((LiveBean) adapter.getItem(position)).getId(), false);
        // Both adapters share one listener that casts getItem to LiveBean, so each adapter must
        // hold LiveBeans.
        liveAdapter.setOnItemClickListener(open);
        noticeAdapter.setOnItemClickListener(open);
        noticeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            LiveBean live = noticeAdapter.getItem(position);
            mPresenter.applyLive(mUid, live.getId(), entity -> {
                // A failed or null answer changes nothing, so the booking button stays as it was
                // and can be tapped again.
                if (entity == null || !"SUCCESS".equals(entity.status)) return;
                live.setApplyStatus(1);
                // The bean is changed in place, and the position is the one captured at tap time,
                // so only that row is rebound.
                noticeAdapter.notifyItemChanged(position);
            });
        });
    }

    @Override
    protected void initData() {
        mPresenter.bindLifecycle(this);
        mPresenter.liveList(mUid, entity -> {
            if (entity == null || !"SUCCESS".equals(entity.status) || entity.rt == null) return;
            List<LiveBean> living = new ArrayList<>(), coming = new ArrayList<>();
            // A null time counts as started. For example, at now = 1000 ms a live with time 2000
            // goes to coming, and one with time 500 or null goes to living; a time equal to now
            // also counts as living.
            for (LiveBean live : entity.rt.getRecords()) {
                (live.getTime() != null && live.getTime() > System.currentTimeMillis() ? coming : living).add(live);
            }
            // setNewData replaces each list whole, so a repeated load shows fresh lists rather
            // than appended duplicates.
            liveAdapter.setNewData(living);
            noticeAdapter.setNewData(coming);
        });
    }
}
