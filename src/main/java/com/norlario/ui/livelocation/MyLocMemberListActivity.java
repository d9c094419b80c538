/*
 * Settings screen for sharing the user's own location. A switch turns a background location
 * service on or off, a list shows the members returned by the view model for the session's user,
 * and a button inserts a member row. Turning the switch on starts a permission chain: fine
 * location first, then background location from Android 10. Each permission is asked for directly
 * or after a rationale dialog. The answer to each request arrives in onRequestPermissionsResult,
 * which either continues the chain or ends it. Success paths end in enableLocationSharing and
 * denials in disableLocationSharing, which keep the stored flag, the service and the switch in
 * step.
 */
package com.norlario.ui.livelocation;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlario.R;
import com.norlario.data.repository.local.model.LiveLocMemberT;
import com.norlario.data.service.BackgroundLocationService;
import com.norlario.di.customview.LoadFrameLayout;

import adapter.MemberAdapter;
import session.UserSession;
import app.ui.dialogs.LocationPermissionDialog;
import app.ui.ToolbarActivity;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;
import viewmodel.LiveLocationViewModel;

import java.util.Date;
import java.util.List;

public class MyLocMemberListActivity extends ToolbarActivity {


  private LoadFrameLayout loadFrameLayout;
  private RecyclerView recyclerView;
  private EditText searchEditText;
  private Button addButton;
  private UserSession userSession;
  private LiveLocationViewModel viewModel;
  private MemberAdapter adapter;
  private SwitchCompat locationSwitch;
  private PreferenceStore prefs;
  /**
   * Request codes that tell onRequestPermissionsResult which of the two permission requests is
   * answering.
   */
  private static int locationPermissionRequestCode = 4444;
  private static int backgroundPermissionRequestCode = 66666;


