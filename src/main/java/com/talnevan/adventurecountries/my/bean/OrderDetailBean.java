/*
 * Full detail of one order: its status titles, the address fields in area, shop and goods, price
 * fields, order number, four times, and courier and logistics text. It reuses OrderAreaBean and
 * GoodsBean, so a change to either also changes what this bean holds.
 */
package com.talnevan.adventurecountries.my.bean;

import java.util.List;

/** pay_time, fahuo_time and shouhuo_time are unix seconds as text, or null. */
public class OrderDetailBean {

  /**
   * A list of strings, so one order can carry several status titles in order.
   */
  private List<String> order_status_title;
  private OrderAreaBean area;
  private String shop_name;
  private List<GoodsBean> goods;
  private String price_num;
  /**
   * price_yf and price_yh sit beside the total price_num as text; nothing here adds them up or
   * checks that they agree.
   */
  private String price_yf;
  private String price_yh;
  private String orders_no;
  /**
   * input_time has no format given on the class, unlike the three times below, so keep it apart
   * when formatting.
   */
  private String input_time;
  /**
   * Example: pay_time "1500000000" counts seconds, so a caller multiplies by 1000 to get Java
   * milliseconds, after first checking it for null.
   */
  private String pay_time;
  private String fahuo_time;
  private String shouhuo_time;
  private String orders_kuaidi;
  private String orders_logistics;

  public List<String> getOrder_status_title() {
    return order_status_title;
  }

  public void setOrder_status_title(List<String> order_status_title) {
    this.order_status_title = order_status_title;
  }

  public OrderAreaBean getArea() {
    return area;
  }

  public void setArea(OrderAreaBean area) {
    this.area = area;
  }

  public String getShop_name() {
    return shop_name;
  }

  public void setShop_name(String shop_name) {
    this.shop_name = shop_name;
  }

  public List<GoodsBean> getGoods() {
    return goods;
  }

  public void setGoods(List<GoodsBean> goods) {
    this.goods = goods;
  }

  public String getPrice_num() {
    return price_num;
  }

  public void setPrice_num(String price_num) {
    this.price_num = price_num;
  }

  public String getPrice_yf() {
    return price_yf;
  }

  public void setPrice_yf(String price_yf) {
    this.price_yf = price_yf;
  }

  public String getPrice_yh() {
    return price_yh;
  }

  public void setPrice_yh(String price_yh) {
    this.price_yh = price_yh;
  }

  public String getOrders_no() {
    return orders_no;
  }

  public void setOrders_no(String orders_no) {
    this.orders_no = orders_no;
  }

  public String getInput_time() {
    return input_time;
  }

  public void setInput_time(String input_time) {
    this.input_time = input_time;
  }

  public String getPay_time() {
    return pay_time;
  }

  public void setPay_time(String pay_time) {
    this.pay_time = pay_time;
  }

  public String getFahuo_time() {
    return fahuo_time;
  }

  public void setFahuo_time(String fahuo_time) {
    this.fahuo_time = fahuo_time;
  }

  public String getShouhuo_time() {
    return shouhuo_time;
  }

  public void setShouhuo_time(String shouhuo_time) {
    this.shouhuo_time = shouhuo_time;
  }

  public String getOrders_kuaidi() {
    return orders_kuaidi;
  }

  public void setOrders_kuaidi(String orders_kuaidi) {
    this.orders_kuaidi = orders_kuaidi;
  }

  public String getOrders_logistics() {
    return orders_logistics;
  }

  public void setOrders_logistics(String orders_logistics) {
    this.orders_logistics = orders_logistics;
  }
}
