/*
 * Holds app-wide settings in one static holder: server addresses, storage directory names and
 * paths, preference keys, database file, table and column names, message codes, broadcast actions,
 * intent extra keys, and numeric limits, offsets and option values. Members that are static final
 * with a constant value are inlined by the compiler into every class that uses them. The non-final
 * statics are shared mutable state that any code can reassign at runtime, and readers see the
 * latest value.
 */
package com.dormerel.juniorhelp.common;

import android.os.Environment;

public class Constant {

    /**
     * This is a compile-time constant, so classes that test it get the value inlined. Changing it
     * takes effect only after those classes are recompiled, and an if-block guarded by a false
     * constant may be left out of their bytecode.
     */
    public static final boolean IS_MY_SELF = false;
    public static final int LARGEST_COUNT_SHOW_PAY_VIDEO = 3;

    public static final String WX_VALUE = "wx_demo_account";
    /**
     * This is not final, so it starts equal to URL_IP_FIRST but can be reassigned while the app
     * runs. Code that reads it afterwards sees the new address, while URL_IP_FIRST keeps its
     * original value.
     */
    public static String URL_IP = "http://203.0.113.1:8080";
    /**
     * Like URL_IP, this can be reassigned at runtime; it starts equal to URL_IP_BACKUP.
     */
    public static  String URL_IP_OTHER = "http://203.0.113.2:8080";

    /**
     * These three final addresses never change. Among the server address fields, only URL_IP and
     * URL_IP_OTHER can be reassigned.
     */
    public static final String URL_IP_FIRST = "http://203.0.113.1:8080";
    public static final String URL_IP_BACKUP = "http://203.0.113.2:8080";
    public static final String URL_IP_THIRD = "http://203.0.113.3:8080";

    /**
     * URL_IP ends without a slash and this starts with one, so concatenating the two gives exactly
     * one slash between the port and the directory.
     */
    public static String URL_DIR_ROOT = "/englishjuniorhelp";

    /**
     * Storage path fields declared without an initializer start as null and stay null until other
     * code assigns them. Concatenating one before that yields the four letters "null" inside the
     * resulting path instead of throwing.
     */
    public static String STORAGE_PATH_UNITQUE;

    public static String WORDS_DIR_PATH;

    public static String PREF_NAME = "words_pref_name";

    public static String FILE_LRC = ".txt";
    public static String FILE_MP3 = ".mp3";
    public static String FILE_MP4 = ".mp4";
    public static String FILE_HOUZUI = "";

    /**
     * ROOT_PATH02 is built from FILE_ROOT_DIR only; FILE_ROOT_DIR_old is a separate name that no
     * expression in this class uses.
     */
    public static final String FILE_ROOT_DIR = "wordsjuniorhelp02";
    public static final String FILE_ROOT_DIR_old = "wordsjuniorhelp";

    public static String STORAGE_PATH_USERINFO;

    /**
     * Computed once, during class initialization: the external storage root, a slash, then
     * FILE_ROOT_DIR. For example, a root of /sdcard gives /sdcard/wordsjuniorhelp02.
     * Initialization runs on the first use of any member that is not a compile-time constant, so
     * reading only constants such as PREF_ROOT_PATH02 does not make this storage call.
     */
    public static final String ROOT_PATH02 = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/" + FILE_ROOT_DIR;
    public static final String PREF_ROOT_PATH02 = "rootpath02";
    public static String STORAGE_PATH_ROOT_MI_TEMP;

