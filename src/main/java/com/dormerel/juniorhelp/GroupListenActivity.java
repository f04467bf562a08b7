/*
 * Shows six listening-practice volumes in a ListView and turns a tap on a row into a launch of
 * OtherVersionUnitWordsActivity, carrying a Bundle of that volume's data. A row's position is the
 * one index shared by titles01, titles02, termSizeCount, the rows of unitSizeArray and the
 * per-volume resource id arrays, so all of them must keep the same order and six entries. The
 * other path, longClick to deleteFile, asks for confirmation in a dialog and deletes that volume's
 * downloaded audio on a worker thread. It then reports back through exportHandler on the main
 * thread.
 */
package com.dormerel.juniorhelp;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.words.OtherVersionUnitWordsActivity;
import com.renvonor.englishjunior.R;

import java.io.File;

public class GroupListenActivity extends BaseActivity{

	private LinearLayout contentLayout;
	private ListView mListView;
	private ListViewListenAdapter listAdapter;
	/**
	 * Set to titles01 in initView; clickItem and getBundle_listen_of_book read a volume's name
	 * from it by position.
	 */
	String[] titles;
	
	String[] titles01 = {"七年级上册听力练习题",
						"七年级下册听力练习题",
						"八年级上册听力练习题",
						"八年级下册听力练习题",
						"九年级全册听力练习题 [1]",
						"九年级全册听力练习题 [2]"};
	/**
	 * Row subtitles shown beside titles01; index i of this array must describe the same volume as
	 * index i of titles01.
	 */
	String[] titles02 = {"题数：30套","题数：28套","题数：36套","题数：27套" ,"题数：10套","题数：10套"};
	
