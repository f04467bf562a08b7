/*
 * Records microphone audio to savePath as AMR narrowband behind a dialog; the subclass supplies
 * positiveDo, which runs only after a recording was saved. showRecordingDialog passes up to three
 * gates in order: the notice when PrefUtil asks for it, then the RECORD_AUDIO permission, and only
 * then the recording itself. recorder is the only shared state. startRecord sets it, and
 * stopRecord releases and clears it, so the done button and the cancel path can both call
 * stopRecord and only the first call does work.
 */
package com.dormerel.juniorhelp.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.renvonor.englishjunior.R;

import java.io.File;

/**
 * 录音对话框：首次先显示录音说明，再申请录音权限（请求码11，由页面的权限回调重新打开），
 * 有权限时录制AMR到指定路径，保存成功后调用positiveDo。
 */
public abstract class RecordDialog {

    /**
     * Must be an Activity whenever a permission request is made, because requestRecordPermission
     * casts it.
     */
    private Context mContext;
    private String savePath;
    private MediaRecorder recorder;

    public RecordDialog(Context context, String savePath) {
        this.mContext = context;
        this.savePath = savePath;
    }

    public abstract void positiveDo(Dialog dialog);

    /** 录音失败时抛出RuntimeException */
    public void showRecordingDialog() {
        // The notice path returns without recording. Agreeing only leads to the permission
        // request, so recording starts on a later call to this method.
        if (PrefUtil.get_IS_SHOW_YINSI_RECORD(mContext)) {
            new BuilderDialog(mContext) {
                @Override
                public void positiveDo(Dialog dialog) {
                    dialog.cancel();
                    requestRecordPermission();
                }
            }.show("提示", "跟读录音需要使用麦克风，录音只保存在本机，用于和原音对比。", "同意", "取消", false);
            return;
        }
        // Without the permission nothing is recorded on this call either.
        if (!CommonUtil.isHavePermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            requestRecordPermission();
            return;
        }
        // Recording starts before the dialog exists, so a failure in startRecord throws here and
        // no dialog is shown.
        startRecord();

        final Dialog dialog = new Dialog(mContext, R.style.commondialog);
        View view = dialog.getLayoutInflater().inflate(R.layout.dialog_common, null);
        ((TextView) view.findViewById(R.id.commondialog_tipmsg)).setText("正在录音，请跟读...");
        Button btnOk = (Button) view.findViewById(R.id.commondialog_ok);
        btnOk.setText("完成");
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The done button uses dismiss rather than cancel, so the cancel listener does not
                // fire and the saved file is kept.
                boolean saved = stopRecord();
                dialog.dismiss();
                if (saved) {
                    positiveDo(dialog);
                } else {
                    // false comes from MediaRecorder.stop throwing, which happens when it received
                    // almost no audio; stopRecord has already deleted the file.
                    CommonUtil.showToast(mContext, "录音时间太短");
                }
            }
        });
        Button btnCancel = (Button) view.findViewById(R.id.commondialog_cancel);
        btnCancel.setText("取消");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // 取消或返回时不保存
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // This runs for both the cancel button and the back key. The recorder is released
                // before its output file is deleted.
                stopRecord();
                new File(savePath).delete();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void requestRecordPermission() {
        // The result is delivered to the Activity's onRequestPermissionsResult, not to this class.
        ActivityCompat.requestPermissions((Activity) mContext,
                new String[] { Manifest.permission.RECORD_AUDIO }, 11);
    }

    private void startRecord() {
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(savePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // A recorder that failed during setup is released and cleared, so a later stopRecord
            // sees null and returns false.
            recorder.release();
            recorder = null;
            throw new RuntimeException(e);
        }
    }

    /** 停止录音，文件保存成功返回true */
    private boolean stopRecord() {
        if (recorder == null) {
            return false;
        }
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            saved = false;
            // A failed stop leaves an unusable file, which is removed here.
            new File(savePath).delete();
        }
        // Release happens on both outcomes, and clearing the field makes a second stopRecord call
        // return false.
        recorder.release();
        recorder = null;
        return saved;
    }
}
