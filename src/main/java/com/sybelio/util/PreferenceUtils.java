/*
 * Gives static access to named SharedPreferences files. Each call opens the file by name through
 * the Context saved by init, and every write commits at once. put sorts a value by type into the
 * typed setters, and putValue and setValue only delegate to put.
 */
package com.sybelio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名和键读写 SharedPreferences。使用前由 AppInitializer 调用 init。
 */
public final class PreferenceUtils {

    private static Context context;

    private PreferenceUtils() {
    }

    public static void init(Context ctx) {
        // The application context is kept when there is one, so the static field does not hold on
        // to an Activity.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static SharedPreferences prefs(String file) {
        // init has to run first, because until then context is null and every read or write fails
        // here.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(String file, String key, String defValue) {
        return prefs(file).getString(key, defValue);
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return prefs(file).getBoolean(key, defValue);
    }

    public static int getInt(String file, String key, int defValue) {
        return prefs(file).getInt(key, defValue);
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).commit();
    }

    public static void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).commit();
    }

    public static void putInt(String file, String key, int value) {
        // commit writes synchronously on the calling thread, and its boolean result is dropped.
        prefs(file).edit().putInt(key, value).commit();
    }

    /**
     * 按值的类型保存：Boolean、Integer 分别按 boolean、int 保存，其余按字符串保存
     */
    public static void put(String file, String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(file, key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(file, key, (Integer) value);
        } else {
            // Any other value goes through String.valueOf, so a Long 5L is stored as the string
            // "5" and must be read back with getString.
            putString(file, key, value == null ? null : String.valueOf(value));
        }
    }

    public static void putValue(String file, String key, Object value) {
        put(file, key, value);
    }

    public static void setValue(String file, String key, Object value) {
        put(file, key, value);
    }

    public static void clear(String file) {
        prefs(file).edit().clear().commit();
    }
}
