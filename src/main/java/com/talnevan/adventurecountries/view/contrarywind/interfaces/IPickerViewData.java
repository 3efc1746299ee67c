package com.talnevan.adventurecountries.view.contrarywind.interfaces;

/**
 * 如果你希望Item支持显示非字符串，那么model需要实现IPickerViewData接口，并且重写getPickerViewText方法
 */
public interface IPickerViewData {
    /**
     * 返回Item条目显示文本内容 例如返回name
     */
    String getPickerViewText();
}
