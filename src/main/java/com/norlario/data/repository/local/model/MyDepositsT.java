/*
 * Room entity for the "my_deposits" table, with one row per record keyed by a caller-supplied
 * String id. It stores sender and recipient ids and names, three doubles (amount, depositedAmount,
 * commisionPercentage), a level string, a creation time stored through DateConverters and an
 * active flag. None of the doubles is derived from the others here, so callers must keep them
 * consistent.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

@Entity(tableName = "my_deposits")
public class MyDepositsT {

    @NonNull
    @PrimaryKey(autoGenerate = false)
    private String id;
    /**
     * Each id and name is stored as given; no check ties a name to its id.
     */
    private String fromName, fromId;
    private String toId, toName;
    /**
     * As doubles, decimal values are approximate: for example, 0.1 + 0.2 evaluates to
     * 0.30000000000000004, which matters when amounts are summed or compared.
     */
    private double amount;
    private double depositedAmount;
    private double commisionPercentage;
    private String level;
    @TypeConverters({DateConverters.class})
    private Date createdDateTime;

    /**
     * Defaults to false, so a new instance is inactive until setActive(true) is called.
     */
    private boolean isActive;

    public double getAmount() {
        return amount;
    }

    public double getCommisionPercentage() {
        return commisionPercentage;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public double getDepositedAmount() {
        return depositedAmount;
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

    public String getLevel() {
        return level;
    }

    public String getToId() {
        return toId;
    }

    public String getToName() {
        return toName;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCommisionPercentage(double commisionPercentage) {
        this.commisionPercentage = commisionPercentage;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setDepositedAmount(double depositedAmount) {
        this.depositedAmount = depositedAmount;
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

    public void setLevel(String level) {
        this.level = level;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }
}
