// Stand-in for the Android-PickerView library (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * One wheel per shown part of the date (year, month, day, hours, minutes, seconds), each followed
 * by its unit label. The wheels only offer dates inside the range given to the builder. Starts on
 * the current time unless setDate is called.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    private final Calendar mDate = Calendar.getInstance();
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(PickerOptions options) {
        super(options);
        mStart = Calendar.getInstance();
        if (options.startDate != null) {
            mStart.setTimeInMillis(options.startDate.getTimeInMillis());
        } else {
            mStart.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
            mStart.set(Calendar.MILLISECOND, 0);
        }
        mEnd = Calendar.getInstance();
        if (options.endDate != null) {
            mEnd.setTimeInMillis(options.endDate.getTimeInMillis());
        } else {
            mEnd.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
            mEnd.set(Calendar.MILLISECOND, 999);
        }

        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            // The columns come from PickerOptions.type, whose default in this stub shows all six,
            // whereas the library's default shows only year, month and day.
            if (!options.type[i]) {
                continue;
            }
            LinearLayout column = new LinearLayout(mContext);
            column.setOrientation(LinearLayout.HORIZONTAL);
            column.setGravity(Gravity.CENTER);
            NumberPicker wheel = newWheel();
            wheel.setOnValueChangedListener(listener);
            column.addView(wheel);
            String label = options.labels != null && i < options.labels.length ? options.labels[i] : null;
            if (label != null && label.length() > 0) {
                TextView unit = new TextView(mContext);
                unit.setText(label);
                unit.setTextColor(options.textColorCenter);
                unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                unit.setPadding(dp(4), 0, 0, 0);
                column.addView(unit);
            }
            getWheelArea().addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            mWheels[i] = wheel;
        }
        refresh();
    }

    /** Moves the wheels to the given date (kept inside the range). */
    public void setDate(Calendar date) {
        if (date != null) {
            mDate.setTimeInMillis(date.getTimeInMillis());
        }
        refresh();
    }

    /** Takes the wheel values into the date, cutting the day to the length of the chosen month. */
    private void readWheels() {
        int[] values = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = mWheels[i] != null ? mWheels[i].getValue() : mDate.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        Calendar probe = Calendar.getInstance();
        probe.clear();
        probe.set(values[0], values[1] - 1, 1);
        int day = Math.min(values[2], probe.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDate.set(values[0], values[1] - 1, day, values[3], values[4], values[5]);
        refresh();
    }

    /** Keeps the date inside the range and gives each wheel the values allowed around it. */
    private void refresh() {
        if (mDate.before(mStart)) {
            mDate.setTimeInMillis(mStart.getTimeInMillis());
        } else if (mDate.after(mEnd)) {
            mDate.setTimeInMillis(mEnd.getTimeInMillis());
        }
        int year = mDate.get(Calendar.YEAR);
        int month = mDate.get(Calendar.MONTH) + 1;
        boolean startYear = year == mStart.get(Calendar.YEAR);
        boolean endYear = year == mEnd.get(Calendar.YEAR);
        boolean startMonth = startYear && month == mStart.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == mEnd.get(Calendar.MONTH) + 1;

        setWheel(0, mStart.get(Calendar.YEAR), mEnd.get(Calendar.YEAR), year);
        setWheel(1, startYear ? mStart.get(Calendar.MONTH) + 1 : 1,
                endYear ? mEnd.get(Calendar.MONTH) + 1 : 12, month);
        setWheel(2, startMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? mEnd.get(Calendar.DAY_OF_MONTH) : mDate.getActualMaximum(Calendar.DAY_OF_MONTH),
                mDate.get(Calendar.DAY_OF_MONTH));
        setWheel(3, 0, 23, mDate.get(Calendar.HOUR_OF_DAY));
        setWheel(4, 0, 59, mDate.get(Calendar.MINUTE));
        setWheel(5, 0, 59, mDate.get(Calendar.SECOND));
    }

    private void setWheel(int index, int min, int max, int value) {
        NumberPicker wheel = mWheels[index];
        if (wheel == null) {
            return;
        }
        int low = Math.min(min, max);
        int high = Math.max(min, max);
        // Widen before narrowing so the picker's minimum never passes its maximum.
        if (low > wheel.getMaxValue()) {
            wheel.setMaxValue(high);
            wheel.setMinValue(low);
        } else {
            wheel.setMinValue(low);
            wheel.setMaxValue(high);
        }
        wheel.setValue(value);
    }

    @Override
    protected void onSubmit(View submitView) {
        if (mOptions.timeSelectListener != null) {
            mOptions.timeSelectListener.onTimeSelect(mDate.getTime(), submitView);
        }
    }
}
