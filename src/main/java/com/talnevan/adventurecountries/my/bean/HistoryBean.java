/*
 * Wraps a single list of CollectBean entries, which stays null until set.
 */
package com.talnevan.adventurecountries.my.bean;

import java.util.List;

/** One group of browsing history. */
public class HistoryBean {

  private List<CollectBean> data;

  public List<CollectBean> getData() {
    return data;
  }

  public void setData(List<CollectBean> data) {
    this.data = data;
  }
}
