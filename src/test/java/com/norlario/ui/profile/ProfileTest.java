/*
 * Robolectric tests of the profile tab and the screens it reaches: editing the profile with a
 * picture, bug reports, the siren and language settings, blood requests, sign-out, and a sign-out
 * forced by a refused refresh. Results are checked where they are stored: the stub server through
 * serverUser() and serverTable(), the Room database through roomValue() and rows(), the separate
 * user database through userDatabaseJson(), and the session. tapRow() and pickOption() lay out
 * lists so that every row exists before it is tapped, and restartApp() drops the stores'
 * singletons so a test can check what survives a new process.
 */
package com.norlario.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlario.AppTestBase;
import com.norlario.R;
import com.norlario.data.manager.DBManager;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.ChannelPostThreadT;
import com.norlario.data.repository.local.model.EmergencyContactsT;
import com.norlario.ui.blood.BloodRequestFormActivity;
import com.norlario.ui.bugreport.ReportaBugActivity;
import com.norlario.ui.dashboard.DashboardNActivity;
import com.norlario.ui.login.OTPGenerationActivity;
import com.norlario.ui.login.SplashActivity;
import com.norlario.ui.newpanic.PanicCreationActivity;
import com.norlario.ui.settings.AppSettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.network.ApiClient;
import app.repository.ChannelPostThreadRepository;
import app.repository.EmergencyContactsRepository;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;
import database.UserDatabase;
import session.UserSession;
import stubs.server.StubServer;

public class ProfileTest extends AppTestBase {

    /** The dashboard on its profile tab. */
    private Activity profileTab() {
        Activity dashboard = Robolectric.buildActivity(DashboardNActivity.class).setup().get();
        dashboard.findViewById(R.id.navigation).findViewById(R.id.navigation_profile).performClick();
        // The profile fragment is attached asynchronously; its title view appears once it is.
        waitFor(() -> dashboard.findViewById(R.id.txtTitle) != null);
        return dashboard;
    }

    /** Taps the profile menu's row tagged tag (the list laid out tall enough to hold every row). */
    private static void tapRow(Activity dashboard, String tag) {
        RecyclerView list = dashboard.findViewById(R.id.fragment).findViewById(R.id.recyclerView);
        // Measuring and laying out at 1080 × 4000 px creates every row, because findViewWithTag
        // only finds views that are attached.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewWithTag(tag).performClick();
    }

    /** Taps the option titled title in the open options sheet. */
    private static void pickOption(FragmentActivity activity, String title) {
        // "quick_action_dialog" is the tag of the options sheet opened from a form's field.
        pickOption(activity.getSupportFragmentManager(), "quick_action_dialog", title);
    }

    /** Taps the option titled title in the options sheet shown under tag. */
    private static void pickOption(FragmentManager fragments, String tag, String title) {
        waitFor(() -> fragments.findFragmentByTag(tag) != null);
        // The sheet's view exists only after the wait above has seen the fragment added.
        View sheet = ((DialogFragment) fragments.findFragmentByTag(tag)).requireView();
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // The sheet's list gets the same tall layout so every option is a child when titles are
        // compared.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText().toString().equals(title)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no option " + title);
    }

