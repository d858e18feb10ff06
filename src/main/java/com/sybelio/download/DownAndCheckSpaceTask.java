/*
 * Downloads one URL to a local file on a background thread and reports the outcome to a
 * GetResourcesObserver on the UI thread. doInBackground hands the URL and optional target path to
 * downloadResource. That method checks free space on external and then internal storage and writes
 * into a temporary cache file. When that file already exists it resumes with an HTTP Range
 * request, then renames the file to its final location. Failures are turned into codes in
 * mErrorMessage, and onPostExecute uses mHasSucceeded to choose between the observer's error and
 * completion callbacks.
 */
package com.sybelio.download;

import android.os.AsyncTask;

import com.sybelio.error.ErrorInfo;
import com.sybelio.log.TagLogger;
import com.sybelio.network.HttpManager;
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
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicHeader;

public class DownAndCheckSpaceTask extends AsyncTask<String, Integer, CompletedResource> {
	private TagLogger mLogger = new TagLogger("DownloadTask");
	private ErrorInfo mErrorMessage = new ErrorInfo();
	private GetResourcesObserver mDownloadObserver;
	private String mUrl;
	/**
	 * Set to true only at the end of a successful downloadResource run; onPostExecute reads it to
	 * pick the observer callback, so any exception leaves it false.
	 */
	private boolean mHasSucceeded = false;
	private static final int BUFF_SIZE = 4096;
	private static final int NOTIFY_PROGRESS = 1;
	private static final int READ_BUFFER_SIZE = 1024 * 4;
	private static final String TEMP_CACHE_ZIP_SUFFIX = "_";
	private static final int SPACE_FREE_SIZE = (1024 * 1024);
	/**
	 * The multiple of the download's size that a storage area must have free: with total = 10 MB,
	 * more than 30 MB must remain after the download.
	 */
	private static final int FREE_SAMPLE_SIZE = 3;

	public DownAndCheckSpaceTask(GetResourcesObserver mDownloadObserver) {
		mLogger.error("DownloadTask start");
		this.mDownloadObserver = mDownloadObserver;
	}

	@Override
	protected void onPostExecute(CompletedResource result) {
		mLogger.error("DownloadTask onPostExecute url = " + mUrl);
		super.onPostExecute(result);
		// mUrl is set inside downloadResource, so both callbacks receive the URL actually
		// requested.
		if (!mHasSucceeded) {
			mDownloadObserver.onResourcesError(mUrl, mErrorMessage);
		} else {
			mDownloadObserver.onResourcesCompleted(mUrl, result);
		}
	}

