/*
 * Loads ad image URLs for the current user and classroom, keeping a built-in list until a reply
 * arrives. It hands those images out to numeric ids in rotation and caches each id's pick until
 * releaseImage drops it. It also holds the local video view used in full screen, which
 * resumeFocusLocalVideo passes to the shared RTC engine. A virtual-background flag copies each
 * write into LiveData.
 */
package com.dordenex.tcc.viewmodel

import android.util.ArrayMap
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.tencent.rtmp.ui.TXCloudVideoView
import com.dordenex.tcc.api.LiveClassroomApi
import com.dordenex.tcc.bean.LiveClassroomInfoBean
import com.dordenex.tcc.manager.CloudClassManager

class CcActivityViewModel : ViewModel() {

    private val httpExplorer: HttpExplorer by lazy { HttpExplorer() }

    /**
     * Next position in adImageList to assign; it only grows, and requestImage wraps it with
     * modulo.
     */
    private var index = 0
    var adImageList: List<String> = listOf(
        "https://images.example/demo/202206/24504f4bd1904f6ba1061711d89dd147.jpg",
        "https://images.example/demo/202206/1c0fadd620d04791b3408d0a2c6816a6.jpg",
        "https://images.example/demo/202206/c8b57f41c8944dd4a1acb920f23fd52d.jpg",
        "https://images.example/demo/202206/792ad99d815444aaa7d005d24811434e.jpg",
        "https://images.example/demo/202206/99e3a8942835487391b87c87a091b2f0.jpg"
    )
        private set

    /**
     * Per-id cache, so repeated requests for one id keep returning the same image.
     */
    private val uuidImageMap = ArrayMap<Int, String>()


    fun requestAdImageList() {
        httpExplorer.getApiService(
            this,
            LiveClassroomApi::class.java,
            object : OnResult3Listener<LiveClassroomInfoBean.CcAdImageList>() {
                override fun onSuccess(response: LiveClassroomInfoBean.CcAdImageList?) {
                    // A null response or null records keeps the current list; an empty records
                    // list replaces it with an empty one, after which requestImage returns an
                    // empty string.
                    adImageList =
                        response?.records?.map { it.url } ?: this@CcActivityViewModel.adImageList
                }
            }).getClassroomAdBgList(
            UserManager.getInstance().uid,
            CloudClassManager.classRoomId
        )
    }


    fun requestImage(uuid: Int): String {
        return if (uuidImageMap[uuid] != null) {
            uuidImageMap[uuid]!!
        } else if (adImageList.isEmpty()) {
            ""
        } else {
            // With five URLs, ids 7, 9 and 7 get items 0, 1 and the cached item 0; the sixth new
            // id wraps back to item 0.
            adImageList[(index++) % adImageList.size].also {
                uuidImageMap[uuid] = it
            }
        }
    }

    fun releaseImage(uuid: Int) {
        uuidImageMap.remove(uuid)
    }

    override fun onCleared() {
        super.onCleared()
        httpExplorer.clearHostApiService(this)
    }

    //全屏时，本地视频显示控件
    private var videoCanvas: TXCloudVideoView? = null

    var enableVirtualBackgroundLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var enableVirtualBackground: Boolean = false
        set(value) {
            enableVirtualBackgroundLiveData?.value = value
            field = value
        }

    fun resumeFocusLocalVideo() {
        CloudClassManager.globalRtcEngine?.updateLocalView(videoCanvas)
    }

    fun setFocusLocalVideo(videoCanvas: TXCloudVideoView?) {
        this.videoCanvas = videoCanvas
    }

    fun removeFocusLocalVideo(view: View?) {
        // Clears only when the given view is the stored canvas, so removing some other view leaves
        // the current one in place.
        if (videoCanvas == view) {
            videoCanvas = null
        }
    }
}
