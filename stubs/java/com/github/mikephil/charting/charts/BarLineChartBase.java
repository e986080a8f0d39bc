// Stand-in for the MPAndroidChart library (not served by any registry): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain x/y chart: bars and lines from the data it is given, drawn against an x axis and a left
 * and a right y axis, with axis labels from the axes' value formatters, a legend and a
 * description. When the x range is wider than the visible maximum, a horizontal drag scrolls it.
 * Zooming and tap highlighting are not drawn by this stand-in.
 */
public abstract class BarLineChartBase extends View {

    private static final int GRID_COLOR = Color.rgb(220, 220, 220);

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();

    private BarData mBarData;
    private LineData mLineData;

    private boolean mDrawBorders = false;
    private boolean mPinchZoom = false;
    private boolean mScaleEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mDrawValueAboveBar = true;
    private float mVisibleXRangeMaximum = 0f;
    private float mPhaseY = 1f;

    /** Distance in x units from the start of the x range to the left edge of the visible window. */
    private float mScrollX = 0f;
    private float mMaxScrollX = 0f;
    private float mLastTouchX;

    private final RectF mContent = new RectF();
    private float mWinMin;
    private float mWinMax;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final DecimalFormat mValueFormat = new DecimalFormat("#,##0.0");

    public BarLineChartBase(Context context) {
        super(context);
        Utils.init(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        Utils.init(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Utils.init(context);
    }

    /** Called by the subclasses' setData; either part may be null. */
    protected void setChartData(BarData barData, LineData lineData) {
        mBarData = barData;
        mLineData = lineData;
        mScrollX = 0f;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description != null ? description : new Description();
        invalidate();
    }

    /** Draws a frame around the plot area. */
    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
        invalidate();
    }

    /** Kept only; this stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Kept only; this stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Allows scrolling the x range by dragging when it is wider than the visible maximum. */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    protected void setDrawValueAboveBarInternal(boolean enabled) {
        mDrawValueAboveBar = enabled;
        invalidate();
    }

    /** At most this many x units are shown at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Grows the drawn values from the bottom to their full height over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseY = 0f;
        animator.start();
    }

    // ------------------------------------------------------------------ data ranges

    private List<DataSet<? extends Entry>> allSets() {
        List<DataSet<? extends Entry>> sets = new ArrayList<>();
        if (mBarData != null) {
            sets.addAll(mBarData.getDataSets());
        }
        if (mLineData != null) {
            sets.addAll(mLineData.getDataSets());
        }
        return sets;
    }

    private boolean hasEntries() {
        for (DataSet<? extends Entry> set : allSets()) {
            if (!set.getValues().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private float[] xRange() {
        float dataMin = Float.NaN;
        float dataMax = Float.NaN;
        // Bar sets always widen the x range by half a bar width on each side. MPAndroidChart does
        // this only after setFitBars(true); by default it uses the entries' x values alone.
        float half = mBarData != null ? mBarData.getBarWidth() / 2f : 0f;
        for (DataSet<? extends Entry> set : allSets()) {
            float extra = set instanceof BarDataSet ? half : 0f;
            float min = set.getXMin() - extra;
            float max = set.getXMax() + extra;
            if (!Float.isNaN(min) && (Float.isNaN(dataMin) || min < dataMin)) {
                dataMin = min;
            }
            if (!Float.isNaN(max) && (Float.isNaN(dataMax) || max > dataMax)) {
                dataMax = max;
            }
        }
        float min = mXAxis.hasCustomMinimum() ? mXAxis.getAxisMinimum() : (Float.isNaN(dataMin) ? 0f : dataMin);
        float max = mXAxis.hasCustomMaximum() ? mXAxis.getAxisMaximum() : (Float.isNaN(dataMax) ? 1f : dataMax);
        return new float[]{min, max};
    }

    private float[] yRange(YAxis axis) {
        float dataMin = Float.NaN;
        float dataMax = Float.NaN;
        for (DataSet<? extends Entry> set : allSets()) {
            if (set.getAxisDependency() != axis.getAxisDependency()) {
                continue;
            }
            float min = set.getYMin();
            float max = set.getYMax();
            if (set instanceof BarDataSet && !Float.isNaN(min)) {
                min = Math.min(min, 0f);
            }
            if (!Float.isNaN(min) && (Float.isNaN(dataMin) || min < dataMin)) {
                dataMin = min;
            }
            if (!Float.isNaN(max) && (Float.isNaN(dataMax) || max > dataMax)) {
                dataMax = max;
            }
        }
        if (Float.isNaN(dataMin)) {
            dataMin = 0f;
            dataMax = 1f;
        }
        float space = (dataMax - dataMin) * 0.1f;
        // Without a custom minimum, this stub starts the y axis at zero for non-negative data and
        // puts 10% of the range below negative data. MPAndroidChart instead extends below the data
        // minimum by the axis's bottom space, even for positive data.
        float min = axis.hasCustomMinimum() ? axis.getAxisMinimum() : (dataMin >= 0f ? 0f : dataMin - space);
        float max = axis.hasCustomMaximum() ? axis.getAxisMaximum() : dataMax + space;
        if (max <= min) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    /** Label positions of an axis between min and max. */
    private static float[] labelValues(AxisBase axis, float min, float max, float[] stepOut) {
        if (!(max > min)) {
            stepOut[0] = 1f;
            return new float[0];
        }
        int count = axis.getLabelCount();
        if (axis.isForceLabelsEnabled()) {
            float step = (max - min) / (count - 1);
            stepOut[0] = step;
            float[] values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = min + i * step;
            }
            return values;
        }
        float step = niceStep((max - min) / count);
        if (axis.getGranularity() > 0f && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        stepOut[0] = step;
        double first = Math.ceil(min / step) * step;
        List<Float> list = new ArrayList<>();
        for (int i = 0; ; i++) {
            double v = first + i * (double) step;
            if (v > max + step * 1e-4) {
                break;
            }
            list.add(v == 0d ? 0f : (float) v);
        }
        float[] values = new float[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i);
        }
        return values;
    }

