/*
 * Expands a zip on an AsyncTask worker thread into a temporary sibling directory, then moves that
 * directory to the zip's own path. Progress and the final result or ErrorInfo reach the one
 * observer through the UI-thread callbacks, each tagged with the url from the first parameter.
 */
package com.sybelio.download;

import android.os.AsyncTask;

import com.sybelio.error.ErrorInfo;
import com.sybelio.log.TagLogger;
import com.sybelio.util.FileUtil;
import com.sybelio.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 把缓存中的 zip 包（参数：url、包的路径）解压到同名目录：先解到 路径+"_"，删除压缩包后改名为原路径。
 * 结果在 UI 线程交给观察者，进度按已读的压缩字节计算。
 */
public class UnPackTask extends AsyncTask<String, Integer, CompletedResource> {

    private static final String TEMP_UNPACK_SUFFIX = "_";

    private TagLogger mLogger = new TagLogger("UnPackTask");

    private GetResourcesObserver mObserver;

    private ErrorInfo mErrorMessage = new ErrorInfo();

    private String mUrl;

    public UnPackTask(GetResourcesObserver observer) {
        mObserver = observer;
    }

    @Override
    protected CompletedResource doInBackground(String... params) {
        // params must hold the url at index 0 and the zip path at index 1; the url is kept so the
        // UI-thread callbacks can report it.
        mUrl = params[0];
        File zipFile = new File(params[1]);
        File unpackDir = new File(params[1] + TEMP_UNPACK_SUFFIX);
        long total = zipFile.length();
        ZipInputStream input = null;
        try {
            // Clears any temporary directory left by an earlier attempt before writing into it.
            FileUtil.deleteFile(unpackDir);
            final FileInputStream fileInput = new FileInputStream(zipFile);
            input = new ZipInputStream(fileInput);
            String root = unpackDir.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[4096];
            int lastProgress = 0;
            ZipEntry entry;
            boolean hasEntry = false;
            while ((entry = input.getNextEntry()) != null) {
                hasEntry = true;
                File target = new File(unpackDir, entry.getName());
                // An entry whose canonical path lands outside the temporary directory, for example
                // a name with '../', aborts the whole unpack as an IOException, reported as code
                // 3002.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("Illegal zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                FileOutputStream output = new FileOutputStream(target);
                try {
                    int size;
                    while ((size = input.read(buffer)) > 0) {
                        output.write(buffer, 0, size);
                    }
                } finally {
                    IoUtils.closeQuietly(output);
                }
                // Progress is the share of compressed bytes the file stream has read, e.g.
                // position 500000 of a 2000000-byte zip gives 25; publishing only on increase caps
                // it near 100 updates.
                int progress = total > 0 ? (int) (fileInput.getChannel().position() * 100 / total) : 0;
                if (progress > lastProgress) {
                    lastProgress = progress;
                    publishProgress(progress);
                }
            }
            // Closed before the zip is deleted; clearing the reference hands finally null instead
            // of the closed stream.
            IoUtils.closeQuietly(input);
            input = null;
            // A stream with no entries, such as a non-zip file, becomes error 3007 and the zip
            // stays in place.
            if (!hasEntry) {
                mErrorMessage.setCode(3007);
                mErrorMessage.setMessage("Unpack file failed, may be is not pack file");
                return null;
            }
            // After the rename, the returned File names a directory at the former zip path; a
            // failed rename becomes error 3002.
            FileUtil.deleteFile(zipFile);
            if (!unpackDir.renameTo(zipFile)) {
                throw new IOException("rename failed: " + unpackDir);
            }
            return new CompletedResource(zipFile);
        } catch (IOException e) {
            mLogger.error("UnPack resource IOException: " + e);
            mErrorMessage.setException(e);
            mErrorMessage.setMessage("UnPack resource IOEXCEPTION");
            mErrorMessage.setCode(3002);
            return null;
        } finally {
            IoUtils.closeQuietly(input);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mObserver.onProgress(values[0], mUrl);
    }

    @Override
    protected void onPostExecute(CompletedResource result) {
        if (result == null) {
            mObserver.onResourcesError(mUrl, mErrorMessage);
        } else {
            mObserver.onResourcesCompleted(mUrl, result);
        }
    }
}
