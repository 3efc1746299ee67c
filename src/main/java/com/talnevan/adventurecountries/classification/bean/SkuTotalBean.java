/*
 * Describes, for Gson, the JSON of a response carrying a status code, a message and one product
 * record, with nested holders for the product's shop, marketing, attribute spec, images and SKU
 * rows. The top-level data field is typed as XiangQingBean.DataBean, and the nested DataBean's
 * object and list fields likewise use XiangQingBean's nested types, so the shape parsed into them
 * follows that class. Every type is a plain mutable holder: Gson fills fields by name through
 * reflection, and callers read them back through the getters. No method here validates or converts
 * a value.
 */
package com.talnevan.adventurecountries.classification.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SkuTotalBean {


    /**
     * Status code from the response envelope; it stays 0 when the key is absent, so a 0 read here
     * cannot be told apart from a missing value.
     */
    private int state;
    private String msg;
    /**
     * Holds the product record. It is typed as XiangQingBean.DataBean rather than the DataBean
     * nested below, so getData returns that class's instances; it is null if the response has no
     * data key or sends JSON null.
     */
    private XiangQingBean.DataBean data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public XiangQingBean.DataBean getData() {
        return data;
    }

    public void setData(XiangQingBean.DataBean data) {
        this.data = data;
    }

    /**
     * Product record layout whose JSON keys match the field names, except for newX. Numeric ids
     * are int here, while fields declared as Object take whatever JSON type arrives.
     */
    public static class DataBean {

        private int id;
        /**
         * Because the type is Object, Gson keeps the JSON value as it comes: a number becomes a
         * Double, a string a String, an object a map, and null stays null. Callers must check the
         * type before casting.
         */
        private Object category_id3;
        private Object brand_id;
        private int shop_id;
        private String name;
        private String name_d;
        private Object orders;
        private String src_s;
        /**
         * Prices are kept as the raw JSON strings, so any arithmetic or comparison needs parsing
         * first; for example "12.50" must go through new BigDecimal or Double.parseDouble, and a
         * null or malformed value makes that parse throw.
         */
        private String price_y;
        private String price_x;
        /**
         * These ints stay 0 when their key is missing, so a 0 may mean either a sent 0 or an
         * absent key.
         */
        private int help_sale;
        private int boutique;
        /**
         * The JSON key is new, a reserved word in Java, so the field is named newX and the
         * annotation maps the key onto it; renaming newX keeps parsing working, but removing the
         * annotation does not.
         */
        @SerializedName("new")
        private int newX;
        private int selling;
        private int state;
        private int state_show;
        /**
         * Nested objects use XiangQingBean's inner classes, not the classes of the same name
         * declared later in this file, and they are null when their key is missing.
         */
        private XiangQingBean.DataBean.ShopBean shop;
        private XiangQingBean.DataBean.MarketingBean marketing;
        private Object brand_name;
        private String text_url;
        private String share_url;
        private XiangQingBean.DataBean.SkuAttrBean sku_attr;
        private String price_z;
        private int is_collection;
        /**
         * Lists are null, not empty, when the key is absent, so code iterating images or sku must
         * check for null first.
         */
        private List<XiangQingBean.DataBean.ImagesBean> images;
        private List<XiangQingBean.DataBean.SkuBean> sku;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Object getCategory_id3() {
            return category_id3;
        }

        public void setCategory_id3(Object category_id3) {
            this.category_id3 = category_id3;
        }

        public Object getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(Object brand_id) {
            this.brand_id = brand_id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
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

        public Object getOrders() {
            return orders;
        }

        public void setOrders(Object orders) {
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

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getState_show() {
            return state_show;
        }

        public void setState_show(int state_show) {
            this.state_show = state_show;
        }

        public XiangQingBean.DataBean.ShopBean getShop() {
            return shop;
        }

        public void setShop(XiangQingBean.DataBean.ShopBean shop) {
            this.shop = shop;
        }

        public XiangQingBean.DataBean.MarketingBean getMarketing() {
            return marketing;
        }

        public void setMarketing(XiangQingBean.DataBean.MarketingBean marketing) {
            this.marketing = marketing;
        }

        public Object getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(Object brand_name) {
            this.brand_name = brand_name;
        }

        public String getText_url() {
            return text_url;
        }

        public void setText_url(String text_url) {
            this.text_url = text_url;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public XiangQingBean.DataBean.SkuAttrBean getSku_attr() {
            return sku_attr;
        }

        public void setSku_attr(XiangQingBean.DataBean.SkuAttrBean sku_attr) {
            this.sku_attr = sku_attr;
        }

        public String getPrice_z() {
            return price_z;
        }

        public void setPrice_z(String price_z) {
            this.price_z = price_z;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public void setIs_collection(int is_collection) {
            this.is_collection = is_collection;
        }

        public List<XiangQingBean.DataBean.ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<XiangQingBean.DataBean.ImagesBean> images) {
            this.images = images;
        }

        public List<XiangQingBean.DataBean.SkuBean> getSku() {
            return sku;
        }

        public void setSku(List<XiangQingBean.DataBean.SkuBean> sku) {
            this.sku = sku;
        }

        /**
         * One purchasable variant: attr_key and attr_val name its attribute combination, and it
         * carries its own two price strings, company, barcode and stock count. The getters come in
         * a different order from the fields, but Gson matches by name, so order has no effect.
         */
        public static class SkuBean {

            private String attr_key;
            private String attr_val;
            private String price_y;
            private String price_x;
            private String company;
            private String barcode;
            /**
             * A missing key yields 0, and a value beyond int range makes Gson fail the whole parse
             * with an exception rather than wrap.
             */
            private int stock;

            public String getAttr_val() {
                return attr_val;
            }

            public void setAttr_val(String attr_val) {
                this.attr_val = attr_val;
            }

            public String getAttr_key() {
                return attr_key;
            }

            public void setAttr_key(String attr_key) {
                this.attr_key = attr_key;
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

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }
        }

        /**
         * One image entry holding several string forms of its source and an int type code; the
         * extra space in the declaration has no effect.
         */
        public static class  ImagesBean {

            private String src;
            /**
             * The raw int code is kept as sent; no method here interprets it.
             */
            private int type;
            private String src_s;
            private String http_img;
            private String http_img_y;


            public String getSrc_s() {
                return src_s;
            }

            public void setSrc_s(String src_s) {
                this.src_s = src_s;
            }

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getHttp_img() {
                return http_img;
            }

            public void setHttp_img(String http_img) {
                this.http_img = http_img;
            }

            public String getHttp_img_y() {
                return http_img_y;
            }

            public void setHttp_img_y(String http_img_y) {
                this.http_img_y = http_img_y;
            }

        }

        /**
         * Wraps the attribute-spec object. Its single field, 规格, has no annotation, so Gson reads
         * it only from a JSON key spelled exactly 规格, and renaming the field in Java would stop it
         * being filled.
         */
        public static class SkuAttrBean {

            private XiangQingBean.DataBean.SkuAttrBean.u89c4u683cBean 规格;

            public XiangQingBean.DataBean.SkuAttrBean.u89c4u683cBean get规格() {
                return 规格;
            }

            public void set规格(XiangQingBean.DataBean.SkuAttrBean.u89c4u683cBean 规格) {
                this.规格 = 规格;
            }

            public static class u89c4u683cBean {

                /**
                 * A key made only of the digit 2 is not a legal Java identifier, so the field is
                 * named _$2 and the annotation maps the key onto it. Any other keys inside this
                 * object are ignored during parsing.
                 */
                @SerializedName("2")
                private String _$2;

                public String get_$2() {
                    return _$2;
                }

                public void set_$2(String _$2) {
                    this._$2 = _$2;
                }
            }
        }

        /**
         * Promotion data: a price string, a subscript string and two timestamps. The times are
         * longs, so values above 2147483647 still fit; their unit is not fixed by this class.
         */
        public static class MarketingBean {

            private String price;
            private String subscript;
            private long t_time;
            private long e_time;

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

            public long getT_time() {
                return t_time;
            }

            public void setT_time(long t_time) {
                this.t_time = t_time;
            }

            public long getE_time() {
                return e_time;
            }

            public void setE_time(long e_time) {
                this.e_time = e_time;
            }
        }

        public static class ShopBean {

            private int shopid;
            private String name;
            private String customer;
            /**
             * Because logo is Object, a JSON string arrives as a String while null or another JSON
             * type is kept as is, so callers of getLogo must check before casting. Gson writes the
             * field directly, so setLogo's String parameter does not limit what the field can hold
             * after parsing.
             */
            private Object logo;

            public int getShopid() {
                return shopid;
            }

            public void setShopid(int shopid) {
                this.shopid = shopid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCustomer() {
                return customer;
            }

            public void setCustomer(String customer) {
                this.customer = customer;
            }

            public Object getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }
        }
    }
}
