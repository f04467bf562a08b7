/*
 * Persists the app's settings and small bits of state in one private SharedPreferences store,
 * through static get/save pairs keyed by the string constants declared at the top. Accessors call
 * getInstance first, directly or through another accessor, so the store is opened once and shared
 * through the static preferences field. The one exception is get_ROOT_PATH, which opens its own
 * store. Getters supply a default when a key is absent: true for most tip flags, 0 or -1 for
 * counters and positions, and null for most strings. Savers write through edit().commit(). A few
 * accessors translate values: play speed and text size are saved as small indexes and read back as
 * Constant values, the subtitle switch is kept as an int, and first use is worked out from the
 * open counter.
 */
package com.dormerel.juniorhelp.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every member is static, so callers use the class directly and never need an instance.
 */
public class PrefUtil {
	/**
	 * Name of the store file that getInstance opens; every key below is read and written in this
	 * one store.
	 */
	private static String PREF = "pref";
	/**
	 * Stays null until the first getInstance call; after that, every accessor reuses this same
	 * object whichever Context it was handed.
	 */
	public static SharedPreferences preferences;
	/**
	 * Account and points keys are private, so they are reached only through the methods further
	 * down.
	 */
	private static String USERNAME = "username";
	private static String PHONE = "phone";
	private static String PASSWORD = "password";
	private static String POINTS = "points";
	private static String DESTORYED_ZHANGHAO = "destoryZhanghao";
	/**
	 * 获取MainActivity中课本默认显示的年级
	 */
	public static String MAIN_PAGE_INDEX = "main_page_index02";
	public static String LAST_EXIT_PAGE_INDEX = "last_page_index";
	public static String ROOT_PATH = "root_path";
	/**
	 * Each constant's string is the literal key on disk. Changing a text such as "url_ip_use07"
	 * leaves values saved under the old text unreachable, and the matching getter then returns its
	 * default.
	 */
	public static String URL_IP_USE = "url_ip_use07";
	public static String BOOK_VERSION = "book_version";
	/**
	 * Declared final, unlike most keys here, so this key string cannot be reassigned at runtime.
	 */
	public static final String PREF_MAC_INFO = "macInfo";
	public static String IDIOM_HISTORY = "idiom_history";
	public static String IS_NIGHT = "night_day";
	public static String PLAY_TEXT_FONT_STYLE = "textFontStyle_03";// 0为默认，1为楷体
	public static final String IS_SHOW_ASK_INSTALL = "isShowAdk";
	public static final String IS_SHOW_LIST_POINT = "isShowListpoint";// 是否显示书架右上角的tip
	public static String IS_FIRST_USE = "is_first_use";
	public static String PLAY_STOP_TIME = "playStopTime";
	public static String UNIQUE_STR = "unique_str";
	public static String CREATE_INTO_TIME = "create_intotime";
	public static String PLAY_STYLE = "playStyle";
	public static String PAY_FAILED_MONEY = "failedMoney";
	public static String PAY_FAILED_CHANNEL = "failedChannel";
	public static String PAY_FAILED_ORDERNUMBER = "failedOrderNumber";
	public static String IS_SHOW_CHANGE_VERSION = "versionChange";

	public static String IS_SHOW_NEW_VERSION_TIP_IV = "showVersionNewIv";
	public static String IS_SHOW_BOTTOM_NEW = "showBottomTiplang";
	public static String IS_SHOW_NEW_KETANGBANG = "show_ketangbang";
	public static String PREF_DOWNLOAD_COUNT_CHINESE = "downloadcount_chinese";// 语文
																				// 完型
																				// 阅读
																				// download字段
	public static String PREF_DOWNLOAD_COUNT_HISTORY = "downloadcount_history";
	public static String PREF_DOWNLOAD_COUNT_CHINESE_EXAM = "downloadcount_chineseex";
	public static String DOWNLOAD_COUNT_BOOK_RJB = "downloadcount_word_book";
	public static String DOWNLOAD_COUNT_BOOK_VIDEO = "downloadcobookvideo";

	public static String IS_SHOW_YINSI_SHENGMING = "yinsi_shengming";
	public static String IS_SHOW_YINSI_RECORD = "yinsi_record";
	// 翻译是否是在底部显示
	public static String IS_SHOW_BOTTOM_NEW_SET = "is_new_bottom_set";
	public static String IS_FIRST_OPEN_WANXING_PRACTICE = "open_wangixng_tip";// 玩星智能是否是第一次打开
	public static String IS_SHOW_WANXING_CLICK_TIP = "show_wanxing_click_tip";// 是否显示智能异帮练的tip
	public static String IS_SHOW_CHECK_ANSWER_TIP = "check_answer_tip";// 是否显示背诵打开页面tip
	public static String IS_SHOW_DANJU_XUNHUAN_TIP = "danju_xunhuan_tip";// 单句循环tip
	public static String IS_SHOW_NEW_2016_COVER = "show_new_bookcover_05";// 是否替换了新的儿童课本封面
	public static String IS_FIRST_OPEN_PLAY_BOOK = "firstopenplay_xrjb";// 是否第一次打开初中人教的真人单词,以提示是否有新的真人单词
	public static String IS_FIRST_OPEN_PLAY_BOOK_C_RJB = "firstopenplay_crjb";// 是否第一次打开初中的人教有声课本
	public static String IS_FIRST_OPEN_PLAY_BOOK_C_WYS = "firstopenplay_cwys";// 是否第一次打开初中的外研社有声课本
	public static String IS_FIRST_OPEN_PLAY_BOOK_G_RJB = "firstopenplay_grjb";// 是否第一次打开高中有声课本
	public static String IS_FIRST_OPEN_PLAY_BOOK_OTHER = "firstopenplay_other";

