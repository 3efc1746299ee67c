/*
 * Serializable holder for a user's profile and account figures, with every value, counts and
 * amounts included, kept as a String. The nested share object from the sample maps onto
 * PosterShareBean, which adds its own userid, images and username. PosterShareBean is a non-static
 * inner class, so each instance holds a hidden reference to an enclosing MyBean and can only be
 * constructed through one; serializing it also writes that enclosing MyBean. Getters and setters
 * store and return values unchanged.
 */
package com.talnevan.adventurecountries.my.bean;

import java.io.Serializable;

public class MyBean implements Serializable {

  /**
   * type_rank : 1
   * type_identity : 1 身份
   * num_integral : 120
   * num_record : 0
   * share : {"userid":1,"images":"----/uploads/2018-08-15/5b73f0dc7ae19.png"}
   * contact:联系人姓名
   * num_coupon:优惠券
   * username:用户名
   * images_shop:店铺图片
   * shopname:店铺名称 （需要判断是否有值，有值的情况下才是商家
   * price_zc:账户总金额
   * price_tx ：可提现金额
   * price_dj:冻结金额
   * mobile:手机号
   * state_img:打卡状态(已打卡/未打卡)
   * s_sex：性别
   */

  private String type_rank;
  /**
   * The sample gives a number followed by a label for this key, so the String may carry more than
   * a bare code.
   */
  private String type_identity;
  /**
   * images, like userid below, is not among the sample keys, so it stays null whenever a response
   * omits it.
   */
  private String images;
  private String num_integral;
  private String num_record;
  /**
   * Typed as the inner class so that the nested share object in the sample has a matching field
   * layout.
   */
  private PosterShareBean share;
  private String num_coupon;

  private String userid;
  private String username;
  private String images_shop;
  /**
   * No separate flag exists, so a null or empty shopname is the only signal this class offers for
   * a non-merchant account.
   */
  private String shopname;
  /**
   * The three amount fields are independent Strings; nothing here keeps them consistent with one
   * another or parses them.
   */
  private String price_zc;
  private String price_tx;
  private String price_dj;
  private String mobile;
  /**
   * Stores a status as text, per the sample comment, not as a boolean.
   */
  private String state_img;
  private String contact;
  private String s_sex;

  public String getShopname() {
    return shopname;
  }

  public void setShopname(String shopname) {
    this.shopname = shopname;
  }

  public String getContact() {
    return contact;
  }

  public void setContact(String contact) {
    this.contact = contact;
  }

  public String getNum_coupon() {
    return num_coupon;
  }

  public void setNum_coupon(String num_coupon) {
    this.num_coupon = num_coupon;
  }

  public String getImages_shop() {
    return images_shop;
  }

  public void setImages_shop(String images_shop) {
    this.images_shop = images_shop;
  }

  public String getPrice_dj() {
    return price_dj;
  }

  public void setPrice_dj(String price_dj) {
    this.price_dj = price_dj;
  }

  public String getPrice_zc() {
    return price_zc;
  }

  public void setPrice_zc(String price_zc) {
    this.price_zc = price_zc;
  }

  public String getPrice_tx() {
    return price_tx;
  }

  public void setPrice_tx(String price_tx) {
    this.price_tx = price_tx;
  }

  public String getUserid() {
    return userid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getS_sex() {
    return s_sex;
  }

  public void setS_sex(String s_sex) {
    this.s_sex = s_sex;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getState_img() {
    return state_img;
  }

  public void setState_img(String state_img) {
    this.state_img = state_img;
  }

  public String getType_rank() {
    return type_rank;
  }

  public void setType_rank(String type_rank) {
    this.type_rank = type_rank;
  }

  public String getType_identity() {
    return type_identity;
  }

  public void setType_identity(String type_identity) {
    this.type_identity = type_identity;
  }

  public String getImages() {
    return images;
  }

  public void setImages(String images) {
    this.images = images;
  }

  public String getNum_integral() {
    return num_integral;
  }

  public void setNum_integral(String num_integral) {
    this.num_integral = num_integral;
  }

  public String getNum_record() {
    return num_record;
  }

  public void setNum_record(String num_record) {
    this.num_record = num_record;
  }

  public PosterShareBean getShare() {
    return share;
  }

  public void setShare(PosterShareBean share) {
    this.share = share;
  }

  /**
   * Being an inner rather than static nested class, creating one requires an existing MyBean
   * instance, as in outer.new PosterShareBean().
   */
  public class PosterShareBean implements Serializable {

    /**
     * userid : 1
     * images : ----/uploads/2018-08-15/5b73f0dc7ae19.png
     */

    private String userid;
    private String images;
    /**
     * username has no key in the sample share object and stays null unless set.
     */
    private String username;

    public String getUsername() {
      return username;
    }

    public void setUsername(String username) {
      this.username = username;
    }

    public String getUserid() {
      return userid;
    }

    public void setUserid(String userid) {
      this.userid = userid;
    }

    public String getImages() {
      return images;
    }

    public void setImages(String images) {
      this.images = images;
    }
  }
}
