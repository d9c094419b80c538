package com.kbeanie.multipicker.api.entity;

/**
 * Stand-in for com.kbeanie:multipicker's ChosenVideo (the library is on no registry the build
 * reaches): a picked or recorded video with the metadata and preview images the app sets.
 */
public class ChosenVideo extends ChosenFile {
    private long duration;
    private int orientation;
    private int width;
    private int height;
    private String previewImage;
    private String previewThumbnail;
    private String previewThumbnailSmall;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPreviewImage(String previewImage) {
        this.previewImage = previewImage;
    }

    public void setPreviewThumbnail(String previewThumbnail) {
        this.previewThumbnail = previewThumbnail;
    }

    public void setPreviewThumbnailSmall(String previewThumbnailSmall) {
        this.previewThumbnailSmall = previewThumbnailSmall;
    }
}
