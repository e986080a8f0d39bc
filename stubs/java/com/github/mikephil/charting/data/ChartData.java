// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The data sets of one kind shown by a chart.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    private final List<T> mDataSets = new ArrayList<>();

    public void addDataSet(T set) {
        if (set != null) {
            mDataSets.add(set);
        }
    }

    public List<T> getDataSets() {
        return mDataSets;
    }
}