	private Button mButton;
	/**
	 * Loaded from preferences under the LISTEN_BOOK_TERM_ADD_VALUE key, the same key clickItem
	 * writes to.
	 */
	private int lastMainClickIndex = -1;
	private Drawable drawableWujiaoxing02;
	private Drawable drawableWujiaoxing03;
	private Drawable drawableWujiaoxing04;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_listen);

		
		initView();
	} 
	@Override
	public void onResume() {
		super.onResume();
		
	}
	public void initView() {
		
		// 获取布局文件中的线性布局的引用
		contentLayout = (LinearLayout) findViewById(R.id.group_main_linearlayout);
		// 为listview动态生成数据
		titles = titles01;

		lastMainClickIndex = PrefUtil.getMainLastClickIndex(this, Constant.LISTEN_BOOK_TERM_ADD_VALUE);
		
		drawableWujiaoxing02 = getResources().getDrawable(R.drawable.ic_wujiaoxing02);
		drawableWujiaoxing03 = getResources().getDrawable(R.drawable.ic_wujiaoxing03);
		drawableWujiaoxing04 = getResources().getDrawable(R.drawable.ic_wujiaoxing04);
		
		// setCompoundDrawables draws with the bounds already set on a drawable, so each star gets
		// its minimum size here; with no bounds set it would draw at zero size.
		drawableWujiaoxing02.setBounds(0, 0, drawableWujiaoxing02.getMinimumWidth(), drawableWujiaoxing02.getMinimumHeight());
		drawableWujiaoxing03.setBounds(0, 0, drawableWujiaoxing03.getMinimumWidth(), drawableWujiaoxing03.getMinimumHeight());
		drawableWujiaoxing04.setBounds(0, 0, drawableWujiaoxing04.getMinimumWidth(), drawableWujiaoxing04.getMinimumHeight());
		// 获取listview引用和数据，并绑定
		mListView = (ListView)findViewById(R.id.unit_listview);
		// The adapter takes its row count from titles01, but getView fills the text from titles01
		// and titles02 directly.
		listAdapter = new ListViewListenAdapter(titles01);
		
		mListView.setAdapter(listAdapter);
	}

	public void addView() {
		// 获取LayoutInflater对象
		LayoutInflater inflater = getLayoutInflater();
		// Inflates one item_group_listen row per title and appends it to contentLayout, with no
		// text filled in.
		for (int i = 0; i < titles.length; i++) {
			// 每循环一次，就从布局文件中获取一个布局 添加一行
			View layout = inflater.inflate(R.layout.item_group_listen, null, false);

			// 将新增加的布局添加到线性布局中
			contentLayout.addView(layout);

		}
	}
	public void clickItem(int position){
		// Saves the tapped position first, so the stored index is updated before the next activity
		// starts.
		PrefUtil.saveMainLastClickIndex(this, Constant.LISTEN_BOOK_TERM_ADD_VALUE, position);
		Bundle mBundle = new Bundle();
		mBundle.putString(Constant.EXTRA_TERM_NAME, titles[position]);
		gotoActivityFromMain(getBundle_listen_of_book(position), OtherVersionUnitWordsActivity.class);
	}
	private Bundle getBundle_listen_of_book(int position) {
		
		int[][] unitSizeArray = {
				{3640410,8538492,4851378,4392261,4919766,
				 8732397,8641491,6988920,4167498,4735452,
				 4277016,1791180,7845855,6841302,9012621,
				 7597323,6833796,3044496,8593119,5403483,
				 6312963,8297049,9697752,5321007,3232944,
				 7823337,7057308,8705709,6441399,7863552},
				{11402031,8814546,9796998,4897665,6023982,
				 9513438,4993575,5209164,6178689,5756685,
				 6935544,9454224,9682740,9620607,9676485,
				 9218619,9393342,9549717,2300688,4011123,
				 3915213,8871258,2223216,2419920,10507566,
				 6505440,9646044,14962794},
				{9730278,9887487,6581511,9899580,11534220,
				 4773816,12602496,13811457,9613935,11250432,
				 11038824,5083230,4929774,5554857,5180808,
				 7646112,12237282,8188629,9771144,2374704,
				 2242368,8162775,16843464,7870080,2220048,
				 10555104,14450301,10459194,7709913,11746473,
				 15135432,14128377,6761238,6247911,6558576,
				 7969920},
				{6987669, 11935791,12883215,7656537,5591970,
				 11267340,11120973,7171566,7553538,8923800,
				 11705607,10832409,12551700,11969985,6455577,
				 8950905, 5634921,7328358,6330894,7636104,
				 6154086, 6744558,5566116,5430174,2097360,
				 8386287,5611151},
				{6959730,15774276,851472,9472989,6695352,
				 11358663,8795520,4310529,4526118,10666860},
				{7872543,14378994,2633760,11820699,9464807,
				 2588400,10586379,11649312,10228176,2620512}
  				};
		
		// Reads the string array whose resource id lies position steps past unit_vocabulary00, so
		// the six unit-name arrays must have consecutive resource ids.
		String[] arr_name = mContext.getResources().getStringArray(R.array.unit_vocabulary00 + position);
		
		Bundle mBundle = new Bundle();
		mBundle.putString(Constant.EXTRA_TERM_NAME, titles[position]);
		mBundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		mBundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.termCountArray_xunlian));
		// Each row's length matches termSizeCount for the same volume: 30, 28, 36, 27, 10 and 10
		// entries.
		mBundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitSizeArray[position]);
		mBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, arr_name);
		
		// Gives each volume its own preference key, for example position 3 gives "listen_3".
		mBundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "listen_"+position);
		// Receives the same storage prefix that deleteFile uses to build file paths, so the
		// launched screen and the delete loop point at the same files.
		mBundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_OF_BOOK);
		mBundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		mBundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.LISTEN_BOOK_TERM_ADD_VALUE);

		
		// Only the first raw resource of each volume is passed; the receiving activity is handed
		// just this starting id.
		int[] textRawIntArrays = {R.raw.xunlian_unit_text00_00,R.raw.xunlian_unit_text01_00,R.raw.xunlian_unit_text02_00,R.raw.xunlian_unit_text03_00,R.raw.xunlian_unit_text04_00,R.raw.xunlian_unit_text05_00};
		mBundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, textRawIntArrays[position]);
		
		int[] questionRawIntArrays = {R.raw.xunlian_unit_question00_00,R.raw.xunlian_unit_question01_00,R.raw.xunlian_unit_question02_00,R.raw.xunlian_unit_question03_00,R.raw.xunlian_unit_question04_00,R.raw.xunlian_unit_question05_00};

		mBundle.putInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID, questionRawIntArrays[position]);
		
		int[] arr_time = {R.array.listen_time_xun_00_00,R.array.listen_time_xun_01_00,R.array.listen_time_xun_02_00,R.array.listen_time_xun_03_00,R.array.listen_time_xun_04_00,R.array.listen_time_xun_05_00};
		mBundle.putInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID, arr_time[position]);
		
		
		int[] lastResIdArray = {R.drawable.xunlian_last_00_00,R.drawable.xunlian_last_01_00,R.drawable.xunlian_last_02_00,R.drawable.xunlian_last_03_00,R.drawable.xunlian_last_04_00,R.drawable.xunlian_last_05_00};
		int[] firstResIdArray = {R.drawable.xunlian_first_00_00,R.drawable.xunlian_first_01_00,R.drawable.xunlian_first_02_00,R.drawable.xunlian_first_03_00,R.drawable.xunlian_first_04_00,R.drawable.xunlian_first_05_00};
		// Each position picks one entry from both parallel arrays, so adding a volume means adding
		// an entry to each of these arrays at the same index.
		mBundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID, lastResIdArray[position]);
		mBundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID_TOP, firstResIdArray[position]);
				
		return mBundle;
	}
	public void longClick(int position){
		deleteFile(position);
	}
	/**
	 * Declared final so the anonymous dialog and thread classes can capture it.
	 */
	public void deleteFile(final int term) {
		new BuilderDialog(mContext){

			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				// The progress dialog opens on the main thread before the worker starts, and
				// message 2 closes it.
				GroupListenActivity.this.showProgressDialog("文件删除中，请稍候...");
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Builds one path per unit from the prefix, term, an underscore, the unit
						// index and FILE_HOUZUI; term 2 with i = 5 gives prefix + "2_5" +
						// FILE_HOUZUI. Files that don't exist are skipped.
						for (int i = 0; i < termSizeCount[term]; i++) {
							String path = Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_OF_BOOK+term+"_"+i+Constant.FILE_HOUZUI;
							File mFile = new File(path);
							if(mFile.exists()){
								mFile.delete();
							}
						}
						// Sent after the loop whatever each delete returned, so "删除成功" appears
						// once every path has been tried.
						exportHandler.sendEmptyMessage(2);
					}
				}).start();
			}
			
		}.show("警告！！！", "确定要删除该课程的所有文件吗？ 【注】删除后，以后再次使用该课程时，需要重新下载音频文件。", "确定删除", "取消", false);
	}
	
	/**
	 * Created on the main thread when the activity is constructed, so handleMessage runs there and
	 * can close the dialog and show toasts that the worker thread must not touch. Cases 0 and 1
	 * report export results, and case 2 reports a deletion.
	 */
	Handler exportHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				stopProgressDialog();
				showToast("导出成功");
				break;
			case 1:
				stopProgressDialog();
				showToast("抱歉，导出失败");
				break;
			case 2:
				stopProgressDialog();
				showToast("删除成功");
				break;

			default:
				break;
			}
		}
	};
    /**
     * These are the audio file counts used when deleting. The order and counts must stay in step
     * with titles01, titles02 and the rows of unitSizeArray.
     */
    int[] termSizeCount = {30,28,36,27,10,10};

	/**
	 * Caches the three TextViews of a row so a recycled view skips findViewById.
	 */
	static class ViewHolder {
		TextView titleTv01;
		TextView titleTv02;
		TextView titleTv03;
	}

	class ListViewListenAdapter extends BaseAdapter{

		int mGridIndex;
		String[] titles;
		
		public ListViewListenAdapter(String[] titles) {
			this.titles = titles;
		}
		

		@Override
		public int getCount() {
			// A null array gives an empty list rather than a NullPointerException.
			if(titles == null){
				return 0;
			}
			return titles.length;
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
			
			ViewHolder holder = null;
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.item_group_listen, parent, false);
				holder = new ViewHolder();
				holder.titleTv01 = (TextView) convertView.findViewById(R.id.item_group_listen_tv_title01);
				holder.titleTv02 = (TextView) convertView.findViewById(R.id.item_group_listen_tv_title02);
				holder.titleTv03 = (TextView) convertView.findViewById(R.id.item_group_listen_tv_title03);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Indexes the outer arrays by position, so they must hold at least as many entries as
			// the array passed to the constructor.
			holder.titleTv01.setText(titles01[position]);
			holder.titleTv02.setText(titles02[position]);


			// A recycled view may still carry the previous row's star, so the drawables are
			// cleared before the switch sets the new one. Any position past 5 ends up with no
			// star.
			holder.titleTv03.setCompoundDrawables(null, null, null, null);
			// Positions 0 and 1 get the first star drawable, 2 and 3 the second, and 4 and 5 the
			// third.
			switch (position) {
			case 0:
			case 1:
				holder.titleTv03.setCompoundDrawables(null, null, drawableWujiaoxing02, null);

				break;
			case 2:
			case 3:
				holder.titleTv03.setCompoundDrawables(null, null, drawableWujiaoxing03, null);

				break;
			case 4:
			case 5:
				holder.titleTv03.setCompoundDrawables(null, null, drawableWujiaoxing04, null);

				break;
			}
			
			// The listener is set again on every bind, so a recycled view opens the volume of its
			// current position rather than its old one.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickItem(position);
				}
			});
			
			return convertView;
		}

	}

}
