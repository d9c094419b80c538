/*
 * Shows an accepted panic alert in full: the victim's state, address and time, a map marker at the
 * victim's position, and a grid of nearby-place searches. onCreate reads the "id" extra, binds the
 * views and grid, wires the listeners, starts observing the record and asks the map fragment for
 * its map. Record updates and map readiness can arrive in either order, so both call
 * updateMapLocation, which acts only once both exist. An inactive record switches the texts to the
 * safe wording and shows a SafeDialogFragment. The share and navigation actions use the latest
 * record and the strings the observer derived from it.
 */
package com.norlario.ui.panicreceived;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.pojo.DashboardItem;
import com.norlario.data.repository.local.model.PanicHistoryT;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import adapter.DashboardAdapter;

import app.util.AppUtils;
import app.util.DangerMessages;
import app.util.DateUtils;
import app.util.NotificationHelper;

import viewmodel.PanicHistoryViewModel;

import java.util.ArrayList;

import fragments.SafeDialogFragment;

public class PanicReceiverActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Latest record from the observer. It is null until the first delivery and whenever no record
     * has this id.
     */
    private PanicHistoryT panicHistory;
    private PanicHistoryViewModel viewModel;
    private DateUtils dateFormatter;
    private String alertId;
    private TextView titleView, subtitleView, locationView, navigationView, shareView;
    private GoogleMap googleMap;
    private Marker victimMarker;
    private RecyclerView nearbyList;
    private DashboardAdapter dashboardAdapter;
    /**
     * Both are written by the observer and both feed the share text. victimName holds the full
     * danger message built from the name, not the bare name. formattedDate starts empty.
     */
    private String formattedDate = "", victimName;

    /**
     * Ten fixed entries in display order. A tap uses the tapped item's title together with the
     * alert position.
     */
    private ArrayList<DashboardItem> buildDashboardItems() {
        ArrayList<DashboardItem> dashboardItems = new ArrayList<>();
        dashboardItems.add(new DashboardItem(R.drawable.db_nrby_police, getString(R.string.near_by_police), "", "emerc"));
        dashboardItems.add(new DashboardItem(R.drawable.db_nrby_hospital, getString(R.string.near_by_hospital), "", "grp"));
        dashboardItems.add(new DashboardItem(R.drawable.db_nrby_doctor, getString(R.string.near_by_doctor), "To subscribe for create panic request", "subs"));
        dashboardItems.add(new DashboardItem(R.drawable.db_nrby_pharmacy, getString(R.string.near_by_pharmacy), "", "refearn"));
        dashboardItems.add(new DashboardItem(R.drawable.db_nrby_atm, getString(R.string.near_by_atm), "", "reward"));
        dashboardItems.add(new DashboardItem(R.drawable.db_nrby_taxi_stand, getString(R.string.near_by_taxi), "Take app tour", "settings"));
        dashboardItems.add(new DashboardItem(R.drawable.db_nrby_bus_stand, getString(R.string.near_by_bus), "Take app tour", "settings"));
        dashboardItems.add(new DashboardItem(R.drawable.db_nrby_airport, getString(R.string.near_by_airport), "Take app tour", "settings"));
        dashboardItems.add(new DashboardItem(R.drawable.db_nrby_fire_station, getString(R.string.near_by_fire), "Take app tour", "settings"));
        dashboardItems.add(new DashboardItem(R.drawable.db_nrby_gas_station, getString(R.string.near_by_gas), "Take app tour", "settings"));
        return dashboardItems;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_panic_receiver);

        viewModel = new ViewModelProvider(this).get(PanicHistoryViewModel.class);
        dateFormatter = DateUtils.getInstance(getApplicationContext());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            alertId = extras.getString("id");
        }
        NotificationHelper.getInstance(getApplicationContext()).cancelNotification(125);
        // Must run before setListeners, which attaches to the adapter and text views created here.
        initViews();
        setListeners();
        observePanicHistory();
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Stored so that later record updates can move the marker. If the record has not
            // arrived yet, updateMapLocation does nothing here.
            this.googleMap = googleMap;
            updateMapLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void observePanicHistory() {
        // Delivers each change to the record for alertId while this screen is at least started.
        viewModel.getPanicHistory(alertId).observe(this, new Observer<PanicHistoryT>() {
            @Override
            public void onChanged(PanicHistoryT panicHistoryT) {
                try {
                    panicHistory = panicHistoryT;
                    if (panicHistory != null) {
                        String name = panicHistory.getVictName();
                        // Computed on every update, whether or not the alert is active, and kept
                        // for the share text.
                        victimName = DangerMessages.getDangerMessage(name);
                        formattedDate = dateFormatter.utcDateToLocal(panicHistory.getCreatedDateTime());
                        locationView.setText(panicHistory.getLocation() + "\n" + formattedDate);
                        if (panicHistory.isActive()) {
                            titleView.setText(victimName);
                            // For example, a panic type "Medical" gives "Medical - " followed by
                            // the in-danger string. An empty type gives the string alone.
                            String desc = AppUtils.isNotEmpty(panicHistory.getPanicType()) ? panicHistory.getPanicType() + " - " + getString(R.string.panic_reciever_victim_in_mode) : getString(R.string.panic_reciever_victim_in_mode);
                            subtitleView.setText(desc);
                        } else {
                            titleView.setText(DangerMessages.getSafeMessage(name));
                            subtitleView.setText(getString(R.string.panic_reciever_victim_safe));
                            // A new dialog is shown for each update that arrives with the record
                            // inactive.
                            SafeDialogFragment safeDialogFragment = new SafeDialogFragment();
                            safeDialogFragment.setLocation(panicHistory.getLocation() + "");
                            safeDialogFragment.show(getSupportFragmentManager(), "safeDialogFragment");
                        }
                        // update map location
                        updateMapLocation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViews() {
        try {
            locationView = findViewById(R.id.txt_location);
            titleView = findViewById(R.id.txt_h_title);
            subtitleView = findViewById(R.id.txt_h_sub_title);
            navigationView = findViewById(R.id.txt_navigation);
            shareView = findViewById(R.id.txt_share);
            nearbyList = findViewById(R.id.recycler_view_nearby);
            dashboardAdapter = new DashboardAdapter(getApplicationContext(), buildDashboardItems());
            // With three columns, the ten entries fill four rows, and the last row holds one
            // entry.
            nearbyList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            nearbyList.setAdapter(dashboardAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setListeners() {

        navigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to navigate to before the record has loaded, or when none has this id.
                if (panicHistory == null) return;
                AppUtils.openNavigation(getApplicationContext(), panicHistory.getLocation());
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing to share before the record has loaded, or when none has this id.
                if (panicHistory == null) return;
                String msg = "Victim Details From SOS Cry App ";
                msg = msg + "\n\n" + victimName + " ";
                msg = msg + "\n\nAddress : " + panicHistory.getLocation();
                // formattedDate is still empty here if the observer has not yet formatted a date.
                msg = msg + "\n\nDate & Time : " + formattedDate + " ";
                // The link carries the raw coordinates with zoom level 17.
                msg = msg + "\n\nMap Link : http://maps.google.com/maps?q=" + panicHistory.getLat() + "," + panicHistory.getLng() + "&z=17  ";
                msg = msg + "\n\n Download app from https://download.example";
                AppUtils.shareText(getApplicationContext(), msg);
            }
        });


        dashboardAdapter.setOnItemClickListener(new DashboardAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                try {
                    // Before the record loads, this read fails inside the try and the tap does
                    // nothing.
                    String latLng = panicHistory.getLat()
                            + "," + panicHistory.getLng();

                    // The item is read back from the tapped view's tag.
                    DashboardItem dashboardItem = (DashboardItem) v.getTag();
                    AppUtils.openNearbySearch(getApplicationContext(), latLng, dashboardItem.getTitle());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs from both onMapReady and each record update. It does nothing until the map and the
     * record both exist. The one victim marker is placed once and then moved with the record.
     */
    private void updateMapLocation() {
        if (panicHistory != null && googleMap != null) {
            LatLng latLng = new LatLng(panicHistory.getLat(), panicHistory.getLng());
            if (victimMarker != null) victimMarker.setPosition(latLng);
            else victimMarker = googleMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).anchor(0.5f, 1.0f));
            // Recentres without animation at zoom 15 on every call, so each record update snaps
            // the camera back to the victim.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
