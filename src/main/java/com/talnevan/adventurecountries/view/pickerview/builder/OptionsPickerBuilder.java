/*
 * Collects the listeners for an options picker and passes them to the OptionsPickerView
 * constructor in build(). The select listener is fixed when the builder is created. The change
 * listener is optional and stays null unless set. Each build() call makes a new picker with the
 * same context and listeners.
 */
package com.talnevan.adventurecountries.view.pickerview.builder;

import android.content.Context;

import com.talnevan.adventurecountries.view.pickerview.listener.OnOptionsSelectChangeListener;
import com.talnevan.adventurecountries.view.pickerview.listener.OnOptionsSelectListener;
import com.talnevan.adventurecountries.view.pickerview.view.OptionsPickerView;

/**
 * Builds an {@link OptionsPickerView}. The context must be an Activity (the picker is a Dialog).
 */
public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private OnOptionsSelectChangeListener changeListener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    /**
     * Returns this so that calls can be chained before build(). A second call replaces the earlier
     * listener.
     */
    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    /**
     * T is chosen for each call, not by the builder, so one builder can make pickers of different
     * item types.
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<T>(context, selectListener, changeListener);
    }
}
