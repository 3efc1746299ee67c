/*
 * One page of award records: the records in data, plus the page size as reported in per_page. The
 * nested AwardDetailBean holds one record's order number, title, time and price, all kept as text.
 */
package com.talnevan.adventurecountries.my.bean;

import java.util.List;

public class AwardAllBean {

  private List<AwardDetailBean> data;
  /**
   * per_page is stored as given; nothing here checks the size of data against it.
   */
  private int per_page;

  public List<AwardDetailBean> getData() {
    return data;
  }

  public void setData(List<AwardDetailBean> data) {
    this.data = data;
  }

  public int getPer_page() {
    return per_page;
  }

  public void setPer_page(int per_page) {
    this.per_page = per_page;
  }

  public static class AwardDetailBean {

    private String orders_no;
    private String title;
    private String input_time;
    /**
     * price is text, so adding records together needs parsing first.
     */
    private String price;

    public String getOrders_no() {
      return orders_no;
    }

    public void setOrders_no(String orders_no) {
      this.orders_no = orders_no;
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

    public String getPrice() {
      return price;
    }

    public void setPrice(String price) {
      this.price = price;
    }
  }
}
