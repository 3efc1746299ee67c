/*
 * Plain data holder for one record whose fields mirror the keys in the sample comment below. Every
 * value is kept as a String, including numeric-looking ones such as hits, id and price_x. Each
 * getter and setter reads or writes one field with no checks or conversion, so callers parse
 * numbers and timestamps themselves.
 */
package com.talnevan.adventurecountries.my.bean;

public class CollectBean {

  /**
   * hits : 0
   * date_y : 2018-09-08 17:32:59
   * id : 138
   * goodsid : 53
   * category_id3 : 4
   * goods_name : 321
   * price_x : 321.00
   * src_s : /uploads/2018-09-07/5b92061bc0adb.png
   * userid : 50
   * shop_id : 3
   * input_time : 2018-09-08 17:32:59
   */

  private String hits;
  /**
   * date_y and input_time carry the same timestamp text in the sample, stored unparsed.
   */
  private String date_y;
  private String id;
  private String goodsid;
  private String category_id3;
  private String goods_name;
  /**
   * Held as decimal text such as "321.00", so the string keeps its trailing zeros and arithmetic
   * needs explicit parsing.
   */
  private String price_x;
  /**
   * In the sample this is a server-relative path beginning with /uploads, not a full URL.
   */
  private String src_s;
  private String userid;
  private String shop_id;
  private String input_time;
  /**
   * http_src_s has no key in the sample above, and nothing in this class builds it from src_s, so
   * it stays null until a caller sets it.
   */
  private String http_src_s;

  public String getHits() {
    return hits;
  }

  public void setHits(String hits) {
    this.hits = hits;
  }

  public String getDate_y() {
    return date_y;
  }

  public void setDate_y(String date_y) {
    this.date_y = date_y;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getGoodsid() {
    return goodsid;
  }

  public void setGoodsid(String goodsid) {
    this.goodsid = goodsid;
  }

  public String getCategory_id3() {
    return category_id3;
  }

  public void setCategory_id3(String category_id3) {
    this.category_id3 = category_id3;
  }

  public String getGoods_name() {
    return goods_name;
  }

  public void setGoods_name(String goods_name) {
    this.goods_name = goods_name;
  }

  public String getPrice_x() {
    return price_x;
  }

  public void setPrice_x(String price_x) {
    this.price_x = price_x;
  }

  public String getSrc_s() {
    return src_s;
  }

  public void setSrc_s(String src_s) {
    this.src_s = src_s;
  }

  public String getUserid() {
    return userid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }

  public String getShop_id() {
    return shop_id;
  }

  public void setShop_id(String shop_id) {
    this.shop_id = shop_id;
  }

  public String getInput_time() {
    return input_time;
  }

  public void setInput_time(String input_time) {
    this.input_time = input_time;
  }

  public String getHttp_src_s() {
    return http_src_s;
  }

  public void setHttp_src_s(String http_src_s) {
    this.http_src_s = http_src_s;
  }
}
