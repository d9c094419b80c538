/*
 * Room entity for the "live_loc_members" table. Each row carries a String key, a parentId, user
 * identity and contact fields, a latitude/longitude pair, two int status codes and created and
 * modified times. Coordinates, statuses and timestamps are set independently, so nothing keeps
 * lat, lon and the times in step.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

@Entity(tableName = "live_loc_members")
public class LiveLocMemberT {


    /**
     * parentId is not part of the key and the entity declares no index on it, so several rows may
     * share one parentId.
     */
    private String parentId;

    /**
     * Room does not generate this String key; it starts as null and must be set through setId
     * before insert.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private String id;

    private String userId;
    private String name;
    private String phone;
    private String countryCode;
    /**
     * Both coordinates default to 0.0, which looks the same as a real reading at latitude 0,
     * longitude 0 until they are set.
     */
    private double lat;
    private double lon;
    /**
     * status and locStatus both start at 1 and are separate columns, so changing one leaves the
     * other as it is.
     */
    private int status = 1;
    private int locStatus = 1;

    @TypeConverters({DateConverters.class})
    private Date createdDateTime;

    @TypeConverters({DateConverters.class})
    private Date modifiedDateTime;

    public LiveLocMemberT() {

    }


    public String getCountryCode() {
        return countryCode;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public int getLocStatus() {
        return locStatus;
    }

    public double getLon() {
        return lon;
    }

    public Date getModifiedDateTime() {
        return modifiedDateTime;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLocStatus(int locStatus) {
        this.locStatus = locStatus;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setModifiedDateTime(Date modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
