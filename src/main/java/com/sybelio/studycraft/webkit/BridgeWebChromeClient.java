/*
 * Routes page console output into the app log and turns JavaScript prompt calls into reflective
 * method calls on a listener. A prompt message is a JSON object that names a method and carries a
 * parameter array and an optional callback id. The method name is mapped through the JsMethod
 * table and looked up on the listener's class. It is then invoked with the parameters as a list of
 * strings plus the callback id. Errors caught during the call are reported through the listener's
 * onCallError. Every handled prompt is confirmed in a finally block with the result text or null.
 */
package com.sybelio.studycraft.webkit;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.sybelio.log.TagLogger;
import com.sybelio.util.ReflectionUtils;
import com.sybelio.util.StringUtils;
import com.sybelio.webkit.BaseWebChromeClient;
import com.sybelio.webkit.RpcConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebChromeClient extends BaseWebChromeClient {
	private static final int STATE_IDLE = 0;
	private static final int STATE_RUNNING = 1;
	private static final int STATE_DONE = 2;

	private TagLogger logger = new TagLogger("InternalWebChromeClient");
	private final JsCallbackListener listener;

	public interface JsCallbackListener {

		void onCallBack();

		void onCallError(String message);
	}

	public BridgeWebChromeClient(Context context, JsCallbackListener listener) {
		super(context);
		this.listener = listener;
	}

	public BridgeWebChromeClient(Context context, JsCallbackListener listener,
			BaseWebChromeClient.ProgressListener progressListener) {
		super(context, progressListener);
		this.listener = listener;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		if (consoleMessage != null) {
			String message = null;

			String url = consoleMessage.sourceId() + ":" + consoleMessage.lineNumber();
			if (!StringUtils.isUrl(consoleMessage.sourceId())) {
				int slashIndex = consoleMessage.sourceId().lastIndexOf("/");
				String loc;
				if (slashIndex != -1 && consoleMessage.sourceId().length() > slashIndex + 1) {
					loc = consoleMessage.sourceId().substring(slashIndex + 1);
				} else {
					loc = consoleMessage.sourceId();
				}
				message = loc + ":" + consoleMessage.lineNumber();
			} else {
				message = url;
			}

			String logMessage = consoleMessage.message();
			// Each console level goes to the matching log level, with TIP logged as verbose and
			// LOG logged as info. Any other level is not logged.
			switch (consoleMessage.messageLevel()) {
			case TIP:
				TagLogger.verbose(message, logMessage);
				break;
			case LOG:
				TagLogger.info(message, logMessage);
				break;
			case DEBUG:
				TagLogger.debug(message, logMessage);
				break;
			case WARNING:
				TagLogger.warn(message, logMessage);
				break;
			case ERROR:
				TagLogger.error(message, logMessage);
				break;
			default:
				break;
			}
		}

		return super.onConsoleMessage(consoleMessage);
	}

	/**
	 * Matches the JS name without regard to case and returns the paired native name. An unknown
	 * name resolves to onCallError.
	 */
	private String toNativeMethod(String jsName) {
		for (JsMethod method : JsMethod.values()) {
			if (method.getJsName().equalsIgnoreCase(jsName)) {
				return method.getNativeName();
			}
		}
		return "onCallError";
	}

	/**
	 * With no prompt result there is nothing to answer. Otherwise the prompt is confirmed with the
	 * response, which may be null.
	 */
	private void sendPromptResult(final JsPromptResult result, final String response) {
		if (result != null) {
			logger.debug("onPromptResultConfirm = " + response);
			result.confirm(response);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		boolean handled = false;
		logger.debug("onJsPrompt");
		// Handles the prompt only when a listener exists and the message is not empty. Otherwise
		// it returns false, and the WebView's default prompt handling applies.
		if (listener != null && !TextUtils.isEmpty(message)) {
			logger.info(message);
			String callbackId = null;
			Object rreturn = null;
			try {
				JSONObject jsonObject = new JSONObject(message);
				String methodName = jsonObject.getString(RpcConstants.RpcKey.METHOD.getKey());
				JSONArray parameters = jsonObject.getJSONArray(RpcConstants.RpcKey.PARAMS.getKey());
				// A missing callback key yields the text "null", which the branch below turns into
				// a null second argument.
				callbackId = jsonObject.optString(RpcConstants.RpcKey.CALLBACK.getKey(), "null");
				Object[] args = new Object[2];
				List<String> parametersList = new ArrayList<String>();
				// Each parameter is passed as its toString text. For example, [1, "a"] becomes the
				// list "1", "a".
				for (int i = 0; i < parameters.length(); i++) {
					Object value = parameters.opt(i);
					if (value != null) {
						parametersList.add(value.toString());
					} else {
						parametersList.add(null);
					}
				}
				args[0] = parametersList;
				if (callbackId != "null") {
					args[1] = callbackId;
				} else {
					args[1] = null;
				}
				// The resolved native method must accept two arguments that match a List and a
				// String, because invoke receives the two-element args array.
				Method runMethod = ReflectionUtils.getMethod(listener.getClass(), toNativeMethod(methodName));
				if (args.length == 0) {
					rreturn = runMethod.invoke(listener);
				} else {
					rreturn = runMethod.invoke(listener, args);
				}
			} catch (JSONException e) {
				listener.onCallError("Couldn't parse rpc call: " + message);
			} catch (NoSuchMethodException e) {
				listener.onCallError("Can not find method: " + e.getMessage() + " on data " + message);
			} catch (InvocationTargetException e) {
				listener.onCallError("Can not invoke method: " + e.getMessage() + " on data " + message);
			} catch (IllegalAccessException e) {
				listener.onCallError("Can not access method: " + e.getMessage() + " on data " + message);
			} catch (IllegalArgumentException e) {
				listener.onCallError("Method invoke error: " + e.getMessage() + " on data " + message);
			} catch (NullPointerException e) {
				listener.onCallError("On call error: " + e.getMessage() + " on data " + message);
			} finally {
				// Runs after both success and caught errors, so the script waiting on the prompt
				// always gets an answer. The answer is null when the call failed or returned
				// nothing.
				if (null == rreturn) {
					sendPromptResult(result, null);
				} else {
					sendPromptResult(result, rreturn.toString());
				}
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}
