/*
 * Hosts a web page in WebViewForDoQuestion, reading the page address, title, share address, share
 * text and topic id from the intent. When an address is present, the error view shows loading,
 * this activity registers as the view's handler and page event listener, and the page loads. With
 * no address, the error state is shown and nothing loads. onPageStart switches the error view to
 * success, while onPageEnd and onError post runnables built with this activity to the UI thread.
 * Each pause runs the page's stopAudio script, and onActivityResult forwards results to
 * ShareHelper.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.event.ShareHelper;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;
import com.sybelio.studycraft.view.WebViewForDoQuestion;
import com.sybelio.studycraft.webkit.WebCallback;
import com.sybelio.util.StringUtils;

/**
 * 自习室平台
 * 
 */
public class SelfStudySeminarActivity extends BaseActivity implements WebViewForDoQuestion.PageEventListener, WebCallback {
	/**
	 * view related
	 */
	public static final String KEY_LOAD_URL = "key_load_url";
	public static final String KEY_LOAD_TITLE = "key_load_title";
	public static final String KEY_SHARE_URL = "key_share_url";
	public static final String KEY_SHARE_CONTENT = "key_share_content";
	public static final String KEY_TOPIC_ID = "key_topic_id";
	WebViewForDoQuestion webView;
	CommonHeaderView headerView;
	CustomErrorInfoView errorView;
	private ShareHelper shareHelper;
	/** data related **/
	private String pageUrl = "";
	String pageTitle = "";
	String shareUrl = "";
	String shareContent = "";
	String topicId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_seminar_activity);
		shareHelper =new ShareHelper(this);
		errorView = (CustomErrorInfoView) this.findViewById(R.id.error_view);
		webView = (WebViewForDoQuestion) findViewById(R.id.self_study_seminar_activity_web);
		headerView = (CommonHeaderView) this.findViewById(R.id.self_study_seminar_activity_title);
		pageUrl = this.getIntent().getStringExtra(KEY_LOAD_URL);
		pageTitle = this.getIntent().getStringExtra(KEY_LOAD_TITLE);
		shareUrl = this.getIntent().getStringExtra(KEY_SHARE_URL);
		shareContent = this.getIntent().getStringExtra(KEY_SHARE_CONTENT);
		topicId = this.getIntent().getStringExtra(KEY_TOPIC_ID);
		// The header's button is made visible with the share image, and clicks go to
		// SeminarHeaderListener, which is built with this activity.
		headerView.setButtonVisibility(0,View.VISIBLE);
		headerView.setRightImage(R.drawable.share);
		headerView.setTitle(pageTitle);
		headerView.setLeftText(this.getResources().getString(R.string.normal_back));
		headerView.setOnHeaderClickListener(new SeminarHeaderListener(this));
		if(!StringUtils.isEmpty(pageUrl)){
			errorView.setState(ViewState.LOADING);
			webView.registerHandler(this);
			webView.setPageEventListener(this);
			webView.loadUrl(pageUrl);
			// The chrome client is attached only on the path that loads a page.
			webView.setWebChromeClient(new SeminarWebChromeClient(this));
		}else{
			errorView.setStateWithMessage(ViewState.ERROR, "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, not only when finishing, so audio the page plays through its
		// stopAudio function stops whenever the activity leaves the foreground.
		nextRequestCode();
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	/**
	 * These callbacks are required by the implemented interfaces; the events they report are
	 * ignored.
	 */
	@Override
	public void onStatus(int status, String message) {
		
	}

	@Override
	public void onRenderFinished() {
		
	}

	@Override
	public void onSuccess(String success) {
		
	}

	@Override
	public void onFinish() {
		
	}

	@Override
	public void onMessage(String jsonString) {
	
	}

	@Override
	public void onResult(int requestId, String pluginName, String jsonString) {
		
	}

	@Override
	public void onUrl(String url) {
		
	}

	@Override
	public void onError(int requestId, String pluginName) {
		// Posting to the UI thread lets the runnable touch views, whatever thread reported the
		// error.
		runOnUiThread(new SeminarActionRunnable(this, requestId, pluginName));
	}

	@Override
	public void onPageStart() {
		// The first page-start event clears the loading state and reveals the WebView.
		errorView.setState(ViewState.SUCCESS);
	}

	@Override
	public void onPageEnd() {
		runOnUiThread(new SeminarErrorRunnable(this));
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy runs.
		webView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Calls the page's stopAudio function by loading a javascript: address into the WebView.
	 */
	private void nextRequestCode(){
		webView.loadUrl("javascript:stopAudio()");
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
        // Gives ShareHelper the results of activities started during a share.
        shareHelper.onActivityResult(requestCode, resultCode, date);
    }
}
