/*
 * Callback with no arguments, called when the selected time changes.
 */
package com.talnevan.adventurecountries.view.pickerview.listener;

/**
 * 时间选择监听
 *
 */
public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
