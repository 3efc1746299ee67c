/*
 * Static helpers that load an image from a URL or file path into an ImageView through the app's
 * generated Glide entry point, showing a placeholder drawable while the load runs.
 */
package com.talnevan.adventurecountries.glide;

import android.content.Context;
import android.widget.ImageView;

import com.talnevan.adventurecountries.GlideApp;
import com.talnevan.adventurecountries.R;

/**
 * GlideUtils 图片加载类
 */

public class GlideUtils {


    public static void into(Context context,String url,ImageView imageView){
        GlideApp.with(context).load(url).placeholder(R.drawable.glide_place_holder_xml).into(imageView);

    }

    /**
     * Builds the same request chain, with the same placeholder, as the three-argument overload.
     */
    public static void into(Context context,String url,ImageView imageView,boolean isFillet){
        GlideApp.with(context).load(url).placeholder(R.drawable.glide_place_holder_xml).into(imageView);

    }



    /**
     * Uses the user-center head image as the placeholder, so an avatar slot shows a default head
     * before the picture arrives.
     */
    public static void loadHead(Context context,String filePath,ImageView user_icon){
        GlideApp.with(context).load(filePath).placeholder(R.drawable.usercenter_headmage2x).into(user_icon);
    }
}
