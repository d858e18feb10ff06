package com.sybelio.studycraft.webkit;

import android.webkit.WebView;

import com.sybelio.log.Logger2;
import com.sybelio.util.StringUtils;

public final class JsCallUtils {

	private static Logger2 log = new Logger2("NativeCallJsUtils");

	public static void invoke(Object target, JsCallType jsCallType,
			Object[] args) {
		invokeWithScope(target, jsCallType, args, null);
	}

	public static void invokeWithScope(Object target, JsCallType jsCallType,
			Object[] args, String ifrScope) {
		if (target != null) {
			String script = buildScript(jsCallType, args, ifrScope);
			log.info("invokeFunction = " + script);
			// The script is built and logged for any non-null target, but only a WebView loads it.
			if (target instanceof WebView) {
				((WebView) target).loadUrl(script);
			}
		}
	}

	private static String buildScript(JsCallType jsCallType, Object[] args,
			final String ifrScope) {
		String script = "";
		if (!StringUtils.isArrayEmpty(args)) {
			// Each argument is put in single quotes and the arguments are joined by commas. For
			// example, args {"a","b"} with alertDialogCallBack gives
			// javascript:showAnalysisView.showAnalysisView('a','b').
			script += "'" + args[0].toString() + "'";
			for (int i = 1; i < args.length; i++) {
				script += ",'" + args[i].toString() + "'";
			}
		}
		script = "javascript:" + jsCallType.getObjectName() + "."
				+ jsCallType.getMethodName() + "(" + script + ")";
		log.warn(script);
		return script;
	}

	private JsCallUtils() {

	}
}
