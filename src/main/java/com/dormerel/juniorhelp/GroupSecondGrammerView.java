/*
 * Builds an embeddable grammar menu view with two grids of topic titles that open a text
 * explanation screen, and three panels that open video unit pages. The constructor inflates the
 * layout and runs initView, and the host takes the result from getView. The last clicked position
 * of each grid is loaded from preferences into lastesIndexArray, which the adapters read to
 * highlight that item and clickItem rewrites. Every click builds a Bundle in one of the getBundle_
 * helpers and passes it, with the target activity class, to CommonUtil.gotoActivity.
 */
package com.dormerel.juniorhelp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerel.juniorhelp.books.UnitVideoActivityPage;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.MyGridView;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.examexplain.ExamExplainUnitActivity;
import com.renvonor.englishjunior.R;

public class GroupSecondGrammerView {

	private Activity mActivity;
	private View rootView;

	private MyGridView mGridView01;
	private MyGridView mGridView02;

	GridViewAdapter mGridViewAdapter01;
	GridViewAdapter mGridViewAdapter02;

	/**
	 * A title's position in this array is its grid position, which becomes the termIndex, the
	 * saved preference value and the offset added to the word-class array resource id, so
	 * reordering the titles changes all three.
	 */
	String titles01[] = { "概述", "名词", "代词", "数词", "介词", "连词", "形容词", "副词",
			"冠词", "动词", "情态动词", "非谓语动词" };
	String titles02[] = { "时态", "被动语态", "主谓一致", "句子", "宾语从句", "状语从句", "定语从句" };

	/**
	 * Slot 0 holds the remembered position for the first grid and slot 1 for the second, selected
	 * by each adapter's mGridIndex; both start at 0 until initView reads the preferences.
	 */
	private int[] lastesIndexArray = new int[2];

	/**
	 * Preference keys for the remembered positions; clickItem writes under the same keys that
	 * initView reads.
	 */
	private final String PREF_GRAMMER_CILEI = "grammer_cilei";
	private final String PREF_GRAMMER_OTHER = "grammer_other";

	private RelativeLayout group_exam_grammer_layout;

	private RelativeLayout group_exam_grammer_layout02;

	private RelativeLayout group_exam_grammer_layout_fuxi;

