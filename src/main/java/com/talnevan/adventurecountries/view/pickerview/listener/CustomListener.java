/*
 * Callback that receives a View so the caller can set up a custom layout.
 */
package com.talnevan.adventurecountries.view.pickerview.listener;

import android.view.View;

public interface CustomListener {

    void customLayout(View v);
}
