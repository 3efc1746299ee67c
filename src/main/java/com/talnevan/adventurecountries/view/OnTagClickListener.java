package com.talnevan.adventurecountries.view;

import android.view.View;

/**
 * 标签点击监听器
 *
 */
public interface OnTagClickListener {
    /**
     * 回调方法
     * @param parent 被点击的TagLayout
     * @param view 被点击的View
     * @param position 被点击的标签的位置
     */
    void onItemClick(FlowTagLayout parent, View view, int position);
}
