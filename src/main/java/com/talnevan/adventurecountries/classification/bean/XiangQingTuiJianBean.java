/*
 * Describes, for Gson, a response envelope whose data is a list of compact product records, each
 * with ids, names, price strings, int flags and an image path. Gson fills each DataBean by field
 * name, and the getters return the values unchanged; nothing here converts or checks them.
 */
package com.talnevan.adventurecountries.classification.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XiangQingTuiJianBean {


    private int state;
    private String msg;
    /**
     * The list is null when the response has no data key and empty when the server sends an empty
     * array, so callers must handle both before indexing; data.get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike the single-product record, the ids and orders here are Strings. Gson's string adapter
     * accepts a JSON number, so 12 is read as the text "12", and comparing ids needs equals or
     * parsing rather than ==.
     */
    public static class DataBean {

        private String id;
        private String category_id3;
        private String brand_id;
        private String shop_id;
        private String name;
        private String name_d;
        private String orders;
        private String src_s;
        /**
         * Prices stay as strings and must be parsed before any arithmetic; for example,
         * Double.parseDouble("9.90") gives 9.9.
         */
        private String price_y;
        private String price_x;
        private int help_sale;
        private int boutique;
        /**
         * Maps the JSON key new, which Java reserves, onto newX.
         */
        @SerializedName("new")
        private int newX;
        private int selling;
        private int state;
        private int state_show;
        /**
         * A second image string next to src_s; both are stored exactly as received.
         */
        private String http_src_s;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory_id3() {
            return category_id3;
        }

        public void setCategory_id3(String category_id3) {
            this.category_id3 = category_id3;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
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
}