    private static float niceStep(float raw) {
        if (!(raw > 0f)) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double fraction = raw / magnitude;
        double nice = fraction <= 1 ? 1 : fraction <= 2 ? 2 : fraction <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    // ------------------------------------------------------------------ drawing

    private float dp(float value) {
        return Utils.convertDpToPixel(value);
    }

    private float textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float px(float x) {
        return mContent.left + (x - mWinMin) / (mWinMax - mWinMin) * mContent.width();
    }

    private float py(float y, float[] range) {
        return mContent.bottom - (y - range[0]) / (range[1] - range[0]) * mContent.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!hasEntries()) {
            mTextPaint.setTextSize(Utils.convertSpToPixel(12f));
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", width / 2f, height / 2f, mTextPaint);
            return;
        }

        float[] xr = xRange();
        float[] left = yRange(mAxisLeft);
        float[] right = yRange(mAxisRight);
        float range = xr[1] - xr[0];
        if (mVisibleXRangeMaximum > 0f && range > mVisibleXRangeMaximum) {
            mMaxScrollX = range - mVisibleXRangeMaximum;
            mScrollX = Math.max(0f, Math.min(mScrollX, mMaxScrollX));
            mWinMin = xr[0] + mScrollX;
            mWinMax = mWinMin + mVisibleXRangeMaximum;
        } else {
            mMaxScrollX = 0f;
            mScrollX = 0f;
            mWinMin = xr[0];
            mWinMax = range > 0f ? xr[1] : xr[0] + 1f;
        }

        float[] leftStep = new float[1];
        float[] rightStep = new float[1];
        float[] xStep = new float[1];
        float[] leftLabels = labelValues(mAxisLeft, left[0], left[1], leftStep);
        float[] rightLabels = labelValues(mAxisRight, right[0], right[1], rightStep);
        float[] xLabels = labelValues(mXAxis, mWinMin, mWinMax, xStep);

        // Plot area: room for the y labels at the sides, the x labels and the legend.
        float pad = dp(8f);
        float leftRoom = axisLabelWidth(mAxisLeft, leftLabels);
        float rightRoom = axisLabelWidth(mAxisRight, rightLabels);
        float xLabelRoom = 0f;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(Utils.convertSpToPixel(mXAxis.getTextSize()));
            xLabelRoom = textHeight(mTextPaint) + dp(mXAxis.getYOffset());
        }
        List<Object[]> legendEntries = legendEntries();
        float legendRoom = 0f;
        if (mLegend.isEnabled() && !mLegend.isDrawInsideEnabled() && !legendEntries.isEmpty()) {
            legendRoom = legendHeight(legendEntries) + dp(mLegend.getYOffset());
        }
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        boolean legendTop = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        mContent.set(pad + leftRoom,
                pad + (xTop ? xLabelRoom : 0f) + (legendTop ? legendRoom : 0f),
                width - pad - rightRoom,
                height - pad - (xTop ? 0f : xLabelRoom) - (legendTop ? 0f : legendRoom));
        if (mContent.width() <= 0f || mContent.height() <= 0f) {
            return;
        }

