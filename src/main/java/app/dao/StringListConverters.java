package app.dao;

import androidx.room.TypeConverter;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Room converter pair for ArrayList<String> columns. Both directions must use the same encoding so
 * stored text reads back.
 */
public class StringListConverters {

    @TypeConverter
    public static String toJsonStringList(ArrayList<String> information) {
        cb.e_2 gson = new cb.e_2();
        return gson.s(information);
    }

    @TypeConverter
    public static ArrayList<String> fromJsonStringList(String information) {
        cb.e_2 gson = new cb.e_2();
        Type type = new jb.a_2<ArrayList<String>>() {
        }.d();
        return gson.i(information, type);
    }
}
