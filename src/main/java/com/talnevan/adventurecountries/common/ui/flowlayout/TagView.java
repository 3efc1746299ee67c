/*
 * A FrameLayout holding one tag view that adds state_checked to its drawable state while checked.
 * TagFlowLayout sets the tag view to duplicate its parent's state, so the child's selector redraws
 * with it.
 */
package com.talnevan.adventurecountries.common.ui.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * TagFlowLayout 中包裹每个标签的容器。选中时带 state_checked 状态，标签 View 复制父状态，
 * 所以标签的 selector 可以用 android:state_checked。
 */
public class TagView extends FrameLayout implements Checkable {

    private static final int[] CHECK_STATE = new int[]{android.R.attr.state_checked};

    private boolean isChecked;

    public TagView(Context context) {
        super(context);
    }

    /**
     * The wrapped tag view returned by the adapter.
     */
    public View getTagView() {
        // The first child only; null before a tag view has been added.
        return getChildAt(0);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for state_checked.
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(states, CHECK_STATE);
        }
        return states;
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only on an actual change.
        if (isChecked != checked) {
            isChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }
}
