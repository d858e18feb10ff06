/*
 * Downloads one URL over HTTP on an AsyncTask worker thread into a temporary file, then renames it
 * to its final place and reports back through a GetResourcesObserver. doInBackground picks the
 * target, either an explicit path or the cache. downloadResource does the transfer and records
 * success or an ErrorInfo in fields, and onPostExecute reads those fields on the UI thread to call
 * the matching observer method. Progress flows from publishProgress through onProgressUpdate to
 * the observer, tagged with mUrl, which the download method sets before any callback can use it. A
 * partly filled temporary file is resumed with an HTTP Range request when the server answers 206.
 */
package com.sybelio.download;

import android.os.AsyncTask;

import com.sybelio.log.TagLogger;
import com.sybelio.network.HttpManager;
import com.sybelio.error.ErrorInfo;
import com.sybelio.util.AppContext;
import com.sybelio.util.IoUtils;
import com.sybelio.util.SpaceNotEnoughException;
import com.sybelio.util.StringUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicHeader;

public class DownloadTask extends AsyncTask<String, Integer, CompletedResource> {
    private static final int NOTIFY_PROGRESS = 1;
    private TagLogger mLogger = new TagLogger("DownloadTask");

    /**
     * Bytes read from the response per loop pass; each chunk is written and may trigger a progress
     * update.
     */
    private static final int READ_BUFFER_SIZE = 4 * 1024;
    private GetResourcesObserver mDownloadObserver;
    /**
     * Margin of 10 * 1024 * 1024 that must remain after the download for it to start; see the
     * free-space check.
     */
    private static final int SPACE_FREE_SIZE = 10 * 1024 * 1024;
    /**
     * URL of the current download, set by the download methods and attached to every observer
     * callback.
     */
    private String mUrl;
    // 下载失败信息
    private ErrorInfo mErrorMessage = new ErrorInfo();

    // 下载是否成功完成
    private boolean mHasSucceeded = false;

    /**
     * The observer receives each published progress value, and one of error or completion each
     * time onPostExecute runs.
     */
    public DownloadTask(GetResourcesObserver observer) {
        mLogger.error("DownloadTask start");
        mDownloadObserver = observer;
    }

    /**
     * Runs on the UI thread after doInBackground; mHasSucceeded is set only at the end of a
     * successful transfer, so any exception path ends here as an error carrying the filled
     * mErrorMessage.
     */
    @Override
    protected void onPostExecute(CompletedResource result) {
        mLogger.error("DownloadTask onPostExecute url = " + mUrl);
        super.onPostExecute(result);
        if (!mHasSucceeded) {
            mDownloadObserver.onResourcesError(mUrl, mErrorMessage);
        } else {
            mDownloadObserver.onResourcesCompleted(mUrl, result);
        }

    }

    /**
     * Two or more parameters mean a URL plus an explicit destination path; a single parameter
     * downloads into the cache location for that URL.
     */
    @Override
    protected CompletedResource doInBackground(String... params) {
        mLogger.error("DownloadTask doInBackground url = " + params[0]);
        if (params != null && params.length > 1) {
            CompletedResource result = downloadResource(params[0], params[1], false);
            return result;
        }
        CompletedResource result = downloadResource(params[0]);
        return result;
    }

