/*
 * Builds each row the adapter would show, measures it, and sets the list's layout height to the
 * rows' total plus dividers and padding.
 */
package cn.obvivex.pregnant.Common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListHeightUtil {
    /**
     * Makes lv as tall as all its rows and dividers, so it shows every row inside a ScrollView.
     */
    public static void setListViewHeightBasedOnChildren(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null) {
            return;
        }
        // Once the list has been laid out, rows may be no wider than it; before that (width 0)
        // they take their natural width.
        int width = View.MeasureSpec.makeMeasureSpec(lv.getWidth(), lv.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, lv);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // Dividers sit only between rows, so n rows add n-1 dividers; three 48 px rows with 1 px
        // dividers and no padding give 146.
        params.height = height + lv.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + lv.getPaddingTop() + lv.getPaddingBottom();
        lv.setLayoutParams(params);
    }
}
