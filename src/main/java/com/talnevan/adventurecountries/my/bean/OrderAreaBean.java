/*
 * Holds name, mobile, title and addarea as text; OrderDetailBean keeps one instance of it in its
 * area field.
 */
package com.talnevan.adventurecountries.my.bean;

public class OrderAreaBean {

  private String name;
  private String mobile;
  private String title;
  private String addarea;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(String mobile) {
    this.mobile = mobile;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getAddarea() {
    return addarea;
  }

  public void setAddarea(String addarea) {
    this.addarea = addarea;
  }
}
