/*
 * Robolectric tests for live location sharing, from the device fix to the location the server
 * stores. deviceFix feeds a GPS fix into the shadow LocationManager. openSettings walks from the
 * dashboard tile through the map to the sharing switch. networkUp releases queued
 * "Cry_user_location_updates_send" work through WorkManager's test driver, and serverLocation
 * reads back what arrived. The tests cover the periodic "BACK_LOC_GETTING" worker, the switch
 * starting and stopping BackgroundLocationService, the background-permission rationale and
 * refusal, the Android P and Q branches, the foreground start through AppController, and the
 * listener count across a stop and restart.
 */
package com.norlario.ui.livelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.norlario.AppTestBase;
import com.norlario.R;
import com.norlario.data.repository.local.model.LiveLocMemberT;
import com.norlario.data.service.BackgroundLocationService;
import com.norlario.in.AppController;
import com.norlario.ui.dashboard.DashboardNActivity;
import com.norlario.ui.newpanic.PanicCreationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import app.network.ApiClient;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;

public class LiveLocationTest extends AppTestBase {

    /** Hands a gps fix taken at time (ms) to Android's location manager, which the app's location client reads. */
    private void deviceFix(double lat, double lng, long time) {
        // The provider is enabled before the fix is simulated, so the manager reports a live GPS
        // provider.
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setTime(time);
        // The elapsed time mirrors the fix time, so 1000 ms becomes 1,000,000,000 ns, and later
        // fixes stay ordered by both clocks.
        fix.setElapsedRealtimeNanos(TimeUnit.MILLISECONDS.toNanos(time));
        shadowOf(manager).simulateLocation(fix);
    }

    /** Opens the live location map (the dashboard's tile) and from it the settings screen with the sharing switch. */
    private MyLocMemberListActivity openSettings() {
        // tapHomeTile returns the intent the tile started, and the map is built from it.
        Activity map = Robolectric.buildActivity(LiveLocationActivity.class, tapHomeTile(R.string.dashboard_live_location)).setup().get();
        map.findViewById(R.id.txt_my_live_settings).performClick();
        return Robolectric.buildActivity(MyLocMemberListActivity.class, nextStarted()).setup().get();
    }

