/*
 * One order in an order list: ids, shop, status codes, logistics text, total price, a goods count
 * and the goods list. Its status is spread over order_status, state and state_cd as the class
 * comment describes, so reading one of them alone does not give the whole status.
 */
package com.talnevan.adventurecountries.my.bean;

import java.util.List;

/**
 * order_status 0 unpaid, 1 to ship, 2 to receive, 4/5 done; state 2 invalid, 4 cancelled,
 * 5 returns; state_cd != 0 = split into packages.
 */
public class OrderBean {

  private String ordersid;
  private String orders_no;
  private String shop_name;
  private int order_status;
  private int state;
  /**
   * Only zero versus nonzero matters here: any nonzero value, such as 1 or 3, means the order is
   * split into packages.
   */
  private int state_cd;
  private String orders_logistics;
  /**
   * price_num is text, so any comparison or sum needs parsing first.
   */
  private String price_num;
  /**
   * goods_num is a separate count from the response and is not derived from goods, so the two are
   * not kept in step.
   */
  private int goods_num;
  private List<GoodsBean> goods;

  public String getOrdersid() {
    return ordersid;
  }

  public void setOrdersid(String ordersid) {
    this.ordersid = ordersid;
  }

  public String getOrders_no() {
    return orders_no;
  }

  public void setOrders_no(String orders_no) {
    this.orders_no = orders_no;
  }

  public String getShop_name() {
    return shop_name;
  }

  public void setShop_name(String shop_name) {
    this.shop_name = shop_name;
  }

  public int getOrder_status() {
    return order_status;
  }

  public void setOrder_status(int order_status) {
    this.order_status = order_status;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public int getState_cd() {
    return state_cd;
  }

  public void setState_cd(int state_cd) {
    this.state_cd = state_cd;
  }

  public String getOrders_logistics() {
    return orders_logistics;
  }

  public void setOrders_logistics(String orders_logistics) {
    this.orders_logistics = orders_logistics;
  }

  public String getPrice_num() {
    return price_num;
  }

  public void setPrice_num(String price_num) {
    this.price_num = price_num;
  }

  public int getGoods_num() {
    return goods_num;
  }

  public void setGoods_num(int goods_num) {
    this.goods_num = goods_num;
  }

  public List<GoodsBean> getGoods() {
    return goods;
  }

  public void setGoods(List<GoodsBean> goods) {
    this.goods = goods;
  }
}
