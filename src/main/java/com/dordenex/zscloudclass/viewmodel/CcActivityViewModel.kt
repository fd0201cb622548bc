/*
 * Holds screen state for the classroom activity. It fetches ad image URLs for the current user and
 * classroom, and hands each video uuid a fixed image picked round-robin from that list. It mirrors
 * a virtual-background flag into LiveData for observers. It also keeps a VideoCanvas so the local
 * video can be attached to the shared RTC engine again later.
 */
package com.dordenex.zscloudclass.viewmodel

import android.util.ArrayMap
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.aries.common.manager.UserManager
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.dordenex.zscloudclass.api.LiveClassroomApi
import com.dordenex.zscloudclass.bean.LiveClassroomInfoBean
import com.dordenex.zscloudclass.manager.CloudClassManager
import io.agora.rtc.video.VideoCanvas

class CcActivityViewModel: ViewModel() {

    /**
     * Round-robin cursor for requestImage. It only increases and is never reset, so the cycle
     * carries on across list replacements.
     */
    private var index = 0
    /**
     * Created on first use.
     */
    private val httpExplorer by lazy(
        initializer = {
            HttpExplorer()
        }
    )


    private var videoCanvas: VideoCanvas? = null

    /**
     * These defaults serve requestImage until a fetch succeeds.
     */
    var adImageList: List<String> = listOf(
        "https://images.example/demo/202206/24504f4bd1904f6ba1061711d89dd147.jpg",
        "https://images.example/demo/202206/1c0fadd620d04791b3408d0a2c6816a6.jpg",
        "https://images.example/demo/202206/c8b57f41c8944dd4a1acb920f23fd52d.jpg",
        "https://images.example/demo/202206/792ad99d815444aaa7d005d24811434e.jpg",
        "https://images.example/demo/202206/99e3a8942835487391b87c87a091b2f0.jpg"
    )
        private set

    private val uuidImageMap = ArrayMap<Int, String>()

    fun requestAdImageList() {
        val liveClassroomApi = httpExplorer.getApiService(
            this,
            LiveClassroomApi::class.java, object : OnResult3Listener<LiveClassroomInfoBean.CcAdImageList>() {
                override fun onSuccess(data: LiveClassroomInfoBean.CcAdImageList?) {
                    // Null data or records keep the current list. An empty records list replaces
                    // it, after which uncached uuids get "".
                    adImageList = data?.records?.map { it.url } ?: adImageList
                }
            }
        )
        liveClassroomApi.getClassroomAdBgList(UserManager.getInstance().uid, CloudClassManager.classRoomId)
    }

    /**
     * With 5 URLs and index 0, uuid 7 gets entry 0 and index becomes 1. Asking for uuid 7 again
     * returns the cached entry 0. Uuid 9 gets entry 1, and the sixth new uuid wraps back to entry
     * 0. An empty list returns "" and caches nothing.
     */
    fun requestImage(uuid: Int): String {
        return uuidImageMap.get(uuid) ?: if (adImageList.isEmpty()) {
            ""
        } else {
            val imgUrl = adImageList[index++ % adImageList.size]
            uuidImageMap[uuid] = imgUrl
            imgUrl
        }
    }

    /**
     * After removal, the next request for this uuid takes the next image in the cycle instead of
     * its old one.
     */
    fun releaseImage(uuid: Int) {
        uuidImageMap.remove(uuid)
    }

    private var enableVirtualBackgroundInternal: Boolean = false

    var enableVirtualBackgroundLiveData: MutableLiveData<Boolean> = MutableLiveData()
    var enableVirtualBackground: Boolean
        get() {
            return enableVirtualBackgroundInternal
        }
        set(value) {
            enableVirtualBackgroundLiveData.value = value
            enableVirtualBackgroundInternal = value
        }

    /**
     * Drops the API services registered with this ViewModel as host.
     */
    override fun onCleared() {
        super.onCleared()
        httpExplorer.clearHostApiService(this)
    }

    /**
     * Applies the last saved canvas, or null if none was saved or it was cleared.
     */
    fun resumeFocusLocalVideo() {
        CloudClassManager.globalRtcEngine?.setupLocalVideo(videoCanvas)
    }

    fun setFocusLocalVideo(videoCanvas: VideoCanvas?) {
        this.videoCanvas = videoCanvas
    }

    /**
     * Clears only when the saved canvas shows this view, so removing some other view keeps the
     * current focus.
     */
    fun removeFocusLocalVideo(focusView: View?) {
        if (videoCanvas?.view == focusView) {
            this.videoCanvas = null
        }
    }

}
