/*
 * Adds pull-to-refresh and load-more rows around a caller's adapter. setAdapter wraps that adapter
 * in WrapAdapter, which puts the XRecyclerViewHeader at position 0 and a FrameLayout footer at the
 * end and turns each change of the inner adapter into a full notifyDataSetChanged. onTouchEvent
 * feeds vertical drags to the header while the header row is attached and calls onRefresh when
 * releaseAction reports a release. onScrollStateChanged shows the footer and calls onLoadMore when
 * the list stops near its end. loadingData blocks both gestures from onLoadMore until
 * loadMoreComplete.
 */
package cn.obvivex.pregnant.Home.XRecyclerView;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * RecyclerView with pull-to-refresh (an XRecyclerViewHeader as the first row) and load-more (a
 * "loading" footer as the last row, shown when the list is left idle at its end). Both report to
 * the LoadingListener; the caller ends them with refreshComplete() / loadMoreComplete().
 * The adapter given to setAdapter is wrapped, so its positions start after the header.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * Negative types set apart from the caller's; a caller type equal to one of these would be
     * built as the header or footer instead.
     */
    private static final int TYPE_REFRESH_HEADER = -10001;
    private static final int TYPE_LOAD_MORE_FOOTER = -10002;
    /**
     * Finger movement is divided by this before it stretches the header.
     */
    private static final float DRAG_RATE = 3;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * True from onLoadMore until loadMoreComplete; while set, neither a pull nor another load-more
     * starts.
     */
    private boolean loadingData = false;
    /**
     * -1 means no reference point; reset on up or cancel so the next gesture starts fresh.
     */
    private float lastY = -1;
    private LoadingListener loadingListener;
    private XRecyclerViewHeader refreshHeader;
    private FrameLayout footerView;
    private View footerContent;
    private WrapAdapter wrapAdapter;
    /**
     * Each fine-grained change becomes a full refresh, because inner positions are offset by one
     * in the wrapper and passing them through would be off by one.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public XRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        refreshHeader = new XRecyclerViewHeader(context);

        // The footer row itself stays visible; only its content is hidden, so that a finished
        // load-more leaves a row of zero height.
        footerView = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        int padding = dp(10);
        content.setPadding(0, padding, 0, padding);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        content.addView(text, textParams);
        // Hidden at start; onScrollStateChanged shows it when a load-more begins.
        content.setVisibility(View.GONE);
        footerView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerContent = content;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5 + 0.5, truncated to
        // 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        // Turning load-more off also ends one that is running and hides the footer.
        if (!enabled) {
            loadMoreComplete();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    /**
     * Ends a pull-to-refresh: the header shows the time and slides back.
     */
    public void refreshComplete() {
        refreshHeader.refreshComplate();
    }

    /**
     * Ends a load-more: the footer is hidden and the next load-more may start.
     */
    public void loadMoreComplete() {
        loadingData = false;
        footerContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer leaves the old inner adapter first, so its changes no longer refresh the
        // new wrapper.
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        // A null adapter clears the list and leaves no wrapper.
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
    }

    private boolean isOnTop() {
        // The header view has a parent only while row 0 is among the laid-out rows, i.e. the list
        // is at or near its top.
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move without a preceding down, e.g. when a child took the down, starts from the
        // current position.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && !loadingData && isOnTop()) {
                    // A downward pull gives a positive delta and stretches the header.
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisiableHeight() > 0
                            && refreshHeader.getState() < XRecyclerViewHeader.STATE_REFRESHING) {
                        // The pull stretches the header instead of scrolling the list.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // releaseAction decides from the header's stretch whether the release starts a
                // refresh.
                if (pullRefreshEnabled && !loadingData && isOnTop()) {
                    if (refreshHeader.releaseAction() && loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                }
                break;
            default:
                break;
        }
        // All other events, including moves the header did not take, still scroll the list
        // normally.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || !loadingMoreEnabled
                || refreshHeader.getState() == XRecyclerViewHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        // The last of the caller's rows is the one before the footer (which has no height while
        // hidden, so it never counts as visible).
        int lastVisible = findLastVisibleItemPosition(layoutManager);
        // E.g. 20 caller rows give 22 items: the footer is 21 and the last caller row 20, so
        // load-more starts once row 20 or later is visible and the list is longer than its
        // laid-out children.
        if (lastVisible >= layoutManager.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            loadingData = true;
            footerContent.setVisibility(View.VISIBLE);
            loadingListener.onLoadMore();
        }
    }

    private int findLastVisibleItemPosition(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span; the largest is used.
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        // Other layout managers give -1, so load-more never starts for them.
        return -1;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Puts the refresh header before and the load-more footer after the caller's rows.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private boolean isHeader(int position) {
            return position == 0;
        }

        private boolean isFooter(int position) {
            return position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            // Header and footer are always counted, so an empty caller adapter still gives two
            // rows.
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            // Caller positions are shifted down by one past the header.
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                return NO_ID;
            }
            return adapter.getItemId(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The header and footer holders reuse the single views built in init, so their
                // state survives rebinding.
                return new FixedViewHolder(fullWidth(refreshHeader));
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new FixedViewHolder(fullWidth(footerView));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        /**
         * Header and footer span the whole width, also in a staggered grid.
         */
        private View fullWidth(View view) {
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                view.setLayoutParams(params);
            } else {
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer carry no data; their content is driven by the list's own methods.
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - 1);
        }
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
