/*
 * A WebView for question pages with JavaScript, plugins, file access and a wide viewport on, zoom
 * off and caching off. One LocalJsCallFunction bridge is shared by the page-facing
 * JsCallNativeInterface, the chrome client and the public methods. Those methods pass callbacks,
 * pending calls and URLs to the bridge instead of running script themselves. Loads and destroy
 * catch exceptions, and a flag can block all touch input.
 */
package com.sybelio.studycraft.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sybelio.log.TagLogger;
import com.sybelio.studycraft.webkit.BridgeWebChromeClient;
import com.sybelio.studycraft.webkit.JsCallNativeInterface;
import com.sybelio.studycraft.webkit.LocalJsCallFunction;
import com.sybelio.studycraft.webkit.WebCallback;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewForDoQuestion extends WebView {
	/**
	 * Name under which page scripts reach the native interface, as window.external.
	 */
	public static final String javascriptInterfaceName = "external";
	private TagLogger logger = new TagLogger("WebViewForFlash");
	private Context context = null;
	PageEventListener listener = null;
	/**
	 * Set to false at the start of every loadUrl.
	 */
	boolean loadFinished = false;
	private LocalJsCallFunction jsBridge;
	private boolean touchBlocked = false;

	public WebViewForDoQuestion(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		settings.setAllowFileAccess(true);

		settings.setLoadWithOverviewMode(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		settings.setUseWideViewPort(true);

		setOnLongClickListener(null);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// The same bridge object goes to the JS interface and the chrome client, so both share its
		// listener and pending state.
		jsBridge = new LocalJsCallFunction(this.context, this);
		addJavascriptInterface(new JsCallNativeInterface(jsBridge), javascriptInterfaceName);
		setWebChromeClient(new BridgeWebChromeClient(this.context, jsBridge));

		setWebViewClient(new QuestionWebViewClient(this));
		setDownloadListener(new QuestionDownloadListener(this));
	}

	public void setPageEventListener(PageEventListener listener) {
		this.listener = listener;
	}

	/**
	 * 注册一个回调
	 * 
	 * @param callback
	 */
	public void registerHandler(WebCallback callback) {
		if (jsBridge != null) {
			jsBridge.setListener(callback);
		}
	}

	/**
	 * 调用javascript方法
	 * 
	 * @param method
	 * @param args
	 */
	public void callJavascript(String method, String args) {
		// Only stores the method name and arguments on the bridge; no script is run from this
		// method.
		if (jsBridge != null) {
			jsBridge.setCallbackInfo(method, args);
		}
	}

	@Override
	public void loadUrl(String url) {
		loadFinished = false;
		try {
			super.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载url，record为true时交给jsBridge记录
	 * 
	 * @param url
	 * @param record
	 */
	public void loadUrlAndRecord(String url, boolean record) {
		try {
			// The URL is recorded on the bridge only when record is true, and only after loadUrl
			// has started the load.
			loadUrl(url);
			if (jsBridge != null && record) {
				jsBridge.setPendingUrl(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把url交给jsBridge处理
	 * 
	 * @param url
	 */
	public void handleUrlChange(String url) {
		if (jsBridge != null) {
			jsBridge.setPendingUrl(url);
		}
	}

	public interface PageEventListener {
		public void onPageStart();

		public void onPageEnd();
	}

	@Override
	public void destroy() {
		try {
			super.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While blocked, touches reach neither the page nor any child view, and returning false
		// tells the parent that the event was not handled.
		if (touchBlocked) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setTouchBlocked(boolean touchBlocked) {
		this.touchBlocked = touchBlocked;
	}

}
