/*
 * Runs the ended-room phase. On attach it checks connectivity: offline, it plays a finished local
 * download; online, it fetches the playback list and publishes it with the live id as
 * onLivePlaybackDetail. A download counts only when its file exists and its downState is 103; an
 * encrypted file is decrypted in place first and then marked unencrypted. Player completion
 * publishes onLivePlaybackDetail again, this time with an empty extras map.
 */
package com.cyvano.aries.module.live.viewmode.multi

import android.app.Application
import android.widget.Toast
import com.aries.common.bean.live.PlaybackListInfo
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.module.download.manger.DownloadManager
import com.lantalio.common.util.utils.NetUtils
import java.io.File
import java.util.LinkedList

class MultiVideoEndState(liveViewMode: MultiLiveViewMode) : MultiVideoPlayState(liveViewMode) {
    override fun onAttach() {
        if (!NetUtils.isConnected(liveViewMode.getApplication<Application>())) {
            // getLocalPath runs twice here, so an encrypted file is decrypted by the first call
            // and found unencrypted by the second.
            if (getLocalPath(liveViewMode.liveId) != null) {
                // Offline with no usable local file, nothing is published.
                liveViewMode.exchangeLiveData.value = Pair("onLivePlayLocal", getLocalPath(liveViewMode.liveId)!!)
            }
        } else {
            queryLivePlayList(liveViewMode.liveId)
        }
    }

    private fun getLocalPath(liveId: String): String? {
        val task = DownloadManager.getInstance().getLiveDownloadTask(UserManager.getInstance().uid, liveId)
        if (task != null && File(task.downLoadInfo.localPath).exists()) {
            //如果下载完成
            val downLoadInfo = task.downLoadInfo
            // Any other downState returns null, even though the file exists.
            if (103 == downLoadInfo.downState) {
                if (!downLoadInfo.isEncrypt) {
                    return downLoadInfo.localPath
                } else {
                    // If decryption fails, null is returned and the file stays marked encrypted,
                    // so the next call tries again.
                    if ((DownloadManager.decrypt(downLoadInfo.localPath))) {
                        val localPath = downLoadInfo.localPath
                        downLoadInfo.isEncrypt = false
                        return localPath
                    }
                }
            }
        }
        return null
    }


    /**
     * 查询直播回放列表
     * @param liveId String
     */
    private fun queryLivePlayList(liveId: String) {
        liveViewMode.livePresenter.getLivePlaybackList(liveId) { entity ->
            if (entity != null && entity.rt != null && "SUCCESS" == entity.status) {
                playList = LinkedList((entity.rt as PlaybackListInfo).result)
                // An empty list publishes nothing and leaves playListCounts unchanged.
                if (playList?.size == 0) {
                    return@getLivePlaybackList
                }
                playListCounts = playList?.size ?: 0
                val extras = mutableMapOf<String, Any>(
                        Pair("liveId", liveId),
                        Pair("videoLiveList", playList!!)
                )
                liveViewMode.exchangeLiveData.value = Pair("onLivePlaybackDetail", extras)
            } else if (entity != null && entity.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(liveViewMode.getApplication<Application>(), entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Set only by queryLivePlayList, so it stays null when the room opened offline.
     */
    private var playList: LinkedList<PlaybackListInfo.PlaybackInfo>? = null

    private var playListCounts = 0

    override fun onPlayerComplete() {
        // The map is empty here, unlike the liveId and list sent from queryLivePlayList.
        val extras = mutableMapOf<String, Any>()
        liveViewMode.exchangeLiveData.value = Pair("onLivePlaybackDetail", extras)
    }

    /**
     * Only delegates to the base state.
     */
    override fun attachLiveDetailData() {
        super.attachLiveDetailData()
    }

}
