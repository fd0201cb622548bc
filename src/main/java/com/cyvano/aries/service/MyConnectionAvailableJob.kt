/*
 * Broadcasts the network state when the job starts: it checks connectivity, posts a NetWorkConnect
 * event on the default EventBus with the connected type or NO, and when online asks
 * MyIntentService to upload pending progress. All work finishes inside onStartJob.
 */
package com.cyvano.aries.service

import android.app.job.JobParameters
import android.app.job.JobService
import com.aries.common.event.NetWorkConnect
import com.cyvano.aries.module.fragment.main.study.video.video.MyVideoView
import com.lantalio.common.util.utils.ConnectionUtil
import com.lantalio.common.util.utils.LogCatUtil
import com.lantalio.common.util.utils.NetUtils
import org.greenrobot.eventbus.EventBus

class MyConnectionAvailableJob : JobService() {
    override fun onStopJob(params: JobParameters?): Boolean {
        //停止时回调
        LogCatUtil.DLog("MyConnectionAvailableJob", "onStopJob")
        // Returning true asks the scheduler to reschedule the job if it is stopped early.
        return true
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        //开始Job的时候回调该方法
        LogCatUtil.DLog("MyConnectionAvailableJob", "onStartJob")
        if (NetUtils.isConnected(this)) {
            //连接上任意网络时开始上传
            EventBus.getDefault().post(NetWorkConnect(true, ConnectionUtil.getInstance().connectedType))
            LogCatUtil.DLog("aries-tag", "有网络变化时开始提交进度  ")
            LogCatUtil.DLog("aries-tag", " MyVideoView.isPlaying= " + MyVideoView.isPlaying)
            MyIntentService.uploadUnLoadProgress()
        } else {
            EventBus.getDefault().post(NetWorkConnect(false, ConnectionUtil.Type.NO))
        }
        // Returning false tells the scheduler the work is already done, so jobFinished is never
        // needed.
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        LogCatUtil.DLog("MyConnectionAvailableJob", "onDestroy")
    }
}
