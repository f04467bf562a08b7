/*
 * Encodes a bitmap as lossless PNG bytes, optionally recycling the bitmap once it is encoded.
 */
package com.dormerel.juniorhelp.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util_weixin {

    /**
     * 分享缩略图转为字节数组
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens only after compress, and the caller must not draw this bitmap
            // afterward.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
