package com.dormerel.juniorhelp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormerel.juniorhelp.books.UnitVideoView;
import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.CustomProgressDialog;
import com.renvonor.englishjunior.R;


/**
 * Base of the app's screens: shared prefs, day/night colours, top bar, toasts, dialogs and
 * navigation.
 */
public class BaseActivity extends Activity {

    protected Context mContext;
    protected SharedPreferences pref;
    protected boolean isNight;
    protected int normalTextColor;
    protected int selectTextColor;
    protected int explainTextColor;
    protected int dialogTitleColor;
    protected int lineResColor;
    protected int screenHeight;
    protected View contentLayoutView;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        pref = getSharedPreferences(Constant.SHAREPREF_NAME, Context.MODE_PRIVATE);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        isNight = night();
        Resources res = getResources();
        if (isNight) {
            normalTextColor = res.getColor(R.color.dark_normal_text_color);
            selectTextColor = res.getColor(R.color.dark_select_text_color);
            explainTextColor = res.getColor(R.color.explain_color_night);
            dialogTitleColor = res.getColor(R.color.dark_select_text_color);
            lineResColor = res.getColor(R.color.line_dark_color);
        } else {
            normalTextColor = res.getColor(R.color.common_txt_color);
            selectTextColor = res.getColor(R.color.latest_use_color);
            explainTextColor = res.getColor(R.color.explain_color_day);
            dialogTitleColor = res.getColor(R.color.dialog_title_txt_color);
            lineResColor = res.getColor(R.color.line_grey_color);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        contentLayoutView = findViewById(R.id.content_layout);
        if (isNight && contentLayoutView != null) {
            contentLayoutView.setBackgroundColor(getResources().getColor(R.color.dark_bg_color));
        }
    }

    public boolean night() {
        return CommonUtil.night(this);
    }

    /** 顶部标题，左侧返回 */
    public void setTopbarTitle(String title) {
        TextView titleTv = (TextView) findViewById(R.id.topbar_text);
        View topbar = findViewById(R.id.topbar_layout);
        View back = findViewById(R.id.topbar_left_layout);
        if (titleTv != null) {
            titleTv.setText(title);
            titleTv.setTextColor(getResources().getColor(isNight ? R.color.dark_select_text_color : R.color.black_text_color));
        }
        if (topbar != null) {
            topbar.setBackgroundColor(getResources().getColor(isNight ? R.color.dark_bg_color : R.color.white));
        }
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public String getStringFromRes(int resId) {
        return getResources().getString(resId);
    }

    public void showToast(String msg) {
        CommonUtil.showToast(this, msg);
    }

    public void showTipDialog(String msg, String okTip) {
        new BuilderDialog(this) {
            @Override
            public void positiveDo(Dialog d) {
                d.cancel();
            }
        }.showTipDialog(msg, okTip);
    }

    public void showProgressDialog() {
        showProgressDialog("加载中，请稍候...");
    }

    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
        }
        progressDialog.setMessage(msg);
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void gotoActivity(Bundle bundle, Class cls, boolean needFinish) {
        CommonUtil.gotoActivity(this, bundle, cls, needFinish);
    }

    public void gotoActivityFromMain(Bundle bundle, Class cls) {
        CommonUtil.gotoActivity(this, bundle, cls, false);
    }

    public void gotoActivityNoAnim(Bundle bundle, Class cls, boolean needFinish) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(0, 0);
        if (needFinish) {
            finish();
        }
    }

    /** 未登录时的本地积分 */
    public int getPoints() {
        return pref.getInt(Constant.PREF_MY_POINTS, 0);
    }

    /** 转换文件大小，单位为M或GB */
    public String formatFileSize(int fileS) {
        return UnitVideoView.formatFileSize(fileS);
    }

    /** 判断免费下载是否已达上限 */
    public boolean downloadFull() {
        return UnitVideoView.downloadFull(this);
    }

    /** 根路径丢失时重新设置 */
    public void initOriginViewAndData(boolean isRootPathSet, boolean isReload) {
        CommonUtil.initDirAndPath(this, isRootPathSet);
    }

    /** 设置点击项资源路径，需要的页面自己实现 */
    public void setClickResumePath() {
    }

    /** 存储权限申请成功后执行的操作 */
    public void resultOperate_granted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissions != null && permissions.length > 0 && grantResults != null && grantResults.length > 0
                && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            resultOperate_granted();
        }
    }
}
