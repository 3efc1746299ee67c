/*
 * Holds a single String, content, which is null until set; the field is package-private, so
 * classes in this package can write it without the setter.
 */
package com.talnevan.adventurecountries.classification.bean;

public class MyshopBean {
     String content;

     public String getContent() {
          return content;
     }

     public void setContent(String content) {
          this.content = content;
     }
}
