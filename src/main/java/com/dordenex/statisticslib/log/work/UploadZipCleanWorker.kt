/*
 * Uploads the zip made by LogZipWorker, reports its remote URL to the server, and deletes the
 * local files. startWork wraps a callback chain in a future: the file upload runs first, and its
 * success triggers the userErrorLog request. Only that request's success deletes the zip and the
 * source directory's contents and completes with success. Missing input paths cancel the future at
 * once. A failed report deletes only the zip, and a failed file upload completes the future
 * exceptionally.
 */
package com.dordenex.statisticslib.log.work

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.aries.common.service.HttpExplorer
import com.aries.common.service.OnResult3Listener
import com.google.common.util.concurrent.ListenableFuture
import com.cyvano.aries.module.common.presenter.CommonUploadOssPresenter
import com.dordenex.applib.util.FileUtils
import com.dordenex.applib.util.NetworkUtils
import com.dordenex.statisticslib.log.api.UploadErrorApi
import com.lantalio.common.util.utils.LogCatUtil
import java.util.NoSuchElementException

/**
 * 日志上传
 *
 */
class UploadZipCleanWorker(context: Context, workerParameters: WorkerParameters) : ListenableWorker(context, workerParameters) {

    @SuppressLint("RestrictedApi")
    override fun startWork(): ListenableFuture<Result> {

        // The lambda only starts the asynchronous calls, and the future stays pending until one of
        // the listener callbacks completes it.
        return CallbackToFutureAdapter.getFuture {  completer ->

            if (inputData.getString("oldCrashZipPath") == null || inputData.getString("oldCrashDirPath") == null) {
                // This branch is reached when the zip step succeeded without output because the
                // log directory was missing or empty.
                completer.setCancelled()
                LogCatUtil.DLog("UploadZipCleanWorker", "zip地址 null")
                return@getFuture Unit
            }

            val fileByPath = FileUtils.getFileByPath(inputData.getString("oldCrashZipPath"))
            LogCatUtil.DLog("UploadZipCleanWorker", "zip地址上传开始: $fileByPath")
            LogCatUtil.DLog("UploadZipCleanWorker", "${this.inputData.getString("oldCrashDirPath")}")

            CommonUploadOssPresenter(
                mutableListOf(CommonUploadOssPresenter.UpLoadFileInfo(fileByPath)),
                object : CommonUploadOssPresenter.OnUploadOssListener {
                    override fun onSuccess(list: MutableList<CommonUploadOssPresenter.UpLoadFileInfo>) {
                        // The list holds the single file passed below, so index 0 is its upload
                        // result, and its ossUrl is sent as the url field.
                        HttpExplorer().getApiService(
                            this@UploadZipCleanWorker,
                            UploadErrorApi::class.java,
                            object : OnResult3Listener<Any>() {
                                override fun onSuccess(t: Any?) {
                                    //上传成功 删除文件
                                    FileUtils.delete(fileByPath)
                                    // Source logs are cleared only after the server accepts the
                                    // report, so any earlier failure keeps them for the next run.
                                    FileUtils.deleteAllInDir(this@UploadZipCleanWorker.inputData.getString("oldCrashDirPath"))
                                    completer.set(Result.success())
                                    LogCatUtil.DLog("UploadZipCleanWorker", "zip地址上传成功: $fileByPath")
                                }
                                override fun onError() {
                                    //上传失败  也删除
                                    FileUtils.delete(fileByPath)
                                    // The source directory is kept here, so a later run zips the
                                    // same logs again.
                                    completer.setCancelled()
                                }
                            }).userErrorLog(list[0].ossUrl,
                            mapOf(run{
                                // This picks the first tag containing "STORAGE", and every upload
                                // worker gets one, for example "INNER_STORAGE_CRASH", which
                                // becomes the pair "tag" to "INNER_STORAGE_CRASH". If no tag
                                // matches, the exception below is thrown.
                                for (element in this@UploadZipCleanWorker.tags) {
                                    if (element.contains("STORAGE")) return@run "tag" to element
                                }
                                throw NoSuchElementException("Collection contains no element matching the predicate.")
                            },
                                "FINGERPRINT" to Build.FINGERPRINT,
                                "Network" to NetworkUtils.getNetworkType().toString()
                            ).toString()
                        )
                    }

                    override fun onError(mes: String) {
                        // The first completion of the completer wins, so the cancel that follows
                        // does not replace this exception.
                        completer.setException(IllegalStateException(mes))
                        completer.setCancelled()
                    }
                }).uploadOssByFileList("uploadFile", "file")
        }

    }

}
