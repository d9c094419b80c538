/*
 * Runs an older dashboard built on LocationActivity. The bottom bar's listener handles three item
 * ids (alerts, home, profile) and swaps a fresh fragment into R.id.fragment for each. Location
 * fixes arrive through the overridden logLocation: the first fix is queued for sending, and every
 * fix is kept in lastLocation and passed to HomeFragment whenever that fragment is showing. The
 * floating button requests permissions, then shows a non-cancelable panic dialog to subscribed
 * users or opens the subscription page. onCreate follows the same order as DashboardNActivity, but
 * schedules no periodic location work and never checks notification settings.
 */
package com.norlario.ui.dashboard;

import static android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.ui.dialogs.PanicPopupDialog;

import com.norlario.R;
import com.norlario.data.repository.local.model.UserT;
import com.norlario.ui.channel.ChannelInvitationInfoActivity;
import com.norlario.ui.subscription.PaymentSubscriptionWebActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import home.HomeFragment;

import app.util.AppUpdateHelper;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.Logger2;
import app.util.PreferenceStore;
import app.util.TaskScheduler;

import viewmodel.ProfileViewModel;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import session.UserSession;

import app.network.PayloadBuilder;

import app.ui.LocationActivity;

import app.profile.ProfileFragment;
import app.ui.NotificationListFragment;

import java.util.List;

/**
 * logLocation below overrides a method of LocationActivity; that override is how fixes reach this
 * screen.
 */
public class DashboardOldActivity extends LocationActivity {

    private Toolbar toolbar;
    private BottomNavigationView bottomNavigation;
    private FloatingActionButton fab;

    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private boolean exitPending = false;

    private UserSession session;

    /**
     * Most recent non-null fix. It is null until the first one arrives, and that null is what
     * marks the first fix for sending.
     */
    private Location lastLocation = null;

    private ProfileViewModel viewModel;

    private AppUpdateManager appUpdateManager;
    private PreferenceStore preferences;

    private void initViews()
    {
        toolbar =  findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.inflateMenu(R.menu.navigation_dashboard_old);
        fab = findViewById(R.id.my_fab);
        // The bar's listener is not attached yet, so this selection triggers no switch; the home
        // fragment is added below.
        bottomNavigation.setSelectedItemId(R.id.navigation_cry);
        fragmentManager = getSupportFragmentManager();
        // A recreated dashboard (e.g. after rotation) already has its tab's fragment restored in
        // the container, and the bar restores its selection; only a new one gets the home fragment.
        currentFragment = fragmentManager.findFragmentById(R.id.fragment);
        if (currentFragment != null) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Created without a location; it receives one from logLocation on the next fix.
        currentFragment = new HomeFragment();
        transaction.add(R.id.fragment, currentFragment);
        transaction.commit();
    }

    //----------------------------------------------------------------------------------------------
    private void setupListeners() {

        // listen to fab button clicks
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DashboardOldActivity.this.checkPermissionsAndNavigate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // listen to bottom menu items clicks
        bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    // No case shows or hides the button here, so it stays visible on every tab.
                    FragmentTransaction transaction;
                    switch (item.getItemId()) {
                        case R.id.navigation_alerts:
                            toolbar.setTitle(getString(R.string.bot_navi_sos_alerts));
                            transaction = fragmentManager.beginTransaction();
                            currentFragment = new NotificationListFragment();
                            break;

                        case R.id.navigation_cry:
                            toolbar.setTitle(getString(R.string.app_name));
                            transaction = fragmentManager.beginTransaction();
                            // The new home fragment gets the last fix, which is still null before
                            // the first location arrives.
                            currentFragment = new HomeFragment();
                            ((HomeFragment)currentFragment).setLocation(lastLocation);
                            break;

                        case R.id.navigation_profile:
                            toolbar.setTitle(getString(R.string.bot_navi_sos_profile));
                            transaction = fragmentManager.beginTransaction();
                            currentFragment = new ProfileFragment();
                            break;

                        // An unknown id is reported as handled and changes nothing.
                        default:
                            return true;
                    }
                    transaction.replace(R.id.fragment, currentFragment);
                    transaction.commit();
                    return true;
                }
            });

    }
    //----------------------------------------------------------------------------------------------

    private void fetchFcmToken(){
        // Fetches the messaging token asynchronously and queues a non-null token. No failure
        // listener is attached, so failures are only logged in the branch below.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                       try{

                           if (!task.isSuccessful()) {
                               Logger2.logDebug("Fetching FCM registration token failed= " + task.getException());

                               return;
                           }

                           // Get new FCM registration token
                           String token = task.getResult();
                           if(token != null) {

                               TaskScheduler.enqueueDeviceToken(getApplicationContext(), token);

                           }
                       }catch (Exception e){
                           e.printStackTrace();
                       }

                    }
                });
    }
