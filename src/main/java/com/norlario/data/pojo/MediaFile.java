/*
 * Holds one uploaded file's type, URL and name, all filled in through setters because there is no
 * constructor.
 */
package com.norlario.data.pojo;

/**
 * One uploaded file of a channel post; fileType follows FileTypeUtil (1 image, 2 video, 3 audio,
 * 4 document).
 */
public class MediaFile {
    private int fileType;
    /**
     * The URL to download or show the file from.
     */
    private String fileUrl;
    /**
     * The name shown for the file.
     */
    private String fileName;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
