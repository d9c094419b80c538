/*
 * Drives the app's push handling end to end under Robolectric. Each test builds a data message
 * with a type and a JSON content, hands it to the push service on a background thread, then checks
 * the stored row, the posted notifications and the screens their PendingIntents start. Helpers
 * find notifications by title, fire their intents, search a window's views for shown text, read a
 * stored alert through its LiveData, and read the map's marker positions by reflection. Settings
 * clicks and media player hooks must be in place before the push, because the screens the push
 * leads to use them.
 */
package com.norlario.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.norlario.AppTestBase;
import com.norlario.R;
import com.norlario.data.manager.DBManager;
import com.norlario.data.repository.local.model.PanicHistoryT;
import com.norlario.ui.dashboard.DashboardOldActivity;
import com.norlario.ui.dashboard.NotificationActivity;
import com.norlario.ui.news.NewsListActivity;
import com.norlario.ui.panicdetails.ReceivedPanicListActivity;
import com.norlario.ui.panicreceived.IncomingPanicAlertActivity;
import com.norlario.ui.panicreceived.PanicAlertReceiverActivity;
import com.norlario.ui.panicreceived.PanicReceiverActivity;
import com.norlario.ui.settings.AppSettingsActivity;
import com.norlario.ui.subscription.PaymentSubscriptionWebActivity;
import com.norlario.ui.usersgroups.GroupsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.util.NotificationHelper;
import app.util.TaskScheduler;

/**
 * Relies on the app context and the signIn, waitFor, nextStarted and tapHomeTile helpers inherited
 * from AppTestBase.
 */
public class PushTest extends AppTestBase {

    /**
     * One active alert as JSON. Tests derive variants by string replacement, so the substrings
     * "pa1", "\"lat\":40.5" and "\"isActive\":true" must stay exactly as written here, or those
     * replacements silently change nothing.
     */
    private static final String ALERT = "{\"id\":\"pa1\",\"userId\":\"other\",\"location\":\"12 Main St\","
            + "\"victName\":\"Ann\",\"lat\":40.5,\"lng\":-74.25,\"isActive\":true,\"panicType\":\"Crime\","
            + "\"createdDateTime\":\"2024-05-01 10:00:00\"}";

    /**
     * Hands a data message to the app's push service as Firebase does: off the main thread (the
     * test WorkManager then runs the work on that thread too, as a real one runs it off the main
     * thread).
     */
    private void push(String type, String content) throws InterruptedException {
        // The service gets two data entries, type and content; the tests vary only these.
        RemoteMessage message = new RemoteMessage.Builder("x").addData("type", type).addData("content", content).build();
        // create() runs the service's onCreate, so it is set up as the system would set it up
        // before a message arrives.
        FirebaseMessageReceiver service = Robolectric.buildService(FirebaseMessageReceiver.class).create().get();
        // onMessageReceived is called off the main thread, as in real delivery. join waits for it
        // to return, but work it handed on may still be pending.
        Thread delivery = new Thread(() -> service.onMessageReceived(message));
        delivery.start();
        delivery.join();
        // Idling the main looper runs whatever the handling posted to the main thread before the
        // test inspects state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The newest notification whose title is the given text. */
    private Notification notificationTitled(String title) {
        // Walks the list from its end, so of several matches the last one listed wins. Returns
        // null when no title matches, which the negative checks rely on.
        List<Notification> all = shadowOf(notifications()).getAllNotifications();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (title.equals(all.get(i).extras.getString(Notification.EXTRA_TITLE))) return all.get(i);
        }
        return null;
    }

    /** Fires a notification's PendingIntent and returns the activity it started. */
    private Intent send(PendingIntent pendingIntent) throws Exception {
        // Under Robolectric, firing an activity PendingIntent records the intent as started
        // instead of showing a screen, and nextStarted then returns it.
        pendingIntent.send();
        return nextStarted();
    }

