/*
 * Process-wide application object. onCreate publishes a static instance, builds the Gson used
 * elsewhere to parse JSON with a fixed date format, registers a process lifecycle observer,
 * creates two notification channels and runs library initialization. The observer binds
 * LocationService when the app comes to the foreground and unbinds it when the app goes to the
 * background, with serviceBound tracking whether a connection is live. Other code reaches the
 * shared Gson and the bound service through getInstance, which is null until onCreate runs.
 */
package com.norlario.in;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.util.PreferenceStore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.norlario.data.service.LocationService;

import startup.LibraryInitializer;

public class AppController extends Application {
    public static AppController instance;
    public Gson gson;

    private PreferenceStore prefs;
    public String channelId = "SOSCry";
    public String channelName = "SOS Cry";

    public String panicChannelId = "SOSCry_panic_notification";
    public String panicChannelName = "SOS Cry Panic Alert";


    //location service
    private LocationService locationService;
    /**
     * This is set true only in onServiceConnected, which arrives asynchronously after bindService;
     * unbindLocationService checks it so that no unbind is issued for a connection that was never
     * made.
     */
    public boolean serviceBound = false;

    public static AppController getInstance() {
        return instance;
    }

    public void bindLocationService() {
        Intent intent = new Intent(this, LocationService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * This is null until the first connection and still holds the last service after
     * onServiceDisconnected, so serviceBound, not null, tells whether it is connected.
     */
    public LocationService getLocationService() {
        return locationService;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only works for a binder handed back directly by a service running in the
            // same process.
            LocationService.LocalBinder binder = (LocationService.LocalBinder) service;
            locationService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };


    public void initLibraries() {
        LibraryInitializer.init(this);
    }

    public class AppLifecycleListener implements LifecycleObserver {
        /**
         * ProcessLifecycleOwner sends ON_STOP after the last activity stops and ON_START when the
         * first one starts, so the service is bound only while some activity is visible.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onMoveToBackground() {
            Log.v("AppLifecycle", "Background");
            unbindLocationService();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onMoveToForeground() {
            Log.v("AppLifecycle", "Foreground");
            bindLocationService();
        }
    }

    public void createNotificationChannel() {
        // Channels exist only from API 26. Once a channel id exists, Android ignores later changes
        // to its sound and importance, so edits here take effect only under a new id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setLegacyStreamType(AudioManager.STREAM_RING)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());
            notificationChannel.enableLights(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLightColor(Color.GREEN);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(notificationChannel);
        }
    }

    public void createPanicNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A separate id lets the user configure panic alerts apart from the general channel.
            NotificationChannel panicChannel = new NotificationChannel(panicChannelId, panicChannelName, NotificationManager.IMPORTANCE_HIGH);
            panicChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,
                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setLegacyStreamType(AudioManager.STREAM_RING)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());
            panicChannel.enableLights(true);
            panicChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            panicChannel.setShowBadge(true);
            panicChannel.setDescription("Panic Alerts");
            panicChannel.setLightColor(Color.RED);
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(panicChannel);
        }
    }

    public void unbindLocationService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All steps share one try, so an exception stops the remaining steps. instance is set
        // first so that getInstance works for anything those steps trigger.
        try {
            instance = this;
            prefs = PreferenceStore.getInstance(getApplicationContext());

            // Date fields in JSON parsed through this Gson, such as the notification payloads,
            // must use this pattern.
            gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

            ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());

            createNotificationChannel();
            createPanicNotificationChannel();
            initLibraries();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
