/*
 * Binds a list of strings to a fixed row layout, and convert writes nothing into the rows, so each
 * row shows only what the layout itself defines.
 */
package cn.obvivex.pregnant.Home.adapter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyMealsSelfLineStepItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MyMealsSelfLineStepItemAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    /**
     * Item strings are not read, and every row looks the same.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, String model) {

    }
}
