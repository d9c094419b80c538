/*
 * Runs the main signed-in screen. A bottom navigation bar swaps one fragment at a time into the
 * container R.id.fragment. A floating button first requests runtime permissions, then opens panic
 * type selection for subscribed users or the subscription page for everyone else. onCreate sets up
 * the views and listeners, hands the Firebase messaging token and recurring work to TaskScheduler,
 * acts on stored referral and channel-invite values, and starts the in-app update check. initViews
 * must run before setupListeners, because the listeners use the toolbar, button, bar and fragment
 * manager that initViews assigns. The activity finishes itself when the session has no access
 * token or the observed user turns null.
 */
package com.norlario.ui.dashboard;

import static android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.norlario.R;
import com.norlario.data.repository.local.model.UserT;
import com.norlario.ui.channel.ChannelInvitationInfoActivity;
import com.norlario.ui.newpanic.SelectPanicTypeActivity;
import com.norlario.ui.subscription.PaymentSubscriptionWebActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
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

import app.util.AppUpdateHelper;
import app.util.AppUtils;
import app.util.Logger2;
import app.util.NotificationHelper;
import app.util.PreferenceStore;
import app.util.TaskScheduler;
import app.util.DialogHelper;

import viewmodel.ProfileViewModel;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import session.UserSession;

import app.ui.ToolbarActivity;

import channels.ChannelsFragment;
import crypto.CryptoNewsFragment;
import news.NewsFragment;
import app.profile.ProfileFragment;
import app.volunteers.VolunteerFragment;
import ui.dashboard.DashboardFragment;

import java.util.List;

public class DashboardNActivity extends ToolbarActivity {

    private Toolbar toolbar2;
    private BottomNavigationView bottomNavigation;
    private FloatingActionButton fab;
    /**
     * Kept in a field so that onOptionsItemSelected can send a toolbar item through the same
     * tab-switching code as the bar.
     */
    private NavigationBarView.OnItemSelectedListener navigationListener;

    private FragmentManager fragmentManager;
    /**
     * Holds the fragment last placed in R.id.fragment. Each tab change reassigns it, and after
     * recreation it holds the fragment the fragment manager restored.
     */
    private Fragment currentFragment;
    /**
     * True for two seconds after a first back press; a second press inside that window leaves the
     * screen.
     */
    private boolean exitPending = false;

    private UserSession session;
    private ProfileViewModel viewModel;

    private AppUpdateManager appUpdateManager;
    private PreferenceStore preferences;

