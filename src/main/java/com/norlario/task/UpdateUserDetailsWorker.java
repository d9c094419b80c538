/*
 * Refreshes the logged-in user from the user details endpoint for the session's user id. On
 * success, the parsed UserT is saved through UserRepository, stored as the only row of the "users"
 * table, and set on the session. A 400 response while the network is reachable logs the user out
 * and opens OTPGenerationActivity. Any other status changes nothing. The work always reports
 * success.
 */
package com.norlario.task;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.UserT;
import com.norlario.in.AppController;
import com.norlario.ui.login.OTPGenerationActivity;

import database.UserDatabase;
import app.network.ApiClient;
import app.repository.DatabaseCleaner;
import app.repository.UserRepository;
import app.util.AppUtils;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;

import session.UserSession;

public class UpdateUserDetailsWorker extends Worker {
    public UpdateUserDetailsWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
    @NonNull
    @Override
    public Result doWork() {
        try {
            UserRepository userRepository = new UserRepository(getApplicationContext());
            UserSession userSession = UserSession.getInstance(getApplicationContext());
            String url = "https://backend.example/api/v1/users/user/all_details/"+userSession.getUserId();
            ResponseStatus res = ApiClient.getInstance(getApplicationContext()).fetchJsonNoHeader(url);
            if (res.isSucces()) {
                UserT user = AppController.getInstance().gson.fromJson(res.getBody(), UserT.class);
                userRepository.saveUser(user);
                // Clearing the table before writing leaves the fetched user as its only row.
                UserDatabase.getInstance(getApplicationContext()).clearTable("users");
                UserDatabase.getInstance(getApplicationContext()).writeRecord("users", user, true, null);
                UserSession.getInstance(getApplicationContext()).setUser(user);
            } else if(res.getStatus()==400) {
                // Logs the user out only while the network is reachable
                if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                    // The logout resets the boot flag, clears every table and the users table, and
                    // sets the session user to null before opening the OTP screen.
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the application
                    // context.
                    PreferenceStore.getInstance(getApplicationContext()).putInt(PreferenceKeys.BOOT_START_UP, 0);
                    new DatabaseCleaner(getApplicationContext()).clearAllTables();
                    UserDatabase.getInstance(getApplicationContext()).clearTable("users");
                    UserSession.getInstance(getApplicationContext()).setUser(null);
                    Intent intent = new Intent(getApplicationContext(), OTPGenerationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Data outputData = new Data.Builder().putString("work_result", "Jobs Finished").build();
        // The key here is lowercase "work_result", unlike the other workers' "WORK_RESULT";
        // because the run always succeeds, a failed fetch is not retried by WorkManager.
        return Result.success(outputData);
    }
}
