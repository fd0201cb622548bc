/*
 * Gets a download address from the presenter for a course video or for the video given by
 * wonderfulId, then downloads that file and reports progress through LiveData. Assigning downUrl
 * is what starts each download, so the presenter callbacks publish the address to
 * getDownUrlLiveData and then set downUrl. Set mimeType before that assignment, because it picks
 * the target folder and whether a finished file is opened in a viewer. onCleared cancels the task
 * for the last downUrl and destroys the presenter.
 */
package com.cyvano.aries.module.fragment.main.newdiscovery.viewmodel

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.aries.common.config.EduFileProvider
import com.aries.common.manager.UserManager
import com.aries.common.util.ToastUtils
import com.cyvano.aries.module.download.manger.FileDownLoadManager
import com.cyvano.aries.module.fragment.main.company.daily.api.DailyCoursePresenter
import com.cyvano.aries.utils.IntentMimeTypeUtils
import com.dordenex.applib.util.PathUtils

import java.io.File

import org.xutils.common.Callback

class SymbiocVideoActivityViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Carries either a progress value or one of the sentinel codes listed above downLoad.
     */
    val downProgressLiveData = MutableLiveData<Int>()
    val getDownUrlLiveData = MutableLiveData<String>()
    val mPresenter: DailyCoursePresenter by lazy { DailyCoursePresenter() }

    var mimeType: String = MEDIA_MIMETYPE
    /**
     * Any assignment starts a new download, even one that repeats the same value; documents go to
     * the external documents folder, and anything else goes to the default edu downloads folder.
     */
    var downUrl: String = ""
        set(value) {
            field = value
            if (mimeType == DOCUMENT_MIMETYPE) downLoad(value, PathUtils.getExternalDocumentsPath())
            else downLoad(downUrl)
        }

    /**
     * Only a SUCCESS entity with a String under the "rt" key starts a download, and TOAST shows
     * the server message; any other status or a null entity is ignored.
     */
    fun downDailyCourse(courseId: String, videoId: String) {
        mPresenter.downloadDailyCourseVideo(courseId, videoId) { entity ->
            if (entity?.rt != null && "SUCCESS" == entity.status) {
                val downloadPath = entity.rt["rt"] as String?
                downloadPath?.apply {
                    getDownUrlLiveData.value = this
                    downUrl = this
                }
            } else if (entity?.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(getApplication<Application>() as Context, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * Same flow as downDailyCourse, with uid defaulting to the signed-in user's id.
     */
    fun downWonderfulVideo(wonderfulId: String, uid: String = UserManager.getInstance().uid) {
        mPresenter.downloadVideo(uid, wonderfulId) { entity ->
            if (entity?.rt != null && "SUCCESS" == entity.status) {
                val downloadPath = entity.rt["rt"] as String?
                downloadPath?.apply {
                    getDownUrlLiveData.value = this
                    downUrl = this
                }
            } else if (entity?.rt != null && "TOAST" == entity.status) {
                ToastUtils.show(getApplication<Application>() as Context, entity.message, Toast.LENGTH_SHORT)
            }
        }
    }


    // Progress values: -3 started, -1 cancelled, -2 failed, 101 finished, otherwise the current progress
    private fun downLoad(downUrl: String, dir: String = PathUtils.getExternalDownloadsPath() + File.separator + "edu",
                         fileName: String = downUrl.split("/").last()) {
        // The started code is set before the manager is called; the default fileName is the text
        // after the last slash, so a/b/report.pdf is saved as report.pdf.
        downProgressLiveData.value = -3
        FileDownLoadManager.getInstance().startTask(downUrl, dir, fileName, object : FileDownLoadManager.FileDownLoadCallBack() {
            override fun onSuccess(result: File?) {
                // 101 marks completion so it cannot be mistaken for a progress value.
                downProgressLiveData.value = 101
                if (mimeType == DOCUMENT_MIMETYPE) {
                    val viewIntent = Intent(Intent.ACTION_VIEW)
                    viewIntent.addCategory(Intent.CATEGORY_DEFAULT)
                    var fileUri: Uri? = null
                    // From Android N on, a content URI from the file provider with a read grant is
                    // used; older versions use a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        fileUri = EduFileProvider.getUriForFile(getApplication<Application>() as Context, "com.dordenex.college.edu.android7.fileprovider", result!!)
                        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    } else {
                        fileUri = Uri.fromFile(result)
                    }
                    // Needed because the viewer is started from the application context, not from
                    // an activity.
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The MIME type is looked up by extension, so report.pdf gives ".pdf".
                    viewIntent.setDataAndType(fileUri, IntentMimeTypeUtils.getMimeType("." + fileName.substringAfterLast(".")))
                    try {
                        getApplication<Application>().startActivity(viewIntent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
                // Runs for every finished file, document or not, so the media scanner picks it up.
                getApplication<Application>().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(result)))
            }

            override fun onCancelled(cex: Callback.CancelledException?) {
                downProgressLiveData.value = -1
            }

            override fun onProgress(progress: Int, total: Long) {
                downProgressLiveData.value = progress
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                ex?.printStackTrace()
                downProgressLiveData.value = -2
            }

            override fun onFinished() {
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        FileDownLoadManager.getInstance().cancelTask(downUrl)
        mPresenter.destroy()
    }


}
