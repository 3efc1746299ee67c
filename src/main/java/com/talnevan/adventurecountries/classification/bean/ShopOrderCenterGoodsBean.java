/*
 * Holds one order record: its amounts and other texts as Strings, ids and status codes as ints, a
 * nested UserinfoBean, and a goods list of ShopOrderCenterGoodsBeanTrue entries.
 * ShopOrderNoAllBean collects these records in its data list, which gives three levels: group,
 * order and goods entry. The class only stores values and derives nothing. Unset ints read 0,
 * while unset Strings, userinfo and goods read null.
 */
package com.talnevan.adventurecountries.classification.bean;

import java.util.List;

//订单中心的js实体类
public class ShopOrderCenterGoodsBean {

     /**
      * ordersid is a String here, while each goods entry keys itself with an int orders_goodsid,
      * so the two id types cannot be compared directly.
      */
     private String ordersid;
     private int tuijian_id;
     private int userid;
     /**
      * price_num, price_yh and price_yf are text, and nothing here adds them up or checks them
      * against the price_num values of the goods entries.
      */
     private String price_num;
     private String price_yh;
     private String price_yf;
     private String orders_no;
     /**
      * shop_id, order_status, orders_kuaidi and orders_logistics also exist on every goods entry.
      * Setting them here does not update the entries, so the two levels can disagree.
      */
     private int shop_id;
     private int order_status;
     private int pay_mode;
     private String orders_kuaidi;
     private String orders_logistics;
     private int state;
     private int state_cd;
     private String input_time;
      private String logistics_url;
     /**
      * goods_num is stored on its own and never compared with goods.size(), so a record can hold
      * goods_num 3 alongside a list of 2 entries.
      */
     private int goods_num;
     private String shop_name;
     private UserinfoBean userinfo;
     /**
      * The enclosing ShopOrderNoAllBean also carries a ymd; each copy is set separately, and
      * nothing keeps them equal.
      */
     private String ymd;
     /**
      * This is null until set. setGoods stores the given list itself, so later changes to that
      * list show through getGoods.
      */
     private List<ShopOrderCenterGoodsBeanTrue> goods;

     public String getOrdersid() {
          return ordersid;
     }

     public void setOrdersid(String ordersid) {
          this.ordersid = ordersid;
     }

     public int getTuijian_id() {
          return tuijian_id;
     }

     public void setTuijian_id(int tuijian_id) {
          this.tuijian_id = tuijian_id;
     }

     public int getUserid() {
          return userid;
     }

     public void setUserid(int userid) {
          this.userid = userid;
     }

     public String getPrice_num() {
          return price_num;
     }

     public void setPrice_num(String price_num) {
          this.price_num = price_num;
     }

     public String getPrice_yh() {
          return price_yh;
     }

     public void setPrice_yh(String price_yh) {
          this.price_yh = price_yh;
     }

     public String getPrice_yf() {
          return price_yf;
     }

     public void setPrice_yf(String price_yf) {
          this.price_yf = price_yf;
     }

     public String getOrders_no() {
          return orders_no;
     }

     public void setOrders_no(String orders_no) {
          this.orders_no = orders_no;
     }

     public int getShop_id() {
          return shop_id;
     }

     public void setShop_id(int shop_id) {
          this.shop_id = shop_id;
     }

     public int getOrder_status() {
          return order_status;
     }

     public void setOrder_status(int order_status) {
          this.order_status = order_status;
     }

     public int getPay_mode() {
          return pay_mode;
     }

     public void setPay_mode(int pay_mode) {
          this.pay_mode = pay_mode;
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

     public String getInput_time() {
          return input_time;
     }

     public void setInput_time(String input_time) {
          this.input_time = input_time;
     }

     public int getGoods_num() {
          return goods_num;
     }

     public void setGoods_num(int goods_num) {
          this.goods_num = goods_num;
     }

     public String getShop_name() {
          return shop_name;
     }

     public void setShop_name(String shop_name) {
          this.shop_name = shop_name;
     }

     public UserinfoBean getUserinfo() {
          return userinfo;
     }

     public void setUserinfo(UserinfoBean userinfo) {
          this.userinfo = userinfo;
     }

     public String getYmd() {
          return ymd;
     }

     public void setYmd(String ymd) {
          this.ymd = ymd;
     }


     public String getLogistics_url() {
          return logistics_url;
     }

     public void setLogistics_url(String logistics_url) {
          this.logistics_url = logistics_url;
     }

     public List<ShopOrderCenterGoodsBeanTrue> getGoods() {
          return goods;
     }

     public void setGoods(List<ShopOrderCenterGoodsBeanTrue> goods) {
          this.goods = goods;
     }

     /**
      * This static nested holder carries the user fields of one order. Unlike the goods entries,
      * neither it nor the enclosing class implements Serializable.
      */
     public static class UserinfoBean {

          private String username;
          private String images;
          private int is_shop;

          public String getUsername() {
               return username;
          }

          public void setUsername(String username) {
               this.username = username;
          }

          public String getImages() {
               return images;
          }

          public void setImages(String images) {
               this.images = images;
          }

          public int getIs_shop() {
               return is_shop;
          }

          public void setIs_shop(int is_shop) {
               this.is_shop = is_shop;
          }
     }
}
