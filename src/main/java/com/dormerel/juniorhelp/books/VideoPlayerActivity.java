package com.dormerel.juniorhelp.books;

import android.os.Bundle;
import android.view.WindowManager;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.GooglePlayVideo;
import com.renvonor.englishjunior.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays one downloaded unit video full screen through GooglePlayVideo, with the caller's
 * "subtitlePath" as its SubRip track when given.
 */
public class VideoPlayerActivity extends BaseActivity {

	private GooglePlayVideo googlePlayVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_player);
		Bundle bundle = getIntent().getExtras();
		googlePlayVideo = new GooglePlayVideo(this);
		String subtitlePath = bundle.getString("subtitlePath");
		if (subtitlePath != null && !new File(subtitlePath).exists()) {
			subtitlePath = rawToCacheFile(subtitlePath);
		}
		googlePlayVideo.initGooglePlay_video_full(this, bundle.getString(Constant.EXTRA_WORD_MP4_PATH), subtitlePath);
	}

	/** UnitVideoView names a raw subtitle ("raw name" + ".srt"): copied to a cache file for the player, null if absent. */
	private String rawToCacheFile(String name) {
		int id = getResources().getIdentifier(name.replace(".srt", ""), "raw", getPackageName());
		if (id == 0) {
			return null;
		}
		File file = new File(getCacheDir(), name);
		try (InputStream in = getResources().openRawResource(id); OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return file.getPath();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		googlePlayVideo.play();
	}

	@Override
	protected void onPause() {
		googlePlayVideo.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		googlePlayVideo.releaseVideo();
		super.onDestroy();
	}
}
