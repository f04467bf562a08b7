/*
 * Shows the grammar menu as two grids of topic titles, word classes in the first and other topics
 * in the second, plus two video entries. Tapping a cell stores its position in preferences, marks
 * it as the latest one in lastesIndexArray, and opens ExamExplainUnitActivity with a Bundle built
 * for that grid. The adapters read lastesIndexArray to colour the last clicked cell, so clickItem
 * and getView share that array. Each video entry opens UnitVideoActivityPage with a Bundle built
 * from fixed per-episode tables, and the entries appear only when isShowVideo allows. deleteFile
 * asks for confirmation, runs deleteUnitFile on a worker thread, and reports back through
 * exportHandler.
 */
package com.dormerel.juniorhelp;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerel.juniorhelp.books.UnitVideoActivityPage;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.MyGridView;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.examexplain.ExamExplainUnitActivity;
import com.renvonor.englishjunior.R;

/**
 *语法主界面
 */
public class GroupGrammerActivity extends BaseActivity{

	private MyGridView  mGridView01, mGridView02 ;
	GridViewAdapter mGridViewAdapter01, mGridViewAdapter02;

	/**
	 * A cell's position is also the index passed to getBundle_txt_grammer_cilei, so this order has
	 * to match the order of the grammerArray_cilei_txt resource arrays.
	 */
	String[] titles01 = new String[]{"概述", "名词", "代词", "数词", "介词", "连词","形容词", "副词", "冠词", "动词", "情态动词", "非谓语动词", };
	/**
	 * The second grid's labels, whose positions are passed as the index to
	 * getBundle_txt_grammer_other.
	 */
	String[] titles02 = new String[]{"时态", "被动语态", "主谓一致", "句子", "宾语从句", "状语从句", "定语从句"};

	/**
	 * Holds the last clicked position for each grid: slot 0 for the first grid and slot 1 for the
	 * second, matching each adapter's mGridIndex.
	 */
	private int[] lastesIndexArray = new int[2];
	/**
	 * Separate keys keep the two grids' last clicks apart in preferences.
	 */
	private final String PREF_GRAMMER_CILEI = "grammer_cilei";
	private final String PREF_GRAMMER_OTHER = "grammer_other";
	
