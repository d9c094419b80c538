/*
 * Room entity for the "panic_history" table, with one row per record keyed by a caller-supplied
 * String id. It holds the userId, an address split into country, state, city and locality plus a
 * free-text location, a panic type, a responder count, a name with an image URL, comments,
 * coordinates and three timestamps. The created, modified and disable times are each stored
 * through DateConverters and set only by callers. No field is derived from another, so the address
 * text and the coordinates may disagree.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

@Entity(tableName = "panic_history")
public class PanicHistoryT {



    /**
     * Room does not generate this key; it stays null until setId and must be set before the row is
     * written.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)

    private String id;

    private String userId;
    private String country;
    private String state;
    private String city;
    private String locality;
    /**
     * location is a separate column from the four address parts, and nothing here builds it from
     * them.
     */
    private String location;

    private String panicType;
    /**
     * Starts at 0, and setRespondedCount replaces the value rather than adding to it. An increment
     * must read, add and write back; for example, 3 becomes 4 through
     * setRespondedCount(getRespondedCount() + 1).
     */
    private int respondedCount = 0;
    private String victName;
    private String comments;

    private String victImageUrl;
    /**
     * Both default to 0.0 and are declared lng before lat; each has its own setter.
     */
    private double lng = 0;
    private double lat = 0;

    @TypeConverters({DateConverters.class})
    private Date createdDateTime;
    @TypeConverters({DateConverters.class})
    private Date modifiedDateTime;
    /**
     * Stays null until setDisableDateTime is called, and setting it does not change isActive.
     */
    @TypeConverters({DateConverters.class})
    private Date disableDateTime;

    /**
     * Has no initializer, so new instances start inactive (false).
     */
    private boolean isActive ;


    public String getCity() {
        return city;
    }

    public String getComments() {
        return comments;
    }

    public String getCountry() {
        return country;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public Date getDisableDateTime() {
        return disableDateTime;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLocality() {
        return locality;
    }

    public String getLocation() {
        return location;
    }

    public Date getModifiedDateTime() {
        return modifiedDateTime;
    }

    public String getPanicType() {
        return panicType;
    }

    public int getRespondedCount() {
        return respondedCount;
    }

    public String getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getVictImageUrl() {
        return victImageUrl;
    }

    public String getVictName() {
        return victName;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setDisableDateTime(Date disableDateTime) {
        this.disableDateTime = disableDateTime;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setModifiedDateTime(Date modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public void setPanicType(String panicType) {
        this.panicType = panicType;
    }

    public void setRespondedCount(int respondedCount) {
        this.respondedCount = respondedCount;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVictImageUrl(String victImageUrl) {
        this.victImageUrl = victImageUrl;
    }

    public void setVictName(String victName) {
        this.victName = victName;
    }
}
