/*
 * Stand-in for com.google.android.gms.location.LocationServices (play-services-location), which
 * needs Google Play services; there are none here (plain device builds, Robolectric). It replaces
 * the library's class of the same name and only hands out the clients the app uses:
 * FusedLocationProviderClient and SettingsClient, both of which work from Android's own
 * LocationManager. The rest of play-services-location (LocationRequest, LocationResult,
 * LocationCallback, LocationSettingsRequest/Response) is the real library.
 */
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;

public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    /**
     * Only an Activity overload here; the library also has getSettingsClient(Context).
     */
    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
