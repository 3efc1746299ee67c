/*
 * Callback that passes the dismissed object, typed only as Object.
 */
package com.talnevan.adventurecountries.view.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
