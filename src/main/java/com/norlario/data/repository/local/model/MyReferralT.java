/*
 * Room entity for the "my_referrals" table. It records a parent–child pair by ids and names, the
 * child's status as text, a subscription flag with its date, an amount, audit fields and an active
 * flag. Rows are keyed by a caller-supplied String id, and the three Date fields are each stored
 * through DateConverters. Only getters and setters are defined, so no field is checked against
 * another.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

@Entity(tableName = "my_referrals")
public class MyReferralT {


    /**
     * Room does not generate this key; it stays null until setId and must be set before the row is
     * written.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)

    private String id;
    /**
     * Five String columns on one line; childStatus is free text, and no set of allowed values is
     * enforced here.
     */
    private String parentId,parentName,childId,childName,childStatus;
    /**
     * The flag and subscriptionDateTime are independent: setting the flag does not record a date,
     * and a date can exist while the flag is false.
     */
    private boolean isSubscriptionActive;
    @TypeConverters({DateConverters.class})
    private Date subscriptionDateTime;
    private double amount;
    @TypeConverters({DateConverters.class})
    private Date createdDateTime;

    private String createdBy;

    @TypeConverters({DateConverters.class})
    private Date modifiedDateTime;

    private String modifiedBy;

    /**
     * Unlike GroupT, no constructor sets this, so new instances start inactive (false).
     */
    private boolean isActive ;

    public double getAmount() {
        return amount;
    }

    public String getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public String getChildStatus() {
        return childStatus;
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

    public String getModifiedBy() {
        return modifiedBy;
    }

    public Date getModifiedDateTime() {
        return modifiedDateTime;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    /**
     * Returns the stored Date object itself, not a copy, and may be null if no subscription date
     * was set.
     */
    public Date getSubscriptionDateTime() {
        return subscriptionDateTime;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isSubscriptionActive() {
        return isSubscriptionActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setChildStatus(String childStatus) {
        this.childStatus = childStatus;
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

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedDateTime(Date modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setSubscriptionActive(boolean subscriptionActive) {
        isSubscriptionActive = subscriptionActive;
    }

    public void setSubscriptionDateTime(Date subscriptionDateTime) {
        this.subscriptionDateTime = subscriptionDateTime;
    }
}
