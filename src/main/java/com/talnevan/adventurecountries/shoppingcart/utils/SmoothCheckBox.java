/*
 * A circular check box view. The constructor installs a click listener that flips the flag through
 * setChecked. setChecked stores the flag, requests a redraw and notifies the one registered
 * listener. onDraw then paints either a filled circle with a tick or a grey ring, scaled to the
 * smaller of the view's two sides.
 */
package com.talnevan.adventurecountries.shoppingcart.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形勾选框：选中为红底白勾，未选中为灰色圆圈；setChecked 会通知监听
 */
public class SmoothCheckBox extends View {
    private static final int CHECKED_COLOR = Color.parseColor("#E8453C");
    private static final int UNCHECKED_COLOR = Color.parseColor("#BBBBBB");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //没有设置点击监听时，点击切换选中状态
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
        // The listener fires on every setChecked call, including calls from code and calls that
        // leave the value unchanged, not only on user clicks.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    /**
     * Only one listener is kept, so registering another replaces the first, and passing null stops
     * notifications.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke width scales with the box, so a 48 px box draws with a 4 px stroke.
        float stroke = size / 12f;
        paint.setStrokeWidth(stroke);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(CHECKED_COLOR);
            canvas.drawCircle(cx, cy, size / 2f, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            // The same Path object is reset and rebuilt on each draw, so onDraw allocates nothing.
            tick.reset();
            // Tick points are fractions of size measured from the centre. For size 48 the tick
            // runs from (cx-12, cy) down to (cx-2.4, cy+9.6) and then up to (cx+12.96, cy-8.64).
            tick.moveTo(cx - size * 0.25f, cy);
            tick.lineTo(cx - size * 0.05f, cy + size * 0.2f);
            tick.lineTo(cx + size * 0.27f, cy - size * 0.18f);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(UNCHECKED_COLOR);
            // The radius shrinks by one stroke so the ring, which is centred on the radius, stays
            // inside the view. For size 48 the radius is 20, and a 4 px stroke covers 18 to 22 px
            // from the centre, within the 24 px half-size.
            canvas.drawCircle(cx, cy, size / 2f - stroke, paint);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
