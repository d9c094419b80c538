/*
 * POSTs the input "data" string unchanged to the panic_locations endpoint and ignores the
 * response. Errors are printed and the work always succeeds, so a failed send is neither retried
 * nor queued offline.
 */
package com.norlario.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.network.ApiClient;

public class SendPanicLocationWorker extends Worker {
    public SendPanicLocationWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
    @NonNull
    @Override
    public Result doWork() {
        try {
            String payload = getInputData().getString("data");
            ApiClient.getInstance(getApplicationContext()).postJson("https://backend.example/api/v1/panic_locations", payload);
        }catch (Exception e){
            e.printStackTrace();
        }
        Data outputData = new Data.Builder().putString("WORK_RESULT", "Jobs Finished").build();
        return Result.success(outputData);
    }
}
