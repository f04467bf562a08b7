/*
 * Shows a unit's word list beside its audio and keeps the two in step. A worker thread parses the
 * word text resource into parallel lists of start times, words, phonetics, explanations and
 * dictionary flags. It then posts message 200 with the explanations and message 100, which
 * attaches the adapter and sizes the seek bar. myHandler is also handed to PlayerHandlerTemp, and
 * its MSG_MEDIA_CUR branch compares the playback position with the start times to move the
 * highlight and to drive the single-line loop, listen-and-write pauses and recording mode. The
 * bottom bar switches those modes in onClick, and operateBtn's tag records whether audio is
 * playing, which several dialogs read to decide whether to resume afterwards.
 */
package com.dormerel.juniorhelp.words;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.HomeGroupActivity;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.DataBaseHelper;
import com.dormerel.juniorhelp.common.MyCountDownTimer_play;
import com.dormerel.juniorhelp.common.MyCountDownTimer_play.CountStopListener;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.common.RecordDialog;
import com.dormerel.juniorhelp.model.Dict;
import com.dormerel.juniorhelp.model.NewWord;
import com.dormerel.juniorhelp.practice.PracticeActivityTemp;
import com.dormerel.juniorhelp.second.NewWordsActivity;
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

/**
 * 英文语音播放界面
 *
 */

@SuppressLint("HandlerLeak") @SuppressWarnings("unused")
public class PlayerWordsActivity extends BaseActivity implements OnClickListener
{
	private ViewFlipper flipper ;
	/**
	 * Stays 0 in the shown code, so flipperIndex%2 in message 100 always picks the flipper's first
	 * child as the list.
	 */
	private int flipperIndex ;
	
	private ListView mListView ;
	private WordsListAdapter listAdapter ;
	
	/**
	 * Parallel lists indexed by row position: start time in ms, word, bracketed phonetic, and
	 * whether the dictionary has an entry. chineseWordsList is replaced wholesale by message 200
	 * and gives the adapter its row count.
	 */
	private ArrayList<String> queryWordsList ;
	private ArrayList<String> chineseWordsList ;
	private ArrayList<String> yinbiaoList ;
	private ArrayList<Boolean> haveMoreDictBooleanList ;
	
	/**
	 * Tag values for operateBtn. TAG_BTN_PLAY means the play icon shows and audio is paused, and
	 * TAG_BTN_PAUSE means audio is playing. The play button, settings dialog and dictionary button
	 * read the tag to learn the playback state.
	 */
	public String TAG_BTN_PLAY = "play" ;
	public String TAG_BTN_PAUSE = "pause" ;
	
	private ImageButton setBtn,danquXunhuanBtn,listenWriteBtn,recordBtn;//设置按钮,单句循环,听写,跟读按钮
	private ImageView operateBtn ;
	private ImageButton operateShowExplainTv;//显示/隐藏释义
	
	/**
	 * Row the adapter highlights. It is set by row taps and by progress matching in MSG_MEDIA_CUR,
	 * and it is the restart point in recording and listen-write modes.
	 */
	private int curPlayIndex ;//当前播放序号
	
	private TextView countTimeTv,startTimeTextView,endTimeTextView,toNewBtn,toPracticeBtn,speedValueTv ;
	private MyCountDownTimer_play myCountDownTimer ;
	private int countTimeValue;
	/**
	 * Captured from operateBtn's tag just before the settings or dictionary dialog pauses
	 * playback, so closing the dialog resumes only if audio had been playing.
	 */
	private boolean clickAutoPlay ;//点击是否导致音频暂停
	
	private int currentTime ;//当前播放时间
	private SeekBar seekbar ;//播放时间
	
	private PlayerHandlerTemp mPlayerHandler ;//播放后台task
	private PlayerRecordHandler mPlayRecordHandler ;//录音播放后台task
	
	private String unitName ;//单元名称
	private String filePath ;//音频资源
	private int termIndex,unitIndex;//阶段，单元
	private int termAddValue ;//资源扩展参数，决定是否加密等
	private int wordRawId ;//封装在项目资源中的单词文本资源
	private ArrayList<Integer> timeList ; //时间集合;
	
	private boolean isShowExplain = true;//是否显示中文
	private boolean isDanjuXunhuan;//是否单句循环
	private boolean isListenWrite;//是否听写
	private int listen_write_jiange_time;//听写模式间隔时间
	/**
	 * While listen-write is on, 0 hides each row's English text. It is read from pref
	 * "listenwrite_hidden" when the mode is confirmed.
	 */
	private int listen_write_hidden_value;//听写模式下，是否隐藏英文
	
	private DataBaseHelper dbHelper ;
	
	/**
	 * While true, progress updates leave the seek bar alone so the thumb does not jump away from
	 * the user's finger.
	 */
	private boolean isSeekbarMoving = false;//进度条 是否正在移动
	/**
	 * Passed to the speed-string and speed-save helpers to select this screen's speed setting.
	 */
	private int playerType = 1;
	
	private boolean isRecording;//是否是录音模式
	/**
	 * Set when a row's record icon is tapped; the permission callback for request 11 reopens the
	 * record dialog on this path.
	 */
	private String tempRecordPath;//记录手动设置录音创建的资源路径
	
	private int fontSize ;//字体大小
	private Typeface typeface ;//字体
	
