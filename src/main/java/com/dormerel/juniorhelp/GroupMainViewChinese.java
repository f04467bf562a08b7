/*
 * Builds the view for a Chinese and history study page: two grids list the same six term titles,
 * one for Chinese textbooks and one for history textbooks, and a third grid lists two Chinese
 * exam-review items. Each grid cell gets its own click listener, which calls clickItem or
 * clickItemMenu. That picks one of three bundle builders, which packs the term's hard-coded unit
 * values, unit names from resources, preference keys and a storage path, then opens
 * OtherVersionUnitBooksActivity through CommonUtil.gotoActivity. The title arrays are shared by
 * the adapters and the builders, so grid position i always lands on row i of a builder's table.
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

import com.dormerel.juniorhelp.books.OtherVersionUnitBooksActivity;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.renvonor.englishjunior.R;

public class GroupMainViewChinese {
	/**
	 * Used to inflate every layout, read every resource array and start the next activity, so it
	 * must stay a live Activity for as long as the view is shown.
	 */
	private Activity mActivity;
	private View rootView;
	
	private GridView mGridviewChinese,mGridview_menu,mGridviewHistory;
	/**
	 * The six term titles shared by both term grids and by the book and history builders, so those
	 * builders accept indexes 0 to 5 only.
	 */
	private final String[] titles = { "七年级上", "七年级下", "八年级上", "八年级下" ,"九年级上","九年级下"};
	/**
	 * The two exam-menu titles, which limits getBundle_chinese_gu to index 0 or 1.
	 */
	private final String[] titles_menu = { "中考诗词","中考文言文"};
			
	/**
	 * Inflates with a null parent, so the root layout's own layout params are dropped; the caller
	 * must attach the result from getView to its container.
	 */
	public GroupMainViewChinese(Activity activity){
		this.mActivity = activity;
		this.rootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_group_main_chinese, null);
		initView();
	}
	
	public View getView(){
		return rootView;
	}
	
	/**
	 * Binds the three grids in the inflated layout; the adapter's version argument (0 for Chinese
	 * books, 1 for history) is what clickItem later switches on.
	 */
	public void initView(){
		
		mGridviewChinese = (GridView) rootView
				.findViewById(R.id.main_grid_view);
		mGridviewChinese.setAdapter(new GridViewAdapter(0));
		// A transparent selector stops GridView from drawing its default highlight behind a tapped
		// cell; taps are handled by each cell's own listener instead.
		mGridviewChinese.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		mGridview_menu = (GridView) rootView
				.findViewById(R.id.main_grid_view_menu);
		mGridview_menu.setAdapter(new GridViewAdapterMenu());
		mGridview_menu.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		mGridviewHistory = (GridView) rootView
				.findViewById(R.id.main_grid_view_history);
		mGridviewHistory.setAdapter(new GridViewAdapter(1));
		mGridviewHistory.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		
		
	}
		

	
	/**
	 * Routes a term tap to the builder for its grid: version 0 goes to the Chinese book bundle and
	 * version 1 to the history bundle. Any other version does nothing. Both open the same
	 * activity, so only the bundle contents differ between groups.
	 */
	public void clickItem(int version,int index){
		if(version == 0){
			CommonUtil.gotoActivity(mActivity, getBundle_chinese_book(index),
					OtherVersionUnitBooksActivity.class);
		}else if(version == 1){
			CommonUtil.gotoActivity(mActivity, getBundle_history_book(index),
					OtherVersionUnitBooksActivity.class);
		}
	}
	
	/**
	 * Every menu tap goes to the exam bundle. For example, position 1 builds a bundle from row 1
	 * of that table under titles_menu[1].
	 */
	public void clickItemMenu(int index){
		CommonUtil.gotoActivity(mActivity, getBundle_chinese_gu(index),
				OtherVersionUnitBooksActivity.class);
	}
	

	
	/**
	 * Builds the extras for one Chinese textbook term. The unit table is rebuilt on each call, and
	 * its row index must match the term title and the name array chosen for the same index.
	 */
	private Bundle getBundle_chinese_book(int index) {
		int[][] unitArray = {
			
				{
					4325491,4764348,0,582249,405452,479013,382464,4960789,
					3502947,1846476,2479482,834278,992685,0,0,0,
					3183209,444740,407960,416296,464007,6935912,
					0,0,958931,0,0,0,2055555,0,1930742,927357,0,1193723,1283166,
					863493,1476959,379538,320606,386226,425108
				},
				{
					0,5177710,0,1078366,2072907,12000894,0,3482049,
					0,0,0,1260186,410467,505762,385390,334017,0,0,
					0,765315,1120998,4393618,0,698892,1420719,370343,521440,383300,922710,350281,
					0,0,0,1925987,447248,370296,351953,470654
				},
				{
					1106012,2626176,2525063,2676851,7298462,0,0,0,0,1215875,825501,867297,1797256,559261,636165,507852,783287
					,559261,570167,665423,512867,527633,8258069,6217343,3132921,2514927,0,9460538,0,0,0,1110182,
					1155689,2269132,2270636,573889,646196,665841,419245,726957,596246,490103,496358
					,404616
				},
				{
					0,4727112,0,0,0,0,0,0,0,2544953,1568182,3820982,786181,967575,
					490392,586719,897776,546272,0,0,0,0,0,0,0,0,1123398,993711,
					727666,1003937,1744979,1569854,1291032,623177,593502,602148,515761
					
				},
				{
					1204976,915330,1373413,1504953,1740558,0,0,0,0,2837524,3138037,1239666,810004,766537,1102994,505404,
					662196,915748,553377,0,0,0,3724016,0,0,0,0,0,0,0,651771,714292,742677,563367
					
				},
				{
					2121696,1334817,316086,469125,533343,429093,450360,3913962,0,0,0,0,2383203,3147650,4348476,619833,
					711366,631954,1004136,847203,753936,642180,553776,0,0,0,0,0,0,0,0,2254889,2729691,4394004,
					1154673,1276865,895268,623177,527046,494562,546690,573440,595173
				}
		};
		
		// one string-array resource per term, with consecutive ids
		String[] unitNames = mActivity.getResources().getStringArray(
				R.array.chinese_unitArray00 + index);
		
		Bundle bd = new Bundle();
		bd.putString(Constant.EXTRA_TERM_NAME, titles[index]);
		// The term count array below is the same whole resource for every index; this index is
		// what tells the receiver which term was chosen.
		bd.putInt(Constant.EXTRA_TERM_INDEX, index);
		bd.putIntArray(
				Constant.EXTRA_TERM_COUNT_ARRAY,
				mActivity.getResources()
						.getIntArray(R.array.termCountArray_chinese_book));
		// Only the selected row is passed, and rows differ in length, so the receiver must take
		// the unit count from this array rather than from a fixed size.
		bd.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitArray[index]);
		bd.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		// The prefix keeps click-position keys apart per group and term, for example index 3 gives
		// "chbook_3", while the history builder uses "hisbook_3".
		bd.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "chbook_" + index);
		bd.putString(Constant.EXTRA_STORE_PATH,
				Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB);
		bd.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY,
				PrefUtil.PREF_DOWNLOAD_COUNT_CHINESE);
		
		
		// Each of the three builders passes its own Constant here, along with its own storage path
		// and download-count key.
		bd.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_CHINESE_BOOK);
		return bd;
	}
	
	
