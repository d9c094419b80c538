/*
 * Replays requests stored in OfflineDataRepository while offline, deleting each entry only after a
 * successful response. A media entry is first uploaded as a file. Its returned address is wrapped
 * in a new POST entry, which is saved and appended to the list being walked, so it is sent in the
 * same run. Entries that fail or have no request type stay stored for a later run. An unexpected
 * exception ends the loop and posts a notification with the error message. The work reports
 * success in every case, so WorkManager does not retry.
 */
package com.norlario.task;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norlario.R;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.OfflineDataT;
import com.norlario.in.AppController;

import app.network.ApiClient;
import app.network.PayloadBuilder;
import app.repository.OfflineDataRepository;
import app.util.Logger2;

import java.util.List;

import org.json.JSONObject;

import session.UserSession;

public class SendOfflineDataWorker extends Worker {
    public SendOfflineDataWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
    /**
     * Each call uses the current time in milliseconds, cast to int, as the id, so successive
     * notifications normally appear separately instead of replacing one another.
     */
    private void showNotification(String title, String message) {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), AppController.getInstance().channelId)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(R.drawable.ic_notification_splash_logo);
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
    @NonNull
    @Override
    public Result doWork() {
        try {
            Logger2.getInstance(getApplicationContext());
            OfflineDataRepository offlineDataRepository= new OfflineDataRepository(getApplicationContext());
            UserSession userSession = UserSession.getInstance(getApplicationContext());
            List<OfflineDataT> offlineDataTS = offlineDataRepository.getOfflineData();
            // The list may grow while iterating: uploaded media is queued again as a POST entry
            for (int i = 0; i < offlineDataTS.size(); i++) {
                OfflineDataT offlineDataT = offlineDataTS.get(i);
                ResponseStatus res = null;
                // methodType selects the request: 1 is a POST and 2 a PUT with the stored input as
                // body, 5 is a GET, and 4 is a media upload. A 3 or any other value sends nothing,
                // so res stays null and the entry remains queued.
                if (offlineDataT.getMethodType() == 1) {
                    res = ApiClient.getInstance(getApplicationContext()).postJson(offlineDataT.getUrl(), offlineDataT.getInput());
                } else if (offlineDataT.getMethodType() == 2) {
                    res = ApiClient.getInstance(getApplicationContext()).putJson(offlineDataT.getUrl(), offlineDataT.getInput());
                    Logger2.logDebug("Data 1=" + offlineDataT.getUrl());
                    Logger2.logDebug("Data 2=" + offlineDataT.getInput());
                    Logger2.logDebug("Data 3=" + offlineDataT.getMethodType());
                } else if (offlineDataT.getMethodType() == 3) {
                } else if (offlineDataT.getMethodType() == 5) {
                    res = ApiClient.getInstance(getApplicationContext()).fetchJson(offlineDataT.getUrl());
                }else if (offlineDataT.getMethodType() == 4) {
                    // For type 4, the url field holds the media kind rather than an address; any
                    // other value sends nothing and the entry stays stored.
                    if (offlineDataT.getUrl().equalsIgnoreCase("video") || offlineDataT.getUrl().equalsIgnoreCase("audio") || offlineDataT.getUrl().equalsIgnoreCase("image")) {
                        String panicMediaType=offlineDataT.getUrl();
                        try {
                            // The stored file path goes to the upload endpoint as text; ""+ turns
                            // a null path into "null".
                            res = ApiClient.getInstance(getApplicationContext()).uploadVideo("https://backend.example/api/v1/s3/uploadFile", offlineDataT.getFile()+"");
                            // After an upload, a new POST entry carrying the returned "url" is
                            // saved and appended. It is therefore sent later in this same loop,
                            // and the upload entry itself is deleted below. A reply without a
                            // usable "url" leaves res null, so the upload entry stays queued.
                            if (res.isSucces()) {
                                JSONObject jsonObject = new JSONObject(res.getBody());
                                String uploadedUrl = jsonObject.getString("url");
                                String jsonFormDataVideoResult=offlineDataT.getInput();
                                String mediaPayload=new PayloadBuilder(getApplicationContext()).buildMediaPayload(uploadedUrl, jsonFormDataVideoResult, userSession.getUserId());
                                OfflineDataT mediaPost = new OfflineDataT();
                                mediaPost.setId(System.currentTimeMillis() + "_panic_media_"+panicMediaType);
                                mediaPost.setInput(mediaPayload);
                                mediaPost.setMethodType(1);
                                // panicMediaType already passed the check above, so exactly one of
                                // these branches sets the POST address.
                                if (panicMediaType.equalsIgnoreCase("video")) {
                                    mediaPost.setUrl("https://backend.example/api/v1/panic_medias?mediaType=video");
                                } else if (panicMediaType.equalsIgnoreCase("audio")) {
                                    mediaPost.setUrl("https://backend.example/api/v1/panic_medias?mediaType=audio");
                                } else if (panicMediaType.equalsIgnoreCase("image")) {
                                    mediaPost.setUrl("https://backend.example/api/v1/panic_medias?mediaType=image");
                                }
                                offlineDataRepository.saveOfflineData(mediaPost);
                                // If the appended POST later fails, it stays saved for a later run
                                // while the upload entry is already deleted, so the file itself is
                                // not uploaded again.
                                offlineDataTS.add(mediaPost);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            res = null;
                        }
                    }
                }
                // Deletion happens only on a successful response; failed entries keep their place
                // in the repository.
                if (res != null) {
                    if (res.isSucces()) {
                        offlineDataRepository.deleteOfflineData(offlineDataT.getId());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception here stops the remaining entries and posts a notification titled
            // "Catch" with the message, or "null" when there is none.
            showNotification("Catch",""+e.getMessage());
        }
        Data outputData = new Data.Builder().putString("WORK_RESULT", "Jobs Finished").build();
        return Result.success(outputData);
    }
}
