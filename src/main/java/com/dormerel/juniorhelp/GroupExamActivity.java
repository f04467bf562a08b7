/*
 * Presents six grids of English exam topics plus a header that opens a review video course. Each
 * grid cell reports its grid tag and position to clickItem. clickItem saves the position in
 * preferences and builds a Bundle of resource ids, size arrays and preference keys with one of the
 * getBundle_* methods. It then opens a unit activity and repaints the grid so the chosen cell
 * takes the highlight color. deleteFile asks for confirmation, removes stored audio files for one
 * term on a worker thread, and reports back through myHandler, which closes the progress dialog on
 * the UI thread.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerel.juniorhelp.books.UnitVideoActivityPage;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.examexplain.ExamExplainUnitActivity;
import com.dormerel.juniorhelp.practice_read.PracticeReadUnitActivity;
import com.dormerel.juniorhelp.practice_wanxing.PracticeWanxingUnitActivity;
import com.dormerel.juniorhelp.words.OtherVersionUnitWordsActivity;
import com.renvonor.englishjunior.R;

import java.io.File;

public class GroupExamActivity extends BaseActivity {

	/**
	 * Header row that opens UnitVideoActivityPage; initView shows or hides it from isShowVideo.
	 */
	private RelativeLayout group_exam_grammer_layout;

	/**
	 * Six grids, each paired with the adapter and title array of the same number; the adapter
	 * built for grid N gets tag N-1, which selects both its lastesIndexArray slot and its branch
	 * in clickItem.
	 */
	private GridView mGridView01;
	private GridView mGridView02;
	private GridView mGridView03;
	private GridView mGridView04;
	private GridView mGridView05;
	private GridView mGridView06;

	GridViewAdapter mGridViewAdapter01;
	GridViewAdapter mGridViewAdapter02;
	GridViewAdapter mGridViewAdapter03;
	GridViewAdapter mGridViewAdapter04;
	GridViewAdapter mGridViewAdapter05;
	GridViewAdapter mGridViewAdapter06;

	/**
	 * Positions 0 to 8 go to getBundle_listen_of_moni and 9 to 13 go to
	 * getBundle_listen_of_zhenti. Each builder indexes its own arrays by that split, so adding a
	 * title here needs a matching row in every array of the builder that serves it.
	 */
	String[] titles01 = new String[] { "模拟一", "模拟二", "模拟三", "模拟四", "模拟五", "模拟六", "模拟七", "模拟八", "模拟九", "真题2017", "真题2018", "真题2019",
			"真题2020", "真题2021" };
	/**
	 * Six entries, matching the six rows of unitSizeArray and rawIdsArray in
	 * getBundle_examnew_word.
	 */
	String[] titles02 = new String[] { "A - D", "E - K", "L - Q", "R - T", "U - Z", "必背短语" };
	/**
	 * Each position is added to R.array.Grammer00_UnitNameArray, so three consecutive string
	 * arrays must exist from that id.
	 */
	String[] titles03 = new String[] { "一词多义", "重点短句", "知识汇总" };
	/**
	 * Each position is added to R.array.CompositionJiangjie00_UnitNameArray, so eight consecutive
	 * string arrays are needed.
	 */
	String[] titles04 = new String[] { "写作技巧", "过渡词", "万能句型", "高级句型", "加分好句", "谚语", "模板", "范文" };
	/**
	 * The first four positions open explanations; position 4 opens the practice screen as practice
	 * index 0.
	 */
	String[] titles05 = new String[] { "概述", "词义辨析", "一词多义", "重点短语", "模拟练习" };
	/**
	 * Positions 0 and 1 open explanations; position 2 opens the practice screen as practice index
	 * 0.
	 */
	String[] titles06 = new String[] { "概述", "词根词缀", "模拟练习" };

	/**
	 * One slot per grid, indexed by adapter tag, holding the last clicked position; getView paints
	 * the cell at that position in the highlight color.
	 */
	private int[] lastesIndexArray = new int[6];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there reads views
		// from it.
		setContentView(R.layout.activity_group_exam);
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void initView() {
		// The indexes are loaded before any adapter exists, so the first getView pass already
		// highlights the saved cell. These six keys must equal the ones clickItem writes, or the
		// highlight would not survive a restart.
		lastesIndexArray[0] = PrefUtil.getMainLastClickIndex(this, Constant.LISTEN_MONI_TERM_ADD_VALUE);
		lastesIndexArray[1] = PrefUtil.getMainLastClickIndex(this, Constant.EXAM_BEW_TERM_ADD_VALUE);
		lastesIndexArray[2] = PrefUtil.getMainLastClickIndex(this, "exam_grammer");
		lastesIndexArray[3] = PrefUtil.getMainLastClickIndex(this, "exam_xiezuo");
		lastesIndexArray[4] = PrefUtil.getMainLastClickIndex(this, "exam_wanxing");
		lastesIndexArray[5] = PrefUtil.getMainLastClickIndex(this, "exam_read");
		mGridView01 = (GridView) findViewById(R.id.group_exam_gridview01);
		// The tag passed here, from 0 for the first grid to 5 for the last, ties this adapter to
		// lastesIndexArray[0] and to the tag == 0 branch of clickItem.
		mGridViewAdapter01 = new GridViewAdapter(titles01, 0);
		mGridView01.setAdapter(mGridViewAdapter01);
		// Columns stretch to fill the row width. ColorDrawable(0) is fully transparent, so
		// pressing a cell shows no selector, and the text color is the only highlight.
		mGridView01.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView01.setSelector(new ColorDrawable(0));

		mGridView02 = (GridView) findViewById(R.id.group_exam_gridview02);
		mGridViewAdapter02 = new GridViewAdapter(titles02, 1);
		mGridView02.setAdapter(mGridViewAdapter02);
		mGridView02.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView02.setSelector(new ColorDrawable(0));

		mGridView03 = (GridView) findViewById(R.id.group_exam_gridview03);
		mGridViewAdapter03 = new GridViewAdapter(titles03, 2);
		mGridView03.setAdapter(mGridViewAdapter03);
		mGridView03.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView03.setSelector(new ColorDrawable(0));

		mGridView04 = (GridView) findViewById(R.id.group_exam_gridview04);
		mGridViewAdapter04 = new GridViewAdapter(titles04, 3);
		mGridView04.setAdapter(mGridViewAdapter04);
		mGridView04.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView04.setSelector(new ColorDrawable(0));

		mGridView05 = (GridView) findViewById(R.id.group_exam_gridview05);
		mGridViewAdapter05 = new GridViewAdapter(titles05, 4);
		mGridView05.setAdapter(mGridViewAdapter05);
		mGridView05.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView05.setSelector(new ColorDrawable(0));

		mGridView06 = (GridView) findViewById(R.id.group_exam_gridview06);
		mGridViewAdapter06 = new GridViewAdapter(titles06, 5);
		mGridView06.setAdapter(mGridViewAdapter06);
		mGridView06.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView06.setSelector(new ColorDrawable(0));

		group_exam_grammer_layout = (RelativeLayout) findViewById(R.id.group_exam_grammer_layout);
		group_exam_grammer_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The video builder has a single row of file sizes, so position 0 is the only
				// valid index here.
				gotoActivity(getBundle_video_exam_fuxi(0, "中考英语复习"), UnitVideoActivityPage.class, false);
			}
		});
		// Visibility is decided only here, during onCreate; onResume does not recheck it, so a
		// change in points or download count shows after the activity is created again.
		if (isShowVideo()) {
			group_exam_grammer_layout.setVisibility(View.VISIBLE);
		} else {
			group_exam_grammer_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * True when either the app has been used before and the user holds more than zero points, or
	 * the book video download count is above zero.
	 */
	private boolean isShowVideo() {
		if ((!PrefUtil.get_IS_FIRST_USE(this) && PrefUtil.getPoints(this) > 0)
				|| PrefUtil.get_DOWNLOAD_COUNT_BOOK_VIDEO(mContext) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * tag picks the grid and position the cell within it. Each branch persists the position,
	 * launches the target screen, stores the position in lastesIndexArray, and calls
	 * notifyDataSetChanged so getView recolors the old and new cells.
	 */
	public void clickItem(int tag, int position) {
		if (tag == 0) {
			// The position is saved before the launch, so it is stored even though a new screen
			// then covers this one.
			PrefUtil.saveMainLastClickIndex(this, Constant.LISTEN_MONI_TERM_ADD_VALUE, position);
			// Mock tests occupy positions 0 to 8; for example, position 10 goes to the past-exam
			// builder, which maps it to row 1 of its arrays.
			if (position < 9) {
				gotoActivityFromMain(getBundle_listen_of_moni(position), OtherVersionUnitWordsActivity.class);
			} else {
				gotoActivityFromMain(getBundle_listen_of_zhenti(position), OtherVersionUnitWordsActivity.class);
			}
			lastesIndexArray[0] = position;
			mGridViewAdapter01.notifyDataSetChanged();

		} else if (tag == 1) {
			PrefUtil.saveMainLastClickIndex(this, Constant.EXAM_BEW_TERM_ADD_VALUE, position);
			gotoActivityFromMain(getBundle_examnew_word(position), OtherVersionUnitWordsActivity.class);
			lastesIndexArray[1] = position;
			mGridViewAdapter02.notifyDataSetChanged();

		} else if (tag == 2) {
			PrefUtil.saveMainLastClickIndex(this, "exam_grammer", position);
			// The clicked title is passed along as the term name, so titles03 and the Grammer
			// arrays must stay the same length.
			gotoActivityFromMain(getBundle_txt_grammer(position, titles03[position]), ExamExplainUnitActivity.class);
			lastesIndexArray[2] = position;
			mGridViewAdapter03.notifyDataSetChanged();

		} else if (tag == 3) {
			PrefUtil.saveMainLastClickIndex(this, "exam_xiezuo", position);
			gotoActivityFromMain(getBundle_txt_composition_jaingjie(position, titles04[position]),
					ExamExplainUnitActivity.class);
			lastesIndexArray[3] = position;
			mGridViewAdapter04.notifyDataSetChanged();

		} else if (tag == 4) {
			PrefUtil.saveMainLastClickIndex(this, "exam_wanxing", position);
			// Positions 0 to 3 are explanation pages; only position 4 falls to the practice
			// branch.
			if (position < 4) {
				gotoActivityFromMain(getBundle_txt_wan_xing_jaingjie(position, titles05[position]),
						ExamExplainUnitActivity.class);
			} else {
				// Subtracting 4 rebases the index for the practice builder: position 4 becomes 0,
				// the only index its rawIdsArray holds.
				gotoActivityFromMain(getBundle_txt_wan_xing_yuanwen(position - 4, titles05[position]),
						PracticeWanxingUnitActivity.class);
			}
			lastesIndexArray[4] = position;
			mGridViewAdapter05.notifyDataSetChanged();

		} else if (tag == 5) {
			PrefUtil.saveMainLastClickIndex(this, "exam_read", position);
			// Positions 0 and 1 are explanation pages and go to ExamExplainUnitActivity.
			if (position < 2) {
				gotoActivityFromMain(getBundle_txt_read_understand_jaingjie(position, titles06[position]),
						ExamExplainUnitActivity.class);
			} else {
				// Subtracting 2 rebases the index: position 2 becomes 0 for the one-entry
				// rawIdsArray in the practice builder.
				gotoActivityFromMain(getBundle_txt_read_understand_yuanwen(position - 2, titles06[position]),
						PracticeReadUnitActivity.class);
			}
			lastesIndexArray[5] = position;
			mGridViewAdapter06.notifyDataSetChanged();

		}
	}

	/**
	 * Receives the rebased practice index, not the grid position; with one raw id in rawIdsArray,
	 * only 0 is valid.
	 */
	private Bundle getBundle_txt_wan_xing_yuanwen(int position, String title) {
		int[] rawIdsArray = new int[] { R.raw.wan_xing_yuanwen_moni_unit00_00 };
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		bundle.putString(Constant.EXTRA_TERM_NAME, title);
		// This value tells the practice screen which content set it is showing, while
		// EXTRA_TERM_INDEX carries the rebased index.
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_WAN_XING_PRACTICE);
		// The rebased index is added to the base array id, so index 0 reads
		// WanxingYuanwen00_UnitNameArray itself.
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY,
				getResources().getStringArray(R.array.WanxingYuanwen00_UnitNameArray + position));
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawIdsArray[position]);
		return bundle;
	}

	/**
	 * Builds the cloze explanation bundle for positions 0 to 3; the "tag" value tells
	 * ExamExplainUnitActivity which section it was opened from.
	 */
	private Bundle getBundle_txt_wan_xing_jaingjie(int position, String title) {
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		bundle.putString(Constant.EXTRA_TERM_NAME, title);
		bundle.putInt("tag", Constant.TAG_EXPLAIN_FROM_WANXING);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY,
				getResources().getStringArray(R.array.WanxingJiangjie00_UnitNameArray + position));
		return bundle;
	}

	/**
	 * Same shape as the cloze explanation bundle, but tagged as coming from the exam grammar grid.
	 */
	private Bundle getBundle_txt_grammer(int position, String title) {
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		bundle.putString(Constant.EXTRA_TERM_NAME, title);
		bundle.putInt("tag", Constant.TAG_EXPLAIN_FROM_EXAM);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY,
				getResources().getStringArray(R.array.Grammer00_UnitNameArray + position));
		return bundle;
	}

	/**
	 * Unlike the other explanation builders, this one also passes a first raw text id, chosen from
	 * a two-entry array by position 0 or 1.
	 */
	private Bundle getBundle_txt_read_understand_jaingjie(int position, String title) {
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		bundle.putString(Constant.EXTRA_TERM_NAME, title);
		bundle.putInt("tag", Constant.TAG_EXPLAIN_FROM_READ_UNDERSTAND);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY,
				getResources().getStringArray(R.array.ReadUnderstandJiangjie00_UnitNameArray + position));
		int[] rawIdsArray = new int[] { R.raw.read_understand_jiangjie_unit00_00,
				R.raw.read_understand_jiangjie_unit01_00 };
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawIdsArray[position]);
		return bundle;
	}

	/**
	 * Tagged as coming from the composition section; it reads unit names from
	 * CompositionJiangjie00_UnitNameArray plus position, for positions 0 to 7.
	 */
	private Bundle getBundle_txt_composition_jaingjie(int position, String title) {
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		bundle.putString(Constant.EXTRA_TERM_NAME, title);
		bundle.putInt("tag", Constant.TAG_EXPLAIN_FROM_EXPOSITION);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY,
				getResources().getStringArray(R.array.CompositionJiangjie00_UnitNameArray + position));
		return bundle;
	}

	/**
	 * Receives the rebased index 0 from clickItem and sets the reading-practice content value
	 * alongside the single raw text id.
	 */
	private Bundle getBundle_txt_read_understand_yuanwen(int position, String title) {
		int[] rawIdsArray = new int[] { R.raw.read_understand_yuanwen_moni_unit00_00 };
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		bundle.putString(Constant.EXTRA_TERM_NAME, title);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_READ_UNDERSTAND_PRACTICE);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY,
				getResources().getStringArray(R.array.ReadUnderstandYuanwen00_UnitNameArray + position));
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawIdsArray[position]);
		return bundle;
	}

	/**
	 * Builds the mock listening bundle for positions 0 to 8. Each array below has nine rows or
	 * entries, one per mock test; rows of unitSizeArray differ in length, for example five for
	 * position 3 and ten for position 0.
	 */
	private Bundle getBundle_listen_of_moni(int position) {
		int[][] unitSizeArray = new int[][] { { 18545658, 2328384, 13949067, 11671830, 9827022, 17267970, 4611742,
				3448173, 6936795, 8081460 },//
				{ 2639664, 6855480, 9022212, 9959628, 16460241, 12651780, 4650554, 6380818, 14667975, 10081809 },//
				{ 9934933, 14424864, 12426600, 17046960, 9118956, 9664392, 10660605, 10281552, 17563623, 11083026 },//
				{ 5533840, 18827133, 13342749, 12921162, 10477959 },//
				{ 10417911, 8602293, 7423434, 11387019, 9671064, 8059776, 12081741, 8962998, 10860348, 8081460 },//
				{ 12977874, 8835396, 13698450, 8617722, 6741639, 11054253, 11880747, 11675583 },//
				{ 10436259, 3997760, 4262960, 8769927, 10927902, 13584609, 3535168, 13367769, 13283952, 3460080 },//
				{ 7969704, 5190016, 6434310, 7820418, 16756311 },//
				{ 7893810, 12360960, 9333504, 14706756, 14597085, 17079552, 17396736, 14933760, 10723968, 10882866 }//
		};
		// unit name arrays of the mock tests are consecutive resource ids
		String[] unitNameArray = mContext.getResources().getStringArray(R.array.mokaoshiti_listen_moni_00 + position);
		Bundle bundle = new Bundle();
		// The term name comes straight from titles01, so it matches the clicked cell.
		bundle.putString(Constant.EXTRA_TERM_NAME, titles01[position]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY,
				getResources().getIntArray(R.array.termCountArray_moni));
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitSizeArray[position]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
		// The preference key holds the position, for example "listen_moni3" for the fourth mock,
		// keeping each test's saved unit click separate.
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "listen_moni" + position);
		// Mock tests use their own storage prefix, not STORAGE_PATH_ROOT_PREFIX_LISTEN, which the
		// past-exam builder and deleteFile use.
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_OF_MONI);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, "downloadcount_word_exam");
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.LISTEN_MONI_TERM_ADD_VALUE);
		// Only the first raw id of each test is passed; the receiving screen gets one starting id
		// per resource kind.
		int[] rawIdsArray = new int[] { R.raw.moni_unit_text00_00, R.raw.moni_unit_text01_00, R.raw.moni_unit_text02_00,
				R.raw.moni_unit_text03_00, R.raw.moni_unit_text04_00, R.raw.moni_unit_text05_00,
				R.raw.moni_unit_text06_00, R.raw.moni_unit_text07_00, R.raw.moni_unit_text08_00 };
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawIdsArray[position]);
		int[] questionsArray = new int[] { R.raw.moni_unit_question00_00, R.raw.moni_unit_question01_00,
				R.raw.moni_unit_question02_00, R.raw.moni_unit_question03_00, R.raw.moni_unit_question04_00,
				R.raw.moni_unit_question05_00, R.raw.moni_unit_question06_00, R.raw.moni_unit_question07_00,
				R.raw.moni_unit_question08_00 };
		bundle.putInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID, questionsArray[position]);
		int[] timeIdArray = new int[] { R.array.listen_time_moni_00_00, R.array.listen_time_moni_01_00,
				R.array.listen_time_moni_02_00, R.array.listen_time_moni_03_00, R.array.listen_time_moni_04_00,
				R.array.listen_time_moni_05_00, R.array.listen_time_moni_06_00, R.array.listen_time_moni_07_00,
				R.array.listen_time_moni_08_00 };
		bundle.putInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID, timeIdArray[position]);
		// The entries taken from lastResIdArray go under EXTRA_WORD_FIRST_RES_ID, and those from
		// firstResIdArray go under EXTRA_WORD_FIRST_RES_ID_TOP.
		int[] lastResIdArray = new int[] { R.drawable.moni_last_00_00, R.drawable.moni_last_01_00,
				R.drawable.moni_last_02_00, R.drawable.moni_last_03_00, R.drawable.moni_last_04_00,
				R.drawable.moni_last_05_00, R.drawable.moni_last_06_00, R.drawable.moni_last_07_00,
				R.drawable.moni_last_08_00 };
		bundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID, lastResIdArray[position]);
		int[] firstResIdArray = new int[] { R.drawable.moni_first_00_00, R.drawable.moni_first_01_00,
				R.drawable.moni_first_02_00, R.drawable.moni_first_03_00, R.drawable.moni_first_04_00,
				R.drawable.moni_first_05_00, R.drawable.moni_first_06_00, R.drawable.moni_first_07_00,
				R.drawable.moni_first_08_00 };
		bundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID_TOP, firstResIdArray[position]);
		return bundle;
	}

	/**
	 * Builds the past-exam listening bundle for grid positions 9 to 13, whose arrays hold five
	 * rows or entries each.
	 */
	private Bundle getBundle_listen_of_zhenti(int position) {
		// Two indexes come from one position: position 9 gives array row 0 and term index 4, and
		// position 13 gives row 4 and term index 8.
		int zhentiposition = position - 9;
		int termIndex = position - 5;
		int[][] unitSizeArray = new int[][] { { 10641840, 7596439, 9915843, 5245552, 2727756, 9303511, 8951127,
				6871543, 9071835 },//
				{ 12777297, 8623143, 12697650, 14814759, 13113399, 7575152, 10225674, 15251358, 14080839 },//
				{ 4725240, 14555904, 16715445, 12932736, 7810410, 15035352, 8677770, 18220815, 8165872, 14170494,
						10375296, 18467262, 14584992, 9058491, 11487516 },//
				{ 15844332, 16302198, 19571478, 15483210, 15749673, 11119722, 16764651, 13846068, 9592668, 15826818,
						10567614, 12502077, 17351787, 19764549, 15009081, 10891206, 17113680, 15239682, 15164205,
						11155167, 10753596, 18862578, 13998690, 15969432, 9736950, 10884951 },//
				{ 8648640, 8199984, 5568368, 15224599, 7414656, 5570496, 10450368, 9193184, 6154304, 7384208, 9257664,
						8323328 } };
		// unit name arrays of the past exams are consecutive resource ids
		String[] unitNameArray = mContext.getResources().getStringArray(R.array.mokaoshiti_listen_zhenti_06 + zhentiposition);
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles01[position]);
		// The term index sent here is the position shifted by 5, not the array row, so it runs
		// from 4 to 8.
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY,
				getResources().getIntArray(R.array.termCountArray_zhenti));
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitSizeArray[zhentiposition]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
		// For example, position 9 gives the key "listen_zhenti4".
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "listen_zhenti" + termIndex);
		// This is the same prefix that deleteFile builds its paths from.
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, "downloadcount_word_exam");
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.LISTEN_ZHENTI_TERM_ADD_VALUE);
		// Resource names here are numbered from 06 to 10, in step with array rows 0 to 4 and the
		// base array id mokaoshiti_listen_zhenti_06.
		int[] rawIdsArray = new int[] { R.raw.zhenti_unit_text06_00, R.raw.zhenti_unit_text07_00,
				R.raw.zhenti_unit_text08_00, R.raw.zhenti_unit_text09_00, R.raw.zhenti_unit_text10_00 };
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, rawIdsArray[zhentiposition]);
		int[] questionsArray = new int[] { R.raw.zhenti_unit_question06_00, R.raw.zhenti_unit_question07_00,
				R.raw.zhenti_unit_question08_00, R.raw.zhenti_unit_question09_00, R.raw.zhenti_unit_question10_00 };
		bundle.putInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID, questionsArray[zhentiposition]);
		int[] timeIdArray = new int[] { R.array.listen_time_zhenti_06_00, R.array.listen_time_zhenti_07_00,
				R.array.listen_time_zhenti_08_00, R.array.listen_time_zhenti_09_00, R.array.listen_time_zhenti_10_00 };
		bundle.putInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID, timeIdArray[zhentiposition]);
		int[] lastResIdArray = new int[] { R.drawable.zhenti_last_06_00, R.drawable.zhenti_last_07_00,
				R.drawable.zhenti_last_08_00, R.drawable.zhenti_last_09_00, R.drawable.zhenti_last_10_00 };
		bundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID, lastResIdArray[zhentiposition]);
		int[] firstResIdArray = new int[] { R.drawable.zhenti_first_06_00, R.drawable.zhenti_first_07_00,
				R.drawable.zhenti_first_08_00, R.drawable.zhenti_first_09_00, R.drawable.zhenti_first_10_00 };
		bundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID_TOP, firstResIdArray[zhentiposition]);
		return bundle;

	}

	/**
	 * Builds the paid review video bundle. The only caller passes position 0, and fileSizeArray
	 * has just that one row.
	 */
	private Bundle getBundle_video_exam_fuxi(int position, String title) {
		// One row, selected by position, is passed under EXTRA_FILE_SIZE_ARRAY.
		int[][] fileSizeArray = new int[][] { { 38175489, 26789740, 26319898, 27926658, 24320502, 16270399, 24122470,
				36070758, 49192890, 16690216, 27880339, 32189416, 30561910, 45296042, 33730769, 36898188, 29444443,
				25599459, 47601783, 12128649, 17460862, 18933278, 18300059, 14868577, 19410147, 22884978, 17193267,
				20025182, 23670682, 20877751, 23753793, 24395594, 22816279, 20368317, 17258679, 21228692, 18420490,
				23408949, 20130584, 16794298, 17631478, 17543087, 21482207, 25670849, 21046943, 25637847, 23730698,
				16905048, 14363537, 12974008, 19393495, 15813066, 18537387, 14267374, 10786521, 20031358, 14097299,
				21989862, 16120365, 19238618, 14614528 }//
		};
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_VIDEO_EXAM_FUXI);
		bundle.putString(Constant.EXTRA_TERM_NAME, title);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_EXAM_FUXI);
		// The term path is passed as a fixed string alongside the local storage prefix.
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_video_exam_fuxi/term");
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY,
				getResources().getIntArray(R.array.termCountArray_video_exam_fuxi));
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY,
				getResources().getStringArray(R.array.videoExamFuxi_UnitNameArray + position));
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArray[position]);
		bundle.putString(Constant.EXTRA_TONGJI_STR, "video_c_examfuxi");
		// The cost per item is passed under the literal key "spendSingle", not a Constant key.
		bundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_EXAMFUXI);
		bundle.putString(Constant.EXTRA_INTRODUCE, getResources().getString(R.string.introduce_video_exam_fuxi));
		return bundle;
	}

	/**
	 * Builds the exam word bundle for positions 0 to 5; unitSizeArray and rawIdsArray each have
	 * six rows or entries, one per titles02 item.
	 */
	private Bundle getBundle_examnew_word(int position) {
		int[][] unitSizeArray = new int[][] { { 5113344, 4663620, 5415111, 5084087, 8020668, 6926869, 5793364,
				3217481 },//
				{ 3665116, 3413086, 6715382, 4342627, 8550971, 4445863, 3187806, 5973497, 3984349, 5714700 },//
				{ 6532316, 5512495, 3849436, 4864658, 3841172, 5503300, 5170605, 4203447, 1099989 },//
				{ 5389615, 3335764, 5601938, 4525694, 5675081, 6736698, 6345906, 5426396 },//
				{ 1935601, 1522657, 7816704, 143809, 770330, 339414 },//
				{ 5687086, 5470582, 5124195, 5300944, 5273005, 5265916 } };
		// unit name arrays of the exam words are consecutive resource ids
		String[] unitNameArray = mContext.getResources().getStringArray(R.array.mokaoshiti_examnew_old0 + position);
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles02[position]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, getResources().getIntArray(R.array.examnew_termCountArray));
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitSizeArray[position]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNameArray);
		// For example, position 2 gives the key "examnew_2".
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "examnew_" + position);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_EXAM_NEW);
		// All three word and listening builders share this download count key.
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, "downloadcount_word_exam");
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.EXAM_BEW_TERM_ADD_VALUE);
		int[] rawIdsArray = new int[] { R.raw.exam_new_word00_00, R.raw.exam_new_word01_00, R.raw.exam_new_word02_00,
				R.raw.exam_new_word03_00, R.raw.exam_new_word04_00, R.raw.exam_new_word05_00 };
		// The raw id goes under EXTRA_FIRST_RAW_ID, not the EXTRA_WORD_TXT_FIRST_RAW_ID key the
		// listening builders use.
		bundle.putInt(Constant.EXTRA_FIRST_RAW_ID, rawIdsArray[position]);

		return bundle;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Inner class, so getView can read lastesIndexArray and call clickItem and getLayoutInflater
	 * on the enclosing activity.
	 */
	class GridViewAdapter extends BaseAdapter {

		private int tag = 0;
		/**
		 * Holds the array it was given, not a copy; getCount and the titles come straight from it.
		 */
		private String[] titlesArray;

		public GridViewAdapter(String[] titles, int tag) {
			this.tag = tag;
			titlesArray = titles;
		}

		@Override
		public int getCount() {
			// A null title array yields an empty grid instead of a crash.
			if (titlesArray == null) {
				return 0;
			}
			return titlesArray.length;
		}

		@Override
		public Object getItem(int position) {
			// Nothing here reads the item or its id; clicks are handled by listeners set on each
			// cell view, not by an item click listener on the grid.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A new cell is inflated only when no recycled view is offered; otherwise its holder
			// is read back from the view tag.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.item_group_gridview_exam, parent, false);
				holder = new ViewHolder();
				holder.titleTv = (TextView) view.findViewById(R.id.item_group_gridview_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.titleTv.setText(titlesArray[position]);

			// The default color is set first, because a recycled view may still carry the
			// highlight from the cell it showed before.
			holder.titleTv.setTextColor(getResources().getColor(R.color.common_txt_color));
			if (position == lastesIndexArray[tag]) {
				holder.titleTv.setTextColor(getResources().getColor(R.color.latest_use_color));
			}
			// The listener is set again on every bind, because a recycled view may now stand for a
			// different position.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickItem(tag, position);
				}
			});

			// Returning true consumes the long press, so it does nothing further.
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			return view;
		}

	}

	/**
	 * Only terms below 6 reach deleteFile, matching the six entries of termSizeCount.
	 */
	public void longClick(final int term) {
		if (term < 6) {
			deleteFile(term);
		}
	}

	static class ViewHolder {
		TextView titleTv;
	}

	// 删除某个term下的所有音频文件
	public void deleteFile(final int term) {
		// The anonymous BuilderDialog runs positiveDo only when the user confirms; the final true
		// argument passed to show is for BuilderDialog.
		new BuilderDialog(mContext) {
			public void positiveDo(Dialog dialog) {
				// The confirm dialog is closed before the progress dialog appears, so the two are
				// not shown together.
				dialog.cancel();
				showProgressDialog("文件删除中，请稍候...");
				// File deletion runs off the UI thread; the result comes back through myHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// termSizeCount sets the number of indexes tried; for example, term 3
						// tries indexes 0 to 12.
						for (int i = 0; i < GroupExamActivity.this.termSizeCount[term]; i++) {
							// The FILE_HOUZUI path is tried first; the FILE_MP3 path is tried only
							// when the first file does not exist.
							String pathString = Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN + term + "_" + i
									+ Constant.FILE_HOUZUI;
							File file = new File(pathString);
							if (file.exists()) {
								file.delete();
							} else {
								pathString = Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN + term + "_" + i
										+ Constant.FILE_MP3;
								file = new File(pathString);
								if (file.exists()) {
									file.delete();
								}
							}
						}
						// Message 2 is sent once the loop ends, whatever each delete returned, and
						// it closes the progress dialog.
						myHandler.sendEmptyMessage(2);
					}
				}).start();
			}
		}.show("警告！！！", "确定要删除该课程的所有文件吗？ 【注】删除后，以后再次使用该课程时，需要重新下载音频文件。", "确定删除", "取消", true);
	}

	/**
	 * Created as the activity is built on the main thread, so the Handler binds to the main looper
	 * and handleMessage can touch the dialogs and toasts.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				stopProgressDialog();
				showToast("导出成功");
				break;
			case 1:
				stopProgressDialog();
				showToast("导出失败");
				break;
			case 2:
				stopProgressDialog();
				showToast("删除成功");
				break;
			default:
				break;
			}
		};
	};
	/**
	 * File counts per term for deleteFile, indexed by term 0 to 5.
	 */
	int[] termSizeCount = { 6, 6, 8, 13, 9, 9 };
	String[] exportTitles = { "中考听力模拟练习01", "中考听力模拟练习02", "中考听力模拟练习03", "", "", "", "中考作文", "重点短句", "知识汇总" };
}
