/*
 * Plain holder for one channel entry: name, description, image url, owner user id, follow flag,
 * follower count and status. It is filled either through the id/name constructor or field by field
 * through setters, and it has no logic of its own.
 */
package com.norlario.data.pojo;

public class ChannelItem {

    /**
     * followed is kept as text rather than a boolean, so callers must compare its string value.
     */
    private String channelName, des, id, followed,imgUrl,userId;
    private int followersCnt, status;

    /**
     * Sets only id and name; every other String stays null and both ints stay 0.
     */
    public ChannelItem(String id, String channelName) {
        this.id = id;
        this.channelName = channelName;
    }
    /**
     * Leaves all fields null or 0 so the object can be filled entirely through setters.
     */
    public ChannelItem() {
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDes() {
        return des;
    }

    public String getFollowed() {
        return followed;
    }

    public int getFollowersCnt() {
        return followersCnt;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public void setFollowersCnt(int followersCnt) {
        this.followersCnt = followersCnt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
