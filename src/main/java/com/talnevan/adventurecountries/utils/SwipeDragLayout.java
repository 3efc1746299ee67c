/*
 * Swipe-to-reveal row built on ViewDragHelper. Its one piece of state is offset: drag callbacks
 * update it, and every onLayout first lets FrameLayout place the children and then moves the
 * content to its closed left plus offset. The menu is then laid out flush after the content's
 * right edge. This way a layout pass during a drag or while open keeps the row where it is.
 * Release starts a settle animation that computeScroll advances frame by frame.
 */
package com.talnevan.adventurecountries.utils;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 左滑显示删除按钮的列表行。
 * <p>
 * Holds two children: the content (the match_parent one, or else the first child) and the
 * menu (the other one, e.g. the delete button). The menu sits just right of the content,
 * outside the row; dragging the row to the left pulls it in. On release the row settles open
 * or closed. {@link #close()} closes it at once.
 */
public class SwipeDragLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private final float minFlingVelocity;
    private View contentView;
    private View menuView;
    /**
     * Horizontal offset of the content from its closed position, from -menuWidth to 0.
     */
    private int offset;

    public SwipeDragLayout(Context context) {
        this(context, null);
    }

    public SwipeDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * Closes the row without animation.
     */
    public void close() {
        // Stops a running settle so it cannot move the content away again after the jump.
        dragHelper.abort();
        offset = 0;
        if (contentView != null) {
            contentView.offsetLeftAndRight(closedLeft() - contentView.getLeft());
            positionMenu();
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout first places both children by gravity; the content is then shifted and the
        // menu moved beside it.
        super.onLayout(changed, left, top, right, bottom);
        findViews();
        if (contentView == null) {
            return;
        }
        // Re-clamps the stored offset in case the menu got narrower, e.g. an offset of -200 with a
        // 150px menu becomes -150.
        offset = Math.max(-menuWidth(), Math.min(0, offset));
        int contentLeft = closedLeft() + offset;
        contentView.layout(contentLeft, contentView.getTop(),
                contentLeft + contentView.getMeasuredWidth(), contentView.getTop() + contentView.getMeasuredHeight());
        positionMenu();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Moves the settling view one frame further and asks for another frame until the settle is
        // done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void findViews() {
        contentView = null;
        menuView = null;
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        View first = getChildAt(0);
        if (count == 1) {
            contentView = first;
            return;
        }
        View second = getChildAt(1);
        // The second child is the content only when it is match_parent and the first is not; in
        // all other cases the first child is the content.
        if (second.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT
                && first.getLayoutParams().width != ViewGroup.LayoutParams.MATCH_PARENT) {
            contentView = second;
            menuView = first;
        } else {
            contentView = first;
            menuView = second;
        }
    }

    private int closedLeft() {
        return getPaddingLeft() + ((MarginLayoutParams) contentView.getLayoutParams()).leftMargin;
    }

    private int menuWidth() {
        if (menuView == null) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) menuView.getLayoutParams();
        // Margins count toward the width so the content moves far enough to show the menu with its
        // margins, e.g. 80px wide with 8px margins on each side gives 96.
        return menuView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    /**
     * Puts the menu right after the content's current position.
     */
    private void positionMenu() {
        if (menuView == null || contentView == null) {
            return;
        }
        MarginLayoutParams contentLp = (MarginLayoutParams) contentView.getLayoutParams();
        MarginLayoutParams menuLp = (MarginLayoutParams) menuView.getLayoutParams();
        int left = contentView.getRight() + contentLp.rightMargin + menuLp.leftMargin;
        int top = getPaddingTop() + menuLp.topMargin;
        menuView.layout(left, top, left + menuView.getMeasuredWidth(), top + menuView.getMeasuredHeight());
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (menuView == null || contentView == null) {
                return false;
            }
            if (child == menuView) {
                // A drag that starts on the menu moves the content too.
                dragHelper.captureChildView(contentView, pointerId);
                return false;
            }
            return child == contentView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets ViewDragHelper start a horizontal drag; with no menu it is 0.
            return menuWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int closed = closedLeft();
            // Keeps the left edge between closed minus the menu width and closed, e.g. closed 16
            // and menu 96 allow -80 up to 16.
            return Math.max(closed - menuWidth(), Math.min(left, closed));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (getParent() != null) {
                // Stops a parent list from taking over the gesture as a vertical scroll once the
                // row is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Storing offset lets onLayout restore this position later; the menu is moved by hand
            // because it is not the captured view.
            offset = left - closedLeft();
            positionMenu();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open;
            // A fast leftward fling opens and a fast rightward one closes; otherwise the row opens
            // only past half the menu, e.g. with a 96px menu an offset of -49 opens and -48
            // closes.
            if (xvel < -minFlingVelocity) {
                open = true;
            } else if (xvel > minFlingVelocity) {
                open = false;
            } else {
                open = offset < -menuWidth() / 2;
            }
            int closed = closedLeft();
            dragHelper.settleCapturedViewAt(open ? closed - menuWidth() : closed, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeDragLayout.this);
        }
    }
}
