/*
 * Shows a raw text resource inside a WebView by merging it into an HTML template on a worker
 * thread, then filling user and device placeholders on the main thread. onCreate reads the title
 * and raw resource id from the intent extras, configures the WebView, shows a progress dialog and
 * starts the thread. The thread stores the merged page in data and posts WHAT_GET_DATA to
 * myHandler, which fills the remaining placeholders and loads the page. The progress dialog is
 * stopped by the handler and again when the page finishes or fails, and the older error callback
 * falls back to the raw resource without the template.
 */
package com.dormerel.juniorhelp.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormerel.juniorhelp.BaseActivity;
import com.dormerel.juniorhelp.common.CommonUtil;
import com.dormerel.juniorhelp.common.Constant;
import com.dormerel.juniorhelp.common.PrefUtil;
import com.renvonor.englishjunior.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ListSdkAndInfoActivity extends BaseActivity {

    private final static int WHAT_GET_DATA = 0;

    private WebView mWebView;
    /**
     * Raw resource id of the body text, taken from EXTRA_EXPLAIN_RAW_ID; it is also reloaded on
     * its own by the older error callback.
     */
    private int rawId;
    private String unitName;
    /**
     * Merged HTML page: the worker thread writes it before posting WHAT_GET_DATA, and myHandler
     * completes it, so it is only meant to be read once that message has arrived.
     */
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinsishengming_webview);
        mWebView = (WebView) findViewById(R.id.web_view);
        Bundle bundle = getIntent().getExtras();
        unitName = bundle.getString(Constant.EXTRA_UNIT_NAME);
        setTopbarTitle(unitName);
        rawId = bundle.getInt(Constant.EXTRA_EXPLAIN_RAW_ID);

        // Passing true also clears cached files on disk, so the page is built from the current
        // resources.
        mWebView.clearCache(true);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        mWebView.setWebViewClient(webViewClient);
        // Stays visible until myHandler handles the message or the WebView reports that the page
        // finished or failed.
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String source = loadWordsSingle(R.raw.template_day);
                String content = loadWordsSingle(rawId);
                // String.replace swaps every occurrence, so "font-size:12px" and "font-size:13px"
                // in the template both become "font-size:14px".
                source = source.replace("12px", "14px");
                source = source.replace("13px", "14px");

                // 将正文填入模板占位符
               data = source.replace("content_value", content);
                // WebView calls have to run on the UI thread, so the page is handed to myHandler
                // instead of being loaded here.
                myHandler.obtainMessage(WHAT_GET_DATA).sendToTarget();
            }
        }).start();
    }

    /**
     * Built with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper and its handleMessage runs on the UI thread.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            stopProgressDialog();
            switch (msg.what) {
                case WHAT_GET_DATA:
                    String username = PrefUtil.getUsername(ListSdkAndInfoActivity.this);
                    // A missing or empty saved username gives "无" and a count of "0"; a saved one
                    // is inserted as is, with "1".
                    if (TextUtils.isEmpty(username)) {
                        data = data.replace("content_phone", "无");
                        data = data.replace("content_count", "0");
                    } else {
                        data = data.replace("content_phone", username);
                        data = data.replace("content_count", "1");
                    }

                    // The SDK version is turned into text by concatenating it with an empty
                    // string, so a version number of 30 is inserted as "30".
                    String systemVersion = CommonUtil.getAndroidSDKVersion() + "";
                    String xinghao = CommonUtil.getOSModel();
                    data = data.replace("content_xinghao", xinghao);
                    data = data.replace("content_system", systemVersion);

                    // With a null base URL, the page is loaded from the string alone as UTF-8
                    // HTML.
                    mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stops the dialog a second time; myHandler has usually stopped it already.
            stopProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            stopProgressDialog();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            stopProgressDialog();
        }

        // Older callback signature: it reloads the raw body text alone, so neither the template
        // nor the placeholders are applied.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            stopProgressDialog();
            String source = loadWordsSingle(rawId);
            view.loadDataWithBaseURL(null, source, "text/html", "utf-8", null);
        }
    };

    /**
     * Reads the raw resource as UTF-8 line by line, trims each line and ends it with "\n", so "
     * <p>a</p>  " becomes "<p>a</p>\n". A read error is printed, and the text read up to that
     * point is returned.
     */
    public String loadWordsSingle(int mId) {
        StringBuffer sb = new StringBuffer();
        InputStreamReader isr;
        try {
            InputStream is = getResources().openRawResource(mId);
            isr = new InputStreamReader(is, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            isr = null;
        }
        BufferedReader br = new BufferedReader(isr);
        try {
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The buffered reader and the underlying reader are closed in turn, and a close failure is
        // only printed.
        try {
            br.close();
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
