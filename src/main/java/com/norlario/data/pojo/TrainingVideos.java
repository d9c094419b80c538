/*
 * Holds one training video's title, video url, thumbnail url and an optional description.
 */
package com.norlario.data.pojo;

public class TrainingVideos {

    private String title;
    private String thumUrl;
    private String url;
    private String des;

    /**
     * Parameter order is title, url, thumUrl, which differs from the field order. des stays null
     * until setDes is called.
     */
    public TrainingVideos(String title, String url, String thumUrl) {
        this.title = title;
        this.url = url;
        this.thumUrl = thumUrl;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getThumUrl() {
        return thumUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setThumUrl(String thumUrl) {
        this.thumUrl = thumUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
