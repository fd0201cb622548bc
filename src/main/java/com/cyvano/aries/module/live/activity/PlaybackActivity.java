package com.cyvano.aries.module.live.activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.cyvano.aries.module.live.viewmode.multi.MultiLiveViewMode;

import kotlin.Pair;

/**
 * 直播回放. Extra: param_live_id (the live's replay). The live room's screen driven by MultiLiveViewMode
 * in its ended state: online the playback list, one video after another; offline the finished download
 * of the live.
 */
public class PlaybackActivity extends LiveActivity {

    private MultiLiveViewMode mMultiViewMode;

    @Override
    protected void initData() {
        mMultiViewMode = new ViewModelProvider(this).get(MultiLiveViewMode.class);
        mMultiViewMode.setLiveId(getIntent().getStringExtra("param_live_id"));
    }

    @Override
    protected LiveData<Pair<String, Object>> exchangeLiveData() {
        return mMultiViewMode.getExchangeLiveData();
    }

    @Override
    protected void startLive() {
        mMultiViewMode.setVideoState(2);
    }

    @Override
    protected void onQueueEnd() {
        mMultiViewMode.onPlayerComplete();
    }

    @Override
    protected void resumeLive() {
        mMultiViewMode.onResume();
    }
}
