package com.talnevan.adventurecountries.my.recyclerview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

/**
 * 分组悬停标题（竖直列表）。
 * <p>
 * Consecutive items with the same {@link #getHeaderName(int)} form a group; a header bar with
 * that name is drawn above the first item of each group, and the header of the group at the
 * top stays pinned to the top of the list (pushed up by the next group's header). Items whose
 * name is null (or whose lookup throws, e.g. a load-more footer) get no header. getHeaderName
 * is only asked for positions below the adapter's item count.
 */
public abstract class NormalDecoration extends RecyclerView.ItemDecoration {

    private final int headerHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    /**
     * @param textColor     header text colour
     * @param headerHeight  header height in pixels
     * @param textSize      header text size in pixels
     * @param headerBgColor header background colour
     */
    public NormalDecoration(int textColor, int headerHeight, int textSize, int headerBgColor) {
        this.headerHeight = headerHeight;
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        backgroundPaint.setColor(headerBgColor);
    }

    /**
     * The header text of the item at pos; null for no header.
     */
    public abstract String getHeaderName(int pos);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isGroupStart(parent, position)) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isGroupStart(parent, position)) {
                int bottom = child.getTop() + Math.round(child.getTranslationY());
                drawHeader(c, left, bottom - headerHeight, right, bottom, headerName(parent, position));
            }
        }

        // The pinned header of the first visible item's group.
        if (childCount == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        String name = headerName(parent, firstPosition);
        if (name == null) {
            return;
        }
        int top = parent.getPaddingTop();
        int bottom = top + headerHeight;
        for (int i = 1; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && headerName(parent, position) != null
                    && !name.equals(headerName(parent, position))) {
                // The next group's header pushes the pinned one up.
                int nextHeaderTop = child.getTop() - headerHeight;
                if (nextHeaderTop < bottom) {
                    bottom = nextHeaderTop;
                }
                break;
            }
        }
        drawHeader(c, left, bottom - headerHeight, right, bottom, name);
    }

    private void drawHeader(Canvas c, int left, int top, int right, int bottom, String name) {
        c.drawRect(left, top, right, bottom, backgroundPaint);
        if (name == null) {
            return;
        }
        textPaint.getFontMetrics(fontMetrics);
        float baseline = top + (headerHeight - fontMetrics.bottom - fontMetrics.top) / 2f;
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                Resources.getSystem().getDisplayMetrics());
        c.drawText(name, left + padding, baseline, textPaint);
    }

    private boolean isGroupStart(RecyclerView parent, int position) {
        String name = headerName(parent, position);
        if (name == null) {
            return false;
        }
        return position == 0 || !TextUtils.equals(name, headerName(parent, position - 1));
    }

    private String headerName(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position < 0 || adapter == null || position >= adapter.getItemCount()) {
            return null;
        }
        try {
            return getHeaderName(position);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
