/*
 * Lazily creates one shared UpdateObservable; the context of the first caller decides which main
 * looper its handler uses.
 */
package com.talnevan.adventurecountries.utils.update;

import android.content.Context;

public class UpdateHelper {
    public static UpdateObservable updateObservable;

    public static UpdateObservable getUpdateObservable(Context context){
        if(updateObservable == null){
            updateObservable = new UpdateObservable(context);
        }
        return updateObservable;
    }
}
