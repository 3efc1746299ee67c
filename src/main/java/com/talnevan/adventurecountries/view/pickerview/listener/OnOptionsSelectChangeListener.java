/*
 * Reports the three option indices whenever the selection changes.
 */
package com.talnevan.adventurecountries.view.pickerview.listener;

/**
 * 选项选择监听
 *
 */
public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
