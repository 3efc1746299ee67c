package com.talnevan.adventurecountries.classification.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level category with its second-level children (category/app_index). Serializable
 * because it is passed as the "firstCate" fragment argument.
 */
public class ClassiFicationBean implements Serializable {

    /**
     * Kept as a String, because it is sent as the cateid request value.
     */
    private String CatId;
    private String name;
    private String state_img;
    private String href;
    /**
     * Client-side flag for the highlighted row of the first-level list; the server need not
     * send it.
     */
    private boolean select;
    private List<DataBean> data;

    public String getCatId() {
        return CatId;
    }

    public void setCatId(String catId) {
        CatId = catId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState_img() {
        return state_img;
    }

    public void setState_img(String state_img) {
        this.state_img = state_img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A second-level category.
     */
    public static class DataBean implements Serializable {

        /**
         * A String, because it goes into the "CatId" extra that is read with getStringExtra.
         */
        private String CatId;
        private String name;
        private String images;

        public String getCatId() {
            return CatId;
        }

        public void setCatId(String catId) {
            CatId = catId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }
    }
}
