/*
 * Zips one log directory into a timestamped file in the app cache and hands both paths to the next
 * worker. It returns success without output data when the directory is missing or empty. It
 * returns failure only when zipping fails.
 */
package com.dordenex.statisticslib.log.work

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dordenex.applib.util.FileUtils
import com.dordenex.applib.util.PathUtils
import com.dordenex.applib.util.ZipUtils
import com.lantalio.common.util.utils.LogCatUtil
import java.io.File

/**
 * 日志压缩 zip
 *
 */
class LogZipWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    override fun doWork(): Result {

        val oldCrashDirPath = this.inputData.getString("oldCrashDirPath")
        if (!FileUtils.isFileExists(oldCrashDirPath)) {
            // Succeeding with no output lets the chain continue, and the upload step then finds
            // null paths and cancels itself.
            return Result.success()
        }

        val listFilesInDir = FileUtils.listFilesInDir(oldCrashDirPath)
        if (listFilesInDir.isEmpty()) {
            return Result.success()
        }

        //路径 + 时间戳
        val crashZipPath =
            PathUtils.getExternalAppCachePath() + File.separator + "crash_log_" + System.currentTimeMillis() + ".zip"
        LogCatUtil.DLog("LogZipWorker", "zip压缩开始: $crashZipPath")
         //  ZIP 上次日志
        val isZipFileOK = ZipUtils.zipFile(FileUtils.getFileByPath(oldCrashDirPath), FileUtils.getFileByPath(crashZipPath))
        if (!isZipFileOK) {
            // A failed step fails the chain, so the upload worker does not run.
            return Result.failure()
        }

        LogCatUtil.DLog("LogZipWorker", "zip压缩成功: $isZipFileOK")
        return Result.success(
            Data.Builder()
                .putString("oldCrashDirPath", oldCrashDirPath).putString("oldCrashZipPath", crashZipPath).build()
        )
    }

}
