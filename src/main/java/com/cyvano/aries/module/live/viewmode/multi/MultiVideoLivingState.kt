/*
 * Runs the living stage of the multi-video live view. Once the room detail is available, it can
 * play an ad first, then start either a live stream or a recorded (demand) playlist. Each step is
 * posted as a named event pair on the view mode's exchangeLiveData. attachLiveDetailData stores
 * the detail and calls initAdController, which either posts onAdPlay and sets adMode or goes
 * straight to switchToLive. onPlayerComplete uses adMode and demandMode to choose between
 * switching to the stream and posting onLiveEnd. In demand mode, the saved position is fetched
 * from the presenter, again on onResume, and becomes onLiveDemandPlay or onLiveEnd.
 */
package com.cyvano.aries.module.live.viewmode.multi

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

class MultiVideoLivingState(liveViewMode: MultiLiveViewMode) : MultiVideoPlayState(liveViewMode) {

    /**
     * Snapshot taken in attachLiveDetailData; while it is null, switchToLive and onResume do
     * nothing.
     */
    private var liveDetail: LiveDetailInfo.LiveDetail? = null
    /**
     * True only from posting onAdPlay until the next switchToLive, so just one completion after
     * the ad triggers the stream switch.
     */
    private var adMode = false
    /**
     * Set when playMode 2 starts and never cleared here, so later completions post onLiveEnd and
     * onResume re-queries the position.
     */
    private var demandMode = false
    private var playIndex = 0

    /**
     * Rebuilt on every playMode 2 switch; as a lateinit property it throws if read before the
     * first such switch.
     */
    lateinit var videoLiveList: LinkedList<LiveDetailInfo.LineBean>


    override fun onAttach() {

    }

    /**
     * ③广告播放
     * 1.判断是否支持广告，并传至activity  2.广播状态下触发onPlayerComplete即进行切流 3.切流后adMode为false，下次再不会进广告播放
     */
    private fun initAdController() {
        val adUrl = DecodeUtil.getDecodeUrl(liveDetail?.adUrl)
        // The ad path needs both adTag and a non-empty decoded URL; otherwise the stream starts at
        // once without waiting for a completion.
        if(liveDetail?.adTag == true && adUrl.isNotEmpty()){
            adMode = true
            val map = mapOf("adUrl" to adUrl,   //广告播放地址
                            "adPlayTime" to (liveDetail?.adPlayTime ?: 0)   //广告播放时间
                           )
            liveViewMode.exchangeLiveData.value = Pair("onAdPlay", map)
        }else{
            switchToLive()
        }
    }

    /**
     * 切流播放，广告播放完成后，进行直播或者点播推流
     */
    private fun switchToLive(){
        adMode = false
        //判断无播放类型
        val liveDetail = this.liveDetail ?: return
        // An empty list for the chosen mode leaves playback unstarted, and a playMode other than 1
        // or 2 matches no branch below, so no event is posted.
        if(liveDetail.playMode == 1 && CollectionsUtil.isListEmpty(liveDetail.liveList)){
            return
        }else if(liveDetail.playMode == 2 && CollectionsUtil.isListEmpty(liveDetail.videoLiveList)){
            return
        }

        when(liveDetail.playMode){
            //直播流
            1 -> {
                val map = mutableMapOf<String, Any?>()
                //无效线路在遍历结束后再移除
                val invalidLines = mutableListOf<LiveDetailInfo.LineBean>()
                // Keeps each valid line's liveStreamType in list order; for example, three lines
                // where the second has an empty type give a two-name list, and liveList shrinks to
                // two.
                val nameList = liveDetail.liveList.mapNotNull { item ->
                    if(StringUtils.isEmpty(item.liveStreamURL) || StringUtils.isEmpty(item.liveStreamType)){
                        invalidLines.add(item)
                        null
                    }else {
                        val realUrl = DecodeUtil.getDecodeUrl(item.liveStreamURL)
                        if(StringUtils.isEmpty(realUrl)){
                            invalidLines.add(item)
                            null
                        }else {
                            LogCatUtil.DLog("LiveRoomActivity", "liveStreamType:${item.liveStreamType} : realLiveUrl:" + realUrl)

                            item.realLiveUrl = realUrl
                            // If several lines are marked default, the last one overwrites the
                            // earlier keys; if none is, the map has no default keys.
                            if (item.defaultLine) {
                                map["defaultLiveLine"] = item.realLiveUrl     //默认选中的直播流
                                map["defaultSelectIndex"] = item.liveStreamType     //默认选中的线路类型
                            }
                            item.liveStreamType
                        }
                    }
                }
                liveDetail.liveList.removeAll(invalidLines)

                map["nameList"] = nameList      //切换直播的名称列表

                liveViewMode.exchangeLiveData.value = Pair("onLiveStreamPlay", map)  //开启直播流播放
            }

            //录播流
            2 -> {
                demandMode = true

                videoLiveList = LinkedList<LiveDetailInfo.LineBean>()
                // The copy holds the same LineBean objects, so decoding videoUrl below also
                // changes the items in liveDetail.videoLiveList.
                videoLiveList.addAll(liveDetail.videoLiveList)
                videoLiveList.forEach { item ->
                    item.videoUrl = DecodeUtil.getDecodeUrl(item.videoUrl)
                }

                queryLivePlayPosition()
            }
        }
    }

