/*
 * Room entity for events_list with only two columns: a caller-set string id key and a creation
 * time stored through DateConverters.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

@Entity(tableName = "events_list")
public class EventsT {
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private String id;

    @TypeConverters(DateConverters.class)
    private Date createdDateTime;

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }
}
