/*
 * Shows a lock-screen panel for a panic record passed in as JSON, worded either as a danger alert
 * or as an all-clear. onCreate decodes the "data" extra with Gson and reads the "type" extra.
 * initViews then fills the texts and wires the navigation button, and setupActivateButton wires
 * the activate button. Activating needs a subscription and both camera and microphone permission
 * before a non-cancelable PanicPopupDialog appears; without a subscription the payment screen
 * opens instead. While the screen is resumed, a receiver for two incoming-panic actions closes it
 * when either action is broadcast.
 */
package com.norlario.ui.panicreceived;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.norlario.R;
import com.norlario.data.repository.local.model.PanicHistoryT;
import com.norlario.in.AppController;
import com.norlario.ui.subscription.PaymentSubscriptionWebActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import app.ui.dialogs.PanicPopupDialog;

import app.util.AppUtils;
import app.util.DangerMessages;
import app.util.DateUtils;
import app.util.ReceiverRegistrar;

import java.util.List;

import session.UserSession;

public class PanicAlertReceiverActivity extends AppCompatActivity {

    private PanicHistoryT panicHistory;
    private TextView titleView, addressView, subtitleView;
    private Button findNowButton, reportButton, activateButton;
    private LinearLayout addressLayout;
    /**
     * Compared without regard to case: "alert" or "ALERT" selects the danger wording, and any
     * other value selects the safe wording.
     */
    private String type = "alert";
    /**
     * Closes the screen on any delivered broadcast that carries an action. It is registered only
     * between onResume and onPause.
     */
    BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                finish();

            }
        }
    };
    private ReceiverRegistrar receiverRegistrar;

    /**
     * Every view is assigned before panicHistory is read. When the record is null, the first read
     * throws, the catch at the end skips the rest, and activateButton is still bound for
     * setupActivateButton.
     */
    private void initViews() {
        try {
            findNowButton = findViewById(R.id.btn_panic_find_now);
            activateButton = findViewById(R.id.btn_panic_activate);
            reportButton = findViewById(R.id.btn_panic_report);
            subtitleView = findViewById(R.id.txt_alert_sub_title);
            titleView = findViewById(R.id.txt_alert_title);
            addressLayout = findViewById(R.id.lay_panic_address);

            addressView = findViewById(R.id.txt_panic_address);
            // The location is shown alone first. The date is appended below in its own try, so a
            // formatting failure keeps this text.
            addressView.setText(panicHistory.getLocation() + "");

            String name = panicHistory.getVictName();

            if (type.equalsIgnoreCase("alert")) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(DangerMessages.getDangerMessage(name));
                subtitleView.setText(getString(R.string.panic_alert_in_dangare));
                // Both wordings hide the report button.
                reportButton.setVisibility(View.GONE);
            } else {
                titleView.setText(DangerMessages.getSafeMessage(name));
                titleView.setVisibility(View.VISIBLE);
                subtitleView.setText(getString(R.string.panic_alert_out_dangare));
                reportButton.setVisibility(View.GONE);
            }

            try {
                // format the date
                DateUtils dateUtils = DateUtils.getInstance(getApplicationContext());
                String formattedDate = dateUtils.utcDateToLocal(panicHistory.getCreatedDateTime());

                addressView.setText(panicHistory.getLocation() + "\n" + formattedDate);
            } catch (Exception e) {
                e.printStackTrace();
            }

            findNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // For example, lat 12.5 and lng 77.25 give
                        // "google.navigation:q=12.5,77.25&mode=d", which requests driving
                        // navigation to that point.
                        String latlng = panicHistory.getLat() + ","
                                + panicHistory.getLng();
                        Uri navigationIntentUri = Uri.parse("google.navigation:q=" + latlng + "&mode=d");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationIntentUri);
                        mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Pinned to the Google Maps package. If that app is not installed,
                        // startActivity throws, the catch below swallows it, and nothing opens.
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_panic_alerts_receiver);

        receiverRegistrar = new ReceiverRegistrar(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String json = extras.getString("data");
            // Without the extra, the "alert" default stays.
            type = extras.getString("type", type);
            // Gson returns null for a null string, so a missing "data" extra leaves panicHistory
            // null.
            panicHistory = AppController.getInstance().gson.fromJson(json, PanicHistoryT.class);
        }

        initViews();
        setupActivateButton();
    }

    private void setupActivateButton() {

        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subscription is checked again on every tap.
                if (UserSession.getInstance(getApplicationContext()).isSubscribed()) {
                    requestCameraPermissions();

                } else {
                    Intent i = new Intent(getApplicationContext(), PaymentSubscriptionWebActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
            }
        });
    }

    private void requestCameraPermissions() {
        // Both permissions are requested together, and the combined result arrives in
        // onPermissionsChecked below.
        Dexter.withContext(getApplicationContext()).withPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // The dialog appears only when both permissions are granted. Denying either one
                // shows the camera message.
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    DialogFragment dialogFragment = new PanicPopupDialog();
                    // Not cancelable, so neither the back key nor a touch outside dismisses it.
                    dialogFragment.setCancelable(false);
                    dialogFragment.show(getSupportFragmentManager(), "panic_dialog");
                } else {
                    AppUtils.showMessage(getApplicationContext(), "Camera Permission is disabled");
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Goes straight on to the system request without showing any rationale first.
                permissionToken.continuePermissionRequest();
            }
        }).check();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so the receiver is active only while the screen is in the
        // foreground.
        receiverRegistrar.unregisterReceiver(getApplicationContext(), dismissReceiver);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both action names route to dismissReceiver, which finishes on either one.
        receiverRegistrar.registerReceivers(getApplicationContext(), dismissReceiver, "panic_incoming_IGNORE", "panic_incoming_VIEW");
    }
}
