/*
 * Adapts the banner library's image loader so each banner item's path is cast to a String and
 * loaded into its ImageView through GlideUtils.
 */
package com.talnevan.adventurecountries.homepage.loader;

import android.content.Context;
import android.widget.ImageView;

import com.talnevan.adventurecountries.glide.GlideUtils;
import com.youth.banner.loader.ImageLoader;

public class MyLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideUtils.into(context, (String) path, imageView);
    }
}
