/*
 * Picks where the cached copy of a URL lives and keeps those caches within bounds. The static
 * getCacheFile and getCacheDirectory prefer external storage when it is mounted and has room for
 * the requested size. Otherwise they fall back to internal storage and throw
 * SpaceNotEnoughException when even that is too small. The instance wrappers pass size 0 and the
 * singleton's Context, and return null instead of throwing. cleanExternalCache trims the external
 * cache in the background once it passes MAX_CACHE_SIZE, deleting temp-suffixed entries first and
 * then the oldest ones. The clear and size methods act on whole cache directories.
 */
package com.sybelio.download;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.sybelio.log.TagLogger;
import com.sybelio.util.AppContext;
import com.sybelio.util.FileUtil;
import com.sybelio.util.SpaceNotEnoughException;
import com.sybelio.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

public class CacheManager {

    /** 临时缓存文件的文件名后缀，清理缓存时优先删除以此结尾的文件 */
    private static final String TEMP_CACHE_SUFFIX = ".17zuoye";
    /**
     * 300 × 1024 × 1024 = 314,572,800 bytes. The int product fits below 2^31 before it widens to
     * long.
     */
    private static final long MAX_CACHE_SIZE = 300 * 1024 * 1024;
    /**
     * The application Context from AppContext. Every path lookup in the instance methods goes
     * through it.
     */
    final Context mContext;
    static TagLogger sLogger = new TagLogger("CacheFSManager");
    /** 单例 */
    private static CacheManager instance = null;

    /**
     * Creates the single instance lazily under a lock, so concurrent first calls build only one
     * object.
     */
    public static CacheManager getInstance() {
        synchronized (TEMP_CACHE_SUFFIX) {
            if (instance == null) {
                instance = new CacheManager(AppContext.getContext());
            }
        }
        return instance;
    }

    private CacheManager(Context context) {
        mContext = context;
    }

    /**
     * Passes size 0 and no suffix. It gives null when uri is null or the lookup throws.
     */
    public File getCacheFile(final String uri) {
        return getCacheFile(mContext, uri, false);
    }

    public File getCacheFile(final String uri, boolean isHaveSuffix) {
        return getCacheFile(mContext, uri, isHaveSuffix);
    }

