/*
 * Room entity for the "offline_data" table. Each row, keyed by a caller-supplied String id, holds
 * a URL, an input string, a file string, two int codes (type and methodType), an active flag and a
 * creation time stored through DateConverters. New instances start active, with both codes at 1.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

@Entity(tableName = "offline_data")
public class OfflineDataT {

    /**
     * Room does not generate this key; it stays null until setId is called.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private String id;
    private String url;
    private String input;
    private String file;
    /**
     * The setters accept any int, and this class defines no other values for either code.
     */
    private int type = 1;
    private int methodType = 1;
    /**
     * Defaults to true, unlike the other entities here that leave isActive false.
     */
    private boolean isActive = true;

    @TypeConverters({DateConverters.class})
    private Date createdDateTime;

    public OfflineDataT() {
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public String getFile() {
        return file;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getInput() {
        return input;
    }

    public int getMethodType() {
        return methodType;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setMethodType(int methodType) {
        this.methodType = methodType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
