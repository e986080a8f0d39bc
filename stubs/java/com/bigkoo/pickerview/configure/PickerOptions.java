// Stand-in for the Android-PickerView library (not served by any registry): only the members this app calls.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Everything a builder collects for the picker it builds.
 */
public class PickerOptions {

    public final Context context;

    public OnOptionsSelectListener optionsSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectListener timeSelectListener;

    /** Shown columns of a time picker: year, month, day, hours, minutes, seconds. */
    public boolean[] type = {true, true, true, true, true, true};
    /** Unit text after each column of a time picker; an empty text shows none. */
    public String[] labels = {"年", "月", "日", "时", "分", "秒"};
    /** Earliest and latest date a time picker offers; null means no limit of its own. */
    public Calendar startDate;
    public Calendar endDate;

    public String titleText = "";
    public int titleColor = Color.BLACK;
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    public int bgColor = Color.WHITE;
    public int titleBgColor = 0xFFF5F5F5;
    public int textColorCenter = 0xFF2A2A2A;
    /** Colour of the rows away from the centre; Android's NumberPicker paints all rows alike, so unused there. */
    public int textColorOut = 0xFFA8A8A8;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
