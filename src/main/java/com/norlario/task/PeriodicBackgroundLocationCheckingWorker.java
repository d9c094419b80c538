/*
 * Fetches the NotificationHelper singleton for the application context and then reports success
 * with a "WORK_RESULT" output; it reads no input data, requests no location, sends nothing, and
 * has no failure or retry path.
 */
package com.norlario.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.NotificationHelper;

public class PeriodicBackgroundLocationCheckingWorker extends Worker {
    public PeriodicBackgroundLocationCheckingWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
    @NonNull
    @Override
    public Result doWork() {
        Context context=getApplicationContext();
        NotificationHelper.getInstance(context);
        Data outputData = new Data.Builder().putString("WORK_RESULT", "Jobs Finished").build();
        return Result.success(outputData);
    }
}
