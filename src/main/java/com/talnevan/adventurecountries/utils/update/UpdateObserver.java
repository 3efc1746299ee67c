/*
 * Receives the progress and path values that UpdateObservable delivers.
 */
package com.talnevan.adventurecountries.utils.update;

public interface UpdateObserver {
    void onUpdate(int period, String description);
}
