/*
 * Classifies the app's install state by comparing the package's install time, update time and
 * version name with the values saved in preferences by the previous call. Each call that finds the
 * package overwrites the saved values, so the result describes the change since the last check.
 */
package com.sybelio.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本检测
 */
public class VersionChecker {

    public static final int STATE_UNKNOWN = -1;

    public static final int STATE_FIRST_INSTALL = 0;

    public static final int STATE_SAME_VERSION = 1;

    public static final int STATE_UPGRADE = 2;

    public static int checkInstallState(Context cxt) {

        int ret = STATE_UNKNOWN;
        PackageManager pm;
        try {
            pm = cxt.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(cxt.getPackageName(), 0);

            long firstInstallTime = pi.firstInstallTime;
            long lastUpdateTime = pi.lastUpdateTime;
            String versionName = pi.versionName;

            String lastTime = PreferenceUtils.getString("shared_preferences_set", "last_time_update_apk", "");
            String apkVersion = PreferenceUtils.getString("shared_preferences_set", "apk_version_name", "");

            long newTime = 0;
            // -1 marks that no update time has been saved yet, so STATE_UPGRADE cannot come from
            // the first check.
            if (StringUtils.isEmpty(lastTime)) {
                newTime = -1;
            } else {
                newTime = Long.parseLong(lastTime);
            }

            // If the update time is unchanged, the result stays STATE_UNKNOWN. Example: saved time
            // 100 and version 1.0, now updated at 200, first installed at 50 and on version 2.0,
            // gives STATE_UPGRADE.
            if (lastUpdateTime != newTime) {
                if (firstInstallTime == lastUpdateTime) {
                    ret = STATE_FIRST_INSTALL;
                } else if (versionName.equals(apkVersion)) {
                    ret = STATE_SAME_VERSION;
                } else if (newTime != -1) {
                    ret = STATE_UPGRADE;
                }
            }
            PreferenceUtils.putString("shared_preferences_set", "last_time_update_apk", "" + lastUpdateTime);
            PreferenceUtils.putString("shared_preferences_set", "apk_version_name", versionName);
        } catch (PackageManager.NameNotFoundException e) {
            ret = STATE_UNKNOWN;
            e.printStackTrace();
        }

        return ret;
    }
}
