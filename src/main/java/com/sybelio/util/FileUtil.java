/*
 * Static helpers for files and the app's cache directories: recursive delete and size, cache file
 * lookup, extension filtering, whole-file reading, copying, a GIF header check, and name and
 * extension parsing of urls or paths. Reading and copying go through IoUtils, which closes the
 * streams. getExtension builds on getFileName, so both strip a query string the same way.
 */
package com.sybelio.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件与缓存目录的工具方法
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * 删除文件；目录连同其内容一起删除。不存在的文件不算失败。
     */
    public static void deleteFile(File file) throws IOException {
        // A null or missing path returns quietly, so deleting the same path twice is harmless.
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles gives null for a plain file, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // This runs after the children because a directory can only be removed once it is empty.
        // The first failure throws, and anything already deleted stays deleted.
        if (!file.delete()) {
            throw new IOException("Could not delete " + file);
        }
    }

    public static void deleteDirectory(File dir) throws IOException {
        deleteFile(dir);
    }

    /**
     * 文件大小，目录为其中所有文件大小之和
     */
    public static long getDirSize(File file) {
        // Null here means a plain file or a missing path, and a missing path adds 0 because
        // File.length is 0 for it.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getDirSize(child);
        }
        return size;
    }

    /**
     * SD 卡上的应用缓存目录，不可用时为 null
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    public static File getInternalCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * SD 卡缓存目录中的文件，目录不可用时为 null
     */
    public static File getExternalCacheFile(Context context, String fileName) {
        File dir = getExternalCacheDir(context);
        return dir == null ? null : new File(dir, fileName);
    }

    public static File getInternalCacheFile(Context context, String fileName) {
        return new File(getInternalCacheDir(context), fileName);
    }

    /**
     * 目录下以 ext 结尾的文件的路径，目录不存在时为空列表
     */
    public static List<String> listFiles(String dir, String ext) {
        List<String> paths = new ArrayList<String>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                // The match is case-sensitive and checks only the end of the name, so ext ".jpg"
                // skips "a.JPG". Subdirectories are not searched.
                if (f.isFile() && f.getName().endsWith(ext)) {
                    paths.add(f.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /**
     * 以 UTF-8 读出整个文件，失败时返回 null
     */
    public static String readFile(String path) {
        try {
            return IoUtils.readString(new FileInputStream(path), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        // The input is opened before the try, so if opening it fails there is nothing to close. If
        // the output then fails to open, the finally block still closes the input.
        InputStream in = new FileInputStream(src);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(dst);
            IoUtils.copy(in, out);
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * 文件头为 "GIF" 时是 gif 图片
     */
    public static boolean isGif(File file) {
        byte[] head = new byte[3];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // A file shorter than three bytes, or a read that returns fewer than three, counts as
            // not a GIF.
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * url 或路径的最后一段（去掉查询串），如 ".../a/b.jpg?x=1" 为 "b.jpg"
     */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        String path = q >= 0 ? url.substring(0, q) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 带点的扩展名，如 ".jpg"；没有扩展名时为空串
     */
    public static String getExtension(String url) {
        String name = getFileName(url);
        // Only the last dot in the name counts, so "a.tar.gz" gives ".gz", while "dir.v1/b" has no
        // extension because getFileName already dropped the directory.
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }
}
