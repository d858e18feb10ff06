/*
 * Exposed to page scripts under the external name. Each annotated method forwards its arguments to
 * the shared LocalJsCallFunction and does nothing when none was given. Alert and log calls pack
 * their strings into a list with an empty response, which matches the list size each handler
 * checks: one string for alerts and two for logs. The other calls pass their typed arguments
 * straight through.
 */
package com.sybelio.studycraft.webkit;

import android.webkit.JavascriptInterface;

import com.sybelio.log.TagLogger;

import java.util.ArrayList;
import java.util.List;

public class JsCallNativeInterface {
	private TagLogger logger = new TagLogger("JsCallNativeInterface");
	private LocalJsCallFunction listener = null;

	public JsCallNativeInterface(LocalJsCallFunction callListener) {
		listener = callListener;
	}

	/**
	 * The WebView calls these methods on a background thread rather than the UI thread, so
	 * receivers must move any UI work to the main thread.
	 */
	@JavascriptInterface
	public void alertDialog(String message) {
		logger.debug("FlashInterface::alertDialog");
		if (listener != null) {
			List<String> paramsList = new ArrayList<String>();
			paramsList.add(message);
			listener.handleAlertDialog(paramsList, "");
		}

	}

	/** 页面加载完成 */
	@JavascriptInterface
	public void onFinishRender() {
		if (listener != null) {
			listener.onFinishRender();
		}
	}

	/** 选择答案 */
	@JavascriptInterface
	public void choiceAnswers(int type, String answers) {
		if (listener != null) {
			listener.choiceAnswers(type, answers);
		}
	}

	/** 动画完成 */
	@JavascriptInterface
	public void onFinishAnim() {
		if (listener != null) {
			listener.onFinishAnim();
		}
	}

	/** 分享链接 */
	@JavascriptInterface
	public void shareUrl(int id, String token, String shareUrl) {
		if (listener != null) {
			listener.shareUrl(id, token, shareUrl);
		}
	}

	/** JS回传数据 */
	@JavascriptInterface
	public void onHandlerJSData(int type, String data) {
		if (listener != null) {
			listener.onHandlerJSData(type, data);
		}
	}

	/** 播放音频URL */
	@JavascriptInterface
	public void playAudio(String url) {
		if (listener != null) {
			listener.playAudio(url);
		}
	}

	/** 停止播放音频URL */
	@JavascriptInterface
	public void stopAudio(String url) {
		if (listener != null) {
			listener.stopAudio(url);
		}
	}

	/**
	 * Puts the tag first and the message second, because the handler reads index 0 as the tag and
	 * index 1 as the message.
	 */
	@JavascriptInterface
	public void logVerbose(String tag, String msg) {
		if (listener != null) {
			List<String> paramsList = new ArrayList<String>();
			paramsList.add(tag);
			paramsList.add(msg);
			listener.logVerbose(paramsList, "");
		}
	}

	@JavascriptInterface
	public void logDebug(String tag, String msg) {
		if (listener != null) {
			List<String> paramsList = new ArrayList<String>();
			paramsList.add(tag);
			paramsList.add(msg);
			listener.logDebug(paramsList, "");
		}
	}

	@JavascriptInterface
	public void logInfo(String tag, String msg) {
		if (listener != null) {
			List<String> paramsList = new ArrayList<String>();
			paramsList.add(tag);
			paramsList.add(msg);
			listener.logInfo(paramsList, "");
		}
	}

	@JavascriptInterface
	public void logWarn(String tag, String msg) {
		if (listener != null) {
			List<String> paramsList = new ArrayList<String>();
			paramsList.add(tag);
			paramsList.add(msg);
			listener.logWarn(paramsList, "");
		}
	}

	@JavascriptInterface
	public void logError(String tag, String msg) {
		if (listener != null) {
			List<String> paramsList = new ArrayList<String>();
			paramsList.add(tag);
			paramsList.add(msg);
			listener.logError(paramsList, "");
		}
	}
}
