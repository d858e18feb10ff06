/*
 * Activity that loads the URL from its intent into a WebViewForDoQuestion under a header showing
 * the title extra and a back item. An error view starts in its loading state and retries through
 * SoloRuleRetryListener. The web view reports page start, page end, render finish and results back
 * to this activity, which posts the view work to the UI thread as small Runnable objects. Activity
 * results are handed on to a ShareManager.
 */
package com.sybelio.studycraft.activity.personpk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.ShareManager;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.webkit.WebCallback;

/**
 * 单人pk规则
 */

public class SoloRuleActivity extends BaseActivity implements WebViewForDoQuestion.PageEventListener, WebCallback {
    public static final String EXTRA_URL_TITLE = "url_title";
    public static final String EXTRA_URL = "url";
    /**
     * Overwritten in onCreate by the EXTRA_URL_TITLE extra, so the default never reaches the
     * header; a missing extra sets it to null.
     */
    public String title = "Title";
    WebViewForDoQuestion webView;
    CommonHeaderView headerView;
    private TagLogger logger = new TagLogger("SoloRuleActivity");
    CustomErrorInfoView errorView = null;
    ShareManager resultDispatcher;
    boolean pageLoaded = false;

    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solo_rule_activity);
        title = getIntent().getStringExtra(EXTRA_URL_TITLE);
        url = getIntent().getStringExtra(EXTRA_URL);
        resultDispatcher = new ShareManager(this);
        nextRequestCode();
    }

    private void nextRequestCode() {
        // 加载失败View的基础设置
        errorView = (CustomErrorInfoView) findViewById(R.id.solo_rule_error_view);
        errorView.setBackgroundColor(getResources().getColor(R.color.solo_error_bg));
        errorView.setState(CustomErrorInfoView.ViewState.LOADING);
        errorView.setOnClickListener(new SoloRuleRetryListener(this));

        headerView = (CommonHeaderView) findViewById(R.id.solo_rule_activity_title);
        headerView.setLeftAndRightVisibility(View.VISIBLE, View.GONE);
        headerView.setCenterTitle(title);
        headerView.setLeftText(getResources().getString(R.string.normal_back));
        headerView.setOnHeaderClickListener(new SoloRuleHeaderListener(this));

        webView = (WebViewForDoQuestion) findViewById(R.id.solo_rule_activity_web);
        // Both listeners are attached before loadUrl so events from the first load reach this
        // activity.
        webView.registerHandler(this);
        webView.setPageEventListener(this);
        webView.loadUrl(url);
        webView.setWebChromeClient(new SoloRuleWebChromeClient(this));
    }

    final void reloadPage() {
        webView.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(SoloRuleActivity.this);
        JPushInterface.onResume(SoloRuleActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(SoloRuleActivity.this);
        JPushInterface.onPause(SoloRuleActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPageStart() {
        // Page start moves the error view out of its loading state.
        errorView.setState(CustomErrorInfoView.ViewState.SUCCESS);
    }

    @Override
    public void onPageEnd() {
        // Web callbacks may arrive off the main thread, so view work is posted with runOnUiThread:
        // this task for page end, another in onRenderFinished.
        runOnUiThread(new SoloRuleLoadErrorTask(this));
    }

    @Override
    public void onStatus(int percent, String status) {
    }

    @Override
    public void onRenderFinished() {
        runOnUiThread(new SoloRuleLoadSuccessTask(this));
    }

    @Override
    public void onSuccess(String responseText) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onResult(int webResultCode, String requestCode, String responseText) {
        // The result code, request code and body are packed into one task that runs on the UI
        // thread.
        runOnUiThread(new SoloRuleRequestTask(this, webResultCode, requestCode, responseText));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to the superclass first and then to the ShareManager created in
        // onCreate.
        resultDispatcher.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onUrl(String url) {
    }

    @Override
    public void onMessage(String responseText) {
    }
}
