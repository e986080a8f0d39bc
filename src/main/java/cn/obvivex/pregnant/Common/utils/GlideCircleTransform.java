/*
 * Glide calls transform with its bitmap pool, while circleCrop can also be called without a pool,
 * as FileUtils.toRoundBitmap does with null. In both cases the output is a square as wide as the
 * source's shorter side.
 */
package cn.obvivex.pregnant.Common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation: crops the picture to a circle (of its centred square).
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context ctx) {
        super(ctx);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the result's size comes only from the source.
        return circleCrop(pool, toTransform);
    }

    /**
     * src cut to a circle; pool may be null.
     */
    static Bitmap circleCrop(BitmapPool pool, Bitmap src) {
        if (src == null) {
            return null;
        }
        int size = Math.min(src.getWidth(), src.getHeight());
        // A pooled bitmap is reused when one is available; with no pool or no match, a new one is
        // allocated.
        Bitmap result = pool == null ? null : pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        // This shifts the source so that its centred square falls on the result; a 400x300 source
        // gives size 300 and a shift of -50 in x and 0 in y.
        m.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float r = size / 2f;
        new Canvas(result).drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public String getId() {
        // The key is the class name alone because the crop takes no parameters.
        return getClass().getName();
    }
}
