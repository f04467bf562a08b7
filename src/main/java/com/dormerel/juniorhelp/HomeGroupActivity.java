/*
 * Hosts the app's home screen. It has a five-tab bottom bar whose tabs swap a page view into one
 * container, a top bar with a day/night toggle and a textbook-edition picker, and a start layout
 * that covers the screen during startup. onCreate may show a consent dialog first;
 * initOriginViewAndData then loads paths and preferences, prepares databases on a worker thread
 * and sends message 10. The handler for that message builds the views, runs package checks and
 * opens the tab saved in preferences. Tab switches go through onClick, which rebuilds the chosen
 * page and calls changeBottomBc to move the highlight. The pref field is read by the view methods
 * and must be set by initOriginViewAndData before any of them runs.
 */
package com.dormerel.juniorhelp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormerel.juniorhelp.bean.QueryPointBean;
import com.dormerel.juniorhelp.bean.UserBean;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.BuilderDialog.CancelListener;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.DataBaseFactory;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.net.LoadDataManager;
import com.dormerel.juniorhelp.update.CheckVersionManager;
import com.renvonor.englishjunior.R;

import java.io.File;
import java.util.ArrayList;

public class HomeGroupActivity extends Activity implements OnClickListener {

	
	public static final String[] BASIC_PERMISSIONS = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE };

	private Context mContext;
	private LinearLayout container;// 容器

	private LinearLayout bar_layout_my;// 我的

	private ImageView bottomIvNewTag, main_top_bg_iv;

	private LinearLayout bar_layout_other;// 语文-历史
	private LinearLayout bar_layout01;// 点读
	private LinearLayout bar_layout_listen;// 听力
	private LinearLayout bar_layout_exam;// 中考复习
	/**
	 * Index of the selected tab, 0 to 4 in imageViewList order: teaching, listening, exam, other,
	 * mine. changeBottomBc reads it as the tab to un-highlight, so it must stay in that range. It
	 * is restored in initView and saved in onDestroy.
	 */
	private int curFocusIndex;

	private TextView topBarTextView, middleCollectTopTv;
	private RelativeLayout leftTopLayout, middleTopLayout;
	private PopupWindow changeCollectPw;
	private RelativeLayout startLayout;
	private ImageView nightIv, versionCoverIV;// 夜间模式icon
	
	private ImageView versionIvNewTag;// 新tag
	private ImageView leftImageIv;
	private ImageView upDownIv;// 中间的切换

	private ArrayList<ImageView> imageViewList;// 底部按钮图标
	private ArrayList<TextView> textViewList;// 底部按钮文字

	/** 进入不同页面 **/
	private GroupMainView mGroupMainView;// 教材点读
	private GroupExamView mGroupExamView;// 中考复习
	private GroupListenView mGroupListenView;// 听力练习
	private GroupMainViewChinese mGroupMainViewChinese;// 语文-历史
	private MoreInfoView mMoreInfoView;// 我的

	/**
	 * Edition labels. The stored PREF_BOOK_VERSION value indexes this array, the cover array in
	 * refreshVersionCover and the five popup rows, so all of them must keep the same order and
	 * length.
	 */
	private String[] collectTopMiddle_btnstr = { "人教版", "外研版", "仁爱版",
			"牛津版", "冀教版" };

	public static String JIEMI_EXCEPTION_STR;

	/**
	 * Built without a Looper argument, so it runs on the thread that created the activity, the UI
	 * thread here. All view setup waits for message 10 from the startup worker.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10) {
				// initView must run first, because it fills the view fields and sets curFocusIndex
				// from preferences, and the rest of this branch reads both.
				initView();
				PackageManager pm = getPackageManager();
				try {
					PackageInfo pi = pm.getPackageInfo(getPackageName(),
							PackageManager.GET_SIGNATURES);
					// Finishes the activity when the hash of the first signing certificate differs
					// from the expected value. finish() does not return, so the rest of the branch
					// still runs. If the lookup throws, the error is only printed and the check is
					// skipped.
					if (("" + pi.signatures[0].hashCode())
							.equals("-1397344059")) {
					} else {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Hides the cover shown during startup. Its empty click listener from initView has
				// been swallowing taps until this point.
				startLayout.setVisibility(View.GONE);
				if(null!=middleTopLayout&&middleTopLayout.getVisibility()!=View.VISIBLE){
					checkIsShowChangeVersion(curFocusIndex);
				}
				// Records that the start image has been shown, so the flag reads false on later
				// starts.
				pref.edit().putBoolean(Constant.PREF_FIRST_OPEN_START_IMAGEVIEW21, false).commit();
				
				
				// Shows the fourth tab's new mark only while NEW02 is still true (the tab has not
				// been opened) and the PRE flag is stored as false. Both keys default to true, so
				// when no PRE flag is stored the mark stays hidden.
				if(pref.getBoolean(Constant.PREF_UPDATE_CLICK_BOTTOM_NEW02, true)&&!pref.getBoolean(Constant.PREF_FIRST_OPEN_START_IMAGEVIEW_PRE, true)){
					bottomIvNewTag.setVisibility(View.VISIBLE);
				}else{
					bottomIvNewTag.setVisibility(View.GONE);
				}
				
				// Runs the version-code and package-name check, which finishes the activity on a
				// mismatch and lets execution continue, as the signature test does.
				initDataTemp();
				// Opens the saved tab. Only 0 to 3 are matched here, so 4 (the mine tab) and any
				// other value open the teaching tab; a session left on mine restarts on teaching.
				if (curFocusIndex == 0) {
					onClick(bar_layout01);
				} else if (curFocusIndex == 1) {
					onClick(bar_layout_listen);
				} else if (curFocusIndex == 2) {
					onClick(bar_layout_exam);
				} else if (curFocusIndex == 3) {
					onClick(bar_layout_other);
				} else {
					onClick(bar_layout01);
				}
			}
		}

	};
	private LoadDataManager loadManager;
	/**
	 * Set in initOriginViewAndData and null until then, so initView, the handler and the popups
	 * all depend on that call having run.
	 */
	SharedPreferences pref;
	/**
	 * Static and written by the startup worker thread. It stays 0 when setup throws before the
	 * assignment, and checkIsShowChangeVersion reads it only after message 10 arrives.
	 */
	public static int countFromFile;// 统计所有本地文件数量
	public static ArrayList<String> destoryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group);

		
		mContext = this;
		container = (LinearLayout) findViewById(R.id.lay_contant);
		CommonUtil.fullScreenMain(this);

		// Initialises the preference helper before the open counter and the consent flag are read
		// below.
		PrefUtil.getInstance(this);
		PrefUtil.save_CREATE_INTO_TIMES(this);// 增加一次打开次数

		// While the consent flag is set, the dialog decides whether startup goes on. Agreeing
		// clears the flag so later launches skip the dialog. Declining resets the open count to 0
		// and closes the activity.
		if (PrefUtil.get_IS_SHOW_YINSI_SHENGMING(mContext)) {
			BuilderDialog dialog = new BuilderDialog(mContext) {
				public void positiveDo(final Dialog d) {
					PrefUtil.save_IS_SHOW_YINSI_SHENGMING(mContext, false);
					permissionDo();
				}
			};
			dialog.setiCancelListener(new CancelListener() {

				@Override
				public void doCancel() {
					PrefUtil.save_CREATE_INTO_TIMES(mContext, 0);
					finish();
				}
			});
			dialog.showXieyiDialog();
		} else {
			permissionDo();
		}

	}

	/**
	 * Only delegates; no runtime permission is requested before startup continues.
	 */
	private void permissionDo() {
		initOriginViewAndData();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	public void initOriginViewAndData() {
		// Preferences, server address and root path are loaded first: initView and the handler
		// read pref, and the worker thread reads the path.
		pref = getSharedPreferences(Constant.SHAREPREF_NAME, Context.MODE_PRIVATE);
		Constant.URL_IP = pref.getString(Constant.PREF_URL_IP_USE,
				"http://203.0.113.10:8080");
		loadManager = LoadDataManager.getInstance(this);

		// Root path fallback order: the PREF_ROOT_PATH value, then the value under rootpath02,
		// then a path from getPackageStorePath. That last path is saved under rootpath02 so later
		// starts reuse it.
		Constant.WORDS_DIR_PATH = pref.getString(Constant.PREF_ROOT_PATH, null);
		if (null == Constant.WORDS_DIR_PATH) {

			Constant.WORDS_DIR_PATH = pref.getString("rootpath02",null);
			if(null==Constant.WORDS_DIR_PATH){
				Constant.WORDS_DIR_PATH = CommonUtil
						.getPackageStorePath(mContext);
				
				pref.edit().putString("rootpath02", Constant.WORDS_DIR_PATH)
						.commit();
			}
			
		}
		// Called only after WORDS_DIR_PATH is settled, because the derived paths are built from
		// it.
		CommonUtil.setAllPath(mContext);
		// Database and file setup run off the UI thread. The dictionary is created only when
		// junior_dict.db is missing under the root path, while the practice and download stores
		// are initialised on every start.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// With no root path, no setup runs and the two static fields keep their
					// previous values.
					if (null != Constant.WORDS_DIR_PATH) {
						File databaseFile = new File(Constant.WORDS_DIR_PATH
								+ "/junior_dict.db");
						if (!databaseFile.exists()) {
							DataBaseFactory
									.init(mContext,"junior_dict.db");
						}
						DataBaseFactory.initPractice(mContext);
						DataBaseFactory.initDownloaded(mContext);
						countFromFile = CommonUtil.loadDonwloadCountFromFile();
						destoryList = CommonUtil.loadDestoryFromFile();						
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Sent even when database setup threw (the error is printed): the pages that need no
				// database still open, and DataBaseFactory leaves no partial file, so the next start
				// sets it up again. The 1600 ms delay keeps the start layout up at least that long. The handler runs on the
				// thread that built the activity, so the view work happens there.
				handler.sendEmptyMessageDelayed(10, 1500 + 100);
			}
		}).start();

		try {
			// The account refresh runs on its own thread alongside database setup. Its results go
			// only to preferences, so it touches no view.
			if (PrefUtil.getUsername(mContext) != null) {
				// 已登录，刷新积分
				new Thread(new Runnable() {
					@Override
					public void run() {
						// A null bean or a non-zero code leaves the stored points unchanged.
						QueryPointBean bean = loadManager.getQueryPointBean();
						if (null != bean) {
							if (bean.getCode() == 0) {
								PrefUtil.savePoints(mContext,
										bean.getCountPoints());
							}
						}
					}
				}).start();
			} else {
				// Not logged in. If the user-info file yields exactly two entries, they go to
				// getLoginBean, and on code 0 the returned name, points and phone are stored. A
				// stored name sends the next start into the refresh branch above.
				if (null != Constant.WORDS_DIR_PATH) {
					final String[] infoArray = CommonUtil
							.loadUserInfoFromFile();
					if (null != infoArray && infoArray.length == 2) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								UserBean bean = loadManager.getLoginBean(
										infoArray[0], infoArray[1]);
								if (null != bean) {
									if (bean.getCode() == 0) {
										PrefUtil.saveUsername(mContext, bean
												.getUsername());
										PrefUtil.savePoints(mContext, bean
												.getPoints());
										PrefUtil.savePhone(mContext, bean
												.getPhone());
									}
								}
							}
						}).start();
					}
				}
			}
			
			// This call sits inside the same try, so any exception above skips the version check;
			// the caught exception is dropped without a trace.
			CheckVersionManager.getManager().autoCheckVersion((Activity)mContext);
		} catch (Exception ex) {
			
		}
	}

	/** 初始化页面 **/
	public void initView() {
		// The empty listener makes the start layout consume taps, so the tabs beneath it cannot be
		// pressed before message 10 hides it.
		startLayout = (RelativeLayout) findViewById(R.id.base_start_layout);
		startLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		topBarTextView = (TextView) findViewById(R.id.topbar_text);

		bar_layout01 = (LinearLayout) findViewById(R.id.main_group_bottombar_layout01);

		bar_layout_other = (LinearLayout) findViewById(R.id.main_group_bottombar_layout_other);
		bar_layout_listen = (LinearLayout) findViewById(R.id.main_group_bottombar_layout_listen);
		bar_layout_exam = (LinearLayout) findViewById(R.id.main_group_bottombar_layout_exam);
		bar_layout_my = (LinearLayout) findViewById(R.id.main_group_bottombar_layout_my);
		bar_layout01.setOnClickListener(this);

		bar_layout_other.setOnClickListener(this);
		bar_layout_listen.setOnClickListener(this);
		bar_layout_exam.setOnClickListener(this);
		bar_layout_my.setOnClickListener(this);

		ImageView bar01 = (ImageView) findViewById(R.id.main_group_bottombar_iv01);
		ImageView bar_other = (ImageView) findViewById(R.id.main_group_bottombar_iv_other);
		ImageView bar_listen = (ImageView) findViewById(R.id.main_group_bottombar_iv_listen);
		ImageView bar_exam = (ImageView) findViewById(R.id.main_group_bottombar_iv_exam);// 考试
		ImageView bar_my = (ImageView) findViewById(R.id.main_group_bottombar_iv_my);

		// Both lists follow tab order 0 teaching, 1 listening, 2 exam, 3 other, 4 mine. This order
		// must match the positions used by changeBottomBc and by normalIds and selectIds.
		imageViewList = new ArrayList<ImageView>();
		imageViewList.add(bar01);
		imageViewList.add(bar_listen);
		imageViewList.add(bar_exam);
		imageViewList.add(bar_other);
		imageViewList.add(bar_my);

		TextView bar_tv01 = (TextView) findViewById(R.id.main_group_bottombar_tv01);

		TextView bar_tv_other = (TextView) findViewById(R.id.main_group_bottombar_tv_other);
		TextView bar_tv_listen = (TextView) findViewById(R.id.main_group_bottombar_tv_listen);
		TextView bar_tv_exam = (TextView) findViewById(R.id.main_group_bottombar_tv_exam);
		TextView bar_tv_my = (TextView) findViewById(R.id.main_group_bottombar_tv_my);

		textViewList = new ArrayList<TextView>();
		textViewList.add(bar_tv01);
		textViewList.add(bar_tv_listen);
		textViewList.add(bar_tv_exam);
		textViewList.add(bar_tv_other);
		textViewList.add(bar_tv_my);

		leftTopLayout = (RelativeLayout) findViewById(R.id.topbar_left_layout);
		leftTopLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showChangeNightPop();
			}
		});

		nightIv = (ImageView) findViewById(R.id.base_iv_night);
		versionIvNewTag = (ImageView) findViewById(R.id.topbar_version_iv_new);
		bottomIvNewTag = (ImageView) findViewById(R.id.main_group_bottombar_newtag_yuli);
		
		leftImageIv = (ImageView) findViewById(R.id.topbar_left_iv);

		middleTopLayout = (RelativeLayout) findViewById(R.id.topbar_middle_layout);

		upDownIv = (ImageView) findViewById(R.id.topbar_up_down_iv);

		main_top_bg_iv = (ImageView) findViewById(R.id.main_top_bg_iv);
		// The edition picker opens only on tabs 0 to 2, but changeBottomBc hides this layout on
		// every tab except 0.
		middleTopLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (curFocusIndex == 0 || curFocusIndex == 1
						|| curFocusIndex == 2) {
					showChangeBookVersionPop();
				}
				
			}
		});
		middleCollectTopTv = (TextView) findViewById(R.id.topbar_collect_middle_tv);
		// Indexes the label array with the stored edition; a stored value outside 0 to 4 throws
		// here.
		middleCollectTopTv.setText(collectTopMiddle_btnstr[pref.getInt(Constant.PREF_BOOK_VERSION, 0)]);

		versionCoverIV = (ImageView) findViewById(R.id.main_book_pic_iv);

		// Restored before changeNight runs, because changeNight picks the full-screen mode by tab.
		curFocusIndex = PrefUtil.get_MAIN_PAGE_INDEX(this);
		changeNight();
		refreshVersionCover();
	}

	// 刷新书籍
	private void refreshVersionCover() {
		// Same order as collectTopMiddle_btnstr, so edition 2 shows the third cover next to the
		// third label.
		int[] picArray = new int[] { R.drawable.ic_demo_book_rjb,
				R.drawable.ic_demo_book_wys, R.drawable.ic_demo_book_rab,
				R.drawable.ic_demo_book_njb, R.drawable.ic_demo_book_jjb };
		versionCoverIV.setImageResource(picArray[pref.getInt(Constant.PREF_BOOK_VERSION, 0)]);
	}


	public void showTipDialog(String title, String cont) {
		BuilderDialog builderDialog = new BuilderDialog(mContext) {
			@Override
			public void positiveDo(final Dialog d) {
				d.cancel();
			}
		};
		builderDialog.showTipDialog(title, cont);
	}

	
	/**
	 * Closes the activity when the installed version code or package name differs from the values
	 * coded here. finish() only schedules the close, so the caller keeps running afterwards.
	 */
	public void initDataTemp() {

		PackageManager pm = HomeGroupActivity.this.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(HomeGroupActivity.this.getPackageName(), 0);
			if (pi.versionCode != 0x000B) {

				finish();
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		if (!getPackageName().equals("com.renvonor.englishjunior")){
			finish();
		}
		
		
		
	}

	@Override
	public void onClick(View v) {
		// Each tab follows the same steps: clear the container and drop every page object, set the
		// title, move the highlight, then add a new page.
		switch (v.getId()) {

		case R.id.main_group_bottombar_layout01:
			removeAllViews();
			topBarTextView.setText("教材点读");
			changeBottomBc(0);// 第一页
			addMain();
			break;
		case R.id.main_group_bottombar_layout_listen:
			removeAllViews();
			topBarTextView.setText("听力练习");
			changeBottomBc(1);// 第二页
			add_listen();
			break;
		case R.id.main_group_bottombar_layout_exam:
			removeAllViews();
			topBarTextView.setText("中考复习");
			changeBottomBc(2);// 第三页
			add_exam();
			break;
		case R.id.main_group_bottombar_layout_other:
			removeAllViews();
			
			// Opening the fourth tab clears its new mark and stores NEW02 as false, so the handler
			// keeps the mark hidden on later starts.
			if(bottomIvNewTag.getVisibility()==View.VISIBLE){
				bottomIvNewTag.setVisibility(View.GONE);
				pref.edit().putBoolean(Constant.PREF_UPDATE_CLICK_BOTTOM_NEW02, false).commit();
			}
			
			topBarTextView.setText("语文-历史");
			changeBottomBc(3);// 第四页
			add_other();
			break;
		case R.id.main_group_bottombar_layout_my:
			removeAllViews();
			topBarTextView.setText("我的");
			changeBottomBc(4);// 第五页
			add_my();
			break;
		}
	}

	/** 初始化主界面 **/
	public void addMain() {
		// removeAllViews nulls every page before each tab switch, so this check normally finds
		// null and each visit builds a fresh page; page state is not kept between switches. Only
		// this page receives pref, which lets it read the current edition.
		if (mGroupMainView == null) {
			mGroupMainView = new GroupMainView(this,pref);
		}

		container.addView(mGroupMainView.getView());
	}

	public void add_other() {
		if (null == mGroupMainViewChinese)
			mGroupMainViewChinese = new GroupMainViewChinese(this);
		container.addView(mGroupMainViewChinese.getView());
	}

	public void add_listen() {
		if (null == mGroupListenView)
			mGroupListenView = new GroupListenView(this);
		container.addView(mGroupListenView.getView());
	}

	public void add_exam() {
		if (null == mGroupExamView)
			mGroupExamView = new GroupExamView(this);
		container.addView(mGroupExamView.getView());
	}

	public void add_my() {
		if (null == mMoreInfoView)
			mMoreInfoView = new MoreInfoView(this);
		container.addView(mMoreInfoView.getView());
	}

	/**
	 * Dropping the page references, not just emptying the container, is what limits onResume to
	 * the page now shown.
	 */
	private void removeAllViews() {
		container.removeAllViews();
		mGroupMainView = null;
		mGroupListenView = null;
		mGroupMainViewChinese = null;
		mGroupExamView = null;
		mMoreInfoView = null;
	}

	// 当前focus页面 判断是否显示中间部分 内容
	private void checkIsShowChangeVersion(int curFocusIndex) {

		// Any exception in here is swallowed, leaving the layout as it was.
		try {
			if (null == middleTopLayout) {
				return;
			}
			// Tab 0 shows the edition picker once any of these holds: a stored username, more than
			// two downloads summed over the three counters (for example 1 + 1 + 1 = 3), more than
			// two local files, or more than one opening. When none holds, the visibility is left
			// unchanged rather than hidden.
			if (curFocusIndex == 0) {

				int downloadBook=pref.getInt(Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK, 0)+pref.getInt(Constant.PREF_DOWNLOAD_COUNT_BOOK, 0)+pref.getInt("downloadcount_word_exam", 0);

				
				if (PrefUtil.getUsername(mContext) != null||downloadBook>2||countFromFile>2||PrefUtil.get_CREATE_INTO_TIMES(mContext)>1) {
					middleTopLayout.setVisibility(View.VISIBLE);
					// The new mark stays until showChangeBookVersionPop stores the flag as false.
					if (pref.getBoolean(Constant.PREF_UPDATE_CLICK_VERSION, true)) {
						versionIvNewTag.setVisibility(View.VISIBLE);
					} else {
						versionIvNewTag.setVisibility(View.GONE);
					}

				}
			} else {
				middleTopLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

	}

	public void showChangeBookVersionPop() {

		// The arrow points up while the popup is open, and the dismiss listener turns it back
		// down.
		upDownIv.setImageResource(R.drawable.ic_arrow_right_up);

		changeCollectPw = null;
		// Opening the picker once clears the version new mark for good.
		pref.edit().putBoolean(Constant.PREF_UPDATE_CLICK_VERSION, false)
				.commit();
		versionIvNewTag.setVisibility(View.GONE);
		View view = getLayoutInflater().inflate(R.layout.popup_version_view,
				null);
		changeCollectPw = new PopupWindow(view,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable lets a tap outside dismiss the
		// popup, and focusable lets it receive the back key.
		changeCollectPw.setBackgroundDrawable(new BitmapDrawable());
		changeCollectPw.setFocusable(true);
		changeCollectPw.setOutsideTouchable(true);
		changeCollectPw.showAsDropDown(middleTopLayout, 0, 0);

		changeCollectPw.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				upDownIv.setImageResource(R.drawable.ic_arrow_right_down);
			}
		});

		RelativeLayout layout01 = (RelativeLayout) view
				.findViewById(R.id.popup_night_layout01);
		layout01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picking the edition already selected does nothing and leaves the popup open.
				// Otherwise the index is stored before the dismiss, so the label, cover and
				// rebuilt page read the new value. The four rows below differ only in their index.
				if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 0) {
					return;
				}

				pref.edit().putInt(Constant.PREF_BOOK_VERSION, 0).commit();
				changeCollectPw.dismiss();
				showChangeVersionSuccessDialog(0);

			}
		});
		RelativeLayout layout02 = (RelativeLayout) view
				.findViewById(R.id.popup_night_layout02);
		layout02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 1) {
					return;
				}

				pref.edit().putInt(Constant.PREF_BOOK_VERSION, 1).commit();
				changeCollectPw.dismiss();
				showChangeVersionSuccessDialog(1);
			}

		});

		RelativeLayout layout03 = (RelativeLayout) view
				.findViewById(R.id.popup_night_layout03);
		layout03.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 2) {
					return;
				}

				pref.edit().putInt(Constant.PREF_BOOK_VERSION, 2).commit();
				changeCollectPw.dismiss();
				showChangeVersionSuccessDialog(2);
			}

		});
		RelativeLayout layout04 = (RelativeLayout) view
				.findViewById(R.id.popup_night_layout04);
		layout04.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 3) {
					return;
				}

				pref.edit().putInt(Constant.PREF_BOOK_VERSION, 3).commit();
				changeCollectPw.dismiss();
				showChangeVersionSuccessDialog(3);
			}

		});
		RelativeLayout layout05 = (RelativeLayout) view
				.findViewById(R.id.popup_night_layout05);
		layout05.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 4) {
					return;
				}

				pref.edit().putInt(Constant.PREF_BOOK_VERSION, 4).commit();
				changeCollectPw.dismiss();
				showChangeVersionSuccessDialog(4);
			}

		});
		ImageView locateImageView01 = (ImageView) view
				.findViewById(R.id.popup_night_select01);
		ImageView locateImageView02 = (ImageView) view
				.findViewById(R.id.popup_night_select02);
		ImageView locateImageView03 = (ImageView) view
				.findViewById(R.id.popup_night_select03);
		ImageView locateImageView04 = (ImageView) view
				.findViewById(R.id.popup_night_select04);
		ImageView locateImageView05 = (ImageView) view
				.findViewById(R.id.popup_night_select05);
		// Shows the check mark for the stored edition only; a value outside 0 to 4 shows none.
		int focusIndex = pref.getInt(Constant.PREF_BOOK_VERSION, 0);
		if (focusIndex == 0) {
			locateImageView01.setVisibility(View.VISIBLE);
		} else if (focusIndex == 1) {
			locateImageView02.setVisibility(View.VISIBLE);
		} else if (focusIndex == 2) {
			locateImageView03.setVisibility(View.VISIBLE);
		} else if (focusIndex == 3) {
			locateImageView04.setVisibility(View.VISIBLE);
		} else if (focusIndex == 4) {
			locateImageView05.setVisibility(View.VISIBLE);
		}
	}

	public void showChangeVersionSuccessDialog(final int focusIndex) {
		// Runs after the new index is stored. It updates the label and cover, and rebuilds tab 0
		// when that tab is shown so the teaching page is created anew with the updated
		// preferences.
		middleCollectTopTv.setText(collectTopMiddle_btnstr[focusIndex]);
		refreshVersionCover();

		if (curFocusIndex == 0) {// 刷新界面
			onClick(bar_layout01);
		}
		Toast.makeText(mContext, "已切换到" + collectTopMiddle_btnstr[focusIndex], Toast.LENGTH_LONG).show();
	}

	// 切换日间/夜间模式
	public void showChangeNightPop() {
		// Toggles with 1 - value, so 0 becomes 1 and 1 becomes 0. A stored 2 would become -1,
		// which night() reads as day.
		int night_pref = pref.getInt(Constant.PREF_NIGHT_DAY, 0);
		night_pref = 1 - night_pref;
		pref.edit().putInt(Constant.PREF_NIGHT_DAY, night_pref).commit();
		changeNight();
	}

	public void changeNight() {
		// night() also sets the toggle icon, so the icon stays in step with the colours chosen
		// here.
		if (night()) {
			nightIv.setVisibility(View.VISIBLE);
			findViewById(R.id.main_top_space_bg).setVisibility(View.VISIBLE);
			main_top_bg_iv.setBackgroundResource(R.drawable.home_background_dark);
			findViewById(R.id.topbar_layout).setBackgroundColor(
					getResources().getColor(R.color.dark_bg_color));
			topBarTextView.setTextColor(getResources().getColor(
					R.color.dark_select_text_color));// 设置夜间标题字体
		} else {
			nightIv.setVisibility(View.GONE);
			findViewById(R.id.main_top_space_bg).setVisibility(View.GONE);
			main_top_bg_iv.setBackgroundResource(R.drawable.home_background);
			findViewById(R.id.topbar_layout).setBackgroundColor(
					getResources().getColor(R.color.white));
			topBarTextView.setTextColor(getResources().getColor(
					R.color.black_text_color));// 设置日间标题字体
		}
		// Tab 0 uses the main full-screen mode and other tabs use the plain one, matching
		// changeBottomBc.
		if (curFocusIndex == 0) {
			CommonUtil.fullScreenMain(this);
		} else {
			CommonUtil.fullScreen(this);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens an exit confirmation instead of closing, and returning true consumes the key
		// so the default finish does not happen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BuilderDialog exitDialog = new BuilderDialog(mContext) {
				@Override
				public void positiveDo(final Dialog d) {
					finish();
				}
			};
			exitDialog.showExitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-checks the picker only while it is hidden, so a user who passed a threshold elsewhere
		// sees it on return; once shown, it stays.
		if(null!=middleTopLayout&&middleTopLayout.getVisibility()!=View.VISIBLE){
			checkIsShowChangeVersion(curFocusIndex);
		}
		
		// After removeAllViews at most one page is non-null, so only the shown page receives the
		// resume call, and only when it is one of these three types.
		if(null!=mGroupMainViewChinese){
			mGroupMainViewChinese.onResume();
		}
		if(null!=mMoreInfoView){
			mMoreInfoView.onResume();
		}
		if(null!=mGroupExamView){
			mGroupExamView.onResume();
		}

	}

	/** 底部按钮状态改变 **/
	public void changeBottomBc(int position) {
		// Resets the tab held in curFocusIndex before selecting position, so the old index must
		// still be valid. For example, moving from 1 to 3 resets the listening icon and text,
		// highlights other, and sets curFocusIndex to 3. When both indexes are equal, the reset is
		// overwritten at once.
		imageViewList.get(curFocusIndex).setImageResource(
				normalIds[curFocusIndex]);
		textViewList.get(curFocusIndex).setTextColor(
				getResources().getColor(R.color.bottom_bar_text_color_normal));

		imageViewList.get(position).setImageResource(selectIds[position]);
		textViewList.get(position).setTextColor(
				getResources().getColor(R.color.bottom_bar_text_color_select));
		curFocusIndex = position;

		// Only tab 0 shows the large header background and may show the edition picker; the other
		// tabs show the text title instead.
		if (position == 0) {
			topBarTextView.setVisibility(View.GONE);
			checkIsShowChangeVersion(position);
			findViewById(R.id.topbar_main_big_bg_layout).setVisibility(
					View.VISIBLE);
			CommonUtil.fullScreenMain(this);
		} else {
			topBarTextView.setVisibility(View.VISIBLE);
			middleTopLayout.setVisibility(View.GONE);
			findViewById(R.id.topbar_main_big_bg_layout).setVisibility(
					View.GONE);
			CommonUtil.fullScreen(this);
		}

		// The day/night toggle appears only on the teaching and mine tabs.
		if (position == 0 || position == 4) {
			leftTopLayout.setVisibility(View.VISIBLE);
		} else {
			leftTopLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Icon resources in tab order, indexed like imageViewList; selectIds below holds the
	 * highlighted set.
	 */
	private int[] normalIds = { R.drawable.ic_bottombar01_normal,

	R.drawable.ic_bottombar03_normal, R.drawable.ic_bottombar04_normal,
			R.drawable.ic_bottombar_other_normal, R.drawable.ic_bottombar05_normal };

	private int[] selectIds = { R.drawable.ic_bottombar01_press,

	R.drawable.ic_bottombar03_press, R.drawable.ic_bottombar04_press,
			R.drawable.ic_bottombar_other_press, R.drawable.ic_bottombar05_press };

	/**
	 * Returns true only for a stored 1. As a side effect it sets the toggle icon: the sun icon in
	 * night mode and the night icon by day.
	 */
	public boolean night() {
		int night_pref = pref.getInt(Constant.PREF_NIGHT_DAY, 0);
		if (night_pref == 1) {
			leftImageIv.setImageResource(R.drawable.ic_sun_blue);
			return true;
		} else {
			leftImageIv.setImageResource(R.drawable.ic_night_blue);
			return false;
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Read back by initView on the next start. Any exception here, including from the
			// version manager, is ignored.
			PrefUtil.save_MAIN_PAGE_INDEX(this,
					curFocusIndex);

			
			CheckVersionManager.getManager().onDestroy();
		} catch (Exception ex) {
			
		}
	}
}
