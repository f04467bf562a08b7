/*
 * Shows one term's list of video units, lets the user play any unit whose file is complete on
 * disk, and otherwise sells and downloads unit files for points. Taps go through itemClick or
 * downloadOrReload, which check points and login before starting a DownloadThread (and, for
 * "download all", a DownloadThreadOther on the alternate server). Those threads stream each file
 * to storePathDir, resuming partial files with an HTTP Range request, and post progress and result
 * messages to myHandler. The handler charges points through subPoints, retries failed runs and
 * refreshes the list. The counters mLoadCount, succedCount and failedCount are shared between the
 * worker threads and the main thread. The host is expected to call refreshView,
 * resultOperate_granted and onDestroy.
 */
package com.dormerel.juniorhelp.books;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerel.juniorhelp.HomeGroupActivity;
import com.dormerel.juniorhelp.bean.ChangePointBean;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.DataDownloadHelper;
import com.dormerel.juniorhelp.common.MyProgressDialog;
import com.dormerel.juniorhelp.common.MyScaleImageView;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.net.LoadDataManager;
import com.renvonor.englishjunior.R;
import com.renvonor.englishjunior.wxapi.WXPayEntryActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

public class UnitVideoView {
	private Activity mActivity;
	private View rootView;
	private View headView;
	int lineColor = 0;
	
	private View contentLayoutView;
	private MyScaleImageView topImageView;
	private TextView downloadAllBtn;

	private String storePathDir;// 本单元文件的存储根目录路径
	private String urlPathTerm;// 这套教材的文件在服务器上面的相对路径
	/**
	 * Unit count per term, indexed by termIndex; its entry bounds every per-unit loop over files
	 * on disk.
	 */
	public int[] termCountArray;
	private String[] unitNameArray;
	private String[] pageArray;
	private int[] singleUnitFileSize;// 每个单元文件大小
	private int termIndex;
	private int termAddValue;
	private String subtitleNamePrefix;

	private ListView mListView;
	private UnitListAdapter listAdapter;
	/**
	 * Unit the user last opened; restored from preferences in initView, highlighted in the list
	 * and saved again in onDestroy.
	 */
	private int clickPosition;
	private int tempPosition;
	private LoadDataManager loadManager;

	/**
	 * True until the first refreshView call, so the first call skips the list refresh that the
	 * constructor already did.
	 */
	private boolean isCreate = true;
	private MyProgressDialog progressDialog;
	/**
	 * Text of the last download exception, shown in the failure dialog through
	 * CommonUtil.getExceptionShowStr.
	 */
	private String exceptionDownload = "";
	/**
	 * Bytes counted for the current run, shown as dialog progress; downloadOrReload seeds it with
	 * an existing partial file's length so a resumed single unit starts from that point.
	 */
	private long mLoadCount;
	
	private boolean night;
	private int selectTextColor;
	private int spaceViewColor;
	private int topImageResid;
	private String tongjiStr;
	private String introduceStr;
	
	private DataDownloadHelper agoDownloadedHelper;
	/**
	 * Key for preferences and the download records, e.g. termIndex 2 with termAddValue 100 gives
	 * 102.
	 */
	private int termOriginIndex_addvalue;

	/**
	 * Bytes still missing across the whole term when "download all" started; used as the progress
	 * maximum and as the base of the failure percentage.
	 */
	private long allShouldLoadFileSize;
	/**
	 * Units that failed in the current run; reset in download() and incremented from worker
	 * threads under the lock.
	 */
	private int failedCount;
	/**
	 * Consecutive failed runs; reset after a success or once the failure dialog is shown.
	 */
	private int failedTimes;
	/**
	 * Files completed in the current run; it is the unit count passed to subPoints.
	 */
	private int succedCount;
	/**
	 * Results received for a "download all" run, which ends in two results (one per thread), so
	 * the handler acts only from the second.
	 */
	private int downloadResultReceivedCount = 0;
	private int spend_single;// 下载1单元需要花费的积分
	/**
	 * Units in this run that were already recorded as bought; subPoints subtracts them so they are
	 * not charged twice.
	 */
	private int subAgoDownloadValue = 0;
	/**
	 * Set to 1 when unit 0 finishes downloading, so subPoints does not charge for it.
	 */
	private int firstFreeCount = 0;

