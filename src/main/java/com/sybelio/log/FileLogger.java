/*
 * Queues formatted log lines in memory and appends them to a timestamp-named file under external
 * storage. log filters by level and queues a line, triggering flush once 100 are pending; doFlush
 * drains the queue and writes it in one append under writeLock. prepareFile only picks a new name,
 * so lines already queued go to the new file on the next flush.
 */
package com.sybelio.log;

import android.os.Environment;

import com.sybelio.log.model.FlushOptions;
import com.sybelio.log.model.LogLevel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

public class FileLogger extends Logger {
    private static final String LOG_EXTENSION = ".log";
    private String filePath = "";
    private final String dir;
    private String fileNameSuffix = "";

    /**
     * Guarded by synchronizing on the queue itself when lines are added and when it is drained.
     */
    private Queue<String> pendingLines = new LinkedList<String>();
    private static final int MAX_BUFFERED = 100;
    private Object writeLock = new Object();

    public FileLogger(String baseDir, String fileNameSuffix) {
        dir = Environment.getExternalStorageDirectory() + baseDir;
        this.fileNameSuffix = fileNameSuffix;
        // File logging starts at debug level rather than the inherited verbose default.
        setLevel(LogLevel.debug);
        prepareFile();
    }

    public FileLogger(String baseDir) {
        this(baseDir, "");
    }

    public boolean prepareFile() {
        SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
        String dateStr = sdf.format(new Date());
        // Ten digits of month, day, hour, minute and second; two calls in the same second give the
        // same name, so their appends merge into one file.
        filePath = dir + fileNameSuffix + dateStr + LOG_EXTENSION;
        File dirFile = new File(dir);
        // Fails only when the directory is missing and cannot be made; the file itself appears on
        // first write.
        if (!dirFile.exists()) {
            if (dirFile.mkdirs()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void print(LogLevel level, String tag, String mainBody) {
        String time = new SimpleDateFormat("hh:mm:ss:SSS").format(new Date()).toString();
        log(level, time, tag, mainBody);
    }

    @Override
    public void log(LogLevel level, String time, String tag, String mainBody) {
        // Lines whose level the logger's level is higher than are dropped; the rest are formatted
        // as label, time, tag and body, space-separated and ending in CRLF.
        if (!getLevel().isHigherThan(level)) {
            String timeFormat = String.format("%s %s %s %s\r\n", level.getLabel(), time, tag, mainBody);
            synchronized (pendingLines) {
                pendingLines.add(timeFormat);
            }
            // 缓存满后写入文件
            if (pendingLines.size() >= MAX_BUFFERED) {
                flush();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int doFlush(FlushOptions options) {
        // Returns -1 when the directory is gone or writing fails, 0 when nothing was queued, and 1
        // after a successful append; options is not read, and flush passes null.
        File fd = new File(dir);
        if (!fd.exists()) {
            return -1;
        }
        Queue<String> buffered = new LinkedList<String>();
        // The queue is copied and cleared under its lock so logging can continue while the file is
        // written.
        synchronized (pendingLines) {
            buffered.addAll(pendingLines);
            pendingLines.clear();
        }
        if (buffered.isEmpty()) {
            return 0;
        }

        synchronized (writeLock) {
            FileWriter fw = null;
            FileLock lock = null;
            try {
                String contents = "";
                // Each queued line already ends in CRLF and gets another here, so records are
                // separated by blank lines in the file.
                for (String line : buffered) {
                    // contents存储拼接好的buffer内容
                    contents += line + "\r\n";
                }
                // 以追加写入的方式打开filePath
                fw = new FileWriter(filePath, true);
                fw.write(contents);
                // 同步缓冲区
                fw.flush();
            }
            catch (FileNotFoundException e) {
                return -1;
            } catch (IOException e) {
                return -1;
            } finally {
                if (fw != null) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return -1;
                    }
                }
                if (lock != null) {
                    try {
                        lock.release();
                    }catch (IOException e) {
                        e.printStackTrace();
                        return -1;
                    }
                }
            }
        }
        return 1;
    }
}
