/*
 * Plays a unit's listening audio and shows its multiple-choice questions in a list, turning the
 * question green when playback reaches its time stamp. onCreate builds the views, then a worker
 * thread fills the question, transcript and time-stamp lists and posts message 9. myHandler then
 * starts the player through PlayerHandlerTemp, fills the list and wires the optional top and
 * bottom images. Taps map a list position through tagIndexList, whose 1-based values index
 * timeList and textList, to seek or to show a transcript. Progress messages drive selectPalyItem;
 * a ringing phone or a noisy-audio broadcast pauses playback, and onDestroy releases the player
 * and both listeners.
 */
package com.dormerel.juniorhelp.listen;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.MyPlaySeekbar;
import com.dormerel.juniorhelp.common.MyScaleImageView;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.practice.Practice;
import com.dormerel.juniorhelp.second.PlayerHandlerTemp;
import com.dormerel.juniorhelp.wys.words.QueryTestActivity;
import com.renvonor.englishjunior.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * The button's tag, TAG_BTN_PLAY or TAG_BTN_PAUSE, records which action the next press performs.
 * The shared lists are filled by the background loaders and read afterwards on the main thread.
 */
public class ListenPlayerActivityNew extends BaseActivity implements OnClickListener{	
	private WordsListAdapter listAdapter;
	private ListView mListView;
	private ImageButton operateBtn;
	private ImageView setBtn;
	private MyPlaySeekbar seekbar;
	private TextView speedValueTv;
	
	private TextView topListenYuanwen;
	private TextView bottomListenYuanwen;
	
	private MyScaleImageView topListenImage;
	private MyScaleImageView bottomListenImage;
	
	private RelativeLayout	topLayout;
	private ImageView topListenLine;

	private int termIndex;
	private int unitIndex;
	private String unitName;
	private String filePathMp;
	private Typeface typeface;
	private int fontSize;
	private boolean clickAutoPlay;
	
	private int greenTextColor;
	
	private ArrayList<Integer> timeList;
	/**
	 * Parsed from the first line of the question data. Each value minus one indexes timeList and
	 * textList, and selectPalyItem counts equal neighbouring values as an extra segment.
	 */
	private ArrayList<Integer> tagIndexList;   //原文，听力对应的包含题目个数
	private ArrayList<String> textList;
	private ArrayList<Practice> questionList;
	
	private PlayerHandlerTemp mPlayerHandler;
	private PhoneListener phoneListener;
	/**
	 * prePlayIndex is the list row currently painted green, or -1 when none. selectPalyItem
	 * compares against it to skip repaints and to restore the previous row's colour.
	 */
	private int curPlayIndex = -1;
	private int prePlayIndex = -1;
	
