/*
 * Writes report files to external storage and answers questions about storage state and free
 * space. writeReport and writeReportTyped wrap text in a small JSON record and hand its bytes to
 * writeFile. writeFile builds the target from the external storage root, a StoragePath directory
 * and a file name. The other static methods query mount state, writability and the free space on a
 * path, and hasEnoughSpace compares the data partition against a fixed minimum.
 */
package com.sybelio.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import com.sybelio.constants.LogPaths;
import com.sybelio.log.TagLogger;

public class StorageManager {
    /**
     * Read once when the class loads, so later changes to the external storage directory are not
     * seen.
     */
    private static final String SD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static TagLogger log = new TagLogger("StorageManager");

    public static enum StoragePath {
        /**
         * The directory is read from LogPaths when the enum is initialised. writeFile appends it
         * to SD_ROOT as is and the file name right after it, so the separators must come from this
         * string.
         */
        CRASH_PATH(LogPaths.getCrashReportDir());

        private final String path;

        private StoragePath(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

    }

    /**
     * Builds {"extra": data, "time": current time, "type": "js_crash" or "crash"} and writes it.
     * Returns false for null data or a failed write.
     */
    public static boolean writeReportTyped(StoragePath path, String reportName, String data, boolean isJsCrash) {
        if (data == null) {
            log.error("data to be written is null!!!");
            return false;
        } else {
            try {
                String timestamp = StringUtils.getCurrentTime();
                JSONObject json = new JSONObject();
                json.put("extra", data);
                json.put("time", timestamp);
                if (isJsCrash) {
                    json.put("type", "js_crash");
                } else {
                    json.put("type", "crash");
                }
                // data now holds the JSON text; on JSONException it keeps the original string,
                // which is then written raw.
                data = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            return writeFile(path, reportName, data.getBytes());
        }
    }

    public static boolean writeReport(StoragePath path, String reportName, String data) {
        // Same as writeReportTyped with the type set to crash.
        return writeReportTyped(path, reportName, data, false);
    }

    public static boolean writeFile(StoragePath path, String fileName, byte[] data) {
        if (data == null) {
            log.error("data to be written is null!!!");
            return false;
        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // A missing directory is created along with its parents. If that fails, opening
                // the stream throws and the method returns false.
                File dirFile = new File(SD_ROOT + path.getPath());
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // The file name is appended directly to the directory path. For example, directory
                // "/logs/" and name "a.log" give SD_ROOT + "/logs/a.log". An existing file is
                // overwritten.
                FileOutputStream outstream = new FileOutputStream(SD_ROOT + path.getPath() + fileName);
                try {
                    outstream.write(data);
                } finally {
                    // Closing in finally releases the file even when write throws.
                    outstream.close();
                }
                return true;
            } catch (Exception e) {
                log.error("an error occured while writing file...", e);
                return false;
            }
        }

        // Reached only when external storage is not mounted.
        return false;
    }

    public static final String PICTURE_DIR = SD_ROOT + "/Pictures/";

    /**
     * 80 MiB, that is 83,886,080 bytes, which fits in an int.
     */
    private final static int MIN_FREE_SPACE = 80 * 1024 * 1024;

    public static boolean isSdCardWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite();
    }

    @SuppressWarnings("deprecation")
    public static long getAvailableSize(String path) {
        File pathFile = new File(path);
        StatFs statfs = new StatFs(pathFile.getPath());
        // The block count is held in a long before multiplying, so the product cannot overflow
        // int. For example, 20,000 free blocks of 4,096 bytes give 81,920,000 bytes.
        long avaliableCount = statfs.getAvailableBlocks();
        long blockSize = statfs.getBlockSize();
        long SDSize = avaliableCount * blockSize;// 得到该路径的剩余空间
        TagLogger.debug("StorageManager", "SDSize = " + SDSize);
        return SDSize;
    }

    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getSdCardPath() {
        String SDPath = "";
        if (isSdCardMounted()) {
            // When storage is not mounted, the empty initial value is returned.
            SDPath = Environment.getExternalStorageDirectory().toString();
        }
        TagLogger.debug("StorageManager", "SDPath = " + SDPath);
        return SDPath;
    }

    public static String getDataPath() {
        String DataPath = Environment.getDataDirectory().toString();
        TagLogger.debug("StorageManager", "DataDirectory = " + DataPath);
        return DataPath;
    }

    public static boolean hasEnoughSpace() {
        // Checks the internal data partition, not external storage. For example, 81,920,000 free
        // bytes is below 83,886,080, so this returns false.
        return getAvailableSize(getDataPath()) >= MIN_FREE_SPACE;
    }

}
