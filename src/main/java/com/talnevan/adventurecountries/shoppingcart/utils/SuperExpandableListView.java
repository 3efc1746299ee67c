/*
 * An ExpandableListView that measures itself to the full height of all its rows.
 */
package com.talnevan.adventurecountries.shoppingcart.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 购物车列表，放在可滚动的页面里时展开到全部高度
 */
public class SuperExpandableListView extends ExpandableListView {

    public SuperExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large limit makes the list measure every row and take their total
        // height. The value is shifted right by two because the top two bits of a MeasureSpec hold
        // the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
