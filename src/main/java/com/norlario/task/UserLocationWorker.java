/*
 * Reads the device's last known location in a WorkManager background job and, when one is
 * available, hands a payload with the user id and coordinates to TaskScheduler for sending. doWork
 * only starts the asynchronous getLastLocation request. The success and failure listeners run
 * later, after doWork has already returned. Because of that, the worker reports success with a
 * fixed output string whatever happens to the lookup, and failures are only printed.
 */
package com.norlario.task;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.network.PayloadBuilder;
import app.util.TaskScheduler;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import session.UserSession;

public class UserLocationWorker extends Worker {

    public UserLocationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {


            FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());


            // Either fine or coarse location permission is enough. With neither granted, no
            // request is made and the worker still returns success.
            if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            ) {

                // getLastLocation returns a cached fix and may deliver null, which the success
                // listener checks for before building anything.
                locationClient.getLastLocation()
                        .addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {

                                // Only a non-null location with a latitude other than zero (the
                                // unset value) is sent.
                                if (location != null && location.getLatitude() != 0) {

                                    try {

                                        UserSession prefs = UserSession.getInstance(getApplicationContext());

                                        // The payload is built here as a string from the session's
                                        // user id and the two coordinates; the send itself is left
                                        // to TaskScheduler as separately queued work.
                                        String postDataMap = new PayloadBuilder(getApplicationContext()).buildUserLocationPayload(prefs.getUserId(), location.getLatitude(), location.getLongitude());

                                        TaskScheduler.enqueueUserLocationSend(getApplicationContext(), postDataMap);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {

                                e.printStackTrace();
                            }
                        });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // Returned at once, before the listeners fire, so a caller reading "work_result" learns
        // only that doWork ran, not that a location was found or sent.
        return Result.success(
                new Data.Builder()
                        .putString("work_result", "Jobs Finished")
                        .build()
        );
    }
}
