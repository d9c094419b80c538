/*
 * Keeps latitude and longitude current from the fused location provider while the activity lives.
 * startGps picks a mode: high accuracy when the GPS provider is enabled or the device has none,
 * balanced otherwise. Balanced mode first checks the location settings and may open a system
 * resolution that returns through onActivityResult with code 199. Both modes end in
 * startLocationUpdates. If it lacks permission, it asks for it with permissionRequestCode, and
 * onRequestPermissionsResult then makes the same request. Each mode replaces locationClient,
 * locationRequest and locationCallback, which stopGps later uses to unregister.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.List;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Keeps the latest device location in latitude and longitude. Updates start in onStart, which
 * first removes the ones an earlier start registered, and are removed in onDestroy.
 */
public class LocationActivity extends AppCompatActivity {

    /**
     * Set only by requestBalancedLocation or requestHighAccuracyLocation, so it is null until the
     * first startGps reaches one of them.
     */
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;

    /**
     * The fused provider aims for this interval (40 s) but may deliver fixes as often as the 20 s
     * fastest interval set with it.
     */
    private final int updateIntervalMs = 40000;

    /**
     * Matched in onRequestPermissionsResult to pick out the answer to the request made in
     * startLocationUpdates.
     */
    private int permissionRequestCode = 1000;

    /**
     * Both stay 0 until the first non-null fix arrives through a callback.
     */
    public double latitude = 0;
    public double longitude = 0;



    /**
     * Tells whether the device has a GPS provider at all, whether or not it is enabled. Returns
     * false when the service or the provider list is missing.
     */
    private boolean isGpsProviderAvailable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

        if (locationManager == null) return false;
        List<String> providers = locationManager.getAllProviders();

        if (providers == null) return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    private void startGps(){
        try{
            Log.v("MYTAG", "startGPS");
            // the callback an earlier start registered is removed before a new one replaces it
            stopGps();
            LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // Balanced mode is chosen only when a GPS provider exists but is disabled. That is the
            // case where a settings check with a prompt can ask the user to turn it on.
            if(manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || ! isGpsProviderAvailable(this)) {
                // High accuracy builds the request and callback but skips the settings check, so
                // startLocationUpdates can follow at once.
                requestHighAccuracyLocation();
                startLocationUpdates();
            }else{
                requestBalancedLocation();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

   /**
    * Uses whatever callback the last mode created. When no client exists yet, as on the first
    * start, it does nothing.
    */
   private void stopGps(){
        try{
            Log.v("MYTAG", "stopGps");
            if(locationClient != null){
                // stop receiving location updates
                locationClient.removeLocationUpdates(locationCallback);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

   }

    /**
     * Both permissions are requested together when neither is held. Updates then start from
     * onRequestPermissionsResult rather than here. Holding either one is enough to request updates
     * directly.
     */
    public void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
        } else {
            if(locationClient != null) {
                // request location updates with the current request and callback
                locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
            }

        }
    }


   /**
    * Balanced power trades accuracy for battery. Updates begin only after the settings check
    * succeeds, or after a resolution returns RESULT_OK in onActivityResult.
    */
   public void requestBalancedLocation(){
       locationClient = LocationServices.getFusedLocationProviderClient(this);
       locationRequest = LocationRequest.create();
       locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
       locationRequest.setInterval(updateIntervalMs);
       locationRequest.setFastestInterval(20000);

       locationCallback = new LocationCallback() {
           @Override
           public void onLocationResult(LocationResult locationResult)
           {
               if (locationResult == null)
               {
                   Log.v("MYTAG", "locationResult=Null");
                   return;
               }

               // A result may hold several fixes. Each one overwrites the fields, so the last
               // non-null fix in the batch is kept.
               for (Location location : locationResult.getLocations())
               {
                   if (location != null)
                   {
                       latitude = location.getLatitude();
                       longitude = location.getLongitude();

                       logLocation(location);
                   }
               }

           }
       };

       LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

       // Makes the resolution dialog show even when the user declined it earlier.
       builder.setAlwaysShow(true);

       // check the location settings before requesting updates
       LocationServices.getSettingsClient(this)
                .checkLocationSettings(builder.build())
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        startLocationUpdates();
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                        int statusCode = ((ApiException) e).getStatusCode();

                        switch (statusCode) {
                            // startResolutionForResult opens a system dialog. Its outcome comes
                            // back to onActivityResult under request code 199.
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // the settings can be resolved by asking the user
                                try {
                                    ResolvableApiException resolvable = (ResolvableApiException) e;
                                    resolvable.startResolutionForResult(LocationActivity.this,199);
                                } catch (Exception sie) {
                                    sie.printStackTrace();
                                }
                                break;
                            // The settings cannot be fixed from here, so the user is only told.
                            // Status codes other than these two do nothing.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                Toast.makeText(LocationActivity.this, "Location Services Unavailable", Toast.LENGTH_LONG).show();
                                break;
                        }
                    }
                });
   }

    /**
     * Like requestBalancedLocation but with high-accuracy priority and no settings check. startGps
     * calls startLocationUpdates right after it.
     */
    public void requestHighAccuracyLocation(){
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(updateIntervalMs);
        locationRequest.setFastestInterval(20000);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult)
            {
                if (locationResult == null)
                {
                    Log.v("MYTAG", "locationResult=Null");
                    return;
                }

                for (Location location : locationResult.getLocations())
                {
                    if (location != null)
                    {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();

                        logLocation(location);
                    }
                }

            }
        };
    }


    public void logLocation(Location location){
        Log.v("MYTAG", "LOC=" + location.toString());
    }

    /**
     * Shown when the settings resolution was declined. It cannot be cancelled, so the user must
     * either leave through Exit, which finishes the activity, or choose OK. OK reruns startGps,
     * which checks the mode again and may prompt once more.
     */
    public void showLocationSettingsDialog(Activity activity){

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("This app required google location services permission to work properly. Do you want to enable?");
        builder.setCancelable(false);

        builder.setTitle("Location Services");
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    try{
                        startGps();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
            // Code 199 is the one passed to startResolutionForResult. RESULT_OK means the user
            // turned the needed settings on, so updates can start with the request already built.
            if(requestCode == 199 && resultCode == Activity.RESULT_OK)
            {
                startLocationUpdates();
            }
            else if(requestCode == 199 && resultCode != Activity.RESULT_OK){
                showLocationSettingsDialog(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode)
        {
            // grantResults[0] is fine location and grantResults[1] coarse, in the order requested.
            // Either one is enough for updates.
            if (grantResults.length > 1 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED))
            {
                if(locationClient != null)
                {
                    // The permission is checked again just before requestLocationUpdates. If
                    // neither permission is held, it returns without requesting.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                }

            }
            else
            {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }



        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart; startGps removes the updates of the previous start first.
        startGps();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates are removed here, not in onStop or onPause, so they keep running while the
        // activity is in the background until it is destroyed.
        stopGps();
    }




}
