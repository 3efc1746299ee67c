/*
 * Maps the goods detail JSON through Gson: the top level carries state and msg, and DataBean
 * carries one goods item with its shop, marketing block, attribute block, picture list and SKU
 * list as nested beans. Fields absent from the JSON keep Java defaults, so every int reads 0 and
 * every object or list reads null. Several fields are declared as Object so that Gson accepts any
 * JSON shape there. The JSON key "new" is remapped because it cannot be a Java field name.
 */
package com.talnevan.adventurecountries.classification.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Goods detail response (goods/goods): {state, msg, data}. DataBean is the goods object; its
 * nested types are also used by SkuTotalBean.
 */
public class XiangQingBean {

    /**
     * An int read from the response; nothing here interprets its values.
     */
    private int state;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * One goods item. Its nested types are static, so Gson can create them without an outer
         * instance.
         */
        private int id;
        /**
         * Object fields such as this one take whatever JSON arrives: Gson gives null, a String, a
         * Double for any number, a list or a LinkedTreeMap, so a caller must check the runtime
         * type before casting.
         */
        private Object category_id3;
        private Object brand_id;
        private int shop_id;
        private String name;
        private String name_d;
        private Object orders;
        /**
         * Here src_s is a single String, unlike the list of the same name on a review in
         * GoodsCommentsBeanM.
         */
        private String src_s;
        /**
         * The price fields are Strings, so a JSON number or string is kept as text and any
         * arithmetic needs an explicit parse by the caller.
         */
        private String price_y;
        private String price_x;
        /**
         * The int flags below read 0 when their key is missing, which cannot be told apart from a
         * 0 actually sent.
         */
        private int help_sale;
        private int boutique;
        /**
         * new is a reserved word in Java, so the JSON key "new" is bound to the field newX by this
         * annotation; renaming the field is safe, changing the annotation breaks the mapping.
         */
        @SerializedName("new")
        private int newX;
        private int selling;
        private int state;
        private int state_show;
        /**
         * Nested objects such as shop and marketing are null when the response omits them, so each
         * needs a null check before its getters are used.
         */
        private ShopBean shop;
        private MarketingBean marketing;
        private Object brand_name;
        private String text_url;
        private String share_url;
        /**
         * Its one field is named 规格 and Gson matches JSON keys to field names, so this key is the
         * only name this class can read.
         */
        private SkuAttrBean sku_attr;
        private String price_z;
        private int is_collection;
        /**
         * Null when the key is absent and empty when the server sends an empty array; callers must
         * handle both.
         */
        private List<ImagesBean> images;
        /**
         * Each SKU carries its own attribute pair, prices, stock and image, separate from the
         * item-level prices above.
         */
        private List<SkuBean> sku;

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

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public MarketingBean getMarketing() {
            return marketing;
        }

        public void setMarketing(MarketingBean marketing) {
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

        public SkuAttrBean getSku_attr() {
            return sku_attr;
        }

        public void setSku_attr(SkuAttrBean sku_attr) {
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

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public List<SkuBean> getSku() {
            return sku;
        }

        public void setSku(List<SkuBean> sku) {
            this.sku = sku;
        }

        public static class SkuBean {

            private String attr_key;
            private String attr_val;
            private String price_y;
            private String price_x;
            private String company;
            private String barcode;
            /**
             * An int, so a missing stock reads as 0, the same value as a SKU that has none left.
             */
            private int stock;
            /**
             * A single picture URL for this SKU, distinct from the item's images list.
             */
            private String image;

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

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }

        /**
         * One entry of the picture list; it offers several URL fields plus an int type, and this
         * class does not pick among them.
         */
        public static class ImagesBean {

            private String src;
            /**
             * Plain int, 0 when absent; its values are not interpreted here.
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

        public static class SkuAttrBean {

            /**
             * The field name matches the JSON key directly since it carries no SerializedName; its
             * type is the nested class u89c4u683cBean.
             */
            private SkuAttrBean.u89c4u683cBean 规格;

            public SkuAttrBean.u89c4u683cBean get规格() {
                return 规格;
            }

            public void set规格(SkuAttrBean.u89c4u683cBean 规格) {
                this.规格 = 规格;
            }

            public static class u89c4u683cBean {

                /**
                 * Binds the JSON key "2" to _$2, since a Java field name cannot be a bare digit;
                 * other keys in that object are dropped by Gson.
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

        public static class MarketingBean {

            private String price;
            private String subscript;
            /**
             * Both times are longs, so values beyond int range still read without overflow; this
             * class does no conversion on them.
             */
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
             * Declared as Object, so a null, a string or a nested object all deserialize; the
             * caller must check the type.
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

            public void setLogo(Object logo) {
                this.logo = logo;
            }
        }
    }
}
