/*
 * Gson parses a paged list response into this class: four int counters at the top, a data list of
 * DataBean items, and one optional MarketingBean per item. Gson fills fields by reflection and
 * matches them by name, so the field names are the JSON keys and the getters and setters play no
 * part in parsing. A key missing from the JSON leaves an int at 0 and a String, the list or
 * marketing at null, so callers must null-check data and marketing before use. No value is derived
 * from another or checked against another.
 */
package com.talnevan.adventurecountries.classification.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FenLeiBean {

    /**
     * The counters are stored exactly as parsed and never derived from each other: a response with
     * total 45, per_page 20 and last_page 1 is kept as is, although 45 items at 20 per page would
     * need 3 pages.
     */
    private int total;
    private int per_page;
    private int current_page;
    private int last_page;
    /**
     * setData stores the given list itself, and getData returns that same instance, so changes
     * made through either show up in this bean.
     */
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }


    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * This class is static, so Gson can create items without a FenLeiBean instance. Identifier
     * types are mixed: id and shop_id are Strings while brand_id is an int, so comparing ids needs
     * equals, not ==.
     */
    public static class DataBean {

        private String src;
        private String href;
        private String id;
        private String src_main;
        private String shop_id;
        // "new" is a Java keyword, so the JSON key is mapped explicitly
        @SerializedName("new")
        private int newX;
        private String name;
        private int brand_id;
        private int selling;
        private int help_sale;
        private String name_d;
        /**
         * orders and the three price fields are text, not numbers. Compared as Strings, "12.50"
         * sorts after "100" because the second characters are '2' and '0', so sorting or summing
         * needs parsing first.
         */
        private String orders;
        private String brand_name;
        private String price_x;
        private String shop;
        private String price_y;
        private String price_z;
        private int boutique;
        /**
         * This is null when the item's JSON has no marketing object, so getMarketing().getPrice()
         * needs a null check first.
         */
        private MarketingBean marketing;
        private String src_s;

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getSrc_main() {
            return src_main;
        }

        public void setSrc_main(String src_main) {
            this.src_main = src_main;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getPrice_z() {
            return price_z;
        }

        public void setPrice_z(String price_z) {
            this.price_z = price_z;
        }


        public int getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        public String getName_d() {
            return name_d;
        }

        public void setName_d(String name_d) {
            this.name_d = name_d;
        }

        public String getOrders() {
            return orders;
        }

        public void setOrders(String orders) {
            this.orders = orders;
        }

        public String getSrc_s() {
            return src_s;
        }

        public void setSrc_s(String src_s) {
            this.src_s = src_s;
        }

        public String getPrice_y() {
            return price_y;
        }

        public void setPrice_y(String price_y) {
            this.price_y = price_y;
        }

        public String getPrice_x() {
            return price_x;
        }

        public void setPrice_x(String price_x) {
            this.price_x = price_x;
        }

        public int getHelp_sale() {
            return help_sale;
        }

        public void setHelp_sale(int help_sale) {
            this.help_sale = help_sale;
        }

        public int getBoutique() {
            return boutique;
        }

        public void setBoutique(int boutique) {
            this.boutique = boutique;
        }

        /**
         * The accessors follow the field name newX, not the JSON key, so the annotation alone
         * keeps parsing tied to "new".
         */
        public int getNewX() {
            return newX;
        }

        public void setNewX(int newX) {
            this.newX = newX;
        }

        public int getSelling() {
            return selling;
        }

        public void setSelling(int selling) {
            this.selling = selling;
        }

        public String getShop() {
            return shop;
        }

        public void setShop(String shop) {
            this.shop = shop;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public MarketingBean getMarketing() {
            return marketing;
        }

        public void setMarketing(MarketingBean marketing) {
            this.marketing = marketing;
        }

        /**
         * This nested object sits under DataBean.marketing and is static for the same reason as
         * DataBean; missing keys leave price and subscript null and t_time and e_time 0.
         */
        public static class MarketingBean {

            private String price;
            private String subscript;
            /**
             * Because t_time and e_time are ints, a JSON number above 2147483647 makes Gson's
             * parse fail instead of wrapping around.
             */
            private int t_time;
            private int e_time;

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSubscript() {
                return subscript;
            }

            public void setSubscript(String subscript) {
                this.subscript = subscript;
            }

            public int getT_time() {
                return t_time;
            }

            public void setT_time(int t_time) {
                this.t_time = t_time;
            }

            public int getE_time() {
                return e_time;
            }

            public void setE_time(int e_time) {
                this.e_time = e_time;
            }
        }
    }
}
