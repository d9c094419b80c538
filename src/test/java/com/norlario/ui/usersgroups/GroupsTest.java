/*
 * Runs the groups feature through Robolectric screens backed by StubServer. One test creates a
 * group, invites phone contacts, accepts, leaves, removes a member and deletes the group. Another
 * covers tracking on the members map, editing the picture and name, and picking a group for a
 * broadcast. The rest check state that must survive rotation, leaving a screen mid-request, or the
 * server going down. Screens are chained by clicking shown text and opening the next started
 * intent with open(), which asserts the expected class. settle polls until async results appear,
 * and groupsOnServer and membersOnServer read the server directly to check what the UI sent.
 */
package com.norlario.ui.usersgroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlario.AppTestBase;
import com.norlario.R;
import com.norlario.data.repository.local.model.OfflineDataT;
import com.norlario.task.SendUserLocationWorker;
import com.norlario.ui.broadcast.AddBroadcastActivity;
import com.norlario.ui.dashboard.DashboardNActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.network.ApiClient;
import app.repository.OfflineDataRepository;
import app.util.PreferenceKeys;
import app.util.PreferenceStore;
import session.UserSession;
import stubs.server.StubServer;

public class GroupsTest extends AppTestBase {

    @Test
    public void groupIsJoinedByInviteLeftAndRemovedFromThenDeleted() throws Exception {
        String ada = signInWithName("5550301", "Ada", "Lovelace");
        // Registering PhoneBook under the contacts authority makes every contacts query from the
        // app return its two rows.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        GroupsListActivity groups = openGroups();
        JsonObject group = newGroup(groups, "Hikers", false);
        // This server-side id is later used to count members on the server.
        String groupId = group.get("id").getAsString();

        // the owner invites two phone contacts
        GroupInfoActivity info = openGroup(groups, "Hikers");
        settle(() -> names(info.findViewById(R.id.recyclerView)).equals(List.of("Ada Lovelace")));
        // The permission is granted before the add-member menu, so the contacts screen can read
        // PhoneBook.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        shadowOf(info).clickMenuItem(R.id.menu_add_member);
        PhoneContactsListActivity contacts = open(PhoneContactsListActivity.class, nextStarted());
        View bea = row(contacts.findViewById(R.id.recyclerView), "Bea Bop");
        // The stored "555-0302" is expected to show with its dash dropped and a +1 prefix added.
        assertEquals("+15550302", ((TextView) bea.findViewById(R.id.txt_contact)).getText().toString());
        bea.findViewById(R.id.chk_user).performClick();
        row(contacts.findViewById(R.id.recyclerView), "Cy Dee").findViewById(R.id.chk_user).performClick();
        contacts.findViewById(R.id.txt_next_save).performClick();
        // The next/save click sends the invites and finishes the contacts screen.
        settle(contacts::isFinishing);

        // an invited phone's user finds the invite, accepts it, sees the members, then leaves
        signInWithName("5550302", "Bea", "Bop");
        GroupsListActivity beaGroups = openGroups();
        clickText(beaGroups.viewPager, "Ada Lovelace invited to join 'HIKERS' group");
        // dialogButton only waits for the shown dialog to contain the button, and the click is
        // made here.
        dialogButton(R.id.btn_accept).performClick();
        GroupInfoActivity beaInfo = openGroup(beaGroups, "Hikers");
        settle(() -> names(beaInfo.findViewById(R.id.recyclerView)).equals(List.of("Ada Lovelace", "Bea Bop")));
        beaInfo.findViewById(R.id.btn_exit).performClick();
        // button1 is the positive button of an AlertDialog, which confirms leaving.
        dialogButton(android.R.id.button1).performClick();
        settle(beaInfo::isFinishing);
        assertEquals(1, membersOnServer(groupId).size());
        // The group is reopened from the same list, so its screen must show the departure as well.
        GroupInfoActivity left = openGroup(beaGroups, "Hikers");
        settle(() -> names(left.findViewById(R.id.recyclerView)).equals(List.of("Ada Lovelace")));

        // the other accepts; the owner sees the member, removes it, then deletes the group
        signInWithName("5550303", "Cy", "Dee");
        GroupsListActivity cyGroups = openGroups();
        clickText(cyGroups.viewPager, "Ada Lovelace invited to join 'HIKERS' group");
        dialogButton(R.id.btn_accept).performClick();
        // This accept is checked only on the server. No group screen is opened for this user.
        settle(() -> membersOnServer(groupId).size() == 2);
        signIn("5550301");
        GroupsListActivity adaGroups = openGroups();
        GroupInfoActivity adaInfo = openGroup(adaGroups, "Hikers");
        settle(() -> names(adaInfo.findViewById(R.id.recyclerView)).equals(List.of("Ada Lovelace", "Cy Dee")));
        // Clicking a member row on the owner's screen asks to remove it, and the positive button
        // confirms.
        clickText(adaInfo.findViewById(R.id.recyclerView), "Cy Dee");
        dialogButton(android.R.id.button1).performClick();
        settle(() -> names(adaInfo.findViewById(R.id.recyclerView)).equals(List.of("Ada Lovelace")));
        assertEquals(1, membersOnServer(groupId).size());

        shadowOf(adaInfo).clickMenuItem(R.id.menu_delete);
        dialogButton(android.R.id.button1).performClick();
        settle(adaInfo::isFinishing);
        assertEquals(0, groupsOnServer(ada).size());
        // find ignores views that are not shown, so this becomes true once the list page drops the
        // deleted group.
        settle(() -> find(adaGroups.viewPager, "Hikers") == null);
    }

