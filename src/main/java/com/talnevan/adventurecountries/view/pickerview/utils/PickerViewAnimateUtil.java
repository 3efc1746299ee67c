/*
 * Maps a gravity to an enter or exit animation resource; only BOTTOM has slide animations.
 */
package com.talnevan.adventurecountries.view.pickerview.utils;

import android.view.Gravity;

import com.talnevan.adventurecountries.R;

/**
 * PickerViewAnimateUtil
 *
 */
public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * 获取进入退出动画的 style,使用默认可返回为 INVALID
     *
     * @param gravity   对齐方式
     * @param isInAnim  是否是进入动画
     * @return 动画Id
     */
    public static int getAnimationResource(int gravity, boolean isInAnim) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnim ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
            default:
                // Top, center and every other gravity fall through to here, so callers must handle
                // -1 themselves.
                return INVALID;
        }
    }
}
