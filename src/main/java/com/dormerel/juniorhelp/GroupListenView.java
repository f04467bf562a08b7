/*
 * Shows a list of six listening-practice books and, when a row is tapped, opens
 * OtherVersionUnitWordsActivity with a Bundle that describes that book's units. initView reads the
 * last tapped row from preferences and attaches ListViewListenAdapter, whose rows call clickItem.
 * clickItem saves the new index and refreshes the list, so that row's title is drawn in the
 * highlight color. lastMainClickIndex is shared between clickItem and getView. A row position is
 * also used as the index into titles01, titles02, unitSizeArray and every per-term array in
 * getBundle_listen_of_book, so all of them must keep the same six-entry order.
 */
package com.dormerel.juniorhelp;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.words.OtherVersionUnitWordsActivity;
import com.renvonor.englishjunior.R;

public class GroupListenView {
	private View			rootView;
	private Activity		mActivity;
	private ListView		mListView;
	
	String[] titles;
	/**
	 * Entry i of titles01 and titles02 belong to the same book; titles01 also becomes the term
	 * name sent to the next screen.
	 */
	String[] titles01 = new String[] { "七年级上册听力练习题", "七年级下册听力练习题", "八年级上册听力练习题", "八年级下册听力练习题", "九年级全册听力练习题 [1]", "九年级全册听力练习题 [2]" };
	String[] titles02 = new String[] { "题数：30套", "题数：28套", "题数：36套", "题数：27套", "题数：10套", "题数：10套" };
	
	private ListViewListenAdapter			listAdapter;
	private Drawable						drawableWujiaoxing02;
	private Drawable						drawableWujiaoxing03;
	private Drawable						drawableWujiaoxing04;
	
	/**
	 * At -1 no row position can match, so no title is highlighted.
	 */
	private int lastMainClickIndex = -1;
	
