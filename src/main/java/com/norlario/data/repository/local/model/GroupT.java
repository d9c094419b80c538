/*
 * Room entity for the "groups" table, where one instance maps to one row. It holds a
 * caller-supplied String key, a name, an image URL, created and modified audit pairs and an active
 * flag. Room reads and writes the private fields through the getters and setters, and the two Date
 * fields go through DateConverters.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

@Entity(tableName = "groups")
public class GroupT {


    /**
     * Room does not generate this key, so setId must get a non-null value before the row is
     * stored; the field starts as null.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)

    private String id;

    private String name;

    private String imageUrl;

    @TypeConverters({DateConverters.class})
    private Date createdDateTime;

    private String createdBy;

    @TypeConverters({DateConverters.class})
    private Date modifiedDateTime;

    private String modifiedBy;

    private boolean isActive ;



    /**
     * Fresh instances start active; when Room builds an instance from a row, the stored value
     * replaces this default through setActive.
     */
    public GroupT(){
        isActive = true;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public Date getModifiedDateTime() {
        return modifiedDateTime;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedDateTime(Date modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public void setName(String name) {
        this.name = name;
    }
}
