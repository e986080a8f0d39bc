package cn.obvivex.pregnant.Common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView whose descendants tagged "sticky" (android:tag="sticky") stay pinned at the sticky
 * top (setStickTop, e.g. below an overlaid title bar) once they are scrolled past it; the next
 * sticky view pushes the previous one up. A pinned view still receives taps. Scroll changes are
 * reported to the OnScrollChangedListener.
 */
public class StickyScrollView extends ScrollView {
    private static final String STICKY_TAG = "sticky";

    private final List<View> stickyViews = new ArrayList<View>();
    private View currentSticky;
    private float stickyOffset;
    private int stickTop;
    private boolean redirectTouch;
    private OnScrollChangedListener onScrollChangedListener;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    /**
     * @param top distance in pixels from the top of this view at which sticky views are pinned
     */
    public void setStickTop(int top) {
        this.stickTop = top;
        updateSticky();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        stickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        updateSticky();
    }

    private void findStickyViews(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).contains(STICKY_TAG)) {
            stickyViews.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Picks the last sticky view whose top has scrolled to the sticky top, and how far the
     * following sticky view pushes it up.
     */
    private void updateSticky() {
        View found = null;
        View next = null;
        int pinLine = getScrollY() + stickTop;
        for (View view : stickyViews) {
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            int top = topInContent(view);
            if (top <= pinLine) {
                if (found == null || top > topInContent(found)) {
                    found = view;
                }
            } else if (next == null || top < topInContent(next)) {
                next = view;
            }
        }
        currentSticky = found;
        stickyOffset = 0;
        if (found != null && next != null) {
            int gap = topInContent(next) - pinLine;
            if (gap < found.getHeight()) {
                stickyOffset = gap - found.getHeight();
            }
        }
    }

    /**
     * Top of a descendant in the coordinates of the scrolled content.
     */
    private int topInContent(View view) {
        int top = 0;
        for (View v = view; v != null && v != this; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            top += v.getTop();
        }
        return top;
    }

    private int leftInContent(View view) {
        int left = 0;
        for (View v = view; v != null && v != this; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            left += v.getLeft();
        }
        return left;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentSticky != null) {
            canvas.save();
            canvas.translate(leftInContent(currentSticky), getScrollY() + stickTop + stickyOffset);
            canvas.clipRect(0, 0, currentSticky.getWidth(), currentSticky.getHeight());
            currentSticky.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Touches on the pinned copy go to the real sticky view, translated to its own coordinates.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            redirectTouch = false;
            if (currentSticky != null) {
                float top = stickTop + stickyOffset;
                float left = leftInContent(currentSticky) - getScrollX();
                redirectTouch = ev.getY() >= top && ev.getY() <= top + currentSticky.getHeight()
                        && ev.getX() >= left && ev.getX() <= left + currentSticky.getWidth();
            }
        }
        if (redirectTouch && currentSticky != null) {
            float dx = -(leftInContent(currentSticky) - getScrollX());
            float dy = -(stickTop + stickyOffset);
            ev.offsetLocation(dx, dy);
            currentSticky.dispatchTouchEvent(ev);
            ev.offsetLocation(-dx, -dy);
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                redirectTouch = false;
            }
            // The whole gesture belongs to the pinned view, so the scroll view does not drag.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
