package com.norlario.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Reads its input and does nothing else. It always finishes with success and a "WORK_RESULT"
 * output.
 */
public class PanicReminderWorker extends Worker {
    public PanicReminderWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
    @NonNull
    @Override
    public Result doWork() {
        try {
            getInputData();
        }catch (Exception e){
            e.printStackTrace();
        }
        Data outputData = new Data.Builder().putString("WORK_RESULT", "Jobs Finished").build();
        return Result.success(outputData);
    }
}
