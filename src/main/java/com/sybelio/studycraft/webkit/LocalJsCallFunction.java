/*
 * Receives calls from pages, through both the external interface and the prompt bridge, and relays
 * them to a single WebCallback. Calls are dropped when no WebCallback is set. Alerts go to
 * onSuccess, render end to onRenderFinished, answer choices to onStatus, script data to onError,
 * animation end to onFinish, sharing to onResult, audio play to onMessage and audio stop to onUrl.
 * Log calls go straight to the app log, and scripts to run are handed to a WebJsBridge built
 * around the given view.
 */
package com.sybelio.studycraft.webkit;

import android.content.Context;
import android.os.Handler;

import com.sybelio.log.TagLogger;

import java.util.List;

public class LocalJsCallFunction implements BridgeWebChromeClient.JsCallbackListener {
	private TagLogger logger = new TagLogger("LocalJsCallFunction");

	private Context context = null;
	private String pendingUrl = null;
	private WebCallback listener = null;

	private WebJsBridge jsEvaluator = null;

	private Handler handler = new Handler();

	private String callbackName = null;
	private String callbackArgs = null;

	/**
	 * The view is typed as Object and passed unchanged to the bridge.
	 */
	public LocalJsCallFunction(Context context, Object webvew) {

		this.context = context;

		jsEvaluator = new WebJsBridge(this.context, webvew);
	}

	@Override
	public void onCallError(String errorMessage) {
		logger.error("LocalJsCallFunction::onCallError " + errorMessage);
	}

	@Override
	public void onCallBack() {
		logger.error("LocalJsCallFunction::onCallBack");
	}

	public void evaluate(Object target) {
		jsEvaluator.setTarget(target);
	}

	/**
	 * Hands the script text to the bridge through its notifyAlertDialog method.
	 */
	public void evaluateScript(final String script) {
		jsEvaluator.notifyAlertDialog(script);
	}

	public void setPendingUrl(String url) {
		pendingUrl = url;
	}

	public void setListener(WebCallback listener) {
		this.listener = listener;
	}

	public void setCallbackInfo(String name, String args) {
		callbackName = name;
		callbackArgs = args;
	}

	public void handleAlertDialog(final List<String> strings, String response) {
		// Needs exactly one string. Any other count, a null list or a missing listener drops the
		// alert.
		if (strings != null && strings.size() == 1 && listener != null) {
			listener.onSuccess(strings.get(0));

		}
	}

	/** 页面加载完成 */
	public void onFinishRender() {
		if (listener != null) {
			listener.onRenderFinished();
		}
	}

	/** JS回传数据 */
	public void onHandlerJSData(int type, String data) {
		if (listener != null) {
			listener.onError(type, data);
		}
	}

	/** 选择答案 */
	public void choiceAnswers(int type, String answers) {
		if (listener != null) {
			listener.onStatus(type, answers);
		}
	}

	/** 动画完成 */
	public void onFinishAnim() {
		if (listener != null) {
			listener.onFinish();
		}
	}

	/** 分享链接 */
	public void shareUrl(int id, String token, String shareUrl) {
		if (listener != null) {
			listener.onResult(id, token, shareUrl);
		}
	}

	/** 播放音频 */
	public void playAudio(String url) {
		if (listener != null) {
			listener.onMessage(url);
		}
	}

	/** 停止播放音频 */
	public void stopAudio(String url) {
		if (listener != null) {
			listener.onUrl(url);
		}
	}

	public void logVerbose(List<String> strings, String response) {
		// Each log method needs exactly two strings, tag then message, and ignores any other count
		// or a null list.
		if (strings != null && strings.size() == 2) {
			TagLogger.verbose(strings.get(0), strings.get(1));
		}
	}

	public void logDebug(List<String> strings, String response) {
		if (strings != null && strings.size() == 2) {
			TagLogger.debug(strings.get(0), strings.get(1));
		}
	}

	public void logInfo(List<String> strings, String response) {
		if (strings != null && strings.size() == 2) {
			TagLogger.info(strings.get(0), strings.get(1));
		}
	}

	public void logWarn(List<String> strings, String response) {
		if (strings != null && strings.size() == 2) {
			TagLogger.warn(strings.get(0), strings.get(1));
		}
	}

	public void logError(List<String> strings, String response) {
		if (strings != null && strings.size() == 2) {
			TagLogger.error(strings.get(0), strings.get(1));
		}
	}

	public void checkLogArgs(List<String> strings, String response) {
		if (strings != null && strings.size() != 2) {

		}
	}
}