    @Test
    public void ownerTracksOnTheMapEditsTheGroupAndPicksItForABroadcast() throws Exception {
        signInWithName("5550311", "Ada", "Lovelace");
        // background location sharing is on (the live-location screen's setting) and the phone has a
        // fix, south of the equator
        PreferenceStore.getInstance(app).putBoolean(PreferenceKeys.BACKGROUND_LOCATION_STATUS, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.92);
        here.setLongitude(18.42);
        // The current time stamps the fix as fresh.
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);

        // the dashboard's start takes the fix, sent once the phone is online; Groups from the profile menu
        DashboardNActivity home = Robolectric.buildActivity(DashboardNActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        // The profile menu entry is found by its visible label from resources.
        clickText(home.findViewById(R.id.fragment), app.getString(R.string.profile_groups));
        GroupsListActivity groups = open(GroupsListActivity.class, nextStarted());
        // Every location-send job is tagged with the worker's class name, and each one is released
        // so the fix reaches the server.
        for (WorkInfo send : WorkManager.getInstance(app).getWorkInfosByTag(SendUserLocationWorker.class.getName()).get()) {
            WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(send.getId());
        }
        JsonObject group = newGroup(groups, "Hikers", true);
        // The picture's URL is kept so the edit below can check that it was replaced and queued
        // for deletion.
        String oldPicture = group.get("imageUrl").getAsString();
        GroupInfoActivity info = openGroup(groups, "Hikers");
        settle(() -> names(info.findViewById(R.id.recyclerView)).equals(List.of("Ada Lovelace")));

        // the own tracking switch
        SwitchCompat tracking = info.findViewById(R.id.switch_location);
        assertFalse(tracking.isChecked());
        tracking.performClick();
        // The owner is the only member, so get(0) is the owner's row and its tracking flag.
        settle(() -> membersOnServer(group.get("id").getAsString()).get(0).getAsJsonObject().get("isTrackingAllowed").getAsBoolean());
        assertTrue(tracking.isChecked());

        // the members map: text-bubble markers (the southern member's too) and a search entry per
        // tracking member; a member who stops tracking leaves the map
        shadowOf(info).clickMenuItem(R.id.menu_map);
        GroupMembersMapActivity map = open(GroupMembersMapActivity.class, nextStarted());
        AutoCompleteTextView search = map.findViewById(R.id.edt_auto_members);
        // The adapter is null until members load, so the check guards against that before counting
        // one entry per tracking member.
        settle(() -> search.getAdapter() != null && search.getAdapter().getCount() == 1);
        assertEquals("Ada Lovelace", search.getAdapter().getItem(0));
        assertFalse(markers(map).isEmpty());
        // The info screen is still alive under the map, so its switch can be clicked. Turning
        // tracking off must empty the map's search and markers.
        tracking.performClick();
        settle(() -> search.getAdapter().getCount() == 0);
        assertTrue(markers(map).isEmpty());

        // edit: a new picture is sent at once and the old one is queued for deletion; then a new name
        shadowOf(info).clickMenuItem(R.id.menu_edit);
        NewGroupActivity edit = open(NewGroupActivity.class, nextStarted());
        // The edit form fills the name asynchronously from the stored group.
        settle(() -> ((TextView) edit.findViewById(R.id.edt_name)).getText().toString().equals("Hikers"));
        edit.findViewById(R.id.img).performClick();
        pickPicture(edit);
        // The picked picture is uploaded at once, so the server's imageUrl changes before save is
        // pressed.
        settle(() -> !oldPicture.equals(groupsOnServer(group.get("createdBy").getAsString()).get(0).getAsJsonObject().get("imageUrl").getAsString()));
        // The delete call for the old picture waits in the offline queue as a URL with the old
        // address as its query.
        settle(() -> queuedUrls().contains("https://backend.example/api/v1/s3/deleteFile?url=" + oldPicture));
        ((TextView) edit.findViewById(R.id.edt_name)).setText("Walkers");
        edit.findViewById(R.id.btn_save).performClick();
        settle(edit::isFinishing);
        assertEquals("Walkers", groupsOnServer(group.get("createdBy").getAsString()).get(0).getAsJsonObject().get("name").getAsString());
        // The info screen stays open during the edit, and its toolbar title is expected to follow
        // the rename. "" + turns a null title into "null".
        settle(() -> "Walkers".equals("" + ((CollapsingToolbarLayout) info.findViewById(R.id.collapsing_toolbar)).getTitle()));

        // the broadcast screen's recipient search lists the user's groups and closes on a pick
        AddBroadcastActivity broadcast = Robolectric.buildActivity(AddBroadcastActivity.class).setup().get();
        broadcast.findViewById(R.id.edtToIdes).performClick();
        // The recipient search is a DialogFragment tagged "example", shown asynchronously after
        // the click.
        settle(() -> broadcast.getSupportFragmentManager().findFragmentByTag("example") != null);
        DialogFragment searchGroups = (DialogFragment) broadcast.getSupportFragmentManager().findFragmentByTag("example");
        clickText(searchGroups.getView(), "Walkers");
        // Picking a group must dismiss the search dialog.
        settle(() -> broadcast.getSupportFragmentManager().findFragmentByTag("example") == null);
    }

