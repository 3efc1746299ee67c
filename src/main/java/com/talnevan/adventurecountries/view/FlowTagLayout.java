/*
 * Subclass of FlowLayout that adds no behaviour; each constructor passes its arguments straight to
 * the matching FlowLayout constructor.
 */
package com.talnevan.adventurecountries.view;

import android.content.Context;
import android.util.AttributeSet;

import com.talnevan.adventurecountries.common.ui.flowlayout.FlowLayout;

/**
 * 流式布局：子 View 按行排列，放不下时换行。
 */
public class FlowTagLayout extends FlowLayout {

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
