package com.talnevan.adventurecountries.common.ui.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * TagFlowLayout 的适配器。getView 返回每个标签的 View；数据变化后调用 notifyDataChanged。
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private List<T> tagDatas;
    private OnDataChangedListener onDataChangedListener;
    private final Set<Integer> checkedPosList = new HashSet<>();

    public TagAdapter(List<T> datas) {
        this.tagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    /**
     * Positions shown as checked when the tags are (re)built.
     */
    public void setSelectedList(Set<Integer> set) {
        checkedPosList.clear();
        if (set != null) {
            checkedPosList.addAll(set);
        }
        notifyDataChanged();
    }

    Set<Integer> getPreCheckedList() {
        return checkedPosList;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    /**
     * Rebuilds all tags of the TagFlowLayout from the (changed) list. The checked tags are reset
     * to the selected list.
     */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
