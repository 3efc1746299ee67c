/*
 * Holds the response for an order confirmation: the receiver address, order-wide price strings,
 * coupons, promotion entries, and a list of shop groups, each with its own items. Gson-style
 * setters and getters give plain field access with no checks, so any list may be null if absent
 * from the data. MakeExpandableListAdapter reads the shop groups, using each group's shop name and
 * freight and each item's image, price, attribute text, quantity and price_num.
 */
package com.talnevan.adventurecountries.shoppingcart.bean;

import com.talnevan.adventurecountries.my.bean.ReceiverAddressBean;

import java.util.List;

public class MakesureOrderBean {

    private ReceiverAddressBean area;
    /**
     * A string, shown or sent as received, not a number computed from the items.
     */
    private String order_price_num;
    private String price_marketing;
    /**
     * An int, so it is 0 when not supplied.
     */
    private int order_cart_num;
    /**
     * One entry per shop. This is the list the expandable adapter shows as groups.
     */
    private List<DataBeanX> data;
    private List<CouponBean> coupon;
    /**
     * Promotion lines with a name and a price_yh value, the same fields MarketingPriceAdapter
     * binds.
     */
    private List<PriceMarketingBean > price_marketing_data;

    public List<PriceMarketingBean> getPrice_marketing_data() {
        return price_marketing_data;
    }

    public void setPrice_marketing_data(List<PriceMarketingBean> price_marketing_data) {
        this.price_marketing_data = price_marketing_data;
    }

    public String getPrice_marketing() {
        return price_marketing;
    }

    public void setPrice_marketing(String price_marketing) {
        this.price_marketing = price_marketing;
    }

    public ReceiverAddressBean getArea() {
        return area;
    }

    public void setArea(ReceiverAddressBean area) {
        this.area = area;
    }

    public String getOrder_price_num() {
        return order_price_num;
    }

    public void setOrder_price_num(String order_price_num) {
        this.order_price_num = order_price_num;
    }

    public int getOrder_cart_num() {
        return order_cart_num;
    }

    public void setOrder_cart_num(int order_cart_num) {
        this.order_cart_num = order_cart_num;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponBean> coupon) {
        this.coupon = coupon;
    }


    /**
     * One shop's part of the order: its name, freight, and item list.
     */
    public static class DataBeanX {

        private int shop_id;
        /**
         * Freight charge. The adapter shows free-shipping text only when this is exactly 0.0, and
         * otherwise prints the double as is.
         */
        private double price_yf;
        /**
         * price_num is a String at this level, while the item-level price_num is a double. The
         * adapter's subtotal sums the item values and does not read this one.
         */
        private String shop_name,price_num;
        /**
         * The shop's items. They must be non-null for the adapter, which calls size() on this list
         * to count a group's children.
         */
        private List<DataBean> data;

        public String getPrice_num() {
            return price_num;
        }

        public void setPrice_num(String price_num) {
            this.price_num = price_num;
        }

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

        public double getPrice_yf() {
            return price_yf;
        }

        public void setPrice_yf(double price_yf) {
            this.price_yf = price_yf;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One line item. The adapter reads src_s, price_x, name, attr_val, num and price_num.
         */
        public static class DataBean {

            private int id;
            private int userid;
            private int tuijian_id;
            private int goodsid;
            private int shop_id;
            /**
             * Quantity, shown after an "x" prefix, so 2 shows as "x2".
             */
            private int num;
            private String name;
            /**
             * Image location passed to Glide for the row's picture.
             */
            private String src_s;
            /**
             * Shown after a yen sign as received, without formatting.
             */
            private String price_x;
            private String price_y;
            /**
             * Selected-attribute text, shown after a fixed label.
             */
            private String attr_val;
            private String input_time;
            private int state;
            /**
             * The line's amount as a double. The adapter adds these up for each shop's subtotal.
             */
            private double price_num;
            private int stock;
            private String price_cb;
            private int type_price;
            private int type_stock;
            private int type_state;
            private String price_j,price_x_new;
            private int  type_sku ;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public int getTuijian_id() {
                return tuijian_id;
            }

            public void setTuijian_id(int tuijian_id) {
                this.tuijian_id = tuijian_id;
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

            public int getGoodsid() {
                return goodsid;
            }

            public void setGoodsid(int goodsid) {
                this.goodsid = goodsid;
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

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getShop_id() {
                return shop_id;
            }

            public void setShop_id(int shop_id) {
                this.shop_id = shop_id;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getInput_time() {
                return input_time;
            }

            public void setInput_time(String input_time) {
                this.input_time = input_time;
            }

            public int getType_sku() {
                return type_sku;
            }

            public void setType_sku(int type_sku) {
                this.type_sku = type_sku;
            }

            public String getPrice_j() {
                return price_j;
            }

            public void setPrice_j(String price_j) {
                this.price_j = price_j;
            }

            public String getPrice_x_new() {
                return price_x_new;
            }

            public void setPrice_x_new(String price_x_new) {
                this.price_x_new = price_x_new;
            }

            /**
             * Read by the adapter's subtotal loop for every item in the group.
             */
            public double getPrice_num() {
                return price_num;
            }

            public void setPrice_num(double price_num) {
                this.price_num = price_num;
            }

            public String getPrice_cb() {
                return price_cb;
            }

            public void setPrice_cb(String price_cb) {
                this.price_cb = price_cb;
            }

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public int getType_price() {
                return type_price;
            }

            public void setType_price(int type_price) {
                this.type_price = type_price;
            }

            public int getType_stock() {
                return type_stock;
            }

            public void setType_stock(int type_stock) {
                this.type_stock = type_stock;
            }

            public int getType_state() {
                return type_state;
            }

            public void setType_state(int type_state) {
                this.type_state = type_state;
            }
        }

    }
}
