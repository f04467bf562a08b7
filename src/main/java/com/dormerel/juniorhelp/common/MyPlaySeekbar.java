/*
 * A SeekBar with the three standard view constructors and no added behavior, so layouts can name
 * this class and get plain SeekBar handling.
 */
package com.dormerel.juniorhelp.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 播放进度条
 */
public class MyPlaySeekbar extends SeekBar {

    public MyPlaySeekbar(Context context) {
        super(context);
    }

    public MyPlaySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPlaySeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
