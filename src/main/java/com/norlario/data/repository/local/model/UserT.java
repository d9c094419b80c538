/*
 * Serves as both the Room entity and the JSON shape for the signed-in user. The sign-in screen
 * parses the response body into it, then hands the same object to the session and the local
 * stores. Every field has a getter and setter, and the public no-argument constructor lets both
 * Room and Gson build it.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "user": the signed-in user as the server sends it (Gson reads the same field names).
 */
@Entity(tableName = "user")
public class UserT {

    /**
     * Empty by default to keep the non-null primary key. Because Gson uses the no-argument
     * constructor, a response without an id leaves this empty string in place rather than null.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private String id = "";

    private String firstName;
    private String lastName;
    private String phone;
    private String countryCode;
    private String country;
    private String emailId;
    private String imageUrl;
    private String deviceToken;
    private String deviceId;
    private String osType;
    private String appVersion;
    /**
     * Stored with the rest of the row, so the access token sits in the local database next to the
     * profile fields.
     */
    private String accessToken;
    /**
     * Kept as text exactly as the server sends it, unlike the Date fields elsewhere that go
     * through DateConverters.
     */
    private String subscriptionEndDateTime;
    /**
     * The field name carries the "is" prefix, and Gson matches JSON keys to field names, so the
     * incoming key must be isSubscriptionActive.
     */
    private boolean isSubscriptionActive;

    /**
     * Needed by Room to build rows, and by Gson so that field initializers such as the empty id
     * still run.
     */
    public UserT() {
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSubscriptionEndDateTime() {
        return subscriptionEndDateTime;
    }

    public void setSubscriptionEndDateTime(String subscriptionEndDateTime) {
        this.subscriptionEndDateTime = subscriptionEndDateTime;
    }

    public boolean isSubscriptionActive() {
        return isSubscriptionActive;
    }

    public void setSubscriptionActive(boolean subscriptionActive) {
        isSubscriptionActive = subscriptionActive;
    }
}
