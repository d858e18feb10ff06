/*
 * Keeps per-host cookies in a static map mirrored into a preferences file: recordHeaders feeds it
 * from responses and getSessionToken reads it back as one Cookie header value. Every public method
 * touching the map is synchronized on the class, and load fills a host's entry from preferences on
 * first use.
 */
package com.sybelio.network;

import android.net.Uri;

import com.sybelio.util.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 会话 Cookie：从每个响应的 Set-Cookie 头中按主机记下 Cookie，之后发往同一主机的请求以
 * "名=值; 名=值" 的形式带上。Cookie 同时保存在偏好设置中，应用重启后会话仍在。
 */
public final class ApiHelper {

    private static final String PREFS_NAME = "api_session";

    /** 主机 -> (Cookie 名 -> 值) */
    private static final Map<String, Map<String, String>> cookies = new LinkedHashMap<String, Map<String, String>>();

    private ApiHelper() {
    }

    /**
     * @param headersJson 响应头，JSON 数组 [[名, 值], ...]（HttpUtils.readResponse 生成）
     * @param url         请求地址
     */
    public static synchronized void recordHeaders(String headersJson, String url) {
        JSONArray headers;
        try {
            // Unparseable header JSON is ignored and no cookie changes.
            headers = new JSONArray(headersJson);
        } catch (JSONException e) {
            return;
        }
        String host = hostOf(url);
        boolean changed = false;
        for (int i = 0; i < headers.length(); i++) {
            JSONArray header = headers.optJSONArray(i);
            // Entries that are not arrays, or whose name is not Set-Cookie compared
            // case-insensitively, are skipped.
            if (header == null || !HttpUtils.SET_COOKIE.equalsIgnoreCase(header.optString(0))) {
                continue;
            }
            String pair = header.optString(1);
            // Only the first name=value is kept; attributes such as Path or Expires are dropped,
            // so 'sid=abc; Path=/' yields 'sid=abc'.
            int semi = pair.indexOf(';');
            if (semi >= 0) {
                pair = pair.substring(0, semi);
            }
            int eq = pair.indexOf('=');
            // No '=' or an empty name skips the header.
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            Map<String, String> hostCookies = load(host);
            // An empty value deletes the cookie, e.g. 'sid=; Path=/' removes sid; an existing name
            // keeps its position in the LinkedHashMap.
            if (value.length() == 0) {
                hostCookies.remove(name);
            } else {
                hostCookies.put(name, value);
            }
            changed = true;
        }
        // Preferences are written once per call, and only when some Set-Cookie header was applied.
        if (changed) {
            PreferenceUtils.putString(PREFS_NAME, host, join(load(host)));
        }
    }

    /**
     * @return 发往 url 所在主机的 Cookie 头的值，没有会话时为空串
     */
    public static synchronized String getSessionToken(String url) {
        return join(load(hostOf(url)));
    }

    /**
     * Each of these five methods delegates unchanged to getSessionToken.
     */
    public static String getCookie(String url) {
        return getSessionToken(url);
    }

    public static String getCookies(String url) {
        return getSessionToken(url);
    }

    public static String getHost(String url) {
        return getSessionToken(url);
    }

    public static String getHeaders(String url) {
        return getSessionToken(url);
    }

    public static String getCommonParams(String url) {
        return getSessionToken(url);
    }

    /**
     * 退出登录或会话过期时清除所有 Cookie
     */
    public static synchronized void clearSession() {
        cookies.clear();
        PreferenceUtils.clear(PREFS_NAME);
    }

    private static Map<String, String> load(String host) {
        Map<String, String> hostCookies = cookies.get(host);
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<String, String>();
            String saved = PreferenceUtils.getString(PREFS_NAME, host, "");
            // Saved text uses the same '; ' separator that join writes; an empty string splits
            // into one piece without '=', giving an empty map.
            for (String pair : saved.split("; ")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    hostCookies.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            // The map is cached even when empty, so preferences are read at most once per host
            // until clearSession.
            cookies.put(host, hostCookies);
        }
        return hostCookies;
    }

    private static String join(Map<String, String> hostCookies) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : hostCookies.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            // With sid=abc and lang=en stored in that order, the result is 'sid=abc; lang=en'.
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static String hostOf(String url) {
        // A null url, or one with no host, maps to the empty-string host, so all such urls share
        // one cookie set.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null ? "" : host;
    }
}
