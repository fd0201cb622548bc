/*
 * Plays a live class in whatever state its LiveViewMode reports. initView observes the view
 * model's events, each a name with a payload, and asks for the live's details. onLiveEvent updates
 * the status and line labels and starts playback. Ads, recorded sequences, playback lists and
 * local files are loaded as a queue of names and addresses. onPlayerEvent walks that queue on each
 * completion and hands the end back to the view model. The exchangeLiveData, startLive, onQueueEnd
 * and resumeLive hooks are protected so a subclass can drive the screen from another model.
 */
package com.cyvano.aries.module.live.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.aries.common.base.BaseActivity;
import com.aries.common.bean.live.LiveDetailInfo;
import com.aries.common.bean.live.PlaybackListInfo;
import com.aries.videoplayer.widget.AriesVideoView;
import com.cyvano.aries.R;
import com.cyvano.aries.module.live.viewmode.LiveViewMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import tv.danmaku.ijk.media.example.player.IPlayer;

/**
 * 直播间. Extra: param_live_id. LiveViewMode loads the live and is put in the
 * state of its liveStatus (0 not started, 1 living, 2 ended, 3 recorded playback); the screen plays
 * what the state asks for: the ad, then the default stream line or the recorded sequence from the
 * server's position, and after the end the playback list.
 */
public class LiveActivity extends BaseActivity implements IPlayer.VideoEventListener {

    private LiveViewMode mViewMode;
    private AriesVideoView videoView;
    private TextView tvStatus;
    private TextView tvLines;
    private LiveDetailInfo.LiveDetail mLiveDetail;
    /** Names and addresses of what plays one after another (the ad alone, a recorded sequence or the playback list). */
    private final List<String> queueNames = new ArrayList<>();
    private final List<String> queueUrls = new ArrayList<>();
    /**
     * Position in queueNames and queueUrls of the video now playing; playQueue sets it, and
     * onPlayerEvent advances it only while a next entry exists.
     */
    private int queueIndex;

    @Override
    protected int doGetLayoutResId() {
        return R.layout.activity_live;
    }

    @Override
    protected void initData() {
        mViewMode = new LiveViewMode(getIntent().getStringExtra("param_live_id"));
    }

    @Override
    protected void initView() {
        videoView = findViewById(R.id.video_view);
        tvStatus = findViewById(R.id.tv_live_status);
        tvLines = findViewById(R.id.tv_live_lines);
        // The observer is bound to this activity's lifecycle, so events are delivered only while
        // it is started and stop after it is destroyed.
        exchangeLiveData().observe(this, event -> onLiveEvent(event.getFirst(), event.getSecond()));
        startLive();
    }

    /** The events of the view model that drives the screen (PlaybackActivity's is MultiLiveViewMode). */
    protected LiveData<Pair<String, Object>> exchangeLiveData() {
        return mViewMode.getExchangeLiveData();
    }

    protected void startLive() {
        mViewMode.requestLiveDetail();
    }

    protected void onQueueEnd() {
        mViewMode.onPlayerComplete();
    }

