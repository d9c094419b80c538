package com.kbeanie.multipicker.api.entity;

/**
 * Stand-in for com.kbeanie:multipicker's ChosenFile (the library is on no registry the build
 * reaches): a picked file as a local path, its size in bytes and whether it was processed.
 */
public class ChosenFile {
    private String originalPath;
    private long size;
    private boolean success;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
