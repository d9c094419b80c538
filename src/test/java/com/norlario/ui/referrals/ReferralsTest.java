/*
 * Runs the referral feature through Robolectric screens backed by StubServer. The tests cover the
 * invite QR link and the invitee's sign-up, withdrawals checked against the wallet balance, points
 * earned and redeemed, QR sharing with only the images permission, adapter row rebinding and
 * rotation of the sub-referral screen. Each test clicks views, then builds the next activity from
 * the intent that nextStarted() returns. It uses waitFor to poll until server replies reach the
 * screen. The helpers decode the QR bitmap, release WorkManager jobs held by constraints, fill a
 * form and read its toast, and flatten a view tree into text.
 */
package com.norlario.ui.referrals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norlario.AppTestBase;
import com.norlario.R;
import com.norlario.data.repository.local.model.MyReferralT;
import com.norlario.ui.dashboard.DashboardNActivity;
import com.norlario.ui.login.SplashActivity;
import com.norlario.ui.rewardpoints.DashboardRewardsPointsActivity;
import com.norlario.ui.rewardpoints.EarningHistoryActivity;
import com.norlario.ui.rewardpoints.RedeemListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import app.referral.WithdrawRequestDialog;
import app.referral.WithdrawalListFragment;
import app.ui.adapters.ReferralAdapter;
import app.util.PreferenceStore;
import app.util.TaskScheduler;
import dialog.WithdrawalCodeDialog;
import session.UserSession;
import stubs.server.StubServer;

public class ReferralsTest extends AppTestBase {

    @Test
    public void inviteeSignsUpThroughTheLinkAndIsListedInTheInvitersReferrals() throws Exception {
        // The returned id is reused below as the expected suffix of the invite link.
        String inviterId = signInWithName("5550301", "Ada", "Inviter");
        // refer-a-friend is in the profile menu of subscribed users, once the app has refreshed the user
        StubServer.setSubscribed(inviterId, true);
        // The dashboard is built only after setSubscribed, so the user-details refresh it queues
        // reads the subscribed state.
        DashboardNActivity home = Robolectric.buildActivity(DashboardNActivity.class).setup().get();
        // The refresh is unique work waiting on its constraints, and nothing runs until runQueued
        // marks them met.
        runQueued(TaskScheduler.updateUserDetailsWorkName);
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the menu is laid out
        // The menu item is found by its "raf" tag, and its click starts ReferaFriendActivity,
        // whose intent nextStarted() hands over.
        home.findViewById(R.id.fragment).findViewWithTag("raf").performClick();
        ReferaFriendActivity share = Robolectric.buildActivity(ReferaFriendActivity.class, nextStarted()).setup().get();
        // The cast requires the QR image view to hold a BitmapDrawable.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.img_qr_code)).getDrawable()).getBitmap();
        String link = readQr(qr);
        // The link is the invite base plus the inviter's id, so the link alone tells the app who
        // invited.
        assertEquals("https://app.example/invite/" + inviterId, link);

        // the invitee's phone: nobody signed in; the scanned link opens the app
        UserSession.getInstance(app).setUser(null);
        // An ACTION_VIEW intent carrying the scanned link is how the invitee's app receives the
        // inviter before anyone signs in.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        signInWithName("5550302", "Bob", "Invitee");
        Robolectric.buildActivity(DashboardNActivity.class).setup();
        // The referral send is unique work that the dashboard must have enqueued, because
        // runQueued takes the first entry. Afterwards the stored affiliate id is expected to be
        // emptied.
        runQueued("TAG_USER_REFERRAL_SEND");
        assertEquals("", PreferenceStore.getInstance(app).getString("affiliate_userid"));

        signIn("5550301");
        ReferralListActivity list = Robolectric.buildActivity(ReferralListActivity.class).setup().get();
        // texts() idles the looper 500 ms on every view it visits, so each poll also lets the
        // pager's pages load.
        waitFor(() -> texts(list.findViewById(R.id.viewpager)).contains("Bob Invitee"));
    }

