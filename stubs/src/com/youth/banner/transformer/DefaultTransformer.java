/*
 * Stand-in for the Banner library 1.4.x (com.youth.banner), which no registry here serves:
 * only the members this app calls, written from its callers.
 */
package com.youth.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The plain slide: pages move with the ViewPager's scroll and nothing else is changed, so
 * transformPage leaves the page as it is.
 */
public class DefaultTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
    }
}
