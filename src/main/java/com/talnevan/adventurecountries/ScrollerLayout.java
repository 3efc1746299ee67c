/*
 * Lets the user drag a row of children horizontally and settles on a page when the finger lifts.
 * onInterceptTouchEvent takes over a gesture once the horizontal movement passes the touch slop
 * and there is something to scroll. onTouchEvent then moves scrollX by finger deltas, clamped to 0
 * through getMaxScroll. On release, snap picks a target from getPagePositions and starts a 300 ms
 * Scroller animation, which computeScroll applies frame by frame. Measure and layout place the
 * children end to end, so the scroll range depends on the last measure pass and the current width.
 * Whenever it starts a drag, it asks the parent not to intercept.
 */
package com.talnevan.adventurecountries;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向分页容器：子 View 从左到右排成一行，可左右拖动，松手后停在最近的一页（一个子 View 的
 * 左边缘，或最右端）。子 View 的 layout_margin 有效。
 */
public class ScrollerLayout extends ViewGroup {

    /**
     * Runs the settle animation. If it is still running when a finger goes down, that touch counts
     * as a drag straight away.
     */
    private final Scroller scroller;
    /**
     * Distance in pixels the finger must travel before a move counts as a drag.
     */
    private final int touchSlop;
    /**
     * Fling speed in pixels per second; above it, snap moves to the next or previous page instead
     * of the nearest one.
     */
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * downX and downY record where the gesture started, for the slop checks; lastX is the previous
     * finger position, used to compute each scroll step.
     */
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Shared by the intercept and touch handlers; true while this view owns the horizontal
     * gesture.
     */
    private boolean dragging;

    public ScrollerLayout(Context context) {
        this(context, null);
    }

    public ScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // widthUsed is 0, so each child is measured against this view's full width; a
            // match_parent child therefore fills exactly one page.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only an unspecified width takes the content width; in the other modes the given size is
        // kept even for wrap_content, and any overflow scrolls.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // Valid here only because the loop above has just measured every child.
            width = getContentWidth();
        }
        // Height is the tallest child plus its vertical margins, plus this view's padding.
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // x is the next free position after the previous child's right margin. Example: with
        // padding 10, child A 100 wide with margins of 5 on each side goes to left 15 and moves x
        // to 120; child B with left margin 5 then goes to left 125.
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = x + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x = left + child.getMeasuredWidth() + lp.rightMargin;
        }
        // If the children shrank or the view got wider, scrollX is pulled back inside the new
        // range.
        int maxScroll = getMaxScroll();
        if (getScrollX() > maxScroll) {
            scrollTo(maxScroll, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // A touch during a running settle stops the animation and takes the gesture at
                // once, so the user can catch a moving page.
                dragging = !scroller.isFinished();
                if (dragging) {
                    scroller.abortAnimation();
                    requestParentDisallowIntercept();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Only a mostly horizontal move beyond the slop, with content wider than the view,
                // starts a drag. Example: dx 20 and dy 5 with slop 8 starts a drag; dx 20 and dy
                // 30 does not.
                if (dx > touchSlop && dx > dy && getMaxScroll() > 0) {
                    dragging = true;
                    // lastX restarts at the current point, so the first scroll step does not jump
                    // by the distance already covered.
                    lastX = ev.getX();
                    requestParentDisallowIntercept();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture: the child receives a cancel and later
        // events go to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Obtained on the first event of a gesture and recycled on UP or CANCEL.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = lastX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // This path is reached when no child consumed the DOWN, so the slop check has to
                // happen here as well.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    requestParentDisallowIntercept();
                }
                if (dragging) {
                    // A finger moving left gives a positive delta. Example: lastX 200 moving to
                    // 180 adds 20 to scrollX, and the result is clamped to 0 through getMaxScroll.
                    int delta = (int) (lastX - event.getX());
                    int target = Math.max(0, Math.min(getScrollX() + delta, getMaxScroll()));
                    scrollTo(target, 0);
                    lastX = event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A unit of 1000 gives pixels per second, the same unit as minFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000);
                snap((int) velocityTracker.getXVelocity());
                recycleTracker();
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture settles on the nearest page, with no fling.
                snap(0);
                recycleTracker();
                dragging = false;
                break;
            default:
                break;
        }
        // Always consumes the event, so the gesture keeps arriving even when it started on empty
        // space.
        return true;
    }

    @Override
    public void computeScroll() {
        // Called while drawing. postInvalidate schedules the next frame until the Scroller reports
        // that it has finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Settles on the nearest page, or the next/previous one after a fling.
     */
    private void snap(int velocityX) {
        List<Integer> pages = getPagePositions();
        int current = getScrollX();
        int target = pages.get(0);
        // A negative velocity is a flick to the left, so the target is the first page to the right
        // of the current scroll, or the last page if there is none. Example: pages 0, 300, 500 at
        // scrollX 350 gives 500.
        if (velocityX < -minFlingVelocity) {
            target = pages.get(pages.size() - 1);
            for (int page : pages) {
                if (page > current) {
                    target = page;
                    break;
                }
            }
        } else if (velocityX > minFlingVelocity) {
            for (int page : pages) {
                if (page < current) {
                    target = page;
                }
            }
        } else {
            // Picks the nearest page; because the comparison is strict, a tie keeps the earlier
            // page. Example: scrollX 400 with pages 0, 300, 500 is 100 from both 300 and 500, and
            // gives 300.
            for (int page : pages) {
                if (Math.abs(page - current) < Math.abs(target - current)) {
                    target = page;
                }
            }
        }
        // Animates from the current position to the target over 300 ms; invalidate starts the
        // computeScroll loop.
        scroller.startScroll(current, 0, target - current, 0, 300);
        invalidate();
    }

    /**
     * Sorted scroll positions of the pages: each child's left edge, limited to the scroll range,
     * and the right end.
     */
    private List<Integer> getPagePositions() {
        int maxScroll = getMaxScroll();
        List<Integer> pages = new ArrayList<>();
        pages.add(0);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Subtracting the margin and the padding gives the scroll offset where the child's
            // slot starts. Capping at maxScroll makes the last slots collapse onto the end.
            // Example: a view 400 wide with three children 300 wide gives 0, 300 and 600, capped
            // to 500.
            int position = Math.min(child.getLeft() - lp.leftMargin - getPaddingLeft(), maxScroll);
            // Adding only values that increase keeps the list sorted and free of duplicates, such
            // as the first child at 0 or several slots capped to the end.
            if (position > pages.get(pages.size() - 1)) {
                pages.add(position);
            }
        }
        // Adds the right end when no slot reaches it. Example: a view 400 wide with children 100
        // and 900 wide has slots 0 and 100 and a max of 600, so 600 is appended.
        if (maxScroll > pages.get(pages.size() - 1)) {
            pages.add(maxScroll);
        }
        return pages;
    }

    private int getContentWidth() {
        int width = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Uses measured widths, so the result only holds after onMeasure.
            width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        return width;
    }

    private int getMaxScroll() {
        // Content wider than the view gives the overflow, for example 900 minus 400 is 500.
        // Content that fits gives 0, which also stops drags from starting in
        // onInterceptTouchEvent.
        return Math.max(0, getContentWidth() - getWidth());
    }

    private void requestParentDisallowIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    /**
     * Rejecting other params makes addView convert them through generateLayoutParams, so the
     * MarginLayoutParams casts in measure and layout always succeed.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
