/*
 * Turns each adapter item into a checkable TagView and tracks the checked positions in
 * selectedView. setAdapter registers a callback so that notifyDataChanged on the adapter rebuilds
 * every child through changeAdapter, which drops the current selection and reapplies the adapter's
 * pre-checked set. A click goes through doSelect, which applies the selectedMax limit, and only
 * then to the click listener.
 */
package com.talnevan.adventurecountries.common.ui.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talnevan.adventurecountries.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 可选中的标签流式布局。每个标签包在一个 {@link TagView} 里；点击时先切换选中状态，再回调
 * {@link OnTagClickListener}。
 * <p>
 * XML 属性 {@code app:max_select}（或 {@link #setMaxSelectCount(int)}）：最多选中几个，
 * 1 为单选（点另一个标签时取消之前的），小于等于 0 为不限（默认 -1）。
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter tagAdapter;
    private int selectedMax = -1;
    /**
     * Child index equals adapter position because changeAdapter adds exactly one container per
     * item, in order; doSelect relies on this through getChildAt.
     */
    private final Set<Integer> selectedView = new HashSet<>();
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
            // With no value in XML the limit stays -1, meaning unlimited.
            selectedMax = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
            ta.recycle();
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setMaxSelectCount(int count) {
        this.selectedMax = count;
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    /**
     * Positions of the checked tags.
     */
    public Set<Integer> getSelectedList() {
        // A copy, so callers cannot change the internal selection.
        return new HashSet<>(selectedView);
    }

    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
                @Override
                public void onChanged() {
                    changeAdapter();
                }
            });
        }
        // Also runs for a null adapter, which clears the old tags.
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        // Clicked selections do not survive a rebuild; only the adapter's pre-checked positions
        // are restored below.
        selectedView.clear();
        TagAdapter adapter = tagAdapter;
        if (adapter == null) {
            return;
        }
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView container = new TagView(getContext());
            // Lets the tag view's selector follow the container's checked state.
            tagView.setDuplicateParentStateEnabled(true);
            // The tag view's own layout params, margins included, move to the container; without
            // them the container gets 5dp margins on every side.
            if (tagView.getLayoutParams() != null) {
                container.setLayoutParams(tagView.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = dp(5);
                lp.setMargins(margin, margin, margin, margin);
                container.setLayoutParams(lp);
            }
            // The tag view then fills its container.
            tagView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(tagView);
            addView(container);
            // Pre-checked positions at or beyond getCount never match i and are ignored.
            if (preChecked.contains(i)) {
                container.setChecked(true);
                selectedView.add(i);
            }
            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes before the listener runs, so the listener sees the new
                    // state; its return value is not used.
                    doSelect(container, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(container, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void doSelect(TagView child, int position) {
        // Unchecking is always allowed, whatever the limit.
        if (child.isChecked()) {
            child.setChecked(false);
            selectedView.remove(position);
            return;
        }
        // Single-select swaps: with {2} checked, tapping 5 unchecks 2 and checks 5.
        if (selectedMax == 1 && selectedView.size() == 1) {
            Integer previous = selectedView.iterator().next();
            View previousView = getChildAt(previous);
            if (previousView instanceof TagView) {
                ((TagView) previousView).setChecked(false);
            }
            selectedView.clear();
        } else if (selectedMax > 0 && selectedView.size() >= selectedMax) {
            // At the limit the tap changes nothing, e.g. max 2 with {0,3} checked and 5 tapped;
            // the click listener still runs.
            return;
        }
        child.setChecked(true);
        selectedView.add(position);
    }

    /**
     * The cast truncates the pixel value, as in the other dp helpers.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
