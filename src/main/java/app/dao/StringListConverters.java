/*
 * Room type converters that store an ArrayList of String as a JSON array in one text column and
 * parse it back with Gson.
 */
package app.dao;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import androidx.room.TypeConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StringListConverters {

    @TypeConverter
    public static String toJsonStringList(ArrayList<String> information) {
        Gson gson = new Gson();
        return gson.toJson(information);
    }

    @TypeConverter
    public static ArrayList<String> fromJsonStringList(String information) {
        Gson gson = new Gson();
        // The TypeToken carries the full ArrayList<String> type for Gson.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(information, type);
    }
}
