/*
 * Draws a divider after every item, and also before the item at adapter position 0, in either
 * vertical or horizontal layouts. getItemOffsets reserves the divider's intrinsic size on the
 * trailing side of each item and on the leading side of the first item. onDraw paints the drawable
 * into exactly those gaps, using each child's decorated bounds plus its translation so that
 * dividers follow animating items. When no drawable is found, no space is reserved and nothing is
 * drawn.
 */
package com.talnevan.adventurecountries.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 列表分割线：与 DividerItemDecoration 相同，但第一项之前和最后一项之后也画分割线。
 * 默认使用主题的 android:listDivider，setDrawable 可替换。
 */
public class EnableFirstAndEndDividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    /**
     * This one-attribute array is passed to obtainStyledAttributes so the theme's divider can be
     * read at index 0.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private int orientation;
    /**
     * A scratch rectangle reused for every child, so drawing allocates nothing per frame.
     */
    private final Rect bounds = new Rect();

    public EnableFirstAndEndDividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray is recycled only after the drawable has been read from it.
        a.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Any value other than the two constants is rejected; LinearLayout.HORIZONTAL is 0 and
        // VERTICAL is 1.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager there are no laid-out children to place dividers against, so
        // drawing stops here.
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int left;
        int right;
        // With clipToPadding set, dividers span only the content area, and the clip hides dividers
        // that scroll under the padding. Otherwise dividers span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        // A negative intrinsic height, such as -1 for a drawable with no size, is treated as 0.
        int size = Math.max(0, divider.getIntrinsicHeight());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Decorated bounds include the offsets from getItemOffsets, so the span from bottom -
            // size to bottom is exactly the trailing gap reserved for this child.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int translation = Math.round(child.getTranslationY());
            int bottom = bounds.bottom + translation;
            divider.setBounds(left, bottom - size, right, bottom);
            divider.draw(canvas);
            // Only position 0 gets a leading divider, which matches the top offset reserved in
            // getItemOffsets. Once item 0 scrolls out of view, no child matches this test.
            if (parent.getChildAdapterPosition(child) == 0) {
                int top = bounds.top + translation;
                divider.setBounds(left, top, right, top + size);
                divider.draw(canvas);
            }
        }
        // Restoring undoes the clip applied above, so later decorations draw unclipped.
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int top;
        int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        // This mirrors the vertical case, using the intrinsic width, the X translation and the
        // left and right edges.
        int size = Math.max(0, divider.getIntrinsicWidth());
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int translation = Math.round(child.getTranslationX());
            int right = bounds.right + translation;
            divider.setBounds(right - size, top, right, bottom);
            divider.draw(canvas);
            if (parent.getChildAdapterPosition(child) == 0) {
                int left = bounds.left + translation;
                divider.setBounds(left, top, left + size, bottom);
                divider.draw(canvas);
            }
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zero offsets here match onDraw, which draws nothing when there is no drawable.
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // A child whose position is NO_POSITION, which is -1, is treated as not first and gets
        // only a trailing gap.
        boolean first = parent.getChildAdapterPosition(view) == 0;
        if (orientation == VERTICAL) {
            int size = Math.max(0, divider.getIntrinsicHeight());
            // For example, a 2 px divider gives item 0 offsets of top 2 and bottom 2, and every
            // other item bottom 2, so n items use 2(n+1) px of dividers.
            outRect.set(0, first ? size : 0, 0, size);
        } else {
            int size = Math.max(0, divider.getIntrinsicWidth());
            outRect.set(first ? size : 0, 0, size, 0);
        }
    }
}
