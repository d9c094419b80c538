/*
 * Collects stateless helpers for network checks, text checks, toasts and outgoing intents. Every
 * intent helper goes through start, which adds FLAG_ACTIVITY_NEW_TASK. The alias methods just call
 * the main form of the same check.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Patterns;
import android.widget.Toast;

/**
 * Static helpers the screens share: connectivity, text checks, toasts and intents that hand over
 * to the dialer, maps and share sheet. Several screens call the same helper under another name;
 * those names are kept as one-line forms of the same check.
 */
public class AppUtils {

    /**
     * A null ConnectivityManager or no active network both give false; being connected does not
     * prove the server can be reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    /** Non-null and non-empty. */
    public static boolean isNotEmpty(String text) {
        // Whitespace counts as content here, so "  " passes; use isNotBlank to reject it.
        return text != null && !text.isEmpty();
    }

    /** Non-null and not only white space. */
    public static boolean isNotBlank(String text) {
        // Trims first, so " \t" is rejected.
        return text != null && !text.trim().isEmpty();
    }

    public static boolean hasText(String text) {
        return isNotBlank(text);
    }

    public static boolean hasValue(String text) {
        return isNotBlank(text);
    }

    public static boolean isValidText(String text) {
        return isNotBlank(text);
    }

    /** A name has at least one letter and only letters, spaces, dots, apostrophes and hyphens. */
    public static boolean isValidName(String name) {
        // Trimmed first, so "Ann-Marie O'Neil" passes, while "..." fails for lack of a letter and
        // "J2" fails on the digit.
        return isNotBlank(name) && name.trim().matches("[\\p{L} .'-]*\\p{L}[\\p{L} .'-]*");
    }

    public static boolean isValidEmail(String email) {
        return isNotBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** A web URL. */
    public static boolean isValid(String url) {
        // The trimmed text must match Android's WEB_URL pattern as a whole.
        return isNotBlank(url) && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    /** A reply body that holds something: not empty and not an empty JSON array. */
    public static boolean isValidBody(String body) {
        // "  [] " is rejected after trimming, while "{}" passes because only the empty array is
        // checked.
        return isNotBlank(body) && !body.trim().equals("[]");
    }

    public static void showToast(Context context, String message) {
        // Must run on a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /** Opens the dialer with the number filled in. */
    public static void dialNumber(Context context, String number) {
        // ACTION_DIAL only fills in the number; the user still places the call.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void callContact(Context context, String number) {
        dialNumber(context, number);
    }

    public static void callNumber(Context context, String number) {
        dialNumber(context, number);
    }

    public static void callPhone(Context context, String number) {
        dialNumber(context, number);
    }

    /** Opens turn-by-turn navigation to a "lat,lng" or address. */
    public static void openNavigation(Context context, String location) {
        // Only the location is encoded, so "12.5,77.1" becomes "12.5%2C77.1" in the URI.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(location))));
    }

    /** Opens a map search for query around a "lat,lng" position. */
    public static void openNearbySearch(Context context, String latLng, String query) {
        // latLng goes in unencoded and query is encoded, so "12.5,77.1" and "hospital" give
        // "geo:12.5,77.1?q=hospital".
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latLng + "?q=" + Uri.encode(query))));
    }

    public static void shareText(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text).setType("text/plain");
        // A null title leaves the chooser with its default heading.
        start(context, Intent.createChooser(send, null));
    }

    /**
     * If no app handles the intent, startActivity throws ActivityNotFoundException to the caller.
     */
    private static void start(Context context, Intent intent) {
        // The flag lets the helpers start activities from a non-activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
