package com.talnevan.adventurecountries.homepage.bean;

/**
 * One advert of the home page (banner, the four tiles, the pop-up and the floating advert).
 */
public class AdverBean {

    private String img;
    private String href;
    /**
     * Image size in pixels; the tiles keep this aspect ratio, so neither may be 0.
     */
    private int width;
    private int height;
    /**
     * Slot id: 9 is the once-a-day pop-up, 10 the floating advert.
     */
    private int fid;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }
}
