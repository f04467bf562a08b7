/*
 * Shows the unit list for one term of a word book or listening set, downloads unit files to local
 * storage and opens the matching player once a unit's file is complete. initView reads the term's
 * unit names, sizes and counts from the intent extras, and UnitListAdapter renders each row by
 * checking the file on disk. Downloads run on worker threads (DownloadThread, plus
 * DownloadThreadOther for the second half of a whole-term download). These threads write to
 * store_path and post progress and result messages to myHandler, which retries, charges points
 * through subPoints and refreshes the list. The counters mLoadCount, failedCount, successCount and
 * pointCount are shared between those threads under synchronized(this) and are reset on the main
 * thread before each attempt.
 */
package com.dormerel.juniorhelp.words;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.HomeGroupActivity;
import com.dormerel.juniorhelp.bean.ChangePointBean;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.DataDownloadHelper;
import com.dormerel.juniorhelp.common.MyProgressDialog;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.dormerel.juniorhelp.listen.ListenPlayerActivityNew;
import com.dormerel.juniorhelp.net.LoadDataManager;
import com.renvonor.englishjunior.R;
import com.renvonor.englishjunior.wxapi.WXPayEntryActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 其他单词本及听力的单元列表界面：负责单元文件的下载、删除，以及进入播放界面。
 */
public class OtherVersionUnitWordsActivity extends BaseActivity {

    /**
     * 外界点击后传来的所属册别的index。
     */
    private int termIndex;
    /**
     * 单词本类别的附加值，在外界点击后传来。
     */
    public static int termAddValue = -1;
    /**
     * Created in initView and refreshed after every download, delete and resume, so rows pick up
     * files that changed on disk.
     */
    private UnitListAdapter listAdapter;
    /**
     * 每册包含单元数的数组(在外界点击传来)
     */
    public int[] termCountArray;
    /**
     * 每个单元文件大小的数组（单位:字节）（在外界点击后传来）
     */
    private int[] singleUnitFileSize;
    /**
     * 单词单元的名字。（在外界点击传来）
     */
    private String[] unitNameArray;
    /**
     * Shown by MSG_SHOW_DIALOG and closed by cancelProgressDialog once a download batch ends or
     * gives up.
     */
    private MyProgressDialog progressDialog;
    /**
     * Used from a background thread in subPoints to report spent points and the statistics tag.
     */
    private LoadDataManager loadManager;
    /**
     * 记录最近一次点击单元的索引的pref键。
     */
    private String pref_click_index_key;
    /**
     * pref文件中，记录用户已下载的单元总个数的键
     */
    private String pref_download_count_key;
    /**
     * 免费下载的单元总数
     */
    private int largest_free_count;
    /**
     * 下载单个单词文件时，花费的积分
     */
    private int spend_single;
    /**
     * 下载所有文件的按钮
     */
    private View downloadAllBtn;
    /**
     * The clickable label of the download-all button; checkDownLoadAllBtnState attaches a fresh
     * listener to it every time it runs.
     */
    private TextView downloadAllTv;
    /**
     * Row saved when the permission request is made from clickItem, so resultOperate_granted can
     * replay that click after the grant.
     */
    private int tempPosition;
    private ListView mListView;
    /**
     * Set once the no-points message fires; from then on the adapter shows prices on rows even for
     * users without an account.
     */
    private boolean isShowPoints = false;
    /**
     * True only until the first onResume, so that call skips the refresh that initView has just
     * done.
     */
    private boolean isCreate = true;
    /**
     * Text of the last exception caught in downloadFile or downResumeFile;
     * showDownloadFailedDialog checks it for "denied" and shows it in the retry text.
     */
    private String exceptionDownload = "";
    /**
     * Records which (termOriginIndex_addvalue, unit) pairs were downloaded before, so they are
     * shown and counted as free. Opened in initView, reopened in onResume if its database was
     * closed, and closed in onDestroy.
     */
    private DataDownloadHelper agoDownloadedHelper;

    /**
     * 每个单元的最新的点击索引值
     */
    private int latestClickIndex;
    /**
     * 本地文件的路径
     */
    public static String store_path;
    /**
     * Statistics tag chosen by setTongjiStr from termAddValue; it stays null when no branch
     * matches.
     */
    private String tongjiStr;
    /**
     * 原始的termIndex + addvalue + 20000 ，在下载前先统计，便于判断是否已经在下载的文件中
     */
    private int termOriginIndex_addvalue;
    /**
     * Units fetched in this batch that pass CommonUtil.isHuaweiTryUse; subPoints subtracts them
     * from the charge and then clears the count.
     */
    private int huaweiCount;//华为用户免费下载的课数
    /**
     * 本次需要下载的文件总大小。
     */
    private long allShouldLoadFileSize;
    /**
     * 已经下载的文件的总长度。
     */
    private int mLoadCount;
    /**
     * 本次点击，下载失败的次数
     */
    private int failedCount;
    /**
     * 下载失败的总次数。
     */
    private int failedTimes;
    /**
     * Files that completed in the current attempt. A result with zero failures and zero successes
     * makes the handler switch the server address.
     */
    private int successCount;

    /**
     * Counts MSG_DOWNLOAD_RESULT messages whose obj is true. It is reset to 0 before a
     * download-all starts, so the first of the two thread reports is ignored and only the second
     * one is processed.
     */
    private int downloadResultReceivedCount = 0;

