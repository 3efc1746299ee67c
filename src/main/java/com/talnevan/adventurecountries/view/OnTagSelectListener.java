package com.talnevan.adventurecountries.view;

import java.util.List;

/**
 * 标签选择监听器
 *
 */
public interface OnTagSelectListener {
    /**
     * 回调方法
     * @param parent 被选择的TagLayout
     * @param selectedList 被选择的标签的位置集合
     */
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
