/*
 * When the BACKGROUND_LOCATION_STATUS preference is true and both fine and coarse location are
 * granted, asks the fused provider for the last known location. handleLocation then passes any
 * location it gets to sendLocation, which builds a user-location payload and hands it to
 * TaskScheduler.enqueueUserLocationSend for a separate send. The lookup is asynchronous, so doWork
 * always returns success before the listeners run. The two fields are reassigned at the start of
 * every run.
 */
package com.norlario.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.network.PayloadBuilder;
import app.util.NotificationHelper;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;
import app.util.TaskScheduler;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import session.UserSession;

public class PeriodicLocationWorker extends Worker {
    private PreferenceStore preferences;
    private NotificationHelper notificationHelper;
    public PeriodicLocationWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        preferences = PreferenceStore.getInstance(getApplicationContext());
        notificationHelper = NotificationHelper.getInstance(getApplicationContext());

        try {
            // With the preference off, the run does nothing and succeeds.
            if (preferences.getBoolean(PreferenceKeys.BACKGROUND_LOCATION_STATUS)) {

                FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
                // Both location permissions are required
                if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Missing permission ends the run as a success without asking for a location.
                    return Result.success();
                }

                // The listeners fire after doWork has returned, so the worker's result never
                // reflects whether a location was found or queued.
                fusedLocationClient.getLastLocation().addOnSuccessListener(this::handleLocation).addOnFailureListener(PeriodicLocationWorker::logLocationError);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Result.success();
    }

    /**
     * getLastLocation delivers null when no recent location is cached; that case is only logged
     * and nothing is queued.
     */
    private void handleLocation(Location location) {
        if (location != null) {
            Log.v("MYTAG", "Latitude: " + location.getLatitude() + ", Longitude: " + location.getLongitude());
            sendLocation(location);
        } else {
            Log.v("MYTAG", "No location available");
        }
    }

    /**
     * A failed lookup is only logged; nothing is retried until the next run.
     */
    private static void logLocationError(Exception e) {
        Log.v("MYTAG", "Error getting location", e);
    }

    /**
     * Any exception while building the payload or reading the session is printed and that location
     * is dropped.
     */
    private void sendLocation(Location location) {
        try {
            UserSession userSession = UserSession.getInstance(getApplicationContext());
            String payload = new PayloadBuilder(getApplicationContext()).buildUserLocationPayload(userSession.getUserId(), location.getLatitude(), location.getLongitude());
            TaskScheduler.enqueueUserLocationSend(getApplicationContext(), payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
