/*
 * Builds the main menu of junior-middle-school textbook volumes and sends each tap to a word, text
 * or video screen, with a Bundle describing that volume. initView reads the stored textbook
 * version, picks the five- or six-volume title set and the remembered click index, then calls
 * addView, which inflates one row per title with three tap areas. Each tap handler reads the
 * stored version again, saves the tapped index through PrefUtil and passes a version-specific
 * Bundle to gotoActivityFromMain. That Bundle holds per-unit file sizes, a unit-name array, a
 * storage prefix and preference keys. longClick sends delete requests to per-version methods that
 * remove unit files on a worker thread and report back through exportHandler on the main thread.
 * operateFile appends the text of a raw resource to a file.
 */
package com.dormerel.juniorhelp;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerel.juniorhelp.books.OtherVersionUnitBooksActivity;
import com.dormerel.juniorhelp.books.UnitBooksActivityNew;
import com.dormerel.juniorhelp.books.UnitVideoActivityPage;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.words.OtherVersionUnitWordsActivity;
import com.renvonor.englishjunior.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

/*
* 描  述：主界面
* */
public class GroupMainActivity extends BaseActivity{

	// 组view的数据源
	String[] titles; 
	/**
	 * Filled by initView from either the five-volume or the six-volume set. The word and text
	 * bundle builders read the entry at the tapped row index, so the chosen set must be at least
	 * as long as titles.
	 */
	String[] titles_book_name;
	String[] titles_word_name;
	// 视频分类标题
	String[] titles_video_name = {"七年级上册单元总结","七年级下册单元总结","八年级上册单元总结"
			,"八年级下册单元总结","九年级全一册单元总结"}; 
	// 单词分类标题
	String[] titles_word_name_5 = {"七年级上册单词","七年级下册单词","八年级上册单词"
			,"八年级下册单词","九年级全一册单词"}; 
	// 课文分类标题
	String[] titles_book_name_5 = {"七年级上册课文","七年级下册课文","八年级上册课文"
			,"八年级下册课文","九年级全一册课文"};
	// 组view类别
	String[] titles_5 = {"七上","七下","八上","八下","九"}; 

	
	// 单词分类标题
	String[] titles_word_name_6 = {"七年级上册单词","七年级下册单词","八年级上册单词"
			,"八年级下册单词","九年级上册单词","九年级下册单词"}; 
	// 课文分类标题
	String[] titles_book_name_6 = {"七年级上册课文","七年级下册课文","八年级上册课文"
			,"八年级下册课文","九年级上册课文","九年级下册课文"};
	// 组view类别
	String[] titles_6 = {"七上","七下","八上","八下","九上","九下"}; 
	/**
	 * Each call to addView appends one inflated row per title here and never removes earlier rows.
	 * initView is therefore expected to run once per activity instance, as onCreate does.
	 */
	private LinearLayout contentLayout;
	
	// 当前是何版本的教材
	private int currentVersion;
	private Button mButton;
	
	// 记录主页面点击位置
	private int lastMainClickIndex = -1;
	
