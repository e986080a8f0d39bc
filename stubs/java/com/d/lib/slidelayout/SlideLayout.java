// Stand-in for the SlideLayout library (not served by any registry): only the members this app calls.
package com.d.lib.slidelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

/**
 * A row whose first child (the content) fills the width and whose second child (the menu, e.g. a
 * delete button) sits to its right. Dragging left slides the content aside to reveal the menu;
 * on release the row opens if more than half of the menu shows, and closes otherwise.
 * <p>
 * The listener hears of every state a row settles in: at once for a drag, and right after the
 * current event for {@link #open()} and {@link #close()}, so a listener set just after those calls
 * (as adapters do when binding) is the one told.
 */
public class SlideLayout extends ViewGroup {

    public interface OnStateChangeListener {
        /** The row has settled open or closed. */
        void onChange(SlideLayout layout, boolean isOpen);

        /** Asked when a drag starts on this row; returning true cancels the drag. */
        boolean closeAll(SlideLayout layout);
    }

    private final Scroller scroller;
    private final int touchSlop;
    private OnStateChangeListener listener;
    private boolean isOpen;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    private final Runnable notifyState = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onChange(SlideLayout.this, isOpen);
            }
        }
    };

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the menu. */
    public void open() {
        setState(true);
    }

    /** Hides the menu. */
    public void close() {
        setState(false);
    }

    private void setState(boolean open) {
        isOpen = open;
        scroller.forceFinished(true);
        scrollTo(open ? menuWidth() : 0, 0);
        removeCallbacks(notifyState);
        post(notifyState);
    }

    private int menuWidth() {
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        if (getChildCount() > 0) {
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            LayoutParams lp = menu.getLayoutParams();
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, lp.width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = i == 0 ? width : child.getMeasuredWidth();
            child.layout(x, 0, x + w, height);
            x += w;
        }
        if (scroller.isFinished() && !dragging) {
            scrollTo(isOpen ? menuWidth() : 0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfHorizontal(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDragIfHorizontal(ev)) {
                    return true;
                }
                if (dragging) {
                    int target = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), target)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle(getScrollX() > menuWidth() / 2);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startDragIfHorizontal(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy) || menuWidth() == 0) {
            return false;
        }
        if (listener != null && listener.closeAll(this)) {
            return false;
        }
        dragging = true;
        lastX = ev.getX();
        scroller.forceFinished(true);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /** Animates to the open or closed position after a drag and reports the resulting state. */
    private void settle(boolean open) {
        int target = open ? menuWidth() : 0;
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 200);
        postInvalidateOnAnimation();
        isOpen = open;
        removeCallbacks(notifyState);
        if (listener != null) {
            listener.onChange(this, open);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
