// Stand-in for Umeng analytics under its ProGuard name com.umeng.a.f (thirdparty.md §5); hands on to
// the MobclickAgent stand-in. There is no online configuration here: d(Context) "fetches" an empty
// one, delivered to the listener on the main thread, and e(Context, key) finds no value.
package com.umeng.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.umeng.a.a.a_2;

import org.json.JSONObject;

public class f {

    private static a_2 configListener;

    /** onResume */
    public static void b(Context context) {
        MobclickAgent.onResume(context);
    }

    /** onPause */
    public static void a(Context context) {
        MobclickAgent.onPause(context);
    }

    /** onPageStart */
    public static void a(String page) {
        MobclickAgent.onPageStart(page);
    }

    /** onPageEnd */
    public static void b(String page) {
        MobclickAgent.onPageEnd(page);
    }

    /** onEvent */
    public static void b(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void b(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    /** debug mode */
    public static void e(boolean debug) {
    }

    /** updates the online configuration */
    public static void d(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (configListener != null) {
                    configListener.a(new JSONObject());
                }
            }
        });
    }

    /** online configuration listener */
    public static void a(a_2 listener) {
        configListener = listener;
    }

    /** online configuration value: none here */
    public static String e(Context context, String key) {
        return "";
    }
}
