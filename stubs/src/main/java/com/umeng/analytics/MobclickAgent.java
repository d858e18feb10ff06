// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent, thirdparty.md §5). Nothing is
// reported to a vendor; the events are kept in memory so tests can read them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> events = new ArrayList<String>();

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
}
