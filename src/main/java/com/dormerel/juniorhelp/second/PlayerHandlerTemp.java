/*
 * Plays one local audio file through a MediaPlayer and reports progress and problems to the
 * caller's Handler. initData must run first to set the path, prepare the player and start the
 * position-polling thread; play and clickItemPlay then start playback at a speed. When a call
 * throws, resetPlay rebuilds the player, first opening by path (type 1) and then by file
 * descriptor (type 0), and the last fallback starts without a speed. mMoveThread and threadRun are
 * shared with the polling thread, which exits once it is no longer the current mMoveThread.
 */
package com.dormerel.juniorhelp.second;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;

import com.dormerel.juniorhelp.common.Constant;

import java.io.File;
import java.io.FileInputStream;

/**
 * Wraps one MediaPlayer. It sends what MSG_MEDIA_CUR with the position every 100 ms while playing and MSG_MEDIA_COMPLETE
 * on completion. It sends 101 when playback started without the requested speed, and 102 with the
 * exception text when every attempt fails.
 */
public class PlayerHandlerTemp {

	private MediaPlayer mMediaPlayer;
	/**
	 * Volatile because the polling thread compares itself to this field after every sleep to
	 * decide whether to keep running.
	 */
	private volatile MoveThread mMoveThread;
	private volatile boolean threadRun;
	private Context mContext;
	private Handler myHandler;
	private String mFilePath;
	private float mSpeedFloat;
	private boolean looping;

	/**
	 * The poll thread is created here but only started by initData or resetPlay.
	 */
	public PlayerHandlerTemp(Context context, Handler handler) {
		this.myHandler = handler;
		this.mContext = context;
		mMediaPlayer = new MediaPlayer();
		//注册播放完毕回调～
		registerMediaPlayerComplete(mMediaPlayer);
		mMoveThread = new MoveThread();
	}

	public void initData(String filePath, boolean loop) {
		this.mFilePath = filePath;
		this.looping=loop;
		File myFile = new File(filePath);
		try {
			try (FileInputStream fin = new FileInputStream(myFile)) {
				mMediaPlayer.setDataSource(fin.getFD());
			}
			mMediaPlayer.prepare();
			mMediaPlayer.setLooping(looping);
			// Must be true before the thread starts, or its loop exits at once.
			threadRun = true;
			startListenerMove();
		} catch (Exception e) {
			// A failure here retries by opening the path directly instead of by descriptor.
			resetPlay(1);
		}
	}