    protected void resumeLive() {
        mViewMode.onResume();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.common_rl_back).setOnClickListener(v -> finish());
        videoView.addVideoEventListener(this);
    }

    @SuppressWarnings("unchecked")
    private void onLiveEvent(String name, Object value) {
        switch (name) {
            case "onLiveDetail":
                // Only the first detail sets the video state from liveStatus. Later details just
                // replace the stored copy and change no state.
                if (mLiveDetail == null) {
                    mLiveDetail = (LiveDetailInfo.LiveDetail) value;
                    mViewMode.setVideoState(mLiveDetail.getLiveStatus());
                } else {
                    mLiveDetail = (LiveDetailInfo.LiveDetail) value;
                }
                break;
            case "onPrepare":
                tvStatus.setText("直播未开始");
                break;
            case "onAdPlay": {
                Map<String, Object> extras = (Map<String, Object>) value;
                tvStatus.setText("广告");
                // The ad plays as a one-item queue from its start, so its completion goes straight
                // to onQueueEnd.
                playQueue(single("广告"), single((String) extras.get("adUrl")), 0, 0);
                break;
            }
            case "onLiveStreamPlay": {
                Map<String, Object> extras = (Map<String, Object>) value;
                List<String> names = (List<String>) extras.get("nameList");
                tvStatus.setText("直播中");
                tvLines.setText(TextUtils.join(" / ", names));
                String line = (String) extras.get("defaultLiveLine");
                String lineName = (String) extras.get("defaultSelectIndex");
                // When the event carries no default line, the first entry of the live list is
                // used. If the list is empty, line stays null and play returns without playing.
                if (line == null && mLiveDetail != null && !mLiveDetail.getLiveList().isEmpty()) {
                    line = mLiveDetail.getLiveList().get(0).getRealLiveUrl();
                    lineName = mLiveDetail.getLiveList().get(0).getLiveStreamType();
                }
                // The queue is emptied so the stream's completion reaches onQueueEnd: with no
                // entries, queueIndex + 1 < 0 is false.
                queueNames.clear();
                queueUrls.clear();
                play(lineName, line, 0);
                break;
            }
            case "onLiveDemandPlay": {
                Map<String, Object> extras = (Map<String, Object>) value;
                List<String> names = new ArrayList<>();
                List<String> urls = new ArrayList<>();
                for (LiveDetailInfo.LineBean line : (List<LiveDetailInfo.LineBean>) extras.get("videoLiveList")) {
                    names.add(line.getLiveStreamType());
                    urls.add(line.getVideoUrl());
                }
                tvStatus.setText("直播中");
                tvLines.setText(TextUtils.join(" / ", names));
                playQueue(names, urls, (Integer) extras.get("videoSort"), (Integer) extras.get("videoProgress"));
                break;
            }
            case "onLiveEnd":
                tvStatus.setText("直播已结束");
                // The player is reset before the view model enters state 2, so the ended live does
                // not keep playing.
                videoView.reset();
                mViewMode.setVideoState(2);
                break;
            case "onLivePlaybackDetail": {
                Map<String, Object> extras = (Map<String, Object>) value;
                // An empty payload means nothing is left to play; only the label changes.
                if (extras.isEmpty()) {
                    tvStatus.setText("回放已播完");
                    break;
                }
                List<String> names = new ArrayList<>();
                List<String> urls = new ArrayList<>();
                for (PlaybackListInfo.PlaybackInfo info : (List<PlaybackListInfo.PlaybackInfo>) extras.get("videoLiveList")) {
                    names.add(info.getLiveStreamType());
                    urls.add(info.getLiveStreamURL());
                }
                tvStatus.setText("直播回放");
                tvLines.setText(TextUtils.join(" / ", names));
                playQueue(names, urls, 0, 0);
                break;
            }
            case "onLivePlayLocal":
                tvStatus.setText("离线回放");
                playQueue(single("离线回放"), single((String) value), 0, 0);
                break;
        }
    }

    /**
     * Wraps one value in a new list, for queues with a single entry.
     */
    private List<String> single(String value) {
        List<String> list = new ArrayList<>();
        list.add(value);
        return list;
    }

    /**
     * Replaces the queue with copies of the given lists, then plays entry index from msec. The
     * index must lie within the lists, or get throws.
     */
    private void playQueue(List<String> names, List<String> urls, int index, int msec) {
        queueNames.clear();
        queueNames.addAll(names);
        queueUrls.clear();
        queueUrls.addAll(urls);
        queueIndex = index;
        play(queueNames.get(index), queueUrls.get(index), msec);
    }

    private void play(String name, String url, int msec) {
        // A null or empty address plays nothing, leaves the current video as it is, and keeps the
        // queue index where it was set.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        videoView.setTitle(name);
        videoView.setVideoUri(Uri.parse(url), true, true);
        // Zero starts from the beginning without a seek.
        if (msec > 0) {
            videoView.seekTo(msec);
        }
    }

    /** The end of one video plays the next of the queue; the end of the queue goes to the live's state. */
    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Only completion matters here; every other player event is ignored.
        if (eventCode != IPlayer.EVENT_COMPLETE) {
            return;
        }
        // For example, with three entries and queueIndex 2, 3 < 3 fails and the queue ends.
        if (queueIndex + 1 < queueUrls.size()) {
            queueIndex++;
            play(queueNames.get(queueIndex), queueUrls.get(queueIndex), 0);
        } else {
            onQueueEnd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view model is told about the resume before the player resumes.
        resumeLive();
        videoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released after the base class has finished its own cleanup.
        videoView.destroy();
    }
}