    /**
     * Depth-first search of a view tree. A TextView whose text contains the fragment answers with
     * isShown, which also needs every ancestor to be visible. A hidden match counts as no match,
     * and the search goes on with later siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean shows(Activity activity, String text) {
        // Starting at the decor view means text in the window's bars counts too, not only the
        // content layout.
        return shows(activity.getWindow().getDecorView(), text);
    }

    private PanicHistoryT storedAlert(String id) {
        // The DAO returns LiveData, which yields a value only once observed. The observer writes
        // into a one-element array because a lambda cannot assign a local variable.
        LiveData<PanicHistoryT> row = DBManager.getInstance(app).getDao().getPanicHistoryById(id);
        PanicHistoryT[] value = new PanicHistoryT[1];
        row.observeForever(v -> value[0] = v);
        // An id that was never stored leaves value[0] null, so this wait condition never holds.
        waitFor(() -> value[0] != null);
        return value[0];
    }

    /** The marker positions the map stand-in holds (it keeps them in private fields). */
    private static List<LatLng> markers(FragmentActivity activity) {
        // Reads private fields by name: the fragment's map, the map's marker list, then each
        // marker's position. A renamed or missing field becomes an AssertionError, so the calling
        // test fails instead of having to declare a checked exception.
        try {
            Object map = field(SupportMapFragment.class, "map")
                    .get(activity.getSupportFragmentManager().findFragmentById(R.id.map));
            List<LatLng> positions = new ArrayList<>();
            for (Object marker : (List<?>) field(GoogleMap.class, "markers").get(map)) {
                positions.add((LatLng) field(Marker.class, "position").get(marker));
            }
            return positions;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * getDeclaredField looks only at c itself, not its superclasses, so the field must be declared
     * there. setAccessible lets get() read it though it is private.
     */
    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void alertPushRingsTheIncomingScreenAndOpensTheAlert() throws Exception {
        signIn("5550801");
        // Granted before the push, so the service may post the notifications checked below.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // the user turns the alert tone on in the app's settings
        Activity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // One click flips the alert-tone switch. It happens before the push so that the ringing
        // screen later creates a player.
        settings.findViewById(R.id.sw_panic_notification).performClick();
        List<MediaPlayer> players = new ArrayList<>();
        // Every media source reports a 60000 ms duration and no preparation delay, so a player can
        // prepare and start under the shadow. The create listener collects each player the app
        // makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        push("alert", ALERT);

        // The row is stored under the JSON id, and the JSON's isActive true carries into it.
        assertTrue(storedAlert("pa1").isActive());
        // The ringing screen is reached through the fullScreenIntent of notification 125, not
        // through its contentIntent.
        Notification incoming = shadowOf(notifications()).getNotification(125);
        assertNotNull(incoming);
        Intent fullScreen = send(incoming.fullScreenIntent);
        assertEquals(IncomingPanicAlertActivity.class.getName(), fullScreen.getComponent().getClassName());
        // Firing the intent only recorded it, so the recorded intent is replayed into a built
        // activity.
        Activity ring = Robolectric.buildActivity(IncomingPanicAlertActivity.class, fullScreen).setup().get();
        // The heading joins the victim's name from the JSON with a fixed suffix; the location text
        // from the JSON shows on the same screen.
        waitFor(() -> shows(ring, "Ann in Danger"));
        assertTrue(shows(ring, "12 Main St"));
        // The first created player must reach the playing state, which needs the media info
        // provider set above.
        waitFor(() -> !players.isEmpty() && players.get(0).isPlaying());

        // Answering yes finishes the ringing screen and starts the details screen for the same
        // alert.
        ring.findViewById(R.id.btn_yes).performClick();
        assertTrue(ring.isFinishing());
        Intent open = nextStarted();
        assertEquals(PanicReceiverActivity.class.getName(), open.getComponent().getClassName());
        FragmentActivity alert = Robolectric.buildActivity(PanicReceiverActivity.class, open).setup().get();
        waitFor(() -> shows(alert, "Ann in Danger"));
        assertTrue(shows(alert, "Crime - "));
        // Exactly one marker is placed, at the JSON's latitude 40.5; the 1e-9 tolerance allows for
        // double parsing.
        waitFor(() -> markers(alert).size() == 1);
        assertEquals(40.5, markers(alert).get(0).latitude, 1e-9);

        alert.findViewById(R.id.txt_navigation).performClick();
        // The navigation URI carries the location text URL-encoded, so its spaces appear as %20.
        assertTrue(nextStarted().getDataString().startsWith("google.navigation:q=12%20Main%20St"));
        alert.findViewById(R.id.txt_share).performClick();
        // Share goes through a chooser, so the text is read from the inner intent in EXTRA_INTENT;
        // it links the alert's coordinates.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("maps?q=40.5,-74.25"));
        RecyclerView nearby = alert.findViewById(R.id.recycler_view_nearby);
        // The nearby list's first row opens a geo URI centred on the alert's coordinates.
        nearby.getChildAt(0).performClick();
        assertTrue(nextStarted().getDataString().startsWith("geo:40.5,-74.25?q="));

        // later, the alert is in the list of received alerts (the dashboard's tile)
        Activity received = Robolectric.buildActivity(ReceivedPanicListActivity.class,
                tapHomeTile(R.string.dashboard_received_alerts)).setup().get();
        waitFor(() -> shows(received, "12 Main St"));
    }

    @Test
    public void unansweredAlertLeavesANotificationAndADisablePushMarksItSafe() throws Exception {
        // No signIn and no tone setting here; this test follows only screens and notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        push("alert", ALERT);
        Intent fullScreen = send(shadowOf(notifications()).getNotification(125).fullScreenIntent);
        Activity ring = Robolectric.buildActivity(IncomingPanicAlertActivity.class, fullScreen).setup().get();
        waitFor(() -> shows(ring, "Ann in Danger"));

        // nobody answers for 30 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(ring.isFinishing());
        // The contentIntent of that leftover notification, not a full-screen one, opens the
        // details screen.
        Intent open = send(notificationTitled("Ann in Danger").contentIntent);
        assertEquals(PanicReceiverActivity.class.getName(), open.getComponent().getClassName());
        FragmentActivity alert = Robolectric.buildActivity(PanicReceiverActivity.class, open).setup().get();
        waitFor(() -> shows(alert, "Ann in Danger"));

        // The same JSON with isActive false, sent as type "disable alert", must mark the stored
        // row inactive and switch the open screen's heading.
        push("disable alert", ALERT.replace("\"isActive\":true", "\"isActive\":false"));

        waitFor(() -> shows(alert, "Ann is Safe"));
        assertFalse(storedAlert("pa1").isActive());
        // The details screen adds a dialog fragment tagged safeDialogFragment, and a new
        // notification carries the safe heading.
        assertNotNull(alert.getSupportFragmentManager().findFragmentByTag("safeDialogFragment"));
        assertNotNull(notificationTitled("Ann is Safe"));
    }

    @Test
    public void incomingScreenClosedEarlyOrByAnEndedAlertLeavesNoToneAndNoNotification() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Turns the tone on, as in the first test, so a player would be created if the screen
        // rang.
        Robolectric.buildActivity(AppSettingsActivity.class).setup().get().findViewById(R.id.sw_panic_notification).performClick();
        List<MediaPlayer> players = new ArrayList<>();
        // The provider is consulted while a player prepares its source. Blocking on the latch
        // there holds the tone thread until the screen has been dismissed.
        CountDownLatch dismissed = new CountDownLatch(1);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                dismissed.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        push("alert", ALERT);
        Intent fullScreen = send(shadowOf(notifications()).getNotification(125).fullScreenIntent);

        // dismissed before the tone's thread has started it (the tone and the screen are held meanwhile): no tone
        ActivityController<IncomingPanicAlertActivity> early = Robolectric.buildActivity(IncomingPanicAlertActivity.class, fullScreen);
        // Holding the activity's monitor makes any step that synchronizes on the same activity
        // wait until both setup and the No click are done.
        synchronized (early.get()) {
            early.setup();
            early.get().findViewById(R.id.btn_no).performClick();
        }
        // Releasing the latch lets the blocked prepare finish. The 500 ms sleep gives the tone
        // thread time to start a player if it still would.
        dismissed.countDown();
        Thread.sleep(500);
        // Either no player was made, or the one made is not playing.
        assertTrue(players.isEmpty() || !players.get(0).isPlaying());

        // the alert ends while the screen is up: it closes, and its timeout posts nothing later
        Activity ring = Robolectric.buildActivity(IncomingPanicAlertActivity.class, fullScreen).setup().get();
        waitFor(() -> shows(ring, "Ann in Danger"));
        push("disable alert", ALERT.replace("\"isActive\":true", "\"isActive\":false"));
        waitFor(ring::isFinishing);
        // Idling past the 30 s timeout after the screen closed must post no notification with the
        // danger heading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(notificationTitled("Ann in Danger"));
    }

    @Test
    public void alertScreensBearMissingDataAndFollowTheVictim() throws Exception {
        // opened without a type: the alert is shown and find-now navigates
        Intent untyped = new Intent(app, PanicAlertReceiverActivity.class).putExtra("data", ALERT);
        // Without a type extra the screen still parses the data extra and shows the alert.
        // Find-now navigates to the coordinates with mode=d, not to the location text.
        Activity alert = Robolectric.buildActivity(PanicAlertReceiverActivity.class, untyped).setup().get();
        assertTrue(shows(alert, "Ann in Danger"));
        alert.findViewById(R.id.btn_panic_find_now).performClick();
        assertEquals("google.navigation:q=40.5,-74.25&mode=d", nextStarted().getDataString());

        // details of an alert not stored here: navigation and share do nothing
        Intent unknown = new Intent(app, PanicReceiverActivity.class).putExtra("id", "gone");
        // With no stored row for this id the details stay empty, so both clicks must start nothing
        // and nextStarted returns null.
        Activity empty = Robolectric.buildActivity(PanicReceiverActivity.class, unknown).setup().get();
        empty.findViewById(R.id.txt_navigation).performClick();
        empty.findViewById(R.id.txt_share).performClick();
        assertNull(nextStarted());

        // the victim moves: the one marker follows
        push("alert", ALERT);
        Intent open = new Intent(app, PanicReceiverActivity.class).putExtra("id", "pa1");
        FragmentActivity details = Robolectric.buildActivity(PanicReceiverActivity.class, open).setup().get();
        waitFor(() -> markers(details).size() == 1);
        // A second push with the same id and a new latitude updates the stored row; the screen
        // must move its marker and still hold only one.
        push("alert", ALERT.replace("\"lat\":40.5", "\"lat\":40.6"));
        waitFor(() -> markers(details).get(0).latitude == 40.6);
        assertEquals(1, markers(details).size());
    }

    @Test
    public void alertsArrivingTogetherAreAllKept() throws Exception {
        // the work waits, as on a device when the next push comes before the last one is handled
        List<Runnable> waiting = new ArrayList<>();
        // The executor only adds each task to the list, so no work runs until the worker thread
        // below drains it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(waiting::add).build());
        // a push whose handling was cancelled does not take the later ones with it
        push("alert", ALERT.replace("pa1", "pa0"));
        TaskScheduler.cancelWork(app, TaskScheduler.notificationWorkName);
        push("alert", ALERT);
        push("alert", ALERT.replace("pa1", "pa2"));
        // Runs the collected tasks in order on one background thread. The loop checks the list
        // again after every task, so a task that enqueues more work has that work run too.
        Thread worker = new Thread(() -> {
            while (!waiting.isEmpty()) waiting.remove(0).run();
        });
        worker.start();
        worker.join();

        // Both later alerts are stored as active, so queuing under one name did not let one push's
        // work replace the next.
        assertTrue(storedAlert("pa1").isActive());
        assertTrue(storedAlert("pa2").isActive());
    }

    @Test
    public void notificationsSoundAsNotificationsAndOpenWithTheirLatestExtras() throws Exception {
        // Both channels must sound with notification usage, checked through the channel's audio
        // attributes.
        for (String channel : List.of(AppController.getInstance().channelId, AppController.getInstance().panicChannelId)) {
            assertEquals(AudioAttributes.USAGE_NOTIFICATION, notifications().getNotificationChannel(channel).getAudioAttributes().getUsage());
        }
        // posted again under the same id (and tag), a notification opens with the new extras
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        NotificationHelper helper = NotificationHelper.getInstance(app);
        // Posting n1 then n2 under id 7, and under tag g1 with id 8, replaces each notification.
        // The intent read back must carry n2, so each PendingIntent has to take the newer extras
        // instead of keeping the first.
        for (String id : List.of("n1", "n2")) {
            helper.showNotification(7, "News " + id, "", new Intent(app, NotificationActivity.class).putExtra("id", id));
            helper.showNotificationWithTag("g1", 8, "Invite " + id, "", new Intent(app, NotificationActivity.class).putExtra("id", id));
        }
        assertEquals("n2", send(notificationTitled("News n2").contentIntent).getStringExtra("id"));
        assertEquals("n2", send(notificationTitled("Invite n2").contentIntent).getStringExtra("id"));
    }

    @Test
    public void newsPushIsStoredAndItsNotificationOpensTheNews() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The news item's title becomes the notification title, which is looked up below.
        push("news", "{\"id\":\"n1\",\"title\":\"Storm warning\",\"description\":\"Stay inside\","
                + "\"category\":\"weather\",\"publishedTime\":\"2024-05-01 10:00:00\"}");

        // The notification routes through NotificationActivity, which finishes at once after
        // starting the news list.
        Intent router = send(notificationTitled("Storm warning").contentIntent);
        assertEquals(NotificationActivity.class.getName(), router.getComponent().getClassName());
        Activity routing = Robolectric.buildActivity(NotificationActivity.class, router).setup().get();
        assertTrue(routing.isFinishing());
        Intent open = nextStarted();
        assertEquals(NewsListActivity.class.getName(), open.getComponent().getClassName());
        Activity news = Robolectric.buildActivity(NewsListActivity.class, open).setup().get();
        // The list shows the item by its title, which shows that the push was stored.
        waitFor(() -> shows(news, "Storm warning"));
    }

