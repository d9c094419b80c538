/*
 * Room entity for the "my_withdraws" table. Each row, keyed by a caller-supplied String id, names
 * a payee (paymentTo, with an id and its id type), the userId, an amount, a points count, a text
 * status, audit fields and an active flag, with dates stored through DateConverters. Amount and
 * status are Strings while points is a long, so any arithmetic or comparison on amount needs
 * parsing outside this class.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

@Entity(tableName = "my_withdraws")
public class MyWithDrawT {

    /**
     * Room does not generate this key, so set a non-null id before insert.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private String id;
    /**
     * Stored as text exactly as given, with no format or numeric check, so "" or non-numeric input
     * is kept unchanged.
     */
    private String amount;
    private String paymentTo;
    /**
     * paymentToIdType and paymentToId are separate columns, and nothing here checks that the id
     * matches its stated type.
     */
    private String paymentToIdType;
    private String paymentToId;
    private String createdBy;
    @TypeConverters({DateConverters.class})
    private Date createdDateTime;
    private String modifiedBy;
    @TypeConverters({DateConverters.class})
    private Date modifiedDateTime;

    private String status;
    /**
     * Starts false for new instances until setActive(true) is called.
     */
    private boolean isActive;
    private String userId;
    /**
     * Set explicitly to 0, the same as the default for a long; the value is independent of amount.
     */
    private long points = 0;

    public String getAmount() {
        return amount;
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

    public String getPaymentTo() {
        return paymentTo;
    }

    public String getPaymentToId() {
        return paymentToId;
    }

    public String getPaymentToIdType() {
        return paymentToIdType;
    }

    public long getPoints() {
        return points;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public void setPaymentTo(String paymentTo) {
        this.paymentTo = paymentTo;
    }

    public void setPaymentToId(String paymentToId) {
        this.paymentToId = paymentToId;
    }

    public void setPaymentToIdType(String paymentToIdType) {
        this.paymentToIdType = paymentToIdType;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
