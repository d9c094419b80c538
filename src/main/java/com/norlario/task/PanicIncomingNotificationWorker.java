/*
 * Shows a call-style heads-up notification for an incoming panic alert, built from a JSON string
 * passed in as work input. enqueueCallNotification packs a type and a content string into the work
 * data and enqueues one unique request. doWork parses the id, the location and an optional
 * victName from that content. It maps the name through DangerMessages, fills a custom RemoteViews
 * layout, and wires two pending intents. Tapping opens PanicReceiverActivity above SplashActivity,
 * and the full-screen intent opens IncomingPanicAlertActivity. Every failure is printed and
 * swallowed, so the work always ends in success.
 */
package com.norlario.task;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norlario.R;
import com.norlario.in.AppController;
import com.norlario.ui.login.SplashActivity;
import com.norlario.ui.panicreceived.IncomingPanicAlertActivity;
import com.norlario.ui.panicreceived.PanicReceiverActivity;

import app.util.DangerMessages;
import app.util.Logger2;
import app.util.NotificationHelper;

import org.json.JSONObject;

public class PanicIncomingNotificationWorker extends Worker {
    private NotificationHelper notificationHelper;

    public PanicIncomingNotificationWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }
    /**
     * Enqueues one unique, network-free request under "CALL_NOTIFICATION_TAG". With
     * ExistingWorkPolicy.KEEP, a call made while an earlier request is still queued or running is
     * dropped, so that alert is never shown. The ""+ concatenation turns a null argument into the
     * text "null". For content, that text is not a JSON object, so doWork fails to parse it and
     * posts nothing.
     */
    public static void enqueueCallNotification(Context appContext, String type, String content) {
        WorkManager workManager = WorkManager.getInstance(appContext);
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build();
        Data inputData = new Data.Builder().putString("type", ""+type).putString("content", ""+content).build();
        OneTimeWorkRequest notificationRequest = new OneTimeWorkRequest.Builder(PanicIncomingNotificationWorker.class).setConstraints(constraints).setInputData(inputData).build();
        workManager.enqueueUniqueWork("CALL_NOTIFICATION_TAG", ExistingWorkPolicy.KEEP, notificationRequest);
    }
    @NonNull
    @Override
    public Result doWork() {
        try {
            Context context = getApplicationContext();
            notificationHelper=NotificationHelper.getInstance(context);
            NotificationManagerCompat notificationManagerCompat= NotificationManagerCompat.from(context);
            Data inputData = getInputData();
            inputData.getString("type");
            String content=inputData.getString("content");
            Logger2.getInstance(getApplicationContext());
            // Content without "id" or "location" throws here, and the outer catch ends the run
            // with no notification.
            JSONObject jsonBody=new JSONObject(content);
            String id=jsonBody.getString("id");
            String location=jsonBody.getString("location");
            String danger="";

            // victName is optional: when it is absent, the exception is printed and danger stays
            // "" before DangerMessages maps it.
            try {
                danger = jsonBody.getString("victName");
            } catch (Exception e) {
                e.printStackTrace();
            }
            danger = DangerMessages.getDangerMessage(danger);

            RemoteViews smallIncomingCallNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view_panic_incoming_reminder_alerts);
            Intent splashIntent = new Intent(context, SplashActivity.class);
            Intent mIntent = new Intent(context, PanicReceiverActivity.class);
            mIntent.putExtra("id",""+id);
            // The splash screen goes first and PanicReceiverActivity second, so the receiver opens
            // on top and going back leads to the splash screen.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(splashIntent);
            stackBuilder.addNextIntent(mIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT means a later alert rewrites the extras of
            // the matching pending intent, so it carries the newest "id". FLAG_IMMUTABLE is
            // required for pending intents on Android 12 and later.
            PendingIntent clickPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


            Intent declinedIntent = new Intent(context, IncomingPanicAlertActivity.class);
            declinedIntent.putExtra("id",""+id);
            TaskStackBuilder declinedStackBuilder = TaskStackBuilder.create(context);
            declinedStackBuilder.addNextIntent(declinedIntent);
            PendingIntent declinedPendingIntent = declinedStackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            // Only the btn_positive view gets a click action. The title shows the mapped danger
            // text and the subtitle shows the raw location string.
            smallIncomingCallNotificationView.setOnClickPendingIntent(R.id.btn_positive, clickPendingIntent);
            smallIncomingCallNotificationView.setTextViewText(R.id.txt_title, ""+danger);
            smallIncomingCallNotificationView.setTextViewText(R.id.txt_sub_title, ""+location);

            NotificationCompat.Builder notificationBuilder  = new NotificationCompat.Builder(context, AppController.getInstance().panicChannelId)
                    .setSmallIcon(R.drawable.ic_notification_splash_logo)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setCustomHeadsUpContentView(smallIncomingCallNotificationView)
                    .setCustomBigContentView(smallIncomingCallNotificationView)
                    .setContentIntent(clickPendingIntent)
                    .setFullScreenIntent(declinedPendingIntent, true)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setAutoCancel(true);
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // The fixed id 125 makes each new alert replace the previous one instead of
                // stacking. Without POST_NOTIFICATIONS nothing is posted.
                notificationManagerCompat.notify(125, notificationBuilder.build());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Success is returned even after an exception, so WorkManager never retries a failed
        // alert.
        Data outputData = new Data.Builder().putString("WORK_RESULT", "Jobs Finished").build();
        return Result.success(outputData);
    }
}
