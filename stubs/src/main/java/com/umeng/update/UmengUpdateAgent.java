// Stand-in for Umeng's update checker (com.umeng.update.UmengUpdateAgent, thirdparty.md §5). There is
// no update server: every check finds nothing newer and reports status 1 (no update) to the
// listener on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    /** The status a check reports: no newer version. */
    public static final int NO_UPDATE = 1;

    private static UmengUpdateListener listener;

    /** restores the default settings */
    public static void a() {
    }

    /** whether a found update pops up by itself */
    public static void c(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** checks for an update */
    public static void b(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(NO_UPDATE, null);
                }
            }
        });
    }

    /** shows the update dialog for a found update; none is ever found here */
    public static void a(Context context, UpdateResponse response) {
    }
}
