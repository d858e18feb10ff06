/*
 * Static helpers on strings and app state: empty and blank checks, null-tolerant equality, LIKE
 * escaping, MD5 hex digests, gzip, time stamps, package version and meta-data, a foreground check,
 * dip-to-pixel conversion, launcher shortcuts and free storage space. Several methods only
 * delegate: digest, hashString, md5 and toFileName call hash, and the dp variants call dipToPx, so
 * a change to hash or dipToPx reaches every caller of those names.
 */
package com.sybelio.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * 字符串及应用常用的工具方法（判空、比较、签名摘要、版本信息、尺寸换算、存储空间等）。
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * null 或长度为0
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * null 或只有空白字符
     */
    public static boolean isBlank(String s) {
        // trim drops every character up to the space character, so a string of only tabs or
        // newlines counts as blank.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static boolean isArrayEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * 两个都为 null 也算相等
     */
    public static boolean isEqual(String a, String b) {
        // This is null-safe in either slot, since only a null a needs a check and "x".equals(null)
        // is false.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    /**
     * Escapes \, % and _ with a backslash, for a LIKE pattern read with escape '\'.
     */
    public static String escapeLike(String s) {
        // Backslash is doubled first so that the escapes added after it are not doubled again, so
        // 5%_ becomes 5\%\_.
        return s.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    public static boolean isUrl(String s) {
        if (s == null) {
            return false;
        }
        String lower = s.toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * 小写十六进制的 MD5 摘要，用于请求签名 sig
     */
    public static String hash(String s) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The & 0xff turns a negative byte into 0..255 before formatting, and %02x pads to
                // two digits, so the 16-byte digest always gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Every Java platform must support MD5 and UTF-8, so this path only wraps a checked
            // exception in an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    public static String digest(String s) {
        return hash(s);
    }

    public static String hashString(String s) {
        return hash(s);
    }

    public static String md5(String s) {
        return hash(s);
    }

    /**
     * 由 url 得到缓存文件名
     */
    public static String toFileName(String uri) {
        // The same url always yields the same 32-character name made only of hex digits, which
        // makes it usable as a file name.
        return hash(uri);
    }

    /**
     * 按 JavaScript 的 decodeURIComponent 可还原的方式转义，null 转为空串
     */
    public static String escape(String s) {
        return s == null ? "" : Uri.encode(s);
    }

    public static byte[] gzip(String s) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(s.getBytes("UTF-8"));
        // close writes the gzip trailer, so it must come before toByteArray or the output is cut
        // short.
        gz.close();
        return out.toByteArray();
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * yyyyMMddHHmmss，用作文件名
     */
    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * 以当前毫秒数命名的新文件名（不含扩展名）
     */
    public static String newFileName() {
        // Two calls within the same millisecond return the same name.
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * AndroidManifest 中 application 的 meta-data，没有时返回 null
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Values that are not strings, such as an integer meta-data value, are converted with
            // String.valueOf.
            return meta == null || meta.get(key) == null ? null : String.valueOf(meta.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 本应用是否有界面处于前台
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            // The match is on a process name equal to the package name, so a separately named
            // process of this app is not counted.
            if (p.processName.equals(context.getPackageName())
                    && p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static int dipToPx(Context context, float dip) {
        // Positive input rounds half up: 3 dip at density 1.5 is 4.5, and adding 0.5 gives 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dip2px(Context context, float dip) {
        return dipToPx(context, dip);
    }

    public static int dp2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /**
     * 按屏幕密度放大的字号
     */
    public static float scaleTextSize(float size) {
        // Uses the system display metrics rather than those of any context.
        return size * Resources.getSystem().getDisplayMetrics().density;
    }

    public static void setLayerType(View view, int layerType) {
        view.setLayerType(layerType, null);
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 在桌面上创建启动 cls 的快捷方式
     */
    public static void createShortcut(Activity activity, Class<?> cls, String name, int iconRes, boolean duplicate) {
        Intent launch = new Intent(activity, cls);
        launch.setAction(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // Tells the launcher whether an icon with the same name may be added again.
        shortcut.putExtra("duplicate", duplicate);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, iconRes));
        activity.sendBroadcast(shortcut);
    }

    /**
     * 手机内部存储（应用 data 目录所在分区）的可用字节数
     */
    public static long getInternalFreeSpace() {
        return AppContext.getContext().getFilesDir().getUsableSpace();
    }

    /**
     * SD 卡的可用字节数，未挂载时为 0
     */
    public static long getExternalFreeSpace() {
        // An unmounted SD card reports 0 rather than the space of its directory.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        File dir = Environment.getExternalStorageDirectory();
        return dir.getUsableSpace();
    }

    /**
     * 缓存所在存储（SD 卡挂载时为 SD 卡，否则为手机）的可用字节数
     */
    public static long getFreeSpace() {
        // When the SD card is absent this falls back to internal space instead of reporting 0.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? getExternalFreeSpace() : getInternalFreeSpace();
    }
}
