/*
 * Shows the time left of a stop-playback countdown in a TextView, formatted by
 * CommonUtil.msecToTime, and calls the registered CountStopListener once the time runs out.
 */
package com.dormerel.juniorhelp.common;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 定时停止播放：显示剩余时间，结束时通知监听
 */
public class MyCountDownTimer_play extends CountDownTimer {

    public interface CountStopListener {
        void doStopTimeCount();
    }

    private TextView textView;
    private CountStopListener iCountStopListener;

    public MyCountDownTimer_play(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    /**
     * This is optional. Set it before the timer finishes, because without it onFinish only resets
     * the text.
     */
    public void setiCountStopListener(CountStopListener iCountStopListener) {
        this.iCountStopListener = iCountStopListener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(CommonUtil.msecToTime(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        // Shows the zero time before the listener runs, so the display is final even if the
        // listener stops playback elsewhere.
        textView.setText(CommonUtil.msecToTime(0));
        if (iCountStopListener != null) {
            iCountStopListener.doStopTimeCount();
        }
    }
}
