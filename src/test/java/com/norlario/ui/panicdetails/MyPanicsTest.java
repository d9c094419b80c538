/*
 * Robolectric tests of the My panics screens: alerts and media are created directly through the
 * stub server's API, and the tests then walk from the dashboard's profile tab to the alert list
 * and its details. They check the list's order, the image and video viewers, the map marker and
 * the nearby places of an alert. raiseAlert and addMedia write the server data; openMyPanics and
 * openDetails navigate and build each started activity from its intent; tab(), row() and field()
 * reach fragments, bound rows and map state that the screens build asynchronously.
 */
package com.norlario.ui.panicdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonParser;
import com.norlario.AppTestBase;
import com.norlario.R;
import com.norlario.data.repository.local.model.PanicMedia;
import com.norlario.ui.base.ImageDetailsActivity;
import com.norlario.ui.dashboard.DashboardNActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import app.ui.PanicInfoFragment;
import app.ui.PanicMediaFragment;

public class MyPanicsTest extends AppTestBase {

    /**
     * Base prefix for the REST paths the helpers post to.
     */
    private static final String API = "https://backend.example/api/v1/";

    @Test
    public void myPanicsListsTheUsersAlertsNewestFirst() throws Exception {
        String userId = signInWithName("5550901", "Ada", "Lovelace");
        // The alerts are created oldest first, so the list must reorder them for "Crime" to appear
        // first.
        raiseAlert(userId, "Fire", 48.8566, 2.3522, "2024-03-01 10:00:00");
        raiseAlert(userId, "Crime", 40.7128, -74.006, "2024-03-02 10:00:00");

        RecyclerView rows = openMyPanics().findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        // Each row is scrolled into view before it is read, so rows that do not fit on screen are
        // counted too.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(rows, i).findViewById(R.id.txt_title)).getText().toString());
        }
        assertEquals(List.of("Crime", "Fire"), titles);
    }

    @Test
    public void detailsShowTheAlertsMedia() throws Exception {
        String userId = signInWithName("5550902", "Ada", "Lovelace");
        String panicId = raiseAlert(userId, "Fire", 48.8566, 2.3522, "2024-03-01 10:00:00");
        addMedia(panicId, "image", "https://backend.example/uploads/p.jpg");
        addMedia(panicId, "video", "https://backend.example/uploads/v.mp4");

        Fragment tab = tab(openDetails(), PanicMediaFragment.class);
        RecyclerView media = tab.requireView().findViewById(R.id.recyclerView);
        // The media load asynchronously, and both records must be bound before any row is tapped.
        waitFor(() -> media.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            View item = row(media, i);
            // The row's tag is its PanicMedia, which tells which viewer the tap must open whatever
            // order the rows come in.
            boolean image = ((PanicMedia) item.getTag()).getMediaType().equals("image");
            item.performClick();
            Intent open = nextStarted();
            if (image) {
                Activity viewer = Robolectric.buildActivity(ImageDetailsActivity.class, open).setup().get();
                // A non-null controller means the viewer handed the image to the image view.
                assertNotNull(((SimpleDraweeView) viewer.findViewById(R.id.imageView1)).getController());
                assertEquals("https://backend.example/uploads/p.jpg", open.getStringExtra("url"));
            } else {
                Activity player = Robolectric.buildActivity(VideoPlayerActivity.class, open).setup().get();
                // The player shows the uploaded video URL, read back from the shadow VideoView.
                assertEquals("https://backend.example/uploads/v.mp4",
                        shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
            }
        }
    }

    @Test
    public void mapScreenMarksTheAlertsPosition() throws Exception {
        // Location permissions are granted up front so the map screen does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String userId = signInWithName("5550903", "Ada", "Lovelace");
        raiseAlert(userId, "Fire", 48.8566, 2.3522, "2024-03-01 10:00:00");

        tab(openDetails(), PanicInfoFragment.class).requireView().findViewById(R.id.btn_map).performClick();
        FragmentActivity mapScreen = Robolectric.buildActivity(PanicMarkeronMapActivity.class, nextStarted()).setup().get();
        // Idling lets the map fragment attach before getMapAsync is called.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapScreen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The async callback runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The map implementation here keeps its markers in a private field, which the field()
        // helper reads.
        List<Marker> markers = field(map[0], "markers");
        assertEquals(1, markers.size());
        LatLng at = field(markers.get(0), "position");
        // The marker sits at the alert's coordinates, within 1e-6 degrees.
        assertEquals(48.8566, at.latitude, 1e-6);
        assertEquals(2.3522, at.longitude, 1e-6);
    }

    @Test
    public void nearbyPlacesOfAnAlertOpenTheirDetails() throws Exception {
        String userId = signInWithName("5550904", "Ada", "Lovelace");
        String panicId = raiseAlert(userId, "Fire", 48.8566, 2.3522, "2024-03-01 10:00:00");

        tab(openDetails(), PanicInfoFragment.class).requireView().findViewById(R.id.btn_nearby_places).performClick();
        Intent open = nextStarted();
        // The nearby-places screen is opened with the alert's id.
        assertEquals(panicId, open.getStringExtra("id"));
        FragmentActivity places = Robolectric.buildActivity(PanicNearByPlacesActivity.class, open).setup().get();
        RecyclerView list = places.findViewById(R.id.recyclerView);
        // Four places are expected for the alert's position.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        row(list, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = places.getSupportFragmentManager().findFragmentByTag("NearByPlaceDetailsDialogFragment");
        TextView text = sheet.requireView().findViewById(R.id.txt_des);
        // The details sheet fills its text asynchronously, so the test waits for the phone line
        // before checking the status line at the top.
        waitFor(() -> text.getText().toString().contains("Phone : +1 555-"));
        assertTrue(text.getText().toString().startsWith("Status : Open"));
    }

    // ---- helpers

    /** Raises an alert for the user through the server's API, at a given time; returns its id. */
    private String raiseAlert(String userId, String type, double lat, double lng, String at) throws Exception {
        JSONObject alert = new JSONObject().put("userId", userId).put("panicType", type)
                .put("lat", lat).put("lng", lng).put("createdDateTime", at);
        String body = ApiClient.getInstance(app).postJson(API + "panic_alerts", alert.toString()).getBody();
        // The server answers with the stored alert, whose id is returned.
        return JsonParser.parseString(body).getAsJsonObject().get("id").getAsString();
    }

    private void addMedia(String panicId, String type, String url) throws Exception {
        JSONObject media = new JSONObject().put("panicId", panicId).put("mediaUrl", url);
        // The media type is sent as a query parameter, not in the body; the post must succeed.
        assertTrue(ApiClient.getInstance(app).postJson(API + "panic_medias?mediaType=" + type, media.toString()).isSucces());
    }

    /** Dashboard → profile tab → "My panics"; returns the list once it has the server's alerts. */
    private Activity openMyPanics() {
        DashboardNActivity dashboard = Robolectric.buildActivity(DashboardNActivity.class).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = dashboard.getSupportFragmentManager().findFragmentById(R.id.fragment)
                .requireView().findViewById(R.id.recyclerView);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            // The "My panics" entry is found by its row tag, not by its position in the menu.
            if ("mypan".equals(row(menu, i).getTag())) {
                row(menu, i).performClick();
            }
        }
        Intent open = nextStarted();
        // Other started activities are skipped until the list's intent comes up.
        while (!open.getComponent().getClassName().equals(MyPanicsListActivity.class.getName())) {
            open = nextStarted();
        }
        Activity list = Robolectric.buildActivity(MyPanicsListActivity.class, open).setup().get();
        // 200 ms of looper time lets delayed loading on the list run before the wait below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Opens the first alert of My panics. */
    private FragmentActivity openDetails() {
        // The first row is the newest alert, since the list is sorted newest first.
        row(openMyPanics().findViewById(R.id.recyclerView), 0).performClick();
        return Robolectric.buildActivity(PanicDetailsActivity.class, nextStarted()).setup().get();
    }

    private static Fragment tab(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only a fragment with a view counts, since the caller reads views from it; if
                // several match, the last one wins.
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The row at that position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling and then idling binds the row, so the holder exists; a missing holder fails
        // with the row's position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The map stand-in keeps what the app put on it in fields. */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getClass() reads the field from the object's own class, not from a superclass.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }
}