    /**
     * There is one base path per kind of content, and each is null until some code assigns it, as
     * described for STORAGE_PATH_UNITQUE.
     */
    public static String STORAGE_PATH_ROOT_PREFIX_BOOKS;
    public static String STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_GU;
    public static String STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB;
    public static String STORAGE_PATH_ROOT_PREFIX_BOOKS_HISTORY;
    public static String STORAGE_PATH_ROOT_PREFIX_BOOKS_JJB;
    public static String STORAGE_PATH_ROOT_PREFIX_BOOKS_NEW;
    public static String STORAGE_PATH_ROOT_PREFIX_BOOKS_NJB;
    public static String STORAGE_PATH_ROOT_PREFIX_BOOKS_RAB;
    public static String STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_UPDATE;
    public static String STORAGE_PATH_ROOT_PREFIX_BOOKS_WYS;
    public static String STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO;
    public static String STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO_CHU;
    public static String STORAGE_PATH_ROOT_PREFIX_LISTEN;
    public static String STORAGE_PATH_ROOT_PREFIX_LISTEN_OF_BOOK;
    public static String STORAGE_PATH_ROOT_PREFIX_LISTEN_OF_MONI;
    public static String STORAGE_PATH_ROOT_PREFIX_VIDEO_EXAM_FUXI;
    public static String STORAGE_PATH_ROOT_PREFIX_VIDEO_RJB;
    public static String STORAGE_PATH_ROOT_PREFIX_WORDS;
    public static String STORAGE_PATH_ROOT_PREFIX_WORDS_EXAM_NEW;
    public static String STORAGE_PATH_ROOT_PREFIX_WORDS_JJB;
    public static String STORAGE_PATH_ROOT_PREFIX_WORDS_NEW;
    public static String STORAGE_PATH_ROOT_PREFIX_WORDS_NJB;
    public static String STORAGE_PATH_ROOT_PREFIX_WORDS_RAB;
    public static String STORAGE_PATH_ROOT_PREFIX_WORDS_WYS;
    public static String STORAGE_PATH_ROOT_PREFIX_WORD_RJB_UPDATE;

    /**
     * Saved values are found only by these exact key strings. Renaming a key leaves anything
     * stored under the old string unread by code that uses the new one.
     */
    public static String SHAREPREF_NAME = "english_junior_help_pref";
    public static String PREF_ROOT_PATH = "root_path";
    public static final String PREF_UDID ="udid";
    public static final String PREF_MY_POINTS = "mypoints_juniorhelp";
    public static String STORAGE_PATH_DESTORY;
    public static String STORAGE_PATH_DOWNLOADCOUNT;
    /**
     * These free-use limits are not final, unlike LARGEST_FREE_DOWNLOAD_COUNT_POINT below. They
     * can change at runtime, and each access reads the current value.
     */
    public static int LARGEST_FREE_COUNT_WORD_BOOK = 5;
    public static int LARGEST_FREE_COUNT_LISTEN = 2;

    public static final int LARGEST_FREE_DOWNLOAD_COUNT_POINT = 5 ; //免费下载上线,超过几次后需要下载积分

    /**
     * These database file, table and column names must match the files and schemas exactly. Some
     * column names recur across tables: _id appears in all four column groups, and term and unit
     * appear in the new-words, download, practice and book groups.
     */
    public static final int DB_VERSION_PRACTICE = 1; //单词题库的版本
    public static final String DB_DB_NAME_DOWNLOAD = "downloaded.db"; //下载信息
    public static final String DB_DB_NAME = "junior_dict.db"; //数据库名字
    public static final String DB_TABLE_DICT = "word"; //数据库表名 单词表
    public static final String DB_TABLE_NEWWORDS = "newword"; //数据库表名 生词本表
    public static final String DB_TABLE_DOWNLOAD = "download"; //下载信息
    public static final String DB_TABLE_BOOK = "book"; //数据库表名 课本表

    public static final String DB_DB_PRACTICE = "juniorhelp_practice10_05.db"; //数据库名字 题库
    public static final String DB_DB_PRACTICE_ERROR = "word_error.db"; //数据库名字 单词错句题库
    public static final String DB_TABLE_PRACTICE = "practice"; //数据库表名 单词选择题的表

