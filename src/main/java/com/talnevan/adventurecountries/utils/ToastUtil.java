/*
 * Keeps one lazily created instance that reuses a single Toast, so a new message replaces the text
 * of the toast already shown instead of stacking another one. The int overloads resolve a string
 * resource, and the String overload skips null text. Every overload ends in the four-argument
 * show, and the two-argument forms default to long duration.
 */
package com.talnevan.adventurecountries.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.talnevan.adventurecountries.ACApplication;

/**
 * 单例 Toast优化
 */
public class ToastUtil {
    private static ToastUtil toastTool;
    Toast toast = null;

    public static ToastUtil instance() {
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner check stops two threads from both creating it.
        if (null == toastTool) {
            synchronized (ToastUtil.class) {
                if (null == toastTool) {
                    toastTool = new ToastUtil();
                }
            }
        }
        return toastTool;
    }

    public void show(Context context, int res) {
        show(context,res,true);
    }

    public void show(Context context, String content) {
        if (content != null) {
            show(context,content,true);
        }
    }

    public void show(Context context, int res,boolean isLongTime) {
        if (context != null) {
            show(context,context.getResources().getString(res),isLongTime);
        }
    }

    @SuppressLint("NewApi")
    public void show(Context context, String content,boolean isLongTime) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity act=(Activity) context;
                // Messages aimed at an Activity that is finishing or destroyed are dropped.
                if (act.isFinishing() || act.isDestroyed()){
                    return;
                }
            }
            if (toast == null) {
                // The toast is built with the application context so the cached toast does not
                // hold the caller's context. Its duration is fixed here, so a later isLongTime
                // value only changes the text, not how long it stays.
                toast = Toast.makeText(ACApplication.context, content, isLongTime?Toast.LENGTH_LONG:Toast.LENGTH_SHORT);
            } else {
                toast.setText(content);
            }
            toast.show();
        }
    }

}