    /** Plays the image picker for the screen that opened it and hands its answer back. */
    private static void pickPicture(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        // The request is consumed from the screen's started-for-result queue, and its intent
        // starts the picker.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, request).setup().get();
        // The picker's result is handed back to the same request, as Robolectric does not deliver
        // it.
        shadow.receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private JsonObject serverUser(String userId) {
        // Reads the user's full record from the server.
        return JsonParser.parseString(ApiClient.getInstance(app)
                .fetchJson("https://backend.example/api/v1/users/user/all_details/" + userId).getBody()).getAsJsonObject();
    }

    private static boolean isServed(String url) throws Exception {
        // A 200 response means the uploaded file can be downloaded from the URL the server
        // returned.
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode() == 200;
    }

    private String roomValue(String sql) {
        try (Cursor c = DBManager.getInstance(app).getOpenHelper().getReadableDatabase().query(sql)) {
            // Returns the first column of the first row, or null when the query returns no rows.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private int rows(String table) {
        // COUNT(*) always returns one row, so parseInt never receives null.
        return Integer.parseInt(roomValue("SELECT COUNT(*) FROM " + table));
    }

    private String userDatabaseJson() {
        // The separate user database keeps the user as a JSON string in its data column; null when
        // it has no row.
        try (Cursor c = UserDatabase.getInstance(app).getReadableDatabase().rawQuery("SELECT data FROM users", null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** A new process: the app's stores are opened again from what is on disk. */
    private void restartApp() throws Exception {
        // Both databases are closed before their singletons are dropped, so the next getInstance
        // opens the files again.
        DBManager.getInstance(app).close();
        UserDatabase.getInstance(app).close();
        for (Class<?> c : new Class<?>[]{PreferenceStore.class, DBManager.class, UserDatabase.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            // Setting the static instance fields to null makes the next getInstance of these three
            // classes build a new object, as in a fresh process.
            instance.set(null, null);
        }
        // opened with this test's application: ViewModelProviders' static factory still holds the
        // application of the first test that used it
        DBManager.getInstance(app);
    }

    @Test
    public void editedProfileIsShownAfterARestart() throws Exception {
        String userId = signInWithName("5550701", "Ed", "Before");
        profileTab().findViewById(R.id.img).performClick();
        // The view intent is kept so the same profile screen can be opened again after the
        // restart.
        Intent viewIntent = nextStarted();
        Activity view = Robolectric.buildActivity(ProfileViewActivity.class, viewIntent).setup().get();
        view.findViewById(R.id.btn_edit).performClick();
        Activity edit = Robolectric.buildActivity(ProfileEditActivity.class, nextStarted()).setup().get();
        // The form fills in asynchronously; typing before it has loaded could be overwritten by
        // the stored values.
        waitFor(() -> ((TextView) edit.findViewById(R.id.edt_emp_f_name)).getText().toString().equals("Ed"));

        ((TextInputEditText) edit.findViewById(R.id.edt_emp_f_name)).setText("Edith");
        ((TextInputEditText) edit.findViewById(R.id.edt_emp_l_name)).setText("After");
        ((TextInputEditText) edit.findViewById(R.id.edt_emp_email)).setText("edith@mail.example");
        edit.findViewById(R.id.img).performClick();
        pickPicture(edit);
        // the upload saves the profile at once, with the picture's server address
        waitFor(() -> serverUser(userId).has("imageUrl"));
        String imageUrl = serverUser(userId).get("imageUrl").getAsString();
        // The returned address must serve the uploaded file.
        assertTrue(isServed(imageUrl));
        edit.findViewById(R.id.btn_save).performClick();
        // The screen finishes only once the save has succeeded.
        waitFor(edit::isFinishing);

        JsonObject server = serverUser(userId);
        assertEquals("Edith", server.get("firstName").getAsString());
        assertEquals("edith@mail.example", server.get("emailId").getAsString());
        assertEquals("Edith", UserSession.getInstance(app).getFirstName());
        assertEquals(imageUrl, UserSession.getInstance(app).getProfileImage());
        // The user database stores JSON, so the test looks for the serialised field.
        assertTrue(userDatabaseJson().contains("\"lastName\":\"After\""));
        // The Room copy is written asynchronously, unlike the JSON copy checked above.
        waitFor(() -> "After".equals(roomValue("SELECT lastName FROM user")));
        assertEquals(imageUrl, roomValue("SELECT imageUrl FROM user"));

        restartApp();
        Activity tab = profileTab();
        // The title joins first and last name with a space, here "Edith" and "After".
        waitFor(() -> ((TextView) tab.findViewById(R.id.txtTitle)).getText().toString().equals("Edith After"));
        Activity again = Robolectric.buildActivity(ProfileViewActivity.class, viewIntent).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.edt_emp_email)).getText().toString().equals("edith@mail.example"));
    }

    @Test
    public void aDroppedConnectionKeepsTheSavedPictureAndTheForm() throws Exception {
        String userId = signInWithName("5550708", "Pia", "Picture");
        // The edit screen is opened directly with the signed-in user's id.
        Intent editIntent = new Intent(app, ProfileEditActivity.class).putExtra("id", userId);
        Activity edit = Robolectric.buildActivity(ProfileEditActivity.class, editIntent).setup().get();
        edit.findViewById(R.id.img).performClick();
        pickPicture(edit);
        waitFor(() -> serverUser(userId).has("imageUrl"));
        String imageUrl = serverUser(userId).get("imageUrl").getAsString();
        // The first picture must be in Room before the connection drops, so there is a saved
        // picture to keep.
        waitFor(() -> imageUrl.equals(roomValue("SELECT imageUrl FROM user")));

        // offline: the next picture's upload fails, and the saved picture is not queued for deletion
        ApiClient.instance = new ApiClient(app) {
            @Override
            public ResponseStatus uploadVideo(String url, String path) {
                return new ResponseStatus();
            }

            @Override
            public ResponseStatus postJson(String url, String data) {
                return new ResponseStatus();
            }
        };
        edit.findViewById(R.id.img).performClick();
        pickPicture(edit);
        long until = System.currentTimeMillis() + 1000;
        // Nothing shows the failed upload, so the test waits one real second for the background
        // work to settle.
        waitFor(() -> System.currentTimeMillis() > until);
        // The offline queue stays empty, so the failed replacement did not queue the saved picture
        // for deletion.
        assertEquals(0, rows("offline_data"));
        // a save that does not reach the server leaves the form open
        ShadowToast.reset();
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The save did not reach the server, so the form stays open with what was entered.
        assertFalse(edit.isFinishing());

        // With the override cleared, the next save goes through to the stub server again.
        ApiClient.instance = null;
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        // The server still has the first picture; the failed upload did not replace it.
        assertEquals(imageUrl, serverUser(userId).get("imageUrl").getAsString());
    }

    @Test
    public void saveBeforeTheProfileHasLoadedAsksToWait() throws Exception {
        signInWithName("5550709", "Sam", "Early");
        // a user the phone holds no row for: the screen's user never arrives
        Activity edit = Robolectric.buildActivity(ProfileEditActivity.class,
                new Intent(app, ProfileEditActivity.class).putExtra("id", "nobody")).setup().get();
        ((TextInputEditText) edit.findViewById(R.id.edt_emp_f_name)).setText("Sam");
        ((TextInputEditText) edit.findViewById(R.id.edt_emp_l_name)).setText("Early");
        edit.findViewById(R.id.btn_save).performClick();
        // The save is refused with a wait-for-loading message in a dialog, and the form stays
        // open.
        assertEquals(app.getString(R.string.gen_wait_loading),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_mssg)).getText().toString());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void sirenFollowsTheSettings() throws Exception {
        signInWithName("5550702", "Sia", "Siren");
        // The siren's raw resource gets a length of 1000 ms and no preparation delay, so it can
        // play under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.p_siren),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every player created during the test is collected, so the first and second sirens can be
        // told apart.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // "sett" is the tag of the settings row in the profile menu.
        tapRow(profileTab(), "sett");
        Intent settingsIntent = nextStarted();
        Activity settings = Robolectric.buildActivity(AppSettingsActivity.class, settingsIntent).setup().get();
        // The first click switches the siren on; the second picks the low volume.
        settings.findViewById(R.id.sw_panic_siren).performClick();
        settings.findViewById(R.id.rbtn_siren_low).performClick();
        Robolectric.buildActivity(PanicCreationActivity.class).setup();
        waitFor(() -> players.size() == 1 && players.get(0).isPlaying());
        // The low setting plays at a left volume of about 0.023, within 0.001.
        assertEquals(0.023f, shadowOf(players.get(0)).getLeftVolume(), 0.001f);

        Activity settingsAgain = Robolectric.buildActivity(AppSettingsActivity.class, settingsIntent).setup().get();
        // Clicking the switch again turns the siren off before a second send screen opens.
        settingsAgain.findViewById(R.id.sw_panic_siren).performClick();
        Robolectric.buildActivity(PanicCreationActivity.class).setup();
        // The second screen still creates a player and sets its volume low (below 0.1) but must
        // not play it.
        waitFor(() -> players.size() == 2 && shadowOf(players.get(1)).getLeftVolume() < 0.1f);
        Thread.sleep(200); // the siren's thread has set the volume; it would start playing right after
        assertFalse(players.get(1).isPlaying());
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> serverTable(String name) throws Exception {
        // The stub server keeps its tables in a private static map keyed by table name.
        Field tables = StubServer.class.getDeclaredField("tables");
        tables.setAccessible(true);
        return ((Map<String, List<JsonObject>>) tables.get(null)).get(name);
    }

    @Test
    public void bugReportWithAPictureReachesTheServer() throws Exception {
        signInWithName("5550703", "Bo", "Bugs");
        // "rab" is the tag of the bug-report row.
        tapRow(profileTab(), "rab");
        ReportaBugActivity report = Robolectric.buildActivity(ReportaBugActivity.class, nextStarted()).setup().get();
        // Tapping the category field opens the options sheet, where "Profile" is chosen.
        report.findViewById(R.id.edt_category).performClick();
        pickOption(report, "Profile");
        ((TextInputEditText) report.findViewById(R.id.edt_subject)).setText("Photo missing");
        ((TextInputEditText) report.findViewById(R.id.edt_message)).setText("The picture does not show");
        report.findViewById(R.id.img).performClick();
        pickPicture(report);
        // The picture is shown once the image view has a controller, which happens after the
        // upload.
        waitFor(() -> ((SimpleDraweeView) report.findViewById(R.id.img)).getController() != null);
        report.findViewById(R.id.btn_save).performClick();
        // The screen finishes after the report has been sent.
        waitFor(report::isFinishing);

        JsonObject sent = serverTable("bugReports").get(0);
        assertEquals("Profile", sent.get("category").getAsString());
        assertEquals("Photo missing", sent.get("title").getAsString());
        // The report's name is built from the signed-in user's first and last names.
        assertEquals("Bo Bugs", sent.get("name").getAsString());
        // The report's picture address must serve the uploaded file.
        assertTrue(isServed(sent.get("imageUrl").getAsString()));
    }

    @Test
    public void germanFromTheLanguageSheetRestartsTheAppInGerman() throws Exception {
        // The default locale is saved because switching the language changes it for the whole JVM;
        // the finally block puts it back for later tests.
        Locale before = Locale.getDefault();
        try {
            signInWithName("5550705", "Greta", "Sprache");
            FragmentActivity dashboard = (FragmentActivity) profileTab();
            // "applan" is the tag of the language row.
            tapRow(dashboard, "applan");
            // The language sheet belongs to the profile fragment, so it is found through that
            // fragment's child fragment manager.
            pickOption(dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment).getChildFragmentManager(),
                    "language_code_dialog", "German");
            // Choosing a language finishes the dashboard so the app can start over.
            assertTrue(dashboard.isFinishing());

            // the restart goes through the launcher screen to the dashboard
            Activity splash = Robolectric.buildActivity(SplashActivity.class, nextStarted()).setup().get();
            waitFor(splash::isFinishing);
            Activity restarted = Robolectric.buildActivity(DashboardNActivity.class, nextStarted()).setup().get();
            // Concatenating with "" turns the menu title's CharSequence into a String for the
            // comparison.
            assertEquals("Kanäle", "" + ((BottomNavigationView) restarted.findViewById(R.id.navigation))
                    .getMenu().findItem(R.id.navigation_broadcast).getTitle());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void bloodRequestIsStored() throws Exception {
        signInWithName("5550704", "Bea", "Blood");
        BloodRequestFormActivity form = Robolectric.buildActivity(BloodRequestFormActivity.class,
                tapHomeTile(R.string.dashboard_blood_request)).setup().get();
        form.findViewById(R.id.edt_blood_group).performClick();
        // The blood group option is stored as its id, checked below.
        pickOption(form, "AB-");
        ((TextInputEditText) form.findViewById(R.id.edt_hospital_name)).setText("City Hospital");
        ((TextInputEditText) form.findViewById(R.id.edt_hospital_address)).setText("1 Main St");
        ((TextInputEditText) form.findViewById(R.id.edt_comments)).setText("Second floor");
        ((CheckBox) form.findViewById(R.id.chkbox_status)).setChecked(true);
        // The form is saved to the Room table, which the wait below watches.
        form.findViewById(R.id.btn_save).performClick();

        waitFor(() -> rows("blood_request") == 1);
        assertEquals("abneg", roomValue("SELECT bloodGroupId FROM blood_request"));
        assertEquals("City Hospital", roomValue("SELECT hospital FROM blood_request"));
        // The request belongs to the signed-in user.
        assertEquals(UserSession.getInstance(app).getUserId(), roomValue("SELECT userId FROM blood_request"));

        // opened with its id, the form shows the stored request; a save keeps what was not edited
        BloodRequestFormActivity edit = Robolectric.buildActivity(BloodRequestFormActivity.class, new Intent(app,
                BloodRequestFormActivity.class).putExtra("id", roomValue("SELECT id FROM blood_request"))).setup().get();
        waitFor(() -> "City Hospital".equals(((TextView) edit.findViewById(R.id.edt_hospital_name)).getText().toString()));
        // The checkbox is restored from the stored request.
        assertTrue(((CheckBox) edit.findViewById(R.id.chkbox_status)).isChecked());
        ((TextInputEditText) edit.findViewById(R.id.edt_hospital_address)).setText("2 Main St");
        edit.findViewById(R.id.btn_save).performClick();
        // Only the address changed; the wait ends once Room holds the new value.
        waitFor(() -> "2 Main St".equals(roomValue("SELECT address FROM blood_request")));
        assertEquals("City Hospital", roomValue("SELECT hospital FROM blood_request"));
        assertEquals("Second floor", roomValue("SELECT comments FROM blood_request"));
        // The checkbox is stored as the integer 1.
        assertEquals("1", roomValue("SELECT isComplete FROM blood_request"));
    }

    private void storeUserData() throws Exception {
        ChannelPostThreadT thread = new ChannelPostThreadT();
        thread.setChannelId("c1");
        thread.setChannelName("Town Hall");
        new ChannelPostThreadRepository(app).saveThread(thread);
        EmergencyContactsT contact = new EmergencyContactsT();
        contact.setId("e1");
        contact.setPhone("5550999");
        new EmergencyContactsRepository(app).saveContact(contact);
        // The writes are asynchronous; the wait makes sure both tables have data that a sign-out
        // then has to clear.
        waitFor(() -> rows("channel_post_thread_list") == 1 && rows("emergency_contacts") == 1);
    }

    private void assertSignedOutAndEmpty() {
        // Sign-out must start the code-request screen as its next activity.
        assertEquals(OTPGenerationActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The user row is cleared asynchronously, so it is waited for; the other tables are then
        // checked directly.
        waitFor(() -> rows("user") == 0);
        assertEquals(0, rows("channel_post_thread_list"));
        assertEquals(0, rows("emergency_contacts"));
        assertNull(userDatabaseJson());
        assertNull(UserSession.getInstance(app).getUser());
        // The start-up counter in the preferences is reset to 0 as well.
        assertEquals(0, PreferenceStore.getInstance(app).getInt(PreferenceKeys.BOOT_START_UP));
    }

    @Test
    public void logoutReturnsToSignInWithTheStoresEmpty() throws Exception {
        signInWithName("5550705", "Lou", "Gout");
        storeUserData();
        Activity dashboard = profileTab();
        tapRow(dashboard, "log");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(dashboard::isFinishing);
        assertSignedOutAndEmpty();
    }

    /** UpdateUserDetailsWorker: a server that no longer knows the user (JSON status 400) signs it out. */
    @Test
    public void refusedRefreshSignsOut() throws Exception {
        signInWithName("5550706", "Rex", "Refused");
        storeUserData();
        // Clearing the server means the refresh finds the user unknown.
        StubServer.reset();
        // Opening the dashboard enqueues the user-details work under its unique name.
        Robolectric.buildActivity(DashboardNActivity.class).setup();
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork("Cry_update_user_details").get()) {
            // The test driver marks the work's constraints as met, so the work runs and its
            // refusal signs the user out.
            WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(info.getId());
        }
        // A forced sign-out must leave the same empty state as a manual logout.
        assertSignedOutAndEmpty();
    }
}
