/*
 * Uploads one local video and then registers it with a classroom album, in two chained
 * asynchronous steps. First the upload presenter sends the file; on success, each uploaded file
 * becomes an item that is serialized with Gson and posted to the album through the classroom
 * presenter. The listener is told of success or failure from whichever step ends the chain.
 */
package com.cyvano.aries.module.classroomcenter.tasks

import androidx.fragment.app.FragmentActivity
import com.cyvano.aries.module.classroomcenter.api.CommonClassroomPresenter
import com.cyvano.aries.module.common.presenter.CommonVideoUploadPresenter
import com.cyvano.aries.module.fragment.main.company.bean.UploadAlbumBean
import com.google.gson.Gson
import java.io.File

/**
 * Uploads a local video ([execute] with its path and the album id), then adds it to the classroom
 * album. The listener hears the outcome on the main thread.
 */
class VideoUploadWorkerTask {

    private var listener: OnPostAsyncResultListener? = null
    private var uploadPresenter: CommonVideoUploadPresenter? = null
    /**
     * The cast picks the constructor overload that takes a FragmentActivity, so no screen is tied
     * to the request.
     */
    private val classroomPresenter = CommonClassroomPresenter(null as FragmentActivity?)

    fun setAsyncResultListener(listener: OnPostAsyncResultListener?) {
        this.listener = listener
    }

    /**
     * Each call builds a new upload presenter and replaces the previous one in the field; with no
     * listener set, the outcome is silently dropped.
     */
    fun execute(videoPath: String, albumId: String) {
        val file = File(videoPath)
        val files = mutableListOf(CommonVideoUploadPresenter.UpLoadFileInfo(file))
        uploadPresenter = CommonVideoUploadPresenter(files, object : CommonVideoUploadPresenter.OnUploadOssListener {
            override fun onSuccess(list: MutableList<CommonVideoUploadPresenter.UpLoadFileInfo>) {
                val bean = UploadAlbumBean()
                list.forEach {
                    bean.albumResourceOpenDtoList.add(UploadAlbumBean.ItemBean().apply {
                        // The uploaded file's id is stored as the item's url, with type "1" and
                        // the local file name, so a video named a.mp4 becomes an item named a.mp4.
                        url = it.id
                        type = "1"
                        name = file.name
                    })
                }
                classroomPresenter.requestUploadPhotoToServer(albumId, Gson().toJson(bean)) {
                    // A null response or a status other than "SUCCESS" is a failure; its message
                    // is used, or "上传失败" when there is none.
                    if (it != null && "SUCCESS" == it.status) listener?.uploadSucess()
                    else listener?.uploadFail(it?.message ?: "上传失败")
                }
            }

            override fun onError(mes: String) {
                listener?.uploadFail(mes)
            }
        })
        uploadPresenter?.uploadOssByFileList("uploadVideo", "file")
    }

    interface OnPostAsyncResultListener {
        fun uploadFail(erroMsg: String?)
        fun uploadSucess()
    }
}
