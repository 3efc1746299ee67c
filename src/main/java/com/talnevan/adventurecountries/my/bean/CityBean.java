/*
 * Pairs one city's display name with its id, both kept as text.
 */
package com.talnevan.adventurecountries.my.bean;

public class CityBean {

  private String city;
  private String cityId;

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getCityId() {
    return cityId;
  }

  public void setCityId(String cityId) {
    this.cityId = cityId;
  }
}