    // 听力需要的文件
    private int firstTextRawId, firstQuestionRawId, firstTimeArrayId,
            firstImageResId, firstImageResId_top;
    /**
     * 本次下载的单元数，用于扣减积分
     */
    private int pointCount;
    /***
     * 本次下载中以前下载过的单元数（不再扣积分）
     */
    private int subAgoDownloadValue = 0;
    private boolean night;
    /**
     * 第一个单元单词文件对应的raw id
     */
    private int firstRawId;
    /**
     * Main-thread handler that all worker threads post to; progress, dialogs, retries and point
     * charging all happen here rather than on the download threads.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // obj holds the total byte count for the progress bar. During a download-all both
                // threads send the same total.
                case Constant.MSG_SHOW_DIALOG:// 设置进度条最大值
                    if (msg.obj != null) {
                        progressDialog.setMax(Integer.valueOf(msg.obj
                                .toString()));
                    }
                    // When the dialog is already showing (the second thread's message, or a
                    // retry), only the maximum changes. A nonzero mLoadCount means earlier bytes
                    // are already counted, for example the partial size that downloadOrReload
                    // loaded, so the bar starts from there.
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        if (mLoadCount == 0) {
                            progressDialog.setProgress(0);
                            progressDialog.setTip("服务器连接中，请稍候...");
                        } else {
                            progressDialog.setProgress(mLoadCount);
                            progressDialog.setTip("文件下载中，请稍候...");
                        }
                        progressDialog.show();
                    }
                    break;
                // obj is a snapshot of the running mLoadCount, which both download threads add to.
                case Constant.MSG_CHANGE_PROGRESS:// 设置进度条当前值
                    if (msg.obj != null) {
                        progressDialog
                                .setProgress(Integer.valueOf(msg.obj.toString()));
                        progressDialog.setTip("文件下载中，请稍候...");
                    }
                    break;
                // Sets isShowPoints and opens the top-up activity. It passes a tip text chosen by
                // listening versus word content and the per-unit cost spend_single.
                case Constant.MSG_NO_POINTS:// 点击积分跳转
                    isShowPoints = true;
                    Bundle bundle = new Bundle();
                    if (termAddValue == Constant.LISTEN_BOOK_TERM_ADD_VALUE || termAddValue == Constant.LISTEN_MONI_TERM_ADD_VALUE || termAddValue == Constant.LISTEN_ZHENTI_TERM_ADD_VALUE) {// 听力下载
                        // 积分提示语
                        bundle.putString(Constant.EXTRA_POINTS_TIP, getResources().getString(R.string.points_top_tip_listen));
                    } else {
                        // 积分提示语
                        bundle.putString(Constant.EXTRA_POINTS_TIP, getResources().getString(R.string.points_top_tip_word));
                    }
                    // 积分提示值
                    bundle.putString(Constant.EXTRA_POINTS_TIP_VALUE, spend_single + "");
                    gotoActivity(bundle, WXPayEntryActivity.class, false);
                    break;
                case Constant.MSG_CHECK_DOWNLOAD_ALL_BTN_STATE:
                    checkDownLoadAllBtnState();
                    break;
                // obj is the downloadAll flag as a Boolean and arg1 is the unit position or end
                // index. A retry of a download-all starts only DownloadThread, so its single
                // report arrives with the counter already above 1 and is handled at once.
                case Constant.MSG_DOWNLOAD_RESULT:
                    // 全部下载时有两个下载线程，等两个线程都结束后再处理结果
                    boolean downloadAll = Boolean.valueOf(msg.obj.toString());
                    if (downloadAll) {
                        downloadResultReceivedCount++;
                    }
                    if ((downloadAll && downloadResultReceivedCount <= 1)) {
                        break;
                    }
                    // No failures: points are charged only for units counted in pointCount, and
                    // all batch counters are cleared before the dialog closes.
                    if (failedCount == 0) {// 下载没有失败次数
                        if (successCount > 0) {
                            showToast("下载成功");
                            subPoints(pointCount);
                            pointCount = 0;
                        } else {// 没有成功下载的文件，切换服务器地址
                            CommonUtil.changeUriIp(mContext);
                        }
                        checkDownLoadAllBtnState();
                        failedCount = 0;
                        failedTimes = 0;
                        successCount = 0;
                        cancelProgressDialog();
                    } else {// 有失败的次数
                        // 全部下载时重试整册（两个线程各只报告自己的一半）
                        int retryPosition = downloadAll ? termCountArray[termIndex] : msg.arg1;
                        failedTimes++;
                        // failedTimes 1 to 3 retry automatically; the fourth consecutive failed
                        // result gives up and shows the continue dialog instead.
                        if (failedTimes > 3) {
                            cancelProgressDialog();
                            // 只有有花费积分的时候才上传服务器
                            if (pointCount > 0) {
                                subPoints(pointCount);
                                pointCount = 0;
                            }
                            showDownloadFailedDialog(retryPosition, downloadAll);
                            failedTimes = 0;
                            checkDownLoadAllBtnState();
                            failedCount = 0;
                            successCount = 0;
                        } else {
                            download(retryPosition, termIndex, downloadAll, false);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 删除文件 handler
     */
    Handler exportHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    break;
                // Message 2 is sent by the delete thread in deleteFile after it has removed the
                // term's files.
                case 2:// 删除提示框进入
                    stopProgressDialog();
                    showToast("删除成功");
                    listAdapter.notifyDataSetChanged();
                    checkDownLoadAllBtnState();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);

        // initView must run first because changeView uses the adapter that initView creates.
        initView();
        changeView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every return to the screen, for example after the top-up activity, since
        // points or account state may have changed.
        checkDownLoadAllBtnState();
        if (!isCreate) {
            listAdapter.notifyDataSetChanged();
            // The download-record database is reopened here if its handle was cleared while the
            // screen was away.
            if (agoDownloadedHelper != null && agoDownloadedHelper.mSQLiteDatabase == null) {
                agoDownloadedHelper.openDownload(this);
            }
        }
        isCreate = false;
    }

    public void initView() {
        // All unit data comes from these extras; the arrays are indexed by list row or unit index
        // throughout the class.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            termIndex = extras.getInt(Constant.EXTRA_TERM_INDEX);
            setTopbarTitle(extras.getString(Constant.EXTRA_TERM_NAME));
            termCountArray = extras.getIntArray(Constant.EXTRA_TERM_COUNT_ARRAY);
            singleUnitFileSize = extras.getIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY);
            unitNameArray = extras.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);
            pref_click_index_key = extras.getString(Constant.EXTRA_PREF_CLICK_INDEX_KEY);
            pref_download_count_key = extras.getString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY);
            store_path = extras.getString(Constant.EXTRA_STORE_PATH);
            termAddValue = extras.getInt(Constant.EXTRA_TERM_ADD_VALUE);
            firstRawId = extras.getInt(Constant.EXTRA_FIRST_RAW_ID);
            // The five first resource ids for listening content are read only for the three
            // listening add values; other types leave them at 0.
            if (termAddValue == Constant.LISTEN_BOOK_TERM_ADD_VALUE || termAddValue == Constant.LISTEN_MONI_TERM_ADD_VALUE || termAddValue == Constant.LISTEN_ZHENTI_TERM_ADD_VALUE) {// 听力
                firstTextRawId = extras.getInt(Constant.EXTRA_WORD_TXT_FIRST_RAW_ID);
                firstQuestionRawId = extras.getInt(Constant.EXTRA_WORD_QUESTION_FIRST_RAW_ID);
                firstTimeArrayId = extras.getInt(Constant.EXTRA_WORD_TIME_FIRST_AYYAY_ID);
                firstImageResId = extras.getInt(Constant.EXTRA_WORD_FIRST_RES_ID);
                firstImageResId_top = extras.getInt(Constant.EXTRA_WORD_FIRST_RES_ID_TOP);
            }
        }
        // Must follow the termAddValue read above, because the tag is chosen from it.
        setTongjiStr();
        // Key under which agoDownloadedHelper stores this term's downloaded units, combining the
        // term index, the type value and Constant.ADD_WORD.
        termOriginIndex_addvalue = termIndex + termAddValue + Constant.ADD_WORD;
        agoDownloadedHelper = new DataDownloadHelper();
        agoDownloadedHelper.openDownload(this);
        loadManager = LoadDataManager.getInstance(this);
        // -1 when nothing was clicked before, so no row is highlighted.
        latestClickIndex = pref.getInt(pref_click_index_key, -1);
        // The word-book free limit and per-unit cost are used for every content type on this
        // screen, listening included.
        largest_free_count = Constant.LARGEST_FREE_COUNT_WORD_BOOK;
        spend_single = Constant.SPEND_SINGLE_POINTS_WORD_BOOK;
        downloadAllBtn = findViewById(R.id.unit_download_all);
        downloadAllTv = (TextView) findViewById(R.id.unit_download_all_tv);
        if (isNight) {
            downloadAllBtn.setBackgroundResource(R.drawable.btn_grey_black_selector);
        } else {
            downloadAllBtn.setBackgroundResource(R.drawable.btn_white_grey_selector);
        }
        // For term index 4, deletes the WYS unit 2 and unit 3 files when their lengths equal the
        // exact values checked in checkTermNine_unit3_4.
        checkTermNine_unit3_4();
        mListView = (ListView) findViewById(R.id.unit_listview);
        listAdapter = new UnitListAdapter();
        mListView.setAdapter(listAdapter);
        progressDialog = new MyProgressDialog(this);
        ImageView deleteIv = (ImageView) findViewById(R.id.topbar_right_iv);
        deleteIv.setVisibility(View.VISIBLE);
        deleteIv.setImageResource(R.drawable.ic_delete_file);
        // The top-bar icon starts the two-step delete confirmation for all files of this term.
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFile();
            }
        });
    }

    /**
     * 根据单词本类别设置统计用的字段
     */
    private void setTongjiStr() {
        // Maps each termAddValue to the statistics tag later sent with the spent-unit count; an
        // unlisted value leaves tongjiStr unset.
        if (termAddValue == Constant.LISTEN_MONI_TERM_ADD_VALUE) {
            tongjiStr = "ju_en_lem";
        } else if (termAddValue == Constant.LISTEN_ZHENTI_TERM_ADD_VALUE) {
            tongjiStr = "ju_en_lee";
        } else if (termAddValue == Constant.LISTEN_BOOK_TERM_ADD_VALUE) {
            tongjiStr = "ju_en_lex";
        } else if (termAddValue == Constant.WYS_TERM_ADD_VALUE) {
            tongjiStr = "ju_en_wys";
        } else if (termAddValue == Constant.RAB_TERM_ADD_VALUE) {
            tongjiStr = "ju_en_rab";
        } else if (termAddValue == Constant.NJB_TERM_ADD_VALUE) {
            tongjiStr = "ju_en_njb";
        } else if (termAddValue == Constant.JJB_TERM_ADD_VALUE) {
            tongjiStr = "ju_en_jjb";
        } else if (termAddValue == Constant.RJB_TERM_ADD_VALUE) {
            tongjiStr = "ju_en_rjb";
        } else if (termAddValue == Constant.EXAM_BEW_TERM_ADD_VALUE) {
            tongjiStr = "ju_en_worde";
        }
    }

    /**
     * 换肤
     */
    public void changeView() {
        // Skin changes only need the rows rebuilt, because getView reads isNight on every bind.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 
     * @param position 第几个单元即点击项
     * @param downloadAll 是否全部下载
     */
    private void showDownloadFailedDialog(final int position,
            final boolean downloadAll) {
        // An exception message containing "denied" gets an information-only dialog with no retry;
        // any other failure offers to continue.
        if (exceptionDownload != null && exceptionDownload.contains("denied")) {
            BuilderDialog dialog = new BuilderDialog(this) {
                @Override
                public void positiveDo(Dialog dialog) {
                    dialog.cancel();
                }
            };
            dialog.showTipDialog(getResources().getString(R.string.tip_denied),
                    "我知道了");
        } else {
            BuilderDialog dialog = new BuilderDialog(this) {
                @Override
                public void positiveDo(Dialog dialog) {
                    dialog.cancel();
                    // Continuing restarts with reload false, so existing partial files are
                    // resumed. For a download-all only DownloadThread is started, covering units 0
                    // up to position.
                    download(position, termIndex, downloadAll, false);
                }
            };
            // For a download-all the percentage is mLoadCount over allShouldLoadFileSize. The
            // ternary keeps singleUnitFileSize[position] unevaluated there, because position is
            // then the unit count rather than a unit index.
            dialog.show("提示",
                    downloadAll ? CommonUtil.getUrlTag() + "已下载（"
                            + CommonUtil.getPercentStr(mLoadCount,
                                    allShouldLoadFileSize)
                            + "），部分文件下载中断，点击下方按钮，可以继续下载。\n"
                            + CommonUtil.getExceptionShowStr(exceptionDownload)
                            : CommonUtil.getUrlTag()
                                    + "已下载（"
                                    + CommonUtil.getPercentStr(mLoadCount,
                                            singleUnitFileSize[position])
                                    + "），部分文件下载中断，点击下方按钮，可以继续下载。\n"
                                    + CommonUtil
                                            .getExceptionShowStr(exceptionDownload),
                    "继续下载", "取消", false);
        }
    }

    /**
     * 取消进度框
     */
    public void cancelProgressDialog() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // Refreshing after closing lets newly completed units switch from the download icon to the
        // arrow.
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 检查下载所有文件按钮 状态
     */
    public void checkDownLoadAllBtnState() {
        // The button shows when the user has an account, has points, or is past the free download
        // count, and at least one unit of the term is incomplete.
        if ((PrefUtil.getUsername((this)) != null || getPoints() > 0 || pref.getInt(pref_download_count_key, 0) > largest_free_count) && !isAllFileAlreadyDownload()) {//有账号、有积分或超出免费数量，且没有全部下载
            downloadAllBtn.setVisibility(View.VISIBLE);
            downloadAllTv.setVisibility(View.VISIBLE);
            downloadAllTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storage permission is checked first; without it the user is asked to grant
                    // it and nothing else happens on this tap.
                    if (!CommonUtil.isHavePermissonSd(OtherVersionUnitWordsActivity.this.mContext)) {
                        BuilderDialog builderDialog = new BuilderDialog(OtherVersionUnitWordsActivity.this.mContext) {
                            @Override
                            public void positiveDo(Dialog dialog) {
                                dialog.cancel();
                                ActivityCompat.requestPermissions((Activity) OtherVersionUnitWordsActivity.this.mContext, HomeGroupActivity.BASIC_PERMISSIONS, 10);
                            }
                        };
                        builderDialog.show("提示", getResources().getString(R.string.tip_offline_ask), "去授权", "取消", false);
                        return;
                    }
                    // Restores the download root from preferences when the static path was lost;
                    // with no saved root it falls back to initOriginViewAndData.
                    if (Constant.WORDS_DIR_PATH == null ) {
                        // 离线下载路径没有获取到，重新获取一次
                        String root_path = PrefUtil.get_ROOT_PATH(OtherVersionUnitWordsActivity.this.mContext);
                        if (root_path != null) {
                            Constant.WORDS_DIR_PATH = root_path;
                            CommonUtil.setAllPath(OtherVersionUnitWordsActivity.this.mContext);
                            setClickResumePath();// 设置点击项资源路径
                            listAdapter.notifyDataSetChanged();// 本地路径改变，更新UI
                        } else {
                            initOriginViewAndData(false, false);
                        }
                    }
                    // needSpendCount skips complete, previously recorded and try-use units. For
                    // example, if spend_single were 2 and 6 units still needed paying, needPoint
                    // would be 12.
                    final int needSpendCount = getNeedSpendCount();
                    final int needPoint = spend_single * needSpendCount;
                    int points = PrefUtil.getPoints(OtherVersionUnitWordsActivity.this.mContext);
                    BuilderDialog dialog = new BuilderDialog(
                            OtherVersionUnitWordsActivity.this.mContext) {
                        @Override
                        public void positiveDo(Dialog dialog) {
                            // Blocked only when both balances are short: getPoints() below one
                            // unit's cost and the stored points below the whole cost. Otherwise
                            // both threads start.
                            if (getPoints() < spend_single
                                    && PrefUtil.getPoints(OtherVersionUnitWordsActivity.this.mContext) < needPoint) {
                                new BuilderDialog(
                                        OtherVersionUnitWordsActivity.this.mContext) {
                                    @Override
                                    public void positiveDo(Dialog dialog) {
                                        dialog.cancel();
                                        myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
                                    }
                                }.show("提示", "积分不足啦！下载共需 " + needPoint
                                        + " 积分,当前帐号仅剩 "
                                        + PrefUtil
                                                .getPoints(OtherVersionUnitWordsActivity.this.mContext)
                                        + " 积分。", "去充值", "取消", false);
                            } else {
                                // Splits the term between two threads: DownloadThread takes units
                                // 0 to mid-1 on the main server, and DownloadThreadOther takes mid
                                // to count-1 on the other server. With 13 units, mid is 6, giving
                                // 0–5 and 6–12.
                                int mid = termCountArray[termIndex] / 2;
                                downloadResultReceivedCount = 0;
                                download(mid, termIndex, true,
                                        false);// 开启下载线程、0~mid
                                downloadOther(mid, termCountArray[termIndex],
                                        termIndex);// 开启下载线程、mid~count
                            }
                            dialog.cancel();
                        }
                    };
                    // These resets happen when the dialog opens, before any thread starts.
                    // allShouldLoadFileSize subtracts bytes already on disk, so 50 MB total with
                    // 20 MB of partial files gives a 30 MB progress maximum, while mLoadCount
                    // counts only new bytes.
                    mLoadCount = 0;// 每次点击都设置为初始值
                    failedCount = 0;
                    allShouldLoadFileSize = getAllFileSizeInt() - getAllAlreadyDownloadSizeInt();
                    dialog.show("提示", "剩余所有文件总大小为："
                            + formatFileSize((int) allShouldLoadFileSize)
                            + "，下载共需花费 " + needPoint + " 积分，当前帐号余额为 "
                            + points + " 积分。", "下载（" + needPoint
                            + "积分)", "取消", false, true);
                }
            });
        } else {
            downloadAllBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 
     * @param position 下载点击位置
     */
    public void clickItem(int position) {
        // 查询读写sd卡、电话权限
        if (!CommonUtil.isHavePermissonSd(mContext)) {
            BuilderDialog builderDialog = new BuilderDialog(mContext) {
                @Override
                public void positiveDo(Dialog dialog) {
                    dialog.cancel();
                    tempPosition = position;
                    ActivityCompat.requestPermissions((Activity) mContext, HomeGroupActivity.BASIC_PERMISSIONS, 10);
                }
            };
            builderDialog.show("提示", getResources().getString(R.string.tip_offline_ask), "去授权", "取消", false);
            return;
        }
        if (Constant.WORDS_DIR_PATH == null) {
            // 离线下载路径没有获取到，重新获取一次
            String root_path = PrefUtil.get_ROOT_PATH(mContext);
            if (root_path != null) {
                Constant.WORDS_DIR_PATH = root_path;
                CommonUtil.setAllPath(mContext);
                setClickResumePath();// 设置点击项资源路径
                listAdapter.notifyDataSetChanged();// 本地路径改变，更新UI
            } else {
                initOriginViewAndData(false, false);
            }
        }
        // A unit counts as downloaded only when unitFileExist finds the file at full size; partial
        // files go to the download prompt below.
        if (unitFileExist(termIndex, getPosition(position))) {// 当前单元已经下载，进入播放
            // The row index, not the mapped unit, is stored, because the adapter compares it with
            // the row position when highlighting.
            pref.edit().putInt(pref_click_index_key, position).commit();
            latestClickIndex = position;
            Bundle bundle = new Bundle();
            bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
            bundle.putInt(Constant.EXTRA_UNIT_INDEX, getPosition(position));
            bundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[position]);
            // The player receives the path without the file suffix, built as store_path + term +
            // "_" + unit.
            String mPath = store_path + termIndex + "_" + getPosition(position);
            // RJB term 0 files are numbered from row 3 onward, so both the path and the unit index
            // are shifted down by 3; row 5 opens file 0_2.
            if (termAddValue == Constant.RJB_TERM_ADD_VALUE && termIndex == 0) {
                mPath = store_path + termIndex + "_" + (getPosition(position) - 3);// 从0开始
                bundle.putInt(Constant.EXTRA_UNIT_INDEX, getPosition(position) - 3);
            }
            // RJB term 4 files live under getTermValueOfDownload() rather than 4, matching where
            // downloadSingle saved them.
            if (termAddValue == Constant.RJB_TERM_ADD_VALUE && termIndex == 4) {
                mPath = store_path + getTermValueOfDownload() + "_" + getPosition(position);
                bundle.putInt(Constant.EXTRA_UNIT_INDEX, getPosition(position));
            }
            bundle.putString(Constant.EXTRA_WORD_PATH, mPath);
            bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, termAddValue);
            // Listening players get five resource ids, each computed as the first id plus the
            // unmapped row position.
            if (termAddValue == Constant.LISTEN_BOOK_TERM_ADD_VALUE || termAddValue == Constant.LISTEN_MONI_TERM_ADD_VALUE || termAddValue == Constant.LISTEN_ZHENTI_TERM_ADD_VALUE) {// 听力
                bundle.putInt("textRawId", getRawTextId(position));
                bundle.putInt("questionRawId", getRawQuestionId(position));
                bundle.putInt("timeId", getRawTimeArrayId(position));
                bundle.putInt("imageId", getImageResId(position));
                bundle.putInt("imageId_top", getImageResId_top(position));
                gotoActivity(bundle, ListenPlayerActivityNew.class, false);
            } else {
                bundle.putInt(Constant.EXTRA_WORD_RAW_ID,
                        getRawWordId(getPosition(position)));
                gotoActivity(bundle, PlayerWordsActivity.class, false);
            }
        } else {// 当前单元需要下载
            // The mapped unit index is passed on; downloadOrReload and the download thread use it
            // as the file unit.
            downloadOrReload(getPosition(position), false);
        }
    }

    @Override
    public void resultOperate_granted() {//请求权限成功后执行的操作
        clickItem(tempPosition);
    }

    /**
     * Word lists are raw resources with consecutive ids from firstRawId. RJB term 0 has three
     * separate files for indexes 0–2 and shifts the rest by 3, so index 5 gives firstRawId + 2.
     */
    public int getRawWordId(int index) {
        if (termAddValue == Constant.RJB_TERM_ADD_VALUE && termIndex == 0){// 第0册前三个单元有单独的文件
            if (index == 0) {
                return R.raw.unit_word00_0_a;
            } else if (index == 1) {
                return R.raw.unit_word00_0_b;
            } else if (index == 2) {
                return R.raw.unit_word00_0_c;
            }else {
                index = index - 3;
            }
        }
        return firstRawId + index;
    }

    /**
     * 
     * @param position
     *            位置
     * @param reload
     *            是否是重新下载
     */
    public void downloadOrReload(final int position, final boolean reload) {
        // The confirmation dialog's positive action decides between a free download, a paid
        // download and the top-up prompt.
        BuilderDialog dialog = new BuilderDialog(mContext) {
            @Override
            public void positiveDo(Dialog dialog) {
                dialog.cancel();
                int downloadCount = pref.getInt(pref_download_count_key, 0);// 记录到目前为止下载的单元总个数
                // The free path is considered only for a new download when both point balances are
                // below one unit's cost and the unit is not a try-use unit. A reload always
                // proceeds without any point check.
                if (!reload && getPoints() < spend_single
                        && PrefUtil.getPoints(mContext) < spend_single
                        && !CommonUtil.isHuaweiTryUse(position, termIndex, termAddValue)) {
                    // Free downloads need no account, fewer downloads than largest_free_count, and
                    // downloadFull() returning false; otherwise the user is sent to top up.
                    if (PrefUtil.getUsername(mContext) == null // 无账号
                            && downloadCount < largest_free_count // 下载数量小于上限
                            && !downloadFull()) {
                        download(position, termIndex, false, reload);
                    } else {
                        myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
                    }
                } else {// 需要花费积分、确认付款
                    download(position, termIndex, false, reload);
                }
            }
        };
        if (reload) {
            dialog.show(
                    "提示",
                    "如果出现无法播放，或界面显示出错，可以重新下载文件。你确定要重新下载吗?",
                    "重新下载", "取消", false);
        } else {
            // The assignment preloads mLoadCount with the bytes already on disk, so the progress
            // bar resumes from there. Zero shows the full-size prompt; anything else shows the
            // continue prompt with a percentage.
            if ((mLoadCount = getSingleUnitAlreadyDownloadSizeInt(position)) == 0) {
                String content;
                if (termAddValue == Constant.LISTEN_BOOK_TERM_ADD_VALUE || termAddValue == Constant.LISTEN_MONI_TERM_ADD_VALUE
                        || termAddValue == Constant.LISTEN_ZHENTI_TERM_ADD_VALUE) {
                    content = "本套听力习题、配音等文件总大小为："
                            + formatFileSize(singleUnitFileSize[position]);
                } else {
                    content = "本单元单词列表和录音等文件总大小为："
                            + formatFileSize(singleUnitFileSize[position]);
                }
                dialog.show("提示", content + "。", "下载", "取消", false, true);
            } else {
                dialog.show(
                        "提示",
                        "你已下载过本单元的部分文件（"
                                + CommonUtil.getPercentStr(mLoadCount,
                                        singleUnitFileSize[position])
                                + "）,点击下方按钮，可继续下载。", "继续下载", "取消", false,
                        true);
            }

        }
    }

    /**
     * 获取下载提示语
     * 
     * @param all
     *            是否下载整册
     * @param start
     *            未使用
     * @param size
     *            文件总大小
     * @return 提示语
     */
    public String getDwonloadTip(boolean all, String start, int size) {
        // Builds the size prompt: a whole-term prompt appends the remaining-units wording, and a
        // single-unit prompt does not. The start argument is not read.
        String startStr, endStr;
        if(all) {
            startStr = "本册单词";
            endStr = "剩余单元";
        }else {
            startStr = "本单元单词";
            endStr = "";
        }
        String showStr = startStr+endStr
                + "的单词列表和录音文件的总大小为： " + formatFileSize(size)
                + " 。";
        return showStr;
    }
    /**
     * A unit already recorded for this term counts toward subAgoDownloadValue, so it is not
     * charged. Otherwise it is recorded now, making later downloads of it free.
     */
    private void checkIsAgoDownload(int i){
        if(agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue,i)){
            subAgoDownloadValue ++;
        }else {
            agoDownloadedHelper.insertDownloadData(termOriginIndex_addvalue,i);
        }
    }
    /**
     * 
     * @param position
     *            位置
     * @param termIndex
     *            册别
     * @param downloadAll
     *            是否全部下载
     * @param reload
     *            是否是重新下载
     */
    public void download(int position, int termIndex, boolean downloadAll,
            boolean reload) {
        // Cleared on the main thread before the thread starts; during a download-all both threads
        // add to this same counter.
        failedCount = 0;// 每次下载（或重试）开始前在主线程清零，下载全部时两个线程共用
        DownloadThread thread = new DownloadThread(position, termIndex,
                downloadAll, reload);
        new Thread(thread).start();
    }
    

    /**
     * 
     * @param i_start
     *            开始的单元索引
     * @param endPosition
     *            结束的单元索引（不含）
     * @param termIndex
     *            册别
     */
    public void downloadOther(int i_start, int endPosition, int termIndex

    ) {
        // Only the download-all path calls this, to run the second half of the term alongside
        // DownloadThread.
        DownloadThreadOther other = new DownloadThreadOther(i_start, endPosition,
                termIndex);
        new Thread(other).start();
    }

    /**
     * Downloads units in the range [startPosition, endPosition) from the other server, skipping
     * complete ones, then reports one result with obj true.
     */
    private class DownloadThreadOther implements Runnable {
        private int startPosition, endPosition, termIndex;

        public DownloadThreadOther(int start, int end, int term) {
            this.startPosition = start;
            this.endPosition = end;
            this.termIndex = term;
        }

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = Constant.MSG_SHOW_DIALOG;
            // Sends the same total as DownloadThread; the handler only opens the dialog if it is
            // not already showing.
            msg.obj = allShouldLoadFileSize;
            myHandler.sendMessage(msg);
            for (int i = startPosition; i < endPosition; i++) {
                if (!unitFileExist(termIndex, i)) {
                    downloadSingle(i,false,true);
                }
            }
            // Writes the current count to the file here; the count itself is increased in
            // subPoints.
            CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);
            // 下载完成，发送一次下载完成提示
            Message msgFinish = new Message();
            msgFinish.what = Constant.MSG_DOWNLOAD_RESULT;
            msgFinish.arg1 = endPosition;
            msgFinish.obj = true;
            myHandler.sendMessage(msgFinish);
        }
    }
    class DownloadThread implements Runnable {
        private int position, termIndex;
        private boolean downloadAll;
        private boolean reload;

        public DownloadThread(int position, int termIndex, boolean downloadAll,
                boolean reload) {
            this.position = position;
            this.downloadAll = downloadAll;
            this.termIndex = termIndex;
            this.reload = reload;
        }

        @Override
        public void run() {
            // For a download-all, position is an exclusive end index (mid on the first run, the
            // unit count on a retry). Otherwise it is the single unit to fetch.
            Message msg = new Message();
            msg.what = Constant.MSG_SHOW_DIALOG;// 设置总大小
            if (downloadAll) {// 下载一整册单元
                msg.obj = allShouldLoadFileSize;
                myHandler.sendMessage(msg);
                for (int i = 0; i < position; i++) {
                    if (!unitFileExist(termIndex, i)) {
                        downloadSingle(i,false,false);
                    }
                }
            } else {// 下载一个单元
                msg.obj = singleUnitFileSize[position];
                myHandler.sendMessage(msg);
                // 先推送提示框和进度框，再进行下载
                downloadSingle(position, reload, false);
            }
            // 下载完成，发送一次下载完成提示
            Message msgFinish = new Message();
            msgFinish.what = Constant.MSG_DOWNLOAD_RESULT;
            msgFinish.arg1 = position;
            msgFinish.obj = downloadAll;
            myHandler.sendMessage(msgFinish);
        }
    }

    /**
     *
     * @param position 单元索引
     * @param reload 是否是重新下载
     * @param useOtherServer 是否使用备用服务器
     */
    public void downloadSingle(int position, boolean reload,boolean useOtherServer) {
        // Builds the server URL and the local path from termAddValue, as folder + term + "/unit" +
        // n + FILE_MP3, saved to store_path + term + "_" + n + FILE_HOUZUI. WYS term 2 unit 5 goes
        // to ".../wys_term2/unit5" and is saved as "2_5".
        boolean isSuccess = true;
        // RJB uses the termnew folder with getTermValueOfDownload() and applies the term-0 shift
        // of 3 to both the URL and the local file number.
        if (termAddValue == Constant.RJB_TERM_ADD_VALUE) {
            int fileUnit = position;
            if(termIndex==0){
                fileUnit = position - 3;//从0开始
            }
            String baseUrl = Constant.URL_IP + Constant.URL_DIR_ROOT
                    + "/termnew" + getTermValueOfDownload();
            String urlStr =useOtherServer? Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT
                    + "/termnew" + getTermValueOfDownload():baseUrl;
            isSuccess = downloadFile(urlStr + "/unit" + fileUnit + Constant.FILE_MP3, store_path
                    + getTermValueOfDownload() + "_" + fileUnit
                    + Constant.FILE_HOUZUI, reload);
        } else if (termAddValue == Constant.WYS_TERM_ADD_VALUE) {
            String baseUrl = Constant.URL_IP + Constant.URL_DIR_ROOT
                    + "/wys_term" + termIndex;
            String urlStr =useOtherServer? Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT
                    + "/wys_term" + termIndex:baseUrl;
            isSuccess = downloadFile(urlStr + "/unit" + position
                    + Constant.FILE_MP3, store_path + termIndex + "_" + position
                    + Constant.FILE_HOUZUI, reload);
        } else if (termAddValue == Constant.RAB_TERM_ADD_VALUE) {
            String baseUrl = Constant.URL_IP + Constant.URL_DIR_ROOT
                    + "/rab_term" + termIndex;
            String urlStr =useOtherServer? Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT
                    + "/rab_term" + termIndex:baseUrl;
            isSuccess = downloadFile(urlStr + "/unit" + position
                    + Constant.FILE_MP3, store_path + termIndex + "_" + position
                    + Constant.FILE_HOUZUI, reload);
        } else if (termAddValue == Constant.NJB_TERM_ADD_VALUE) {
            String baseUrl = Constant.URL_IP + Constant.URL_DIR_ROOT
                    + "/njb_term" + termIndex;
            String urlStr =useOtherServer? Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT
                    + "/njb_term" + termIndex:baseUrl;
            isSuccess = downloadFile(urlStr + "/unit" + position
                    + Constant.FILE_MP3, store_path + termIndex + "_" + position
                    + Constant.FILE_HOUZUI, reload);
        } else if (termAddValue == Constant.JJB_TERM_ADD_VALUE) {
            String baseUrl = Constant.URL_IP + Constant.URL_DIR_ROOT
                    + "/jjb_term" + termIndex;
            String urlStr =useOtherServer? Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT
                    + "/jjb_term" + termIndex:baseUrl;
            isSuccess = downloadFile(urlStr + "/unit" + position
                    + Constant.FILE_MP3, store_path + termIndex + "_" + position
                    + Constant.FILE_HOUZUI, reload);
        } else if (termAddValue == Constant.EXAM_BEW_TERM_ADD_VALUE) {
            String baseUrl = Constant.URL_IP + Constant.URL_DIR_ROOT
                    + "/term_examnew" + termIndex;
            String urlStr =useOtherServer? Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT
                    + "/term_examnew" + termIndex:baseUrl;
            isSuccess = downloadFile(urlStr + "/unit" + position
                    + Constant.FILE_MP3, store_path + termIndex + "_" + position
                    + Constant.FILE_HOUZUI, reload);
        } else if (termAddValue == Constant.LISTEN_BOOK_TERM_ADD_VALUE) {// 听力文件：训练题
            String baseUrl = Constant.URL_IP + Constant.URL_DIR_ROOT
                    + "/a_listen/xunlian_term" + termIndex;
            String urlStr =useOtherServer? Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT
                    + "/a_listen/xunlian_term" + termIndex:baseUrl;
            isSuccess = downloadFile(urlStr + "/unit" + position
                    + Constant.FILE_MP3, store_path + termIndex + "_" + position
                    + Constant.FILE_HOUZUI, reload);
        } else if (termAddValue == Constant.LISTEN_MONI_TERM_ADD_VALUE) {// 听力文件：模拟题
            String baseUrl = Constant.URL_IP + Constant.URL_DIR_ROOT
                    + "/a_listen/moni_term" + termIndex;
            String urlStr =useOtherServer? Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT
                    + "/a_listen/moni_term" + termIndex:baseUrl;
            isSuccess = downloadFile(urlStr + "/unit" + position
                    + Constant.FILE_MP3, store_path + termIndex + "_" + position
                    + Constant.FILE_HOUZUI, reload);
        } else if (termAddValue == Constant.LISTEN_ZHENTI_TERM_ADD_VALUE) {// 听力文件：真题
            String baseUrl = Constant.URL_IP + Constant.URL_DIR_ROOT
                    + "/a_listen/zhenti_term" + termIndex;
            String urlStr =useOtherServer? Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT
                    + "/a_listen/zhenti_term" + termIndex:baseUrl;
            isSuccess = downloadFile(urlStr + "/unit" + position
                    + Constant.FILE_MP3, store_path + termIndex + "_" + position
                    + Constant.FILE_HOUZUI, reload);
        }
        // A failure adds to the shared failure count and switches the address of whichever server
        // was used. The unit is not counted for points.
        if (!isSuccess) {// 下载失败，记录失败次数并切换服务器地址
            synchronized (this) {// 全部下载时两个线程共用这些计数
                failedCount++;
            }
            if (!useOtherServer) {
                CommonUtil.changeUriIp(this);
            } else {
                CommonUtil.changeOtherUriIp(this);
            }
            return;
        }
        // Reloads are never charged or recorded. The lock is the activity, the same one
        // downloadFile uses, so both download-all threads update these counters one at a time.
        if (!reload) {
            synchronized (this) {
                pointCount++;
                checkIsAgoDownload(position);
                if(CommonUtil.isHuaweiTryUse(position, termIndex, termAddValue)){
                    huaweiCount ++;
                }
            }
        }
    }

    /**
     * 更新下载数量，并连网扣减积分
     * 
     * @param countToServer
     *            本次下载的单元数
     */
    public void subPoints(final int countToServer) {
        // A zero count returns without touching any counter, so subAgoDownloadValue and
        // huaweiCount carry over to the next call.
        if (countToServer == 0) {
            return;
        }
        // 更新手机内存里的”今日下载量“
        HomeGroupActivity.countFromFile += countToServer;
        CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);
        // 存入preferences中的下载量
        int downloadCount = pref.getInt(pref_download_count_key, 0)
                + countToServer;
        pref.edit().putInt(pref_download_count_key, downloadCount).commit();

        // 去掉以前下载过的和华为免费的单元，剩下的需要花费积分
        final int countToServerTrue = countToServer-subAgoDownloadValue-huaweiCount;
        subAgoDownloadValue = 0;
        huaweiCount = 0;
        final int spendPoints = spend_single * countToServerTrue;
        int points = PrefUtil.getPoints(this);
        // The server is contacted only when something is charged and the locally stored balance is
        // positive.
        if (countToServerTrue > 0 && points > 0) {// 需要上传服务器
            // The local balance is clamped at zero: 10 points against a 15-point charge stores 0.
            final int finalPoints = points - spendPoints > 0 ? points
                    - spendPoints : 0;// 积分不可能为负数
            // The local balance is lowered at once. The server reply, if its code is 0, then
            // overwrites it with the server's figure.
            PrefUtil.savePoints(this, finalPoints);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChangePointBean bean = loadManager.getSpendPointBean(spendPoints);
                    if (bean != null && bean.getCode() == 0) {
                        PrefUtil.savePoints(mContext, bean.getCountPoints());
                    }
                    try {
                        // Failures of the statistics call are swallowed so they cannot affect the
                        // points update.
                        loadManager.getTongjiBean(tongjiStr,countToServerTrue);
                    } catch (Exception e) {
                    }
                }
            }).start();
        }
    }

    /**
     * 
     * @param strUrl
     *            url地址
     * @param path
     *            文件保存路径
     * @param reload
     *            是否是重新下载
     * @return 是否下载成功
     */
    public boolean downloadFile(String strUrl, String path, boolean reload) {

        // An existing file is resumed through downResumeFile unless this is a reload, in which
        // case it is deleted and fetched from the start.
        boolean status = false;
        File file = new File(path);
        if (file.exists()) {
            if (reload) {
                file.delete();
            } else {
                return downResumeFile(strUrl, path);
            }
        }
        URL url = null;
        InputStream in = null;
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        try {
            url = new URL(strUrl);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(Constant.CONN_TIME_OUT);
            conn.setReadTimeout(Constant.READ_TIME_OUT);
            in = conn.getInputStream();
            bin = new BufferedInputStream(in);
            // false opens the file for overwriting, because this path always starts a fresh file.
            bout = new BufferedOutputStream(new FileOutputStream(file, false));
            byte[] buffer = new byte[1024 * 100];
            int cnt;
            // Reads in 100 KB chunks. Each chunk adds to the shared mLoadCount under the lock and
            // posts the new total for the progress bar.
            while ((cnt = bin.read(buffer, 0, 1024 * 100)) != -1) {
                bout.write(buffer, 0, cnt);
                synchronized (this) {
                    mLoadCount += cnt;
                }
                Message msg_sub = new Message();
                msg_sub.obj = mLoadCount;
                msg_sub.what = Constant.MSG_CHANGE_PROGRESS;
                myHandler.sendMessage(msg_sub);
            }
            bout.flush();
            // Files under 10000 bytes are treated as an error page from the server: the file is
            // deleted and false is returned.
            if (file.length() < 10000) {// 下载文件太短，里面可能内容是报错信息
                file.delete();
                status = false;
            } else {
                status = true;
            }
            synchronized (this) {
                successCount++;
            }
        } catch (Exception e) {
            // On any exception the message is kept for the failure dialog and status stays false.
            exceptionDownload = e.toString();
            e.printStackTrace();
        } finally {
            if (bin != null)
                try {
                    bin.close();
                } catch (IOException e) {
                }
            if (bout != null)
                try {
                    bout.close();
                } catch (IOException e) {
                }
        }
        return status;
    }

    /**
     * 断点续下载
     * 
     * @param urlpath
     *            文件的url
     * @param path
     *            本地文件路径
     * @return 是否下载成功
     */

    public boolean downResumeFile(String urlpath, String path) {
        HttpURLConnection conn = null;
        RandomAccessFile curFile = null;
        InputStream is = null;
        try {
            File file = new File(path);
            // Creates an empty file when it is missing, so the range request below starts at byte
            // 0.
            if (!file.exists()) {// 若果没有则创建文件
                file.createNewFile();
            }
            curFile = new RandomAccessFile(new File(path),
                    "rw");

            // Seeking to the current length makes later writes append. For example, 300000 bytes
            // on disk sends "bytes=300000-".
            long curPosition = curFile.length();// 本地文件长度
            curFile.seek(curPosition);// seek需要一个具体的位移量，而length刚好为位移量

            URL url = new URL(urlpath);

            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(Constant.CONN_TIME_OUT);
            conn.setReadTimeout(Constant.READ_TIME_OUT);
            conn.setRequestProperty("User-Agent", "NetFox");

            conn.setRequestProperty("RANGE", "bytes=" + curPosition + "-");// 请求中某段
                                                                           // range=startPosition-
            byte[] buffer = new byte[1024 * 100];
            is = conn.getInputStream();
            // A content length of 0 makes allLength equal curPosition, and the method reports
            // success without counting it in successCount. An unknown length of -1 falls through
            // and the body is read.
            long allLength = curPosition + conn.getContentLength();
            if (allLength == curPosition){// 服务器没有返回更多数据，视为已下载完成（长度未知为-1时照常读取）
                return true;
            }
            // An HTTP 200 means the range was ignored and the whole file is coming. setLength(0)
            // truncates the file and moves the write position back to 0.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {// 服务器忽略了RANGE，返回整个文件：从头写
                curFile.setLength(0);
            }
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                curFile.write(buffer, 0, len);
                synchronized (this) {
                    mLoadCount += len;
                }
                Message msg_sub = new Message();
                msg_sub.obj = mLoadCount;
                msg_sub.what = Constant.MSG_CHANGE_PROGRESS;
                myHandler.sendMessage(msg_sub);
            }
            synchronized (this) {
                successCount++;
            }
        } catch (FileNotFoundException e) {// 服务器上没有该文件：下载失败
            exceptionDownload = e.toString()+"onresume";
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            exceptionDownload = e.toString()+"onresume";
            e.printStackTrace();
            return false;
        } finally {
            if (is != null)// 关闭两个流
                try {
                    is.close();
                } catch (IOException e) {
                }
            if (curFile != null)
                try {
                    curFile.close();
                } catch (IOException e) {
                }
            if (conn != null)
                conn.disconnect();
        }
        return true;
    }

    /**
     * 
     * @return 需要花积分的单元总数（不含已下载、以前下载过及华为免费的单元）
     */
    public int getNeedSpendCount() {
        // Counts units that would actually cost points: those not complete on disk, not recorded
        // before, and not try-use.
        int count = 0;
        for (int i = 0; i < termCountArray[termIndex]; i++) {
            if (!unitFileExist(termIndex, i) && 
                    !agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue,i) &&
                    !CommonUtil.isHuaweiTryUse(i, termIndex, termAddValue)) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return 是否所有文件都下载了
     */
    public boolean isAllFileAlreadyDownload() {
        // Returns false at the first incomplete unit; a term with zero units counts as fully
        // downloaded, which hides the button.
        for (int i = 0; i < termCountArray[termIndex]; i++) {
            if (!unitFileExist(termIndex, i)) {
                return false;
            }
        }
        return true;
    }

    public String getAllUnloadFileSizeStr() {
        return formatFileSize(getAllUnloadFileSizeInt());
    }

    /**
     * @return 未下载的所有文件总和
     */
    public int getAllUnloadFileSizeInt() {
        // Adds the expected size of each unit that unitFileExist reports as incomplete, partial
        // ones included at full size.
        int totalLength = 0;
        for (int i = 0; i < termCountArray[termIndex]; i++) {
            if (!unitFileExist(termIndex, i))
                totalLength += singleUnitFileSize[i];
        }
        return totalLength;
    }

    /**
     * @return 所有文件大小和（Int）
     */
    public int getAllFileSizeInt() {
        // Sum of the expected sizes of all units in the term, as given by singleUnitFileSize.
        int totalLength = 0;
        for (int i = 0; i < termCountArray[termIndex]; i++) {
            totalLength += singleUnitFileSize[i];
        }
        return totalLength;
    }
    /**
     *
     * @return 已经下载的数据量（是所有文件 大小总和）
     */
    public int getAllAlreadyDownloadSizeInt(){
        // Adds the on-disk length of every unit, partial files included; checkDownLoadAllBtnState
        // subtracts this from the full size to get the bytes still to fetch.
        int totalLength= 0;
        for (int i = 0; i < termCountArray[termIndex]; i++) {
            totalLength += getSingleUnitAlreadyDownloadSizeInt(i);
        }
        return totalLength;
    }
    /**
     * 
     * @param position
     *            需要下载的一个单元目录
     * @return 当前单元已经下载的Int值
     */
    public int getSingleUnitAlreadyDownloadSizeInt(int position) {
        // Returns the length of the unit's local file, or 0 if it is missing. It applies the same
        // RJB term-0 shift and term mapping used when saving.
        int totalLength = 0;
        if (termAddValue == Constant.RJB_TERM_ADD_VALUE && termIndex == 0) {
            position = position - 3;// 从0开始
        }
        String mPath = store_path + getTermValueOfDownload() + "_" + position
                + Constant.FILE_HOUZUI;
        File file = new File(mPath);
        if (file.exists()) {
            totalLength += file.length();
        }
        return totalLength;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 检查一个word文件是否存在
     * 
     * @param term_check
     *            册别，用于判断单元序号是否需要偏移
     * @param i_unit
     *            判断第几个单元
     * @return 是否存在
     */
    public boolean unitFileExist(int term_check, int i_unit) {
        // A file counts as downloaded only when its length reaches the expected size in
        // singleUnitFileSize[i_unit]. Expected 2,000,000 against 1,500,000 on disk gives false, so
        // the row shows the download icon and the resume prompt.
        int fileUnit = i_unit;
        if (termAddValue == Constant.RJB_TERM_ADD_VALUE && term_check == 0) {
            fileUnit = i_unit - 3;// 从0开始
        }
        int termNum = getTermValueOfDownload();
        String mPath = store_path + termNum + "_" + fileUnit + Constant.FILE_HOUZUI;
        File file = new File(mPath);
        if (file.exists() && file.length() >= singleUnitFileSize[i_unit]) {
            return true;
        }
        return false;
    }

    /**
     * 删除已下载的文件
     */
    public void deleteFile() {

        // Deletion needs two confirmations; the second one starts the worker thread.
        BuilderDialog builderDialog = new BuilderDialog(mContext) {
            @Override
            public void positiveDo(Dialog dialog1) {
                dialog1.cancel();
                BuilderDialog builderDialog2 = new BuilderDialog(mContext) {
                    @Override
                    public void positiveDo(Dialog dialog2) {
                        dialog2.cancel();
                        showProgressDialog("文件删除中，请稍候...");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the same shift and term mapping as unitFileExist, so it
                                // removes exactly the files the list treats as this term's units.
                                for (int i =0; i < termCountArray[termIndex]; i++) {

                                    int i_unit = i;
                                    if(termAddValue == Constant.RJB_TERM_ADD_VALUE&&termIndex == 0){
                                        i_unit = i -3;//从0开始
                                    }
                                    int termNum = getTermValueOfDownload();
                                    String mPath = store_path + termNum + "_" + i_unit + Constant.FILE_HOUZUI;
                                    File file = new File(mPath);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                                // 删除完成，通知界面提示并刷新
                                exportHandler.sendEmptyMessage(2);
                            }
                        }).start();
                    }
                };
                builderDialog2.show("警告！！！", "确定删除吗？", "确定删除", "取消", false);
            }
        };
        builderDialog.show("警告！！！", "已下载的课程文件，可以通过点击该按钮，进行删除。确定要继续执行删除操作吗？"
                + " 【注】文件删除后不可恢复，以后若要再次使用，需要重新花费积分下载。", "确定删除", "取消", false);
    }

    /**
     * These listening resources are looked up as consecutive ids from the first id passed in the
     * extras, offset by the row position.
     */
    private int getRawTextId(int position) {
        return firstTextRawId + position;
    }

    private int getRawQuestionId(int position) {
        return firstQuestionRawId + position;
    }

    private int getRawTimeArrayId(int position) {
        return firstTimeArrayId + position;
    }

    private int getImageResId(int position) {
        return firstImageResId + position;
    }

    private int getImageResId_top(int position) {
        return firstImageResId_top + position;
    }
    /**
     * Only WYS term 0 reorders rows: rows 0–3 map to files 10–13 and later rows move down by 4, so
     * row 2 gives 12 and row 7 gives 3. All other types map a row to the same index.
     */
    public int getPosition(int position) {
        if (termAddValue == Constant.WYS_TERM_ADD_VALUE) {
            if (termIndex == 0) {
                if (position < 4) {
                    position += 10;
                } else {
                    position -= 4;
                }
            }
        }
        return position;
    }
    /**
     * Rows come from unitNameArray. getItem and getItemId return fixed values because the screen
     * works directly from positions.
     */
    class UnitListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return unitNameArray == null ? 0 : unitNameArray.length;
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
            // Standard holder pattern: views are looked up once per inflated row and cached in the
            // tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.item_unit_mp3, parent, false);
                holder.itemRight = (ImageView) convertView
                        .findViewById(R.id.item_right);
                holder.wordTextView = (TextView) convertView
                        .findViewById(R.id.item_unit_textview);
                holder.priceTextView = (TextView) convertView
                        .findViewById(R.id.item_unit_textview_price);
                holder.sizeTextView = (TextView) convertView
                        .findViewById(R.id.item_unit_textview_size);
                holder.wordTextView_index = (TextView) convertView
                        .findViewById(R.id.item_unit_textview_index);
                holder.contentLayout = (RelativeLayout) convertView
                        .findViewById(R.id.item_unit_content_layout);
                // The row background is set only when the row is inflated, so a skin change needs
                // rows inflated again to change it.
                if(isNight){
                    holder.contentLayout.setBackgroundResource(R.drawable.board_dark_corner_selector);
                }else {
                    holder.contentLayout.setBackgroundResource(R.drawable.btn_white_corner_selector);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text colours, visibility and the icon are reset on every bind, because recycled rows
            // may carry the state of another unit.
            if(isNight){
                holder.wordTextView_index.setTextColor(normalTextColor);
            }else {
                holder.wordTextView_index
                        .setTextColor(getResources().getColor(R.color.black_text_color));
            }
            holder.wordTextView.setTextColor(getResources().getColor(
                    R.color.about_grey));
            holder.priceTextView.setVisibility(View.GONE);// 隐藏（后面根据特例显示）
            holder.sizeTextView.setVisibility(View.GONE);// 隐藏（后面根据特例显示）
            // File checks and sizes use the mapped unit index, while the highlight and the try-use
            // check below use the row position.
            final int position_pri = getPosition(position);
            if (unitFileExist(termIndex, position_pri)) {
                holder.itemRight
                        .setImageResource(R.drawable.ic_arrow_right_grey);
                if (position == latestClickIndex) {// 本单元最近点击
                    holder.itemRight
                            .setImageResource(R.drawable.ic_arrow_right_blue);
                    holder.wordTextView.setTextColor(getResources().getColor(
                            R.color.latest_use_color));
                    holder.wordTextView_index.setTextColor(getResources()
                            .getColor(R.color.latest_use_color));
                }
            } else {
                holder.itemRight.setImageResource(R.drawable.ic_download_small);
                // Price text is shown for try-use rows, or for other rows when the user has an
                // account or has already hit the no-points screen. Units recorded as downloaded
                // before are labelled free.
                if (CommonUtil.isHuaweiTryUse(position, termIndex, termAddValue)) {
                    holder.priceTextView.setVisibility(View.VISIBLE);
                    holder.priceTextView.setText("免费");
                } else if (PrefUtil.getUsername(mContext) != null //有账号
                        || isShowPoints) {// 点击触发积分显示
                    holder.priceTextView.setVisibility(View.VISIBLE);
                    if(agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue,position_pri)){
                        holder.priceTextView.setText("免费");
                    }else {
                        holder.priceTextView.setText(spend_single + "积分");
                    }
                }
                holder.sizeTextView.setVisibility(View.VISIBLE);
                holder.sizeTextView
                        .setText(formatFileSize(singleUnitFileSize[position_pri]));
            }

            String nameStr = unitNameArray[position];
            // Names are split at the first underscore, so "Unit1_Hello" shows "Unit1" as the index
            // and "Hello" as the title; a name without one shows with an empty index.
            int index_wild = nameStr.indexOf("_");// 查找到第一个出现的位置
            if (index_wild != -1) {
                String nameStr_index = nameStr.substring(0, index_wild);
                String nameStr_real = nameStr.substring(index_wild + 1);
                holder.wordTextView_index.setText(nameStr_index);
                holder.wordTextView.setText(nameStr_real);
            } else {
                holder.wordTextView_index.setText("");
                holder.wordTextView.setText(nameStr);
            }

            // The listener is set again on each bind so a recycled row always clicks through to
            // its current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(position);
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's views so getView can skip repeated findViewById calls.
     */
    static class ViewHolder {
        ImageView itemRight;
        TextView wordTextView, priceTextView, sizeTextView,
                wordTextView_index;
        RelativeLayout contentLayout;
    }

    /**
     * Runs whenever termIndex is 4, whatever the content type, and deletes the WYS-prefix files
     * for units 2 and 3 only when their lengths equal the exact values checked below.
     */
    private void checkTermNine_unit3_4() {
        if(termIndex == 4){
            String mPath_2 = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_WYS + termIndex + "_" + 2 + Constant.FILE_MP3;//第4册第二个
            File mFile_2 = new File(mPath_2);
            if (mFile_2.exists() && mFile_2.length() == 7155461) {
                mFile_2.delete();
            }
            String mPath_3 = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_WYS + termIndex + "_" + 3 + Constant.FILE_MP3;//第4册第3个
            File mFile_3 = new File(mPath_3);
            if (mFile_3.exists() && mFile_3.length() == 7093812) {
                mFile_3.delete();
            }
        }
    }

    /**
     * @return 下载位置专用
     */
    private int getTermValueOfDownload(){
        // RJB term 4 is stored and requested under Constant.NINE_PEP_ORIGIN_VALUE; every other
        // case uses termIndex as is.
        if(termAddValue == Constant.RJB_TERM_ADD_VALUE && termIndex == 4) return Constant.NINE_PEP_ORIGIN_VALUE;
        else return termIndex;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the download-record database that initView and onResume open.
        if (agoDownloadedHelper != null) {
            agoDownloadedHelper.close();
        }
    }
}
