/*
 * Room entity for emergency_contacts, one contact per row, owned by a userId. Each row holds the
 * contact's name, phone, country code, email and relationship, plus fields for who created and
 * last modified the row and when. Both timestamps pass through DateConverters. A newly constructed
 * object starts active with sortOrder 1.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

@Entity(tableName = "emergency_contacts")
public class EmergencyContactsT {
    /**
     * Caller-supplied and non-null; Room does not generate it.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private String id;
    /**
     * userId ties the contact to its owner, but no foreign key is declared, so nothing here
     * removes contacts when that user is removed.
     */
    private String userId,firstName,lastName,phone,emailId,countryCode;
    /**
     * Only a freshly built object starts true; a row read back from the table takes its stored
     * value.
     */
    private boolean isActive=true;
    private String createdBy;

    @TypeConverters(DateConverters.class)
    private Date createdDateTime;
    /**
     * modifiedBy and modifiedDateTime stay null until set; nothing in this class updates them on
     * change.
     */
    private String relationShip,modifiedBy;
    @TypeConverters(DateConverters.class)
    private Date modifiedDateTime;

    /**
     * Starts at 1, not 0. Contacts whose order is never set all tie at 1, and their relative order
     * then depends on the query.
     */
    private int sortOrder=1;

    public boolean isActive() {
        return isActive;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFirstName() {
        return firstName;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public Date getModifiedDateTime() {
        return modifiedDateTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getRelationShip() {
        return relationShip;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getUserId() {
        return userId;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedDateTime(Date modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