//----------------------------------------------------------------------------------------------
    private void observeUser(){
        try{

            // finish() does not leave this method, so the observation below is still set up; with
            // a null session the call throws and the catch prints it.
            if(session == null || session.getAccessToken() == null){
                finish();
            }

            viewModel.getUser(session.getUserId())
                    .observe(this, new Observer<UserT>() {
                        @Override
                        public void onChanged(UserT user) {

                            // Any null emission of the observed user closes the dashboard.
                            if(user == null){
                                finish();
                            }

                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

//----------------------------------------------------------------------------------------------
    private void showPanicDialog(){
        // setCancelable(false) stops back presses and outside taps from dismissing the dialog. It
        // is shown through this activity's fragment manager under the tag "panic_dialog".
        DialogFragment panicDialog = new PanicPopupDialog();
        panicDialog.setCancelable(false);
        panicDialog.show(getSupportFragmentManager(), "panic_dialog");
    }


    //----------------------------------------------------------------------------------------------
    /** hijack back button to just show toast and wait for second under 2 seconds to work*/
    @Override
    public void onBackPressed() {

        // A second press within two seconds of the first falls through to the normal back
        // handling.
        if (exitPending) {
            super.onBackPressed();
            return;
        }

        this.exitPending = true;

        AppUtils.showToast(getApplicationContext(), getString(R.string.gen_double_tap_exist));

        // 2 sec to wait for user press back again
        // reset exitPending to false
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        // Closes the double-press window 2000 ms after the first press, on the
                        // main thread.
                        exitPending = false;
                    }
                }, 2000);
    }

    //----------------------------------------------------------------------------------------------

    /**************************** Location Callback Methods *****************************/
    // after a fresh location is gotten
    @Override
    public void logLocation(Location loc) {

        // A null fix is ignored completely, and the previous lastLocation stays.
        if (loc == null)
            return;

        try{

            // Only the first fix of this activity instance is queued for sending. For example,
            // with fixes A, B and C only A's coordinates are queued, while all three reach the
            // home fragment.
            if(lastLocation == null){

                // If building the payload throws, for instance with a null session, the catch
                // skips the assignment below. lastLocation then stays null and the next fix tries
                // again.
                String payload = new PayloadBuilder(getApplicationContext())
                        .buildUserLocationPayload(session.getUserId(),
                                loc.getLatitude(), loc.getLongitude() );

                TaskScheduler.enqueueUserLocationSend(getApplicationContext(), payload);
            }

            // Set only after queuing succeeded, so a failed send is retried on the next fix.
            lastLocation = loc;
            // The instanceof test is already false for null. A fix is passed on only while the
            // home tab is showing; other tabs pick it up later from lastLocation when the home tab
            // is chosen.
            if(currentFragment != null && currentFragment instanceof HomeFragment){
                ((HomeFragment)currentFragment).setLocation(loc);
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**************************** Location Callback Methods *****************************/


    /******************************* Android Activity Life cycles *******************************/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // These flags wake the display and keep it on while visible. The dashboard is not shown
        // over the lock screen: its tabs hold the user's profile and data.
        window.addFlags( FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must come before initViews, whose findViewById calls need this layout.
        setContentView(R.layout.activity_dashboard);

        session = UserSession.getInstance(getApplicationContext());
        viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        preferences = PreferenceStore.getInstance(getApplicationContext());

        initViews();
        setupListeners();
        fetchFcmToken();
        // Unlike DashboardNActivity, no periodic location work is scheduled here.
        TaskScheduler.scheduleUserDetailsUpdate(getApplicationContext());

        // An exception in any step skips the rest of this block, and appUpdateManager then stays
        // null for onResume.
        try{

            String refByUserId =  preferences.getString("affiliate_userid");
            String inviteLink = preferences.getString("channel_invite_link");

            if (AppUtils.hasValue(refByUserId)){
                // Queued only when a non-empty referrer id is stored.
                TaskScheduler.enqueueReferralActivation(getApplicationContext());
            }

            if (AppUtils.hasValue(inviteLink)){
                Intent intent = new Intent(getApplicationContext(), ChannelInvitationInfoActivity.class);
                intent.putExtra("link", inviteLink);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The invite screen opens in a new task on every creation while the preference
                // holds a link.
                startActivity(intent);
            }

            // Kept in the field so onResume can repeat the update check.
            appUpdateManager = AppUpdateManagerFactory.create(this);
            AppUpdateHelper.checkForUpdate(appUpdateManager, this);

        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs after the try block, so the session check happens even if that block failed. This
        // variant never opens the notification settings.
        observeUser();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try{
            // appUpdateManager is null here if onCreate's try block failed before assigning it.
            AppUpdateHelper.checkForUpdateOnResume(appUpdateManager, this);
        }catch (Exception e){e.printStackTrace();}

    }

    /******************************* Android Activity Life cycles *******************************/

    /**
     * Require multiple permissions during runtime
     */
    public void checkPermissionsAndNavigate() {

        // From API 33 the storage pair is never granted, so the media permissions are requested in
        // its place there, as on DashboardNActivity.
        Dexter.withContext(getApplicationContext())
                .withPermissions(
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION

                ).withListener(new MultiplePermissionsListener() {
            // Called once with the result for all seven permissions. On API 33 and up the request
            // covers READ_MEDIA_IMAGES and READ_MEDIA_VIDEO, without the audio or notification
            // permissions that DashboardNActivity asks for.
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                /* After checking permissions, we are navigating, if they've been granted. */
                if (report.areAllPermissionsGranted()) {

                    // Read from the UserSession singleton when the result arrives, not from the
                    // session field.
                    boolean isSubscribed =  UserSession.getInstance(getApplicationContext()).isSubscribed();
                    ;

                    // A subscribed user gets the dialog inside this activity; anyone else gets the
                    // subscription page in a new task.
                    if(isSubscribed) {
                        // Show panic dialog when fab is clicked.
                        showPanicDialog();
                    }
                    else {
                        Intent intent = new Intent(getApplicationContext(), PaymentSubscriptionWebActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                } else {
                    /* Can't move further without permissions */
                    DialogHelper.getInstance(DashboardOldActivity.this).showPermissionDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system prompt without a rationale; any denial then
                // reaches the permission-dialog branch.
                token.continuePermissionRequest();

            }
        }).check();
    }




}
