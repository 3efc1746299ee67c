/*
 * Picker wheel whose state is two numbers: selected, the chosen index, and offset, the scroll in
 * pixels that onDraw turns into row positions. Touches go through onTouchEvent into a
 * GestureDetector: onScroll moves offset with the finger, onFling and onSingleTapUp choose a
 * target row and start the Scroller, and a plain release snaps to the nearest row. computeScroll
 * copies the Scroller's position into offset each frame. Changes from code go through
 * syncToSelection, which jumps offset to the selected row unless a drag is in progress.
 */
package com.talnevan.adventurecountries.view.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Scroller;

import com.talnevan.adventurecountries.view.contrarywind.adapter.WheelAdapter;
import com.talnevan.adventurecountries.view.contrarywind.interfaces.IPickerViewData;
import com.talnevan.adventurecountries.view.contrarywind.listener.OnItemSelectedListener;

/**
 * A vertical wheel: draws the items of a {@link WheelAdapter} around a centre row and lets the
 * user turn it by dragging, flinging or tapping a row.
 * <p>
 * The selected index is decided when the finger is lifted; the listener is called at that
 * moment (only if the index changed) and the wheel then animates to the row. Setting the
 * adapter or the current item from code never calls the listener.
 * <p>
 * The adapter may be backed by a list that changes without notice: every read clamps the index
 * against the adapter's current count, and an empty adapter is a blank wheel with index 0.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION_MS = 250;

    private static final int COLOR_CENTER = 0xFF222222;
    private static final int COLOR_OUTER = 0xFF9E9E9E;
    private static final int COLOR_DIVIDER = 0xFFDDDDDD;

    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint outerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Row height in pixels, at least 1 so the divisions by it in drawing and gesture code never
     * divide by zero.
     */
    private final int itemHeight;
    private final int textPadding;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;

    /** Selected index (may be beyond a list that shrank; read through {@link #getCurrentItem()}). */
    private int selected;
    /** Scroll position in pixels; row i is centred when offset == i * itemHeight. */
    private int offset;

    /**
     * True from ACTION_DOWN until a fling, tap or release; while set, syncToSelection leaves
     * offset under the finger.
     */
    private boolean dragging;
    /**
     * Set when onFling or onSingleTapUp has already chosen the row, so the release in onTouchEvent
     * does not snap a second time.
     */
    private boolean settledByGesture;
    /**
     * Index at touch-down; settle compares against it so the listener fires only when a gesture
     * ends on a different row.
     */
    private int touchStartIndex;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float centerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
                getResources().getDisplayMetrics());
        float outerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics());
        itemHeight = Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics())));
        textPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));

        centerPaint.setColor(COLOR_CENTER);
        centerPaint.setTextSize(centerSize);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(COLOR_OUTER);
        outerPaint.setTextSize(outerSize);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(COLOR_DIVIDER);
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));

        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
        // With long-press off, holding the finger still before moving does not stop the detector
        // from reporting scrolls.
        gestureDetector.setIsLongpressEnabled(false);
    }

    // ---------------------------------------------------------------- public API

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter may have fewer items, so the selection is clamped and the drawing moved to
        // it.
        syncToSelection();
    }

    /** Selects an item without animation and without calling the listener; clamped to the items. */
    public void setCurrentItem(int index) {
        selected = clampIndex(index);
        syncToSelection();
    }

    /** The selected index, clamped to the adapter's current count; 0 for an empty wheel. */
    public int getCurrentItem() {
        return clampIndex(selected);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    // ---------------------------------------------------------------- state helpers

    private int itemCount() {
        return adapter == null ? 0 : Math.max(0, adapter.getItemsCount());
    }

    private int clampIndex(int index) {
        int n = itemCount();
        if (n <= 0) {
            return 0;
        }
        // E.g. with 5 items, index 7 becomes 4 and -2 becomes 0.
        return Math.max(0, Math.min(index, n - 1));
    }

    private int maxOffset() {
        return Math.max(0, itemCount() - 1) * itemHeight;
    }

    private int clampOffset(int value) {
        return Math.max(0, Math.min(value, maxOffset()));
    }

    /** Brings the drawing in line with {@link #selected} after the adapter or selection changed. */
    private void syncToSelection() {
        selected = clampIndex(selected);
        if (dragging) {
            // keep following the finger; the index is decided on release
            offset = clampOffset(offset);
            invalidate();
            return;
        }
        int wanted = selected * itemHeight;
        if (!scroller.isFinished() && scroller.getFinalY() == wanted) {
            // already animating to that row
            return;
        }
        // Any other animation is dropped and the wheel jumps straight to the row, e.g. index 3
        // with 40px rows sets offset to 120.
        scroller.forceFinished(true);
        offset = wanted;
        invalidate();
    }

    private void stopAnimation() {
        if (!scroller.isFinished()) {
            // Takes the animation's position at this moment, so a touch during a fling stops the
            // wheel where it is rather than at the fling's end.
            scroller.computeScrollOffset();
            offset = scroller.getCurrY();
            scroller.forceFinished(true);
        }
        offset = clampOffset(offset);
    }

    private void animateTo(int index) {
        scroller.forceFinished(true);
        int target = index * itemHeight;
        if (target != offset) {
            // Snap runs 250 ms from the current offset; when already on the row no animation
            // starts, but the redraw still happens.
            scroller.startScroll(0, offset, 0, target - offset, SNAP_DURATION_MS);
        }
        invalidate();
    }

    /** The user's gesture ended on {@code index}. */
    private void settle(int index) {
        selected = clampIndex(index);
        // The itemCount check keeps an empty wheel from reporting index 0.
        if (selected != touchStartIndex && itemCount() > 0 && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selected);
        }
    }

    private String itemText(int index) {
        Object item = adapter == null ? null : adapter.getItem(index);
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            String text = ((IPickerViewData) item).getPickerViewText();
            return text == null ? "" : text;
        }
        return item.toString();
    }

    // ---------------------------------------------------------------- view

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for five rows plus padding, e.g. five 120px rows at density 3 with no padding gives
        // 600px, then limited by the parent's spec.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame copies the Scroller's position into offset; once computeScrollOffset
            // returns false the animation is over and no more frames are requested.
            offset = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int top = getPaddingTop();
        int contentHeight = getHeight() - top - getPaddingBottom();
        float centerY = top + contentHeight / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float textWidth = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * textPadding);

        float half = itemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY - half, dividerPaint);
        canvas.drawLine(getPaddingLeft(), centerY + half, getWidth() - getPaddingRight(), centerY + half, dividerPaint);

        int count = itemCount();
        if (count == 0) {
            return;
        }
        // Only rows that can reach the visible area are visited, with one spare row on each side;
        // e.g. offset 400, content 200 and rows of 40 give rows 6 to 14.
        int first = Math.max(0, (int) Math.floor((offset - contentHeight / 2f) / itemHeight) - 1);
        int last = Math.min(count - 1, (int) Math.ceil((offset + contentHeight / 2f) / itemHeight) + 1);
        for (int i = first; i <= last; i++) {
            // Row i lies i*itemHeight below row 0, shifted up by offset, so row offset/itemHeight
            // lands on centerY.
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY);
            if (distance > contentHeight / 2f + half) {
                continue;
            }
            // A row within half a row of the centre uses the larger dark paint; outer rows fade
            // with distance, e.g. a ratio of 0.5 gives round(255 × 0.6) = 153.
            TextPaint paint = distance < half ? centerPaint : outerPaint;
            int alpha = 255;
            if (paint == outerPaint) {
                float ratio = Math.min(1f, distance / (contentHeight / 2f + half));
                alpha = Math.max(40, Math.round(255 * (1f - ratio * 0.8f)));
            }
            paint.setAlpha(alpha);
            CharSequence text = TextUtils.ellipsize(itemText(i), paint, textWidth, TextUtils.TruncateAt.END);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, 0, text.length(), centerX, baseline, paint);
            // Alpha is reset because the two paints are shared by every row and every frame.
            paint.setAlpha(255);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled wheel leaves the event to View's default handling and does not turn.
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Freezes any running snap or fling where it is; touchStartIndex takes the selected
            // index, which the last gesture already set to that animation's target.
            stopAnimation();
            touchStartIndex = getCurrentItem();
            dragging = true;
            settledByGesture = false;
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            // A release not already handled by a fling or tap snaps to the nearest row, e.g.
            // offset 130 with 40px rows rounds 3.25 to row 3.
            if (!settledByGesture) {
                offset = clampOffset(offset);
                int index = clampIndex(Math.round(offset / (float) itemHeight));
                animateTo(index);
                settle(index);
            }
        }
        return true;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is positive when the finger moves up, so moving up scrolls toward later
            // rows.
            offset = clampOffset(offset + Math.round(distanceY));
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (itemCount() == 0) {
                // Returning false leaves settledByGesture unset, so the release in onTouchEvent
                // does the snap; on an empty wheel that calls no listener.
                return false;
            }
            dragging = false;
            settledByGesture = true;
            offset = clampOffset(offset);
            scroller.forceFinished(true);
            // Negated because a downward fling (positive velocityY) scrolls toward earlier rows;
            // the fling is bounded to 0..maxOffset.
            scroller.fling(0, offset, 0, Math.round(-velocityY), 0, 0, 0, maxOffset());
            int index = clampIndex(Math.round(scroller.getFinalY() / (float) itemHeight));
            // The fling's end is rounded to the nearest row and the Scroller retargeted there, so
            // the wheel slows straight onto a row and the index is known before the animation
            // ends.
            scroller.setFinalY(index * itemHeight);
            invalidate();
            settle(index);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (itemCount() == 0) {
                return false;
            }
            dragging = false;
            settledByGesture = true;
            int top = getPaddingTop();
            float centerY = top + (getHeight() - top - getPaddingBottom()) / 2f;
            // Tap distance from the centre in whole rows, e.g. a tap 85px below centre with 40px
            // rows is round(2.125) = 2 rows down.
            int rows = Math.round((e.getY() - centerY) / itemHeight);
            // Counted from the row nearest the current offset, then clamped to the list.
            int index = clampIndex(Math.round(offset / (float) itemHeight) + rows);
            animateTo(index);
            settle(index);
            return true;
        }
    }
}