	public GroupListenView(Activity activity) {
		mActivity = activity;
		// Inflated without a parent, so the root's own layout params are not applied until the
		// caller attaches getView().
		rootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_group_listen, null);
		initView();
	}
	
	public View getView() {
		return rootView;
	}
	
	public void initView() {
		titles = titles01;
		// Restores the highlighted row from the same preference key that clickItem writes.
		lastMainClickIndex = PrefUtil.getMainLastClickIndex(mActivity, Constant.LISTEN_BOOK_TERM_ADD_VALUE);
		drawableWujiaoxing02 =  mActivity.getResources().getDrawable(R.drawable.ic_wujiaoxing02);
		drawableWujiaoxing03 =  mActivity.getResources().getDrawable(R.drawable.ic_wujiaoxing03);
		drawableWujiaoxing04 =  mActivity.getResources().getDrawable(R.drawable.ic_wujiaoxing04);
		// setCompoundDrawables only draws drawables that already have bounds, so each star gets
		// its intrinsic minimum size here once and is reused by every row.
		drawableWujiaoxing02.setBounds(0, 0,  drawableWujiaoxing02.getMinimumWidth(), drawableWujiaoxing02.getMinimumHeight());
		drawableWujiaoxing03.setBounds(0, 0,  drawableWujiaoxing03.getMinimumWidth(), drawableWujiaoxing03.getMinimumHeight());
		drawableWujiaoxing04.setBounds(0, 0,  drawableWujiaoxing04.getMinimumWidth(), drawableWujiaoxing04.getMinimumHeight());
		mListView = (ListView) rootView.findViewById(R.id.unit_listview);
		// The adapter is given titles01, so the list always has six rows.
		listAdapter = new ListViewListenAdapter(titles01);
		mListView.setAdapter(listAdapter);
	}
	
	public void clickItem(int position) {
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_TERM_NAME, titles[position]);
				
		// The bundle comes from getBundle_listen_of_book, which needs position in 0..5.
		CommonUtil.gotoActivity(mActivity, getBundle_listen_of_book(position), OtherVersionUnitWordsActivity.class);
		
		// Persisted so the highlight is the same the next time initView runs.
		PrefUtil.saveMainLastClickIndex(mActivity, Constant.LISTEN_BOOK_TERM_ADD_VALUE, position);
		lastMainClickIndex = position;
		// Rebinding every visible row repaints the highlight on the new index and clears it from
		// the old one.
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Collects everything the unit screen needs for one book, all indexed by termIndex; an index
	 * outside 0..5 throws ArrayIndexOutOfBoundsException. Each row of unitSizeArray has one entry
	 * per set and matches titles02: 30, 28, 36, 27, 10 and 10 entries.
	 */
	private Bundle getBundle_listen_of_book(int termIndex) {
		// unit sizes for each term
		int[][] unitSizeArray = {
			{3640410,8538492,4851378,4392261,4919766,8732397,8641491,6988920,4167498,4735452,4277016,1791180,7845855,6841302,9012621,7597323,6833796,3044496,8593119,5403483,6312963,8297049,9697752,5321007,3232944,7823337,7057308,8705709,6441399,7863552},
			{11402031,8814546,9796998,4897665,6023982,9513438,4993575,5209164,6178689,5756685,6935544,9454224,9682740,9620607,9676485,9218619,9393342,9549717,2300688,4011123,3915213,8871258,2223216,2419920,10507566,6505440,9646044,14962794},
			{9730278,9887487,6581511,9899580,11534220,4773816,12602496,13811457,9613935,11250432,11038824,5083230,4929774,5554857,5180808,7646112,12237282,8188629,9771144,2374704,2242368,8162775,16843464,7870080,2220048,10555104,14450301,10459194,7709913,11746473,15135432,14128377,6761238,6247911,6558576,7969920},
			{6987669,11935791,12883215,7656537,5591970,11267340,11120973,7171566,7553538,8923800,11705607,10832409,12551700,11969985,6455577,8950905,5634921,7328358,6330894,7636104,6154086,6744558,5566116,5430174,2097360,8386287,5611151},
			{6959730,15774276,851472,9472989,6695352,11358663,8795520,4310529,4526118,10666860},
			{7872543,14378994,2633760,11820699,9464807,2588400,10586379,11649312,10228176,2620512}
		};
		
		// unit name arrays are consecutive resources, one per term
		String[] content_array = mActivity.getResources().getStringArray(R.array.unit_vocabulary00 + termIndex);
		Bundle bundle = new Bundle();
		// titles was set to titles01 in initView, so this is the row's displayed title.
		bundle.putString(Constant.EXTRA_TERM_NAME, titles[termIndex]);
		bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
		// The same termCountArray_xunlian is sent for every term; it is not indexed by termIndex.
		bundle.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_xunlian));
		bundle.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitSizeArray[termIndex]);
		bundle.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, content_array);
		// Gives each book its own key, for example termIndex 2 gives "listen_2".
		bundle.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "listen_" + termIndex);
		bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_OF_BOOK);
		bundle.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_LISTEN);
		bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.LISTEN_BOOK_TERM_ADD_VALUE);
		
		
		// Only the resource ID of each book's _00 entry is passed, one per term, in the same order
		// as titles01.
		int[] textRawFirst = {
				R.raw.xunlian_unit_text00_00,
				R.raw.xunlian_unit_text01_00,
				R.raw.xunlian_unit_text02_00,
				R.raw.xunlian_unit_text03_00,
				R.raw.xunlian_unit_text04_00,
				R.raw.xunlian_unit_text05_00
		};
		
		int[] questionRawFirst = {
				R.raw.xunlian_unit_question00_00,
				R.raw.xunlian_unit_question01_00,
				R.raw.xunlian_unit_question02_00,
				R.raw.xunlian_unit_question03_00,
				R.raw.xunlian_unit_question04_00,
				R.raw.xunlian_unit_question05_00
		};
		
		int[] timeArray = {
				R.array.listen_time_xun_00_00,
				R.array.listen_time_xun_01_00,
				R.array.listen_time_xun_02_00,
				R.array.listen_time_xun_03_00,
				R.array.listen_time_xun_04_00,
				R.array.listen_time_xun_05_00
		};
		
		int[] lastResIdArray = {
				R.drawable.xunlian_last_00_00,
				R.drawable.xunlian_last_01_00,
				R.drawable.xunlian_last_02_00,
				R.drawable.xunlian_last_03_00,
				R.drawable.xunlian_last_04_00,
				R.drawable.xunlian_last_05_00
		};
		
		int[] firstResIdArray = {
				R.drawable.xunlian_first_00_00,
				R.drawable.xunlian_first_01_00,
				R.drawable.xunlian_first_02_00,
				R.drawable.xunlian_first_03_00,
				R.drawable.xunlian_first_04_00,
				R.drawable.xunlian_first_05_00
		};
		

		// The five IDs below all use the same termIndex as the arrays above, so a new book needs
		// an entry in each table.
		bundle.putInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID, textRawFirst[termIndex]);
		bundle.putInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID, questionRawFirst[termIndex]);
		bundle.putInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID, timeArray[termIndex]);
		bundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID, lastResIdArray[termIndex]);
		bundle.putInt(Constant.EXTRA_WORD_FIRST_RES_ID_TOP, firstResIdArray[termIndex]);

		return bundle;
	}
	
	/**
	 * Cached as the row view's tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView titleTv01;
		TextView titleTv02;
		TextView titleTv03;
	}
	
	class ListViewListenAdapter extends BaseAdapter {
		/** store the data */
		String[] titles;

		/**
		 * create the adapter with the given titles
		 *
		 * @param titles
		 */
		public ListViewListenAdapter(String[] titles) {
			this.titles = titles;
		}

		@Override
		public int getCount() {
			// A null title array gives an empty list instead of a NullPointerException.
			if (titles == null) {
				return 0;
			}
			return titles.length;
		}

		@Override
		public Object getItem(int i) {
			// Rows are not looked up by item or ID; clicks go through the listener set in getView.
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mActivity.getLayoutInflater().inflate(R.layout.item_group_listen, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.titleTv01 = (TextView) convertView.findViewById(R.id.item_group_listen_tv_title01);
				viewHolder.titleTv02 = (TextView) convertView.findViewById(R.id.item_group_listen_tv_title02);
				viewHolder.titleTv03 = (TextView) convertView.findViewById(R.id.item_group_listen_tv_title03);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Text comes from the outer titles01 and titles02, not from the adapter's titles
			// field, so getCount is only safe while those arrays have the same length.
			viewHolder.titleTv01.setText(titles01[position]);
			viewHolder.titleTv02.setText(titles02[position]);
			
			
			// Reset first because a recycled row may still carry the highlight color from the
			// position it showed before.
			viewHolder.titleTv01.setTextColor(mActivity.getResources().getColor(R.color.black_text_color));
			if (position == lastMainClickIndex) {
				viewHolder.titleTv01.setTextColor(mActivity.getResources().getColor(R.color.latest_use_color));
			}
			
			// Cleared for the same reason; positions 0–1 get wujiaoxing02, 2–3 get wujiaoxing03
			// and 4–5 get wujiaoxing04, and any other position keeps no icon.
			viewHolder.titleTv03.setCompoundDrawables(null, null, null, null);
			if (position == 0 || position == 1 ) {
				viewHolder.titleTv03.setCompoundDrawables(null, null, drawableWujiaoxing02, null);
			} else if (position == 2 || position == 3) {
				viewHolder.titleTv03.setCompoundDrawables(null, null, drawableWujiaoxing03, null);
			} else if (position == 4 || position == 5) {
				viewHolder.titleTv03.setCompoundDrawables(null, null, drawableWujiaoxing04, null);
			}
			// A new listener is set on each bind so that a recycled view calls clickItem with the
			// position it shows now, not the one it was created for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					clickItem(position);
				}
			});
			return convertView;
		}
	}
}
