/*
 * Groups one shipment: three shipment-level strings plus the list of GoodsBean lines that share
 * them. In the sample each GoodsBean repeats orders_kuaidi and orders_logistics, so the same
 * values appear at both levels and this class does not reconcile them. No method copies or
 * validates the list.
 */
package com.talnevan.adventurecountries.my.bean;

import java.util.List;

public class SplitOrderBean {

  /**
   * orders_kuaidi : 9238702038
   * orders_logistics : 物流名称
   * logistics_url : 物流图url
   * goods : [{"ordersid":"1538661194","orders_goodsid":"6","goods_name":"品牌家用油烟机","goods_attr_val":"","goods_src_s":"/uploads/2018-09-09/5b94de164fe7f.jpg","num":1,"price_x":"1219.00","price_num":"1219.00","shop_id":"2","orders_kuaidi":"9238702038","orders_logistics":"物流名称","order_status":"待发货","is_comment":1}]
   */

  private String orders_kuaidi;
  private String orders_logistics;
  private String logistics_url;
  /**
   * goods is null rather than empty until set, so callers must check before iterating; the setter
   * stores the given list itself, so later changes to that list show through here.
   */
  private List<GoodsBean> goods;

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

  public String getLogistics_url() {
    return logistics_url;
  }

  public void setLogistics_url(String logistics_url) {
    this.logistics_url = logistics_url;
  }

  public List<GoodsBean> getGoods() {
    return goods;
  }

  public void setGoods(List<GoodsBean> goods) {
    this.goods = goods;
  }
}
