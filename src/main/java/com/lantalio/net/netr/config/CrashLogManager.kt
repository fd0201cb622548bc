/*
 * Writes crash reports and caught-exception reports as text files in two directories under the
 * external app cache. saveCrash and saveCatchException each create their directory if it is
 * missing and pass it to collectDeviceInfo. That method fills the shared infos map with user and
 * app identifiers from preferences, version data and all Build fields. It then appends HTTP
 * details for Retrofit HttpExceptions and the stack trace chain. It is synchronized because infos
 * and formatter are shared between callers.
 */
package com.lantalio.net.netr.config

import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.dordenex.applib.util.AppUtils
import com.dordenex.applib.util.PathUtils
import com.lantalio.common.util.cache.PreferenceHelper
import com.lantalio.common.util.utils.FileIOUtils
import com.lantalio.common.util.utils.GlobalContext
import com.lantalio.common.util.utils.LogCatUtil
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

object CrashLogManager {
    /**
     * Insertion order keeps the report keys in a fixed order. Entries persist across calls and are
     * only overwritten, so version keys from an earlier report stay if a later version lookup
     * fails.
     */
    private val infos: MutableMap<String, String> = LinkedHashMap<String, String>()
    // 用于格式化日期,作为日志文件名的一部分
    private val formatter = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA)

    private val desCrashdir = (PathUtils.getExternalAppCachePath() + File.separator
            + "log" + File.separator
            + "crash")

    private  val destCatchdir = (PathUtils.getExternalAppCachePath() + File.separator
            + "log" + File.separator
            + "exception")

    fun saveCrash(thread: Thread, ex: Throwable) {
        LogCatUtil.ELog("CrashLogManager", "saveCrash")
        val fileCrash = File(desCrashdir)
        if (!fileCrash.exists()) {
            fileCrash.mkdirs()
        }
        collectDeviceInfo(ex, desCrashdir)
    }
    fun saveCatchException(thread: Thread = Thread.currentThread(),ex: Throwable){
        val fileCrash = File(destCatchdir)
        if (!fileCrash.exists()) {
            fileCrash.mkdirs()
        }
         collectDeviceInfo(ex, destCatchdir)
    }


    @Synchronized
    private fun collectDeviceInfo(ex: Throwable,desCrashdir: String) {

        infos["appName"] = AppUtils.getAppName()
        infos["uid"] = PreferenceHelper.getString("user_info_id", "")
        infos["mobile"] = PreferenceHelper.getString("mobile","")
        infos["companyId"] = PreferenceHelper.getString("USER_INFO_COMPANY_ID", "")
        infos["appId"] = HttpConfig.APP_CONFIG_APPID

        // 获取失败时版本名为空，且不记录版本信息
        val versionName = try {
            val pm = GlobalContext.getAppContext().packageManager
            val pi = pm.getPackageInfo(GlobalContext.getAppContext().packageName, PackageManager.GET_ACTIVITIES)
            // A null versionName is recorded as the literal text "null".
            val versionName = pi.versionName ?: "null"
            val versionCode = pi.versionCode.toString() + ""
            infos["versionName"] = versionName
            infos["versionCode"] = versionCode
            versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }

        // Reads every static field of Build through reflection, for example MODEL or BRAND. A
        // field that throws, including a null value failing toString, is logged and skipped.
        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.isAccessible = true
                infos[field.name] = field.get(null).toString()
            } catch (e: Exception) {
                Log.e("occured when collect", e.message?:"")
            }

        }


        val sb = StringBuilder()

        for ((key, value) in infos) {
            sb.append("$key = $value \n")
        }
        // For Retrofit HTTP errors, adds the request and the raw response line, but not the
        // response body.
        if (ex is retrofit2.HttpException){

            sb.append("HttpException: \n")

            sb.append("request = "+ ex.response()?.raw()?.request()+" \n")

            sb.append("response = "+ ex.response()?.raw()+" \n")

        }

        val writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        // Each cause in the chain is printed in full after the top-level trace.
        var cause: Throwable? = ex.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter.close()
        sb.append(writer.toString())
        val timestamp = System.currentTimeMillis()
        val time = formatter.format(Date(timestamp))
        // With app name Foo and version 1.2, the name is "vFoo1.2-" followed by the
        // yyyy-MM-dd-HH-mm-ss time and ".txt".
        val fileName = "v" + AppUtils.getAppName()  + versionName + "-" + time + ".txt"
        // desCrashdir here is the parameter, which shadows the property, so the file goes to
        // whichever directory the caller passed.
        FileIOUtils.writeFileFromString(File(desCrashdir, fileName), sb.toString())


    }

}
