/*
 * One page of orders: the OrderBean list in data, with per_page as reported; it adds no logic to
 * them.
 */
package com.talnevan.adventurecountries.my.bean;

import java.util.List;

public class OrderAllBean {

  private List<OrderBean> data;
  private int per_page;

  public List<OrderBean> getData() {
    return data;
  }

  public void setData(List<OrderBean> data) {
    this.data = data;
  }

  public int getPer_page() {
    return per_page;
  }

  public void setPer_page(int per_page) {
    this.per_page = per_page;
  }
}
