/*
 * Runs as a foreground service that asks the fused location provider for high-accuracy fixes and
 * pushes each accepted fix three ways: coordinate strings into preferences, a member row for the
 * signed-in user into the live-location repository, and a payload queued through TaskScheduler.
 * onCreate builds the collaborators and the callback, requests updates, then registers a receiver
 * that warns when GPS is off. onStartCommand and every non-null result post the same ongoing
 * notification. onDestroy removes the updates, the notification and the receiver. Updates use the
 * looper of onCreate, the main thread, so the callback and lifecycle methods share lastLocation on
 * one thread.
 */
package com.norlario.data.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.network.PayloadBuilder;
import app.repository.LiveLocMemberRepository;
import app.util.NotificationHelper;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;
import app.util.TaskScheduler;

import com.norlario.R;
import com.norlario.data.repository.local.model.LiveLocMemberT;
import com.norlario.in.AppController;
import com.norlario.ui.login.SplashActivity;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.Date;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.FusedLocationProviderClient;

import session.UserSession;

public class BackgroundLocationService extends Service {

    private final String logTag = "LOCTAG";
    private UserSession session;
    private LiveLocMemberRepository locationRepository;
    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    /**
     * Newest accepted fix, null until the first result; its timestamp decides whether a later fix
     * is taken, and it is never cleared while the service lives.
     */
    private Location lastLocation;
    /**
     * Notification id shared by startForeground and by cancelNotification in onDestroy, so both
     * calls act on the same notification.
     */
    private final int foregroundId = 1;
    private NotificationHelper gpsStatusNotifier;
    private Notification notification = null;
    private PreferenceStore prefs;

    public BackgroundLocationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Log.v(logTag, "onCreate");
            locationRepository = new LiveLocMemberRepository(getApplicationContext());
            gpsStatusNotifier = new NotificationHelper(getApplicationContext());
            session = UserSession.getInstance(getApplicationContext());
            providerReceiver = new ProvidersReceiver();
            prefs = PreferenceStore.getInstance(getApplicationContext());
            locationClient = LocationServices.getFusedLocationProviderClient(this);
            // The callback must exist before the request, and prefs, session and the repository
            // before the first fix, since the callback uses all three.
            createLocationCallback();
            requestLocationUpdates();

            // Only provider on/off changes reach the receiver; the registration lasts until
            // onDestroy unregisters it.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            registerReceiver(providerReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(logTag, "onStartCommand");
        // Each start request posts the notification and goes foreground; START_STICKY asks the
        // system to recreate the service after killing it, which runs onStartCommand again with a
        // null intent.
        startForegroundNotification();
        return START_STICKY;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    private void createLocationCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                Location mLocation;
                try {
                    // Only the newest location in the batch is used; any earlier ones in the same
                    // result are dropped.
                    mLocation = locationResult.getLastLocation();
                    // The first fix is always accepted. After that, a fix replaces lastLocation
                    // when it is newer, so a moving user's position keeps being updated.
                    if (lastLocation == null) {
                        lastLocation = locationResult.getLastLocation();
                        double latitude = mLocation.getLatitude();
                        double longitude = mLocation.getLongitude();
                        prefs.putString(PreferenceKeys.USER_LATITUDE, "" + latitude);
                        prefs.putString(PreferenceKeys.USER_LONGITUDE, "" + longitude);
                        saveLiveLocation(latitude, longitude);
                        sendLocation(mLocation);
                        String msg = "location==" + latitude + "," + longitude;
                        Log.v(logTag, msg);
                    } else {
                        // Strictly newer only: with a stored fix at time 1000, a fix at 1000 is
                        // skipped and one at 1001 is saved, sent and logged; accuracy plays no
                        // part.
                        if (lastLocation.getTime() < mLocation.getTime()) {
                            lastLocation = locationResult.getLastLocation();
                            double latitude = mLocation.getLatitude();
                            double longitude = mLocation.getLongitude();
                            prefs.putString(PreferenceKeys.USER_LATITUDE, "" + latitude);
                            prefs.putString(PreferenceKeys.USER_LONGITUDE, "" + longitude);
                            saveLiveLocation(latitude, longitude);
                            sendLocation(mLocation);
                            String msg = "location==" + latitude + "," + longitude;
                            Log.v(logTag, msg);
                        }
                    }
                    // Runs after every non-null result, accepted or skipped, calling
                    // startForeground again with the same id.
                    startForegroundNotification();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Builds a member row for the signed-in user, with id "id" plus the user id, parent id set to
     * the user id, the current time and status 1; for user id 42 the row id is "id42".
     */
    private void saveLiveLocation(double latitude, double longitude) {
        try {
            LiveLocMemberT liveMember = new LiveLocMemberT();
            liveMember.setId("id" + session.getUserId());
            liveMember.setName(session.getName());
            liveMember.setPhone(session.getPhone());
            liveMember.setCountryCode(session.getCountryCode());
            liveMember.setParentId(session.getUserId());
            liveMember.setLat(latitude);
            liveMember.setLon(longitude);
            liveMember.setCreatedDateTime(new Date());
            liveMember.setLocStatus(1);
            locationRepository.saveLocMember(liveMember);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendLocation(Location location){
        try{
            UserSession userSession  = UserSession.getInstance(getApplicationContext());
            // Reads the session singleton again instead of the field; the payload holds only the
            // user id and the coordinates and is handed to TaskScheduler to queue.
            String payload = new PayloadBuilder(getApplicationContext()).buildUserLocationPayload(userSession.getUserId(), location.getLatitude(), location.getLongitude());
            TaskScheduler.enqueueUserLocationSend(getApplicationContext(), payload);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(logTag, "onDestroy");
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        if (gpsStatusNotifier != null) {
            gpsStatusNotifier.cancelNotification(foregroundId);
        }
        if (providerReceiver != null) {
            unregisterReceiver(providerReceiver);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through start
        // requests.
        return null;
    }

    private void startForegroundNotification() {
        Intent notificationIntent = new Intent(getApplicationContext(), SplashActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP with
        // SINGLE_TOP brings an existing SplashActivity to the front instead of stacking another
        // copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
        // there; older versions use FLAG_UPDATE_CURRENT, which refreshes a matching pending
        // intent. Request code 1 is the same on both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, AppController.getInstance().channelId);//Channel ID, API >= 26
        builder.setCategory("location_sharing");
        builder.setContentTitle("SOS Cry - Live Location")
                .setContentText("Sharing your location...")
                .setSmallIcon(R.drawable.ic_notification_splash_logo);//Mandatory
        builder.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));//OPTIONAL
        // Ongoing with auto-cancel off keeps the notification from being swiped away or removed by
        // a tap.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false);
        notification = builder.build();
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        startForeground(foregroundId, notification);
    }

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates() {
        try {
            // 600000 ms asks for a high-accuracy fix about every ten minutes; the provider may
            // deliver sooner or later.
            locationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 600000L)
                    .build();

            // On API 23 and up, updates are requested only when fine location is granted;
            // otherwise no callback is registered and no fix arrives, with nothing logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Looper.myLooper() is the main looper when called from onCreate, so results
                    // arrive on the main thread.
                    locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                }
            } else {
                locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ProvidersReceiver providerReceiver;

    /**
     * Inner, not static, so onReceive can reach the enclosing service's gpsStatusNotifier.
     */
    public class ProvidersReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Only GPS is checked: a change that leaves GPS on posts nothing, and nothing here
                // clears the warning once GPS comes back.
                boolean gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!gpsOn) {
                    gpsStatusNotifier.showSimpleNotification("GPS", "GPS is disabled");
                }
            }
        }
    }
}
