/*
 * Uploads a batch of image files to the server as multipart form parts, optionally after
 * compressing each one on a background pool thread. compressBeforeUpLoadImageList swaps each
 * entry's file for its compressed copy, then hands the same list to uploadOssByFileList. That
 * method starts one request per entry through a Retrofit that is built on first use with 60-second
 * timeouts. Each successful response fills the entry's ossUrl and id and decrements fileCount, and
 * the listener's onSuccess fires when the count reaches zero. Every subscriber is held in a
 * CompositeDisposable so that destroy can cancel requests still in flight.
 */
package com.cyvano.aries.module.common.presenter

import com.aries.common.config.IPHost
import com.aries.common.util.ImageDegreeUtils
import com.aries.common.util.ImageUtils
import com.cyvano.aries.module.common.api.CommonService
import com.cyvano.aries.module.common.bean.UploadImage
import com.lantalio.common.util.utils.GlobalContext
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.common.util.utils.ThreadPoolFactory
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

class CommonUploadOssPresenter(var list: MutableList<UpLoadFileInfo>,
                               val mListener: OnUploadOssListener?)  {

    /**
     * Starts with an empty list, which the caller fills through list before uploading.
     */
    constructor(mListener: OnUploadOssListener?) : this(ArrayList(), mListener)

    var uploadRetrofit: Retrofit? = null
    /**
     * Reassigned to each entry in turn, so after a loop it holds the last entry processed.
     */
    lateinit var fileInfo: UpLoadFileInfo
    private val mDisposable = CompositeDisposable()

    /**
     * Number of uploads still waiting for a successful response; uploadOssByFileList resets it to
     * the list size on every call.
     */
    var fileCount = 0

    /**
     * 在上传之前压缩图片
     */
    fun compressBeforeUpLoadImageList() {
        // Compression and the upload requests that follow both run on the pool thread, not on the
        // caller's thread.
        ThreadPoolFactory.getDefaultThreadPool().execute {
            for (it in list) {

                fileInfo = it

                val cachePath = GlobalContext.getAppContext().cacheDir.absolutePath + File.separator + "image" + File.separator
                // The rotation angle is read from the original file and passed to compressImg
                // along with it.
                val degree = ImageDegreeUtils.getBitmapDegree(fileInfo.file?.absolutePath)

                val compressImg = ImageUtils.compressImg(fileInfo.file?.absolutePath, cachePath, degree)

                // The entry now points at the compressed copy, so the upload sends that file and
                // not the original.
                fileInfo.file = File(compressImg)

            }
            uploadOssByFileList( "uploadImage", "imageFile")
        }
    }

    /**
     * list<UpLoadFileInfo> 上传图片文件集合
     */
    fun uploadOssByFileList( path: String, name: String) {

        // For three entries the count starts at 3, and successes bring it to 2, 1 and then 0,
        // which triggers onSuccess once with the whole list.
        fileCount = list.size //需要上传的文件数量
        for (it in list) {
            fileInfo = it
            //创建请求体
            val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), fileInfo.file!!)

            //创建MultipartBody.Part  name: 与服务器交互的key fileName: 文件名称 requestFile: 文件
            val body = MultipartBody.Part.createFormData(name, fileInfo.file?.name, requestFile)

            // Each call starts its own request without waiting for the previous one to finish.
            uploadImage(path, body, fileInfo)
        }
    }

    private fun uploadImage(path: String, body: MultipartBody.Part, fileInfo: UpLoadFileInfo) {
        if (uploadRetrofit == null) {
            //使用客户端的OkHttp配置创建上传用的Retrofit
            val instance = AbleClient.getInstance(IPHost.HOST, "", IPHost.OPEN_NET_CORE)
            uploadRetrofit = instance
                    .newRetrofit(instance
                            .newOkHttpClientBuilder()
                            .connectTimeout(60, TimeUnit.SECONDS)//上传60秒连接超时时间
                            .writeTimeout(60, TimeUnit.SECONDS)//上传60秒写入超时时间
                            .readTimeout(60, TimeUnit.SECONDS)//上传60秒读取超时时间
                            .build())
        }

        LogCatUtil.ELog("uploadImage", fileInfo.file.toString())


        val subscriber = object : PureJsonSubscriber<UploadImage>() {

            override fun onSuccess(t: UploadImage?) {
                val oSSFileDto = t?.rt?.oSSFileDto
                // Only the code "0" counts as success; anything else, including a missing result,
                // takes the error branch.
                if ("0" == oSSFileDto?.code)
                {
                    fileInfo.ossUrl = oSSFileDto?.path!!
                    fileInfo.id = oSSFileDto!!.id
                    fileCount--

                    if (fileCount == 0) {
                        //上传成功
                        mListener?.onSuccess(list)
                    }
                }
                else
                {
                    // The message falls back to an empty string. destroy then clears every
                    // subscriber, which cancels the rest of the batch.
                    mListener?.onError(oSSFileDto?.message ?: "")
                    destroy()
                }
            }

            // Transport errors are forwarded without calling destroy, so the other uploads keep
            // running, but fileCount never reaches zero.
            override fun onError(mes: String) {
                mListener?.onError(mes)
            }
        }
        AbleClient.execute(uploadRetrofit?.create(CommonService::class.java)?.upload(path, body)?.subscribeOn(Schedulers.single()), subscriber)
        // Registered here so that destroy can dispose of it.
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

    interface OnUploadOssListener : UploadOssCallbacks
}