    /**
     * Any exception is printed and turned into null, so callers must handle a null directory.
     */
    public File getCacheDirectory() {
        try {
            return getCacheDirectory(mContext, 0);
        } catch (SpaceNotEnoughException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Targets the unsuffixed name, so a TEMP_CACHE_SUFFIX copy of the same URI stays. It returns
     * false only when deleteFile throws IOException.
     */
    public boolean cleanCacheFile(final String uri) {
        boolean result = true;
        File file = getCacheFile(mContext, uri, false);
        try {
            FileUtil.deleteFile(file);
        } catch (IOException e) {
            sLogger.error("Could not clean cache file", e);
            result = false;
        }
        return result;
    }

    /**
     * Returns at once. The work runs on a new thread locked on this instance, so two cleanups
     * never run at the same moment.
     */
    public void cleanExternalCache() {
        // Clean cache in a separate thread
        new Thread() {
            @Override
            public void run() {
                synchronized (CacheManager.this) {
                    try {
                        File externalCacheDir = FileUtil.getExternalCacheDir(mContext);
                        if (externalCacheDir != null) {
                            // total is measured once, before any deletion. Temp files removed in
                            // step 1 do not lower it, so step 2 still aims to free total -
                            // MAX_CACHE_SIZE.
                            long total = FileUtil.getDirSize(externalCacheDir);
                            if (total > MAX_CACHE_SIZE) {
                                // 1. clean temp files ending with TEMP_CACHE_SUFFIX
                                File[] files = externalCacheDir.listFiles();
                                // listFiles returns null when the path is not a readable
                                // directory, and the step is then skipped.
                                if (files != null) {
                                    for (File file : files) {
                                        // Only direct children are checked, by the end of their
                                        // absolute path.
                                        if (file.getAbsolutePath().endsWith(TEMP_CACHE_SUFFIX)) {
                                            try {
                                                FileUtil.deleteFile(file);
                                            } catch (IOException e) {
                                                sLogger.error("Could not delete file", e);
                                            }
                                        }
                                    }
                                }

                                // 2. clean old files
                                File[] sortedFiles = externalCacheDir.listFiles();
                                // The directory is listed again, so entries already deleted in
                                // step 1 are not counted or deleted twice.
                                if (sortedFiles != null) {
                                    // sort by modified time, oldest first
                                    Arrays.sort(sortedFiles, new Comparator<File>() {
                                        public int compare(File f1, File f2) {
                                            long time1 = f1.lastModified();
                                            long time2 = f2.lastModified();
                                            // Compares explicitly instead of subtracting, so large
                                            // timestamp gaps cannot overflow an int result.
                                            return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
                                        }
                                    });
                                    // delete until the size measured above drops below the limit
                                    long cleanSize = total - MAX_CACHE_SIZE;
                                    // Example: total 350 MB gives cleanSize 50 MB, and the oldest
                                    // entries are deleted until their sizes sum to at least 50
                                    // MB.
                                    for (int i = 0; i < sortedFiles.length && cleanSize > 0; ++i) {
                                        try {
                                            // The size is read before deleting, because
                                            // afterwards it would be 0. If a delete fails,
                                            // cleanSize is not reduced and the loop moves to the
                                            // next entry.
                                            long thisFileSize = FileUtil.getDirSize(sortedFiles[i]);
                                            FileUtil.deleteFile(sortedFiles[i]);
                                            cleanSize -= thisFileSize;
                                        } catch (IOException e) {
                                            sLogger.error("Could not clean cache", e);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure in listing or sizing stops this cleanup pass and is only
                        // logged. The lock is released when run ends.
                        sLogger.error("Could not clean external cache", e);
                    }
                }
            }
        }.start();
    }

    /**
     * Returns true when there is no external cache directory and false only on IOException. The
     * directory itself is deleted, not just its contents.
     */
    public Boolean doClearExternalCache() {
        Boolean result = true;
        try {
            File dir = FileUtil.getExternalCacheDir(mContext);
            if (dir == null) {
                return true;
            }

            FileUtil.deleteFile(dir);
        } catch (IOException e) {
            result = false;

            e.printStackTrace();
            sLogger.error("failed to clear external cache", e);
        }

        return result;
    }

    /**
     * Same contract as doClearExternalCache, applied to the internal cache directory.
     */
    public Boolean doClearInternalCache() {
        File dir = FileUtil.getInternalCacheDir(mContext);
        if (dir == null) {
            return true;
        }
        Boolean result = true;
        try {
            FileUtil.deleteFile(dir);
        } catch (IOException e) {
            result = false;

            e.printStackTrace();
            sLogger.error("failed to clear external cache", e);
        }

        return result;
    }

    /**
     * 0 means no directory exists, and -1 means sizing threw.
     */
    public long getInternalCacheSize() {
        File dir = FileUtil.getInternalCacheDir(mContext);
        if (dir == null) {
            return 0;
        }

        long size = -1;
        try {
            size = FileUtil.getDirSize(dir);
        } catch (Exception e) {
            e.printStackTrace();
            sLogger.error("failed to Calculate internal cache", e);
        }

        return size;
    }

    /**
     * Unlike the internal version, the directory lookup sits inside the try, so a failure there
     * also yields -1.
     */
    public long getExternalCacheSize() {
        long size = -1;
        try {
            File dir = FileUtil.getExternalCacheDir(mContext);
            if (dir == null) {
                return 0;
            }

            size = FileUtil.getDirSize(dir);
        } catch (Exception e) {
            e.printStackTrace();
            sLogger.error("failed to Calculate external cache", e);
        }

        return size;
    }

    /**
     * Wraps the throwing overload with size 0 and turns either exception into null.
     */
    public static File getCacheFile(final Context context, final String uri, boolean isHaveSuffix) {
        try {
            return getCacheFile(context, uri, 0, isHaveSuffix);
        } catch (SpaceNotEnoughException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * size is the number of bytes the caller needs. External storage is used only when size is
     * strictly below its free space, while internal storage accepts size equal to its free space.
     * Example: size 0 with external storage mounted and free space above 0 gives the external
     * file. If external storage is unmounted, internal is used unless 0 exceeds internal free
     * space.
     */
    public static File getCacheFile(final Context context, final String uri, long size, boolean isHaveSuffix)
            throws SpaceNotEnoughException, FileNotFoundException {
        if (uri == null)
            return null;

        // 1. SD card
        File targetFile = null;
        // The same URI always maps to the same name. The suffix marks temp files, which
        // cleanExternalCache deletes first.
        String fileName = StringUtils.toFileName(uri) + (isHaveSuffix ? TEMP_CACHE_SUFFIX : "");
        File sdcard = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(sdcard.getPath());
        // Casting to long before multiplying avoids int overflow. For example, 1,000,000 blocks ×
        // 4096 bytes = 4,096,000,000, which is above the int maximum.
        long freeSpace = ((long) statFs.getAvailableBlocks()) * statFs.getBlockSize();
        boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (hasSDCard && size < freeSpace) {
            // get target file
            targetFile = FileUtil.getExternalCacheFile(context, fileName);
            if (targetFile != null && targetFile.exists()) {
                // Touching the modification time keeps recently used files at the young end of the
                // oldest-first cleanup.
                targetFile.setLastModified(System.currentTimeMillis());
            }
        }

        // 2. Phone storage
        if (targetFile == null) {
            statFs = new StatFs(Environment.getDataDirectory().getPath());
            freeSpace = ((long) statFs.getAvailableBlocks()) * statFs.getBlockSize();
            if (size > freeSpace) {
                throw new SpaceNotEnoughException();
            }

            // Also reached when external storage passed the check but FileUtil returned null. The
            // internal file's time is not refreshed.
            targetFile = FileUtil.getInternalCacheFile(context, fileName);
        }

        return targetFile;
    }

    /**
     * Chooses a directory with the same external-first rule as getCacheFile. Free space is read
     * before the mounted check.
     */
    public static File getCacheDirectory(final Context context, long size) throws SpaceNotEnoughException, FileNotFoundException {
        File sdcard = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(sdcard.getPath());
        long freeSpace = ((long) statFs.getAvailableBlocks()) * statFs.getBlockSize();

        // 1. SD card
        File targetDir = null;
        boolean hasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (hasSDCard && size < freeSpace) {
            // get target dir
            targetDir = FileUtil.getExternalCacheDir(context);
            if (targetDir != null && targetDir.exists()) {
                // The refresh affects only the directory's own time, not the times of the files
                // inside it.
                targetDir.setLastModified(System.currentTimeMillis());
            }
        }

        // 2. Phone storage
        if (targetDir == null) {
            statFs = new StatFs(Environment.getDataDirectory().getPath());
            freeSpace = ((long) statFs.getAvailableBlocks()) * statFs.getBlockSize();
            if (size > freeSpace) {
                throw new SpaceNotEnoughException();
            }

            targetDir = FileUtil.getInternalCacheDir(context);
        }

        return targetDir;
    }

    /**
     * Skips external storage entirely. It throws only when size exceeds internal free space.
     */
    public static File getPhoneCacheFile(final Context context, final String uri, long size, boolean isHaveSuffix)
            throws SpaceNotEnoughException {
        if (uri == null)
            return null;

        // Phone storage
        File targetFile = null;
        String fileName = StringUtils.toFileName(uri) + (isHaveSuffix ? TEMP_CACHE_SUFFIX : "");

        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long freeSpace = ((long) statFs.getAvailableBlocks()) * statFs.getBlockSize();
        if (size > freeSpace) {
            throw new SpaceNotEnoughException();
        } else {
            targetFile = FileUtil.getInternalCacheFile(context, fileName);
        }

        return targetFile;
    }

    /**
     * Uses size 0 and no suffix. Null means a null uri or a caught SpaceNotEnoughException.
     */
    public File getPhoneCacheFile(final String uri) {
        try {
            return getPhoneCacheFile(mContext, uri, 0, false);
        } catch (SpaceNotEnoughException e) {
            e.printStackTrace();
        }
        return null;
    }
}
