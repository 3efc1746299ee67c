package com.talnevan.adventurecountries.view.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import com.talnevan.adventurecountries.R;
import com.talnevan.adventurecountries.view.contrarywind.listener.OnItemSelectedListener;
import com.talnevan.adventurecountries.view.contrarywind.view.WheelView;
import com.talnevan.adventurecountries.view.pickerview.adapter.ArrayWheelAdapter;
import com.talnevan.adventurecountries.view.pickerview.listener.OnOptionsSelectChangeListener;
import com.talnevan.adventurecountries.view.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * Bottom-sheet picker with one to three independent (non-linked) wheels, a top bar
 * (cancel, title, confirm) and a loading indicator. Build it with
 * {@link com.talnevan.adventurecountries.view.pickerview.builder.OptionsPickerBuilder}.
 * <p>
 * The wheels keep the caller's lists: a list changed afterwards shows on the next draw, and
 * every index is clamped to the list's current size (0 for an empty list).
 * <ul>
 * <li>The select listener is called when confirm is tapped, with the index of each wheel
 * (0 for a hidden or empty wheel) and the confirm view; the picker is then dismissed.</li>
 * <li>The change listener is called only when the user turns a wheel, never from
 * {@link #setPicker}, {@link #setNPicker} or {@link #setSelectOptions}.</li>
 * </ul>
 */
public class OptionsPickerView<T> {

    private final Dialog dialog;
    private final WheelView wheel1;
    private final WheelView wheel2;
    private final WheelView wheel3;
    private final ProgressBar loading;
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener,
                             OnOptionsSelectChangeListener changeListener) {
        this.selectListener = selectListener;
        this.changeListener = changeListener;

        View content = LayoutInflater.from(context).inflate(R.layout.pickerview_options, null, false);
        wheel1 = (WheelView) content.findViewById(R.id.pickerview_options1);
        wheel2 = (WheelView) content.findViewById(R.id.pickerview_options2);
        wheel3 = (WheelView) content.findViewById(R.id.pickerview_options3);
        loading = (ProgressBar) content.findViewById(R.id.pickerview_loading);

        OnItemSelectedListener wheelListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (OptionsPickerView.this.changeListener != null) {
                    OptionsPickerView.this.changeListener.onOptionsSelectChanged(
                            wheel1.getCurrentItem(), wheel2.getCurrentItem(), wheel3.getCurrentItem());
                }
            }
        };
        wheel1.setOnItemSelectedListener(wheelListener);
        wheel2.setOnItemSelectedListener(wheelListener);
        wheel3.setOnItemSelectedListener(wheelListener);

        content.findViewById(R.id.pickerview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.findViewById(R.id.pickerview_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int o1 = wheel1.getCurrentItem();
                int o2 = wheel2.getCurrentItem();
                int o3 = wheel3.getCurrentItem();
                dialog.dismiss();
                if (OptionsPickerView.this.selectListener != null) {
                    OptionsPickerView.this.selectListener.onOptionsSelect(o1, o2, o3, v);
                }
            }
        });

        dialog = new Dialog(context, R.style.PickerViewDialog);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        layoutWindow();
    }

    /** One column. */
    public void setPicker(List<T> options1Items) {
        setNPicker(options1Items, null, null);
    }

    /** Up to three independent columns; a null list hides its wheel, an empty one is blank. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        bind(wheel1, options1Items);
        bind(wheel2, options2Items);
        bind(wheel3, options3Items);
    }

    /** Selects a row in each wheel, clamped to its items; does not call the change listener. */
    public void setSelectOptions(int option1, int option2, int option3) {
        wheel1.setCurrentItem(option1);
        wheel2.setCurrentItem(option2);
        wheel3.setCurrentItem(option3);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
            layoutWindow();
        }
    }

    /** Shows ({@link View#VISIBLE}) or hides ({@link View#GONE}) the loading indicator. */
    public void setLoadingVisible(int visibility) {
        loading.setVisibility(visibility);
    }

    private void bind(WheelView wheel, List<T> items) {
        wheel.setVisibility(items == null ? View.GONE : View.VISIBLE);
        wheel.setAdapter(items == null ? null : new ArrayWheelAdapter<T>(items));
    }

    private void layoutWindow() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
