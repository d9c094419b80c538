/*
 * Room entity with a single string key and no other columns.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "blood_donor". Registered in DBManager; no screen reads or writes it yet.
 */
@Entity(tableName = "blood_donor")
public class BloodDonorT {

    /**
     * Starts as an empty string because Room requires a non-null primary key, so a row saved
     * without calling setId takes that empty key.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private String id = "";

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }
}
