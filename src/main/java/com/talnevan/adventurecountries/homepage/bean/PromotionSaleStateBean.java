/*
 * The promotion session tabs and the id of the tab to open first. Each Son carries a title, state
 * and secondId from the server, plus a select index that the client sets. The default tab is found
 * by matching def against each Son's secondId.
 */
package com.talnevan.adventurecountries.homepage.bean;

import java.util.List;

/**
 * The promotion sessions (marketing/index) and the id of the default one.
 */
public class PromotionSaleStateBean {

    /**
     * secondId of the session selected by default.
     */
    private String def;
    /**
     * Order of this list is the order of the tabs as received; nothing here sorts it.
     */
    private List<Son> data;

    public String getDef() {
        return def;
    }

    public void setDef(String def) {
        this.def = def;
    }

    public List<Son> getData() {
        return data;
    }

    public void setData(List<Son> data) {
        this.data = data;
    }

    /**
     * One session tab.
     */
    public static class Son {

        private String title;
        private String state;
        /**
         * secondId is the value compared against def to pick the default tab, so the two must use
         * the same format.
         */
        private String secondId;
        /**
         * Tab index, set on the client.
         */
        private int select;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getSecondId() {
            return secondId;
        }

        public void setSecondId(String secondId) {
            this.secondId = secondId;
        }

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }
    }
}
