/*
 * Pairs a String with an int for one item, each read and written only through its accessors; until
 * set, the String is null and the int is 0.
 */
package com.talnevan.adventurecountries.classification.bean;

//分类页面分类item的javabean实体类
public class ClassFicationitembean {

     private String classshangpinbiaoti;

     /**
      * An int left unset reads 0, and callers cannot tell that apart from an assigned 0.
      */
     private int classshangpintubiao;



     public int getClassshangpintubiao() {
          return classshangpintubiao;
     }

     public void setClassshangpintubiao(int classshangpintubiao) {
          this.classshangpintubiao = classshangpintubiao;
     }

     public String getClassshangpinbiaoti() {
          return classshangpinbiaoti;
     }

     public void setClassshangpinbiaoti(String classshangpinbiaoti) {
          this.classshangpinbiaoti = classshangpinbiaoti;
     }

}
