/*
 * Serializable holder for one goods line of an order, with fields mirroring the sample keys;
 * SplitOrderBean keeps a list of these for each shipment. All fields are String or int, so Java
 * serialization can write an instance without extra work. No method validates or converts
 * anything, so numeric text such as prices must be parsed by the caller.
 */
package com.talnevan.adventurecountries.my.bean;

import java.io.Serializable;

public class GoodsBean implements Serializable{

  /**
   * ordersid : 1540543768
   * orders_goodsid : 1
   * goods_name : 字母
   * goods_attr_val :
   * goods_src_s : /uploads/2018-09-10/5b95e7a5e051c.jpg
   * goods_id : 4
   * num : 1
   * price_x : 1219.00
   * price_num : 1219.00
   * shop_id : 3
   * orders_kuaidi : YT4610865698429
   * orders_logistics : 圆通速递
   * order_status : 待收货
   * is_comment : 1
   */

  private String ordersid;
  private String orders_goodsid;
  private String goods_name;
  private String goods_attr_val;
  private String goods_src_s;
  private String goods_id;
  /**
   * num is an int, unlike the String id fields, so an instance that never had it set reports 0
   * rather than null.
   */
  private int num;
  /**
   * In the sample price_x and price_num are both "1219.00" with num 1; this class never computes
   * one from the other, so each must be supplied as given.
   */
  private String price_x;
  private String price_num;
  private String shop_id;
  /**
   * The same two shipment strings also exist on SplitOrderBean, so a goods line and its shipment
   * can carry matching values.
   */
  private String orders_kuaidi;
  private String orders_logistics;
  /**
   * Holds the status as display text in the sample, not a numeric code, so any comparison has to
   * match the exact text.
   */
  private String order_status;
  /**
   * An int with sample value 1; when never set it reads 0, not null.
   */
  private int is_comment;
  /**
   * Not among the sample keys, while goods_src_s is a relative path; this field stays null until a
   * caller sets it.
   */
  private String http_src_s;

  public String getOrdersid() {
    return ordersid;
  }

  public void setOrdersid(String ordersid) {
    this.ordersid = ordersid;
  }

  public String getOrders_goodsid() {
    return orders_goodsid;
  }

  public void setOrders_goodsid(String orders_goodsid) {
    this.orders_goodsid = orders_goodsid;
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

  public String getGoods_id() {
    return goods_id;
  }

  public void setGoods_id(String goods_id) {
    this.goods_id = goods_id;
  }

  public int getNum() {
    return num;
  }

  public void setNum(int num) {
    this.num = num;
  }

  public String getPrice_x() {
    return price_x;
  }

  public void setPrice_x(String price_x) {
    this.price_x = price_x;
  }

  public String getPrice_num() {
    return price_num;
  }

  public void setPrice_num(String price_num) {
    this.price_num = price_num;
  }

  public String getShop_id() {
    return shop_id;
  }

  public void setShop_id(String shop_id) {
    this.shop_id = shop_id;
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

  public String getOrder_status() {
    return order_status;
  }

  public void setOrder_status(String order_status) {
    this.order_status = order_status;
  }

  public int getIs_comment() {
    return is_comment;
  }

  public void setIs_comment(int is_comment) {
    this.is_comment = is_comment;
  }

  public String getHttp_src_s() {
    return http_src_s;
  }

  public void setHttp_src_s(String http_src_s) {
    this.http_src_s = http_src_s;
  }
}
