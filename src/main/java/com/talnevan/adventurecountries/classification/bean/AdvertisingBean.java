package com.talnevan.adventurecountries.classification.bean;

/**
 * One entry of the advertising list (advertisement/index). Only the image and its link are read.
 */
public class AdvertisingBean {

    private String img;
    private String href;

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
}
