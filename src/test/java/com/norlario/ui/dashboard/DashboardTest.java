/*
 * Robolectric tests that drive both dashboard activities, the news list, the panic button, the
 * background work started from the dashboard and the SOS home-screen widget, each against a
 * session opened by signInWithName. A few helpers feed and read the screens: push hands a message
 * to FirebaseMessageReceiver off the main thread, shownTexts lays out a RecyclerView and collects
 * the visible texts, and list finds a view inside the R.id.fragment container that holds the open
 * tab. Order inside a test matters. Pushes, preferences, permissions and StubServer flags are set
 * before the activity is built or the work is run that reads them, and the user id from
 * signInWithName ties server state to the session.
 */
package com.norlario.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlario.AppTestBase;
import com.norlario.R;
import com.norlario.in.FirebaseMessageReceiver;
import com.norlario.ui.base.AboutActivity;
import com.norlario.ui.channel.ChannelInvitationInfoActivity;
import com.norlario.ui.login.SingUpActivity;
import com.norlario.ui.mysoswidget.MySOSWidget;
import com.norlario.ui.news.NewsListActivity;
import com.norlario.ui.newpanic.PanicCreationActivity;
import com.norlario.ui.newpanic.SelectPanicTypeActivity;
import com.norlario.ui.profile.TrainingVideosActivity;
import com.norlario.ui.subscription.PaymentSubscriptionWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import app.profile.ProfileFragment;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;
import session.UserSession;
import stubs.server.StubServer;

public class DashboardTest extends AppTestBase {

    /**
     * The permissions granted before a panic-button tap: media reads, camera, microphone,
     * contacts, both location levels and notifications.
     */
    private static final String[] PANIC_PERMISSIONS = {Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS};

    /** A push as Firebase hands it to the app's messaging service: on a background thread. */
    private void push(String type, String content) throws InterruptedException {
        // setupService creates the service and runs its onCreate, so the receiver is fully
        // initialised before a message reaches it.
        FirebaseMessageReceiver service = Robolectric.setupService(FirebaseMessageReceiver.class);
        // The message is delivered on a fresh thread, not the main looper, so the receiver's
        // handling runs the way it does under Firebase. join blocks until onMessageReceived
        // returns, so anything it stored synchronously is visible to the next line of the test.
        Thread delivery = new Thread(() -> service.onMessageReceived(
                new RemoteMessage.Builder("sender@fcm").addData("type", type).addData("content", content).build()));
        delivery.start();
        delivery.join();
    }