  private void requestLocationPermission() {

    // True when the user has denied fine location before without blocking further prompts. In that
    // case an explanation dialog is shown first, and CANCEL there turns sharing off.
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
      new AlertDialog.Builder(this)
          .setTitle("Permission Needed!")
          .setMessage("Location Permission Needed!")
          .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              ActivityCompat.requestPermissions(MyLocMemberListActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
            }
          })
          .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              disableLocationSharing();
            }
          })
          .create()
          .show();
    } else {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, locationPermissionRequestCode);
    }
  }

  private void requestBackgroundPermission() {

    // Same rationale rule for background location, using the app's own dialog. Its cancel button
    // only dismisses the dialog and leaves the switch and the stored flag as they are.
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {

      final LocationPermissionDialog dialog = new LocationPermissionDialog();
      dialog.setListener(new LocationPermissionDialog.LocationPermissionListener() {
        @Override
        public void onCancel() {
          dialog.dismiss();
        }

        @Override
        public void onUpdate() {
          dialog.dismiss();
          ActivityCompat.requestPermissions(MyLocMemberListActivity.this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, backgroundPermissionRequestCode);
        }
      });
      dialog.show(getSupportFragmentManager(), "My  Fragment");

    } else {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, backgroundPermissionRequestCode);
    }
  }

  /**
   * Unchecking here calls this method once more through the switch listener, which then changes
   * nothing, and does not restart the permission flow.
   */
  private void disableLocationSharing() {

    try {
      prefs.putBoolean(PreferenceKeys.BACKGROUND_LOCATION_STATUS, false);
      // Stops the service that enableLocationSharing started; stopService on a service that is not
      // running does nothing.
      stopService(new Intent(getApplicationContext(), BackgroundLocationService.class));
      locationSwitch.setChecked(false);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Stores the flag and starts the background location service; the switch is already checked by
   * the user at this point.
   */
  private void enableLocationSharing() {

    try {
      prefs.putBoolean(PreferenceKeys.BACKGROUND_LOCATION_STATUS, true);
      // On Android 8 and later this calls Context.startForegroundService, so the service must put
      // itself in the foreground soon after it starts; below 8 it is a plain startService.
      ContextCompat.startForegroundService(getApplicationContext(), new Intent(getApplicationContext(), BackgroundLocationService.class));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Fine location is always asked for before background location, which exists from Android 10
   * (Q); below Q a granted fine permission is enough to turn sharing on.
   */
  private void checkLocationPermissions() {

    // Checked each time the switch is turned on, since the user may have revoked the permission in
    // system settings since the last run.
    boolean foregroundPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    if (foregroundPermission) {

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

        boolean backgroundPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (backgroundPermission) {
          enableLocationSharing();
        } else {
          requestBackgroundPermission();
        }

      } else {
        enableLocationSharing();
      }

    } else {
      requestLocationPermission();
    }

  }


  private void observeMembers() {

    viewModel.getMembers(userSession.getUserId()).observe(this, new Observer<List<LiveLocMemberT>>() {
      @Override
      public void onChanged(List<LiveLocMemberT> mems) {

        try {

          // The adapter gets the list in both branches, so an emptied list also clears old rows;
          // only the frame shown differs.
          if (mems.size() <= 0) {
            adapter.setMembers(mems);
            loadFrameLayout.showEmptyView();
          } else {
            loadFrameLayout.showContentView();
            adapter.setMembers(mems);
          }

        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    });
  }

  private void initViews() {

    searchEditText = findViewById(R.id.edt_search);
    addButton = findViewById(R.id.btn_add);
    loadFrameLayout = findViewById(R.id.loadFrameLayout);
    recyclerView = findViewById(R.id.recyclerView);
    locationSwitch = findViewById(R.id.sw_location_on_off);
    // The loading view stays until the member observer delivers its first list.
    loadFrameLayout.showLoadingView();

    DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
    mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.recyc_line_shape));

    recyclerView.addItemDecoration(mDividerItemDecoration);
    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    adapter = new MemberAdapter(getApplicationContext());
    recyclerView.setAdapter(adapter);

    // The switch is restored from the stored flag before the listener is attached below, so
    // restoring it neither starts the permission flow nor stops the service.
    if (prefs.getBoolean(PreferenceKeys.BACKGROUND_LOCATION_STATUS)) {

      locationSwitch.setChecked(true);

    } else {
      locationSwitch.setChecked(false);
    }

    locationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        try {

          // Switching on starts the permission checks; switching off stops sharing.
          if (isChecked) {
            checkLocationPermissions();
          } else {
            disableLocationSharing();
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

  }

  private void addMember() {

    try {

      LiveLocMemberT mem = new LiveLocMemberT();
      // The id is "id" followed by the current epoch milliseconds.
      mem.setId("id" + System.currentTimeMillis());
      mem.setName(userSession.getName());
      mem.setPhone(userSession.getPhone());
      mem.setCountryCode(userSession.getCountryCode());
      // The parent id is the session user's id, the same id passed to getMembers in
      // observeMembers.
      mem.setParentId(userSession.getUserId());

      // The position is a pair of fixed coordinates, not a device reading. locStatus 1 makes the
      // map screen draw this member with bubble style 5.
      mem.setLat(17.4920833);
      mem.setLon(78.3990362);
      mem.setCreatedDateTime(new Date());
      mem.setLocStatus(1);

      viewModel.insertMember(mem);

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void setupAddButton() {
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        addMember();
      }
    });
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_loc_members);
    setToolbarTitle("My Live Location Settings");

    viewModel = new ViewModelProvider(this).get(LiveLocationViewModel.class);
    userSession = UserSession.getInstance(getApplicationContext());
    prefs = PreferenceStore.getInstance(getApplicationContext());

    // initViews must run before observeMembers, because the observer's callbacks use the adapter
    // and loadFrameLayout created there.
    initViews();
    setupAddButton();
    observeMembers();

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // An interrupted request delivers empty results; treat it as a denial
    boolean permissionAccepted = (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);

    // Handles the fine-location answer the same way checkLocationPermissions does after its check.
    // On Android 10 and later, background location is checked next and asked for if missing; below
    // 10, sharing starts at once. A denial turns sharing off, which also unchecks the switch.
    if (requestCode == locationPermissionRequestCode) {

      if (permissionAccepted) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

          boolean backgroundPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED);
          if (backgroundPermission) {
            enableLocationSharing();
          } else {
            requestBackgroundPermission();
          }

        } else {
          enableLocationSharing();
        }

      } else {
        disableLocationSharing();
      }
    } else if (requestCode == backgroundPermissionRequestCode) {

      if (permissionAccepted) {
        enableLocationSharing();
      } else {
        disableLocationSharing();
      }

    }

  }

}
