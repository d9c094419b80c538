package app.dao;

import android.util.Log;

import androidx.room.TypeConverter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Room converters that store a Date as "yyyy-MM-dd HH:mm:ss" text in the device's current default
 * time zone. No zone is written into the text.
 */
public class DateConverters {

    /**
     * One instance serves both directions, and the zone is set again before every use; the
     * converters are synchronized because Room calls them from several threads.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @TypeConverter
    public static synchronized String formatDate(Date date) {
        try {
            TimeZone timeZone = TimeZone.getDefault();
            dateFormat.setTimeZone(timeZone);
            return date != null ? dateFormat.format(date) : null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @TypeConverter
    public static synchronized Date parseDate(String date) {

        // Null gives null. Text that fails to parse also gives null instead of throwing.
        if (date != null) {
            try {
                TimeZone timeZone = TimeZone.getDefault();
                dateFormat.setTimeZone(timeZone);
                return dateFormat.parse(date);
            } catch (Exception ex) {
                Log.v("MYTAG", "crashed date=" + date);
                ex.printStackTrace();
            }
        }
        return null;
    }
}
