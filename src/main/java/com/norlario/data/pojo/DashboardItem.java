/*
 * Holds one grid tile's icon resource, text and handler key; all fields are set once in the
 * constructor.
 */
package com.norlario.data.pojo;

/**
 * One tile of a grid: icon, title, a short description and the key its click handler reads.
 */
public class DashboardItem {
    /**
     * A drawable resource id, passed to setImageResource by the adapters.
     */
    private int img;
    private String title;
    /**
     * A short description; the grid adapters show only the title and icon.
     */
    private String des;
    /**
     * Handlers compare this key to choose the action for a tapped tile.
     */
    private String type;

    public DashboardItem(int img, String title, String des, String type) {
        this.img = img;
        this.title = title;
        this.des = des;
        this.type = type;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getType() {
        return type;
    }
}
