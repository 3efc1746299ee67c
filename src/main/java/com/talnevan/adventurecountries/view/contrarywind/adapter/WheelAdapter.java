package com.talnevan.adventurecountries.view.contrarywind.adapter;

/**
 * Wheel adapter.
 */
public interface WheelAdapter<T> {

    /**
     * @return the item's count
     */
    int getItemsCount();

    /**
     * Gets an item by index.
     *
     * @param index the item's index
     * @return the item or null
     */
    T getItem(int index);

    /**
     * @param o the object that represents an item.
     * @return the index of the item in the given array or -1 if no such item exists
     */
    int indexOf(T o);
}
