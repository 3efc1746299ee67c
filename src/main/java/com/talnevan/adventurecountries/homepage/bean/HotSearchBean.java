/*
 * Holds one hot search keyword, its only field, with a plain getter and setter.
 */
package com.talnevan.adventurecountries.homepage.bean;

/**
 * One hot search keyword.
 */
public class HotSearchBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
