/*
 * Calls JavaScript functions in a WebView by loading a javascript: URL that passes one JSON string
 * to the page's _yrNativeCallJs function. The JSON carries the function name from JsFunction, the
 * parameters, and a callback id or JSON null. It uses the RpcConstants keys that
 * InternalWebChromeClient reads for calls in the other direction. invokeJsCallback sends results
 * to a page callback through the same path.
 */
package com.sybelio.webkit;

import android.webkit.WebView;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsCallUtils {
    /**
     * Name of the page function that every generated script calls.
     */
    private static final String NATIVE_CALL_JS = " _yrNativeCallJs ";

    private static TagLogger LOGGER = new TagLogger("JsCallUtils");

    public static void invokeFunction(WebView webView, JsFunction method, Object[] params) {
        invokeFunction(webView, method, params, null);
    }

    /**
     * Does nothing when webView is null. The script goes through loadUrl, which YrWebView passes
     * on without a network check because it starts with javascript:.
     */
    public static void invokeFunction(WebView webView, JsFunction method, Object[] params, String callback) {
        if (null != webView) {
            String script = buildCallScript(method, params, callback);
            LOGGER.info("invokeFunction = " + script);
            webView.loadUrl(script);
        }
    }

    public static void invokeJsCallback(WebView webView, String uri, String[] args) {
        if (null != webView && null != uri) {

            // One extra slot puts uri first: uri cb1 with args [x, y] becomes [cb1, x, y], and
            // empty args give just [cb1].
            String[] combinedArgs = StringUtils.isArrayEmpty(args) ? new String[1] : new String[args.length + 1];

            combinedArgs[0] = uri;

            if (!StringUtils.isArrayEmpty(args)) {
                for (int i = 0; i < args.length; i++) {
                    combinedArgs[i + 1] = args[i];
                }
            }

            invokeFunction(webView, JsFunction.JsCallback, combinedArgs, null);
        }

    }

    /**
     * For Search with params [abc] and no callback, the JSON holds method search, params [abc] and
     * callback null. The result is javascript: _yrNativeCallJs ('…') with that JSON escaped inside
     * single quotes. A JSONException yields an empty string.
     */
    private static String buildCallScript(JsFunction method, Object[] params, String callback) {
        JSONObject rpcJson = new JSONObject();

        try {
            rpcJson.put(RpcConstants.RpcKey.METHOD.getKey(), method.getValue());
            JSONArray inputArray = new JSONArray();
            if (!StringUtils.isArrayEmpty(params)) {
                inputArray = new JSONArray();
                for (Object obj : params) {
                    inputArray.put(obj);
                }
            }
            rpcJson.put(RpcConstants.RpcKey.PARAMS.getKey(), inputArray);
            if (null == callback) {
                // JSONObject.NULL writes an explicit JSON null; putting a Java null would remove
                // the key instead.
                rpcJson.put(RpcConstants.RpcKey.CALLBACK.getKey(), JSONObject.NULL);
            } else {
                rpcJson.put(RpcConstants.RpcKey.CALLBACK.getKey(), callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LOGGER.info("invokeJsFunction");
            return "";
        }

        StringBuilder buffer = new StringBuilder();
        buffer.append("javascript:").append(NATIVE_CALL_JS).append("(").append("'")
                .append(toJsStringContent(rpcJson.toString())).append("'").append(")");

        return buffer.toString();
    }

    private static String toJsStringContent(String text) {
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    out.append("\\\\");
                    break;
                case '\'':
                    out.append("\\'");
                    break;
                case '"':
                    out.append("\\\"");
                    break;
                case '%':
                    out.append("\\x25");
                    break;
                case '\n':
                    out.append("\\n");
                    break;
                case '\r':
                    out.append("\\r");
                    break;
                case '\u2028':
                    out.append("\\u2028");
                    break;
                case '\u2029':
                    out.append("\\u2029");
                    break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                    break;
            }
        }
        return out.toString();
    }

    /**
     * Each constant's value is the function name the page receives under the JSON method key.
     */
    public enum JsFunction {
        SetRssID("subscript"),
        Search("search"),
        RefreshHotKeywordPage("hotkeyword"),
        JsCallback("jsCallback"),
        SetRssList("setSubscriptinGroup"),
        UpdateSubscribeStatus("updateSubscriptionStatus"),
        ChangeSetting("changeSetting");

        private String value = "";

        JsFunction(String value) {
            this.setValue(value);
        }

        public String getValue() {
            return value;
        }
        
        public void setValue(String value) {
            this.value = value;
        }
    }

    private JsCallUtils() {

    }
}
