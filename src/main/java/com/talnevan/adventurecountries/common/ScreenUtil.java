/*
 * Caches the display's pixel size and density in static fields filled by init; until init runs
 * they are all 0, so dip2px returns 0.
 */
package com.talnevan.adventurecountries.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸，由 ACApplication 启动时 init
 */
public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    public static int dip2px(float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 gives 4.5
        // + 0.5 = 5.0, so 5.
        return (int) (dipValue * density + 0.5f);
    }

    public static int getDisplayWidth() {
        return screenWidth;
    }

    public static int getDisplayHeight() {
        return screenHeight;
    }
}