    /** Waits for a location send to be queued, then plays the network coming up for it. */
    private void networkUp() throws Exception {
        // get() blocks on WorkManager's future, and checked exceptions are rethrown as
        // AssertionError so the lambda can still return a boolean.
        waitFor(() -> {
            try {
                return !WorkManager.getInstance(app).getWorkInfosForUniqueWork("Cry_user_location_updates_send").get().isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        for (WorkInfo send : WorkManager.getInstance(app).getWorkInfosForUniqueWork("Cry_user_location_updates_send").get()) {
            // Only runs still waiting are released, and work already running or finished is left
            // alone.
            if (send.getState() == WorkInfo.State.ENQUEUED) {
                WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(send.getId());
            }
        }
    }

    /** The user's last location as the server keeps it, or null. */
    private JSONObject serverLocation(String userId) throws Exception {
        String body = ApiClient.getInstance(app).fetchJson("https://backend.example/api/v1/user_locations/user/" + userId).getBody();
        // Returns null for an empty body or one that is not a JSON object, so a missing location
        // reads as null.
        return body == null || !body.startsWith("{") ? null : new JSONObject(body);
    }

    @Test
    public void periodicWorkerSendsTheDeviceFixOnceLiveLocationIsOn() throws Exception {
        String userId = signInWithName("5550301", "Ada", "Lovelace");
        // Background location is granted too, so switching on goes ahead without a request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // The fix is in place before the dashboard starts, so the first worker run could already
        // read it.
        deviceFix(48.8566, 2.3522, 1000);

        // the dashboard schedules the periodic worker; its first run finds sharing off and sends nothing
        Robolectric.buildActivity(DashboardNActivity.class).setup();
        // Idling the main looper lets the dashboard finish scheduling, and the send queue stays
        // empty while sharing is off.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("Cry_user_location_updates_send").get().isEmpty());

        openSettings().findViewById(R.id.sw_location_on_off).performClick();
        assertTrue(PreferenceStore.getInstance(app).getBoolean(PreferenceKeys.BACKGROUND_LOCATION_STATUS));

        WorkInfo periodic = WorkManager.getInstance(app).getWorkInfosForUniqueWork("BACK_LOC_GETTING").get().get(0);
        // Marks the period as elapsed so the periodic worker runs again, now with sharing on.
        WorkManagerTestInitHelper.getTestDriver(app).setPeriodDelayMet(periodic.getId());
        networkUp();
        JSONObject location = serverLocation(userId);
        assertEquals(48.8566, location.getDouble("lat"), 1e-6);
        assertEquals(2.3522, location.getDouble("lng"), 1e-6);
    }

    @Test
    public void switchRunsTheBackgroundServiceWhoseFixesShowInTheMemberList() throws Exception {
        String userId = signInWithName("5550302", "Grace", "Hopper");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        MyLocMemberListActivity settings = openSettings();
        settings.findViewById(R.id.sw_location_on_off).performClick();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundLocationService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a started service, so the test builds it from the recorded
        // intent and runs create and startCommand itself.
        ServiceController<BackgroundLocationService> service =
                Robolectric.buildService(BackgroundLocationService.class, started).create().startCommand(0, 1);

        // a moving user: the second fix, as accurate as the first, is where the user is now
        deviceFix(51.5072, -0.1276, 1000);
        // Both fixes have accuracy 10 and come 10 minutes apart (1000 and 601000 ms), so the later
        // one must be the position shown.
        deviceFix(51.5100, -0.1300, 1000 + TimeUnit.MINUTES.toMillis(10));
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        waitFor(() -> {
            // The list has no window to lay it out, so each check measures and lays it out by hand
            // before reading its rows.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            View row = list.getChildCount() == 1 ? list.getChildAt(0) : null;
            // Each row's tag holds its LiveLocMemberT, and the wait ends once the only row shows
            // the second fix's latitude.
            return row != null && ((LiveLocMemberT) row.getTag()).getLat() == 51.5100;
        });
        LiveLocMemberT row = (LiveLocMemberT) list.getChildAt(0).getTag();
        assertEquals("Grace Hopper", row.getName());
        assertEquals(-0.1300, row.getLon(), 1e-9);
        networkUp();
        assertEquals(51.5100, serverLocation(userId).getDouble("lat"), 1e-6);

        // off: the switch stops the service and the setting
        settings.findViewById(R.id.sw_location_on_off).performClick();
        assertEquals(BackgroundLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(PreferenceStore.getInstance(app).getBoolean(PreferenceKeys.BACKGROUND_LOCATION_STATUS));
        // Destroys the service by hand, since the test created it.
        service.destroy();
    }

    @Test
    public void backgroundLocationIsAskedForAndARefusalTurnsSharingOff() throws Exception {
        signInWithName("5550303", "Alan", "Turing");
        // Background location is not granted, so switching on must go through the rationale and a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION, true);
        MyLocMemberListActivity settings = openSettings();
        SwitchCompat locationSwitch = settings.findViewById(R.id.sw_location_on_off);
        locationSwitch.performClick();

        // the reason is shown first; "update" asks for background location, which the user refuses
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first fragment as the reason dialog, which holds while it is the only fragment
        // the screen added.
        DialogFragment reason = (DialogFragment) settings.getSupportFragmentManager().getFragments().get(0);
        reason.requireView().findViewById(R.id.btn_update).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, request.requestedPermissions[0]);
        // Hands the screen a denial for the request it made, as the system would.
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertFalse(locationSwitch.isChecked());
        assertFalse(PreferenceStore.getInstance(app).getBoolean(PreferenceKeys.BACKGROUND_LOCATION_STATUS));
        // No service was started, so a refusal leaves nothing running.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void openingTheAppSendsTheFirstFixThroughTheBoundLocationService() throws Exception {
        // bound services really start, as on a device
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            String userId = signInWithName("5550304", "Emmy", "Noether");
            // what ProcessLifecycleOwner tells the app when its first screen starts (its startup
            // provider does not run here, and it would outlive this test)
            AppController.getInstance().new AppLifecycleListener().onMoveToForeground();
            // The fix is sent only after the service is bound, so it reaches a running location
            // client.
            waitFor(() -> AppController.getInstance().getLocationService() != null);
            deviceFix(52.5200, 13.4050, 1000);
            networkUp();
            JSONObject location = serverLocation(userId);
            assertEquals(52.5200, location.getDouble("lat"), 1e-6);
            assertEquals(13.4050, location.getDouble("lng"), 1e-6);
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void androidsBeforeTenShareWithFineLocationAndAndroidTenAsksForBackground() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MyLocMemberListActivity settings = Robolectric.buildActivity(MyLocMemberListActivity.class).setup().get();
        SwitchCompat locationSwitch = settings.findViewById(R.id.sw_location_on_off);
        int sdk = Build.VERSION.SDK_INT;
        try {
            // Overwrites SDK_INT by reflection to take the pre-Q branch, and the finally block
            // restores the real value.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
            locationSwitch.performClick();
            assertTrue(PreferenceStore.getInstance(app).getBoolean(PreferenceKeys.BACKGROUND_LOCATION_STATUS));
            // On P, fine location alone is enough, so the switch sets the preference and starts
            // the service without asking.
            assertEquals(BackgroundLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            // The second click turns sharing off again, so the Q check starts from off.
            locationSwitch.performClick();

            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
            locationSwitch.performClick();
            // On Q, the same click must first ask for background location.
            assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void approximateLocationStartsUpdatesAndAReturnFromTheBackgroundKeepsOneListener() {
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<PanicCreationActivity> screen = Robolectric.buildActivity(PanicCreationActivity.class).setup();
        // the user allows approximate location only
        ShadowActivity.PermissionsRequest request = shadowOf(screen.get()).getLastRequestedPermission();
        // Coarse location is granted on the app before the result, so the screen's own permission
        // checks agree with the result.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        screen.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        int listeners = shadowOf(manager).getLocationUpdateListeners().size();
        assertTrue(listeners > 0);

        // A full trip to the background and back must keep one set of listeners instead of
        // registering them again.
        screen.pause().stop().restart().start().resume();
        assertEquals(listeners, shadowOf(manager).getLocationUpdateListeners().size());
        screen.pause().stop().destroy();
        // Destroying the screen must remove every listener it registered.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }
}