    /**
     * This holds the database directory and, like the storage paths, is null until assigned.
     */
    public static String DB_DIR_PATH;
    public static final int DB_VERSION = 1; //数据库的版本
    public static final String TABLE_DICT_ID = "_id"; //单词表id
    public static final String TABLE_DICT_TAG = "tag"; //tag
    public static final String TABLE_DICT_TERMINDEX = "term_index"; //term索引
    public static final String TABLE_DICT_ENGLISH = "english"; //英语单词
    public static final String TABLE_DICT_CHINESE= "chinese"; //中文解释
    public static final String TABLE_DICT_EXAMPLE= "example"; //例句
    public static final String TABLE_DICT_USE_METHOD = "use_method"; //用法
    public static final String TABLE_DICT_VERSION = "version"; //版本，新旧

    public static final String TABLE_NEWWORDS_KEY_ID = "_id"; //生词本id
    /**
     * The column name word is the same string as DB_TABLE_DICT, but one names a column and the
     * other a table.
     */
    public static final String TABLE_NEWWORDS_WORD = "word"; //生词本中的单词
    public static final String TABLE_NEWWORDS_EXPLAIN = "explain"; //生词解释
    public static final String TABLE_NEWWORDS_YINBIAO = "yinbiao"; //生词音标
    public static final String TABLE_NEWWORDS_TERM = "term"; //生词所属课程
    public static final String TABLE_NEWWORDS_HAVEMORE = "havemore"; //是不是带音的
    public static final String TABLE_NEWWORDS_UNIT = "unit"; //生词所属单元

    public static final String TABLE_DOWNLOAD_KEY_ID = "_id"; //下载信息id
    public static final String TABLE_DOWNLOAD_TERM = "term"; //下载信息课程
    public static final String TABLE_DOWNLOAD_UNIT = "unit"; //下载信息课程单元

    public static final String TABLE_PRACTICE_ID = "_id"; //题库id
    public static final String TABLE_PRACTICE_ERROR = "error"; //错误题库名
    public static final String TABLE_PRACTICE_ANSWER = "answer"; //题库答案
    public static final String TABLE_PRACTICE_QUESTION = "question"; //题库问题
    public static final String TABLE_PRACTICE_OPTION1 = "option1"; //题库选项
    public static final String TABLE_PRACTICE_OPTION2 = "option2"; //题库选项
    public static final String TABLE_PRACTICE_OPTION3 = "option3"; //题库选项
    public static final String TABLE_PRACTICE_OPTION4 = "option4"; //题库选项
    public static final String TABLE_PRACTICE_EXPLAIN = "explain"; //题库的解析
    public static final String TABLE_PRACTICE_TERM = "term"; //题库所属课程
    public static final String TABLE_PRACTICE_UNIT = "unit"; //题库所属单元

    public static final String TABLE_BOOK_KEY_ID = "_id"; //课本id
    public static final String TABLE_BOOK_ENGLISH = "bookenglish"; //课本英文含义
    public static final String TABLE_BOOK_CHINESE= "bookchinese"; //课本英文翻译
    public static final String TABLE_BOOK_TERM = "term"; //课本所属课程
    public static final String TABLE_BOOK_UNIT = "unit"; //课本所属单元

    public static String PREF_DOWNLOAD_COUNT_WORD_BOOK = "downloadcount_word_book";
    public static String PREF_DOWNLOAD_COUNT_WORD_EXAM = "downloadcount_word_exam";
    public static String PREF_DOWNLOAD_COUNT_BOOK = "downloadcount_book";
    public static String PREF_DOWNLOAD_COUNT_LISTEN = "downloadcount_listen";
    /**
     * Several key strings end in digits, such as click_version03, url_ip_use17 and textsize03. The
     * digits are part of the key, so editing them means nothing saved under the previous string is
     * read.
     */
    public static String PREF_UPDATE_CLICK_VERSION = "click_version03";
    public static String PREF_UPDATE_CLICK_OLD_OR_NEW = "click_old_new";
    public static String PREF_UPDATE_CLICK_BOTTOM_NEW02 = "bottomnew5_01";
    public static String PREF_UPDATE_CLICK_ST = "exam_zk7";
    public static String PREF_SHOW_OR_HIDDEN_EXPLAIN = "explain_control";
    public static String PREF_SHOW_JJB_CHOOSE_NEW = "jjb_new_tag";
    public static String PREF_FIRST_OPEN_NEWWORD_HAVEDATA = "neweord_havedata";
    public static String PREF_URL_IP_USE = "url_ip_use17";
    public static String PREF_NIGHT_DAY = "night_day02";
    public static String PREF_BOOK_VERSION = "book_version";
    public static String PREF_EXAM_WORDS_VERSION = "exam_word_version";
    public static String PREF_EXPLAIN_CONTROL_UPDATE_TIP = "control_add_tip";
    public static String PREF_EXPLAIN_CONTROL_UPDATE_TIP_WORD = "control_add_tip_word";

