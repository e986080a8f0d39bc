// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.data;

/**
 * Line data sets.
 */
public class LineData extends ChartData<LineDataSet> {

    public LineData() {
    }

    public LineData(LineDataSet... sets) {
        if (sets != null) {
            for (LineDataSet set : sets) {
                addDataSet(set);
            }
        }
    }
}
