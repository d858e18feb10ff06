/*
 * Startup entry point that, in order, points the log directories at the app name, stores the
 * context in AppContext, initializes PreferenceUtils and sets up the CrashHandler singleton. The
 * shorter overloads fill in defaults and call the full one.
 */
package com.sybelio.startup;

import android.content.Context;

import com.sybelio.constants.LogPaths;
import com.sybelio.util.AppContext;
import com.sybelio.util.CrashHandler;
import com.sybelio.util.PreferenceUtils;

public final class AppInitializer {

    public static void init(final Context context, final String appName, final boolean killAppIfCrash,
                            final CrashHandler.ExtraInfoProvider extraProvider, final String app_inner_version,
                            final boolean aServerReportCrash) {
        // An empty or null name leaves the default "sybelio", so the log directories keep a
        // usable path.
        LogPaths.setAppName(appName);
        AppContext.setContext(context);
        PreferenceUtils.init(context);
        CrashHandler.getInstance().init(context, extraProvider, killAppIfCrash, app_inner_version);
    }

    public static void init(final Context context, final String appName, final boolean killAppIfCrash,
                            final CrashHandler.ExtraInfoProvider extraProvider, final String app_inner_version) {
        // Passes true for aServerReportCrash.
        init(context, appName, killAppIfCrash, extraProvider, app_inner_version, true);
    }

    public static void init(final Context context, final String appName, final boolean killAppIfCrash, final String app_inner_version) {
        // No extra-info provider is given here, so CrashHandler receives null for it, and
        // aServerReportCrash is passed as true.
        init(context, appName, killAppIfCrash, null, app_inner_version, true);
    }

    private AppInitializer() {
    }
}
