/*
 * Holds one displayed item with four fields, each with a plain getter and setter. Unlike the image
 * fields in the other beans, shangpintupian is an int rather than a path String, so it carries a
 * number and never a URL. The class is not Serializable, unlike GoodsBean and MyBean.
 */
package com.talnevan.adventurecountries.my.bean;

public class ShouCangShangPinBean {

    /**
     * 商品图片
     */
    private int shangpintupian;
    /**
     * 商品名称
     */
    private String shangpinmingcheng;
    /**
     * 商品小字标题
     */
    private String shangpinxiaobiaoti;
    /**
     * 商品价格
     */
    private String shangpinjiage;

    /**
     * Returns 0 when no value was ever set.
     */
    public int getShangpintupian() {
        return shangpintupian;
    }

    public void setShangpintupian(int shangpintupian) {
        this.shangpintupian = shangpintupian;
    }

    public String getShangpinmingcheng() {
        return shangpinmingcheng;
    }

    public void setShangpinmingcheng(String shangpinmingcheng) {
        this.shangpinmingcheng = shangpinmingcheng;
    }

    public String getShangpinxiaobiaoti() {
        return shangpinxiaobiaoti;
    }

    public void setShangpinxiaobiaoti(String shangpinxiaobiaoti) {
        this.shangpinxiaobiaoti = shangpinxiaobiaoti;
    }

    public String getShangpinjiage() {
        return shangpinjiage;
    }

    public void setShangpinjiage(String shangpinjiage) {
        this.shangpinjiage = shangpinjiage;
    }
}
