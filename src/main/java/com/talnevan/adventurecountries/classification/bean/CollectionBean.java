/*
 * Holds one private int, is_collection, which reads 0 until set; the class has no other state or
 * logic.
 */
package com.talnevan.adventurecountries.classification.bean;

public class CollectionBean {

    private int is_collection;

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }
}
