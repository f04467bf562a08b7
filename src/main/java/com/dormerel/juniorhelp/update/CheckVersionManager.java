/*
 * Runs a version check on a background thread and reports the result on the UI thread of the
 * calling activity. Both public entry points go through check. A null listener marks the silent
 * automatic check, and a non-null one marks the manual check, which gets onPre and onPost and a
 * toast for every outcome. The singleton keeps only the latest activity, so a result is shown only
 * while no newer check or onDestroy has replaced it.
 */
package com.dormerel.juniorhelp.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.dormerel.juniorhelp.common.BuilderDialog;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.net.LoadDataManager;

import org.json.JSONObject;

/**
 * Asks the server for the newest versionCode and offers the update when it is above the app's.
 * The automatic check says nothing otherwise; the manual one tells the user the result.
 */
public class CheckVersionManager {

    public interface ICheckManager {
        void onPre();

        void onPost();
    }

    private static CheckVersionManager manager;
    /**
     * The most recent activity that asked for a check. The result callback compares against it,
     * and onDestroy clears it.
     */
    private Activity activity;

    public static synchronized CheckVersionManager getManager() {
        if (manager == null) {
            manager = new CheckVersionManager();
        }
        return manager;
    }

    public void autoCheckVersion(Activity activity) {
        check(activity, null);
    }

    /** Calls onPre before and onPost after the request, both on the UI thread. */
    public void checkVersion(Activity activity, ICheckManager listener) {
        check(activity, listener);
    }

    public void onDestroy() {
        activity = null;
    }

    private void check(final Activity a, final ICheckManager listener) {
        // Overwritten on each call, so when two checks overlap only the later one shows its
        // result.
        activity = a;
        if (listener != null) {
            a.runOnUiThread(new Runnable() {
                public void run() {
                    listener.onPre();
                }
            });
        }
        new Thread(new Runnable() {
            public void run() {
                // The network call stays off the UI thread. A null answer counts as a failure in
                // showResult.
                final JSONObject info = LoadDataManager.getInstance(a).getVersionInfo();
                a.runOnUiThread(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onPost();
                        }
                        // An identity check: onPost still fires for a stale request, but the
                        // dialog or toast is skipped if the activity was replaced, cleared or is
                        // finishing.
                        if (a == activity && !a.isFinishing()) {
                            showResult(a, info, listener != null);
                        }
                    }
                });
            }
        }).start();
    }

    private void showResult(final Activity a, JSONObject info, boolean manual) {
        // code must be present and equal to 0. A missing code reads as -1 and counts as a failure.
        if (info == null || info.optInt("code", -1) != 0) {
            if (manual) {
                CommonUtil.showToast(a, "检查更新失败，请检查网络后重试");
            }
        } else if (info.optInt("versionCode") > CommonUtil.getVersionCode(a)) {
            new BuilderDialog(a) {
                @Override
                public void positiveDo(Dialog dialog) {
                    dialog.cancel();
                    try {
                        // Opens the store page for this package. If nothing handles market: links,
                        // the exception turns into a toast.
                        a.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + a.getPackageName())));
                    } catch (Exception e) {
                        CommonUtil.showToast(a, "无法启动应用市场 !");
                    }
                }
            }.show("发现新版本", "发现新版本，是否更新？\n" + info.optString("msg"), "立即更新", "以后再说", false);
        } else if (manual) {
            CommonUtil.showToast(a, "当前已是最新版本");
        }
    }
}