    /**
     * These point costs are not final. All are 10 except SPEND_SINGLE_POINTS_VIDEO_GRAMMER, which
     * is 20.
     */
    public static int SPEND_SINGLE_POINTS_WORD_BOOK = 10;
    public static int SPEND_SINGLE_POINTS_WORD_EXAM = 10;
    public static int SPEND_SINGLE_POINTS_VIDEO_BOOK = 10;
    public static int SPEND_SINGLE_POINTS_VIDEO_EXAMFUXI = 10;
    public static int SPEND_SINGLE_POINTS_VIDEO_GRAMMER = 20;

    public static final String PREF_PLAY_TIME = "play_time03";
    public static final String PREF_LISTEN_WRITE_JIANGE = "listenwrite_jiange";
    public static final String PREF_LISTEN_WRITE_HIDDEN = "listenwrite_hidden";
    /**
     * PLAY_TIME_NO is the only negative option; the other three are 10, 20 and 30. A test for a
     * value below zero therefore separates it from the rest.
     */
    public static final int PLAY_TIME_NO = -1; //播放时间
    public static final int PLAY_TIME_TWENTY = 10; //播放时间
    public static final int PLAY_TIME_FORTY = 20; //播放时间
    public static final int PLAY_TIME_SIXTY = 30; //播放时间

    public static String PREF_PLAY_TEXT_FONT = "textfont";
    public static String PREF_PLAY_TEXT_SIZE = "textsize03";
    /**
     * The four font sizes fall in steps of 2, from 20 down to 14.
     */
    public static final int FONT_SIZE_TOO_BIG = 20;
    public static final int FONT_SIZE_LARGE = 18;
    public static final int FONT_SIZE_MIDDLE = 16;
    public static final int FONT_SIZE_SMALL = 14;

    /**
     * The play style values are contiguous from 0 to 2.
     */
    public static final int PLAY_STYLE_LEARN = 0; //学习方式
    public static final int PLAY_STYLE_LOOP = 1; //循环方式
    public static final int PLAY_STYLE_INROW = 2; //顺序方式
    public static String PREF_PLAY_STYLE_WORD = "playStyle_word"; //单词播放方式
    public static String PREF_PLAY_STYLE_BOOK = "playStyle_book"; //课文播放方式

    /**
     * The speed factors rise in steps of 0.2, from 0.6 to 1.4, with 1.0 in the middle.
     */
    public static final float PLAY_SPEED01 = 0.6f; //最慢速度
    public static final float PLAY_SPEED02 = 0.8f; //中等慢
    public static final float PLAY_SPEED03 = 1.0f;  //正常
    public static final float PLAY_SPEED04 = 1.2f;  //快1.2
    public static final float PLAY_SPEED05 = 1.4f;  //快

    public static String PREF_FIRST_OPEN_START_IMAGEVIEW_PRE = "firstopenstart23";
    public static String PREF_FIRST_OPEN_START_IMAGEVIEW21= "firstopenstart24";
    public static String PREF_SHOW_START_ADD = "start_add";

