/*
 * Writes picker debug and error lines to logcat, but only while PickerManager.debugglable is true.
 */
package app.util;

import android.util.Log;

import com.kbeanie.multipicker.core.PickerManager;

/**
 * A simple logging utility class. Only logs while debugging is enabled.
 */

public class PickerLogger {

    /**
     * Logs a debug message to logcat. Helpful for debugging.
     *
     * @param tag Tag for the log
     * @param msg Message to log
     */
    public static void debug(String tag, String msg) {
        // The flag is read on every call, so changing it at runtime takes effect at once. Error
        // messages are dropped as well while it is off.
        if (PickerManager.debugglable) {
            Log.d(tag, msg);
        }
    }

    /**
     * Logs an error message to logcat. Helpful for debugging.
     *
     * @param tag Tag for the log
     * @param msg Message to log
     */
    public static void error(String tag, String msg) {
        // Same gate as debug, but written at error priority.
        if (PickerManager.debugglable) {
            Log.e(tag, msg);
        }
    }
}
