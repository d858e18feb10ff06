/*
 * Hosts a web page in a WebViewForDoQuestion and links it to a ShareManager for sharing. onCreate
 * takes the URL from the KEY_LOAD_URL extra, appends the device IMEI as a query parameter, loads
 * the page and shows a loading state. Page events and bridge results are each wrapped in a small
 * runnable and passed through runOnUiThread. Activity results go on to the ShareManager.
 * parseShareInfo turns share JSON into shareTitle and shareText, and nextRequestCode runs the
 * page's JavaScript callback.
 */
package com.sybelio.studycraft.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.sybelio.activity.BaseActivity;
import com.sybelio.dialog.CustomAlertDialog;
import com.sybelio.studycraft.MyApplication;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.ShareManager;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.webkit.WebCallback;
import com.sybelio.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareWebViewActivity extends BaseActivity implements ShareManager.ShareSuccessListener, WebViewForDoQuestion.PageEventListener, WebCallback {

    public static final String KEY_LOAD_URL = "load_url";
    WebViewForDoQuestion webView;
    ShareManager jsBridge;
    private String pageUrl = "";
    CustomErrorInfoView errorView;
    private String imei = "";
    CustomAlertDialog shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during layout, bridge setup, the IMEI lookup or initViews finishes the
        // activity instead of crashing it; the stack trace is printed after finish is requested.
        try {
            setContentView(R.layout.person_pk_result_webview);
            jsBridge = new ShareManager(this);
            jsBridge.setSuccessListener(this);
            pageUrl = getIntent().getStringExtra(KEY_LOAD_URL);
            imei = MyApplication.getInstance().getHelper().getImei();
            initViews();
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }

    private void initViews() {
        CommonHeaderView headerView = (CommonHeaderView) this.findViewById(R.id.header_title);
        headerView.setLeftText(getString(R.string.back_button_text));
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setOnHeaderClickListener(new ShareWebViewHeaderListener(this));

        errorView = (CustomErrorInfoView) this.findViewById(R.id.error_view);
        webView = (WebViewForDoQuestion) findViewById(R.id.webView);
        webView.registerHandler(this);
        // An empty URL falls back to the fixed home page with no IMEI added. Otherwise the IMEI is
        // appended with & when a query is already present, and with ? when it is not: a/b?x=1
        // becomes a/b?x=1&imei=N, and a/b becomes a/b?imei=N.
        if (StringUtils.isEmpty(pageUrl)) {
            pageUrl = "http://www.homepage.example";
        } else {
            if (pageUrl.contains("?")) {
                pageUrl += "&imei=" + imei;
            } else {
                pageUrl += "?imei=" + imei;
            }
        }
        webView.loadUrl(pageUrl);
        webView.setVisibility(View.VISIBLE);
        webView.setPageEventListener(this);
        webView.setWebChromeClient(new ShareWebChromeClient(this, headerView));
        // The loading state stays until one of the page callbacks changes it through its runnable.
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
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
            errorView.setOnClickListener(new ShareWebRetryClickListener(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also handed to the ShareManager built with this activity, so it sees the
        // results of screens launched from here.
        jsBridge.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStatus(int status, String message) {
    }

    /**
     * The callbacks below hand their work to runnables through runOnUiThread, which runs a
     * runnable at once when already on the UI thread and posts it otherwise.
     */
    @Override
    public void onRenderFinished() {
        runOnUiThread(new ShareWebRefreshRunnable(this));
    }

    @Override
    public void onSuccess(String message) {
        runOnUiThread(new ShareWebMessageRunnable(this, message));
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResult(int status, String resultString, String json) {
        runOnUiThread(new ShareWebShareRunnable(this, json, status, resultString));
    }

    @Override
    public void onPageStart() {
        runOnUiThread(new ShareWebReloadRunnable(this));
    }

    @Override
    public void onPageEnd() {
        runOnUiThread(new ShareWebLoadFailedRunnable(this));
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
    }

    /**
     * Runs the page's global JavaScript function callback by loading a javascript: URL into the
     * same WebView.
     */
    private void callJsCallback() {
        webView.loadUrl("javascript:callback()");
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown in super.onDestroy.
        webView.destroy();
        super.onDestroy();
    }

    String shareTitle = "";
    String shareText = "";

    /**
     * Reads title and code from the share JSON; a missing title gives an empty string through
     * optString. shareText changes only when code is non-empty, so code ABC gives 将推荐码 ABC 分享到.
     * Without a code, and on malformed JSON, the earlier values stay.
     */
    final void parseShareInfo(String s) {
        try {
            JSONObject json = new JSONObject(s);
            shareTitle = json.optString("title");
            String code = json.optString("code");
            if (!StringUtils.isEmpty(code)) {
                shareText = "将推荐码 " + code + " 分享到";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void nextRequestCode() {
        callJsCallback();
    }

    @Override
    public void onMessage(String s) {
    }

    @Override
    public void onUrl(String s) {

    }
}
