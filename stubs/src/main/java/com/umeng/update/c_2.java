// Stand-in for Umeng's update checker under its ProGuard name com.umeng.update.c_2 (thirdparty.md §5):
// the update modes (a, b, c) all hand on to UmengUpdateAgent's check, which finds nothing newer.
package com.umeng.update;

import android.content.Context;

public class c_2 {

    public static void a() {
        UmengUpdateAgent.a();
    }

    public static void a(Context context) {
        UmengUpdateAgent.b(context);
    }

    public static void b(Context context) {
        UmengUpdateAgent.b(context);
    }

    public static void c(Context context) {
        UmengUpdateAgent.b(context);
    }
}
