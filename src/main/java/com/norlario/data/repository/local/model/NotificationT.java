/*
 * Room entity for received notifications, keyed by a number the database assigns. Text fields are
 * stored as given, and the creation time goes through DateConverters.
 */
package com.norlario.data.repository.local.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

/**
 * Room table "notification_list": one received push, newest first in the notification list.
 */
@Entity(tableName = "notification_list")
public class NotificationT {

    /**
     * With autoGenerate, a value of 0 at insert counts as unset and the database assigns the next
     * row id. New notifications therefore need not set it, and two with identical content still
     * become separate rows.
     */
    @PrimaryKey(autoGenerate = true)
    private long notifId;

    private String title;
    private String des;
    private String type;
    private String content;

    /**
     * Needs the converter because Room does not store Date directly.
     */
    @TypeConverters({DateConverters.class})
    private Date createdDate;

    public NotificationT() {
    }

    public long getNotifId() {
        return notifId;
    }

    public void setNotifId(long notifId) {
        this.notifId = notifId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
}
