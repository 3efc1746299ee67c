/*
 * Callback that receives the flag passed to refreshData, delivered on the main thread.
 */
package com.talnevan.adventurecountries.homepage.observe;

public interface RefreshHomeDataObserver {

    public void onRefreshData(boolean id);

}