    /**
     * Forwards only the first published value, a percentage, together with the URL being
     * downloaded.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        mDownloadObserver.onProgress(values[0], mUrl);
        super.onProgressUpdate(values);
    }

    /**
     * Performs the transfer synchronously and returns null on any failure, after storing the
     * reason in mErrorMessage; a null or empty filePDF selects the cache, and isRange true skips
     * resuming and writes from offset 0.
     */
    private CompletedResource downloadResource(String url, String filePDF, boolean isRange) {
        mLogger.debug("Start download resource: " + url);
        HttpEntity entity = null;

        InputStream input = null;
        RandomAccessFile cacheFile = null;
        mUrl = url;
        long beginTime = System.currentTimeMillis();
        long readSize = 0;
        int fileSize = 0;
        float lastValue = 0;
        byte[] buffer = new byte[READ_BUFFER_SIZE];
        int read = 0;
        CompletedResource result = null;
        HttpGet get = null;
        HttpResponse response = null;
        StatusLine status = null;
        File tempCacheFile;

        try {
            get = new HttpGet(mUrl);
            response = HttpManager.execute(get);
            // 408 is HTTP Request Timeout; it is turned into a SocketTimeoutException so the catch
            // below reports it as error 2007.
            final int HTTP_TIMEOUT = 408;

            status = response.getStatusLine();

            int statusCode = status.getStatusCode();
            long realFileSize = -1l;
            long cacheFileSize = 0;
            boolean temCacheFileExistState;

            entity = response.getEntity();
            if (statusCode == HTTP_TIMEOUT) {
                throw new SocketTimeoutException("Unexpected Http status code " + statusCode);
            }
            // A 404 becomes a FileNotFoundException and therefore error 2011.
            if (statusCode == HttpStatus.SC_NOT_FOUND) {
                throw new FileNotFoundException("Unexpected Http status code " + statusCode);
            }

            // Length of the full resource from the first, Range-less response; progress and the
            // free-space check are computed against it.
            realFileSize = entity.getContentLength();

            // 如果文件路径为空，则使用缓存文件
            if (StringUtils.isEmpty(filePDF)) {
                // Without an explicit path the cache manager supplies the temporary download file
                // here, and with false at the end it supplies the final name.
                tempCacheFile = CacheManager.getCacheFile(AppContext.getContext(), mUrl, realFileSize, true);
            } else {
                // An explicit path downloads into the same path with tmp appended, and is renamed
                // to the path itself once complete.
                tempCacheFile = new File(filePDF + "tmp");
            }

            // File.length is 0 for a missing file, so a fresh download starts with cacheFileSize
            // and fileSize at 0.
            cacheFileSize = tempCacheFile.length();
            fileSize = (int) cacheFileSize;

            // Passes only when free space plus the bytes already cached exceeds the full resource
            // length by more than SPACE_FREE_SIZE; the cached bytes are extended or overwritten,
            // so only the remainder needs new space.
            if (StringUtils.getFreeSpace() + (cacheFileSize - realFileSize) <= SPACE_FREE_SIZE) {
                throw new SpaceNotEnoughException("内存空间不足");
            }

            // Existence must be read before the RandomAccessFile below, because opening in rw mode
            // creates the file and would make every download look resumable.
            temCacheFileExistState = tempCacheFile.exists();
            cacheFile = new RandomAccessFile(tempCacheFile, "rw");

            // 断点下载,判断服务端是否支持。
            if (tempCacheFile == null || !temCacheFileExistState || isRange == true) {
                cacheFile.seek(0);
            } else {
                // The first entity is consumed so its connection is released before the second
                // request.
                HttpManager.consumeEntity(entity);
                get = new HttpGet(mUrl);
                // Open-ended range from the cached length, e.g. bytes=40960- when 40960 bytes are
                // already on disk.
                Header range = new BasicHeader("Range", "bytes=" + cacheFileSize + "-");
                get.addHeader(range);
                response = HttpManager.execute(get);
                entity = response.getEntity();

                int httpStatusCode = response.getStatusLine().getStatusCode();
                // 如果下载服务器支持断点下载，则返回206
                if (httpStatusCode == HttpStatus.SC_PARTIAL_CONTENT) {
                    // 允许重传
                }
                // 如果下载服务器不支持断点下载，则返回200
                else if (httpStatusCode == HttpStatus.SC_OK) {
                    // 不允许重传，重头下载
                    publishProgress((int) ((readSize * 100) / realFileSize));
                    cacheFileSize = 0;
                    fileSize = 0;
                }
                // 请求超时
                else if (httpStatusCode == HTTP_TIMEOUT) {
                    throw new SocketTimeoutException("Unexpected Http status code " + httpStatusCode);
                }
                // url找不到
                else if (httpStatusCode == HttpStatus.SC_NOT_FOUND) {
                    throw new FileNotFoundException("Unexpected Http status code " + httpStatusCode);
                }
                // 其他错误
                else {
                    throw new IOException("Unexpected Http status code " + httpStatusCode);
                }

                // Positions the write at the cached length after a 206, or at 0 after the 200
                // fallback.
                cacheFile.seek(cacheFileSize);
            }
            input = entity.getContent();
            // Stops when read returns -1 at end of stream.
            while ((read = input.read(buffer)) > 0) {
                cacheFile.write(buffer, 0, read);
                fileSize = fileSize + read;
                // Percentage of the whole resource, counting bytes cached before this run; e.g.
                // 40960 bytes of 409600 gives 10.0.
                float value = (float) fileSize / realFileSize * 100;

                // Cancellation is checked after each chunk is written; the DOWN_STOP message is
                // what the generic catch matches to report error 2010.
                if (isCancelled()) {
                    throw new Exception("DOWN_STOP");
                }
                // Publishes only when the percentage has grown by more than one point since the
                // last report, keeping UI updates to about one per percent.
                if (value - lastValue > 1) {
                    lastValue = value;
                    if (mDownloadObserver != null) {
                        publishProgress((int) (value));
                    }
                    mLogger.debug("Progress: " + value);
                }
            }
            // Final destination: the explicit path, or the cache manager's name for the finished
            // file.
            File cacheFileNameExist = null;
            if (filePDF != null && !"".equals(filePDF)) {
                cacheFileNameExist = new File(filePDF);
            } else {
                cacheFileNameExist = CacheManager.getCacheFile(AppContext.getContext(), mUrl, false);
            }

            // Moves the temporary file into place; the result then wraps the final path.
            tempCacheFile.renameTo(cacheFileNameExist);
            mLogger.debug("Time:" + (System.currentTimeMillis() - beginTime) / (float) 1000);
            // Set only after the whole body is written, so onPostExecute reports completion only
            // for a finished transfer.
            mHasSucceeded = true;
            result = new CompletedResource(cacheFileNameExist);
        } catch (FileNotFoundException e) {
            mErrorMessage.setException(e);
            mErrorMessage.setMessage("Download resource file create error");
            mErrorMessage.setCode(2011);
            mLogger.error("Download resource FileNotFoundException: " + e);
            mLogger.error("Download resource FileNotFoundException: " + e);
        } catch (IllegalStateException e) {
            mErrorMessage.setException(e);
            mErrorMessage.setMessage("Download resource uri is invalid");
            mErrorMessage.setCode(2008);
            mLogger.error("Download resource IllegalStateException: " + e);
        } catch (IOException e) {
            // Classifies by subtype: unknown host gives 2004, timeouts give 2007, and any other
            // I/O failure gives 2005, including unexpected status codes from the Range request.
            if (e instanceof UnknownHostException) {
                mErrorMessage.setCode(2004);
                mErrorMessage.setMessage("Download resource SC_NOT_FOUND");
            } else if ((e instanceof SocketException && e.getMessage() != null && e.getMessage().contains("TIMEDOUT"))
                    || e instanceof SocketTimeoutException) {
                mErrorMessage.setCode(2007);
                mErrorMessage.setMessage("Download resource TIMEOUT");
            } else {
                mErrorMessage.setCode(2005);
                mErrorMessage.setMessage("Download resource IOEXCEPTION");
            }
            mErrorMessage.setException(e);
            mLogger.error("Download resource IOException: " + e);
        } catch (SpaceNotEnoughException e) {
            mErrorMessage.setException(e);
            mErrorMessage.setMessage("SpaceNotEnough");
            mErrorMessage.setCode(2002);
            mLogger.error("Download resource SpaceNotEnoughException: " + e);
        } catch (Exception e) {
            // Separates a cancellation, recognised by the DOWN_STOP message, from any other
            // unexpected exception.
            if (e.getMessage() != null && e.getMessage().contains("DOWN_STOP")) {
                mErrorMessage.setException(e);
                mErrorMessage.setMessage("download stop");
                mErrorMessage.setCode(2010);
                mLogger.error("Download stop exception: " + e);
            } else {
                mErrorMessage.setException(e);
                mErrorMessage.setMessage("Other exception");
                mErrorMessage.setCode(2006);
                mLogger.error("Download resource other exception: " + e);
            }
        } finally {
            // Runs on success and failure alike, so the file handle, stream and HTTP entity are
            // released on every path.
            IoUtils.closeQuietly(cacheFile);
            IoUtils.closeQuietly((Closeable) input);
            HttpManager.consumeEntity(entity);
        }
        return result;

    }

