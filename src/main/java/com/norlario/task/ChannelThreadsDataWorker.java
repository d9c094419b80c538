/*
 * Worker that posts the JSON string under the input key data to the panic locations endpoint. It
 * asks WorkManager to retry until the server accepts the post.
 */
package com.norlario.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norlario.data.pojo.ResponseStatus;

import app.network.ApiClient;

public class ChannelThreadsDataWorker extends Worker {
    public ChannelThreadsDataWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Data data=getInputData();
            String mData=data.getString("data");

            ResponseStatus res = ApiClient.getInstance(getApplicationContext()).postJson("https://service.example/api/v1/panic_locations",mData);
            // A post the server did not accept (for example sent offline) is retried.
            if (!res.isSucces()) {
                return Result.retry();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null response from postJson reaching isSucces, also leads
            // to a retry rather than a failure.
            return Result.retry();
        }
        // The success output uses the same WORK_RESULT key as the other workers.
        return Result.success(new Data.Builder().putString("WORK_RESULT", "Jobs Finished").build());
    }
}