	/**
	 * A Thread can be started only once, so the poll thread is replaced along with the player; the
	 * old one stops because mMoveThread no longer refers to it.
	 */
	private void resetPlay(int type){
		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
			mMediaPlayer = null;
			mMediaPlayer = new MediaPlayer();
			//注册播放完毕回调～
			registerMediaPlayerComplete(mMediaPlayer);
			threadRun = false;
			mMoveThread = null;
			mMoveThread = new MoveThread();

			// type 0：通过文件描述符打开；其它：通过文件路径打开
			if (type == 0) {
				File myFile = new File(mFilePath);
				try (FileInputStream fin = new FileInputStream(myFile)) {
					mMediaPlayer.setDataSource(fin.getFD());
				}
				mMediaPlayer.prepare();
				mMediaPlayer.setLooping(looping);
				threadRun = true;
				startListenerMove();
			}else{
				mMediaPlayer.setDataSource(mFilePath);
				mMediaPlayer.prepare();
				mMediaPlayer.setLooping(looping);
				threadRun = true;
				startListenerMove();
			}
		}catch (Exception e){}
	}

	/**
	 * position is in milliseconds; when already playing, only the position changes and the new
	 * speed is not applied.
	 */
	public void clickItemPlay(int position, float speed) {
		this.mSpeedFloat = speed;
		try {
			if (!mMediaPlayer.isPlaying()){
				mMediaPlayer.seekTo(position);
				setPlayerSpeed(speed);
				mMediaPlayer.start();
			}else{
				mMediaPlayer.seekTo(position);
			}
		}catch (Exception e){
			//重新初始化
			resetPlay(1);
			try {
				mMediaPlayer.seekTo(position);
				setPlayerSpeed(speed);
				mMediaPlayer.start();
			}catch (Exception e2){
				resetPlay(0);
				try {
					mMediaPlayer.seekTo(position);
					mMediaPlayer.start();
					// Reached after the descriptor reopen, where no speed is set; any speed other
					// than Constant.PLAY_SPEED03 triggers message 101.
					if (mSpeedFloat != Constant.PLAY_SPEED03) {
						myHandler.sendEmptyMessage(101);
					}
				}catch (Exception e3){
					myHandler.obtainMessage(102, e3.toString()).sendToTarget();
				}
			}
		}
	}

	public void setLoop(boolean loop) {
		this.looping = loop;

		if(mMediaPlayer!=null){
			mMediaPlayer.setLooping(loop);
		}
	}

	/**
	 * 切换当前播放资源
	 * */
	public void changePlaySource(String path) {
		mFilePath=path;
		File myFile = new File(mFilePath);
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// reset returns the player to its idle state so a new data source can be set; the poll
			// thread keeps running.
			mMediaPlayer.reset();
			try (FileInputStream fin = new FileInputStream(myFile)) {
				mMediaPlayer.setDataSource(fin.getFD());
			}
			mMediaPlayer.setLooping(looping);
			mMediaPlayer.prepare();
		} catch (Exception e) {
			resetPlay(1);
		}
	}

	public void pause() {
		try {
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 按指定速度播放，失败时重新初始化后再试
	 * */
	public void play(float speedFloat) {
		this.mSpeedFloat = speedFloat;

		try {
			if (mMediaPlayer != null) {
				if (!mMediaPlayer.isPlaying()) {
					setPlayerSpeed(speedFloat);
					mMediaPlayer.start();
				}
			}
		} catch (Exception e) {
			//重新初始化
			resetPlay(1);
			//另一种方式打开播放
			try {
				if (mMediaPlayer != null) {
					if (!mMediaPlayer.isPlaying()) {
						setPlayerSpeed(speedFloat);
						mMediaPlayer.start();
					}
				}
			}catch (Exception e2){
				// After this reopen, the no-speed play() is the final attempt and reports 102 if
				// it also fails.
				resetPlay(0);

				//将播放的操作内容，交给另一个方法调用，来换一种思路尝试播放
				play();
			}
		}
	}

	private boolean play() {
		boolean result = true;

		try {
			if (mMediaPlayer != null) {
				if (!mMediaPlayer.isPlaying()) {
					mMediaPlayer.start();
				}
			}

			if (mSpeedFloat != Constant.PLAY_SPEED03) {
				// 此处未设置播放速度，通知界面
				myHandler.sendEmptyMessage(101);
			}
		} catch (Exception e) {
			result = false;

			myHandler.obtainMessage(102, e.toString()).sendToTarget();
		}

		return result;
	}

	public void startListenerMove() {
		if (mMoveThread != null) {
			// Calling start on a thread that has already run throws IllegalThreadStateException,
			// which initData catches and turns into a reset.
			mMoveThread.start();
		}
	}

	/**
	 * 当前资源的时长(毫秒)，未准备好时为0
	 * */
	public int getMediaPlayerDuration() {
		try {
			return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 设置播放速度～
	 * */
	public void setPlayerSpeed(float speed) {
		// PlaybackParams needs API 23; on older devices the speed is silently left at normal.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// api<23的版本里调用会显示找不到方法
			PlaybackParams playbackParams = mMediaPlayer.getPlaybackParams();
			playbackParams.setSpeed(speed);
			mMediaPlayer.setPlaybackParams(playbackParams);
		}
	}

	/**
	 * 发送当前播放的位置
	 * */
	public void sendCurMediaPositionMessage(int position) {
		// The position is boxed into msg.obj as an Integer.
		myHandler.obtainMessage(Constant.MSG_MEDIA_CUR, position).sendToTarget();
	}

	public void sendCompletePlayMessage() {
		myHandler.obtainMessage(Constant.MSG_MEDIA_COMPLETE).sendToTarget();
	}

	/******************** 注册回调信息～ **********************/
	/**
	 * 播放完毕，回调
	 * */
	public void registerMediaPlayerComplete(MediaPlayer mp) {
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				sendCompletePlayMessage();
			}
		});
	}

	/**
	 * 停止播放，销毁内容～
	 * */
	public void destory() {
		try {
			threadRun = false;
			// Clearing the field makes the poll thread exit after its current 100 ms sleep.
			mMoveThread = null;
			if (mMediaPlayer != null) {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.release();
			}
			mMediaPlayer = null;
		} catch (Exception e) {
		}
	}

	/**
	 * 定时监听，当前播放位置的线程类～
	 */
	class MoveThread extends Thread {
		// 运行线程～
		public void run() {
			super.run();

			// A thread replaced by resetPlay stops too, even when threadRun is already true again.
			while (threadRun && mMoveThread == this) {
				try {
					Thread.sleep(100);
					// Checked again after the sleep so a thread stopped or replaced meanwhile
					// sends no stale position.
					if (threadRun && mMoveThread == this) {
						if (mMediaPlayer != null) {
							if (mMediaPlayer.isPlaying()) {
								//运行时发送，播放位置～
								int position = mMediaPlayer.getCurrentPosition();
								sendCurMediaPositionMessage(position);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