	public static String IS_SHOW_VIDEO_RUKOU_NEW_TIP = "show_video_rukou_tip";
	public static String IS_SHOW_STYLE_CHANGE_TIP = "is_show_stylechange";
	public static String IS_SHOW_TIME_BEFORE_TIP = "showTimeBefore";
	public static String IS_SHOW_TIME_AFTER_TIP = "showTimeAfter";
	public static String IS_SHOW_EXPLAIN = "showExplain";
	public static String PLAY_TEXT_SIZE = "textsize";
	public static String PLAY_SPEED_CHINESE = "play_speed_ch2";
	public static String PLAY_SPEED_WORD = "play_speed_word2";
	public static String PLAY_SPEED_LISTEN = "play_speed_listen2";
	public static String PLAY_SPEED_ENGLISH = "play_speed_book2";
	public static String PLAY_SPEED_HISTORY = "play_speed_his2";
	public static String MORE_MOVE_NEW = "move_new";
	public static String IS_FIRST_START_APP_PRE = "start_app08";
	public static String IS_FIRST_START_APP = "start_app09";
	public static String SRT_SHOW = "srt_show";
	public static String TEST_TEMP = "test_temp";
	public static String PRACTICE_OPERATE = "practice_operate";
	public static String IS_PRACTICE_OR_TEST = "is_practice_or_test";// 是否是评测相关后面的按钮 目前是根据这个字段
																	// 来判断答案选择框的是否有背景颜色
	public static String IS_SHOW_COMMIT_ANSWER_POINT = "is_show_commitanswer";
	public static String CLICK_EXIT_DIALOG_MONTH = "clickDialogMonth";
	public static String IS_PUSH_ALIAN_SETED = "pushAlian";
	public static String IS_SHOW_ERROR_AUTO_ADD_TIP = "showErrorAddTip";
	public static String IS_CLICK_FEEDBACK_DIALOG = "is_click_feedback";
	public static String IS_FIRST_ANSWER_ALL_TIP = "is_first_answerall";
	public static String IS_SHOW_REMOVE_NEW_WORD_TIP = "isShowRemoveWordTip";// 是否显示从生词本中移除的tip

	/**
	 * Despite its name it returns nothing; it only fills the static cache. The Context is used
	 * just on the first call, and MODE_PRIVATE limits the file to this app.
	 */
	public static void getInstance(Context context) {
		if (preferences == null) {
			preferences = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
		}
	}

