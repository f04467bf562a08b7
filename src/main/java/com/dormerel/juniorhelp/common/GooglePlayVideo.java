/*
 * Connects an ExoPlayer to an activity's full-screen player layout, optionally with a SubRip
 * subtitle track and an on/off subtitle toggle whose state persists through PrefUtil.
 * initGooglePlay_video_full must run first: it finds the views, builds mPlayer and then loads the
 * media through initGooglePlay_data. play and pause do nothing while mPlayer is still null. The
 * player is prepared but not started, so a caller must invoke play.
 */
package com.dormerel.juniorhelp.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.common.collect.ImmutableList;
import com.renvonor.englishjunior.R;

public class GooglePlayVideo {

	private Context context;
	private ExoPlayer mPlayer;
	private StyledPlayerView mPlayerView;
	private SubtitleView subtitleView;
	private ImageView halfPlayTagIv;
	private boolean isRePlay=false;
	private TextView controlSrt;
	private MediaItem.SubtitleConfiguration subtitle;
	
	public GooglePlayVideo(Context context){
		this.context=context;
	}
	
	/**初始化全屏视频*/
	public void initGooglePlay_video_full(final Activity mActivity,String videoUrl,String subtitleUrl){
		// Only one media item is ever set, so the previous and next controls are hidden when the
		// layout has them.
		View prevBtn=mActivity.findViewById(R.id.exo_prev);
		View nextBtn=mActivity.findViewById(R.id.exo_next);
		if(prevBtn!=null)prevBtn.setVisibility(View.INVISIBLE);
		if(nextBtn!=null)nextBtn.setVisibility(View.INVISIBLE);
		
		ImageView backIv=(ImageView)mActivity.findViewById(R.id.play_back);
		if(backIv!=null){
			backIv.setOnClickListener(new View.OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	((Activity)context).finish();
			    }
			});
		}
		
		mPlayerView=(StyledPlayerView)mActivity.findViewById(R.id.player_view);
		subtitleView=(SubtitleView)mActivity.findViewById(R.id.exo_subtitles);
		mPlayer=new ExoPlayer.Builder(context).build();
		mPlayerView.setPlayer(mPlayer);
		
		controlSrt = (TextView) mActivity.findViewById(R.id.play_srt_show_or_close);
		// The toggle is shown and wired only when the layout has both views and a subtitle URL was
		// given; otherwise it keeps its layout visibility and gets no listener.
		if(controlSrt!=null&&subtitleView!=null&&subtitleUrl!=null){
        	controlSrt.setVisibility(View.VISIBLE);
        	if(PrefUtil.get_IS_SHOW_SRT_GOOGLE_PLAY(context)){
    			controlSrt.setText("字幕开");
    			subtitleView.setVisibility(View.VISIBLE);
    		}else{
    			controlSrt.setText("字幕关");
    			subtitleView.setVisibility(View.GONE);
    		}
        	controlSrt.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// Reads the saved preference rather than the view's current state, flips the
    				// view to the opposite and writes the new value back, so the choice carries
    				// over to later videos.
    				if(PrefUtil.get_IS_SHOW_SRT_GOOGLE_PLAY(context)){
    					controlSrt.setText("字幕关");
    					subtitleView.setVisibility(View.GONE);
    					PrefUtil.save_IS_SHOW_SRT_GOOGLE_PLAY(context, false);
    				}else{
    					controlSrt.setText("字幕开");
    					subtitleView.setVisibility(View.VISIBLE);
    					PrefUtil.save_IS_SHOW_SRT_GOOGLE_PLAY(context, true);
    				}
    			}
    		});
        }
		
		initGooglePlay_data(subtitleView,videoUrl,subtitleUrl);
	}
	
	/**初始化数据*/
	private void initGooglePlay_data(SubtitleView subtitleView,String videoUrl,String subtitleUrl){
		Uri videoUri = Uri.parse(videoUrl);
		// The subtitle field is set only here; with no subtitle URL it stays null, and the media
		// item below gets no subtitle configuration.
		if(subtitleUrl!=null){
			Uri srtUri = Uri.parse(subtitleUrl);
			subtitle = new MediaItem.SubtitleConfiguration.Builder(srtUri)
	                .setMimeType(MimeTypes.APPLICATION_SUBRIP)
	                .setLanguage("en")
	                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
	                .build();
			// Subtitle text is drawn in the green colour with a white outline, over a transparent
			// background and window, in the default typeface.
			CaptionStyleCompat style = new CaptionStyleCompat(
					context.getResources().getColor(R.color.common_green_color), //当前播放的字幕文字颜色
	                Color.TRANSPARENT, //background,
	                Color.TRANSPARENT, //windowColor,
	                CaptionStyleCompat.EDGE_TYPE_OUTLINE, //edgeType,
	                Color.WHITE, //edgeColor,
	                null //typeface
	        );
			if(subtitleView!=null)subtitleView.setStyle(style);
		}
		
		MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(videoUri);
        if(subtitle!=null)
        	mediaItemBuilder.setSubtitleConfigurations(ImmutableList.of(subtitle));
        MediaItem mediaItem = mediaItemBuilder.build();
        mPlayer.setMediaItem(mediaItem);
        // prepare starts loading the media, but playback begins only after play is called.
        mPlayer.prepare();
	}
	
	public void play(){
		// The isPlaying checks make repeated play or pause calls harmless.
		if(mPlayer!=null&&!mPlayer.isPlaying()){
			mPlayer.play();
		}
	}
	public void pause(){
		if(mPlayer!=null&&mPlayer.isPlaying()){
			mPlayer.pause();
		}
	}
	public void releaseVideo(){
		try{
			if(mPlayer!=null){
				mPlayer.stop();
				mPlayer.release();
			}
		}catch(Exception ex){}
	}
}
