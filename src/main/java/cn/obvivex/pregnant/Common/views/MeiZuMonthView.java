/*
 * Draws each day cell of a month grid for the calendar library's MonthView. The selected day gets
 * a filled circle, days with a scheme get a small dot near the cell bottom, and every cell gets
 * its day number. The number's paint comes from comparing the cell's date with the device clock:
 * days outside the shown month and days before today get the other-month paint, today and later
 * days the current-month paint. isThisMonth() and isThisTime() are separate helpers that compare a
 * timestamp's year and month with now.
 */
package cn.obvivex.pregnant.Common.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.obvivex.pregnant.view.R;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 魅族日历布局
 */
public class MeiZuMonthView extends MonthView {

    private Paint mTextPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    private Paint mSchemeBasicPaint_gray = new Paint();
    /**
     * Radius of the scheme dot: 2 dp, converted to pixels.
     */
    private float mRadio;
    /**
     * Inset in pixels (7 dp) between the cell edge and both the selection circle and the scheme
     * dot.
     */
    private int mPadding;
    private float mSchemeBaseLine;

    public MeiZuMonthView(Context context) {
        super(context);
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSchemeBasicPaint.setColor(getResources().getColor(R.color.new_status_color));
        mSchemeBasicPaint_gray.setAntiAlias(true);
        mSchemeBasicPaint_gray.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint_gray.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint_gray.setFakeBoldText(true);
        mSchemeBasicPaint_gray.setColor(Color.parseColor("#a2a2a2"));

        mRadio = dipToPx(getContext(), 2);
        mPadding = dipToPx(getContext(), 7);

        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        mSchemeBaseLine = mRadio - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);

    }

    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
        // plus 0.5 gives 11.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 绘制选中的日子
     *
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme hasScheme,非标记的日期
     * @return true 则绘制onDrawScheme，因为这里背景色不是是互斥的，所以返回true
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);
        int left = x + mPadding;
        int right = x + mItemWidth - mPadding;
        int top = y + mPadding;
        int bottom = y + mItemHeight - mPadding;
        // The circle fits the shorter side after padding on both ends. For example, a 100 by 80 px
        // cell with 21 px padding gives (80 - 42) / 2 = 19. With equal padding, the center is the
        // cell center.
        int radio = (Math.min(mItemHeight, mItemWidth) - 2 * mPadding) / 2;
        canvas.drawCircle(left + (right - left) / 2, top + (bottom - top) / 2, radio, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        /**
         * 使用pass区分是否是不可填写
         */
        if (calendar.getScheme().equals("pass")) {
            // The dot's center sits one radius above the padding line, so its lowest point is
            // mPadding above the cell bottom.
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding - mRadio, mRadio, mSchemeBasicPaint_gray);
        } else {
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding - mRadio, mRadio, mSchemeBasicPaint);
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int top = y - mItemHeight / 6;
        int radio = (Math.min(mItemHeight, mItemWidth)) / 2;
        if (isSelected) {
            // The baseline is the cell's vertical middle pushed down by a sixth of the library's
            // text baseline; every branch below uses the same position.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine / 6 + y + mItemHeight / 2,
                    mSelectTextPaint);
            // A selected day always gets the status-colored dot, even with no scheme or a "pass"
            // scheme.
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding - mRadio, mRadio, mSchemeBasicPaint);
        } else {
            if (!calendar.isCurrentMonth()) {//不是当前月显示
                canvas.drawText(String.valueOf(calendar.getDay()),
                        cx,
                        mTextBaseLine / 6 + y + mItemHeight / 2,
                        mOtherMonthTextPaint);
            } else {//当前月
                // MONTH counts from 0, so 1 is added before comparing with getMonth(). Days in a
                // later year, or a later month of this year, use the current-month paint.
                // Otherwise, days before today use the other-month paint.
                java.util.Calendar today = java.util.Calendar.getInstance();
                if (calendar.getYear() > today.get(java.util.Calendar.YEAR)) {
                    canvas.drawText(String.valueOf(calendar.getDay()),
                            cx,
                            mTextBaseLine / 6 + y + mItemHeight / 2,
                            mCurMonthTextPaint);
                } else if (calendar.getYear() == today.get(java.util.Calendar.YEAR)
                        && calendar.getMonth() > today.get(java.util.Calendar.MONTH) + 1) {
                    canvas.drawText(String.valueOf(calendar.getDay()),
                            cx,
                            mTextBaseLine / 6 + y + mItemHeight / 2,
                            mCurMonthTextPaint);
                } else if (calendar.getYear() < today.get(java.util.Calendar.YEAR)
                        || calendar.getMonth() < today.get(java.util.Calendar.MONTH) + 1
                        || calendar.getDay() < today.get(java.util.Calendar.DAY_OF_MONTH)) {
                    // Reached for an earlier year, or this year with a month not after today's.
                    // With MONTH 4 (month 5 here) and DAY_OF_MONTH 15, a cell of month 5 day 10
                    // lands here, while day 15 of that month falls through to the last branch.
                    canvas.drawText(String.valueOf(calendar.getDay()),
                            cx,
                            mTextBaseLine / 6 + y + mItemHeight / 2,
                            mOtherMonthTextPaint);
                } else {
                    // Only today and the later days of the current month reach this branch.
                    canvas.drawText(String.valueOf(calendar.getDay()),
                            cx,
                            mTextBaseLine / 6 + y + mItemHeight / 2,
                            mCurMonthTextPaint);
                }
            }
        }

    }

    public boolean isThisMonth(long time) {
        return isThisTime(time, "yyyy-MM");//判断给的时间是否是当前月或之后
    }

    @SuppressLint("SimpleDateFormat")
    public boolean isThisTime(long time, String pattern) {
        Date date = new Date(time);
        // Both the given time and now are formatted with this pattern in the default time zone, so
        // the year and month compared are local calendar values.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String param = sdf.format(date);//参数时间
        String now = sdf.format(new Date());//当前时间
        // The pattern must yield at least two hyphen-separated numeric fields, read as year then
        // month. Otherwise the split index or parseInt throws.
        if (Integer.parseInt(param.split("-")[0]) > Integer.parseInt(now.split("-")[0])) {
            return true;
        } else if (Integer.parseInt(param.split("-")[0]) == Integer.parseInt(now.split("-")[0])) {
            // In the same year, a given month 05 against a current 03 or 05 gives true, and
            // against 07 gives false.
            if (Integer.parseInt(param.split("-")[1]) >= Integer.parseInt(now.split("-")[1])) {
                return true;
            } else {
                return false;
            }
        } else {
            // Only an earlier year reaches here, and its formatted string then differs from now,
            // so false is returned.
            if (param.equals(now)) {
                return true;
            } else {
                return false;
            }
        }

    }


}
