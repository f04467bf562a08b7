/*
 * Lists the units of one term of a book and marks each one complete or not by adding up the
 * lengths of its prefixed files on disk and comparing the total with the expected size given in
 * the intent extras. Tapping a complete unit opens a player activity with a bundle of raw resource
 * ids and paths. Tapping an incomplete unit, or using download-all, starts worker threads:
 * DownloadThread, plus DownloadThreadOther on the second host for download-all. These stream files
 * through downloadOprate and downloadFile or downResumeFile. The workers share mLoadCount,
 * success_count, failed_count and point_count with the main thread, changing them under a lock on
 * the activity. They report by messages to myHandler, which drives the progress dialog, retries
 * failures and finally charges points through subPoints.
 */
package com.dormerel.juniorhelp.books;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.HomeGroupActivity;
import com.dormerel.juniorhelp.bean.ChangePointBean;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.DataDownloadHelper;
import com.dormerel.juniorhelp.common.MyProgressDialog;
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

/**
 * Reads the term index and name, the unit counts per term, the sizes and names per unit, two
 * preference keys, the store path and the book type from its intent extras; without extras these
 * fields keep their defaults and the arrays stay null.
 */
public class OtherVersionUnitBooksActivity extends BaseActivity {
	
    /**
     * Directory prefix that every unit file name starts with: store_path + prefix letter (or none)
     * + term + "_" + unit + Constant.FILE_HOUZUI, the form that unitFileExist, deleteFile and
     * downloadOprate all build.
     */
    public static String store_path;
    
	/**
	 * Set once MSG_NO_POINTS has sent the user to the payment screen; from then on the adapters
	 * show the price of undownloaded units even with no username.
	 */
	private  boolean isShowPoints = false;
	
	/**
	 * Unit count of each term, indexed through getTermValue(); it bounds download-all, the size
	 * sums and deleteFile.
	 */
	public  int[] termCountArray;
	/**
	 * Book type from the extras; it picks the adapter, the bundle builder in clickItem, and the
	 * server folder and file prefixes in downloadSingle.
	 */
	public static int termAddValue = -1;
	/**
	 * Lets onResume skip the refresh on its first run, right after initView has filled the list.
	 */
	private boolean isCreate = true;
	
	private LoadDataManager loadManager;
	
	/**
	 * Text of the last download exception; showDownloadFailedDialog checks it for "denied" and
	 * appends it to the failure message.
	 */
	private String exception_download = "";
	private MyProgressDialog progressDialog;
	private BaseAdapter listAdapter;
	private int term_index;
	private View downloadAll_btn;
	private TextView downloadAllTv;
	private ListView mListView;
	
	/**
	 * Points charged per unit, and the price shown for an undownloaded unit.
	 */
	private int spend_single;
	/**
	 * Units whose files all arrived in the current download, counted under the lock; subPoints
	 * charges for them and the handler then sets this back to 0.
	 */
	private int point_count;
    private int largest_free_count;
    
    /**
     * Bytes received in the current download, added by both worker threads under the lock and used
     * as the progress value; a single-unit download starts it at the bytes already on disk.
     */
    private int mLoadCount;
    private int success_count;
    /**
     * Files that failed since download() last reset it; any nonzero value at MSG_DOWNLOAD_RESULT
     * makes the handler retry.
     */
    private int failed_count;
    /**
     * Consecutive failed attempts, reset on success or when the failure dialog is shown.
     */
    private int failed_times;
  
    /**
     * Expected byte size of each unit, indexed by unit number (after getPosition), not by list
     * row.
     */
    private int[] temp_unit_sizes;
    /**
     * Unit names by list row; the bundle builders index it with the unit number instead.
     */
    private String[] unit_array;
    
	private String pref_click_index_key;
	private String pref_download_count_key;
	
	//记录上次点击的index
	private int latest_clickIndex;
	
    /**
     * List row waiting for storage permission; resultOperate_granted replays clickItem with it.
     */
    private int temp_position ;
	/**
	 * Bytes still missing for the whole term when download-all was offered; it is the progress
	 * maximum and the base for the failure dialog's percentage.
	 */
	private long all_should_load_filesize;
	/**
	 * Sum of term_index and termAddValue, the key under which agoDownloadedHelper stores and looks
	 * up downloaded units.
	 */
	private int term_index_origin_addvalue;
	/**
	 * Units in the current download that agoDownloadedHelper had already recorded; subPoints takes
	 * them off the charge and resets this.
	 */
	private int sub_ago_downloaded_value = 0;
	