	public GroupSecondGrammerView(Activity activity) {
		this.mActivity = activity;

		// The layout is inflated without a parent, and initView runs only after rootView is set
		// because every findViewById goes through it.
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.activity_group_second_grammer, null);
		initView();
	}
	

	public View getView() {
		return rootView;
	}

	public void initView() {

		// 最后选择 index
		lastesIndexArray[0] = PrefUtil.getMainLastClickIndex(mActivity,
				PREF_GRAMMER_CILEI);
		// These values are read before the adapters are built, so the first drawing already
		// highlights the saved items rather than the default position 0.
		lastesIndexArray[1] = PrefUtil.getMainLastClickIndex(mActivity,
				PREF_GRAMMER_OTHER);

		// ------------

		mGridView01 = (MyGridView) rootView
				.findViewById(R.id.group_exam_gridview01);
		// Type 0 ties this adapter to lastesIndexArray[0] and to the first branch of clickItem.
		mGridViewAdapter01 = new GridViewAdapter(titles01, 0);
		mGridView01.setAdapter(mGridViewAdapter01);
		mGridView01.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A transparent selector hides the grid's own press highlight, so pressed feedback comes
		// only from the item background set in getView.
		mGridView01.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// ----------------------
		mGridView02 = (MyGridView) rootView
				.findViewById(R.id.group_exam_gridview02);
		mGridViewAdapter02 = new GridViewAdapter(titles02, 1);
		mGridView02.setAdapter(mGridViewAdapter02);
		mGridView02.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView02.setSelector(new ColorDrawable(Color.TRANSPARENT));

		group_exam_grammer_layout = (RelativeLayout) rootView
				.findViewById(R.id.group_exam_grammer_layout);
		group_exam_grammer_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each of the three panels passes termIndex 0, the only index that fits the single
				// row of fileSizes and the single raw id in the video helpers.
				CommonUtil.gotoActivity(
						mActivity,
						getBundle_video_grammer(0, "英语基础语法"),
						UnitVideoActivityPage.class);

			}
		});

		group_exam_grammer_layout02 = (RelativeLayout) rootView
				.findViewById(R.id.group_exam_grammer_layout02);
		group_exam_grammer_layout02.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.gotoActivity(
						mActivity,
						getBundle_video_grammer_chu(0, "英语时态"),
						UnitVideoActivityPage.class);

			}
		});

		group_exam_grammer_layout_fuxi = (RelativeLayout) rootView
				.findViewById(R.id.group_exam_grammer_layout_fuxi);
		group_exam_grammer_layout_fuxi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.gotoActivity(
						mActivity,
						getBundle_video_exam_fuxi(0, "语法总复习"),
						UnitVideoActivityPage.class);

			}
		});
		
		//夜间背景修改
		if(CommonUtil.night(mActivity)){
			// Only night mode replaces the backgrounds; otherwise the panels keep the background
			// from the layout.
			group_exam_grammer_layout.setBackgroundResource(R.drawable.board_dark_corner_selector);
			group_exam_grammer_layout02.setBackgroundResource(R.drawable.board_dark_corner_selector);
			
			group_exam_grammer_layout_fuxi.setBackgroundResource(R.drawable.board_dark_corner_selector);
		}

		// isShowVideo returns true, so the panels are made visible.
		if (isShowVideo()) {
			group_exam_grammer_layout.setVisibility(View.VISIBLE);
			group_exam_grammer_layout02.setVisibility(View.VISIBLE);
			group_exam_grammer_layout_fuxi.setVisibility(View.VISIBLE);
		} else {

			group_exam_grammer_layout.setVisibility(View.GONE);
			group_exam_grammer_layout02.setVisibility(View.GONE);
			group_exam_grammer_layout_fuxi.setVisibility(View.GONE);
		}
	}

	/**
	 * Grid 适配器；type 0：gridView01 , 1:gridView02
	 */
	class GridViewAdapter extends BaseAdapter {

		String titles[];

		public int getCount() {
			// A null title array yields an empty grid instead of a failure.
			return titles == null ? 0 : titles.length;
		}

		public Object getItem(int position) {
			// getView reads titles directly and sets its own click listener, so it never calls
			// getItem or getItemId.
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		// store the grid show which index .
		int mGridIndex = 0;

		/**
		 * The type must be 0 or 1 because getView uses it to index the two-slot lastesIndexArray,
		 * and clickItem acts only on those two values.
		 */
		public GridViewAdapter(String titles[], int type) {
			this.titles = titles;

			mGridIndex = type;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// A new item view is inflated only when no recycled view is offered; passing parent
			// with false gives it the grid's layout params without attaching it.
			if (convertView == null) {
				convertView = mActivity.getLayoutInflater().inflate(
						R.layout.item_group_exam_grid, parent, false);
				holder = new ViewHolder();

				holder.titleTv = (TextView) convertView
						.findViewById(R.id.item_textview);

				holder.mp3TagIv = ((ImageView) convertView
						.findViewById(R.id.item_iv_tag_mp3));
				
				// The background is chosen once when the view is inflated, and a recycled view
				// keeps it.
				if(CommonUtil.night(mActivity)){
					convertView.setBackgroundResource(R.drawable.board_dark_corner_selector);
				}else{
					convertView.setBackgroundResource(R.drawable.board_white_shape_selector);
				}
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleTv.setText(titles[position]);
			holder.mp3TagIv.setVisibility(View.GONE);
			// The colour is reset on every bind because a recycled view may still carry the
			// highlight; without this, a view that showed highlighted position 3 and is reused for
			// position 5 would stay highlighted.
			holder.titleTv.setTextColor(mActivity.getResources().getColor(
					R.color.common_txt_color));

			// For example, with lastesIndexArray[1] equal to 2, the second grid draws its third
			// title, 主谓一致, in the latest-use colour.
			if (position == lastesIndexArray[mGridIndex]) {
				holder.titleTv.setTextColor(mActivity.getResources().getColor(
						R.color.latest_use_color));
			}

			// The listener is replaced on every bind so that the captured position and title match
			// the item the view now shows.
			convertView.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					clickItem(mGridIndex, position, titles[position]);
				}
			});
			return convertView;
		}
	}

	static class ViewHolder {
		TextView titleTv;
		TextView titleTv_small;

		ImageView mp3TagIv;

		ImageView newIv;
	}

	/**
	 * 点击了grid item
	 * 
	 * @param gridIndex
	 *            ，那个grid
	 * @param chooseIndex
	 *            ，选择了第几个item
	 * @param chooseName
	 *            ， 选择了item的名字
	 */
	public void clickItem(int gridIndex, int chooseIndex, String chooseName) {

		// Both branches save the position, open ExamExplainUnitActivity, then update the in-memory
		// slot and refresh the adapter so that the highlight moves.
		if (gridIndex == 0) {
			// 选词类
			PrefUtil.saveMainLastClickIndex(mActivity, PREF_GRAMMER_CILEI,
					chooseIndex);
			CommonUtil.gotoActivity(mActivity,
					getBundle_txt_grammer_cilei(chooseIndex, chooseName),
					ExamExplainUnitActivity.class);

			// save latest index
			lastesIndexArray[0] = chooseIndex;
			// Without this refresh the old item would stay highlighted until the grid redraws for
			// another reason.
			mGridViewAdapter01.notifyDataSetChanged();

		} else if (gridIndex == 1) {
			// 所有其他
			PrefUtil.saveMainLastClickIndex(mActivity, PREF_GRAMMER_OTHER,
					chooseIndex);
			CommonUtil.gotoActivity(mActivity,
					getBundle_txt_grammer_other(chooseIndex, chooseName),
					ExamExplainUnitActivity.class);

			// save latest index
			lastesIndexArray[1] = chooseIndex;
			mGridViewAdapter02.notifyDataSetChanged();
		}
	}

	// 视频-考试复习大纲
	private Bundle getBundle_video_exam_fuxi(int termIndex, String termName) {
		Bundle bundle = new Bundle();

		// One row per termIndex; only row 0 exists, so fileSizes[termIndex] below throws for any
		// other index.
		int fileSizes[][] = {
				{ 38175489, 26789740, 26319898, 27926658, 24320502, 16270399,
						24122470, 36070758, 49192890, 16690216, 27880339,
						32189416, 30561910, 45296042, 33730769, 36898188,
						29444443, 25599459, 47601783, 12128649, 17460862,
						18933278, 18300059, 14868577, 19410147, 22884978,
						17193267, 20025182, 23670682, 20877751, 23753793,
						24395594, 22816279, 20368317, 17258679, 21228692,
						18420490, 23408949, 20130584, 16794298, 17631478,
						17543087, 21482207, 25670849, 21046943, 25637847,
						23730698, 16905048, 14363537, 12974008, 19393495,
						15813066, 18537387, 14267374, 10786521, 20031358,
						14097299, 21989862, 16120365, 19238618, 14614528 }, };

		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_VIDEO_EXAM_FUXI);
		bundle.putString(Constant.EXTRA_TERM_NAME, termName);
		bundle.putString(Constant.EXTRA_STORE_PATH,
				Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_EXAM_FUXI);
		bundle.putString(Constant.EXTRA_URL_PATH_TERM,
				"/a_video_exam_fuxi/term");

		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY,
				mActivity.getResources().getIntArray(
						R.array.termCountArray_video_exam_fuxi));

		// 单元名数组资源 id 按 termIndex 递增
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(
						R.array.videoExamFuxi_UnitNameArray + termIndex));

		// The receiving page gets the whole row for the chosen term as EXTRA_FILE_SIZE_ARRAY.
		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizes[termIndex]);
		bundle.putString(Constant.EXTRA_TONGJI_STR, "video_c_examfuxi");
		// This key is a literal rather than a Constant field, so the page reading it must use the
		// same string.
		bundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_EXAMFUXI);
		bundle.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources()
				.getString(R.string.introduce_video_exam_fuxi));
		return bundle;
	}

	// 语法-词类
	private Bundle getBundle_txt_grammer_cilei(int termIndex, String termName) {
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		bundle.putString(Constant.EXTRA_TERM_NAME, termName);
		// Besides the array base, this tag is the only value that differs from the other-grammar
		// bundle, which puts TAG_EXPLAIN_FROM_GRAMMER_OTHER.
		bundle.putInt("tag", Constant.TAG_EXPLAIN_FROM_GRAMMER_CILEI);
		// The array id is R.array.grammerArray_cilei_txt00 plus termIndex, so grid position 3 reads the id three above
		// position 0; these ids must stay consecutive in titles01 order.
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(
						termIndex + R.array.grammerArray_cilei_txt00));
		return bundle;
	}

	// 语法-其他
	private Bundle getBundle_txt_grammer_other(int termIndex, String termName) {
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		bundle.putString(Constant.EXTRA_TERM_NAME, termName);
		bundle.putInt("tag", Constant.TAG_EXPLAIN_FROM_GRAMMER_OTHER);
		// Same scheme as the word-class bundle: position n of titles02 reads the id n above
		// R.array.grammerArray_other_txt00, so those ids must stay consecutive in titles02 order.
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(
						termIndex + R.array.grammerArray_other_txt00));
		return bundle;
	}

	// 语法视频-语法详解
	private Bundle getBundle_video_grammer(int termIndex, String termName) {
		Bundle bundle = new Bundle();

		// As in the review bundle, there is one row, so 0 is the only valid termIndex.
		int fileSizes[][] = { { 45396474, 63900922, 70049236, 102456962,
				78377043, 81694480, 57079922, 106250552, 50733569, 74619140,
				59536398, 69444755, 69273829, 57572349, 95461444, 72552994,
				103280057, 94306661, 69516079, 63355243, 103057355, 68875702,
				73198312, 67422614, 77519308 } };

		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_VIDEO_GRAMMER);
		bundle.putString(Constant.EXTRA_TERM_NAME, termName);
		bundle.putString(Constant.EXTRA_STORE_PATH,
				Constant.STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO);
		bundle.putString(Constant.EXTRA_URL_PATH_TERM, "/a_video_grammer/term");

		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY,
				mActivity.getResources().getIntArray(
						R.array.termCountArray_video_grammer));

		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(
						R.array.grammerArray_video00 + termIndex));

		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizes[termIndex]);
		bundle.putString(Constant.EXTRA_TONGJI_STR, "video_c_gra01");
		bundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_GRAMMER);
		bundle.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources()
				.getString(R.string.esther_introduce01));

		// One raw id per termIndex; with a single entry, a termIndex above 0 would throw here as
		// well.
		int idTxtFirstRawsArray[] = { R.raw.unit_video_grammer_srt00_00 };
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID,
				idTxtFirstRawsArray[termIndex]);
		return bundle;
	}

	// 语法视频-时态
	private Bundle getBundle_video_grammer_chu(int termIndex, String termName) {
		Bundle bundle = new Bundle();

		// A single row, indexed by termIndex like the other video bundles.
		int fileSizes[][] = { { 76294596, 102841618, 65548551, 67276574,
				72495409, 75796033, 80958697, 63374598, 72659716, 62920965,
				92196052, 69014053, 84666665, 36375775, 72804392, 36926615,
				61443464, 39906922, 70683209, 36835603 } };

		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_VIDEO_GRAMMER_CHU);
		bundle.putString(Constant.EXTRA_TERM_NAME, termName);
		bundle.putString(Constant.EXTRA_STORE_PATH,
				Constant.STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO_CHU);
		bundle.putString(Constant.EXTRA_URL_PATH_TERM,
				"/a_video_grammer_chu/term");

		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY,
				mActivity.getResources().getIntArray(
						R.array.termCountArray_video_grammer_chu));

		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity
				.getResources().getStringArray(
						R.array.grammerArray_video_chu00 + termIndex));

		bundle.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizes[termIndex]);
		bundle.putString(Constant.EXTRA_TONGJI_STR, "video_c_gra02");
		// This bundle reuses the points constant of the first grammar video bundle, while the
		// review bundle has its own constant.
		bundle.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_GRAMMER);

		int idTxtFirstRawsArray[] = { R.raw.unit_video_grammer_chu_srt00_00 };
		bundle.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources()
				.getString(R.string.esther_introduce02));
		// The bundle is keyed, so putting the introduction before the raw id has no effect on the
		// result.
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID,
				idTxtFirstRawsArray[termIndex]);
		return bundle;
	}

	public void onResume() {
	}

	/**
	 * 视频部分是否显示
	 */
	private boolean isShowVideo() {
		// Because this returns true, initView always takes its VISIBLE branch.
		return true;
	}
}
