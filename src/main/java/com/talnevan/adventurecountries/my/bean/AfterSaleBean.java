/*
 * Holds one after-sale record: its ids, status, shop and goods details, price text, quantity,
 * title and two times. Each field is set and read through a plain accessor. It implements
 * Serializable, so a whole record can be passed between screens as an Intent or Bundle extra.
 */
package com.talnevan.adventurecountries.my.bean;

import java.io.Serializable;

/** One after-sale record; order_status 1 applied, 2 agreed, 3 refused, 4 refunded. */
public class AfterSaleBean implements Serializable {

  /**
   * after_id names the after-sale record itself, apart from orders_no, which names its order.
   */
  private String after_id;
  /**
   * Kept as a plain int; a value outside the 1 to 4 listed on the class is stored without any
   * check.
   */
  private int order_status;
  private String shop_name;
  private String goods_name;
  private String goods_attr_val;
  private String goods_src_s;
  private String price_x;
  /**
   * num is an int count, while price_x and price_num are text, so a total made from them needs
   * parsing first.
   */
  private int num;
  private String price_num;
  private String title;
  /**
   * up_time and input_time are kept as received text; nothing here parses them.
   */
  private String up_time;
  private String input_time;
  private String orders_no;

  public String getAfter_id() {
    return after_id;
  }

  public void setAfter_id(String after_id) {
    this.after_id = after_id;
  }

  public int getOrder_status() {
    return order_status;
  }

  public void setOrder_status(int order_status) {
    this.order_status = order_status;
  }

  public String getShop_name() {
    return shop_name;
  }

  public void setShop_name(String shop_name) {
    this.shop_name = shop_name;
  }

  public String getGoods_name() {
    return goods_name;
  }

  public void setGoods_name(String goods_name) {
    this.goods_name = goods_name;
  }

  public String getGoods_attr_val() {
    return goods_attr_val;
  }

  public void setGoods_attr_val(String goods_attr_val) {
    this.goods_attr_val = goods_attr_val;
  }

  public String getGoods_src_s() {
    return goods_src_s;
  }

  public void setGoods_src_s(String goods_src_s) {
    this.goods_src_s = goods_src_s;
  }

  public String getPrice_x() {
    return price_x;
  }

  public void setPrice_x(String price_x) {
    this.price_x = price_x;
  }

  public int getNum() {
    return num;
  }

  public void setNum(int num) {
    this.num = num;
  }

  public String getPrice_num() {
    return price_num;
  }

  public void setPrice_num(String price_num) {
    this.price_num = price_num;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getUp_time() {
    return up_time;
  }

  public void setUp_time(String up_time) {
    this.up_time = up_time;
  }

  public String getInput_time() {
    return input_time;
  }

  public void setInput_time(String input_time) {
    this.input_time = input_time;
  }

  public String getOrders_no() {
    return orders_no;
  }

  public void setOrders_no(String orders_no) {
    this.orders_no = orders_no;
  }
}
