/*
 * Read-only response envelope: its fields have only getters and are filled by deserialization, and
 * callers check state before reading data.
 */
package com.talnevan.adventurecountries.base;

/**
 * 接口返回的统一外壳 {"state":1,"msg":"...","data":{...}}，state 为 1 表示成功
 */
public class BaseBean<T> {
    private int state;
    private String msg;
    private T data;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