	/**
	 * MSG_DOWNLOAD_RESULT messages counted for download-all; downloadAll sets it to 0 so that the
	 * handler waits for both threads.
	 */
	private int down_result_count;
	private DataDownloadHelper agoDownloadedHelper;
	/**
	 * Units in the current download for which CommonUtil.isHuaweiTryUse is true; subPoints takes
	 * them off the charge and resets this.
	 */
	private int is_huawei_may_count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit);
		
		// initView must run first: it reads the extras and creates listAdapter, which changeView
		// then refreshes.
		initView();
		changeView();
	}
	
	@Override
		protected void onResume() {
			super.onResume();
			checkDownLoadAllBtnState();
			// Later resumes redraw the rows, so file and price changes made while another screen
			// was on top show up.
			if(!isCreate){
				listAdapter.notifyDataSetChanged();
			}
			isCreate = false;
		}
	
	public void initView(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// With no extras bundle, every field read here keeps its default and the arrays stay
			// null.
			term_index = bundle.getInt(Constant.EXTRA_TERM_INDEX);
			setTopbarTitle(bundle.getString(Constant.EXTRA_TERM_NAME));
			termCountArray = bundle.getIntArray(Constant.EXTRA_TERM_COUNT_ARRAY);
			temp_unit_sizes = bundle.getIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY);
			unit_array = bundle.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);
			pref_click_index_key = bundle.getString(Constant.EXTRA_PREF_CLICK_INDEX_KEY);
			pref_download_count_key = bundle.getString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY);
			store_path = bundle.getString(Constant.EXTRA_STORE_PATH);
			termAddValue = bundle.getInt(Constant.EXTRA_TERM_ADD_VALUE);
		}
		// Key for agoDownloadedHelper, built after termAddValue is known.
		term_index_origin_addvalue = term_index + termAddValue;
		agoDownloadedHelper = new DataDownloadHelper();
		// Opened here and closed in onDestroy.
		agoDownloadedHelper.openDownload(this);
		
		loadManager = LoadDataManager.getInstance(this);
		// -1 when no row has been opened yet, so no row is highlighted.
		latest_clickIndex = pref.getInt(pref_click_index_key, -1);
		
		
		largest_free_count = Constant.LARGEST_FREE_COUNT_WORD_BOOK ;
		spend_single = Constant.SPEND_SINGLE_POINTS_WORD_BOOK;
		downloadAll_btn = findViewById(R.id.unit_download_all);
		downloadAllTv = (TextView)findViewById(R.id.unit_download_all_tv);
		if(isNight) {
			downloadAll_btn.setBackgroundResource(R.drawable.btn_grey_black_selector);
		}else {
			downloadAll_btn.setBackgroundResource(R.drawable.btn_white_grey_selector);
		}
		mListView = (ListView)findViewById(R.id.unit_listview);
		// The three non-English book types use the layout with a read tag and an author line.
		if(termAddValue == Constant.ZERO_TERM_CHINESE_BOOK || termAddValue == Constant.ZERO_TERM_CHINESE_GU || termAddValue == Constant.ZERO_TERM_HISTORY_BOOK) {
			listAdapter = new UnitListAdapterChinese();
		}else {
			listAdapter = new UnitListAdapter();
		}
		
		mListView.setAdapter(listAdapter);
		progressDialog= new MyProgressDialog(this);
		checkDownLoadAllBtnState();
		
		ImageView file_delete_iv = (ImageView)findViewById(R.id.topbar_right_iv);
		// The top bar's right icon becomes the delete button for this term's files.
		file_delete_iv.setVisibility(View.VISIBLE);
		file_delete_iv.setImageResource(R.drawable.ic_delete_file);
		file_delete_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				deleteFile();
			}
		});
	}
	
	public void changeView(){
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Created on the main thread as the activity is built, so the messages posted by the worker
	 * threads are handled there, where the dialog and list may be touched.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case Constant.MSG_SHOW_DIALOG:
					if(msg.obj != null){
						// obj carries the progress maximum: the remaining bytes of the term for
						// download-all, or the unit's expected size for a single unit.
						progressDialog.setMax(Integer.valueOf(msg.obj.toString()));
					}
					// In download-all both threads send this message; the second finds the dialog
					// already showing and only updates the maximum.
					if(progressDialog != null &&!progressDialog.isShowing()){
						// mLoadCount is above 0 only when downloadOrReload found bytes of the unit
						// already on disk, so progress continues from there.
						if(mLoadCount == 0){
							progressDialog.setProgress(0);
							progressDialog.setTip("服务器连接中，请稍候...");
						}else{
							progressDialog.setProgress(mLoadCount);
							progressDialog.setTip("文件下载中，请稍候...");
						}
						progressDialog.show();
					}
					break;
				case Constant.MSG_CHANGE_PROGRESS:
					if(msg.obj != null){
						// obj is the running mLoadCount total, not the size of the last chunk.
						progressDialog.setProgress(Integer.valueOf(msg.obj.toString()));
						progressDialog.setTip("文件下载中，请稍候...");
					}
					break;
				case Constant.MSG_NO_POINTS:
					// Makes prices visible once the user comes back from the payment screen.
					isShowPoints = true;
					Bundle bundle = new Bundle();
					bundle.putString(Constant.EXTRA_POINTS_TIP, getResources().getString(R.string.points_top_tip_book));
					bundle.putString(Constant.EXTRA_POINTS_TIP_VALUE, "" + spend_single);
					gotoActivity(bundle, WXPayEntryActivity.class, false);
					break;
				case Constant.MSG_CHECK_DOWNLOAD_ALL_BTN_STATE:
					checkDownLoadAllBtnState();
					break;
				case Constant.MSG_DOWNLOAD_RESULT:
					// Each download-all thread sends true, and only the second report (count 2)
					// goes on, so charging and retrying wait for both halves. A single download
					// sends false and goes on at once. A download-all retry runs one thread, but
					// the count is already past 1, so its result is handled at once.
					boolean downloadall = Boolean.valueOf(msg.obj.toString());
					if(downloadall)
						down_result_count ++;
					if(!downloadall || down_result_count > 1){
						if(failed_count == 0){
							// No failed file and at least one file counted in success_count means
							// the completed units are charged now.
							if(success_count > 0){
								showToast("下载成功");
								subPoints(point_count);
								point_count = 0;
							}else{
								// With neither a failure nor a counted success, the host is
								// switched through CommonUtil.changeUriIp.
								CommonUtil.changeUriIp(mContext);
							}
							// Counters are cleared so the next download starts from 0; mLoadCount
							// is set again by the next downloadAll or downloadOrReload.
							checkDownLoadAllBtnState();
							failed_count = 0;
							success_count = 0;
							failed_times = 0;
							cancelProgressDialog();
						}else{
							// Up to three automatic retries are made. The fourth failure in a row
							// charges for the units that did arrive and shows the failure dialog.
							// A download-all retry walks every missing unit of the term from 0,
							// whichever thread reported last; a single-unit retry takes arg1, the unit.
							int retry_bound = downloadall ? termCountArray[getTermValue()] : msg.arg1;
							failed_times ++;
							if(failed_times > 3){
								if(point_count > 0){
									subPoints(point_count);
									point_count = 0;
								}
								cancelProgressDialog();
								showDownloadFailedDialog(retry_bound, downloadall);
								failed_times = 0;
								checkDownLoadAllBtnState();
								failed_count = 0;
								success_count = 0;
							}else{
								// Retries pass reload false, so files already on disk are resumed
								// through downResumeFile rather than fetched again, and download()
								// resets failed_count.
								download(retry_bound, term_index, downloadall, false);
							}
						}
					}
					break;
				default:
					break;
				
			}
		}
	};
	
	private void showDownloadFailedDialog(final int position, final boolean download_all){
		// A text containing "denied" gets only a tip to dismiss, with no retry offered; any other
		// failure, including a null text, gets a continue button.
		if(exception_download != null && exception_download.contains("denied")){
			new BuilderDialog(this){

				@Override
				public void positiveDo(Dialog dialog) {
					dialog.cancel();
				}
				
			}.showTipDialog(getResources().getString(R.string.tip_denied), "我知道了");
		}else{
			// The message gives how much has arrived as a percentage of all_should_load_filesize
			// for download-all, or of the unit's expected size otherwise, followed by the
			// exception text.
			new BuilderDialog(this){

				@Override
				public void positiveDo(Dialog dialog) {
					dialog.cancel();
					// Continue starts the same download again: position is the term's unit count
					// for download-all, or the unit for a single download.
					download(position, term_index, download_all, false);
				}
				
			}.show("提示", download_all ? (CommonUtil.getUrlTag() + "已下载（" + CommonUtil.getPercentStr(mLoadCount, all_should_load_filesize) + "），部分文件下载中断，点击下方按钮，可以继续下载。\n" + CommonUtil.getExceptionShowStr(exception_download)) : (CommonUtil.getUrlTag() + "已下载（" + CommonUtil.getPercentStr(mLoadCount, temp_unit_sizes[position]) + "），部分文件下载中断，点击下方按钮，可以继续下载。\n" + CommonUtil.getExceptionShowStr(exception_download)),
				"继续下载", "取消", false);
		}
		
	}
	
	/**
	 * Closes the progress dialog and redraws the rows, so finished units lose their price and
	 * download icon.
	 */
	public void cancelProgressDialog(){
		if(progressDialog != null)
			progressDialog.cancel();
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Asks for two confirmations, then a worker thread removes the six possible files of every
	 * unit in the term and reports what 2 to exportHandler. The records in agoDownloadedHelper are
	 * left in place, so a deleted unit is later priced as free and left out of getNeedSpendCount.
	 */
	public void deleteFile(){
		new BuilderDialog(mContext){
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				
				new BuilderDialog(mContext){
					@Override
					public void positiveDo(Dialog dialog) {
						dialog.cancel();
						showProgressDialog("文件删除中，请稍候...");
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// File names follow the same pattern as unitFileExist (prefixes a
								// to e and none), so afterwards every unit with a positive
								// expected size reads as incomplete.
								for(int i = 0 ; i < termCountArray[term_index] ; i ++){
									String temp_store_path = store_path + "a" +  term_index + "_" + i + Constant.FILE_HOUZUI;
									File del_a_file = new File(temp_store_path);
									if (del_a_file.exists()) {
										del_a_file.delete();
									}
									String temp_store_path_b = store_path + "b" +  term_index + "_" + i + Constant.FILE_HOUZUI;
									File del_b_file = new File(temp_store_path_b);
									if (del_b_file.exists()) {
										del_b_file.delete();
									}
									String temp_store_path_c = store_path + "c" +  term_index + "_" + i + Constant.FILE_HOUZUI;
									File del_c_file = new File(temp_store_path_c);
									if (del_c_file.exists()) {
										del_c_file.delete();
									}
									String temp_store_path_d = store_path + "d" +  term_index + "_" + i + Constant.FILE_HOUZUI;
									File del_d_file = new File(temp_store_path_d);
									if (del_d_file.exists()) {
										del_d_file.delete();
									}
									String temp_store_path_e = store_path + "e" +  term_index + "_" + i + Constant.FILE_HOUZUI;
									File del_e_file = new File(temp_store_path_e);
									if (del_e_file.exists()) {
										del_e_file.delete();
									}
									
									String temp_store_path_nobao = store_path + term_index + "_" + i + Constant.FILE_HOUZUI ;
									File del_nobao_file = new File(temp_store_path_nobao);
									if (del_nobao_file.exists()) {
										del_nobao_file.delete();
									}

								}
								// The dialog, toast and list are updated on the main thread
								// through exportHandler, not from this worker.
								exportHandler.sendEmptyMessage(2);
							}
						}).start();
					}
				}.show("警告！！！", "确定删除吗？", "确定删除", "取消", false);
				
				
			}
		}.show("警告！！！", "已下载的课程文件，可以通过点击该按钮，进行删除。确定要继续执行删除操作吗？ 【注】文件删除后不可恢复，以后若要再次使用，需要重新花费积分下载。", "确定删除", "取消", false);
	}
	
	Handler exportHandler = new Handler(){
		public void handleMessage(Message msg) {
			// what 2 marks the end of deleteFile's worker; other codes are ignored.
			if(msg.what == 2){
				stopProgressDialog();
				showToast("删除成功");
				listAdapter.notifyDataSetChanged();
				checkDownLoadAllBtnState();
			}
		}
	};
	
	public void checkDownLoadAllBtnState(){
		// Hidden when every unit is complete, or for a user with no username, getPoints() at most
		// 0 and at most largest_free_count + 2 downloads recorded. If largest_free_count were 5, a
		// count of 7 hides the button and 8 shows it.
		if ((PrefUtil.getUsername(this) == null && getPoints() <= 0 && pref.getInt(pref_download_count_key, 0) <= largest_free_count + 2) || isAllFileAlreadyDownload()) {
			downloadAll_btn.setVisibility(View.GONE);
		}else{
			downloadAll_btn.setVisibility(View.VISIBLE);
			downloadAllTv.setVisibility(View.VISIBLE);
			// Each call sets a new listener on the text, replacing the previous one.
			downloadAllTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					downloadAll();
				}
			});
		}
	}
	
	public void downloadAll(){
		// Without storage permission, asks for it (request code 12) and stops here.
		if(!CommonUtil.isHavePermissonSd(mContext)){
			new BuilderDialog(mContext){

				@Override
				public void positiveDo(Dialog dialog) {
					dialog.cancel();
					ActivityCompat.requestPermissions((Activity)mContext, HomeGroupActivity.BASIC_PERMISSIONS, 12);
				}
				
			}. show("提示", getResources().getString(R.string.tip_offline_ask), "去授权", "取消", false);
			return;
		}
		// When the shared storage root is unset, it is restored from preferences and the paths
		// rebuilt; otherwise initOriginViewAndData is called.
		if(Constant.WORDS_DIR_PATH == null){
			String ssd_path = PrefUtil.get_ROOT_PATH(mContext);
			if(ssd_path != null){
				Constant.WORDS_DIR_PATH = ssd_path;
				CommonUtil.setAllPath(mContext);
				setClickResumePath();
				listAdapter.notifyDataSetChanged();
			}else{
				initOriginViewAndData(false, false);
			}
		}
		BuilderDialog builderDialog_download_all = null;
		// Units to charge: incomplete, not recorded before and not flagged by
		// CommonUtil.isHuaweiTryUse.
		int downLoadCount = getNeedSpendCount(); 
		final int needPoint = spend_single * downLoadCount;
		final int currentPoint = PrefUtil.getPoints(mContext);
		
		builderDialog_download_all = new BuilderDialog(mContext){
			@Override
			public void positiveDo(Dialog dialog) {
				// Goes ahead when getPoints() covers one unit or the stored PrefUtil points cover
				// the whole charge; otherwise offers the payment screen through MSG_NO_POINTS.
				if(getPoints() >= spend_single || (PrefUtil.getPoints(OtherVersionUnitBooksActivity.this.mContext) >= needPoint)){
					// Download-all splits the term at half. Example: 13 units gives half = 6. The
					// first thread takes the missing units 0–5; the second takes 6–12 on the other
					// host.
					int half = termCountArray[getTermValue()] / 2;
					down_result_count = 0;
					download(half, term_index, true, false);
					downloadOther(half, termCountArray[getTermValue()], term_index);
				}else{
					new BuilderDialog(mContext){
						@Override
						public void positiveDo(Dialog dialog) {
							dialog.cancel();
							myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
						}
					}.show("提示", "积分不足啦！下载共需 " + needPoint
							+ " 积分,当前帐号仅剩 " + PrefUtil.getPoints(mContext) + " 积分。", "去充值", "取消", false);
				}
				dialog.cancel();
			}	
		};
		// Progress starts from 0 here because all_should_load_filesize already leaves out the
		// bytes on disk, so the two agree.
		mLoadCount = 0;
		failed_count = 0;
		// Example: expected sizes of 100, 200 and 300 bytes with 150 bytes of the second unit on
		// disk give 600 - 150 = 450.
		all_should_load_filesize = getAllFileSizeInt() - getAllAlreadyDownloadSizeInt();
		String tip = "本册剩余单元文件总大小为：" + formatFileSize((int)all_should_load_filesize);
		builderDialog_download_all.show("提示", tip + "，下载共需花费 " + needPoint + " 积分，当前帐号余额为 " + currentPoint + " 积分。", "下载（" + needPoint + "积分)", "取消", false,true);
	}
	
	/**
	 * position is the list row; real_posi, its unit number after getPosition, chooses the files
	 * and the bundle. The row, not the unit, is stored as latest_clickIndex because the adapters
	 * compare it with rows.
	 */
	public void clickItem(final int position){
		
		if(! CommonUtil.isHavePermissonSd(mContext)){
			new BuilderDialog(mContext){

				@Override
				public void positiveDo(Dialog dialog) {
					dialog.cancel();
					temp_position = position;
					// Request code 10 and temp_position let resultOperate_granted retry this row
					// after the grant.
					ActivityCompat.requestPermissions((Activity)mContext, HomeGroupActivity.BASIC_PERMISSIONS, 10);
				}
				
			}.show("提示", getResources().getString(R.string.tip_offline_ask), "去授权", "取消", false);
			return;
		}
		if(Constant.WORDS_DIR_PATH == null){
			String ssd_path = PrefUtil.get_ROOT_PATH(mContext);
			if(ssd_path != null){
				Constant.WORDS_DIR_PATH = ssd_path;
				CommonUtil.setAllPath(mContext);
				setClickResumePath();
				listAdapter.notifyDataSetChanged();
			}else{
				initOriginViewAndData(false, false);
			}
		}
		int real_posi = getPosition(position);
		if (unitFileExist(term_index, real_posi)) {
			// Saved with commit so the highlight survives leaving the screen.
			pref.edit().putInt(pref_click_index_key, position).commit();
			latest_clickIndex = position;
			if(termAddValue == Constant.WYS_TERM_ADD_VALUE){
				Bundle bundle = getBundle_wys_book(real_posi);
				// getBundle_wys_book names the unit by unit_array[real_posi], which in term 0 is a
				// different row after getPosition's reordering, so the tapped row's name replaces
				// it.
				if(term_index == 0){
					bundle.putString(Constant.EXTRA_UNIT_NAME, unit_array[position]);
				}
				gotoActivity(bundle, OtherVersionPlayerBooksActivityEnglish.class, false);
			}else if(termAddValue == Constant.RAB_TERM_ADD_VALUE){
				gotoActivity(getBundle_rab_book(real_posi), OtherVersionPlayerBooksActivityEnglish.class, false);
			}else if(termAddValue == Constant.NJB_TERM_ADD_VALUE){
				gotoActivity(getBundle_njb_book(real_posi), OtherVersionPlayerBooksActivityEnglish.class, false);
			}else if(termAddValue == Constant.JJB_TERM_ADD_VALUE){
				gotoActivity(getBundle_jjb_book(real_posi), OtherVersionPlayerBooksActivityEnglish.class, false);
			}else if(termAddValue == Constant.ZERO_TERM_CHINESE_BOOK || termAddValue == Constant.ZERO_TERM_CHINESE_GU){
				Bundle bundle = getBundle_chinese(real_posi);
				gotoActivity(bundle, PlayerBooksJiangjieActivity.class, false);
			}else if(termAddValue == Constant.ZERO_TERM_HISTORY_BOOK){//历史
				Bundle bundle = getBundle_history(real_posi);
				gotoActivity(bundle, PlayerBooksJiangjieActivity.class, false);
				
			}
		} else {
			// Incomplete units go to the download prompt with their unit number.
			downloadOrReload(real_posi, false);
		}
		
	}
	@Override
	public void resultOperate_granted() {
		clickItem(temp_position);
	}
	
	/**
	 * Bundle for the two Chinese types: one audio path with prefix "a", a raw id for the text and
	 * one for the explanation. The name keeps the part after the first "_"; a "kk" in it sets
	 * EXTRA_IS_GUWEN and is removed, and each "z" becomes two spaces. So "05_Akkzb" gives "A  b"
	 * with the flag set.
	 */
	private Bundle getBundle_chinese(int position){
		Bundle bundle = new Bundle(); 
		bundle.putInt(Constant.EXTRA_TERM_INDEX, term_index);
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, termAddValue);
		bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
		bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, false);
		String temp_name = unit_array[position];
		int loca = temp_name.indexOf("_");
		if(loca != -1){
			temp_name = temp_name.substring(loca + 1);
		}
		if(temp_name.indexOf("kk") != -1){
			bundle.putBoolean(Constant.EXTRA_IS_GUWEN, true);
			temp_name = temp_name.replace("kk" , "");
		}
		temp_name = temp_name.replace("z" , "  ");
		
		bundle.putString(Constant.EXTRA_UNIT_NAME, temp_name);
		String[] top_menu = new String[]{"原文"};
		String[] qianzui = new String[]{"a"};
		int[] mMediaPlayerResourcesRaw = new int[1];
		final String audio_prefix = qianzui[0];
		String storage_path = null;
		if(termAddValue == Constant.ZERO_TERM_CHINESE_BOOK){
			storage_path = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB + audio_prefix + term_index + "_" + position;
			bundle.putStringArray(Constant.EXTRA_WORD_MP3_PATH, new String[]{storage_path});
			// Each raw id is the term's first id plus the unit, so one term's ids must be
			// consecutive; term_index must be below 6 here.
			mMediaPlayerResourcesRaw[0] = new int[]{R.raw.unit_book_chinese_junior00_00,R.raw.unit_book_chinese_junior01_00,R.raw.unit_book_chinese_junior02_00,R.raw.unit_book_chinese_junior03_00,R.raw.unit_book_chinese_junior04_00,R.raw.unit_book_chinese_junior05_00}[term_index] + position;
			bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, mMediaPlayerResourcesRaw);
			bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, top_menu);
			
			int explain_rawId = new int[]{R.raw.unit_explain_chinese_junior00_00,R.raw.unit_explain_chinese_junior01_00,R.raw.unit_explain_chinese_junior02_00,R.raw.unit_explain_chinese_junior03_00,R.raw.unit_explain_chinese_junior04_00,R.raw.unit_explain_chinese_junior05_00}[term_index] + position;
			bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, explain_rawId);
			
		}else if(termAddValue == Constant.ZERO_TERM_CHINESE_GU){
			storage_path = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_GU + audio_prefix + term_index + "_" + position;
			bundle.putStringArray(Constant.EXTRA_WORD_MP3_PATH, new String[]{storage_path});
			// Only two terms have ids for this type, so term_index must be 0 or 1.
			mMediaPlayerResourcesRaw[0] = new int[]{R.raw.exam_gu_unit_book00_00,R.raw.exam_gu_unit_book01_00}[term_index] + position;
			bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, mMediaPlayerResourcesRaw);
			bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, top_menu);
			
			int explain_rawId = new int[]{R.raw.exam_gu_unit_explain00_00,R.raw.exam_gu_unit_explain01_00}[term_index] + position;
			bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, explain_rawId);
		}
		
		
		
		return bundle;
	}

	/**
	 * Bundle for the history type: two audio paths (prefixes a and b), four raw ids (a to d) and
	 * four menu titles, with each raw id counted from the term's first id by unit.
	 */
	private Bundle getBundle_history(int position){
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_UNIT_NAME, unit_array[position]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, term_index);
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, termAddValue);
		bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
		bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, false);
		
		String temp_name = unit_array[position];
		int loca = temp_name.indexOf("_");
		if(loca != -1){
			temp_name = temp_name.substring(loca + 1);
		}
		bundle.putString(Constant.EXTRA_UNIT_NAME, temp_name);
		String[] top_menu = new String[]{"课文","知识点","拓展","课本答案"};
		String[] qianzui = new String[]{"a","b"};
		int[] mMediaPlayerResourcesRaw = new int[4];
		String storage_path_a = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_HISTORY + qianzui[0] + term_index + "_" + position;
		String storage_path_b = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_HISTORY + qianzui[1] + term_index + "_" + position;
		bundle.putStringArray(Constant.EXTRA_WORD_MP3_PATH, new String[]{storage_path_a ,storage_path_b});
		mMediaPlayerResourcesRaw[0] = new int[]{R.raw.history_unitbook_a00_00,R.raw.history_unitbook_a01_00,R.raw.history_unitbook_a02_00,R.raw.history_unitbook_a03_00,R.raw.history_unitbook_a04_00,R.raw.history_unitbook_a05_00}[term_index] + position;
		mMediaPlayerResourcesRaw[1] = new int[]{R.raw.history_unitbook_b00_00,R.raw.history_unitbook_b01_00,R.raw.history_unitbook_b02_00,R.raw.history_unitbook_b03_00,R.raw.history_unitbook_b04_00,R.raw.history_unitbook_b05_00}[term_index] + position;
		mMediaPlayerResourcesRaw[2] = new int[]{R.raw.history_unitbook_c00_00,R.raw.history_unitbook_c01_00,R.raw.history_unitbook_c02_00,R.raw.history_unitbook_c03_00,R.raw.history_unitbook_c04_00,R.raw.history_unitbook_c05_00}[term_index] + position;
		mMediaPlayerResourcesRaw[3] = new int[]{R.raw.history_unitbook_d00_00,R.raw.history_unitbook_d01_00,R.raw.history_unitbook_d02_00,R.raw.history_unitbook_d03_00,R.raw.history_unitbook_d04_00,R.raw.history_unitbook_d05_00}[term_index] + position;
		
		bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, mMediaPlayerResourcesRaw);
		bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, top_menu);
		
		return bundle;
	}
	
    /**
     * Bundle for the wys type: two parts (prefixes a and b), each with one raw id counted from the
     * term's first id by unit.
     */
    private Bundle getBundle_wys_book(int position){
    	String[] qianzui = new String[]{"a","b"};
        String[] top_menu = new String[]{"unit1","unit2"};
		
        int[] mMediaPlayerResourcesRaw = new int[2];
		mMediaPlayerResourcesRaw[0] = new int[]{R.raw.wys_unitbooka00_00, R.raw.wys_unitbooka01_00, R.raw.wys_unitbooka02_00, R.raw.wys_unitbooka03_00, R.raw.wys_unitbooka04_00, R.raw.wys_unitbooka05_00}[term_index] + position;
		mMediaPlayerResourcesRaw[1] = new int[]{R.raw.wys_unitbookb00_00, R.raw.wys_unitbookb01_00, R.raw.wys_unitbookb02_00, R.raw.wys_unitbookb03_00, R.raw.wys_unitbookb04_00, R.raw.wys_unitbookb05_00}[term_index] + position;
		
		Bundle bundle = new Bundle(); 
		bundle.putInt(Constant.EXTRA_TERM_INDEX, term_index);
		bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
		boolean have_practice = true;
		// Practice is off from term 3 on and for term-0 units above 9: term 0 unit 12 gives false,
		// term 1 unit 12 gives true.
		if(term_index >= 3 || (term_index == 0 && position > 9)){
			have_practice = false;
		}
		bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
		bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, have_practice);
		bundle.putString(Constant.EXTRA_UNIT_NAME, unit_array[position]);
		bundle.putStringArray(Constant.EXTRA_PREFIX_QIANZUI_ARRAY, qianzui);
		bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, top_menu);
		bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, mMediaPlayerResourcesRaw);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_WYS);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.WYS_TERM_ADD_VALUE);
		return bundle;
    }
    
    /**
     * Five parts a to e. The menu titles come from a string array whose id is the term's first
     * array id plus the unit, so those ids must also be consecutive.
     */
    private Bundle getBundle_rab_book(int position){
    	String[] qianzui = new String[]{"a","b","c","d","e"};
        int[]  top_menu_id = new int[]{R.array.rab_book_play_top_memu_title_array00_00,R.array.rab_book_play_top_memu_title_array01_00,R.array.rab_book_play_top_memu_title_array02_00,R.array.rab_book_play_top_memu_title_array03_00,R.array.rab_book_play_top_memu_title_array04_00,R.array.rab_book_play_top_memu_title_array05_00};   
    	String[] top_menu = getResources().getStringArray(top_menu_id[term_index] + position);
    	int[] mMediaPlayerResourcesRaw = new int[]{
        			new int[]{R.raw.rab_unitbooka00_00,R.raw.rab_unitbooka01_00,R.raw.rab_unitbooka02_00,R.raw.rab_unitbooka03_00,R.raw.rab_unitbooka04_00,R.raw.rab_unitbooka05_00}[term_index] + position,
        			new int[]{R.raw.rab_unitbookb00_00,R.raw.rab_unitbookb01_00,R.raw.rab_unitbookb02_00,R.raw.rab_unitbookb03_00,R.raw.rab_unitbookb04_00,R.raw.rab_unitbookb05_00}[term_index] + position,
        			new int[]{R.raw.rab_unitbookc00_00,R.raw.rab_unitbookc01_00,R.raw.rab_unitbookc02_00,R.raw.rab_unitbookc03_00,R.raw.rab_unitbookc04_00,R.raw.rab_unitbookc05_00}[term_index] + position,
        			new int[]{R.raw.rab_unitbookd00_00,R.raw.rab_unitbookd01_00,R.raw.rab_unitbookd02_00,R.raw.rab_unitbookd03_00,R.raw.rab_unitbookd04_00,R.raw.rab_unitbookd05_00}[term_index] + position,
        			new int[]{R.raw.rab_unitbooke00_00,R.raw.rab_unitbooke01_00,R.raw.rab_unitbooke02_00,R.raw.rab_unitbooke03_00,R.raw.rab_unitbooke04_00,R.raw.rab_unitbooke05_00}[term_index] + position,	
        	};
        
        
    	Bundle bundle = new Bundle(); 
    	bundle.putString(Constant.EXTRA_UNIT_NAME, unit_array[position]);
    	bundle.putInt(Constant.EXTRA_TERM_INDEX, term_index);
    	bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
    	
    	bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
    	bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, false);
    	bundle.putStringArray(Constant.EXTRA_PREFIX_QIANZUI_ARRAY, qianzui);
    	
    	bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, top_menu);
    	bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, mMediaPlayerResourcesRaw);
    	bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RAB);
    	bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.RAB_TERM_ADD_VALUE);
    	
    	return bundle;
    }
    
    /**
     * One file with no prefix, and no explanation or practice; the empty prefix matches the
     * unprefixed name that unitFileExist and deleteFile also check.
     */
    private Bundle getBundle_njb_book(int position){
    	String[] qianzui = new String[]{""};
    	String[] top_menu = new String[]{""};
    	int[] mMediaPlayerResourcesRaw = new int[]{
        			new int[]{R.raw.njb_unitbook00_00,R.raw.njb_unitbook01_00,R.raw.njb_unitbook02_00,R.raw.njb_unitbook03_00,R.raw.njb_unitbook04_00,R.raw.njb_unitbook05_00}[term_index] + position,
        	};
        
        
    	Bundle bundle = new Bundle(); 
    	bundle.putString(Constant.EXTRA_UNIT_NAME, unit_array[position]);
    	bundle.putInt(Constant.EXTRA_TERM_INDEX, term_index);
    	bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
    	bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, false);
    	bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, false);
    	bundle.putStringArray(Constant.EXTRA_PREFIX_QIANZUI_ARRAY, qianzui);
    	bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, top_menu);
    	bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, mMediaPlayerResourcesRaw);
    	bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NJB);
    	bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.NJB_TERM_ADD_VALUE);
    	
    	return bundle;
    }
    
    private Bundle getBundle_jjb_book(int position){
    	String[] qianzui = new String[]{"a","b","c","d","e"};
    	// Each unit covers six lessons: unit 2 gives pos 13 and titles for lessons 13, 14, 15, 16
    	// and 17-18.
    	int pos = position * 6 + 1;
	    String[] top_menu = new String[]{"lesson\n" + pos, "lesson\n" + (pos+1), "lesson\n" + (pos+2), "lesson\n" + (pos+3), "lesson\n" + (pos+4) + "-" + (pos + 5)};   
    	// Only five terms have ids here, so term_index must be below 5.
    	int[] mMediaPlayerResourcesRaw = new int[]{
        			new int[]{R.raw.jjb_unitbooka00_00,R.raw.jjb_unitbooka01_00,R.raw.jjb_unitbooka02_00,R.raw.jjb_unitbooka03_00,R.raw.jjb_unitbooka04_00}[term_index] + position,
        			new int[]{R.raw.jjb_unitbookb00_00,R.raw.jjb_unitbookb01_00,R.raw.jjb_unitbookb02_00,R.raw.jjb_unitbookb03_00,R.raw.jjb_unitbookb04_00}[term_index] + position,
        			new int[]{R.raw.jjb_unitbookc00_00,R.raw.jjb_unitbookc01_00,R.raw.jjb_unitbookc02_00,R.raw.jjb_unitbookc03_00,R.raw.jjb_unitbookc04_00}[term_index] + position,
        			new int[]{R.raw.jjb_unitbookd00_00,R.raw.jjb_unitbookd01_00,R.raw.jjb_unitbookd02_00,R.raw.jjb_unitbookd03_00,R.raw.jjb_unitbookd04_00}[term_index] + position,	
        			new int[]{R.raw.jjb_unitbooke00_00,R.raw.jjb_unitbooke01_00,R.raw.jjb_unitbooke02_00,R.raw.jjb_unitbooke03_00,R.raw.jjb_unitbooke04_00}[term_index] + position,	
        		
        	};
        
        
    	Bundle bundle = new Bundle(); 
    	bundle.putString(Constant.EXTRA_UNIT_NAME, unit_array[position]);
    	bundle.putInt(Constant.EXTRA_TERM_INDEX, term_index);
    	bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);
    	bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, false);
    	bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, false);
    	bundle.putStringArray(Constant.EXTRA_PREFIX_QIANZUI_ARRAY, qianzui);
    	bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, top_menu);
    	bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, mMediaPlayerResourcesRaw);
    	bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_JJB);
    	bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.JJB_TERM_ADD_VALUE);
    	
    	return bundle;
    }
    
	
	/**
	 * Opening of the size prompt in downloadOrReload; the formatted size is appended.
	 */
	private String getDownloadTip(){
		if(termAddValue == Constant.ZERO_TERM_CHINESE_BOOK || termAddValue == Constant.ZERO_TERM_CHINESE_GU || termAddValue == Constant.ZERO_TERM_HISTORY_BOOK) {
			return "本课的原文配音、知识点讲解等文件总大小为：";
		}else {
			return "本单元与教材同步的音频、课件、翻译等文件总大小为：";
		}
	}

	/**
	 * Row views kept on the recycled row so getView need not look them up again; mp3TagImageView
	 * and authorTextView are filled only by UnitListAdapterChinese.
	 */
	static class ViewHolder {
		RelativeLayout contentLayout;
		TextView wordTextView;
		TextView wordTextView_index;
		TextView priceTextView;
		ImageView itemRight;
		TextView sizeTextView;
		ImageView mp3TagImageView;
		TextView authorTextView;
	}
	
	/**
	 * Rows for the English book types, one per entry of unit_array.
	 */
	class UnitListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With no names from the extras, the list is empty.
			if (unit_array == null)
				return 0;
			return unit_array.length;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_unit_mp3,
						parent, false);
				holder = new ViewHolder();
				holder.itemRight = (ImageView) convertView.findViewById(R.id.item_right);
				holder.wordTextView=(TextView)convertView.findViewById(R.id.item_unit_textview);
				holder.priceTextView=(TextView)convertView.findViewById(R.id.item_unit_textview_price);
				holder.wordTextView_index = (TextView)convertView.findViewById(R.id.item_unit_textview_index);
				holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.item_unit_content_layout);
				holder.sizeTextView = (TextView)convertView.findViewById(R.id.item_unit_textview_size);
				
				if(isNight) {
					holder.contentLayout.setBackgroundResource(R.drawable.board_dark_corner_selector);
				}else {
					holder.contentLayout.setBackgroundResource(R.drawable.btn_white_corner_selector);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Colors and visibilities are set on every bind, since a recycled row may still carry
			// the highlight or price of another unit.
			if(isNight) {
				holder.wordTextView_index.setTextColor(normalTextColor);
			}else {
				holder.wordTextView_index.setTextColor(getResources().getColor(R.color.black_text_color));
			}
			holder.wordTextView.setTextColor(getResources().getColor(R.color.about_grey));
			final int real_posi = getPosition(position);
			holder.priceTextView.setVisibility(View.GONE);
			holder.sizeTextView.setVisibility(View.GONE);
			// Complete units get an arrow, blue for the last opened row; incomplete ones get the
			// download icon, their expected size and, where shown, a price.
			if (unitFileExist(term_index, real_posi)) {
				holder.itemRight.setImageResource(R.drawable.ic_arrow_right_grey);
				if (position == latest_clickIndex) {
					holder.itemRight.setImageResource(R.drawable.ic_arrow_right_blue);
					holder.wordTextView.setTextColor(getResources().getColor(R.color.latest_use_color));
					holder.wordTextView_index.setTextColor(getResources().getColor(R.color.latest_use_color));
				}
			} else {
				holder.itemRight.setImageResource(R.drawable.ic_download_small);
				if (CommonUtil.isHuaweiTryUse(position, term_index, termAddValue)) {
					holder.priceTextView.setVisibility(View.VISIBLE);
					holder.priceTextView.setText("免费");
				}else if(PrefUtil.getUsername(mContext) != null || isShowPoints){//下载计费
					holder.priceTextView.setVisibility(View.VISIBLE);
					if(agoDownloadedHelper.wordHaveInDownload(term_index_origin_addvalue, real_posi)){
						holder.priceTextView.setText("免费");
					}else{
						holder.priceTextView.setText(spend_single + "积分");
					}
				}
				holder.sizeTextView.setVisibility(View.VISIBLE);
				holder.sizeTextView.setText(formatFileSize(temp_unit_sizes[real_posi]));
			}
			// Text before the first "_" fills the index column and the rest is the title:
			// "3_Hello" shows "3" and "Hello". Without "_", the whole name is the title.
			String unit_name = unit_array[position];
			int index = unit_name.indexOf("_");
			String temp_index = null;
			String temp_name = null;
			if(index != -1){
				temp_index = unit_name.substring(0, index);
				temp_name = unit_name.substring(index + 1);
				holder.wordTextView_index.setText(temp_index);
				holder.wordTextView.setText(temp_name);
			}else{
				holder.wordTextView_index.setText("");	
				holder.wordTextView.setText(unit_name);
			}
			// The listener is set on each bind so that a recycled row opens its current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					clickItem(position);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Rows for the Chinese and history types, with a read tag on complete units and an optional
	 * author line.
	 */
	class UnitListAdapterChinese extends BaseAdapter {

		@Override
		public int getCount() {
			if (unit_array == null)
				return 0;
			return unit_array.length;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_unit_other,
						parent, false);
				holder = new ViewHolder();
				holder.itemRight = (ImageView) convertView.findViewById(R.id.item_right);
				holder.wordTextView=(TextView)convertView.findViewById(R.id.item_unit_textview);
				holder.priceTextView=(TextView)convertView.findViewById(R.id.item_unit_textview_price);
				holder.wordTextView_index = (TextView)convertView.findViewById(R.id.item_unit_textview_index);
				holder.contentLayout = (RelativeLayout)convertView.findViewById(R.id.item_unit_content_layout);
				holder.sizeTextView = (TextView)convertView.findViewById(R.id.item_unit_textview_size);
				holder.mp3TagImageView = (ImageView)convertView.findViewById(R.id.item_unit_imageview_tag_mp3);
				holder.authorTextView = (TextView)convertView.findViewById(R.id.item_unit_textview_author);
				
				if(isNight) {
					holder.contentLayout.setBackgroundResource(R.drawable.board_dark_corner_selector);
				}else {
					holder.contentLayout.setBackgroundResource(R.drawable.btn_white_corner_selector);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(isNight) {
				holder.wordTextView_index.setTextColor(normalTextColor);
			}else {
				holder.wordTextView_index.setTextColor(getResources().getColor(R.color.black_text_color));
			}
			holder.wordTextView.setTextColor(normalTextColor);
			final int real_posi = getPosition(position);
			holder.priceTextView.setVisibility(View.GONE);
			holder.sizeTextView.setVisibility(View.GONE);
			holder.mp3TagImageView.setVisibility(View.GONE);
			if (unitFileExist(term_index, real_posi)) {
				holder.mp3TagImageView.setImageResource(R.drawable.ic_unit_read_tag_grey);
				holder.itemRight.setImageResource(R.drawable.ic_arrow_right_grey);
				if (position == latest_clickIndex) {
					holder.itemRight.setImageResource(R.drawable.ic_arrow_right_blue);
					holder.wordTextView.setTextColor(getResources().getColor(R.color.latest_use_color));
					holder.mp3TagImageView.setImageResource(R.drawable.ic_unit_read_tag_blue);
				}
				// The read tag is shown only for complete units with a positive expected size.
				if(temp_unit_sizes[real_posi] > 0)
					holder.mp3TagImageView.setVisibility(View.VISIBLE);
			} else {
				holder.itemRight.setImageResource(R.drawable.ic_download_small);
				if (CommonUtil.isHuaweiTryUse(position, term_index, termAddValue)) {
					holder.priceTextView.setVisibility(View.VISIBLE);
					holder.priceTextView.setText("免费");
				}else if(PrefUtil.getUsername(mContext) != null || isShowPoints){//下载计费
					holder.priceTextView.setVisibility(View.VISIBLE);
					if(agoDownloadedHelper.wordHaveInDownload(term_index_origin_addvalue, real_posi)){
						holder.priceTextView.setText("免费");
					}else{
						holder.priceTextView.setText(spend_single + "积分");
					}
				}
				holder.sizeTextView.setVisibility(View.VISIBLE);
				holder.sizeTextView.setText(formatFileSize(temp_unit_sizes[real_posi]));
			}
			// The name is parsed in three steps: drop "kk", cut off the author at the first "z",
			// then split index and title at the first "_". "7_Xkkzy" gives index "7", title "X"
			// and author "y".
			String unit_name = unit_array[position];
			unit_name = unit_name.replace("kk", "");
			int index = unit_name.indexOf("_");
			int position_z = unit_name.indexOf("z");
			String temp_index = null;
			String temp_name = null;
			String teacher_name = null;
			holder.wordTextView_index.setVisibility(View.GONE);
			if(position_z != -1){
				teacher_name = unit_name.substring(position_z + 1);
				unit_name = unit_name.substring(0, position_z);
			}
			if(index != -1){
				temp_index = unit_name.substring(0, index);
				temp_name = unit_name.substring(index + 1);
				holder.wordTextView_index.setVisibility(View.VISIBLE);
				holder.wordTextView_index.setText(temp_index);
				holder.wordTextView.setText(temp_name);
			}else{
				holder.wordTextView_index.setText("");	
				holder.wordTextView.setText(unit_name);
			}
			holder.authorTextView.setVisibility(View.GONE);
			if(teacher_name != null){
				holder.authorTextView.setVisibility(View.VISIBLE);
				holder.authorTextView.setText(teacher_name);
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					clickItem(position);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * position is the unit number. With reload_mp3 the user is warned and the files are fetched
	 * anew; otherwise the prompt gives the unit's size, or the share already on disk when a
	 * partial download exists.
	 */
	public void downloadOrReload(final int position, final boolean reload_mp3){
		BuilderDialog builderDialog = new BuilderDialog(mContext){

			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				
				int download_count = pref.getInt(pref_download_count_key, 0);
				// A new download with too few points in both getPoints() and PrefUtil, for a unit
				// that CommonUtil.isHuaweiTryUse does not flag, goes ahead only as a free
				// download: no username, fewer than largest_free_count downloads recorded and
				// downloadFull() false. Otherwise the payment screen opens, and reloads skip the
				// check.
				if(!reload_mp3 && getPoints() < spend_single && PrefUtil.getPoints(OtherVersionUnitBooksActivity.this.mContext) < spend_single && !CommonUtil.isHuaweiTryUse(position, term_index, termAddValue)){
					if(PrefUtil.getUsername(OtherVersionUnitBooksActivity.this.mContext) == null && download_count < largest_free_count && !downloadFull()){
						download(position, term_index, false, reload_mp3);
					}else{
						myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
					}
				}else{
					download(position, term_index, false, reload_mp3);
				}
			}
		};
		if(reload_mp3){
			builderDialog.show("提示", "如果出现无法播放，或界面显示出错，可以重新下载文件。你确定要重新下载吗?", "重新下载", "取消", false);
		}else{
			// Bytes already on disk become the starting progress: with 250000 of 1000000 bytes
			// present, the prompt shows that share through CommonUtil.getPercentStr and a continue
			// button.
			mLoadCount = getSingleUnitAlreadyDownloadSizeInt(position);
			String show_tip = null;
			String btnString = null;
			if(mLoadCount == 0){
				show_tip = getDownloadTip() + formatFileSize(temp_unit_sizes[position]);
				btnString = "下载";
			}else{
				show_tip = "你已下载过本单元的部分文件（" + CommonUtil.getPercentStr(mLoadCount, temp_unit_sizes[position]) + "）,点击下方按钮，可继续下载";
				btnString = "继续下载";
			}
			builderDialog.show("提示", show_tip + "。", btnString, "取消", false, true);
		}
	}
	
	/**
	 * Called under the activity lock for each unit that downloads fully. A unit already recorded
	 * adds to sub_ago_downloaded_value so it is not charged; a new one is recorded, so it is
	 * listed as free from then on.
	 */
	private void checkIsAgoDownload(int position){
		if(agoDownloadedHelper.wordHaveInDownload(term_index_origin_addvalue, position)){
			sub_ago_downloaded_value ++ ;
		}else{
			agoDownloadedHelper.insertDownloadData(term_index_origin_addvalue, position);
		}
	}
	
	/**
	 * Worker for a single unit or for the first half of download-all. In download-all mode
	 * position is the exclusive end: units 0 to position - 1 that are not complete are fetched
	 * from the main host.
	 */
	class DownloadThread implements Runnable {
		private  int position;
		private boolean downloadAll;
		private int term_index;
		private boolean reload_mp3;
		
		public DownloadThread(int pos, int term , boolean downloadall , boolean reload_mp3){
			position = pos;
			this.downloadAll = downloadall;
			this.term_index = term;
			this.reload_mp3 = reload_mp3;
		}
		
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = Constant.MSG_SHOW_DIALOG;
			if(downloadAll){
				// obj is a long here; the handler reads it through toString, so the boxed type
				// does not matter.
				msg.obj = all_should_load_filesize;
				myHandler.sendMessage(msg);
				for (int i = 0; i < position; i++) {
					if (!unitFileExist(term_index, i)) {
						downloadSingle(i, false, false);
					}
				}
			}else{
				msg.obj = temp_unit_sizes[position];
				myHandler.sendMessage(msg);
				downloadSingle(position, reload_mp3, false);
			}
			Message msg1 = new Message();
			msg1.what = Constant.MSG_DOWNLOAD_RESULT;
			// arg1 (the unit, for a single download) and obj let the handler retry.
			msg1.arg1 = position;
			msg1.obj = downloadAll;
			myHandler.sendMessage(msg1);
		}
	}
	
	/**
	 * Second worker of download-all. It fetches units from down_start up to but not including
	 * down_end from the other host (reversal_server true) and then sends its own result.
	 */
	private class DownloadThreadOther implements Runnable {
		
		private  int down_start;
		private  int down_end;
		private int term_index;
		public DownloadThreadOther(int down_s, int down_e , int term){
			down_start = down_s;
			down_end = down_e;
			this.term_index = term;
		}
		
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = Constant.MSG_SHOW_DIALOG;
			msg.obj = all_should_load_filesize;
			myHandler.sendMessage(msg);
			// Complete units are skipped, as in the first thread.
			for(int i = down_start ; i < down_end ; i ++){
				if (!unitFileExist(term_index, i)) {
					downloadSingle(i, false, true);
				}
			}
			Message msg1 = new Message();
			msg1.what = Constant.MSG_DOWNLOAD_RESULT;
			// arg1 is the term's unit count, the same bound the handler uses for a download-all
			// retry.
			msg1.arg1 = down_end;
			msg1.obj = true;
			myHandler.sendMessage(msg1);
		}
	}
	
	public String[] loadArrayData(int i) {
		return mContext.getResources().getStringArray(term_index + R.array.wan_xing_jiangjie_title_array1);
	}
	
	public void download(final int position, final int term_index, final boolean downloadAll, boolean reload) {
		// Failures are counted again from 0 for this download or retry, before its thread (and a
		// download-all's second thread) starts.
		failed_count = 0;
		DownloadThread downloadThread = new DownloadThread(position, term_index, downloadAll, reload);
        new Thread(downloadThread).start();
	}
	
	/**
	 * Started by downloadAll right after download(), and shares the failed_count that download()
	 * just reset.
	 */
	public void downloadOther(int down_s, int down_e, int term){
		DownloadThreadOther downloadThreadOther = new DownloadThreadOther(down_s, down_e , term);
        new Thread(downloadThreadOther).start();
	}

	/**
	 * Fetches every file of one unit for the current book type; each entry of url_names pairs with
	 * the prefix at the same index of qianzui, and reversal_server picks the second host.
	 */
	public void downloadSingle(final int position, final boolean reload_mp3, boolean reversal_server){
		boolean download_flag;
		if(termAddValue == Constant.WYS_TERM_ADD_VALUE){
			String[] url_names = new String[]{"/unitbooka", "/unitbookb"};
			String[] qianzui = new String[]{"a", "b"};
			download_flag = downloadOprate(store_path, reversal_server, url_names, qianzui, "/wys_termbook", position, reload_mp3);
		}else if(termAddValue == Constant.RAB_TERM_ADD_VALUE){
			String[] url_names = new String[]{"/unitbooka", "/unitbookb", "/unitbookc", "/unitbookd", "/unitbooke"};
			String[] qianzui = new String[]{"a", "b", "c", "d", "e"};
			download_flag = downloadOprate(store_path, reversal_server, url_names, qianzui, "/rab_termbook", position, reload_mp3);
		}else if(termAddValue == Constant.NJB_TERM_ADD_VALUE){
			String[] url_names = new String[]{"/unit"};
			String[] qianzui = new String[]{""};
			download_flag = downloadOprate(store_path, reversal_server, url_names, qianzui, "/njb_termbook", position, reload_mp3);
		}else if(termAddValue == Constant.JJB_TERM_ADD_VALUE){ 
			String[] url_names = new String[]{"/unitbooka", "/unitbookb", "/unitbookc", "/unitbookd", "/unitbooke"};
			String[] qianzui = new String[]{"a", "b", "c", "d", "e"};
			download_flag = downloadOprate(store_path, reversal_server, url_names, qianzui, "/jjb_termbook", position, reload_mp3);
		}else if(termAddValue == Constant.ZERO_TERM_CHINESE_BOOK){
			String[] url_names = new String[]{"/unit"};
			String[] qianzui = new String[]{"a"};
			download_flag = downloadOprate(store_path, reversal_server, url_names, qianzui, "/a_chinese/term", position, reload_mp3);
		}else if(termAddValue == Constant.ZERO_TERM_CHINESE_GU){
			String[] url_names = new String[]{"/unit"};
			String[] qianzui = new String[]{"a"};
			download_flag = downloadOprate(store_path, reversal_server, url_names, qianzui, "/a_chinese/beisong_term", position, reload_mp3);
		}else if(termAddValue == Constant.ZERO_TERM_HISTORY_BOOK){
			String[] url_names = new String[]{"/history_unitbook_a", "/history_unitbook_b"};
			String[] qianzui = new String[]{"a", "b"};
			download_flag = downloadOprate(store_path, reversal_server, url_names, qianzui, "/a_history/term", position, reload_mp3);
		}else{
			// An unmatched termAddValue downloads nothing and is treated as success.
			download_flag = true;
		}

	    // A new download whose files all arrived is counted for charging, and reloads are never
	    // charged. Both workers may get here at once, hence the lock.
	    if(!reload_mp3 && download_flag) {
	    	synchronized (this) {
	    		point_count ++;
	    		checkIsAgoDownload(position); 
	    		if(CommonUtil.isHuaweiTryUse(position, term_index, termAddValue)){
	    			is_huawei_may_count ++;
	    		}
	    	}
	    }
		
	}
	
	//downloads every file of one unit; after a failed file the server address is switched for the following ones
	private boolean downloadOprate(String store_dir, boolean reversal_server, String[] url_names, String[] qianzui, String url_term_dir, int position, boolean reload_mp3){
		// For file i the URL is url_dir + url_names[i] + unit + FILE_MP3, and the local file is
		// store_dir + qianzui[i] + term + "_" + unit + FILE_HOUZUI. For the wys type, term 1, unit
		// 3 and file b, that gives ".../wys_termbook1/unitbookb3" and "b1_3".
		String url_dir = Constant.URL_IP + Constant.URL_DIR_ROOT + url_term_dir + term_index;
		if(reversal_server){
			url_dir = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + url_term_dir + term_index;
		}
		boolean result = true;
		// A failed file does not stop the loop; the remaining files are still tried and the unit
		// is reported as failed.
		for(int i = 0 ; i < url_names.length ; i ++){
			if(!downloadFile(url_dir + url_names[i] + position + Constant.FILE_MP3, store_dir + qianzui[i] + term_index + "_" + position + Constant.FILE_HOUZUI, reload_mp3)){
				synchronized (this) {
					failed_count ++ ;
				}
				if(reversal_server){
					// The host is switched through CommonUtil and then read back from Constant, so
					// the rest of the files use the new host.
					CommonUtil.changeOtherUriIp(this);
					url_dir = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + url_term_dir + term_index;
				}else{
					CommonUtil.changeUriIp(this);
					url_dir = Constant.URL_IP + Constant.URL_DIR_ROOT + url_term_dir + term_index;
				}
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Returns true when the file arrived. An existing file is resumed unless reload_mp3 is set, in
	 * which case it is deleted first and fetched whole.
	 */
	public boolean downloadFile(String url_downloadFile , String storage_path , boolean reload_mp3){
		Log.v("info", "url:" + url_downloadFile);
		File unitmp3_file = new File(storage_path);
		if (unitmp3_file.exists()) {
			if(!reload_mp3){
				return downResumeFile(url_downloadFile, storage_path);
			}else{
				unitmp3_file.delete();
			}
		}
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {

			URL url = new URL(url_downloadFile);
			URLConnection urlCon = url.openConnection();
			urlCon.setConnectTimeout(Constant.CONN_TIME_OUT);
			urlCon.setReadTimeout(Constant.READ_TIME_OUT);
			bis = new BufferedInputStream(urlCon.getInputStream());
			// false opens the file for overwriting, so a fresh download starts at byte 0.
			bos = new BufferedOutputStream(new FileOutputStream(unitmp3_file,false));
			byte[] buf = new byte[1024 * 100];
			int len;
			// Reads up to 100 KiB per call and posts the running total after each chunk.
			while ((len = bis.read(buf, 0, 1024 * 100)) != -1) { 
				bos.write(buf, 0, len); 
				synchronized (this) {
					// Locks the activity, the same lock the other worker and the counters use.
					mLoadCount += len;
				}
				Message msg = new Message();
				msg.obj = mLoadCount;
				msg.what = Constant.MSG_CHANGE_PROGRESS;
				myHandler.sendMessage(msg);
			} 
			bos.flush();
			
			// A body under 10000 bytes is deleted and the file reported as failed, though
			// success_count still rises.
			if(unitmp3_file.length()< 10000){
				unitmp3_file.delete();
				synchronized (this) {
					success_count++;
				}
				return false;
			}
			
			synchronized (this) {
				success_count++;
			}
			return true;
		} catch (Exception e) {
			// An error leaves the partial file on disk, so the next attempt resumes it through
			// downResumeFile; the error text goes to the failure dialog.
			exception_download = e.toString();
			e.printStackTrace();
			return false;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Appends the rest of a partly downloaded file by asking for the bytes after its current
	 * length: 40000 bytes on disk sends "bytes=40000-".
	 */
	public boolean downResumeFile(String url_file,String storage_path) {
		Log.v("info", "download_resume_url:" + url_file);
		Log.v("info", "download_resume_storePath" + storage_path);
		HttpURLConnection connection = null;
		RandomAccessFile output = null;
		InputStream input = null;
		String tempFilePath = storage_path;
		try {
			
			// 判断文件是否存在 如果不存在则创建一个新文件
			File file = new File(tempFilePath);
			if (!file.exists()) {
				file.createNewFile();
			}

			// 打开要下载的文件
			output = new RandomAccessFile(new File(tempFilePath), "rw");

			// 获取文件的长度
			long length = output.length();

			// 移动文件指针到文件的末尾
			output.seek(length);

			// 要下载的文件对象
			URL url = new URL(url_file);

			// 打开连接
			connection = (HttpURLConnection) url.openConnection();

			connection.setConnectTimeout(Constant.CONN_TIME_OUT);
			connection.setReadTimeout(Constant.READ_TIME_OUT);
			// 设置用户代理
			connection.setRequestProperty("User-Agent", "NetFox");

			byte[] buffer = new byte[1024*100];

			// 设置继续从文件的末尾往下写数据
			String property = "bytes=" + length + "-";
			// HTTP header names are case-insensitive, so "RANGE" is read as the Range header.
			connection.setRequestProperty("RANGE", property);

			input = connection.getInputStream();
			// A server that ignores the range answers 200 with the whole file, which is then
			// written from the start instead of after the bytes on disk.
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
				output.setLength(0);
			}
			// getContentLength gives -1 when the length is unknown and 0 when nothing remains. Only
			// 0 means the bytes on disk are the complete file; an unknown length is read as usual.
			if(connection.getContentLength() == 0){
				return true;
			}
			int len;
			// Resumed bytes add to mLoadCount, which for a single unit started at the bytes on
			// disk, so progress ends near the unit size.
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
				synchronized (this) {
					mLoadCount += len;
				}
				Message msg = new Message();
				msg.obj = mLoadCount;
				msg.what = Constant.MSG_CHANGE_PROGRESS;
				myHandler.sendMessage(msg);
			}
			
			// A read to the end counts as a success; the early return for a content length of 0
			// does not.
			synchronized (this) {
				success_count++;
			}
		} catch (FileNotFoundException e) {
			// The server lacks the file (or the local file cannot be opened): a failure, shown
			// with this text in the failure dialog.
			exception_download = e.toString() + "onresume";
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			// Other errors fail without updating exception_download, so the dialog shows the
			// earlier text.
			e.printStackTrace();
			return false;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return true;
	}
	
	
    /**
     * Example: 10 units, 3 of them complete, 2 of the rest recorded before and 1 flagged by
     * CommonUtil.isHuaweiTryUse leave 4 units to charge.
     */
    public int getNeedSpendCount(){
    	int downLoadCount = 0;
		for (int i = 0; i < termCountArray[getTermValue()]; i++) {
			if(!unitFileExist(term_index, i)){
				if(!agoDownloadedHelper.wordHaveInDownload(term_index_origin_addvalue, i) && !CommonUtil.isHuaweiTryUse(i, term_index, termAddValue)){ //未下载的，也不是用过的才记积分
					downLoadCount ++;
				}
			}
		}
		return downLoadCount;
    }
    
    /**
     * True only when every unit of the term passes unitFileExist; a term of 0 units gives true.
     */
    public boolean isAllFileAlreadyDownload(){
    	for (int i = 0; i < termCountArray[getTermValue()]; i++) {
			if(!unitFileExist(term_index, i)){
				return false;
			}
		}
		return true;
    }
    
    /**
     * count is the number of units downloaded. All of them are added to
     * HomeGroupActivity.countFromFile and to the preference download count; then previously
     * recorded and isHuaweiTryUse units are taken off and the rest are charged at spend_single
     * each.
     */
    public void subPoints(int count) {
		if(count == 0)
			return;
		HomeGroupActivity.countFromFile += count;
    	CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile); 
    	
		pref.edit().putInt(pref_download_count_key, pref.getInt(pref_download_count_key, 0) + count).commit();
		// Example: 5 units, 2 recorded before and 1 flagged, with spend_single 10, leave 2 units
		// costing 20; with 15 points stored, 0 is saved.
		count -= sub_ago_downloaded_value;
		count = count - is_huawei_may_count;
		sub_ago_downloaded_value = 0;
		is_huawei_may_count = 0;
		final int spendPoints = spend_single * count; 
		int points = PrefUtil.getPoints(this);
		// The local balance is lowered at once, floored at 0. The worker then reports the spend
		// through loadManager and, on code 0, replaces the balance with the server's total.
		if(count > 0 && points > 0){
			points -= spendPoints;
			PrefUtil.savePoints(this,  points > 0 ? points : 0);
				new Thread(new Runnable(){
					@Override
					public void run() {
						ChangePointBean changePointBean = loadManager.getSpendPointBean(spendPoints);
						if(changePointBean != null && changePointBean.getCode() == 0){
							PrefUtil.savePoints(mContext, changePointBean.getCountPoints());
						}
						// Usage counts are sent for the history and Chinese types only, and their
						// errors are ignored.
						if(termAddValue == Constant.ZERO_TERM_HISTORY_BOOK){
							try {
								loadManager.getTongjiBean("ju_en_history", spendPoints / spend_single);
							} catch (Exception e) {
							}
						}else if(termAddValue == Constant.ZERO_TERM_CHINESE_BOOK || termAddValue == Constant.ZERO_TERM_CHINESE_GU){
							try {
								loadManager.getTongjiBean("ju_en_chinese", spendPoints / spend_single);
							} catch (Exception e) {
							}
						}
					}
				}).start();
		}
	}
	
	public String getAllUnloadFileSizeStr(){  //获取未下载文件总大小
		return formatFileSize(getAllUnloadFileSizeInt());
	}
	
	/**
	 * Sum of the expected sizes of incomplete units; partial files on disk are not subtracted.
	 */
	public int getAllUnloadFileSizeInt(){  //获取未下载文件总大小
		int temp_size = 0;
		int term_value = getTermValue();
		for(int i = 0 ; i < termCountArray[term_value] ; i ++){
			if(!unitFileExist(term_index, i)){
				temp_size += temp_unit_sizes[i];
			}
		}
		return temp_size;
	}
	
	/**
	 * Expected size of the whole term, regardless of what is on disk.
	 */
	public int getAllFileSizeInt(){   //获取所有文件总大小
		int all_file_size = 0;
		int term_value = getTermValue();
		for(int i = 0 ; i < termCountArray[term_value] ; i ++){
			all_file_size += temp_unit_sizes[i];
		}
		return all_file_size;
	}
	
	/**
	 * Bytes on disk for the term, partial files included; downloadAll subtracts this from
	 * getAllFileSizeInt.
	 */
	public int getAllAlreadyDownloadSizeInt(){   //获取所有文件已经下载的总大小
		int already_file_size = 0;
		int term_value = getTermValue();
		for(int i = 0 ; i < termCountArray[term_value] ; i ++){
			already_file_size += getSingleUnitAlreadyDownloadSizeInt(i);
		}
		return already_file_size;
	}
	
	/**
	 * Adds the lengths of the unit's six possible files, the same names unitFileExist checks.
	 */
	public int getSingleUnitAlreadyDownloadSizeInt(int position){   //获取单个文件已经下载的总大小
		int already_file_size = 0;
		String[] qianzui = new String[]{"a","b","c","d","e",""};
		for (int i = 0; i < 6; i++) {
			String temp_storage_path = store_path + qianzui[i] +  term_index + "_" + position + Constant.FILE_HOUZUI;
			File file = new File(temp_storage_path);
			if(file.exists()){
				already_file_size += file.length();
			}
		}
		return already_file_size;
	}
	
			
    @Override
    public void onPause() {
    	super.onPause();
    }

    
    /**
     * A unit is complete once its files together reach the expected size: expected 500000 with a
     * at 300000 and b at 150000 gives 450000, so false. A unit with expected size 0 counts as
     * complete with nothing on disk.
     */
    public boolean unitFileExist(int term, int position){
    	boolean result = false;
    	String[] qianzui = new String[]{"a","b","c","d","e",""};
    	long temp_file_byte_count = 0 ;
    	for (int i = 0; i < 6; i++) {
    		String temp_storage_path = store_path + qianzui[i] +  term + "_" + position + Constant.FILE_HOUZUI;
    		File file = new File(temp_storage_path);
    		if(file.exists()){
    			temp_file_byte_count += file.length();
    		}
    	}
    	if(temp_file_byte_count >= temp_unit_sizes[position]){
    		result = true;
    	}
        return result;
    }
	
	
	public int getPosition(int position){
		//in the first wys term the list shows units 10-13 before units 0-9
		if(termAddValue == Constant.WYS_TERM_ADD_VALUE && term_index == 0){
			if(position < 4){
				position += 10;
			}else{
				position -= 4;
			}
		}
		return position;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper opened in initView.
		if(agoDownloadedHelper != null){
			agoDownloadedHelper.close();
		}
	}
	

	/**
	 * Index into termCountArray for the current term.
	 */
	private int getTermValue(){
		return term_index;
	}
}
