// Stand-in for the CalendarView library (com.haibin, not served by any registry): only the members this app calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one month, or with calendar_show_mode="only_week_view" one week (Sunday first), through
 * the MonthView / WeekView subclass named by the layout attributes month_view / week_view (full
 * class name, or starting with "." for the app package; a plain built-in view when absent).
 * Keeps one selected day and the marked days (scheme map keyed by Calendar.toString()), reports
 * taps and programmatic selections to OnCalendarSelectListener and a change of the shown month
 * to OnMonthChangeListener. Days outside 1971..2055 are reported as out of range.
 */
public class CalendarView extends FrameLayout {

    /** Told about a selected day; isClick is true only when the user tapped it. */
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** Told the year and month (from 1) the calendar shows after it changes. */
    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;

    private boolean mWeekMode;
    private BaseView mDayView;
    /** The month shown; in week mode the month the shown week is counted to. */
    private int mShownYear;
    private int mShownMonth;
    /** In week mode: the Sunday that starts the shown week. */
    private final java.util.Calendar mWeekStart = java.util.Calendar.getInstance();
    private Calendar mSelected;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String monthClass = null;
        String weekClass = null;
        String mode = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("month_view".equals(name)) {
                    monthClass = attrs.getAttributeValue(i);
                } else if ("week_view".equals(name)) {
                    weekClass = attrs.getAttributeValue(i);
                } else if ("calendar_show_mode".equals(name)) {
                    mode = attrs.getAttributeValue(i);
                }
            }
        }
        mWeekMode = "only_week_view".equals(mode);
        if (mWeekMode) {
            mDayView = weekClass == null || weekClass.length() == 0
                    ? new PlainWeekView(context) : createDayView(context, weekClass, WeekView.class);
        } else {
            mDayView = monthClass == null || monthClass.length() == 0
                    ? new PlainMonthView(context) : createDayView(context, monthClass, MonthView.class);
        }
        mDayView.mCalendarView = this;
        addView(mDayView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        java.util.Calendar today = java.util.Calendar.getInstance();
        mSelected = newDay(today);
        mSelected.setCurrentMonth(true);
        show(today);
    }

    private static BaseView createDayView(Context context, String className, Class<? extends BaseView> type) {
        String name = className.startsWith(".") ? context.getPackageName() + className : className;
        try {
            Class<?> cls = Class.forName(name, true, context.getClassLoader());
            return type.cast(cls.getConstructor(Context.class).newInstance(context));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create calendar view " + name, e);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    /** The selected day (today until another day is selected); never null. */
    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    /** Replaces the marked days. Keys are Calendar.toString() of the day. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes != null ? schemes : new HashMap<String, Calendar>();
        rebuild();
    }

    /** Selects the given day (month from 1) and shows its month or week. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        java.util.Calendar target = java.util.Calendar.getInstance();
        target.clear();
        target.set(year, month - 1, day);
        Calendar calendar = newDay(target);
        if (!inRange(calendar)) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        calendar.setCurrentMonth(true);
        mSelected = calendar;
        show(target);
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, false);
        }
    }

    /** Shows the previous month (week in week mode). */
    public void scrollToPre() {
        page(-1);
    }

    /** Shows the next month (week in week mode). */
    public void scrollToNext(boolean smoothScroll) {
        page(1);
    }

    private void page(int direction) {
        java.util.Calendar target = java.util.Calendar.getInstance();
        target.clear();
        if (mWeekMode) {
            target.setTimeInMillis(mWeekStart.getTimeInMillis());
            target.add(java.util.Calendar.DAY_OF_MONTH, 7 * direction + 3);
        } else {
            target.set(mShownYear, mShownMonth - 1, 1);
            target.add(java.util.Calendar.MONTH, direction);
        }
        int year = target.get(java.util.Calendar.YEAR);
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        show(target);
    }

    /** Called by the day view when a cell is tapped. */
    void onDayClicked(Calendar day) {
        if (!inRange(day)) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        mSelected = day;
        if (!mWeekMode && !day.isCurrentMonth()) {
            java.util.Calendar target = java.util.Calendar.getInstance();
            target.clear();
            target.set(day.getYear(), day.getMonth() - 1, day.getDay());
            show(target);
            mSelected.setCurrentMonth(true);
        } else {
            mDayView.invalidate();
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, true);
        }
    }

    private static boolean inRange(Calendar day) {
        return day.getYear() >= MIN_YEAR && day.getYear() <= MAX_YEAR;
    }

    /** Shows the month (or week) holding the given day and reports a change of month. */
    private void show(java.util.Calendar day) {
        int oldYear = mShownYear;
        int oldMonth = mShownMonth;
        mShownYear = day.get(java.util.Calendar.YEAR);
        mShownMonth = day.get(java.util.Calendar.MONTH) + 1;
        if (mWeekMode) {
            mWeekStart.clear();
            mWeekStart.set(mShownYear, mShownMonth - 1, day.get(java.util.Calendar.DAY_OF_MONTH));
            mWeekStart.add(java.util.Calendar.DAY_OF_MONTH,
                    java.util.Calendar.SUNDAY - mWeekStart.get(java.util.Calendar.DAY_OF_WEEK));
        }
        rebuild();
        boolean firstShow = oldYear == 0;
        if (!firstShow && (oldYear != mShownYear || oldMonth != mShownMonth) && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mShownYear, mShownMonth);
        }
    }

    /** Makes the day cells of what is shown, with their marks, and hands them to the day view. */
    private void rebuild() {
        java.util.Calendar cursor = java.util.Calendar.getInstance();
        cursor.clear();
        int count;
        if (mWeekMode) {
            cursor.setTimeInMillis(mWeekStart.getTimeInMillis());
            count = 7;
        } else {
            cursor.set(mShownYear, mShownMonth - 1, 1);
            int offset = cursor.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
            int days = cursor.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            count = (offset + days + 6) / 7 * 7;
            cursor.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        }
        List<Calendar> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Calendar day = newDay(cursor);
            day.setCurrentMonth(day.getYear() == mShownYear && day.getMonth() == mShownMonth);
            Calendar scheme = mSchemes.get(day.toString());
            if (scheme != null) {
                day.setScheme(scheme.getScheme());
                day.marked = true;
            }
            items.add(day);
            cursor.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        if (mSelected != null) {
            Calendar scheme = mSchemes.get(mSelected.toString());
            mSelected.setScheme(scheme != null ? scheme.getScheme() : null);
            mSelected.marked = scheme != null;
        }
        mDayView.setItems(items);
    }

    private static Calendar newDay(java.util.Calendar source) {
        Calendar day = new Calendar();
        day.setYear(source.get(java.util.Calendar.YEAR));
        day.setMonth(source.get(java.util.Calendar.MONTH) + 1);
        day.setDay(source.get(java.util.Calendar.DAY_OF_MONTH));
        return day;
    }

    /** Used when the layout names no month view: a filled circle for the selected day, a dot for marked days. */
    private static class PlainMonthView extends MonthView {

        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
            canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight * 0.85f, mItemHeight * 0.05f, mSelectedPaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mItemHeight / 2f + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /** Used when the layout names no week view; draws like PlainMonthView. */
    private static class PlainWeekView extends WeekView {

        PlainWeekView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
            canvas.drawCircle(x + mItemWidth / 2f, mItemHeight * 0.85f, mItemHeight * 0.05f, mSelectedPaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mItemHeight / 2f + mTextBaseLine,
                    isSelected ? mSelectTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
