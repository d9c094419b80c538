/*
 * Room entity for channel_post_list, one post per row. Each row is keyed by the post's own id and
 * holds the channel id, author id, message, a time string, status, type, a list of attached media
 * files and a list of recipient ids. Each list is turned into one column by the converter named on
 * its field.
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

@Entity(tableName = "channel_post_list")
public class ChannelPostT {

    /**
     * Each post needs its own non-null id, set by the caller.
     */
    @PrimaryKey(autoGenerate = false)
    @NonNull
    private String id;
    /**
     * channelId links a post to its channel, but no foreign key is declared, so a post row can
     * exist without a matching channel row.
     */
    private String channelId,createdDateTime,userId,message;
    private int status,type;
    @TypeConverters(MediaFileListConverters.class)
    private ArrayList<MediaFile> mediaFiles;
    /**
     * Stays null until set; a null list is stored as whatever StringListConverters returns for
     * null.
     */
    @TypeConverters(StringListConverters.class)
    private ArrayList<String> toIds;

    public String getChannelId() {
        return channelId;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    @NonNull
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

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setId(@NonNull String id) {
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
