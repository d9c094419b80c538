/*
 * Exercises the channels feature across screens and the server. An owner creates a channel with a
 * picture, posts text and a gallery image, then shares, edits and deletes. A follower joins
 * through an invite link and unfollows. Other tests cover a declined invite, a failed second
 * upload, a refused save, an empty refresh and adapter filtering. Helpers pull the next started
 * intent for a given screen, lay out a RecyclerView to count its rows, read server state through
 * ApiClient and query the Room database directly. Each screen is built from the intent the
 * previous one recorded, so the steps depend on their order.
 */
package com.norlario.ui.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.norlario.AppTestBase;
import com.norlario.R;
import com.norlario.data.manager.DBManager;
import com.norlario.data.pojo.ChannelItem;
import com.norlario.data.pojo.ResponseStatus;
import com.norlario.data.repository.local.model.ChannelPostT;
import com.norlario.data.repository.local.model.ChannelPostThreadT;
import com.norlario.ui.dashboard.DashboardNActivity;
import com.norlario.ui.login.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adapters.ChannelAdapter;
import app.network.ApiClient;
import app.repository.ChannelPostRepository;
import app.repository.ChannelPostThreadRepository;
import app.util.PreferenceStore;
import stubs.server.StubServer;

public class ChannelsTest extends AppTestBase {

