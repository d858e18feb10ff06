/*
 * Hosts the shop in a CommonWebView. It opens the URL passed as the KEY_LOAD_URL extra, or the
 * product list from AppConfig when that extra is empty. The header shows a close label on the left
 * and 我的订单 on the right, and the center title follows the page. Load and bridge events are each
 * wrapped in a small runnable and passed through runOnUiThread, and each loaded URL is kept in
 * currentUrl. Every finish posts SHOP_PAGE_CLOSED. Static helpers clear the WebView databases and
 * cache folders.
 */
package com.sybelio.studycraft.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.AppConfig;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.EventCenter;
import com.sybelio.studycraft.event.EventCodes;
import com.sybelio.studycraft.event.ShareManager;
import com.sybelio.studycraft.event.SubmitHelper;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.webkit.CommonWebView;
import com.sybelio.studycraft.webkit.WebCallback;
import com.sybelio.util.StringUtils;

import java.io.File;

public class ShopWebViewActivity extends BaseActivity implements ShareManager.ShareSuccessListener,
        CommonWebView.WebViewListener,
        WebCallback {

    public static final String KEY_LOAD_URL = "load_url";
    CommonWebView webView;
    ShareManager jsBridge;
    CommonHeaderView headerView;
    CustomErrorInfoView errorView;
    /**
     * Appended to the app's files directory path to form one of the folders clearWebCache removes.
     */
    private static final String WEB_CACHE_DIR = "/webcache";
    /**
     * Latest URL reported by onUrlLoaded; in this class it is only stored and logged.
     */
    String currentUrl;
    private TagLogger logger = new TagLogger("ShopWebViewActivity");
    private String initialUrl = "";
    String pageUrl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_webview);
        // Read before initViews, which loads this URL and replaces it with the product list URL
        // when StringUtils.isEmpty reports it empty.
        initialUrl = getIntent().getStringExtra(KEY_LOAD_URL);
        // The views are set up before the ShareManager is created, so the first page load starts
        // before jsBridge exists.
        initViews();
        jsBridge = new ShareManager(this);
        jsBridge.setSuccessListener(this);
    }

    private void initViews() {
        headerView = (CommonHeaderView) this.findViewById(R.id.header_title);
        headerView.setLeftText(getString(R.string.back_button_text));
        // Both header sides show from the start; onUrlLoaded applies the same setting again.
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
        // Blank until onTitleChanged copies in the page's title.
        headerView.setCenterTitle("");
        // Replaces the back-button text set above, so the left side reads 关闭.
        headerView.setLeftText("关闭");
        headerView.setRightText("我的订单");
        headerView.setRightIcon(0);
        headerView.setOnHeaderClickListener(new ShopWebHeaderListener(this));

        errorView = (CustomErrorInfoView) this.findViewById(R.id.error_view);
        webView = (CommonWebView) findViewById(R.id.webView);
        //商城的地址
        if(StringUtils.isEmpty(initialUrl)) {
            // An empty or missing extra falls back to the product list, so the activity can open
            // without arguments.
            initialUrl = AppConfig.PRODUCT_LIST_URL;
        }
        webView.loadUrl(initialUrl);
        webView.setVisibility(View.VISIBLE);
        webView.setListener(this);
        webView.setJsEventListener(this);
        // The loading state stays until the load callbacks replace it through their runnables.
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    void showState(boolean isSucc, String errorMsg) {
        if (isSucc) {
            errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
            errorView.setOnClickListener(null);
        } else {
            errorView.setState(CustomErrorInfoView.ViewState.ERROR, errorMsg);
            errorView.setOnClickListener(new ShopWebRetryClickListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the order page, results are not passed on to jsBridge here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStatus(int status, String message) {
    }

    @Override
    public void onRenderFinished() {
        runOnUiThread(new ShopWebRefreshRunnable(this));
    }

    @Override
    public void onSuccess(String message) {
        // Bridge messages are logged at error level before the UI-thread runnable handles them.
        logger.error(message);
        runOnUiThread(new ShopWebMessageRunnable(this, message));
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResult(int status, String resultString, String json) {
        // The share JSON, status and result text are all handed to a single runnable on the UI
        // thread.
        runOnUiThread(new ShopWebShareRunnable(this, json, status, resultString));
    }

    @Override
    public void onPageLoadSuccess() {
        runOnUiThread(new ShopWebReloadRunnable(this));
    }

    @Override
    public void onPageLoadError() {
        runOnUiThread(new ShopWebLoadFailedRunnable(this));
    }

    @Override
    public void onTitleChanged(String title) {
        // Set directly, not through runOnUiThread, so the header title always shows the page's
        // latest title.
        headerView.setCenterTitle(title);
    }

    @Override
    public void onUrlLoaded(String url) {
        currentUrl = url;
        logger.error(currentUrl);
        // Each new URL shows both header sides again, with the same setting initViews applies.
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.VISIBLE);
    }

    @Override
    public void finish() {
        // Every call to finish, whatever triggers it, posts SHOP_PAGE_CLOSED right after the
        // activity is told to finish.
        super.finish();
        EventCenter.post(new EventCenter.Event(EventCodes.SHOP_PAGE_CLOSED));
    }

    /**
     * Static and working through the application instance, so it can run with no shop page open.
     * The database deletions are in their own try, so a failure there does not stop the removal of
     * the webviewCache folder in the cache directory or the webcache folder in the files
     * directory, each removed only if it exists.
     */
    public static void clearWebCache() {
        try {
            MyApplication.getInstance().deleteDatabase("webview.db");
            MyApplication.getInstance().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(MyApplication.getInstance().getFilesDir().getAbsolutePath() + WEB_CACHE_DIR);
        Log.e("shop", "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(MyApplication.getInstance().getCacheDir().getAbsolutePath() + "/webviewCache");
        if (webviewCacheDir.exists()) {
            deleteRecursively(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteRecursively(appCacheDir);
        }
    }

    /**
     * Deletes depth-first: files directly, and directories only after all their children, because
     * File.delete does not remove a non-empty directory. For a tree a/b/c.txt the order is c.txt,
     * then b, then a.
     */
    public static void deleteRecursively(File dir) {
        Log.e("shop", "delete file path=" + dir.getAbsolutePath());
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
            } else if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            dir.delete();
        }

    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }

    @Override
    public void nextRequestCode() {
        // Here the bridge hook submits through SubmitHelper.likeItem with the argument "18" and
        // pageUrl instead of calling into the page.
        SubmitHelper.likeItem("18", pageUrl);
    }

    @Override
    public void onMessage(String s) {

    }

    @Override
    public void onUrl(String s) {

    }
}
