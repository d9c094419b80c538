/*
 * Room type converters that store an ArrayList of MediaFile as one JSON text column and read it
 * back with Gson.
 */
package app.dao;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import androidx.room.TypeConverter;

import com.norlario.data.pojo.MediaFile;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MediaFileListConverters {

    @TypeConverter
    public static String toJsonMediaFiles(ArrayList<MediaFile> information) {
        Gson gson = new Gson();
        return gson.toJson(information);
    }

    @TypeConverter
    public static ArrayList<MediaFile> fromJsonMediaFiles(String information) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the element type lost to erasure, so Gson builds
        // MediaFile objects.
        Type type = new TypeToken<ArrayList<MediaFile>>() {
        }.getType();
        return gson.fromJson(information, type);
    }
}