	/**
	 * setContentView has to come before initView, because initView looks up
	 * group_main_linearlayout in this layout and addView then fills it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_main);
		initView();
	}
	
	@Override
	public void onResume() {
		// Nothing is rebuilt here. The rows and titles are set only once, in onCreate, so a
		// version change shows up in the rows only when the activity is created again.
		super.onResume();
	}
	
	public void initView(){
		contentLayout = (LinearLayout) findViewById(R.id.group_main_linearlayout);
		// Version 0 is the default when the preference has never been written. Only the values 0
		// to 4 are handled below, and addView depends on one of these branches having set titles.
		currentVersion = pref.getInt(Constant.PREF_BOOK_VERSION, 0);
		// Versions 0 and 4 treat grade nine as one full-year volume and so use the five-entry
		// sets. Versions 1, 2 and 3 use the six-entry sets, with two grade-nine halves. Each
		// branch loads the last tapped row under the same version constant that clickItem later
		// saves it with.
		if(currentVersion == 0){
			titles = titles_5;
			titles_word_name = titles_word_name_5;
			titles_book_name = titles_book_name_5;
			lastMainClickIndex = PrefUtil.getMainLastClickIndex(this, Constant.RJB_TERM_ADD_VALUE);
		}else if(currentVersion == 1){
			lastMainClickIndex = PrefUtil.getMainLastClickIndex(this, Constant.WYS_TERM_ADD_VALUE);
			titles = titles_6;
			titles_word_name = titles_word_name_6;
			titles_book_name = titles_book_name_6;
		}else if(currentVersion == 2){
			lastMainClickIndex = PrefUtil.getMainLastClickIndex(this, Constant.RAB_TERM_ADD_VALUE);
			titles = titles_6;
			titles_word_name = titles_word_name_6;
			titles_book_name = titles_book_name_6;
		}else if(currentVersion == 3){
			lastMainClickIndex = PrefUtil.getMainLastClickIndex(this, Constant.NJB_TERM_ADD_VALUE);
			titles = titles_6;
			titles_word_name = titles_word_name_6;
			titles_book_name = titles_book_name_6;
		}else if(currentVersion == 4){
			titles = titles_5;
			titles_word_name = titles_word_name_5;
			titles_book_name = titles_book_name_5;
			lastMainClickIndex = PrefUtil.getMainLastClickIndex(this, Constant.JJB_TERM_ADD_VALUE);
		}
		// Must follow the branches above, because addView sizes its loop by titles and reads
		// currentVersion to decide whether to show the video area.
		addView();
	}
	
	/**
	 * 动态添加组view
	 */
	public void addView(){
		// 布局填充器
		LayoutInflater inflater = getLayoutInflater();
		// Each row has three tap areas: layout01 opens the word lists, layout02 opens the textbook
		// texts and layout03 opens the videos, as the listeners below show.
		RelativeLayout layout01,layout02,layout03;
		TextView titleTv;
		View v;
		// Runs five or six times, once per entry in titles. With version 0 the rows are 七上, 七下,
		// 八上, 八下 and 九, in that order.
		for (int i = 0; i < titles.length; i++) {
			// Inflated with no parent and without attaching, so the row appears on screen only
			// through the contentLayout.addView call at the end of the loop body.
			v = inflater.inflate(R.layout.item_group_new, null, false);
			layout01 = (RelativeLayout) v.findViewById(R.id.item_group_new_layout01);
			layout02 = (RelativeLayout) v.findViewById(R.id.item_group_new_layout02);
			layout03 = (RelativeLayout) v.findViewById(R.id.item_group_new_layout03);
			titleTv = (TextView) v.findViewById(R.id.item_group_left_bg_tv);
			titleTv.setText(titles[i]);
			
			// 设置字体颜色
			titleTv.setTextColor(getResources().getColor(R.color.white));
			
			// 视频按钮控制，非人教版初中资料时直接隐藏视频按钮
			if(currentVersion != 0){
				// GONE also takes the area out of the layout, so the other two tap areas share the
				// row's space. The video listener set below is still attached but cannot be tapped
				// while the area is hidden.
				layout03.setVisibility(View.GONE);
			}
			
			// The three anonymous listeners capture this copy of the loop counter, so each row
			// keeps its own value; for example, the third row always passes 2. Java does not allow
			// the changing i itself to be captured.
			final int index = i;
			layout01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the word lists for this row; clickItem chooses the version-specific
					// bundle.
					clickItem(index);
				}
			});
			
			layout02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the texts for this row; clickItem_book chooses the bundle and the
					// target activity.
					clickItem_book(index);
				}
			});
			layout03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reachable only with version 0, where titles_video_name has one title for
					// each of the five rows, so index stays within 0 to 4 here.
					gotoActivity(getBundle_video_rjb(index, titles_video_name[index]), UnitVideoActivityPage.class, false);
				}
			});
			
			// 添加view
			contentLayout.addView(v);
		}
	}
	/**
	 * 单词的条目点击事件处理
	 */
	public void clickItem(int index){
		// Reads the stored version again on every tap instead of using currentVersion. The two
		// agree as long as the preference is not changed while this screen is open, and
		// titles_word_name was sized for currentVersion. Each branch first saves index under the
		// version's key, the same key initView reads into lastMainClickIndex, and then opens
		// OtherVersionUnitWordsActivity with that version's bundle.
		if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 0){
		/*中学：人教版单词*/
			PrefUtil.saveMainLastClickIndex(this, Constant.RJB_TERM_ADD_VALUE, index);
			gotoActivityFromMain(getBundle_rjb_word(index), OtherVersionUnitWordsActivity.class);
		/*外研社单词*/
		}else if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 1){
			PrefUtil.saveMainLastClickIndex(this, Constant.WYS_TERM_ADD_VALUE, index);
			gotoActivityFromMain(getBundle_wys_word(index), OtherVersionUnitWordsActivity.class);
		/*人教版(rab)单词*/
		}else if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 2){
			PrefUtil.saveMainLastClickIndex(this, Constant.RAB_TERM_ADD_VALUE, index);
			gotoActivityFromMain(getBundle_rab_word(index), OtherVersionUnitWordsActivity.class);
		/*初中：牛津版单词*/
		}else if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 3){
			PrefUtil.saveMainLastClickIndex(this, Constant.NJB_TERM_ADD_VALUE, index);
			gotoActivityFromMain(getBundle_njb_word(index), OtherVersionUnitWordsActivity.class);
		/*初中：冀教版单词*/
		}else if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 4){
			PrefUtil.saveMainLastClickIndex(this, Constant.JJB_TERM_ADD_VALUE, index);
			gotoActivityFromMain(getBundle_jjb_word(index), OtherVersionUnitWordsActivity.class);
		}
		
	}

	/**
	 * 课本条目的点击事件处理
	 */
	public void clickItem_book(int index){
		// Same routing as clickItem, but the tapped row is saved under literal keys ending in
		// book, such as 0book or 200book, which are kept apart from the word keys. Version 0
		// builds its bundle through GroupMainView and opens UnitBooksActivityNew. The other
		// versions build their bundles in this class and open OtherVersionUnitBooksActivity.
		if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 0){
		/*中学：人教版课文*/
			Bundle bundle = GroupMainView.getBundle_rjb_book(this, index, titles_book_name[index]);
			bundle.putString(Constant.EXTRA_TERM_NAME, titles_book_name[index]);
			PrefUtil.saveMainLastClickIndex(this, "0book", index);
			// For grade nine the term index sent on differs from the row index. Row 4, the
			// full-year volume, is sent as NINE_PEP_ORIGIN_VALUE, and an index of 5 is sent as 4.
			// Rows 0 to 3 pass through unchanged, so row 2 sends 2. deleteFile applies the same
			// mapping when it builds file names.
			if(index == 4){
				bundle.putInt(Constant.EXTRA_TERM_INDEX, Constant.NINE_PEP_ORIGIN_VALUE);
			}else if(index == 5){
				bundle.putInt(Constant.EXTRA_TERM_INDEX, 4);
			}else{
				bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
			}
			gotoActivityFromMain(bundle, UnitBooksActivityNew.class);
		/*外研社课文*/
		}else if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 1){
			PrefUtil.saveMainLastClickIndex(this, "100book", index);
			gotoActivityFromMain(getBundle_wys_book(index), OtherVersionUnitBooksActivity.class);
		/*人教版(rab)课文*/
		}else if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 2){
			PrefUtil.saveMainLastClickIndex(this, "200book", index);
			gotoActivityFromMain(getBundle_rab_book(index), OtherVersionUnitBooksActivity.class);
		/*初中：牛津版课文*/
		}else if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 3){
			PrefUtil.saveMainLastClickIndex(this, "400book", index);
			gotoActivityFromMain(getBundle_njb_book(index), OtherVersionUnitBooksActivity.class);
		/*初中：冀教版课文*/
		}else if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 4){
			PrefUtil.saveMainLastClickIndex(this, "500book", index);
			gotoActivityFromMain(getBundle_jjb_book(index), OtherVersionUnitBooksActivity.class);
		}
		
	}
	
	/**
	 * 获取人教版初中视频资料时的Bundle
	 */
	private Bundle getBundle_video_rjb(int index, String termName) {
		// One row per volume, in the order of titles_video_name, each holding one size per video
		// file of that volume. The rows have different lengths, and the row at index is handed
		// over whole. The table is rebuilt on every call.
		int[][] fileSizeArray = new int[][]{
				// 七年级上册
				{26836268,36890944,33873019,34693437,34303642,27120503,26452254,14333067,22161679,22141504,
					27090394,30490082,26230599,26227635,30435932,30158076,29727129,32130464,22962832,24825313,
					27003064,28688572,21852138,22319372,32212205,25370750,24520377,21337899,22042324,25695689,
					30830253,38108121,25092874,24667447,29130847,40014447,33032953,23067530,26293036,35215107,
					32147512,27947244,37484014,35688285}, 
				// 七年级下册
				{17306528 ,11724412 ,11530606 ,19773022 ,11190141 ,16523029 ,17104426 ,13159733
					,25901090 ,17144322 ,20050134 ,24967298 ,18742771 ,17041634 ,11088386 ,18295452 
					,9538731  ,21541773 ,19748958 ,24038286 ,21851086 ,23374297 ,21512417,25770493 , 
					 21071967 ,20115477 ,15302795 ,15344907 ,14837077 ,10191197 ,9467822 ,11624978 
					 ,12462821 ,18755654 ,23498382 ,22105803 ,19528989 ,13261968 ,15744687 ,16995084 
					 ,14897623 ,21312316 ,16538276 ,18880475 ,13842732 ,19523561 ,11184242 ,16935850 
					 ,15432720 ,17161710,11976439 ,25681659 ,15128332 ,21174532 ,12288780 ,11709308 ,18071395
					 ,19448920 ,12714248 ,18195992 ,20146691 ,21768532 ,18764674
				},
				// 八年级上册
				{28151727 ,30100534 ,29277133 ,29146581 ,26202656 ,28792212 ,19871454 ,26029639 
					,29799482 ,22415132 ,30010058 ,24608072 ,26685903 ,25465281 ,31113494 ,32181084 
					,29085548 ,28014125 ,30928314 ,26490126 ,29371994 ,28769830 ,30858932,34979463 ,
					 36378771 ,30199424 ,29016245 ,29555370 ,29146846 ,35429994 ,20903681 ,29686516 
					 ,27355276 ,28857721 ,28886040 ,29044282 ,27374758 ,32672443 ,20595126 ,24955714
					 ,26300208 ,26892674 ,29814701 ,31953971 ,26700161 ,25489264 ,29084654 ,26352797 ,
					 31103349 ,25554786 ,29784198 ,26694051 ,36033134 ,31899523 ,31135440 ,28859425 ,33882040 ,35716742
				},
				// 八年级下册
				{26668807 ,15250023 ,15023381 ,20734032 ,10443573 ,18416439 ,19890619 ,14950540 
					,12928359 ,11543262 ,12895555 ,12653550 ,15591529 ,16910072 ,20540076 ,16596710 ,
					14517455 ,14577143 ,10423594 ,19279172 ,9182818 ,20719083 ,9885463 ,11882084
					 ,18852874 ,19752822 ,20108257 ,15932679 ,18993141 ,15774599 ,19616415 ,19045016
					 ,19463500 ,14138672 ,12081315 ,16543080 ,14869696 ,11589912 ,10380994 ,11099142 ,17864441
					 ,19334113 ,20615240 ,12633912 ,19113062 ,16932538 ,17312407 ,16714577 ,19352346 ,20463041
					 ,19267605 ,11866720 ,19298169 ,19829840 ,13443733 ,19505804 ,19610330 ,20114460 ,21734638 ,14622131 ,20409026 ,17905444 ,19769607
				},
				// 九年级全一册
				{19228039 ,20788834 ,19079797 ,13114405 ,27238031 ,22617374 ,29452036 ,24884594 
					,13085690 ,19423909 ,36032406 ,31677846 ,32088329 ,22743738 ,16299403 ,17340098 ,
					25621184 ,46217437 ,16823020 ,35360182 ,31231233 ,12172127 ,26092540 ,33405977 ,
					31500051 ,13482089 ,8355605 ,33255843 ,33091606 ,23538828 ,44214010 ,27402716,18122607,
					45071053 ,24139203 ,23874657 ,46702315 ,44329795 ,12158261 ,14789740,18170863,
					43397757 ,22459840 ,32205493 ,45615135 ,21080198 ,26028897 ,32109130 ,25017715 ,
					24694713 ,28214744 ,14312545 ,24734639 ,9169891 ,19723543 ,13158530 ,10890531,19357671}
				};
		
		Bundle mBundle = new Bundle();
    	// Unlike the version 0 text bundle, the video bundle passes the row index through without
    	// the grade-nine remapping.
    	mBundle.putInt(Constant.EXTRA_TERM_INDEX, index);
    	mBundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_VIDEO_RJB); 
    	mBundle.putString(Constant.EXTRA_TERM_NAME, termName);
    	mBundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_RJB);
    	mBundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_video_rjb/term");
    	// The term count array is the same for every volume. The per-volume data are the unit
    	// names, the size row, the introduction and the top image, all chosen by index.
    	mBundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.termCountArray_video_rjb));
    	// 各册单元名称数组的资源id是连续的
    	mBundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, getResources().getStringArray(R.array.video_unitArray_rjb0 + index));
    	// Hands over the whole size row for the volume; index 0 gets the first row, the 七年级上册
    	// sizes.
    	mBundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArray[index]);
    	mBundle.putString(Constant.EXTRA_TONGJI_STR, "video_c_rjb"); 
    	mBundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_BOOK);
    	
    	// Picks the introduction text for each of the five volumes. An index outside 0 to 4 leaves
    	// EXTRA_INTRODUCE out of the bundle.
    	if(index==0){
    		mBundle.putString(Constant.EXTRA_INTRODUCE, getResources().getString(R.string.introduce_video_rjb01));
    	}else if(index==1){
    		mBundle.putString(Constant.EXTRA_INTRODUCE, getResources().getString(R.string.introduce_video_rjb02));
    	}else if(index==2){
    		mBundle.putString(Constant.EXTRA_INTRODUCE, getResources().getString(R.string.introduce_video_rjb03));
    	}else if(index==3){
    		mBundle.putString(Constant.EXTRA_INTRODUCE, getResources().getString(R.string.introduce_video_rjb04));
    	}else if(index==4){
    		mBundle.putString(Constant.EXTRA_INTRODUCE, getResources().getString(R.string.introduce_video_rjb05));
    	}
    	
    	// 设置顶部图片资源，各册图片资源id是连续的
		mBundle.putInt(Constant.EXTRA_WORD_VIDEO_TOP_IMG_RESID, R.drawable.video_top_rjb01_01 + index);
		// The row listener in addView passes this bundle to gotoActivity for
		// UnitVideoActivityPage.
		return mBundle;
	}

	/**
	 * 获取人教版中学单词资料时的Bundle
	 */
	private Bundle getBundle_rjb_word(int index) {
		// 每册各单元文件的大小
		int[][] fileSizeArray = new int[][]{
				// 七年级上册
				{646824,438680,397825,1041701,741398,982351,603262,843380,762922,796777,791135,618518},
				// 七年级下册
				{846621,922376,880266,972008,1004400,946513,1017357,912867,944632,921331,965635,1033344},
				// 八年级上册
				{6985978,5486341,4021343,4678375,4154254,4485277,3755939,3450410,4196886,3458352},
				// 八年级下册
				{2349975,2184254,1390132,1724290,1860336,3937277,5125421,3874051,4042070,3262577},
				// 九年级全一册
				{2521701,2847709,2110011,2364548,3090961,4573044,2400911,3072153,3681120,3618008,3065048,3223872,3386458,2993995}
				};
		// The first raw word resource of each volume; the grade-nine entry is unit_word49_00
		// rather than a 04 name. getRawWordId in this class derives a unit's id by adding the unit
		// index to such a first id, which works only if the raw ids of a volume are consecutive.
		int[] resIds = new int[]{R.raw.unit_word00_00,R.raw.unit_word01_00,R.raw.unit_word02_00,
				R.raw.unit_word03_00,R.raw.unit_word49_00};

		// 各单元名称
		String[] TITLES = mContext.getResources().getStringArray(R.array.rjbBook_unitArray00 + index);
		// TITLES comes from R.array.rjbBook_unitArray00 + index. Like every + index resource
		// lookup in this class, this gives the right array only if those resource ids are
		// consecutive in volume order.
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles_word_name[index]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.termCountArray_words));
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[index]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, TITLES);
		// Each volume gets its own preference key; index 2, for example, gives rjbword_2. The
		// other versions use the prefixes wysword_, rabword_, njbword_ and jjbword_, so keys from
		// different versions cannot coincide.
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "rjbword_" + index);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NEW);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		// Tags the bundle with the version constant that initView and clickItem also use as this
		// version's click-index key.
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.RJB_TERM_ADD_VALUE);
		bundle.putInt(Constant.EXTRA_FIRST_RAW_ID, resIds[index]);
		return bundle;
	}

	/**
	 * 获取外研社单词资料时的Bundle
	 */
	private Bundle getBundle_wys_word(int index) {
		// 每册各单元文件的大小
		int[][] fileSizeArray = new int[][]{
				// 中学一年级上学期外研社
				{1128852,2291196,1474504,2546151,1617446,2268000,1483699,1432499,1183186,1464891,1119953,895091,859983,686738},
				// 中学一年级下学期外研社
				{3189447,3018919,3473241,4325878,3612421,3481182,2452167,3538024,2826658,1436526,3741989,2609319},
				// 中学二年级上学期外研社
				{3548506,1976979,3069525,1283167,1752535,2911118,1697365,1711993,2153358,2403298,2321796,2681659},
				// 中学二年级下学期外研社
				{2037301,1576292,1787361,2012641,2552644,1658630,2117131,1317993,1954963,1290408},
				// 中学三年级上学期外研社
				{6332081,6513893,2638609,2589007,6025926,6673763,5503477,6817959,7537893,7501322,5494073,5503477},
				// 中学三年级下学期外研社
				{540421,351504,603951,798720,457247,685244,353384,509074}
				};		
		// Six first raw ids, one for each entry of titles_word_name_6. The size rows above hold
		// 14, 12, 12, 10, 12 and 8 entries, the same counts as termSizeCount_wys, which
		// deleteFile_wys uses as its unit counts. Changing a volume's units therefore means
		// updating both.
		int[] resIds = new int[]{R.raw.wys_unitword00_00,R.raw.wys_unitword01_00,
				R.raw.wys_unitword02_00,R.raw.wys_unitword03_00,R.raw.wys_unitword04_00,R.raw.wys_unitword05_00};

		// 各单元名称
		String[] TITLES = mContext.getResources().getStringArray(R.array.wys_unitArray_old0 + index);
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles_word_name[index]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
		// The wys bundles use wys_termCountArray instead of the termCountArray_words array used by
		// version 0.
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.wys_termCountArray));
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[index]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, TITLES);
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "wysword_" + index);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_WYS);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.WYS_TERM_ADD_VALUE);
		bundle.putInt(Constant.EXTRA_FIRST_RAW_ID, resIds[index]);
		return bundle;
	}
	
	/**
	 * 获取人教版(rab)单词资料时的Bundle
	 */
	private Bundle getBundle_rab_word(int index) {
		// 每册各单元文件的大小
		int[][] fileSizeArray = new int[][]{
				// 七年级上册
				{3222915,2503607,3421027,2137057,3130128,1686079,1932675,2532028,2117831,1837798,1249729,1157778},
				// 七年级下册
				{4004498,4862569,3521756,3141413,3441507,3298147,3640038,995192,2238621,4481808,1969873,4819519},
				// 八年级上册
				{3277249,3330748,1637178,2593468,3196165,1474174,2532028,1616698,2292956,2456796,2083976,1442409},
				// 八年级下册
				{777436,1125805,1167392,1143359,1489220,1418585,1278778,1634252,1198738,1858069,1421511,954859},
				// 九年级上册
				{2863888,3049044,3828956,2626487,2993455,3634605,2875173,3233782,2649057,1980322,1666017,1997041},
				// 九年级下册
				{3264679,3869466,3526322,2394906,2547879,1677688}
				};		
		// The size rows hold 12 entries for each of the first five volumes and 6 for the last, the
		// same counts as termSizeCount_rab in deleteFile_rab.
		int[] resIds = new int[]{
				R.raw.rab_unit_word00_00,R.raw.rab_unit_word01_00,
				R.raw.rab_unit_word02_00,R.raw.rab_unit_word03_00,
				R.raw.rab_unit_word04_00,R.raw.rab_unit_word05_00};

		// 各单元名称
		String[] TITLES = mContext.getResources().getStringArray(R.array.rab_unitArray00 + index);
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles_word_name[index]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.rab_termCountArray));
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[index]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, TITLES);
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "rabword_" + index);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RAB);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.RAB_TERM_ADD_VALUE);
		// Only the word bundles carry a first raw id; the text bundles built further down leave it
		// out.
		bundle.putInt(Constant.EXTRA_FIRST_RAW_ID, resIds[index]);

		return bundle;
	}
	/**
	 * 获取牛津初中单词资料时的Bundle
	 */
	private Bundle getBundle_njb_word(int index) {
		// 每册各单元文件的大小
		int[][] fileSizeArray = new int[][]{
				// 七年级上册
				{787878,1078870,1843270,1876342,1854086,1778374,1818518,1691014},
				// 七年级下册
				{2010502,1606426,1212709,1538299,2059285,1483128,1896072,1070393},
				// 八年级上册
				{1718648,1762952,2027974,2248202,2248411,2033580,1582602,2353319},
				// 八年级下册
				{1539971,1256385,1731396,1790328,1928758,1384490,1133296,1474560},
				// 九年级上册
				{2536118,1859910,1861782,2290262,1896310,1775670,2239094,2007798},
				// 九年级下册
				{1532102,1843062,1488006,1584518}
				};		
		// Six volumes with 8 units each, except 4 units in the last, the same counts as
		// termSizeCount_njb. getBundle_njb_book reads the same unit-name arrays.
		int[] resIds = new int[]{
				R.raw.njb_unitword00_00,R.raw.njb_unitword01_00,
				R.raw.njb_unitword02_00,R.raw.njb_unitword03_00,
				R.raw.njb_unitword04_00,R.raw.njb_unitword05_00};

		// 各单元名称
		String[] TITLES = mContext.getResources().getStringArray(R.array.njb_unitArray00 + index);
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles_word_name[index]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.njb_termCountArray));
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[index]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, TITLES);
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "njbword_" + index);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NJB);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.NJB_TERM_ADD_VALUE);
		bundle.putInt(Constant.EXTRA_FIRST_RAW_ID, resIds[index]);
		return bundle;
	}
	
	/**
	 * 获取冀教初中单词资料时的Bundle
	 */
	private Bundle getBundle_jjb_word(int index) {
		// 每册各单元文件的大小
		int[][] fileSizeArray = new int[][]{
				// 七年级上册
				{1226160,1254240,1433120,1405456,1150240,1635712,1866592,1757184},
				// 七年级下册
				{3087468,2773467,2380236,2697573,2237205,1925706,2070822,1481601},
				// 八年级上册
				{1971993,1651320,2185497,1547070,1871079,2378568,1956147,2082915},
				// 八年级下册
				{1191008,1325584,1590576,1101776,1254656,1250704,1585168,1368640},
				// 九年级全一册
				{1834976,1770704,1683136,1425008,1611168,1280240,1169168,1372176,853008,826176}
				};		
		// Five first raw ids for the five-volume layout that version 4 uses. The size rows hold 8,
		// 8, 8, 8 and 10 entries, matching termSizeCount_jjb.
		int[] resIds = new int[]{
				R.raw.jjb_unitword00_00,R.raw.jjb_unitword01_00,
				R.raw.jjb_unitword02_00,R.raw.jjb_unitword03_00,
				R.raw.jjb_unitword04_00};

		// 各单元名称
		String[] TITLES = mContext.getResources().getStringArray(R.array.jjb_unitArray00 + index);
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles_word_name[index]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.jjb_termCountArray));
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[index]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, TITLES);
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "jjbword_" + index);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_JJB);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.JJB_TERM_ADD_VALUE);
		bundle.putInt(Constant.EXTRA_FIRST_RAW_ID, resIds[index]);
		return bundle;
	}
	
	/**
	 * 获取冀教初中课文资料时的Bundle
	 */
	private Bundle getBundle_jjb_book(int index) {
		// 各单元名称
		String[] TITLES = mContext.getResources().getStringArray(R.array.jjb_unitArray00 + index);
		// The text bundles mirror the word bundles of the same version, with the same unit-name
		// and term count arrays. They differ in the text file sizes, a books storage prefix and
		// the book download-count key, and they carry no first raw id.
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles_book_name[index]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.jjb_termCountArray));
		
		// 每个标题中有多个元素，每个元素代表每个单元的大小
		int[][] fileSizeArray = new int[][]{
		// 七年级上册
		{3258460,3069805,3364830,3712772,3878121,4117775,4018337,3837330},
		// 七年级下册
		{5024554,5071746,4822307,4940800,5273637,4765039,4770486,4828770},
		// 八年级上册
		{5280582,6038886,5944998,5413659,4777878,5619174,5491158,5863302},
		// 八年级下册
		{4911891,6491282,6139274,5009795,5880485,5367971,6609141,5802808},
		// 九年级全一册
		{6513078,6168534,6073446,6459990,7173510,7433526,5660310,7236728,5627046,5100054}
		};		
		// These rows have the same lengths as the jjb word rows, and both bundles take their unit
		// names from jjb_unitArray00 + index.
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[index]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, TITLES);
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "jjbbook_" + index);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_JJB);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.JJB_TERM_ADD_VALUE);
		return bundle;
	}
	
	/**
	 * 获取牛津初中课文资料时的Bundle
	 */
	private Bundle getBundle_njb_book(int index) {
		// 各单元名称
		String[] TITLES = mContext.getResources().getStringArray(R.array.njb_unitArray00 + index);
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles_book_name[index]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.njb_termCountArray));
		
		// 每个标题中有多个元素，每个元素代表每个单元的大小
		int[][] fileSizeArray = new int[][]{
		// 七年级上册
		{627048,608040,818856,776520,768744,778248,823176,786888},
		// 七年级下册
		{3895589,4087223,4154514,3909381,5161378,4398393,3876362,3487242},
		// 八年级上册
		{3708552,4030380,3035220,4080118,3130305,4164545,3491422,3922547},
		// 八年级下册
		{3145979,3255484,4471954,4697234,3095197,3593822,3700402,3029159},
		// 九年级上册
		{4118988,3671144,3460911,4466939,4526289,3674697,3256529,3448163},
		// 九年级下册
		{3866958,3084330,3898723,4218671}
		};		
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[index]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, TITLES);
		// One key per volume, such as njbbook_5 for the second grade-nine volume. These are
		// distinct from the njbword_ keys, so the word screens and text screens receive different
		// keys.
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "njbbook_" + index);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NJB);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.NJB_TERM_ADD_VALUE);
		return bundle;
	}
	
	/**
	 * 获取外研社课文资料时的Bundle
	 */
	private Bundle getBundle_wys_book(int index) {
		// 各单元名称
		String[] TITLES = mContext.getResources().getStringArray(R.array.wys_unitArray_old0 + index);
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles_book_name[index]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.wys_termCountArray));
		
		// 每个标题中有多个元素，每个元素代表每个单元的大小
		int[][] fileSizeArray = new int[][]{
			// 中学一年级上学期外研社
			{2499493,2170768,2403153,2450592,2400437,2929364,2805648,2402108,2910765,2279019,3951867,3975064,4912546,4030235},
			// 中学一年级下学期外研社
			{3620361,2914010,3160187,3165203,3245870,3260499,3022262,3948041,3718582,2961657,3459447,4169559},
			// 中学二年级上学期外研社
			{6450429,6051278,4960405,5604898,4696672,4883082,5526321,5068238,4995095,5809280,5624124,4923625},
			// 中学二年级下学期外研社
			{3464799,3329380,2942349,3519551,3336903,2881328,3470650,2886343,3814213,3449752},
			// 中学三年级上学期外研社
			{4128248,8901935,8382621,9405366,10705847,7781596,8224005,9051147,9166294,9193671,8121396,9570461},
			// 中学三年级下学期外研社
			{3754736,3094779,3541995,3383798,3609496,3279517,3503543,3511902}
			};		
		// The first row has 14 entries, matching the 14 units of the first wys word volume and
		// termSizeCount_wys.
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[index]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, TITLES);
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "wysbook_" + index);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_WYS);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.WYS_TERM_ADD_VALUE);
		return bundle;
	}
	
	/**
	 * 获取人教版(rab)课文资料时的Bundle
	 */
	private Bundle getBundle_rab_book(int index) {
		// 各单元名称
		String[] TITLES = mContext.getResources().getStringArray(R.array.rab_unitArray00 + index);
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles_book_name[index]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, index);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.rab_termCountArray));
		// 每个标题中有多个元素，每个元素代表每个单元的大小
		int[][] fileSizeArray = new int[][]{
			// 七年级上册
			{1243010,2395324,2519666,1502981,1532446,1600575,1519282,2028147,1449273,1795136,1505699,2149984},
			// 七年级下册
			{4388154,4566622,4183771,4157858,3470733,3703538,3050684,4238941,3902486,3168965,4269870,4597551},
			// 八年级上册
			{3083702,4756376,5394182,3143889,4388153,5265031,3932578,5543391,4858356,4773094,4469655,4772258},
			// 八年级下册
			{7328076,6205438,6942300,6756725,7340197,6506368,6872919,6267297,5007150,6078378,5292196,5483205},
			// 九年级上册
			{6183289,5940871,5451860,6316617,6336679,6329156,5737325,7171761,7216483,6035749,5173465,6239644},
			// 九年级下册
			{6875043,7571331,8658443,6840738,9058010,7309270}
			};		
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[index]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, TITLES);
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "rabbook_" + index);
		// deleteFile_rab builds its paths from STORAGE_PATH_ROOT_PREFIX_WORDS_RAB only, not from
		// this books prefix.
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RAB);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.RAB_TERM_ADD_VALUE);
		return bundle;
	}

	/**
	 * 删除文件
	 */
	public void longClick(int index){
		// Sends a delete request for a volume to that version's own deletion method, reading the
		// stored version the same way the tap handlers do. A version outside 0 to 4 does nothing.
		if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 0){// 人教版初中的单词、课本：以及视频
			deleteFile(index);
		}else if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 1){ // 外研社的单词、课本
			deleteFile_wys(index);
		}else if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 2){
			deleteFile_rab(index);
		}else if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 3){
			deleteFile_njb(index);
		}else if(pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 4){
			deleteFile_jjb(index);
		}
	} 
	/*
	* 删除文件
	* */
	int[] termSizeCount = {9,12,10,10,15};
	/**
	 * Shows a confirmation dialog, and only its positive button runs the deletion. The dialog is
	 * cancelled and a progress dialog shown on the main thread. The file loop then runs on a new
	 * thread, and exportHandler message 2 returns control to the main thread to close the progress
	 * dialog and show a toast.
	 */
	public void deleteFile(final int term) {
		new BuilderDialog(mContext) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				showProgressDialog("文件删除中，请稍候...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						int unitSize,fileTerm;
						// Maps the row index to the volume number used in file names and to the
						// unit count. Row 4 uses NINE_PEP_ORIGIN_VALUE with 14 units, and an index
						// of 5 uses 4 with termSizeCount[4]. Rows 0 to 3 use their own index, so
						// row 2 gives 10 units. This is the same remapping as in clickItem_book.
						if(term == 4){
							unitSize = 14;
							fileTerm = Constant.NINE_PEP_ORIGIN_VALUE;
							
						}else if(term == 5){
							fileTerm = 4;
							unitSize = termSizeCount[fileTerm];
						}else{
							fileTerm = term;
							unitSize = termSizeCount[fileTerm];
						}
						
						// Row 0 starts three steps below zero, so with unitSize 9 the loop covers
						// -3 to 8. That makes twelve names, the first ending in 0_-3 before the
						// suffix, and twelve is also the length of the first row in
						// getBundle_rjb_word.
						int startUnit = 0;
						if(term == 0){
							startUnit = -3;
						}
						for(int i = startUnit; i<unitSize ;i++){
							String path = "";
							// Index 5 builds names under STORAGE_PATH_ROOT_PREFIX_WORDS and every
							// other index under STORAGE_PATH_ROOT_PREFIX_WORDS_NEW. For example,
							// row 2 unit 7 gives the _NEW prefix followed by 2_7 and FILE_HOUZUI.
							if(term == 5){
								path = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS + fileTerm + "_" + i + Constant.FILE_HOUZUI;
							}else{
								path = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NEW + fileTerm + "_" + i + Constant.FILE_HOUZUI;
							}
							File file = new File(path);
							// Missing files are skipped, so deleting a volume that was never fully
							// downloaded still runs to the end and reports success.
							if(file.exists()){
								file.delete();
							}
						}
						// Sent from the worker thread. exportHandler was created on the main
						// thread along with the activity, so handleMessage runs there, where
						// dialogs and toasts may be used.
						exportHandler.sendEmptyMessage(2);
					}
				}).start();
			}
		}.show("警告！！！","确定要删除该课程的所有文件吗？ 【注】删除后，以后再次使用该课程时，需要重新下载音频文件。" , "确定删除", "取消", false);
	}

	/**
	 * 外研社：删除文件
	 */
	int[] termSizeCount_wys = {14,12,12,10,12,8};
	/**
	 * Follows the same dialog, thread and handler sequence as deleteFile, without remapping. term
	 * is used directly as the volume number in file names and as the index into termSizeCount_wys,
	 * so it must be 0 to 5.
	 */
	public void deleteFile_wys(final int term) {
		new BuilderDialog(mContext) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				showProgressDialog("文件删除中，请稍候...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						for(int i = 0; i<termSizeCount_wys[term] ;i++){
							String path = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_WYS + term + "_" + i + Constant.FILE_HOUZUI;
							File file = new File(path);
							// For each unit the FILE_HOUZUI name is tried first, and the FILE_MP3
							// name only when that file does not exist, so at most one file per
							// unit is deleted.
							if(file.exists()){
								file.delete();
							}else{
								String path2 = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_WYS + term + "_" + i + Constant.FILE_MP3;
								File file2 = new File(path2);
								if(file2.exists()){
									file2.delete();
								}
							}
						}
						exportHandler.sendEmptyMessage(2);
					}
				}).start();
			}
		}.show("警告！！！","确定要删除该课程的所有文件吗？ 【注】删除后，以后再次使用该课程时，需要重新下载音频文件。" , "确定删除", "取消", true);
	}
	
	/**
	 * 人教版(rab)：删除文件
	 */
	int[] termSizeCount_rab = {12,12,12,12,12,6};
	/**
	 * Works like deleteFile_wys but with the rab words prefix and termSizeCount_rab; term 5, for
	 * example, walks units 0 to 5.
	 */
	public void deleteFile_rab(final int term) {
		new BuilderDialog(mContext) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				showProgressDialog("文件删除中，请稍候...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						for(int i = 0; i<termSizeCount_rab[term] ;i++){
							String path = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RAB + term + "_" + i + Constant.FILE_HOUZUI;
							File file = new File(path);
							if(file.exists()){
								file.delete();
							}else{
								String path2 = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RAB + term + "_" + i + Constant.FILE_MP3;
								File file2 = new File(path2);
								if(file2.exists()){
									file2.delete();
								}
							}
						}
						exportHandler.sendEmptyMessage(2);
					}
				}).start();
			}
		}.show("警告！！！","确定要删除该课程的所有文件吗？ 【注】删除后，以后再次使用该课程时，需要重新下载音频文件。" , "确定删除", "取消", true);
	}
	

	/**
	 * 牛津版初中：删除文件
	 */
	int[] termSizeCount_njb = {8,8,8,8,8,4};
	/**
	 * Works like deleteFile_wys but with the njb words prefix and termSizeCount_njb; term 5, for
	 * example, walks units 0 to 3.
	 */
	public void deleteFile_njb(final int term) {
		new BuilderDialog(mContext) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				showProgressDialog("文件删除中，请稍候...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						for(int i = 0; i<termSizeCount_njb[term] ;i++){
							String path = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NJB + term + "_" + i + Constant.FILE_HOUZUI;
							File file = new File(path);
							if(file.exists()){
								file.delete();
							}else{
								String path2 = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NJB + term + "_" + i + Constant.FILE_MP3;
								File file2 = new File(path2);
								if(file2.exists()){
									file2.delete();
								}
							}
						}
						exportHandler.sendEmptyMessage(2);
					}
				}).start();
			}
		}.show("警告！！！","确定要删除该课程的所有文件吗？ 【注】删除后，以后再次使用该课程时，需要重新下载音频文件。" , "确定删除", "取消", true);
	}
	

	/**
	 * 冀教版初中：删除文件
	 */
	int[] termSizeCount_jjb = {8,8,8,8,10};
	/**
	 * Uses termSizeCount_jjb, which has five entries for the five-volume layout, so term must be 0
	 * to 4. Term 4 walks units 0 to 9.
	 */
	public void deleteFile_jjb(final int term) {
		new BuilderDialog(mContext) {
			@Override
			public void positiveDo(Dialog dialog) {
				dialog.cancel();
				showProgressDialog("文件删除中，请稍候...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						for(int i = 0; i<termSizeCount_jjb[term] ;i++){
							String path = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_JJB + term + "_" + i + Constant.FILE_HOUZUI;
							File file = new File(path);
							if(file.exists()){
								file.delete();
							}else{
								String path2 = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_JJB + term + "_" + i + Constant.FILE_MP3;
								File file2 = new File(path2);
								if(file2.exists()){
									file2.delete();
								}
							}
						}
						exportHandler.sendEmptyMessage(2);
					}
				}).start();
			}
		}.show("警告！！！","确定要删除该课程的所有文件吗？ 【注】删除后，以后再次使用该课程时，需要重新下载音频文件。" , "确定删除", "取消", true);
	}
	
	/**
	 * 获取raw中资源id的方法
	 * @param term 第几册资源文件
	 * @param unitIndex 某册的第几个文件
	 * @return 资源文件id
	 */
	public int getRawWordId(int term, int unitIndex){
		// Adds the unit index to the volume's first raw id; term 1 with unitIndex 3, for example,
		// gives the id of unit_word01_00 plus 3. This requires the raw ids within a volume to be
		// consecutive. Only terms 0 to 3 have an entry here.
		int[] resIds = new int[]{R.raw.unit_word00_00,R.raw.unit_word01_00,R.raw.unit_word02_00,
				R.raw.unit_word03_00};
		return resIds[term]+unitIndex;
	}
	
	/**
	 * 获取单元名字
	 * @return 单元名字
	 */
	public String getUnitName(int termIndex, int unitIndex){
		// Terms 0 to 3 read the consecutive rjbBook arrays by offset, and terms 4 and 5 read their
		// own named arrays. Any term above 5 leaves unitNames null, so the final lookup throws a
		// NullPointerException. unitIndex must lie within the chosen array.
		String[] unitNames = null;
		
		if(termIndex < 4){
			unitNames = mContext.getResources().getStringArray(R.array.rjbBook_unitArray00 + termIndex);
		}else if(termIndex==4){
			unitNames = mContext.getResources().getStringArray(R.array.unitNameArray49);
		}else if(termIndex==5){
			unitNames = mContext.getResources().getStringArray(R.array.unitNameArray05);
		}
		return unitNames[unitIndex];
	}

	/**
	 * Created while the activity is constructed on the main thread, so it delivers messages on the
	 * main looper. what 0 and 1 report export results, and 2 reports a finished deletion, which is
	 * the value all five delete methods send. Any other value is ignored.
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
	 * 导出资源文件的方法
	 * @param path
	 * @param resId
	 * @return false when the file could not be opened or a read or write failed
	 */
	public boolean operateFile(String path, int resId, String unitName) {
		// Creates the target file through CommonUtil, and the writes below append, so repeated
		// calls add sections to the same file instead of replacing it.
		CommonUtil.createFile(path);
		File f = new File(path);

		FileOutputStream fos = null;
		InputStreamReader isr = null;

		try {
			fos = new FileOutputStream(f,true);
		} catch (FileNotFoundException e1) {			
			e1.printStackTrace();
		}
        
		try {			
			// The raw resource is read as UTF-8, while the text is written back through
			// FileWriter, which uses the platform default charset.
			isr = new InputStreamReader(getResources().openRawResource(resId), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		try {
			if (fos != null) {
				new OutputStreamWriter(fos, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		BufferedReader br = new BufferedReader(isr);
		// 读自身资源，写入外部资源
		FileWriter fw = null;
		boolean result = true;
		// Writes a header of two blank lines, a dashed line ending in unitName and one more blank
		// line, all with CRLF endings. If this fails, result becomes false and the result check in
		// the read loop below skips the loop.
		try {
			fw = new FileWriter(path, true);
			fw.write("\r\n");
			fw.write("\r\n");
			fw.write("-----------------------"+unitName+"\r\n");
			fw.write("\r\n");
			fw.flush();
		} catch (IOException e2) {
			e2.printStackTrace();
			result = false;
		}
		
		String str = null;
		try {
			// Each line, after CommonUtil.removeSecret, keeps only the text after its first
			// closing bracket, so [00:01.00]hello becomes hello. With more than one bracket, for
			// example [00:01]apple[x], the rest apple[x] is padded to apple [x] and then trimmed.
			// A line without any bracket is kept whole, because indexOf gives -1 and substring(0)
			// returns the full line. Lines that are blank after this are not written.
			while (result && (str = br.readLine()) != null) {				
				str = CommonUtil.removeSecret(str);
				int startIndex = str.indexOf("]");
				int lastIndex = str.lastIndexOf("]");
				String textAfterBracket = str.substring(startIndex+1);
				if(startIndex != lastIndex){
					textAfterBracket = textAfterBracket.replace("]","]  ");
					textAfterBracket = textAfterBracket.replace("[", " [");
				}
				if (textAfterBracket.length() >= 1) {
					if (!textAfterBracket.trim().equals("")) {
						fw.write(textAfterBracket.trim() + "\r\n");
						fw.flush();
					}
				}

			}
		} catch (IOException e1) {
			e1.printStackTrace();
			result = false;
		}

		// fw is closed first because it holds the written text. A failure here makes result false,
		// while failures closing the other streams below are only logged.
		try {
			if (fw != null) {
				fw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}
		try {
			if (fos != null) {
				fos.close();
			}
			br.close();
			isr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// True only when the header, every line and the close of fw all succeeded.
		return result;
	}
	
	/**
	 * Creates WORDS_DIR_PATH when it is absent. mkdir makes only the last path element, so the
	 * directory appears only if its parent already exists, and the result of mkdir is not used.
	 */
	public void initDir(){
		File f0 = new File(Constant.WORDS_DIR_PATH);
		if(f0.exists()){
			return;
		}
		f0.mkdir();
	}
}
