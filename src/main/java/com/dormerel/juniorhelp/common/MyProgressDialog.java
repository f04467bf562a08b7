/*
 * A non-cancelable dialog built entirely in code, with a tip line, a horizontal progress bar and a
 * size line, colored for night or day mode when it is constructed. Callers feed the bar byte
 * counts through setMax and setProgress, and each of those calls rewrites the size line in
 * megabytes. setGoneSearch hides that line when the values are not bytes.
 */
package com.dormerel.juniorhelp.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvonor.englishjunior.R;

import java.text.DecimalFormat;

/**
 * 下载进度框：提示文字、进度条（单位为字节）和已下载/总大小
 */
public class MyProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView tipTv;
    private TextView sizeTv;

    public MyProgressDialog(Context context) {
        super(context, R.style.commondialog);
        boolean night = CommonUtil.night(context);
        int textColor = context.getResources().getColor(night ? R.color.dark_select_text_color : R.color.dialog_title_txt_color);
        int pad = CommonUtil.dipToPx(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(context.getResources().getColor(night ? R.color.dark_bg_color : R.color.commonbg_color));
        tipTv = new TextView(context);
        tipTv.setTextColor(textColor);
        // The horizontal style attribute is required. A plain ProgressBar would be an
        // indeterminate spinner that ignores max and progress.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        sizeTv = new TextView(context);
        sizeTv.setTextColor(textColor);
        layout.addView(tipTv);
        layout.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(sizeTv);
        // The dialog has a fixed width of 280dp, and its height wraps the three rows.
        setContentView(layout, new ViewGroup.LayoutParams(CommonUtil.dipToPx(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Back cannot close the dialog, so the caller must dismiss it when the work ends.
        setCancelable(false);
    }

    /** 进度不是字节数时隐藏大小 */
    public void setGoneSearch() {
        sizeTv.setVisibility(View.GONE);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
        showSize();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        showSize();
    }

    public void setTip(String tip) {
        tipTv.setText(tip);
    }

    private void showSize() {
        DecimalFormat df = new DecimalFormat("0.0");
        // Divides by 1048576 bytes per megabyte. Progress 5242880 of max 10485760 shows
        // 5.0M/10.0M.
        sizeTv.setText(df.format(progressBar.getProgress() / 1048576f) + "M/" + df.format(progressBar.getMax() / 1048576f) + "M");
    }
}
