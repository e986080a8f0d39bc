// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

/**
 * A chart drawing bar data and line data together (bars first, lines over them).
 */
public class CombinedChart extends BarLineChartBase {

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(CombinedData data) {
        setChartData(data != null ? data.getBarData() : null, data != null ? data.getLineData() : null);
    }

    /** Bar values are written above the bar tops (true) or just inside them (false). */
    public void setDrawValueAboveBar(boolean enabled) {
        setDrawValueAboveBarInternal(enabled);
    }
}
