/*
 * Builds the exam tab page: it inflates one layout and fills three grids, one of 18 listening
 * tests (12 mock, then 6 past papers), one of 6 word groups and one of 5 topic entries. Each
 * grid's last tapped position is read from preferences into lastesIndexArray before the adapters
 * are set, and the adapters draw that entry in the highlight color. A tap saves the position to
 * preferences, opens a screen with a Bundle of titles, resource IDs, unit sizes and preference
 * keys built for that entry, then updates lastesIndexArray and redraws the grid so the highlight
 * moves.
 */
package com.dormerel.juniorhelp;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.words.OtherVersionUnitWordsActivity;
import com.renvonor.englishjunior.R;

public class GroupExamView {
	/**
	 * Indices 0 to 11 are mock tests and 12 to 17 are past papers; clickItem splits on 12, so the
	 * order here must match the per-index arrays in both listening bundle builders.
	 */
	String[] titles01 = { "模拟一", "模拟二", "模拟三", "模拟四", "模拟五", "模拟六", "模拟七", "模拟八", "模拟九", "模拟十",
			"模拟十一", "模拟十二", "真题2017", "真题2018", "真题2019", "真题2020", "真题2021", "真题2022" };
	/**
	 * Each index selects a row of unitSizeArray and an entry of rawArray in
	 * getBundle_examnew_word, so all three must stay the same length and order.
	 */
	String[] titles02 = { "A - D", "E - K", "L - Q", "R - T", "U - Z", "必背短语" };
	/**
	 * click_item_second maps each index to a tag value and preference key, so reordering these
	 * titles changes what each entry opens.
	 */
	String[] titles_second = { "语法大全", "书面表达", "完形填空", "阅读理解", "常见考点" };

	private View rootView;
	private Activity mActivity;

	/**
	 * One slot per grid: 0 for the titles01 grid, 1 for titles02, 2 for the second grid; each
	 * holds the last tapped position that the adapters compare against when binding.
	 */
	private int[] lastesIndexArray = new int[3];

	private GridView mGridView01;
	private GridView mGridView02;
	GridViewAdapter mGridViewAdapter01;
	GridViewAdapter mGridViewAdapter02;

	private GridView mGridViewSecond;
	private GridViewAdapterSecond mGridViewAdapterSecond;

	public GroupExamView(Activity activity) {
		this.mActivity = activity;
		// Inflated with no parent; the host attaches the result through getView.
		rootView = LayoutInflater.from(activity).inflate(R.layout.activity_group_exam, null);

		// initView needs rootView and mActivity already set, which is why it runs last here.
		initView();
	}

	public View getView() {
		return rootView;
	}

	public void initView() {
		// Loaded before any adapter is created so the first draw already shows the saved
		// highlight.
		lastesIndexArray[0] = PrefUtil.getMainLastClickIndex(mActivity, "exam_listen");
		lastesIndexArray[1] = PrefUtil.getMainLastClickIndex(mActivity, Constant.EXAM_BEW_TERM_ADD_VALUE);
		lastesIndexArray[2] = PrefUtil.getMainLastClickIndex(mActivity, "exam_second");

		mGridView01 = (GridView) rootView.findViewById(R.id.group_exam_gridview01);
		// Tag 0 makes this adapter read highlight slot 0 and send taps into the first branch of
		// clickItem.
		mGridViewAdapter01 = new GridViewAdapter(titles01, 0);
		mGridView01.setAdapter(mGridViewAdapter01);
		mGridView01.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A transparent selector keeps the grid from painting its default press highlight, so the
		// colored title is the only marker of an entry.
		mGridView01.setSelector(new ColorDrawable(Color.TRANSPARENT));

		mGridView02 = (GridView) rootView.findViewById(R.id.group_exam_gridview02);
		mGridViewAdapter02 = new GridViewAdapter(titles02, 1);
		mGridView02.setAdapter(mGridViewAdapter02);
		mGridView02.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridView02.setSelector(new ColorDrawable(Color.TRANSPARENT));

		mGridViewSecond = (GridView) rootView.findViewById(R.id.group_exam_gridview_second);
		mGridViewAdapterSecond = new GridViewAdapterSecond(titles_second);
		mGridViewSecond.setAdapter(mGridViewAdapterSecond);
		mGridViewSecond.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		mGridViewSecond.setSelector(new ColorDrawable(Color.TRANSPARENT));

	}