	@Override
	protected CompletedResource doInBackground(String... params) {
		mLogger.error("DownloadTask doInBackground url = " + params[0]);
		// NOTIFY_PROGRESS - 1 is index 0 (the URL) and NOTIFY_PROGRESS is index 1 (the target
		// path). With a single argument, CacheManager chooses the file.
		if (params == null || params.length <= 1) {
			return downloadResource(params[NOTIFY_PROGRESS - 1]);
		} else {
			return downloadResource(params[NOTIFY_PROGRESS - 1], params[NOTIFY_PROGRESS], false);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Only the first value is forwarded, a whole percentage from 0 to 100 published by
		// downloadResource.
		mDownloadObserver.onProgress(progress[0], mUrl);
		super.onProgressUpdate(progress);
	}

	private CompletedResource downloadResource(String url, String path, boolean isflush) {
		RandomAccessFile randomFile = null;
		InputStream inputStream = null;
		long tStart = System.currentTimeMillis();
		float percent = 0, lastPercent = 0;
		byte[] buffer = new byte[READ_BUFFER_SIZE];
		try {
			mLogger.debug("Start download resource: " + url);
			mUrl = url;
			// download the file
			// connect
			HttpGet get = new HttpGet(mUrl);

			HttpResponse response = HttpManager.execute(get);
			int statusCode = response.getStatusLine().getStatusCode();
			// 判断是否服务器超时
			if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
				get.abort();
				throw new SocketTimeoutException("Unexpected Http status code " + statusCode);
			}
			HttpEntity entity = response.getEntity();
			long total = entity.getContentLength();
			File cacheFile = null;
			if (StringUtils.isEmpty(path)) {
				cacheFile = CacheManager.getCacheFile(AppContext.getContext(), mUrl, total, true);
			} else {
				cacheFile = new File(path + "tmp");
			}
			// tmp 预临时文件
			long checkcount = cacheFile.length();
			// bytes counted for the progress, starting from the first cache file's length
			int count = (int) checkcount;
			// Example: total = 10 MB, 2 MB already cached, 30 MB free externally gives 22 MB. That
			// is not above 3 × 10 MB, so the internal check below runs. With 50 MB free internally
			// (40 MB after the download), the file moves to internal storage.
			long freeSdSize = StringUtils.getExternalFreeSpace() + checkcount - total;
			long freePhoneSize = StringUtils.getInternalFreeSpace() - total;
			int sampleSize = FREE_SAMPLE_SIZE;
			long sampleFreeSize = sampleSize * total;
			int isSdCardSpecie = 0;
			//先在SD卡判空
			if (freeSdSize <= sampleFreeSize ) {
				//如果SD卡剩余空间不能满足
				if(freePhoneSize <= sampleFreeSize){
				//如果内部存储空间不能满足,报错
				get.abort();
				throw new SpaceNotEnoughException("SpaceNotEnough");
				}else{
					//否则在内部存储上
					if(StringUtils.isEmpty(path)) {
						cacheFile = CacheManager.getPhoneCacheFile(AppContext.getContext(), mUrl, total, true);
					}else {
						cacheFile = new File(path + "tmp");
					}
					// Marks that internal storage was chosen, so the final file is later placed
					// with getPhoneCacheFile instead of getCacheFile.
					isSdCardSpecie = 1;
					File cacheRoot = cacheFile.getParentFile().getParentFile();
					if (cacheRoot != null) {
						// The grandparent folder becomes readable and executable by everyone but
						// writable only by its owner.
						cacheRoot.setReadable(true, false);
						cacheRoot.setExecutable(true, false);
						cacheRoot.setWritable(true, true);
					}
					// The internal cache file may hold a different partial download, so the resume
					// offset is re-read from it.
					checkcount = cacheFile.length();
				}
			}
			boolean exists = cacheFile.exists();
			randomFile = new RandomAccessFile(cacheFile, "rw");
			long cacheSize = 0;
			// Resuming needs an existing file and isflush false. Otherwise the first response's
			// body is written from offset 0.
			if (cacheFile != null && exists && !isflush) {
				HttpGet requestBytes = new HttpGet(mUrl);
				requestBytes.addHeader(new BasicHeader("Range", "bytes=" + checkcount + "-"));
				// The first request is abandoned, and its entity is replaced by the ranged
				// response read below.
				get.abort();
				response = HttpManager.execute(requestBytes);
				statusCode = response.getStatusLine().getStatusCode();
				// Only 206 and 200 are accepted. A 206 continues at checkcount, while a 200 means
				// the server sent the whole body.
				int ignoreRange = statusCode == HttpStatus.SC_OK ? HttpStatus.SC_OK : 0;
				if (statusCode != HttpStatus.SC_PARTIAL_CONTENT && !(ignoreRange == HttpStatus.SC_OK)) {
					requestBytes.abort();
					if (statusCode == HttpStatus.SC_REQUEST_TIMEOUT) {
						throw new SocketTimeoutException("Unexpected Http status code " + statusCode);
					}
					throw new IOException("Unexpected Http status code " + statusCode);
				} else if (ignoreRange == HttpStatus.SC_OK) {
					// the server ignored the range, so the whole file is written again
					float curpercent = (float) (cacheSize * 100 / total);
					publishProgress((int) curpercent);
					checkcount = 0;
					count = 0;
				}
				entity = response.getEntity();
				// With a 206 this appends after the cached bytes. After a 200, checkcount is 0 and
				// the file is overwritten from the start.
				randomFile.seek(checkcount);
			} else {
				randomFile.seek(0);
			}
			inputStream = entity.getContent();
			while ((cacheSize = inputStream.read(buffer)) > 0) {
				randomFile.write(buffer, 0, (int) cacheSize);
				count += (int) cacheSize;
				percent = (float) count / (float) total * 100;
				// Progress is published only after it gains more than one percentage point. With
				// total = 1000 and count reaching 15, 1.5 > 1 so 1 is published and lastPercent
				// becomes 1.5.
				if (percent - lastPercent > 1) {
					if (mDownloadObserver != null) {
						publishProgress((int) percent);
					}
					mLogger.debug("Progress: " + percent);
					lastPercent = percent;
				}
			}
			File cacheFolder = null;
			// The destination matches the storage the temporary file was put on, so the rename
			// stays within one storage area.
			if(isSdCardSpecie == 0 ) {
				if(path!=null&&!"".equals(path)) {
					cacheFolder = new File(path);
				}else {
					cacheFolder = CacheManager.getCacheFile(AppContext.getContext(), mUrl, false);
				}
			}else {
				if(path!=null&&!"".equals(path)) {
					cacheFolder = new File(path);
				}else {
					cacheFolder = CacheManager.getPhoneCacheFile(AppContext.getContext(), mUrl, 0, false);
				}
			}
			// The final file only appears after the whole body has been read. An interrupted
			// download leaves the temporary file to be resumed by a later run.
			cacheFile.renameTo(cacheFolder);
			mLogger.debug("Time:" + (System.currentTimeMillis() - tStart) / 1000f);
			mHasSucceeded = true;
			return new CompletedResource(cacheFolder);
		} catch (SpaceNotEnoughException st) {
			mErrorMessage.setException(st);
			mErrorMessage.setMessage("SpaceNotEnough");
			mErrorMessage.setCode(2002);
			mLogger.error("Download resource SpaceNotEnoughException: " + st);
		} catch (FileNotFoundException fe) {
			mErrorMessage.setException(fe);
			mErrorMessage.setMessage("Download resource FileNotFoundException");
			mErrorMessage.setCode(2004);
			mLogger.error("Download resource FileNotFoundException: " + fe);
		}
		catch (UnsupportedEncodingException ue) {
			mErrorMessage.setCode(3005);
			mErrorMessage.setMessage("DecomPressing resource UnsupportedEncodingException");
			mErrorMessage.setException(ue);
			mLogger.error("UnPack resource FileNotFoundException: " + ue);
			ue.printStackTrace();
		} catch (IOException io) {
			boolean tempio = io instanceof UnknownHostException;
			if(tempio ) {
				mErrorMessage.setCode(2004);
				mErrorMessage.setMessage("Download resource SC_NOT_FOUND");
			}else if ((io instanceof SocketException && io.getMessage() != null && io.getMessage().contains("TIMEDOUT")) || io instanceof SocketTimeoutException) {
				mErrorMessage.setCode(2007);
				mErrorMessage.setMessage("Download resource TIMEOUT");
			}else if(io.getMessage()!=null && io.getMessage().contains("UPZIPERROR")) {
				mErrorMessage.setCode(3002);
				mErrorMessage.setMessage("Download resource IOEXCEPTION");
			}else {
				mErrorMessage.setCode(2005);
				mErrorMessage.setMessage("Download resource IOEXCEPTION");
			}
			mErrorMessage.setException(io);
			mLogger.error("Download resource IOException: " + io);
		}catch (IllegalStateException dd) {
			mErrorMessage.setException(dd);
			mErrorMessage.setMessage("Download resource uri is invalid");
			mErrorMessage.setCode(2008);
			mLogger.error("Download resource IllegalStateException: " + dd);
		}
		catch (Exception ew) {
			mErrorMessage.setException(ew);
			mErrorMessage.setMessage("Other exception");
			mErrorMessage.setCode(2006);
			mLogger.error("Download resource other exception: " + ew);
		} finally {
			// Both streams are closed on every path, including early throws where one is still
			// null.
			IoUtils.closeQuietly(randomFile);
			IoUtils.closeQuietly((Closeable) inputStream);
		}

		return null;
	}

