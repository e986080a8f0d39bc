/*
 * Converts the corner radius from dp to pixels once, in the constructor. transform then paints the
 * whole source into a same-sized bitmap as a rounded rectangle.
 */
package cn.obvivex.pregnant.Common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation: rounds the corners of the picture with a radius given in dp.
 */
public class GlideRoundTransForm extends BitmapTransformation {
    private final float radius;

    public GlideRoundTransForm(Context ctx, int radius) {
        super(ctx);
        // For example, 8dp at density 2 gives a 16px radius.
        this.radius = radius * ctx.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rectangle covers the full source, so the picture keeps its size and outWidth and
        // outHeight have no effect.
        new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The rounded pixel radius is part of the cache id, so a 16px radius gives the class name
        // followed by "16", and transforms with different radii are cached separately.
        return getClass().getName() + Math.round(radius);
    }
}
