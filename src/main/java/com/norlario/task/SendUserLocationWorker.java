/*
 * WorkManager job that forwards a prepared JSON string from its input data to the server and then
 * reports success.
 */
package com.norlario.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.network.ApiClient;

/**
 * Posts the user's position, the "data" input built by PayloadBuilder.buildUserLocationPayload, to
 * the user-location endpoint beside /panic_locations.
 */
public class SendUserLocationWorker extends Worker {
    public SendUserLocationWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Reads the string stored under "data" and passes it on as is, without parsing it here.
        String payload = getInputData().getString("data");
        ApiClient.getInstance(getApplicationContext()).postJson("https://backend.example/api/v1/user_locations", payload);
        // Returned as soon as the post call returns, so WorkManager never retries this work.
        return Result.success();
    }
}
