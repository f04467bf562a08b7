package com.dormerel.juniorhelp.books;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.second.PlayerHandlerTemp;
import com.renvonor.englishjunior.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Chinese and history text player: one tab per EXTRA_TOP_MENU_ARRAY title showing the raw text of
 * EXTRA_RAWID_ARRAY at the same index, one paragraph per line, a leading "[mm:ss.xx]" giving the
 * time the audio reaches it. Tab i plays EXTRA_WORD_MP3_PATH[i] when that file exists.
 */
public class PlayerBooksJiangjieActivity extends BaseActivity implements View.OnClickListener {

	private static final int MSG_STOP_TIME = 2;

	private String[] topMenuArray, mp3PathArray;
	private int[] rawIdArray;
	private TextView[] tabTvArray;
	private int speedType, explainRawId, tabIndex, curPlayIndex = -1, fontSize;
	private boolean isGuwen, isPlayerCreate, isSeekbarMoving, isPlaying;
	private String unitName;
	private ArrayList<String> lineList = new ArrayList<String>();
	private ArrayList<Integer> timeList = new ArrayList<Integer>();
	private ListView mListView;
	private LinesAdapter listAdapter;
	private View bottomLayout;
	private ImageButton operateBtn;
	private SeekBar seekbar;
	private TextView startTimeTv, endTimeTv, speedValueTv;
	private PlayerHandlerTemp mPlayerHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_player_books_jiangjie);
		Bundle b = getIntent().getExtras();
		unitName = b.getString(Constant.EXTRA_UNIT_NAME);
		topMenuArray = b.getStringArray(Constant.EXTRA_TOP_MENU_ARRAY);
		rawIdArray = b.getIntArray(Constant.EXTRA_RAWID_ARRAY);
		mp3PathArray = b.getStringArray(Constant.EXTRA_WORD_MP3_PATH);
		explainRawId = b.getInt(Constant.EXTRA_EXPLAIN_RAW_ID);
		isGuwen = b.getBoolean(Constant.EXTRA_IS_GUWEN);
		// PrefUtil speed types: 3 Chinese, 4 history.
		speedType = b.getInt(Constant.EXTRA_TERM_ADD_VALUE) == Constant.ZERO_TERM_HISTORY_BOOK ? 4 : 3;
		setTopbarTitle(unitName);

		TextView jiangjieTv = (TextView) findViewById(R.id.topbar_right_tv_jiangjie);
		jiangjieTv.setVisibility(b.getBoolean(Constant.EXTRA_HAVE_JIANGJIE) && explainRawId != 0 ? View.VISIBLE : View.GONE);
		jiangjieTv.setOnClickListener(this);

		LinearLayout tabLayout = (LinearLayout) findViewById(R.id.jiangjie_tab_layout);
		tabTvArray = new TextView[topMenuArray.length];
		for (int i = 0; i < topMenuArray.length; i++) {
			TextView tv = new TextView(this);
			tv.setText(topMenuArray[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(15);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			tabLayout.addView(tv, params);
			tabTvArray[i] = tv;
			final int index = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (index != tabIndex) selectTab(index);
				}
			});
		}
		if (topMenuArray.length < 2) tabLayout.setVisibility(View.GONE);

		mListView = (ListView) findViewById(R.id.jiangjie_listview);
		listAdapter = new LinesAdapter();
		mListView.setAdapter(listAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (getAudioPath(tabIndex) != null && timeList.get(position) >= 0) {
					curPlayIndex = position;
					listAdapter.notifyDataSetChanged();
					seekPlay(timeList.get(position));
				}
			}
		});

		bottomLayout = findViewById(R.id.jiangjie_bottom_layout);
		operateBtn = (ImageButton) findViewById(R.id.jiangjie_play_btn);
		operateBtn.setOnClickListener(this);
		speedValueTv = (TextView) findViewById(R.id.jiangjie_speed_tv);
		speedValueTv.setOnClickListener(this);
		showSpeed();
		startTimeTv = (TextView) findViewById(R.id.jiangjie_time_start_tv);
		endTimeTv = (TextView) findViewById(R.id.jiangjie_time_end_tv);
		startTimeTv.setTextColor(normalTextColor);
		endTimeTv.setTextColor(normalTextColor);
		seekbar = (SeekBar) findViewById(R.id.jiangjie_seekbar);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				startTimeTv.setText(CommonUtil.msecToTime(progress));
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				isSeekbarMoving = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				isSeekbarMoving = false;
				seekPlay(bar.getProgress());
			}
		});

		fontSize = pref.getInt(Constant.PREF_PLAY_TEXT_SIZE, Constant.FONT_SIZE_MIDDLE);
		mPlayerHandler = new PlayerHandlerTemp(this, myHandler);
		selectTab(0);
	}

	private String getAudioPath(int index) {
		if (mp3PathArray == null || index >= mp3PathArray.length || !new File(mp3PathArray[index]).exists()) {
			return null;
		}
		return mp3PathArray[index];
	}

	private boolean isLoop() {
		return pref.getInt(Constant.PREF_PLAY_STYLE_WORD, Constant.PLAY_STYLE_LEARN) == Constant.PLAY_STYLE_LOOP;
	}

	private void selectTab(int index) {
		pausePlay();
		tabIndex = index;
		for (int i = 0; i < tabTvArray.length; i++) {
			tabTvArray[i].setTextColor(i == index ? selectTextColor : normalTextColor);
		}
		loadText(rawIdArray[index]);
		curPlayIndex = -1;
		listAdapter.notifyDataSetChanged();
		mListView.setSelection(0);
		String path = getAudioPath(index);
		bottomLayout.setVisibility(path == null ? View.GONE : View.VISIBLE);
		if (path == null) return;
		if (isPlayerCreate) {
			mPlayerHandler.changePlaySource(path);
		} else {
			mPlayerHandler.initData(path, isLoop());
			isPlayerCreate = true;
		}
		int max = mPlayerHandler.getMediaPlayerDuration();
		if (max <= 0 && timeList.size() > 0) max = timeList.get(timeList.size() - 1);
		seekbar.setMax(Math.max(max, 0));
		seekbar.setProgress(0);
		endTimeTv.setText(CommonUtil.msecToTime(Math.max(max, 0)));
	}

	private void loadText(int rawId) {
		lineList.clear();
		timeList.clear();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(getResources().openRawResource(rawId), "utf-8"));
			String line;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				int time = -1;
				int end = line.indexOf("]");
				if (line.startsWith("[") && end > 0) {
					time = timeToMsec(line.substring(1, end));
					if (time >= 0) line = line.substring(end + 1).trim();
				}
				if (line.length() == 0) continue;
				lineList.add(line);
				timeList.add(time);
			}
			br.close();
		} catch (Exception e) {
			showToast("加载失败");
		}
	}

	/** "mm:ss.xx" to milliseconds, -1 when it is no time. */
	private int timeToMsec(String str) {
		try {
			int colon = str.indexOf(":");
			return (int) ((Integer.parseInt(str.substring(0, colon).trim()) * 60 + Float.parseFloat(str.substring(colon + 1).trim())) * 1000);
		} catch (Exception e) {
			return -1;
		}
	}

	private void showSpeed() {
		String speed = CommonUtil.getSpeedStr(this, speedType);
		speedValueTv.setText(speed.length() == 0 ? "设置" : speed);
	}

	private void startPlay() {
		isPlaying = true;
		operateBtn.setImageResource(R.drawable.btn_pause_selector);
		mPlayerHandler.play(PrefUtil.get_PLAY_SPEED(this, speedType));
	}

	private void pausePlay() {
		isPlaying = false;
		operateBtn.setImageResource(R.drawable.btn_play_selector);
		mPlayerHandler.pause();
	}

	private void seekPlay(int msec) {
		isPlaying = true;
		operateBtn.setImageResource(R.drawable.btn_pause_selector);
		mPlayerHandler.clickItemPlay(Math.max(msec - 200, 0), PrefUtil.get_PLAY_SPEED(this, speedType));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.jiangjie_play_btn) {
			if (isPlaying) pausePlay();
			else startPlay();
		} else if (id == R.id.jiangjie_speed_tv) {
			showSetDialog();
		} else if (id == R.id.topbar_right_tv_jiangjie) {
			pausePlay();
			Bundle bundle = new Bundle();
			bundle.putString(Constant.EXTRA_UNIT_NAME, unitName);
			bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, explainRawId);
			gotoActivity(bundle, BookExplainActivity.class, false);
		}
	}

	private void showSetDialog() {
		final boolean wasPlaying = isPlaying;
		pausePlay();
		new BuilderDialog(this) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				showSpeed();
				fontSize = pref.getInt(Constant.PREF_PLAY_TEXT_SIZE, Constant.FONT_SIZE_MIDDLE);
				mPlayerHandler.setLoop(isLoop());
				myHandler.removeMessages(MSG_STOP_TIME);
				int minutes = pref.getInt("play_time03", Constant.PLAY_TIME_NO);
				if (minutes > 0) myHandler.sendEmptyMessageDelayed(MSG_STOP_TIME, minutes * 60000L);
				listAdapter.notifyDataSetChanged();
				if (wasPlaying) startPlay();
			}

			@Override
			public void negativeDo() {
				super.negativeDo();
				if (wasPlaying) startPlay();
			}
		}.showPopupWindowSet(this, speedType);
	}

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.MSG_MEDIA_CUR:
				int position = (Integer) msg.obj;
				if (!isSeekbarMoving) seekbar.setProgress(position);
				int index = -1;
				for (int i = 0; i < timeList.size(); i++) {
					if (timeList.get(i) >= 0 && timeList.get(i) <= position + 400) index = i;
				}
				if (index != -1 && index != curPlayIndex) {
					curPlayIndex = index;
					listAdapter.notifyDataSetChanged();
					if (index >= mListView.getLastVisiblePosition()) mListView.smoothScrollToPosition(index + 1);
				}
				break;
			case Constant.MSG_MEDIA_COMPLETE:
				isPlaying = false;
				operateBtn.setImageResource(R.drawable.btn_play_selector);
				break;
			case 101:
				showToast("语速设置异常，恢复正常语速播放");
				PrefUtil.save_PLAY_SPEED(mContext, 2, speedType);
				showSpeed();
				break;
			case 102:
				isPlaying = false;
				operateBtn.setImageResource(R.drawable.btn_play_selector);
				showTipDialog("播放失败\n" + msg.obj, "我知道了");
				break;
			case MSG_STOP_TIME:
				showToast("定时停止");
				pref.edit().putInt("play_time03", Constant.PLAY_TIME_NO).commit();
				pausePlay();
				break;
			default:
				break;
			}
		}
	};

	class LinesAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return lineList.size();
		}

		@Override
		public Object getItem(int position) {
			return lineList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_jiangjie_line, parent, false);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.item_jiangjie_line_tv);
			tv.setText(lineList.get(position));
			tv.setTextSize(fontSize);
			tv.setGravity(isGuwen ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
			tv.setTextColor(position == curPlayIndex ? selectTextColor : normalTextColor);
			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		myHandler.removeMessages(MSG_STOP_TIME);
		mPlayerHandler.destory();
		if (pref.getInt("play_time03", Constant.PLAY_TIME_NO) != Constant.PLAY_TIME_NO) pref.edit().putInt("play_time03", Constant.PLAY_TIME_NO).commit();
		super.onDestroy();
	}
}
