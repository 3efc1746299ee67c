/*
 * Holds a titled list of per-day entries, each with a day string, a lnt_sign string and an int
 * status. The outer bean and the nested DataBean are plain getter and setter holders with no
 * logic.
 */
package com.talnevan.adventurecountries.my.bean;

import java.util.List;

public class SigninListBean {

  private String title;
  /**
   * The list is stored and returned by reference, so changes made through getData show in the
   * bean; it is null until set.
   */
  private List<DataBean> data;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public List<DataBean> getData() {
    return data;
  }

  public void setData(List<DataBean> data) {
    this.data = data;
  }

  public static class DataBean {

    private String lnt_sign;
    private String day;
    /**
     * This is a primitive int, so it reads 0 until set.
     */
    private int status;

    public String getLnt_sign() {
      return lnt_sign;
    }

    public void setLnt_sign(String lnt_sign) {
      this.lnt_sign = lnt_sign;
    }

    public String getDay() {
      return day;
    }

    public void setDay(String day) {
      this.day = day;
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }
  }
}