    /**
     * Runs before setupListeners attaches the bar's listener, so setSelectedItemId here triggers
     * no fragment switch; the home fragment is added by hand below instead.
     */
    private void initViews()
    {
        toolbar2 =  findViewById(R.id.toolbar);
        toolbar2.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar2);
        bottomNavigation = findViewById(R.id.navigation);
        // The menu must be inflated before setSelectedItemId, otherwise the bar has no home item
        // to select.
        bottomNavigation.inflateMenu(R.menu.navigation_dashboard);
        fab = findViewById(R.id.my_fab);
        bottomNavigation.setSelectedItemId(R.id.navigation_cry);
        fragmentManager = getSupportFragmentManager();
        // A recreated dashboard (e.g. after rotation) already has its tab's fragment restored in
        // the container, and the bar restores its selection; only a new one gets the home fragment.
        currentFragment = fragmentManager.findFragmentById(R.id.fragment);
        if (currentFragment != null) return;
        // commit() queues the add, so the fragment is attached slightly later, not by the time
        // this method returns.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        currentFragment = new DashboardFragment();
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
                    // Any exception from the permission flow is printed and swallowed, so a failed
                    // check leaves the dashboard as it was.
                    DashboardNActivity.this.checkPermissionsAndNavigate();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // listen to bottom menu items clicks
        bottomNavigation.setOnItemSelectedListener(navigationListener = new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Each case sets the toolbar title and builds a new fragment instance, so
                // returning to a tab rebuilds it rather than reusing the earlier one. For example,
                // choosing news puts a fresh NewsFragment in the container and hides the button.
                FragmentTransaction transaction;
                switch (item.getItemId()) {
                    // The home case commits on its own and returns early, because it shows the
                    // button where every other tab hides it.
                    case R.id.navigation_cry:
                        toolbar2.setTitle(getString(R.string.app_name));
                        transaction = fragmentManager.beginTransaction();
                        currentFragment = new DashboardFragment();
                        transaction.replace(R.id.fragment, currentFragment);
                        transaction.commit();
                        fab.show();
                        return true;

                    case R.id.navigation_cm:
                        toolbar2.setTitle("Disaster Management");
                        transaction = fragmentManager.beginTransaction();
                        currentFragment = new VolunteerFragment();
                        break;

                    case R.id.navigation_news:
                        toolbar2.setTitle(getString(R.string.bot_navi_sos_news));
                        transaction = fragmentManager.beginTransaction();
                        currentFragment = new NewsFragment();
                        break;

                    case R.id.navigation_crypto_news:
                        toolbar2.setTitle("FX");
                        transaction = fragmentManager.beginTransaction();
                        currentFragment = new CryptoNewsFragment();
                        break;

                    case R.id.navigation_broadcast:
                        toolbar2.setTitle(getString(R.string.bot_navi_sos_channels));
                        transaction = fragmentManager.beginTransaction();
                        currentFragment = new ChannelsFragment();
                        break;

                    case R.id.navigation_profile:
                        toolbar2.setTitle(getString(R.string.bot_navi_sos_profile));
                        transaction = fragmentManager.beginTransaction();
                        currentFragment = new ProfileFragment();
                        break;

                    // An unknown id is reported as handled, but the title and fragment stay as
                    // they were.
                    default:
                        return true;
                }
                // replace removes whatever fragment sits in the container, including one restored
                // after recreation.
                transaction.replace(R.id.fragment, currentFragment);
                transaction.commit();
                fab.hide();
                // Returning true makes the bar mark the chosen item as selected.
                return true;
            }
        });

    }
    //----------------------------------------------------------------------------------------------

    // The bar holds five of the six tabs (a BottomNavigationView takes at most five items); the
    // sixth, FX, is a toolbar action that goes through the same listener.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The listener switches only on the item id, so a toolbar item with this id opens the FX
        // tab exactly as a bar item would. navigationListener is assigned during onCreate, through
        // setupListeners.
        if (item.getItemId() == R.id.navigation_crypto_news) {
            return navigationListener.onNavigationItemSelected(item);
        }
        // Every other toolbar item gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks Firebase for the current registration token asynchronously; a non-null token is queued
     * through TaskScheduler.enqueueDeviceToken with the application context.
     */
    private void fetchFcmToken(){
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                       try{

                           // On failure nothing is queued; the exception is only logged here.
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
                           // Exceptions inside the callback are printed, not rethrown, so the
                           // token step fails quietly.
                           e.printStackTrace();
                       }

                    }
                }).addOnFailureListener(new OnFailureListener() {
            // A failed task reaches both this listener and the failure branch above, so a failure
            // is logged twice and also shown as a system notification carrying the exception
            // message.
            @Override
            public void onFailure(@NonNull Exception e) {
                NotificationHelper.getInstance(getApplicationContext())
                        .showSimpleNotification("addOnFailureListener", "Mssg : "+ e.getMessage() );

                Logger2.logDebug("addOnFailureListener= " + e.getMessage());
            }
        });
    }

