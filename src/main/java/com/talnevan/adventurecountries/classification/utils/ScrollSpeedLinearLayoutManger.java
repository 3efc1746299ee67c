/*
 * Replaces LinearLayoutManager's smooth scroll with one whose speed comes from the adjustable
 * millisecondsPerInch field. Each smoothScrollToPosition call builds a fresh LinearSmoothScroller
 * whose direction still comes from the manager itself and whose per-pixel speed is this field
 * divided by the screen density.
 */
package com.talnevan.adventurecountries.classification.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * LinearLayoutManager whose smoothScrollToPosition scrolls more slowly than the default, so a
 * jump across the list stays easy to follow.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Milliseconds to scroll one inch; the default LinearSmoothScroller uses 25.
     */
    private float millisecondsPerInch = 100f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    /**
     * A new value takes effect on the next smoothScrollToPosition call, because each call builds a
     * new scroller.
     */
    public void setMillisecondsPerInch(float millisecondsPerInch) {
        this.millisecondsPerInch = millisecondsPerInch;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the outer manager, which knows the orientation and which items are
                // laid out, so the scroller can tell which way to move toward a target not yet on
                // screen.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel: at 100 ms per inch on a 480 dpi screen this is
                // 100 / 480, about 0.208, so a 1000-pixel scroll takes roughly 208 ms before
                // deceleration; a larger field value means a slower scroll.
                return millisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        // The scroller must have its target set before it is started, or it has no position to
        // move toward.
        startSmoothScroll(smoothScroller);
    }
}
