/*
 * Stand-in for the Banner library 1.4.x (com.youth.banner), which no registry here serves:
 * only the members this app calls, written from its callers.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager.PageTransformer;

import com.youth.banner.transformer.DefaultTransformer;

/** Page animations for Banner.setBannerAnimation. */
public class Transformer {
    public static Class<? extends PageTransformer> Default = DefaultTransformer.class;
}
