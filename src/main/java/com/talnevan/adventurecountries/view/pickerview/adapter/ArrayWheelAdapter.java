package com.talnevan.adventurecountries.view.pickerview.adapter;

import com.talnevan.adventurecountries.view.contrarywind.adapter.WheelAdapter;

import java.util.List;

/**
 * Wheel adapter over a List. It keeps the caller's list (no copy), so the wheel always shows
 * the list's current content; a null list is an empty wheel.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int indexOf(T o) {
        return items == null ? -1 : items.indexOf(o);
    }
}