	/**
	 * Values stored as operateBtn's tag. onClick compares the tag text with TAG_BTN_PLAY, so the
	 * two strings must differ.
	 */
	public String TAG_BTN_PLAY = "play";
	public String TAG_BTN_PAUSE= "pause";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_listen_new);

		Log.v("info", "play activity create");

		initView();

		showProgressDialog();
		
		// Created before the loader thread starts. onDestroy clears it, and message 9 tests it for
		// null.
		mPlayerHandler = new PlayerHandlerTemp(ListenPlayerActivityNew.this,myHandler);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Message 9 is posted only after all three loaders return, so the main thread
				// reads the lists only once they are filled.
				loadQuestionData();
				loadTextData();
				loadTimeList();
				myHandler.obtainMessage(9).sendToTarget();
			}
		}).start();
	}
	
	/**
	 * Initialised while the activity is constructed on the main thread, so every case below runs
	 * there. Message 9 finishes setup, MSG_REFRESH_PLAY_LISTVIEW reapplies settings after the
	 * settings dialog, MSG_MEDIA_CUR tracks progress and MSG_MEDIA_COMPLETE resets the button.
	 */
	Handler myHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 9:
				// The screen was closed before loading finished.
				if (mPlayerHandler == null) {
					break;
				}
				if (listAdapter == null) {
					listAdapter = new WordsListAdapter();
				}

				// The player gets the audio path before any play call. The seekbar's maximum is
				// the last time stamp, so the bar ends where the final segment starts.
				startPlayerService();
				
				curPlayIndex = 0;
				seekbar.setMax(timeList.get(timeList.size()-1));
				seekbar.setProgress(0);
				mListView.setAdapter(listAdapter);
				listAdapter.notifyDataSetChanged();	
				
				// The bottom image and its transcript link are set up only when the decoded bitmap
				// is more than 50 pixels high.
				Bitmap bMap = BitmapFactory.decodeResource(getResources(), getImageResId());
				if (bMap.getHeight() > 50) {
					bottomListenImage.getViewTreeObserver().addOnGlobalLayoutListener(
						new OnGlobalLayoutListener(){
							@Override
							public void onGlobalLayout() {
								bottomListenImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							}
					});	
					bottomListenImage.setImageResource(getImageResId());
					bottomListenImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The last tag points at the timestamp where the bottom image's part
							// starts; tags are 1-based, hence the -1. No tags when the questions
							// could not be loaded.
							if (tagIndexList.isEmpty()) return;
							int imageTimeIndex = tagIndexList.get(tagIndexList.size() - 1) -1;
							int playTime = timeList.get(imageTimeIndex);
							sendClickPlayerMessage(playTime);
						}
					});	
					
					bottomListenYuanwen.setText(Html.fromHtml("<u>" + "文稿" + "</u>"));
					bottomListenYuanwen.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (tagIndexList.isEmpty()) return;
							// Uses the same last tag as the image click, but as a textList index.
							// For example, tags 1, 3, 5 show textList[4].
							int tagListIndex = tagIndexList.size()-1;
							int position = tagIndexList.get(tagListIndex) - 1;
							showYuanwen(position);
						}
					});
				}
				
				Bitmap bMap_top = BitmapFactory.decodeResource(getResources(), getImageResId_top());
				// The top block becomes visible only for a tall enough top image. selectPalyItem
				// and the row listeners test that visibility to shift positions by one.
				if (bMap_top.getHeight() > 50) {
					topLayout.setVisibility(View.VISIBLE);
					topListenImage.getViewTreeObserver().addOnGlobalLayoutListener(
							new OnGlobalLayoutListener(){
								@Override
								public void onGlobalLayout() {
									topListenImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
								}
							});	
					topListenLine.setBackgroundColor(lineResColor);
					topListenImage.setImageResource(getImageResId_top());
					topListenImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The top image seeks to the first time stamp, and its link shows the
							// first transcript block.
							sendClickPlayerMessage(timeList.get(0));
						}
					});	
					
					topListenYuanwen.setText(Html.fromHtml("<u>" + "原文" + "</u>"));
					topListenYuanwen.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showYuanwen(0);
						}
					});
				}
				
				stopProgressDialog();
				// The tip shows once, because the preference is cleared right after showing it.
				if(PrefUtil.get_IS_FIRST_OPEN_PLAY_BOOK_OTHER(mContext)){
					showTipDialog(getResources().getString(R.string.practice_operate_tip),"我知道了");
					PrefUtil.save_IS_FIRST_OPEN_PLAY_BOOK_OTHER(mContext, false);						
				}
				break;
			case Constant.MSG_REFRESH_PLAY_LISTVIEW:
				// The rows are inflated again in the normal colour. Resetting prePlayIndex lets
				// the next progress message repaint the highlight instead of returning early.
				prePlayIndex = -1;
				changeFontAndSize();
				listAdapter.notifyDataSetChanged();
				// showPopupWindowSet recorded whether playback was running before it paused, so
				// playback resumes only in that case.
				if (clickAutoPlay) {
					sendPlayerMessage();
				}
				break;
			// Progress is in ms. Every timestamp from 0 to 1000 ms behind the progress is
			// highlighted in turn, so the last match wins. When the match's row (prePlayIndex after
			// selectPalyItem) is the last visible row, the list scrolls one row ahead to keep the
			// next item in view.
			case Constant.MSG_MEDIA_CUR:
				int progress = (Integer)msg.obj;
				seekbar.setProgress(progress);
				for (int i = 0; i < timeList.size(); i++) {
					int timeItem = timeList.get(i);
					int timeDiff = progress - timeItem;
					// With stamps 0, 4000 and 4800 and progress 4900, both i=1 (diff 900) and i=2
					// (diff 100) match. i=2 is selected last and stays highlighted.
					if(  timeDiff >=0&& timeDiff <= 1000) {
						selectPalyItem(i);
						if (mListView!=null && prePlayIndex == mListView.getLastVisiblePosition()) {
							mListView.smoothScrollToPosition(prePlayIndex+1);
						}
					}
				}
				break;
			case Constant.MSG_MEDIA_COMPLETE:
				operateShowPlay();
				break;
			}
		};
	};
	
	/**
	 * Must run before the loader and any playback call, because it creates the lists, finds the
	 * views and reads the extras. The phone listener and noisy-audio receiver registered here are
	 * removed in onDestroy.
	 */
	public void initView(){
		//屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		//获取电话状态
		TelephonyManager telMg = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneListener = new PhoneListener();
		telMg.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		//拔出耳机
		registerErjiReceiver();
			
		greenTextColor = getResources().getColor(R.color.mygreen);
		
		timeList = new ArrayList<Integer>();
		tagIndexList = new ArrayList<Integer>();
		questionList = new ArrayList<Practice>();
		textList = new ArrayList<String>();
		
		seekbar = (MyPlaySeekbar) findViewById(R.id.play_seekbar);
		mListView = (ListView) findViewById(R.id.listen_listview);
		bottomListenImage = (MyScaleImageView) findViewById(R.id.listen_image_view);
		bottomListenYuanwen = (TextView) findViewById(R.id.listen_bottom_yuanwen);
		
		topLayout = (RelativeLayout) findViewById(R.id.listen_top_layout);
		topListenImage = (MyScaleImageView) findViewById(R.id.listen_image_view_top);
		topListenLine = (ImageView) findViewById(R.id.listen_top_line);
		topListenYuanwen = (TextView) findViewById(R.id.listen_bottom_yuanwen_top);
		
		speedValueTv = (TextView) findViewById(R.id.play_seekbar_speed_tv);
		speedValueTv.setOnClickListener(this);	
		speedValueTv.setText(CommonUtil.getSpeedStr_listen(this));
			

		// The intent must carry extras, including a unit name. Underscores in that name become
		// spaces for the title.
		Bundle bundle = getIntent().getExtras();	
		termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
		unitIndex = bundle.getInt(Constant.EXTRA_UNIT_INDEX);
		unitName = bundle.getString(Constant.EXTRA_UNIT_NAME);
		filePathMp = bundle.getString(Constant.EXTRA_WORD_PATH);
		unitName = unitName.replace("_", " ");
		operateBtn = (ImageButton) findViewById(R.id.play_playorpause);
		// The button starts in the play state, so the first press calls play.
		operateShowPlay();
		setBtn = (ImageView) findViewById(R.id.play_set);
		
		setTopbarTitle(unitName);
		initButtonClickListener();
		
		if(!isNight && contentLayoutView != null){
			contentLayoutView.setBackgroundColor(getResources().getColor(R.color.bg_color));
		}
		changeFontAndSize();
	}
	
	
	public void initButtonClickListener(){
		operateBtn.setOnClickListener(this);
		setBtn.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.play_playorpause:
			// The tag is read as text. Anything other than TAG_BTN_PLAY leads to a pause.
			CharSequence operateTag = operateBtn.getTag().toString();
			if (operateTag.equals(TAG_BTN_PLAY)) {
				sendPlayerMessage();
			} else {
				sendPauseMessage();
			}
			break;
		case R.id.play_set:
			showPopupWindowSet();
			break;
		case R.id.play_seekbar_speed_tv:
			showPopupWindowSet();
			break;
		default:
			break;
		}
	}

	/**
	 * Playback pauses while the dialog is open, and clickAutoPlay records whether it was running
	 * (the button showed pause). Confirming updates the speed label and posts
	 * MSG_REFRESH_PLAY_LISTVIEW; cancelling resumes playback directly.
	 */
	private void showPopupWindowSet() {
		if(operateBtn.getTag().toString().equals(TAG_BTN_PAUSE)){
			clickAutoPlay = true;
		}else{
			clickAutoPlay = false;
		}
		sendPauseMessage();
		new BuilderDialog(mContext) {		
			@Override
			public void positiveDo(Dialog dialog) {
				speedValueTv.setText(CommonUtil.getSpeedStr_listen(mContext));
				dialog.cancel();	
				myHandler.sendEmptyMessage(Constant.MSG_REFRESH_PLAY_LISTVIEW);
			}
			
			@Override
			public void negativeDo() {
				super.negativeDo();
				if (clickAutoPlay) {
					sendPlayerMessage();
				}
			}
		}.showPopupWindowSet(this,2);
	}

	
	/**
	 * Returns early when the list is already filled. Each entry of the string array named by the
	 * timeId extra becomes a millisecond offset, in array order, which the progress loop and the
	 * seeks index into.
	 */
	public void loadTimeList(){
		if(timeList != null && timeList.size() > 0){
			return;
		}
		
		Bundle bundle = getIntent().getExtras();
		int timeId = bundle.getInt("timeId");
		String[] timeArray = getResources().getStringArray(timeId);
		for(int i = 0; i < timeArray.length; i++){
			String timeStr = timeArray[i];
			timeList.add(timeToMsec(timeStr));
		}
	}
	
	/**
	 * Shows pause first so the button matches the player's new state. The speed preference is read
	 * again on each call.
	 */
	public void sendClickPlayerMessage(int startTime){
		operateShowPause();
		mPlayerHandler.clickItemPlay(startTime,PrefUtil.get_PLAY_SPEED_LISTEN(this));
	}
		
	public void sendPauseMessage(){
		operateShowPlay();
		mPlayerHandler.pause();
	}
	
	public void sendPlayerMessage(){	
		operateShowPause();		
		mPlayerHandler.play(PrefUtil.get_PLAY_SPEED_LISTEN(this));				
	}
	
	/**
	 * Points the player at the same audio path from the extras again.
	 */
	public void sendChangeSourceMessage(){
		mPlayerHandler.changePlaySource(filePathMp);
	}
	public void startPlayerService() {
		mPlayerHandler.initData(filePathMp, false);				
	}
	
	public void operateShowPlay(){
		operateBtn.setTag(TAG_BTN_PLAY);
		operateBtn.setImageResource(R.drawable.ic_play_normal);
	}
	public void operateShowPause(){
		operateBtn.setTag(TAG_BTN_PAUSE);
		operateBtn.setImageResource(R.drawable.ic_pause_normal);
	}

	/**
	 * Shows textList[position] in a dialog with the current typeface and size. Callers pass a tag
	 * value minus one.
	 */
	private void showYuanwen(int position){
		// The transcript is empty when it could not be loaded.
		if (position < 0 || position >= textList.size()) return;
		new BuilderDialog(this) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
			}
		}.showListenYuanwenDialog(textList.get(position),typeface,fontSize);
	}
	
	/**
	 * Marks the answer on the row's visible view, which getChildAt finds by subtracting the first
	 * visible position. A correct pick is ticked green; a wrong pick is also checked, crossed in
	 * red and given its wrong drawable, while the correct option still gets the green tick.
	 */
	public void selectAnswer(Practice model,int position, int selectedIndex) {
		View mView = mListView.getChildAt(position - mListView
				.getFirstVisiblePosition());
		TextView answerTv = (TextView) mView
				.findViewById(R.id.item_practice_answer_result_tv);
		answerTv.setVisibility(View.VISIBLE);
		answerTv.setTextSize(fontSize);	
		answerTv.setTypeface(typeface);
		
		TextView answerTitle = (TextView) mView
				.findViewById(R.id.item_practice_answer_result_title);
		answerTitle.setVisibility(View.VISIBLE);
		
		int currentSelectRadioIndex = selectedIndex;
		if (currentSelectRadioIndex == model.getAnswerIndex()) {
			String mAnswer = formatIntAnswerToStr(model.getAnswerIndex());
			answerTv.setText(mAnswer);
			selectAnswerRadio(mView, model, currentSelectRadioIndex, true);

		} else {			
			String mAnswer = formatIntAnswerToStr(model.getAnswerIndex());
			answerTv.setText(mAnswer);
			selectAnswerRadio(mView, model, model.getAnswerIndex(), true);
			selectAnswerRadio(mView, model,currentSelectRadioIndex,false);
		}	
	}
	
	/**
	 * Converts a time-stamp index into a list row by counting equal neighbouring tags that begin
	 * before position+1. Example: with tags 1, 3, 3, 5 and position 3, only the 3,3 pair counts,
	 * so segment is 1 and the row is 3+1+1-1 = 4, or 3 when the top block is shown.
	 */
	public void selectPalyItem(int position) {
		int listIndex = 0;
		int segment = 0;
		for (int i = 0; i < tagIndexList.size() - 1; i++) {
			int begin = tagIndexList.get(i);
			int end = tagIndexList.get(i+1);
			if(begin < (position+1)){
				if (begin == end) {
					segment++;
				}
			}else{
				break;
			}			
		}
		listIndex = position + 1 + segment;
		listIndex--;
		if(topLayout.getVisibility() == View.VISIBLE){
			listIndex--;
		}
		// Repeated progress ticks for the same row return here without repainting.
		if(prePlayIndex == listIndex){
			return;
		}
		View mView = mListView.getChildAt(listIndex - mListView
				.getFirstVisiblePosition());
		// Rows outside the visible range have no child view and are skipped. They get the normal
		// colour when getView inflates them again.
		if (mView!=null) {
			TextView item_practice_question = (TextView) mView
					.findViewById(R.id.item_practice_question);
			item_practice_question.setTextColor(greenTextColor);
		}
		
		if (prePlayIndex!=-1) {
			View prematchView = mListView.getChildAt(prePlayIndex - mListView
					.getFirstVisiblePosition());
			if (prematchView!=null) {
				TextView pre_practice_question = (TextView) prematchView
						.findViewById(R.id.item_practice_question);
				// The previous row goes back to the inherited selectTextColor.
				pre_practice_question.setTextColor(selectTextColor);
			}
		}
		prePlayIndex = listIndex;
	}

	// optionIndex 对应radiobutton
	public void selectAnswerRadio(View mView, Practice model, int optionIndex,
			boolean isCorrect) {
		RadioButton activeRadioBtn = null;
		// optionIndex 0 to 3 picks the radio button for A to D, and only a wrong pick gets the
		// wrong drawable.
		switch (optionIndex) {
		case 0:
			activeRadioBtn = (RadioButton) mView
					.findViewById(R.id.item_practice_rb01);
			if (!isCorrect) {
				activeRadioBtn
						.setButtonDrawable(R.drawable.radiobutton_selector_wrong_a);
			}
			break;
		case 1:
			activeRadioBtn = (RadioButton) mView
					.findViewById(R.id.item_practice_rb02);
			if (!isCorrect) {
				activeRadioBtn
						.setButtonDrawable(R.drawable.radiobutton_selector_wrong_b);
			}
			break;
		case 2:
			activeRadioBtn = (RadioButton) mView
					.findViewById(R.id.item_practice_rb03);
			if (!isCorrect) {
				activeRadioBtn
						.setButtonDrawable(R.drawable.radiobutton_selector_wrong_c);
			}
			break;
		case 3:
			activeRadioBtn = (RadioButton) mView
					.findViewById(R.id.item_practice_rb04);
			if (!isCorrect) {
				activeRadioBtn
						.setButtonDrawable(R.drawable.radiobutton_selector_wrong_d);
			}
			break;
		}
		
		// Correct options are only recoloured and ticked. Wrong ones are also checked and crossed.
		String curValue = getOptionStr(model, optionIndex);
		if (isCorrect) {
			activeRadioBtn.setTextColor(getResources().getColor(
					R.color.textgreen));
			activeRadioBtn.setText(curValue + "√");						
		} else {
			activeRadioBtn.setChecked(true);
			activeRadioBtn.setTextColor(getResources().getColor(R.color.red));
			activeRadioBtn.setText(curValue + "×");			
		}
	}

	
	/**
	 * Maps 0 to 3 onto option1 to option4. Any other index yields null.
	 */
	public String getOptionStr(Practice model,int position){
		String resultStr = null;
		switch (position) {
		case 0:
			resultStr = model.getOption1();
			break;
		case 1:
			resultStr = model.getOption2();
			break;
		case 2:
			resultStr = model.getOption3();
			break;
		case 3:
			resultStr = model.getOption4();
			break;
		}
		return resultStr;
	}
	
	
	// 将intge类型的答案转换为字符串
	public String formatIntAnswerToStr(int answer) {
		// answer must be between 0 and 3 and is used directly as the array index, so 2 gives C.
		String[] arr = new String[] { "A", "B", "C", "D" };
		return arr[answer];
	}
	
	/**
	 * Each call inflates a new row instead of reusing contentView. Font, colours and listeners are
	 * therefore set on every call, and a refresh picks up new settings.
	 */
	class WordsListAdapter extends BaseAdapter {

		public int getCount() {
			return questionList.size();
		}
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View contentView, ViewGroup parent) {
			View  mContentView = getLayoutInflater().inflate(
					R.layout.item_play_listen_new, parent, false);
			
			ImageView bottomEmpty = (ImageView) mContentView.findViewById(R.id.item_practice_empty);
			bottomEmpty.setOnClickListener(null);
			TextView item_practice_question = (TextView) mContentView.findViewById(R.id.item_practice_question);
			RadioButton item_practice_rb01 = (RadioButton) mContentView.findViewById(R.id.item_practice_rb01);
			RadioButton item_practice_rb02 = (RadioButton) mContentView.findViewById(R.id.item_practice_rb02);
			RadioButton item_practice_rb03 = (RadioButton) mContentView.findViewById(R.id.item_practice_rb03);
			RadioButton item_practice_rb04 = (RadioButton) mContentView.findViewById(R.id.item_practice_rb04);
			ImageView item_practice_line = (ImageView) mContentView.findViewById(R.id.item_practice_line);
			TextView itemYuanwen = (TextView) mContentView.findViewById(R.id.item_practice_yuanwen);
			itemYuanwen.setText(Html.fromHtml("<u>" + "原文" + "</u>"));
			if(isNight){
				itemYuanwen.setBackgroundResource(R.drawable.btn_grey_night_selector);
			}else{
				itemYuanwen.setBackgroundResource(R.drawable.btn_word_more_selector);
			}
			
			item_practice_question.setTextSize(fontSize);
			item_practice_rb01.setTextSize(fontSize);
			item_practice_rb02.setTextSize(fontSize);
			item_practice_rb03.setTextSize(fontSize);
			item_practice_rb04.setTextSize(fontSize);
			itemYuanwen.setTextSize(fontSize);
			
			item_practice_question.setTypeface(typeface);
			item_practice_rb01.setTypeface(typeface);
			item_practice_rb02.setTypeface(typeface);
			item_practice_rb03.setTypeface(typeface);
			item_practice_rb04.setTypeface(typeface);
			itemYuanwen.setTypeface(typeface);
			
			item_practice_question.setTextColor(normalTextColor);
			item_practice_rb01.setTextColor(normalTextColor);
			item_practice_rb02.setTextColor(normalTextColor);
			item_practice_rb03.setTextColor(normalTextColor);
			item_practice_rb04.setTextColor(normalTextColor);		
			item_practice_line.setBackgroundColor(lineResColor);
			
			final Practice model = questionList.get(position);			
			// A '#' in the question text becomes a line break.
			String questionStr = formatShowText(model.getQuestion());
			if (!TextUtils.isEmpty(questionStr)) {
				questionStr = questionStr.replace("#", "\n");
			}
			item_practice_question.setText(questionStr);
			
			String optionStr1 = formatShowText(model.getOption1());
			item_practice_rb01.setText(optionStr1);
			
			String optionStr2 = formatShowText(model.getOption2());
			item_practice_rb02.setText(optionStr2);
			
			String optionStr3 = formatShowText(model.getOption3());
			item_practice_rb03.setText(optionStr3);
			
			// setModelData leaves option4 empty for a three-option question, and that empty value
			// hides the D button.
			if (TextUtils.isEmpty(model.getOption4())) {
				item_practice_rb04.setVisibility(View.GONE);
			} else {
				item_practice_rb04.setVisibility(View.VISIBLE);
				String optionStr4 = formatShowText(model.getOption4());
				item_practice_rb04.setText(optionStr4);
			}
			

			item_practice_rb01.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					selectAnswer(model, position, 0);
				}
			});

			item_practice_rb02.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					selectAnswer(model, position,  1);
				}
			});

			item_practice_rb03.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					selectAnswer(model, position,  2);
				}
			});

			item_practice_rb04.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					selectAnswer(model, position,  3);
				}
			});
			
			itemYuanwen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {			
					// The row position plus one, when the top block is shown, picks the tag. The
					// tag minus one indexes textList, so row 0 with the top block reads
					// tagIndexList[1].
					int tagListIndex = position;
					if(topLayout.getVisibility() == View.VISIBLE){
						tagListIndex++;
					}
					int imageTimeIndex = tagIndexList.get(tagListIndex) - 1;
					showYuanwen(imageTimeIndex);
				}
			});
			mContentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View mView) {			
					// Uses the same mapping as the transcript link, but into timeList, so tapping
					// a row seeks to the start of its segment.
					int listIndex = position;
					if(topLayout.getVisibility() == View.VISIBLE){
						listIndex++;
					}					
					int imageTimeIndex = tagIndexList.get(listIndex) -1;
					int playTime = timeList.get(imageTimeIndex);
					sendClickPlayerMessage(playTime);
				}
			});
		
			return mContentView;
		}	
	}
	
	/**
	 * Returns early when the transcript is already loaded. When jiemi returns null, textList stays
	 * empty.
	 */
	public void loadTextData() {
		if (textList.size() > 0) {
			return;
		}
		QueryTestActivity queryTestActivity = new QueryTestActivity("aaa");
		byte[] resultByte = queryTestActivity.jiemi(getRawTeId(),ListenPlayerActivityNew.this, 2);
		if (resultByte == null) {// 未能解密，无原文
			return;
		}
		ByteArrayInputStream byteStream = new ByteArrayInputStream(resultByte);
		BufferedReader buffReader = null;
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(byteStream, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		buffReader = new BufferedReader(reader);
		int lineIndex = 0;
		StringBuffer text = new StringBuffer();
		try {
			String line;
			while ((line = buffReader.readLine()) != null) {
				lineIndex++;
				// A line shorter than 2 characters ends a block unless it is the block's first
				// line; other lines are trimmed and joined with newlines. For example, the lines
				// Hello, World, an empty line and Next give the blocks "Hello\nWorld" and "Next".
				if (line.length() < 2 && lineIndex > 1) {
					textList.add(text.toString());
					text = new StringBuffer();
					// each text block restarts its own line count
					lineIndex = 0;
				} else {
					line = line.trim();
					if (lineIndex != 1) {
						text.append("\n");
					}
					text.append(line);
				}
			}
			// The last block has no closing short line, so it is added here, but only when it is
			// longer than 2 characters.
			if (text.toString().length() > 2) {
				textList.add(text.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			buffReader.close();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * The first line holds the tags separated by '_'. Every later line belongs to a question
	 * block, and blocks are separated by empty lines.
	 */
	public void loadQuestionData() {
		
		QueryTestActivity queryTestActivity = new QueryTestActivity("aaa");
		byte[] resultByte = queryTestActivity.jiemi(getRawQuId(),
				ListenPlayerActivityNew.this, 2);
		if (resultByte == null) {// 未能解密，无题目
			return;
		}
		ByteArrayInputStream byteStream = new ByteArrayInputStream(
				resultByte);
		BufferedReader buffReader = null;
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(byteStream, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		buffReader = new BufferedReader(reader);
		StringBuffer text = new StringBuffer();
		
		try {
			String line = buffReader.readLine();
			String[] array = line.split("_");
			// A first field longer than one character loses its first character, so x1_3_5 gives
			// tags 1, 3 and 5.
			if(array[0].length() > 1){
				array[0] = array[0].substring(1);
			}
			for(int i = 0;i < array.length; i++){
				int tagIndex = Integer.parseInt(array[i].trim());
				tagIndexList.add(tagIndex);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			String line;
			int index = 0;		
			Practice currentPractice = new Practice();
			while ((line = buffReader.readLine()) != null) {
				line = CommonUtil.removeSpace(line);
				// A block is kept only when its question line is longer than one character. The
				// counter resets so the next line is read as a question.
				if(line.length() == 0){
					if(currentPractice.getQuestion() != null && 
							currentPractice.getQuestion().length() > 1){
						questionList.add(currentPractice);
					}				
					currentPractice = new Practice();
					index = 0;							
				}else {
					setModelData(currentPractice, index, line);
					index++;			
				}
			}
			// The final block has no empty line after it and is checked here the same way.
			if(currentPractice.getQuestion() != null && 
					currentPractice.getQuestion().length() > 1){
				questionList.add(currentPractice);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		try {
			buffReader.close();
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setModelData(Practice model, int index, String str) {

		switch (index) {
		case 0:
			model.setQuestion(str);
			break;
		case 1:
			str = getOption(str, "A");
			model.setOption1(str);
			break;
		case 2:
			str = getOption(str, "B");
			model.setOption2(str);
			break;
		case 3:
			str = getOption(str, "C");
			model.setOption3(str);
			break;
		case 4:
			if (str.length() == 1) {
				if (str.equalsIgnoreCase("A")) {
					model.setAnswerIndex(0);
				} else if (str.equalsIgnoreCase("B")) {
					model.setAnswerIndex(1);
				}else if (str.equalsIgnoreCase("C")) {
					model.setAnswerIndex(2);
				}else if (str.equalsIgnoreCase("D")) {
					model.setAnswerIndex(3);
				} 		
				model.setOption4("");
			} else {
				str = getOption(str, "D");
				model.setOption4(str);		
			}
			break;
		case 5:
			if (str.length() == 1) {
				if (str.equalsIgnoreCase("A")) {
					model.setAnswerIndex(0);
				} else if (str.equalsIgnoreCase("B")) {
					model.setAnswerIndex(1);
				}else if (str.equalsIgnoreCase("C")) {
					model.setAnswerIndex(2);
				}else if (str.equalsIgnoreCase("D")) {
					model.setAnswerIndex(3);
				} 
			} else {
				model.setExplain("");
			}
			break;
		case 6: 
			model.setExplain("");
			break;
		}
	}
	
	/**
	 * A letter followed by '.', '．' or '、' that starts within the first two characters is removed
	 * together with its mark. Otherwise a bare letter there loses only the letter, so "B. cat"
	 * gives " cat" and "Bcat" gives "cat". A letter found later leaves the text unchanged.
	 */
	private String getOption(String mOption,String standardAnswer){
		String str = standardAnswer;
		int indexAnswer = mOption.indexOf(str + ".");
		if (indexAnswer == -1) {
			indexAnswer = mOption.indexOf(str + "．");
		}
		if (indexAnswer == -1) {
			indexAnswer = mOption.indexOf(str + "、");
		}
		if (indexAnswer != -1 && indexAnswer < 2) {				
			mOption = mOption.substring(indexAnswer + 2);
		} else {
			indexAnswer = mOption.indexOf(str);
			if (indexAnswer != -1 && indexAnswer < 2) {	
				mOption = mOption.substring(indexAnswer + 1);
			}
		}
		return mOption;
	}
	
	
	
	/**
	 * These getters read the extras on every call. Bundle.getInt returns 0 when the key is absent.
	 */
	public int getRawQuId(){
		Bundle bundle = getIntent().getExtras();
		int quId = bundle.getInt("questionRawId");
		return quId;
	}
	
	public int getRawTeId(){
		Bundle bundle = getIntent().getExtras();
		int teId = bundle.getInt("textRawId");
		return teId;
	}
	
	public int getImageResId(){
		Bundle bundle = getIntent().getExtras();
		int imageId = bundle.getInt("imageId");
		return imageId;
	}
	
	public int getImageResId_top(){
		Bundle bundle = getIntent().getExtras();
		int resId = bundle.getInt("imageId_top");
		return resId;
	}
	
	/**
	 * Strips a surrounding bracket pair by dropping the first and last characters. The fraction
	 * counts hundredths, so "[01:02.50]" gives 60000 + 2000 + 500 = 62500 ms, and ".5" counts as
	 * 50 ms.
	 */
	public int timeToMsec(String str){
		if(str.indexOf("[") != -1){
			str = str.substring(1, str.length()-1);
		}
		int minuteIndex = str.indexOf(":");
		int mMsecindex = str.indexOf(".");
		
		int mintueIntg = 60*1000*Integer.valueOf(str.substring(0,minuteIndex));
		int secIntg = 1000*Integer.valueOf(str.substring(minuteIndex+1,mMsecindex));
		int mMsecIntg = 10*Integer.valueOf(str.substring(mMsecindex+1));
		
		return(mintueIntg + secIntg + mMsecIntg);
	}
	
	/**
	 * Shifts every character down by one code unit, so "b" becomes "a".
	 */
	public String removeSecret(String str){
		StringBuffer buf = new StringBuffer();
		
		char[] secretChar = str.toCharArray();
		for(int i = 0;i<secretChar.length;i++){
			buf.append(""+(char)((int)secretChar[i]-1));
		}
		
		return buf.toString();
	}

	/**
	 * Font preference 0 or 1 selects an asset font, and any other value uses null, the default
	 * typeface. getView and the transcript dialog read both fields, so the list must be refreshed
	 * after this runs.
	 */
	public void changeFontAndSize(){
		int fontValue = pref.getInt(Constant.PREF_PLAY_TEXT_FONT, 0);
		if (fontValue == 0) {
			typeface = Typeface.createFromAsset(getAssets(), "font/segoeui.ttf");
		} else if (fontValue == 1) {
			typeface = Typeface.createFromAsset(getAssets(), "font/genar.TTF");
		} else {
			typeface = null;
		}
		fontSize = pref.getInt(Constant.PREF_PLAY_TEXT_SIZE, Constant.FONT_SIZE_MIDDLE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Clearing the handler is what message 9 detects when loading finishes after the screen
		// has closed.
		if(mPlayerHandler != null){
			mPlayerHandler.destory();
			mPlayerHandler = null;
		}
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		if (erjiReceiver != null) {
			unregisterReceiver(erjiReceiver);
		}
		super.onDestroy();
	}
	//--------------------------------------------------
	private class PhoneListener extends PhoneStateListener{  
        /**
         * Only an incoming ring pauses playback. Ending the call does not resume it.
         */
        public void onCallStateChanged(int state,String incomingNumber){ 
            switch(state){ 
            case TelephonyManager.CALL_STATE_RINGING: 
            	sendPauseMessage();
                break; 
            } 
        }     
    }
	 /**
	  * Turns player broadcasts into handler messages. A progress broadcast posts one progress
	  * message plus one line-index message for each stamp up to 1000 ms behind; a service-start
	  * broadcast reloads the source, and completion resets the button.
	  */
	 class MediaReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Constant.ACTION_MEDIA_CUR)){
				int curTime = intent.getExtras().getInt(Constant.EXTRA_MEIDA_CUR);	
				Message curMsg = new Message();
				curMsg.what = Constant.MSG_CURRENT_PLAY_PROGRESS;
				curMsg.obj = curTime;
				myHandler.sendMessage(curMsg);
				for (int i = 0; i < timeList.size(); i++) {
					int timeItem = timeList.get(i);
					int timeDiff = curTime - timeItem;
					if(  timeDiff >=0&& timeDiff <= 1000) {
						Message timeMsg = new Message();
						timeMsg.obj = i;
						timeMsg.what = Constant.MSG_CURRENT_MEDIAPLAY_LINE_INDEX;
						myHandler.sendMessage(timeMsg);
					}
				}
			}	
			if (intent.getAction().equals(Constant.ACTION_COMPLETE_START_SERVICE)) {
				sendChangeSourceMessage();
			}
			if(intent.getAction().equals(Constant.ACTION_COMPLETE_MEDIAPLAY)){
				operateShowPlay();
			}	  
		}
	 }
	 
	 static class ViewHolder {
			TextView yuanwenTv;
			TextView wordTv;
			TextView answerTv;
	}
	 
	/**
	 * ACTION_AUDIO_BECOMING_NOISY fires when audio is about to move to the speaker, for example
	 * when headphones are unplugged. Playback pauses so it does not continue aloud.
	 */
	private BroadcastReceiver erjiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent
					.getAction())) {
				sendPauseMessage();
			}
		}
	};	
	
	private void registerErjiReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		registerReceiver(erjiReceiver, intentFilter);
	}
	

	/**
	 * Returns the text unchanged. getView passes every question and option through it.
	 */
	public String formatShowText(String str){	
		return str;
	}
	
	
}
