/*
 * A small TextView badge that centres one line of text on a pill shape at least 16dp square. Every
 * constructor ends in init, which fills in padding, text colour, text size and background only
 * where the XML or style left them unset, so values given in a layout win.
 */
package com.talnevan.adventurecountries.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读数红点：白字红底的圆角徽标。
 * <p>
 * A background, text colour or text size given in XML is kept; otherwise a red pill, white
 * text and 10sp are used.
 */
public class RedPoint extends TextView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public RedPoint(Context context) {
        this(context, null);
    }

    public RedPoint(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RedPoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The 16dp minimum keeps the badge round for a single digit; longer text widens it into a
        // pill.
        int size = dp(16);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setIncludeFontPadding(false);
        setMinWidth(size);
        setMinHeight(size);
        // Only the android:padding attribute is looked for, so a layout that sets just paddingLeft
        // or paddingStart still gets the 4dp horizontal padding here.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "padding") == null) {
            setPadding(dp(4), 0, dp(4), 0);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(Color.WHITE);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textSize") == null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
        // Checked after super has applied the XML and the style, so a background from either one
        // is kept.
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#FF3B30"));
            // Half of the 16dp minimum height, so the ends are fully round at that height.
            background.setCornerRadius(size / 2f);
            setBackground(background);
        }
    }

    /**
     * The cast truncates, e.g. 4dp at density 2.625 gives 10.5, stored as 10px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
