/*
 * Runs a chain of asynchronous checks started by the No button. The Play services settings client
 * checks location first. Success, or a settings dialog that returns through onActivityResult with
 * the same request code, leads to the Dexter permission request. Its all-granted branch picks the
 * next screen from the session's subscription flag. The Yes button and the broadcast receiver both
 * only finish the activity. The receiver is registered in onResume and unregistered in onPause
 * through the registrar built in onCreate, so onCreate must run before the first onResume uses it.
 */
package com.norlario.ui.panicreceived;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.norlario.R;
import com.norlario.ui.newpanic.SelectPanicTypeActivity;
import com.norlario.ui.subscription.PaymentSubscriptionWebActivity;
import com.google.android.gms.location.LocationRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.util.DialogHelper;
import app.util.ReceiverRegistrar;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import session.UserSession;

import java.util.List;

/**
 * Reminder screen that shows over the lock screen. "Yes" closes it. "No" checks location
 * settings, then permissions, then subscription. The screen closes when either reminder
 * broadcast arrives while it is resumed.
 */
public class PanicReminderWithSoundActivity extends AppCompatActivity {

    /**
     * Built once in onCreate; onResume and onPause each use it to register or unregister
     * reminderReceiver.
     */
    private ReceiverRegistrar receiverRegistrar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // show above the lock screen, wake the device and keep the screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_panic_remider_with_sound);

        receiverRegistrar = new ReceiverRegistrar(getApplicationContext());

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An exception thrown while starting the check is printed and swallowed, so the
                // tap leaves the screen open with no message.
                try{

                    checkLocationSettings();

                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void checkLocationSettings() {

        try {

            // A default request is enough because it only describes what the settings check should
            // test; no location updates are started from it.
            LocationRequest locationRequest = LocationRequest.create();

            LocationSettingsRequest.Builder settingsBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // Marks location as required, which changes the wording of the system dialog shown if
            // a resolution is needed.
            settingsBuilder.setAlwaysShow(true);

            // Passing the activity as the first argument ties both listeners to its lifecycle, so
            // the Tasks API drops them when the activity stops.
            LocationServices.getSettingsClient(this).checkLocationSettings(settingsBuilder.build())
                    .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                    // Location is already on, so the flow moves straight to the permission step.
                    requestPermissions();
                }
            }).addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                    // Only the two status codes below are handled; any other code falls out of the
                    // switch and the screen stays open.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        // resolution required: let the user turn location on from a system dialog
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            ResolvableApiException rae = (ResolvableApiException) e;

                            try {
                                // 199 is the request code that onActivityResult tests to continue
                                // the flow, so both places must change together.
                                rae.startResolutionForResult(PanicReminderWithSoundActivity.this, 199);
                            } catch (Exception sae) {
                                sae.printStackTrace();
                            }

                            break;

                        // location settings cannot be changed on this device
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            Toast.makeText(PanicReminderWithSoundActivity.this, "Location Services Unavailable", Toast.LENGTH_LONG).show();
                            // Location cannot be turned on here, so the reminder closes right
                            // after the toast.
                            finish();

                            break;
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All seven permissions must be granted together (from API 33 the media permissions in place
     * of the storage pair, which is never granted there). If any is denied, the permission dialog is
     * shown. If all are granted, the subscription screen (for a user who is not subscribed) or the
     * panic type picker opens and this one closes.
     */
    public void requestPermissions() {

        // The ternaries are evaluated on the running device, so the first two positions hold the
        // storage pair below API 33 and the media pair from API 33 on. Dexter reports all results
        // together in a single onPermissionsChecked call.
        Dexter.withContext(getApplicationContext())
                .withPermissions(
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            // Not safe: a new alert, as from the dashboard's panic button.
                            Intent i = new Intent(getApplicationContext(), UserSession.getInstance(getApplicationContext()).isSubscribed()
                                    ? SelectPanicTypeActivity.class : PaymentSubscriptionWebActivity.class);
                            // The chosen screen is started with FLAG_ACTIVITY_NEW_TASK and this
                            // reminder finishes, so it does not stay on top of it.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();
                        }
                        else {
                            // Any denial ends up here, and the screen stays open so No can be
                            // tapped again.
                            DialogHelper.getInstance(PanicReminderWithSoundActivity.this).showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing at once shows the system prompt again without an explanation
                        // step first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the location settings dialog
        if (requestCode == 199) {
            // Any result other than a cancel is taken as location now on; a cancel leaves the
            // screen open and does nothing more.
            if (resultCode != Activity.RESULT_CANCELED) {
                requestPermissions();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Unregistering here pairs with the registration in onResume, so a paused screen does not
        // react to the reminder broadcasts.
        receiverRegistrar.unregisterReceiver(getApplicationContext(), reminderReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both actions go to the same receiver, so a danger reminder and a safe reminder have the
        // same effect here.
        receiverRegistrar.registerReceivers(getApplicationContext(),
                reminderReceiver,
                "panic_reminder_DANGER",
                "panic_reminder_SAFE");
    }

    BroadcastReceiver reminderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any intent with a non-null action closes the screen; the value of the action is not
            // compared.
            if (intent != null && intent.getAction() != null) {
                finish();
            }
        }
    };

}