    /**
     * 获取上次点播播放记录
     */
    private fun queryLivePlayPosition(){
        // Handles the reply asynchronously: SUCCESS with a payload is acted on, TOAST shows the
        // server message, and anything else is ignored.
        liveViewMode.livePresenter.liveVideoPlayPosition(UserManager.getInstance().uid, liveViewMode.liveId){
            if(it != null && it.rt != null && "SUCCESS" == it.status){
                val demandPosition = it.rt

                // Playback resumes only when status is not 2 and both videoId and videoProgress
                // are nonzero.
                if(demandPosition.status == 2){  //直播结束
                    liveViewMode.exchangeLiveData.value = Pair("onLiveEnd", Any())

                }else if(demandPosition.videoId == 0 || demandPosition.videoProgress == 0){
                    //videoId 或播放进度为0时按直播结束处理
                    liveViewMode.exchangeLiveData.value = Pair("onLiveEnd", Any())

                }else {
                    startVideoByDemandPosition(demandPosition)
                }

            }else if(it != null && "TOAST" == it.status){
                ToastUtils.show(liveViewMode.getApplication(), it.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * 开启点播直播流播放
     * 定位至所点位置，播放视频
     *      1.根据demandPosition 定位至指定sort以及progress
     *      2.从录播流集合中取值，并开始播放点播视频
     */
    private fun startVideoByDemandPosition(demandPosition: LiveDemandPosition){
        // With sort 3 and videoProgress 90, the event carries videoSort 2 and videoProgress 90000.
        val map = mapOf("videoLiveList" to videoLiveList,      //录播流集合
                        "videoProgress" to (demandPosition.videoProgress * 1000),    //播放进度
                        "videoSort" to (demandPosition.sort - 1)          //播放第几位， 位数从0开始
                        )

        liveViewMode.exchangeLiveData.value = Pair("onLiveDemandPlay", map)  //开启点播直播流播放
    }

    /**
     * ①获取直播间详情后，调用当前方法,获取完整的LiveDetail对象
     */
    override fun attachLiveDetailData() {
        // Each call restarts the ad and stream decision from the beginning with the view mode's
        // current detail.
        liveDetail = liveViewMode.mLiveDetail
        initAdController() //③初始化广告
    }

    /**
     * 播放器播放完成后触发该方法
     */
    override fun onPlayerComplete(){
        //如果是广告状态，则进行切流操作
        if(adMode){
            // switchToLive clears adMode first, so a second completion cannot enter this branch
            // again.
            switchToLive()

        } else if(demandMode){      //如果点播流播放完成，发送直播结束事件
            liveViewMode.exchangeLiveData.value = Pair("onLiveEnd", Any())
        }
    }

    /**
     * 刷新按钮点击事件
     */
    override fun onRefreshEvent() {
        // This state only sees a new detail through attachLiveDetailData.
        liveViewMode.requestLiveDetail()
    }

    /**
     * 点播状态下，重新获取观看进度
     */
    override fun onResume(){
        // Skips the query before any detail arrives and on the live-stream path.
        if(liveDetail != null && demandMode){
            queryLivePlayPosition()
        }
    }
}
