/*
 * Read-only media record with only getters, filled reflectively from the listing. The creation
 * time stays a string as received.
 */
package com.norlario.data.repository.local.model;

/**
 * One media file of a panic alert, as /panic_medias/all lists it; mediaType is "image", "audio"
 * or "video".
 */
public class PanicMedia {
    private String mediaType;
    private String mediaUrl;
    private String createdDateTime;

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }
}
