/*
 * Syncs the device token passed as input "token" to the stored user, doing work only when the
 * stored token is null or differs. It then sets the token, the OS type "and" and the app version,
 * and serializes the user with Gson. The JSON is stored into deviceId and the user is written
 * locally. The JSON is then PUT to the users endpoint, and only on success is the user pushed to
 * the session and the repository. The work always reports success.
 */
package com.norlario.task;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.UserT;
import com.norlario.in.AppController;

import database.UserDatabase;
import app.network.ApiClient;
import app.repository.UserRepository;
import app.util.AppInfoHelper;

import session.UserSession;

public class SendDeviceTokenWorker extends Worker {
    public SendDeviceTokenWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
    @NonNull
    @Override
    public Result doWork() {
        try {
            String FCMToken = getInputData().getString("token");
            UserSession session = UserSession.getInstance(getApplicationContext());
            UserT user = session.getUser();
            // A null input token with a null stored token passes and stores null. A null input
            // against a non-null stored token throws on equals and is caught, leaving the user
            // unchanged.
            if(user.getDeviceToken()==null || !FCMToken.equals(user.getDeviceToken())) {
                UserRepository userRepository = new UserRepository(getApplicationContext());
                user.setDeviceToken(FCMToken);
                user.setOsType("and");
                user.setAppVersion(""+ AppInfoHelper.getInstance(getApplicationContext()).getAppVersion());
                // The JSON is taken before setDeviceId, so the PUT body carries the previous
                // deviceId while the local copies store this JSON as their deviceId.
                String jsonString = AppController.getInstance().gson.toJson(user);
                Log.v("MYTAG", "res length=" + jsonString.length());
                Log.v("MYTAG", "res length=" + jsonString.length());
                Log.v("MYTAG", "res length=" + jsonString.length());

                user.setDeviceId(jsonString);
                // The local record is written before and after the PUT whatever the outcome,
                // matched by a where clause on the user id.
                UserDatabase.getInstance(getApplicationContext()).writeRecord("users", user, false, "id ='" + user.getId() + "'");
                ResponseStatus res=ApiClient.getInstance(getApplicationContext()).putJson("https://backend.example/api/v1/users", jsonString);
                UserDatabase.getInstance(getApplicationContext()).writeRecord("users", user, false, "id ='" + user.getId() + "'");
                // The session and repository see the new token only after the server accepts it.
                if (res.isSucces()) {
                    UserDatabase.getInstance(getApplicationContext()).writeRecord("users", user, false, "id ='" + user.getId() + "'");
                    UserSession.getInstance(getApplicationContext()).setUser(user);
                    userRepository.saveUser(user);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Data outputData = new Data.Builder().putString("WORK_RESULT", "Jobs Finished").build();
        return Result.success(outputData);
    }
}
