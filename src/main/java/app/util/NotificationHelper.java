/*
 * Posts and cancels the app's notifications on the channel named by AppController, with one shared
 * instance reached through getInstance. The constructor loads the app name, icons and accent color
 * once, and every show method reuses them on each build. showNotification and
 * showNotificationWithTag wrap the caller's intent in a PendingIntent, so tapping the notification
 * opens an activity. showSimpleNotification posts text only, under an id taken from the clock.
 * Every public method catches its own exceptions and only prints them, so callers never learn
 * whether a notification was shown or cancelled.
 */
package app.util;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.norlario.R;
import com.norlario.in.AppController;

public class NotificationHelper {


    private Context context;
    private NotificationManagerCompat notificationManager;
    private String appName;
    private int smallIconRes;
    private int accentColor;
    private Bitmap largeIcon;

    public static NotificationHelper instance;



    /**
     * An exception stops setup at the failing step and leaves the later fields at their defaults.
     * For example, notificationManager stays null, and a later call that uses it throws inside
     * that method's own try block, where the error is only printed.
     */
    public NotificationHelper(Context context){

        try {
            this.context = context;
            appName = context.getString(R.string.app_name);
            smallIconRes = R.drawable.ic_notification_splash_logo;
            accentColor = context.getResources().getColor(R.color.colorPrimary);
            notificationManager = NotificationManagerCompat.from(context);
            largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Not synchronized. The shared instance keeps the context from the first call and ignores
     * contexts passed later.
     */
    public static NotificationHelper getInstance(Context context){

        if (instance == null){
            instance = new NotificationHelper(context);
        }
        return instance;
    }


    /**
     * NotificationManagerCompat.cancel(int) removes only a notification posted without a tag, so
     * entries from showNotificationWithTag need their tag to be cancelled.
     */
    public void cancelNotification(int notificationId){
        try {
            notificationManager.cancel(notificationId);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void cancelAllNotifications(){

        try {
            notificationManager.cancelAll();
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    public void showNotification(int notificationId, String title, String content,Intent intent){

        try {

            // setFlags replaces any flags already on the caller's intent. CLEAR_TOP with
            // SINGLE_TOP lets an activity already at the top receive the intent instead of a new
            // copy starting. NEW_TASK allows the start from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingIntent = null;
            // From Android 12 a PendingIntent must declare mutability, so FLAG_IMMUTABLE is added
            // there. FLAG_UPDATE_CURRENT makes the newest extras replace those of a matching
            // pending intent. Using notificationId as the request code keeps intents for different
            // ids apart.
            if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingIntent =  PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The channel id is read from AppController on each call, so the notification goes to
            // whatever channel that field names at that moment.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, AppController.getInstance().channelId);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setSmallIcon(smallIconRes)
                    .setLargeIcon(largeIcon)
                    .setColor(accentColor)
                    .setLights(Color.WHITE, 1000, 1000)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_HIGH);


            Notification notification = mBuilder.build();
            // Without the POST_NOTIFICATIONS grant, the notification is built but quietly not
            // posted, and the caller is not told.
            int permissionCheck = ContextCompat.checkSelfPermission(context,Manifest.permission.POST_NOTIFICATIONS);
            if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
                notificationManager.notify(notificationId, notification);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }




    /**
     * Works like showNotification, except that it posts under a tag and sets no accent color and
     * no sound. The tag and id together name the notification: one id under different tags shows
     * separate entries, and reposting the same pair replaces the earlier entry.
     */
    public void showNotificationWithTag(String tag,int notificationId, String title, String content,Intent intent){

        try {

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent pendingIntent = null;
            // The request code is the id alone. Two calls with the same id whose intents differ
            // only in extras resolve to one PendingIntent, so both notifications carry the newer
            // extras.
            if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                pendingIntent =  PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, AppController.getInstance().channelId);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setSmallIcon(smallIconRes)
                    .setLargeIcon(largeIcon)
                    .setLights(Color.WHITE, 1000, 1000)
                    .setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_HIGH);


            Notification notification = mBuilder.build();
            int permissionCheck = ContextCompat.checkSelfPermission(context,Manifest.permission.POST_NOTIFICATIONS);
            if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
                notificationManager.notify(tag,notificationId, notification);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Posts a text-only notification with no content intent, so tapping it opens no screen.
     */
    public void showSimpleNotification(String title, String content){

        try {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, AppController.getInstance().channelId);
            mBuilder.setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setSmallIcon(smallIconRes)
                    .setLargeIcon(largeIcon)
                    .setColor(accentColor)
                    .setPriority(Notification.PRIORITY_HIGH);

            // Casting the millisecond clock keeps only its low 32 bits, so the id can be negative.
            // For example, 1,700,000,000,000 ms leaves 3,487,918,080, which wraps to -807,049,216.
            // Calls made in different milliseconds get separate entries instead of replacing each
            // other.
            int notificationId = (int) System.currentTimeMillis();
            Notification notification = mBuilder.build();
            int permissionCheck = ContextCompat.checkSelfPermission(context,Manifest.permission.POST_NOTIFICATIONS);
            if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
                notificationManager.notify(notificationId, notification);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }
}
