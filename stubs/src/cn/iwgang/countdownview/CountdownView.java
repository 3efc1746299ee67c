/*
 * Stand-in for CountdownView (cn.iwgang.countdownview), which no registry here serves:
 * only the members this app calls, written from its callers.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left as HH:mm:ss ("d天HH:mm:ss" from one day up), counting down once a second
 * after start(millis), and tells the end listener when it reaches zero.
 */
public class CountdownView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** SystemClock.elapsedRealtime() at which the countdown reaches zero. */
    private long endTime;
    private boolean running;
    private OnCountdownEndListener onCountdownEndListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(0);
    }

    /** Starts counting down from the given number of milliseconds, replacing any running count. */
    public void start(long millis) {
        handler.removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + Math.max(0, millis);
        running = true;
        update();
    }

    /** Stops counting, leaving the shown time as it is. */
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    /** Shows a time of zero. */
    public void allShowZero() {
        show(0);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    private void update() {
        handler.removeCallbacks(tick);
        if (!running) {
            return;
        }
        long remaining = endTime - SystemClock.elapsedRealtime();
        if (remaining <= 0) {
            running = false;
            show(0);
            if (onCountdownEndListener != null) {
                onCountdownEndListener.onEnd(this);
            }
            return;
        }
        show(remaining);
        // Next update when the shown second changes.
        long untilNextSecond = remaining % 1000;
        handler.postDelayed(tick, untilNextSecond == 0 ? 1000 : untilNextSecond);
    }

    /** Shows the remaining time, rounded up to whole seconds. */
    private void show(long remainingMillis) {
        long totalSeconds = (remainingMillis + 999) / 1000;
        long days = totalSeconds / 86400;
        long hours = totalSeconds % 86400 / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        setText(days > 0 ? days + "天" + time : time);
    }

    /** Ticks stop while the view is off screen and resume, on time, when it comes back. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            update();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
