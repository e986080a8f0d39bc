// Stand-in for the FlowLayout library (com.zhy, not served by any registry): only the members this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout showing the views of a TagAdapter. Tapping a tag selects or unselects it and tells
 * the adapter. At most max_select tags (layout attribute; default 1, -1 for no limit) are
 * selected: with a limit of 1, tapping another tag moves the selection (unSelected of the old tag
 * is called before onSelected of the new one); with a higher limit, taps beyond it are ignored.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnSelectionPresetListener {

    private TagAdapter mTagAdapter;
    /**
     * Without a max_select attribute, and always with the Context-only constructor, this stub
     * allows one selected tag, unlike the library's TagFlowLayout, whose default of -1 sets no
     * limit.
     */
    private int mSelectedMax = 1;
    /**
     * The selection is held only here and is lost when the view is recreated, unlike the library's
     * TagFlowLayout, which saves the chosen positions in onSaveInstanceState and restores them.
     */
    private final Set<Integer> mSelectedView = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMaxSelect(attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readMaxSelect(attrs);
    }

    private void readMaxSelect(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("max_select".equals(attrs.getAttributeName(i))) {
                mSelectedMax = attrs.getAttributeIntValue(i, mSelectedMax);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        if (mTagAdapter != null) {
            mTagAdapter.setOnSelectionPresetListener(null);
        }
        mTagAdapter = adapter;
        mSelectedView.clear();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        adapter.setOnSelectionPresetListener(this);
        int margin = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView holder = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            MarginLayoutParams lp;
            if (tagView.getLayoutParams() instanceof MarginLayoutParams) {
                lp = new MarginLayoutParams((MarginLayoutParams) tagView.getLayoutParams());
            } else {
                lp = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, margin, margin, margin);
            }
            holder.addView(tagView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(holder, lp);
            final int position = i;
            holder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(holder, position);
                }
            });
        }
        Set<Integer> preset = adapter.getPresetPositions();
        if (!preset.isEmpty()) {
            onSelectionPreset(preset);
        }
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    private void onTagClick(TagView holder, int position) {
        if (holder.isChecked()) {
            setTagChecked(position, false);
            return;
        }
        if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            setTagChecked(mSelectedView.iterator().next(), false);
        } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
            return;
        }
        setTagChecked(position, true);
    }

    @Override
    public void onSelectionPreset(Set<Integer> positions) {
        for (Integer old : new HashSet<>(mSelectedView)) {
            if (!positions.contains(old)) {
                setTagChecked(old, false);
            }
        }
        for (Integer position : positions) {
            if (position >= 0 && position < getChildCount() && !mSelectedView.contains(position)) {
                setTagChecked(position, true);
            }
        }
    }

    private void setTagChecked(int position, boolean checked) {
        TagView holder = (TagView) getChildAt(position);
        holder.setChecked(checked);
        if (checked) {
            mSelectedView.add(position);
            mTagAdapter.onSelected(position, holder.getTagView());
        } else {
            mSelectedView.remove(position);
            mTagAdapter.unSelected(position, holder.getTagView());
        }
    }
}
