/*
 * Callback that reports a selected item by its integer index.
 */
package com.talnevan.adventurecountries.view.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