    /**
     * Runs the transfer on the calling thread into the cache location, resuming a partial
     * temporary file when the server allows it.
     */
    public CompletedResource downloadResource(String url) {
        return downloadResource(url, null, false);
    }

    /**
     * With isRangeDown true the download starts from offset 0 even when a partial file exists.
     */
    public CompletedResource downloadResource(String url, boolean isRangeDown) {
        return downloadResource(url, null, isRangeDown);
    }

    /**
     * Resumes by asking the remote size first, requesting only the missing tail of an existing
     * partial cache file, appending to it and renaming it. Returns the final file, or null on any
     * failure, without touching mErrorMessage or mHasSucceeded.
     */
    private File downloadWithResume(String url) {
        mLogger.debug("Start download resource: " + url);

        HttpEntity entity = null;
        InputStream input = null;
        FileOutputStream output = null;
        File file = null;
        long beginTime = System.currentTimeMillis();
        mUrl = url;
        try {
            final long fileSize = HttpManager.getRemoteSize(mUrl);
            // If fileSize is -1,we can't connect to url
            if (fileSize == -1) {
                mLogger.error("Failed to connect remote resource: " + mUrl);
                return null;
            }
            HttpGet get = new HttpGet(mUrl);
            int requestCode = HttpStatus.SC_OK;
            long bytesRange = 0;
            file = CacheManager.getCacheFile(AppContext.getContext(), mUrl, true);
            if (file.exists()) {
                bytesRange = file.length();
                // Closed range up to the last byte, e.g. 1000 cached of 5000 gives
                // bytes=1000-4999, answered with 206 if the server honours it.
                Header range = new BasicHeader("Range", "bytes=" + bytesRange + "-" + (fileSize - 1));
                get.addHeader(range);
                requestCode = HttpStatus.SC_PARTIAL_CONTENT;
                mLogger.debug("Range: requesting byte range " + range.getValue());
            }

            HttpResponse response = HttpManager.execute(get);
            int httpStatusCode = response.getStatusLine().getStatusCode();
            // When the server answered as requested, the body holds only new bytes, so nothing is
            // skipped; after a 206, bytesRange then counts only bytes received in this run.
            if (httpStatusCode == requestCode) {
                bytesRange = 0;
            } else if (httpStatusCode != HttpStatus.SC_OK || requestCode != HttpStatus.SC_PARTIAL_CONTENT) {
                mLogger.error("Unexpected Http status code " + httpStatusCode + " expected " + requestCode);
                throw new IOException("Unexpected Http status code " + httpStatusCode + " expected " + requestCode);
            }

            entity = response.getEntity();
            input = entity.getContent();
            // 服务端返回完整内容时跳过已下载的部分
            if (bytesRange > 0) {
                input.skip(bytesRange);
            }

            // Appends to an existing partial file; otherwise FileOutputStream creates it.
            final boolean append = file.exists();
            output = new FileOutputStream(file, append);

            float progress = 0;
            float lastValue = 0;
            byte[] buffer = new byte[READ_BUFFER_SIZE];
            int read = 0;
            // Unlike downloadResource, this loop does not check for cancellation.
            while (-1 != (read = input.read(buffer, 0, buffer.length))) {
                output.write(buffer, 0, read);
                bytesRange += read;
                // Example: bytesRange 2500 of fileSize 5000 gives 50.0.
                progress = (bytesRange / (float) fileSize) * 100;
                if (progress - lastValue > 1) {
                    lastValue = progress;
                    publishProgress((int) (progress));
                    mLogger.debug("Progress: " + progress);
                }
            }
            // The finished file is renamed to the cache manager's final name and returned under
            // that name.
            File cacheFile = CacheManager.getCacheFile(AppContext.getContext(), mUrl, false);
            file.renameTo(cacheFile);
            file = cacheFile;
            mLogger.debug("Time:" + (System.currentTimeMillis() - beginTime) / (float) 1000);
        } catch (Exception e) {
            mLogger.error("Failed to download resource : " + e);
            file = null;
        } finally {
            HttpManager.consumeEntity(entity);
            IoUtils.closeQuietly((Closeable) input);
            IoUtils.closeQuietly(output);
        }
        return file;

    }
}
