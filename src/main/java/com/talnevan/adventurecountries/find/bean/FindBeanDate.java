/*
 * Plain getter and setter holders for one page of the find feed, with no logic of their own. A
 * page holds per_page and a list of posts; a post may hold a list of pictures and a goods item,
 * and the goods item may hold a promotion.
 */
package com.talnevan.adventurecountries.find.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the find feed (Mar/find/index).
 */
public class FindBeanDate {

    /**
     * Items per page as reported with the page.
     */
    private int per_page;
    /**
     * Null until set.
     */
    private List<DataBean> data;

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One post of the feed.
     */
    public static class DataBean {

        /**
         * Kept as a String, not a number.
         */
        private String id;
        private String name;
        /**
         * HTML text of the post.
         */
        private String content;
        private String href;
        private String adminname;
        private String adminimg;
        /**
         * How many times the post was shared.
         */
        private int share;
        /**
         * Null when the post has no pictures.
         */
        private List<ImgBean> img;
        /**
         * Null when the post is not about a goods item.
         */
        private GoodsBean goods;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Holds markup, so it needs an HTML parser to render as formatted text.
         */
        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
        }

        public String getAdminname() {
            return adminname;
        }

        public void setAdminname(String adminname) {
            this.adminname = adminname;
        }

        public String getAdminimg() {
            return adminimg;
        }

        public void setAdminimg(String adminimg) {
            this.adminimg = adminimg;
        }

        /**
         * An int, so the count starts at 0 when never set.
         */
        public int getShare() {
            return share;
        }

        public void setShare(int share) {
            this.share = share;
        }

        /**
         * Check for null before iterating or passing to FindViewPagerAdapter, whose getCount calls
         * size.
         */
        public List<ImgBean> getImg() {
            return img;
        }

        public void setImg(List<ImgBean> img) {
            this.img = img;
        }

        /**
         * Null for posts without goods.
         */
        public GoodsBean getGoods() {
            return goods;
        }

        public void setGoods(GoodsBean goods) {
            this.goods = goods;
        }

        /**
         * A picture of the post: src is the full image, src_s the thumbnail. Serializable because
         * the list is put into a Bundle for the big-picture screen.
         */
        public static class ImgBean implements Serializable {

            /**
             * The full image, loaded by FindViewPagerAdapter.
             */
            private String src;
            /**
             * The thumbnail.
             */
            private String src_s;

            public String getSrc() {
                return src;
            }

            public void setSrc(String src) {
                this.src = src;
            }

            public String getSrc_s() {
                return src_s;
            }

            public void setSrc_s(String src_s) {
                this.src_s = src_s;
            }
        }

        /**
         * The goods a post promotes.
         */
        public static class GoodsBean {

            /**
             * All three prices are text; parse them before doing arithmetic or comparing them.
             */
            private String price_x;
            private String price_y;
            private String price_z;
            /**
             * Null when the goods is not in a promotion.
             */
            private MarketingBean marketing;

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

            public String getPrice_z() {
                return price_z;
            }

            public void setPrice_z(String price_z) {
                this.price_z = price_z;
            }

            /**
             * Check for null before reading the promotion price or end time.
             */
            public MarketingBean getMarketing() {
                return marketing;
            }

            public void setMarketing(MarketingBean marketing) {
                this.marketing = marketing;
            }

            /**
             * Promotion details, present only while GoodsBean.marketing is non-null.
             */
            public static class MarketingBean {

                /**
                 * Text, like the other prices.
                 */
                private String price;
                private String subscript;
                /**
                 * End time in Unix seconds.
                 */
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

                /**
                 * Seconds; multiply by 1000 before comparing with System.currentTimeMillis().
                 */
                public long getE_time() {
                    return e_time;
                }

                public void setE_time(long e_time) {
                    this.e_time = e_time;
                }
            }
        }
    }
}
