/*
 * One page of goods for a promotion session: the page size, the current page number and that
 * page's goods items, with plain accessors.
 */
package com.talnevan.adventurecountries.homepage.bean;

import java.util.List;

/**
 * One page of goods of a promotion session (marketing/lists).
 */
public class PromotionStateBean {

    /**
     * Paging numbers are stored as given; nothing here checks that data holds at most per_page
     * items.
     */
    private int per_page;
    private int current_page;
    private List<PromotionGoodsBean> data;

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public List<PromotionGoodsBean> getData() {
        return data;
    }

    public void setData(List<PromotionGoodsBean> data) {
        this.data = data;
    }
}
