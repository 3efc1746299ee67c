/*
 * Holds one page of goods reviews as Gson fills it from JSON: paging numbers at the top, a
 * LevelBean rating summary, and the list of DataBean reviews, each with its own optional picture
 * list. Fields missing from the JSON keep their Java defaults, so the ints read 0 and the objects
 * and lists read null.
 */
package com.talnevan.adventurecountries.classification.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Goods reviews page (goods/goods_reviews). Serializable, with every nested class, because the
 * whole bean is passed as the "data" extra.
 */
public class GoodsCommentsBeanM implements Serializable {

    /**
     * Both paging numbers are plain ints, so a response without them reads as 0 rather than
     * failing.
     */
    private int total;
    private int per_page;
    /**
     * Null when the response has no level object, so callers must check it before reading the
     * counts.
     */
    private LevelBean level;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public LevelBean getLevel() {
        return level;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Rating summary: percent of good reviews, and the counts of good (l1), medium (l2) and poor
     * (l3) reviews.
     */
    public static class LevelBean implements Serializable {

        /**
         * Read as a whole number, and Gson fails on a fractional value such as 87.5 here.
         */
        private int percent;
        private int l1;
        private int l2;
        private int l3;

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }

        public int getL1() {
            return l1;
        }

        public void setL1(int l1) {
            this.l1 = l1;
        }

        public int getL2() {
            return l2;
        }

        public void setL2(int l2) {
            this.l2 = l2;
        }

        public int getL3() {
            return l3;
        }

        public void setL3(int l3) {
            this.l3 = l3;
        }
    }

    /**
     * One review.
     */
    public static class DataBean implements Serializable {

        private String username;
        private String user_img;
        /**
         * Kept as the raw string from the response; it is not parsed into a date type.
         */
        private String input_time;
        private String content;
        /**
         * Review pictures; null when the review has none.
         */
        private List<String> src_s;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getInput_time() {
            return input_time;
        }

        public void setInput_time(String input_time) {
            this.input_time = input_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getSrc_s() {
            return src_s;
        }

        public void setSrc_s(List<String> src_s) {
            this.src_s = src_s;
        }
    }
}
