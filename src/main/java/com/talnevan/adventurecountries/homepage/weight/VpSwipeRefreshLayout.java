/*
 * Pull-to-refresh container that passes sideways swipes to its children. On each touch down it
 * records the start point and clears a flag. When a move goes past the touch slop more sideways
 * than up or down, it sets the flag and stops intercepting for the rest of that gesture. Otherwise
 * the base class decides as usual.
 */
package com.talnevan.adventurecountries.homepage.weight;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新，横向滑动（轮播图、标签栏）时不拦截
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private float startX;
    private float startY;
    private boolean dragHorizontal;
    private final int touchSlop;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is flagged, each later move goes to the children without
                // measuring it again.
                if (dragHorizontal) {
                    return false;
                }
                float distanceX = Math.abs(ev.getX() - startX);
                float distanceY = Math.abs(ev.getY() - startY);
                // Example with a slop of 16: moving 30 sideways and 10 down flags the gesture;
                // moving 10 sideways and 30 down leaves it to the refresh layout.
                if (distanceX > touchSlop && distanceX > distanceY) {
                    dragHorizontal = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared on up and cancel, so the next gesture starts unflagged.
                dragHorizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
