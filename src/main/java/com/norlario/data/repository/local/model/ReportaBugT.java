/*
 * Outgoing bug report built with setters only. It has no getters, so its values leave the object
 * only through reflective serialization under these field names.
 */
package com.norlario.data.repository.local.model;

/**
 * A bug report as posted to /bugreport.
 */
public class ReportaBugT {
    /**
     * All ten fields are strings and none is required here. Under Gson's default settings, a field
     * left unset stays null and is dropped from the JSON.
     */
    private String appVersion;
    private String name;
    private String title;
    private String des;
    private String category;
    private String osType;
    private String deviceInfo;
    private String osVersion;
    private String status;
    private String imageUrl;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
