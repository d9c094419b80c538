/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location),
 * whose real implementation talks to Google Play services; there are none here, so its tasks would
 * never complete. It replaces the library's type of the same name and takes its fixes from
 * Android's LocationManager instead (which Robolectric's ShadowLocationManager can feed):
 * - getLastLocation(): the newest last-known fix of the gps, network and fused providers (null when
 *   there is none), as a completed Task;
 * - requestLocationUpdates(): listens on the device's gps and network providers at the request's
 *   interval (a provider that is off delivers once it is switched on, as the fused provider does)
 *   and hands every fix to the callback as LocationResult.create(list);
 * - removeLocationUpdates(): stops those listeners.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final String[] LAST_LOCATION_PROVIDERS =
            {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused"};
    private static final String[] UPDATE_PROVIDERS =
            {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Map<LocationCallback, android.location.LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        try {
            List<String> providers = locationManager.getAllProviders();
            Location newest = null;
            for (String provider : LAST_LOCATION_PROVIDERS) {
                if (!providers.contains(provider)) continue;
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            source.setResult(newest);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        removeLocationUpdates(callback);
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        android.location.LocationListener listener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // In this stub only onLocationResult is ever called, with one fix per result,
                // whereas the library also calls onLocationAvailability when fixes become
                // available or unavailable.
                callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
            }
        };
        List<String> providers = locationManager.getAllProviders();
        for (String provider : UPDATE_PROVIDERS) {
            if (providers.contains(provider)) {
                // In this stub only the interval and the minimum distance reach LocationManager,
                // and the request's priority and other settings are ignored, whereas the library
                // chooses its sources by priority.
                locationManager.requestLocationUpdates(provider, request.getIntervalMillis(),
                        request.getMinUpdateDistanceMeters(), listener, looper);
            }
        }
        listeners.put(callback, listener);
        source.setResult(null);
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        android.location.LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
        source.setResult(null);
        return source.getTask();
    }
}