	/**
	 * Serves both of the first two grids; the tag chosen at construction picks both the
	 * lastesIndexArray slot and the clickItem branch.
	 */
	class GridViewAdapter extends BaseAdapter {
		private String[] titlesArray;
		private int tag;

		public GridViewAdapter(String[] data, int tag) {
			this.tag = tag;
			this.titlesArray = data;
		}

		@Override
		public int getCount() {
			// A null array gives an empty grid instead of a crash.
			return titlesArray == null ? 0 : titlesArray.length;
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
			// A new cell is inflated only when no recycled view is offered; otherwise its holder
			// is reused to skip the findViewById lookup.
			if (convertView == null) {
				convertView = mActivity.getLayoutInflater().inflate(R.layout.item_group_gridview_exam, parent, false);
				holder = new ViewHolder();
				holder.titleTv = (TextView) convertView.findViewById(R.id.item_group_gridview_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.titleTv.setText(titlesArray[position]);
			// The normal color is set on every bind because a recycled cell may still carry the
			// highlight color from the position it showed before.
			holder.titleTv.setTextColor(mActivity.getResources().getColor(R.color.common_txt_color));
			if (position == lastesIndexArray[tag]) {
				holder.titleTv.setTextColor(mActivity.getResources().getColor(R.color.latest_use_color));
			}

			// The listener is replaced on every bind so a recycled cell reports its current
			// position, not the one it was created for.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clickItem(tag, position);
				}
			});