        float xShift = mXAxis.isCenterAxisLabelsEnabled() ? xStep[0] / 2f : 0f;
        // Only one y axis gets horizontal grid lines: the left one, or the right one when the left
        // is disabled. MPAndroidChart draws grid lines for both enabled y axes.
        drawGrid(canvas, xLabels, xShift, mAxisLeft.isEnabled() ? mAxisLeft : mAxisRight,
                mAxisLeft.isEnabled() ? leftLabels : rightLabels, mAxisLeft.isEnabled() ? left : right);

        canvas.save();
        canvas.clipRect(mContent);
        if (mBarData != null) {
            for (BarDataSet set : mBarData.getDataSets()) {
                drawBars(canvas, set, set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right);
            }
        }
        if (mLineData != null) {
            for (LineDataSet set : mLineData.getDataSets()) {
                drawLine(canvas, set, set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right);
            }
        }
        canvas.restore();
        drawValues(canvas, left, right);

        drawAxisLines(canvas, xTop);
        drawXLabels(canvas, xLabels, xShift, xTop);
        drawYLabels(canvas, mAxisLeft, leftLabels, left, true);
        drawYLabels(canvas, mAxisRight, rightLabels, right, false);

        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
        drawLegend(canvas, legendEntries, legendRoom, xTop ? xLabelRoom : 0f, xTop ? 0f : xLabelRoom);
        drawDescription(canvas);
    }

    private float axisLabelWidth(YAxis axis, float[] labels) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        mTextPaint.setTextSize(Utils.convertSpToPixel(axis.getTextSize()));
        float max = 0f;
        for (float v : labels) {
            String label = axis.getFormattedLabel(v);
            if (label != null) {
                max = Math.max(max, mTextPaint.measureText(label));
            }
        }
        return max + dp(axis.getXOffset());
    }

    private void drawGrid(Canvas canvas, float[] xLabels, float xShift, YAxis yAxis, float[] yLabels, float[] yr) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1f);
        // Grid lines always use this fixed light grey at one pixel. MPAndroidChart takes the
        // colour and width from each axis's grid settings, with grey as the default.
        mPaint.setColor(GRID_COLOR);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (float v : xLabels) {
                float x = px(v + xShift);
                if (x >= mContent.left && x <= mContent.right) {
                    canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                }
            }
        }
        if (yAxis.isEnabled() && yAxis.isDrawGridLinesEnabled()) {
            for (float v : yLabels) {
                float y = py(v, yr);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
    }

    private float animatedY(float y, float base) {
        return base + (y - base) * mPhaseY;
    }

    private void drawBars(Canvas canvas, BarDataSet set, float[] yr) {
        float half = mBarData.getBarWidth() / 2f;
        float base = Math.max(yr[0], Math.min(0f, yr[1]));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(set.getColor());
        for (BarEntry e : set.getValues()) {
            if (Float.isNaN(e.getX()) || Float.isNaN(e.getY())) {
                continue;
            }
            float top = py(animatedY(e.getY(), base), yr);
            float bottom = py(base, yr);
            canvas.drawRect(px(e.getX() - half), Math.min(top, bottom), px(e.getX() + half), Math.max(top, bottom), mPaint);
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set, float[] yr) {
        mPath.reset();
        boolean open = false;
        for (Entry e : set.getValues()) {
            if (Float.isNaN(e.getX()) || Float.isNaN(e.getY())) {
                open = false;
                continue;
            }
            float x = px(e.getX());
            float y = py(animatedY(e.getY(), yr[0]), yr);
            if (open) {
                mPath.lineTo(x, y);
            } else {
                mPath.moveTo(x, y);
                open = true;
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(mPath, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        for (Entry e : set.getValues()) {
            if (Float.isNaN(e.getX()) || Float.isNaN(e.getY())) {
                continue;
            }
            float x = px(e.getX());
            float y = py(animatedY(e.getY(), yr[0]), yr);
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, dp(4f), mPaint);
            mPaint.setColor(set.getCircleColorHole());
            canvas.drawCircle(x, y, dp(2f), mPaint);
        }
    }

    private void drawValues(Canvas canvas, float[] left, float[] right) {
        mTextPaint.setTextSize(Utils.convertSpToPixel(9f));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float textH = textHeight(mTextPaint);
        for (DataSet<? extends Entry> set : allSets()) {
            if (Color.alpha(set.getValueTextColor()) == 0) {
                continue;
            }
            mTextPaint.setColor(set.getValueTextColor());
            float[] yr = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            boolean bar = set instanceof BarDataSet;
            for (Entry e : set.getValues()) {
                if (Float.isNaN(e.getX()) || Float.isNaN(e.getY()) || e.getX() < mWinMin || e.getX() > mWinMax) {
                    continue;
                }
                float base = bar ? Math.max(yr[0], Math.min(0f, yr[1])) : yr[0];
                float y = py(animatedY(e.getY(), base), yr);
                float textY = bar && !mDrawValueAboveBar ? y + textH : y - dp(5f);
                // Values are always formatted with grouping and one decimal place. MPAndroidChart
                // formats drawn values through the data set's value formatter.
                canvas.drawText(mValueFormat.format(e.getY()), px(e.getX()), textY, mTextPaint);
            }
        }
    }

    private void drawAxisLines(Canvas canvas, boolean xTop) {
        mPaint.setStyle(Paint.Style.STROKE);
        if (mXAxis.isEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            float y = xTop ? mContent.top : mContent.bottom;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled()) {
            mPaint.setColor(mAxisLeft.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mAxisLeft.getAxisLineWidth()));
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
        if (mAxisRight.isEnabled()) {
            mPaint.setColor(mAxisRight.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mAxisRight.getAxisLineWidth()));
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mPaint);
        }
    }

    private void drawXLabels(Canvas canvas, float[] values, float shift, boolean xTop) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mTextPaint.setTextSize(Utils.convertSpToPixel(mXAxis.getTextSize()));
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float offset = dp(mXAxis.getYOffset());
        float baseline = xTop ? mContent.top - offset - fm.descent : mContent.bottom + offset - fm.ascent;
        for (float v : values) {
            float x = px(v + shift);
            if (x < mContent.left - 0.5f || x > mContent.right + 0.5f) {
                continue;
            }
            String label = mXAxis.getFormattedLabel(v);
            if (label == null) {
                continue;
            }
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float half = mTextPaint.measureText(label) / 2f;
                x = Math.max(half, Math.min(getWidth() - half, x));
            }
            canvas.drawText(label, x, baseline, mTextPaint);
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] values, float[] yr, boolean leftSide) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        mTextPaint.setTextSize(Utils.convertSpToPixel(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float centre = -(fm.ascent + fm.descent) / 2f;
        float x = leftSide ? mContent.left - dp(axis.getXOffset()) : mContent.right + dp(axis.getXOffset());
        for (float v : values) {
            String label = axis.getFormattedLabel(v);
            if (label != null) {
                canvas.drawText(label, x, py(v, yr) + centre, mTextPaint);
            }
        }
    }

    /** Each entry: {Integer color, String label}. */
    private List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<>();
        for (DataSet<? extends Entry> set : allSets()) {
            if (set.getLabel() != null && set.getLabel().length() > 0) {
                entries.add(new Object[]{set.getColor(), set.getLabel()});
            }
        }
        int[] colors = mLegend.getExtraColors();
        String[] labels = mLegend.getExtraLabels();
        for (int i = 0; i < colors.length; i++) {
            entries.add(new Object[]{colors[i], labels[i]});
        }
        return entries;
    }

    private float legendRowHeight() {
        mTextPaint.setTextSize(Utils.convertSpToPixel(mLegend.getTextSize()));
        return Math.max(dp(mLegend.getFormSize()), textHeight(mTextPaint));
    }

    private float legendHeight(List<Object[]> entries) {
        float row = legendRowHeight();
        if (mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL) {
            return entries.size() * row + (entries.size() - 1) * dp(mLegend.getYEntrySpace());
        }
        return row;
    }

    private void drawLegend(Canvas canvas, List<Object[]> entries, float room, float xRoomTop, float xRoomBottom) {
        if (!mLegend.isEnabled() || entries.isEmpty()) {
            return;
        }
        float row = legendRowHeight();
        float form = dp(mLegend.getFormSize());
        float gap = dp(3f);
        float spacing = dp(8f);
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float totalHeight = legendHeight(entries);
        float[] widths = new float[entries.size()];
        float totalWidth = 0f;
        for (int i = 0; i < entries.size(); i++) {
            widths[i] = form + gap + mTextPaint.measureText((String) entries.get(i)[1]);
            totalWidth = vertical ? Math.max(totalWidth, widths[i]) : totalWidth + widths[i] + (i > 0 ? spacing : 0f);
        }

        float xOffset = dp(mLegend.getXOffset());
        float yOffset = dp(mLegend.getYOffset());
        float startX;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                startX = (getWidth() - totalWidth) / 2f + xOffset;
                break;
            case RIGHT:
                startX = getWidth() - totalWidth - xOffset;
                break;
            default:
                startX = xOffset;
                break;
        }
        float top;
        boolean inside = mLegend.isDrawInsideEnabled();
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                top = inside ? mContent.top + yOffset : dp(8f) + xRoomTop + yOffset;
                break;
            case CENTER:
                top = (getHeight() - totalHeight) / 2f;
                break;
            default:
                top = inside ? mContent.bottom - yOffset - totalHeight
                        : getHeight() - dp(8f) - xRoomBottom - room + yOffset;
                break;
        }

        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(mLegend.getTextColor());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float x = startX;
        float y = top;
        for (int i = 0; i < entries.size(); i++) {
            int color = (Integer) entries.get(i)[0];
            String label = (String) entries.get(i)[1];
            float centreY = y + row / 2f;
            mPaint.setColor(color);
            switch (mLegend.getForm()) {
                case CIRCLE:
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(x + form / 2f, centreY, form / 2f, mPaint);
                    break;
                case LINE:
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(dp(3f));
                    canvas.drawLine(x, centreY, x + form, centreY, mPaint);
                    break;
                default:
                    mPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRect(x, centreY - form / 2f, x + form, centreY + form / 2f, mPaint);
                    break;
            }
            canvas.drawText(label, x + form + gap, centreY - (fm.ascent + fm.descent) / 2f, mTextPaint);
            if (vertical) {
                y += row + dp(mLegend.getYEntrySpace());
            } else {
                x += widths[i] + spacing;
            }
        }
    }

    private void drawDescription(Canvas canvas) {
        if (!mDescription.isEnabled() || mDescription.getText() == null || mDescription.getText().length() == 0) {
            return;
        }
        mTextPaint.setTextSize(Utils.convertSpToPixel(mDescription.getTextSize()));
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), getWidth() - dp(mDescription.getXOffset()),
                getHeight() - dp(mDescription.getYOffset()), mTextPaint);
    }

    // ------------------------------------------------------------------ dragging

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragEnabled || mMaxScrollX <= 0f || mContent.width() <= 0f) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastTouchX;
                mLastTouchX = event.getX();
                mScrollX -= dx * (mWinMax - mWinMin) / mContent.width();
                mScrollX = Math.max(0f, Math.min(mScrollX, mMaxScrollX));
                invalidate();
                return true;
            // Release stops the scroll where it is, with no fling. MPAndroidChart by default keeps
            // scrolling with deceleration after a drag.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }
}
