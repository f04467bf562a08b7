/*
 * Shows a resource image scaled to the screen width. setAdjustViewBounds lets the view height
 * follow the bitmap's aspect ratio.
 */
package com.dormerel.juniorhelp.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽度等比例显示图片：小图先放大到屏幕宽度，高度随宽高比调整
 */
public class MyScaleImageView extends ImageView {

    public MyScaleImageView(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public MyScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap src = BitmapFactory.decodeResource(getResources(), resId);
        // A resource that does not decode to a bitmap, such as a vector or XML drawable, goes
        // through the normal ImageView path unscaled.
        if (src == null) {
            super.setImageResource(resId);
            return;
        }
        int maxW = getResources().getDisplayMetrics().widthPixels;
        // The width limit is the screen's pixel width, and Integer.MAX_VALUE puts no limit on
        // height.
        setImageBitmap(BitmapScaleUtil.scaleUpToMaxSize(src, maxW, Integer.MAX_VALUE));
    }
}
