package com.dormerel.juniorhelp.books;

import android.os.Bundle;
import android.view.WindowManager;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.GooglePlayVideo;
import com.renvonor.englishjunior.R;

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
		googlePlayVideo.initGooglePlay_video_full(this, bundle.getString(Constant.EXTRA_WORD_MP4_PATH),
				bundle.getString("subtitlePath"));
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