/**
 * Builds the extras for one of the two exam-review items. It follows the same shape as the
 * textbook builder but uses the menu titles, its own count resource and the "chgu_" key prefix.
 */
private Bundle getBundle_chinese_gu(int index) {
		
		int[][] unitArray = {
				{
					786181,967575,582217,573857
					,897776,478981,507820,810004,515412,646164,1569854,1276865,424506
					,766537,1263072,559229,590472,419213,447216,320574,714292,463098,
					619833,585468,383268,711366,1102994,607152,631954,623177,382432,
					527046,350249,1154673,3482017,370311,636133,1291032,714321,895268
					,1004136
				},
				{
					3920634,2383203,1155657,2254889,2729691,4394004,2544953
					,1215843,1641312,765283,1568182,2837524,3138037,1120966,867265,3174204,
					1102548,1033326,727666,1277271,824409,1239666,1925955
				}
		};
		
		// The three name ranges are adjacent: books use R.array.chinese_unitArray00 to R.array.chinese_unitArray05, this one
		// R.array.chinese_gu_unitArray00 and R.array.chinese_gu_unitArray01, history from R.array.history_unitArray00.
		String[] unitNames = mActivity.getResources().getStringArray(
				R.array.chinese_gu_unitArray00 + index);
		
		Bundle bd = new Bundle();
		// Takes the title from titles_menu, not titles, so index 1 is labelled with the second
		// menu entry.
		bd.putString(Constant.EXTRA_TERM_NAME, titles_menu[index]);
		bd.putInt(Constant.EXTRA_TERM_INDEX, index);
		bd.putIntArray(
				Constant.EXTRA_TERM_COUNT_ARRAY,
				mActivity.getResources().getIntArray(
						R.array.termCountArray_chinese_gu));
		bd.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitArray[index]);
		bd.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		bd.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "chgu_" + index);
		bd.putString(Constant.EXTRA_STORE_PATH,
				Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_GU);
		bd.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY,
				PrefUtil.PREF_DOWNLOAD_COUNT_CHINESE_EXAM);
	
		bd.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_CHINESE_GU);
		
		
		return bd;
	}
	
	/**
	 * Builds the extras for one history textbook term. For example, tapping the third history cell
	 * gives clickItem(1, 2), titles[2], row 2 below, R.array.history_unitArray00 + 2 and the key
	 * "hisbook_2".
	 */
	private Bundle getBundle_history_book(int index) {
		
		int[][] unitArray = {
				{
				2703232, 5314041,2656000,3265408,2119234,1988845,2973808,3306028,
				3209392, 2789534,1745102,2787230,2175662,3217214,3645326,2540558,2757278,
				2639918,2780030,8724220
				},
				{
				6776476,8366010,7853260,3655036,9874170,10597050,8272890,7414170,
				12050010,8332410,9543450,6031372,14870010,7934956,7463452,15415036,6056572,
				13577644,3285733,11355196,3070478	
				},
				{
				9011932,5237788,9588124,6459004,7749244,5880268,9060364,2218960,
				2805301,6079708,7663228,5722252,7117900,7548172,8665708,6945964,
				7022428,8407468,7030348,7191436,8517724,9798652,2622350,6786028,
				7437388,3125630		
				},
				{
				7705276,7837516,3738076,6163372,5925100,11875564,5215036,6600220,
				4839772,5157470,3940814,8651116,4198300,6487036,6830092,4900684,
				7873228,8828092,6893644				
				},
				{
				4601596,4434892,5540188,8462140,6884572,5369212,7363564,5048188,
				8573740,5460892,6099916,5847100,7635100,5759644,8467180,7600924,
				7142092,7485580,9845020,5908828,8565772				
				},
				{
				5966332,2954702,5770060,5351260,7168636,5290348,6512092,6574540,
				5903740,6567580,6349852,8032540,5349148,8347900,10142716,8830156,
				7480156,8795788,6235036,6107980,9398236,7780204					
				}
		};
		
		// Index 0 reads R.array.history_unitArray00 and index 5 reads R.array.history_unitArray05.
		String[] unitNames = mActivity.getResources().getStringArray(
				R.array.history_unitArray00 + index);
		
		Bundle bd = new Bundle();
		bd.putString(Constant.EXTRA_TERM_NAME, titles[index]);
		bd.putInt(Constant.EXTRA_TERM_INDEX, index);
		bd.putIntArray(
				Constant.EXTRA_TERM_COUNT_ARRAY,
				mActivity.getResources().getIntArray(
						R.array.termCountArray_history_book));
		// As in the other builders, the row sent here and the name array read above are chosen by
		// the same index, so the two are expected to describe the same units in order.
		bd.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, unitArray[index]);
		bd.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		bd.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY, "hisbook_" + index);
		bd.putString(Constant.EXTRA_STORE_PATH,
				Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_HISTORY);
		bd.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY,
				PrefUtil.PREF_DOWNLOAD_COUNT_HISTORY);
		
		bd.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.ZERO_TERM_HISTORY_BOOK);
		
		return bd;
	}

	/**
	 * Feeds the two-cell exam menu grid from titles_menu, with a text-only cell layout.
	 */
	class GridViewAdapterMenu extends BaseAdapter {
		@Override
		public int getCount() {
			return titles_menu == null ? 0 : titles_menu.length;
		}

		@Override
		public Object getItem(int position) {
			// No item objects or ids are exposed; taps are handled by the listener set in getView,
			// not through GridView item clicks.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolderMenu holder;

			// A recycled cell already carries its holder in its tag, so the lookups run only when
			// a cell is first inflated.
			if (convertView == null) {
				convertView = mActivity.getLayoutInflater().inflate(
						R.layout.item_group_menu, parent, false);
				holder = new ViewHolderMenu();
				holder.titleTv = (TextView) convertView
						.findViewById(R.id.item_textview);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolderMenu) convertView.getTag();
			}

			holder.titleTv.setText(titles_menu[position]);
			// The listener is set again on every bind because a recycled cell may now show a
			// different position; otherwise it would still open its old item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					clickItemMenu(position);
				}
			});

			return convertView;
		}
	}
	/**
	 * Caches the menu cell's text view so rebinding a recycled cell needs no view lookup.
	 */
	static class ViewHolderMenu {
		TextView titleTv;
	}

	/**
	 * Shared by both term grids; version selects the icon range and the clickItem branch, and
	 * count and titles come from the shared titles array.
	 */
	class GridViewAdapter extends BaseAdapter {
		/**
		 * Set once in the constructor: 0 for the Chinese book grid, 1 for the history grid.
		 */
		int version;
		
		
		
		public GridViewAdapter(int version) {
			this.version = version;
		}

		@Override
		public int getCount() {
			// Always six cells, one per entry in titles, so each position is a valid index for the
			// book and history builders.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = mActivity.getLayoutInflater().inflate(
						R.layout.item_group_main_new, parent, false);
				holder = new ViewHolder();
				holder.titleTv = (TextView) convertView
						.findViewById(R.id.item_group_main_tv);
				holder.imageIv = (ImageView) convertView
						.findViewById(R.id.item_group_main_iv);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The title and icon are set on every bind, so a recycled cell never keeps the
			// previous position's text or image.
			holder.titleTv.setText(titles[position]);
			// drawables for each term have consecutive resource ids
			if(version == 0){
				// Version 0 uses drawables R.drawable.ic_chinese_book00 to R.drawable.ic_chinese_book05, one per term position.
				holder.imageIv.setImageResource(R.drawable.ic_chinese_book00 + position);
			}else{
				// Every nonzero version uses this range, R.drawable.ic_history_book00 to R.drawable.ic_history_book05, though
				// clickItem only acts on 1.
				holder.imageIv.setImageResource(R.drawable.ic_history_book00 + position);
			}

			// Captures version and position for this bind, so a tap passes the grid's group and
			// the cell's term index to clickItem.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickItem(version,position);
				}
			});

			return convertView;
		}
	}
	/**
	 * Holds the title and icon views of a term cell, stored in the cell's tag on first inflation.
	 */
	static class ViewHolder {
		ImageView imageIv;
		TextView titleTv;
	}

	public void onResume() {
	
	}
}
