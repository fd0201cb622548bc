/*
 * Uploads a batch of video files as multipart form parts, one request per entry, and tells the
 * listener once every request has succeeded. uploadOssByFileList sets fileCount to the list size
 * and starts all the requests through a Retrofit built on first use. That Retrofit has a 30-second
 * connect timeout and a 300-second read and write timeout. A response whose status is "SUCCESS"
 * stores the returned id on its entry and decrements the count, while any other status or a
 * request error goes to the listener's onError.
 */
package com.cyvano.aries.module.common.presenter

import com.aries.common.config.IPHost
import com.cyvano.aries.module.common.api.CommonService
import com.cyvano.aries.module.common.bean.UploadVideo
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.subsciber.PureJsonSubscriber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Retrofit

class CommonVideoUploadPresenter(var list: MutableList<UpLoadFileInfo>,
                                 val mListener: OnUploadOssListener?) {

    /**
     * Starts with an empty list, which the caller fills through list before calling
     * uploadOssByFileList.
     */
    constructor(mListener: OnUploadOssListener?) : this(ArrayList(), mListener)

    var uploadRetrofit: Retrofit? = null
    lateinit var fileInfo: UpLoadFileInfo
    private val mDisposable = CompositeDisposable()

    /**
     * Reset to the list size on each batch, and decremented only by successful responses.
     */
    var fileCount = 0

    /**
     * list<UpLoadFileInfo> 上传视频文件集合
     */
    fun uploadOssByFileList( path: String, name: String) {

        fileCount = list.size //需要上传的文件数量
        for (it in list) {
            fileInfo = it
            //创建请求体
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), fileInfo.file!!)

            //创建MultipartBody.Part  name: 与服务器交互的key fileName: 文件名称 requestFile: 文件
            val body = MultipartBody.Part.createFormData(name, fileInfo.file?.name, requestFile)

            uploadVideo(path, body, fileInfo)
        }
    }

    private fun uploadVideo(path: String, body: MultipartBody.Part, fileInfo: UpLoadFileInfo) {
        // Built once and reused by every later request from this presenter.
        if (uploadRetrofit == null) {
            //使用客户端的OkHttp配置创建上传用的Retrofit
            val instance = AbleClient.getInstance(IPHost.HOST, "", IPHost.OPEN_NET_CORE)
            uploadRetrofit = instance
                    .newRetrofit(instance
                            .newOkHttpClientBuilder()
                            .connectTimeout(30, TimeUnit.SECONDS)//上传30秒连接超时时间
                            .writeTimeout(300, TimeUnit.SECONDS)//上传300秒写入超时时间
                            .readTimeout(300, TimeUnit.SECONDS)//上传300秒读取超时时间
                            .build())
        }


        val subscriber = object : PureJsonSubscriber<UploadVideo>() {

            override fun onSuccess(t: UploadVideo?) {
                if ("SUCCESS" == t?.status) {
                    // Only the id is filled in; this class never sets ossUrl.
                    fileInfo.id = t?.rt?.cutVideoId!!

                    fileCount--

                    if (fileCount == 0) {
                        //上传成功
                        mListener?.onSuccess(list)
                    }
                } else {
                    // Reports an empty message; the other requests keep running and the listener's
                    // onSuccess is never reached.
                    onError("");
                }

            }

            override fun onError(mes: String) {
                mListener?.onError(mes)
            }
        }
        AbleClient.execute(uploadRetrofit?.create(CommonService::class.java)?.uploadVideo(path, body)?.subscribeOn(Schedulers.single()), subscriber)
        // Held so that destroy can cancel it.
        mDisposable.add(subscriber)
    }

    fun destroy() {
        mDisposable?.clear()
    }

    class UpLoadFileInfo(
            //上传的文件
            var file: File? = null,
            //OSS服务器的文件路径
            var ossUrl: String = "",
            var id: String = ""
    )

    interface OnUploadOssListener {
        fun onSuccess(list: MutableList<UpLoadFileInfo>)
        fun onError(mes: String)
    }
}
