/*
 * A ViewPager whose touch interception catches the IllegalArgumentException thrown by super and
 * returns false, so the event goes on to the children instead of crashing the app.
 */
package com.talnevan.adventurecountries.find.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览用的 ViewPager：多指触摸时 ViewPager 会抛 IllegalArgumentException，这里忽略它
 */
public class ViewPagerFix extends ViewPager {

    public ViewPagerFix(Context context) {
        super(context);
    }

    public ViewPagerFix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the gesture with the page's own views.
            return false;
        }
    }
}
