/*
 * Groups a list of ShopOrderCenterGoodsBean records under one ymd String. Each record also holds
 * its own ymd, and nothing here keeps the two equal.
 */
package com.talnevan.adventurecountries.classification.bean;

import java.util.List;

public class ShopOrderNoAllBean {

     private String ymd;

     /**
      * setData stores the given list itself rather than a copy, and the list is null until set.
      */
     private List<ShopOrderCenterGoodsBean> data;

     public String getYmd() {
          return ymd;
     }

     public void setYmd(String ymd) {
          this.ymd = ymd;
     }

     public List<ShopOrderCenterGoodsBean> getData() {
          return data;
     }

     public void setData(List<ShopOrderCenterGoodsBean> data) {
          this.data = data;
     }
}
