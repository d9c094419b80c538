/*
 * Worker that does no work and reports success at once. Its output uses the lowercase key
 * work_result, unlike the WORK_RESULT key of the other workers.
 */
package com.norlario.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class DataDeleteWorker extends Worker {


    public DataDeleteWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        return Result.success(new Data.Builder().putString("work_result", "Jobs Finished").build());
    }
}
