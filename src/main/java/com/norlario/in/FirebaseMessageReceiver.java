/*
 * Receives Firebase Cloud Messaging callbacks and hands the work to TaskScheduler. Data messages
 * become a queued notification-processing job, and refreshed tokens become a queued token job.
 */
package com.norlario.in;

import android.util.Log;

import androidx.annotation.NonNull;

import app.util.TaskScheduler;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class FirebaseMessageReceiver extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            if (remoteMessage != null) {
                // Only data payloads are handled; a message with no data entries is dropped.
                if (remoteMessage.getData().size() > 0) {
                    String content = "", type = "";
                    try {
                        // The data map becomes a JSON object. getString throws when content or
                        // type is missing, so such a message is logged and nothing is enqueued.
                        JSONObject jsonObject = new JSONObject(remoteMessage.getData());
                        content = jsonObject.getString("content");
                        type = jsonObject.getString("type");
                        Log.v("MYTAG",type+","+content);
                        TaskScheduler.enqueueNotificationProcess(getApplicationContext(),type,content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//onMessageReceived


    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);

        TaskScheduler.enqueueDeviceToken(getApplicationContext(),token);
    }//onNewToken


}
