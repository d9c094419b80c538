/*
 * Fetches a URL on a new thread and sends the reply text back on the main thread, so the caller
 * never blocks the UI.
 */
package app.request;

import android.app.Activity;

import app.network.ApiClient;
import app.util.AppUtils;

/**
 * Raw GET of a place-details URL off the main thread. The reply text comes back on the main
 * thread, or null when nothing came.
 */
public class PlaceDetailsRequester {

    /**
     * json is null when nothing came back, so null is the only failure check callers need.
     */
    public interface PlaceDetailsCallback {
        void onResult(String json);
    }

    public static void request(Activity activity, String url, PlaceDetailsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // fetchRaw answers "" when the request failed.
                String raw = ApiClient.getInstance(activity.getApplicationContext()).fetchRaw(url);
                // An empty reply is turned into null.
                final String json = AppUtils.isNotEmpty(raw) ? raw : null;
                // The result is posted to the main thread because the callback may touch views.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(json);
                    }
                });
            }
        }).start();
    }
}
