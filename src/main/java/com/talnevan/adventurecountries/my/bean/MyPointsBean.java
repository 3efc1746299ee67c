/*
 * One page of points records plus the text in price_ky. Each nested DataBean has a price, title,
 * time and an int type_flow. All fields are set and read through plain accessors, with no checks
 * or derived values.
 */
package com.talnevan.adventurecountries.my.bean;

import java.util.List;

public class MyPointsBean {

  private List<DataBean> data;
  private int per_page;
  /**
   * price_ky is text kept apart from the records; nothing here sums the record prices to check it.
   */
  private String price_ky;

  public List<DataBean> getData() {
    return data;
  }

  public void setData(List<DataBean> data) {
    this.data = data;
  }

  public int getPer_page() {
    return per_page;
  }

  public void setPer_page(int per_page) {
    this.per_page = per_page;
  }

  public String getPrice_ky() {
    return price_ky;
  }

  public void setPrice_ky(String price_ky) {
    this.price_ky = price_ky;
  }

  public static class DataBean {

    private String price;
    private String title;
    private String input_time;
    /**
     * type_flow is a plain int stored as given; its values are read by other code.
     */
    private int type_flow;

    public String getPrice() {
      return price;
    }

    public void setPrice(String price) {
      this.price = price;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getInput_time() {
      return input_time;
    }

    public void setInput_time(String input_time) {
      this.input_time = input_time;
    }

    public int getType_flow() {
      return type_flow;
    }

    public void setType_flow(int type_flow) {
      this.type_flow = type_flow;
    }
  }
}
