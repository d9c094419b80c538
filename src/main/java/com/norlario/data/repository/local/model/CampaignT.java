/*
 * Room entity for campaign_list, one campaign per row. Each row holds a title, message text,
 * creator details, an optional attached file, and lists of recipient ids and names. The creation
 * time is kept as a raw String, unlike the Date columns elsewhere. The two recipient lists are
 * each packed into a single column by StringListConverters.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.ArrayList;

import app.dao.StringListConverters;

@Entity(tableName = "campaign_list")
public class CampaignT {

    /**
     * Caller-supplied, non-null key; Room does not generate it.
     */
    @PrimaryKey(autoGenerate = false)
    @NonNull
    private String id;
    /**
     * createdDateTime is text, so SQL ordering on it compares characters, not moments in time.
     */
    private String title, msg,createdName,createdBy,createdDateTime,aliasName,refId,fileName,fileUrl;
    /**
     * All three are plain ints defaulting to 0; this class gives them no meaning.
     */
    private int status,fileType,roleId;

    /**
     * The two lists are separate columns. Nothing here keeps them the same length or pairs each id
     * with a name, and both stay null until set.
     */
    @TypeConverters(StringListConverters.class)
    private ArrayList<String> toIds,toNames;

    public String getAliasName() {
        return aliasName;
    }

    public int getFileType() {
        return fileType;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public String getCreatedName() {
        return createdName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public String getRefId() {
        return refId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getToIds() {
        return toIds;
    }

    public ArrayList<String> getToNames() {
        return toNames;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public void setCreatedName(String createdName) {
        this.createdName = createdName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToIds(ArrayList<String> toIds) {
        this.toIds = toIds;
    }

    public void setToNames(ArrayList<String> toNames) {
        this.toNames = toNames;
    }
}
