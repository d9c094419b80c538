/*
 * Lifecycle-style notifications for an action: start, stop, pause, resume, and an error with a
 * message.
 */
package app.callback;

public interface ActionCallback {
    void onStart();
    void onStop();
    void onPause();
    void onResume();
    void onError(String error);
}
