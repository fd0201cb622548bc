/*
 * Runs the living phase of a live room. When detail data arrives, it may play an ad first, then
 * either starts a stream line or resumes a recorded on-demand list at a position the server
 * reports. attachLiveDetailData has to run first, because it copies the detail from liveViewMode
 * and picks the ad or live path. onPlayerComplete then moves from the ad to live, or ends the room
 * when on-demand play finishes. Every result goes out as a named event on
 * liveViewMode.exchangeLiveData, with an extras map for the player. adMode and demandMode record
 * which branch is active, and they steer the handling of completion and resume.
 */
package com.cyvano.aries.module.live.viewmode

import android.app.Application
import android.widget.Toast
import com.aries.common.bean.live.LiveDetailInfo
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.module.fragment.main.study.video.util.DecodeUtil
import com.cyvano.aries.module.live.bean.LiveDemandPosition
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.common.util.utils.StringUtils
import java.util.LinkedList
import tv.danmaku.ijk.media.example.util.CollectionsUtil

class VideoLivingState(liveViewMode: LiveViewMode) : VideoPlayState(liveViewMode) {

    /**
     * True only while the ad started by initAdController plays; switchToLive clears it, so the
     * next completion is handled as live or on-demand.
     */
    private var adMode = false

    /**
     * Set only when playMode 2 starts; it enables the position re-query on resume and the
     * onLiveEnd event on completion.
     */
    private var demandMode = false

    /**
     * Decoded copy of the detail's on-demand list, built in the playMode 2 branch before anything
     * reads it; startVideoByDemandPosition hands it to the player.
     */
    lateinit var videoLiveList: LinkedList<LiveDetailInfo.LineBean>

    private var liveDetail: LiveDetailInfo.LiveDetail? = null

    private var playIndex: Int = 0

    override fun onAttach() {

    }

    override fun attachLiveDetailData() {
        // Takes the detail held by liveViewMode at this moment; a later refresh reaches this state
        // only through another call here.
        liveDetail = liveViewMode.mLiveDetail
        initAdController()
    }

    override fun onRefreshEvent() {
        liveViewMode.requestLiveDetail()
    }

    /**
     * Ad completion starts live; on-demand completion ends the room; completion of a stream line
     * does nothing.
     */
    override fun onPlayerComplete() {
        if (adMode) {
            switchToLive()
        } else if (demandMode) {
            liveViewMode.exchangeLiveData.value = Pair("onLiveEnd", Any())
        }
    }

    override fun onResume() {
        // Re-queries only in on-demand mode, so that returning to the screen resumes at the
        // server's current position.
        if (liveDetail != null && demandMode) {
            queryLivePlayPosition()
        }
    }

    private fun initAdController() {
        // Decoded before the null check; the ad path needs adTag true and a non-empty decoded URL,
        // e.g. adTag true with an empty decoded URL falls through to switchToLive.
        val adUrl = DecodeUtil.getDecodeUrl(liveDetail?.adUrl)
        liveDetail?.run {
            if (adTag && adUrl.isNotEmpty()) {
                adMode = true
                val extras = mutableMapOf<String, Any>(
                    Pair("adUrl", adUrl),
                    Pair("adPlayTime", adPlayTime ?: 0)
                )
                //播放广告
                liveViewMode.exchangeLiveData.value = Pair("onAdPlay", extras)
                // Returns from initAdController itself, since run is inline, so live starts only
                // when the ad's completion calls onPlayerComplete.
                return
            }
        }
        switchToLive()
    }

