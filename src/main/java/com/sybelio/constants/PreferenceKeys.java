/*
 * Declares four constant key strings for values stored locally; the class holds no logic.
 */
package com.sybelio.constants;

/**
 * @title 本地文件存储key
 */
public class PreferenceKeys {
    public static final String LOGIN_USER_ID = "login_user_id";
    public static final String SHARED_PREFERENCES_SET = "shared_preferences_set";
    public static final String LAST_TIME_UPDATE_APK = "last_time_update_apk";
    public static final String APK_VERSION_NAME = "apk_version_name";

}
