/*
 * Wraps one lazily created MediaPlayer that plays a recording file. changePlaySource has to run
 * before play does anything. pause acts only while playing, and destory releases the player so the
 * next changePlaySource builds a new one. Load and start failures go to the shared handler as
 * message 102 with the exception text.
 */
package com.dormerel.juniorhelp.second;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

/**
 * 播放录音。与播放界面共用 Handler，所以不发送 1000/1001，失败时只发送 102。
 */
public class PlayerRecordHandler {

    private MediaPlayer mMediaPlayer;
    private Handler myHandler;

    public PlayerRecordHandler(Context context, Handler handler) {
        this.myHandler = handler;
    }

    public void changePlaySource(String path) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            // reset returns a reused player to the idle state, where setDataSource is allowed.
            // prepare is synchronous, so this call blocks until the file is ready.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
        } catch (Exception e) {
            // The handler is shared with the playing screen, so only 102 is sent here.
            myHandler.obtainMessage(102, e.toString()).sendToTarget();
        }
    }

    public void play() {
        try {
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            myHandler.obtainMessage(102, e.toString()).sendToTarget();
        }
    }

    public void pause() {
        try {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        } catch (Exception e) {
        }
    }

    public void destory() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
        } catch (Exception e) {
        }
        // Cleared even when release throws, so afterwards play and pause do nothing until a new
        // source is set.
        mMediaPlayer = null;
    }
}
