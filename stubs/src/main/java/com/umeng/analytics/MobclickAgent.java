// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent, thirdparty.md §5). Nothing is
// reported to a vendor; the events are kept in memory so tests can read them. There is no online
// configuration here: updateOnlineConfig "fetches" an empty one, delivered to the listener on the
// main thread, and getConfigParams finds no value.
package com.umeng.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> events = new ArrayList<String>();

    private static UmengOnlineConfigureListener configListener;

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + ":" + label);
    }

    /** Events recorded so far, as "id" or "id:label" (for tests). */
    public static List<String> getEvents() {
        return events;
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void updateOnlineConfig(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (configListener != null) {
                    configListener.onDataReceived(new JSONObject());
                }
            }
        });
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        configListener = listener;
    }

    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
