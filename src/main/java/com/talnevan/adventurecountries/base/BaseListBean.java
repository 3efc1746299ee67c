/*
 * The same envelope as BaseBean, but data is a list; MainActivity loops over getData() to build
 * its category pages.
 */
package com.talnevan.adventurecountries.base;

import java.util.List;

/**
 * 列表接口的统一外壳 {"state":1,"msg":"...","data":[...]}
 */
public class BaseListBean<T> {
    private int state;
    private String msg;
    private List<T> data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
