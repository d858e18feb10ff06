package com.sybelio.studycraft.webkit;

import android.webkit.WebView;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public final class JsCallUtils {

	private static TagLogger log = new TagLogger("NativeCallJsUtils");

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
			script += quoteJs(args[0]);
			for (int i = 1; i < args.length; i++) {
				script += "," + quoteJs(args[i]);
			}
		}
		script = "javascript:" + jsCallType.getObjectName() + "."
				+ jsCallType.getMethodName() + "(" + script + ")";
		log.warn(script);
		return script;
	}

	private static String quoteJs(Object arg) {
		String s = arg.toString();
		StringBuilder sb = new StringBuilder(s.length() + 2).append('\'');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\'' || c == '"' || c == '\\' || c == '%' || c < 0x20
					|| c == 0x2028 || c == 0x2029) {
				String h = Integer.toHexString(c);
				sb.append("\\u0000", 0, 6 - h.length()).append(h);
			} else {
				sb.append(c);
			}
		}
		return sb.append('\'').toString();
	}

	private JsCallUtils() {

	}
}