    @Test
    public void aRotatedInviteSheetAnswersAndMayBeClosedBeforeTheServerReplies() throws Exception {
        String ada = signInWithName("5550321", "Ada", "Lovelace");
        // The group and the invite are created directly through post(), and the invite targets the
        // second user's number.
        String groupId = post("groups", "{\"name\":\"Hikers\",\"createdBy\":\"" + ada + "\"}").get("id").getAsString();
        post("group_invites", "{\"groupId\":\"" + groupId + "\",\"fromName\":\"Ada Lovelace\",\"phone\":[\"+15550322\"]}");

        signInWithName("5550322", "Bea", "Bop");
        DashboardNActivity home = Robolectric.buildActivity(DashboardNActivity.class).setup().get();
        clickText(home.findViewById(R.id.fragment), app.getString(R.string.dashboard_groups));
        ActivityController<GroupsListActivity> groups = Robolectric.buildActivity(GroupsListActivity.class, nextStarted()).setup();
        clickText(groups.get().viewPager, "Ada Lovelace invited to join 'HIKERS' group");
        // The button is not clicked. The call only makes sure the invite sheet is showing before
        // the rotation.
        dialogButton(R.id.btn_accept);
        // The sheet must come back with the recreated activity for the accept below to be found.
        groups.recreate();
        // accept on the restored sheet, then close it (back) while the server is slow to answer
        synchronized (StubServer.class) {
            dialogButton(R.id.btn_accept).performClick();
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
        }
        settle(() -> "You joined Hikers".equals(ShadowToast.getTextOfLatestToast()));
        // Two members, the owner and the invitee, show that the accept reached the server despite
        // the closed sheet.
        assertEquals(2, membersOnServer(groupId).size());
    }

