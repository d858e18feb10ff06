/*
 * Shows one web page in a WebView, taking the page address and the header title from the launching
 * intent under KEY_URL and KEY_URL_TITLE. onCreate reads both extras and then builds the views.
 * initViews applies the WebView settings before it starts loading the address, and then attaches
 * the page and chrome clients, which are built with this activity. The WebView follows the
 * activity lifecycle: it is resumed in onResume, paused in onPause, sent to another address when
 * the activity is finishing, and destroyed in onDestroy.
 */
package com.sybelio.studycraft.activity.selfstudy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sybelio.activity.BaseActivity;
import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.R;
import com.sybelio.studycraft.view.CommonHeaderView;
import com.sybelio.studycraft.view.CustomErrorInfoView;
import com.sybelio.studycraft.view.CustomErrorInfoView.ViewState;

import java.lang.reflect.InvocationTargetException;

public class SelfStudyPlayActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * view related
	 */
	private TextView titleText;
	private TextView subtitleText;
	CommonHeaderView headerView;
	WebView webView;
	private WebSettings webSettings;
	private WebViewClient webViewClient;
	public static final String KEY_URL = "url";
	public static final String KEY_URL_TITLE = "url_title";
	public String title = "Title";
	TagLogger log = new TagLogger("SelfStudyPlayActivity");
	CustomErrorInfoView errorView = null;
	boolean pageLoaded = false;
	private String url = "";
	Handler handler = new PlayHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.self_study_play_activity);
		// getStringExtra returns null when an extra is absent, so both title and url can be null
		// here.
		title = this.getIntent().getStringExtra(KEY_URL_TITLE);
		url = this.getIntent().getStringExtra(KEY_URL);
		initViews();
	}

	private void initViews() {
		errorView = (CustomErrorInfoView) this
				.findViewById(R.id.solo_rule_error_view);
		errorView.setBackgroundColor(getResources().getColor(
				R.color.solo_error_bg));
		errorView.setState(ViewState.LOADING);
		errorView.setOnClickListener(new PlayRetryClickListener(this));
		headerView = (CommonHeaderView) this
				.findViewById(R.id.solo_rule_activity_title);
		headerView.setButtonVisibility(0, View.GONE);
		headerView.setTitle(title);
		headerView.setLeftText(this.getResources().getString(R.string.normal_back));
		headerView
				.setOnHeaderClickListener(new PlayHeaderListener(this));
		webView = (WebView) this.findViewById(R.id.solo_rule_activity_web);
		// The settings are applied before loadUrl, so the first request already runs with
		// JavaScript on and the cache bypassed.
		configureWebView();
		webView.loadUrl(url);
		webViewClient = new PlayWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new PlayWebChromeClient(this));
		// This runs after configureWebView has requested focus for the WebView, so the header
		// title, not the page, ends up holding focus.
		nextRequestCode();
	}
	
	/**
	 * Makes the header's title view focusable and moves focus to it.
	 */
	public void nextRequestCode(){
		headerView.getTitleView().setFocusable(true);
		headerView.getTitleView().requestFocus();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView() {
		webView.requestFocus();
		webSettings = webView.getSettings();
		// A wide viewport together with overview mode zooms the page out until its full width fits
		// the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// LOAD_NO_CACHE makes every load, reloads included, fetch from the network instead of the
		// cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setBuiltInZoomControls(false);
		// Zoom is turned off in two places: the built-in controls are hidden and zoom support is
		// disabled.
		webSettings.setSupportZoom(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// Clearing the long-click listener keeps the WebView's default long-press handling.
		webView.setOnLongClickListener(null);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}

	/**
	 * Reloads whatever page the WebView currently shows, which after a redirect may differ from
	 * url.
	 */
	final void reloadPage() {
		webView.reload();
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}

	/**
	 * Looks up a public, no-argument WebView method by name through reflection and calls it on the
	 * current WebView. A missing or inaccessible method, or an exception thrown inside it, is only
	 * logged, and the log tag is the message itself. The method does nothing while webView is
	 * null.
	 */
	private void callWebMethod(String name) {
		if (webView != null) {
			try {
				java.lang.reflect.Method method = WebView.class
						.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
				Log.i("No such method: " + name, e.toString());
			} catch (IllegalAccessException e) {
				Log.i("Illegal Access: " + name, e.toString());
			} catch (InvocationTargetException e) {
				Log.d("Invocation Target Exception: " + name, e.toString());
			}
		}
	}

	@Override
	protected void onPause() {
		com.umeng.analytics.MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
		super.onPause();
		// The WebView is paused on every activity pause, and it is resumed again in onResume.
		webView.onPause();
		// When the activity is finishing, the WebView is sent to a different address so the
		// current page stops. Any exception from that call is swallowed.
		if (isFinishing()) {
			try {
				webView.loadUrl("about:black");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * listeners
	 */
	@Override
	public void onClick(View v) {
		// Only the header's left-button id finishes the activity; clicks on any other id are
		// ignored.
		switch (v.getId()) {
		case R.id.webview_header_left_button:
			this.finish();
			break;
		}
	}

	/**
	 * Because super is not called, the views (the WebView included) write no state either. A
	 * recreated activity reloads from the intent extras instead.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Instance state is intentionally not saved.
	}
}