    //消息类型
    public static final int MSG_SHOW_DIALOG = 1;  //显示加载进度框
    /**
     * The message codes are declared out of numeric order, but all thirteen values, from 1 up to
     * 1001, are distinct. A new code must avoid every one of them, including 77, 1000 and 1001.
     */
    public static final int MSG_CHANGE_PROGRESS = 2;  //更新进度
    public static final int MSG_NO_POINTS = 5;  //积分不足
    public static final int MSG_CANCEL_DIALOG = 9;  //取消加载进度框
    public static final int MSG_DISPLAY_START_IMAGE = 10;  //显示启动图片
    public static final int MSG_CURRENT_MEDIAPLAY_LINE_INDEX = 6;  //更新当前播放课程列表的索引
    public static final int MSG_CURRENT_PLAY_PROGRESS = 7;  //更新当前播放课程的进度
    public static final int MSG_REFRESH_PLAY_LISTVIEW = 8;  //更新课程列表
    public static final int MSG_CHECK_DOWNLOAD_ALL_BTN_STATE = 11;  //检测下载全部的状态
    public static final int MSG_DOWNLOAD_RESULT = 13;  //下载结果
    public static final int MSG_REPLAY = 77; //重新播放
    public static final int MSG_MEDIA_CUR = 1000; //获取当前的进度
    public static final int MSG_MEDIA_COMPLETE = 1001; //播放完成

    public static String PREF_FIRST_OPEN_PLAY_WORDS = "firstopenplay_words";
    public static String PREF_FIRST_OPEN_PLAY_BOOK = "firstopenplay_book";
    public static String PREF_FIRST_NEWWORD_HAVE_DATA = "firstnewwordhavedata";
    public static String PREF_FLING_TIP = "fling_tip";

    /**
     * The exam tags are contiguous from 0 to 4.
     */
    public static final int TAG_EXAM_GRAMMER = 0; //语法
    public static final int TAG_EXAM_SHUMIAN_BIAODA = 1; //书面表达
    public static final int TAG_EXAM_WANXING_TIANKONG = 2; //完形填空
    public static final int TAG_EXAM_YEUDU_LIJIE = 3; //阅读理解
    public static final int TAG_EXAM_CHANGJIAN_POINT = 4; //常见考点

    /**
     * The source tags form three groups, 1 to 3, 10 to 12 and 30 to 34, with unused gaps between
     * the groups.
     */
    public static final int TAG_EXPLAIN_FROM_RJB = 1; //人教版
    public static final int TAG_EXPLAIN_FROM_WYS = 2; //外研版
    public static final int TAG_EXPLAIN_FROM_EXAM = 3; //考试来源
    public static final int TAG_EXPLAIN_FROM_RAB = 10; //入门版
    public static final int TAG_EXPLAIN_FROM_NJB = 11; //牛津版
    public static final int TAG_EXPLAIN_FROM_JJB = 12; //冀教版
    public static final int TAG_EXPLAIN_FROM_WANXING = 30; //完形填空
    public static final int TAG_EXPLAIN_FROM_READ_UNDERSTAND = 31; //阅读理解
    public static final int TAG_EXPLAIN_FROM_EXPOSITION = 32; //短文解释 从阅读理解中点添加所产生
    public static final int TAG_EXPLAIN_FROM_GRAMMER_CILEI = 33; //词类专项
    public static final int TAG_EXPLAIN_FROM_GRAMMER_OTHER = 34; //专题练习

    //第一课的bian_hao的起始值
    public static final int NINE_PEP_ORIGIN_VALUE = 49; //人教版

