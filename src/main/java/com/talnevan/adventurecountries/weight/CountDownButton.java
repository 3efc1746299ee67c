/*
 * A text view that, after start(), disables itself and counts down 60 seconds, showing the whole
 * seconds left on each tick. When the count ends it restores the text it had before and enables
 * itself again. The timer field also marks a running count: start() does nothing while it is set.
 * Detaching the view cancels the timer, so its callbacks stop.
 */
package com.talnevan.adventurecountries.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 获取验证码按钮：start() 后禁用并显示剩余秒数，结束后恢复原文字
 */
public class CountDownButton extends AppCompatTextView {
    private static final long TOTAL = 60 * 1000;
    private CharSequence originalText;
    private CountDownTimer timer;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (timer != null) {
            return;
        }
        originalText = getText();
        setEnabled(false);
        timer = new CountDownTimer(TOTAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so part of a second counts as a whole one. 59,001 ms gives
                // (59001+999)/1000 = 60, shown as "60s". 58,999 ms gives 59.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                setText(originalText);
                setEnabled(true);
                // Clearing the field lets a later start() begin a new count.
                timer = null;
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
