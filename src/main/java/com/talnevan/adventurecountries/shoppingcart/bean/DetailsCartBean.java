/*
 * Models the shopping cart in three levels. The cart holds a list of shops (DataBeanX), each shop
 * holds a list of lines (DataBean), and the cart also keeps totals that the bean itself never
 * computes. All classes are plain getter and setter holders, and lists are stored and returned by
 * reference, so a caller that mutates a returned list changes the bean. The client-side fields
 * allCount, allMoney, allSelect and selected keep their defaults until set, and nothing here keeps
 * them consistent with the lines' state values.
 */
package com.talnevan.adventurecountries.shoppingcart.bean;

import java.util.List;

/**
 * The cart as held by the client between loads: the shops of users/cart/index plus the totals
 * computed from the selected lines. Only DataBeanX is read from JSON.
 */
public class DetailsCartBean {

    /**
     * This list is null until set or parsed, so code that loops over the shops has to handle a
     * missing list.
     */
    private List<DataBeanX> data;
    /**
     * Number of selected lines.
     */
    private int allCount;
    /**
     * Because this is a boxed Double, it reads null, not 0.0, before the first total is stored;
     * unboxing it at that point throws NullPointerException.
     */
    private Double allMoney;
    /**
     * Defaults to false, the same as an empty or fully unselected cart, until it is set.
     */
    private boolean allSelect;

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public Double getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(Double allMoney) {
        this.allMoney = allMoney;
    }

    public boolean isAllSelect() {
        return allSelect;
    }

    public void setAllSelect(boolean allSelect) {
        this.allSelect = allSelect;
    }

    /**
     * One shop of the cart with its lines.
     */
    public static class DataBeanX {

        /**
         * This is a primitive int, so it reads 0 when the JSON leaves the shop id out.
         */
        private int shop_id;
        private String shop_name;
        /**
         * Whether every line of the shop is selected; set on the client.
         */
        private boolean selected;
        /**
         * These are the shop's lines, held by reference like the outer list and null until set.
         */
        private List<DataBean> data;

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One cart line.
         */
        public static class DataBean {

            /**
             * cartid and goodsid are primitive ints, so each reads 0 when absent instead of null.
             */
            private int cartid;
            private int goodsid;
            private int num;
            /**
             * Numeric text, e.g. "19.90".
             */
            private String price_x;
            /**
             * Like price_x, this is kept as text, so any arithmetic needs it parsed first.
             */
            private String price_y;
            private String name;
            private String attr_val;
            private String src_s;
            /**
             * 1 when the line is selected.
             */
            private int state;

            public int getCartid() {
                return cartid;
            }

            public void setCartid(int cartid) {
                this.cartid = cartid;
            }

            public int getGoodsid() {
                return goodsid;
            }

            public void setGoodsid(int goodsid) {
                this.goodsid = goodsid;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getPrice_x() {
                return price_x;
            }

            public void setPrice_x(String price_x) {
                this.price_x = price_x;
            }

            public String getPrice_y() {
                return price_y;
            }

            public void setPrice_y(String price_y) {
                this.price_y = price_y;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAttr_val() {
                return attr_val;
            }

            public void setAttr_val(String attr_val) {
                this.attr_val = attr_val;
            }

            public String getSrc_s() {
                return src_s;
            }

            public void setSrc_s(String src_s) {
                this.src_s = src_s;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
