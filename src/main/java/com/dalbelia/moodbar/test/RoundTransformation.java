/*
 * Paints the source bitmap through a clamped BitmapShader into a rounded rectangle on a pooled
 * ARGB_8888 bitmap of the same size, leaving the corners transparent. Equality, hash and disk
 * cache key all depend only on the pixel radius. Glide therefore treats any two instances with
 * equal radius as the same transformation when caching.
 */
package com.dalbelia.moodbar.test;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of the loaded bitmap. The radius is given in dp
 * and converted to pixels with the context's display density.
 */
public class RoundTransformation extends BitmapTransformation {
    private static final String ID = "com.dalbelia.moodbar.test.RoundTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(StandardCharsets.UTF_8);

    private final float radius;

    public RoundTransformation(Context context, int radiusDp) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // The radius is converted from dp to pixels: 8 dp at density 2.0 gives 16 px. With a null
        // context, the system resources' density is used instead.
        this.radius = radiusDp * resources.getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result keeps the source bitmap's size.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // A pooled bitmap may come back without alpha, so alpha is enabled here to keep the
        // corners transparent.
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Detaches the canvas so that nothing else draws into the returned bitmap.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransformation && ((RoundTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Adds the radius's four float bytes to the key, so different radii never share a disk
        // cache entry.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