    //所有章节的term值中，前十课的最大值
    public static final int RJB_TERM_ADD_VALUE = 0;
    /**
     * The term bases from RJB_TERM_ADD_VALUE through ZERO_TERM_READ_UNDERSTAND_PRACTICE share one
     * numbering space. Sorted, they run 0, 100, 200 and on up to 6700, and neighbours differ by at
     * least 100; for example, 5700, 5800 and 5900 are each 100 apart. A base plus an amount of 100
     * or more therefore reaches or passes the next base. For example, 100 plus 100 lands on RAB's
     * 200. RJB_TERM_UPDATE_ADD_VALUE, at 6100, sits between 5900 and 6300 even though it is
     * declared first.
     */
    public static final int RJB_TERM_UPDATE_ADD_VALUE = 6100;
    public static final int WYS_TERM_ADD_VALUE = 100;
    public static final int RAB_TERM_ADD_VALUE = 200;
    public static final int NJB_TERM_ADD_VALUE = 400;
    public static final int JJB_TERM_ADD_VALUE = 500;
    public static final int EXAM_BEW_TERM_ADD_VALUE = 300;
    public static final int LISTEN_MONI_TERM_ADD_VALUE = 1500;
    public static final int LISTEN_BOOK_TERM_ADD_VALUE = 1000;
    public static final int LISTEN_ZHENTI_TERM_ADD_VALUE = 2000;
    public static final int ZERO_TERM_CHINESE_BOOK = 6300;
    public static final int ZERO_TERM_CHINESE_GU = 6500;
    public static final int ZERO_TERM_HISTORY_BOOK = 6700;
    public static final int ZERO_TERM_VIDEO_RJB = 5000;
    public static final int ZERO_TERM_VIDEO_GRAMMER = 5700;
    public static final int ZERO_TERM_VIDEO_GRAMMER_CHU = 5800;
    public static final int ZERO_TERM_VIDEO_EXAM_FUXI = 5900;
    public static final int ZERO_TERM_WAN_XING_JIANGJIE = 3900;
    public static final int ZERO_TERM_WAN_XING_PRACTICE = 4000;
    public static final int ZERO_TERM_READ_UNDERSTAND_PRACTICE = 4200;
    public static final int SECRET_INT = 1; //存储未加密
    public static final int POINTS_ZERO = 2;

    //播放服务的action
    public static String ACTION_CLICK_ITEM_PLAYER = "click.item.player";
    /**
     * An intent filter matches an action string exactly, so sender and receiver must use the same
     * constant.
     */
    public static String ACTION_PLAYER = "click.player";
    public static String ACTION_PAUSE = "click.pause"; //暂停的广播
    public static String ACTION_MEDIA_CUR = "media.cur"; //获取当前播放时间的广播
    public static String ACTION_CHANGE_PLAYSOURCE = "btn.change.source"; //改变播放状态的广播
    public static String ACTION_COMPLETE_START_SERVICE = "complete.start.service"; //播放完成开启播放service的action
    public static String ACTION_COMPLETE_MEDIAPLAY = "complete.mediaplay"; //播放完成
    public static String ACTION_SHARED_REFRESH_POINTS = "click.share.points";

