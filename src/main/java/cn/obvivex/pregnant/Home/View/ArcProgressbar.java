/*
 * Draws a ring-shaped progress gauge. init sets up three anti-aliased paints once. setProgress
 * clamps and stores a percentage, then calls invalidate. onDraw redraws the track, the filled arc
 * and the centred label from that stored value on each pass.
 */
package cn.obvivex.pregnant.Home.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Arc progress indicator: a 270-degree grey track, open at the bottom, filled clockwise in pink
 * up to the current percentage, with the percentage written in the middle.
 */
public class ArcProgressbar extends View {
    /**
     * Canvas angles run clockwise from 3 o'clock, so starting at 135 degrees and sweeping 270 ends
     * at 45 degrees, leaving the 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress = 0;

    public ArcProgressbar(Context context) {
        super(context);
        init();
    }

    public ArcProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        // Sizes are given in dp and sp and scaled by density and scaledDensity, so strokes and
        // text keep their proportions across screens.
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(6 * density);
        progressPaint.setColor(Color.parseColor("#FCA5B5"));

        textPaint.setColor(Color.parseColor("#FCA5B5"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param percent 0 to 100; values outside are clamped
     */
    public void setProgress(int percent) {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }
        this.progress = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float half = trackPaint.getStrokeWidth() / 2;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // A stroke is centred on its path, so the radius is pulled in by half the stroke width: in
        // a 100px square with a 6px stroke the radius is 47 and the outer edge touches 50.
        float radius = size / 2f - half;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        if (progress > 0) {
            // The sweep scales linearly: 40% gives 270 * 40 / 100 = 108 degrees.
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress / 100f, false, progressPaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically: ascent is negative and descent positive, so subtracting
        // their average from cy puts the middle of the glyph box on the centre line.
        float baseline = cy - (fm.ascent + fm.descent) / 2;
        canvas.drawText(progress + "%", cx, baseline, textPaint);
    }
}
