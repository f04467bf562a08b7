/*
 * Lists the units of one term, as textbook lessons or, in word mode, word lists, and shows each
 * unit's download state and price. A tapped row either opens the downloaded unit in a player
 * screen or downloads the unit's files to storage and charges points. Settings come from the
 * launching intent's extras. A unit counts as downloaded when its files' summed size equals the
 * expected size in the older or the updated size array, and isOldAlreadyDownload picks which file
 * set, path prefix and size array the checks use. A whole-term download starts two worker threads,
 * one per server, and single downloads and retries start one. The threads post progress and result
 * messages to myHandler, which drives the progress dialog, retries failures and settles points
 * through subPoints.
 */
package com.dormerel.juniorhelp.books;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.core.app.ActivityCompat;
import android.util.Log;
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
import com.dormerel.juniorhelp.net.LoadDataManager;
import com.dormerel.juniorhelp.words.PlayerWordsActivity;
import com.renvonor.englishjunior.R;
import com.renvonor.englishjunior.wxapi.WXPayEntryActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UnitBooksActivityNew extends BaseActivity {

    /**
     * Unit count per term, indexed through getTermValue(); every loop over the term's units stops
     * at this count, so it must not exceed the length of unitNameArray or the size arrays.
     */
    public int[] termCountArray;
    private ListView mListView;
    private int termIndex;
    private UnitListAdapter listAdapter;
    /**
     * Row position saved before asking for storage permission, so resultOperate_granted can repeat
     * the click after the grant.
     */
    private int tempPosition;
    /**
     * Database of units already recorded as downloaded, keyed by termOriginIndex_addvalue and unit
     * position; a recorded unit is shown and charged as free.
     */
    private DataDownloadHelper agoDownloadedHelper;
    private String[] unitNameArray;
    /**
     * Set to singleUnitFileSize_before or singleUnitFileSize_update according to
     * isOldAlreadyDownload; the row sizes, the continue-download percentage and the unload total
     * all read sizes through this field.
     */
    private int[] singleUnitFileSize;  //当前使用的各单元包大小
    private int[] singleUnitFileSize_update;  //重新发布后所有的包大小
    private String pref_click_index_key;

    private LoadDataManager loadManager;
    private int largest_free_count;
    private int spend_single;

    private MyProgressDialog progressDialog;
    /**
     * Byte total used as the progress dialog maximum for a whole-term download, and as the
     * denominator of the percentage in the failure dialog.
     */
    private long allShouldLoadFileSize;

    private String pref_download_count;
    /**
     * Bytes received so far in the current batch, summed over all files and both threads; it is
     * also seeded with the bytes already on disk before a single-unit download, so the progress
     * bar resumes from there.
     */
    private int mLoadCount;
    private View downloadAllView;
    private TextView upateAllTv;
    private TextView downloadAllTv;

    /**
     * Term key for the download-record database, offset by Constant.ADD_WORD in word mode.
     */
    private int termOriginIndex_addvalue;
    private int termAddValue;
    /**
     * Units fully downloaded in the current batch and not re-downloads; subPoints charges for this
     * count when the batch result arrives, and it is zeroed afterwards.
     */
    private int pointCount;

    /**
     * True when no unit has complete updated files but some unit has complete older files; file
     * checks, paths, sizes and player bundles then use the older layout until an update finishes
     * or the files are deleted.
     */
    private boolean isOldAlreadyDownload;
    /**
     * Lets the first onResume after onCreate skip its refresh, because initView has just done the
     * same work.
     */
    private boolean isCreate = true;

    //异常信息
    private String exceptionDownload = "";
    /**
     * Per-batch file counters written by the worker threads under the activity lock; failedCount
     * decides between success and retry in myHandler, and successCount separates real downloads
     * from batches that had nothing to fetch.
     */
    private int successCount;
    private int failedCount;
    /**
     * Consecutive failed batches; myHandler retries until it passes 3.
     */
    private int failedTimes;

    private int downloadResultReceivedCount= 0;
    private int latestClickIndex;  //最近一次点击的单元
    private View contentLayoutView;
    /**
     * Units in the batch for which CommonUtil.isHuaweiTryUse is true; subPoints subtracts them
     * from the charged count.
     */
    private int huaweiCount;
    /**
     * Units in the batch already present in the download-record database; subPoints subtracts them
     * from the charged count.
     */
    private int subAgoDownloadValue = 0;
    private boolean isWord = false;

    /**
     * Set once the recharge screen has been opened; from then on rows show prices even when no
     * user name is stored.
     */
    private boolean isShowPoints = false;
    private int[] singleUnitFileSize_before;  //之前老文件的包大小

    /**
     * initView must run first because it creates listAdapter, which changeView refreshes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);
      
        initView();
        changeView();
	}
	
	//非首次进入时刷新下载按钮和列表状态
	@Override
	protected void onResume() {
		super.onResume();
        // On later resumes, for example after returning from a player or the recharge screen or
        // after a delete, the button state and the active size array are recomputed because files
        // or points may have changed.
        if(!isCreate) {
            checkDownLoadAllBtnState();
            if(isOldAlreadyDownload) {
                singleUnitFileSize =  singleUnitFileSize_before;
                downloadAllView.setVisibility(View.VISIBLE);
                downloadAllTv.setVisibility(View.GONE);
                upateAllTv.setVisibility(View.VISIBLE);
                upateAllTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downloadAll(true);
                    }
                });
            } else {
                upateAllTv.setVisibility(View.GONE);
                singleUnitFileSize = singleUnitFileSize_update;
            }

            listAdapter.notifyDataSetChanged();
            // onDestroy closes this helper, so the database is reopened if its handle was cleared.
            if(agoDownloadedHelper != null && agoDownloadedHelper.mSQLiteDatabase == null) {
                agoDownloadedHelper.openDownload(this);
            }
        }
        isCreate = false;
	}

    public void initView() {

        // Without extras, the arrays stay null and the later loops over termCountArray fail, so
        // the launching screen must always supply them.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            termIndex = bundle.getInt(Constant.EXTRA_TERM_INDEX);
            setTopbarTitle(bundle.getString(Constant.EXTRA_TERM_NAME));
            termCountArray = bundle.getIntArray(Constant.EXTRA_TERM_COUNT_ARRAY);
            singleUnitFileSize_update = bundle.getIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY);
            singleUnitFileSize_before = bundle.getIntArray(Constant.EXTRA_UNIT_SIZE_ARRAY_BEFORE);
            unitNameArray = bundle.getStringArray(Constant.EXTRA_UNIT_NAME_ARRAY);
            pref_click_index_key = bundle.getString(Constant.EXTRA_PREF_CLICK_INDEX_KEY);
            pref_download_count = bundle.getString(Constant.EXTRA_PREF_DOWNLOAD_COUNT_KEY);
            termAddValue = bundle.getInt(Constant.EXTRA_TERM_ADD_VALUE);
            isWord = bundle.getBoolean(Constant.EXTRA_IS_WORD);
        }

        // Word mode offsets the key so word downloads are recorded separately from book downloads
        // of the same term.
        if(!isWord) {
            termOriginIndex_addvalue = getTermValue();
        } else {
            termOriginIndex_addvalue = getTermValue() + Constant.ADD_WORD;
        }

        agoDownloadedHelper = new DataDownloadHelper();
        agoDownloadedHelper.openDownload(this); //打开数据库 初始化有可能耗时
        loadManager = LoadDataManager.getInstance(this);

        // -1 is the default when no unit has been opened yet, so no row is highlighted.
        latestClickIndex = pref.getInt(pref_click_index_key, -1);
        largest_free_count = Constant.LARGEST_FREE_COUNT_WORD_BOOK;
        spend_single = Constant.SPEND_SINGLE_POINTS_WORD_BOOK;

        downloadAllView = findViewById(R.id.unit_download_all);
        if(isNight) {
            downloadAllView.setBackgroundResource(R.drawable.btn_grey_black_selector);
        } else {
            downloadAllView.setBackgroundResource(R.drawable.btn_white_grey_selector);
        }
        mListView = (ListView) findViewById(R.id.unit_listview);
        upateAllTv = (TextView) findViewById(R.id.unit_update_all_tv);
        if(!isWord) {
            upateAllTv.setText("更新课文");
        } else {
            upateAllTv.setText("更新高清单词发音");
        }
        downloadAllTv = (TextView) findViewById(R.id.unit_download_all_tv);
        progressDialog = new MyProgressDialog(this);

        ImageView rightIv = (ImageView) findViewById(R.id.topbar_right_iv);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(R.drawable.ic_delete_file);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteFile();
            }
        });

        //判断是否存在老的单元文件
        isOldAlreadyDownload = isOldAlreadyDownload();
        // Runs after isOldAlreadyDownload is set, because isAllFileAlreadyDownload checks files
        // through unitFileExist, which depends on that flag.
        checkDownLoadAllBtnState();
        if(isOldAlreadyDownload) {  //说明已下载老的文件,需要更新(切换老文件显示)
            singleUnitFileSize =  singleUnitFileSize_before;
            downloadAllView.setVisibility(View.VISIBLE);
            downloadAllTv.setVisibility(View.GONE);
            upateAllTv.setVisibility(View.VISIBLE);
            upateAllTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadAll(true);
                }
            });
        } else {
            singleUnitFileSize = singleUnitFileSize_update;
        }
        // The adapter is attached only after singleUnitFileSize is chosen, because getView reads
        // that array for every undownloaded row.
        listAdapter = new UnitListAdapter();
        mListView.setAdapter(listAdapter);
        initListListener();
    }

    //没有任何新单元文件且存在老单元文件时返回true
    private boolean isOldAlreadyDownload() {
        // Complete updated files win: one complete updated unit makes the result false even if
        // older files also exist; for example, with only unit 4 complete in the older layout, the
        // first loop finds nothing and the second returns true at i = 4.
        for(int i = 0; i < termCountArray[getTermValue()]; i++) {
            if (unitFileExist_update(termIndex, i)) {  //新的存在
                return false;
            }
        }
        for(int i = 0; i < termCountArray[getTermValue()]; i++) {
            if(unitFileExist_before(termIndex, i)) {  //老的存在
                return true;
            }
        }
        return false;
    }

    public void changeView() {
        listAdapter.notifyDataSetChanged();
    }

    public void deleteFile() {
        // Two confirmation dialogs guard the delete; only the second one's confirm button starts
        // the background thread, so file I/O stays off the main thread.
        new BuilderDialog(mContext) {
            @Override
            public void positiveDo(Dialog dialog) {
                dialog.cancel();
                new BuilderDialog(mContext) {
                    @Override
                    public void positiveDo(Dialog dialog) {
                        dialog.cancel();
                        showProgressDialog("文件删除中，请稍候...");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                int realIndex = 0;
                                for(int i = 0; i < termCountArray[getTermValue()]; i++) {
                                    // In the older layout the first term's files are numbered from
                                    // -3, so unit 0 maps to file index -3 and unit 5 to file index
                                    // 2.
                                    if(isOldAlreadyDownload && termIndex == 0) {
                                        realIndex = i-3;
                                    } else {  //其他情况
                                        realIndex = i;
                                    }

                                    if(!isWord) {
                                        String[] fileLetters = new String[] { "a", "b", "c", "d", "e" };
                                        for (int j = 0; j < fileLetters.length; j++) {
                                            String filePath = "";
                                            if(isOldAlreadyDownload){  //如果删除老的
                                                filePath = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NEW + fileLetters[j] + termIndex + "_"
                                                        + realIndex + Constant.FILE_HOUZUI;
                                            } else {
                                                filePath = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_UPDATE
                                                        + fileLetters[j] + termIndex + "_"
                                                        + realIndex + Constant.FILE_HOUZUI;
                                            }

                                            File file = new File(filePath);
                                            if(file.exists()) {
                                                file.delete();
                                            }
                                        }
                                    } else {
                                        String filePath = "";
                                        if(isOldAlreadyDownload){
                                            filePath = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NEW
                                                    + termIndex + "_" + realIndex + Constant.FILE_HOUZUI;
                                        } else {
                                            filePath = Constant.STORAGE_PATH_ROOT_PREFIX_WORD_RJB_UPDATE
                                                    + "a" + termIndex + "_" + realIndex + Constant.FILE_HOUZUI;
                                        }
                                        File file = new File(filePath);
                                        if(file.exists()) {
                                            file.delete();
                                        }
                                    }
                                }
                                // Message 2 returns to exportHandler on the main thread once every
                                // candidate file of the term has been checked and removed.
                                exportHandler.sendEmptyMessage(2);
                            }
                        }).start();
                    }
                }.show("警告！！！", "确定删除吗？", "确定删除", "取消", false);
            }
        }.show("警告！！！", "已下载的课程文件，可以通过点击该按钮，进行删除。确定要继续执行删除操作吗？ 【注】文件删除后不可恢复，以后若要再次使用，需要重新花费积分下载。"
                , "确定删除", "取消", false);
    }

    /**
     * Runs on the main thread; after a delete it clears isOldAlreadyDownload and calls onResume so
     * the list, sizes and buttons switch back to the updated layout.
     */
    Handler exportHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 2) {
                stopProgressDialog();
                showToast("删除成功");
                isOldAlreadyDownload = false;
                onResume();
            }
        };
    };


    /**
     * 下载失败时显示的对话框,可继续下载
     * @param position
     * @param downloadAll
     * @param isUpdate
     */
    private void showDownloadFailedDialog(final int position, final boolean downloadAll
            , final boolean isUpdate) {

        // When the last recorded exception text contains "denied", only a tip is shown instead of
        // a continue button.
        if(exceptionDownload != null && exceptionDownload.contains("denied")) {
            new BuilderDialog(this) {
                @Override
                public void positiveDo(Dialog dialog) {
                    dialog.cancel();
                }
            }.showTipDialog(getResources().getString(R.string.tip_denied), "我知道了");
        } else {
            new BuilderDialog(this) {
                @Override
                public void positiveDo(Dialog dialog) {
                    dialog.cancel();
                    download(position, termIndex, downloadAll, false, isUpdate);
                }
            }.show("提示", downloadAll ? CommonUtil.getUrlTag() + "已下载（" + CommonUtil.getPercentStr(mLoadCount, allShouldLoadFileSize) + "）" + "，部分文件下载中断，点击下方按钮，可以继续下载。\n" + CommonUtil.getExceptionShowStr(exceptionDownload)
                    : CommonUtil.getUrlTag() + "已下载（" + CommonUtil.getPercentStr(mLoadCount, singleUnitFileSize[position]) + "）" + "，部分文件下载中断，点击下方按钮，可以继续下载。\n" + CommonUtil.getExceptionShowStr(exceptionDownload), "继续下载", "取消", false);
        }

    }

    /**
     * 取消显示的进度对话框
     */
    public void cancelProgressDialog() {
        // Also refreshes the list so rows that finished downloading change from the download icon
        // to the arrow.
        if(progressDialog != null) {
            progressDialog.cancel();
        }

        listAdapter.notifyDataSetChanged();

    }

    /**
     * 未登录、无积分且下载个数未超过免费个数时,或者全部已下载时,隐藏下载全部按钮;
     * 否则显示下载全部按钮
     */
    public void checkDownLoadAllBtnState() {
        // Reads as (no user name and no points and download count at most largest_free_count + 2)
        // or every unit complete; either case hides the whole-term button, otherwise it is shown
        // with a click handler that declines while the update button is visible.
        if(PrefUtil.getUsername(this) == null && getPoints() <= 0 &&
                pref.getInt(pref_download_count, 0) <= (largest_free_count + 2)
                || isAllFileAlreadyDownload()) {
            downloadAllView.setVisibility(View.GONE);
            downloadAllTv.setVisibility(View.GONE);
        } else {  //显示下载全部按钮
            downloadAllView.setVisibility(View.VISIBLE);
            downloadAllTv.setVisibility(View.VISIBLE);
            downloadAllTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(upateAllTv == null || upateAllTv.getVisibility() == View.VISIBLE) { //如果更新按钮显示,不能下载全部
                        return;
                    }

                    downloadAll(false);
                }
            });
        }
    }

    /* 点击对话框,下载全部请求服务器
     */
    public void downloadAll(final boolean isUpdate) {
        // Without storage permission only the request dialog is shown; request code 12 stores no
        // row, so the user has to press the button again after granting.
        if(!CommonUtil.isHavePermissonSd(mContext)) {
            new BuilderDialog(mContext) {
                @Override
                public void positiveDo(Dialog dialog) {
                    dialog.cancel();
                    ActivityCompat.requestPermissions((Activity) mContext, HomeGroupActivity.BASIC_PERMISSIONS, 12);
                }
            }.show("提示"
                    , getResources().getString(R.string.tip_offline_ask), "去授权", "取消", false);

            return;
        }

        // When the shared words directory is unset, it is restored from preferences and all paths
        // are rebuilt before any file check; with no saved path, initOriginViewAndData is called
        // instead.
        if(Constant.WORDS_DIR_PATH == null) {
            String path = PrefUtil.get_ROOT_PATH(mContext);
            if(path != null) {
                Constant.WORDS_DIR_PATH = path;
                CommonUtil.setAllPath(mContext); //文件路径更新
                setClickResumePath();
                listAdapter.notifyDataSetChanged();
            } else {
                initOriginViewAndData(false, false);
            }
        }

        // Updates are free, otherwise each unit to be paid costs spend_single; for example 4 paid
        // units at 5 points each give 20 points.
        final int needSpendCount = getNeedSpendCount();
        final int spendPoints = isUpdate ? 0 : spend_single * needSpendCount;
        final int points = PrefUtil.getPoints(mContext);
        BuilderDialog builderDialog = new BuilderDialog(mContext) {
            @Override
            public void positiveDo(Dialog dialog) {
                // The recharge prompt appears only when both the getPoints() value and the stored
                // points fall short; otherwise the download starts.
                if(getPoints() < spend_single && PrefUtil.getPoints(mContext) < spendPoints) {  //积分不足弹出一个可以充值的dialog
                    new BuilderDialog(mContext) {
                        @Override
                        public void positiveDo(Dialog dialog) {
                            dialog.cancel();
                            myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
                        }
                    }.show("提示", "积分不足啦！下载共需 " + spendPoints + " 积分,当前帐号仅剩 " + PrefUtil.getPoints(mContext) + " 积分。", "去充值", "取消", false);
                } else {
                    // The term is split between two threads: with 12 units, half is 6, so
                    // DownloadThread fetches units 0 to 5 from the main server and
                    // DownloadThreadOther fetches units 6 to 11 from the other server.
                    int half = termCountArray[getTermValue()]/2;
                    downloadResultReceivedCount = 0;  //新的一批,等待两个线程的结果
                    download(half, termIndex, true, false, isUpdate); //前一半单元
                    downloadOther(half, termCountArray[getTermValue()], termIndex, isUpdate);  //后一半单元使用其他服务器请求
                }
                dialog.cancel();
            }
        };

        // Counters are reset when the dialog is built, not on confirm, so progress for this batch
        // starts from zero.
        mLoadCount = 0;
        failedCount = 0;
        if(isUpdate) {
            // The update size counts only units whose older files are complete, using their
            // updated sizes.
            allShouldLoadFileSize = getAllNeedUpdateSize();
            builderDialog.show("提示", !isWord ? "新增了部分课文的配音和文本，需要更新的文件大小为：" + formatFileSize((int)allShouldLoadFileSize) + "。（更新不花费积分）" : "更新了高清的单词音频，发音更加清晰，需要下载的文件大小为：" + formatFileSize((int)allShouldLoadFileSize) + "。（更新不花费积分）", "更新（免费）", "取消", false, true);
        } else {
            // For example, units of 100, 200 and 300 KB with 150 KB already on disk give 450 KB
            // still to load.
            allShouldLoadFileSize = getAllFileSizeInt(isUpdate) - getAllAlreadyDownloadSizeInt(isUpdate);  //需要下载的大小 = 所有文件-已下载文件大小
            builderDialog.show("提示", "本册剩余单元文件总大小为：" + formatFileSize((int)allShouldLoadFileSize) + "，下载共需花费 " + spendPoints + " 积分，当前帐号余额为 " + points + " 积分。"
            , "下载（" + spendPoints + "积分)", "取消", false, true);
        }
    }

    /**
     * Checks storage permission and the storage path, then opens a complete unit or offers to
     * download an incomplete one.
     */
    private void clickItem(final int position) {
        if(!CommonUtil.isHavePermissonSd(mContext)) {
            new BuilderDialog(mContext) {
                @Override
                public void positiveDo(Dialog dialog) {
                    dialog.cancel();
                    tempPosition = position;
                    ActivityCompat.requestPermissions((Activity) mContext, HomeGroupActivity.BASIC_PERMISSIONS, 10);
                }
            }.show("提示"
                    , getResources().getString(R.string.tip_offline_ask), "去授权", "取消", false);

            return;
        }

        if(Constant.WORDS_DIR_PATH == null) {
            String path = PrefUtil.get_ROOT_PATH(mContext);
            if(path != null) {
                Constant.WORDS_DIR_PATH = path;
                CommonUtil.setAllPath(mContext); //文件路径更新
                setClickResumePath();
                listAdapter.notifyDataSetChanged();
            } else {
                initOriginViewAndData(false, false);
            }
        }

        //表示文件本地显示下载完毕
        if(unitFileExist(termIndex, position) ) {
            // The opened unit is stored as the latest click so getView can highlight it in blue.
            pref.edit().putInt(pref_click_index_key, position).commit();
            latestClickIndex = position;
            if(!isWord) {
                if(isOldAlreadyDownload) {
                    gotoActivity(getBundle_rjb_book(position), OtherVersionPlayerBooksActivityEnglish.class, false);
                } else {
                    gotoActivity(getBundle_rjb_book_update(position), OtherVersionPlayerBooksActivityEnglish.class, false);
                }
            } else {
                if(isOldAlreadyDownload) {
                    gotoActivity(getBundle_rjb_word(position), PlayerWordsActivity.class, false);
                } else {
                    gotoActivity(getBundle_rjb_word_update(position), PlayerWordsActivity.class, false);
                }
            }
        } else {  //否则提示需要下载
            downloadOrReload(position, false);
        }
    }

    @Override
    public void resultOperate_granted() {
        // Called after storage permission is granted from the row dialog; it repeats the click
        // that was interrupted.
        clickItem(tempPosition);  //重新点击获得sd权限的position
    }

    /**
     * 获取单词打开时要显示的参数包 （老文件）
     * @param position
     * @return
     */
    private Bundle getBundle_rjb_word(int position) {
        // Builds the player extras for a word unit in the older layout: display name, unit index,
        // term index, file prefix and the bundled raw audio id.
        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[position]); //课文名 (PlayerActivity 也会用到)
        String prefix = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NEW + termIndex + "_" + position;
        if(termIndex == 0){  //1册上的单词单独处理,所对应路径、对应的rawId另外处理
            prefix = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NEW
                    + termIndex + "_" + (position-3);
            bundle.putInt(Constant.EXTRA_UNIT_INDEX,position-3);
        } else {
            bundle.putInt(Constant.EXTRA_UNIT_INDEX,position);
        }

        if(termIndex == Constant.NINE_PEP_ORIGIN_VALUE) {
            bundle.putInt(Constant.EXTRA_TERM_INDEX, 4);
        } else {
            bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        }

        bundle.putString(Constant.EXTRA_WORD_PATH, prefix);
        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, termAddValue);

        //传递rawId
        int[] rawIdArray = new int[] { R.raw.unit_word00_00
                , R.raw.unit_word01_00, R.raw.unit_word02_00
                , R.raw.unit_word03_00, R.raw.unit_word49_00 };
        int rawIdTemp = 0;
        if(termIndex == Constant.NINE_PEP_ORIGIN_VALUE) {
            rawIdTemp = rawIdArray[4];
        } else {
            rawIdTemp = rawIdArray[termIndex];
        }

        // The first three units of the first term have separate raw ids; later units add the
        // shifted offset to the base id, for example position 5 gives base + 2. This depends on
        // the unit resources following the base resource in id order.
        if(termIndex == 0) {  //初一上前三个单元使用单独的音频
            if(position == 0) {
                rawIdTemp = R.raw.unit_word00_0_a;
            } else if(position == 1) {
                rawIdTemp = R.raw.unit_word00_0_b;
            } else if(position == 2) {
                rawIdTemp = R.raw.unit_word00_0_c;
            } else {
                rawIdTemp += position - 3;
            }
        } else {
            rawIdTemp += position;
        }

        bundle.putInt(Constant.EXTRA_WORD_RAW_ID, rawIdTemp);

        return bundle;
    }

    /**
     * 获取单词打开时要显示的参数包 （更新后的文件）
     * @param position
     * @return
     */
    private Bundle getBundle_rjb_word_update(int position) {
        // Same extras as getBundle_rjb_word but for the updated layout; the file prefix uses
        // position directly, while the unit index for the first term is still shifted by 3.
        Bundle bundle = new Bundle();
        bundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[position]); //课文名 (PlayerActivity 也会用到)

        int termIndex_temp = 0;
        if(termIndex == Constant.NINE_PEP_ORIGIN_VALUE) {
            bundle.putInt(Constant.EXTRA_TERM_INDEX, 4);
            termIndex_temp = 4;
        } else {
            bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
            termIndex_temp = termIndex;
        }

        String prefix = Constant.STORAGE_PATH_ROOT_PREFIX_WORD_RJB_UPDATE + "a" + termIndex + "_" + position;
        if(termIndex == 0){  //1册上的单词单独处理
            bundle.putInt(Constant.EXTRA_UNIT_INDEX,position-3);
        } else {
            bundle.putInt(Constant.EXTRA_UNIT_INDEX,position);
        }
        bundle.putString(Constant.EXTRA_WORD_PATH, prefix);

        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, termAddValue);

        //传递rawId
        int[] rawIdArray = new int[] { R.raw.unit_word_update00_00
                , R.raw.unit_word_update01_00, R.raw.unit_word_update02_00
                , R.raw.unit_word_update03_00, R.raw.unit_word_update04_00 };
        int rawId = 0;
        // Base raw id for the term plus the unit position, so with termIndex 2 and position 3 the
        // id is unit_word_update02_00 + 3.
        rawId = rawIdArray[termIndex_temp];
        rawId += position;

        bundle.putInt(Constant.EXTRA_WORD_RAW_ID, rawId);

        return bundle;
    }

    /**
     * 人教版 获取课文打开时要显示的参数包 (老文件)
     * @param position
     * @return
     */
    private Bundle getBundle_rjb_book(int position) {
        Bundle bundle = new Bundle();
        // In the older book layout the first term's positions 0 to 2 map to indexes -3 to -1,
        // which select the special menu titles and raw ids below.
        int index = termIndex == 0 ? position - 3 : position;
        String[] qianzuiArray = new String[] { "a", "b", "c", "d", "e" };
        String[] topMenutitleArray = getTopMenuTitle(index);

        // Menu titles 2 and 4, or 2, 3 and 4 for termIndex 3 and the ninth-grade term, get a
        // bullet prefix; the first term's titles are left as they are.
        if(termIndex == 1 || termIndex == 2) {
            topMenutitleArray[2] = "●" + topMenutitleArray[2];
            topMenutitleArray[4] = "●" + topMenutitleArray[4];
        } else if (termIndex == 3 || termIndex == Constant.NINE_PEP_ORIGIN_VALUE) {
            topMenutitleArray[2] = "●" + topMenutitleArray[2];
            topMenutitleArray[3] = "●" + topMenutitleArray[3];
            topMenutitleArray[4] = "●" + topMenutitleArray[4];
        }

        int[] rawArray = getRawArray(index);

        bundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[position]);
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt(Constant.EXTRA_UNIT_INDEX, index);

        //是否显示练习页面
        boolean havePractice = termIndex == 0 && index < 0 ? false : true;
        // Practice is switched off only for the three shifted units of the first term, those whose
        // index is below 0.
        bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
        bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, havePractice);
        bundle.putStringArray(Constant.EXTRA_PREFIX_QIANZUI_ARRAY, qianzuiArray);
        bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, topMenutitleArray);
        bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, rawArray);
        bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NEW);

        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.RJB_TERM_ADD_VALUE);

        return bundle;
    }

    /**
     * 人教版 获取更新后的课文打开时要显示的参数包
     * @param position
     * @return
     */
    private Bundle getBundle_rjb_book_update(int position) {
        // Builds the book player extras for the updated layout; here the position is the file
        // index without a shift, and practice is off for positions 0 to 2 of the first term.
        Bundle bundle = new Bundle();

        String[] qianzuiArray = new String[] { "a", "b", "c", "d", "e" };
        String[] topMenutitleArray = getTopMenuTitle_update(position);

        int[] rawArray = getRawArray_update(position);

        bundle.putString(Constant.EXTRA_UNIT_NAME, unitNameArray[position]);
        bundle.putInt(Constant.EXTRA_TERM_INDEX, termIndex);
        bundle.putInt(Constant.EXTRA_UNIT_INDEX, position);

        //是否显示练习页面
        boolean havePractice = termIndex == 0 && position < 3 ? false : true;

        bundle.putBoolean(Constant.EXTRA_HAVE_JIANGJIE, true);
        bundle.putBoolean(Constant.EXTRA_HAVE_PRACTICE, havePractice);

        bundle.putStringArray(Constant.EXTRA_PREFIX_QIANZUI_ARRAY, qianzuiArray);
        bundle.putStringArray(Constant.EXTRA_TOP_MENU_ARRAY, topMenutitleArray);
        bundle.putIntArray(Constant.EXTRA_RAWID_ARRAY, rawArray);
        bundle.putString(Constant.EXTRA_STORE_PATH, Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_UPDATE);

        bundle.putInt(Constant.EXTRA_TERM_ADD_VALUE, Constant.RJB_TERM_UPDATE_ADD_VALUE);

        return bundle;
    }

    /**
     * 获取人教课文的rawid存储的值,用于播放音频(用于两套菜单切换)
     * @param index
     * @return
     */
    public int[] getRawArray(int index) {
        // Returns five raw ids, one per file letter a to e, by adding the unit index to a per-term
        // base id.
        int[] rawArray = new int[5]; //保存5个音频
        
        if(termIndex == 0) {
            if(index < 0) { //初一上前三个单元,特殊音频resid
                    rawArray[0] = R.raw.unit_booka00_0_a + index + 3;
                    rawArray[1] = R.raw.unit_bookb00_0_a + index + 3;
                    rawArray[2] = R.raw.unit_bookc00_0_a + index + 3;
                    rawArray[3] = R.raw.unit_bookd00_0_a + index + 3;
                    rawArray[4] = R.raw.unit_booke00_0_a + index + 3;
                    return rawArray;
            }
        }
        
        // Each table has six slots indexed by term; slot 5 serves Constant.NINE_PEP_ORIGIN_VALUE
        // through termIndex_new.
        int[] rawArrayA = new int[]{ R.raw.unit_booka00_00, 0, 0, 0, 0 , 0 };
        int[] rawArrayB = new int[]{ R.raw.unit_bookb00_00, 0, 0, 0, 0 , 0 };
        int[] rawArrayC = new int[]{ R.raw.unit_bookc00_00, R.raw.unit_bookc01_00, R.raw.unit_bookc02_00, R.raw.unit_bookc03_00, 0 , R.raw.unit_bookc49_00 };
        int[] rawArrayD = new int[]{ R.raw.unit_bookd00_00, 0, 0, R.raw.unit_bookd03_00, 0, R.raw.unit_bookd49_00};
        int[] rawArrayE = new int[]{ R.raw.unit_booke00_00, R.raw.unit_booke01_00, R.raw.unit_booke02_00, R.raw.unit_booke03_00, 0, R.raw.unit_booke49_00 };

        // Maps the ninth-grade term value to slot 5 so the lookup stays inside the six-slot
        // tables.
        int termIndex_new = termIndex == Constant.NINE_PEP_ORIGIN_VALUE ? 5 : termIndex;

        rawArray[0] = rawArrayA[termIndex_new] + index;
        rawArray[1] = rawArrayB[termIndex_new] + index;
        rawArray[2] = rawArrayC[termIndex_new] + index;
        rawArray[3] = rawArrayD[termIndex_new] + index;
        rawArray[4] = rawArrayE[termIndex_new] + index;

        return rawArray;
    }

    /**
     * 获取更新后人教课文的rawid存储的值,用于播放音频
     * @param index
     * @return
     */
    public int[] getRawArray_update(int index) {
        // Same scheme as getRawArray for the updated audio, with no special case for the first
        // term.
        int[] rawArray = new int[5]; //保存5个音频

        int[] rawArrayA = new int[]{ R.raw.unitbook_rjbnew_a00_00, R.raw.unitbook_rjbnew_a01_00, R.raw.unitbook_rjbnew_a02_00,
                R.raw.unitbook_rjbnew_a03_00, -1, R.raw.unitbook_rjbnew_a04_00}; //-1 表示没用到
        int[] rawArrayB = new int[]{ R.raw.unitbook_rjbnew_b00_00, R.raw.unitbook_rjbnew_b01_00, R.raw.unitbook_rjbnew_b02_00,
                R.raw.unitbook_rjbnew_b03_00, -1, R.raw.unitbook_rjbnew_b04_00};
        int[] rawArrayC = new int[]{ R.raw.unitbook_rjbnew_c00_00, R.raw.unitbook_rjbnew_c01_00, R.raw.unitbook_rjbnew_c02_00,
                R.raw.unitbook_rjbnew_c03_00, -1, R.raw.unitbook_rjbnew_c04_00};
        int[] rawArrayD = new int[]{ R.raw.unitbook_rjbnew_d00_00, R.raw.unitbook_rjbnew_d01_00, R.raw.unitbook_rjbnew_d02_00,
                R.raw.unitbook_rjbnew_d03_00, -1, R.raw.unitbook_rjbnew_d04_00};
        int[] rawArrayE = new int[]{ R.raw.unitbook_rjbnew_e00_00, R.raw.unitbook_rjbnew_e01_00, R.raw.unitbook_rjbnew_e02_00,
                R.raw.unitbook_rjbnew_e03_00, -1, R.raw.unitbook_rjbnew_e04_00};

        int termIndex_new = termIndex == Constant.NINE_PEP_ORIGIN_VALUE ? 5 : termIndex;

        rawArray[0] = rawArrayA[termIndex_new] + index;
        rawArray[1] = rawArrayB[termIndex_new] + index;
        rawArray[2] = rawArrayC[termIndex_new] + index;
        rawArray[3] = rawArrayD[termIndex_new] + index;
        rawArray[4] = rawArrayE[termIndex_new] + index;

        return rawArray;
    }


    public String[] getTopMenuTitle(int index) {
        // For the first term, indexes -3 to -1 pick three dedicated title arrays; other indexes
        // add the unit index to the base array id, so index 2 gives
        // book_play_top_memu_title_array00_00 + 2.
        if(termIndex == 0) {
            int arrayId = 0;
            if (index == -3) {
                arrayId = R.array.book_play_top_memu_title_array00_0a;
            } else if (index == -2) {
                arrayId = R.array.book_play_top_memu_title_array00_0b;
            } else if (index == -1) {
                arrayId = R.array.book_play_top_memu_title_array00_0c;
            } else {
                arrayId = index + R.array.book_play_top_memu_title_array00_00;
            }
            return getResources().getStringArray(arrayId);
        }

        int[] arrayIdA = new int[]{ R.array.book_play_top_memu_title_array00_00, R.array.book_play_top_memu_title_array01_00
                , R.array.book_play_top_memu_title_array02_00, R.array.book_play_top_memu_title_array03_00
                , R.array.book_play_top_memu_title_array04_00, R.array.book_play_top_memu_title_array04_00 };
        int termIndex_new = termIndex == Constant.NINE_PEP_ORIGIN_VALUE ? 5 : termIndex;
        int arrayId = arrayIdA[termIndex_new] + index;


        return getResources().getStringArray(arrayId);
    }

    public String[] getTopMenuTitle_update(int index) {
        // Slot 4 is never reached, because the ninth-grade term is moved to slot 5 and the other
        // term values used here are 0 to 3.
        int[] arrayIdA = new int[]{ R.array.top_memu_array_rjbnew00_00, R.array.top_memu_array_rjbnew01_00, R.array.top_memu_array_rjbnew02_00
                , R.array.top_memu_array_rjbnew03_00, -1, R.array.top_memu_array_rjbnew04_00 };
        int termIndex_new = termIndex == Constant.NINE_PEP_ORIGIN_VALUE ? 5 : termIndex;
        int arrayId = arrayIdA[termIndex_new] + index;
        return getResources().getStringArray(arrayId);
    }

    /**
     * 显示提示对话框,确定/取消 点确定下载该单元
     * @param position
     * @param reload
     */
    public void downloadOrReload(final int position, final boolean reload) {
        // Asks to download or re-download one unit; on confirm, the point checks decide between
        // starting the download and opening the recharge screen.
        BuilderDialog builderDialog = new BuilderDialog(mContext){
            @Override
            public void positiveDo(Dialog dialog) {
                dialog.cancel();
                //重新下载没有花费积分
                int download_count = pref.getInt(pref_download_count, 0);
                // The recharge screen opens only for a first download that is not a try-use unit
                // and has too few points, and only when a user name is stored, the free count is
                // used up or downloadFull() is true; otherwise the unit downloads free of charge.
                if(!reload && getPoints() < spend_single
                        && PrefUtil.getPoints(mContext) < spend_single
                        && !CommonUtil.isHuaweiTryUse(position,termIndex,termAddValue)) {  //积分不足
                    if(PrefUtil.getUsername(mContext) != null
                            || download_count >= largest_free_count || downloadFull()) {
                        myHandler.sendEmptyMessage(Constant.MSG_NO_POINTS);
                    } else {
                        download(position,termIndex, false, reload, false);
                    }
                } else {
                    download(position, termIndex, false, reload, false);
                }
            }
        };

        if(reload) {
            builderDialog.show("提示", "如果出现无法播放，或界面显示出错，可以重新下载文件。你确定要重新下载吗?", "重新下载", "取消", false);
        } else {
            String content = null;
            String confirm = "";

            // The bytes already on disk are stored in mLoadCount, so the progress dialog resumes
            // from them; zero means a fresh download, anything else produces the continue message
            // with a percentage.
            if((mLoadCount = getSingleUnitAlreadyDownloadSizeInt_common(position,false)) == 0) {
                content = (isWord ? "本单元单词文本和音频等文件总大小为：" : "本单元与教材同步的音频、课件、翻译等文件总大小为：") + formatFileSize(singleUnitFileSize[position]);
                confirm = "下载";
            } else {  //表示已下载过一部分
                content = "你已下载过本单元的部分文件（" + CommonUtil.getPercentStr(mLoadCount, singleUnitFileSize[position]) + "）,点击下方按钮，可继续下载";
                confirm = "继续下载";
            }
            builderDialog.show("提示", content + "。", confirm, "取消", false, true);
        }
    }

    /**
     * 下载数据库中已记录过的单元不再扣积分,否则记录到下载数据库
     */
    private void checkIsAgoDownload(int position) {
        // Units already recorded add to subAgoDownloadValue so subPoints does not charge for them
        // again; new units are recorded so later downloads of them are free.
        int agoDownload_location = position;

        if (agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, agoDownload_location)) {
            subAgoDownloadValue++;
        } else {
            //更新下载数据库文件
            agoDownloadedHelper.insertDownloadData(termOriginIndex_addvalue, agoDownload_location);
        }
    }

    /**
     * 下载指定单元,或下载全部
     * @param position
     * @param downloadAll
     */
    public void download(int position, int termIndex, boolean downloadAll, boolean reload, boolean isUpdate) {
        failedCount = 0;  //本次下载或重试的失败数从0计,在线程(及下载全部的第二个线程)启动前清0
        // Each call runs one DownloadThread on a new background thread and returns at once;
        // results arrive through myHandler.
        DownloadThread downloadThread = new DownloadThread(position, termIndex, downloadAll, reload, isUpdate);
        new Thread(downloadThread).start();
    }

    /**
     * 下载全部时,用其他服务器下载 start 到 end 的单元
     */
    public void downloadOther(int start, int end, int termIndex, boolean isUpdate) {
        // Used only for the second half of a whole-term download; it always fetches from the other
        // server.
        DownloadThreadOther downloadThreadOther = new DownloadThreadOther(start, end, termIndex, isUpdate);
        new Thread(downloadThreadOther).start();
    }

    /**
     * 下载全部用多个线程
     *
     */
    private class DownloadThreadOther implements Runnable {

        private int end;
        private int start;
        private int termIndex;
        private boolean isUpdate = false;

        public DownloadThreadOther(int start, int end, int termIndex, boolean isUpdate) {
            super();
            this.start = start;
            this.end = end;
            this.termIndex = termIndex;
            this.isUpdate = isUpdate;
        }

        @Override
        public void run() {
            // Shows the dialog with the whole-term total as maximum; if DownloadThread has already
            // shown it, the handler only resets the maximum to the same value.
            Message message = new Message();
            message.what = Constant.MSG_SHOW_DIALOG;
            message.obj = allShouldLoadFileSize;
            myHandler.sendMessage(message);

            // An update re-fetches units whose current-layout files are complete, while a normal
            // run fetches only the incomplete ones; units are fetched one after another, not in
            // parallel.
            for (int i = start; i < end; i++) {
                if(isUpdate){
                    if (unitFileExist(termIndex, i)) {
                        downloadSingle_update(i,false, true);
                    }
                } else {
                    if (!unitFileExist(termIndex, i)) {
                        downloadSingle(i,false, true);
                    }
                }

            }
            // Writes the current value of HomeGroupActivity.countFromFile to the download count
            // file.
            CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);
            Message msg = new Message();
            msg.what = Constant.MSG_DOWNLOAD_RESULT;
            // obj true marks this result as part of a whole-term download, so myHandler waits for
            // both halves; arg1 is the end of this thread's range, and arg2 = 2 flags an update.
            msg.arg1 = end;
            msg.obj = true;

            if(isUpdate) {
                msg.arg2 = 2;
            } else {
                msg.arg2 = -1;
            }
            myHandler.sendMessage(msg);
        }

    }

    /**
     * Runs one download batch: with downloadAll it fetches units 0 up to position from the main
     * server, otherwise it fetches the single unit at position.
     */
    class DownloadThread implements Runnable {

        private int position;
        private int termIndex;
        private boolean downloadAll;
        private boolean reload;
        private boolean isUpdate;  //是否更新(免费)

        public DownloadThread(int position, int termIndex, boolean downloadAll, boolean reload, boolean isUpdate) {
            super();
            this.position = position;
            this.downloadAll = downloadAll;
            this.termIndex = termIndex;
            this.reload = reload;
            this.isUpdate = isUpdate;
        }

        @Override
        public void run() {
            Message message = new Message();

            message.what = Constant.MSG_SHOW_DIALOG;
            // For a whole-term download, position is the end of the range, such as half the term
            // or, on a retry, the full count.
            if(downloadAll) {
                message.obj = allShouldLoadFileSize;
                myHandler.sendMessage(message);

                for (int i = 0; i < position; i++) {
                    if(isUpdate){
                        if (unitFileExist(termIndex, i)) {
                            downloadSingle_update(i,false, false);
                        }
                    } else {
                        if (!unitFileExist(termIndex, i)) {
                            downloadSingle(i,false, false);
                        }
                    }
                }
            } else {
                // A single unit uses its own size as the dialog maximum, matching mLoadCount
                // seeded in downloadOrReload.
                message.obj = singleUnitFileSize[position];
                myHandler.sendMessage(message);
                //reload 时重新下载,否则断点续传
                downloadSingle(position, reload,false);

            }

            // arg1 carries position, which myHandler reuses as the unit or range end for a retry;
            // obj repeats downloadAll.
            Message msg = new Message();
            msg.what = Constant.MSG_DOWNLOAD_RESULT;
            msg.arg1 = position;
            msg.obj = downloadAll;

            if(isUpdate) {
                msg.arg2 = 2;
            } else {
                msg.arg2 = -1;
            }

            myHandler.sendMessage(msg);
        }
    }

    //根据是否存在老文件,下载对应的单元
    public void downloadSingle(int position,boolean reload,boolean useOtherServer) {
        // The older layout is used only while older files are the active set; otherwise new
        // downloads go to the updated layout.
        if(isOldAlreadyDownload) {
            downloadSingle_before(position,reload,useOtherServer);
        } else {
            downloadSingle_update(position,reload,useOtherServer);
        }
    }

    /**
     * 下载单个单元(老文件的模式)
     * @param position 链接后缀
     * @param reload 是否重新下载
     * @param useOtherServer 是否使用服务器2
     */
    public void downloadSingle_before(int position,boolean reload,boolean useOtherServer) {
        int agoDownload_location = position;

        int realIndex = 0;
        // Older file names for the first term are numbered from -3, so position 3 is saved and
        // requested as index 0.
        if(termIndex == 0) {  //初一上
            realIndex = (agoDownload_location) - 3;
        } else {
            realIndex = agoDownload_location
                    ;
        }

        boolean isOprate = false;

        if(!isWord) {
            String[] fileTags;
            // Term 3 asks for the e file under a different remote name; the other four remote
            // names are shared by all terms.
            String fileFlagNew = termIndex == 3 ? "/unitbooke02" : "/unitbooke";
            String fileFlag = "/unitbooka";
            fileTags = new String[] { fileFlag, "/unitbookb", "/unitbookc", "/unitbookd", fileFlagNew };
            String[] fileLetters = new String[] { "a", "b", "c", "d", "e" };

            isOprate = downloadOprate(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NEW, useOtherServer, fileTags, fileLetters, "/termbooknew"
                    , this.termIndex, termIndex, realIndex, reload);
        } else {
            String[] fileTags = { "/unit" };
            String[] fileLetters = { "" };

            isOprate = downloadOprate(Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NEW, useOtherServer, fileTags, fileLetters, "/termnew"
                    , this.termIndex, termIndex, realIndex, reload);
        }

        // Only first downloads that fully succeeded are counted for charging; the lock is on the
        // activity, so both download threads update the counters one at a time.
        if(!reload) { //重新下载不用减积分
            if(isOprate) {
                synchronized (this) {  //两个线程同时计数
                    pointCount++;

                    checkIsAgoDownload(position);
                    if(CommonUtil.isHuaweiTryUse(realIndex,termIndex,termAddValue)) {
                        huaweiCount++;
                    }
                }
            }
        }
    }

    /**
     * 下载单个单元 新的更新后的单元(不提示更新)
     *
     */
    public void downloadSingle_update(int position,boolean reload,boolean useOtherServer) {
        int realIndex = position;

        int termIndex_temp = 0;
        // The remote directory uses 4 for the ninth-grade term, while local file names keep
        // termIndex.
        if(termIndex == Constant.NINE_PEP_ORIGIN_VALUE) {
            termIndex_temp = 4;
        } else {
            termIndex_temp = termIndex;
        }

        boolean isOprate = false;

        if(!isWord) {
            String[] fileTags;
            // Builds five remote names and five local letters, for example /unitbook_rjbnew_a with
            // local letter a.
            String fileFlag = "/unitbook_rjbnew_";

            String[] fileFlags = { "a", "b", "c", "d", "e" };
            String[] fileLetters = new String[fileFlags.length];

            fileTags = new String[fileFlags.length];
            for(int i = 0; i < fileFlags.length; i++) {
                fileLetters[i] = fileFlags[i];
                fileTags[i] = fileFlag + fileFlags[i];
            }

            // Passes termIndex_temp for the URL and termIndex for the local file name, so the two
            // can differ for the ninth-grade term.
            isOprate = downloadOprate(Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_UPDATE, useOtherServer, fileTags, fileLetters, "/a_bookupdate/term"
                    , termIndex_temp, termIndex, realIndex, reload);
        } else {
            String[] fileTags = { "/unit" };
            String[] fileLetters = { "a" };

            isOprate = downloadOprate(Constant.STORAGE_PATH_ROOT_PREFIX_WORD_RJB_UPDATE, useOtherServer, fileTags, fileLetters, "/a_wordupdate/term"
                    , termIndex_temp, termIndex, realIndex, reload);
        }

        if(!reload) { //重新下载不用减积分
            if(isOprate) {
                synchronized (this) {  //两个线程同时计数
                    pointCount++;

                    checkIsAgoDownload(position);
                    if(CommonUtil.isHuaweiTryUse(realIndex,termIndex,termAddValue)) {
                        huaweiCount++;
                    }
                }
            }
        }
    }

    /**
     * 下载单元的所有文件,全部成功返回true
     *
     */
    private boolean downloadOprate(String savePath, boolean useOtherServer, String[] fileTags, String[] fileLetters, String dirFlagName, int termIndex
            , int termIndex_savelocation, int position, boolean reload) {
        // The URL is the server root plus dirFlagName and the term, then each file tag, the
        // position and Constant.FILE_MP3; for example /a_bookupdate/term1 + /unitbook_rjbnew_a +
        // 2.
        String url = Constant.URL_IP + Constant.URL_DIR_ROOT + dirFlagName + termIndex;
        if(useOtherServer) {
            url = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + dirFlagName + termIndex;
        }

        boolean downloadResult = true;
        // Every file of the unit is attempted even after one fails, so one call fetches as much of
        // the unit as it can.
        for(int i = 0; i < fileTags.length; i++) {
                String fileName_temp = savePath + fileLetters[i] + termIndex_savelocation
                        + "_" + position + Constant.FILE_HOUZUI;


                // A failed file is not retried here: the server is switched and the URL rebuilt
                // for the following files, and myHandler later retries the batch.
                if(downloadFile(url + fileTags[i] + position + Constant.FILE_MP3, fileName_temp, reload) == false) {
                    downloadResult = false;
                    synchronized (this) {
                        failedCount++;
                    }
                    //下载失败时切换服务器地址
                    if(useOtherServer) {
                        CommonUtil.changeOtherUriIp(this);
                        url = Constant.URL_IP_OTHER + Constant.URL_DIR_ROOT + dirFlagName + termIndex;
                    } else {
                        CommonUtil.changeUriIp(this);
                        url = Constant.URL_IP + Constant.URL_DIR_ROOT + dirFlagName + termIndex;
                    }
                }
        }

        return downloadResult;
    }

    /**
     * 下载单个文件(从头开始),文件已存在且不重新下载时断点续传
     *
     * @param url
     * @param localPath
     * @return
     */
    public boolean downloadFile(String url, String localPath, boolean isRestart) {

        Log.v("info", "url:" + url);

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        URLConnection conn1 = null;

        // An existing file is resumed unless a restart is requested, in which case it is deleted
        // and fetched from the start.
        File file = new File(localPath);
        if (file.exists()) {
            if (isRestart == false) {
                return downResumeFile(url, localPath);
            } else {
                file.delete();
            }
        }

        try {
            // 进行网络连接，同样只能获取连接后返回来的输入流
            URL myfileUrl = new URL(url);
            conn1 = myfileUrl.openConnection();

            conn1.setConnectTimeout(Constant.CONN_TIME_OUT);
            conn1.setReadTimeout(Constant.READ_TIME_OUT);

            in = new BufferedInputStream(conn1.getInputStream());

            out = new BufferedOutputStream(new FileOutputStream(localPath,
                    false));
            // Reads in 102400-byte chunks; each chunk adds to the shared mLoadCount and posts a
            // progress message.
            byte[] buf = new byte[10 * 10 * 1024];
            int len;
            while ((len = in.read(buf, 0, buf.length)) != -1) {
                out.write(buf, 0, len);
                synchronized (this) {
                    mLoadCount += len;
                }
                Message message = new Message();
                message.obj = mLoadCount;
                message.what = Constant.MSG_CHANGE_PROGRESS;
                myHandler.sendMessage(message);
            }
            out.flush();

            boolean result = true;
            // A completed stream still fails the file when it is smaller than 10000 bytes, and the
            // file is removed so the next try starts fresh.
            if(file.length() < 10000) {  //文件过小视为下载失败
                file.delete();
                result = false;
            }

            synchronized (this) {
                successCount++;
            }
            return result;
        } catch (Exception e) {
            exceptionDownload = e.toString();
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 断点下载
     */
    public boolean downResumeFile(String fileUrl, String localpath) {
        // Appends to a partial file by requesting the bytes from its current length onward;
        // returns true when the stream ends or there is nothing left, false on any exception, with
        // the error text kept for the failure dialog.
        HttpURLConnection httpConnection = null;
        RandomAccessFile randomFile = null;
        InputStream is = null;

        try {
            File file = new File(localpath);
            if (!file.exists()) {
                file.createNewFile();
            }

            randomFile = new RandomAccessFile(new File(
                    localpath), "rw");
            // For example, a file that already holds 40000 bytes is opened at offset 40000 and the
            // request asks for bytes=40000-.
            long length = randomFile.length();
            randomFile.seek(length); // 移动文件的指针,移动到后面length的位置

            URL url = new URL(fileUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setConnectTimeout(Constant.CONN_TIME_OUT);
            httpConnection.setReadTimeout(Constant.READ_TIME_OUT);
            httpConnection.setRequestProperty("User-Agent", "NetFox");
            httpConnection.setRequestProperty("RANGE", "bytes=" + length + "-");

            byte[] bytes = new byte[10 * 10 * 1024];
            int c = -1;
            is = httpConnection.getInputStream();
            // 服务器忽略Range,返回200和整个文件时,从头写入
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // RandomAccessFile.setLength also moves the file pointer back to 0, so the full
                // body from the server overwrites the partial file instead of being appended to
                // it.
                randomFile.setLength(0);
            }
            // 没有剩余内容需要下载时直接返回(长度为0;长度未知(-1)时照常读取)
            if (httpConnection.getContentLength() == 0) {
                // A response with no body returns true without adding to successCount.
                return true;
            }

            // 从已下载的位置继续下载，断点续传
            while ((c = is.read(bytes)) != -1) {
                randomFile.write(bytes, 0, c);
                synchronized (this) {
                    mLoadCount += c;
                }
                Message message = new Message();
                message.obj = mLoadCount;
                message.what = Constant.MSG_CHANGE_PROGRESS;
                myHandler.sendMessage(message);
            }
            synchronized (this) {
                successCount++;
            }
            return true;

        } catch (FileNotFoundException e) {  //服务器没有该文件,或本地文件无法打开:下载失败
            exceptionDownload = e.toString() + "resume";
            e.printStackTrace();
            return false;
        } catch (Exception exception) {
            exceptionDownload = exception.toString() + "resume";
            exception.printStackTrace();
            return false;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (randomFile != null)
                    randomFile.close(); // 释放
            } catch (Exception ex) {
            }
            if (httpConnection != null) {
                httpConnection.disconnect();  //关闭连接
            }
        }
    }


    /**
     * Runs on the main thread and receives progress, batch results, dialog setup and recharge
     * requests from the download threads and dialogs.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The value is the shared byte total, so two threads posting at once still move a
                // single bar.
                case Constant.MSG_CHANGE_PROGRESS:  //下载进度
                    if(msg.obj != null) {
                        progressDialog.setProgress(Integer.valueOf(msg.obj.toString()));
                        progressDialog.setTip("文件下载中，请稍候...");
                    }

                    break;
                case Constant.MSG_DOWNLOAD_RESULT:  //下载结束
                    // true arrives from both threads of a whole-term download; each such result
                    // raises downloadResultReceivedCount.
                    boolean isSuccessAll = Boolean.valueOf(msg.obj.toString());
                    boolean isUpdate = false;
                    if(isSuccessAll) {
                        downloadResultReceivedCount++;
                    }

                    if(msg.arg2 == 2) {
                        isUpdate = true;  //（更新版）
                    }

                    // The first whole-term result is ignored and the second is processed. The
                    // count is not reset when a retry is started, so the single retry thread's
                    // result arrives with a count above 1 and is processed at once.
                    if (isSuccessAll && downloadResultReceivedCount <= 1) {
                        //下载全部时两个线程都会发送结果,等待第二个结果
                    } else {
                        // A batch with no failures either settles points, with updates free of
                        // charge and switching the screen to the updated layout, or, when nothing
                        // was fetched, shows a different toast and switches servers.
                        if (failedCount == 0) {
                            if (successCount > 0) {
                                showToast("下载成功");

                                if (isUpdate) {
                                    isOldAlreadyDownload = false;
                                    upateAllTv.setVisibility(View.GONE);
                                    singleUnitFileSize = singleUnitFileSize_update;
                                    subPoints(0); //更新免费,不减积分
                                } else {
                                    subPoints(pointCount);
                                }

                                pointCount = 0;

                            } else {
                                showToast("下载完成");
                                CommonUtil.changeUriIp(mContext);
                            }

                            // All batch counters are cleared and onResume refreshes the buttons
                            // and sizes before the dialog closes.
                            downloadResultReceivedCount = 0;
                            failedTimes = 0;
                            onResume();
                            failedCount = successCount = 0;
                            cancelProgressDialog();
                        } else {  //有文件下载失败
                            //下载全部时重试本册所有单元,不只是最后返回结果的线程的那一半
                            int retryEnd = isSuccessAll ? termCountArray[getTermValue()] : msg.arg1;
                            // A whole-term failure retries the full term range with one thread; a
                            // single-unit failure retries that unit. failedTimes goes 1, 2, 3 with
                            // a retry each time, and the fourth failure shows the dialog, giving
                            // one first try and three retries.
                            failedTimes++;

                            if(failedTimes > 3) {  //重新请求过三次依然失败,显示失败界面
                                if(pointCount > 0) {  //有单元已下载成功,先结算积分
                                    if(isUpdate) {
                                        isOldAlreadyDownload = false;
                                        upateAllTv.setVisibility(View.GONE);
                                        singleUnitFileSize = singleUnitFileSize_update;
                                        subPoints(0);  //更新免费
                                    } else {
                                        subPoints(pointCount);
                                    }

                                    pointCount = 0;
                                }

                                cancelProgressDialog();
                                // Units that did finish have already been charged above, so the
                                // dialog's continue button starts a new batch for the rest.
                                showDownloadFailedDialog(retryEnd, isSuccessAll, isUpdate);
                                failedTimes = 0;
                                onResume();
                                failedCount = successCount = 0;
                            } else {
                                // download resets failedCount before the new thread starts, while
                                // successCount and pointCount carry over into the retried batch.
                                download(retryEnd, termIndex, isSuccessAll, false, isUpdate); //重新请求
                            }
                        }
                    }
                    break;

                case Constant.MSG_SHOW_DIALOG:  //显示进度对话框
                    if(msg.obj != null) {
                        // Sets the maximum before showing the dialog, so the seeded progress value
                        // fits within it.
                        progressDialog.setMax(Integer.valueOf(msg.obj.toString()));
                    }

                    if(progressDialog != null && !progressDialog.isShowing()) {
                        // A batch that resumes with bytes already counted shows that progress at
                        // once instead of the connecting tip.
                        if(mLoadCount == 0) {
                            progressDialog.setProgress(0);
                            progressDialog.setTip("服务器连接中，请稍候...");
                        } else {  //显示已下载的进度显示
                            progressDialog.setProgress(mLoadCount);
                            progressDialog.setTip("文件下载中，请稍候...");
                        }

                        progressDialog.show();
                    }
                
                    break;
                case Constant.MSG_NO_POINTS:  //积分不足,跳转充值页面
                    // From this point on, rows show prices even without a stored user name.
                    isShowPoints = true;
                    Bundle points_bundle = new Bundle();

                    if(!isWord) {
                        points_bundle.putString(Constant.EXTRA_POINTS_TIP
                                , getResources().getString(R.string.points_top_tip_book));
                    } else {
                        points_bundle.putString(Constant.EXTRA_POINTS_TIP
                                , getResources().getString(R.string.points_top_tip_word));
                    }


                    points_bundle.putString(Constant.EXTRA_POINTS_TIP_VALUE, "" + spend_single);
                    gotoActivity(points_bundle, WXPayEntryActivity.class, false);
                    break;
            }
        }
    };



    /**
     * 获取需要花费积分下载的单元个数
     * @return
     */
    public int getNeedSpendCount() {
        // Counts units that are incomplete, not yet in the download record and not try-use units;
        // for example, of 10 units with 3 complete, 2 recorded and 1 try-use, 4 are paid.
        int needCount = 0;
        for(int i = 0; i < termCountArray[getTermValue()]; i++) {
            if(!unitFileExist(termIndex, i) && !agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, i)
                    && !CommonUtil.isHuaweiTryUse(i,termIndex,termAddValue)) {
                needCount++;
            }
        }

        return needCount;
    }

    /**
     * 判断当前文件是否全部下载了
     * @return
     */
    public boolean isAllFileAlreadyDownload() {
        // Stops at the first incomplete unit; a term with a unit count of 0 counts as fully
        // downloaded.
        for(int i = 0; i < termCountArray[getTermValue()]; i++) {
            if(!unitFileExist(termIndex, i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 按下载的单元个数扣除积分
     * @param count
     */
    public void subPoints(int count) {
        // A count of 0, as for an update, charges nothing but still clears the free-unit counters
        // so they do not carry into the next batch.
        if(count == 0) {
            subAgoDownloadValue = huaweiCount = 0;  //免费更新也清0
            return;
        }

        // Every downloaded unit adds to the download counters, including those that are not
        // charged.
        HomeGroupActivity.countFromFile = HomeGroupActivity.countFromFile + count;  //保存在本地的下载总个数
        CommonUtil.inputDownloadCountToFile(HomeGroupActivity.countFromFile);

        final int value = pref.getInt(pref_download_count, 0) + count;
        pref.edit().putInt(pref_download_count, value).commit();


        // Recorded and try-use units are free: for 5 downloaded units with 2 recorded and 1
        // try-use, 2 are charged, 10 points when spend_single is 5.
        final int shouldSubCount = count - subAgoDownloadValue - huaweiCount;

        subAgoDownloadValue =  0;  //清0

        huaweiCount = 0;
        final int spendPoints = spend_single * shouldSubCount;

        int points = PrefUtil.getPoints(this);

        //先在本地扣除积分,再和服务器同步,以服务器返回的剩余积分为准
        if(shouldSubCount > 0 && points > 0) {
            // The stored balance is lowered at once and never stored below 0; the background
            // request then replaces it with the server balance when the server reports code 0.
            points = points - spendPoints;
            PrefUtil.savePoints(this, points>0 ? points:0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread because loadManager makes a network request; a
                    // failed or null result leaves the locally reduced balance in place.
                    ChangePointBean subPointResultBean = loadManager.getSpendPointBean(spendPoints);
                    if(subPointResultBean != null && subPointResultBean.getCode() == 0) {
                        PrefUtil.savePoints(mContext, subPointResultBean.getCountPoints());
                    }
                }
            }).start();
        }
    }

    /**
     * 获取所有未下载单元的大小
     * @return
     */
    public String getAllUnloadFileSizeStr() {
        // Formats the byte total of incomplete units through formatFileSize.
        return formatFileSize(getAllUnloadFileSizeInt());
    }

    public int getAllUnloadFileSizeInt() {
        int[] countArray = termCountArray;
        // Sums the active sizes of units whose files are not yet complete.
        int allFileSize = 0;
        int termIndex_temp = getTermValue();

        for(int i = 0; i < countArray[termIndex_temp]; i++) {
            if(!unitFileExist(termIndex, i) ) {
                allFileSize += singleUnitFileSize[i];
            }

        }

        return allFileSize;
    }

    //老文件存在的单元,累加更新后的文件大小,即需要更新的总大小
    private int getAllNeedUpdateSize() {
        int[] countArray = termCountArray;
        // Uses updated sizes for units whose older files are complete, because those units are
        // replaced by their updated versions.
        int allFileSize = 0;
        int termIndex_temp = getTermValue();

        for(int i = 0; i < countArray[termIndex_temp]; i++) {
            if (unitFileExist_before(termIndex, i)) {
                allFileSize += singleUnitFileSize_update[i];
            }
        }

        return allFileSize;
    }

    public int getAllFileSizeInt(boolean isUpdate) {
        int[] countArray = termCountArray;
        int allFileSize = 0;

        int termIndex_temp = getTermValue();
        for(int i = 0; i < countArray[termIndex_temp]; i++) {
            // Sums the updated sizes when isUpdate is set, otherwise the active sizes.
            allFileSize += isUpdate ? singleUnitFileSize_update[i] : singleUnitFileSize[i];
        }

        return allFileSize;
    }


    /**
     * 获取所有已下载文件的大小
     *
     * @return
     */
    public int getAllAlreadyDownloadSizeInt(boolean isUpdate) {
        int[] countArray = termCountArray;

        int alreadyFileSize = 0;
        int termIndex_temp = getTermValue();

        for(int i = 0; i < countArray[termIndex_temp]; i++) {
            // Adds up the bytes on disk for every unit, complete or partial, which the total-size
            // calculation subtracts.
            alreadyFileSize += getSingleUnitAlreadyDownloadSizeInt_common(i, isUpdate);
        }

        return alreadyFileSize;
    }

    /**
     * 获取单个单元已下载的文件大小
     *
     * @param position
     * @return
     */
    public int getSingleUnitAlreadyDownloadSizeInt_common(int position, boolean isUpdate) {
        // An update always measures updated files; otherwise the active layout decides which files
        // are measured.
        if(isUpdate) {
            return getSingleUnitAlreadyDownloadSizeInt_update(position);
        }

        if(isOldAlreadyDownload) {
            return getSingleUnitAlreadyDownloadSizeInt_before(position);
        } else {
            return getSingleUnitAlreadyDownloadSizeInt_update(position);
        }
    }

    public int getSingleUnitAlreadyDownloadSizeInt_before(int position) {
        int agoDownload_location = position;

        int realIndex = 0;
        // Uses the same shift by 3 for the first term as the older download paths, so the measured
        // files are those downloadSingle_before writes.
        if(termIndex == 0) {
            realIndex = (agoDownload_location) - 3;
        } else {
            realIndex = agoDownload_location;
        }
        int singleUnitAlreadyFileSize = 0;

        if(!isWord) {
            String[] fileLetters = new String[] { "a", "b", "c", "d", "e" };

            for (int j = 0; j < fileLetters.length; j++) {
                String filePath = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NEW
                        + fileLetters[j] + termIndex + "_" + realIndex + Constant.FILE_HOUZUI;
                File file = new File(filePath);
                if(file.exists()) {
                    singleUnitAlreadyFileSize += file.length();
                }
            }
        } else {
            String[] fileLetters = new String[] { "" };

            for (int j = 0; j < fileLetters.length; j++) {
                String filePath = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NEW
                        + fileLetters[j] + termIndex + "_" + realIndex + Constant.FILE_HOUZUI;
                File file = new File(filePath);
                if(file.exists()) {
                    singleUnitAlreadyFileSize += file.length();
                }
            }
        }

        return singleUnitAlreadyFileSize;
    }

    /**
     * 获取单个单元文件更新成功的文件大小
     *
     * @param position
     * @return
     */
    public int getSingleUnitAlreadyDownloadSizeInt_update(int position) {
        // Measures the five book files or the single word file of the updated layout at the
        // unshifted position.
        int singleUnitAlreadyFileSize = 0;

        if(!isWord) {
            String[] fileLetters = new String[] { "a", "b", "c", "d", "e" };

            for (int j = 0; j < fileLetters.length; j++) {
                String filePath = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_UPDATE
                        + fileLetters[j] + termIndex + "_" + position + Constant.FILE_HOUZUI;
                File file = new File(filePath);
                if(file.exists()) {
                    singleUnitAlreadyFileSize += file.length();
                }
            }
        } else {
            String[] fileLetters = new String[] { "a" };

            for (int j = 0; j < fileLetters.length; j++) {
                String filePath = Constant.STORAGE_PATH_ROOT_PREFIX_WORD_RJB_UPDATE
                        + fileLetters[j] + termIndex + "_" + position + Constant.FILE_HOUZUI;
                File file = new File(filePath);
                if(file.exists()) {
                    singleUnitAlreadyFileSize += file.length();
                }
            }
        }

        return singleUnitAlreadyFileSize;
    }

    @Override
    public void onPause() {
        // Nothing is paused here; downloads keep running on their threads while the screen is
        // hidden.
        super.onPause();
    }

    public boolean unitFileExist(int termIndex, int position) {
        // Every completeness check in the list, the buttons and the downloads goes through this
        // switch.
        if(isOldAlreadyDownload) {
            return unitFileExist_before(termIndex, position);
        } else {
            return unitFileExist_update(termIndex, position);
        }
    }

    /**
     * 判断单元是否存在文件(老的单元文件)
     * @param position
     */
    public boolean unitFileExist_before(int termIndex, int position) {
        int realPosition = 0;
        // The first term's older files are numbered from -3, while the expected size is still read
        // at the unshifted position.
        if(termIndex == 0) {
            realPosition = position - 3;
        } else {
            realPosition = position;
        }

        long singleUnitAlreadyFileSize = 0L;
        if(!isWord) {
            String[] fileLetters = new String[] { "a", "b", "c", "d", "e" };
            for (int j = 0; j < fileLetters.length; j++) {
                String filePath = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NEW + fileLetters[j] + termIndex + "_" + realPosition + Constant.FILE_HOUZUI;
                File file = new File(filePath);
                if(file.exists()) {
                    singleUnitAlreadyFileSize += file.length();
                }
            }
        } else {
            String[] fileLetters = new String[] { "" };
            for (int j = 0; j < fileLetters.length; j++) {
                String filePath = Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NEW + fileLetters[j] + termIndex + "_" + realPosition + Constant.FILE_HOUZUI;
                File file = new File(filePath);
                if(file.exists()) {
                    singleUnitAlreadyFileSize += file.length();
                }
            }
        }

        // Complete means the summed size equals the expected size exactly; a partial download has
        // a smaller sum and is shown as not downloaded, and its bytes are then resumed.
        if(singleUnitAlreadyFileSize == singleUnitFileSize_before[position]) {
            return true;
        }

        return false;
    }

    /**
     * 判断单元是否存在文件(新的升级中的单元文件)
     * @param position
     */
    public boolean unitFileExist_update(int termIndex, int position) {
        int realPosition = position;

        long singleUnitAlreadyFileSize = 0L;
        if(!isWord) {
            String[] fileLetters = new String[] { "a", "b", "c", "d", "e" };
            for (int j = 0; j < fileLetters.length; j++) {
                String filePath = Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_UPDATE + fileLetters[j] + termIndex + "_" + realPosition + Constant.FILE_HOUZUI;
                File file = new File(filePath);
                if(file.exists()) {
                    singleUnitAlreadyFileSize += file.length();
                }
            }
        } else {
            String[] fileLetters = new String[] { "a" };
            for (int j = 0; j < fileLetters.length; j++) {
                String filePath = Constant.STORAGE_PATH_ROOT_PREFIX_WORD_RJB_UPDATE + fileLetters[j] + termIndex + "_" + realPosition + Constant.FILE_HOUZUI;
                File file = new File(filePath);
                if(file.exists()) {
                    singleUnitAlreadyFileSize += file.length();
                }
            }
        }

        // Same exact-size rule against the updated size array; with no files present the sum is 0,
        // which counts as complete only when the expected size is 0.
        if(singleUnitAlreadyFileSize == singleUnitFileSize_update[position]) {
            return true;
        }

        return false;
    }

    /**
     * 获取term在数组中的下标(49 对应 4)
     * @return
     */
    private int getTermValue() {
        // Term value used to index termCountArray.
        return termIndex == Constant.NINE_PEP_ORIGIN_VALUE ? 4 : termIndex;
    }



    /**
     * Row adapter for the unit list; each row is built from unitNameArray and the file state of
     * its position.
     */
    class UnitListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from unitNameArray while the file loops use termCountArray, so
            // both extras must describe the same number of units.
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
            ViewHolder viewHolder;

            // Inflates a row and looks up its views once, then stores them in a ViewHolder tag so
            // recycled rows skip those lookups.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_unit_mp3, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.itemRight = (ImageView) convertView
                        .findViewById(R.id.item_right);
                viewHolder.wordTextView = (TextView) convertView
                        .findViewById(R.id.item_unit_textview);
                viewHolder.wordTextView_index = (TextView) convertView
                        .findViewById(R.id.item_unit_textview_index);
                viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.item_unit_content_layout);

                viewHolder.priceTextView = (TextView) convertView.findViewById(R.id.item_unit_textview_price);
                viewHolder.sizeTextView = (TextView) convertView.findViewById(R.id.item_unit_textview_size);

                if(isNight) {
                    viewHolder.contentLayout.setBackgroundResource(R.drawable.board_dark_corner_selector);
                } else {
                    viewHolder.contentLayout.setBackgroundResource(R.drawable.btn_white_corner_selector);
                }

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if(isNight) {
                viewHolder.wordTextView_index.setTextColor(normalTextColor);
            } else {
                viewHolder.wordTextView_index.setTextColor(getResources()
                        .getColor(R.color.black_text_color));
            }

            viewHolder.wordTextView.setTextColor(getResources().getColor(
                    R.color.about_grey));

            viewHolder.priceTextView.setVisibility(View.GONE);
            viewHolder.sizeTextView.setVisibility(View.GONE);

            // Recycled rows may hold an old price, size or highlight, so each of these is reset
            // above and set again here for every position.
            if (unitFileExist(termIndex, position)) {
                viewHolder.itemRight
                        .setImageResource(R.drawable.ic_arrow_right_grey);

                //若下载完毕最近点击该项,显示蓝色
                if(position == latestClickIndex) {
                    viewHolder.itemRight
                            .setImageResource(R.drawable.ic_arrow_right_blue);
                    viewHolder.wordTextView.setTextColor(getResources()
                            .getColor(R.color.latest_use_color));
                    viewHolder.wordTextView_index.setTextColor(getResources()
                            .getColor(R.color.latest_use_color));
                }

            } else {
                viewHolder.itemRight.setImageResource(R.drawable.ic_download_small);

                // Try-use units always show as free; other prices appear only when a user name is
                // stored or the recharge screen has been opened, and units in the download record
                // also show as free.
                if(CommonUtil.isHuaweiTryUse(position,termIndex,termAddValue)) {
                    viewHolder.priceTextView.setVisibility(View.VISIBLE);
                    viewHolder.priceTextView.setText("免费");
                } else if(PrefUtil.getUsername(mContext) != null || isShowPoints) {  //已登录或已提示过积分时显示价格
                    viewHolder.priceTextView.setVisibility(View.VISIBLE);
                    if(agoDownloadedHelper.wordHaveInDownload(termOriginIndex_addvalue, position)) {  //下载过
                        viewHolder.priceTextView.setText("免费");
                    } else {
                        viewHolder.priceTextView.setText(spend_single + "积分");
                    }
                }

                viewHolder.sizeTextView.setVisibility(View.VISIBLE);
                viewHolder.sizeTextView.setText(formatFileSize(singleUnitFileSize[position]));
            }

            String unitName = unitNameArray[position];
            // Splits the name at the first underscore, so "Unit 1_Hello" shows "Unit 1" as the
            // index and "Hello" as the title; a name without an underscore fills only the title.
            int flagIndex = unitName.indexOf("_");
            if(flagIndex != -1) {
                String before = unitName.substring(0, flagIndex);
                String after = unitName.substring(flagIndex+1);

                viewHolder.wordTextView_index.setText(before);
                viewHolder.wordTextView.setText(after);
            } else {
                viewHolder.wordTextView_index.setText("");
                viewHolder.wordTextView.setText(unitName);
            }


            // The listener is replaced on every bind so a recycled row opens the position it now
            // shows.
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
     * Holds the row views looked up when the row is inflated.
     */
    static class ViewHolder {
        ImageView itemRight;
        TextView wordTextView;
        TextView wordTextView_index;
        RelativeLayout contentLayout;
        TextView priceTextView;
        TextView sizeTextView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the download-record database; onResume reopens it if the activity comes back to
        // the foreground.
        if(agoDownloadedHelper != null) {
            agoDownloadedHelper.close();
        }
    }




    /**
     * Row clicks are already set in getView, so this method has nothing to register.
     */
    public void initListListener() {

    }
    
}
