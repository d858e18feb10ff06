/*
 * Receives calls from page JavaScript through prompt() and runs them as Java methods on the
 * RpcCallback object. The prompt message is JSON with the method, params and callback keys from
 * RpcConstants. The method name is mapped through the caller-supplied name table, resolved by
 * reflection on the callback's class, and invoked with the parameter list and callback id. The
 * method's return value goes back as the prompt's result, and failures are reported through
 * RpcCallback.onError. JsCallUtils builds the same JSON shape for calls in the opposite direction.
 */
package com.sybelio.webkit;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.sybelio.log.TagLogger;
import com.sybelio.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * rpc client (rpc to java)
 */
public class InternalWebChromeClient extends BaseWebChromeClient {

    private static final int TYPE_NONE = 0;
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_MULTI = 2;

    private TagLogger mLogger = new TagLogger("InternalWebChromeClient");

    private final RpcCallback mCallback;

    /**
     * Maps page-side method names to Java method names; only the four-argument constructor sets
     * it.
     */
    private Map<String, String> mMethodNames;

    public InternalWebChromeClient(Context context, RpcCallback callback) {
        super(context);
        mCallback = callback;
    }

    public InternalWebChromeClient(Context context, RpcCallback callback,
            ProgressListener listener, Map<String, String> methodNames) {
        super(context, listener);
        mCallback = callback;
        mMethodNames = methodNames;
    }

    public interface RpcCallback {

        void onError(String err);

        void onReady();
    }

    /**
     * Compares the name case-insensitively with the table keys and returns the value of the first
     * match, or onCallError when none match. E.g. with {getUser → onGetUser}, both getUser and
     * GETUSER give onGetUser, while share gives onCallError.
     */
    private String findMethodName(String name) {
        String targetName = "";
        Set<String> names = mMethodNames.keySet();
        boolean isFind = false;
        for (String key : names) {
            if (key.equalsIgnoreCase(name)) {
                targetName = mMethodNames.get(key);
                isFind = true;
                break;
            }
        }

        if (!isFind) {
            targetName = "onCallError";
        }

        return targetName;
    }

    /**
     * 向js返回方法执行结果
     * 
     * @param result
     * @param retValue
     */
    private void confirmPrompt(JsPromptResult result, String retValue) {
        // A null result is skipped, so callers need not check it.
        if (null != result) {
            result.confirm(retValue);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        mLogger.debug("onJsPrompt");
        boolean consumed = false;

        // Only non-empty messages are handled, and only when a callback target exists; otherwise
        // returning false lets WebView treat the prompt normally.
        if (null != mCallback && !TextUtils.isEmpty(message)) {
            consumed = true;
            boolean confirmed = false;
            mLogger.info(message);
            try {
                final JSONObject data = new JSONObject(message);
                String methodName = data.getString(RpcConstants.RpcKey.METHOD.getKey());
                final JSONArray params = data.getJSONArray(RpcConstants.RpcKey.PARAMS.getKey());
                String callback = data.getString(RpcConstants.RpcKey.CALLBACK.getKey());

                final int count = params.length();
                // Always two slots, the parameter list and the callback id, so the reflected
                // method must take two matching parameters. Otherwise invoke throws
                // IllegalArgumentException, which is reported below.
                final Object args[] = new Object[2];

                final List<String> paramList = new ArrayList<String>();
                // Every element is passed on in its toString form, so params ["a", 3] arrive as
                // the strings "a" and "3".
                for (int i = 0; i < count; ++i) {
                    final Object param = params.opt(i);
                    if (param != null) {
                        paramList.add(param.toString());
                    } else {
                        paramList.add(null);// 用null表示null
                    }
                }
                args[0] = paramList;
                if (callback != RpcConstants.NULL_LITERAL) {
                    args[1] = callback;
                } else {
                    args[1] = null;
                }

                if (methodName.equals("logDebug")) {
                    methodName = "logDebug";
                }
                final Class<?> clazz = mCallback.getClass();

                final Method method = ReflectionUtils.getMethod(clazz, findMethodName(methodName));
                Object retValue = null;
                if (args.length == 0) {
                    retValue = method.invoke(mCallback);
                } else {
                    retValue = method.invoke(mCallback, args);
                }
                // The string form of the return value becomes the value of the page's prompt()
                // call; a null return confirms with null.
                if (retValue == null) {
                    confirmPrompt(result, null);
                } else {
                    confirmPrompt(result, retValue.toString());
                }
                confirmed = true;
            } catch (final JSONException e) {
                mCallback.onError("Couldn't parse rpc call: " + message);
            } catch (final NoSuchMethodException e) {
                mCallback.onError("Can not find method: " + e.getMessage() + " on data " + message);
            } catch (final InvocationTargetException e) {
                mCallback.onError("Can not invoke method: " + e.getMessage() + " on data "
                        + message);
            } catch (final IllegalAccessException e) {
                mCallback.onError("Can not access method: " + e.getMessage() + " on data "
                        + message);
            } catch (final IllegalArgumentException e) {
                mCallback.onError("Method invoke error: " + e.getMessage() + " on data " + message);
            } catch (final NullPointerException e) {
                mCallback.onError("On call error: " + e.getMessage() + " on data " + message);
            } finally {
                // Covers every failure path, so the page's prompt() gets an answer instead of
                // waiting on an unconfirmed result.
                if (!confirmed) {
                    confirmPrompt(result, null);
                }
            }
        }

        // True whenever the message was taken as a call, even a failed one, so WebView shows no
        // prompt dialog for it.
        return consumed;
    }
}
