/*
 * Builds the main menu screen for the stored textbook edition and turns a chosen term position
 * into a Bundle of extras that opens a word, bilingual word, text or video activity. initView
 * reads the edition number (0–5) from the passed preferences, copies the matching title tables
 * into shared fields and fills the list through ListViewListenAdapter, which always shows the five
 * titles_menu rows. The public clickItem, clickItem_shuang and clickItem_book first ask
 * isNewBook_2025 whether the position is one of the newer terms. They then either call the
 * matching _2024 builder, or fold the extra list positions back onto term indexes and call an
 * older builder. Every builder indexes hard-coded per-term tables and consecutive resource ids
 * with that position, so the constructor, which runs initView, must finish before any click method
 * is called.
 */
package com.dormerel.juniorhelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormerel.juniorhelp.books.OtherVersionUnitBooksActivity;
import com.dormerel.juniorhelp.books.UnitBooksActivityNew;
import com.dormerel.juniorhelp.books.UnitVideoActivityPage;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.MyListView;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.words.OtherVersionUnitWordsActivity;
import com.renvonor.englishjunior.R;

import java.util.Calendar;

/**
 * Holds state that all methods share. currentVersion and the four chosen title fields are written
 * only in initView and are then read by the click handlers and Bundle builders. Running initView
 * again is what re-points them after the stored edition changes.
 */
public class GroupMainViewView {
	/**
	 * Indexed by the term index that itemClick_video computes (0–4 after folding).
	 * getBundle_video_rjb receives the chosen string as the term name, so these five entries stay
	 * aligned with the five rows of that method's size table.
	 */
	String[] titles_video_name = {"七年级上册视频课","七年级下册视频课","八年级上册视频课","八年级下册视频课","九年级全一册视频课"};
	/**
	 * The only titles the list adapter shows. Its five entries fix getCount at 5, whatever edition
	 * initView chose.
	 */
	String[] titles_menu = {"背单词","背单词（双语）","听课文","练听力","看视频"};
	/**
	 * Five term names. initView uses them as word titles for editions 4 and 5, and
	 * getBundle_rjb_word_update reads them directly, without going through titles_word_name.
	 */
	String[] titles_word_name_5 = {"七年级上册单词","七年级下册单词","八年级上册单词","八年级下册单词","九年级全一册单词"};
	/**
	 * Bilingual counterpart used by editions 4 and 5. getBundle_rjb_word_en_ch_buchong reads it
	 * directly, so that builder's titles do not follow the edition-chosen field.
	 */
	String[] titles_word_name_5_shuang = {"七年级上册单词[中英双语]","七年级下册单词[中英双语]","八年级上册单词[中英双语]","八年级下册单词[中英双语]","九年级全一册单词[中英双语]"};
	String[] titles_book_name_5 = {"七年级上册课文","七年级下册课文","八年级上册课文","八年级下册课文","九年级全一册课文"};
	/**
	 * Edition 0 list layout. Indexes 0–5 are the current terms and 6–9 are the entries marked with
	 * the （旧） suffix. clickItem and clickItem_book fold 5 onto 4 and 6–9 onto 0–3 before calling
	 * the older builders.
	 */
	String[] titles_rjb = {"七上","七下","八上","八下","九上","九全","七上\n（旧）","七下\n（旧）","八上\n（旧）","八下\n（旧）"};
	/**
	 * Six rjb term names. The newer builders index it only with pos 0–4, because isNewBook_2025
	 * sends pos 5 to the older path.
	 */
	String[] titles_word_name_rjb = {"七年级上册单词","七年级下册单词","八年级上册单词","八年级下册单词","九年级上册单词","九年级全一册单词"};
	String[] titles_word_name_rjb_shuang = {"七年级上册单词[中英双语]","七年级下册单词[中英双语]","八年级上册单词[中英双语]","八年级下册单词[中英双语]","九年级上册单词[中英双语]","九年级全一册单词[中英双语]"};
	String[] titles_book_name_rjb = {"七年级上册课文","七年级下册课文","八年级上册课文","八年级下册课文","九年级上册课文","九年级全一册课文"};	
	String[] titles_5 = {"七上","七下","八上","八下","九","七上\n（旧）","七下\n（旧）","八上\n（旧）","八下\n（旧）"};
	/**
	 * Edition 4 list layout with eight entries: 0–4 are current terms, and 5–7 are marked entries
	 * that the click handlers fold onto 0–2.
	 */
	String[] titles_5_no_8xia = {"七上","七下","八上","八下","九","七上\n（旧）","七下\n（旧）","八上\n（旧）"};
	String[] titles_word_name_6 = {"七年级上册单词","七年级下册单词","八年级上册单词","八年级下册单词","九年级上册单词","九年级下册单词"};
	String[] titles_word_name_6_shuang = {"七年级上册单词[中英双语]","七年级下册单词[中英双语]","八年级上册单词[中英双语]","八年级下册单词[中英双语]","九年级上册单词[中英双语]","九年级下册单词[中英双语]"};
	String[] titles_book_name_6 = {"七年级上册课文","七年级下册课文","八年级上册课文","八年级下册课文","九年级上册课文","九年级下册课文"};
	/**
	 * Eleven-entry layout shared by editions 1, 2 and 3. Entries 0–5 are current terms, and the
	 * marked entries 6–10 fold onto 0–4 before the older builders run.
	 */
	String[] titles_6 = {"七上","七下","八上","八下","九上","九下","七上\n（旧）","七下\n（旧）","八上\n（旧）","八下\n（旧）","九上\n（旧）"};
	String[] titles_6_no_8xia = {"七上","七下","八上","八下","九上","九下","七上\n（旧）","七下\n（旧）","八上\n（旧）","八下\n（旧）"};
	/**
	 * Three-entry layout for edition 5. initView pairs it with the five-entry _5 name tables.
	 */
	String[] titles_bsd = {"七上","七下","八上" };
    /**
     * Chosen by initView from the edition tables above. These fields are null until initView runs,
     * and they keep their previous values if the stored edition is outside 0–5.
     */
    String[] titles_word_name;
    String[] titles_word_name_shuang;
    String[] titles_book_name;
	String[] titles;
	/**
	 * Text view that initView shows only when its three preference checks pass. Clicking it opens
	 * a dialog.
	 */
	private TextView toKetangbangTv;
	private View rootView;
	private Activity mActivity;
	private SharedPreferences pref;
	private ListViewListenAdapter mListViewListenAdapter;
	private MyListView mMyListView;
	/**
	 * Edition number read once in initView, defaulting to 0. Every click method branches on it, so
	 * a preference change is not seen until initView runs again. The older-term branch of
	 * clickItem_book is the exception, because it reads the preference itself.
	 */
	private int currentVersion;
	/**
	 * Last-click indexes for the current edition. Every click handler reloads them from PrefUtil
	 * before it redraws the list.
	 */
	private int[] lastMainClickArray;
	/**
	 * Inflates the layout and then runs initView at once, so the object is fully set up when the
	 * constructor returns. The context is kept as mActivity and used for every resource lookup and
	 * activity launch.
	 */
	public GroupMainViewView(Activity context,SharedPreferences pref) {
		mActivity = context;
		// Inflated with a null root, so nothing is attached here. The caller takes the tree from
		// getView and adds it to its own container.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.activity_group_main, null);
		// Must be assigned before the initView call below, which reads the edition from it
		// straight away.
		this.pref = pref;
		initView();
	}
	/**
	 * Returns the same inflated tree on every call; no new view is created.
	 */
	public View getView() {
		return rootView;
	}