	/**
	 * Total played length in ms, summed across completions by MediaReceiver and compared with the
	 * stop-timer minutes; reset to 0 once the limit is reached.
	 */
	private long timeClock ;//定时关闭使用的timeClock
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_words);
		
		initView() ;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void initView()
	{
		try {
			// Keeps the screen on while this activity's window is shown. The database open shares
			// the try block, so its failures are swallowed as well.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) ;
			
			dbHelper = new DataBaseHelper() ;
			dbHelper.open(this)  ;
			
		}catch (Exception e) {
		}
		
		timeList = new ArrayList<Integer>();
		queryWordsList = new ArrayList<String>() ;
		chineseWordsList = new ArrayList<String>() ;
		yinbiaoList = new ArrayList<String>() ;
		haveMoreDictBooleanList = new ArrayList<Boolean>() ;
		
		flipper = (ViewFlipper)findViewById(R.id.play_flipper) ;
		flipperIndex = 0 ;
		
		seekbar = (SeekBar) findViewById(R.id.play_words_seekbar);
		
		// The launching intent must carry these extras: unitName and EXTRA_WORD_PATH are
		// dereferenced without null checks.
		Bundle bundle = getIntent().getExtras() ;
		termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX) ;
		unitIndex = bundle.getInt(Constant.EXTRA_UNIT_INDEX) ;
		
		unitName = bundle.getString(Constant.EXTRA_UNIT_NAME) ;
		// Underscores become spaces for the title, e.g. "Unit_1" shows as "Unit 1".
		unitName = unitName.replace("_", " ") ;
		
		filePath = getIntent().getExtras().getString(Constant.EXTRA_WORD_PATH);
		// The audio is looked for with the FILE_HOUZUI suffix first. Only if that file does not
		// exist is the FILE_MP3 suffix used, and that name is taken without an existence check.
		filePath = filePath + Constant.FILE_HOUZUI ;
		File file = new File(filePath) ;
		if(!file.exists())
		{
			filePath = getIntent().getExtras().getString(Constant.EXTRA_WORD_PATH);
			filePath = filePath + Constant.FILE_MP3 ;
		}
		termAddValue = getIntent().getExtras().getInt(Constant.EXTRA_TERM_ADD_VALUE);
		wordRawId = bundle.getInt(Constant.EXTRA_WORD_RAW_ID) ;
		
		listAdapter = new WordsListAdapter() ;
		
		operateBtn = (ImageView) findViewById(R.id.play_playorpause) ;
		setBtn = (ImageButton) findViewById(R.id.play_set);
		danquXunhuanBtn = (ImageButton) findViewById(R.id.play_danju_xunhuan);
		listenWriteBtn = (ImageButton) findViewById(R.id.play_listen_write);
		recordBtn = (ImageButton) findViewById(R.id.play_record);
		
		toNewBtn = (TextView) findViewById(R.id.topbar_right_btn) ;
		toNewBtn.setVisibility(View.VISIBLE) ;
		toNewBtn.setText("生词") ;
		
		toPracticeBtn = (TextView) findViewById(R.id.topbar_right_tv_practice) ;
		// The practice button is shown and wired only for the EXAM_BEW term value with termIndex
		// other than 5. Otherwise it keeps its layout visibility and gets no listener.
		if(termAddValue==Constant.EXAM_BEW_TERM_ADD_VALUE&&termIndex!=5){
			toPracticeBtn.setVisibility(View.VISIBLE);
			toPracticeBtn.setText("练习");
			toPracticeBtn.setOnClickListener(this) ;
		}
		
		operateShowExplainTv = (ImageButton) findViewById(R.id.play_control_explain) ;
		operateShowExplainTv.setOnClickListener(this) ;
		// Explanations start shown, so the icon offers the hide action; operateShowPlay marks
		// playback as paused until the user starts it.
		isShowExplain = true;
		checkExplainStateBtn();
		operateShowPlay();
		
		setTopbarTitle(unitName);
		
		View bottomBarLayout = findViewById(R.id.play_bottombar_layout);
		if(isNight)
		{
			toNewBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			toPracticeBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			bottomBarLayout.setBackgroundColor(getResources().getColor(R.color.dark_bottom_color));
			operateBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			setBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			danquXunhuanBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			listenWriteBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			recordBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
			operateShowExplainTv.setBackgroundResource(R.drawable.btn_grey_black_selector);
		}else{
			bottomBarLayout.setBackgroundColor(getResources().getColor(R.color.bottom_bar_bg_color));
			toNewBtn.setBackgroundResource(R.drawable.board_topbar_btn_selector);
			toPracticeBtn.setBackgroundResource(R.drawable.board_topbar_btn_selector);
			if(contentLayoutView!=null){
				contentLayoutView.setBackgroundColor(getResources().getColor(R.color.bg_color)) ;
			}
		}
		
		initButtonClickListener() ;
		
		timeClock = 0;
		// The player wrapper must exist before changeFlipper, because startPlayerService calls
		// initData on it.
		mPlayerHandler = new PlayerHandlerTemp(this,myHandler);
		speedValueTv = (TextView) findViewById(R.id.play_seekbar_speed_tv);
		speedValueTv.setOnClickListener(this);
		speedValueTv.setText(CommonUtil.getSpeedStr(this, playerType));
		
		countTimeTv = (TextView) findViewById(R.id.play_time_counter_tv);
		startTimeTextView = (TextView) findViewById(R.id.play_seekbar_time_start_tv);
		endTimeTextView = (TextView) findViewById(R.id.play_seekbar_time_end_tv);
		
		View controllerSeekbarLayout = findViewById(R.id.play_bottombar_seekbar_layout) ;
		// Widens the seek bar's touch target: touches in the surrounding bottom-bar band are
		// forwarded to the bar as if they were on it.
		controllerSeekbarLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				Rect seekRect = new Rect();
				seekbar.getHitRect(seekRect);
				
				// Touches more than 13 dp above or below the bar, or beyond its left or right
				// edge, are not consumed.
				if(event.getY() < (seekRect.top - CommonUtil.dipToPx(mContext, 13)) ||
						event.getY() > (seekRect.bottom + CommonUtil.dipToPx(mContext, 13)) ||
						event.getX() < seekRect.left ||
						event.getX() > seekRect.right)
					return false;
				
				// The copied event gets X relative to the bar and Y pinned to the bar's vertical
				// centre, so a touch anywhere in the band moves the thumb to that X.
				float y = seekRect.top + (seekRect.height() / 2.0f);
				
                MotionEvent evt = MotionEvent.obtain(event.getDownTime(), 
                        event.getEventTime(),event.getAction(),
                        event.getX() - seekRect.left,y,event.getMetaState());
                
                return seekbar.onTouchEvent(evt);
			}
		}) ;
		
		seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				// The start-time label follows progress whether the change came from the user or
				// from playback updates.
				startTimeTextView.setText(CommonUtil.msecToTime(progress)) ;
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) // seekbar开始拖动
			{
				isSeekbarMoving = true ;
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) //seekbar拖动结束
			{
				// Seeking happens only on release, through sendClickPlayerMessage, which starts
				// 200 ms before the chosen point.
				isSeekbarMoving = false ;
				sendClickPlayerMessage(seekBar.getProgress()) ;
			}
		});
		changeFlipper() ;
	}
	
	/**
	 * The icon shows the action a tap will perform: hide while explanations are visible, show
	 * while they are hidden.
	 */
	private void checkExplainStateBtn(){
		if(isShowExplain){
			operateShowExplainTv.setImageResource(R.drawable.ic_play_hidden_explain);
		}else{
			operateShowExplainTv.setImageResource(R.drawable.ic_play_show_explain);
		}
	}
	
	/**
	 * Resets the highlight to the first row, initialises the player on filePath, then parses the
	 * words off the UI thread. loadData posts message 200 before this thread posts 100, and the
	 * handler runs them in that order, so explanations are in place when message 100 attaches the
	 * adapter.
	 */
	public void changeFlipper()
	{		
		curPlayIndex = 0 ;
		startPlayerService() ;
		 
		showProgressDialog("文件读取中，请稍候...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The font fields are set on the worker thread here; the adapter reads them only
				// after message 100 attaches it.
				changeFontAndSize() ; 
					
				loadData() ;
				myHandler.obtainMessage(100).sendToTarget();
			}
		}).start();
	}
	
	public void loadData()
	{
		// These three term values use loadWord_jiami, which accepts lines without a leading
		// timestamp; every other value goes through loadWord.
		if(termAddValue ==Constant.WYS_TERM_ADD_VALUE || termAddValue == Constant.RAB_TERM_ADD_VALUE || termAddValue == Constant.RJB_TERM_ADD_VALUE) //加密过
		{
			loadWord_jiami() ;
		}
		else
			loadWord() ;
	}
	
	/**
	 * Called from message 100 once the lists are filled; the adapter is shared, so
	 * notifyDataSetChanged calls elsewhere refresh this view.
	 */
	public void stuffFlipView(final ListView mView)
	{
		mView.setAdapter(listAdapter);
		initListListener(mView) ;
	}
	
	public void initListListener(ListView mView)
	{
		mView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id)
			{
				// In recording mode a tap only moves the highlight, which reveals that row's
				// record controls. In the other modes it also seeks to the row's start time and
				// starts playing.
				if(isRecording)
				{
					curPlayIndex = position ;
					listAdapter.notifyDataSetChanged();
				}
				else
				{
					sendClickPlayerMessage(timeList.get(position));
					curPlayIndex = position ;
					listAdapter.notifyDataSetChanged();
				}
			}
		});
		
		mView.setOnItemLongClickListener(new OnItemLongClickListener() 
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// A result of 200 is treated as an already-saved word and checked first. Any other
				// positive value counts as success, and -1 or any other non-positive value as
				// failure.
				long insertResult = insertIntoNewword(position) ;
				if(insertResult == 200)
				{
					showToast("生词本内已存在该单词") ;
				}
				else if(insertResult>0)
				{
					showToast("添加成功") ;
				}
				else
				{
					showToast("添加失败") ;
				}
				// Returning true consumes the long press, so the normal item click does not fire
				// as well.
				return true;
			}
		});
	}
	
	public long insertIntoNewword(int position)
	{
		NewWord word = new NewWord() ;
		// The stored term adds termAddValue to termIndex, the same value gotoNewWord and
		// gotoPractice pass on.
		word.setTerm(termIndex+termAddValue) ;
		word.setUnit(unitIndex) ;
		// Single quotes are doubled, the SQL literal escape, e.g. "don't" is stored as "don''t".
		word.setWord(queryWordsList.get(position).replace("'", "''")) ;
		
		word.setYinbiao(yinbiaoList.get(position)) ;
		word.setExplain(chineseWordsList.get(position)) ;
		// Stored as "0" when the word has a dictionary entry and "1" when it has none.
		word.setHavemore(haveMoreDictBooleanList.get(position)?"0":"1") ;
		
		// Stays -1 when the insert throws.
		long result = -1 ;
		try{
			result = dbHelper.insertNewwordsData(word) ;
		}catch (Exception e) 
		{ 
		}
		
		return result ;
	}
	
	public void gotoNewWord()
	{
		// Pauses first so this screen's player is stopped when the new-words screen opens;
		// gotoPractice does the same.
		sendPauseMessage() ;
		
		Bundle bundle = new Bundle() ;
		
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex+termAddValue);
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, unitIndex);
	
		gotoActivity(bundle, NewWordsActivity.class, false);
	}
	
	public void gotoPractice()
	{
		sendPauseMessage() ;
		Bundle bundle = new Bundle() ;
		
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex+termAddValue);
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, unitIndex);
	
		gotoActivity(bundle, PracticeActivityTemp.class, false);
	}
	
	public void initButtonClickListener()
	{
		operateBtn.setOnClickListener(this);
		setBtn.setOnClickListener(this);
		danquXunhuanBtn.setOnClickListener(this);
		listenWriteBtn.setOnClickListener(this);
		recordBtn.setOnClickListener(this);
		toNewBtn.setOnClickListener(this);
		operateShowExplainTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.topbar_right_btn:
				gotoNewWord();
				return ;
				
			case R.id.topbar_right_tv_practice:
				gotoPractice();
				return ;
				
			case R.id.play_control_explain:
				isShowExplain = !isShowExplain;
				checkExplainStateBtn();
				
				// The first visible row is saved and restored, so toggling explanations, which
				// hides or shows each row's Chinese line, does not scroll the list.
				int item = mListView.getFirstVisiblePosition();
				listAdapter.notifyDataSetChanged() ;
				mListView.setSelection(item);
				
				break;
			// The speed label and the settings button open the same dialog.
			case R.id.play_seekbar_speed_tv:
			case R.id.play_set:
				showPopupWindowSet() ;
				return ;
			case R.id.play_danju_xunhuan:
				
				// Single-line looping is refused in recording mode. In other modes it only flips
				// the flag that MSG_MEDIA_CUR checks first.
				if(isRecording)
				{
					showToast("录音模式下，不支持单句循环。") ;
				}
				else
				{
					if(isDanjuXunhuan)//当前单句循环处于开启，想关闭
					{
						danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju);
						isDanjuXunhuan = false ;
					}
					else//当前单句循环处于关闭，想开启
					{
						danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju_select);
						isDanjuXunhuan = true ;
						
						// The one-time tip is shown the first time the loop is switched on, then
						// its pref is cleared.
						if(PrefUtil.get_IS_SHOW_DANJU_XUNHUAN_TIP(mContext))
						{
							showToast("单句循环播放") ;
							PrefUtil.save_IS_SHOW_DANJU_XUNHUAN_TIP(mContext, false) ;
						}
					}
				}
					
				break;
			case R.id.play_listen_write:
				
				if(isListenWrite)
				{
					listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen);
					isListenWrite = false ;
					
					listAdapter.notifyDataSetChanged() ;
					
					sendPauseMessage() ;
				}
				else
				{
					// Playback is paused before the setup dialog opens, and only confirming
					// restarts it. Confirming also turns off recording and single-line looping,
					// because MSG_MEDIA_CUR tests the single loop before listen-write.
					sendPauseMessage() ;
					listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen_select);
					isListenWrite = true ;
					
					new BuilderDialog(mContext)
					{
						@Override
						public void positiveDo(Dialog dialog)
						{
							dialog.cancel() ;
							
							recordBtn.setImageResource(R.drawable.ic_bottom_record);
							isRecording = false ;
							
							danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju);
							isDanjuXunhuan = false ;
							
							isShowExplain = true;
							checkExplainStateBtn();
							
							// The defaults are a 2-second gap between lines and hidden English
							// (0).
							listen_write_jiange_time = pref.getInt("listenwrite_jiange", 2) ;
							listen_write_hidden_value = pref.getInt("listenwrite_hidden", 0) ;
							
							listAdapter.notifyDataSetChanged() ;
							sendPlayerMessage() ;
						}
						
						@Override
						public void negativeDo() 
						{
							super.negativeDo();
							
							// Cancelling reverts the icon and flag; playback stays paused.
							listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen);
							isListenWrite = false ;
						}
						
					}.showListenWriteDailogSet(0) ;
				}
				
				break ;
				
			case R.id.play_playorpause:
				
				// The tag, not a separate flag, tells whether audio is playing: the play tag means
				// it is paused.
				if(operateBtn.getTag().toString().equals(TAG_BTN_PLAY))
				{
					if(isRecording)//正在录音状态
					{
						// In recording mode, play restarts at the highlighted row's start rather
						// than resuming where the audio stopped.
						sendClickPlayerMessage(timeList.get(curPlayIndex));
					}
					else
					{
						sendPlayerMessage() ;
					}
				}
				else
				{
					sendPauseMessage() ;
					if(isListenWrite)
					{
						myHandler.removeMessages(108);
					}
				}
				break;
			case R.id.play_record:
				// The recording player is created on the first use of the record button, which is
				// the only way into recording mode. The row controls rely on it being non-null.
				if(mPlayRecordHandler==null)
				{
					mPlayRecordHandler = new PlayerRecordHandler(this, myHandler) ;
				}
				
				sendPauseMessage() ;
				
				// Entering or leaving recording mode always clears single-line loop and
				// listen-write, so after this branch recording is the only one of the three that
				// can be active.
				danquXunhuanBtn.setImageResource(R.drawable.ic_bottom_danju);
				isDanjuXunhuan = false ;
				listenWriteBtn.setImageResource(R.drawable.ic_bottom_listen);
				isListenWrite = false ;
				
				if(isRecording)//取消该状态
				{
					recordBtn.setImageResource(R.drawable.ic_bottom_record);
					isRecording = false ;
				}
				else//使该状态
				{
					recordBtn.setImageResource(R.drawable.ic_bottom_record_select);
					isRecording = true ;		
					
				}
				listAdapter.notifyDataSetChanged();
				
				break ;
		}
	}
	
	private void showPopupWindowSet()
	{
		// A pause tag means audio is playing, and that state is what the dialog's cancel and
		// confirm paths use to decide on resuming.
		if(operateBtn.getTag().toString().equals(TAG_BTN_PAUSE))
		{
			clickAutoPlay = true;
		}
		else
		{
			clickAutoPlay = false;
		}
		
		sendPauseMessage() ;
		
		new BuilderDialog(mContext)
		{
			@Override
			public void positiveDo(Dialog dialog)
			{
				speedValueTv.setText(CommonUtil.getSpeedStr(mContext, playerType));
				
				// The loop style is applied to the running player immediately; completion handlers
				// read the same pref again.
				int loopStyle = pref.getInt(Constant.PREF_PLAY_STYLE_WORD,Constant.PLAY_STYLE_LEARN) ;
				if(loopStyle == Constant.PLAY_STYLE_LOOP)
				{
					mPlayerHandler.setLoop(true) ;
				}
				else
				{
					mPlayerHandler.setLoop(false) ;
				}
				
				// The timer is rebuilt only when the minutes changed. PLAY_TIME_NO cancels the
				// running timer and hides the counter.
				int time = pref.getInt("play_time03", Constant.PLAY_TIME_NO);
				if(countTimeValue!=time)
				{
					if (myCountDownTimer != null) // 关闭
						myCountDownTimer.cancel();
					
					countTimeValue = time ;
					
					if (time == Constant.PLAY_TIME_NO)
					{
						countTimeTv.setVisibility(View.GONE);
					}
					else
					{
						countTimeTv.setVisibility(View.VISIBLE);
						// Minutes become milliseconds with one-second ticks, e.g. 30 minutes gives
						// 30*60*1000 = 1,800,000 ms.
						myCountDownTimer = new MyCountDownTimer_play(
								countTimeTv, time * 60 * 1000, 1000);
						
						myCountDownTimer.setiCountStopListener(new CountStopListener() {
							@Override
							public void doStopTimeCount() {
								showToast("定时停止");
								countTimeTv.setVisibility(View.GONE);
								// When the timer ends, the pref is reset to no-timer so a later
								// settings dialog starts from that state, and playback pauses.
								countTimeValue = Constant.PLAY_TIME_NO;
								pref.edit().putInt("play_time03", Constant.PLAY_TIME_NO).commit() ;
								sendPauseMessage();
							}
						});
						
						myCountDownTimer.start();
					}
				}
				
				dialog.cancel() ;
				
				// The confirm path resumes through the handler: MSG_REFRESH_PLAY_LISTVIEW reloads
				// the font settings, redraws the rows and plays again if clickAutoPlay is set.
				myHandler.sendEmptyMessage(Constant.MSG_REFRESH_PLAY_LISTVIEW) ;
			}
			
			@Override
			public void negativeDo() 
			{
				super.negativeDo();
				
				// Cancelling restores playback only when it was running before the dialog paused
				// it.
				if(clickAutoPlay)//原状态处于播放
				{
					sendPlayerMessage() ;
				}	
			}
		}.showPopupWindowSet(this, playerType) ;
		
	}
	
	public void sendClickPlayerMessage(int time)
	{	
		float PLAY_SPEED = PrefUtil.get_PLAY_SPEED(this, 1);
		sendClickPlayerMessage(time, PLAY_SPEED) ;
	}
	
	public void sendClickPlayerMessage(int time,float speed)
	{
		operateShowPause() ;
		
		// Starts 200 ms before the requested time so the line's first sound is not clipped; the
		// result is clamped at 0. E.g. 5000 gives 4800, and 150 gives 0.
		time = time-(200) ;
		if(time<0)
		{
			time=0;
		}
		
		mPlayerHandler.clickItemPlay(time,speed) ;
	}
	
	public void sendPauseMessage()
	{
		// onDestroy clears mPlayerHandler, so late pause requests return here without touching the
		// button.
		if(mPlayerHandler == null)
			return ;
		
		operateShowPlay() ;
		mPlayerHandler.pause() ;
		// A pause also cancels a pending listen-write resume (message 108).
		myHandler.removeMessages(108);
	}
	
	public void sendPlayerMessage()
	{
		// Flips the button to the pause icon before asking the player to resume at the saved
		// speed.
		operateShowPause() ;
		
		float PLAY_SPEED = PrefUtil.get_PLAY_SPEED(this, 1) ;
		mPlayerHandler.play(PLAY_SPEED) ;
	}
	
	public void sendChangeSourceMessage()
	{
		mPlayerHandler.changePlaySource(filePath);
	}
	
	public void startPlayerService()
	{
		// The initial loop flag comes from PREF_PLAY_STYLE_WORD, as the settings dialog and
		// completion handling read it.
		int loopStyle = pref.getInt(Constant.PREF_PLAY_STYLE_WORD,Constant.PLAY_STYLE_LEARN) ;
		// The loop flag is fixed when the player is initialised here and is later changed only
		// through setLoop in the settings dialog.
		boolean isLoop = loopStyle==Constant.PLAY_STYLE_LOOP?true:false ;
		mPlayerHandler.initData(filePath,isLoop) ;
	}
	
	/**
	 * Marks audio as paused; this tag is what the play button and the dialogs test.
	 */
	public void operateShowPlay()
	{	
		operateBtn.setTag(TAG_BTN_PLAY) ;
		operateBtn.setImageResource(R.drawable.btn_play_selector);
	}

	/**
	 * Marks audio as playing.
	 */
	public void operateShowPause()
	{	
		operateBtn.setTag(TAG_BTN_PAUSE) ;
		
		operateBtn.setImageResource(R.drawable.btn_pause_selector);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,String Permissions[], int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, Permissions, grantResults);
		
		// Request code 11 belongs to the recording permission. The callback reopens the record
		// dialog on tempRecordPath, the path chosen when the row's record icon was tapped.
		if(requestCode==11)
		{
			// A null result array is handled like a grant: the privacy-tip flag is cleared and the
			// record dialog opens.
			if(grantResults==null)//没有权限
			{
				if(PrefUtil.get_IS_SHOW_YINSI_RECORD(mContext))
				{
					PrefUtil.save_IS_SHOW_YINSI_RECORD(mContext, false) ;
				}
				
				new RecordDialog(mContext,tempRecordPath)
				{
					@Override
					public void positiveDo(Dialog dialog)
					{
						listAdapter.notifyDataSetChanged();
					}
				}.showRecordingDialog() ;
			}
			else if(grantResults!=null && grantResults.length>0)
			{
				switch (grantResults[0])
				{
					case PackageManager.PERMISSION_GRANTED://有权限
					{
						if(PrefUtil.get_IS_SHOW_YINSI_RECORD(mContext))
						{
							PrefUtil.save_IS_SHOW_YINSI_RECORD(mContext, false) ;
						}
						
						new RecordDialog(mContext,tempRecordPath)
						{
							@Override
							public void positiveDo(Dialog dialog)
							{
								listAdapter.notifyDataSetChanged();
							}
						}.showRecordingDialog() ;
						break ;
					}
					// On denial nothing happens; the user stays in recording mode without a
					// dialog.
					case PackageManager.PERMISSION_DENIED://取消权限
					{	
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Shows the usage tip only on the first open. It also clears the explain-control update tip
	 * pref so that tip is not shown later.
	 */
	public void chargeTipDialog()
	{
		if(pref.getBoolean(Constant.PREF_FIRST_OPEN_PLAY_WORDS, true))
		{
			showTipDialog(getResources().getString(R.string.playtip_words),"我知道了");
			pref.edit().putBoolean(Constant.PREF_FIRST_OPEN_PLAY_WORDS, false).commit() ;
			pref.edit().putBoolean(Constant.PREF_EXPLAIN_CONTROL_UPDATE_TIP_WORD, false).commit() ;
		}
	}
	
	public void changeFontAndSize()
	{
		// Font 0 loads the Segoe UI asset, 1 the Genar asset, and any other value leaves typeface
		// null, so the rows use the TextView default.
		int fontValue = pref.getInt(Constant.PREF_PLAY_TEXT_FONT, 0);
		if (fontValue == 0)
		{
			typeface = Typeface.createFromAsset(getAssets(),"font/segoeui.ttf");
		}
		else if(fontValue == 1)
		{
			typeface = Typeface.createFromAsset(getAssets(),"font/genar.TTF"); 
		}
		else
		{
			typeface = null ;
		}
		
		// Size is in the units setTextSize takes by default; rows use it for English and 3 less
		// for Chinese.
		fontSize = pref.getInt(Constant.PREF_PLAY_TEXT_SIZE,Constant.FONT_SIZE_MIDDLE);
	}
	
	/**
	 * Parses the word resource on the worker thread, one row per line, filling the field lists in
	 * place and returning explanations through message 200.
	 */
	public void loadWord_jiami() 
	{
		ArrayList<String> paraList = new ArrayList<String>() ;
		
		// Old entries are cleared before parsing so the same lists can be refilled.
		if(timeList!=null)
			timeList.clear();
		if(queryWordsList!=null)
			queryWordsList.clear();
		if(yinbiaoList!=null)
			yinbiaoList.clear();
		
		InputStream mIs = getResources().openRawResource(wordRawId);   
		InputStreamReader mIsr = null ;
		try 
		{
			// The resource is read as UTF-8.
			mIsr = new InputStreamReader(mIs,"utf-8") ;
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		BufferedReader br  = new BufferedReader(mIsr) ;  
		String s = null ;
		try 
		{
			while((s = br.readLine()) != null)
			{
				//行格式：[时间]单词 [音标]释义 或 [时间]单词#释义
				
				int first = s.indexOf("[") ;
				int last  = s.indexOf("]") ;
				String t = "" ;
				// A timestamp is taken only when both brackets exist and '[' is within the first
				// three characters. Otherwise the time is "00:00.00" (0 ms) and the whole line is
				// kept. E.g. "[00:05.20]apple" gives 5200 ms and the remainder "apple".
				if(first==-1||last==-1||first>=3)
				{
					t  = "00:00.00" ;
				}
				else
				{
					t = s.substring(first+1,last) ;
					s = s.substring(last+1) ;
				}
				timeList.add(timeToMsec(t)) ;//获取时间
				
				first = s.indexOf("[") ;
				last  = s.indexOf("]") ;
				
				String yin = "" ;
				String word = s ;
				String ch = "" ;
				// A bracket after the timestamp marks the phonetic: for "apple [x]fruit" the word
				// is "apple", the phonetic keeps its brackets as "[x]", and the explanation is
				// "fruit".
				if(-1!=first)
				{
					word = s.substring(0,first).trim();
					yin = s.substring(first,last+1) ;
					
					ch = s.substring(last+1);
				}
				else
				{
					// Without a phonetic, '#' splits word and explanation, e.g. "apple#fruit".
					// With neither, the whole remainder becomes the word and the explanation is
					// empty.
					first = s.indexOf("#") ;
					if(first != -1)
					{
						word = s.substring(0,first).trim();
						
						ch = s.substring(first+1);
					}
				}
				
				{
					queryWordsList.add(word) ;
					
					paraList.add(ch) ;
					
					yinbiaoList.add(yin) ;
					
					boolean isHaveMore = false ;
					try
					{
						// One dictionary query per line; any exception counts as no entry, which
						// hides that row's more button.
						isHaveMore = dbHelper.wordHaveMoreDict(word) ;
					}
					catch (Exception e) 
					{ }
					haveMoreDictBooleanList.add(isHaveMore) ;
				}
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}  
		
		// Closing the buffered reader also closes the wrapped reader and the raw stream.
		try {
			br.close();
			mIsr.close() ;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Only the explanations cross to the UI thread, in message 200; the other lists were
		// filled in place on this thread.
		myHandler.obtainMessage(200,paraList).sendToTarget() ;
	}
	
	/**
	 * Same parsing as loadWord_jiami, except each line's first bracket pair is always taken as the
	 * timestamp, with no position check.
	 */
	public void loadWord()
	{
		ArrayList<String> paraList = new ArrayList<String>() ;
		
		if(timeList!=null)
			timeList.clear();
		if(queryWordsList!=null)
			queryWordsList.clear();
		if(yinbiaoList!=null)
			yinbiaoList.clear();
		
		InputStream mIs = getResources().openRawResource(wordRawId);   
		InputStreamReader mIsr = null ;
		try 
		{
			mIsr = new InputStreamReader(mIs,"utf-8") ;
		} catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		BufferedReader br  = new BufferedReader(mIsr) ;  
		String s = null ;
		try 
		{
			while((s = br.readLine()) != null)
			{
				//行格式：[时间]单词 [音标]释义 或 [时间]单词#释义
				
				int first = s.indexOf("[") ;
				int last  = s.indexOf("]") ;
				String t = s.substring(first+1,last) ;
				timeList.add(timeToMsec(t)) ;//获取时间
				
				s = s.substring(last+1) ;
				
				first = s.indexOf("[") ;
				last  = s.indexOf("]") ;
				
				String yin = "" ;
				String word = s ;
				String ch = "" ;
				if(-1!=first)
				{
					word = s.substring(0,first).trim();
					yin = s.substring(first,last+1) ;
					
					ch = s.substring(last+1);
				}
				else
				{
					first = s.indexOf("#") ;
					if(first != -1)
					{
						word = s.substring(0,first).trim();
						
						ch = s.substring(first+1);
					}
				}
				
				{
					queryWordsList.add(word) ;
					
					paraList.add(ch) ;
					yinbiaoList.add(yin) ;
					
					boolean isHaveMore = false ;
					try
					{
						isHaveMore = dbHelper.wordHaveMoreDict(word) ;
					}
					catch (Exception e) 
					{ }
					haveMoreDictBooleanList.add(isHaveMore) ;
				}
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}  
		
		try {
			br.close();
			mIsr.close() ;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		myHandler.obtainMessage(200,paraList).sendToTarget() ;
	}
	
	public void showDictDialog(Dict dict)
	{
		// A null result, from a failed query or a missing word, only shows a toast and does not
		// resume playback.
		if(dict==null)
		{
			showToast("查询失败") ;
			return ;
		}
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_dict, null) ;
		
		final Dialog myDialog = new Dialog(mContext,R.style.commondialog);
		
		Button closeStrBtn = (Button)view.findViewById(R.id.dictdialog_close);
		closeStrBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Closing resumes playback when clickAutoPlay was set by the more button that
				// opened this dialog.
				myDialog.cancel();
				
				if(clickAutoPlay)//原状态处于播放
				{
					sendPlayerMessage() ;
				}	
			}
		});
		
		TextView engV = (TextView)view.findViewById(R.id.dialog_english);
		TextView chV = (TextView)view.findViewById(R.id.dialog_chinese);
		TextView useV = (TextView)view.findViewById(R.id.dialog_use_method);
		TextView exV = (TextView)view.findViewById(R.id.dialog_example);
		
		TextView chTransV = (TextView)view.findViewById(R.id.dialog_chinese_title_tv);
		TextView use2V = (TextView)view.findViewById(R.id.dialog_title01);
		TextView ex2V = (TextView)view.findViewById(R.id.dialog_title02);
		
		engV.setTextColor(dialogTitleColor) ;
		chV.setTextColor(normalTextColor) ;
		useV.setTextColor(normalTextColor) ;
		exV.setTextColor(normalTextColor) ;
		chTransV.setTextColor(dialogTitleColor) ;
		use2V.setTextColor(dialogTitleColor) ;
		ex2V.setTextColor(dialogTitleColor) ;
		
		View dialogContentLayout = view.findViewById(R.id.dialog_content_layout) ;
		
		RelativeLayout bottomLayout = (RelativeLayout)view.findViewById(R.id.dictdialog_bottomlayout);
		bottomLayout.setBackgroundColor(mContext.getResources().getColor(R.color.btn_press_night)) ;
		
		if(night())
		{
			dialogContentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.dark_bg_color));
			bottomLayout.setBackgroundColor(mContext.getResources().getColor(R.color.btn_press_night)) ;
			closeStrBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
		}
		else
		{
			dialogContentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			bottomLayout.setBackgroundColor(mContext.getResources().getColor(R.color.bottom_bar_bg_color)) ;
			closeStrBtn.setBackgroundResource(R.drawable.btn_word_more_selector);
		}
		
		engV.setText(dict.getEnglish()) ;
		chV.setText(dict.getChinese()==null?"":dict.getChinese());
		
		String use = "无";
		// Usage and example texts of two characters or fewer count as empty and show "无".
		if (dict.getUseMethod() != null && dict.getUseMethod().length() > 2) 
		{
			use = dict.getUseMethod();
		}
		// Each Chinese full stop is followed by a line break, so every sentence of the usage text
		// starts on its own line.
		use = use.replaceAll("。", "。\n") ;
		
		useV.setText(use) ;
		
		String ex = "无";
		if (dict.getExample()!= null && dict.getExample().length() > 2) 
		{
			ex = dict.getExample();
		}
		
		exV.setText(ex);
		
		myDialog.setContentView(view) ;
		myDialog.show();
	}
	
	public int timeToMsec(String s)
	{
		int colonIndex = s.indexOf(":");
		int dotIndex = s.indexOf(".");
		// Converts mm:ss.xx, where xx is hundredths of a second, to ms: "01:02.50" gives
		// 60000+2000+500 = 62500. The minutes field may have any number of digits.
		int time = Integer.valueOf(s.substring(0, colonIndex)) * 60 * 1000
				+ Integer.valueOf(s.substring(colonIndex + 1, dotIndex)) * 1000
				+ Integer.valueOf(s.substring(dotIndex + 1)) * 10;
		return time;
	}
	
	public String removeSecret(String s)
	{
		StringBuffer sb = new StringBuffer() ;
		char[] c = s.toCharArray() ;
		for(int i=0;i<c.length;i++)
		{
			// Each character's code is lowered by one, e.g. "b" becomes "a".
			long z = c[i];
			
			char c2 = (char)(z-1) ;
			
			sb.append(c2+"") ;
			
		}
		return sb.toString() ;
	}
	
	/**
	 * 字符串截取
	 * @param s  截取字符串
	 * @param l  限制长度
	 * @return
	 */
	public String clipString(String s,int l)
	{
		// Strings shorter than l come back unchanged. Otherwise the first l-2 characters plus
		// "..." are returned, e.g. "elephant" with l=6 gives "elep...". A string of exactly length
		// l is clipped too.
		if(s.length()<l)
		{
			return s ;
		}
		else
		{
			return s.substring(0,l-2) +"..." ;
		}
	}
	
	/**
	 * 当前界面被挂起
	 */
	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{	
		// The main player is released and then nulled, so sendPauseMessage returns early from any
		// later callback.
		mPlayerHandler.destory() ;
		
		if (myCountDownTimer != null) // 关闭
			myCountDownTimer.cancel();
		
		if(mPlayRecordHandler != null)
			mPlayRecordHandler.destory();
		
		mPlayerHandler = null ;
	    // A set stop timer is reset to no-timer, so the next time this screen is opened it starts
	    // without one.
	    int time = pref.getInt("play_time03", Constant.PLAY_TIME_NO);
	    
	    if(time!=Constant.PLAY_TIME_NO)
	    {
	    	pref.edit().putInt("play_time03", Constant.PLAY_TIME_NO).commit() ;
	    }
	    
		super.onDestroy();
	}
	
	/**
	 * Caches a row's views in the row's tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder
	{
		TextView textview_en ;
		TextView textview_ch ;
		
		RelativeLayout moreLayout;
		ImageView moreIv;
		ImageView lineIv;
		
		View recordLayout;
		ImageView playSingleIv;
		ImageView playRecordIv;
		ImageView recordIv;
	}
	
	@SuppressWarnings("unused")
	class WordsListAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			// Rows come from chineseWordsList, so the list stays empty until message 200 swaps in
			// the parsed explanations.
			if(chineseWordsList==null)
				return 0 ;
			return chineseWordsList.size() ;
		}

		@Override
		public Object getItem(int position) {
			// Items and ids are unused; the list listeners work from position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("CutPasteId")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder = null ;
			View contactView = null ;
			
			// The night theme is applied only when a row is inflated, since recycled rows keep
			// their backgrounds.
			if(convertView==null)
			{
				holder = new ViewHolder() ;
				
				contactView = getLayoutInflater().inflate(R.layout.item_play_word, parent, false);
				contactView.setTag(holder) ;
				
				holder.textview_en = (TextView)contactView.findViewById(R.id.item_textview_english) ;
				holder.textview_ch = (TextView)contactView.findViewById(R.id.item_textview_chinese) ;
				
				holder.moreLayout = (RelativeLayout)contactView.findViewById(R.id.item_play_layout_more);
				holder.moreIv = (ImageView)contactView.findViewById(R.id.item_play_iv_more);
				holder.lineIv = (ImageView)contactView.findViewById(R.id.item_unit_line) ;
				holder.lineIv.setBackgroundColor(lineResColor) ;
				
				if(isNight)
				{
					holder.moreIv.setImageResource(R.drawable.ic_dialog_more_dark) ;
					holder.moreLayout.setBackgroundResource(R.drawable.btn_grey_black_selector);
				}
				else
				{
					holder.moreIv.setImageResource(R.drawable.ic_dialog_more) ;
					holder.moreLayout.setBackgroundResource(R.drawable.btn_word_more_selector);
				}
				
				holder.playSingleIv = (ImageView)contactView.findViewById(R.id.item_play_single_word);
				holder.playRecordIv = (ImageView)contactView.findViewById(R.id.item_play_record);
				holder.recordIv = (ImageView)contactView.findViewById(R.id.item_record_single_word);
				
				holder.recordLayout = contactView.findViewById(R.id.item_play_record_layout);
				
				if(isNight)
				{
					contactView.setBackgroundResource(R.drawable.btn_grey_black_selector);
				}
				else
				{
					contactView.setBackgroundResource(R.drawable.btn_word_more_selector);
				}
				
			}
			else
			{
				holder = ((ViewHolder)convertView.getTag());
				contactView = convertView ;
			}
			
			holder.textview_en.setTypeface(typeface);
			holder.textview_en.setTextSize(fontSize);
			
			holder.textview_ch.setTypeface(typeface);
			// Chinese text is 3 units smaller than English, e.g. a size of 18 gives 15.
			holder.textview_ch.setTextSize(fontSize-3);
			
			if(position == curPlayIndex)
			{
				holder.textview_en.setTextColor(selectTextColor);
				holder.textview_ch.setTextColor(selectTextColor) ;
			}
			else 
			{
				holder.textview_en.setTextColor(normalTextColor);
				holder.textview_ch.setTextColor(explainTextColor) ;
			}
			
			final String explain = chineseWordsList.get(position);
			String newStr = "";
			
			// Bold is reset first because recycled rows may still carry it from an earlier item.
			holder.textview_en.getPaint().setFakeBoldText(false);
			
			// 释义以"&"结尾时，英文加粗显示
			int index = explain.lastIndexOf("&");
			// An explanation ending in "&" has the mark stripped and its English shown bold, e.g.
			// "n. fruit&" shows "n. fruit" under a bold word.
			if(index==explain.length()-1&&index!=-1)
			{
				newStr = explain.substring(0,index) ;
				holder.textview_en.getPaint().setFakeBoldText(true);
			}
			else
			{
				newStr = explain;
			}
			
			holder.textview_en.setText(formatShowText(queryWordsList.get(position))+"  "+formatShowText(yinbiaoList.get(position))) ;
			
			// Both lines are made visible before the mode checks hide one, because recycled rows
			// keep their earlier visibility.
			holder.textview_en.setVisibility(View.VISIBLE);
			holder.textview_ch.setVisibility(View.VISIBLE);
			
			// The checks are exclusive: when listen-write hides the English, the Chinese line
			// stays visible even if it is empty or explanations are turned off.
			if(isListenWrite&&(listen_write_hidden_value==0))
			{
				holder.textview_en.setVisibility(View.GONE);
			}
			else if(TextUtils.isEmpty(newStr)||!isShowExplain)
			{
				holder.textview_ch.setVisibility(View.GONE);
			}
			
			// Record controls appear only on the highlighted row in recording mode; every other
			// row hides them.
			holder.recordLayout.setVisibility(View.GONE);
			if(isRecording&&position==curPlayIndex)
			{
				holder.recordLayout.setVisibility(View.VISIBLE);
				
				// Each word's recording is stored under the words directory in "record", named by
				// the MD5 of the word, so the same word shares one file across units.
				final String pathYinRecord = Constant.WORDS_DIR_PATH + "/"+"record" +"/"+ CommonUtil.getMD5Pwd(queryWordsList.get(position))+"_record"+".amr" ;
				
				holder.recordIv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						try {
							tempRecordPath = pathYinRecord ;
							// The path is remembered first so the permission callback can reopen
							// this dialog on it. Confirming the dialog redraws the row so the
							// play-recording icon reflects the new file.
							new RecordDialog(mContext,pathYinRecord)
							{
								@Override
								public void positiveDo(Dialog dialog) 
								{
									listAdapter.notifyDataSetChanged();
								}
							}.showRecordingDialog() ;
						} catch (Exception e) {
							showTipDialog("录音失败\n"+e.toString(), "我知道了") ;
						}
					}
				}) ;
				
				if(new File(pathYinRecord).exists())
				{
					holder.playRecordIv.setImageResource(R.drawable.btn_play_record_kong_listitem_selector);
				
					holder.playRecordIv.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							// The main audio is paused before the recording plays, so the two do
							// not overlap.
							sendPauseMessage() ;

							mPlayRecordHandler.changePlaySource(pathYinRecord);
							mPlayRecordHandler.play();
						}
					}) ;
				}
				else
				{
					holder.playRecordIv.setImageResource(R.drawable.ic_play_record_kong_listitem_grey);
					holder.playRecordIv.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) 
						{
							Toast.makeText(mContext, "请先录音", Toast.LENGTH_SHORT).show() ;
						}
					});
				}
				
				holder.playSingleIv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						// Pauses any recording playback before seeking the main audio to this row.
						if(mPlayRecordHandler != null)
							mPlayRecordHandler.pause();
						
						sendClickPlayerMessage(timeList.get(position));
						curPlayIndex = position ;
					}
				}) ;
			}
			
			holder.textview_ch.setText(newStr);
			
			// The more button appears only for words that had a dictionary entry at load time.
			if(haveMoreDictBooleanList.get(position)) 
			{
				holder.moreLayout.setVisibility(View.VISIBLE);
				holder.moreLayout.setOnClickListener(new OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// A pause tag means audio is playing; the dictionary dialog's close button
						// resumes only in that case.
						if(operateBtn.getTag().toString().equals(TAG_BTN_PAUSE))
						{
							clickAutoPlay = true;
						}
						else
						{
							clickAutoPlay = false;
						}
						
						sendPauseMessage() ;
						
						Dict dict = null ;
						try {
							dict = dbHelper.queryParaphrase(queryWordsList.get(position));
						} catch (Exception e) { }
						
						showDictDialog(dict);
					}
				});
			}else{
				holder.moreLayout.setVisibility(View.GONE);
			}
			
			return contactView ;
		}	
	}
	
	class AutoStopThread extends Thread
	{
		@Override
		public void run() 
		{
			super.run();
		}
	}
	
	/**
	 * Handles progress and completion broadcasts. It sets the seek bar, posts line-index messages,
	 * enforces the stop timer by accumulated play length and applies the loop style. Exceptions
	 * are swallowed.
	 */
	class MediaReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				if (intent.getAction().equals(Constant.ACTION_MEDIA_CUR))
				{
					int progress = intent.getExtras().getInt(Constant.EXTRA_MEIDA_CUR);
					seekbar.setProgress(progress) ;
					
					// Every row that started 0 to 1000 ms before the position posts a line-index
					// message, so rows close together can each post one.
					for(int i=0;i<timeList.size();i++)
					{
						int timeDiff = progress - timeList.get(i);
						if(timeDiff >= 0 && timeDiff <= 1000)
						{	
							Message msg = new Message();
							msg.obj = i;
							msg.what = Constant.MSG_CURRENT_MEDIAPLAY_LINE_INDEX;
			
							myHandler.sendMessage(msg);
						}
					}
				}
				if(intent.getAction().equals(Constant.ACTION_COMPLETE_MEDIAPLAY))
				{
					//定时停止判断
					int playTime = pref.getInt("play_time03", Constant.PLAY_TIME_NO);
					if(playTime!=Constant.PLAY_TIME_NO&& timeList.size()>0)
					{	
						// Each completion adds the last line's start plus 10 s. E.g. with the last
						// line at 50,000 ms each pass adds 60,000, so a 2-minute timer (120,000
						// ms) stops after the second completion.
						timeClock+=timeList.get(timeList.size()-1)+10*1000;
						if(timeClock>=playTime*60*1000)
						{
							operateShowPlay();
							showToast("定时停止") ;
							timeClock = 0 ;
							return ;
						}
					}
					
					int loopStyle = pref.getInt(Constant.PREF_PLAY_STYLE_WORD,Constant.PLAY_STYLE_LEARN) ;
					// In learn style the button only shows play; loop style jumps to the top and
					// starts again.
					if(loopStyle == Constant.PLAY_STYLE_LEARN)
					{
						operateShowPlay() ;
					}
					else if(loopStyle == Constant.PLAY_STYLE_LOOP)
					{
						mListView.setSelection(0) ;
						
						sendPlayerMessage() ;
							
						showToast("重新开始循环播放");
					}
				}
			}
			catch (Exception e) 
			{ }
		}
	}
	
	/**
	 * 主通信Handler
	 */
	@SuppressLint("DefaultLocale")
	Handler myHandler = new Handler()
	{
		// Runs every UI-side step of loading and playback. Any exception in a branch is swallowed,
		// so a failing step is silently dropped.
		public void handleMessage(Message msg) 
		{
			try 
			{
				switch (msg.what) 
				{
					case Constant.MSG_REFRESH_PLAY_LISTVIEW://字体、字号设置改变
						// Reached from the settings dialog's confirm path. It reapplies font
						// settings and resumes when playback was running before the dialog.
						changeFontAndSize() ;
						listAdapter.notifyDataSetChanged();
						
						if(clickAutoPlay)//原状态处于播放
						{
							sendPlayerMessage() ;
						}
						
						break;
					case Constant.MSG_REPLAY://延时启动播放
						sendPlayerMessage() ;
						break;
		            case Constant.MSG_MEDIA_CUR://播放进度更新
		                // The position is kept in currentTime even while the user drags, so line
		                // matching goes on during a drag.
		                int processValue = (Integer)msg.obj ;
		                
		                currentTime = processValue ;
		                
		                if(!isSeekbarMoving)
		                    seekbar.setProgress(processValue)  ;
		                
		                // Row k matches when its start is 300 to 700 ms ahead of the position,
		                // e.g. position 9500 and start 10000 give -500. Each mode therefore reacts
		                // just before the next line begins.
		                for(int k = 0;k<timeList.size();k++)
						{
		                	int timeDiff = currentTime - timeList.get(k);
							if(timeDiff <= -300 && timeDiff >= -700)
							{
								if(isDanjuXunhuan)
								{
									// In single-line loop, reaching the next row seeks back to the
									// previous row's start and keeps it highlighted.
									if(k != curPlayIndex )
									{
										 if( k > 0 )
											 sendClickPlayerMessage(timeList.get(k-1)) ;
										 
										 curPlayIndex = k-1 ;
										 return ;
									}
								}
								else if(isListenWrite)
								{
									// In listen-write, reaching a new row pauses, highlights it,
									// and schedules message 108 after the gap, e.g. 2 s gives 2000
									// ms.
									if(k!=curPlayIndex)
									{
										sendPauseMessage() ;
										
										curPlayIndex = k ;
										
										myHandler.sendEmptyMessageDelayed(108,listen_write_jiange_time*1000) ;//发送定时消息，定时启动播放
										
										return ;
									}
								}
								else if(isRecording)
								{
									// In recording mode, playback pauses at the next row's
									// boundary so only the highlighted row plays.
									if(k!=curPlayIndex)
									{
										sendPauseMessage() ;
										return ;
									}
								}
								
								// Redraws happen only when the highlight moves to a new row, or
								// for row 0, which also scrolls the list back to the top.
								if(k==curPlayIndex&&curPlayIndex!=0)
								{
									return ;
								}
								else
								{
									curPlayIndex = k ;
								}
								
								listAdapter.notifyDataSetChanged() ;
								if(curPlayIndex==0)
								{
									mListView.setSelection(0);
								}
								
								// When the highlight reaches the last visible row, the list
								// scrolls three rows further so upcoming lines come into view.
								if(mListView!=null && curPlayIndex == mListView.getLastVisiblePosition())
						    	{
						    		if(flipperIndex==0)
						    		{
						    			if(mListView != null)
						    				mListView.smoothScrollToPosition(curPlayIndex+3);
						    		}
						    		else
						    		{
						    			if(mListView != null)
						    				mListView.smoothScrollToPosition(curPlayIndex+3);
						    		}
						    	}
							}
						}

		                return;	
		                
					case Constant.MSG_MEDIA_COMPLETE://播放完成
						// The loop style is read again here, so a change in the settings dialog
						// applies at the next completion.
						int loopStyle = pref.getInt(Constant.PREF_PLAY_STYLE_WORD,Constant.PLAY_STYLE_LEARN) ;
						if(loopStyle == Constant.PLAY_STYLE_LEARN)
						{
							operateShowPlay() ;
						}
						else if(loopStyle == Constant.PLAY_STYLE_LOOP)
						{
							mListView.setSelection(0) ;
							showToast("重新开始循环播放");
							// The replay is posted 300 ms later through MSG_REPLAY rather than
							// started directly.
							myHandler.sendEmptyMessageDelayed(Constant.MSG_REPLAY, 300) ;
						}
						break ;
						
					case 100://播放初始化完成
						
						stopProgressDialog() ;
						
						// The first-open tip is offered only for the first flipper child, which is
						// the only one used here.
						if(flipperIndex == 0)
						{
							chargeTipDialog() ;
						}
						
						int dur = 0 ;
						// The seek bar spans the player's duration when it reports one, else the
						// last line's start, else 0.
						if(mPlayerHandler!=null&&mPlayerHandler.getMediaPlayerDuration()>0)
						{
							dur = mPlayerHandler.getMediaPlayerDuration() ;
						}
						else if(timeList!=null&&timeList.size()>0)
						{
							dur = timeList.get(timeList.size()-1) ;
						}
						
						seekbar.setMax(dur) ;
						
						endTimeTextView.setText(CommonUtil.msecToTime(dur))  ;
						
						mListView = (ListView)flipper.getChildAt(flipperIndex%2) ;
    					stuffFlipView(mListView);
						flipper.setDisplayedChild(flipperIndex%2);
						break ;	
						
					case 102://播放初始化失败
						
						if(msg.obj != null)
						{
							showTipDialog("播放失败\n"+msg.obj.toString(), "我知道了");
						}
						break ;
						
					// Restores the speed pref to 2 for this screen's setting and refreshes the
					// label.
					case 101://语速设置异常
						
						showToast("语速设置异常，恢复正常语速播放") ;
						PrefUtil.save_PLAY_SPEED(mContext, 2, playerType) ;
						
						speedValueTv.setText(CommonUtil.getSpeedStr(mContext, playerType));
						break;
					
					case 109://解密加载失败
						stopProgressDialog();

						// The error text in HomeGroupActivity is shown only when it is longer than
						// two characters; otherwise a plain toast appears.
						if(HomeGroupActivity.JIEMI_EXCEPTION_STR != null
								&& HomeGroupActivity.JIEMI_EXCEPTION_STR.length() > 2)
						{
							showTipDialog("加载失败:\n"+HomeGroupActivity.JIEMI_EXCEPTION_STR, "我知道了");
						}
						else
						{
							showToast("加载失败");
						}
					break ;
					
					case 110:
						stopProgressDialog();
						changeFontAndSize() ;
					break ;
					
					// Ends the listen-write gap: redraws the rows and plays from the highlighted
					// row's start, 200 ms early.
					case 108://听写间隔结束，继续播放
						listAdapter.notifyDataSetChanged() ;
						sendClickPlayerMessage(timeList.get(curPlayIndex));
					break ;
					
					case 200://单词数据加载完成
						// The previous list is emptied before being replaced by the parsed
						// explanations; a null payload leaves it empty.
						if(chineseWordsList.size() > 0)
						{
							chineseWordsList.clear() ;
						}
						
						if(msg.obj!= null)
						{
							chineseWordsList = (ArrayList<String>) msg.obj ;
						}
						
						listAdapter.notifyDataSetChanged() ;
					break ;
				}
			}
			catch (Exception e) 
			{ }
		};
	};
	
	/**
	 * Returns its input unchanged; the adapter passes both the word and the phonetic through it.
	 */
	public String formatShowText(String str)
	{
		return str ;
	}
	
	/**
	 * Pauses playback when the phone starts ringing; idle and off-hook states do not resume it.
	 */
	private class PhoneListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) 
		{
			switch(state)
			{
				case TelephonyManager.CALL_STATE_IDLE:
					break ;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					break  ;
				case TelephonyManager.CALL_STATE_RINGING:
					sendPauseMessage() ;
					break ;
			}
		}	
	}
}
