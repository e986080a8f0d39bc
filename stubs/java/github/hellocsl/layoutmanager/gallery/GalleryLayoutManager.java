// Stand-in for the GalleryLayoutManager library (not served by any registry): only the members this app calls.
package github.hellocsl.layoutmanager.gallery;

import android.graphics.PointF;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in one horizontal row, all as wide as the first item, with the row scrolled so
 * that the selected item sits in the middle. Flings snap an item to the middle. After every layout
 * and scroll each visible item is passed to the {@link ItemTransformer} with its offset from the
 * middle in item widths (0 in the middle, -1 one item to the left, 1 one to the right).
 */
public class GalleryLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = 0;

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    private final int orientation;
    private ItemTransformer itemTransformer;
    private int itemWidth;
    /** Scroll offset: position * itemWidth puts that position in the middle. */
    private int scrollX;
    private int pendingPosition = RecyclerView.NO_POSITION;

    /** Only {@link #HORIZONTAL} is supported. */
    public GalleryLayoutManager(int orientation) {
        if (orientation != HORIZONTAL) {
            throw new IllegalArgumentException("Only HORIZONTAL is supported");
        }
        this.orientation = orientation;
    }

    /** Installs this layout manager and a centre snap on the RecyclerView, showing position 0 first. */
    public void attach(RecyclerView recyclerView) {
        attach(recyclerView, 0);
    }

    /** Installs this layout manager and a centre snap on the RecyclerView, centred on selectedPosition. */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        pendingPosition = Math.max(0, selectedPosition);
        recyclerView.setLayoutManager(this);
        if (recyclerView.getOnFlingListener() == null) {
            new LinearSnapHelper().attachToRecyclerView(recyclerView);
        }
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollX = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) first.getLayoutParams();
        itemWidth = getDecoratedMeasuredWidth(first) + lp.leftMargin + lp.rightMargin;
        detachAndScrapView(first, recycler);

        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollX = Math.min(pendingPosition, getItemCount() - 1) * itemWidth;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        scrollX = Math.max(0, Math.min(maxScroll(), scrollX));
        fill(recycler);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || itemWidth <= 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(maxScroll(), scrollX + dx));
        int consumed = target - scrollX;
        scrollX = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0 || itemWidth <= 0) {
            return null;
        }
        return new PointF(targetPosition * itemWidth < scrollX ? -1 : 1, 0);
    }

    private int maxScroll() {
        return Math.max(0, (getItemCount() - 1) * itemWidth);
    }

    private int centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
    }

    /** Lays out the items that intersect the view at the current scroll offset. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int count = getItemCount();
        if (itemWidth > 0) {
            int rowStart = centerX() - itemWidth / 2 - scrollX;
            int first = Math.max(0, -rowStart / itemWidth - 1);
            int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            for (int i = first; i < count; i++) {
                int left = rowStart + i * itemWidth;
                if (left >= getWidth()) {
                    break;
                }
                if (left + itemWidth <= 0) {
                    continue;
                }
                View child = recycler.getViewForPosition(i);
                addView(child);
                measureChildWithMargins(child, 0, 0);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
                int top = getPaddingTop() + Math.max(0, (availableHeight - height) / 2);
                layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + height);
            }
        }
        List<RecyclerView.ViewHolder> leftOver = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : leftOver) {
            recycler.recycleView(holder.itemView);
        }
        transformItems();
    }

    private void transformItems() {
        if (itemTransformer == null || itemWidth <= 0) {
            return;
        }
        int center = centerX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            itemTransformer.transformItem(this, child, (childCenter - center) / itemWidth);
        }
    }
}