    @Test
    public void theGroupFormKeepsItsNameOnRotationAndMayBeLeftBeforeTheServerReplies() throws Exception {
        String ada = signInWithName("5550331", "Ada", "Lovelace");
        ActivityController<NewGroupActivity> form = Robolectric.buildActivity(NewGroupActivity.class).setup();
        ((TextView) form.get().findViewById(R.id.edt_name)).setText("Hikers");
        // The typed name must survive recreation through saved state.
        form.recreate();
        assertEquals("Hikers", ((TextView) form.get().findViewById(R.id.edt_name)).getText().toString());
        leaveWhileSaving(form, "Group created");
        // get(0) assumes the form created this user's only group.
        String groupId = groupsOnServer(ada).get(0).getAsJsonObject().get("id").getAsString();

        // An "id" extra opens the form on an existing group for editing.
        ActivityController<NewGroupActivity> edit = Robolectric.buildActivity(NewGroupActivity.class,
                new Intent(app, NewGroupActivity.class).putExtra("id", groupId)).setup();
        settle(() -> ((TextView) edit.get().findViewById(R.id.edt_name)).getText().toString().equals("Hikers"));
        ((TextView) edit.get().findViewById(R.id.edt_name)).setText("Walkers");
        leaveWhileSaving(edit, "Group updated");
        assertEquals("Walkers", groupsOnServer(ada).get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void groupScreenOpensTheMapBeforeItsGroupLoadsAndKeepsItsMembersWhenTheServerIsDown() throws Exception {
        String ada = signInWithName("5550341", "Ada", "Lovelace");
        // a group this phone has not stored yet
        String groupId = post("groups", "{\"name\":\"Hikers\",\"createdBy\":\"" + ada + "\"}").get("id").getAsString();
        Intent openGroup = new Intent(app, GroupInfoActivity.class).putExtra("id", groupId).putExtra("cid", ada);
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, openGroup).setup().get();
        settle(() -> names(info.findViewById(R.id.recyclerView)).equals(List.of("Ada Lovelace")));
        shadowOf(info).clickMenuItem(R.id.menu_map);
        // Only the started intent's target is checked, and no map screen is built.
        assertEquals(GroupMembersMapActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the members refresh fails: the stored members stay on screen
        serverDown();
        GroupInfoActivity offline = Robolectric.buildActivity(GroupInfoActivity.class, openGroup).setup().get();
        long opened = SystemClock.uptimeMillis();
        // Waiting at least 500 ms of uptime gives the failing refresh time to finish before the
        // list is read.
        settle(() -> SystemClock.uptimeMillis() > opened + 500
                && offline.findViewById(R.id.recyclerView).getVisibility() == View.VISIBLE);
        assertEquals(List.of("Ada Lovelace"), names(offline.findViewById(R.id.recyclerView)));
    }

    /** The phone's contacts. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            phones.addRow(new Object[]{"Bea Bop", "555-0302"});
            phones.addRow(new Object[]{"Cy Dee", "555-0303"});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Dashboard, then its Groups tile. */
    private GroupsListActivity openGroups() {
        // A fresh dashboard is built on each call, so the screens belong to whoever is signed in
        // now.
        DashboardNActivity home = Robolectric.buildActivity(DashboardNActivity.class).setup().get();
        clickText(home.findViewById(R.id.fragment), app.getString(R.string.dashboard_groups));
        return open(GroupsListActivity.class, nextStarted());
    }

    private GroupInfoActivity openGroup(GroupsListActivity groups, String name) {
        clickText(groups.viewPager, name);
        GroupInfoActivity info = open(GroupInfoActivity.class, nextStarted());
        // The title is set asynchronously once the group loads. "" + guards against a null title.
        settle(() -> name.equals("" + ((CollapsingToolbarLayout) info.findViewById(R.id.collapsing_toolbar)).getTitle()));
        return info;
    }

    /** Through the Groups screen's add menu; returns the group as the server keeps it. */
    private JsonObject newGroup(GroupsListActivity groups, String name, boolean withPicture) {
        shadowOf(groups).clickMenuItem(R.id.menu_add);
        NewGroupActivity form = open(NewGroupActivity.class, nextStarted());
        if (withPicture) {
            form.findViewById(R.id.img).performClick();
            pickPicture(form);
        }
        ((TextView) form.findViewById(R.id.edt_name)).setText(name);
        form.findViewById(R.id.btn_save).performClick();
        settle(form::isFinishing);
        // get(0) assumes the server lists the newest group first or holds only this one.
        JsonObject group = groupsOnServer(UserSession.getInstance(app).getUserId()).get(0).getAsJsonObject();
        assertEquals(name, group.get("name").getAsString());
        // Without a picture the field must be absent or outside the uploads path, and with one it
        // must start with that path.
        assertEquals(withPicture, group.has("imageUrl") && group.get("imageUrl").getAsString().startsWith("https://backend.example/uploads/"));
        return group;
    }

    /** The addresses in the app's queue of calls to send later (Room: read off the main thread). */
    private List<String> queuedUrls() {
        try {
            // Room rejects queries on the main thread, so the read runs on the common pool while
            // get() blocks for it.
            return CompletableFuture.supplyAsync(() -> new OfflineDataRepository(app).getOfflineData()
                    .stream().map(OfflineDataT::getUrl).collect(Collectors.toList())).get();
        } catch (Exception e) {
            // Any failure, including one thrown inside the lambda, fails the test.
            throw new AssertionError(e);
        }
    }

    /** The markers the map stand-in holds. */
    private static List<?> markers(GroupMembersMapActivity map) throws Exception {
        Object fragment = map.getSupportFragmentManager().findFragmentById(R.id.map);
        // This relies on private fields named map and markers, and getDeclaredField throws if
        // either is absent.
        Field mapField = SupportMapFragment.class.getDeclaredField("map");
        mapField.setAccessible(true);
        Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        return (List<?>) markers.get(mapField.get(fragment));
    }

    /** Plays the picture picker: its result goes back to the screen that asked. */
    private void pickPicture(Activity screen) {
        // The request is taken first so its request code can be given back with the picker's
        // result.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = open(ImagePickerActivity.class, nextStarted());
        // The picker's result code and intent are delivered as if the picker had finished.
        shadowOf(screen).callOnActivityResult(request.requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The drawee gets a controller once the picked image is set, which marks the handling as
        // done.
        settle(() -> ((SimpleDraweeView) screen.findViewById(R.id.img)).getController() != null);
    }

    private static View dialogButton(int id) {
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private <T extends Activity> T open(Class<T> type, Intent started) {
        // A null intent means the click started nothing, and the test fails here with that
        // message.
        assertNotNull("nothing was started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Clicks the view showing text, through the nearest view that listens for clicks. */
    private static void clickText(View root, String text) {
        row(root, text).performClick();
    }

    private static View row(View root, String text) {
        settle(() -> find(root, text) != null);
        View view = find(root, text);
        // The climb stops at a view with a click listener or at a RecyclerView's direct child,
        // which is the row's item view.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Only shown views match, so hidden pages and dismissed rows are skipped. contentEquals
        // compares the text's characters whatever CharSequence type holds them.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // The search is depth-first and returns the first match in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The names a list shows, sorted. */
    private static List<String> names(RecyclerView recycler) {
        // Only laid-out rows are read, not the whole adapter. The TreeSet sorts the names and
        // drops duplicates, and each row must have a txt_name TextView.
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
        }
        return new ArrayList<>(names);
    }

    /** Taps save, then leaves the form before the (held) server answers; waits for the answer's message. */
    private static void leaveWhileSaving(ActivityController<NewGroupActivity> form, String message) {
        synchronized (StubServer.class) {
            form.get().findViewById(R.id.btn_save).performClick();
            // The activity is torn down while the lock is held, so the server's answer arrives
            // after destroy.
            form.pause().stop().destroy();
        }
        // The toast must still appear, which shows that the reply was handled after the form was
        // gone.
        settle(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Plays the server going away: connections are refused until the next test starts it again. */
    private static void serverDown() throws Exception {
        Field server = StubServer.class.getDeclaredField("server");
        server.setAccessible(true);
        ((com.sun.net.httpserver.HttpServer) server.get(null)).stop(0);
        // Clearing the static field leaves StubServer with no server until the next test starts
        // one.
        server.set(null, null);
    }

    /** Posts to the server directly, as another device or the web would; returns the reply's body. */
    private JsonObject post(String path, String json) {
        String body = ApiClient.getInstance(app).postJson("https://backend.example/api/v1/" + path, json).getBody();
        // An empty reply gives null rather than a parse error.
        return body == null ? null : JsonParser.parseString(body).getAsJsonObject();
    }

    private JsonArray groupsOnServer(String userId) {
        return body("https://backend.example/api/v1/groups/all?userId=" + userId);
    }

    private JsonArray membersOnServer(String groupId) {
        // Members are read from a different host than groups, at the URL the test expects.
        return body("https://api.grouptrack.example/api/v1/group_members/all?groupId=" + groupId);
    }

    private JsonArray body(String url) {
        // Parsing fails if the body is not a JSON array.
        return JsonParser.parseString(ApiClient.getInstance(app).fetchJson(url).getBody()).getAsJsonArray();
    }
}
