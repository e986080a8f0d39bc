// Stand-in for the Android-PickerView library (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of choices (each shown by its toString). The chosen index is kept between shows.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker mWheel;
    private List<T> mItems = new ArrayList<>();

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mWheel = newWheel();
        mWheel.setMinValue(0);
        mWheel.setMaxValue(0);
        mWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mOptions.optionsSelectChangeListener != null) {
                    mOptions.optionsSelectChangeListener.onOptionsSelectChanged(newVal, 0, 0);
                }
            }
        });
        getWheelArea().addView(mWheel);
    }

    /** The choices of the wheel; the first one is selected. */
    public void setPicker(List<T> items) {
        mItems = items != null ? items : new ArrayList<T>();
        String[] texts = new String[mItems.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(mItems.get(i));
        }
        // The old texts must go before the range changes, or the picker rejects a longer list.
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(Math.max(0, texts.length - 1));
        mWheel.setDisplayedValues(texts.length > 0 ? texts : null);
        mWheel.setValue(0);
    }

    @Override
    protected void onSubmit(View submitView) {
        if (mItems.isEmpty() || mOptions.optionsSelectListener == null) {
            return;
        }
        mOptions.optionsSelectListener.onOptionsSelect(mWheel.getValue(), 0, 0, submitView);
    }
}
