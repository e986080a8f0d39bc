// Stand-in for the TriangleLabelView library (not served by any registry): only the members this app calls.
package jp.shts.android.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A corner label: a right triangle filling the view's top-left half, with its primary text
 * written along the diagonal.
 */
public class TriangleLabelView extends View {

    private static final int DEFAULT_SIZE_DP = 48;

    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String primaryText = "";

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trianglePaint.setColor(Color.parseColor("#FF7890"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        setMinimumWidth((int) (DEFAULT_SIZE_DP * density));
        setMinimumHeight((int) (DEFAULT_SIZE_DP * density));
    }

    public void setPrimaryText(String text) {
        primaryText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(0, h);
        path.close();
        canvas.drawPath(path, trianglePaint);

        // The text runs parallel to the diagonal, centred in the triangle's middle band.
        canvas.save();
        canvas.translate(w / 2f, h / 2f);
        canvas.rotate(-45f);
        float baseline = -Math.min(w, h) * 0.2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(primaryText, 0, baseline, textPaint);
        canvas.restore();
    }
}