    /** Texts of every TextView the list shows (after a layout pass). */
    private static List<String> shownTexts(RecyclerView list) {
        // Both specs are EXACTLY 1080 by 4000 pixels, so the list gets a fixed size and binds only
        // the rows that fit in that height. Texts from rows beyond that height are not collected.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown also needs every ancestor to be visible, so texts in hidden rows or hidden parts
        // of a row are skipped. Children are visited depth-first in child order, so the result
        // follows the on-screen layout order; the FX test's indexOf comparison relies on that
        // order.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * The search is limited to the R.id.fragment container, so a view with the same id elsewhere
     * in the activity is ignored. The lookup is repeated after waitFor because the condition only
     * reports a boolean and does not return the view.
     */
    private static RecyclerView list(Activity dashboard, int id) {
        waitFor(() -> dashboard.findViewById(R.id.fragment).findViewById(id) != null);
        return dashboard.findViewById(R.id.fragment).findViewById(id);
    }

    private static String title(Activity dashboard) {
        // Concatenating with "" turns the CharSequence title into a String; a null title becomes
        // "null" and so fails any comparison.
        return "" + ((Toolbar) dashboard.findViewById(R.id.toolbar)).getTitle();
    }

    /** Taps the panic button (permissions granted beforehand); returns where it led. */
    private Intent tapPanicButton(Activity dashboard) {
        // Returns the Intent from nextStarted, so the caller can check which activity the tap
        // would open without launching it.
        dashboard.findViewById(R.id.my_fab).performClick();
        return nextStarted();
    }

    @Test
    public void eachTabShowsItsContent() throws Exception {
        // The pushes come after sign-in and before the activity is built, so the news and channel
        // items already exist when those tabs load.
        signInWithName("5550601", "Nora", "Tabs");
        push("news", "{\"id\":\"n1\",\"title\":\"Flood warning\",\"description\":\"River high\",\"category\":\"local\",\"publishedTime\":\"2026-01-02 10:00:00\"}");
        push("channel_post", "{\"id\":\"p1\",\"channelId\":\"c1\",\"channelName\":\"Town Hall\",\"channelUserId\":\"u9\",\"message\":\"Roads closed\",\"createdDateTime\":\"2026-01-02 10:00:00\"}");
        Activity dashboard = Robolectric.buildActivity(DashboardNActivity.class).setup().get();
        View bar = dashboard.findViewById(R.id.navigation);

        List<String> home = shownTexts(list(dashboard, R.id.recyclerView));
        assertTrue(home.toString(), home.contains(dashboard.getString(R.string.dashboard_groups)));
        // The count of visible texts on the home list must match exactly, so adding, removing or
        // hiding any home label changes this number.
        assertEquals(11, home.size());

        bar.findViewById(R.id.navigation_cm).performClick();
        assertTrue(shownTexts(list(dashboard, R.id.recyclerView_volunteers)).contains("Taylor Foe"));

        bar.findViewById(R.id.navigation_news).performClick();
        // The list is looked up again inside the condition because switching tabs replaces the
        // fragment, and with it the RecyclerView.
        waitFor(() -> shownTexts(list(dashboard, R.id.recyclerView)).contains("Flood warning"));

        bar.findViewById(R.id.navigation_broadcast).performClick();
        waitFor(() -> shownTexts(list(dashboard, R.id.recyclerView)).contains("Town Hall"));
        assertTrue(shownTexts(list(dashboard, R.id.recyclerView)).contains("Roads closed"));

        // FX: the server holds no trade signals, so the tab shows its empty view
        shadowOf(dashboard).clickMenuItem(R.id.navigation_crypto_news);
        assertEquals("FX", title(dashboard));
        List<String> fx = new ArrayList<>();
        // fx is cleared on every poll so texts from earlier attempts do not pile up. The whole
        // container is searched rather than one list, so the empty-view text is found wherever it
        // sits in the fragment.
        waitFor(() -> {
            fx.clear();
            collectTexts(dashboard.findViewById(R.id.fragment), fx);
            return fx.contains(dashboard.getString(R.string.list_empty));
        });

        bar.findViewById(R.id.navigation_profile).performClick();
        // The null check covers the moments before the profile fragment has inflated txtTitle; the
        // name must then match the first and last name given at sign-in.
        waitFor(() -> dashboard.findViewById(R.id.txtTitle) != null
                && ((TextView) dashboard.findViewById(R.id.txtTitle)).getText().toString().equals("Nora Tabs"));
        assertTrue(shownTexts(list(dashboard, R.id.recyclerView)).contains(dashboard.getString(R.string.profile_logout)));

        // the home tiles whose screens no other test opens
        Activity videos = Robolectric.buildActivity(TrainingVideosActivity.class,
                tapHomeTile(R.string.dashboard_training_videos)).setup().get();
        assertTrue(shownTexts(videos.findViewById(R.id.recyclerView)).contains("Service Planner"));
        Activity about = Robolectric.buildActivity(AboutActivity.class, tapHomeTile(R.string.dashboard_about)).setup().get();
        assertEquals("Version : 1", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());
    }

    /** Both dashboards: home first, a rotation keeps the open tab alone in the container, and neither shows over the lock screen. */
    @Test
    public void dashboardsKeepTheirTabAcrossARotationAndStayBehindTheLockScreen() throws Exception {
        signInWithName("5550608", "Rosa", "Turner");
        // The same checks run on both activity classes in turn. The single sign-in before the loop
        // serves both.
        for (Class<? extends FragmentActivity> type : List.of(DashboardNActivity.class, DashboardOldActivity.class)) {
            ActivityController<? extends FragmentActivity> controller = Robolectric.buildActivity(type).setup();
            // Masking the window flags with both lock-screen flags gives 0 only when neither flag
            // is set.
            assertEquals(0, controller.get().getWindow().getAttributes().flags
                    & (WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD));
            BottomNavigationView bar = controller.get().findViewById(R.id.navigation);
            // navigation_cry is the item expected to be selected on a fresh start, which is the
            // home tab.
            assertEquals(R.id.navigation_cry, bar.getSelectedItemId());
            bar.findViewById(R.id.navigation_profile).performClick();
            // Idling the main looper lets the tab switch's fragment transaction finish before the
            // recreate, so the profile tab is what gets saved.
            shadowOf(Looper.getMainLooper()).idle();

            // recreate imitates a configuration change such as a rotation, and the fragment
            // manager restores the saved fragments. Exactly one fragment in R.id.fragment means
            // the activity did not add a new home fragment on top of the restored profile one.
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> shown = new ArrayList<>();
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f.getId() == R.id.fragment) shown.add(f);
            }
            assertEquals(1, shown.size());
            assertTrue(shown.get(0) instanceof ProfileFragment);
            assertEquals(R.id.navigation_profile, ((BottomNavigationView) controller.get().findViewById(R.id.navigation)).getSelectedItemId());
        }
    }

    @Test
    public void newsScreenKeepsOneListWhenRotated() throws Exception {
        signInWithName("5550608", "Ned", "News");
        ActivityController<NewsListActivity> news = Robolectric.buildActivity(NewsListActivity.class).setup();
        news.recreate();
        // This counts every fragment in the manager regardless of container, so a duplicate added
        // on recreate makes the count 2.
        assertEquals(1, news.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void fxTabShowsTheServersSignalsNewestFirst() throws Exception {
        signInWithName("5550607", "Fay", "Signals");
        // The two signals are posted through ApiClient before the dashboard is built, so the FX
        // tab's first load finds them. GBPJPY's dateTime is 3600 larger than EURUSD's.
        String signals = "https://app.example/api/v1/signals/all";
        ApiClient.getInstance(app).postJson(signals, "{\"pair\":\"EURUSD\",\"type\":1,\"entryPrice\":\"1.085\","
                + "\"stopLoss\":\"1.080\",\"takeProfit\":\"1.095\",\"dateTime\":\"1767000000\"}");
        ApiClient.getInstance(app).postJson(signals, "{\"pair\":\"GBPJPY\",\"type\":2,\"entryPrice\":\"190.5\","
                + "\"stopLoss\":\"191.5\",\"takeProfit\":\"188.5\",\"dateTime\":\"1767003600\"}");
        Activity dashboard = Robolectric.buildActivity(DashboardNActivity.class).setup().get();

        shadowOf(dashboard).clickMenuItem(R.id.navigation_crypto_news);
        waitFor(() -> shownTexts(list(dashboard, R.id.recyclerView)).contains("EURUSD"));
        List<String> fx = shownTexts(list(dashboard, R.id.recyclerView));
        // With newest first, the larger dateTime (GBPJPY) must get the lower index in the
        // layout-ordered texts.
        assertTrue(fx.toString(), fx.indexOf("GBPJPY") < fx.indexOf("EURUSD"));
        assertTrue(fx.toString(), fx.contains("Sell") && fx.contains("Buy"));
    }

    @Test
    public void panicButtonNeedsASubscription() throws Exception {
        // The returned user id is the key StubServer uses for this user's subscription flag.
        String userId = signInWithName("5550602", "Pat", "Panic");
        shadowOf(app).grantPermissions(PANIC_PERMISSIONS);
        Activity dashboard = Robolectric.buildActivity(DashboardNActivity.class).setup().get();

        // The user starts without a subscription, so the first tap opens the subscription web page
        // instead of the panic flow.
        Intent subscription = tapPanicButton(dashboard);
        assertEquals(PaymentSubscriptionWebActivity.class.getName(), subscription.getComponent().getClassName());

        // Paid (the server's word, set by the test), then the subscription screen refreshes the user.
        StubServer.setSubscribed(userId, true);
        // The subscription activity is built from the very Intent the tap produced. The test waits
        // until the session reports subscribed, because the second tap depends on that flag.
        Robolectric.buildActivity(PaymentSubscriptionWebActivity.class, subscription).setup();
        waitFor(() -> UserSession.getInstance(app).isSubscribed());

        assertEquals(SelectPanicTypeActivity.class.getName(), tapPanicButton(dashboard).getComponent().getClassName());
    }

    @Test
    public void onCreateRunsItsBackgroundJobs() throws Exception {
        // Two sign-ins: the later one is the session the dashboard runs as, and the first only
        // supplies the inviter id used in the referral link.
        String inviter = signInWithName("5550603", "Ivy", "Inviter");
        String userId = signInWithName("5550604", "Joe", "Joiner");
        PreferenceStore prefs = PreferenceStore.getInstance(app);
        // The stored referral link ends with the inviter's id. The referral work must send it and
        // then leave the preference as an empty string.
        prefs.putString("affiliate_userid", "https://app.example/invite/" + inviter);
        prefs.putString("channel_invite_link", "https://app.example/channel/ch42");
        // Background location is switched on, both location permissions are granted, GPS is
        // enabled and a fix is simulated, so the location work has a position to read.
        prefs.putBoolean(PreferenceKeys.BACKGROUND_LOCATION_STATUS, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.2);
        fix.setLongitude(16.37);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        StubServer.setSubscribed(userId, true);

        Robolectric.buildActivity(DashboardNActivity.class).setup();
        // The first activity started while the dashboard is created is the channel invitation
        // screen, and it carries the stored channel link in its "link" extra.
        Intent invitation = nextStarted();
        assertEquals(ChannelInvitationInfoActivity.class.getName(), invitation.getComponent().getClassName());
        assertEquals("https://app.example/channel/ch42", invitation.getStringExtra("link"));

        // Each runWork call names a work tag. The user-details update is run first so the session
        // picks up the subscription set on StubServer above.
        runWork("Cry_update_user_details");
        assertTrue(UserSession.getInstance(app).isSubscribed());

        runWork("Cry_device_token");
        JsonObject user = JsonParser.parseString(ApiClient.getInstance(app)
                .fetchJson("https://backend.example/api/v1/users/user/all_details/" + userId).getBody()).getAsJsonObject();
        // The device token work must store on the server exactly the token that
        // FirebaseMessaging's getToken task yields.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), user.get("deviceToken").getAsString());

        runWork("TAG_USER_REFERRAL_SEND");
        String referrals = ApiClient.getInstance(app)
                .fetchJson("https://backend.example/api/v1/referrals/byParent?parentId=" + inviter).getBody();
        assertTrue(referrals, referrals.contains(userId));
        assertEquals("", prefs.getString("affiliate_userid"));

        // The background location work runs before the send work, so the fix from above is
        // available when the send work posts the location.
        runWork("BACK_LOC_GETTING");
        runWork("Cry_user_location_updates_send");
        String location = ApiClient.getInstance(app)
                .fetchJson("https://backend.example/api/v1/user_locations/user/" + userId).getBody();
        assertTrue(location, location.contains("48.2"));
    }

    /** The widget's tap target at each update: sign-up, then the subscription page, then the panic screen. */
    @Test
    public void widgetTapFollowsTheSession() throws Exception {
        // The shadow widget manager creates widgets directly. createWidget runs the provider's
        // update, and getViewFor returns the inflated views whose click targets can be tapped.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widget = widgets.createWidget(MySOSWidget.class, R.layout.app_sos_widget_layout);
        // Before any sign-in, the tap leads to sign-up.
        widgets.getViewFor(widget).findViewById(R.id.txt_sos).performClick();
        assertEquals(SingUpActivity.class.getName(), nextStarted().getComponent().getClassName());

        String userId = signInWithName("5550605", "Wid", "Get");
        // A new widget is created after each change to the session, because the tap target is set
        // during the widget's update, not when it is tapped.
        widget = widgets.createWidget(MySOSWidget.class, R.layout.app_sos_widget_layout);
        widgets.getViewFor(widget).findViewById(R.id.txt_sos).performClick();
        assertEquals(PaymentSubscriptionWebActivity.class.getName(), nextStarted().getComponent().getClassName());

        StubServer.setSubscribed(userId, true);
        // The dashboard is built so that its background work exists; running the details work then
        // refreshes the session's subscription from StubServer.
        Robolectric.buildActivity(DashboardNActivity.class).setup();
        runWork("Cry_update_user_details");
        widget = widgets.createWidget(MySOSWidget.class, R.layout.app_sos_widget_layout);
        widgets.getViewFor(widget).findViewById(R.id.txt_sos).performClick();
        // Once subscribed, the widget goes straight to PanicCreationActivity, while the
        // dashboard's panic button opens SelectPanicTypeActivity.
        assertEquals(PanicCreationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The widget's stack under the subscription page: the old dashboard with its three tabs. */
    @Test
    public void oldDashboardShowsItsTabsAndSendsTheFirstFix() throws Exception {
        String userId = signInWithName("5550606", "Olga", "Old");
        // The group invite is pushed before the activity is built, so the alerts tab can list it.
        push("group_invite", "{\"groupName\":\"Block 7\",\"userName\":\"Ann\",\"groupId\":\"g7\"}");
        // what a user can grant on this SDK (35): the storage pair is never granted there
        shadowOf(app).grantPermissions(PANIC_PERMISSIONS);
        LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity dashboard = Robolectric.buildActivity(DashboardOldActivity.class).setup().get();
        // the home tab's ripple shows and fades
        View ripple = ((ViewGroup) dashboard.findViewById(R.id.txt_location).getParent()).getChildAt(0);
        // Advancing the main looper by 500 ms moves the animation along, so the ripple must still
        // be shown but already partly faded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ripple.isShown() && ripple.getAlpha() < 1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(52.52);
        fix.setLongitude(13.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // txt_location must display the new fix's latitude before the send work runs, which shows
        // the dashboard received the location.
        waitFor(() -> ((TextView) dashboard.findViewById(R.id.txt_location)).getText().toString().contains("52.52"));
        runWork("Cry_user_location_updates_send");
        assertTrue(ApiClient.getInstance(app)
                .fetchJson("https://backend.example/api/v1/user_locations/user/" + userId).getBody().contains("52.52"));

        View bar = dashboard.findViewById(R.id.navigation);
        bar.findViewById(R.id.navigation_alerts).performClick();
        // The expected line is built from the push's userName and groupName fields.
        waitFor(() -> shownTexts(list(dashboard, R.id.recyclerView)).contains("Ann invited to join 'Block 7' group"));

        bar.findViewById(R.id.navigation_profile).performClick();
        waitFor(() -> dashboard.findViewById(R.id.txtTitle) != null
                && ((TextView) dashboard.findViewById(R.id.txtTitle)).getText().toString().equals("Olga Old"));

        // This user never had a subscription set, so the old dashboard's panic button also leads
        // to the subscription page.
        assertEquals(PaymentSubscriptionWebActivity.class.getName(), tapPanicButton(dashboard).getComponent().getClassName());
    }
}
