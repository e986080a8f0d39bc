// Stand-in for the SmartRefreshLayout 1.1.x library (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Wraps its content. Pulling the content down while it is scrolled to its top (or up while at its
 * bottom) by at least 60dp and letting go calls the OnRefreshListener (or OnLoadMoreListener); the
 * state stays Refreshing (Loading) until finishRefresh() (finishLoadMore()). No header or footer
 * is drawn; the content just follows the finger and slides back.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int NO_DRAG = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD_MORE = -1;

    private final int touchSlop;
    private final float triggerDistance;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private RefreshState state = RefreshState.None;

    private float downX;
    private float downY;
    private float offset;
    private int drag = NO_DRAG;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    /**
     * Here the state returns to None at once, with no header to close, while the library waits a
     * short moment and animates its header back before the refresh ends.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
        }
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                drag = NO_DRAG;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(ev);
            default:
                return drag != NO_DRAG;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                drag = NO_DRAG;
                return state == RefreshState.None && (enableRefresh || enableLoadMore);
            case MotionEvent.ACTION_MOVE:
                if (drag == NO_DRAG && !startDragIfPulled(ev)) {
                    return true;
                }
                float dy = (ev.getY() - downY) / 2;
                offset = drag == DRAG_REFRESH ? Math.max(0, dy) : Math.min(0, dy);
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drag != NO_DRAG) {
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Starts a pull when the finger moved mostly vertically past the touch slop, towards an end the content
     * cannot scroll to any further, and that direction is enabled.
     */
    private boolean startDragIfPulled(MotionEvent ev) {
        if (drag != NO_DRAG) {
            return true;
        }
        if (state != RefreshState.None) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && enableRefresh && !canContentScroll(-1, downX, downY)) {
            drag = DRAG_REFRESH;
        } else if (dy < 0 && enableLoadMore && !canContentScroll(1, downX, downY)) {
            drag = DRAG_LOAD_MORE;
        } else {
            return false;
        }
        downY = ev.getY();
        offset = 0;
        return true;
    }

    private void release(boolean fingerUp) {
        boolean trigger = fingerUp && Math.abs(offset) >= triggerDistance;
        int released = drag;
        drag = NO_DRAG;
        offset = 0;
        // The content always slides back to zero here, even when a refresh starts, whereas the
        // library holds it down by the header's height until finishRefresh().
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationY(0).setDuration(250).start();
        }
        if (!trigger) {
            return;
        }
        if (released == DRAG_REFRESH) {
            state = RefreshState.Refreshing;
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            } else {
                // With no listener, this stub ends the refresh at once, while the library ends it
                // by itself after about three seconds.
                finishRefresh();
            }
        } else {
            state = RefreshState.Loading;
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(this);
            } else {
                finishLoadMore();
            }
        }
    }

    /**
     * Whether any visible view under the point (in this layout's coordinates) can still scroll in the direction
     * (negative: up, towards its top).
     */
    private boolean canContentScroll(int direction, float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (canScroll(getChildAt(i), direction, x + getScrollX(), y + getScrollY())) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction, float parentX, float parentY) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        float x = parentX - view.getLeft() - view.getTranslationX();
        float y = parentY - view.getTop() - view.getTranslationY();
        if (x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (canScroll(group.getChildAt(i), direction, x + group.getScrollX(), y + group.getScrollY())) {
                    return true;
                }
            }
        }
        return false;
    }
}
