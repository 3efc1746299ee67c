/*
 * Stand-in for the Banner library 1.4.x (com.youth.banner), which no registry here serves:
 * only the members this app calls, written from its callers.
 */
package com.youth.banner.listener;

/** Receives taps on a banner image. */
public interface OnBannerListener {
    /** @param position index of the tapped image in the list given to Banner.setImages */
    void OnBannerClick(int position);
}