    private fun switchToLive() {
        adMode = false
        // With no detail nothing can start, though adMode has still been cleared.
        liveDetail ?: return

        liveDetail?.run {

            // Inside run these names resolve to the detail's own lists; && binds tighter than ||,
            // so only an empty list for the chosen mode stops here, with no event sent.
            if (playMode == 1 && CollectionsUtil.isListEmpty(liveList) ||
                playMode == 2 && CollectionsUtil.isListEmpty(videoLiveList)
            ) {
                return
            }

            when (playMode) {
                1 -> {

                    val extras = mutableMapOf<String, Any>()
                    val nameList = ArrayList<String>(liveList.size)
                    // 通过迭代器移除无效线路，避免遍历时修改列表
                    val iterator = liveList.iterator()
                    while (iterator.hasNext()) {
                        val line = iterator.next()
                        // Removal happens on the detail's own liveList, so dropped lines stay
                        // dropped for later calls.
                        if (StringUtils.isEmpty(line.liveStreamURL) || StringUtils.isEmpty(line.liveStreamType)) {
                            iterator.remove()
                            continue
                        }

                        val realLiveUrl = DecodeUtil.getDecodeUrl(line.liveStreamURL)

                        if (StringUtils.isEmpty(realLiveUrl)) {
                            iterator.remove()
                            continue
                        }
                        nameList.add(line.liveStreamType)
                        LogCatUtil.DLog("LiveRoomActivity", "liveStreamType:${line.liveStreamType} : realLiveUrl:$realLiveUrl")
                        // The decoded URL is stored on the line so the player can read it from the
                        // bean.
                        line.realLiveUrl = realLiveUrl

                        // If several lines are flagged default the last one wins; if none is,
                        // extras lacks both keys. defaultSelectIndex holds the liveStreamType
                        // string.
                        if (line.defaultLine) {
                            extras["defaultLiveLine"] = realLiveUrl
                            extras["defaultSelectIndex"] = line.liveStreamType
                        }

                    }
                    // nameList follows the order of the lines left in liveList.
                    extras["nameList"] = nameList
                    liveViewMode.exchangeLiveData.value = Pair("onLiveStreamPlay", extras)

                }
                2 -> {
                    demandMode = true
                    // A new list each time, but the beans are shared with the detail, so setting
                    // videoUrl changes them there as well.
                    this@VideoLivingState.videoLiveList = LinkedList()
                    this@VideoLivingState.videoLiveList.addAll(liveDetail!!.videoLiveList)
                    val size = this@VideoLivingState.videoLiveList.size
                    for (i in 0 until size) {
                        val lineBean = this@VideoLivingState.videoLiveList.get(i)
                        val videoUrl = DecodeUtil.getDecodeUrl(lineBean.videoUrl)
                        lineBean.videoUrl = videoUrl
                    }
                    // On-demand playback waits for the server position rather than starting at
                    // once.
                    queryLivePlayPosition()
                }
                else -> {}
            }


        }

    }

    private fun queryLivePlayPosition() {
        liveViewMode.livePresenter.liveVideoPlayPosition(UserManager.getInstance().uid, liveViewMode.liveId) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                val resultBean = entity.rt as LiveDemandPosition
                // A status of 2 ends the room at once, without playing anything.
                if (resultBean.status == 2) {
                    liveViewMode.exchangeLiveData.value = Pair("onLiveEnd", Any())
                    return@liveVideoPlayPosition
                }
                // A zero videoId or zero progress is also treated as ended, so a progress of 0
                // never starts from the beginning.
                if (resultBean.videoId == 0 || resultBean.videoProgress == 0) {
                    liveViewMode.exchangeLiveData.value = Pair("onLiveEnd", Any())
                    return@liveVideoPlayPosition
                }
                startVideoByDemandPosition(resultBean)
            } else if (entity != null && "TOAST" == entity.status) {
                ToastUtils.show(liveViewMode.getApplication<Application>(), entity.message, Toast.LENGTH_SHORT)
            }
        }
    }


    /**
     * Progress is scaled by 1000, e.g. 90 becomes 90000; sort is 1-based, so sort 3 becomes
     * videoSort 2.
     */
    private fun startVideoByDemandPosition(it: LiveDemandPosition) {
        val extras = mutableMapOf<String, Any>(
            Pair("videoLiveList", videoLiveList),
            Pair("videoProgress", it.videoProgress * 1000),
            Pair("videoSort", it.sort - 1)
        )
        liveViewMode.exchangeLiveData.value = Pair("onLiveDemandPlay", extras)
    }

}