	/**
	 * Bound to the Looper of the constructing thread, so the download threads reach the dialog and
	 * list views only through these messages.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// Both download threads send this at start; the obj sets the progress maximum, and the
			// dialog is opened only if it is not already showing.
			case Constant.MSG_SHOW_DIALOG:
				if (msg.obj != null) {
					progressDialog.setMax(Integer.valueOf(msg.obj.toString()));
				}
				if (progressDialog != null && !progressDialog.isShowing()) {
					// Zero bytes means nothing has arrived yet, so a connecting tip is shown;
					// otherwise progress starts at the bytes already on disk.
					if (mLoadCount == 0) {
						progressDialog.setProgress(0);
						progressDialog.setTip("服务器连接中，请稍候...");
					} else {
						progressDialog.setProgress((int) mLoadCount);
						progressDialog.setTip("文件下载中，请稍候...");
					}
					progressDialog.show();
				}
				break;
			// The obj is the running mLoadCount, boxed by the worker thread at send time.
			case Constant.MSG_CHANGE_PROGRESS:
				if (msg.obj != null) {
					progressDialog.setProgress(Integer.valueOf(msg.obj
							.toString()));
					progressDialog.setTip("文件下载中，请稍候...");
				}
				break;
			// Picks the tip text by the kind of video set and passes the per-unit price to the
			// payment screen.
			case Constant.MSG_NO_POINTS:
				Bundle bundle = new Bundle();
				if(termAddValue == Constant.ZERO_TERM_VIDEO_RJB){
					bundle.putString(Constant.EXTRA_POINTS_TIP, mActivity.getResources().getString(R.string.points_top_tip_video_book));
				}else if (termAddValue == Constant.ZERO_TERM_VIDEO_EXAM_FUXI) {
					bundle.putString(Constant.EXTRA_POINTS_TIP, mActivity.getResources().getString(R.string.points_top_tip_video_examfuxi));
				}else{
					bundle.putString(Constant.EXTRA_POINTS_TIP, mActivity.getResources().getString(R.string.points_top_tip_video_grammer));
				}
				bundle.putString(Constant.EXTRA_POINTS_TIP_VALUE, ""+spend_single);
				CommonUtil.gotoActivity(mActivity, bundle,
						WXPayEntryActivity.class, false);
				break;
			case Constant.MSG_CHECK_DOWNLOAD_ALL_BTN_STATE:
				checkDownLoadAllBtnState();
				break;
			// The obj says whether this was a "download all" run, and arg1 is the unit to retry
			// (the term's unit count when downloading all).
			case Constant.MSG_DOWNLOAD_RESULT:
				boolean downloadAll = Boolean.valueOf(msg.obj.toString());
				if(downloadAll){
					downloadResultReceivedCount ++;
				}
				// A single-unit result is handled at once; a "download all" result is handled only
				// once both threads have reported.
				if(!downloadAll || downloadResultReceivedCount > 1){
					// A run counts as a success only when nothing failed and at least one file
					// completed; anything else is treated as a failed attempt.
					if (failedCount == 0 && succedCount > 0) {
						cancelProgressDialog();
						CommonUtil.showToast(mActivity, "下载成功");
						subPoints(succedCount);
						succedCount = 0;
						failedTimes = 0;
					}else {
						
						failedTimes ++;
						// The fourth consecutive failure shows the dialog; the first three restart
						// the same download, which resumes partial files. Units already completed
						// are charged before the dialog appears.
						if(failedTimes > 3){
							cancelProgressDialog();
							if (succedCount > 0) {
								subPoints(succedCount);
								succedCount = 0;
							}
							failedTimes = 0;
							showDownloadFailedDialog(msg.arg1, downloadAll);
						}else{
							// 下载失败,断点续传一下
							download(msg.arg1, termIndex, downloadAll, false);
						}
					}

					checkDownLoadAllBtnState();
				}
				break;
			}
		}
	};

	/**
	 * Receives message 2 from the deletion thread started in deleteFile, then refreshes the list
	 * and the "download all" button.
	 */
	Handler exportHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				CommonUtil.showToast(mActivity, "删除成功");
				listAdapter.notifyDataSetChanged();
				checkDownLoadAllBtnState();
			}
		}
	};


	/**
	 * Builds the whole view at once; getView returns it for the host to attach.
	 */
	public UnitVideoView(Activity mActivity, Bundle bundle) {
		super();
		this.mActivity = mActivity;
		rootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_unit_video, null);
		initView(bundle);
		changeView();
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Called by the host when the screen becomes visible again, so files downloaded or deleted
	 * elsewhere show up in the list.
	 */
	protected void refreshView() {
		checkDownLoadAllBtnState();
		if (!isCreate) {
			listAdapter.notifyDataSetChanged();
		}
		isCreate = false;
	}

	int[] termSizeCount_grammer_video = { 25 };
	int[] termSizeCount_grammer_video_chu = { 20 };
	int[] termSizeCount_rjb = { 44, 63, 58, 63, 58 };
	int[] termSizeCount_examfuxi = { 61 };

	public void initView(Bundle bundle) {
		agoDownloadedHelper = new DataDownloadHelper();
		agoDownloadedHelper.openDownload(mActivity);
		// With no bundle the fields stay at their defaults, and later reads such as
		// termCountArray[termIndex] depend on the bundle.
		if (null != bundle) {
			termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
			storePathDir = bundle.getString(Constant.EXTRA_STORE_PATH);
			urlPathTerm = bundle.getString(Constant.EXTRA_URL_PATH_TERM);
			termCountArray = bundle
					.getIntArray(Constant.EXTRA_TERM_COUNT_ARRAY);
			unitNameArray = bundle
					.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);
			pageArray = bundle.getStringArray(Constant.EXTRA_BOOK_PAGE_ARRAY);
			singleUnitFileSize = bundle
					.getIntArray(Constant.EXTRA_FILE_SIZE_ARRAY);
			// 字幕为 raw 资源（int）：取首个资源名的前缀，如 unit_video_grammer_srt
			int srtRawId = bundle.getInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID);
			// Takes the entry name of the first subtitle raw resource and removes "00_00", e.g.
			// "abc00_00" becomes "abc"; itemClick appends the term and unit to this prefix.
			subtitleNamePrefix = srtRawId == 0 ? null : mActivity.getResources().getResourceEntryName(srtRawId).replace("00_00", "");
			termAddValue = bundle.getInt(Constant.EXTRA_TERM_ADD_VALUE);
			topImageResid = bundle.getInt(Constant.EXTRA_WORD_VIDEO_TOP_IMG_RESID);
			tongjiStr = bundle.getString(Constant.EXTRA_TONGJI_STR);
			spend_single = bundle.getInt("spendSingle");
			introduceStr = bundle.getString(Constant.EXTRA_INTRODUCE);
					
			// The sum is used as the key so that sets sharing a termIndex keep separate
			// preferences and download records.
			termOriginIndex_addvalue = termIndex + termAddValue;
		}
		headView = mActivity.getLayoutInflater().inflate(R.layout.unit_video_ying_header, null, false);
		// Restores the highlighted unit for this set.
		clickPosition = PrefUtil.getUnitLastClickIndex(mActivity, termOriginIndex_addvalue);
		
		setChangeNightStyle();
		
		downloadAllBtn = (TextView) headView.findViewById(R.id.unit_download_all);
		mListView = (ListView) rootView.findViewById(R.id.unit_listview);
		// The header holds the intro, unit count, cover image and the "download all" button; it is
		// list position 0, so saved scroll indexes count it.
		mListView.addHeaderView(headView);
		listAdapter = new UnitListAdapter();
		mListView.setAdapter(listAdapter);
		mListView.addFooterView(CommonUtil.getFooterSpaceView(mActivity));
		progressDialog = new MyProgressDialog(mActivity);
		// Reopens the list at the row saved by onDestroy.
		mListView.setSelection(PrefUtil.getListViewScrollIndex(mActivity, termOriginIndex_addvalue));

		loadManager = LoadDataManager.getInstance(mActivity);
		
		topImageView = (MyScaleImageView) headView.findViewById(R.id.unit_video_ad_iv);
		topImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation") 
			@Override
			public void onGlobalLayout() {
				topImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
		View infoLayout = headView.findViewById(R.id.headview_info_layout);
		if(CommonUtil.night(mActivity)){
			infoLayout.setBackgroundResource(R.drawable.board_dark_corner_shape);
			topImageView.setImageResource(R.drawable.bg_cover_corner_heng_full_dark);
		}else{
			topImageView.setImageResource(R.drawable.bg_cover_corner_heng_full);
			infoLayout.setBackgroundResource(R.drawable.board_white_corner_shape);
		}
		
		// Both 0 and -1 mean no cover, which hides the image.
		if(topImageResid != 0 && topImageResid != -1){
			topImageView.setBackgroundResource(topImageResid);
		}else{
			topImageView.setVisibility(View.GONE);
		}
		
		TextView titleView = (TextView) headView.findViewById(R.id.unit_video_title_tv);
		TextView titleNumView = (TextView) headView.findViewById(R.id.unit_video_title_tv_num);
		titleView.setText(introduceStr);
		// Shows the term's unit count followed by the "sections" label.
		titleNumView.setText(termCountArray[termIndex]+" 小节");
	}
	
	/**
	 * Reads the night-mode flag and sets the text and background colours that the adapter and
	 * header use.
	 */
	private void setChangeNightStyle(){
		night = CommonUtil.night(mActivity);
		contentLayoutView = rootView.findViewById(R.id.content_layout);
		View headContentView = headView.findViewById(R.id.content_layout);
		if(night){
			lineColor = mActivity.getResources().getColor(R.color.black);
			selectTextColor = mActivity.getResources().getColor(R.color.dark_select_text_color);
			contentLayoutView.setBackgroundColor(mActivity.getResources().getColor(R.color.dark_bg_color));
			spaceViewColor = mActivity.getResources().getColor(R.color.tran);
			headContentView.setBackgroundColor(mActivity.getResources().getColor(R.color.dark_bg_color));
		}else {
			lineColor = mActivity.getResources().getColor(R.color.line_grey_color);
			selectTextColor = mActivity.getResources().getColor(R.color.dialog_title_txt_color);
			contentLayoutView.setBackgroundColor(mActivity.getResources().getColor(R.color.commonbg_color));
			spaceViewColor = mActivity.getResources().getColor(R.color.bg_color);
			headContentView.setBackgroundColor(mActivity.getResources().getColor(R.color.commonbg_color));
		}
	}

	public void changeView() {
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * The percentage uses the whole-term total for "download all" and the unit's size otherwise;
	 * singleUnitFileSize[position] is evaluated only in the single branch, where position is a
	 * real unit index. The positive button restarts the same download, which resumes existing
	 * partial files.
	 */
	private void showDownloadFailedDialog(final int position,
			final boolean downloadAll) {
		new BuilderDialog(mActivity) {
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				download(position, termIndex, downloadAll, false);
			}
		}.show(
				"提示",
				downloadAll ? ("已下载（" + CommonUtil.getPercentStr(mLoadCount,
						allShouldLoadFileSize) + "），部分文件下载中断，点击下方按钮，可以继续下载。\n" + CommonUtil
						.getExceptionShowStr(exceptionDownload)) : ("已下载（"
						+ CommonUtil.getPercentStr(mLoadCount,
								singleUnitFileSize[position])
						+ "），部分文件下载中断，点击下方按钮，可以继续下载。\n" + CommonUtil
						.getExceptionShowStr(exceptionDownload)),
				"继续下载", "取消", false);
	}

	/**
	 * Refreshing the list after closing lets downloaded units switch to the tick and drop their
	 * price label.
	 */
	public void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.setProgress(0);
			progressDialog.cancel();
		}
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * The button is shown only to a logged-in user while at least one unit file is incomplete; its
	 * click handler is reattached on every check.
	 */
	public void checkDownLoadAllBtnState() {
		if (PrefUtil.getUsername(mActivity) != null && !isAllFileAlreadyDownload()) {

			downloadAllBtn.setVisibility(View.VISIBLE);
			downloadAllBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					firstFreeCount = 0;
					// 点击下载所有
					final int unitCount = getShouldLoadUnitCount();
					final int currentPoints = PrefUtil.getPoints(mActivity);
					final int needPoint = spend_single * unitCount;
					
					BuilderDialog builderDialog = new BuilderDialog(mActivity) {
						
						@Override
						public void positiveDo(Dialog dialog) {
							dialog.cancel();
							// Points are read again at confirm time; if they fall short, a user at
							// zero goes straight to payment and others are asked first.
							if(PrefUtil.getPoints(mActivity) < needPoint && PrefUtil.getPoints(mActivity) < needPoint){
								
								if(currentPoints == 0){
									myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
								}else {
									new BuilderDialog(mActivity) {
										
										@Override
										public void positiveDo(Dialog dialog) {
											dialog.cancel();
											myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
										}
									}.show("提示", "全部下载共需要 " + needPoint + " 积分,当前仅剩余 "+ currentPoints + " 积分，是否充值？", "去充值", "取消", false);
								}
								return;
							}
							// Splits the term in half, e.g. 25 units give start 12: DownloadThread
							// fetches units 0 to 11 from the main server and DownloadThreadOther
							// fetches units 12 to 24 from the alternate one.
							int startPosition = termCountArray[termIndex] / 2;
							int endPosition = termCountArray[termIndex];
							int termIndex = UnitVideoView.this.termIndex;
							// Cleared so the result handler waits for both threads of this run.
							downloadResultReceivedCount = 0;
							download(startPosition, termIndex, true, false);
							downloadOther(startPosition, endPosition, termIndex);
						}
					};
					// Computed before the dialog so the message and the progress maximum use the
					// same total; mLoadCount restarts because progress counts only bytes fetched
					// in this run.
					allShouldLoadFileSize = getAllUnloadFileSizeInt();
					mLoadCount = 0;
					builderDialog.show(
							"提示",
							"剩余的课程总大小为："
									+ formatFileSize((int)allShouldLoadFileSize)
									+ "，下载共需花费 "+(spend_single * unitCount)+" 积分，当前帐号余额为 "+currentPoints+" 积分。",
							"下载 （" + (spend_single * unitCount) + "积分）", "取消", false);
				}
			});
		} else {
			downloadAllBtn.setVisibility(View.GONE);
		}
	}

	// item点击事件
	private void itemClick(int position) {
		tempPosition = position;// 记下点击的单元，权限申请通过后 resultOperate_granted 重新点击它
		// A complete file opens the player; otherwise the user is offered a download or resume.
		if (unitFileExist(termIndex, position)) {
			clickPosition = position;
			PrefUtil.saveUnitLastClickIndex(mActivity, termOriginIndex_addvalue,
					position);
			Bundle bundle = new Bundle();
			bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
			bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
			String unitName = unitNameArray[position];
			bundle.putString(Constant.EXTRA_UNIT_NAME, unitName);
			bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, termAddValue);
			// The player gets the unit's local path prefix built from storePathDir, the term and
			// the unit.
			bundle.putString(
					Constant.EXTRA_WORD_MP4_PATH, storePathDir
							+ termIndex + "_" + position);
			// Only the two grammar sets pass a subtitle name.
			if(termAddValue == Constant.ZERO_TERM_VIDEO_GRAMMER || termAddValue == Constant.ZERO_TERM_VIDEO_GRAMMER_CHU){
				String subtitlePath = subtitleNamePrefix
						+ CommonUtil.getTermAndUnitAppend(termIndex, position) + ".srt";
				bundle.putString("subtitlePath", subtitlePath);
			}
			CommonUtil.gotoActivity(mActivity, bundle,
					VideoPlayerActivity.class, false);
		} else {
			downloadOrReload(position, false);
		}
	}

	// item绑定事件长点击事件
	private void itemLongClick(int position) {
		// Units with no listed size have no file to reload.
		if (singleUnitFileSize[position] <= 0) {
			return;
		}
		// A long press offers reload only for units that are already complete.
		if (unitFileExist(termIndex, position)) {
			downloadOrReload(position, true);
		}
	}

	// 权限申请结果处理
	public void resultOperate_granted() {
		itemClick(tempPosition);
	}

	/*
	 * position:下标 ； reload：重新下载，准备重写，而不是继续下载
	 */
	public void downloadOrReload(final int position, final boolean reload) {
		// The confirm action checks points before downloading; the dialog text prepared below
		// describes what will be fetched.
		BuilderDialog builder = new BuilderDialog(this.mActivity) {
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				int points = PrefUtil.getPoints(mActivity);
				
				firstFreeCount = 0;
				
				// 积分不足时：第一单元可以下载；未登录时最多下载3个单元，且受本地文件数量限制
				if ((!reload)
						&& (points < spend_single)
						&& PrefUtil.getPoints(mActivity) < spend_single) {
					// Without enough points, unit 0 can still be downloaded.
					if (position == 0) {
						// 只能播放或者下载第一单元
						download(position, termIndex, false, reload);
						return;
					}
					// A user who is not logged in may download while the saved video download
					// count is below 3 and downloadFull reports room.
					if (PrefUtil.getUsername(mActivity) == null) {
						// 未登录，最多下载3个单元
						int downCount = PrefUtil.get_DOWNLOAD_COUNT_BOOK_VIDEO(UnitVideoView.this.mActivity);
						if (downCount < 3) {
							if (!downloadFull(mActivity)) {
								// 可以下载
								download(position, termIndex, false, reload);
								return;
							}
						}
					}
					// Every other case without enough points opens the payment screen.
					myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
				} else {
					// Reload, or enough points, downloads directly; the charge is made later in
					// subPoints.
					download(position, termIndex, false, reload);
				}
			}
		};

		// A reload deletes the file and starts over, so progress starts at zero.
		if (reload) {
			mLoadCount = 0;
			builder.show("提示", "如果出现无法播放语音的情况，可以重新下载文件。你确定要重新下载吗?", "重新下载", "取消",
					false);
		} else {
			String firstStr = null;
			String filePath = storePathDir + termIndex + "_"
					+ position + Constant.FILE_HOUZUI;
			File file = new File(filePath);
			// A partial file's length seeds progress, e.g. a 10,485,760-byte unit with 5,242,880
			// bytes on disk reports "5.0M" left.
			if (file.exists()) {
				mLoadCount = file.length();
				firstStr = "你已下载部分文件（"
						+ CommonUtil.getPercentStr(mLoadCount,
								singleUnitFileSize[position])
						+ "），剩余文件总大小为："
						+ formatFileSize((int) (singleUnitFileSize[position] - mLoadCount));
			} else {
				firstStr = "本节视频讲解的文件的总大小为："
						+ formatFileSize(singleUnitFileSize[position]);
				mLoadCount = 0;
			}
			builder.show("提示", firstStr + "。", "下载", "取消", false);
		}
	}

	public void download(final int position, final int termIndex,
			final boolean downloadAll, final boolean reload) {
		failedCount = 0;// 每次下载（或重试）开始前在主线程清零，下载全部时两个线程共用
		DownloadThread dt = new DownloadThread(position, termIndex,
				downloadAll, reload);
		new Thread(dt).start();
	}

	// 从备用服务器地址下载指定范围内的单元
	public void downloadOther(final int startPosition,
			final int endPosition, final int termIndex) {
		DownloadThreadOther dtOther = new DownloadThreadOther(startPosition, endPosition,
				termIndex);
		new Thread(dtOther).start();
	}

	// 下载单个单元文件，isOther 为 true 时使用备用服务器地址
	public void downloadSingle(int position, boolean reload, boolean isOther) {
		String audioPathTemp = "";
		// Remote path is root + urlPathTerm + termIndex + "/unit" + position + FILE_MP4; isOther
		// switches only the host part to URL_IP_OTHER.
		String uriRoot = Constant.URL_IP + Constant.URL_DIR_ROOT;
		audioPathTemp = uriRoot + urlPathTerm + termIndex;
		if (isOther) {
			String uriRoot_other = "";
			uriRoot_other = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT;// 备用

			audioPathTemp = uriRoot_other + urlPathTerm + termIndex;
		}
		// Local file name is storePathDir + termIndex + "_" + position + FILE_HOUZUI, the same
		// name that unitFileExist, the list and deleteUnitFile read.
		String fileExitPath = storePathDir + termIndex + "_" + position
				+ Constant.FILE_HOUZUI;
		String musicUrlTemp = audioPathTemp + "/unit" + position
				+ Constant.FILE_MP4;
		
		// 下载单个文件
		boolean downfileCurrent = downloadFile(musicUrlTemp, fileExitPath,
				reload);
		// A failed unit raises failedCount and calls the CommonUtil host-switching method for the
		// server that was used.
		if (!downfileCurrent) {
			synchronized (this) { failedCount++; }
			if(isOther){
				CommonUtil.changeOtherUriIp(mActivity);
			}else{
				CommonUtil.changeUriIp(mActivity);
			}
		}else {
			// Success records the purchase and marks unit 0 as free for subPoints.
			checkIsAgoDownload(position);
			if(position == 0){
				firstFreeCount = 1;
			}
		}

	}

	/**
	 * A unit already in the records is counted for subPoints to skip; a new one is inserted so the
	 * list later shows it as free.
	 */
	private void checkIsAgoDownload(int unitPosition){
		if(agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, unitPosition)){
			synchronized (this) { subAgoDownloadValue ++; }
		}else{// 不存在，插入标识
			agoDownloadedHelper.insertDownloadData(termOriginIndex_addvalue, unitPosition);
		}
	}
	
	// 判断免费下载是否已达上限
	public static boolean downloadFull(Context mActivity){
		// Decides whether free downloads are used up: true when the root directory holds 18 or
		// more entries or HomeGroupActivity.countFromFile exceeds 10; a missing root, a root that
		// is not a directory, or any exception gives false.
		try {
			if(Constant.WORDS_DIR_PATH == null){
				Constant.WORDS_DIR_PATH = PrefUtil.get_ROOT_PATH(mActivity);
			}
			File file = new File(Constant.WORDS_DIR_PATH);
			if(!file.exists()){
				return false;
			}
			if(!file.isDirectory()){
				return false;
			}
			// listFiles can return null, which is treated as an empty directory.
			int length = file.listFiles() == null ? 0:file.listFiles().length;
			if(length >= 18){
				return true;
			}
			// from file check
			int num = HomeGroupActivity.countFromFile;
			// This counter is raised by subPoints for every completed unit.
			if(num > 10){
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	// 消积分
	private void subPoints(int count) {
		// Every completed unit raises the global count, which is also written to a file, and the
		// saved video download count.
		HomeGroupActivity.countFromFile += count;
		CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);
		int points = PrefUtil.getPoints(mActivity);
		int downloadCountBook = PrefUtil.get_DOWNLOAD_COUNT_BOOK_VIDEO(mActivity);
		downloadCountBook += count;
		PrefUtil.save_DOWNLOAD_COUNT_BOOK_VIDEO(mActivity, downloadCountBook);

		count = count - firstFreeCount;//减去第一个单元
		firstFreeCount = 0;
		count = count - subAgoDownloadValue;//减去已经购买过的单元数量
		subAgoDownloadValue = 0;
		if(count < 0){
			count = 0;
		}
		// Net charge example: 5 completed units, unit 0 among them and 2 already bought, give 5 -
		// 1 - 2 = 2 units; at 10 points each, 20 is subtracted. Nothing is charged when the local
		// balance is 0 or below.
		if (points > 0 && count > 0) {
			final int countValue = count;
			final int subValue = spend_single * countValue;
			int rightCount = points - subValue;
			rightCount = rightCount > 0 ? rightCount : 0;
			// The local balance drops at once, floored at 0, before the server is contacted.
			PrefUtil.savePoints(mActivity, rightCount);
			
			new Thread(new Runnable() {

				@Override
				public void run() {
					
					// Runs off the main thread; a reply with code 0 replaces the local balance
					// with the server's total.
					ChangePointBean item = loadManager.getSpendPointBean(subValue);
					if (item != null && item.getCode() == 0) {
						PrefUtil.savePoints(mActivity,
								item.getCountPoints());
					} else {
						// Otherwise the unpaid amount is added to the saved failed-spend total.
						int failedPoints = PrefUtil.getPOINT_SPEND_FAILED(mActivity);
						PrefUtil.savePOINT_SPEND_FAILED(mActivity, failedPoints+subValue);
					}
					try {
						loadManager.getTongjiBean(tongjiStr, countValue);
					} catch (Exception e) {
					}
				}
			}).start();
		}
	}

	/**
	 * Downloads spath into path and returns true only if a complete file resulted; it feeds
	 * progress and the shared counters as it goes.
	 */
	public boolean downloadFile(String spath, String path, boolean reload) {
		File file = new File(path);
		// An existing file is deleted on reload and otherwise resumed by downResumeFile; a missing
		// file is fetched from the start.
		if (file.exists()) {
			if (reload) {
				file.delete();
			} else {
				return downResumeFile(spath, path);
			}
		}
		URL url;
		try {
			url = new URL(spath);
			URLConnection conn = url.openConnection();
			// Timeouts are 10 seconds to connect and 15 seconds between reads.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream inStream = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(inStream);
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file, false));
				byte temp[] = new byte[1024 * 100];
				int i = 0;
				while ((i = bis.read(temp, 0, 1024 * 100)) != -1) {
					bos.write(temp, 0, i);
					// Each 100 KB chunk adds to the shared byte count under the lock and posts
					// progress to the handler.
					synchronized (this) { mLoadCount += i; }
					Message msg = new Message();
					msg.obj = mLoadCount;
					msg.what = Constant.MSG_CHANGE_PROGRESS;
					myHandler.sendMessage(msg);
				}
				bos.flush();
				// A result under 10,000 bytes is deleted and treated as a failure; anything larger
				// counts toward succedCount.
				boolean success = true;
				// 下载的文件小于10k,返回false
				if (file.length() < 10000) {
					file.delete();
					success = false;
				} else {
					synchronized (this) { succedCount++; }
				}
				return success;
			} catch (Exception e) {
				// The message is kept for the failure dialog; the method then falls through to
				// return false.
				exceptionDownload = e.toString();
				e.printStackTrace();
			} finally {
				try {
					bis.close();
				} catch (IOException e) {
				}
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (Exception e) {
			exceptionDownload = e.toString();
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 断点续传下载文件
	 * 
	 * @param path
	 *            下载路径
	 * @param filePath
	 *            保存文件路径
	 */
	public boolean downResumeFile(String path, String filePath) {
		// Appends to an existing partial file from its current length; true means the transfer
		// ended without an exception.
		HttpURLConnection conn = null;
		RandomAccessFile randomFile = null;
		InputStream is = null;
		try {
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			randomFile = new RandomAccessFile(new File(
					filePath), "rw");
			// Writes start at the current end of the file.
			long fileLength = randomFile.length();
			randomFile.seek(fileLength);
			URL url;
			url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("User-Agent", "NetFox");
			// Asks for the rest of the file, e.g. 5,000,000 bytes on disk send "bytes=5000000-"; a
			// 404 makes getInputStream throw FileNotFoundException.
			conn.setRequestProperty("RANGE", "bytes=" + fileLength + "-");
			byte[] buffer = new byte[1024];
			is = conn.getInputStream();
			// 长度为0表示没有剩余内容；长度未知（-1）时照常读取
			if (conn.getContentLength() == 0) {
				return true;
			}
			// 服务器不支持断点续传、返回整个文件（200）时，从头重写
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Truncating also moves the file pointer back to 0, so the full body from a 200
				// reply replaces the old bytes.
				randomFile.setLength(0);
			}
			int len = -1;
			while ((len = is.read(buffer)) != -1) {
				randomFile.write(buffer, 0, len);
				synchronized (this) { mLoadCount += len; }
				Message msg = new Message();
				msg.obj = mLoadCount;
				msg.what = Constant.MSG_CHANGE_PROGRESS;
				myHandler.sendMessage(msg);
			}
			// Counted as a completed file; the zero-length case above returns true without
			// counting.
			synchronized (this) { succedCount++; }
			return true;
		} catch (FileNotFoundException e) {
			// 服务器上没有该文件（404），下载失败
			exceptionDownload = e.toString() + "resume";
			e.printStackTrace();
		} catch (Exception e) {
			exceptionDownload = e.toString() + "resume";
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (randomFile != null) {
				try {
					randomFile.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return false;
	}

	/**
	 * True when each of the term's units passes unitFileExist, and also when the term has no
	 * units.
	 */
	public boolean isAllFileAlreadyDownload() {
		for (int j = 0; j < termCountArray[termIndex]; j++) {
			if (!unitFileExist(termIndex, j)) {
				return false;
			}
		}
		return true;
	}

	// 本套教程所有单元文件未被加载部分所占大小
	public String getAllUnloadFileSizeStr() {
		return formatFileSize(getAllUnloadFileSizeInt());
	}
	
	/**
	 * Expected size of every unit minus bytes already on disk, e.g. units of 10 MB and 20 MB with
	 * 5 MB on disk give 25 MB.
	 */
	public int getAllUnloadFileSizeInt() {
		int allFileSize = 0;
		int loadedSize = 0;
		for (int j = 0; j < termCountArray[termIndex]; j++) {
			String currentUnitFilePath = storePathDir + termIndex + "_"
					+ j + Constant.FILE_HOUZUI;
			File file = new File(currentUnitFilePath);
			if (file.exists()) {
				loadedSize += file.length();
			}
			allFileSize += singleUnitFileSize[j];
		}
		return allFileSize - loadedSize;
	}

	// 计算剩余没有加载完的文件个数
	private int getShouldLoadUnitCount() {
		// Counts incomplete units that are neither unit 0 nor recorded as bought; this count sets
		// the "download all" price.
		int count = 0;
		for (int j = 0; j < unitNameArray.length; j++) {
			if (!unitFileExist(termIndex, j)) {
				
				if(agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, j)){
					//已经在数据库中存在，不计入其中
					continue;
				}
				int free = 0;
				if(j == free){
					continue;
				}
				
				count++;
			}
		}
		return count;
	}

	// 本单元文件存在
	public boolean unitFileExist(int term, int unitPosition) {

		// A listed size of 0 counts as present, so that unit is never downloaded or charged.
		int size = singleUnitFileSize[unitPosition];
		if (size == 0) {// 文件大小为0，视为已存在
			return true;
		}
		String path = storePathDir + term + "_" + unitPosition
				+ Constant.FILE_HOUZUI;
		File file = new File(path);
		long fileSize = file.exists() ? file.length() : 0;
		// Complete means the local file is at least as long as the listed size; a missing file has
		// length 0.
		return fileSize < singleUnitFileSize[unitPosition] ? false : true;
	}

	/*** 辅助方法 ***/
	class UnitListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The list is sized by unit names; per-unit arrays are indexed by the same position.
			return unitNameArray == null ? 0 : unitNameArray.length;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			// Views are inflated once and their children cached in a ViewHolder; night-mode
			// drawables are applied only at inflation.
			if (view == null) {
				view = mActivity.getLayoutInflater().inflate(
						R.layout.item_unit_video_grammer, parent, false);
				holder = new ViewHolder();
				holder.itemRight = (ImageView) view
						.findViewById(R.id.item_right);
				holder.wordTextView = (TextView) view
						.findViewById(R.id.item_unit_textview);
				holder.wordTextView_small = (TextView) view.findViewById(R.id.item_unit_textview_small);
				holder.unit_play_pic_txt = (TextView) view
						.findViewById(R.id.item_unit_play_pic_txt);
				holder.unitNameTextView = (TextView) view
						.findViewById(R.id.item_unit_play_pic_txt_unitname);
				holder.sizeTextView = (TextView) view
						.findViewById(R.id.item_unit_size);
				holder.pageTextView = (TextView) view
						.findViewById(R.id.item_unit_page);
				holder.priceTextView = (TextView) view.findViewById(R.id.item_unit_textview_price);
				holder.layoutView = view.findViewById(R.id.item_video_layout);
				holder.itemPicIv = (ImageView) view.findViewById(R.id.item_unit_play_pic);
				if(CommonUtil.night(mActivity)){
					holder.itemPicIv.setImageResource(R.drawable.bg_cover_corner_chang_item_night);
					holder.layoutView.setBackgroundResource(R.drawable.board_dark_corner_selector);
				}else {
					holder.itemPicIv.setImageResource(R.drawable.bg_cover_corner_chang_item02);
					holder.layoutView.setBackgroundResource(R.drawable.btn_white_corner_selector);
				}
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			// Text colour is reset on every bind so a recycled row does not keep the highlight.
			if(CommonUtil.night(mActivity)){
				holder.wordTextView.setTextColor(selectTextColor);
			}else {
				holder.wordTextView.setTextColor(mActivity.getResources().getColor(R.color.black_text_color));
			}
			
			// The last opened unit is highlighted.
			if (clickPosition == position) {
				holder.wordTextView.setTextColor(mActivity.getResources().getColor(R.color.latest_use_color));
			}
			
			// Price and tick are reset first; a complete unit shows the tick, and an incomplete
			// one shows an empty price label.
			holder.priceTextView.setVisibility(View.GONE);
			
			holder.itemRight.setVisibility(View.GONE);
			if (unitFileExist(termIndex, position)) {
				holder.itemRight.setVisibility(View.VISIBLE);
			} else {
				holder.priceTextView.setVisibility(View.VISIBLE);
				holder.priceTextView.setText("");
				// Logged-in users see "free" for unit 0 and for bought units, and the per-unit
				// points price for the rest.
				if(PrefUtil.getUsername(mActivity) != null){
					if(position == 0){
						holder.priceTextView.setText("免费");
					}else {
						if(agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, position)){
							holder.priceTextView.setText("免费");
						}else {
							holder.priceTextView.setText(spend_single+"积分");
						}
					}
				}
			}
			String unitNameText = unitNameArray[position];
			// When termAddValue is 32038: a name containing "_" shows the text after it; other
			// names are split into picture text, title and small text, and the page number is
			// shown.
			if(termAddValue == 32038){
				int underscorePos = unitNameText.indexOf("_");
				if(underscorePos != -1){
					String unitText = unitNameText.substring(underscorePos+1);
					holder.wordTextView.setText(unitText);
				}else{
					String unitPicText = "";
					String unitNum = unitNameText;
					String unitText;
					// Removes the first two spaces only, e.g. "A B C-D E" becomes "ABC-D E".
					unitNum = unitNum.replaceFirst(" ", "");
					unitNum = unitNum.replaceFirst(" ", "");
					// Names starting with "Reading" get "Reading" as picture text and the text
					// after "-" as small text.
					if(unitNum.startsWith("Reading")){
						int dashPos = unitNum.indexOf("-");
						if(dashPos != -1){
							unitText = unitNum.substring(dashPos+1);
							unitPicText = "Reading";
						}else{
							unitText = "";
						}
						unitNum = unitPicText;
						unitPicText = "Reading";
					}else{
						// With both a space and a dash, "ABC-D E" gives picture text "-D", small
						// text " E" and title "ABC-D".
						int blankPos = unitNum.indexOf(" ");
						int dashPos = unitNum.indexOf("-");
						if(blankPos != -1 && dashPos != -1){
							unitPicText = unitNum.substring(unitNum.indexOf("-"), blankPos);
							unitText = unitNum.substring(blankPos);
							unitNum = unitNum.substring(0, blankPos);
						}else if(dashPos == -1){
							unitText = "";
						}else{
							unitPicText = unitNum.substring(unitNum.indexOf("-")+1);
							unitText = "";
						}
					}
					holder.unit_play_pic_txt.setText(unitPicText);
					holder.wordTextView.setText(unitNum);
					holder.wordTextView_small.setText(unitText);
				}
				
				// Shows the listed size and the page from pageArray.
				holder.sizeTextView.setText(formatFileSize(singleUnitFileSize[position]));
				holder.pageTextView.setText("第"+pageArray[position]+"页");
			}else if(termAddValue == Constant.ZERO_TERM_VIDEO_RJB || termAddValue == 6500 || termAddValue == 9100 || 
					termAddValue == 8700 || termAddValue == 8900 || termAddValue == 9000 || termAddValue == 8800){
				// 同步中的基础教程
				int underscorePos_left = unitNameText.indexOf("_");
				// Book names have the shape number_unit_name_title; e.g. "13_Unit 1_Hello_Part
				// A#Intro" gives picture text "Unit 1", name "Hello", and title "Part A", a line
				// break, then "Intro".
				int unitPic = Integer.valueOf(unitNameText.substring(0, underscorePos_left));
				unitNameText = unitNameText.substring(underscorePos_left+1);
				int underscorePos1 = unitNameText.indexOf("_");
				int underscorePos2 = unitNameText.lastIndexOf("_");
				String unitNum = unitNameText.substring(0, underscorePos1);
				String unitName = unitNameText.substring(underscorePos1+1,underscorePos2);
				String unitNameFinal = unitNameText.substring(underscorePos2+1).replace("#", "\n");
				holder.unit_play_pic_txt.setText(unitNum);
				holder.unitNameTextView.setText(unitName);
				holder.wordTextView.setText(unitNameFinal);
				holder.sizeTextView.setText(formatFileSize(singleUnitFileSize[position]));
				holder.pageTextView.setText("");
				
				// The last digit of the leading number picks the icon, e.g. 13 gives icon 03, and
				// 10 or 20 gives icon 10.
				unitPic = unitPic % 10;
				if(unitPic == 1){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb01);
				}else if(unitPic == 2){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb02);
				}else if(unitPic == 3){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb03);
				}else if(unitPic == 4){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb04);
				}else if(unitPic == 5){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb05);
				}else if(unitPic == 6){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb06);
				}else if(unitPic == 7){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb07);
				}else if(unitPic == 8){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb08);
				}else if(unitPic == 9){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb09);
				}else if(unitPic == 0){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb10);
				}
			}else if(termAddValue == Constant.ZERO_TERM_VIDEO_EXAM_FUXI){
				// 考试辅导
				holder.unitNameTextView.setVisibility(View.GONE);
				int underscorePos_left = unitNameText.indexOf("_");
				// Exam names have the shape number_unit_title and use the same icon rule; the
				// separate name view is hidden.
				int unitPic = Integer.valueOf(unitNameText.substring(0, underscorePos_left));
				unitNameText = unitNameText.substring(underscorePos_left+1);
				int underscorePos1 = unitNameText.indexOf("_");
				String unitNum = unitNameText.substring(0, underscorePos1);
				String unitNameFinal = unitNameText.substring(underscorePos1+1).replace("#", "\n");
				holder.unit_play_pic_txt.setText(unitNum);
				holder.wordTextView.setText(unitNameFinal);
				holder.sizeTextView.setText(formatFileSize(singleUnitFileSize[position]));
				holder.pageTextView.setText("");
				
				unitPic = unitPic % 10;
				if(unitPic == 1){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb01);
				}else if(unitPic == 2){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb02);
				}else if(unitPic == 3){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb03);
				}else if(unitPic == 4){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb04);
				}else if(unitPic == 5){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb05);
				}else if(unitPic == 6){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb06);
				}else if(unitPic == 7){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb07);
				}else if(unitPic == 8){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb08);
				}else if(unitPic == 9){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb09);
				}else if(unitPic == 0){
					holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb10);
				}
			}else if(termAddValue == Constant.ZERO_TERM_VIDEO_GRAMMER){
				// 语法基础-初中 
				holder.unitNameTextView.setVisibility(View.GONE);
				// Grammar sets show a fixed label and icon with the raw unit name.
				holder.unit_play_pic_txt.setText("基础语法");
				holder.wordTextView.setText(unitNameText);
				holder.wordTextView_small.setText("");
				holder.sizeTextView.setText(formatFileSize(singleUnitFileSize[position]));
				holder.pageTextView.setText("");
				
				holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb01);
			}else if(termAddValue == Constant.ZERO_TERM_VIDEO_GRAMMER_CHU){
				// 时态
				holder.unitNameTextView.setVisibility(View.GONE);
				// This set shows the "tense" label and icon 06.
				holder.unit_play_pic_txt.setText("时态");
				holder.wordTextView.setText(unitNameText);
				holder.wordTextView_small.setText("");
				holder.sizeTextView.setText(formatFileSize(singleUnitFileSize[position]));
				holder.pageTextView.setText("");
				
				holder.itemPicIv.setBackgroundResource(R.drawable.ic_list_video_rjb06);
			}
			
			// Listeners are reattached on every bind so a recycled row acts on its current
			// position.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					itemClick(position);
				}
			});
			view.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					itemLongClick(position);
					return true;
				}
			});
			return view;
		}
	}

	/**
	 * Caches a row's child views so getView avoids repeated lookups.
	 */
	static class ViewHolder {
		ImageView itemRight;
		TextView wordTextView;
		TextView wordTextView_small;
		TextView unit_play_pic_txt;
		TextView unitNameTextView;
		TextView sizeTextView;
		TextView pageTextView;
		TextView priceTextView;
		ImageView itemPicIv;
		View layoutView;
	}

	// 下载线程
	class DownloadThread implements Runnable {
		/**
		 * position means the exclusive end of the range for "download all" and the unit itself for
		 * a single download.
		 */
		private int position;
		private boolean downloadAll;
		private boolean reload;
		private int termIndex;

		public DownloadThread(int position, int termIndex,
				boolean downloadAll, boolean reload) {
			super();
			this.position = position;
			this.downloadAll = downloadAll;
			this.termIndex = termIndex;
			this.reload = reload;
		}

		@Override
		public void run() {
			// Announces the run so the handler opens the progress dialog with the right maximum.
			Message msg1 = new Message();
			msg1.what = Constant.MSG_SHOW_DIALOG;
			if (downloadAll) {
				msg1.obj = allShouldLoadFileSize;
				myHandler.sendMessage(msg1);
				// Fetches every incomplete unit before position from the main server; a retry
				// passes the term's unit count, so it covers the whole term.
				for (int j = 0; j < position; j++) {
					if (!unitFileExist(termIndex, j)) {
						downloadSingle(j, false, false);
					}
				}
			} else {
				// A single unit uses its own size as the maximum and honours reload.
				msg1.obj = singleUnitFileSize[position];
				myHandler.sendMessage(msg1);
				downloadSingle(position, reload, false);
			}

			// Reports when the thread finishes whatever the outcome; the handler reads the shared
			// counters to decide.
			Message msg = new Message();
			msg.what = Constant.MSG_DOWNLOAD_RESULT;
			if(downloadAll){
				// For "download all" the term's unit count is sent, so a retry or the failure
				// dialog restarts over the whole term.
				msg.arg1 = termCountArray[termIndex];
			}else{
				msg.arg1 = position;
			}
			msg.obj = downloadAll;
			myHandler.sendMessage(msg);
		}
	}

	// 下载线程 ---- 从备用服务器地址下载指定范围内的单元
	private class DownloadThreadOther implements Runnable {
		private int startPosition;
		private int endPosition;
		private int termIndex;

		public DownloadThreadOther(int startPosition,
				int endPosition, int termIndex) {
			super();
			this.startPosition = startPosition;
			this.endPosition = endPosition;
			this.termIndex = termIndex;
		}

		@Override
		public void run() {
			// Sends the same maximum as the main thread; the handler ignores it if the dialog is
			// already open.
			Message msg1 = new Message();
			msg1.what = Constant.MSG_SHOW_DIALOG;
			msg1.obj = allShouldLoadFileSize;
			myHandler.sendMessage(msg1);
			// Fetches incomplete units from startPosition up to endPosition from the alternate
			// server.
			for (int j = startPosition; j < endPosition; j++) {
				if (!unitFileExist(termIndex, j)) {
					downloadSingle(j, false, true);
				}
			}


			Message msg = new Message();
			msg.what = Constant.MSG_DOWNLOAD_RESULT;
			// Always reports a "download all" result, which the handler pairs with the main
			// thread's result.
			msg.arg1 = endPosition;
			msg.obj = true;
			myHandler.sendMessage(msg);

		}
	}

	/**
	 * Two confirmations are required before the term's files are removed.
	 */
	public void deleteFile() {
		BuilderDialog builder = new BuilderDialog(mActivity) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				new BuilderDialog(mActivity) {

					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Deletes off the main thread, then lets exportHandler refresh the
								// list.
								deleteUnitFile(termIndex);
								exportHandler.sendEmptyMessage(2);
							}
						}).start();
					}
				}.show("警告！！！", "确定删除吗？", "确定删除", "取消", false);
			}
		};

		builder.show("警告！！！", "已下载的课程文件，可以通过点击该按钮，进行删除。确定要继续执行删除操作吗？ 【注】文件删除后不可恢复，以后若要再次使用，需要重新花费积分下载。",
				"确定删除", "取消", false);
	}

	// 删除本套教程所有单元文件
	private void deleteUnitFile(int termIndex) {
		// Only the files are removed; the records written by checkIsAgoDownload stay in place.
		for (int j = 0; j < termCountArray[termIndex]; j++) {
			String currentUnitFilePath = storePathDir + termIndex + "_" + j
					+ Constant.FILE_HOUZUI;
			File file = new File(currentUnitFilePath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * Closes the download records and saves the scroll position and the last opened unit for the
	 * next visit.
	 */
	protected void onDestroy() {
		if (agoDownloadedHelper != null) {
			agoDownloadedHelper.close();
		}
		
		int firstIndex = mListView.getFirstVisiblePosition();
		// If the opened unit sits more than 3 rows below the first visible one, two rows further
		// down are saved, e.g. first 10 and clicked 15 save 12.
		if(clickPosition != 0 && clickPosition-firstIndex > 3){
			PrefUtil.saveListViewScrollIndex(mActivity, termOriginIndex_addvalue, firstIndex+2);
		}else{
			PrefUtil.saveListViewScrollIndex(mActivity, termOriginIndex_addvalue, firstIndex);
		}
		PrefUtil.saveUnitLastClickIndex(mActivity, termOriginIndex_addvalue,
				clickPosition);
	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileS
	 * @return 单位转换为M或GB
	 */
	public static String formatFileSize(int fileS) {
		// Sizes below 1 GiB use megabytes with one decimal, and larger ones use gigabytes with
		// two.
		if (fileS == 0) {
			return "0M";
		}
		if (fileS >= 1024 * 1024 * 1024) {
			// Gigabytes are cut, not rounded, to two decimals: 1,610,612,736 gives "1.5", padded
			// to "1.5000" and cut to "1.50GB".
			String str = String.valueOf(fileS / (1024 * 1024 * 1024.0f));
			int index = str.indexOf(".");
			return (str + "000").substring(0, index + 3) + "GB";
		}
		// DecimalFormat rounds to one decimal, e.g. 5,767,168 bytes give "5.5M".
		DecimalFormat df = new DecimalFormat("0.0");
		String fileSizeString = df.format(fileS / 1024.0f / 1024.0f) + "M";
		return fileSizeString;
	}
}
