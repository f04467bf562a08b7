/*
 * Static helpers for an Android learning app: loading raw text, converting between dp and px,
 * styling the status bar, navigating between screens, cleaning up quiz option text, shifting
 * characters and URL-encoding them, querying storage, copying and deleting files, and building the
 * app's storage paths. Shared state lives in static fields of Constant (the server base URLs,
 * WORDS_DIR_PATH and the paths derived from it) and in the SharedPreferences file named by
 * Constant.SHAREPREF_NAME. initDirAndPath must run first: it sets WORDS_DIR_PATH, then calls
 * setAllPath to derive every STORAGE_PATH_* value. The file read and write helpers further down
 * use those paths, and most of them return early while WORDS_DIR_PATH is still null.
 */
package com.dormerel.juniorhelp.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Toast;

import com.dormerel.juniorhelp.more.ListSdkAndInfoActivity;

import com.renvonor.englishjunior.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CommonUtil {
    /**
     * Ignores its counts and always returns false.
     */
    public static boolean isHuaweiTryUse(int learnWordNum,int reviewWordNum,int learnListenNum){
        return false;
    }
    /**
     * Ignores both arguments and always returns false.
     */
    public static boolean isPkgInstalled(Context context,String pkgName) {
        return false;
    }
    /**
     * Reads the raw resource as UTF-8, one line at a time. Each line is trimmed and followed by
     * "\n", so indentation and trailing spaces are lost and the result always ends in a newline,
     * even when the resource does not. An IOException is printed, and the text read up to that
     * point is returned.
     */
    public static String loadTextNormal(Context context,int resId) {
        StringBuffer content = new StringBuffer();
        InputStreamReader reader = null;
        try {
            InputStream is = context.getResources().openRawResource(resId);
            reader = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        BufferedReader bufferedReader = new BufferedReader(reader);
        String line = null;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line.trim());
                content.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            bufferedReader.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.toString();
    }
    public static String getSpeedStr(Context context,int type){
        // Below API 23 no speed label is shown at all. Callers get an empty string.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        // type selects which stored speed to read. getSpeedStr_listen passes 2.
        float speed = PrefUtil.get_PLAY_SPEED(context,type);
        String result = "";
        // Exact float comparisons against the five Constant.PLAY_SPEED values. A stored speed that
        // matches none of them leaves the label empty.
        if(speed == Constant.PLAY_SPEED01){
            result = "慢×2";
        }else if(speed == Constant.PLAY_SPEED02){
            result = "慢速";
        }else if(speed == Constant.PLAY_SPEED03){
            result = "原速";
        }else if(speed == Constant.PLAY_SPEED04){
            result = "快速";
        }else if(speed == Constant.PLAY_SPEED05){
            result = "快×2";
        }
        return result;
    }
    /**
     * Scales by the display density and truncates the result: 3 dip at density 1.5 gives 4.5 and
     * becomes 4, whereas dpToPx and dip2px add 0.5 first and return 5. If the lookup fails, a
     * density of 2 is assumed.
     */
    public static int dipToPx(Context context,int dip){
        try{
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
        }catch(Exception e){
            return dip * 2;
        }
    }
    /**
     * Truncates, so 5 px at density 1.5 gives 3. px2dip rounds the same input to 3 as well, but 4
     * px gives 2 here and 3 there.
     */
    public static int pxToDip(Context context,int px){
        try{
            return (int) (px / context.getResources().getDisplayMetrics().density);
        }catch(Exception e){
            return px / 2;
        }
    }

    /**
     * 获取URL编码后的手机型号
     */
    public static String getOSModel() {
        // URL-encoding turns spaces in the model name into "+" and escapes non-ASCII characters.
        // If encoding fails, the raw model string is returned.
        String result = Build.MODEL;
        try{
            result = URLEncoder.encode(result, "utf-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }
    public static String getBaifen(int x,int sum){
        // Integer division truncates: x=1 and sum=3 give 100/3 = 33, shown as "33%".
        return ((x * 100) / sum) + "%";
    }
    public static String getUrlTag(){
        // Each of the three known server base URLs maps to a short numeric tag with a trailing
        // space. Any other URL is returned unchanged.
        if(Constant.URL_IP.equals("http://203.0.113.1:8080")){
            return "1 ";
        }
        if(Constant.URL_IP.equals("http://203.0.113.2:8080")){
            return "2 ";
        }
        if(Constant.URL_IP.equals("http://203.0.113.3:8080")){
            return "3 ";
        }
        return Constant.URL_IP;
    }
    public static void gotoActivity(Activity activity, Bundle bundle,Class ac,boolean needFinish){
        Intent intent = new Intent();
        // The extras are attached only when a bundle is given. Otherwise the target starts with no
        // extras.
        intent.setClass(activity, ac);
        if(bundle != null){
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // overridePendingTransition must come right after startActivity (and before finish) to
        // apply the slide-left animation to this switch.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        if(needFinish){
            activity.finish();
        }
    }
    /**
     * Shorthand that never finishes the calling activity.
     */
    public static void gotoActivity(Activity activity, Bundle bundle,Class ac){
        gotoActivity(activity,bundle,ac,false);
    }
    public static void showToast(Context context,String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    public static void fullScreen(Activity activity) {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Opaque status bar drawn by the window
                Window window = activity.getWindow();
                // Clearing the translucent flag and adding the system-bar-background flag are both
                // needed, or setStatusBarColor has no visible effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if(CommonUtil.night(activity)){
                    window.setStatusBarColor(activity.getResources().getColor(R.color.dark_bg_color));
                    // setSystemUiVisibility replaces all existing flags. In night mode only the
                    // light navigation bar flag is set, so the status bar icons stay light on the
                    // dark background.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }else{
                    window.setStatusBarColor(activity.getResources().getColor(R.color.white));
                    // In day mode the light-status-bar flag makes the icons dark so they stay
                    // readable on the white bar.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }

            }
        }catch(Exception e){

        }
    }
    /**
     * Same sequence as fullScreen, but with the main screen's own top colors for night and day.
     * Any exception is swallowed and leaves the window as it was.
     */
    public static void fullScreenMain(Activity activity) {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Opaque status bar drawn by the window
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if(CommonUtil.night(activity)){
                    window.setStatusBarColor(activity.getResources().getColor(R.color.main_top_state_color_dark));
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }else{
                    window.setStatusBarColor(activity.getResources().getColor(R.color.main_top_state_color));
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }


            }
        }catch(Exception e){

        }
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
    /**
     * Returns -1 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    /**
     * Strips a leading option label such as "A." from a choice's text. It first looks for the
     * option followed by an ASCII dot, a full-width dot or an ideographic comma. A match at index
     * 0 or 1 drops everything up to two characters past the match: "A.apple" with option "A" gives
     * "apple". Failing that, a bare option letter within the first two characters is cut alone, so
     * "Aapple" gives "apple". Otherwise the text is returned unchanged.
     */
    public static String getOption(String va,String option){
        int find = va.indexOf(option + ".");
        if(find == -1){
            find = va.indexOf(option + "．");
        }
        if(find == -1){
            find = va.indexOf(option + "、");
        }
        if(find != -1 && find < 2){
            va = va.substring(find + 2);
        }else{
            find = va.indexOf(option);
            if(find != -1 && find < 2){
                va = va.substring(find + 1);
            }
        }
        return va;
    }
    /**
     * Null gives "". Otherwise the three server addresses are replaced by short aliases and the
     * app folder name is removed. The result runs from the first colon onward, colon included:
     * "java.net.SocketTimeoutException: timeout" becomes ": timeout". Text without a colon is
     * returned whole.
     */
    public static String getExceptionShowStr(String error){
        if(error == null){
            return "";
        }
        try{
            error = error.replace("203.0.113.1", "ip1").replace("203.0.113.3", "ip2").replace("203.0.113.2", "ip4");
            error = error.replace("wordsjuniorhelp", "");
            int start = error.indexOf(":");
            if(start != -1){
                return error.substring(start);
            }else{
                return error;
            }
        }catch(Exception exeption){
            exeption.printStackTrace();
            return "";
        }
    }

    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest dp: 4 px at density 1.5 is
     * 2.67 and gives 3.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 and returns 5.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
    public static String removeSpace(String value){
        // Each ideographic space becomes two ASCII spaces first, so trim(), which only removes
        // characters up to U+0020, also strips them at the ends.
        value = value.replace("　", "  ");
        value = value.trim();
        int start = 0;
        char[] tempArray=value.toCharArray();
        // Skips leading punctuation up to the first letter, digit, character with code 126 or
        // above, or opening bracket: "..-apple" returns "apple". If no such character exists,
        // start stays 0 and the whole trimmed string is returned.
        for(int m=0;m<tempArray.length;m++){
            char value2 = tempArray[m];
            if(!isEnglish(value2) && !isNumber(value2) && !isHanzi(value2) && !isFu(value2)){
                continue;
            }
            start = m;
            break;
        }
        return value.substring(start);
    }
    /**
     * Matches ASCII, full-width, square and lenticular opening brackets. removeSpace keeps text
     * that starts with one of these.
     */
    public static boolean isFu(char value){
        if(value == '(' || value == '（' || value == '[' || value == '【'){
            return true;
        }
        return false;
    }
    public static boolean isEnglish(char value){
        if ((value >= 'A' && value <= 'Z') || (value >= 'a' && value <= 'z')) {
            return true;
        }
        return false;
    }
    public static boolean isHanzi(char value){
        // Counts every character from code 126 upward, so '~' and any non-ASCII character qualify,
        // not only Chinese ones.
        if (value >= 126) {
            return true;
        }
        return false;
    }
    public static boolean isNumber(char value){
        if (value >= '0' && value <= '9') {
            return true;
        }
        return false;
    }
    /**
     * Shifts every UTF-16 char up by one. removeSecret reverses this exactly, because the char
     * cast wraps modulo 65536 in both directions.
     */
    public static String addSecret(String value){
        StringBuffer sb = new StringBuffer();
        char[] tempArray=value.toCharArray();
        for(int m=0;m<tempArray.length;m++){
            char item = tempArray[m];
            char c2 = (char)( item + 1);
            sb.append("" + c2);
        }
        return sb.toString();
    }
    /**
     * Shifts each char by x, where a negative x shifts down. Reversing it takes the same call with
     * -x.
     */
    public static String addSecret(String value,int x){
        StringBuffer sb = new StringBuffer();
        char[] tempArray=value.toCharArray();
        for(int m=0;m<tempArray.length;m++){
            char item = tempArray[m];
            char c2 = (char) (item + x);
            sb.append("" + c2);
        }
        return sb.toString();
    }
    /**
     * Shifts by 4 and then URL-encodes. removeAndDecode undoes the one-step shift of
     * addSecret(String), not this four-step one. An encoding failure returns "".
     */
    public static String addSecretAndEncode(String value){
        String result = "";
        try {
            result = URLEncoder.encode(addSecret(value,4), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    public static String removeAndDecode(String value){
        try {
            // Decoding must come before the shift, because shifting first would alter the '%'
            // signs and hex digits of the escapes.
            value = URLDecoder.decode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String result = removeSecret(value);
        return result;
    }
    // The register question comes shifted by +1 and URL-encoded.
    public static String getVerifyValue(String value){
        return value == null ? "" : removeAndDecode(value);
    }
    public static boolean isNew(int type){
        // Every type except 4 counts as new.
        return type != 4;
    }
    /**
     * Total size of external storage in MB. The block values are held in long variables, so the
     * multiplication is done in long and does not overflow int on large volumes.
     */
    public   static   long  getSdStorge_full(){
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        long sumBytes = blockCount * blockSize;
        long sumMb = sumBytes / 1024 / 1024;
        return sumMb;
    }
    /**
     * Free space under path. Up to 1024 MB it is shown in MB; above that it is shown in GB with
     * one decimal, so 2560 MB shows as "2.5 G". Any failure returns "".
     */
    public   static   String  getSdStorge(String path){
        try{
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            long availableSpare = blocks * blockSize / 1024 / 1024;
            if(availableSpare <= 1024){
                return "[ 剩余" + availableSpare + " M ]";
            }else{
                //GB
                return "[ 剩余" + new DecimalFormat("#.0").format(availableSpare / 1024.0f) + " G ]";
            }
        }catch(Exception e){

        }
        return "";


    }
    /**
     * Counts the direct entries, files and subdirectories alike. A missing path, a non-directory
     * or an error gives 0.
     */
    public static int getFolderExistFileCount(String folderPath){
        try {
            File file =new File(folderPath);
            if(!file.exists())    {
                return 0;
            }
            if(!file.isDirectory())    {
                return 0;
            }
            int size = 0;
            if(file.listFiles() != null){
                size = file.listFiles().length;
            }
            return size;
        } catch (Exception e) {
            return 0;
        }
    }
    public static String getPercentStr(long cur,long all){
        // Truncated percentage: cur=1, all=3 gives 33%. When cur equals all, the raw 100 is shown
        // as 99. 0 of 0 is NaN, and the int cast turns that into 0%.
        float percent =  ((float) cur / (float) all) * 100;
        int result = (int) percent;
        if(result == 100){//等于100时显示为99
            result = 99;
        }
        return result + "%";
    }
    public   static   boolean  checkSdStorge(int needMb){
        // getSdStorge() reports 0 on failure, so any positive needMb then counts as not enough
        // space.
        if(getSdStorge() >= needMb){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Free external storage in MB, with both block values multiplied as long. Returns 0 on error.
     */
    public   static   long  getSdStorge(){
        try{
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            long availableSpare = blocks * blockSize / 1024 / 1024;
            return availableSpare;
        }catch(Exception e){
            e.printStackTrace();
        }
        return 0;


    }

    /**
     * Creates only the parent directories of the path (the text before the last '/'), never the
     * file itself. It does nothing if the path already exists. A path without '/' makes substring
     * throw.
     */
    public static void createFile(String folder) {
        File f = new File(folder);
        if (f.exists()) {
            return;
        }
        String folderPath = folder.substring(0, folder.lastIndexOf("/"));
        File folderFile = new File(folderPath);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
    }
    /**
     * Same as createFile, except mkdirs is called without an existence check; on an existing
     * folder mkdirs just returns false. copyFile relies on this before opening its output.
     */
    public static void creatFile(String folder) {
        File f = new File(folder);
        if (f.exists()) {
            return;
        }
        String folderPath = folder.substring(0, folder.lastIndexOf("/"));
        File folderFile = new File(folderPath);
        folderFile.mkdirs();
    }
    /**
     * Decodes the drawable and writes it as PNG into WORDS_DIR_PATH, named after the resource id,
     * overwriting any earlier copy. Returns the path, or null if decoding or writing throws,
     * including when the resource yields no bitmap.
     */
    public static String getDrawableFilePath(Context context,int resId){
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(),resId);
        String  result = Constant.WORDS_DIR_PATH + "/" + resId + ".png";
        try {
            FileOutputStream out = new FileOutputStream(result);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return result;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Shifts each char down by one, the exact inverse of addSecret(String).
     */
    public static String removeSecret(String value){
        StringBuffer sb = new StringBuffer();
        char[] tempArray=value.toCharArray();
        for(int m=0;m<tempArray.length;m++){
            char item = tempArray[m];
            char c2 = (char)(item - 1);
            sb.append("" + c2);
        }
        return sb.toString();
    }
    /**
     * Rotates URL_IP_OTHER through the three servers: first to second, second to third, anything
     * else back to the first. The change lives only in memory, and context is unused.
     */
    public static void changeOtherUriIp(Context context){
        if(Constant.URL_IP_OTHER.equals("http://203.0.113.1:8080")){
            Constant.URL_IP_OTHER = "http://203.0.113.2:8080";
        }else if(Constant.URL_IP_OTHER.equals("http://203.0.113.2:8080")){
            Constant.URL_IP_OTHER = "http://203.0.113.3:8080";
        }else{
            Constant.URL_IP_OTHER = "http://203.0.113.1:8080";
        }
    }
    /**
     * Same rotation for URL_IP. commit() writes the chosen URL synchronously under PREF_URL_IP_USE
     * so it survives a restart.
     */
    public static void changeUriIp(Context context){
        SharedPreferences sp = context.getSharedPreferences(Constant.SHAREPREF_NAME, Context.MODE_PRIVATE);
        if(Constant.URL_IP.equals("http://203.0.113.1:8080")){
            Constant.URL_IP = "http://203.0.113.2:8080";
        }else if(Constant.URL_IP.equals("http://203.0.113.2:8080")){
            Constant.URL_IP = "http://203.0.113.3:8080";
        }else{
            Constant.URL_IP = "http://203.0.113.1:8080";
        }
        sp.edit().putString(Constant.PREF_URL_IP_USE, Constant.URL_IP).commit();
    }
    public static boolean isShowKetangbang(Context context){
        String phone = PrefUtil.getUsername(context);
        // Three fixed accounts and signed-out users (null username) never see it.
        if(phone != null && !phone.equals("10000000001") && !phone.equals("10000000002") && !phone.equals("test01")){
            int points = PrefUtil.getPoints(context);
            // Also requires positive points and CREATE_INTO_TIMES above 1.
            if(points > 0 && PrefUtil.get_CREATE_INTO_TIMES(context) > 1){
                return true;
            }
        }
        return false;
    }
    /**
     * Recursive copy. Subfolder destinations are built as toPath + name + separator, so toPath
     * should end with a separator. File destinations add their own separator, and a doubled
     * separator resolves to the same file. Returns false if the source is missing or any single
     * file copy fails. Results of nested folder copies are not checked.
     */
    public static boolean copyFileFolder(String fromPath,String toPath){
        File dir = new File(fromPath);
        if(!dir.exists()){
            return false;
        }
        File[] files = dir.listFiles();
        File desDir = new File(toPath);
        if(!desDir.exists()){
            desDir.mkdirs();
        }
        for(int m=0;m < files.length;m++){
            if(files[m].isDirectory()){
                copyFileFolder(files[m].getPath() + File.separator,toPath  + files[m].getName() + File.separator);
            }else{
                boolean result = copyFile(files[m].getPath(),toPath + File.separator + files[m].getName());
                if(!result){
                    return false;
                }
            }
        }
        return true;
    }
    public static boolean copyFile(String fromPath,String toPath){
        // Creates the destination's parent folders so that FileOutputStream can open it.
        creatFile(toPath);
        try {
            InputStream fosfrom = new FileInputStream(fromPath);
            OutputStream fosto = new FileOutputStream(toPath);
            byte bt[] = new byte[1024];
            int c;
            // Copies in 1 KB chunks until read returns -1 at end of file; a non-empty buffer never
            // reads 0. The destination is overwritten, and any exception returns false.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
        }catch(Exception e){
            return false;
        }

        return true;
    }
    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. A missing path does
     * nothing.
     */
    public static void delete(String path){
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFile.length; i++) {
                delete(childFile[i].getAbsolutePath());
            }
            file.delete();
        }

    }
    public static boolean isHavePermissonSd(Context context){
        String path = PrefUtil.get_ROOT_PATH(context);
        // A permission check is needed only when no root path is stored, or when it is the shared
        // "wordsjuniorhelp02" folder. The app-specific directory from getExternalFilesDir needs no
        // storage permission, so any other stored path counts as granted.
        if(path == null || path.contains("wordsjuniorhelp02")){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                boolean isHavePermission = isHavePermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return isHavePermission;
            }
        }
        return true;
    }
    public static boolean isHavePermissonSd_single(Context context){
        // Checks the permission whatever the root path. Below API 23 permissions are granted at
        // install time, so it returns true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            boolean isHavePermission = isHavePermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return isHavePermission;
        }else{
            return true;
        }
    }
    public static boolean isHavePermission(Context context, String manifestpermission) {
        PackageManager pkm = context.getPackageManager();
        // Asks PackageManager whether this app's own package holds the permission.
        if (pkm.checkPermission(manifestpermission,context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * With isRootPathSet, a stored "rootpath02" is kept only if it is not the shared folder.
     * Otherwise the app-specific directory is chosen, and that may be null. Without the flag, any
     * stored value is kept, and a first run defaults to Constant.ROOT_PATH02 and saves it. Both
     * branches end in setAllPath so the derived paths follow the chosen root.
     */
    public static void initDirAndPath(Context context,boolean isRootPathSet) {
        SharedPreferences sp = context.getSharedPreferences(Constant.SHAREPREF_NAME, Context.MODE_PRIVATE);
        if(isRootPathSet){
            String value = sp.getString("rootpath02", null);
            if(value != null && !value.contains("wordsjuniorhelp02")){
                Constant.WORDS_DIR_PATH = value;
            }else{
                Constant.WORDS_DIR_PATH = getPackageStorePath(context);
            }
            // Writing null through putString removes the key, so a later call without the flag
            // falls back to ROOT_PATH02.
            sp.edit().putString("rootpath02",Constant.WORDS_DIR_PATH).commit();
        }else{
            String value = sp.getString("rootpath02", null);
            if(value != null){
                Constant.WORDS_DIR_PATH = value;
            }else{
                Constant.WORDS_DIR_PATH = Constant.ROOT_PATH02;
                sp.edit().putString("rootpath02",Constant.WORDS_DIR_PATH).commit();
            }
        }
        setAllPath(context);
    }
    public static void setAllPath(Context context){
        try{
            // Nothing is derived until a root exists. Callers that skip initDirAndPath keep the
            // older path values.
            if(Constant.WORDS_DIR_PATH == null){
                return;
            }
            File file = new File(Constant.WORDS_DIR_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file_record = new File(Constant.WORDS_DIR_PATH + "/record/");
            if (!file_record.exists()) {
                file_record.mkdirs();
            }

            String sdPath1 = Environment.getExternalStorageDirectory().getAbsolutePath();
            // For the shared folder names, the hidden data files sit at the external storage root.
            // For any other root they sit inside WORDS_DIR_PATH.
            if(Constant.WORDS_DIR_PATH.contains("wordsjuniorhelp02") || Constant.WORDS_DIR_PATH.contains("wordsjuniorhelp")){
                Constant.DB_DIR_PATH = sdPath1 + "/.sys_renvonor_enjunior";
                Constant.STORAGE_PATH_DOWNLOADCOUNT = sdPath1 + "/qqzt/temp.txt";
                Constant.STORAGE_PATH_DESTORY = sdPath1 + "/des/temp.txt";
                Constant.STORAGE_PATH_USERINFO = sdPath1 + "/qqloyuefu/temp.txt";
                Constant.STORAGE_PATH_UNITQUE = sdPath1 + "/.UNIQUE_RENVONOR/temp.txt";
            }else{
                Constant.DB_DIR_PATH = Constant.WORDS_DIR_PATH + "/.sys_renvonor_enjunior";
                Constant.STORAGE_PATH_DOWNLOADCOUNT = Constant.WORDS_DIR_PATH + "/qqzt/temp.txt";
                Constant.STORAGE_PATH_DESTORY = Constant.WORDS_DIR_PATH + "/des/temp.txt";
                Constant.STORAGE_PATH_USERINFO = Constant.WORDS_DIR_PATH + "/qqloyuefu/temp.txt";
                Constant.STORAGE_PATH_UNITQUE = Constant.WORDS_DIR_PATH + "/.UNIQUE_RENVONOR/temp.txt";
            }

            // This must follow the STORAGE_PATH_UNITQUE assignment, because setAndGetUniqStr may
            // write the new string to that file. It returns the string with "_" appended, and
            // another "_" is added below: the string "ab12" yields a folder named
            // "ab12__wordsrab".
            String uniqueStr_temp = setAndGetUniqStr(context);
            Constant.STORAGE_PATH_ROOT_PREFIX_WORDS = Constant.WORDS_DIR_PATH + "/words";
            Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NEW = Constant.WORDS_DIR_PATH + "/wordsnew";
            Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_WYS = Constant.WORDS_DIR_PATH + "/wordswys";
            Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_RAB = Constant.WORDS_DIR_PATH + "/" + uniqueStr_temp + "_" + "wordsrab";
            Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_NJB = Constant.WORDS_DIR_PATH + "/" + uniqueStr_temp + "_" + "wordsnjb";
            // The leading dot makes these JJB folders hidden, unlike the other unique-prefixed
            // folders.
            Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_JJB = Constant.WORDS_DIR_PATH + "/." + uniqueStr_temp + "_" + "wordsjjb";
            Constant.STORAGE_PATH_ROOT_PREFIX_WORDS_EXAM_NEW = Constant.WORDS_DIR_PATH + "/" + uniqueStr_temp + "_" + "wordsexamnew";

            Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS = Constant.WORDS_DIR_PATH + "/books";
            Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NEW = Constant.WORDS_DIR_PATH + "/booksnew";
            Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_WYS = Constant.WORDS_DIR_PATH + "/bookswys";
            Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RAB = Constant.WORDS_DIR_PATH + "/" + uniqueStr_temp + "_" + "booksrab";
            Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_NJB = Constant.WORDS_DIR_PATH + "/" + uniqueStr_temp + "_" + "booksnjb";
            Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_JJB = Constant.WORDS_DIR_PATH + "/." + uniqueStr_temp + "_" + "booksjjb";
            Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_RJB_UPDATE = Constant.WORDS_DIR_PATH + "/" + "booksrjbupdate";
            Constant.STORAGE_PATH_ROOT_PREFIX_WORD_RJB_UPDATE = Constant.WORDS_DIR_PATH + "/" + "wordsrjbupdate";
            Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_RJB = Constant.WORDS_DIR_PATH + "/" + "chrjb";
            Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_CHINESE_GU = Constant.WORDS_DIR_PATH + "/" + "chgu";
            Constant.STORAGE_PATH_ROOT_PREFIX_BOOKS_HISTORY = Constant.WORDS_DIR_PATH + "/" + "hisbook";

            Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN = Constant.WORDS_DIR_PATH + "/listen";
            Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_OF_BOOK = Constant.WORDS_DIR_PATH + "/listen_book";
            Constant.STORAGE_PATH_ROOT_PREFIX_LISTEN_OF_MONI = Constant.WORDS_DIR_PATH + "/listen_moni";

            Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_RJB = Constant.WORDS_DIR_PATH + "/video_rjb";
            Constant.STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO = Constant.WORDS_DIR_PATH + "/video_grammer";
            Constant.STORAGE_PATH_ROOT_PREFIX_GRAMMER_VIDEO_CHU = Constant.WORDS_DIR_PATH + "/video_grammer_chu";
            Constant.STORAGE_PATH_ROOT_PREFIX_VIDEO_EXAM_FUXI = Constant.WORDS_DIR_PATH + "/video_exam_fuxi";
            Constant.STORAGE_PATH_ROOT_MI_TEMP = Constant.WORDS_DIR_PATH + "/" + ".temp.txt";
        }catch(Exception e){

        }
    }
    /**
     * Picks the first available source in order: the saved unique string, then the stored UUID,
     * then the first four hex characters of the MD5 of the encoded model, and "0123" if hashing
     * yields fewer than five characters. Only that last-resort branch saves the value to prefs and
     * to the unique file. The returned value always ends with "_".
     */
    public static String setAndGetUniqStr(Context context){
        String result = "0123";
        String uniqStr = PrefUtil.get_UNIQUE_STR(context);
        if(uniqStr == null){
            uniqStr = PrefUtil.getUUID(context);
        }
        if(uniqStr == null){
            String model = CommonUtil.getOSModel();
            try{
                String result_tmp = CommonUtil.getMD5Pwd(model);
                if(result_tmp != null && result_tmp.length() > 4){
                    result = result_tmp.substring(0,4);
                }
            }catch(Exception e){

            }
            uniqStr = result;
            PrefUtil.save_UNIQUE_STR(context,uniqStr);
            saveUniqstrToFile(uniqStr);
        }
        result = uniqStr + "_";
        return result;
    }
    /**
     * Overwrites the unique file with the string, after creating its parent folders. Errors are
     * only printed.
     */
    public static void saveUniqstrToFile(String uniqueStr){
        try{
            String path = Constant.STORAGE_PATH_UNITQUE;
            CommonUtil.createFile(path);
            FileOutputStream out = new FileOutputStream(path);
            OutputStreamWriter writer = new OutputStreamWriter(out, "utf-8");
            BufferedWriter bw = new BufferedWriter(writer);
            bw.write(uniqueStr);
            bw.flush();
            bw.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * getExternalFilesDir creates the app-specific "mounted" folder if needed. Returns null below
     * API 19, or when external storage is unavailable.
     */
    public static String getPackageStorePath(Context context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            File file = context.getExternalFilesDir("mounted");
            if(file != null && file.exists()){
                return file.getAbsolutePath();
            }
        }
        return null;
    }
    /**
     * Unlike setAndGetUniqStr, this never generates a value. It returns null until one has been
     * saved.
     */
    public static String getOnlyUniqueStr(Context context){
        String uniqStr = PrefUtil.get_UNIQUE_STR(context);
        if(uniqStr != null){
            return uniqStr + "_";
        }else{
            return null;
        }
    }
    public static String getLocalMacInfo(Context context){
        String uuid = PrefUtil.getUUID(context);
        // The first call stores the current millisecond timestamp as the UUID. Every later call
        // returns that same stored value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = System.currentTimeMillis() + "";
            PrefUtil.saveUUID(context,uuid);
        }
        return uuid;
    }
    public static boolean night(Context context){
        SharedPreferences sp = context.getSharedPreferences(Constant.SHAREPREF_NAME, Context.MODE_PRIVATE);
        // Only the stored value 1 means night. A missing key defaults to 0, which means day.
        int nightFlag = sp.getInt(Constant.PREF_NIGHT_DAY, 0);
        if(nightFlag == 1){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Overwrites the count file with the count as decimal text. It returns early while
     * WORDS_DIR_PATH is null, and errors are silent.
     */
    public static void inputDownloadCountToFile(int count){
        try{
            String path = Constant.STORAGE_PATH_DOWNLOADCOUNT;
            if(Constant.WORDS_DIR_PATH == null){
                return;
            }
            CommonUtil.createFile(path);
            FileOutputStream out = new FileOutputStream(path);
            OutputStreamWriter writer = new OutputStreamWriter(out, "utf-8");
            BufferedWriter bw = new BufferedWriter(writer);
            bw.write("" + count);
            bw.flush();
            bw.close();
        }catch(Exception e){

        }
    }
    public static int loadDonwloadCountFromFile(){
        try{
            String path = Constant.STORAGE_PATH_DOWNLOADCOUNT;
            if(Constant.WORDS_DIR_PATH == null){
                return 0;
            }
            File file = new File(path);
            if (!file.exists()) {
                return 0;
            }
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis,"utf-8");
            BufferedReader buferr = new BufferedReader(isr);
            // An empty file makes readLine return null and non-numeric text fails to parse. Both
            // end in the catch and return 0.
            String line = buferr.readLine();
            int count = Integer.valueOf(line.trim());
            buferr.close();
            isr.close();
            return count;
        }catch(Exception e){
            e.printStackTrace();
        }
        return 0;
    }
    public static int getFileSize(){
        return 3;
    }
    /**
     * MD5 of the string's bytes in the platform default charset, as 32 lowercase hex characters.
     * Bytes come out signed, so -1 becomes 255 and shows as "ff", while 10 is padded to "0a".
     * Returns "" if MD5 is unavailable.
     */
    public static String getMD5Pwd(String pwd) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
            return "";
        }
        digest.update(pwd.getBytes());
        byte messageDigest[] = digest.digest();
        StringBuffer hexString = new StringBuffer("");
        for (int i = 0; i < messageDigest.length; i++) {
            int value = messageDigest[i];
            if (value < 0) {
                value += 256;
            }
            if (value < 16) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(value));
        }
        return hexString.toString();
    }
    /**
     * Overwrites the file with the name on the first line and the password on the second.
     */
    public   static   void  saveUserInfoToFile(String name,String pwd){
        try{
            String path = Constant.STORAGE_PATH_USERINFO;
            if(Constant.WORDS_DIR_PATH == null){
                return;
            }
            CommonUtil.createFile(path);
            FileOutputStream out = new FileOutputStream(path);
            OutputStreamWriter writer = new OutputStreamWriter(out, "utf-8");
            BufferedWriter bw = new BufferedWriter(writer);
            StringBuffer sb = new StringBuffer();
            sb.append(name + "\n");
            sb.append(pwd);
            bw.write(sb.toString());
            bw.flush();
            bw.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public   static   String[]  loadUserInfoFromFile(){
        try{
            String path = Constant.STORAGE_PATH_USERINFO;
            if(Constant.WORDS_DIR_PATH == null){
                return null;
            }
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis,"utf-8");
            BufferedReader buferr = new BufferedReader(isr);

            // A one-line file leaves the second element null. A missing file throws and returns
            // null.
            String line = buferr.readLine();
            String line2 = buferr.readLine();
            String[] result = new String[2];
            result[0] = line;
            result[1] = line2;

            buferr.close();
            isr.close();
            return result;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    public static void saveDestoryToFile(String value){
        try{
            String path = Constant.STORAGE_PATH_DESTORY;
            if(Constant.WORDS_DIR_PATH == null){
                return;
            }
            CommonUtil.createFile(path);
            // Append mode, so each call adds one line and earlier entries stay.
            FileOutputStream out = new FileOutputStream(path, true);
            OutputStreamWriter writer = new OutputStreamWriter(out, "utf-8");
            BufferedWriter bw = new BufferedWriter(writer);
            StringBuffer sb = new StringBuffer();
            sb.append(value + "\n");
            bw.write(sb.toString());
            bw.flush();
            bw.close();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public  static ArrayList<String> loadDestoryFromFile() {
        ArrayList<String> result = new ArrayList<String>();
        try {
            String path = Constant.STORAGE_PATH_DESTORY;
            if(Constant.WORDS_DIR_PATH == null){
                return result;
            }
            File file = new File(path);
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, "utf-8");
            BufferedReader buferr = new BufferedReader(isr);
            String line = null;
            while ((line = buferr.readLine()) != null) {
                // Only lines longer than four characters are kept, which drops blank lines. A
                // missing file yields an empty list.
                if(line.length() > 4){
                    result.add(line);
                }
            }
            buferr.close();
            isr.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /** 手机号检查：未填写、位数不对或该用户正在注销时返回提示，否则返回 null */
    public static String checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "手机号未填写！";
        }
        // Only the length is checked here. isAllNumber is a separate check.
        if (phone.length() != 11) {
            return "请输入正确的手机号！";
        }
        // Exact match against the static list held by HomeGroupActivity. A null list never blocks.
        if (isUserDesotry(com.dormerel.juniorhelp.HomeGroupActivity.destoryList, phone)) {
            return "该用户正在注销中。如有疑问，请联系客服。客服微信：wx_service_demo，客服邮箱：support@service.example";
        }
        return null;
    }

    /**
     * Linear exact-string search. A null list returns false, and word must be non-null whenever
     * the list has entries.
     */
    public  static boolean isUserDesotry(ArrayList<String> destory, String word) {
        if(destory == null){
            return false;
        }
        int _size = destory.size();
        for(int m=0;m < _size;m++){
            String destory_tmp = destory.get(m);
            if(word.equals(destory_tmp)){
                return true;
            }
        }
        return false;
    }
    /**
     * 毫秒转时间
     */
    public   static   String msecToTime(long time) {
        String msg = "";
        // Milliseconds are truncated and minutes are not capped at 59: 125000 ms gives "02:05",
        // and 3600000 ms gives "60:00".
        long minute = time / 60000;
        long second = (time - (minute * 60 * 1000)) / 1000;
        if (minute < 10) {
            msg += "0";
        }
        msg += minute + ":";
        if (second < 10) {
            msg += "0" + second;
        } else {
            msg += "" + second;
        }
        return msg;
    }
    /**
     * 将dp转换为与之相等的px
     */
    public static int dip2px(Context context, float dip) {
        // Rounds to the nearest pixel, the same as dpToPx.
        float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (dip * scale + 0.5f);
        return px;
    }
    public static String getSpeedStr_listen(Context context){
        return getSpeedStr(context, 2);
    }
    /**
     * True only for a non-empty string made entirely of ASCII digits. Null and "" return false.
     */
    public static boolean isAllNumber(String value){
        if(TextUtils.isEmpty(value)){
            return false;
        }
        for(int i = 0; i < value.length(); i++){
            if(!isNumber(value.charAt(i))){
                return false;
            }
        }
        return true;
    }
    /**
     * 隐私政策、用户协议、儿童隐私政策的链接文字
     */
    public static void controlYinsiTv(Activity activity){
        controlDocTv(activity, R.id.login_yinsi_tv, "隐私政策", R.raw.yinsi_shengming);
    }
    public static void controlXieyiTv(Activity activity){
        controlDocTv(activity, R.id.login_xieyi_tv, "用户协议", R.raw.yonghu_xieyi);
    }
    public static void controlYinsiTv_ertong(Activity activity){
        controlDocTv(activity, R.id.login_yinsi_ertong_tv, "儿童隐私政策", R.raw.yinsi_ertong);
    }
    /**
     * Does nothing when the current layout lacks the view, so any screen can call the public
     * wrappers. A click opens ListSdkAndInfoActivity with the title and raw document id, and
     * leaves the caller open.
     */
    private static void controlDocTv(final Activity activity, int viewId, final String title, final int rawId){
        View view = activity.findViewById(viewId);
        if(view == null){
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(Constant.EXTRA_UNIT_NAME, title);
                bundle.putInt(Constant.EXTRA_EXPLAIN_RAW_ID, rawId);
                gotoActivity(activity, bundle, ListSdkAndInfoActivity.class);
            }
        });
    }
    /**
     * 列表底部留白
     */
    public static View getFooterSpaceView(Activity activity){
        View view = new View(activity);
        // Rows of a list take AbsListView.LayoutParams, so the footer uses them: full width and 50
        // dp tall.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dipToPx(activity, 50)));
        return view;
    }
    /**
     * 册和单元的两位数下标，如 0,3 为 "00_03"
     */
    public static String getTermAndUnitAppend(int term, int unit){
        // Pads only values below 10: 12 stays "12", and -1 becomes "0-1".
        return (term < 10 ? "0" : "") + term + "_" + (unit < 10 ? "0" : "") + unit;
    }
}
