package com.cyvano.aries.service.schedule;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.cyvano.aries.service.MyConnectionAvailableJob;
import com.lantalio.common.util.utils.GlobalContext;

/**
 * Uploads study progress that is still stored on the device once a network is available: schedules
 * MyConnectionAvailableJob with a network constraint. Launched on every resume of the main screen;
 * a pending job of the same id is replaced, not queued twice.
 */
public class StudyProgressUploadScheduler {

    private static final int JOB_ID = 1001;

    public static void lunchStudyProgressUpload() {
        Context context = GlobalContext.getAppContext();
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, MyConnectionAvailableJob.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
    }
}
