/*
 * One page of invited users: the entries in data, plus per_page as reported. The nested InviteBean
 * holds one user's image, name and input time, all as text.
 */
package com.talnevan.adventurecountries.my.bean;

import java.util.List;

public class InviteAllBean {

  private List<InviteBean> data;
  /**
   * per_page is stored as given; nothing here checks the size of data against it.
   */
  private int per_page;

  public List<InviteBean> getData() {
    return data;
  }

  public void setData(List<InviteBean> data) {
    this.data = data;
  }

  public int getPer_page() {
    return per_page;
  }

  public void setPer_page(int per_page) {
    this.per_page = per_page;
  }

  public static class InviteBean {

    private String user_img;
    private String username;
    /**
     * input_time is kept as received text and is not parsed here.
     */
    private String input_time;

    public String getUser_img() {
      return user_img;
    }

    public void setUser_img(String user_img) {
      this.user_img = user_img;
    }

    public String getUsername() {
      return username;
    }

    public void setUsername(String username) {
      this.username = username;
    }

    public String getInput_time() {
      return input_time;
    }

    public void setInput_time(String input_time) {
      this.input_time = input_time;
    }
  }
}
