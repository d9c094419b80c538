/*
 * Immutable value holder for one volunteer entry. All four values are set once through the
 * constructor and only read back through getters, with no setters and no checks, so nulls pass
 * straight through.
 */
package com.norlario.data.pojo;

/**
 * A volunteer shown in the volunteers tab: icon, name, number and the kind of help ("amb", ...).
 */
public class VolunteerT {
    private int img;
    private String name;
    private String mobileNumber;
    private String type;

    public VolunteerT(int img, String name, String mobileNumber, String type) {
        this.img = img;
        this.name = name;
        this.mobileNumber = mobileNumber;
        this.type = type;
    }

    public int getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getType() {
        return type;
    }
}
