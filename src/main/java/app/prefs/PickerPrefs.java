/*
 * Stores picker settings, a debug flag and a folder name, in one private preference file opened by
 * the constructor. Getters fall back to false or null when a key was never written, and setters
 * save with apply, which writes to disk in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every instance opens the same file name, so all instances read and write the same keys.
 */
public class PickerPrefs {
    public SharedPreferences prefs;

    private static final String PREF_FILE = "com.kbeanie.multipicker.preferences";
    private static final String KEY_DEBUG = "key_debug";
    private static final String FOLDER_NAME = "folder_name";

    public PickerPrefs(Context context) {
        prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public String getFolderName() {
        return prefs.getString(FOLDER_NAME, null);
    }

    public boolean isDebug() {
        return prefs.getBoolean(KEY_DEBUG, false);
    }

    public void setDebug(boolean debug) {
        prefs.edit().putBoolean(KEY_DEBUG, debug).apply();
    }

    public void setFolderName(String folderName) {
        prefs.edit().putString(FOLDER_NAME, folderName).apply();
    }
}
