/*
 * Stand-in for the Banner library 1.4.x (com.youth.banner), which no registry here serves:
 * only the members this app calls, written from its callers.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Image loader whose pages are plain ImageViews; subclasses do the loading. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    /** A new ImageView that stretches its image over the page. */
    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