	public CompletedResource downloadResource(String url) {

		// A null path lets CacheManager choose the temporary and final files on external storage,
		// with resuming enabled.
		return downloadResource(url, null, false);
	}

	public CompletedResource downloadResource(String url, boolean isflush) {
		// Passing isflush as true skips the Range request, so any cached bytes are overwritten
		// from offset 0.
		return downloadResource(url, null, isflush);
	}

	private File downloadWithResume(String url) {
		long tStart = System.currentTimeMillis();
		mLogger.debug("Start download resource: " + url);
		mUrl = url;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;

		HttpEntity entity = null;
		try {

			long total = HttpManager.getRemoteSize(mUrl);
			// getRemoteSize returning -1 is treated as an unreachable resource, and no request is
			// made.
			if (total == -1) {
				mLogger.error("Failed to connect remote resource: " + mUrl);
				return null;
			}

			HttpGet get = new HttpGet(mUrl);

			long cacheSize = 0;
			int expectedStatusCode = HttpStatus.SC_OK;
			File tmp = CacheManager.getCacheFile(AppContext.getContext(), mUrl, true);

			if (tmp.exists()) {
				cacheSize = tmp.length();
				// The range runs from the first missing byte to the last byte, total - 1, and a
				// 206 is expected for it.
				String byteRange = "bytes=" + cacheSize + "-" + (total - 1);
				get.addHeader("Range", byteRange);
				expectedStatusCode = HttpStatus.SC_PARTIAL_CONTENT;
				mLogger.debug("Range: requesting byte range " + byteRange);
			}

			HttpResponse response = HttpManager.execute(get);

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != expectedStatusCode) {
				// The only tolerated mismatch is a 200 when 206 was expected. In that case
				// cacheSize keeps the cached length, so the full body is skipped to that point.
				if (statusCode != HttpStatus.SC_OK || expectedStatusCode != HttpStatus.SC_PARTIAL_CONTENT) {
					String errorMessage = "Unexpected Http status code " + statusCode + " expected "
							+ expectedStatusCode;
					mLogger.error(errorMessage);
					throw new IOException(errorMessage);
				}
			} else {
				// a response matching the request needs no bytes skipped
				cacheSize = 0;
			}

			entity = response.getEntity();

			inputStream = entity.getContent();

			if (cacheSize > 0) {
				inputStream.skip(cacheSize);
			}

			// The file is opened in append mode when it already exists, so new bytes follow the
			// cached ones.
			outputStream = new FileOutputStream(tmp, tmp.exists());

			float percent = 0;
			float lastPercent = 0;

			byte buf[] = new byte[BUFF_SIZE];
			do {
				int numread = inputStream.read(buf, 0, buf.length);

				if (-1 == numread) {
					break;
				}
				outputStream.write(buf, 0, numread);
				cacheSize += numread;

				// After a 206, cacheSize was reset to 0, so progress counts only the newly
				// received bytes against the full total.
				percent = (float) cacheSize / (float) total * 100;

				if (percent - lastPercent > 1) {

					publishProgress((int) percent);
					mLogger.debug("Progress: " + percent);
					lastPercent = percent;

				}

			} while (true);

			File resourceFile = CacheManager.getCacheFile(AppContext.getContext(), mUrl, false);

			// The temporary file becomes the final resource file only after the loop reaches end
			// of stream.
			tmp.renameTo(resourceFile);

			mLogger.debug("Time:" + (System.currentTimeMillis() - tStart) / 1000f);
			return resourceFile;

		} catch (Exception e) {
			mLogger.error("Failed to download resource : " + e);
			return null;
		} finally {
			// The entity is consumed and both streams closed whether the download finished, failed
			// or returned early.
			HttpManager.consumeEntity(entity);
			IoUtils.closeQuietly((Closeable) inputStream);
			IoUtils.closeQuietly(outputStream);
		}
	}
}
