/*
 * Provides one process-wide helper over database "user_db", version 1, whose onCreate makes table
 * users with a text id primary key and a JSON data column. writeRecord serialises any object with
 * Gson and stores it under that object's "id" property. clearTable deletes every row of a table.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * A small SQLite store, apart from Room, that keeps a copy of the signed-in user's record in table
 * "users" as JSON keyed by its id.
 */
public class UserDatabase extends SQLiteOpenHelper {
    private static UserDatabase instance;

    private UserDatabase(Context context) {
        super(context.getApplicationContext(), "user_db", null, 1);
    }

    /**
     * Synchronized so that two threads cannot create two helpers; only the first caller's context
     * is used, and only its application context is kept.
     */
    public static synchronized UserDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new UserDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE users (id TEXT PRIMARY KEY, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes record as JSON: a new row (or a replacement of the row with its id) when insert is
     * true, otherwise an update of the rows that where selects.
     */
    public void writeRecord(String table, Object record, boolean insert, String where) {
        // record must serialise to a JSON object; a string or number serialises to a primitive,
        // and getAsJsonObject then throws IllegalStateException.
        JsonObject json = new Gson().toJsonTree(record).getAsJsonObject();
        ContentValues values = new ContentValues();
        // The id is read with getAsString, so a numeric id 7 is stored as the text "7"; an object
        // without an "id" property gets a null id.
        values.put("id", json.has("id") ? json.get("id").getAsString() : null);
        values.put("data", json.toString());
        if (insert) {
            getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            getWritableDatabase().update(table, values, where, null);
        }
    }

    public void clearTable(String table) {
        getWritableDatabase().delete(table, null, null);
    }
}
