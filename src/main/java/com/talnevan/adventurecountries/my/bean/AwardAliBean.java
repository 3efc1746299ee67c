/*
 * Holds a card number, a name and price_hand as strings, with plain accessors and no checks.
 */
package com.talnevan.adventurecountries.my.bean;

public class AwardAliBean {

  private String cardnum;
  private String name;
  /**
   * price_hand is text, so callers parse it before any arithmetic.
   */
  private String price_hand;

  public String getCardnum() {
    return cardnum;
  }

  public void setCardnum(String cardnum) {
    this.cardnum = cardnum;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPrice_hand() {
    return price_hand;
  }

  public void setPrice_hand(String price_hand) {
    this.price_hand = price_hand;
  }
}
