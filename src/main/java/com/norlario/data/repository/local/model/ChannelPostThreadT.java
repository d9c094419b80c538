/*
 * Room entity for channel_post_thread_list. Each row combines a channel's own data (name, image
 * url, owner id) with one post's data (post id, author, message, time, status, type, media and
 * recipients). Because channelId is the key, the table can hold only one row per channel. The post
 * fields in that row describe a single post rather than a history.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.norlario.data.pojo.MediaFile;

import java.util.ArrayList;

import app.dao.MediaFileListConverters;
import app.dao.StringListConverters;

@Entity(tableName = "channel_post_thread_list")
public class ChannelPostThreadT {
    /**
     * Keying on channelId rather than the post id means a second row for the same channel collides
     * on the key. The outcome depends on the DAO's conflict strategy.
     */
    @PrimaryKey(autoGenerate = false)
    @NonNull
    private String channelId;
    /**
     * Channel fields and post fields are flattened into one row, so both kinds of data are read or
     * replaced together.
     */
    private String channelImgUrl,channelName,channelUserId,createdDateTime,userId,message;
    private int status,type;
    @TypeConverters(MediaFileListConverters.class)
    private ArrayList<MediaFile> mediaFiles;
    @TypeConverters(StringListConverters.class)
    private ArrayList<String> toIds;
    /**
     * The post id is an ordinary nullable column here, unlike ChannelPostT, where id is the key.
     */
    private String id;


    public String getChannelId() {
        return channelId;
    }

    public String getChannelImgUrl() {
        return channelImgUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getId() {
        return id;
    }

    public ArrayList<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<String> getToIds() {
        return toIds;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelImgUrl(String channelImgUrl) {
        this.channelImgUrl = channelImgUrl;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMediaFiles(ArrayList<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToIds(ArrayList<String> toIds) {
        this.toIds = toIds;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
