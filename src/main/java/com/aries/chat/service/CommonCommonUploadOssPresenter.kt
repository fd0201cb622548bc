/*
 * Uploads local files to the server as multipart parts and reports the result to a listener,
 * optionally compressing images first on a pool thread. Each file sends its own request. Each
 * response fills in that file's OSS url and id and decrements a shared counter, and onSuccess
 * fires once the counter reaches zero. A failure code in any response calls onError and disposes
 * every pending subscription. The list must be filled before an upload method runs.
 */
package com.aries.chat.service

import com.aries.chat.model.UploadImage
import com.aries.common.config.IPHost
import com.aries.common.util.ImageDegreeUtils
import com.aries.common.util.ImageUtils
import com.lantalio.common.util.utils.GlobalContext
import com.lantalio.common.util.utils.ThreadPoolFactory
import com.lantalio.net.netr.AbleClient
import com.lantalio.net.netr.subsciber.PureJsonSubscriber

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Retrofit

/**
 * @Description:    上传图片等到oss
 */
class CommonCommonUploadOssPresenter constructor(var list: MutableList<UpLoadFileInfo>,
                                                 val mListener: OnUploadOssListener?){
    /**
     * Overwritten on each loop pass, so it holds only the last file handled.
     */
    lateinit var fileInfo: UpLoadFileInfo
    var uploadRetrofit: Retrofit? = null
    /**
     * Starts at the list size and counts down by one per successful response.
     */
    var fileCount = 0

    private val mDisposable = CompositeDisposable()

    constructor(mListener: OnUploadOssListener?) : this(ArrayList(), mListener)

    /**
     * 直接上传
     */
    fun uploadOssByFileList(path: String, name: String) {
        fileCount = list.size
        list.forEach {
            fileInfo = it
            val requestBody: RequestBody =
                RequestBody.create(MediaType.parse("multipart/form-data"), fileInfo.file)
            val upLoadImg: MultipartBody.Part =
                MultipartBody.Part.createFormData(name, fileInfo.file?.name, requestBody)
            uploadImage(path,upLoadImg,fileInfo)
        }
    }

    /***
     * 压缩图片后再上传
     */
    fun compressBeforeUpLoadImageList() {
        // Compression and the following upload calls run off the caller's thread.
        ThreadPoolFactory.getDefaultThreadPool().execute{
            list.forEach {
                fileInfo = it
                val targetPath = GlobalContext.getAppContext().cacheDir.absolutePath +
                        File.separator +
                        "images" +
                        File.separator +
                        String.format("img_%d.png",
                            System.currentTimeMillis()
                        )
                val sample: Int = ImageDegreeUtils.getBitmapDegree(fileInfo.file?.absolutePath)
                val compressImg = ImageUtils.compressImg(fileInfo.file?.absolutePath, targetPath, sample)
                // Replaces the entry's file with the compressed copy, so the compressed file is
                // what gets uploaded.
                fileInfo.file = File(compressImg)
            }
            uploadOssByFileList("uploadImage","imageFile")
        }

    }



    /**
     * 上传图片入口
     */
    private  fun uploadImage(cmd:String,upLoadImg: MultipartBody.Part,fileInfo:UpLoadFileInfo) {
        // Built once, with 60-second connect, write and read timeouts, and reused for every later
        // file.
        if (this.uploadRetrofit == null) {
            val subClient = AbleClient.getInstance(IPHost.HOST,"",IPHost.OPEN_NET_CORE)
            this.uploadRetrofit = subClient.newRetrofit(subClient.newOkHttpClientBuilder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .build())
        }
        // The subscription happens on RxJava's single shared thread.
        val flowable: Flowable<UploadImage>? =
            this.uploadRetrofit?.create(ChatApi::class.java)?.uploadImage(upLoadImg)?.subscribeOn(Schedulers.single())
        val subscriber = object  : PureJsonSubscriber<UploadImage>(){
            override fun onSuccess(t: UploadImage?) {
                // A null response also gives a non-"0" result here. It reports the message and
                // disposes all of this presenter's pending uploads.
                if ("0" != t?.rt?.oSSFileDto?.code) {
                    mListener?.onError(t?.rt?.oSSFileDto?.message)
                    destroy()
                    return
                }
                // fileInfo is the parameter, not the field, so each response updates the entry its
                // request was built for.
                fileInfo.ossUrl = t?.rt?.oSSFileDto?.path!!
                fileInfo.id = t?.rt?.oSSFileDto?.id!!
                // With three files, the third successful response brings the count to zero, and
                // onSuccess gets the whole list.
                if (--fileCount == 0) {
                    mListener?.onSuccess(list)
                }

            }

            // Only reports the error. The other uploads go on, but the count never reaches zero,
            // so onSuccess is not called.
            override fun onError(emsg: String?) {
                mListener?.onError(emsg)
            }

        }
        AbleClient.execute(flowable, subscriber)
        // Kept so that destroy can cancel this request.
        subscriber?.let { mDisposable.add(it) }
    }

    fun destroy(){
        // clear disposes the subscriptions yet keeps the container usable for later uploads.
        mDisposable.clear()
    }

    interface OnUploadOssListener {
        fun onSuccess(list: MutableList<UpLoadFileInfo>)
        fun onError(mes: String?)
    }

    class UpLoadFileInfo (var file: File?=null,var ossUrl:String="",var id:String="")

}
