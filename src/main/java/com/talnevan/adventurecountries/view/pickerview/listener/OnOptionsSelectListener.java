/*
 * Reports the three chosen option indices together with a View.
 */
package com.talnevan.adventurecountries.view.pickerview.listener;

import android.view.View;

/**
 * 选项选择监听
 *
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
