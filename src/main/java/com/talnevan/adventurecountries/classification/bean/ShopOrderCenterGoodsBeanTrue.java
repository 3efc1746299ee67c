/*
 * Holds one goods entry of an order and is the element type of ShopOrderCenterGoodsBean's goods
 * list. Among these beans it is the only one marked Serializable, so a single entry can be written
 * with Java serialization while the order record around it cannot. Every field is an int or a
 * String, so serialization needs no extra handling.
 */
package com.talnevan.adventurecountries.classification.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class's structure. Adding,
 * removing or retyping a field changes that value, and previously serialized copies then fail to
 * read with InvalidClassException.
 */
public class ShopOrderCenterGoodsBeanTrue implements Serializable{

     private int orders_goodsid;
     private String goods_name;
     private String goods_attr_val;
     /**
      * goods_src_s and http_src_s are independent Strings, so setting one leaves the other null.
      */
     private String goods_src_s;
     private String http_src_s;
     private int goods_id;
     private int num;
     /**
      * price_x and price_num are text, so a line total needs parsing: with num 2 and price_x
      * "3.50", the result is 7.00 only after converting price_x to a number.
      */
     private String price_x;
     private String price_num;
     private int shop_id;
     private String orders_kuaidi;
     private String orders_logistics;
     private int order_status;
     /**
      * is_comment and order_status read 0 when never set, so a 0 cannot be told apart from a
      * missing value.
      */
     private int is_comment;

     public int getOrders_goodsid() {
          return orders_goodsid;
     }

     public void setOrders_goodsid(int orders_goodsid) {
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

     public int getGoods_id() {
          return goods_id;
     }

     public void setGoods_id(int goods_id) {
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

     public int getShop_id() {
          return shop_id;
     }

     public void setShop_id(int shop_id) {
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

     public int getOrder_status() {
          return order_status;
     }

     public void setOrder_status(int order_status) {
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