			// Returning true consumes the long press, so it does nothing and does not go on to
			// fire the click.
			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});

			return convertView;
		}
	}

	static class ViewHolder {
		TextView titleTv;
	}

	/**
	 * Unlike GridViewAdapter it always reads highlight slot 2 and sends taps to click_item_second.
	 */
	class GridViewAdapterSecond extends BaseAdapter {
		String[] titles = null;

		public GridViewAdapterSecond(String[] array) {
			this.titles = array;
		}

		@Override
		public int getCount() {
			return titles == null ? 0 : titles.length;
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
			ViewHolderSecond viewHolderSecond = null;
			if (convertView == null) {
				convertView = mActivity.getLayoutInflater().inflate(R.layout.item_group_exam_second, parent, false);

				viewHolderSecond = new ViewHolderSecond();

				viewHolderSecond.titleTv = (TextView) convertView.findViewById(R.id.item_textview);
				viewHolderSecond.mp3TagIv = (ImageView) convertView.findViewById(R.id.item_iv_tag_mp3);

				convertView.setTag(viewHolderSecond);
			} else {
				viewHolderSecond = (ViewHolderSecond) convertView.getTag();
			}

			viewHolderSecond.titleTv.setText(titles[position]);
			// Hidden on every bind, so the tag image never shows in this grid.
			viewHolderSecond.mp3TagIv.setVisibility(View.GONE);

			// Reset before the highlight check for the same recycling reason as in
			// GridViewAdapter.
			viewHolderSecond.titleTv.setTextColor(mActivity.getResources().getColor(R.color.common_black_color));
			if (position == lastesIndexArray[2]) {
				viewHolderSecond.titleTv.setTextColor(mActivity.getResources().getColor(R.color.latest_use_color));
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The title is passed along so the opened screen receives it as the term name.
					click_item_second(position, titles[position]);
				}
			});

			return convertView;
		}
	}

	static class ViewHolderSecond {
		ImageView mp3TagIv;
		TextView titleTv;
	}

	public void onResume() {

	}

	/**
	 * Order per branch: save the position to preferences, open the screen, update the in-memory
	 * slot, then redraw. A tag other than 0 or 1 does nothing.
	 */
	public void clickItem(int tag, int position) {
		if (tag == 0) {
			PrefUtil.saveMainLastClickIndex(mActivity, "exam_listen", position);
			// Positions 0 to 11 build a mock-test bundle; for example position 12 ("真题2017") goes
			// to the past-paper builder.
			if (position < 12) {
				CommonUtil.gotoActivity(mActivity, getBundle_listen_of_moni(position),
						OtherVersionUnitWordsActivity.class);
			} else {
				CommonUtil.gotoActivity(mActivity, getBundle_listen_of_zhenti(position),
						OtherVersionUnitWordsActivity.class);
			}

			// Updating the in-memory copy lets the highlight move at once without reading
			// preferences again.
			lastesIndexArray[0] = position;
			mGridViewAdapter01.notifyDataSetChanged();
		} else if (tag == 1) {
			PrefUtil.saveMainLastClickIndex(mActivity, Constant.EXAM_BEW_TERM_ADD_VALUE, position);
			CommonUtil.gotoActivity(mActivity, getBundle_examnew_word(position), OtherVersionUnitWordsActivity.class);

			lastesIndexArray[1] = position;
			mGridViewAdapter02.notifyDataSetChanged();

		}
	}

	/**
	 * Builds one Bundle for the topic grid; only the tag value, preference key and target screen
	 * change with position.
	 */
	private void click_item_second(int position, String titleString) {
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_TERM_INDEX, position);

		// These defaults remain if position is above 4, so such an entry would send tag 0 and an
		// empty key.
		int tag_value = 0;
		String second_index_key = "";
		if (position == 0) {
			tag_value = Constant.TAG_EXAM_GRAMMER;
			second_index_key = "exam_grammer_all";
		} else if (position == 1) {
			tag_value = Constant.TAG_EXAM_SHUMIAN_BIAODA;
			second_index_key = "exam_xiezuo";
		} else if (position == 2) {
			tag_value = Constant.TAG_EXAM_WANXING_TIANKONG;
			second_index_key = "exam_wanxing";
		} else if (position == 3) {
			tag_value = Constant.TAG_EXAM_YEUDU_LIJIE;
			second_index_key = "exam_read";
		} else if (position == 4) {
			tag_value = Constant.TAG_EXAM_CHANGJIAN_POINT;
			second_index_key = "exam_grammer";
		}

		bundle.putInt(Constant.EXTRA_TAG_VALUE, tag_value);
		bundle.putString(Constant.EXTRA_SECOND_INDEX_KEY, second_index_key);
		bundle.putString(Constant.EXTRA_TERM_NAME, titleString);

		// Only position 0 opens SecondActivity; positions 1 to 4 share SecondExamXiezuoActivity.
		if (position == 0) {
			CommonUtil.gotoActivity(mActivity, bundle, SecondActivity.class);
		} else {
			CommonUtil.gotoActivity(mActivity, bundle, SecondExamXiezuoActivity.class);
		}

		// Saved after the screen is started, then mirrored into slot 2 so the grid redraws with
		// the new highlight.
		PrefUtil.saveMainLastClickIndex(mActivity, "exam_second", position);

		lastesIndexArray[2] = position;
		mGridViewAdapterSecond.notifyDataSetChanged();
	}

	/**
	 * Takes a position from 0 to 11; every per-test array below has 12 entries and is indexed
	 * directly by position.
	 */
	private Bundle getBundle_listen_of_moni(int position) {
		// 听力模拟、每节的音频文件的大小
		int[][] unitSizeArray = {
				{ 18545658, 2328384, 13949067, 11671830, 9827022, 17267970, 4611742, 3448173, 6936795, 8081460 },
				{ 2639664, 6855480, 9022212, 9959628, 16460241, 12651780, 4650554, 6380818, 14667975, 10081809 },
				{ 9934933, 14424864, 12426600, 17046960, 9118956, 9664392, 10660605, 10281552, 17563623, 11083026 },
				{ 5533840, 18827133, 13342749, 12921162, 10477959 },
				{ 10417911, 8602293, 7423434, 11387019, 9671064, 8059776, 12081741, 8962998, 10860348, 8081460 },
				{ 12977874, 8835396, 13698450, 8617722, 6741639, 11054253, 11880747, 11675583 },
				{ 10436259, 3997760, 4262960, 8769927, 10927902, 13584609, 3535168, 13367769, 13283952, 3460080 },
				{ 7969704, 5190016, 6434310, 7820418, 16756311 },
				{ 7893810, 12360960, 9333504, 14706756, 14597085, 17079552, 17396736, 14933760, 10723968, 10882866 },
				{ 10023636, 24090486, 14532201, 2357698, 13533903, 1984306, 1834834, 12036584, 11737075, 5594134,
						2742970, 21876902, 33506922, 14152980, 14228210 },
				{ 14486420, 12380898, 33418182, 3270374, 2606962, 8595560, 12630129, 13925490, 11042745, 16421479,
						14111654, 1851682, 15246582, 6908406, 10788414 },
				{ 13677640, 11269931, 10795959, 24926060, 17191446, 17290692, 14512209, 13396318, 14955687, 11692848,
						13760515, 13154747, 16443514, 11429169, 8946152, 11005632, 16126627, 17536729, 13994296,
						13418950 }, };

		// Relies on the string-array resource IDs being consecutive; position 3 reads
		// mokaoshiti_listen_moni_00 + 3.
		String[] unit_name = mActivity.getResources().getStringArray(R.array.mokaoshiti_listen_moni_00 + position);

		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles01[position]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY,
				mActivity.getResources().getIntArray(R.array.termCountArray_moni));
		// Row lengths differ per test (from 5 to 20 values), one audio file size per section,
		// matching the comment above the table.
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitSizeArray[position]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unit_name);
		// Gives each test its own preference key, for example "listen_moni3" for position 3.
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "listen_moni" + position);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_OF_MONI);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, "downloadcount_word_exam");
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.LISTEN_MONI_TERM_ADD_VALUE);
		// Only the first raw resource of each test is passed.
		final int[] textArray = { R.raw.moni_unit_text00_00, R.raw.moni_unit_text01_00, R.raw.moni_unit_text02_00,
				R.raw.moni_unit_text03_00, R.raw.moni_unit_text04_00, R.raw.moni_unit_text05_00,
				R.raw.moni_unit_text06_00, R.raw.moni_unit_text07_00, R.raw.moni_unit_text08_00,
				R.raw.moni_unit_text09_00, R.raw.moni_unit_text10_00, R.raw.moni_unit_text11_00 };
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, textArray[position]);
		final int[] questionArray = { R.raw.moni_unit_question00_00, R.raw.moni_unit_question01_00,
				R.raw.moni_unit_question02_00, R.raw.moni_unit_question03_00, R.raw.moni_unit_question04_00,
				R.raw.moni_unit_question05_00, R.raw.moni_unit_question06_00, R.raw.moni_unit_question07_00,
				R.raw.moni_unit_question08_00, R.raw.moni_unit_question09_00, R.raw.moni_unit_question10_00,
				R.raw.moni_unit_question11_00 };
		bundle.putInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID, questionArray[position]);
		int[] timeArray = { R.array.listen_time_moni_00_00, R.array.listen_time_moni_01_00,
				R.array.listen_time_moni_02_00, R.array.listen_time_moni_03_00, R.array.listen_time_moni_04_00,
				R.array.listen_time_moni_05_00, R.array.listen_time_moni_06_00, R.array.listen_time_moni_07_00,
				R.array.listen_time_moni_08_00, R.array.listen_time_moni_09_00, R.array.listen_time_moni_10_00,
				R.array.listen_time_moni_11_00 };
		bundle.putInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID, timeArray[position]);

		int[] lastResIdArray = { R.drawable.moni_last_00_00, R.drawable.moni_last_01_00, R.drawable.moni_last_02_00,
				R.drawable.moni_last_03_00, R.drawable.moni_last_04_00, R.drawable.moni_last_05_00,
				R.drawable.moni_last_06_00, R.drawable.moni_last_07_00, R.drawable.moni_last_08_00,
				R.drawable.moni_last_09_00, R.drawable.moni_last_10_00, R.drawable.moni_last_11_00 };
		// The "last" drawable goes under EXTRA_WORD_FIRST_RES_ID and the "first" drawable under
		// EXTRA_WORD_FIRST_RES_ID_TOP.
		bundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID, lastResIdArray[position]);

		int[] firstResIdArray = { R.drawable.moni_first_00_00, R.drawable.moni_first_01_00,
				R.drawable.moni_first_02_00, R.drawable.moni_first_03_00, R.drawable.moni_first_04_00,
				R.drawable.moni_first_05_00, R.drawable.moni_first_06_00, R.drawable.moni_first_07_00,
				R.drawable.moni_first_08_00, R.drawable.moni_first_09_00, R.drawable.moni_first_10_00,
				R.drawable.moni_first_11_00 };
		bundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID_TOP, firstResIdArray[position]);

		return bundle;
	}

	/**
	 * Takes grid positions 12 to 17 and shifts them to 0 to 5 to index the six-entry arrays below.
	 */
	private Bundle getBundle_listen_of_zhenti(int position) {
		// Example: position 13 ("真题2018") gives real_position 1 and term_index 5, selecting
		// unitSizeArray[1] and key "listen_zhenti5".
		int real_position = position - 12;

		// The term index sent on is offset by 4 from real_position.
		int term_index = real_position + 4;

		// 听力真题、每节的音频文件的大小
		int[][] unitSizeArray = {
				{ 10641840, 7596439, 9915843, 5245552, 2727756, 9303511, 8951127, 6871543, 9071835 },
				{ 12777297, 8623143, 12697650, 14814759, 13113399, 7575152, 10225674, 15251358, 14080839 },
				{ 4725240, 14555904, 16715445, 12932736, 7810410, 15035352, 8677770, 18220815, 8165872, 14170494,
						10375296, 18467262, 14584992, 9058491, 11487516 },
				{ 15844332, 16302198, 19571478, 15483210, 15749673, 11119722, 16764651, 13846068, 9592668, 15826818,
						10567614, 12502077, 17351787, 19764549, 15009081, 10891206, 17113680, 15239682, 15164205,
						11155167, 10753596, 18862578, 13998690, 15969432, 9736950, 10884951 },
				{ 8648640, 8199984, 5568368, 15224599, 7414656, 5570496, 10450368, 9193184, 6154304, 7384208, 9257664,
						8323328 },
				{ 17234550, 7556223, 13403418, 12142834, 5006733, 10701222, 9686901, 13843673, 6000318, 14567325,
						28969761, 6804592, 16813026, 11857563 }, };

		// Also relies on consecutive resource IDs, starting at mokaoshiti_listen_zhenti_06 for
		// real_position 0.
		String[] unit_name = mActivity.getResources().getStringArray(R.array.mokaoshiti_listen_zhenti_06 + real_position);

		Bundle bundle = new Bundle();
		// The title is still read with the unshifted grid position, since titles01 holds all 18
		// entries.
		bundle.putString(Constant.EXTRA_TERM_NAME, titles01[position]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, term_index);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY,
				mActivity.getResources().getIntArray(R.array.termCountArray_zhenti));
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitSizeArray[real_position]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unit_name);
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "listen_zhenti" + term_index);
		// Past papers use a different storage path and term-add value than mock tests, but the
		// same download-count key.
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, "downloadcount_word_exam");
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.LISTEN_ZHENTI_TERM_ADD_VALUE);
		final int[] textArray = { R.raw.zhenti_unit_text06_00, R.raw.zhenti_unit_text07_00, R.raw.zhenti_unit_text08_00,
				R.raw.zhenti_unit_text09_00, R.raw.zhenti_unit_text10_00, R.raw.zhenti_unit_text11_00 };
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, textArray[real_position]);
		final int[] questionArray = { R.raw.zhenti_unit_question06_00, R.raw.zhenti_unit_question07_00,
				R.raw.zhenti_unit_question08_00, R.raw.zhenti_unit_question09_00, R.raw.zhenti_unit_question10_00,
				R.raw.zhenti_unit_question11_00 };
		bundle.putInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID, questionArray[real_position]);
		final int[] timeArray = { R.array.listen_time_zhenti_06_00, R.array.listen_time_zhenti_07_00,
				R.array.listen_time_zhenti_08_00, R.array.listen_time_zhenti_09_00, R.array.listen_time_zhenti_10_00,
				R.array.listen_time_zhenti_11_00 };
		bundle.putInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID, timeArray[real_position]);

		final int[] lastResIdArray = { R.drawable.zhenti_last_06_00, R.drawable.zhenti_last_07_00,
				R.drawable.zhenti_last_08_00, R.drawable.zhenti_last_09_00, R.drawable.zhenti_last_10_00,
				R.drawable.zhenti_last_11_00 };
		bundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID, lastResIdArray[real_position]);

		final int[] firstResIdArray = { R.drawable.zhenti_first_06_00, R.drawable.zhenti_first_07_00,
				R.drawable.zhenti_first_08_00, R.drawable.zhenti_first_09_00, R.drawable.zhenti_first_10_00,
				R.drawable.zhenti_first_11_00 };
		bundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID_TOP, firstResIdArray[real_position]);

		return bundle;
	}

	/**
	 * Takes a position from 0 to 5; each row of unitSizeArray holds that word group's file sizes,
	 * 6 to 10 values long.
	 */
	private Bundle getBundle_examnew_word(int position) {
		int[][] unitSizeArray = {
				{ 5113344, 4663620, 5415111, 5084087, 8020668, 6926869, 5793364, 3217481 },
				{ 3665116, 3413086, 6715382, 4342627, 8550971, 4445863, 3187806, 5973497, 3984349, 5714700 },
				{ 6532316, 5512495, 3849436, 4864658, 3841172, 5503300, 5170605, 4203447, 1099989 },
				{ 5389615, 3335764, 5601938, 4525694, 5675081, 6736698, 6345906, 5426396 },
				{ 1935601, 1522657, 7816704, 143809, 770330, 339414 },
				{ 5687086, 5470582, 5124195, 5300944, 5273005, 5265916 } };

		// Again relies on consecutive string-array IDs from mokaoshiti_examnew_00_00.
		String[] unit_name = mActivity.getResources().getStringArray(R.array.mokaoshiti_examnew_00_00 + position);

		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles02[position]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, position);
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY,
				mActivity.getResources().getIntArray(R.array.examnew_termCountArray));
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitSizeArray[position]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unit_name);
		// Per-group preference key, for example "examnew_2" for position 2.
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "examnew_" + position);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_EXAM_NEW);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_EXAM);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.EXAM_BEW_TERM_ADD_VALUE);
		int[] rawArray = { R.raw.exam_new_word00_00, R.raw.exam_new_word01_00, R.raw.exam_new_word02_00,
				R.raw.exam_new_word03_00, R.raw.exam_new_word04_00, R.raw.exam_new_word05_00 };
		// A single raw resource ID per group is passed under EXTRA_FIRST_RAW_ID, unlike the
		// listening bundles, which pass text, question and time resources.
		bundle.putInt(Constant.EXTRA_FIRST_RAW_ID, rawArray[position]);

		return bundle;
	}
}
