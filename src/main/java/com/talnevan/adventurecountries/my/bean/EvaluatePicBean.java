/*
 * Holds one picture entry: name is the only sample key, while patg has none and stays null unless
 * set.
 */
package com.talnevan.adventurecountries.my.bean;

public class EvaluatePicBean {

  /**
   * name : 1538415050.jpg
   */

  private String name;
  private String patg;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPatg() {
    return patg;
  }

  public void setPatg(String patg) {
    this.patg = patg;
  }

}