	private RelativeLayout group_exam_grammer_layout;
	private RelativeLayout group_exam_grammer_layout02 ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_exam_gridmutil);
		initView();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	public void initView(){

		// This is read before the adapters are created, so the first getView pass already
		// highlights the stored cell.
		lastesIndexArray[0] = PrefUtil.getMainLastClickIndex(this, PREF_GRAMMER_CILEI);
		lastesIndexArray[1] = PrefUtil.getMainLastClickIndex(this, PREF_GRAMMER_OTHER);
		
		mGridView01 = (MyGridView) findViewById(R.id.group_exam_gridview01);
		mGridViewAdapter01 = new GridViewAdapter(titles01, 0);
		mGridView01.setAdapter(mGridViewAdapter01);
		mGridView01.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A fully transparent selector hides the default press highlight; the only marking comes
		// from the text colour set in getView.
		mGridView01.setSelector(new ColorDrawable(0));
		
		mGridView02 = (MyGridView) findViewById(R.id.group_exam_gridview02);
		mGridViewAdapter02 = new GridViewAdapter(titles02, 1);
		mGridView02.setAdapter(mGridViewAdapter02);
		mGridView02.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView02.setSelector(new ColorDrawable(0));
		
		//视频入口
		group_exam_grammer_layout = (RelativeLayout) findViewById(R.id.group_exam_grammer_layout);
		group_exam_grammer_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both entries pass index 0, because the file size and raw id tables in the bundle
				// builders have only one row.
				gotoActivityFromMain(getBundle_video_grammer(0, "英语基础语法"), UnitVideoActivityPage.class);
			}
		});
		
		group_exam_grammer_layout02 = (RelativeLayout) findViewById(R.id.group_exam_grammer_layout02);
		group_exam_grammer_layout02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoActivityFromMain(getBundle_video_grammer_chu(0, "英语时态"), UnitVideoActivityPage.class);
			}
		});
		// Visibility is decided once here; onResume does not check again, so changes in points or
		// downloads show only when initView runs again.
		if(isShowVideo()){
			group_exam_grammer_layout.setVisibility(View.VISIBLE);
			group_exam_grammer_layout02.setVisibility(View.VISIBLE);
		}else{
			group_exam_grammer_layout.setVisibility(View.GONE);
			group_exam_grammer_layout02.setVisibility(View.GONE);
		}
	}
	/**
	 * 首次使用且未下载视频时不显示。
	 * @return
	 */
	private boolean isShowVideo(){
		//非首次使用，且积分>0
		if(!PrefUtil.get_IS_FIRST_USE(this) && PrefUtil.getPoints(this) > 0){
			return true;
		}
		//有下载视频
		if(PrefUtil.get_DOWNLOAD_COUNT_BOOK_VIDEO(mContext) > 0){
			return true;
		}
		// For example, on first use with no downloaded video this returns false even with positive
		// points, because the first test needs not-first-use and the second needs a download count
		// above zero.
		return false;
	}
	
	/**
	 * isOther picks the grid, 0 for the first and 1 for the second; any other value does nothing.
	 * For example, tapping 介词 at position 4 of the first grid stores 4 under grammer_cilei, then
	 * redraws only that grid so the colour moves to that cell.
	 */
	public void clickItem(int isOther, int index, String unit){
		if(isOther == 0){
			PrefUtil.saveMainLastClickIndex(GroupGrammerActivity.this, PREF_GRAMMER_CILEI, index);
			gotoActivityFromMain(getBundle_txt_grammer_cilei(index, unit), ExamExplainUnitActivity.class);
			lastesIndexArray[0] = index;
			mGridViewAdapter01.notifyDataSetChanged();
		}else if(isOther == 1){
			PrefUtil.saveMainLastClickIndex(GroupGrammerActivity.this, PREF_GRAMMER_OTHER, index);
			gotoActivityFromMain(getBundle_txt_grammer_other(index, unit), ExamExplainUnitActivity.class);
			lastesIndexArray[1] = index;
			mGridViewAdapter02.notifyDataSetChanged();
		}
	}

	/**
	 * 词类语法讲解参数
	 * @param index
	 * @param unit
	 * @return
	 */
	private Bundle getBundle_txt_grammer_cilei(int index, String unit){
		Bundle bundle = new Bundle();

		// The unit names come from grammerArray_cilei_txt00 + index, so those array ids must
		// follow one another; for example, index 3 (数词) reads the id three past
		// grammerArray_cilei_txt00.
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
		bundle.putString(Constant.EXTRA_TERM_NAME, unit);
		bundle.putInt("tag", Constant.TAG_EXPLAIN_FROM_GRAMMER_CILEI);
		//单元名称
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, getResources().getStringArray(R.array.grammerArray_cilei_txt00 + index));

		return bundle;
	}
	/**
	 * 其他语法讲解参数
	 * @param index
	 * @param unit
	 * @return
	 */
	private Bundle getBundle_txt_grammer_other(int index, String unit){
		Bundle bundle = new Bundle();

		// The unit names come from grammerArray_other_txt00 + index, so those ids must also be
		// consecutive; index 0 (时态) reads grammerArray_other_txt00 itself.
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
		bundle.putString(Constant.EXTRA_TERM_NAME, unit);
		bundle.putInt("tag", Constant.TAG_EXPLAIN_FROM_GRAMMER_OTHER);
		//单元名称
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, getResources().getStringArray(R.array.grammerArray_other_txt00 + index));

		return bundle;
	}
	/**
	 * 基础语法视频参数
	 * @return
	 */
	private Bundle getBundle_video_grammer(int index, String unit){
		//每个文件大小
		int[][] fileSizeArrays = {
				{ 	45396474,  	63900922,  	70049236, 	102456962,  	78377043, 
					81694480, 	 57079922,  	106250552,  	50733569,  	74619140,
					59536398,  	 69444755,  	69273829,  	57572349,  	95461444,
					72552994,  	 103280057,  	94306661,  	69516079,  	63355243,
					103057355,  	 68875702,  	73198312,  	67422614,  	77519308
				},
				
		};

		// The single size row holds 25 entries, the same as the 25 in termSizeCount_grammer_video.
		Bundle bundle = new Bundle();

		bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_VIDEO_GRAMMER);
		bundle.putString(Constant.EXTRA_TERM_NAME, unit);
		//保存路径
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO);
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_video_grammer/term");	//url路径
		//各单元个数
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.termCountArray_video_grammer));
		
		
		//单元名称
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, getResources().getStringArray(R.array.grammerArray_video00 + index));
		// fileSizeArrays and termGrammerRawIdArray each have one row, so index must be 0; any
		// other value throws ArrayIndexOutOfBoundsException here.
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArrays[index]);
		//统计用
		bundle.putString(Constant.EXTRA_TONGJI_STR, "video_c_gra01");
		bundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_GRAMMER);
		bundle.putString(Constant.EXTRA_INTRODUCE, getResources().getString(R.string.esther_introduce01));

		//各单元从何处开始 第一集
		int[] termGrammerRawIdArray = new int[]{
				R.raw.unit_video_grammer_srt00_00
		};
		// Passes the raw resource for the first subtitle episode of the chosen row.
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, termGrammerRawIdArray[index]);
		return bundle;
	}
	/**
	 * 时态语法视频参数
	 * @return
	 */
	private Bundle getBundle_video_grammer_chu(int index, String unit){
		//每个文件大小
		int[][] fileSizeArrays = {
				{ 	
					76294596,  102841618,  	65548551, 	67276574,  	72495409, 
					75796033, 	 80958697,  	63374598,  	72659716,  	62920965,
					92196052,  	 69014053,  	84666665,  	36375775,  	72804392,
					36926615,  	 61443464,  	39906922,  	70683209,  	36835603
					
				},
				
		};

		// The size row here holds 20 entries, and the same rule applies: index has to be 0 for the
		// lookups below.
		Bundle bundle = new Bundle();

		bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_VIDEO_GRAMMER_CHU);
		bundle.putString(Constant.EXTRA_TERM_NAME, unit);
		//保存路径
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO_CHU);
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_video_grammer_chu/term");	//url路径
		//各单元个数
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.termCountArray_video_grammer_chu));
		
		
		//单元名称
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, getResources().getStringArray(R.array.grammerArray_video_chu00 + index));
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArrays[index]);
		//统计用
		bundle.putString(Constant.EXTRA_TONGJI_STR, "video_c_gra02");
		// The per-item point cost uses the same constant as the basic grammar video.
		bundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_GRAMMER);

		//各单元从何处开始 第一集
		int[] termGrammerRawIdArray = new int[]{
				R.raw.unit_video_grammer_chu_srt00_00
		};
		// Uses a different introduction text than the basic grammar bundle.
		bundle.putString(Constant.EXTRA_INTRODUCE, getResources().getString(R.string.esther_introduce02));
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, termGrammerRawIdArray[index]);
		return bundle;
	}
	/**
	 * When confirmed, the dialog is cancelled and a progress dialog is shown; deleteUnitFile then
	 * runs on a new thread so the UI thread is not blocked.
	 */
	public void deleteFile(final int term){
		new BuilderDialog(this.mContext) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				showProgressDialog("文件删除中，请稍候...");
				Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						deleteUnitFile(term);
						// The worker thread does not touch views itself; it posts message 2 so
						// that stopProgressDialog and the toast run on the handler's thread.
						exportHandler.sendEmptyMessage(2);
					}
				});
				thread.start();
			}
		}.show("警告！！！", "确定要删除该部分所有课件吗？ 【注】删除后，以后再次使用时，需要重新下载。", "确定删除", "取消",true);
	}
	private long deleteUnitFile(int term){
		String[] fileEndFix = new String[]{""};

		for(int i=0; i<termSizeCount_grammer_video[term]; i++){
			for(int j=0; j<fileEndFix.length; j++){
			}
		}
		return 0;
	}
	
		/**
		 * This handler is created as a field initializer along with the activity, so its messages
		 * are handled on that thread; only what == 2 is acted on.
		 */
		Handler exportHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 2){
					stopProgressDialog();
					showToast("删除成功");
				}
			};
		};
	
	int[] termSizeCount_grammer_video = new int[]{25};
	
	/**
	 * mGridIndex selects which slot of lastesIndexArray this grid highlights, and it is passed
	 * back to clickItem as isOther; getCount gives 0 when titles is null.
	 */
	class GridViewAdapter extends BaseAdapter{
		String[] titles; int mGridIndex;
		public GridViewAdapter(String[] titles, int isOther){
			this.titles = titles;
			this.mGridIndex = isOther;
		}

		@Override
		public int getCount() {
			return titles==null ? 0 : titles.length;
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
			
			// Rows are inflated once and then reused through the ViewHolder stored in the view's
			// tag.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_group_exam_grid, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.titleTv = (TextView) convertView.findViewById(R.id.item_textview);
				viewHolder.mp3TagIv = (ImageView) convertView.findViewById(R.id.item_iv_tag_mp3);
				convertView.setTag(viewHolder);	
			}else{
				viewHolder = (ViewHolder) convertView.getTag();	
			}
			//重置
			viewHolder.titleTv.setText(titles[position]);
			viewHolder.mp3TagIv.setVisibility(View.GONE);
			
			viewHolder.titleTv.setTextColor(getResources().getColor(R.color.common_txt_color));
			// For example, with lastesIndexArray[1] equal to 2, the 主谓一致 cell of the second grid
			// gets latest_use_color and the other cells get common_txt_color.
			if(position == lastesIndexArray[mGridIndex]){
				viewHolder.titleTv.setTextColor(getResources().getColor(R.color.latest_use_color));
			}
			
			// The listener is replaced on each bind so that a reused view reports its current
			// position and title, not the ones from its earlier row.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickItem(mGridIndex, position, titles[position]);
				}
			});
			
			return convertView;
		}
		
	}
	/**
	 * Caches the row's child views so getView does not have to search for them again on reuse.
	 */
	static class ViewHolder{
		/**always GONE*/
		ImageView mp3TagIv;
		/**new图标*/
		ImageView newIv;
		/**主标题*/
		TextView titleTv;
		/**副标题*/
		TextView titleTv_small;
	}

}
