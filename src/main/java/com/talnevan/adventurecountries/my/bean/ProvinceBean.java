/*
 * Holds a province's display name and its id as two mutable strings, both null until set, with no
 * other logic.
 */
package com.talnevan.adventurecountries.my.bean;

public class ProvinceBean {

  private String province;
  private String provinceId;

  public String getProvince() {
    return province;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public String getProvinceId() {
    return provinceId;
  }

  public void setProvinceId(String provinceId) {
    this.provinceId = provinceId;
  }
}
