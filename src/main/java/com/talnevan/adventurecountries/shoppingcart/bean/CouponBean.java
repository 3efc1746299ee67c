package com.talnevan.adventurecountries.shoppingcart.bean;

import java.io.Serializable;

/**
 * A coupon (order quote coupon list and the user's coupon list). Serializable because it is
 * passed in Intents, alone and as a list.
 */
public class CouponBean implements Serializable {

    /**
     * A String, because it is sent as the couponid request value.
     */
    private String couponid;
    private String name;
    /**
     * 0 when the coupon cannot be used for this order.
     */
    private int off;
    /**
     * 1 usable, 2 expired, 3 in use, 4 used, 5 shared.
     */
    private int state;
    /**
     * 1 when the coupon is valid for all goods.
     */
    private int state_goods;
    /**
     * Validity start and end in Unix seconds, as numeric strings.
     */
    private String t_time;
    private String e_time;
    /**
     * Face value.
     */
    private String price;
    /**
     * Minimum spend.
     */
    private String price_num;
    private String state_desc;
    private int state_share;
    private ShareBean share;

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOff() {
        return off;
    }

    public void setOff(int off) {
        this.off = off;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState_goods() {
        return state_goods;
    }

    public void setState_goods(int state_goods) {
        this.state_goods = state_goods;
    }

    public String getT_time() {
        return t_time;
    }

    public void setT_time(String t_time) {
        this.t_time = t_time;
    }

    public String getE_time() {
        return e_time;
    }

    public void setE_time(String e_time) {
        this.e_time = e_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_num() {
        return price_num;
    }

    public void setPrice_num(String price_num) {
        this.price_num = price_num;
    }

    public String getState_desc() {
        return state_desc;
    }

    public void setState_desc(String state_desc) {
        this.state_desc = state_desc;
    }

    public int getState_share() {
        return state_share;
    }

    public void setState_share(int state_share) {
        this.state_share = state_share;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * What a shared coupon is sent to WeChat with.
     */
    public static class ShareBean implements Serializable {

        private String image;
        private String url;
        private String desc;
        private String title;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
