/*
 * Reports the new Date each time the selected time changes.
 */
package com.talnevan.adventurecountries.view.pickerview.listener;

import java.util.Date;

/**
 * 时间选择监听
 *
 */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