    /**
     * A value put under one extra key is found only by a reader that uses the identical string.
     */
    public static String EXTRA_DATA_SOURCE = "dataSource";
    public static String EXTRA_MEIDA_CUR = "mediaCurPosition";
    public static String EXTRA_CLICK_PLAYER_TIME = "clickPlayTime";
    public static String EXTRA_TERM_INDEX = "termIndex";
    public static String EXTRA_TERM_NAME = "termName";
    public static String EXTRA_TERM_ADD_VALUE = "addValue";
    public static String EXTRA_WORD_PATH = "wordPath";
    public static String EXTRA_WORD_RAW_ID = "wordRawId";
    public static String EXTRA_UNIT_INDEX = "unitIndex";
    public static String EXTRA_UNIT_NAME = "unitName";
    public static String EXTRA_GRID_INDEX = "gridIndex";
    public static String EXTRA_SECOND_INDEX_KEY = "secondIndexKey";
    public static String EXTRA_TAG_VALUE = "tagvalue";
    public static String EXTRA_TERM_COUNT_ARRAY = "termCountArray";
    public static String EXTRA_UNIT_SIZE_ARRAY = "unitSizeArray";
    public static String EXTRA_UNIT_SIZE_ARRAY_BEFORE = "unitSizeArray_before";
    public static String EXTRA_UNIT_NAME_ARRAY = "unitNameArray";
    public static String EXTRA_PREF_CLICK_INDEX_KEY = "prefClickIndex";
    public static String EXTRA_STORE_PATH = "storePath";
    public static String EXTRA_PREF_DOWNLOAD_COUNT_KEY = "downloadCountKey";
    public static String EXTRA_FIRST_RAW_ID = "firstRawId";
    public static String EXTRA_IS_WORD = "is_word";
    public static String EXTRA_URL_PATH_TERM = "url_path_term";
    public static String EXTRA_WORD_MP3_PATH = "word_mp3_path";
    public static String EXTRA_UNIT_TIME_ARRAY = "unitTimeArray";
    public static String EXTRA_EXPLAIN_RAW_ID = "explainRawId";
    public static String EXTRA_PREFIX_QIANZUI_ARRAY = "qianzuiArray";
    public static String EXTRA_TOP_MENU_ARRAY = "topMenuArray";
    public static String EXTRA_RAWID_ARRAY = "rawIdArray";
    public static String EXTRA_HAVE_PRACTICE = "isHavePractice";
    public static String EXTRA_HAVE_JIANGJIE = "isHaveJiangjie";
    public static String EXTRA_IS_GUWEN = "isGuwen";
    public static String EXTRA_PAY_FROM = "payFrom";
    public static String EXTRA_POINTS_TIP_VALUE = "points_tip_value";
    public static String EXTRA_POINTS_TIP = "points_tip";
    public static String EXTRA_INTRODUCE = "introduce_str";
    public static String EXTRA_WORD_MP4_PATH = "mp4Path";
    public static String EXTRA_TONGJI_STR = "tongji_str";

    public static String EXTRA_FILE_SIZE_ARRAY = "fileSizeArray";
    public static String EXTRA_BOOK_PAGE_ARRAY = "bookPageArray";

    public static String EXTRA_WORD_OTHER_FIRST_RAW_ID = "other_first_raw_id";
    public static String EXTRA_WORD_VIDEO_TOP_IMG_RESID = "topimgid";
    public static String EXTRA_WORD_TXT_FIRST_RAW_ID = "textFirstId";
    public static String EXTRA_WORD_QUESTION_FIRST_RAW_ID = "questionFirstId";
    public static String EXTRA_WORD_TIME_FIRST_AYYAY_ID = "timeFirstId";
    public static String EXTRA_WORD_FIRST_RES_ID = "imageFirstId";
    public static String EXTRA_WORD_FIRST_RES_ID_TOP = "imageFirstId_top";

    public static String EXTRA_UNITLIST_POSITION = "unitlistpos";

    /**
     * These extra keys are final, unlike the ones above, so they are inlined wherever they are
     * used.
     */
    public static final String EXTRA_QUESTION_RAW_ID = "questionRawId";
    public static final String EXTRA_TEXT_RAW_ID = "textRawId";
    public static final String EXTRA_TIME_ARRAY_ID = "timeId";
    public static final String EXTRA_IMAGE_RES_ID = "imageId";
    public static final String EXTRA_IMAGE_RES_ID_TOP = "imageId_top";

    /**
     * READ_TIME_OUT is twice CONN_TIME_OUT.
     */
    public static final int CONN_TIME_OUT = 20000;
    public static final int ADD_WORD = 20000;
    public static final int READ_TIME_OUT = 40000;
    public static final String APP_ID = "3";

    /**
     * This is a compile-time false switch. Like IS_MY_SELF, changing it takes effect only after
     * the classes that test it are recompiled.
     */
    public static final boolean IS_HUAWEI_TRY_USE = false;
    public static final int HUAWEI_TRY_USE_COUNT = 2; //华为体验未下载会走的开关次数
    public static final String EXTRA_SPEND_SINGLE = "spendSingle";
}
