/*
 * Builds and enqueues background jobs that zip crash and exception log directories and then upload
 * and clean them. For each directory, createWorkContinuation starts a uniquely named chain of a
 * zip worker followed by an upload-and-clean worker. startUploadCrash collects up to four such
 * chains and combines them so they run side by side. The two shared-storage directories are
 * included only when read permission is granted, while the two app cache directories are always
 * queued. Each chain's unique name is also added as a tag on its second worker, which reads it
 * back when reporting.
 */
package com.dordenex.statisticslib.log

import android.Manifest
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkContinuation
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.dordenex.applib.util.PathUtils
import com.dordenex.applib.util.PermissionUtils
import com.dordenex.statisticslib.log.work.LogZipWorker
import com.dordenex.statisticslib.log.work.UploadZipCleanWorker
import com.lantalio.common.util.utils.GlobalContext
import java.io.File

/**
 *desc   : 崩溃上传
 */
class CrashUploadWorkManager {
    companion object {

        /**
         * 崩溃 错误 抛出日志上传
         */
        @JvmStatic
        fun startUploadCrash() {

            // Holds two chains, or four when the storage permission check passes.
            val continuations = mutableListOf<WorkContinuation>()
            //日志用户路径
            if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Without READ_EXTERNAL_STORAGE the shared-storage logs are skipped entirely, and
                // only the cache directories below are queued.
                continuations.add(
                    createWorkContinuation(
                        "EXTERNAL_STORAGE_CRASH",
                        PathUtils.getExternalStoragePath() + File.separator + "edu" + File.separator + "log" + File.separator + "crash"//crash日志
                    )
                )
                continuations.add(
                    createWorkContinuation(
                        "EXTERNAL_STORAGE_EXCEPTION",
                        PathUtils.getExternalStoragePath() + File.separator + "edu" + File.separator + "log" + File.separator + "exception"
                    )
                )
            }

            // Cache-directory chains are added unconditionally, so the list passed to combine
            // always has at least two entries.
            continuations.add(
                createWorkContinuation(
                    "INNER_STORAGE_CRASH",
                    PathUtils.getExternalAppCachePath() + File.separator + "log" + File.separator + "crash"
                )
                )
            continuations.add(
                createWorkContinuation(
                    "INNER_STORAGE_EXCEPTION",
                    PathUtils.getExternalAppCachePath() + File.separator + "log" + File.separator + "exception"
                )
            )

            // The chains run in parallel, and each one keeps its own unique-name policy and
            // network constraint.
            WorkContinuation.combine(continuations).enqueue()
        }


        /**
         * 流程编排  压缩 -> 上传OSS -> 上传服务端 -> 本地删除
         */
        private fun createWorkContinuation(tag: String, path: String): WorkContinuation {
            // KEEP means that while a chain with the same name is still pending or running, a
            // repeat call leaves it in place instead of queuing a duplicate. The zip worker's
            // output data becomes the upload worker's input, which is how the zip path reaches the
            // second step.
            return WorkManager.getInstance(GlobalContext.getAppContext())
                .beginUniqueWork(
                    tag, ExistingWorkPolicy.KEEP, OneTimeWorkRequestBuilder<LogZipWorker>()
                        .setInputData(
                            workDataOf(
                                "oldCrashDirPath" to path
                            )
                        )
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.UNMETERED) //连接WIFI才上传
                                .build()
                        ).build()
                )
                //Work链: 一次接一次
                //Work组合链: 各个Work链同时执行
                .then(
                    OneTimeWorkRequestBuilder<UploadZipCleanWorker>()
                        .addTag(tag).build()
                )
        }
    }
}
