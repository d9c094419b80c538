/*
 * Room entity for the "library_list" table, with one row per item keyed by a numeric id that the
 * caller chooses. It holds descriptive text (title, name, des), a category id, source and
 * thumbnail URLs, audit fields and an int status. Both Date fields are stored through
 * DateConverters. All members are plain getters and setters with no checks.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;

import app.dao.DateConverters;

@Entity(tableName = "library_list")
public class LibraryItemT {



    /**
     * The key is a primitive long, so it can never be null; left unset it is 0. Room does not
     * generate it, so separate items need distinct ids set before saving.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private long libraryId;


    private String title;
    private String categoryId;
    private String name;
    private String des;
    private String createdBy;
    @TypeConverters({DateConverters.class})
    private Date createdDate;
    private String modifiedBy;
    @TypeConverters({DateConverters.class})
    private Date modifiedDate;
    private String sourceUrl;
    private String thumUrl;
    /**
     * Status starts at 1 for new instances; setStatus accepts any int, and this class gives the
     * value no meaning.
     */
    private int status = 1;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * Returns the stored Date object itself, so changing it also changes this entity.
     */
    public Date getCreatedDate() {
        return createdDate;
    }

    public String getDes() {
        return des;
    }

    public long getLibraryId() {
        return libraryId;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public String getName() {
        return name;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getThumUrl() {
        return thumUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setLibraryId(long libraryId) {
        this.libraryId = libraryId;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumUrl(String thumUrl) {
        this.thumUrl = thumUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
