/*
 * Process-wide static holder of one Context. setContext must run before getContext, and both throw
 * NullPointerException: setContext on a null argument, getContext while nothing has been set.
 */
package com.sybelio.util;

import android.content.Context;

/**
 * 全局信息类 保存应用的 Context
 */
public final class AppContext {

    private static Context context = null;

    private AppContext() {

    }

    public static void setContext(Context context) {

        if (context == null) {
            throw new NullPointerException("Can not use null initlialized application context");
        }
        AppContext.context = context;
    }

    public static Context getContext() {

        if (context == null) {
            throw new NullPointerException("Global application uninitialized");
        }

        return context;
    }
}