    @Test
    public void withdrawalWithinTheBalanceIsListedAndOthersAreRefused() throws Exception {
        String userId = signInWithName("5550311", "Eve", "Earner");
        // 34 subscribed referrals, each bringing 20% of 15.00: a balance of 102.00
        ApiClient api = ApiClient.getInstance(app);
        // Each child gets a user record and a parent/child referral row, then is marked
        // subscribed.
        for (int i = 0; i < 34; i++) {
            api.postJson("https://backend.example/api/v1/users", "{\"id\":\"child" + i + "\"}");
            api.postJson("https://backend.example/api/v1/referrals/parentId_childId",
                    "{\"parentId\":\"" + userId + "\",\"childId\":\"child" + i + "\"}");
            StubServer.setSubscribed("child" + i, true);
        }
        ReferralListActivity screen = Robolectric.buildActivity(ReferralListActivity.class).setup().get();
        TextView wallet = screen.findViewById(R.id.txt_wallet);
        // Only the end of the text is matched, which leaves any currency prefix free.
        waitFor(() -> wallet.getText().toString().endsWith(" 102.00"));
        // The tabs arrive asynchronously, and index 2 holds the withdrawal list.
        waitFor(() -> ((TabLayout) screen.findViewById(R.id.tabs)).getTabCount() == 3);
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(2).select();
        // The idle commits the tab's fragment, so fragment() can find it.
        shadowOf(Looper.getMainLooper()).idle();
        WithdrawalListFragment tab = fragment(screen, WithdrawalListFragment.class);
        tab.getView().findViewById(R.id.my_fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The form is a child fragment of the tab, kept under the "withdrawal_code_dialog" tag.
        View form = ((WithdrawRequestDialog) tab.getChildFragmentManager().findFragmentByTag("withdrawal_code_dialog")).getView();

        String pay = "eve@pay.example";
        // The amount field id is passed in because the redeem form reuses submit with edt_points.
        int amount = R.id.edt_amount;
        // The checks come in this order: an empty pay-to is refused even with a valid amount, 0 is
        // invalid, 99.5 is below the minimum, 102.5 exceeds the balance (shown as "102.0"), and
        // 100 is accepted.
        assertEquals(app.getString(R.string.referal_withdraw_req_valid_paypal, "Email"), submit(form, "", amount, "100"));
        assertEquals(app.getString(R.string.referal_withdraw_req_valid_amount), submit(form, pay, amount, "0"));
        assertEquals(app.getString(R.string.referal_withdraw_req_min_amount), submit(form, pay, amount, "99.5"));
        assertEquals(app.getString(R.string.referal_withdraw_req_valid_amount_under, "102.0"), submit(form, pay, amount, "102.5"));
        assertEquals("Withdrawal request submitted", submit(form, pay, amount, "100"));
        waitFor(() -> texts(tab.getView()).contains(pay));
        // After the request, 102.00 − 100 leaves a balance of 2.00.
        waitFor(() -> wallet.getText().toString().endsWith(" 2.00"));
    }

    @Test
    public void referralPointsAreListedAndRedeemed() throws Exception {
        String userId = signInWithName("5550321", "Max", "Points");
        ApiClient api = ApiClient.getInstance(app);
        // A single named child is referred, and the points wallet is expected to show 100 for it.
        api.postJson("https://backend.example/api/v1/users", "{\"id\":\"child\"}");
        api.postJson("https://backend.example/api/v1/referrals/parentId_childId",
                "{\"parentId\":\"" + userId + "\",\"childId\":\"child\",\"childName\":\"Cy Child\"}");
        DashboardRewardsPointsActivity rewards = Robolectric.buildActivity(DashboardRewardsPointsActivity.class).setup().get();
        waitFor(() -> "100".equals(((TextView) rewards.findViewById(R.id.txt_wallet_points)).getText().toString()));

        rewards.findViewById(R.id.btn_earn_history).performClick();
        EarningHistoryActivity earned = Robolectric.buildActivity(EarningHistoryActivity.class, nextStarted()).setup().get();
        // The earning history lists the child by the childName sent with the referral.
        waitFor(() -> texts(earned.findViewById(R.id.recyclerView)).contains("Cy Child"));

        rewards.findViewById(R.id.btn_redeem_history).performClick();
        RedeemListActivity redeem = Robolectric.buildActivity(RedeemListActivity.class, nextStarted()).setup().get();
        // The redeem form opens on its own under the same tag, and the idle lets its fragment
        // transaction commit.
        shadowOf(Looper.getMainLooper()).idle();
        View form = ((WithdrawalCodeDialog) redeem.getSupportFragmentManager().findFragmentByTag("withdrawal_code_dialog")).getView();
        String pay = "max@pay.example";
        // 150 points exceed the 100 held, and the refusal quotes the balance.
        assertEquals(app.getString(R.string.reward_redeem_points_under, "100"), submit(form, pay, R.id.edt_points, "150"));
        assertEquals("Redeem request submitted", submit(form, pay, R.id.edt_points, "100"));
        waitFor(() -> texts(redeem.findViewById(R.id.recyclerView)).contains(pay));
    }

    @Test
    public void qrCodeIsSharedWithTheImagesPermissionAlone() throws Exception {
        signInWithName("5550331", "Quinn", "Share");
        // images allowed; audio and video, which a picture does not need, declined
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ReferaFriendActivity share = Robolectric.buildActivity(ReferaFriendActivity.class).setup().get();
        // The 100 ms lets delayed posts from setup run before the share click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        share.findViewById(R.id.txt_qr_code_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the picture goes to the shared images to be shared, with no request for other media
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void aReferralRowWithoutAStatusCarriesItsOwnReferral() {
        // The first item has the status "subscribed" and the second has none set.
        MyReferralT subscribed = new MyReferralT(), unknown = new MyReferralT();
        subscribed.setChildStatus("subscribed");
        ReferralAdapter adapter = new ReferralAdapter(app);
        adapter.setItems(new ArrayList<>(List.of(subscribed, unknown)));
        // A FrameLayout parent and view type 0 are enough to inflate a row outside any
        // RecyclerView.
        ReferralAdapter.ReferralViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        adapter.onBindViewHolder(row, 0);
        // the row recycled for a referral whose status the server left out
        adapter.onBindViewHolder(row, 1);
        // The view button's tag carries the bound item, so a click can tell which referral it
        // belongs to.
        assertSame(unknown, row.itemView.findViewById(R.id.btn_view).getTag());
        assertEquals("Affiliated", ((TextView) row.itemView.findViewById(R.id.txt_tag)).getText().toString());
    }

    @Test
    public void subReferralScreenKeepsOneListWhenRotated() throws Exception {
        signInWithName("5550332", "Rita", "Rotate");
        ActivityController<MySubReferralActivity> screen = Robolectric.buildActivity(MySubReferralActivity.class,
                new Intent(app, MySubReferralActivity.class).putExtra("type", 1).putExtra("id", "child").putExtra("name", "Cy")).setup();
        // recreate destroys the activity and restores its saved fragments, so a fragment added
        // again on every create would make the count 2.
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }

    /** Lets queued work run as if the network had come up. */
    private void runQueued(String uniqueName) throws Exception {
        // get(0) throws when nothing was enqueued under that name.
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(uniqueName).get().get(0);
        // The test driver runs the work once all its constraints are reported met.
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(work.getId());
    }

    private static String readQr(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The pixels are copied row by row with a stride equal to the width, into ARGB ints that
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer thresholds locally before decoding, and decode throws when no QR code is
        // found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** Fills a withdrawal form (pay-to and amount field), submits it and returns the message it shows. */
    private static String submit(View form, String payTo, int amountField, String amount) {
        ((EditText) form.findViewById(R.id.edt_paypal_id)).setText(payTo);
        ((EditText) form.findViewById(amountField)).setText(amount);
        // The reset keeps a toast from an earlier submit from being read as this one's answer.
        ShadowToast.reset();
        form.findViewById(R.id.btn_update).performClick();
        // The wait covers answers that arrive only after a server call.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the first attached fragment of the given type, and fails the test when there is
     * none.
     */
    private static <T extends Fragment> T fragment(ReferralListActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts shown under root, once delayed posts and layout have run. */
    private static String texts(View root) {
        // Idling here happens on every recursive call, and each one advances the clock by another
        // 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StringBuilder out = new StringBuilder();
        // Buttons and EditTexts are TextViews, so their text is collected too, hidden views
        // included. Each text ends with a newline.
        if (root instanceof TextView) {
            out.append(((TextView) root).getText()).append('\n');
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
