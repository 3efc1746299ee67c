/*
 * Reports the chosen Date together with a View when a selection is made.
 */
package com.talnevan.adventurecountries.view.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选择监听
 *
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
