/*
 * Room entity for the "payments" table. Each row, keyed by a numeric paymentId, stores a creation
 * date through DateConverters, an int currency type, a double amount, an int status, remarks and
 * the creator's id and name.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

@Entity(tableName = "payments")
public class PaymentT {

    /**
     * The key is a primitive long, so it can never be null. Room does not generate it, so it stays
     * 0 until setPaymentId, and separate rows need distinct values.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private long paymentId;

    @TypeConverters({DateConverters.class})
    private Date createdDate;
    /**
     * New instances start with currencyType 1, amount 0.0 and status 1; the setters accept any
     * value, including negative amounts.
     */
    private int currencyType = 1;
    private double amount = 0;
    private int status = 1;

    private String remarks;

    /**
     * createdBy and createdName are stored separately, and no check ties the name to the id.
     */
    private String createdBy;
    private String createdName;

    public double getAmount() {
        return amount;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getCreatedName() {
        return createdName;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public String getRemarks() {
        return remarks;
    }

    public int getStatus() {
        return status;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setCreatedName(String createdName) {
        this.createdName = createdName;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
