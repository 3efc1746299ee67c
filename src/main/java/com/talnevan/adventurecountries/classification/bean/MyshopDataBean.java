/*
 * Holds ten String values, each with its own getter and setter; nothing is parsed, derived or
 * checked, and each value reads null until its setter runs.
 */
package com.talnevan.adventurecountries.classification.bean;

public class MyshopDataBean {

    /**
     * The *_num_* and user_price_* values are kept as text, so any arithmetic on them must parse
     * them first, and parsing throws NumberFormatException on non-numeric text such as "abc".
     */
    private String orders_num_d;
    private String price_num_d;
    private String shop_num_d;
    private String user_price_z;
    private String user_price_dj_m;
    private String user_price_dj;
    private String user_price_dj_d;
    /**
     * vip_url and shop_url are plain Strings, and no format is checked when they are set.
     */
    private String vip_url;
    private String price_num_m;
    private String shop_url;

    /**
     * The accessor pairs are not in field order, but every pair simply reads or writes its own
     * field.
     */
    public String getPrice_num_m() {
        return price_num_m;
    }

    public void setPrice_num_m(String price_num_m) {
        this.price_num_m = price_num_m;
    }

    public String getOrders_num_d() {
        return orders_num_d;
    }

    public void setOrders_num_d(String orders_num_d) {
        this.orders_num_d = orders_num_d;
    }

    public String getPrice_num_d() {
        return price_num_d;
    }

    public void setPrice_num_d(String price_num_d) {
        this.price_num_d = price_num_d;
    }

    public String getShop_num_d() {
        return shop_num_d;
    }

    public void setShop_num_d(String shop_num_d) {
        this.shop_num_d = shop_num_d;
    }

    public String getUser_price_z() {
        return user_price_z;
    }

    public void setUser_price_z(String user_price_z) {
        this.user_price_z = user_price_z;
    }

    public String getUser_price_dj_m() {
        return user_price_dj_m;
    }

    public void setUser_price_dj_m(String user_price_dj_m) {
        this.user_price_dj_m = user_price_dj_m;
    }

    public String getUser_price_dj() {
        return user_price_dj;
    }

    public void setUser_price_dj(String user_price_dj) {
        this.user_price_dj = user_price_dj;
    }

    public String getUser_price_dj_d() {
        return user_price_dj_d;
    }

    public void setUser_price_dj_d(String user_price_dj_d) {
        this.user_price_dj_d = user_price_dj_d;
    }

    public String getVip_url() {
        return vip_url;
    }

    public void setVip_url(String vip_url) {
        this.vip_url = vip_url;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }
}
