/*
 * Plays a unit's recorded audio in step with its text, one tab per track, each tab a ViewPager
 * page holding its own ListView of sentence and explanation rows. initView reads the launch
 * extras, builds headers and pages, then calls changeFlipper, which points mPlayerHandler at the
 * tab's audio file and parses the tab's raw text on a worker thread. Rows and start times return
 * through myHandler as message 100. Position messages from the player then drive the seek bar, the
 * highlighted row and the modes in isDanjuXunhuan, isListenWrite and isRecording. flipperIndex,
 * curPlayIndex, wordsList, timeList and mListView are shared by handler, adapter and listeners, so
 * onPageSelected updates them together.
 */
package com.dormerel.juniorhelp.books;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.HomeGroupActivity;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.MyCountDownTimer_play;
import com.dormerel.juniorhelp.common.DataBaseHelper;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.common.RecordDialog;
import com.dormerel.juniorhelp.model.NewWord;
import com.dormerel.juniorhelp.practice.PracticeActivityTemp;
import com.dormerel.juniorhelp.second.PlayerHandlerTemp;
import com.dormerel.juniorhelp.second.PlayerRecordHandler;
import com.renvonor.englishjunior.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class OtherVersionPlayerBooksActivityEnglish extends BaseActivity implements OnClickListener {
	/**
	 * operateBtn's tag holds one of these two strings, and the play button click reads it back:
	 * "play" means playback is stopped and the play icon is showing.
	 */
	public String TAG_BTN_PLAY = "play";
	public String TAG_BTN_PAUSE = "pause";

	private TextView endTimeTextView, jiangJieTv,practiceTv ;
	private TextView startTimeTextView;
	private SeekBar seekbar;
	/**
	 * flipperIndex is the current tab and indexes prefixArray, rawIdArray, viewList and the header
	 * arrays in step. countTimeValue holds the timer minutes last applied, so the settings dialog
	 * restarts the countdown only when the stored value differs.
	 */
	private int flipperIndex, countTimeValue;
	private ListView mListView;
	private DataBaseHelper dbHelper;
	private WordsListAdapter listAdapter;

	private ImageButton operateBtn, listenWriteBtn, danquXunhuanBtn, recordBtn, setBtn, showOrHiddenExplain;
	private TextView[] topMenuTvArray;
	private TextView[] topMenuTvArray_circle;
	private ImageView[] topMenuSelectIvArray;
	private TextView noTextTipTv;

	private ArrayList<String> wordsList;
	private ArrayList<String> explainList;
	private ArrayList<View> viewList;
	private String[] prefixArray;
	private String[] topMenuArray;
	private String storePathDir;
	private int termIndex, unitIndex;
	/**
	 * Several paths clear the other modes when one starts: recording clears the other two,
	 * listen-write's confirm clears recording and isDanjuXunhuan, and changeTopMenuBg clears all
	 * three.
	 */
	private boolean isListenWrite, isDanjuXunhuan, isShowExplain, isRecording, isHavePractice;

	private int[] rawIdArray;
	private String filePath;
	private ViewPager playViePager;
	private PlayerPageAdapter mPagerAdapter;

	private String unitName;
	private TextView speedValueTv;
	private boolean clickAutoPlay;
	private MyCountDownTimer_play myCountDownTimer;
	private boolean autoPlayBook;

	private long timeClock;
	/**
	 * Index of the highlighted row, used for both wordsList and timeList; changeFlipper resets it
	 * to 0 for each newly loaded tab.
	 */
	private int curPlayIndex;
	private int currentTime;
	private PlayerPagerChangeListener mChangeListener;
	private int termAddValue, tabNormalTextColor, tabSelectTextColor, tabSelectBgColor, explainTextColor, jiangjieTvColor;
	private Typeface typeface;
	private int fontSize;
	private int listen_write_jiange_time, listen_write_hidden_value;
	private PlayerHandlerTemp mPlayerHandler;
	private PlayerRecordHandler mPlayRecordHandler;
	/**
	 * isCreate makes the first startPlayerService call initData and every later call
	 * changePlaySource. isSeekbarMoving stops player updates from moving the thumb while the user
	 * drags it.
	 */
	private boolean isHaveJiangjie, isCreate = true, isSeekbarMoving = false;
	private TextView countTimeTv;
	/**
	 * Path of the recording last opened from a row, kept so the permission result can reopen the
	 * record dialog for that same file.
	 */
	private String tempRecordPath;
	/**
	 * Start times in milliseconds, matched to wordsList by index. The loaders add a time per odd
	 * line and an entry per even line, so a file ending on an odd line leaves one more time than
	 * entries.
	 */
	private ArrayList<Integer> timeList;
	/**
	 * Speed preference slot passed to PrefUtil and CommonUtil; nothing in this class assigns it
	 * after this, so it stays 0.
	 */
	private int tag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_books_otherversion);
		// initView looks up views, so it must run after setContentView.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initView() {
		try {
			// Keeps the screen on while this activity is in front; a failure here is ignored and
			// playback continues.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e1) {
		}

		// The launching intent must carry these extras: a missing bundle, unit name or top menu
		// array throws here or in the steps below. The prefix, raw id and title arrays are indexed
		// by tab together, so they need matching lengths.
		Bundle b = getIntent().getExtras();
		termIndex = b.getInt(Constant.EXTRA_TERM_INDEX);
		unitIndex = b.getInt(Constant.EXTRA_UNIT_INDEX);
		unitName = b.getString(Constant.EXTRA_UNIT_NAME);
		storePathDir = b.getString(Constant.EXTRA_STORE_PATH);
		prefixArray = b.getStringArray(Constant.EXTRA_PREFIX_QIANZUI_ARRAY);
		topMenuArray = b.getStringArray(Constant.EXTRA_TOP_MENU_ARRAY);
		rawIdArray = b.getIntArray(Constant.EXTRA_RAWID_ARRAY);
		termAddValue = b.getInt(Constant.EXTRA_TERM_ADD_VALUE);
		isHavePractice = b.getBoolean(Constant.EXTRA_HAVE_PRACTICE);
		isHaveJiangjie = b.getBoolean(Constant.EXTRA_HAVE_JIANGJIE);
		// Underscores in the unit name become spaces for the title bar, for example "Unit_3" shows
		// as "Unit 3".
		int underscorePos = unitName.indexOf("_");
		if (underscorePos != -1) {
			unitName = unitName.replace("_", " ");
		}
		
		// Opened once here and closed in onDestroy; insertIntoNewword writes through it.
		dbHelper = new DataBaseHelper();
		dbHelper.open(mContext);
		timeList = new ArrayList<Integer>();
		wordsList = new ArrayList<String>();
		explainList = new ArrayList<String>();

		topMenuTvArray = new TextView[topMenuArray.length];
		topMenuTvArray_circle = new TextView[topMenuArray.length];
		topMenuSelectIvArray = new ImageView[topMenuArray.length];
		setTopbarTitle(unitName);
		// Fills the tab and explanation colours, so it must run before the header background and
		// changeTopMenuBg read them.
		setChangeNightStyle02();
		
		LinearLayout topmenuLayout = (LinearLayout) findViewById(R.id.play_books_topmenu_layout);
		topmenuLayout.setBackgroundColor(tabSelectBgColor);
		
		TextView tv01, tv02;
		ImageView line;
		// Weight 1 on every header child makes the tabs share the row width equally.
		LayoutParams lineParam = new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		lineParam.weight = 1;
		for (int i = 0; i < topMenuArray.length; i++) {
			View ChildTopMenu = getLayoutInflater().inflate(R.layout.child_topmenu, null);
			topmenuLayout.addView(ChildTopMenu, lineParam);
			tv01 = (TextView) ChildTopMenu.findViewById(R.id.play_books_topmenu_tv01);
			topMenuTvArray[i] = tv01;
			tv02 = (TextView) ChildTopMenu.findViewById(R.id.play_books_topmenu_tv01_circle);
			topMenuTvArray_circle[i] = tv02;
			line = (ImageView) ChildTopMenu.findViewById(R.id.play_books_topmenu_line01);
			topMenuSelectIvArray[i] = line;
		}

		String[] topMenuTitle = getTopMenuTitle();
		for (int i = 0; i < topMenuTitle.length; i++) {
			String title = topMenuTitle[i];
			String zimuTitle = null;
			// Only for RJB_TERM_UPDATE_ADD_VALUE, a leading A, B or C moves into the circle label
			// and the first two characters are cut, so "B Read" shows "Read" with "B" in the
			// circle. The three checks run in sequence on the already cut title, so a remainder
			// that itself starts with B or C is cut again.
			if(termAddValue == Constant.RJB_TERM_UPDATE_ADD_VALUE){
				if (title.startsWith("A")) {
					zimuTitle = "A";
					title=title.substring(2);
				} 
				if (title.startsWith("B")) {
					zimuTitle = "B";
					title=title.substring(2);
				}
				if (title.startsWith("C")) {
					zimuTitle = "C";
					title=title.substring(2);
				}
			}
			// Captured per iteration so each header's click selects its own tab.
			final int menuIndex = i;
			topMenuTvArray[i].setText(title);
			if(zimuTitle != null){
				topMenuTvArray_circle[i].setVisibility(View.VISIBLE);
				topMenuTvArray_circle[i].setText(zimuTitle);
			}else{
				topMenuTvArray_circle[i].setVisibility(View.GONE);
			}
			topMenuTvArray[menuIndex].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The first header tap shows a one-time tip, then switches tabs without
					// starting playback.
					checkFlingTipDialog();
					toSelect(menuIndex, false);
				}
			});
		}
		
		noTextTipTv = (TextView) findViewById(R.id.play_book_notext_tip_tv);
		LayoutInflater inflater = getLayoutInflater();
		viewList = new ArrayList<View>();
		// One page view per title, each with its own ListView; mListView always points at the list
		// of the current page.
		for (int i = 0; i < topMenuTitle.length; i++) {
			View v = inflater.inflate(R.layout.viewpager_lv, null);
			viewList.add(v);
		}

		mPagerAdapter = new PlayerPageAdapter();

		mChangeListener = new PlayerPagerChangeListener();
		// Manual tab loads start paused; toSelect, toNext and toPre overwrite this flag before
		// each page change, and onPageSelected reads it.
		mChangeListener.setAutoPlay(false);

		playViePager = (ViewPager) findViewById(R.id.play_viewpager);
		playViePager.setAdapter(mPagerAdapter);
		playViePager.setCurrentItem(0);
		playViePager.setOnPageChangeListener(mChangeListener);

		flipperIndex = 0;

		seekbar = (SeekBar) findViewById(R.id.play_words_seekbar);
		listAdapter = new WordsListAdapter();
		operateBtn = (ImageButton) findViewById(R.id.play_playorpause);
		showOrHiddenExplain = (ImageButton) findViewById(R.id.play_control_explain);
		setBtn = (ImageButton) findViewById(R.id.play_set);
		danquXunhuanBtn = (ImageButton) findViewById(R.id.play_danju_xunhuan);
		listenWriteBtn = (ImageButton) findViewById(R.id.play_listen_write);
		recordBtn = (ImageButton) findViewById(R.id.play_record);

		// topbar
		jiangJieTv = (TextView) findViewById(R.id.topbar_right_tv_jiangjie);
		practiceTv = (TextView) findViewById(R.id.topbar_right_tv_practice);
		jiangJieTv.setText("讲解");
		jiangJieTv.setOnClickListener(this);
		practiceTv.setText("练习");
		practiceTv.setOnClickListener(this);
		// The practice and jiangJie entries appear only when the launching extras flags allow
		// them.
		if(isHavePractice){
			practiceTv.setVisibility(View.VISIBLE);
		}else{
			practiceTv.setVisibility(View.GONE);
		}
		
		if(isHaveJiangjie){
			jiangJieTv.setVisibility(View.VISIBLE);
		}else{
			jiangJieTv.setVisibility(View.GONE);
		}
		
		if (isNight) {
			practiceTv.setBackgroundResource(R.drawable.btn_grey_black_selector);
			jiangJieTv.setBackgroundResource(R.drawable.btn_grey_black_selector);
			setBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			danquXunhuanBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			listenWriteBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			recordBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			showOrHiddenExplain.setBackgroundResource(R.drawable.btn_grey_black_selector);
		}else {
			practiceTv.setBackgroundResource(R.drawable.board_topbar_btn_selector);
			jiangJieTv.setBackgroundResource(R.drawable.board_topbar_btn_selector);
		}

		// With a single tab the header row is hidden, since there is nothing to switch to.
		if(topMenuTitle.length == 1){
			findViewById(R.id.play_books_topmenu_layout).setVisibility(View.GONE);
		}

		isShowExplain = true;
		checkExplainStateBtn();
		speedValueTv = (TextView) findViewById(R.id.play_seekbar_speed_tv);
		speedValueTv.setOnClickListener(OtherVersionPlayerBooksActivityEnglish.this);
		speedValueTv.setText(CommonUtil.getSpeedStr(this, tag));
		startTimeTextView = (TextView) findViewById(R.id.play_seekbar_time_start_tv);
		endTimeTextView = (TextView) findViewById(R.id.play_seekbar_time_end_tv);
		// Widens the seek bar's touch area. A touch up to 13 dp above or below the bar and within
		// its width is rebuilt with x made relative to the bar and y at its vertical centre, then
		// passed to the bar. For example, with the bar between y 100 and 140 and 13 dp equal to 26
		// px, touches from y 74 to 166 move the thumb.
		findViewById(R.id.play_bottombar_seekbar_layout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect r = new Rect();
				seekbar.getHitRect(r);
				if (event.getY() >= (r.top - CommonUtil.dipToPx(mContext, 13)) && event.getY() <= (r.bottom + CommonUtil.dipToPx(mContext, 13)) && event.getX() >= r.left
						&& event.getX() <= r.right) {
					MotionEvent me = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), event.getX() - r.left, r.top + (r.height() / 2.0F),
							event.getMetaState());
					return seekbar.onTouchEvent(me);
				} else
					return false;
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int currentTime, boolean fromUser) {
				// Runs for player updates as well as drags, so the start label follows playback;
				// the parameter hides the currentTime field.
				startTimeTextView.setText(CommonUtil.msecToTime(currentTime));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// While the thumb is held, MSG_MEDIA_CUR skips setProgress so playback does not
				// pull the thumb away.
				isSeekbarMoving = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking happens only on release, to the progress where the thumb stopped.
				isSeekbarMoving = false;
				int currentTime = seekBar.getProgress();
				sendClickPlayerMessage(currentTime);
			}
		});

		// Player events come back to myHandler. The handler must exist before changeFlipper, whose
		// pause and source change call it.
		mPlayerHandler = new PlayerHandlerTemp(this, myHandler);
		isCreate = true;
		// Starts on page 0's list; onPageSelected later swaps it for the selected page's list.
		mListView = (ListView) viewList.get(flipperIndex).findViewById(R.id.play_listview_item);
		operateShowPlay();
		initButtonClickListener();
		changeFontAndSize();
		countTimeTv = (TextView) findViewById(R.id.play_time_counter_tv);
		// Loads tab 0 without autoplay; changeTopMenuBg then highlights tab 0 and resets the
		// modes.
		changeFlipper(false);
		changeTopMenuBg(flipperIndex);
	}
	
	/**
	 * Picks the header, explanation and bottom bar colours from night(); the stored colour fields
	 * are read later by the headers and the list adapter.
	 */
	private void setChangeNightStyle02(){
		View bottomLayout = findViewById(R.id.play_bottombar_layout);
		if (night()) {
			tabNormalTextColor = getResources().getColor(R.color.dark_normal_text_color);
			tabSelectTextColor = getResources().getColor(R.color.dark_select_text_color);
			tabSelectBgColor = getResources().getColor(R.color.dark_tab_bg_color);
			jiangjieTvColor = getResources().getColor(R.color.dark_normal_play_tab_color);
			explainTextColor = getResources().getColor(R.color.explain_color_night);
			
			bottomLayout.setBackgroundColor(getResources().getColor(R.color.dark_bottom_color));
		} else {
			bottomLayout.setBackgroundColor(getResources().getColor(R.color.bottom_bar_bg_color));
			tabNormalTextColor = getResources().getColor(R.color.common_txt_color);
			tabSelectTextColor = getResources().getColor(R.color.bottom_bar_text_color_select);
			tabSelectBgColor = getResources().getColor(R.color.white);
			jiangjieTvColor = getResources().getColor(R.color.white);
			explainTextColor = getResources().getColor(R.color.explain_color_day);
			if (contentLayoutView != null)
				contentLayoutView.setBackgroundColor(getResources().getColor(R.color.bg_color));
		}
	}

	/**
	 * Builds the audio path for the current tab, for example dir + prefix + "3_5" + FILE_HOUZUI
	 * when termIndex is 3 and unitIndex is 5. It resets the highlighted line, pauses, switches the
	 * player source, and then parses the text on a worker thread into lists of its own. The parsed
	 * lines and their times come back to the main thread as message 100 together with the tab they
	 * belong to and the autoPlay flag.
	 */
	public void changeFlipper(final boolean autoPlay) {
		filePath = storePathDir + prefixArray[flipperIndex] + termIndex + "_" + unitIndex + Constant.FILE_HOUZUI;
		curPlayIndex = 0;
		sendPauseMessage();
		startPlayerService();
		// Copied before the thread starts because flipperIndex can change while parsing runs;
		// message 100 compares this copy with the tab then current.
		final int loadIndex = flipperIndex;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<Integer> times = new ArrayList<Integer>();
				ArrayList<String> list = loadData(loadIndex, times);
				Message message = new Message();
				message.what = 100;
				message.arg1 = loadIndex;
				Bundle b = new Bundle();
				b.putStringArrayList("datalist", list);
				b.putIntegerArrayList("timelist", times);
				b.putBoolean("autoplay", autoPlay);
				message.setData(b);
				myHandler.sendMessage(message);
			}
		}).start();
	}

	public void doChange() {
		
	}

	/**
	 * Raw text resource of the current tab.
	 */
	public int getRawId() {
		return rawIdArray[flipperIndex];
	}

	public String[] getTopMenuTitle() {
		return topMenuArray;
	}

	/**
	 * Every page shares the single listAdapter; onPageSelected detaches it from the old list
	 * before the new list receives it here.
	 */
	public void stuffFlipView(ListView v) {
		v.setAdapter(listAdapter);
		initListListener(v);
	}

	/**
	 * In recording mode a tap only moves the highlight, which shows the record controls on that
	 * row. Otherwise the tap seeks to the row's start time and highlights it. Positions come from
	 * wordsList, which is never longer than timeList, so the lookup stays in range.
	 */
	public void initListListener(ListView v) {
		v.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isRecording) {
					curPlayIndex = position;
					listAdapter.notifyDataSetChanged();
				} else {
					sendClickPlayerMessage(timeList.get(position));
					curPlayIndex = position;
				}
			}
		});
	}

	/**
	 * Saves the word at the given row with the current term and unit; true means the database
	 * returned a row id above 0. The index must be within wordsList.
	 */
	public boolean insertIntoNewword(int curPlayIndex) {
		NewWord nw = new NewWord();
		nw.setTerm(termIndex);
		nw.setUnit(unitIndex);
		nw.setWord(wordsList.get(curPlayIndex));
		long id = dbHelper.insertNewwordsData(nw);
		return id > 0 ? true : false;
	}

	public void gotoExplainShow(){
		sendPauseMessage();
		Bundle bs3 = new Bundle();
		bs3.putInt(Constant.EXTRA_TERM_INDEX,termIndex);
		// rjb update (6100) term 0 lists three starter units first, as gotoPractice corrects.
		bs3.putInt(Constant.EXTRA_UNIT_INDEX,(termAddValue == Constant.RJB_TERM_UPDATE_ADD_VALUE && termIndex == 0) ? unitIndex-3 : unitIndex);
		bs3.putString(Constant.EXTRA_UNIT_NAME,unitName);
		// Stays -1 when termAddValue matches none of the listed book values.
		int bookTag = -1;
		if(termAddValue == Constant.WYS_TERM_ADD_VALUE){
			bookTag = Constant.TAG_EXPLAIN_FROM_WYS;
		}else if(termAddValue == Constant.RAB_TERM_ADD_VALUE){
			bookTag = Constant.TAG_EXPLAIN_FROM_RAB;
		}else if(termAddValue == Constant.NJB_TERM_ADD_VALUE){
			bookTag = Constant.TAG_EXPLAIN_FROM_NJB;
		}else if(termAddValue == Constant.JJB_TERM_ADD_VALUE){
			bookTag = Constant.TAG_EXPLAIN_FROM_JJB;
		}else if(termAddValue == Constant.RJB_TERM_ADD_VALUE || termAddValue == Constant.RJB_TERM_UPDATE_ADD_VALUE){
			bookTag = Constant.TAG_EXPLAIN_FROM_RJB;
		}
		bs3.putInt("tag",bookTag);
		gotoActivity(bs3, BookExplainActivity.class,false);
	}
	
	public void initButtonClickListener() {
		operateBtn.setOnClickListener(this);
		showOrHiddenExplain.setOnClickListener(this);
		setBtn.setOnClickListener(this);
		danquXunhuanBtn.setOnClickListener(this);
		listenWriteBtn.setOnClickListener(this);
		recordBtn.setOnClickListener(this);
	}

	/**
	 * Handles the top bar entries and the bottom bar buttons; the header tabs and list rows have
	 * their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_right_tv_jiangjie:
			gotoExplainShow();
			break;
		case R.id.topbar_right_tv_practice:
			gotoPractice();
			break;
		case R.id.play_control_explain:
			isShowExplain = !isShowExplain;
			checkExplainStateBtn();
			// Row heights change when explanations show or hide, so the first visible row is saved
			// before the refresh and restored after it to keep the reader's place.
			int iSelectedPosition = mListView.getFirstVisiblePosition();
			listAdapter.notifyDataSetChanged();
			mListView.setSelection(iSelectedPosition);
			break;
		case R.id.play_danju_xunhuan:
			if (isDanjuXunhuan) {
				danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju);
				isDanjuXunhuan = false;
			} else {
				danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju_select);
				isDanjuXunhuan = true;
				// The mode tip is shown once; the stored flag is then false for every later
				// toggle.
				if (PrefUtil.get_IS_SHOW_DANJU_XUNHUAN_TIP(mContext)) {
					showToast("单句循环播放");
					PrefUtil.save_IS_SHOW_DANJU_XUNHUAN_TIP(mContext, false);
				}
			}
			break;
		case R.id.play_listen_write:
			// Turning listen-write off refreshes the list so hidden sentence text shows again,
			// then pauses.
			if (isListenWrite) {
				listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen);
				isListenWrite = false;
				listAdapter.notifyDataSetChanged();
				sendPauseMessage();
			} else {
				sendPauseMessage();
				listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen_select);
				isListenWrite = true;
				// Cancel reverts the mode. Confirm clears recording and isDanjuXunhuan, forces
				// explanations on, reads the pause between lines in seconds (default 2) and the
				// hide setting (default 0, which hides sentence text), then starts playing.
				new BuilderDialog(mContext) {
					@Override
					public void negativeDo() {
						super.negativeDo();
						listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen);
						isListenWrite = false;
					}
					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
						recordBtn.setImageResource(R.drawable.ic_bottom_record);
						isRecording = false;
						danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju);
						isDanjuXunhuan = false;
						isShowExplain = true;
						listen_write_jiange_time = pref.getInt("listenwrite_jiange", 2);
						listen_write_hidden_value = pref.getInt("listenwrite_hidden", 0);
						listAdapter.notifyDataSetChanged();
						sendPlayerMessage();
					}
				}.showListenWriteDailogSet(1);
			}
			break;
		case R.id.play_playorpause:
			// In recording mode play starts from the highlighted row's start, so MSG_MEDIA_CUR
			// pauses at the next row. Pausing in listen-write also drops a pending message 108,
			// which would otherwise restart playback after the interval.
			if (operateBtn.getTag().toString().equals(TAG_BTN_PLAY)) {
				if (isRecording)
					sendClickPlayerMessage(timeList.get(curPlayIndex));
				else
					sendPlayerMessage();
			} else {
				sendPauseMessage();
				if(isListenWrite) myHandler.removeMessages(108);
			}
			break;
		case R.id.play_set:
			showPopupWindowSet();
			break;
		case R.id.play_record:
			// The recording player is created on the first toggle. Recording mode is only switched
			// on after this line, so row buttons that use mPlayRecordHandler always find it set.
			if(mPlayRecordHandler == null)
				mPlayRecordHandler = new PlayerRecordHandler(this, myHandler);
			sendPauseMessage();
			danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju);
			isDanjuXunhuan = false;
			listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen);
			isListenWrite = false;
			if (isRecording) {
				recordBtn.setImageResource(R.drawable.ic_bottom_record);
				isRecording = false;
			} else {
				recordBtn.setImageResource(R.drawable.ic_bottom_record_select);
				isRecording = true;
			}
			listAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the swipe tip only on the first tab tap, then stores false so it never appears again.
	 */
	private void checkFlingTipDialog() {
		boolean isFiringTip = pref.getBoolean(Constant.PREF_FLING_TIP, true);
		if (isFiringTip) {
			showTipDialog(getResources().getString(R.string.fling_tip), "我知道了");
			pref.edit().putBoolean(Constant.PREF_FLING_TIP, false).commit();
		}
	}

	/**
	 * Resets every header to the normal colours, then highlights the given tab. It also leaves all
	 * three modes and resets their icons, so a tab change never carries a mode over. The index
	 * must be within the header arrays.
	 */
	public void changeTopMenuBg(int iFlipperIndex) {
		for (int i = 0; i < topMenuTvArray.length; i++) {
			topMenuTvArray[i].setTextColor(tabNormalTextColor);
			topMenuTvArray_circle[i].setTextColor(tabNormalTextColor);
			topMenuTvArray_circle[i].setBackgroundResource(R.drawable.board_circle_grey);
			topMenuSelectIvArray[i].setVisibility(View.INVISIBLE);
		}
		topMenuTvArray[iFlipperIndex].setTextColor(tabSelectTextColor);
		topMenuTvArray_circle[iFlipperIndex].setTextColor(tabSelectTextColor);
		topMenuTvArray_circle[iFlipperIndex].setBackgroundResource(R.drawable.board_circle_green);
		topMenuSelectIvArray[iFlipperIndex].setVisibility(View.VISIBLE);

		isDanjuXunhuan = false;
		danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju);
		isRecording = false;
		recordBtn.setImageResource(R.drawable.ic_bottom_record);
		isListenWrite = false;
		listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen);
	}

	/**
	 * Does nothing for the tab already shown. The autoplay flag is set before setCurrentItem
	 * because the page change callback reads it while loading the tab.
	 */
	public void toSelect(int iFlipperIndex, boolean autoPlay) {
		if (flipperIndex == iFlipperIndex) {
			return;
		}
		changeTopMenuBg(iFlipperIndex);
		flipperIndex = iFlipperIndex;
		mChangeListener.setAutoPlay(autoPlay);
		playViePager.setCurrentItem(flipperIndex);
	}

	/**
	 * Stops at the first tab; moving back never autoplays.
	 */
	public void toPre() {
		if (flipperIndex == 0)
			return;
		flipperIndex--;
		changeTopMenuBg(flipperIndex);
		mChangeListener.setAutoPlay(false);
		playViePager.setCurrentItem(flipperIndex);
	}

	/**
	 * Stops at the last tab; autoPlay is handed to the load the page change triggers.
	 */
	public void toNext(boolean autoPlay) {
		if (flipperIndex == (topMenuArray.length - 1))
			return;
		flipperIndex++;
		changeTopMenuBg(flipperIndex);
		mChangeListener.setAutoPlay(autoPlay);
		playViePager.setCurrentItem(flipperIndex);
	}

	/**
	 * A pause tag means playback was running, which clickAutoPlay records so it can resume
	 * afterwards. Confirm applies the speed label, loop style and timer, then posts
	 * MSG_REFRESH_PLAY_LISTVIEW to reload fonts and resume. Cancel resumes directly.
	 */
	private void showPopupWindowSet() {
		if (operateBtn.getTag().toString().equals(TAG_BTN_PAUSE))
			clickAutoPlay = true;
		else
			clickAutoPlay = false;
		sendPauseMessage();
		new BuilderDialog(mContext) {
			@Override
			public void positiveDo(Dialog dialog) {
				speedValueTv.setText(CommonUtil.getSpeedStr(OtherVersionPlayerBooksActivityEnglish.this.mContext, OtherVersionPlayerBooksActivityEnglish.this.tag));
				int playBooksStyle = pref.getInt(Constant.PREF_PLAY_STYLE_BOOK, Constant.PLAY_STYLE_LEARN);
				if (playBooksStyle == Constant.PLAY_STYLE_LOOP) {
					mPlayerHandler.setLoop(true);
				} else {
					mPlayerHandler.setLoop(false);
				}

				// 定时停止倒计时
				int newTimeCount = pref.getInt("play_time03", Constant.PLAY_TIME_NO);
				// The countdown restarts only when the stored minutes changed. For example, 30
				// minutes gives 30*1000*60 = 1800000 ms with one tick per second. When it ends it
				// pauses playback and stores PLAY_TIME_NO, so the next dialog sees no timer.
				if (countTimeValue != newTimeCount) {
					if (myCountDownTimer != null) {
						myCountDownTimer.cancel();
					}
					countTimeValue = newTimeCount;
					if (countTimeValue == Constant.PLAY_TIME_NO) {
						countTimeTv.setVisibility(View.GONE);
					} else {
						countTimeTv.setVisibility(View.VISIBLE);
						myCountDownTimer = new MyCountDownTimer_play(countTimeTv, countTimeValue * 1000 * 60, 1000);
						myCountDownTimer.setiCountStopListener(new MyCountDownTimer_play.CountStopListener() {
							@Override
							public void doStopTimeCount() {
								showToast("定时停止");
								countTimeTv.setVisibility(View.GONE);
								countTimeValue = Constant.PLAY_TIME_NO;
								pref.edit().putInt("play_time03", Constant.PLAY_TIME_NO).commit();
								sendPauseMessage();
							}
						});
						myCountDownTimer.start();
					}
				}
				dialog.cancel();
				myHandler.sendEmptyMessage(Constant.MSG_REFRESH_PLAY_LISTVIEW);
			}

			@Override
			public void negativeDo() {
				super.negativeDo();
				if (clickAutoPlay)
					sendPlayerMessage();
			}
		}.showPopupWindowSet(OtherVersionPlayerBooksActivityEnglish.this, tag);
	}
	
	/**
	 * Seeks 200 ms before the requested time, clamped at zero: 5000 becomes 4800 and 150 becomes
	 * 0. The pause icon is shown first because playback starts from there.
	 */
	public void sendClickPlayerMessage(int clickTime) {
		operateShowPause();
		
		int adjust_time = 200;
		clickTime = (clickTime - adjust_time) < 0 ? 0 : (clickTime - adjust_time);
		mPlayerHandler.clickItemPlay(clickTime, PrefUtil.get_PLAY_SPEED(this, tag));
	}

	/**
	 * The icon and the play/pause tag change before the player is told, so the play button click
	 * reads the new state.
	 */
	public void sendPauseMessage() {
		operateShowPlay();
		mPlayerHandler.pause();
	}

	public void sendPlayerMessage() {
		operateShowPause();
		mPlayerHandler.play(PrefUtil.get_PLAY_SPEED(this, tag));
	}
	
	public void sendChangeSourceMessage() {
		mPlayerHandler.changePlaySource(filePath);
	}
	
	/**
	 * The loop flag is passed only with the first source; later sources reuse the handler's
	 * setting, which the settings dialog updates through setLoop.
	 */
	public void startPlayerService() {
		if(isCreate){
			boolean isLoop = pref.getInt(Constant.PREF_PLAY_STYLE_BOOK, Constant.PLAY_STYLE_LEARN) == Constant.PLAY_STYLE_LOOP ? true : false;
			mPlayerHandler.initData(filePath, isLoop);
		}else{
			mPlayerHandler.changePlaySource(filePath);
		}
		isCreate = false;
	}

	public void operateShowPlay() {
		operateBtn.setTag(TAG_BTN_PLAY);
		operateBtn.setImageResource(R.drawable.btn_play_selector);
	}

	public void operateShowPause() {
		operateBtn.setTag(TAG_BTN_PAUSE);
		operateBtn.setImageResource(R.drawable.btn_pause_selector);
	}

	/**
	 * Request 11 reopens the record dialog for tempRecordPath when grantResults is null or its
	 * first entry is granted, clearing the IS_SHOW_YINSI_RECORD flag first. A denial opens
	 * nothing. Confirming the dialog refreshes the list so the row's playback button reflects the
	 * new file.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 11) {
			if (grantResults == null) {
				if(PrefUtil.get_IS_SHOW_YINSI_RECORD(mContext)){
					PrefUtil.save_IS_SHOW_YINSI_RECORD(mContext,false);
				}
				RecordDialog recordDialog = new RecordDialog(mContext, tempRecordPath) {
					@Override
					public void positiveDo(Dialog dialog) {
						listAdapter.notifyDataSetChanged();
					}
				};
				recordDialog.showRecordingDialog();
			} else if (grantResults != null) {
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						if(PrefUtil.get_IS_SHOW_YINSI_RECORD(mContext)){
							PrefUtil.save_IS_SHOW_YINSI_RECORD(mContext,false);
						}
						RecordDialog recordDialog = new RecordDialog(mContext, tempRecordPath) {
							@Override
							public void positiveDo(Dialog dialog) {
								listAdapter.notifyDataSetChanged();
							}
						};
						recordDialog.showRecordingDialog();
					}
				}
			}
		}
	}

	private void checkExplainStateBtn() {
		if (isShowExplain)
			showOrHiddenExplain.setImageResource(R.drawable.ic_play_hidden_explain);
		else
			showOrHiddenExplain.setImageResource(R.drawable.ic_play_show_explain);
	}
	
	/**
	 * Font choice 0 and 1 load bundled fonts from assets, and any other value uses the default
	 * typeface. The adapter uses fontSize for sentences and three less for explanations.
	 */
	public void changeFontAndSize(){
		int font_type = pref.getInt(Constant.PREF_PLAY_TEXT_FONT, 0);
		if (font_type == 0) {
			typeface = Typeface.createFromAsset(getAssets(), "font/segoeui.ttf");
		} else if (font_type == 1) {
			typeface = Typeface.createFromAsset(getAssets(), "font/genar.TTF");
		} else {
			typeface = null;
		}
		fontSize = pref.getInt(Constant.PREF_PLAY_TEXT_SIZE, Constant.FONT_SIZE_MIDDLE);
	}
	
	/**
	 * For RJB_TERM_UPDATE_ADD_VALUE the term passes unchanged and term 0 units shift down by
	 * three, so unit 5 becomes 2. Other books pass termIndex plus termAddValue with the unit
	 * unchanged.
	 */
	public void gotoPractice(){
		sendPauseMessage();
		Bundle pbs = new Bundle();
		if(termAddValue == Constant.RJB_TERM_UPDATE_ADD_VALUE){
			pbs.putInt(Constant.EXTRA_TERM_INDEX,termIndex+0);
			if(termIndex == 0){
				pbs.putInt(Constant.EXTRA_UNIT_INDEX,unitIndex-3);
			}else{
				pbs.putInt(Constant.EXTRA_UNIT_INDEX,unitIndex);
			}
		}else{
			pbs.putInt(Constant.EXTRA_TERM_INDEX,termIndex+termAddValue);
			pbs.putInt(Constant.EXTRA_UNIT_INDEX,unitIndex);
		}
		gotoActivity(pbs, PracticeActivityTemp.class,false);
	}
	
	/**
	 * Loads the text of tab index, its start times going into times. Only termAddValue 0 with
	 * terms 1, 2, 3 or 49 uses loadWordsPart, where some tabs have no text.
	 */
	public ArrayList<String> loadData(int index, ArrayList<Integer> times){
		if (termAddValue == Constant.RJB_TERM_ADD_VALUE) {
			if (termIndex == 1 || termIndex == 2 || termIndex == 3 || termIndex == Constant.NINE_PEP_ORIGIN_VALUE) {
				return loadWordsPart(index, times);
			} else {
				return loadWordsAll(index, times);
			}
		}else{
			return loadWordsAll(index, times);
		}
	}
	
	/**
	 * Parses the raw text of tab index in line pairs. An odd line has the form
	 * "[mm:ss.xx]sentence" and the even line after it holds the explanation. Each pair becomes one
	 * entry "sentence__*explanation", and times gets that sentence's start time at the same
	 * index. This index match lets a row position look up its time.
	 */
	public ArrayList<String> loadWordsAll(int index, ArrayList<Integer> times) {
		ArrayList<String> ss = new ArrayList<String>();
		InputStream is = null;
		InputStreamReader isr = null;
		is = getResources().openRawResource(rawIdArray[index]);
		try {
			isr = new InputStreamReader(is, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// A missing raw resource throws from openRawResource; the reader is built on the stream as
		// UTF-8.
		BufferedReader br = new BufferedReader(isr);
		String line;
		int lineNumber = 0;
		try {
			StringBuffer sb = new StringBuffer();
			while ((line = br.readLine()) != null) {
				lineNumber++;
				int openBracketPos = line.indexOf("[");
				int closeBracketPos = line.indexOf("]");
				String timeMsecStr= null;
				// odd lines carry the time tag and the text, even lines the explanation
				if(lineNumber%2 == 1){
					// An odd line without both brackets keeps its whole text and is timed from
					// "00:00.00", which timeToMsec turns into 0 + 0 + 0 - 900 = -900.
					if (openBracketPos == -1 || closeBracketPos == -1) {
						timeMsecStr = "00:00.00";
					}else{
						timeMsecStr = line.substring(openBracketPos + 1, closeBracketPos);
						line = line.substring(closeBracketPos+1);
					}
					times.add(timeToMsec(timeMsecStr));
					sb.append(line.trim());
				}else{
					// Each even line closes one entry. For example "[00:03.20]Hello." followed by
					// "Hi there" gives "Hello.__*Hi there" with time 3000 + 200 - 900 = 2300.
					ss.add(sb.append("__*" + line.trim()).toString());
					sb = new StringBuffer();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closing the buffered reader also closes the wrapped reader and raw stream; parse errors
		// above are printed and whatever was parsed so far is still returned.
		try {
			br.close();
			isr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ss;
	}

	public ArrayList<String> loadWordsPart(int index, ArrayList<Integer> times) {
		ArrayList<String> ss = new ArrayList<String>();
		// These tab and term combinations have no text, so an empty list comes back with times
		// also empty. Message 100 then shows the no-text tip.
		if (termIndex == 1 || termIndex == 2) {
			if (index == 0 || index == 1 || index == 3) {
				return ss;
			}
		}
		if (termIndex == 3 || termIndex == Constant.NINE_PEP_ORIGIN_VALUE) {
			if (index == 0 || index == 1) {
				return ss;
			}
		}

		// Tabs that do have text are parsed exactly as in loadWordsAll.
		InputStream is = null;
		InputStreamReader isr = null;
		is = getResources().openRawResource(rawIdArray[index]);
		try {
			isr = new InputStreamReader(is, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader br = new BufferedReader(isr);
		String line;
		int lineNumber = 0;
		try {
			StringBuffer sb = new StringBuffer();
			while ((line = br.readLine()) != null) {
				lineNumber++;
				int openBracketPos = line.indexOf("[");
				int closeBracketPos = line.indexOf("]");
				String timeMsecStr= null;
				// odd lines carry the time tag and the text, even lines the explanation
				if(lineNumber%2 == 1){
					if (openBracketPos == -1 || closeBracketPos == -1) {
						timeMsecStr = "00:00.00";
					}else{
						timeMsecStr = line.substring(openBracketPos + 1, closeBracketPos);
						line = line.substring(closeBracketPos+1);
					}
					times.add(timeToMsec(timeMsecStr));
					sb.append(line.trim());
				}else{
					ss.add(sb.append("__*" + line.trim()).toString());
					sb = new StringBuffer();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			br.close();
			isr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ss;
	}
	
	/**
	 * Parses "mm:ss.xx": minutes and seconds become milliseconds, the fraction is multiplied by
	 * 10, and 900 is subtracted. For example "01:02.50" gives 60000 + 2000 + 500 - 900 = 61600. A
	 * tag without ':' or '.' makes substring or Integer.valueOf throw, and the loaders catch only
	 * IOException.
	 */
	public int timeToMsec(String str) {
		int colonPos = str.indexOf(":");
		int dotPos = str.indexOf(".");
		int minute = Integer.valueOf(str.substring(0, colonPos)) * 60 * 1000;
		int second = Integer.valueOf(str.substring(colonPos + 1, dotPos)) * 1000;
		int msec = Integer.valueOf(str.substring(dotPos + 1)) * 10 -900;
		return minute + second + msec;
	}

	/**
	 * Lowers every character code by one, so 'b' becomes 'a'; an empty input returns an empty
	 * string.
	 */
	public String removeSecret(String originStr) {
		StringBuffer sb = new StringBuffer();
		char c[] = originStr.toCharArray();
		for (int i = 0; i < c.length; i++) {
			sb.append("" + (char) (c[i] - 1));
		}
		return sb.toString();
	}

	/**
	 * Resets the seek bar and list to the top before playing.
	 */
	public void rePlay() {
		seekbar.setProgress(0);
		mListView.setSelection(0);
		sendPlayerMessage();
	}

	/**
	 * Binds rows from wordsList, an empty list when none is loaded; getItem and getItemId are not
	 * used for lookup.
	 */
	class WordsListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (wordsList == null) {
				return 0;
			}
			return wordsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused. The divider colour and row background are set only when a row is
			// inflated; everything below is reset on every bind.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_play_book, parent, false);
				convertView.setTag(viewHolder);
				viewHolder.textview = (TextView) convertView.findViewById(R.id.item_textview);
				viewHolder.textviewExplain = (TextView) convertView.findViewById(R.id.item_textview_explain);
				viewHolder.lineIv = (ImageView) convertView.findViewById(R.id.item_unit_line);
				viewHolder.lineIv.setBackgroundColor(lineResColor);
				viewHolder.playSingleIv = (ImageView) convertView.findViewById(R.id.item_play_single_word);
				viewHolder.playRecordIv = (ImageView) convertView.findViewById(R.id.item_play_record);
				viewHolder.recordIv = (ImageView) convertView.findViewById(R.id.item_record_single_word);
				viewHolder.recordLayout = convertView.findViewById(R.id.item_play_record_layout);

				if (isNight) {
					convertView.setBackgroundResource(R.drawable.btn_grey_black_selector);
				} else {
					convertView.setBackgroundResource(R.drawable.btn_word_more_selector);
				}
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.textview.setVisibility(View.VISIBLE);
			viewHolder.textviewExplain.setVisibility(View.VISIBLE);
			viewHolder.textview.setTypeface(typeface);
			viewHolder.textview.setTextSize(fontSize);
			viewHolder.textviewExplain.setTypeface(typeface);
			viewHolder.textviewExplain.setTextSize(fontSize - 3);
			// Only the row at curPlayIndex takes the select colour for both texts; other rows use
			// the normal colour for text and explainTextColor for explanations.
			if (position == curPlayIndex) {
				viewHolder.textview.setTextColor(selectTextColor);
				viewHolder.textviewExplain.setTextColor(selectTextColor);
			} else {
				viewHolder.textview.setTextColor(normalTextColor);
				viewHolder.textviewExplain.setTextColor(explainTextColor);
			}

			String s = wordsList.get(position);
			String content = null;
			String explain = null;
			// Splits at the loader's marker: "Hello.__*Hi there" gives content "Hello." and
			// explanation "Hi there". Without the marker the whole string is content and the
			// explanation is empty.
			int index = s.indexOf("__*");
			if (index == -1) {
				content = s;
				explain = "";
			} else {
				content = s.substring(0, index);
				explain = s.substring(index + 3);
			}
			viewHolder.textview.setText(content);

			if (isShowExplain) {
				viewHolder.textviewExplain.setVisibility(View.VISIBLE);
				viewHolder.textviewExplain.setText(explain);
			} else {
				viewHolder.textviewExplain.setVisibility(View.GONE);
			}

			// In listen-write with hide value 0 the sentence text is hidden and the explanation
			// stays as set above. Otherwise the explanation is hidden for an empty entry or when
			// explanations are off.
			if (isListenWrite && listen_write_hidden_value == 0) {
				viewHolder.textview.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(s) || !isShowExplain) {
				viewHolder.textviewExplain.setVisibility(View.GONE);
			}

			String pathYinRecord;
			// Hidden first because a reused row may have shown the controls; only the highlighted
			// row in recording mode shows them.
			viewHolder.recordLayout.setVisibility(View.GONE);
			if (isRecording && position == curPlayIndex) {
				viewHolder.recordLayout.setVisibility(View.VISIBLE);
				// The file name is the MD5 of the sentence text, so the same sentence text shares
				// one recording wherever it appears.
				pathYinRecord = Constant.WORDS_DIR_PATH + "/record/" + CommonUtil.getMD5Pwd(content) + "_record.amr";
				viewHolder.recordIv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Stored so a permission result can reopen the dialog for this row.
							tempRecordPath = pathYinRecord;
							RecordDialog recordDialog = new RecordDialog(mContext, pathYinRecord) {
								@Override
								public void positiveDo(Dialog dialog) {
									listAdapter.notifyDataSetChanged();
								}
							};
							recordDialog.showRecordingDialog();
						} catch (Exception e) {
							showTipDialog("录音失败\n"+e.toString(), "我知道了");
						}
					}
				});

				// The playback button's state is fixed at bind time from whether the file exists;
				// the dialog's refresh after recording re-binds the row and checks again.
				File pathYinFile = new File(pathYinRecord);
				if (pathYinFile.exists()) {
					viewHolder.playRecordIv.setImageResource(R.drawable.btn_play_record_kong_listitem_selector);
					viewHolder.playRecordIv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							sendPauseMessage();
							mPlayRecordHandler.changePlaySource(pathYinRecord);
							mPlayRecordHandler.play();
						}
					});
				} else {
					viewHolder.playRecordIv.setImageResource(R.drawable.ic_play_record_kong_listitem_grey);
					viewHolder.playRecordIv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Toast.makeText(mContext, "请先录音", Toast.LENGTH_SHORT).show();
						}
					});
				}
				
				viewHolder.playSingleIv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stops any recording playback before the book audio seeks to this row.
						if(mPlayRecordHandler != null) mPlayRecordHandler.pause();
						sendClickPlayerMessage(timeList.get(position));
						curPlayIndex = position;
					}
				});
			}
			return convertView;
		}
	}

	/**
	 * Created on the main thread as an activity field, so every message, including the worker's
	 * message 100, is handled on the UI thread. Exceptions in any case are printed and swallowed.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case Constant.MSG_MEDIA_CUR:
					// The loop looks for a row whose start lies 0 to 400 ms ahead of the position.
					// For example, at 4600 ms a row timed 4800 gives a difference of -200 and
					// matches.
					currentTime = (Integer) msg.obj;
					if(!isSeekbarMoving)
						seekbar.setProgress(currentTime);
					
					int lineTime;
					int msecDiff;
					for (int i = 0; i < timeList.size(); i++) {
						lineTime = timeList.get(i);
						msecDiff = currentTime - lineTime;
						if(msecDiff <= 0 && msecDiff >= -400){
							// When playback reaches the next row, it seeks back to the previous
							// row's start and highlights it, so the same row repeats.
							if (isDanjuXunhuan) {
								if (i != curPlayIndex) {
									if (i > 0) sendClickPlayerMessage(timeList.get(i - 1));
									curPlayIndex = i - 1;
									return;
								}
							}else if(isListenWrite){
								// At each new row playback pauses, the row is highlighted, and
								// message 108 replays it after the interval: the default 2 gives
								// 2000 ms.
								if(i != curPlayIndex){
									sendPauseMessage();
									curPlayIndex = i;
									myHandler.sendEmptyMessageDelayed(108, listen_write_jiange_time*1000);
									return;
								}
							}else if(isRecording && i != curPlayIndex) {
								// In recording mode playback stops at the next row's start and the
								// highlight stays, so exactly one row plays.
								sendPauseMessage();
								return;
							}
							// Normal playback: the matched row is highlighted. When it reaches the
							// last visible row the list scrolls two rows ahead if screenHeight is
							// at least 800, otherwise one; both tab branches do the same.
							curPlayIndex = i;
							listAdapter.notifyDataSetChanged();
							if (curPlayIndex == 0){
								mListView.setSelection(0);
							}
							
							if(mListView != null && curPlayIndex >= mListView.getLastVisiblePosition()){
								if (flipperIndex == 0) {
									if(mListView != null){
										if(screenHeight >= 800){
											mListView.smoothScrollToPosition((curPlayIndex+2));
										}else{
											mListView.smoothScrollToPosition((curPlayIndex+1));
										}
									}
								}else {
									if(mListView != null){
										if(screenHeight >= 800){
											mListView.smoothScrollToPosition((curPlayIndex+2));
										}else{
											mListView.smoothScrollToPosition((curPlayIndex+1));
										}
									}
								}
							}
						}
					}
					break;
				case Constant.MSG_MEDIA_COMPLETE:
					// The learn style just shows the play icon. Loop scrolls to the top and
					// replays after 300 ms. Any other style moves to the next tab with autoplay,
					// wrapping to the first; with a single tab toSelect(0, true) returns early, so
					// nothing restarts.
					int playStyle = pref.getInt(Constant.PREF_PLAY_STYLE_BOOK, Constant.PLAY_STYLE_LEARN);
					if (playStyle == Constant.PLAY_STYLE_LEARN) {
						operateShowPlay();
					} else if (playStyle == Constant.PLAY_STYLE_LOOP) {
						mListView.setSelection(0);
						showToast("重新开始循环播放");
						myHandler.sendEmptyMessageDelayed(Constant.MSG_REPLAY, 300);
					} else {
						if (flipperIndex < topMenuArray.length - 1) {
							toNext(true);
						} else {
							toSelect(0, true);
						}
					}
					break;
				// Playback error; the player's message is shown when present.
				case 102:
					if (msg.obj != null) {
						showTipDialog("播放失败\n" + msg.obj.toString(), "我知道了");
					}
					break;
				case 100:
					// A loader of a tab left since then finishes late: its lines are not this tab's.
					if (msg.arg1 != flipperIndex)
						break;
					// The tab's start times replace the old ones before the seek bar reads them.
					timeList = msg.getData().getIntegerArrayList("timelist");
					if(pref.getBoolean(Constant.PREF_FIRST_OPEN_PLAY_BOOK, true)){
						showTipDialog(getResources().getString(R.string.playtip_books_start), "我知道了");
						pref.edit().putBoolean(Constant.PREF_FIRST_OPEN_PLAY_BOOK, false).commit();
						pref.edit().putBoolean(Constant.PREF_EXPLAIN_CONTROL_UPDATE_TIP, false).commit();
					}
					
					doChange();
					// The seek bar range is the player's duration when known, otherwise the last
					// row's start time, otherwise 0. For example, with no duration and times 2300
					// and 8100 the maximum is 8100.
					int seekbarMax = 0;
					if(mPlayerHandler != null && mPlayerHandler.getMediaPlayerDuration() > 0){
						seekbarMax = mPlayerHandler.getMediaPlayerDuration();
					}else if(timeList != null && timeList.size() > 0){
						seekbarMax = timeList.get(timeList.size()-1);
					}
					seekbar.setMax(seekbarMax);
					endTimeTextView.setText(CommonUtil.msecToTime(seekbarMax));

					Bundle b = msg.getData();
					// The new rows replace wordsList, and the shared adapter is attached to the
					// current page's list before refreshing.
					wordsList = b.getStringArrayList("datalist");
					autoPlayBook = b.getBoolean("autoplay");
					stuffFlipView(mListView);
					listAdapter.notifyDataSetChanged();
					if (autoPlayBook)
						sendPlayerMessage();
					// An empty tab, such as those loadWordsPart skips, shows the no-text tip.
					if (wordsList == null || wordsList.size() == 0)
						noTextTipTv.setVisibility(View.VISIBLE);
					else
						noTextTipTv.setVisibility(View.GONE);
					break;
				case Constant.MSG_REPLAY:
					sendPlayerMessage();
					break;
				// Speed failure: the stored speed for tag is reset to 2 and the label updated.
				case 101:
					showToast("语速设置异常，恢复正常语速播放");
					PrefUtil.save_PLAY_SPEED(mContext, 2, tag);
					speedValueTv.setText(CommonUtil.getSpeedStr(mContext, tag));
					break;
				// Load failure. The detailed text from HomeGroupActivity is shown only when longer
				// than two characters; otherwise a short toast is shown.
				case 109:
					stopProgressDialog();
					if (HomeGroupActivity.JIEMI_EXCEPTION_STR != null && HomeGroupActivity.JIEMI_EXCEPTION_STR.length() > 2) {
						showTipDialog("加载失败:\n" + HomeGroupActivity.JIEMI_EXCEPTION_STR, "我知道了");
					} else {
						showToast("加载失败");
					}
					break;
				// Resumes listen-write after the pause by replaying from the highlighted row's
				// start.
				case 108:
					listAdapter.notifyDataSetChanged();
					sendClickPlayerMessage(timeList.get(curPlayIndex));
					break;
				// Replaces the rows with a list carried in the message object, or leaves the list
				// cleared if none is given.
				case 200:
					if(wordsList.size() > 0){
						wordsList.clear();
					}
					if (msg.obj != null) {
						wordsList = (ArrayList<String>) msg.obj;
					}
					listAdapter.notifyDataSetChanged();
					break;
				// After the settings dialog, fonts are reloaded and the rows redrawn, then
				// playback resumes if it was running when the dialog opened.
				case Constant.MSG_REFRESH_PLAY_LISTVIEW:
					changeFontAndSize();
					listAdapter.notifyDataSetChanged();
					if (clickAutoPlay) {
						sendPlayerMessage();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * autoPlay keeps its last value until changed, so a swipe reuses whatever toSelect, toNext or
	 * toPre last set.
	 */
	class PlayerPagerChangeListener implements ViewPager.OnPageChangeListener {
		private boolean autoPlay;

		public boolean isAutoPlay() {
			return autoPlay;
		}

		public void setAutoPlay(boolean autoPlay) {
			this.autoPlay = autoPlay;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Old rows are cleared and the old list detached before flipperIndex and mListView
			// move to the new page, so the shared adapter never shows one tab's rows in another
			// tab's list. changeTopMenuBg also leaves every mode before the new tab loads.
			if(wordsList != null)wordsList.clear();
			if(listAdapter != null)listAdapter.notifyDataSetChanged();
			
			sendPauseMessage();
			mListView.setAdapter(null);
			flipperIndex = position;
			changeTopMenuBg(position);
			mListView = null;
			mListView = (ListView) viewList.get(position).findViewById(R.id.play_listview_item);
			changeFlipper(autoPlay);
		}
	}

	/**
	 * Pages are the views inflated once in initView; instantiating adds the stored view and
	 * destroying removes it, so each page keeps its own ListView.
	 */
	class PlayerPageAdapter extends PagerAdapter {
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			View v = viewList.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Cached child views of a row, stored in the row's tag so reuse skips the lookups.
	 */
	static class ViewHolder {
		TextView textview, textviewExplain;
		ImageView playRecordIv, playSingleIv, recordIv, lineIv;
		View recordLayout;
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Releases both players, the countdown and the database. A pending timer setting is reset
		// so the next opening starts without a countdown.
		mPlayerHandler.destory();
		if (myCountDownTimer != null) {
			myCountDownTimer.cancel();
		}
		if(mPlayRecordHandler != null) mPlayRecordHandler.destory();
		dbHelper.close();
		if(pref.getInt("play_time03", Constant.PLAY_TIME_NO) != Constant.PLAY_TIME_NO){
			pref.edit().putInt("play_time03", Constant.PLAY_TIME_NO).commit();
		}
		super.onDestroy();
	}
	
	/**
	 * Pauses playback when the call state changes to ringing.
	 */
	private class PhoneListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				sendPauseMessage();
				break;
			}
		}
	}
}
