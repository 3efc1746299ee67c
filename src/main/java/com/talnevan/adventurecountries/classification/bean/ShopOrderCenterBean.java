package com.talnevan.adventurecountries.classification.bean;

import java.util.List;

/**
 * One page of the shop order center (usersshop/orders/show): orders grouped by day.
 */
public class ShopOrderCenterBean {

    private int per_page;
    private List<ShopOrderNoAllBean> data;

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public List<ShopOrderNoAllBean> getData() {
        return data;
    }

    public void setData(List<ShopOrderNoAllBean> data) {
        this.data = data;
    }
}
