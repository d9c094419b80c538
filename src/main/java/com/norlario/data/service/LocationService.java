/*
 * Bound service that requests high-accuracy fused location fixes about once a minute and keeps the
 * most accurate fix seen, writing its coordinates to preferences and passing it to the listener a
 * client sets through LocalBinder. Only the first kept fix is queued for sending. onCreate builds
 * the callback and starts updates; onDestroy removes them. Results arrive on the main looper,
 * where the listener field is also read.
 */
package com.norlario.data.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.network.PayloadBuilder;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;
import app.util.TaskScheduler;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.FusedLocationProviderClient;

import session.UserSession;

public class LocationService extends Service {

    private final String logTag = "LOCTAG";
    private UserSession session;
    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private PreferenceStore prefs;
    /**
     * Most accurate fix so far, never reset; later fixes are kept only when strictly more
     * accurate.
     */
    private Location lastLocation;
    /**
     * One listener slot: setListener overwrites it, and null stops delivery.
     */
    private LocationListener listener;
    /**
     * The same binder is returned to every client.
     */
    private IBinder binder = new LocalBinder();
    /**
     * Makes sendLocation queue a send at most once per service instance.
     */
    private boolean isFirstUpdate = true;

    public LocationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Log.v(logTag, "onCreate");
            session = UserSession.getInstance(getApplicationContext());
            prefs = PreferenceStore.getInstance(getApplicationContext());
            locationClient = LocationServices.getFusedLocationProviderClient(this);
            createLocationCallback();
            startLocationUpdates();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createLocationCallback() {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult != null) {
                    Location mLocation;
                    try {
                        // Only the newest location in the batch is considered.
                        mLocation = locationResult.getLastLocation();
                        if (lastLocation == null) {
                            lastLocation = locationResult.getLastLocation();
                            double latitude = mLocation.getLatitude();
                            double longitude = mLocation.getLongitude();
                            prefs.putString(PreferenceKeys.USER_LATITUDE, "" + latitude);
                            prefs.putString(PreferenceKeys.USER_LONGITUDE, "" + longitude);
                            if (listener != null) {
                                listener.onLocationUpdate(mLocation, "");
                            }
                            sendLocation(mLocation);
                            String msg = "location==" + latitude + "," + longitude;
                            Log.v(logTag, msg);
                        } else {
                            // Accuracy is an estimated radius in metres, so smaller is better: a
                            // kept 20 m fix is replaced by a 15 m one but not by a 20 m or 30 m
                            // one, however new; a rejected fix reaches neither prefs nor the
                            // listener.
                            if (!(lastLocation.getAccuracy() > mLocation.getAccuracy())) {
                                return;
                            }
                            lastLocation = locationResult.getLastLocation();
                            double latitude = mLocation.getLatitude();
                            double longitude = mLocation.getLongitude();
                            prefs.putString(PreferenceKeys.USER_LATITUDE, "" + latitude);
                            prefs.putString(PreferenceKeys.USER_LONGITUDE, "" + longitude);
                            if (listener != null) {
                                listener.onLocationUpdate(mLocation, "");
                            }
                            sendLocation(mLocation);
                            String msg = "location==" + latitude + "," + longitude;
                            Log.v(logTag, msg);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private void sendLocation(Location location){
        try{
            // The flag is cleared before the payload is built, so if building or queuing throws,
            // no later fix retries the send.
            if (isFirstUpdate) {
                isFirstUpdate = false;
                UserSession userSession  = UserSession.getInstance(getApplicationContext());
                String payload = new PayloadBuilder(getApplicationContext()).buildUserLocationPayload(userSession.getUserId(), location.getLatitude(), location.getLongitude());
                TaskScheduler.enqueueUserLocationSend(getApplicationContext(), payload);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(logTag, "onDestroy");
        // Null checks cover an onCreate that threw before these fields were set.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.v(logTag, "onUnbind");
        // Keeps the default return, so onRebind is not requested when clients bind again.
        return super.onUnbind(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.v(logTag, "onBind");
        return binder;
    }

    @SuppressLint("MissingPermission")
    public void startLocationUpdates() {
        try {
            // 60000 ms asks for a fix about once a minute, ten times the rate of
            // BackgroundLocationService's request.
            locationRequest = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 60000L)
                    .build();
            // Without fine location granted on API 23 and up, no updates are requested and the
            // listener never fires.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                }
            } else {
                locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clients in the same process cast the IBinder from onBind to this type and call getService to
     * reach the running instance.
     */
    public class LocalBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    /**
     * The field is read by the callback on the main looper, so setting it from the main thread
     * keeps reads and writes on one thread.
     */
    public void setListener(LocationListener listener) {
        this.listener = listener;
    }

    /**
     * This service always passes an empty message.
     */
    public interface LocationListener {
        public void onLocationUpdate(Location location, String message);
    }
}
