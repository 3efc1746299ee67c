package com.talnevan.adventurecountries.shoppingcart.bean;

import java.io.Serializable;

/**
 * One promotion discount of an order quote. Serializable because the list is passed as the
 * "marketBean" extra.
 */
public class PriceMarketingBean implements Serializable {

    private String name;
    /**
     * Discount amount.
     */
    private String price_yh;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice_yh() {
        return price_yh;
    }

    public void setPrice_yh(String price_yh) {
        this.price_yh = price_yh;
    }
}
