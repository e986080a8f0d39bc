// Stand-in for the ZzHorizontalProgressBar library (not served by any registry): only the members this app calls.
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/** A rounded horizontal bar: a grey track with the progress part filled by a left-to-right gradient. */
public class ZzHorizontalProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100;
    private int progress;
    private int gradientFrom = Color.parseColor("#FF7890");
    private int gradientTo = Color.parseColor("#F4566B");

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No XML attribute is read, unlike the library, which takes the bar's colours, max and
        // progress from its own attributes; here only the setters change them.
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        setMinimumHeight((int) (6 * getResources().getDisplayMetrics().density));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setGradientFrom(int color) {
        this.gradientFrom = color;
        invalidate();
    }

    public void setGradientTo(int color) {
        this.gradientTo = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);

        if (max <= 0 || progress <= 0) {
            return;
        }
        float fraction = Math.min(1f, (float) progress / max);
        float end = left + (right - left) * fraction;
        progressPaint.setShader(new LinearGradient(left, 0, end, 0, gradientFrom, gradientTo, Shader.TileMode.CLAMP));
        rect.set(left, top, end, bottom);
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
