// Stand-in for the FlowLayout library (com.zhy, not served by any registry): only the members this app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the tag views of a TagFlowLayout and hears about their selection.
 */
public abstract class TagAdapter<T> {

    /** Lets the layout apply a selection made through the adapter. */
    interface OnSelectionPresetListener {
        void onSelectionPreset(Set<Integer> positions);
    }

    private final List<T> mTagDatas;
    private final Set<Integer> mPresetPositions = new HashSet<>();
    private OnSelectionPresetListener mPresetListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas != null ? datas : new ArrayList<T>();
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** The view of the tag at position. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Called after the tag at position became selected (also for a selection set in code). */
    public void onSelected(int position, View view) {
    }

    /** Called after the tag at position lost its selection. */
    public void unSelected(int position, View view) {
    }

    /**
     * Selects exactly these tags, calling unSelected / onSelected for the tags that change. Before
     * the adapter is set on a layout, the selection is applied when it is.
     */
    public void setSelectedList(int... positions) {
        mPresetPositions.clear();
        if (positions != null) {
            for (int position : positions) {
                mPresetPositions.add(position);
            }
        }
        if (mPresetListener != null) {
            mPresetListener.onSelectionPreset(new HashSet<>(mPresetPositions));
        }
    }

    Set<Integer> getPresetPositions() {
        return new HashSet<>(mPresetPositions);
    }

    void setOnSelectionPresetListener(OnSelectionPresetListener listener) {
        mPresetListener = listener;
    }
}
