/*
 * Pairs one area's display name with its id, both kept as text.
 */
package com.talnevan.adventurecountries.my.bean;

public class AreaBean {

  private String area;
  private String areaId;

  public String getArea() {
    return area;
  }

  public void setArea(String area) {
    this.area = area;
  }

  public String getAreaId() {
    return areaId;
  }

  public void setAreaId(String areaId) {
    this.areaId = areaId;
  }
}
