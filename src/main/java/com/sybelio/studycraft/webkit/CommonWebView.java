/*
 * A WebView preset for script-driven pages. It enables JavaScript and file access, turns off zoom,
 * picks the cache mode from connectivity at construction, and wires one LocalJsCallFunction into
 * both the external interface and the prompt-based chrome client. Page events reach an optional
 * WebViewListener through the companion clients, which share the package-visible listener, logger
 * and loadFailed fields. loadUrl clears loadFailed, so each load counts as a success until an
 * error is reported.
 */
package com.sybelio.studycraft.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sybelio.log.TagLogger;
import com.sybelio.network.NetworkUtils;

@SuppressLint("SetJavaScriptEnabled")
public class CommonWebView extends WebView {
	public static final String JS_INTERFACE_NAME = "external";
	TagLogger logger = new TagLogger("CommonWebView");
	private LocalJsCallFunction jsCallFunction;
	private Context context = null;
	WebViewListener listener = null;
	boolean loadFailed = false;

	public interface WebViewListener {
		public void onUrlLoaded(String url);

		public void onTitleChanged(String title);

		public void onPageLoadSuccess();

		public void onPageLoadError();
	}

	public CommonWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);// 设置WebView支持JavaScript
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS自动打开窗口
		settings.setPluginState(WebSettings.PluginState.ON); // 设置加载插件
		settings.setBuiltInZoomControls(false);// 不使用内置缩放
		settings.setSupportZoom(false);// 不支持缩放

		// Connectivity is checked only once, here, so a view built while offline keeps preferring
		// the cache even after the network returns.
		if (NetworkUtils.isNetworkConnected()) {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式为默认，按照cache-control和expires控制
		} else {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 设置缓存模式为优先使用本地缓存
		}
		settings.setAllowFileAccess(true); // 设置允许访问文件数据
		settings.setLoadWithOverviewMode(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置WebView渲染的优先级
		settings.setUseWideViewPort(true);// 设置支持宽屏页面
		settings.setAppCacheEnabled(false);
		setOnLongClickListener(null);
		this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

		// Created before the interface and the chrome client because both receive this same
		// instance, and so they share its listener and callback info.
		jsCallFunction = new LocalJsCallFunction(context, this);

		this.addJavascriptInterface(new JsCallNativeInterface(jsCallFunction), JS_INTERFACE_NAME);
		setWebChromeClient(new CommonWebChromeClient(this, context, jsCallFunction));
		setWebViewClient(new CommonWebViewClient(this));

	}

	/**
	 * 设置web相应监听
	 */
	public void setListener(WebViewListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置js调用监听
	 */
	public void setJsEventListener(WebCallback callback) {
		if (jsCallFunction != null) {
			jsCallFunction.setListener(callback);
		}
	}

	/**
	 * 保存回调信息
	 */
	public void setCallbackInfo(String name, String args) {
		if (jsCallFunction != null) {
			jsCallFunction.setCallbackInfo(name, args);
		}
	}

	@Override
	public void loadUrl(String url) {
		loadFailed = false;
		super.loadUrl(url);
	}

	/**
	 * 加载页面
	 * 
	 * @param reportPageUrl 是否记录该页面地址
	 */
	public void loadUrlWithReport(String url, boolean reportPageUrl) {
		loadUrl(url);
		// Records the URL after the load has started, and only when reporting is requested.
		if (jsCallFunction != null && reportPageUrl) {
			jsCallFunction.setPendingUrl(url);
		}
	}

	public void evaluateScript(final String script) {
		if (jsCallFunction != null) {
			jsCallFunction.evaluateScript(script);
		}
	}
}
