/*
 * Queues background jobs with WorkManager. Each method builds a request with a network constraint
 * and, where needed, string input data. It then enqueues the request under a unique name, and the
 * chosen policy decides what happens to work already queued under that name. The public name
 * fields let callers stop a job through cancelWork, while the periodic location and referral jobs
 * use literal names. Input values are stored with ""+value, so a null arrives in the worker as the
 * text "null".
 */
package app.util;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.norlario.task.NotificationProcessWorker;
import com.norlario.task.PanicReminderWorker;
import com.norlario.task.PeriodicLocationWorker;
import com.norlario.task.SendDeviceTokenWorker;
import com.norlario.task.SendOfflineDataWorker;
import com.norlario.task.SendPanicMediaCompressorWorker;
import com.norlario.task.SendReferralActivationWorker;
import com.norlario.task.SendUserLocationWorker;
import com.norlario.task.UpdateUserDetailsWorker;

import java.util.concurrent.TimeUnit;

public class TaskScheduler {



    /**
     * Each name identifies one unique work chain. If a name changes, new requests no longer
     * replace or chain with work still queued under the old name.
     */
    public static String userLocationWorkName = "Cry_user_location_updates_send";
    public static String panicReminderWorkName = "Cry_panic_reminder";
    public static String offlineDataWorkName = "Cry_send_offline_data_send";
    public static String panicMediaWorkName = "Cry_panic_media_compressor";
    public static String updateUserDetailsWorkName = "Cry_update_user_details";
    public static String deviceTokenWorkName = "Cry_device_token";
    public static String notificationWorkName = "Cry_notification_process_data";





    public static void scheduleUserDetailsUpdate(Context context){

        WorkManager workManager = WorkManager.getInstance(context);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UpdateUserDetailsWorker.class).setConstraints(constraints).build();
        // KEEP ignores this request while an earlier update is still queued or running, so several
        // quick calls lead to a single run.
        workManager.enqueueUniqueWork(updateUserDetailsWorkName, ExistingWorkPolicy.KEEP, request);

    }


    /**
     * Cancels every unfinished request under the unique name, including requests chained by
     * APPEND_OR_REPLACE. The periodic location job must be cancelled with its literal name
     * "BACK_LOC_GETTING".
     */
    public static void cancelWork(Context context,String workName){
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelUniqueWork(workName);
    }


    public static void schedulePeriodicLocation(Context context){
        WorkManager workManager = WorkManager.getInstance(context);
        // Sixteen minutes is just above WorkManager's 15-minute minimum for periodic work. The
        // interval is a target, and the system may run the job later.
        PeriodicWorkRequest saveRequest = new PeriodicWorkRequest.Builder(PeriodicLocationWorker.class, 16, TimeUnit.MINUTES).build();
        // KEEP leaves an existing schedule untouched, so calling this on every start does not
        // restart the interval.
        workManager.enqueueUniquePeriodicWork("BACK_LOC_GETTING", ExistingPeriodicWorkPolicy.KEEP, saveRequest);
    }


    public static void enqueueNotificationProcess(Context context,String type,String content){

        WorkManager workManager = WorkManager.getInstance(context);
        // With NOT_REQUIRED, a push is processed even with no connection.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();
        Data inputData = new Data.Builder()
                .putString("type", "" + type)
                .putString("content", "" + content)
                .build();

        OneTimeWorkRequest notificationProcess = new OneTimeWorkRequest.Builder(NotificationProcessWorker.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();
        // APPEND_OR_REPLACE queues a payload that arrives while an earlier one is still pending
        // behind it, so no push is dropped, and starts a new chain after a failed or cancelled one.
        workManager.enqueueUniqueWork(notificationWorkName, ExistingWorkPolicy.APPEND_OR_REPLACE, notificationProcess);
    }

    public static void schedulePanicReminder(Context context){

        WorkManager workManager = WorkManager.getInstance(context);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();

        OneTimeWorkRequest reminder = new OneTimeWorkRequest.Builder(PanicReminderWorker.class)
                .setConstraints(constraints)
                .setInitialDelay(2,TimeUnit.MINUTES)
                .build();
        // REPLACE cancels a reminder that is still waiting and restarts the two-minute delay. For
        // example, calls at minute 0 and minute 1 give a single run near minute 3.
        workManager.enqueueUniqueWork(panicReminderWorkName, ExistingWorkPolicy.REPLACE, reminder);
    }


    public static void enqueueDeviceToken(Context context,String userToken){

        WorkManager workManager = WorkManager.getInstance(context);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        Data inputData = new Data.Builder()
                .putString("token", "" + userToken)
                .build();

        OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(SendDeviceTokenWorker.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();
        // REPLACE cancels a token send that is queued or already running, so only the latest token
        // is sent.
        workManager.enqueueUniqueWork(deviceTokenWorkName, ExistingWorkPolicy.REPLACE, saveRequest);
    }


    public static void enqueueOfflineDataSend(Context context){
        WorkManager workManager = WorkManager.getInstance(context);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(SendOfflineDataWorker.class)
                .setConstraints(constraints)
                .build();
        // APPEND_OR_REPLACE chains this run after any unfinished one, so sends never overlap. If a
        // run in the chain failed or was cancelled, this run starts a new chain instead.
        workManager.enqueueUniqueWork(offlineDataWorkName, ExistingWorkPolicy.APPEND_OR_REPLACE, saveRequest);

    }

    public static void enqueuePanicMediaCompression(Context context,String pid,String cid,String filePath){

        WorkManager workManager = WorkManager.getInstance(context);
        // There is no network requirement, so compression may start while offline.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .build();

        Data inputData = new Data.Builder()
                .putString("pid", "" + pid)
                .putString("cid", "" + cid)
                .putString("file", "" + filePath)
                .build();

        OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(SendPanicMediaCompressorWorker.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();
        // APPEND_OR_REPLACE queues a new file behind a compression job that is still unfinished.
        workManager.enqueueUniqueWork(panicMediaWorkName, ExistingWorkPolicy.APPEND_OR_REPLACE, saveRequest);

    }

    public static void enqueueReferralActivation(Context context){

        WorkManager workManager = WorkManager.getInstance(context);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(SendReferralActivationWorker.class)
                .setConstraints(constraints)
                .build();
        // REPLACE under this literal name keeps at most one referral send pending. A new call
        // cancels the earlier one, even if it is running.
        workManager.enqueueUniqueWork("TAG_USER_REFERRAL_SEND", ExistingWorkPolicy.REPLACE, saveRequest);
    }


    public static void enqueueUserLocationSend(Context context,String locationJsonData){

        WorkManager workManager = WorkManager.getInstance(context);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // Data throws when the serialized payload exceeds Data.MAX_DATA_BYTES (10 KB). That
        // exception is not caught here, so a very large location JSON throws to the caller.
        Data inputData = new Data.Builder()
                .putString("data", "" + locationJsonData)
                .build();

        OneTimeWorkRequest saveRequest = new OneTimeWorkRequest.Builder(SendUserLocationWorker.class)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();
        // REPLACE drops a location that has not been sent yet in favour of the newest one. For
        // example, three calls while offline leave one queued request that carries the third
        // payload.
        workManager.enqueueUniqueWork(userLocationWorkName, ExistingWorkPolicy.REPLACE, saveRequest);

    }



}
