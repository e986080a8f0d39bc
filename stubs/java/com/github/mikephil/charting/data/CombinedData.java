// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.data;

/**
 * Bars and lines drawn together; setData keeps one of each kind, picked by argument type.
 */
public class CombinedData {

    private BarData mBarData;
    private LineData mLineData;

    public CombinedData() {
    }

    public void setData(BarData data) {
        mBarData = data;
    }

    public void setData(LineData data) {
        mLineData = data;
    }

    public BarData getBarData() {
        return mBarData;
    }

    public LineData getLineData() {
        return mLineData;
    }
}
