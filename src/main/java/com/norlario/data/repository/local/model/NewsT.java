/*
 * Room entity for news items keyed by a caller-supplied string id, with all other values,
 * including the publish time, stored as plain strings.
 */
package com.norlario.data.repository.local.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "news_list": one news item as the "news" push carries it.
 */
@Entity(tableName = "news_list")
public class NewsT {

    /**
     * Empty by default so the non-null key holds before setId runs. News items with the same id
     * map to the same row.
     */
    @NonNull
    @PrimaryKey(autoGenerate = false)
    private String id = "";

    private String title;
    private String description;
    private String category;
    /**
     * Kept as text rather than a Date, so it is stored exactly as given, with no converter.
     */
    private String publishedTime;

    public NewsT() {
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }
}