	/**
	 * 初始化布局
	 */
	public void initView() {
		// A missing key yields edition 0, so a fresh install gets the rjb tables.
		currentVersion = pref.getInt(Constant.PREF_BOOK_VERSION, 0);
		// Loaded per edition, so switching editions and calling initView again reads a different
		// stored array.
		lastMainClickArray = PrefUtil.getMainLastClickIndexArray(mActivity, currentVersion);
		// Each branch picks a list layout plus matching word, bilingual and text name tables. For
		// example, edition 4 gets titles_5_no_8xia with the five-entry _5 names, and edition 5
		// gets the three-entry titles_bsd with those same _5 names.
		if (currentVersion == 0) {
			titles = titles_rjb;
			titles_word_name = titles_word_name_rjb;
			titles_word_name_shuang = titles_word_name_rjb_shuang;
			titles_book_name  = titles_book_name_rjb;
		} else if (currentVersion == 1) {
			titles = titles_6;
			titles_word_name = titles_word_name_6;
			titles_word_name_shuang = titles_word_name_6_shuang;
			titles_book_name  = titles_book_name_6;
		} else if (currentVersion == 2) {
			// Editions 2 and 3 use exactly the same tables as edition 1. They differ only in which
			// builders the click handlers call.
			titles = titles_6;
			titles_word_name_shuang = titles_word_name_6_shuang;
			titles_word_name  = titles_word_name_6;
			titles_book_name  = titles_book_name_6;
		} else if (currentVersion == 3) {
			titles = titles_6;
			titles_word_name_shuang = titles_word_name_6_shuang;
			titles_word_name  = titles_word_name_6;
			titles_book_name  = titles_book_name_6;
		} else if (currentVersion == 4) {
			titles = titles_5_no_8xia;
			titles_word_name_shuang = titles_word_name_5_shuang;
			titles_word_name  = titles_word_name_5;
			titles_book_name  = titles_book_name_5;
		} else if (currentVersion == 5) {
			titles = titles_bsd;
			titles_word_name_shuang = titles_word_name_5_shuang;
			titles_word_name  = titles_word_name_5;
			titles_book_name  = titles_book_name_5;
		}

		// Views are looked up only after the constructor has inflated rootView. Calling initView
		// before that would fail here.
		mMyListView = (MyListView) rootView.findViewById(R.id.unit_listview);
		// Every initView call creates a new adapter, so a later call replaces the list's adapter
		// instead of updating the old one.
		mListViewListenAdapter = new ListViewListenAdapter(titles);
		mMyListView.setAdapter(mListViewListenAdapter);
		toKetangbangTv = (TextView) rootView.findViewById(R.id.main_to_ketangbang);
		// All three checks must pass. Because the next line clears the ONLY flag, the link shows
		// for one initView call and then stays hidden until something sets that flag again.
		if (CommonUtil.isShowKetangbang(mActivity) && PrefUtil.get_IS_MAIN_SHOW_TO_KETAGNBANG(mActivity) && PrefUtil.get_IS_MAIN_SHOW_TO_KETAGNBANG_ONLY(mActivity)) {
			// Cleared before anything is shown, so the next initView call skips this block even if
			// the user never taps the link.
			PrefUtil.save_IS_MAIN_SHOW_TO_KETAGNBANG_ONLY(mActivity, false);
			toKetangbangTv.setVisibility(View.VISIBLE);
			// setFlags replaces all paint flags with the underline flag alone, which drops
			// anti-aliasing. The next line turns anti-aliasing back on, so these two calls must
			// stay in this order.
			toKetangbangTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
			toKetangbangTv.getPaint().setAntiAlias(true);
			toKetangbangTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing this flag makes the second condition fail on later initView calls,
					// so the link stays hidden after one tap.
					PrefUtil.save_IS_MAIN_SHOW_TO_KETAGNBANG(mActivity, false);
					// The anonymous BuilderDialog overrides only positiveDo, and there it cancels
					// the dialog, so the confirm button just closes it.
					new BuilderDialog(mActivity) {
						@Override
						public void positiveDo(Dialog d) {
							d.cancel();
						}}.showKetangBangDialog("确定");
				}
			});
		}
	}
	/**
	 * Swaps a few list positions, depending on the edition, and returns the result. Positions that
	 * are not listed come back unchanged.
	 */
	private int getClickPositionValue(int posn){
		int pos = posn;
		int version = 0;
		version = currentVersion;
		// Edition 0 swaps 1 with 6 and 2 with 7. For example, pos 6 returns 1, pos 2 returns 7 and
		// pos 3 returns 3. The else-if chain tests each input only once, so a swapped value is
		// never swapped back.
		if (version  == 0) {
			/* 人教版如下
			 * {"七上","七下","八上","八下","九上","九全","七上\n（旧）","七下\n（旧）","八上\n（旧）","八下\n（旧）"};
			 */
			if (pos == 1) {
				pos = 6;
			} else if (pos == 6) {
				pos = 1;
			} else if (pos == 7) {
				pos = 2;
			} else if (pos == 2) {
				pos = 7;
			}
		} else if (version  == 1) {
			/* 外研社如下
			 * {"七上","七下","八上","八下","九上","九下","七上\n（旧）","七下\n（旧）","八上\n（旧）","八下\n（旧）","九上\n（旧）",};
			 */
			if (pos == 1) {
				// Edition 1 swaps 1 with 7 and 2 with 8; for example, pos 8 returns 2.
				pos = 7;
			} else if (pos == 7) {
				pos = 1;
			} else if (pos == 2) {
				pos = 8;
			} else if (pos == 8) {
				pos = 2;
			}
		} else if (version  == 2) {
		} else if (version  == 3) {
			// Edition 3 uses the same swaps as edition 1. Edition 2's empty branch, and editions 4
			// and above, return pos unchanged.
			if (pos == 1) {
				pos = 7;
			} else if (pos == 7) {
				pos = 1;
			} else if (pos == 2) {
				pos = 8;
			} else if (pos == 8) {
				pos = 2;
			}
		}
		return pos;
	}
	/**
	 * 是否是最新教材
	 */
	private boolean isNewBook_2025(int pos) {
		// Positions 0–3 always count as newer terms, whatever currentVersion is.
		if (pos == 0) {
			return true;
		} else if (pos == 1) {
			return true;
		} else if (pos == 2) {
			return true;
		} else if (pos == 3) {
			return true;
		}
		// Position 4 counts as newer only for editions 0–3. For example, edition 1 with pos 4
		// returns true, while edition 4 with pos 4 returns false. Pos 5 or more returns false for
		// every edition.
		if (currentVersion < 4) {
			if (pos == 4) {
				return true;
			}
		}
		return false;
	}
	private boolean isShowPic(int pos) {
		// Compares pos against the word-name table that initView chose, so initView must have run.
		// With edition 0 (six names), pos 5 gives true and pos 6 gives false.
		return pos < titles_word_name.length ? true : false;
	}
	private int getCurrentYear() {
		// Returned if reading the calendar throws; otherwise the device's current year replaces
		// it.
		int year = 2025;
		try {
			Calendar c = Calendar.getInstance();
			// Calendar.getInstance uses the default time zone and locale, so the year follows the
			// device clock.
			year = c.get(Calendar.YEAR);
		} catch (Exception e) {
		}
		return year;
	}
	public void clickItem(int pos) {
		// Reloads the stored click indexes and redraws the list before launching, so the list is
		// rebuilt from the latest stored state on every click.
		lastMainClickArray = PrefUtil.getMainLastClickIndexArray(mActivity, currentVersion);
		mListViewListenAdapter.notifyDataSetChanged();
		// Counts clicks up to a cap of 5: a stored 3 becomes 4, and once the count reaches 5 no
		// further writes happen. clickItem_shuang and clickItem_book bump the same counter.
		if (PrefUtil.get_IS_SHOW_MAIN_NEW_BOOK_CLICK_COUNT(mActivity) < 5) {
			PrefUtil.save_IS_SHOW_MAIN_NEW_BOOK_CLICK_COUNT(mActivity, PrefUtil.get_IS_SHOW_MAIN_NEW_BOOK_CLICK_COUNT(mActivity)+1);
		}
		// Newer-term positions use the _2024 builders. Edition 0 passes a single English bundle,
		// while editions 1–5 pass the English and bilingual bundles together to the two-bundle
		// gotoActivity overload.
		if (isNewBook_2025(pos)) {
			if (currentVersion == 0) {
				//人教版
				CommonUtil.gotoActivity(mActivity, getBundle_rjb_word_en_2024(pos),OtherVersionUnitWordsActivity.class,false);
			} else if (currentVersion == 1) {
				//外研版
				CommonUtil.gotoActivity(mActivity, getBundle_wys_word_2024(pos),getBundle_wys_word_en_ch_2024(pos),OtherVersionUnitWordsActivity.class,false);
			} else if (currentVersion == 2) {
				//仁爱版
				CommonUtil.gotoActivity(mActivity, getBundle_rab_word_2024(pos),getBundle_rab_word_en_ch_2024(pos),OtherVersionUnitWordsActivity.class,false);
			} else if (currentVersion == 3) {
				// Edition 3 uses the njb builders. The bilingual njb bundle always appends the
				// ZHENG suffix to its store path, while the English one leaves the suffix off for
				// pos 0.
				CommonUtil.gotoActivity(mActivity, getBundle_njb_word_2024(pos),getBundle_njb_word_en_ch_2024(pos),OtherVersionUnitWordsActivity.class,false);
			} else if (currentVersion == 4) {
				CommonUtil.gotoActivity(mActivity, getBundle_jjb_word_2024(pos),getBundle_jjb_word_en_ch_2024(pos),OtherVersionUnitWordsActivity.class,false);
			} else if (currentVersion == 5) {
				CommonUtil.gotoActivity(mActivity, getBundle_bsd_word_2024(pos),getBundle_bsd_word_en_ch_2024(pos),OtherVersionUnitWordsActivity.class,false);
			}
			// Returns here so that the older-term remapping below never sees a newer position.
			return;
		}
		// Only positions that isNewBook_2025 rejected reach this point, so for edition 0 pos is
		// 5–9.
		if (currentVersion == 0) {
			/**
			 * 	{"七上","七下","八上","八下","九上","九全","七上\n（旧）","七下\n（旧）","八上\n（旧）","八下\n（旧）"};
				0 7上
				1 7下
				2 8上
				3 8下
				4 9上
				5 9全
				6 7上旧
				7 7下旧
				8 8上旧
				9 8下旧
			 */
			if (pos == 5) {
				// These are separate ifs, not else-ifs, yet a value changes at most once. That
				// holds because each target (4, 0, 1, 2, 3) differs from every test value after
				// it. For example, pos 7 becomes 1, and the later checks for 8 and 9 do not match.
				pos = 4;
			}
			if (pos == 6) {
				pos = 0;
			}
			if (pos == 7) {
				pos = 1;
			}
			if (pos == 8) {
				pos = 2;
			}
			if (pos == 9) {
				pos = 3;
			}
			// Edition 0's older terms open UnitBooksActivityNew with the rjb update bundle, while
			// the other editions open OtherVersionUnitWordsActivity. Pos 5 arrives here as 4,
			// which the builder turns into term index 49.
			CommonUtil.gotoActivity(mActivity, getBundle_rjb_word_update(pos),UnitBooksActivityNew.class);
		} else if (currentVersion == 1) {
			//七年级上册单词", "七年级下册单词", "八年级上册单词", "八年级下册单词", "九年级上册单词", "九年级下册单词",
			//七年级上册单词", "七年级下册单词", "八年级上册单词", "八年级下册单词", "九年级上册单词"};
			if (pos == 6) {
				// Edition 1 folds 6–10 onto 0–4. Pos 5, the sixth current term, passes through
				// unchanged and reads row 5 of getBundle_wys_word, which has a sixth row.
				pos = 0;
			}
			if (pos == 7) {
				pos = 1;
			}
			if (pos == 8) {
				pos = 2;
			}
			if (pos == 9) {
				pos = 3;
			}
			if (pos == 10) {
				pos = 4;
			}
			// Called without the trailing false argument that the newer-term launches pass.
			CommonUtil.gotoActivity(mActivity, getBundle_wys_word(pos),OtherVersionUnitWordsActivity.class);
		} else if (currentVersion == 2) {
			// Edition 2 uses the same folding of 6–10 onto 0–4, then calls the six-row rab
			// builder.
			if (pos == 6) {
				pos = 0;
			}
			if (pos == 7) {
				pos = 1;
			}
			if (pos == 8) {
				pos = 2;
			}
			if (pos == 9) {
				pos = 3;
			}
			if (pos == 10) {
				pos = 4;
			}
			CommonUtil.gotoActivity(mActivity, getBundle_rab_word(pos),OtherVersionUnitWordsActivity.class);
		} else if (currentVersion == 3) {
			// Edition 3 folds the same way and calls the njb builder, whose six-row tables also
			// cover pos 5.
			if (pos == 6) {
				pos = 0;
			}
			if (pos == 7) {
				pos = 1;
			}
			if (pos == 8) {
				pos = 2;
			}
			if (pos == 9) {
				pos = 3;
			}
			if (pos == 10) {
				pos = 4;
			}
			CommonUtil.gotoActivity(mActivity, getBundle_njb_word(pos),OtherVersionUnitWordsActivity.class);
		} else if (currentVersion == 4) {
			//七年级上册单词", "七年级下册单词", "八年级上册单词", "八年级下册单词", "九年级上册单词", 
			if (pos == 5) {
				// Edition 4 has only eight list entries, so only 5–7 fold onto 0–2 and pos 4 stays
				// 4.
				pos = 0;
			}
			if (pos == 6) {
				pos = 1;
			}
			if (pos == 7) {
				pos = 2;
			}

			// For example, pos 4 in edition 4 fails isNewBook_2025, is not remapped, and loads row
			// 4 of the five-row jjb table. Edition 5 has no branch here, so its older positions
			// only update the counter and redraw the list.
			CommonUtil.gotoActivity(mActivity, getBundle_jjb_word(pos),OtherVersionUnitWordsActivity.class);
		}
	}
	public void clickItem_shuang(int pos) {
		// Same preamble as clickItem: reload the click indexes, redraw the list, and bump the
		// shared counter up to 5.
		lastMainClickArray = PrefUtil.getMainLastClickIndexArray(mActivity, currentVersion);
		mListViewListenAdapter.notifyDataSetChanged();
		if (PrefUtil.get_IS_SHOW_MAIN_NEW_BOOK_CLICK_COUNT(mActivity) < 5) {
			PrefUtil.save_IS_SHOW_MAIN_NEW_BOOK_CLICK_COUNT(mActivity, PrefUtil.get_IS_SHOW_MAIN_NEW_BOOK_CLICK_COUNT(mActivity)+1);
		}
		// Newer-term bilingual launches pass only the bilingual _2024 bundle, for every edition
		// including 0.
		if (isNewBook_2025(pos)) {
			if (currentVersion == 0) {
				//人教版
				CommonUtil.gotoActivity(mActivity, getBundle_rjb_word_en_ch_2024(pos),OtherVersionUnitWordsActivity.class,false);
			} else if (currentVersion == 1) {
				//外研版
				CommonUtil.gotoActivity(mActivity, getBundle_wys_word_en_ch_2024(pos),OtherVersionUnitWordsActivity.class,false);
			} else if (currentVersion == 2) {
				//仁爱版
				CommonUtil.gotoActivity(mActivity, getBundle_rab_word_en_ch_2024(pos),OtherVersionUnitWordsActivity.class,false);
			} else if (currentVersion == 3) {
				CommonUtil.gotoActivity(mActivity, getBundle_njb_word_en_ch_2024(pos),OtherVersionUnitWordsActivity.class,false);
			} else if (currentVersion == 4) {
				CommonUtil.gotoActivity(mActivity, getBundle_jjb_word_en_ch_2024(pos),OtherVersionUnitWordsActivity.class,false);
			} else if (currentVersion == 5) {
				CommonUtil.gotoActivity(mActivity, getBundle_bsd_word_en_ch_2024(pos),OtherVersionUnitWordsActivity.class,false);
			}
			return;
		}
		// Older-term bilingual launches for editions 0–4 use the _buchong builders, and all of
		// them open OtherVersionUnitWordsActivity.
		if (currentVersion == 0) {
			/**
			 * 	{"七上","七下","八上","八下","九上","九全","七上\n（旧）","七下\n（旧）","八上\n（旧）","八下\n（旧）"};
				0 7上
				1 7下
				2 8上
				3 8下
				4 9上
				5 9全
				6 7上旧
				7 7下旧
				8 8上旧
				9 8下旧
			 */
			if (pos == 5) {
				// As in clickItem, position 5 is folded onto 4 and the marked positions 6–9 onto
				// 0–3, so the five-row tables of the builder are indexed in range.
				pos = 4;
			}
			if (pos >= 6) {
				pos = pos - 6;
			}
			CommonUtil.gotoActivity(mActivity, getBundle_rjb_word_en_ch_buchong(pos),OtherVersionUnitWordsActivity.class,false);
		} else if (currentVersion == 1) {
			//七年级上册单词", "七年级下册单词", "八年级上册单词", "八年级下册单词", "九年级上册单词", "九年级下册单词",
			//七年级上册单词", "七年级下册单词", "八年级上册单词", "八年级下册单词", "九年级上册单词"};
			CommonUtil.gotoActivity(mActivity, getBundle_wys_word_ch_buchong(pos),OtherVersionUnitWordsActivity.class,false);
		} else if (currentVersion == 2) {
			// Editions 1–3 pass pos straight to their _buchong builders without folding, so pos
			// indexes the six-row tables directly. Pos 5 reads row 5, the only row whose raw id is
			// not -1.
			CommonUtil.gotoActivity(mActivity, getBundle_rab_word_ch_buchong(pos),OtherVersionUnitWordsActivity.class,false);
		} else if (currentVersion == 3) {
			CommonUtil.gotoActivity(mActivity, getBundle_njb_word_ch_buchong(pos),OtherVersionUnitWordsActivity.class,false);
		} else if (currentVersion == 4) {
			//七年级上册单词", "七年级下册单词", "八年级上册单词", "八年级下册单词", "九年级上册单词", 
			CommonUtil.gotoActivity(mActivity, getBundle_jjb_word_ch_buchong(pos),OtherVersionUnitWordsActivity.class,false);
		} else if (currentVersion == 5) {
			//七年级上册单词", "七年级下册单词", "八年级上册单词", 
			CommonUtil.gotoActivity(mActivity, getBundle_bsd_word_en_ch_2024(pos),OtherVersionUnitWordsActivity.class,false);
		}
	}
	public void clickItem_book(int pos) {
		// Text launches share the click-index reload, the redraw and the counter with the two word
		// handlers.
		lastMainClickArray = PrefUtil.getMainLastClickIndexArray(mActivity, currentVersion);
		mListViewListenAdapter.notifyDataSetChanged();
		if (PrefUtil.get_IS_SHOW_MAIN_NEW_BOOK_CLICK_COUNT(mActivity) < 5) {
			PrefUtil.save_IS_SHOW_MAIN_NEW_BOOK_CLICK_COUNT(mActivity, PrefUtil.get_IS_SHOW_MAIN_NEW_BOOK_CLICK_COUNT(mActivity)+1);
		}
		//最新教材
		if (isNewBook_2025(pos)) {
			// All newer-term texts open OtherVersionUnitBooksActivity through the single-bundle
			// overload; only the builder changes from edition to edition.
			if (currentVersion == 0) {
				//人教版
				CommonUtil.gotoActivity(mActivity, getBundle_rjb_book_2024(pos),OtherVersionUnitBooksActivity.class);
			} else if (currentVersion == 1) {
				//外研版
				CommonUtil.gotoActivity(mActivity, getBundle_wys_book_2024(pos),OtherVersionUnitBooksActivity.class);
			} else if (currentVersion == 2) {
				//仁爱版
				CommonUtil.gotoActivity(mActivity, getBundle_rab_book_2024(pos),OtherVersionUnitBooksActivity.class);
			} else if (currentVersion == 3) {
				CommonUtil.gotoActivity(mActivity, getBundle_njb_book_2024(pos),OtherVersionUnitBooksActivity.class);
			} else if (currentVersion == 4) {
				//冀教版
				CommonUtil.gotoActivity(mActivity, getBundle_jjb_book_2024(pos),OtherVersionUnitBooksActivity.class);
			} else if (currentVersion == 5) {
				//北师大版
				CommonUtil.gotoActivity(mActivity, getBundle_bsd_book_2024(pos),OtherVersionUnitBooksActivity.class);
			}
		} else {
			// This branch reads the edition from preferences at each test instead of using
			// currentVersion. It therefore follows the stored value even if that changed after
			// initView, while the newer-term branch above uses the cached field.
			if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 0) {
				// Same folding as clickItem uses for edition 0: 5 onto 4 and 6–9 onto 0–3. Pos 5
				// then becomes term index 49 inside getBundle_rjb_book.
				if (pos == 5) {
					pos = 4;
				}
				if (pos == 6) {
					pos = 0;
				}
				if (pos == 7) {
					pos = 1;
				}
				if (pos == 8) {
					pos = 2;
				}
				if (pos == 9) {
					pos = 3;
				}
				// Like the older rjb words, the older rjb texts open UnitBooksActivityNew rather
				// than OtherVersionUnitBooksActivity.
				CommonUtil.gotoActivity(mActivity, getBundle_rjb_book(pos),UnitBooksActivityNew.class);
			} else if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 1) {
				//七年级上册课文", "七年级下册课文", "八年级上册课文", "八年级下册课文", "九年级上册课文", "九年级下册课文",
				//七年级上册课文", "七年级下册课文", "八年级上册课文", "八年级下册课文", "九年级上册课文"};
				if (pos == 6) {
					// Edition 1 folds 6–10 onto 0–4. Pos 5 is left as it is and reads the sixth
					// row of getBundle_wys_book.
					pos = 0;
				}
				if (pos == 7) {
					pos = 1;
				}
				if (pos == 8) {
					pos = 2;
				}
				if (pos == 9) {
					pos = 3;
				}
				if (pos == 10) {
					pos = 4;
				}
				CommonUtil.gotoActivity(mActivity, getBundle_wys_book(pos),OtherVersionUnitBooksActivity.class);
			} else if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 2) {
				//七年级上册课文", "七年级下册课文", "八年级上册课文", "八年级下册课文", "九年级上册课文", "九年级下册课文",
				//七年级上册课文", "七年级下册课文", "八年级上册课文", "八年级下册课文", "九年级上册课文"};
				if (pos == 6) {
					// Edition 2 folds the same way before calling the six-row rab text builder.
					pos = 0;
				}
				if (pos == 7) {
					pos = 1;
				}
				if (pos == 8) {
					pos = 2;
				}
				if (pos == 9) {
					pos = 3;
				}
				if (pos == 10) {
					pos = 4;
				}
				CommonUtil.gotoActivity(mActivity, getBundle_rab_book(pos),OtherVersionUnitBooksActivity.class);
			} else if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 3) {
				// Edition 3 folds the same way before calling the six-row njb text builder.
				if (pos == 6) {
					pos = 0;
				}
				if (pos == 7) {
					pos = 1;
				}
				if (pos == 8) {
					pos = 2;
				}
				if (pos == 9) {
					pos = 3;
				}
				if (pos == 10) {
					pos = 4;
				}
				CommonUtil.gotoActivity(mActivity, getBundle_njb_book(pos),OtherVersionUnitBooksActivity.class);
			} else if (pref.getInt(Constant.PREF_BOOK_VERSION, 0) == 4) {
				//七年级上册课文", "七年级下册课文", "八年级上册课文", "八年级下册课文", "九年级上册课文", 
				if (pos == 5) {
					// Edition 4 folds only 5–7 onto 0–2, matching its eight-entry list, and pos 4
					// reads the fifth row of getBundle_jjb_book. Edition 5 has no branch, so its
					// older positions launch nothing.
					pos = 0;
				}
				if (pos == 6) {
					pos = 1;
				}
				if (pos == 7) {
					pos = 2;
				}

				CommonUtil.gotoActivity(mActivity, getBundle_jjb_book(pos),OtherVersionUnitBooksActivity.class);
			}
		}
	}
	private void itemClick_third(int pos) {
		// Delegates entirely to clickItem_shuang, so it shares that method's counter update and
		// launches.
		clickItem_shuang(pos);
	}
	private void itemClick_video(int pos) {
		// Reloads the click indexes and redraws the list, but unlike the word and text handlers it
		// does not touch the click counter.
		lastMainClickArray = PrefUtil.getMainLastClickIndexArray(mActivity, currentVersion);
		mListViewListenAdapter.notifyDataSetChanged();
		// Folds 5–7 onto 0–2 so that pos can index the five video names. For example, pos 6
		// becomes 1 and opens titles_video_name[1]. After this step pos must lie in 0–4 for the
		// lookups below.
		if (pos == 5) {
			pos = 0;
		}
		if (pos == 6) {
			pos = 1;
		}
		if (pos == 7) {
			pos = 2;
		}
		// Passes null as the second bundle of the two-bundle overload, and always sends the rjb
		// video bundle, whatever the edition.
		CommonUtil.gotoActivity(mActivity, getBundle_video_rjb(pos,titles_video_name[pos]),null,UnitVideoActivityPage.class,false);
	}
	private Bundle getBundle_video_rjb(int index,String termName){
		// One row per video term 0–4, each with one entry per unit of that term. The row for index
		// is sent under EXTRA_FILE_SIZE_ARRAY, next to the unit names loaded for the same term.
		int[][] fileSizeArray = {{26836268, 36890944, 33873019, 34693437, 34303642, 27120503, 26452254, 14333067, 22161679, 22141504, 27090394, 30490082, 26230599, 26227635, 
				 30435932, 30158076, 29727129, 32130464, 22962832, 24825313, 27003064, 28688572, 21852138, 22319372, 32212205, 25370750, 24520377, 21337899, 
				 22042324, 25695689, 30830253, 38108121, 25092874, 24667447, 29130847, 40014447, 33032953, 23067530, 26293036, 35215107, 32147512, 27947244, 37484014, 35688285},
				{17306528, 11724412, 11530606, 19773022, 11190141, 16523029, 17104426, 13159733, 25901090, 17144322, 20050134, 24967298, 18742771, 17041634, 
				 11088386, 18295452, 9538731, 21541773, 19748958, 24038286, 21851086, 23374297, 21512417, 25770493, 21071967, 20115477, 15302795, 15344907, 14837077, 
				 10191197, 9467822, 11624978, 12462821, 18755654, 23498382, 22105803, 19528989, 13261968, 15744687, 16995084, 14897623, 21312316, 16538276, 18880475, 
				 13842732, 19523561, 11184242, 16935850, 15432720, 17161710, 11976439, 25681659, 15128332, 21174532, 12288780, 11709308, 18071395, 19448920, 12714248, 
				 18195992, 20146691, 21768532, 18764674},
				{28151727, 30100534, 29277133, 29146581, 26202656, 28792212, 19871454, 26029639, 29799482, 22415132, 30010058,
				 24608072, 26685903, 25465281, 31113494, 32181084, 29085548, 28014125, 30928314, 26490126, 29371994, 28769830, 
				 30858932, 34979463, 36378771, 30199424, 29016245, 29555370, 29146846, 35429994, 20903681, 29686516, 27355276, 
				 28857721, 28886040, 29044282, 27374758, 32672443, 20595126, 24955714, 26300208, 26892674, 29814701, 31953971, 
				 26700161, 25489264, 29084654, 26352797, 31103349, 25554786, 29784198, 26694051, 36033134, 31899523, 31135440, 
				 28859425, 33882040, 35716742},
				{26668807, 15250023, 15023381, 20734032, 10443573, 18416439, 19890619, 14950540, 12928359, 11543262, 12895555, 
				 12653550, 15591529, 16910072, 20540076, 16596710, 14517455, 14577143, 10423594, 19279172, 9182818, 20719083, 
				 9885463, 11882084, 18852874, 19752822, 20108257, 15932679, 18993141, 15774599, 19616415, 19045016, 19463500, 
				 14138672, 12081315, 16543080, 14869696, 11589912, 10380994, 11099142, 17864441, 19334113, 20615240, 12633912, 
				 19113062, 16932538, 17312407, 16714577, 19352346, 20463041, 19267605, 11866720, 19298169, 19829840, 13443733, 
				 19505804, 19610330, 20114460, 21734638, 14622131, 20409026, 17905444, 19769607},
				{19228039, 20788834, 19079797, 13114405, 27238031, 22617374, 29452036, 24884594, 13085690, 19423909, 36032406, 
				 31677846, 32088329, 22743738, 16299403, 17340098, 25621184, 46217437, 16823020, 35360182, 31231233, 12172127, 
				 26092540, 33405977, 31500051, 13482089, 8355605, 33255843, 33091606, 23538828, 44214010, 27402716, 18122607, 
				 45071053, 24139203, 23874657, 46702315, 44329795, 12158261, 14789740, 18170863, 43397757, 22459840, 32205493, 
				 45615135, 21080198, 26028897, 32109130, 25017715, 24694713, 28214744, 14312545, 24734639, 9169891, 19723543, 
				 13158530, 10890531, 19357671}};
		Bundle b = new Bundle ();
		b.putInt(Constant.EXTRA_TERM_INDEX, index);
		// Video bundles send 5000 here. The word and text builders send 0–500 or 8000–8400
		// instead.
		b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 5000);
		b.putString(Constant.EXTRA_TERM_NAME, termName);
		b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_RJB);
		b.putString(Constant.EXTRA_URL_PATH_TERM,"/a_video_rjb/term");
		// The per-term count array comes from resources, while the size table above is hard-coded;
		// both are indexed by term.
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_video_rjb));
		// Adds index to the first array's resource id, which relies on the five unit-name arrays
		// having consecutive ids in the generated R. For example, index 2 loads the id two past
		// unit_names_video00.
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, mActivity.getResources().getStringArray( R.array.unit_names_video00 + index));
		// An index outside 0–4 throws ArrayIndexOutOfBoundsException here, before any introduction
		// text is chosen.
		b.putIntArray(Constant.EXTRA_FILE_SIZE_ARRAY, fileSizeArray[index]);
		b.putString(Constant.EXTRA_TONGJI_STR,"video_c_rjb");
		b.putInt("spendSingle", Constant.SPEND_SINGLE_POINTS_VIDEO_BOOK);
		// Each of the five indexes gets its own introduction string; there is no default branch.
		if (index == 0) {
			b.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources().getString(R.string.introduce_video_rjb01));
		} else if (index == 1) {
			b.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources().getString(R.string.introduce_video_rjb02));
		} else if (index == 2) {
			b.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources().getString(R.string.introduce_video_rjb03));
		} else if (index == 3) {
			b.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources().getString(R.string.introduce_video_rjb04));
		} else if (index == 4) {
			b.putString(Constant.EXTRA_INTRODUCE, mActivity.getResources().getString(R.string.introduce_video_rjb05));
		}
		// Same id arithmetic as the array lookup above: index 3 picks the drawable id three past
		// ic_video_rjb_top_bg_01.
		b.putInt(Constant.EXTRA_WORD_VIDEO_TOP_IMG_RESID, index + R.drawable.ic_video_rjb_top_bg_01);
		return b;
	}
	/**
	 * 人教版单词-英中
	 * @param pos
	 * @return
	 */
	private Bundle getBundle_rjb_word_en_ch_2024(int pos) {
		// The earlier and current size tables are identical except for row 0. So only term 0 sends
		// a different list under EXTRA_UNIT_SIZE_ARRAY_BEFORE.
		int[][] fileSizeArrayOld = {
				{4670463,1132671,1822143,9357951,8083839,8696127,7293567,7632255,9239295,8551551},
				{9807702, 11738816, 11633287, 13322954, 13126718, 12906122,10382946,14029705},
				{13688055, 10325165, 12848672, 12322784, 12634924, 10934048,13461423,13982184},
				{9828152, 15038616, 14194663, 14298115, 12950076, 11579465,16598874,10349763},
				{5818113, 8030157, 6366240, 7383353, 8992053, 4903037,7280829,6894212},
		};
		int[][] fileSizeArray = {
				{4774143,1237503,1924671,9557984,8186561,9008270,7407039,7711743,9321585,9014550},
				{9807702, 11738816, 11633287, 13322954, 13126718, 12906122,10382946,14029705},
				{13688055, 10325165, 12848672, 12322784, 12634924, 10934048,13461423,13982184},
				{9828152, 15038616, 14194663, 14298115, 12950076, 11579465,16598874,10349763},
				{5818113, 8030157, 6366240, 7383353, 8992053, 4903037,7280829,6894212},
		};
		// One raw resource per term, sent as EXTRA_FIRST_RAW_ID. Row 0 uses a differently named
		// resource from rows 1–4.
		int[] unitRawEnChList = {
				R.raw.rjb_unit_word_2024_en_ch00_00,
				R.raw.rjb_unit_word_zheng_2025_en_ch01_00,
				R.raw.rjb_unit_word_zheng_2025_en_ch02_00,
				R.raw.rjb_unit_word_zheng_2025_en_ch03_00,
				R.raw.rjb_unit_word_zheng_2025_en_ch04_00,
				};
		// Consecutive-id lookup: pos 3 reads the array three ids past rjb_unit_names_2024.
		String[] unitNames = mActivity.getResources().getStringArray(R.array.rjb_unit_names_2024 + pos);
		Bundle b = new Bundle();
		// Reads the title field that initView set, so for edition 0 this is
		// titles_word_name_rjb_shuang[pos].
		b.putString(Constant.EXTRA_TERM_NAME,titles_word_name_shuang[pos]);
		b.putInt(Constant.EXTRA_TERM_INDEX, pos);
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.rjb_termCountArray_2024));
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY_BEFORE, fileSizeArrayOld[pos]);
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		// Uses the same key prefix as getBundle_rjb_word_en_2024, so the English and bilingual
		// bundles for a term carry the same key, e.g. "rjbword2024_2".
		b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"rjbword2024_" + pos);
		//2024最新目录
		if (pos == 0) {
			// Term 0 stores under the bare prefix; every other term appends STORAGE_HOUZUI_ZHENG.
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RJB_EN_CH2024);
		} else {
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RJB_EN_CH2024 + Constant.STORAGE_HOUZUI_ZHENG);
		}
		b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY,Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8000);
		// Marks the bundle as bilingual. The English-only builders never set this key.
		b.putBoolean(Constant.EXTRA_IS_SHUANG, true);
		b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnChList[pos]);
		return b;
	}
	/**
	 * 人教版单词-中英-补充【2012版】
	 * @param pos
	 * @return
	 */
	private Bundle getBundle_rjb_word_en_ch_buchong(int pos) {
		// Rows 0–2 hold a single 0 and pair with raw id -1. Only rows 3 and 4 list one value per
		// unit and have named raw resources.
		int[][] fileSizeArray = {
				{0},
				{0},
				{0},
				{6860198, 6021931, 4083463, 5172145, 5042555, 5471291,7326619, 5462827,5671147, 5109610},
				{7404635, 10632639, 8198448, 8559599, 9784094, 12664098, 5820159, 10494384,9769215, 8929983,8882249, 8746101, 9594152, 9237806},
		};
		int[] unitRawEnChList = {
				-1,
				-1,
				-1,
				R.raw.unit_word_update_en_ch03_00,
				R.raw.unit_word_update_en_ch04_00,
				};
		// Loads the shared unit_names_word_2012 arrays by offset, the same arrays that
		// getBundle_rjb_word_update and getBundle_rjb_book use.
		String[] unitNames = mActivity.getResources().getStringArray(R.array.unit_names_word_2012 + pos);
		Bundle b = new Bundle();
		// Reads the fixed five-term bilingual names rather than the edition-chosen field, so index
		// 4 gives the last entry of titles_word_name_5_shuang.
		b.putString(Constant.EXTRA_TERM_NAME,titles_word_name_5_shuang[pos]);
		b.putInt(Constant.EXTRA_TERM_INDEX, pos);
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_book));
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		// Its key prefix differs from the "rjbword_" prefix of the older English rjb builder, so
		// the two bundles carry different keys.
		b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"rjbwordch2012_" + pos);
		b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RJB_EN_CH_BUCHONG);
		b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY,Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		// Adds 0, the same value as the other older rjb builders.
		b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 0);
		b.putBoolean(Constant.EXTRA_IS_SHUANG, true);
		b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnChList[pos]);
		return b;
	}
	/**
	 * 外研版单词-英中
	 * 2024
	 * @param pos
	 * @return
	 */
	private Bundle getBundle_wys_word_en_ch_2024(int pos) {
		// Five terms with six or seven units each. The row for pos is sent as the current size
		// list, and this builder sends no earlier list.
		int[][] fileSizeArray = {
				{5613845,6142098,7586461,6914597,7780448,7563872,8084000},
				{8013255,14420344,13203529,13676144,12392805,14790462},
				{8794784,9111264,9081017,6351359,7315040,7615379},
				{6088436,5577622,6979695,6238956,6429696,5481974},
				{4550824,4566372,4379683,4014254,3897494,4620164},
		};
		int[] unitRawEnChList = {
				R.raw.wys_unit_word_zheng_gai_2025_en_ch00_00,//外研版-七上
				R.raw.wys_unit_word_zheng_gai_2025_en_ch01_00,//外研版-七下
				R.raw.wys_unit_word_zheng_2025_en_ch02_00,//外研版-八上
				R.raw.wys_unit_word_zheng_2025_en_ch03_00,//外研版-八下
				R.raw.wys_unit_word_zheng_2025_en_ch04_00,//外研版-九上
				};
		// Unit names come from the wys word arrays by id offset; getBundle_wys_book_2024 reads the
		// same arrays.
		String[] unitNames = mActivity.getResources().getStringArray(R.array.wys_unit_names_word_2024 + pos);
		Bundle b = new Bundle();
		b.putString(Constant.EXTRA_TERM_NAME,titles_word_name_shuang[pos]);
		b.putInt(Constant.EXTRA_TERM_INDEX, pos);
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.wys_termCountArray_2024));
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		// Same key prefix as getBundle_wys_word_2024, so the English and bilingual wys bundles
		// carry matching keys.
		b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"wysword2024_"+pos);
		//2024新增更新目录
		if (pos == 0 || pos == 1) {
			// Terms 0 and 1 store under the ZHENG_GAI suffix and terms 2–4 under ZHENG.
			// getBundle_wys_word_2024 splits the same way, while the wys text builder gives
			// ZHENG_GAI to term 0 only.
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_WYS_EN_CH2024 + Constant.STORAGE_HOUZUI_ZHENG_GAI);
		} else {
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_WYS_EN_CH2024 + Constant.STORAGE_HOUZUI_ZHENG);
		}
		b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY,Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8100);
		b.putBoolean(Constant.EXTRA_IS_SHUANG, true);
		b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnChList[pos]);
		return b;
	}
	/**
	 * 单词-英中
	 * 2024
	 * @param pos
	 * @return
	 */
	private Bundle getBundle_njb_word_en_ch_2024(int pos) {
		// Five eight-unit rows, one per njb term.
		int[][] fileSizeArray = {
				{6936032,8000384,8143775,8948292,8665140,9137550,9902311,9633145},
				{10079750,9345350,10316051,9592454,9025321,9122438,10526816,10228934},
				{9170540,9671423,11110419,10236090,9229526,8567461,9456588,10987869},
				{9700263,8263149,8944461,9595728,10796548,7873518,7254409,7497384},
				{5774243,5880213,4530244,3941942,3618353,2856475,5596477,3178131},
		};
		int[] unitRawEnChList = {
				R.raw.njb_unit_word_2024_en_ch00_00,
				R.raw.njb_unit_word_zheng_2025_en_ch01_00,
				R.raw.njb_unit_word_zheng_2025_en_ch02_00,
				R.raw.njb_unit_word_zheng_2025_en_ch03_00,
				R.raw.njb_unit_word_zheng_2025_en_ch04_00,
				};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.njb_unit_names_2024 + pos);
		Bundle b = new Bundle();
		b.putString(Constant.EXTRA_TERM_NAME,titles_word_name_shuang[pos]);
		b.putInt(Constant.EXTRA_TERM_INDEX, pos);
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.njb_termCountArray_2024));
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"njbword2024_"+pos);
		// Every term appends the ZHENG suffix here, term 0 included, whereas
		// getBundle_njb_word_2024 leaves term 0 on the bare prefix.
		b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NJB_EN_CH2024 + Constant.STORAGE_HOUZUI_ZHENG);
		b.putBoolean(Constant.EXTRA_IS_SHUANG, true);
		b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8300);
		b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnChList[pos]);
		return b;
	}
	/**
	 * 冀教版单词-中英
	 * 2024
	 * @param pos
	 * @return
	 */
	private Bundle getBundle_jjb_word_en_ch_2024(int pos) {
		// Only four rows exist, matching isNewBook_2025, which lets through only pos 0–3 for
		// edition 4.
		int[][] fileSizeArray = {
				{6730064,8775053,8717336,8934400,9012674,10800973,11658232,11590015},
				{7146025,8603391,7572340,9868362,9211139,8468607,11264009,10467403},
				{12767813,11021086,10417115,13815999,12942127,7860136,8814401,13079849},
				{12709237,16476019,10143229,12657312,9451861,10974810,9303000,8700851},
		};
		int[] unitRawEnChList = {
				R.raw.jjb_unit_word_2024_en_ch00_00,
				R.raw.jjb_unit_word_zheng_2025_en_ch01_00,
				R.raw.jjb_unit_word_zheng_2025_en_ch02_00,
				R.raw.jjb_unit_word_zheng_2025_en_ch03_00,
				};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.jjb_unit_names_word_2024 + pos);
		Bundle b = new Bundle();
		b.putString(Constant.EXTRA_TERM_NAME,titles_word_name_shuang[pos]);
		b.putInt(Constant.EXTRA_TERM_INDEX, pos);
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.jjb_termCountArray_2024));
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"jjbword2024_"+pos);
		// As in the njb bilingual builder, term 0 also gets the ZHENG suffix here, unlike in
		// getBundle_jjb_word_2024.
		b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_JJB_EN_CH2024 + Constant.STORAGE_HOUZUI_ZHENG);
		b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8400);
		b.putBoolean(Constant.EXTRA_IS_SHUANG, true);
		b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnChList[pos]);
		return b;
	}
	/**
	 * 仁爱版单词-英中
	 * 2024
	 * @param pos
	 * @return
	 */
	private Bundle getBundle_rab_word_en_ch_2024(int pos) {
		// The rab tables list 18 units for terms 0–3 and 12 for term 4.
		int[][] fileSizeArray = {
				{10261111,11676763,7644252,9249655,8762850,7769242,7838862,9701235,9175359,4768865,5668095,10035642,3573497,7726540,6707106,4793801,6543030,8903397},
				{6546656,8494112,9367689,4498761,7623200,10791816,4982240,8274656,10966344,3875744,4024928,6923936,1250912,6986714,9595801,2561888,5934368,7460678},
				{4925792,8947084,10417330,3759257,11700940,7603159,4145171,6938406,10488926,3783134,8944187,7052017,3254816,7623839,7748256,3638867,6866715,5887890},
				{3835357,6382597,11613250,4158917,8788048,9369650,7070015,5795705,10753960,2011723,4344910,7168851,1339503,6900757,5911264,4016990,6441870,6255076},
				{3512943,4379324,4900527,5138699,4359579,4705563,7480266,4405475,4057239,3835024,4404885,8149011},
		};
		int[] unitRawEnChList = {
				R.raw.rab_unit_word_2024_en_ch00_00,
				R.raw.rab_unit_word_zheng_2025_en_ch01_00,
				R.raw.rab_unit_word_zheng_2025_en_ch02_00,
				R.raw.rab_unit_word_zheng_2025_en_ch03_00,
				R.raw.rab_unit_word_zheng_2025_en_ch04_00,
				};
		// Both rab word builders, English and bilingual, read the _en_ch00 unit-name arrays by
		// offset.
		String[] unitNames = mActivity.getResources().getStringArray(R.array.rab_unit_names_word_2024_en_ch00 + pos);
		Bundle b = new Bundle();
		b.putString(Constant.EXTRA_TERM_NAME,titles_word_name_shuang[pos]);
		b.putInt(Constant.EXTRA_TERM_INDEX, pos);
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.rab_termCountArray_2024_word));
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"rabword2024_"+pos);
		// Every rab bilingual term uses the ZHENG suffix, while getBundle_rab_word_2024 leaves
		// term 0 on the bare prefix.
		b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RAB_EN_CH2024 + Constant.STORAGE_HOUZUI_ZHENG);
		b.putBoolean(Constant.EXTRA_IS_SHUANG, true);
		b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8200);
		b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnChList[pos]);
		return b;
	}
	private Bundle getBundle_rjb_word_update(int pos) {
		// Two tables for the older rjb words, each with one row per term 0–4. fileSizeArraynew is
		// sent as the current size list and fileSizeArray as the earlier one.
		int[][] fileSizeArraynew = {
				{2209276,1711660,1535932,3678604,2672620,3622828,2255134,3027436,2770732,2941084,2928988,2265052},
				{3115608,3522028,3166540,3251548,3306652,2978380,3156460,3089596,3207868,3150748,3321772,3535468},
				{3947544,3184684,3482044,3877852,3542251,3734716,3130924,2884972,3475996,2822476},
				{4872216,4062715,2731399,3450439,3485047,3823735,5117419,3884299,3982747,3459259},
				{5078181,7505535,5376063,5929599,6813183,8933439,3932607,7065471,6568383,6337983,6213567,6228405,6829352,6548462},
		};
		int[][] fileSizeArray = {
				{646824,438680,397825,1041701,741398,982351,603262,843380,762922,796777,791135,618518},
				{846621,922376,880266,972008,1004400,946513,1017357,912867,944632,921331,965635,1033344},
				{6985978,5486341,4021343,4678375,4154254,4485277,3755939,3450410,4196886,3458352},
				{2349975,2184254,1390132,1724290,1860336,3937277,5125421,3874051,4042070,3262577},
				{2887464,3890019,3043963,3359739,3915679,5051933,2224060,3567388,3852075,3760924,3806620,3853418,3838876,3775567},
		};
		// Term arrays are found by offset from unit_names_word_2012, so pos must be 0–4 after
		// clickItem's folding.
		String[] unitNames = mActivity.getResources().getStringArray(R.array.unit_names_word_2012 + pos);
		Bundle b = new Bundle();
		// Uses the fixed titles_word_name_5 table, not the edition-chosen field, so pos 4 gives
		// that table's fifth entry.
		b.putString(Constant.EXTRA_TERM_NAME,titles_word_name_5[pos]);
		//特殊处理
		if (pos == 4) {
			// Term 4 is sent as index 49 instead of 4. getBundle_rjb_book does the same, so the
			// two must change together.
			b.putInt(Constant.EXTRA_TERM_INDEX, 49);
		} else {
			b.putInt(Constant.EXTRA_TERM_INDEX, pos);
		}
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_book));
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArraynew[pos]);
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY_BEFORE, fileSizeArray[pos]);
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"rjbword_" + pos);
		b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		// Unlike the newer builders, this one sets no store path, raw id or bilingual flag. It
		// adds EXTRA_IS_WORD as true, and getBundle_rjb_book sends the same key as false.
		b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 0);
		
		//扩展属性
		b.putBoolean(Constant.EXTRA_IS_WORD, true);
		return b;
	}
	private Bundle getBundle_rjb_word_en_2024(int pos) {
		// English size rows for the newer rjb terms; the bilingual builder keeps its own five-row
		// table.
		int[][] fileSizeArray = {
				{2781183,687423,1088319,5482623,4811583,4993599,4047807,4148607,4932543,4965375},
				{6233120, 7380447, 7335633, 8357055, 8317000, 7987720,6815295,8632383},
				{8627895, 6316832, 8610464, 8113952, 7725728, 7087520,8275119,8272352},
				{6253472, 9700652, 9210533, 8768864, 7957630, 7508737,10826892,6449850},
				{3895602, 5578160, 4461017, 5095261, 6153917, 3287180,4981451,4635323},
		};
		int[] unitRawEnList = {
				R.raw.rjb_unit_word_2024_en00_00,//人教版单词
				R.raw.rjb_unit_word_zheng_2025_en01_00,//人教版单词
				R.raw.rjb_unit_word_zheng_2025_en02_00,//人教版单词
				R.raw.rjb_unit_word_zheng_2025_en03_00,//人教版单词
				R.raw.rjb_unit_word_zheng_2025_en04_00,//人教版单词
				};
		// Same consecutive-id lookup and same arrays as the bilingual rjb builder.
		String[] unitNames = mActivity.getResources().getStringArray(R.array.rjb_unit_names_2024 + pos);
		Bundle b = new Bundle();
		b.putString(Constant.EXTRA_TERM_NAME,titles_word_name[pos]);
		b.putInt(Constant.EXTRA_TERM_INDEX, pos);
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.rjb_termCountArray_2024));
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"rjbword2024_" + pos);
		//2024最新目录
		if (pos == 0) {
			// Term 0 stays on the bare English prefix, and terms 1–4 get the ZHENG suffix.
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RJB_EN_2024);
		} else {
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RJB_EN_2024 + Constant.STORAGE_HOUZUI_ZHENG);
		}
		b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY,Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8000);
		//扩展属性
		b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnList[pos]);
		return b;
	}
	private Bundle getBundle_wys_word_2024(int pos) {
		// Five wys English size rows: seven units for term 0 and six for each of the others.
		int[][] fileSizeArraynew = {
				{3923967,4043360,5205317,4538144,5221856,5105504,5296160},
				{5178543,9371697,8694897,9235616,8415537,9432177},
				{5702816,5750624,6006656,4039712,4802528,5032928},
				{4033268,3683360,4782368,4462688,4645856,3916640},
				{3079881,2855535,2958534,2683314,2640780,2979384},
		};
		int[] unitRawEnList = {
				R.raw.wys_unit_word_zheng_gai_2025_en00_00,//外研版单词
				R.raw.wys_unit_word_zheng_gai_2025_en01_00,//外研版单词
				R.raw.wys_unit_word_zheng_2025_en02_00,//外研版单词
				R.raw.wys_unit_word_zheng_2025_en03_00,//外研版单词
				R.raw.wys_unit_word_zheng_2025_en04_00,//外研版单词
				};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.wys_unit_names_word_2024 + pos);
		Bundle b = new Bundle();
		b.putString(Constant.EXTRA_TERM_NAME,titles_word_name[pos]);
		b.putInt(Constant.EXTRA_TERM_INDEX, pos);
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.wys_termCountArray_2024));
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArraynew[pos]);
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"wysword2024_"+pos);
		//2024新增更新目录
		if (pos == 0 || pos == 1) {
			// Terms 0 and 1 use ZHENG_GAI, mirroring the split in the bilingual wys builder.
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_WYS_2024 + Constant.STORAGE_HOUZUI_ZHENG_GAI);
		} else {
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_WYS_2024 + Constant.STORAGE_HOUZUI_ZHENG);
		}
		b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY,Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8100);
		b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnList[pos]);
		return b;
	}
	private Bundle getBundle_njb_word_2024(int pos) {
		// Eight units per njb term, one row for each of the five terms.
		int[][] fileSizeArray = {
				{4821375,5044863,5639871,6176703,6020031,6175551,6727935,6644415},
				{6741254,6521222,6964166,6556358,6495872,7044038,7136480,6843782},
				{6441248,6936734,7870880,7270814,6789278,5898656,6637088,7889438},
				{6663957,5530029,6070430,6771885,7734957,5346974,5086869,5277741},
				{4153781,4027899,3014093,2640902,2472854,1964095,3914299,2121304},
		};
		int[] unitRawEnList = {
				R.raw.njb_unit_word_2024_en00_00,
				R.raw.njb_unit_word_zheng_2025_en01_00,
				R.raw.njb_unit_word_zheng_2025_en02_00,
				R.raw.njb_unit_word_zheng_2025_en03_00,
				R.raw.njb_unit_word_zheng_2025_en04_00,
				};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.njb_unit_names_2024 + pos);
		Bundle b = new Bundle();
		b.putString(Constant.EXTRA_TERM_NAME,titles_word_name[pos]);
		b.putInt(Constant.EXTRA_TERM_INDEX, pos);
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.njb_termCountArray_2024));
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"njbword2024_"+pos);
		// Term 0 stays on the bare prefix here, whereas the bilingual njb builder gives it the
		// suffix.
		if (pos == 0) {
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NJB_2024);
		} else {
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NJB_2024 + Constant.STORAGE_HOUZUI_ZHENG);
		}
		b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8300);
		//扩展属性
		b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnList[pos]);
		return b;
	}
	private Bundle getBundle_rab_word_2024(int pos) {
		// Same shape as the rab bilingual table: 18 units for terms 0–3 and 12 for term 4.
		int[][] fileSizeArray = {
				{6829311,7868415,5713509,6513087,5891583,5957823,5280447,6335103,6859263,3254079,3668223,7230783,2583615,5055807,5138751,3347391,4649151,6735909},
				{4258784,5348000,6150404,2795744,4521440,7180832,3282464,4977056,7447520,2316512,2510048,4500704,858080,4181018,6445280,1549280,3681056,4957958},
				{3344096,5954869,7393601,2443808,7451317,5272768,2938592,4620854,7441760,2364320,5683146,4949146,2076896,5000347,5431773,2356256,4743675,4134158},
				{2660422,4475053,8451713,3220256,6161582,6886681,4985246,4122509,7491670,1386187,3104290,5230706,1002543,4540595,3961598,2864414,4191291,4415417},
				{2318111,3203730,3389295,3810048,3036096,3318494,5265462,3061116,2810499,2881806,3129087,5748264},
		};
		int[] unitRawEnChList = {
				R.raw.rab_unit_word_2024_en00_00,//仁爱版单词
				R.raw.rab_unit_word_zheng_2025_en01_00,//仁爱版单词
				R.raw.rab_unit_word_zheng_2025_en02_00,//仁爱版单词
				R.raw.rab_unit_word_zheng_2025_en03_00,//仁爱版单词
				R.raw.rab_unit_word_zheng_2025_en04_00,//仁爱版单词
				};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.rab_unit_names_word_2024_en_ch00 + pos);
		Bundle b = new Bundle();
		b.putString(Constant.EXTRA_TERM_NAME,titles_word_name[pos]);
		b.putInt(Constant.EXTRA_TERM_INDEX, pos);
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.rab_termCountArray_2024_word));
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"rabword2024_"+pos);
		// Term 0 stays on the bare prefix, and terms 1–4 are suffixed.
		if (pos == 0) {
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RAB_2024);
		} else {
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RAB_2024 + Constant.STORAGE_HOUZUI_ZHENG);
		}
		b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8200);
		//扩展属性
		b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnChList[pos]);
		return b;
	}
	private Bundle getBundle_jjb_word_2024(int pos) {
		// Four rows, for pos 0–3 only, the same bound as the bilingual jjb table.
		int[][] fileSizeArray = {
				{4869759,6208973,6325113,6330282,6400191,7616395,8332671,7728769},
				{4610469,5955519,4600191,6170367,5539071,5312703,6837951,6517119},
				{8031999,6763232,6903039,9011775,8514842,5128959,5844273,8339007},
				{8480288,10545950,6724640,8267870,6027800,7403744,6119151,5956256},
		};
		int[] unitRawEnChList = {
				R.raw.jjb_unit_word_2024_en00_00,//冀教版单词
				R.raw.jjb_unit_word_zheng_2025_en01_00,
				R.raw.jjb_unit_word_zheng_2025_en02_00,
				R.raw.jjb_unit_word_zheng_2025_en03_00,
				};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.jjb_unit_names_word_2024 + pos);
		Bundle b = new Bundle();
		b.putString(Constant.EXTRA_TERM_NAME,titles_word_name[pos]);
		b.putInt(Constant.EXTRA_TERM_INDEX, pos);
		b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.jjb_termCountArray_2024));
		b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
		b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
		b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"jjbword2024_"+pos);
		// Term 0 stays on the bare prefix, and terms 1–3 are suffixed.
		if (pos == 0) {
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_JJB_2024);
		} else {
			b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_JJB_2024+ Constant.STORAGE_HOUZUI_ZHENG);
		}
		b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
		b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8400);
		//扩展属性
		b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnChList[pos]);
		return b;
	}
    private Bundle getBundle_wys_word(int pos) {
    	// Six rows, so that pos 5 from the edition 1 list has its own row after 6–10 are folded
    	// onto 0–4.
    	int[][] fileSizeArray = {
    			{1128852,2291196,1474504,2546151,1617446,2268000,1483699,1432499,1183186,1464891,1119953,895091,859983,686738},
    			{3189447,3018919,3473241,4325878,3612421,3481182,2452167,3538024,2826658,1436526,3741989,2609319},
    			{3548506,1976979,3069525,1283167,1752535,2911118,1697365,1711993,2153358,2403298,2321796,2681659},
    			{2037301,1576292,1787361,2012641,2552644,1658630,2117131,1317993,1954963,1290408},
    			{6332081,6513893,2638609,2589007,6025926,6673763,5503477,6817959,7537893,7501322,5494073,5503477},
    			{540421,351504,603951,798720,457247,685244,353384,509074},
    	};
    	int[] unitRawEnList = {
    			R.raw.wys_unitword00_00,
    			R.raw.wys_unitword01_00,
    			R.raw.wys_unitword02_00,
    			R.raw.wys_unitword03_00,
    			R.raw.wys_unitword04_00,
    			R.raw.wys_unitword05_00,
    	};
    	// Reads the older wys arrays by offset from wys_unit_names_word00; the bilingual wys
    	// fallback reads the same ones.
    	String[] unitNames = mActivity.getResources().getStringArray(R.array.wys_unit_names_word00 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_word_name[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.wys_termCountArray));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	// Shares the "wysword_" prefix with getBundle_wys_word_ch_buchong.
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"wysword_" + pos);
    	b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_WYS);
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
    	// The older builders add 100 for wys, 200 for rab, 400 for njb, 500 for jjb and 0 for rjb.
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 100);
    	b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnList[pos]);
    	return b;
    }
    private Bundle getBundle_wys_word_ch_buchong(int pos) {
    	// Rows 0–3 hold a single 0. Rows 4 and 5 list per-unit values, but only row 5 has a raw id
    	// other than -1 in the list below.
    	int[][] fileSizeArray = {
    			{0},
    			{0},
    			{0},
    			{0},
    			{5423781,5627775,6390887,5898816,5435471,5914128,4944639,5737619,7136895,6384639,4651455,4843919,},
    			{2704744,1629928,3708712,4811663,2318158,3676863,1800424,2748351},
    	};
    	int[] unitRawEnList = {
    			-1,
    			-1,
    			-1,
    			-1,
    			-1,
    			R.raw.wys_unitword_en_ch05_00,
    			
    	};
    	String[] unitNames = mActivity.getResources().getStringArray(R.array.wys_unit_names_word00 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_word_name_shuang[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.wys_termCountArray));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	// Same key as the English wys fallback for the same term.
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"wysword_" + pos);
    	b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_WYS_EN_CH_BUCHONG);
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 100);
    	b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnList[pos]);
    	b.putBoolean(Constant.EXTRA_IS_SHUANG, true);
    	return b;
    }
    private Bundle getBundle_rab_word(int pos) {
		// Six rows: twelve units for terms 0–4 and six for term 5.
		int[][] fileSizeArray = {
				{3222915, 2503607, 3421027, 2137057, 3130128, 1686079, 1932675, 2532028, 2117831, 1837798, 1249729,1157778},
				{4004498, 4862569, 3521756, 3141413, 3441507, 3298147, 3640038, 995192,2238621, 4481808,1969873,4819519},
				{3277249, 3330748, 1637178, 2593468, 3196165, 1474174, 2532028,1616698,2292956,2456796,2083976,1442409},
				{777436, 1125805, 1167392, 1143359, 1489220, 1418585, 1278778,1634252,1198738,1858069,1421511,954859},
				{2863888,3049044,3828956,2626487,2993455,3634605,2875173,3233782,2649057,1980322,1666017,1997041},
				{3264679,3869466,3526322,2394906,2547879,1677688},
		};
		int[] unitRawEnList = {
				R.raw.rab_unit_word00_00,//仁爱版单词
				R.raw.rab_unit_word01_00,//仁爱版单词
				R.raw.rab_unit_word02_00,//仁爱版单词
				R.raw.rab_unit_word03_00,//仁爱版单词
				R.raw.rab_unit_word04_00,//仁爱版单词
				R.raw.rab_unit_word05_00,//仁爱版单词
		};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.rab_unit_names_word00 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_word_name[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.rab_termCountArray));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"rabword_" + pos);
    	b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RAB);
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 200);
    	b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnList[pos]);
    	return b;
    }
    private Bundle getBundle_rab_word_ch_buchong(int pos) {
		// Only rows 4 and 5 list per-unit values; rows 0–3 are single zeros.
		int[][] fileSizeArray = {
				{0},
				{0},
				{0},
				{0},
				{6996834,7013128,9444927,7097802,8041866, 9617727,7740617,8895498,7154250,5347263, 4563401,5382473},
				{8467941,10426423,9472391,6021749,6658062, 4407130},
		};
		int[] unitRawEnList = {
				-1,
				-1,
				-1,
				-1,
				-1,
				R.raw.rab_unit_word_en_ch05_00,//仁爱版单词
		};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.rab_unit_names_word00 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_word_name_shuang[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.rab_termCountArray));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"rabword_" + pos);
    	b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RAB_EN_CH_BUCHONG);
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 200);
    	b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnList[pos]);
    	b.putBoolean(Constant.EXTRA_IS_SHUANG, true);
    	return b;
    }
    private Bundle getBundle_njb_word(int pos) {
		// Six njb rows: eight units for terms 0–4 and four for term 5.
		int[][] fileSizeArray = {
				{787878,1078870,1843270,1876342,1854086,1778374,1818518,1691014},
				{2010502,1606426,1212709,1538299,2059285,1483128,1896072,1070393},
				{1718648,1762952,2027974,2248202,2248411,2033580,1582602,2353319},
				{1539971,1256385,1731396,1790328,1928758,1384490,1133296,1474560},
				{2536118,1859910,1861782,2290262,1896310,1775670, 2239094,2007798}, 
				{1532102,1843062,1488006,1584518},
		};
		int[] unitRawEnList = {
				R.raw.njb_unitword00_00,
				R.raw.njb_unitword01_00,
				R.raw.njb_unitword02_00,
				R.raw.njb_unitword03_00,
				R.raw.njb_unitword04_00,
				R.raw.njb_unitword05_00,
		};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.njb_unit_names_word00 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_word_name[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.njb_termCountArray));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"njbword_" + pos);
    	b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NJB);
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 400);
    	b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnList[pos]);
    	return b;
    }
    private Bundle getBundle_njb_word_ch_buchong(int pos) {
		// Rows 0–2 are single zeros and rows 3–5 list per-unit values. The raw id list gives -1
		// for every row except row 5.
		int[][] fileSizeArray = {
				{0},
				{0},
				{0},
				{8220927,6950271,9279615,9594687,10660287, 7394367,6287295,7803327},
				{12315135,9143679,8761791,10660287,8980671, 8468031,10428735,9951807}, 
				{7307967,8965695,7014783,7240575},
		};
		int[] unitRawEnList = {
				-1,
				-1,
				-1,
				-1,
				-1,
				R.raw.njb_unitword_en_ch05_00,
		};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.njb_unit_names_word00 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_word_name_shuang[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.njb_termCountArray));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"njbword_" + pos);
    	b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NJB_EN_CH_BUCHONG);
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 400);
    	b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnList[pos]);
    	b.putBoolean(Constant.EXTRA_IS_SHUANG, true);
    	return b;
    }
    private Bundle getBundle_jjb_word(int pos) {
		// Five jjb rows, reached with pos 0–4 after edition 4's folding. Term 4 has ten units and
		// the others have eight.
		int[][] fileSizeArray = {
				{1226160, 1254240, 1433120, 1405456, 1150240, 1635712, 1866592, 1757184},
				{3087468, 2773467, 2380236, 2697573, 2237205, 1925706, 2070822, 1481601},
				{1971993, 1651320, 2185497, 1547070, 1871079, 2378568, 1956147, 2082915},
				{1191008,1325584,1590576,1101776,1254656,1250704,1585168,1368640},               
				{1834976,1770704,1683136,1425008,1611168,1280240,1169168,1372176,853008,826176}
		};
		int[] unitRawEnList = {
				R.raw.jjb_unitword00_00,
				R.raw.jjb_unitword01_00,
				R.raw.jjb_unitword02_00,
				R.raw.jjb_unitword03_00,
				R.raw.jjb_unitword04_00,
		};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.jjb_unit_names_word00 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_word_name[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.jjb_termCountArray));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"jjbword_" + pos);
    	b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_JJB);
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 500);
    	b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnList[pos]);
    	return b;
    }
    private Bundle getBundle_jjb_word_ch_buchong(int pos) {
		// Rows 0–2 are single zeros. Only rows 3 and 4 pair their sizes with a raw id other than
		// -1.
		int[][] fileSizeArray = {
				{0},
				{0},
				{0},
				{6158271,7003263,8185215,5836863,6411711, 6580479,8220351,7059711},
				{9427647,9007167,8862591,7606911,8462847, 6711231,5765439    ,7094271,4470015,4228095},
		};
		int[] unitRawEnList = {
				-1,
				-1,
				-1,
				R.raw.jjb_unitword_en_ch03_00,
				R.raw.jjb_unitword_en_ch04_00,
		};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.jjb_unit_names_word00 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_word_name_shuang[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.jjb_termCountArray));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"jjbword_" + pos);
    	b.putString(Constant.EXTRA_STORE_PATH,Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_JJB_EN_CH_BUCHONG);
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_WORD_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 500);
    	b.putInt(Constant.EXTRA_FIRST_RAW_ID, unitRawEnList[pos]);
    	b.putBoolean(Constant.EXTRA_IS_SHUANG, true);
    	return b;
    }
    private Bundle getBundle_rjb_book(int chapterIndex) {
    	// fileSizeArrayNew is sent as the current list and fileSizeArrayNew_old as the earlier
    	// list. Both have one row per older rjb term 0–4.
    	int[][] fileSizeArrayNew_old = {
    			{889222,908447,1203527,1091096,783479,931227,1065391,1114503,1037597,1018999,942720,1226724},
    			{1151281,1237068,1002906,1303941,1075213,1068839,1197781,1109695,1051599,1050553,1237695,1156192},
    			{9404079, 8197222,5483200,6237615,5397517,5836793,6634677,5519563,5742334,6422772},
    			{7966560, 5781519,5795313,6337406,6153086,7039736,7111515,6344978,7116950,6654646},
    			{11518304,11500162,10397300,12441362,12507526,11857115,11740816,11284164,10904009,10021304,11587175,11111675,11795333,11820181},
    	};
		int[][] fileSizeArrayNew = {
				{2695861,1570906,1794758,6350250,1681972,2154336,1629796,1705871,1422621,2818924,2576554,1587578},
    			{ 3713733, 1707626, 1695539, 3226055, 1560759, 1466151,2006028,1366701,1828803,1704991,2087691,1527351},
    			{13262628, 11204042, 7893873, 8633063, 7589755, 7495898,7449215,7783650,8342940,10237808},
    			{10139049,7427232,8433761,9713623,9164209,10741638,10748521,9634168,11157322,9925653},
				{11518304,15707307,10397300,12447122,14010427,13111143,11740816,12771563,10904009,10021304,
					11587175,11111675,11795333,11820181},
    	};
    	// Texts read the same unit_names_word_2012 arrays as the older rjb words.
    	String[] unitNames = mActivity.getResources().getStringArray(R.array.unit_names_word_2012 + chapterIndex);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_book_name[chapterIndex]);
		// Term 4 becomes index 49, matching getBundle_rjb_word_update.
		if (chapterIndex == 4) {
			b.putInt(Constant.EXTRA_TERM_INDEX, 49);
		} else {
			b.putInt(Constant.EXTRA_TERM_INDEX, chapterIndex);
		}
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.termCountArray_book));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArrayNew[chapterIndex]);
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY_BEFORE, fileSizeArrayNew_old[chapterIndex]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"rjbbook_" + chapterIndex);
    	// One store path for all terms, with no per-term suffix.
    	b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NEW);
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
    	// Adds 0 and then sets EXTRA_IS_WORD to false. That flag is what sets this bundle apart
    	// from getBundle_rjb_word_update's, since both open UnitBooksActivityNew.
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 0);
    	//扩展属性
    	b.putBoolean(Constant.EXTRA_IS_WORD, false);
    	return b;
    }
    /**
     * 新版教材
     * @param pos
     * @return
     */
    private Bundle getBundle_rjb_book_2024(int pos) {
		// The earlier and current tables differ only in row 0, so for terms 1–4 both keys carry
		// the same list.
		int[][] fileSizeArrayold = {
				{8047149,6988476,6162492,8062140,7933692,7742448,9839676,10361532,9939810,12692447},
				{13409148,14005308,16063344,13534128,16178184,15719676,16969404,17704452},
				{16210558,15411646,14285981,19394110,19836893,17610077,18407261,14593565},
				{13182176,13380416,11528913,14201792,13752969,13331456,13823936,13639616},
				{9315732,10510995,10113416,10620108,10603845,10234383,9278202,11705559},
		};
		int[][] fileSizeArray = {
				{8047149,7009788,6720636,8285628,7948668,7950960,10033903,10361532,12226823,12709832},
				{13409148,14005308,16063344,13534128,16178184,15719676,16969404,17704452},
				{16210558,15411646,14285981,19394110,19836893,17610077,18407261,14593565},
				{13182176,13380416,11528913,14201792,13752969,13331456,13823936,13639616},
				{9315732,10510995,10113416,10620108,10603845,10234383,9278202,11705559},
		};
		// Texts read the same rjb_unit_names_2024 arrays as the rjb word builders.
		String[] unitNames = mActivity.getResources().getStringArray( R.array.rjb_unit_names_2024 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_book_name[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.rjb_termCountArray_2024));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY_BEFORE, fileSizeArrayold[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"rjbbook2024_"+pos);
    	//2024新增更新目录
    	if (pos == 0) {
    		// Term 0 stays on the bare prefix, and terms 1–4 get the ZHENG suffix.
    		b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_2024);
    	} else {
    		b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_2024 + Constant.STORAGE_HOUZUI_ZHENG);
    	}
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8000);
    	return b;
    }
    /**
     * 外研版
     * @param pos
     * @return
     */
    private Bundle getBundle_wys_book_2024(int pos) {
		// Seven units for term 0 and six for terms 1–4, the same shape as the wys word tables.
		int[][] fileSizeArray = {
				{7849917,11414205,11289254,11188689,12324285,11828048,10851947},
				{15349800,16628201,15401529,16954350,17621226,18333735},
				{13635830,13965631,12145393,13267519,14868223,13017535},
				{19971423,18285056,18375327,18724544,20224863,20020720},
				{10778790,8537415,10392231,9826362,9496515,10299240}
		};
		// Unit names come from the wys word arrays, so the text and word screens show the same
		// unit names for each term.
		String[] unitNames = mActivity.getResources().getStringArray(R.array.wys_unit_names_word_2024 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_book_name[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.wys_termCountArray_2024));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"wysbook2024_"+pos);
    	//2024最新目录
    	/**
    	 * 七年级上册课文
		 *七年级下册课文
		 *八年级上册课文
		 *八年级下册课文
		 *九年级上册课文
		 *外研版-九年级下册课文-正
    	 */
    	if (pos == 0) {
    		// Only term 0 uses ZHENG_GAI here, whereas both wys word builders use it for terms 0
    		// and 1.
    		b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_WYS_2024 + Constant.STORAGE_HOUZUI_ZHENG_GAI);
    	} else {
    		b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_WYS_2024 + Constant.STORAGE_HOUZUI_ZHENG);
    	}
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8100);
    	return b;
    }
    private Bundle getBundle_njb_book_2024(int pos) {
		// Eight units per term for all five njb terms.
		int[][] fileSizeArray = {
				{9549238,6188337,9008433,8365721,8992978,9191249,9611333,8556165},
				{17013202,19986165,17405688,17202425,16086227,18935609,17977811,20365331},
				{14093664,16163071,14975935,12593599,15721279,12996799,14443705,13433983},
				{14448480,16123488,16661472,13437024,14201952,13796448,16103898,16045728},
				{10563218,11447721,10832583,11826711,11933463,11579847,11137827,13009323}
		};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.njb_unit_names_2024 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_book_name[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.njb_termCountArray_2024));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"njbbook2024_"+pos);
    	if (pos == 0) {
    		// Term 0 stays on the bare prefix, and the other terms are suffixed.
    		b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NJB_2024);
    	} else {
    		b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NJB_2024 + Constant.STORAGE_HOUZUI_ZHENG);
    	}
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8300);
    	return b;
    }
    private Bundle getBundle_rab_book_2024(int pos) {
		// Twelve units for terms 0–3 and eighteen for term 4, the reverse of the rab word tables.
		int[][] fileSizeArray = {
				{8235837,6218109,8126973,4680189,7556157,5335101,9230013,5241789,8769789,6778557,9130941,5864445},
				{11497632,7057824,12770016,7627488,11152267,7572192,11373216,7587744,10162464,6774679,10001760,7973181},
				{9496369,6441504,8861622,6264672,8913375,6829736,7494440,7075606,6731569,6266400,6551359,7335793},
				{5920561,6826398,6946422,7801440,6306399,7245608,6287840,6709478,6531697,7285344,6949536,6751729},
				{5354871,4223550,6432957,5480805,4395771,6685518,5153877,4804014,6020820,6429480,5128857,7351884,5109675,4826115,6694692,5487894,4020471,6909030},
		};
		// rab texts read their own book unit-name arrays and a book-specific count array, whereas
		// the other editions' texts reuse their word arrays.
		String[] unitNames = mActivity.getResources().getStringArray(R.array.rab_unit_names_book_2024_word + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_book_name[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.rab_termCountArray_2024_book));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"rabbook2024_"+pos);
    	if (pos == 0) {
    		b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RAB_2024);
    	} else {
    		b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RAB_2024 + Constant.STORAGE_HOUZUI_ZHENG);
    	}
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8200);
    	return b;
    }
    private Bundle getBundle_jjb_book_2024(int pos) {
		// Four jjb text rows, for pos 0–3 only.
		int[][] fileSizeArray = {
				{8794492,9372059,11140379,15382458,12613626,15787962,12251322,12859163},
				{16966928,17143611,14875899,19379898,16707580,17480250,18481914,15583467},
				{14188156,12723388,14227822,16175350,15515421,15012170,16329148,16538636},
				{19961970,19955124,18272064,17186078,17459791,20675607,21238120,18739173}
		};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.jjb_unit_names_word_2024 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_book_name[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.jjb_termCountArray_2024));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"jjbbook2024_"+pos);
    	if (pos == 0) {
    		b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_JJB_2024);
    	} else {
    		b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_JJB_2024 + Constant.STORAGE_HOUZUI_ZHENG);
    	}
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 8400);
    	return b;
    }
	private Bundle getBundle_bsd_book_2024(int pos) {
    	return null;
    }
    private Bundle getBundle_bsd_word_2024(int pos) {
    	return null;
    }
    private Bundle getBundle_bsd_word_en_ch_2024(int pos) {
    	return null;
    }
    private Bundle getBundle_njb_book(int pos) {
		// Six rows for the older njb texts, so pos 5 is covered after edition 3's folding.
		int[][] fileSizeArray = {
				{627048,608040,818856,776520,768744,778248,823176,786888},
				{3895589,4087223,4154514,3909381,5161378,4398393,3876362,3487242},
				{3708552,4030380,3035220,4080118,3130305,4164545,3491422,3922547},
				{3145979,3255484,4471954,4697234,3095197,3593822,3700402,3029159},
				{4118988,3671144,3460911,4466939,4526289,3674697,3256529,3448163},
				{3866958,3084330,3898723,4218671},
		};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.njb_unit_names_word00 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_book_name[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.njb_termCountArray));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"njbbook_" + pos);
    	b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NJB);
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 400);
    	return b;
    }
    /**
     * 冀教版
     * @param pos
     * @return
     */
    private Bundle getBundle_jjb_book(int pos) {
		// Five rows; edition 4's folding keeps pos within 0–4.
		int[][] fileSizeArray = {
				{3258460,3069805,3364830,3712772,3878121,4117775,4018337,3837330},
				{5024554,5071746,4822307,4940800,5273637,4765039,4770486,4828770},
				{5280582,6038886,5944998,5413659,4777878,5619174,5491158,5863302},
				{4911891,6491282,6139274,5009795,5880485,5367971,6609141,5802808},
				{6513078,6168534,6073446,6459990,7173510,7433526,5660310,7236728,5627046,5100054}
		};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.jjb_unit_names_word00 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_book_name[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.jjb_termCountArray));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"jjbbook_" + pos);
    	b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_JJB);
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 500);
    	return b;
    }
    private Bundle getBundle_wys_book(int pos) {
    	// Six rows for the older wys texts; term 0 has fourteen units.
    	int[][] fileSizeArray = {
    			{2499493,2170768,2403153,2450592,2400437,2929364,2805648,2402108,2910765,2279019,3951867,3975064,4912546,4030235},
    			{3620361,2914010,3160187,3165203,3245870,3260499,3022262,3948041,3718582,2961657,3459447,4169559},
    			{6450429,6051278,4960405,5604898,4696672,4883082,5526321,5068238,4995095,5809280, 5624124,4923625},
    			{3464799,3329380,2942349,3519551,3336903,2881328,3470650,2886343,3814213,3449752},
    			{4128248,8901935,8382621,9405366,10705847,7781596,8224005,9051147,9166294,9193671,8121396,9570461},
    			{3754736,3094779,3541995,3383798,3609496,3279517,3503543,3511902},
    	};
    	String[] unitNames = mActivity.getResources().getStringArray(R.array.wys_unit_names_word00 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_book_name[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.wys_termCountArray));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"wysbook_" + pos);
    	b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_WYS);
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 100);
    	return b;
    }
    private Bundle getBundle_rab_book(int pos) {
		// Six rows for the older rab texts; pos 5 has six units.
		int[][] fileSizeArray = {
				{1243010,2395324,2519666,1502981,1532446,1600575,1519282,2028147,1449273,1795136,1505699,2149984},
				{4388154,4566622,4183771,4157858,3470733,3703538,3050684,4238941,3902486,3168965,4269870,4597551},
				{3083702,4756376,5394182,3143889,4388153,5265031,3932578,5543391,4858356,4773094,4469655,4772258},
				{7328076,6205438,6942300,6756725,7340197,6506368,6872919,6267297,5007150,6078378,5292196,5483205},
				{6183289,5940871,5451860,6316617,6336679,6329156,5737325,7171761,7216483, 6035749,5173465,6239644},
				{6875043, 7571331, 8658443,6840738,9058010, 7309270},
		};
		String[] unitNames = mActivity.getResources().getStringArray(R.array.rab_unit_names_word00 + pos);
    	Bundle b = new Bundle();
    	b.putString(Constant.EXTRA_TERM_NAME,titles_book_name[pos]);
    	b.putInt(Constant.EXTRA_TERM_INDEX, pos);
    	b.putIntArray(Constant.EXTRA_TERM_COUNT_ARRAY, mActivity.getResources().getIntArray(R.array.rab_termCountArray));
    	b.putIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY, fileSizeArray[pos]);
    	b.putStringArray(Constant.EXTRA_UNIT_NAME_ARRAY, unitNames);
    	b.putString(Constant.EXTRA_PREF_CLICK_INDEX_KEY,"rabbook_" + pos);
    	b.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RAB);
    	b.putString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY, Constant.PREF_DOWNLOAD_COUNT_BOOK);
    	b.putInt(Constant.EXTRA_TERM_ADD_VALUE, 200);
    	return b;
    }
	/**
	 * List adapter whose row count and row text come from titles_menu. Each row view is inflated
	 * once and then recycled.
	 */
	class ListViewListenAdapter extends BaseAdapter {
		/**
		 * One drawable per edition index 0–4, and -1 for index 5.
		 */
		int[] iconList = new int[]{
				R.drawable.ic_rjb_book_2024_01,
				R.drawable.ic_wys_book_2024_01,
				R.drawable.ic_rab_book_2024_01,
				R.drawable.ic_njb_book_2024_01,
				R.drawable.ic_jjb_book_2024_01,
				-1,
		};
		String[] titles;
		// the passed array is ignored; the list always shows the menu titles
		public ListViewListenAdapter(String[] titles) {
			this.titles = titles_menu;
		}
		@Override
		public int getCount() {
			// Returns titles.length, which is 5 with titles_menu; the null guard returns 0.
			int parent_count = 0;
			if (titles == null) {
				return 0;
			}
			parent_count = titles.length;
			return parent_count;
		}
		@Override
		public Object getItem(int arg0) {
			// No data object is exposed: every row gives null from getItem and 0 from getItemId.
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is offered. It caches the row's two child
			// views in a ViewHolder stored as the view's tag, and later calls reuse them instead
			// of calling findViewById again.
			if (convertView == null) {
				convertView = mActivity.getLayoutInflater().inflate(R.layout.item_group_main_english, parent, false);
				holder = new ViewHolder();
				holder.picIv = (ImageView) convertView.findViewById(R.id.item_group_main_english_iv);
				holder.titleTv01 = (TextView) convertView.findViewById(R.id.item_group_main_english_textview);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// The title is set on every call, because a recycled row still shows the text of the
			// position it last held.
			holder.titleTv01.setText(titles[position]);
			return convertView;
		}

	}
	/**
	 * Static, so a holder keeps no reference to the outer object; it only caches the row's image
	 * and text views.
	 */
	static class ViewHolder {
		ImageView picIv;
		TextView titleTv01;
	}
}
