/*
 * Stand-in for the Banner library 1.4.x (com.youth.banner), which no registry here serves:
 * only the members this app calls, written from its callers.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Makes the view for one banner page and loads an image into it. */
public interface ImageLoaderInterface<T extends View> {

    /** Loads the image given by path (any object the app put in the image list) into view. */
    void displayImage(Context context, Object path, T view);

    /** Creates the view for one page. */
    T createImageView(Context context);
}
