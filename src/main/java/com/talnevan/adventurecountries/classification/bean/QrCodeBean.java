/*
 * Holds one private String, iamges, which is read and written only through its getter and setter
 * and is null until set.
 */
package com.talnevan.adventurecountries.classification.bean;

public class QrCodeBean {

    private String iamges;

    public String getIamges() {
        return iamges;
    }

    public void setIamges(String iamges) {
        this.iamges = iamges;
    }
}
