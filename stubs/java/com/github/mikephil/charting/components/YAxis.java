// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.components;

/**
 * A vertical axis, on the left or on the right of the plot.
 */
public class YAxis extends AxisBase {

    /** Which vertical axis a data set is scaled against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mDependency;

    public YAxis(AxisDependency position) {
        mDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mDependency;
    }
}
