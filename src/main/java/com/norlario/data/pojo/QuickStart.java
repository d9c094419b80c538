/*
 * Holds a quick-start entry: an int image value, a title, an optional description, a numeric type
 * and a string type id. Seven constructors fill different subsets of these fields. Any field a
 * constructor skips stays 0 or null.
 */
package com.norlario.data.pojo;

public class QuickStart {
    /**
     * Passed in and returned unchanged; this class never interprets it.
     */
    private int imgData;
    private String title;
    private int type;
    private String des;
    /**
     * No constructor sets referenceId, so it is null until setReferenceId is called.
     */
    private String referenceId,typeId;

    public QuickStart(int imgData, String title) {
        this.imgData = imgData;
        this.title = title;
    }

    public QuickStart(String title) {
        this.title = title;
    }

    /**
     * Two strings mean title then typeId, not title then description.
     */
    public QuickStart(String title, String typeId) {
        this.title = title;
        this.typeId = typeId;
    }

    public QuickStart(int imgData, String title, int type) {
        this.imgData = imgData;
        this.title = title;
        this.type = type;
    }

    /**
     * The third argument's type picks the overload: an int fills type, while a String fills
     * typeId.
     */
    public QuickStart(int imgData, String title, String typeId) {
        this.imgData = imgData;
        this.title = title;
        this.typeId = typeId;
    }

    /**
     * Parameters run title, des, type. For example, ("A", "B", 2) sets des to "B", whereas ("A",
     * "B") alone would set typeId to "B".
     */
    public QuickStart(String title, String des, int type) {
        this.title = title;
        this.type = type;
        this.des = des;
    }

    public QuickStart(int imgData, String title, String des, int type) {
        this.imgData = imgData;
        this.title = title;
        this.type = type;
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getImgData() {
        return imgData;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }


    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