	/**
	 * Tip flags like this one read true until a saver stores false, so a tip shows on first run
	 * and stays hidden once dismissed. Saving true brings it back.
	 */
	public static boolean get_IS_SHOW_BOTTOM_NEW(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_BOTTOM_NEW, true);
	}

	/**
	 * commit() persists the change synchronously before returning, unlike apply(), so the write is
	 * on disk when this method ends.
	 */
	public static void save_IS_SHOW_BOTTOM_NEW(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_BOTTOM_NEW, is).commit();
	}

	public static boolean get_IS_SHOW_DANJU_XUNHUAN_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_DANJU_XUNHUAN_TIP, true);
	}

	public static void save_IS_SHOW_DANJU_XUNHUAN_TIP(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_DANJU_XUNHUAN_TIP, is).commit();
	}

	/**
	 * Reads "start_app08", a key separate from IS_FIRST_START_APP's "start_app09", so the two
	 * first-start flags are tracked independently. Both default to true.
	 */
	public static boolean get_IS_FIRST_START_APP_PRE(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_START_APP_PRE, true);
	}

	// 先读新的根路径键，没有时再读旧键
	public static String get_ROOT_PATH(Context context) {
		// Opens the store named by Constant.SHAREPREF_NAME on each call rather than the cached
		// preferences. It returns null when neither key holds a value.
		SharedPreferences share = context.getSharedPreferences(Constant.SHAREPREF_NAME, Context.MODE_PRIVATE);
		String rootPath = share.getString(Constant.PREF_ROOT_PATH, null);
		if (rootPath == null) {
			// Any value stored under the newer key, even an empty one, is not null and so stops
			// this fallback.
			rootPath = share.getString("rootpath02", null);
		}
		return rootPath;
	}

	/**
	 * Writes under ROOT_PATH in the cached store opened by getInstance.
	 */
	public static void save_ROOT_PATH(Context context, String rootpath) {
		getInstance(context);
		preferences.edit().putString(ROOT_PATH, rootpath).commit();
	}

	/**
	 * Returns 0 until save_BOOK_VERSION stores an index.
	 */
	public static int get_BOOK_VERSION_INDEX(Context context) {
		getInstance(context);
		return preferences.getInt(BOOK_VERSION, 0);
	}

	public static void save_BOOK_VERSION(Context context, int index) {
		getInstance(context);
		preferences.edit().putInt(BOOK_VERSION, index).commit();
	}

	/**
	 * Returns 0 until save_MAIN_PAGE_INDEX stores a page.
	 */
	public static int get_MAIN_PAGE_INDEX(Context context) {
		getInstance(context);
		return preferences.getInt(MAIN_PAGE_INDEX, 0);
	}

	public static void save_MAIN_PAGE_INDEX(Context context, int index) {
		getInstance(context);
		preferences.edit().putInt(MAIN_PAGE_INDEX, index).commit();
	}

	public static boolean get_IS_SHOW_TIME_AFTER_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_TIME_AFTER_TIP, true);
	}

	public static void save_IS_SHOW_TIME_AFTER_TIP(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_TIME_AFTER_TIP, is).commit();
	}

	public static boolean get_IS_SHOW_TIME_BEFORE_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_TIME_BEFORE_TIP, true);
	}

	public static void save_IS_SHOW_TIME_BEFORE_TIP(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_TIME_BEFORE_TIP, is).commit();
	}

	/**
	 * The saver overwrites the count instead of adding to it, so callers must pass the new total.
	 */
	public static int get_DOWNLOAD_COUNT_BOOK_RJB(Context context) {
		getInstance(context);
		return preferences.getInt(DOWNLOAD_COUNT_BOOK_RJB, 0);
	}

	public static void save_DOWNLOAD_COUNT_BOOK_RJB(Context context, int count) {
		getInstance(context);
		preferences.edit().putInt(DOWNLOAD_COUNT_BOOK_RJB, count).commit();
	}

	/**
	 * Returns the built-in address until save_URL_IP_USE stores one; a saved value replaces it
	 * entirely.
	 */
	public static String get_URL_IP_USE(Context context) {
		getInstance(context);
		return preferences.getString(URL_IP_USE, "http://203.0.113.10:8080");
	}

	public static void save_URL_IP_USE(Context context, String value) {
		getInstance(context);
		preferences.edit().putString(URL_IP_USE, value).commit();
	}

	/**
	 * Reads the open counter, which is 0 before the first increment.
	 */
	public static int get_CREATE_INTO_TIMES(Context context) {
		getInstance(context);
		return preferences.getInt(CREATE_INTO_TIME, 0);
	}

	/**
	 * Reads, adds one and writes back. For example, three calls on a fresh install leave the
	 * counter at 3, and get_IS_FIRST_USE then returns false.
	 */
	public static void save_CREATE_INTO_TIMES(Context context) {
		getInstance(context);
		int intoNum = preferences.getInt(CREATE_INTO_TIME, 0) + 1;
		preferences.edit().putInt(CREATE_INTO_TIME, intoNum).commit();
	}

	/**
	 * Sets the counter to an absolute value. Passing 0 or 1 makes get_IS_FIRST_USE return true
	 * again.
	 */
	public static void save_CREATE_INTO_TIMES(Context context, int times) {
		getInstance(context);
		preferences.edit().putInt(CREATE_INTO_TIME, times).commit();
	}

	/**
	 *
	 * @param context
	 * @param speed
	 * @param type
	 *            0为课本，1为生词本，2为听力，3为语文，4为历史
	 */
	public static void save_PLAY_SPEED(Context context, int speedIndex, int type) {
		// Saves the index, not the speed, so get_PLAY_SPEED can map it to a Constant value later.
		getInstance(context);
		String key = PLAY_SPEED_ENGLISH;
		// This switch must map types to keys exactly as get_PLAY_SPEED does, or a saved speed
		// would be read back under another key. A type outside 0 to 4 keeps the PLAY_SPEED_ENGLISH
		// key, so type 9 overwrites the textbook speed.
		switch (type) {
		case 0:
			key = PLAY_SPEED_ENGLISH;
			break;
		case 1:
			key = PLAY_SPEED_WORD;
			break;
		case 2:
			key = PLAY_SPEED_LISTEN;
			break;
		case 3:
			key = PLAY_SPEED_CHINESE;
			break;
		case 4:
			key = PLAY_SPEED_HISTORY;
			break;
		}
		// The index is stored as given; an out-of-range value still reads back as PLAY_SPEED03.
		preferences.edit().putInt(key, speedIndex).commit();

	}

	/**
	 *
	 * @param context
	 * @param type
	 *            0为课本，1为生词本，2为听力，3为语文，4为历史
	 */
	public static float get_PLAY_SPEED(Context context, int type) {
		getInstance(context);
		String key = PLAY_SPEED_ENGLISH;

		// Same mapping as in save_PLAY_SPEED; for example, type 3 reads PLAY_SPEED_CHINESE.
		switch (type) {
		case 0:
			key = PLAY_SPEED_ENGLISH;
			break;
		case 1:
			key = PLAY_SPEED_WORD;
			break;
		case 2:
			key = PLAY_SPEED_LISTEN;
			break;
		case 3:
			key = PLAY_SPEED_CHINESE;
			break;
		case 4:
			key = PLAY_SPEED_HISTORY;
			break;
		}
		// An unset key defaults to index 2, which maps to PLAY_SPEED03. A reader that was never
		// saved and one saved with index 2 therefore play at the same speed.
		int speedIndex = preferences.getInt(key, 2);
		// Indexes 0 to 4 map in order to PLAY_SPEED01 through PLAY_SPEED05. For example,
		// save_PLAY_SPEED(ctx, 4, 1) followed by get_PLAY_SPEED(ctx, 1) returns PLAY_SPEED05.
		if (speedIndex == 0) {
			return Constant.PLAY_SPEED01;
		} else if (speedIndex == 1) {
			return Constant.PLAY_SPEED02;
		} else if (speedIndex == 2) {
			return Constant.PLAY_SPEED03;
		} else if (speedIndex == 3) {
			return Constant.PLAY_SPEED04;
		} else if (speedIndex == 4) {
			return Constant.PLAY_SPEED05;
		}
		// Used for any index outside 0 to 4, such as -1 or 7.
		return Constant.PLAY_SPEED03;
	}

	public static boolean get_IS_SHOW_CHECK_ANSWER_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_CHECK_ANSWER_TIP, true);
	}

	public static void save_IS_SHOW_CHECK_ANSWER_TIP(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_CHECK_ANSWER_TIP, is).commit();
	}

	/**
	 * Unlike most flags here, this defaults to false when never saved.
	 */
	public static boolean get_IS_NIGHT(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_NIGHT, false);
	}

	public static void save_IS_NIGHT(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_NIGHT, is).commit();
	}

	/**
	 * Returns null until a history string is saved; the whole history is kept as one string that
	 * callers build and parse.
	 */
	public static String get_IDIOM_HISTORY(Context context) {
		getInstance(context);
		return preferences.getString(IDIOM_HISTORY, null);
	}

	public static void save_IDIOM_HISTORY(Context context, String history) {
		getInstance(context);
		preferences.edit().putString(IDIOM_HISTORY, history).commit();
	}

	public static int get_PLAY_TEXT_SIZE(Context context) {
		getInstance(context);
		// The stored value is an index from 0 to 3, and it defaults to 1 when unset. The method
		// returns the matching Constant font size, not the index.
		int size = preferences.getInt(PLAY_TEXT_SIZE, 1);
		// For example, a stored 2 returns FONT_SIZE_LARGE, and a stored 3 returns
		// FONT_SIZE_TOO_BIG.
		if (size == 0) {
			return Constant.FONT_SIZE_SMALL;
		} else if (size == 1) {
			return Constant.FONT_SIZE_MIDDLE;
		} else if (size == 2) {
			return Constant.FONT_SIZE_LARGE;
		} else if (size == 3) {
			return Constant.FONT_SIZE_TOO_BIG;
		}
		// Fallback for any stored index outside 0 to 3, giving the same size as the default index
		// 1.
		return Constant.FONT_SIZE_MIDDLE;
	}

	/**
	 * Callers pass the index 0 to 3 here, never a size returned by get_PLAY_TEXT_SIZE, because the
	 * getter maps the stored number again.
	 */
	public static void save_PLAY_TEXT_SIZE(Context context, int size) {
		getInstance(context);
		preferences.edit().putInt(PLAY_TEXT_SIZE, size).commit();
	}

	public static int get_PLAY_TEXT_FONT_STYLE(Context context) {
		getInstance(context);
		// Returns 1 when no style has been saved.
		return preferences.getInt(PLAY_TEXT_FONT_STYLE, 1);
	}

	public static void save_PLAY_TEXT_FONT_STYLE(Context context, int style) {
		getInstance(context);
		preferences.edit().putInt(PLAY_TEXT_FONT_STYLE, style).commit();
	}

	public static int get_PLAY_STYLE(Context context) {
		getInstance(context);
		// Returns 0 when no play style has been saved.
		return preferences.getInt(PLAY_STYLE, 0);
	}

	public static void save_PLAY_STYLE(Context context, int style) {
		getInstance(context);
		preferences.edit().putInt(PLAY_STYLE, style).commit();
	}

	public static String get_TEST_TEMP(Context context) {
		getInstance(context);
		// Returns the built-in string until save_TEST_TEMP stores another value.
		return preferences.getString(TEST_TEMP, "helper2012");
	}

	public static void save_TEST_TEMP(Context context, String value) {
		getInstance(context);
		preferences.edit().putString(TEST_TEMP, value).commit();
	}

	public static boolean get_IS_FIRST_START_APP(Context context) {
		getInstance(context);
		// Returns true until save_IS_FIRST_START_APP stores false.
		return preferences.getBoolean(IS_FIRST_START_APP, true);
	}

	public static void save_IS_FIRST_START_APP(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_START_APP, is).commit();
	}

	public static int get_PLAY_TEXT_FONT_STYEL(Context context) {
		getInstance(context);
		// Reads the same key with the same default as get_PLAY_TEXT_FONT_STYLE, so both methods
		// always return the same value.
		return preferences.getInt(PLAY_TEXT_FONT_STYLE, 1);
	}

	public static boolean get_IS_SHOW_WANXING_CLICK_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_WANXING_CLICK_TIP, true);
	}

	public static void save_IS_SHOW_WANXING_CLICK_TIP(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_WANXING_CLICK_TIP, is).commit();
	}

	public static boolean get_IS_SHOW_VIDEO_RUKOU_NEW_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_VIDEO_RUKOU_NEW_TIP, true);
	}

	public static void save_IS_SHOW_VIDEO_RUKOU_NEW_TIP(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_VIDEO_RUKOU_NEW_TIP, is).commit();
	}

	/**
	 * The five play-book flags use five separate keys, so dismissing the first-open prompt for one
	 * kind of book leaves the others still true.
	 */
	public static boolean get_IS_FIRST_OPEN_PLAY_BOOK(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_PLAY_BOOK, true);
	}

	public static void save_IS_FIRST_OPEN_PLAY_BOOK(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_PLAY_BOOK, is).commit();
	}

	public static boolean get_IS_SHOW_YINSI_SHENGMING(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_YINSI_SHENGMING, true);
	}

	public static void save_IS_SHOW_YINSI_SHENGMING(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_YINSI_SHENGMING, is).commit();
	}

	public static boolean get_IS_SHOW_YINSI_RECORD(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_YINSI_RECORD, true);
	}

	public static void save_IS_SHOW_YINSI_RECORD(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_YINSI_RECORD, is).commit();
	}

	public static boolean get_IS_FIRST_OPEN_PLAY_BOOK_C_RJB(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_PLAY_BOOK_C_RJB, true);
	}

	public static void save_IS_FIRST_OPEN_PLAY_BOOK_C_RJB(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_PLAY_BOOK_C_RJB, is).commit();
	}

	public static boolean get_IS_FIRST_OPEN_PLAY_BOOK_C_WYS(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_PLAY_BOOK_C_WYS, true);
	}

	public static void save_IS_FIRST_OPEN_PLAY_BOOK_C_WYS(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_PLAY_BOOK_C_WYS, is).commit();
	}

	public static boolean get_IS_FIRST_OPEN_PLAY_BOOK_G_RJB(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_PLAY_BOOK_G_RJB, true);
	}

	public static void save_IS_FIRST_OPEN_PLAY_BOOK_G_RJB(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_PLAY_BOOK_G_RJB, is).commit();
	}

	public static boolean get_IS_FIRST_OPEN_PLAY_BOOK_OTHER(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_PLAY_BOOK_OTHER, true);
	}

	public static void save_IS_FIRST_OPEN_PLAY_BOOK_OTHER(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_PLAY_BOOK_OTHER, is).commit();
	}

	public static boolean get_IS_SHOW_REMOVE_NEW_WORD_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_REMOVE_NEW_WORD_TIP, true);
	}

	public static void save_IS_SHOW_REMOVE_NEW_WORD_TIP(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_REMOVE_NEW_WORD_TIP, is).commit();
	}

	public static boolean get_IS_SHOW_ASK_INSTALL(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_ASK_INSTALL, true);
	}

	public static void save_IS_SHOW_ASK_INSTALL(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_ASK_INSTALL, is).commit();
	}

	/**
	 * Uses the literal key "udid" rather than a constant, and returns null until saveUUID runs.
	 */
	public static String getUUID(Context context) {
		getInstance(context);
		return preferences.getString("udid", null);
	}

	public static void saveUUID(Context context, String udid) {
		getInstance(context);
		preferences.edit().putString("udid", udid).commit();
	}

	public static String get_MAC_INFO(Context context) {
		getInstance(context);
		// Returns null until save_MAC_INFO stores a value.
		return preferences.getString(PREF_MAC_INFO, null);
	}

	public static void save_MAC_INFO(Context context, String macInfo) {
		getInstance(context);
		preferences.edit().putString(PREF_MAC_INFO, macInfo).commit();
	}

	/**
	 * The account strings (username, phone and password) each return null until their own saver
	 * runs, so callers must handle null.
	 */
	public static String getUsername(Context context) {
		getInstance(context);
		return preferences.getString(USERNAME, null);
	}

	public static void saveUsername(Context context, String username) {
		getInstance(context);
		preferences.edit().putString(USERNAME, username).commit();
	}

	public static String getPhone(Context context) {
		getInstance(context);
		return preferences.getString(PHONE, null);
	}

	public static void savePhone(Context context, String phone) {
		getInstance(context);
		preferences.edit().putString(PHONE, phone).commit();
	}

	public static String getPassword(Context context) {
		getInstance(context);
		return preferences.getString(PASSWORD, null);
	}

	public static void savePassword(Context context, String password) {
		getInstance(context);
		preferences.edit().putString(PASSWORD, password).commit();
	}

	public static int getPoints(Context context) {
		getInstance(context);
		// Returns 0 until savePoints stores a balance; saving overwrites the previous number.
		return preferences.getInt(POINTS, 0);
	}

	public static void savePoints(Context context, int points) {
		getInstance(context);
		preferences.edit().putInt(POINTS, points).commit();
	}

	/**
	 * 获取listview的滚动位置
	 * 
	 * @param context
	 * @param ScollType
	 * @return 默认为0，顶出，如果大于0，则会调到指定的行数
	 */
	public static int getListViewScrollIndex(Context context, int ScollType) {
		getInstance(context);
		// Each list type gets its own key made by appending the number, so ScollType 3 reads
		// "listScollIndex3" and ScollType -1 reads "listScollIndex-1".
		return preferences.getInt("listScollIndex" + ScollType, 0);

	}

	public static void saveListViewScrollIndex(Context context, int ScollType, int index) {
		getInstance(context);
		// Overwrites only the entry for this ScollType; positions saved for other types are
		// unchanged.
		preferences.edit().putInt("listScollIndex" + ScollType, index).commit();
	}

	public static int getUnitLastClickIndex(Context context, int term) {
		getInstance(context);
		// A default of -1 marks that no unit has been saved for this term. For example, term 2
		// reads "lastUnitIndex2".
		return preferences.getInt("lastUnitIndex" + term, -1);
	}

	public static void saveUnitLastClickIndex(Context context, int term, int index) {
		getInstance(context);
		preferences.edit().putInt("lastUnitIndex" + term, index).commit();

	}

	/**
	 * 获取评测中所以主界面的上一次的点击标识
	 * 
	 * @param context
	 * @param pageKey
	 * @return 长度为2的int数组 第一个是term 第二个是index，未保存时均为-1
	 */
	public static int[] getMainLastClickIndexArray(Context context, int pageKey) {
		getInstance(context);
		// The term and index live under two keys built from pageKey, so pageKey 3 reads
		// "lastMainIndexTerm3" and "lastMainIndexIndex3".
		int term = preferences.getInt("lastMainIndexTerm" + pageKey, -1);
		int index = preferences.getInt("lastMainIndexIndex" + pageKey, -1);
		// A new array is built on each call, so a caller can change it without affecting stored
		// values.
		return new int[] { term, index };
	}

	/**
	 * 保存上一次的评测界面中的滚动index
	 * 
	 * @param context
	 * @param pageKey
	 */
	public static void saveMainLastClickIndexArray(Context context, int pageKey, int term, int index) {
		getInstance(context);
		// Each value is committed under its own key, term first and then index.
		preferences.edit().putInt("lastMainIndexTerm" + pageKey, term).commit();
		preferences.edit().putInt("lastMainIndexIndex" + pageKey, index).commit();
	}

	/**
	 * 获取评测中所以主界面的上一次的点击标识
	 * 
	 * @param context
	 * @param pageKey
	 */
	public static int getMainLastClickIndex(Context context, int pageKey) {
		// The int is turned into its decimal text, so pageKey 12 and the string "12" share the key
		// "lastMainIndex12".
		return getMainLastClickIndex(context, pageKey + "");
	}

	public static int getMainLastClickIndex(Context context, String pageKey) {
		getInstance(context);
		// Returns -1 when nothing has been saved for this page.
		return preferences.getInt("lastMainIndex" + pageKey, -1);
	}

	/**
	 * 保存上一次的评测界面中的滚动index
	 * 
	 * @param context
	 * @param pageKey
	 */
	public static void saveMainLastClickIndex(Context context, int pageKey, int index) {
		// Converted the same way as in the getter, so int and string callers write the same entry.
		saveMainLastClickIndex(context, pageKey + "", index);
	}

	public static void saveMainLastClickIndex(Context context, String pageKey, int index) {
		getInstance(context);
		preferences.edit().putInt("lastMainIndex" + pageKey, index).commit();
	}

	public static boolean get_PRACTICE_OPERATE(Context context) {
		getInstance(context);
		// Returns true until save_PRACTICE_OPERATE stores false.
		return preferences.getBoolean(PRACTICE_OPERATE, true);
	}

	public static void save_PRACTICE_OPERATE(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(PRACTICE_OPERATE, is).commit();
	}

	public static boolean get_IS_SHOW_EXPLAIN(Context context) {
		getInstance(context);
		// Returns true until save_IS_SHOW_EXPLAIN stores false.
		return preferences.getBoolean(IS_SHOW_EXPLAIN, true);
	}

	public static void save_IS_SHOW_EXPLAIN(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_EXPLAIN, is).commit();
	}

	public static String POINT_SPEND_FAILED = "pointsSpendFailed";

	/**
	 * 获取上次花积分失败的积分
	 *
	 * @param context
	 */
	public static int getPOINT_SPEND_FAILED(Context context) {
		getInstance(context);
		// Returns 0 until savePOINT_SPEND_FAILED stores an amount.
		return preferences.getInt(POINT_SPEND_FAILED, 0);
	}

	/**
	 * 保存花积分失败的积分
	 *
	 * @param context
	 * @param points
	 */
	public static void savePOINT_SPEND_FAILED(Context context, int points) {
		getInstance(context);
		preferences.edit().putInt(POINT_SPEND_FAILED, points).commit();
	}

	public static String get_UNIQUE_STR(Context context) {
		getInstance(context);
		// Returns null until save_UNIQUE_STR stores a value.
		return preferences.getString(UNIQUE_STR, null);
	}

	public static void save_UNIQUE_STR(Context context, String value) {
		getInstance(context);
		preferences.edit().putString(UNIQUE_STR, value).commit();
	}

	public static String get_PAY_FAILED_CHANNEL(Context context) {
		getInstance(context);
		// Channel, order number and amount for a failed payment sit under three independent keys,
		// each written by its own save call. The strings default to null and the amount to 0.
		return preferences.getString(PAY_FAILED_CHANNEL, null);
	}

	public static void save_PAY_FAILED_CHANNEL(Context context, String channel) {
		getInstance(context);
		preferences.edit().putString(PAY_FAILED_CHANNEL, channel).commit();
	}

	public static String get_PAY_FAILED_ORDERNUMBER(Context context) {
		getInstance(context);
		return preferences.getString(PAY_FAILED_ORDERNUMBER, null);
	}

	public static void save_PAY_FAILED_ORDERNUMBER(Context context, String oderNumber) {
		getInstance(context);
		preferences.edit().putString(PAY_FAILED_ORDERNUMBER, oderNumber).commit();
	}

	public static int get_PAY_FAILED_MONEY(Context context) {
		getInstance(context);
		return preferences.getInt(PAY_FAILED_MONEY, 0);
	}

	public static void save_PAY_FAILED_MONEY(Context context, int value) {
		getInstance(context);
		preferences.edit().putInt(PAY_FAILED_MONEY, value).commit();
	}

	public static int get_CLICK_EXIT_DIALOG_MONTH(Context context) {
		getInstance(context);
		// Returns 0 until a month is saved.
		return preferences.getInt(CLICK_EXIT_DIALOG_MONTH, 0);
	}

	public static void save_CLICK_EXIT_DIALOG_MONTH(Context context, int month) {
		getInstance(context);
		preferences.edit().putInt(CLICK_EXIT_DIALOG_MONTH, month).commit();
	}

	public static boolean get_IS_SHOW_CHANGE_VERSION(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_CHANGE_VERSION, true);
	}

	public static void save_IS_SHOW_CHANGE_VERSION(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_CHANGE_VERSION, is).commit();
	}

	public static boolean get_IS_PUSH_ALIAN_SETED(Context context) {
		getInstance(context);
		// Defaults to false, so the flag counts as unset until save_IS_PUSH_ALIAN_SETED stores
		// true.
		return preferences.getBoolean(IS_PUSH_ALIAN_SETED, false);
	}

	public static void save_IS_PUSH_ALIAN_SETED(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_PUSH_ALIAN_SETED, is).commit();
	}

	public static boolean get_IS_SHOW_NEW_VERSION_TIP_IV(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_NEW_VERSION_TIP_IV, true);
	}

	public static void save_IS_SHOW_NEW_VERSION_TIP_IV(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_NEW_VERSION_TIP_IV, is).commit();
	}

	public static boolean get_IS_SHOW_ERROR_AUTO_ADD_TIP(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_ERROR_AUTO_ADD_TIP, true);
	}

	public static void save_IS_SHOW_ERROR_AUTO_ADD_TIP(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_ERROR_AUTO_ADD_TIP, is).commit();
	}

	public static int getLAST_EXIT_PAGE_INDEX(Context context) {
		getInstance(context);
		// Returns 0 until a page index is saved.
		return preferences.getInt(LAST_EXIT_PAGE_INDEX, 0);
	}

	public static void saveLAST_EXIT_PAGE_INDEX(Context context, int value) {
		getInstance(context);
		preferences.edit().putInt(LAST_EXIT_PAGE_INDEX, value).commit();
	}

	public static boolean get_IS_SHOW_NEW_KETANGBANG(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_NEW_KETANGBANG, true);
	}

	public static void save_IS_SHOW_NEW_KETANGBANG(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_NEW_KETANGBANG, is).commit();
	}

	public static boolean get_IS_SHOW_NEW_2016_COVER(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_SHOW_NEW_2016_COVER, true);
	}

	public static void save_IS_SHOW_NEW_2016_COVER(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_NEW_2016_COVER, is).commit();
	}

	public static boolean get_IS_FIRST_OPEN_WANXING_PRACTICE(Context context) {
		getInstance(context);
		return preferences.getBoolean(IS_FIRST_OPEN_WANXING_PRACTICE, true);
	}

	public static void save_IS_FIRST_OPEN_WANXING_PRACTICE(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_OPEN_WANXING_PRACTICE, is).commit();
	}

	public static boolean get_IS_CLICK_FEEDBACK_DIALOG(Context context) {
		getInstance(context);
		// Like the tip flags, this reads true until false is saved.
		return preferences.getBoolean(IS_CLICK_FEEDBACK_DIALOG, true);
	}

	public static void save_IS_CLICK_FEEDBACK_DIALOG(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_CLICK_FEEDBACK_DIALOG, is).commit();
	}

	public static int get_SRT_SHOW(Context context) {
		getInstance(context);
		// Stored as an int; the default 0 is what get_IS_SHOW_SRT_GOOGLE_PLAY reads as showing
		// subtitles.
		return preferences.getInt(SRT_SHOW, 0);
	}

	public static void save_SRT_SHOW(Context context, int value) {
		getInstance(context);
		preferences.edit().putInt(SRT_SHOW, value).commit();
	}

	// 字幕开关，与 SRT_SHOW 同一值（0为显示）
	public static boolean get_IS_SHOW_SRT_GOOGLE_PLAY(Context context) {
		// Any stored value other than 0, such as 1 or 5, reads as false.
		return get_SRT_SHOW(context) == 0;
	}

	public static void save_IS_SHOW_SRT_GOOGLE_PLAY(Context context, boolean is) {
		// Maps true to 0 and false to 1, so this boolean view and get_SRT_SHOW always agree.
		save_SRT_SHOW(context, is ? 0 : 1);
	}

	// 首次使用：打开次数不超过1次
	public static boolean get_IS_FIRST_USE(Context context) {
		// Works out the answer from the open counter: 0 or 1 gives true and 2 gives false. It
		// stays true until save_CREATE_INTO_TIMES has raised the counter past 1.
		return get_CREATE_INTO_TIMES(context) <= 1;
	}

	public static float get_PLAY_SPEED_LISTEN(Context context) {
		// Shortcut for type 2, which reads the PLAY_SPEED_LISTEN key.
		return get_PLAY_SPEED(context, 2);
	}

	public static int get_DOWNLOAD_COUNT_BOOK_VIDEO(Context context) {
		getInstance(context);
		// Returns 0 until a count is saved; the saver overwrites the value.
		return preferences.getInt(DOWNLOAD_COUNT_BOOK_VIDEO, 0);
	}

	public static void save_DOWNLOAD_COUNT_BOOK_VIDEO(Context context, int value) {
		getInstance(context);
		preferences.edit().putInt(DOWNLOAD_COUNT_BOOK_VIDEO, value).commit();
	}

	public static boolean get_IS_SHOW_BOTTOM_NEW_SET(Context context) {
		getInstance(context);
		// Returns true until save_IS_SHOW_BOTTOM_NEW_SET stores false.
		return preferences.getBoolean(IS_SHOW_BOTTOM_NEW_SET, true);
	}

	public static void save_IS_SHOW_BOTTOM_NEW_SET(Context context, boolean value) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_BOTTOM_NEW_SET, value).commit();
	}

	public static int getIS_PRACTICE_OR_TEST(Context context) {
		getInstance(context);
		// Stored as an int that defaults to 0; its meaning is left to callers.
		return preferences.getInt(IS_PRACTICE_OR_TEST, 0);
	}

	public static void saveIS_PRACTICE_OR_TEST(Context context, int value) {
		getInstance(context);
		preferences.edit().putInt(IS_PRACTICE_OR_TEST, value).commit();
	}

	public static boolean get_IS_SHOW_COMMIT_ANSWER_POINT(Context context) {
		getInstance(context);
		// Returns true until save_IS_SHOW_COMMIT_ANSWER_POINT stores false.
		return preferences.getBoolean(IS_SHOW_COMMIT_ANSWER_POINT, true);
	}

	public static void save_IS_SHOW_COMMIT_ANSWER_POINT(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_COMMIT_ANSWER_POINT, is).commit();
	}

	public static boolean get_IS_SHOW_STYLE_CHANGE_TIP(Context context) {
		getInstance(context);
		// Returns true until save_IS_SHOW_STYLE_CHANGE_TIP stores false.
		return preferences.getBoolean(IS_SHOW_STYLE_CHANGE_TIP, true);
	}

	public static void save_IS_SHOW_STYLE_CHANGE_TIP(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_SHOW_STYLE_CHANGE_TIP, is).commit();
	}

	public static boolean get_IS_FIRST_ANSWER_ALL_TIP(Context context) {
		getInstance(context);
		// Returns true until save_IS_FIRST_ANSWER_ALL_TIP stores false.
		return preferences.getBoolean(IS_FIRST_ANSWER_ALL_TIP, true);
	}

	public static void save_IS_FIRST_ANSWER_ALL_TIP(Context context, boolean is) {
		getInstance(context);
		preferences.edit().putBoolean(IS_FIRST_ANSWER_ALL_TIP, is).commit();
	}

}
