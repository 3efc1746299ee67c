/*
 * Plain Serializable holder for one receiving address. Each field has a getter and setter that
 * store or return it unchanged, with no validation, so any String field may be null.
 */
package com.talnevan.adventurecountries.my.bean;

import java.io.Serializable;

/** A receiving address; state 1 = default address, 0 = not default. */
public class ReceiverAddressBean implements Serializable {

  private String id;
  private String name;
  private String mobile;
  private String title;
  private String addarea;
  /**
   * The province, city and area ids are kept as strings, so no numeric parsing or range check
   * happens here.
   */
  private String id_province;
  private String id_city;
  private String id_area;
  /**
   * This is a primitive int, so an address whose state was never set reads 0, the not-default
   * case, rather than null.
   */
  private int state;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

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

  public String getId_province() {
    return id_province;
  }

  public void setId_province(String id_province) {
    this.id_province = id_province;
  }

  public String getId_city() {
    return id_city;
  }

  public void setId_city(String id_city) {
    this.id_city = id_city;
  }

  public String getId_area() {
    return id_area;
  }

  public void setId_area(String id_area) {
    this.id_area = id_area;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }
}
