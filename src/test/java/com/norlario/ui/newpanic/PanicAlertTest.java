/*
 * Robolectric tests that drive the panic alert end to end against the stub server: sign-in, the
 * dashboard button, the type picker, GPS fixes, media, cancelling, the siren and rotation. Most
 * tests follow one path: dashboard() signs in and opens the dashboard, openSendScreen() walks from
 * the panic button to the send screen, and sendFix() feeds a fix and reads the resulting alert
 * back through body(). Robolectric does not launch started activities by itself, so started() and
 * nextStarted() take each started intent and the test builds that activity. Background work runs
 * only when runWork is called, and waitFor is used for every result that arrives asynchronously.
 */
package com.norlario.ui.newpanic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlario.AppTestBase;
import com.norlario.R;
import com.norlario.data.repository.local.model.EmergencyContactsT;
import com.norlario.data.repository.local.model.PanicHistoryT;
import com.norlario.ui.dashboard.DashboardNActivity;
import com.norlario.ui.settings.AppSettingsActivity;
import com.norlario.ui.subscription.PaymentSubscriptionWebActivity;
import com.norlario.ui.subscription.StripePaymentWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import app.recorder.AudioRecorderDialog;
import app.repository.EmergencyContactsRepository;
import app.repository.PanicHistoryRepository;
import app.util.TaskScheduler;
import session.UserSession;
import stubs.server.StubServer;

public class PanicAlertTest extends AppTestBase {

    /**
     * Base prefix for the server's REST paths, used by body() and by the direct post that restores
     * a user.
     */
    private static final String API = "https://backend.example/api/v1/";

    /** Signs a user in (the permissions the panic flow asks for granted) and opens the dashboard the app starts for it. */
    private DashboardNActivity dashboard(String phone, boolean subscribed) throws Exception {
        // Every permission is granted before the flow asks for it, so the permission checks answer
        // at once and grantThroughDexter() only has to idle the looper.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        // The returned id is the key the stub server uses for the subscription flag and for alert
        // lookups.
        String userId = signInWithName(phone, "Ada", "Lovelace");
        if (subscribed) {
            // This only changes the server's record; the local session learns of it once the
            // user-details work below has run.
            StubServer.setSubscribed(userId, true);
        }
        // setup() takes the dashboard through create, start and resume, which is what lets it
        // schedule the user refresh that runWork then executes.
        DashboardNActivity dashboard = Robolectric.buildActivity(DashboardNActivity.class).setup().get();
        // the dashboard's user refresh tells the app
        runWork(TaskScheduler.updateUserDetailsWorkName);
        // For subscribed == false this can already hold before the refresh lands; for true it
        // passes only once the refreshed details have reached the session.
        waitFor(() -> UserSession.getInstance(app).isSubscribed() == subscribed);
        return dashboard;
    }

    /** Dashboard's panic button → permissions → type picker → the first type; returns the send screen, before any fix. */
    private PanicCreationActivity openSendScreen(String phone) throws Exception {
        // Location is switched on before the flow, so the panic button's path reaches the type
        // picker and the send screen can receive simulated fixes.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        DashboardNActivity dashboard = dashboard(phone, true);
        dashboard.findViewById(R.id.my_fab).performClick();
        grantThroughDexter();
        // started() skips any other activities the dashboard launched and passes the picker its
        // real intent.
        SelectPanicTypeActivity picker = Robolectric.buildActivity(SelectPanicTypeActivity.class,
                started(SelectPanicTypeActivity.class)).setup().get();
        RecyclerView types = picker.findViewById(R.id.recyclerView);
        // All six type rows must be bound before the click; row 0 is the type the first test
        // expects as the crime label.
        waitFor(() -> types.getChildCount() == 6);
        types.getChildAt(0).performClick();
        // The recorder screen is built from the intent the picker started, so it carries the
        // chosen type; it is usable as a PanicCreationActivity because it is assigned to one.
        return Robolectric.buildActivity(PanicAndVideoRecorderActivity.class,
                started(PanicAndVideoRecorderActivity.class)).setup().get();
    }

