/*
 * Counts down a resend button: each tick disables the TextView and shows the whole seconds left,
 * and onFinish restores the text captured in the constructor and enables it again.
 */
package com.dormerel.juniorhelp.common;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码重发倒计时：倒计时期间按钮不可点，结束后恢复原文字
 */
public class MyCountDownTimer extends CountDownTimer {

    private TextView textView;
    private CharSequence originText;

    public MyCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.originText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Integer division truncates, so 4999 ms left shows 4.
        textView.setText((millisUntilFinished / 1000) + "秒后重发");
    }

    @Override
    public void onFinish() {
        textView.setText(originText);
        textView.setEnabled(true);
    }
}
