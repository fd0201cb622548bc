package com.cyvano.aries.service.schedule;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cyvano.aries.service.MyIntentService;
import com.lantalio.common.util.utils.GlobalContext;

/**
 * Uploads study progress that is still stored on the device once a network is available. Launched
 * on every resume of the main screen; a pending launch is kept rather than queued twice.
 */
public class StudyProgressUploadScheduler {

    private static final String WORK_NAME = "study_progress_upload";

    public static void lunchStudyProgressUpload() {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadWorker.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(GlobalContext.getAppContext())
                .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request);
    }

    public static class UploadWorker extends Worker {

        public UploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @NonNull
        @Override
        public Result doWork() {
            MyIntentService.uploadUnLoadProgress();
            return Result.success();
        }
    }
}
