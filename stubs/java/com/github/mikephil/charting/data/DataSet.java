// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled list of entries drawn in one colour against one of the two vertical axes.
 */
public abstract class DataSet<T extends Entry> {

    private final List<T> mValues;
    private final String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private int mValueTextColor = Color.BLACK;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> values, String label) {
        mValues = values == null ? new ArrayList<T>() : values;
        mLabel = label;
    }

    public List<T> getValues() {
        return mValues;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    /** Colour of the value texts drawn at the entries; a transparent colour hides them. */
    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /** This stand-in draws no tap highlight. */
    public void setHighlightEnabled(boolean enabled) {
    }

    public float getXMin() {
        float min = Float.NaN;
        for (T e : mValues) {
            if (!Float.isNaN(e.getX()) && (Float.isNaN(min) || e.getX() < min)) {
                min = e.getX();
            }
        }
        return min;
    }

    public float getXMax() {
        float max = Float.NaN;
        for (T e : mValues) {
            if (!Float.isNaN(e.getX()) && (Float.isNaN(max) || e.getX() > max)) {
                max = e.getX();
            }
        }
        return max;
    }

    public float getYMin() {
        float min = Float.NaN;
        for (T e : mValues) {
            if (!Float.isNaN(e.getY()) && (Float.isNaN(min) || e.getY() < min)) {
                min = e.getY();
            }
        }
        return min;
    }

    public float getYMax() {
        float max = Float.NaN;
        for (T e : mValues) {
            if (!Float.isNaN(e.getY()) && (Float.isNaN(max) || e.getY() > max)) {
                max = e.getY();
            }
        }
        return max;
    }
}
