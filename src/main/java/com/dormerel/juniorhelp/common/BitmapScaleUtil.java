/*
 * Scales bitmaps by one uniform factor, either by drawing onto a new ARGB_8888 canvas or through a
 * scaling Matrix. An enlarge-only helper picks the largest factor that still fits inside a
 * bounding box and then uses the canvas path.
 */
package com.dormerel.juniorhelp.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapScaleUtil {
	
	/**等比例缩放：放大*/
	public static Bitmap scaleUpToMaxSize(Bitmap src, int maxW, int maxH) {
        // Invalid input returns the original bitmap rather than null, unlike the two scaling
        // methods below.
        if (src == null || src.isRecycled() || maxW <= 0 || maxH <= 0) return src;

        int w = src.getWidth();
        int h = src.getHeight();
        if (w <= 0 || h <= 0) return src;

        // 只放大，不缩小
        float factor = Math.min((float) maxW / w, (float) maxH / h);
        // Example: a 100x50 bitmap with maxW 300 and maxH 100 gives min(3.0, 2.0) = 2.0, so the
        // result is 200x100; a factor of 1 or less returns src unchanged.
        if (factor <= 1)
        	return src;
        return scaleByFactor(src, factor);
    }
	
	/**方式一：Canvas 绘制到新 Bitmap*/
	public static Bitmap scaleByFactor(Bitmap src, float factor) {
        if (src == null || src.isRecycled() || factor <= 0f) return null;

        // Rounding can reach 0 for tiny images or factors, so each side is clamped to at least 1
        // pixel; for example, width 3 at factor 0.1 rounds to 0 and becomes 1.
        int targetW = Math.max(1, Math.round(src.getWidth() * factor));
        int targetH = Math.max(1, Math.round(src.getHeight() * factor));

        Bitmap dst = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setDither(true);

        Rect dstRect = new Rect(0, 0, targetW, targetH);
        // A null source rect draws the whole of src stretched into dstRect, and that stretch is
        // what applies the scale.
        canvas.drawBitmap(src, null, dstRect, paint);
        return dst;
    }
	
	/**方式二：Matrix + Bitmap.createBitmap*/
	public static Bitmap scaleByFactorWithMatrix(Bitmap src, float factor) {
        if (src == null || src.isRecycled() || factor <= 0f) return null;

        int w = src.getWidth();
        int h = src.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(factor, factor); // 也可用 postScale(factorX, factorY) 分别设置
        // 过滤参数 filter=true 可提升缩放质量
        return Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
    }
}
