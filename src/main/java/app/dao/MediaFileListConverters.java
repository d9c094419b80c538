package app.dao;

import androidx.room.TypeConverter;

import com.norlario.data.pojo.MediaFile;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Room converter pair that stores an ArrayList<MediaFile> column as text. Both methods must stay
 * symmetric so stored rows read back.
 */
public class MediaFileListConverters {

    @TypeConverter
    public static String toJsonMediaFiles(ArrayList<MediaFile> information) {
        cb.e_2 gson = new cb.e_2();
        return gson.s(information);
    }

    @TypeConverter
    public static ArrayList<MediaFile> fromJsonMediaFiles(String information) {
        cb.e_2 gson = new cb.e_2();
        Type type = new jb.a_2<ArrayList<MediaFile>>() {
        }.d();
        return gson.i(information, type);
    }
}
