/*
 * ImageView that clips its picture to a rounded rectangle. Each draw renders the normal ImageView
 * output into an offscreen bitmap the size of the view. That bitmap is then painted through a
 * BitmapShader as one rounded rectangle inside the padding. The bitmap, its canvas and the shader
 * are kept and reused until the view's size changes.
 */
package com.talnevan.adventurecountries.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角 ImageView，默认圆角 6dp（setRadius 可改）。
 * <p>
 * The drawable is first drawn as a normal ImageView would draw it, then shown through a
 * rounded rectangle.
 */
public class RoundImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float radius;
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default corner of 6dp in pixels, e.g. 18px at a display density of 3.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    /**
     * @param radius corner radius in pixels
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (getDrawable() == null || width <= 0 || height <= 0) {
            return;
        }
        // Rebuilt only when the size changes; the shader wraps this same bitmap, so later draws
        // into bufferCanvas show through it without a new shader.
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
            paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // Clears the last frame to transparent so areas the drawable does not cover stay
        // see-through inside the rounded shape.
        buffer.eraseColor(0);
        super.onDraw(bufferCanvas);
        rect.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