    /** The next started activity of the given class, skipping others the app started before it. */
    private Intent started(Class<?> screen) {
        // Consumes every started intent until the wanted screen's. Intents for other screens are
        // dropped, so a later nextStarted call cannot see them. Throws once the queue runs dry.
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + screen.getSimpleName());
    }

    /** The rows a list shows now, laid out as on a screen. */
    private static List<View> rows(RecyclerView list) {
        // A RecyclerView adds child views only during layout. Measuring, then laying out at 1080
        // by 4000 pixels makes it bind as many rows as fit that height, so a longer list would be
        // counted short.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The channels tab of a dashboard. */
    private RecyclerView channelsTab(DashboardNActivity dashboard) {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_broadcast);
        // The new-channel button appearing marks the channels tab as loaded.
        waitFor(() -> dashboard.findViewById(R.id.fab_new_channel) != null);
        return dashboard.findViewById(R.id.recyclerView);
    }

    /** Opens the posts screen the app started; it fetches the posts a moment after it opens. */
    private ChannelPostsListActivity openPosts() {
        ChannelPostsListActivity posts = Robolectric.buildActivity(ChannelPostsListActivity.class,
                started(ChannelPostsListActivity.class)).setup().get();
        // Advancing the main looper by 20 ms lets that delayed fetch run before the caller looks
        // at the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return posts;
    }

    /** The channel's posts as the server keeps them. */
    private JSONArray serverPosts(String channelId) throws Exception {
        // Reads the post history straight from the server and parses the body as a JSON array.
        return new JSONArray(ApiClient.getInstance(app).fetchJson(
                "https://channels.example/api/v1/channels/postsHistory/" + channelId).getBody());
    }

    private static String message(View row) {
        // Rows carry their ChannelPostT as the view tag, so the message is read from the data, not
        // from the row's text views.
        return ((ChannelPostT) row.getTag()).getMessage();
    }

    private String roomValue(String sql) {
        // Raw SQL through the Room open helper. Returns the first column of the first row as text,
        // or null when there are no rows; try-with-resources closes the cursor.
        try (Cursor c = DBManager.getInstance(app).getOpenHelper().getReadableDatabase().query(sql)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void ownerCreatesAChannelPostsTextAndAPictureSharesEditsAndDeletesAPost() throws Exception {
        // The returned id is used later to read the channel as its owner.
        String ownerId = signInWithName("5550401", "Ada", "Lovelace");
        DashboardNActivity dashboard = Robolectric.buildActivity(DashboardNActivity.class).setup().get();
        RecyclerView threads = channelsTab(dashboard);

        // create, with a picture from the picker, uploaded before the channel is saved
        dashboard.findViewById(R.id.fab_new_channel).performClick();
        Activity create = Robolectric.buildActivity(AddOrEditChannelActivity.class, started(AddOrEditChannelActivity.class)).setup().get();
        ((TextInputEditText) create.findViewById(R.id.edt_name)).setText("Harbour news");
        ((TextInputEditText) create.findViewById(R.id.edt_des)).setText("Tides and ferries");
        create.findViewById(R.id.img).performClick();
        // The image tap starts the picker for a result. The picker activity is built from that
        // intent, and its result intent is fed back to the create screen.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // A controller on the image view means the picked image was loaded.
        waitFor(() -> ((SimpleDraweeView) create.findViewById(R.id.img)).getController() != null);
        create.findViewById(R.id.btn_save).performClick();
        waitFor(create::isFinishing);

        waitFor(() -> rows(threads).size() == 1);
        ChannelPostThreadT thread = (ChannelPostThreadT) rows(threads).get(0).getTag();
        assertEquals("Harbour news", thread.getChannelName());
        String channelId = thread.getChannelId();
        // The endpoint takes the channel id and the user id and returns an array; its first item
        // holds the owner id and the uploaded image address.
        JSONObject channel = new JSONArray(ApiClient.getInstance(app).fetchJson(
                "https://app.example/api/v1/channels/" + channelId + "/" + ownerId).getBody()).getJSONObject(0);
        assertEquals(ownerId, channel.getString("userId"));
        assertTrue(channel.getString("imgUrl").startsWith("https://backend.example/uploads/"));

        // the owner's posts screen: a text, then a picture from the gallery
        rows(threads).get(0).performClick();
        ChannelPostsListActivity posts = openPosts();
        RecyclerView list = posts.findViewById(R.id.recyclerView);
        ((EditText) posts.findViewById(R.id.edt_mssg)).setText("Ferry at noon");
        posts.findViewById(R.id.fab_send).performClick();
        // The send button posts the typed text; one row appears once it is stored.
        waitFor(() -> rows(list).size() == 1);

        // A real 8 by 8 JPEG in the cache directory, so the gallery result points at a readable
        // file.
        File photo = new File(app.getCacheDir(), "harbour.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        posts.findViewById(R.id.img_attach).performClick();
        // Attach opens a chooser, whose gallery option starts a pick for a result; the result
        // carries a file URI.
        posts.findViewById(R.id.txt_media_gallery).performClick();
        Intent gallery = shadowOf(posts).getNextStartedActivityForResult().intent;
        shadowOf(posts).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> rows(list).size() == 2);

        JSONArray onServer = serverPosts(channelId);
        assertEquals(2, onServer.length());
        // Index 1 is taken as the picture post: its message is fixed text, and its media file has
        // type 1 and an uploaded address.
        JSONObject picture = onServer.getJSONObject(1);
        assertEquals("Attached Image File", picture.getString("message"));
        JSONObject file = picture.getJSONArray("mediaFiles").getJSONObject(0);
        assertEquals(1, file.getInt("fileType"));
        assertTrue(file.getString("fileUrl").startsWith("https://backend.example/uploads/"));

        // the channel's details (toolbar tap) share its invite link
        posts.findViewById(R.id.toolbar).performClick();
        ChannelInfoActivity info = Robolectric.buildActivity(ChannelInfoActivity.class, started(ChannelInfoActivity.class)).setup().get();
        // The edit button turning visible marks that the details have loaded for the owner.
        waitFor(() -> info.findViewById(R.id.btn_edit).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.btn_share).performClick();
        // Share goes through a chooser, so the inner EXTRA_INTENT holds the invite link built from
        // the channel id.
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://app.example/channel/" + channelId));

        // edit from the details screen: the channels tab shows the new name
        info.findViewById(R.id.btn_edit).performClick();
        Activity edit = Robolectric.buildActivity(AddOrEditChannelActivity.class, started(AddOrEditChannelActivity.class)).setup().get();
        // The edit form opens filled with the current name.
        assertEquals("Harbour news", ((TextInputEditText) edit.findViewById(R.id.edt_name)).getText().toString());
        ((TextInputEditText) edit.findViewById(R.id.edt_name)).setText("Harbour and tides");
        ((TextInputEditText) edit.findViewById(R.id.edt_des)).setText("Tides, ferries and storms");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Tides, ferries and storms", new JSONArray(ApiClient.getInstance(app).fetchJson(
                "https://app.example/api/v1/channels/" + channelId + "/" + ownerId).getBody()).getJSONObject(0).getString("des"));
        // The tab must show the new name without being reopened.
        waitFor(() -> "Harbour and tides".equals(((ChannelPostThreadT) rows(threads).get(0).getTag()).getChannelName()));

        // long-press on the own text post, confirmed, deletes it here and on the server
        View text = null;
        for (View row : rows(list)) {
            // Picks the row whose message is the text post, so the picture post is left alone.
            text = "Ferry at noon".equals(message(row)) ? row : text;
        }
        text.performLongClick();
        // The long press opens a confirm dialog. Its positive button deletes the post here and on
        // the server, leaving one row and one server post.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(list).size() == 1);
        assertEquals("Attached Image File", message(rows(list).get(0)));
        assertEquals(1, serverPosts(channelId).length());
    }

    @Test
    public void followerJoinsThroughTheInviteLinkReadsThePostsAndUnfollows() throws Exception {
        // another user's channel with two posts, on the server
        ApiClient server = ApiClient.getInstance(app);
        // The owner, the channel and its posts are created straight on the server through
        // ApiClient, so the follower's app has never seen them.
        String ownerId = new JSONObject(server.postJson("https://backend.example/api/v1/users",
                "{\"firstName\":\"Olga\",\"phone\":\"5550499\",\"countryCode\":\"+1\"}").getBody()).getString("id");
        String channelId = new JSONObject(server.postJson("https://app.example/api/v1/channels/create",
                "{\"channelName\":\"Market days\",\"des\":\"Stalls\",\"userId\":\"" + ownerId + "\",\"status\":1}").getBody()).getString("id");
        for (String text : new String[]{"Open at eight", "Closed on Monday"}) {
            server.postJson("https://channels.example/api/v1/channels/post/create", "{\"channelId\":\"" + channelId
                    + "\",\"userId\":\"" + ownerId + "\",\"message\":\"" + text + "\",\"status\":1}");
        }

        String followerId = signInWithName("5550402", "Grace", "Hopper");
        // The invite link arrives as a VIEW intent on the splash screen, which leads to the
        // dashboard and then to the invitation screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/channel/" + channelId))).setup().get();
        waitFor(splash::isFinishing);
        DashboardNActivity dashboard = Robolectric.buildActivity(DashboardNActivity.class, started(DashboardNActivity.class)).setup().get();
        Activity invitation = Robolectric.buildActivity(ChannelInvitationInfoActivity.class,
                started(ChannelInvitationInfoActivity.class)).setup().get();
        // The invitation title is filled from the server with the channel name.
        waitFor(() -> "Market days".contentEquals(((TextView) invitation.findViewById(R.id.txt_title)).getText()));
        invitation.findViewById(R.id.btn_yes).performClick();
        waitFor(invitation::isFinishing);
        // Accepting resets the stored invite link to an empty string, and the server records
        // followed as Y.
        assertEquals("", PreferenceStore.getInstance(app).getString("channel_invite_link"));
        assertEquals("Y", new JSONArray(server.fetchJson("https://app.example/api/v1/channels/" + channelId + "/" + followerId)
                .getBody()).getJSONObject(0).getString("followed"));

        RecyclerView threads = channelsTab(dashboard);
        waitFor(() -> rows(threads).size() == 1);
        rows(threads).get(0).performClick();
        ChannelPostsListActivity posts = openPosts();
        RecyclerView list = posts.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list).size() == 2);
        List<String> read = new ArrayList<>();
        for (View row : rows(list)) {
            read.add(message(row));
        }
        // Both server posts arrive; their order is not checked, only that both messages are there.
        assertTrue(read.containsAll(List.of("Open at eight", "Closed on Monday")));
        // A follower gets no composer.
        assertEquals(View.GONE, posts.findViewById(R.id.lay_composer).getVisibility());

        // unfollowing from the channel's details takes it off the tab
        posts.findViewById(R.id.toolbar).performClick();
        ChannelInfoActivity info = Robolectric.buildActivity(ChannelInfoActivity.class, started(ChannelInfoActivity.class)).setup().get();
        waitFor(() -> info.findViewById(R.id.btn_unfollow).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.btn_unfollow).performClick();
        waitFor(info::isFinishing);
        // Unfollowing closes both the details screen and the posts screen and empties the channels
        // tab; the server then has followed N.
        waitFor(() -> rows(threads).isEmpty() && posts.isFinishing());
        assertEquals("N", new JSONArray(server.fetchJson("https://app.example/api/v1/channels/" + channelId + "/" + followerId)
                .getBody()).getJSONObject(0).getString("followed"));
    }

    @Test
    public void decliningAnInvitationClearsTheLinkAndFollowsNothing() throws Exception {
        ApiClient server = ApiClient.getInstance(app);
        String ownerId = new JSONObject(server.postJson("https://backend.example/api/v1/users",
                "{\"firstName\":\"Olga\",\"phone\":\"5550498\",\"countryCode\":\"+1\"}").getBody()).getString("id");
        String channelId = new JSONObject(server.postJson("https://app.example/api/v1/channels/create",
                "{\"channelName\":\"Market days\",\"userId\":\"" + ownerId + "\",\"status\":1}").getBody()).getString("id");
        String userId = signInWithName("5550403", "Alan", "Turing");
        // The stored invite link alone, with no link intent, makes the dashboard start the
        // invitation screen.
        PreferenceStore.getInstance(app).putString("channel_invite_link", "https://app.example/channel/" + channelId);

        Robolectric.buildActivity(DashboardNActivity.class).setup();
        Activity invitation = Robolectric.buildActivity(ChannelInvitationInfoActivity.class,
                started(ChannelInvitationInfoActivity.class)).setup().get();
        // Declining finishes the screen at once and clears the link; the server still has followed
        // N for this user.
        invitation.findViewById(R.id.btn_no).performClick();
        assertTrue(invitation.isFinishing());
        assertEquals("", PreferenceStore.getInstance(app).getString("channel_invite_link"));
        assertEquals("N", new JSONArray(server.fetchJson("https://app.example/api/v1/channels/" + channelId + "/" + userId)
                .getBody()).getJSONObject(0).getString("followed"));
    }

    @Test
    public void aFailedSecondPictureUploadKeepsTheFirstPicture() throws Exception {
        signInWithName("5550404", "Ida", "Pictures");
        // Built without an intent, the form opens as a create form.
        Activity create = Robolectric.buildActivity(AddOrEditChannelActivity.class).setup().get();
        ((TextInputEditText) create.findViewById(R.id.edt_name)).setText("Harbour news");
        create.findViewById(R.id.img).performClick();
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> ((SimpleDraweeView) create.findViewById(R.id.img)).getController() != null);

        // the connection drops during the second picture's upload
        ApiClient.instance = new ApiClient(app) {
            @Override
            public ResponseStatus uploadVideo(String url, String path) {
                return new ResponseStatus();
            }
        };
        create.findViewById(R.id.img).performClick();
        pick = shadowOf(create).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Waits a full second of wall-clock time so the failed upload is over before saving,
        // because no view change marks its end.
        long until = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > until);
        create.findViewById(R.id.btn_save).performClick();
        // After the save there is exactly one thread row, its image is the first upload's address,
        // and nothing is queued in offline_data.
        waitFor(() -> create.isFinishing() && "1".equals(roomValue("SELECT COUNT(*) FROM channel_post_thread_list")));
        assertTrue(("" + roomValue("SELECT channelImgUrl FROM channel_post_thread_list")).startsWith("https://backend.example/uploads/"));
        assertEquals("0", roomValue("SELECT COUNT(*) FROM offline_data"));
    }

    @Test
    public void aRefusedChannelKeepsTheFormOpen() throws Exception {
        signInWithName("5550405", "Rae", "Refused");
        StubServer.reset(); // the server no longer knows the user, so it refuses the channel
        Activity create = Robolectric.buildActivity(AddOrEditChannelActivity.class).setup().get();
        ((TextInputEditText) create.findViewById(R.id.edt_name)).setText("Harbour news");
        // Clears earlier toasts so the wait sees only the one this save shows.
        ShadowToast.reset();
        create.findViewById(R.id.btn_save).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's refusal text is shown as the toast, and the form stays open.
        assertEquals("A channel name and a known userId are required", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    @Test
    public void aRefreshThatBringsNoPostsShowsTheStoredOnesAgain() throws Exception {
        signInWithName("5550406", "Tom", "Refresh");
        // a channel and its post, stored on the phone; the server holds no posts for it
        ChannelPostThreadT thread = new ChannelPostThreadT();
        thread.setChannelId("c1");
        thread.setChannelName("Town Hall");
        new ChannelPostThreadRepository(app).saveThread(thread);
        ChannelPostT post = new ChannelPostT();
        post.setId("p1");
        post.setChannelId("c1");
        post.setMessage("Roads closed");
        new ChannelPostRepository(app).savePosts(List.of(post));

        ChannelPostsListActivity posts = Robolectric.buildActivity(ChannelPostsListActivity.class,
                new Intent(app, ChannelPostsListActivity.class).putExtra("id", "c1").putExtra("uid", "u9")).setup().get();
        RecyclerView list = posts.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Refresh hides the list while it fetches. With no posts from the server, the stored post
        // must show again.
        shadowOf(posts).clickMenuItem(R.id.menu_refresh);
        assertEquals(View.GONE, list.getVisibility());
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("Roads closed", message(rows(list).get(0)));
    }

    private static ChannelItem channel(String name, String followed) {
        // followed may be null, as for a channel whose flag the server left out.
        ChannelItem item = new ChannelItem();
        item.setChannelName(name);
        item.setFollowed(followed);
        return item;
    }

    @Test
    public void channelRowsShowTheirOwnChannelAndAnUpdateOutlastsTheFilter() {
        ChannelAdapter adapter = new ChannelAdapter(app);
        ChannelItem unknown = channel("Market days", null);
        adapter.setChannels(new ArrayList<>(List.of(channel("Harbour news", "Y"), unknown)));
        // One holder is bound to a followed channel, then rebound to the channel whose followed is
        // null, as a recycled row would be. The follow button must show and carry the new item as
        // its tag.
        ChannelAdapter.ChannelViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        // the row recycled for a channel whose followed flag the server left out
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.btn_follow).getVisibility());
        assertSame(unknown, row.itemView.findViewById(R.id.btn_follow).getTag());

        // a channel updated while the list is filtered keeps the update once the filter is cleared
        adapter.getFilter().filter("market");
        // Filter.filter runs on a worker thread and publishes later, hence the wait. "market"
        // matches one channel, so matching ignores case.
        waitFor(() -> adapter.getItemCount() == 1);
        // Position 0 of the filtered list is the matching channel. The update must reach the full
        // list too: after the filter is cleared, row 1 shows the new name.
        adapter.updateChannel(0, channel("Market nights", "Y"));
        adapter.getFilter().filter("");
        waitFor(() -> adapter.getItemCount() == 2);
        adapter.onBindViewHolder(row, 1);
        assertEquals("Market nights", ((TextView) row.itemView.findViewById(R.id.txt_name)).getText().toString());
    }
}
