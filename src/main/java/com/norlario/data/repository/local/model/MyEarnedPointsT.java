/*
 * Room entity for the "my_earned_points" table. Each row, keyed by a caller-supplied String id,
 * holds a whole-number points value, from and to ids and names, and a creation time stored through
 * DateConverters. There is no active flag and no modification data, so a row keeps only what it
 * was given when created.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

@Entity(tableName = "my_earned_points")
public class MyEarnedPointsT {

    /**
     * Room does not generate this key, so set a non-null id before inserting.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private String id;
    private String fromName, fromId;
    private String toId, toName;
    /**
     * Stored as a long, so points are whole numbers; the value starts at 0.
     */
    private long points;
    @TypeConverters({DateConverters.class})
    private Date createdDateTime;

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public long getPoints() {
        return points;
    }

    public String getToId() {
        return toId;
    }

    public String getToName() {
        return toName;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}
