/*
 * Builds a high-priority alarm notification on the panic channel, titled by the
 * panic_reminder_question string, whose tap and full-screen intent both launch
 * PanicReminderWithSoundActivity. No input values are read, so every run posts the same
 * notification, and exceptions are printed and swallowed.
 */
package com.norlario.task;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.norlario.R;
import com.norlario.in.AppController;
import com.norlario.ui.panicreceived.PanicReminderWithSoundActivity;

/**
 * Asks the user who cancelled an alert whether they are safe now: a full-screen notification
 * opens PanicReminderWithSoundActivity, as PanicIncomingNotificationWorker shows an incoming
 * alert. It always finishes with success and a "WORK_RESULT" output.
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
            Context context = getApplicationContext();
            Intent reminderIntent = new Intent(context, PanicReminderWithSoundActivity.class);
            reminderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // One pending intent serves as both the content intent and the full-screen intent.
            // Request code 0 with FLAG_UPDATE_CURRENT reuses it across runs, and
            // FLAG_ACTIVITY_NEW_TASK starts the activity in its own task.
            PendingIntent reminderPendingIntent = PendingIntent.getActivity(context, 0, reminderIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, AppController.getInstance().panicChannelId)
                    .setSmallIcon(R.drawable.ic_notification_splash_logo)
                    .setContentTitle(context.getString(R.string.panic_reminder_question))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_ALARM)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(reminderPendingIntent)
                    .setFullScreenIntent(reminderPendingIntent, true)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setAutoCancel(true);
            // Without POST_NOTIFICATIONS the reminder is skipped and the work still reports success.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // Id 126 differs from the incoming-alert id 125, so a reminder and an incoming
                // alert do not replace each other, while a second reminder replaces the first.
                NotificationManagerCompat.from(context).notify(126, notificationBuilder.build());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returned after any exception too, so WorkManager never retries this work.
        Data outputData = new Data.Builder().putString("WORK_RESULT", "Jobs Finished").build();
        return Result.success(outputData);
    }
}