    @Test
    public void groupInvitePushIsStoredAndItsNotificationOpensTheGroups() throws Exception {
        signIn("5550802");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        push("group_invite", "{\"groupName\":\"Family\",\"userName\":\"Bob\",\"groupId\":\"g1\"}");

        // the dashboard's alerts tab lists it
        DashboardOldActivity dashboard = Robolectric.buildActivity(DashboardOldActivity.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_alerts);
        // The row text joins the inviter and the group name from the push content.
        waitFor(() -> shows(dashboard, "Bob invited to join 'Family' group"));

        // its row in the tab and its notification open the groups alike
        ((RecyclerView) dashboard.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The row's recorded intent and the notification's intent both lead to
        // NotificationActivity, which must route each of them to the groups list.
        for (Intent router : List.of(nextStarted(), send(notificationTitled("Group Invitation").contentIntent))) {
            Activity routing = Robolectric.buildActivity(NotificationActivity.class, router).setup().get();
            assertTrue(routing.isFinishing());
            Intent open = nextStarted();
            assertEquals(GroupsListActivity.class.getName(), open.getComponent().getClassName());
            Robolectric.buildActivity(GroupsListActivity.class, open).setup();
        }
    }

    @Test
    public void alertAndReminderScreensWorkAndCloseOnTheirBroadcasts() throws Exception {
        // With type alert the screen also shows the help line.
        Intent shown = new Intent(app, PanicAlertReceiverActivity.class).putExtra("data", ALERT).putExtra("type", "alert");
        Activity alert = Robolectric.buildActivity(PanicAlertReceiverActivity.class, shown).setup().get();
        assertTrue(shows(alert, "Ann in Danger"));
        assertTrue(shows(alert, "needs your help now"));
        alert.findViewById(R.id.btn_panic_find_now).performClick();
        assertEquals("google.navigation:q=40.5,-74.25&mode=d", nextStarted().getDataString());
        // The panic_incoming_VIEW broadcast, limited to this package, closes the open alert screen
        // once the main looper delivers it.
        app.sendBroadcast(new Intent("panic_incoming_VIEW").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.isFinishing());

        // "No" on the reminder a cancel queues: location is on and every permission granted (Dexter
        // answers at once), so an unsubscribed user is sent to the subscription page
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        // Queues the reminder; openReminder then opens its screen.
        TaskScheduler.schedulePanicReminder(app);
        Activity reminder = openReminder();
        reminder.findViewById(R.id.btn_no).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reminder.isFinishing());
        assertEquals(PaymentSubscriptionWebActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A second reminder is closed by the panic_reminder_SAFE broadcast instead of a click.
        Activity again = openReminder();
        app.sendBroadcast(new Intent("panic_reminder_SAFE").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
    }
}
