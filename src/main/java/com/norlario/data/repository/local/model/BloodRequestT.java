/*
 * Room entity for the blood_request table, one row per request. Each row is keyed by a
 * caller-supplied string id and holds the requester's name and phone, hospital and address, blood
 * group id, comments, coordinates, distance and active/complete flags. Room reads and writes the
 * private fields through the getter/setter pairs, and the creation time is stored through
 * DateConverters.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

@Entity(tableName = "blood_request")
public class BloodRequestT {
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private String id;
    /**
     * Defaults of 0 mean a request saved without a location gets coordinates (0, 0) rather than
     * null.
     */
    private double lat = 0, lon = 0;
    private String userId,hospital,countryCode,phone,lastName,firstName,comments,address,bloodGroupId;
    /**
     * Stored in whatever column form DateConverters produces; the value stays null if never set.
     */
    @TypeConverters(DateConverters.class)
    private Date createdDateTime;
    /**
     * Stored like any other column and never computed here. Whoever calls setDistance owns its
     * value, which is 0.0 otherwise.
     */
    private double distance=0.0;
    /**
     * Both flags start false on a new object.
     */
    private boolean isActive,isComplete;


    @NonNull
    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public double getDistance() {
        return distance;
    }

    public String getLastName() {
        return lastName;
    }

    public String getHospital() {
        return hospital;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public String getAddress() {
        return address;
    }

    public String getBloodGroupId() {
        return bloodGroupId;
    }

    public String getComments() {
        return comments;
    }

    public String getFirstName() {
        return firstName;
    }

    public double getLon() {
        return lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBloodGroupId(String bloodGroupId) {
        this.bloodGroupId = bloodGroupId;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
}