//----------------------------------------------------------------------------------------------
    private void observeUser(){
        try{

            // finish() only schedules the close and does not leave this method, so the observation
            // below is still set up. If session is null, the call below throws and the catch
            // prints the error.
            if(session == null || session.getAccessToken() == null){
                finish();
            }

            // The LiveData is observed with this activity as lifecycle owner, so callbacks stop
            // once it is destroyed. Any emission of a null user finishes the screen.
            viewModel.getUser(session.getUserId())
                    .observe(this, new Observer<UserT>() {
                        @Override
                        public void onChanged(UserT user) {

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
    /** hijack back button to just show toast and wait for second under 2 seconds to work*/
    @Override
    public void onBackPressed() {

        // A second press inside the window falls through to the normal back handling.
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
                    // Runs 2000 ms after the first press, on the main thread's looper, and closes
                    // the window. For example, presses at 0 ms and 1500 ms leave the screen;
                    // presses at 0 ms and 2500 ms only show the toast again.
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
    }

    //----------------------------------------------------------------------------------------------


    /******************************* Android Activity Life cycles *******************************/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // These flags wake the display and keep it on while the window is visible. The dashboard
        // is not shown over the lock screen: its tabs hold the user's profile and data.
        window.addFlags( FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must come before initViews, whose findViewById calls need this layout.
        setContentView(R.layout.activity_dashboard);

        // session, viewModel and preferences must be set before initViews and the steps below;
        // observeUser and the try block read them.
        session = UserSession.getInstance(getApplicationContext());
        // ViewModelProvider(this) hands back the same ProfileViewModel across configuration
        // changes of this activity.
        viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        preferences = PreferenceStore.getInstance(getApplicationContext());

        initViews();
        setupListeners();
        // These three calls run on every creation, recreation included.
        fetchFcmToken();
        TaskScheduler.scheduleUserDetailsUpdate(getApplicationContext());
        TaskScheduler.schedulePeriodicLocation(getApplicationContext());

        try{

            // All of this is in one try block, so an exception in any step skips the rest of it.
            // That includes creating appUpdateManager, which then stays null for onResume.
            String refByUserId =  preferences.getString("affiliate_userid");
            String inviteLink = preferences.getString("channel_invite_link");

            // The referral activation is queued only when a non-empty referrer id is stored.
            if (AppUtils.hasValue(refByUserId)){
                TaskScheduler.enqueueReferralActivation(getApplicationContext());
            }

            if (AppUtils.hasValue(inviteLink)){
                // The stored link is passed under the extra "link". The invite screen opens on
                // every creation while the preference holds a value.
                Intent intent = new Intent(getApplicationContext(), ChannelInvitationInfoActivity.class);
                intent.putExtra("link", inviteLink);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            // The manager is created with this activity and kept in the field so onResume can
            // repeat the check.
            appUpdateManager = AppUpdateManagerFactory.create(this);
            AppUpdateHelper.checkForUpdate(appUpdateManager, this);

        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs outside the try block above, so the session check happens even when that block
        // failed.
        observeUser();

        // Notification App settings
        try {
            // While notifications are off for this app, the system notification settings for this
            // package open on every creation of the dashboard.
            boolean isNotificationEnabled = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
            if (!isNotificationEnabled) {
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                startActivity(intent);
            }
        }catch (Exception e){e.printStackTrace();}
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

        // List for API 33 and up. The granular media permissions and POST_NOTIFICATIONS exist as
        // runtime permissions only from that level.
        String[] permissions33 = {
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS,
        };

        // List for older releases: the storage pair replaces the media permissions, and no
        // notification permission is requested.
        String[] permissionsLegacy = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };


        // For example, SDK 32 requests the seven legacy permissions and SDK 33 requests all nine
        // in permissions33.
        String[] permissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? permissionsLegacy : permissions33;

        Dexter.withContext(getApplicationContext())
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        /* After checking permissions, we are navigating, if they've been granted. */
                        if (report.areAllPermissionsGranted()) {

                            // Subscription is read from the UserSession singleton when the result
                            // arrives, not from the session field.
                            boolean isSubscribed = UserSession.getInstance(getApplicationContext()).isSubscribed();
                            Intent intent;

                            if (isSubscribed) {
                                // Open panic type selection when fab is clicked.
                                intent = new Intent(getApplicationContext(), SelectPanicTypeActivity.class);

                            } else {
                                intent = new Intent(getApplicationContext(), PaymentSubscriptionWebActivity.class);
                            }

                            // Both targets start with FLAG_ACTIVITY_NEW_TASK; this screen stays
                            // underneath.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        } else {
                            /* Can't move further without permissions */
                            DialogHelper.getInstance(DashboardNActivity.this).showPermissionDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing a rationale; any
                        // denial then lands in the permission-dialog branch above.
                        token.continuePermissionRequest();

                    }
                }).check();
    }




}
