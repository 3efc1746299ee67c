/*
 * One goods item in a promotion session: its id, names, three prices, counters, images, link and
 * three int markers, plus an optional special-offer badge. Each field is set and read through a
 * plain accessor, with no checks or derived values. The badge type nests a list of this same
 * class, so an item can hold further items, and those can hold badges of their own.
 */
package com.talnevan.adventurecountries.homepage.bean;

import java.util.List;

/**
 * One goods item of a promotion session.
 */
public class PromotionGoodsBean {

    private String goodsid;
    private String name;
    /**
     * Short share description; "" when there is none, never null.
     */
    private String name_d;
    /**
     * The three prices are kept as strings, so any comparison or sum needs parsing first.
     */
    private String price_x;
    private String price_y;
    private String price_z;
    /**
     * help_sale and stock are ints stored as given; nothing here rejects negative values.
     */
    private int help_sale;
    private int stock;
    private String src;
    private String src_s;
    private String src_main;
    private String href;
    /**
     * boutique, new_w and selling are plain ints with no range check here; their meanings live in
     * whatever reads them.
     */
    private int boutique;
    private int new_w;
    private int selling;
    /**
     * Special-offer badge with its own goods list; null when the item has none.
     */
    private StateGgBean state_gg;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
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

    /**
     * The setter stores whatever it is given, so the never-null rule on name_d holds only if every
     * caller keeps it.
     */
    public void setName_d(String name_d) {
        this.name_d = name_d;
    }

    public String getPrice_x() {
        return price_x;
    }

    public void setPrice_x(String price_x) {
        this.price_x = price_x;
    }

    public String getPrice_y() {
        return price_y;
    }

    public void setPrice_y(String price_y) {
        this.price_y = price_y;
    }

    public String getPrice_z() {
        return price_z;
    }

    public void setPrice_z(String price_z) {
        this.price_z = price_z;
    }

    public int getHelp_sale() {
        return help_sale;
    }

    public void setHelp_sale(int help_sale) {
        this.help_sale = help_sale;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getSrc_s() {
        return src_s;
    }

    public void setSrc_s(String src_s) {
        this.src_s = src_s;
    }

    public String getSrc_main() {
        return src_main;
    }

    public void setSrc_main(String src_main) {
        this.src_main = src_main;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getBoutique() {
        return boutique;
    }

    public void setBoutique(int boutique) {
        this.boutique = boutique;
    }

    public int getNew_w() {
        return new_w;
    }

    public void setNew_w(int new_w) {
        this.new_w = new_w;
    }

    public int getSelling() {
        return selling;
    }

    public void setSelling(int selling) {
        this.selling = selling;
    }

    public StateGgBean getState_gg() {
        return state_gg;
    }

    public void setState_gg(StateGgBean state_gg) {
        this.state_gg = state_gg;
    }

    /**
     * A badge with a name, link URL, image and its own goods list; because the goods are
     * PromotionGoodsBean again, code that walks badges recursively should stop where state_gg is
     * null.
     */
    public static class StateGgBean {

        private String name;
        private String url;
        private String img;
        /**
         * This list shares its type with the outer item, so nested items follow the same field
         * rules, the never-null name_d included.
         */
        private List<PromotionGoodsBean> data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<PromotionGoodsBean> getData() {
            return data;
        }

        public void setData(List<PromotionGoodsBean> data) {
            this.data = data;
        }
    }
}