    /** A fix of the device's GPS. */
    private void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // An accuracy of 5 m and timestamps taken from both clocks at this moment make the fix
        // look current to whoever receives it.
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation delivers the fix to every listener registered on the GPS provider,
        // which here is the open send screen.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** The device's first fix; returns the id of the alert the server then holds for the user. */
    private String sendFix(PanicCreationActivity screen, double lat, double lng) {
        fix(lat, lng);
        TextView status = screen.findViewById(R.id.txt_req_members);
        // The test takes this prefix on the status line as the sign that the send has finished.
        waitFor(() -> status.getText().toString().startsWith("Request sent to"));
        JsonArray alerts = body("panic_alerts/all?userId=" + UserSession.getInstance(app).getUserId()).getAsJsonArray();
        // Exactly one alert may exist for the user, so a fix must not create duplicate alerts,
        // including after a refused send.
        assertEquals(1, alerts.size());
        return alerts.get(0).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void subscribedUserRaisesAlertFromTheDashboard() throws Exception {
        PanicCreationActivity screen = openSendScreen("5550701");
        sendFix(screen, 48.8566, 2.3522);

        JsonObject alert = body("panic_alerts/all?userId=" + UserSession.getInstance(app).getUserId())
                .getAsJsonArray().get(0).getAsJsonObject();
        // A tolerance of 1e-6 degrees lets the coordinates pass through JSON doubles and still
        // match.
        assertEquals(48.8566, alert.get("lat").getAsDouble(), 1e-6);
        assertEquals(2.3522, alert.get("lng").getAsDouble(), 1e-6);
        assertEquals(app.getString(R.string.sos_popup_crime), alert.get("panicType").getAsString());
        // No member has responded yet, so the count is 0.
        assertEquals("Request sent to 0 members", ((TextView) screen.findViewById(R.id.txt_req_members)).getText().toString());
    }

    @Test
    public void aRefusedAlertIsSentAgainAndItsRespondersAreCounted() throws Exception {
        PanicCreationActivity screen = openSendScreen("5550705");
        String userId = UserSession.getInstance(app).getUserId();
        // the server has lost the user, so it refuses the alert
        StubServer.reset();
        fix(50.08, 14.42);
        shadowOf(Looper.getMainLooper()).idle();
        // sendTask is read by reflection because the test must know when the refused send has
        // finished before it restores the server.
        Field task = field(PanicCreationActivity.class, "sendTask");
        waitFor(() -> {
            AsyncTask<?, ?, ?> send = (AsyncTask<?, ?, ?>) get(task, screen);
            // A null task counts as done too, since the send may never have been stored in the
            // field.
            return send == null || send.getStatus() == AsyncTask.Status.FINISHED;
        });
        // back again, the server takes the alert on the next fix
        ApiClient.getInstance(app).postJson(API + "users", new JSONObject().put("id", userId).toString());
        // Advances the main looper by 41 seconds so that any delayed re-send the screen scheduled
        // after the refusal comes due before the next fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        String panicId = sendFix(screen, 50.08, 14.42);

        // two members respond: the status line follows the stored alert
        PanicHistoryT responded = new PanicHistoryT();
        responded.setId(panicId);
        responded.setRespondedCount(2);
        // Only the local history row is changed; the status line updating shows that the screen
        // reads its count from the stored alert.
        new PanicHistoryRepository(app).savePanicHistory(responded);
        TextView status = screen.findViewById(R.id.txt_req_members);
        waitFor(() -> status.getText().toString().equals("Request sent to 2 members"));
    }

    @Test
    public void typePickerSendsWithoutATypeWhenTheCountdownEnds() {
        // Built without an intent, the picker relies only on its own countdown.
        Activity picker = Robolectric.buildActivity(SelectPanicTypeActivity.class).setup().get();
        // After 3 s nothing has started yet, and after 5 s in total the recorder has started, so
        // the countdown ends between 3 and 5 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No type was picked, so the recorder's intent carries no type extra.
        assertNull(started(PanicAndVideoRecorderActivity.class).getStringExtra("type"));
        assertTrue(picker.isFinishing());

        // a rotated picker opens the recorder once, from its own countdown
        Robolectric.buildActivity(SelectPanicTypeActivity.class).setup().recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        started(PanicAndVideoRecorderActivity.class);
        // An empty queue after taking the one start shows that the destroyed instance's countdown
        // did not fire as well.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void pictureAudioAndVideoReachTheServerAsMediaOfTheAlert() throws Exception {
        PanicCreationActivity screen = openSendScreen("5550702");
        // a picture taken before the alert exists goes with the alert once it does
        screen.findViewById(R.id.img_picture).performClick();
        grantThroughDexter();
        Intent pick = started(ImagePickerActivity.class);
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        // The picker's result is handed back to the send screen by hand, as Robolectric does not
        // deliver it.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String panicId = sendFix(screen, 51.5072, -0.1276);

        screen.findViewById(R.id.img_audio).performClick();
        grantThroughDexter();
        AudioRecorderDialog recorder = recorder(screen);
        // The clip is written before stop is pressed, so stopping finds a file to upload.
        provideRecording(recorder);
        recorder.requireView().findViewById(R.id.txt_stop).performClick();
        // The media upload happens in the offline-data work, so it has to run before the server is
        // queried.
        runWork(TaskScheduler.offlineDataWorkName);
        // The picture taken before the alert now appears alongside the audio, both attached to the
        // alert that was sent.
        assertEquals(List.of("audio", "image"), mediaTypes(panicId));

        screen.findViewById(R.id.img_video).performClick();
        grantThroughDexter();
        Intent record = started(VideoRecorderActivity.class);
        Activity video = Robolectric.buildActivity(VideoRecorderActivity.class, record).setup().get();
        video.findViewById(R.id.txt_stop).performClick();
        // The video screen's result reaches the send screen the same way the picture's did.
        shadowOf(screen).receiveResult(record, shadowOf(video).getResultCode(), shadowOf(video).getResultIntent());
        runWork(TaskScheduler.offlineDataWorkName);
        // The earlier media are still there once, so the second run did not upload them again.
        assertEquals(List.of("audio", "image", "video"), mediaTypes(panicId));
    }

    /** The kinds of the alert's media on the server, sorted; each was uploaded first. */
    private List<String> mediaTypes(String panicId) {
        // Reads every media record the server holds for the alert.
        List<String> types = new ArrayList<>();
        for (JsonElement m : body("panic_medias/all?panicId=" + panicId).getAsJsonArray()) {
            types.add(m.getAsJsonObject().get("mediaType").getAsString());
            // Each URL must point under the server's uploads path, so a record is only accepted
            // after its file was uploaded.
            assertTrue(m.getAsJsonObject().get("mediaUrl").getAsString().startsWith("https://backend.example/uploads/"));
        }
        // Sorting by natural order makes the check independent of upload order; for example,
        // video, audio, image becomes audio, image, video.
        types.sort(null);
        return types;
    }

    @Test
    public void cancelDisablesTheAlertAndClosesTheScreen() throws Exception {
        PanicCreationActivity screen = openSendScreen("5550703");
        String panicId = sendFix(screen, 40.7128, -74.006);
        // a send cancelled before does not take the cancel's send with it
        TaskScheduler.enqueueOfflineDataSend(app);
        TaskScheduler.cancelWork(app, TaskScheduler.offlineDataWorkName);

        screen.findViewById(R.id.btn_cancel).performClick();
        // The screen closes at once and does not wait for the server.
        assertTrue(screen.isFinishing());
        // The disabling reaches the server only through this work run, which is why the run comes
        // after the click.
        runWork(TaskScheduler.offlineDataWorkName);
        JsonObject alert = body("panic_alerts/all?userId=" + UserSession.getInstance(app).getUserId())
                .getAsJsonArray().get(0).getAsJsonObject();
        // The same alert is switched off; no new one is created.
        assertEquals(panicId, alert.get("id").getAsString());
        assertFalse(alert.get("isActive").getAsBoolean());

        // later the app asks whether the user is safe now: "Yes" closes the question
        Activity reminder = openReminder();
        reminder.findViewById(R.id.btn_yes).performClick();
        assertTrue(reminder.isFinishing());
        // "No" (location on, every permission granted): a subscribed user picks the type of a new alert
        Activity notSafe = openReminder();
        notSafe.findViewById(R.id.btn_no).performClick();
        // Answering "No" passes through the permission check again, which the pre-granted
        // permissions satisfy.
        grantThroughDexter();
        assertTrue(notSafe.isFinishing());
        // A subscribed user is taken to the type picker; started() fails if it was not launched.
        started(SelectPanicTypeActivity.class);
    }

    @Test
    public void videosQueuedTogetherAreAllCompressed() throws Exception {
        // the work waits, as on a device when the next video comes before the last one is compressed
        List<Runnable> waiting = new ArrayList<>();
        // The executor only collects the work's runnables, so both compressions are queued before
        // either one runs, as when a second video arrives while the first is still waiting.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, new Configuration.Builder().setExecutor(waiting::add).build());
        List<File> videos = List.of(new File(app.getCacheDir(), "first.mp4"), new File(app.getCacheDir(), "second.mp4"));
        for (File video : videos) {
            try (FileOutputStream out = new FileOutputStream(video)) {
                // Each file contains its own name, so the compressed copies can be traced back to
                // their source.
                out.write(video.getName().getBytes());
            }
            // Both jobs use the same alert and user ids; only the video path differs.
            TaskScheduler.enqueuePanicMediaCompression(app, "pa1", "u1", video.getPath());
        }
        Thread worker = new Thread(() -> {
            while (!waiting.isEmpty()) waiting.remove(0).run();
        });
        worker.start();
        // join() makes the assertions wait until every queued runnable has run.
        worker.join();

        // a recording is removed once its compressed copy is queued for upload
        assertFalse(videos.get(0).exists());
        assertFalse(videos.get(1).exists());
        // each has a compressed copy of its own, though both were compressed within one second
        List<String> copies = new ArrayList<>();
        // Copies are found by their file-name prefix in the cache directory.
        for (File copy : app.getCacheDir().listFiles((dir, name) -> name.startsWith("VID_Compress_"))) {
            copies.add(new String(Files.readAllBytes(copy.toPath())));
        }
        copies.sort(null);
        // If both copies had shared one name, one content would appear twice or be missing, and
        // the list would not match.
        assertEquals(List.of("first.mp4", "second.mp4"), copies);
    }

    @Test
    public void unsubscribedUserLandsOnTheSubscriptionScreenAndStaysUnpaid() throws Exception {
        DashboardNActivity dashboard = dashboard("5550704", false);
        // An unsubscribed user goes from the panic button to the subscription screen instead of
        // the type picker.
        dashboard.findViewById(R.id.my_fab).performClick();
        grantThroughDexter();
        Activity subscription = Robolectric.buildActivity(PaymentSubscriptionWebActivity.class,
                started(PaymentSubscriptionWebActivity.class)).setup().get();
        subscription.findViewById(R.id.btn_pay).performClick();
        // The pay button starts the checkout asynchronously, so the test waits until something has
        // been started.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent checkout = started(StripePaymentWebActivity.class);
        assertTrue(checkout.getStringExtra("url").startsWith("https://backend.example/subscription/stripe/checkout/"));
        // Opening the checkout screen is part of the check: doing so must not mark the user as
        // subscribed.
        Robolectric.buildActivity(StripePaymentWebActivity.class, checkout).setup();

        // opening the checkout pays nothing: the button still leads to the subscription screen
        assertFalse(UserSession.getInstance(app).isSubscribed());
        dashboard.findViewById(R.id.my_fab).performClick();
        grantThroughDexter();
        // The button still leads to the subscription screen.
        started(PaymentSubscriptionWebActivity.class);
    }

    @Test
    public void sirenFollowsItsSettingAndATappedContactIsDialled() throws Exception {
        // Every media source reports 1000 ms of length and no preparation delay, so the siren can
        // prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // The click switches the siren on; the screen opened below then starts it by itself.
        settings.findViewById(R.id.sw_panic_siren).performClick();
        EmergencyContactsT contact = new EmergencyContactsT();
        contact.setId("c1");
        contact.setFirstName("Bob");
        contact.setPhone("5550199");
        // One stored contact gives the send screen exactly one contact row to tap.
        new EmergencyContactsRepository(app).saveContact(contact);

        PanicCreationActivity screen = Robolectric.buildActivity(PanicAndVideoRecorderActivity.class).setup().get();
        Field siren = PanicCreationActivity.class.getDeclaredField("sirenPlayer");
        siren.setAccessible(true);
        // The player is read through reflection, and playing() treats a player that is not created
        // yet as not playing.
        waitFor(() -> playing(siren, screen));
        // The on-screen siren checkbox stops the siren for this screen.
        screen.findViewById(R.id.chk_siren).performClick();
        assertFalse(playing(siren, screen));

        RecyclerView contacts = screen.findViewById(R.id.recycler_view_contacts);
        waitFor(() -> contacts.getChildCount() == 1);
        contacts.getChildAt(0).performClick();
        Intent dial = nextStarted();
        // Other activities may have started before the dial intent, so intents are skipped until
        // ACTION_DIAL comes up.
        while (!Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = nextStarted();
        }
        // The dial intent carries the contact's stored number as a tel: URI.
        assertEquals("tel:5550199", dial.getDataString());
    }

    @Test
    public void rotatingTheSendScreenStopsItsSirenAndRecorderAndKeepsTheNewRecording() throws Exception {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        dashboard("5550706", true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The siren setting is switched on before the send screen opens, so that screen starts its
        // siren.
        Robolectric.buildActivity(AppSettingsActivity.class).setup().get().findViewById(R.id.sw_panic_siren).performClick();
        ActivityController<PanicAndVideoRecorderActivity> controller =
                Robolectric.buildActivity(PanicAndVideoRecorderActivity.class).setup();
        PanicCreationActivity screen = controller.get();
        String panicId = sendFix(screen, 59.33, 18.07);
        Field siren = field(PanicCreationActivity.class, "sirenPlayer");
        waitFor(() -> playing(siren, screen));
        // The old player and recorder are kept so their states can be checked after the activity
        // has been replaced.
        MediaPlayer oldSiren = (MediaPlayer) siren.get(screen);
        screen.findViewById(R.id.img_audio).performClick();
        grantThroughDexter();
        // Opening the audio sheet starts a recording; its MediaRecorder is read from the dialog's
        // private field.
        MediaRecorder oldRecorder = (MediaRecorder) get(field(AudioRecorderDialog.class, "recorder"), recorder(screen));

        controller.recreate();
        // END is the shadow state of a released player, so recreating the screen released the
        // siren and did not leave it playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(oldSiren).getState());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(oldRecorder).getState());
        // The recreated activity shows a new audio sheet under the same tag, and its recording is
        // the one that must be kept.
        AudioRecorderDialog restored = recorder(controller.get());
        provideRecording(restored);
        restored.requireView().findViewById(R.id.txt_stop).performClick();
        runWork(TaskScheduler.offlineDataWorkName);
        // Only one audio record exists, and it belongs to the alert sent before the rotation, so
        // the new recording was uploaded against that alert.
        assertEquals(List.of("audio"), mediaTypes(panicId));
    }

    private static boolean playing(Field siren, Activity screen) {
        try {
            MediaPlayer player = (MediaPlayer) siren.get(screen);
            // A null player means no siren has been created yet and counts as not playing.
            return player != null && player.isPlaying();
        } catch (IllegalAccessException e) {
            // The checked reflection exception becomes an assertion failure, so this can be used
            // inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    // ---- helpers

    /** The permissions are granted beforehand, so Dexter answers without its screen. */
    private static void grantThroughDexter() {
        // Idling runs the permission callbacks queued on the main thread, which the pre-granted
        // permissions answer at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The audio recorder sheet the screen shows, once its view (and recording) is up. */
    private static AudioRecorderDialog recorder(PanicCreationActivity screen) {
        // The sheet is added to the fragment manager asynchronously, so the test waits for the
        // fragment and then, separately, for its view.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("audioRecorderDialogFragment") != null);
        AudioRecorderDialog recorder = (AudioRecorderDialog)
                screen.getSupportFragmentManager().findFragmentByTag("audioRecorderDialogFragment");
        waitFor(() -> recorder.getView() != null);
        return recorder;
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        // setAccessible lets the private fields sendTask, sirenPlayer and recorder be read.
        field.setAccessible(true);
        return field;
    }

    private static Object get(Field field, Object owner) {
        try {
            return field.get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started of that class, skipping others. */
    private Intent started(Class<?> cls) {
        // Each nextStarted() call moves past one started intent, so intents skipped here cannot be
        // looked at later.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            // Implicit intents, such as a dial intent, have no component and are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        // When the started intents run out, the test fails and names the missing activity.
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** The microphone records nothing under Robolectric: the test writes the clip where the dialog records. */
    private static void provideRecording(AudioRecorderDialog dialog) throws Exception {
        // outputPath is where the dialog records to; writing a fixed short clip there stands in
        // for the microphone.
        Field path = AudioRecorderDialog.class.getDeclaredField("outputPath");
        path.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream(new File((String) path.get(dialog)))) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        }
    }

    private JsonElement body(String path) {
        // A GET through the app's own client; the caller picks the JSON shape (array or object) it
        // expects.
        return JsonParser.parseString(ApiClient.getInstance(app).fetchJson(API + path).getBody());
    }
}
