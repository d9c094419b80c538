/*
 * Reads and writes typed values in one private SharedPreferences file named by the static
 * prefName, reached through a shared instance from getInstance. Each call reopens the file by
 * name, and each getter has its own fallback for a missing key.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    /**
     * Static and public, so this one value decides which file every instance reads and writes, and
     * any code that assigns it changes that file.
     */
    public static String prefName = "sos_cry_app";
    private Context context;
    public static PreferenceStore instance;


    public PreferenceStore(Context context,String prefName){
        this.context =  context;
        // Overwrites the shared static name, so creating an instance with another name also moves
        // the existing singleton onto that file.
        PreferenceStore.prefName = prefName;
    }

    public static PreferenceStore getInstance(Context context){
        if (instance == null){
            instance = new PreferenceStore(context,prefName);
        }
        return instance;

    }



    public String getString(String key){
        SharedPreferences preferences = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
        // A missing key gives a different default in each getter: null here, and "0", "high",
        // "medium", false, true or 0 in the getters below.
        return preferences.getString(key,null);
    }

    public String getStringOrZero(String key){
        SharedPreferences preferences = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
        return preferences.getString(key,"0");
    }

    public String getStringOrHigh(String key){
        SharedPreferences preferences = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
        return preferences.getString(key,"high");
    }

    public String getStringOrMedium(String key){
        SharedPreferences preferences = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
        return preferences.getString(key,"medium");
    }

    public Boolean getBoolean(String key){
        SharedPreferences preferences = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
        return preferences.getBoolean(key,false);
    }

    public Boolean getBooleanOrTrue(String key){
        SharedPreferences preferences = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
        return preferences.getBoolean(key,true);
    }

    public int getInt(String key){
        SharedPreferences preferences = context.getSharedPreferences(prefName,Context.MODE_PRIVATE);
        return preferences.getInt(key,0);
    }


    // SET DATA

    public void putInt(String key, int value){
        SharedPreferences.Editor preferencesEditor = context.getSharedPreferences(prefName,Context.MODE_PRIVATE).edit();
        preferencesEditor.putInt(key, value);
        // commit writes to disk synchronously on the calling thread before returning. Its success
        // result is not checked.
        preferencesEditor.commit();
    }


    public void putBoolean(String key, Boolean value){
        SharedPreferences.Editor preferencesEditor = context.getSharedPreferences(prefName,Context.MODE_PRIVATE).edit();
        // A null Boolean throws NullPointerException when it is unboxed for the editor.
        preferencesEditor.putBoolean(key, value);
        preferencesEditor.commit();
    }

    public void putString(String key, String value){
        SharedPreferences.Editor preferencesEditor = context.getSharedPreferences(prefName,Context.MODE_PRIVATE).edit();
        // A null value removes the key, so a later getString returns null again.
        preferencesEditor.putString(key, value);
        preferencesEditor.commit();
    }

}
