/*
 * Wraps a single String field, iamges, with a plain getter and setter.
 */
package com.talnevan.adventurecountries.my.bean;

public class HeadBean {

  private String iamges;

  public String getIamges() {
    return iamges;
  }

  public void setIamges(String iamges) {
    this.iamges = iamges;
  }
}
