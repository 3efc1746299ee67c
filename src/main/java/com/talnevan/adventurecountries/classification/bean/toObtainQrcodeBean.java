/*
 * Gson holder for one string, images_shop, read from the matching JSON key.
 */
package com.talnevan.adventurecountries.classification.bean;

public class toObtainQrcodeBean {

    private String images_shop;

    public String getImages_shop() {
        return images_shop;
    }

    public void setImages_shop(String images_shop) {
        this.images_shop = images_shop;
    }
}
