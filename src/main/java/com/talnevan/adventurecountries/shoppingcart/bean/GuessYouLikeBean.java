/*
 * Holds one recommended product as parsed by Gson, which fills fields by matching JSON keys to
 * field names. Prices stay strings, so nothing here parses or checks them.
 */
package com.talnevan.adventurecountries.shoppingcart.bean;

import com.google.gson.annotations.SerializedName;

public class GuessYouLikeBean {
    /**
     * An int field whose key is missing from the JSON keeps the default 0, so 0 cannot be told
     * apart from an absent value.
     */
    private int id,category_id3 ,brand_id,shop_id,help_sale,boutique,selling,state,state_show;
    /**
     * A String field whose key is missing stays null.
     */
    private String name,name_d,orders,src_s,price_y,price_x;
    /**
     * Kept as a separate key next to src_s, and both are returned as received.
     */
    private String http_src_s;
    /**
     * The JSON key "new" is a Java keyword, so it is mapped onto this renamed field.
     */
    @SerializedName("new")
    private int newX;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory_id3() {
        return category_id3;
    }

    public void setCategory_id3(int category_id3) {
        this.category_id3 = category_id3;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_d() {
        return name_d;
    }

    public void setName_d(String name_d) {
        this.name_d = name_d;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getSrc_s() {
        return src_s;
    }

    public void setSrc_s(String src_s) {
        this.src_s = src_s;
    }

    public String getPrice_y() {
        return price_y;
    }

    public void setPrice_y(String price_y) {
        this.price_y = price_y;
    }

    public String getPrice_x() {
        return price_x;
    }

    public void setPrice_x(String price_x) {
        this.price_x = price_x;
    }

    public int getHelp_sale() {
        return help_sale;
    }

    public void setHelp_sale(int help_sale) {
        this.help_sale = help_sale;
    }

    public int getBoutique() {
        return boutique;
    }

    public void setBoutique(int boutique) {
        this.boutique = boutique;
    }

    /**
     * Returns the value that came from the JSON key "new".
     */
    public int getNewX() {
        return newX;
    }

    public void setNewX(int newX) {
        this.newX = newX;
    }

    public int getSelling() {
        return selling;
    }

    public void setSelling(int selling) {
        this.selling = selling;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState_show() {
        return state_show;
    }

    public void setState_show(int state_show) {
        this.state_show = state_show;
    }

    public String getHttp_src_s() {
        return http_src_s;
    }

    public void setHttp_src_s(String http_src_s) {
        this.http_src_s = http_src_s;
    }
}
