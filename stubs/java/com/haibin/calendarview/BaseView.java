// Stand-in for the CalendarView library (com.haibin, not served by any registry): only the members this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of day cells, seven per row, each mItemWidth x mItemHeight. Subclasses draw the cells
 * through their onDrawSelected / onDrawScheme / onDrawText; a tap on a cell is passed to the
 * owning CalendarView.
 */
public abstract class BaseView extends View {

    /** Fill of the selected day. */
    protected Paint mSelectedPaint = new Paint();
    /** Text of the days of the shown month. */
    protected Paint mCurMonthTextPaint = new Paint();
    /** Text of the days of the neighbouring months. */
    protected Paint mOtherMonthTextPaint = new Paint();
    /** Text of the selected day. */
    protected Paint mSelectTextPaint = new Paint();
    protected int mItemWidth;
    protected int mItemHeight;
    /** Distance from the vertical middle of a line of text to its baseline. */
    protected float mTextBaseLine;

    CalendarView mCalendarView;
    List<Calendar> mItems = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        setupTextPaint(mCurMonthTextPaint, 0xFF333333, textSize);
        setupTextPaint(mOtherMonthTextPaint, 0xFFE1E1E1, textSize);
        setupTextPaint(mSelectTextPaint, Color.WHITE, textSize);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF2196F3);
        mItemHeight = (int) (48 * getResources().getDisplayMetrics().density + 0.5f);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
    }

    private static void setupTextPaint(Paint paint, int color, float size) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(size);
    }

    /** Number of rows of cells; set by the subclass. */
    abstract int rowCount();

    void setItems(List<Calendar> items) {
        int oldRows = rowCount();
        mItems = items;
        if (rowCount() != oldRows) {
            requestLayout();
        }
        invalidate();
    }

    boolean isSelected(Calendar calendar) {
        return mCalendarView != null && calendar.equals(mCalendarView.getSelectedCalendar());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, rowCount() * mItemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                if (mItemWidth > 0 && mItemHeight > 0) {
                    int column = Math.min(6, Math.max(0, (int) (event.getX() / mItemWidth)));
                    int row = Math.min(rowCount() - 1, Math.max(0, (int) (event.getY() / mItemHeight)));
                    int index = row * 7 + column;
                    if (index < mItems.size() && mCalendarView != null) {
                        mCalendarView.onDayClicked(mItems.get(index));
                    }
                }
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
