/*
 * Describes one slider page, either as an int image value with a title and description, or as an
 * image path alone.
 */
package com.norlario.data.pojo;

public class SliderItem {

    private String title, des;
    private String imgPath;
    private int imgLocal;

    public SliderItem(int imgLocal, String title, String des) {
        this.imgLocal = imgLocal;
        this.title = title;
        this.des = des;
    }

    /**
     * imgLocal is set to 0 explicitly, so a path-built item always reports 0 from getImgLocal. Its
     * title and des remain null.
     */
    public SliderItem(String imgPath) {
        this.imgLocal = 0;
        this.imgPath = imgPath;
    }

    public String getDes() {
        return des;
    }

    public int getImgLocal() {
        return imgLocal;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getTitle() {
        return title;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setImgLocal(int imgLocal) {
        this.imgLocal = imgLocal;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
