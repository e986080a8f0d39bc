// Stand-in for the hedgehog RatingBar library (not served by any registry): only the members this app calls.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A row of five drawn stars; {@link #setStar(float)} fills them, fractions included. */
public class RatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public RatingBar(Context context) {
        this(context, null);
    }

    /**
     * The layout's star attributes are ignored: this stub always draws five 14dp stars 3dp apart
     * in fixed colours, where the library takes the count, size and images from them.
     */
    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (14 * density);
        int gap = (int) (3 * density);
        for (int i = 0; i < STAR_COUNT; i++) {
            LayoutParams lp = new LayoutParams(size, size);
            if (i > 0) {
                lp.leftMargin = gap;
            }
            addView(new StarView(context), lp);
        }
    }

    /** Fills the stars up to the given count, e.g. 3.5 fills three stars and half of the fourth. */
    public void setStar(float star) {
        for (int i = 0; i < getChildCount(); i++) {
            ((StarView) getChildAt(i)).setFill(Math.max(0f, Math.min(1f, star - i)));
        }
    }

    private static final class StarView extends View {
        private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path star = new Path();
        private float fill;

        StarView(Context context) {
            super(context);
            emptyPaint.setColor(Color.parseColor("#DDDDDD"));
            fillPaint.setColor(Color.parseColor("#FFB400"));
        }

        void setFill(float fill) {
            this.fill = fill;
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            star.reset();
            float cx = w / 2f;
            float cy = h / 2f;
            float outer = Math.min(w, h) / 2f;
            float inner = outer * 0.4f;
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI / 5 * i - Math.PI / 2;
                float r = i % 2 == 0 ? outer : inner;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (i == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(star, emptyPaint);
            if (fill > 0f) {
                canvas.save();
                canvas.clipRect(0, 0, getWidth() * fill, getHeight());
                canvas.drawPath(star, fillPaint);
                canvas.restore();
            }
        }
    }
}
