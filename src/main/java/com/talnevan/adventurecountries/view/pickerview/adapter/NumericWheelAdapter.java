/*
 * Exposes the whole numbers from minValue to maxValue inclusive as items, computing each one from
 * its index instead of storing a list.
 */
package com.talnevan.adventurecountries.view.pickerview.adapter;

import com.talnevan.adventurecountries.view.contrarywind.adapter.WheelAdapter;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

    // Values
    private int minValue;
    private int maxValue;


    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }


    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // For example, with min 5 and max 9 there are 5 items, and index 2 gives 7.
            return minValue + index;
        }
        // Out-of-range indices return 0 rather than null.
        return 0;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public int indexOf(Object o) {
        try {
            // A null or non-Integer argument throws here and yields -1. An Integer outside the
            // range is not checked and gives an index beyond the bounds.
            return (Integer) o - minValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
