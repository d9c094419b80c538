/*
 * Room entity for a group member, keyed by its own string id, with the group and user ids held as
 * plain strings beside it. Dates go through DateConverters for storage and coordinates are plain
 * doubles. Every field has a getter and setter so Room can read and fill rows.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

/**
 * Room table "group_member": one member of one group, with the member's last known position.
 */
@Entity(tableName = "group_member")
public class GroupMembersT {

    /**
     * Defaults to an empty string to satisfy the non-null primary key. Rows sharing an id,
     * including two left at this default, collide on insert.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private String id = "";

    private String groupId;
    private String userId;
    private String name;
    private String imageUrl;
    /**
     * These are primitive doubles, so a member with no known position reads as 0.0, 0.0 rather
     * than null.
     */
    private double lat;
    private double lng;
    /**
     * The setters for these two flags are named setAdmin and setTrackingAllowed, without the "is"
     * prefix.
     */
    private boolean isAdmin;
    private boolean isTrackingAllowed;

    /**
     * Each date field needs its own converter annotation because Room does not store Date
     * natively.
     */
    @TypeConverters({DateConverters.class})
    private Date locDateTime;

    @TypeConverters({DateConverters.class})
    private Date createdDateTime;

    public GroupMembersT() {
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isTrackingAllowed() {
        return isTrackingAllowed;
    }

    public void setTrackingAllowed(boolean trackingAllowed) {
        isTrackingAllowed = trackingAllowed;
    }

    public Date getLocDateTime() {
        return locDateTime;
    }

    public void setLocDateTime(Date locDateTime) {
        this.locDateTime = locDateTime;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }
}
