/*
 * Downloads a ZIP resource over HTTP on an AsyncTask background thread, resumes from a partial
 * temp file when one exists, and unpacks the archive into a directory that takes its place.
 * doInBackground calls downloadResource, which works in this order: it picks a cache file from
 * CacheManager or a caller path, checks free space, streams the body into the file while
 * publishing percent progress, renames the file and extracts its entries into a sibling directory.
 * Each failure is caught and stored as a numeric code and message in a shared ErrorInfo. A success
 * flag is set only after the unpacked directory replaces the archive. onPostExecute then passes
 * either the error or the CompletedResource to the observer, together with the URL.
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicHeader;

/**
 * Takes the URL and an optional save path as string parameters; the result is null whenever the
 * download or unpack fails.
 */
public class DownloadAndUnzipTask extends AsyncTask<String, Integer, CompletedResource> {
	private TagLogger mLogger = new TagLogger("DownloadTask");
	/**
	 * Filled by the catch blocks of downloadResource on the background thread and handed to the
	 * observer in onPostExecute when mHasSucceeded is false.
	 */
	private ErrorInfo mErrorMessage = new ErrorInfo();
	/**
	 * Set to true only after the archive was unpacked and the unpacked directory renamed onto the
	 * archive path; onPostExecute picks its callback from this flag, not from whether the result
	 * is null.
	 */
	private boolean mHasSucceeded = false;

	private GetResourcesObserver mDownloadObserver;
	
	/**
	 * The last URL given to a download method; onProgressUpdate and onPostExecute read it on the
	 * UI thread to tell the observer which resource an event belongs to.
	 */
	private String mUrl;

	private static final int READ_BUFFER_SIZE = 4096;

	private static final int BUFF_SIZE = 1024 * 4;

	private static final int NOTIFY_PROGRESS = 1;

	private File downloadWithResume(String url) {

		File cacheFile = null;
		mLogger.debug("Start download resource: " + url);
		long time = System.currentTimeMillis();
		mUrl = url;
		InputStream is = null;
		HttpEntity entity = null;
		FileOutputStream outputStream = null;
		try {
			long remoteSize = HttpManager.getRemoteSize(mUrl);
			if (remoteSize == -1) {
				mLogger.error("Failed to connect remote resource: " + mUrl);
				return null;
			}

			HttpGet httpGet = new HttpGet(mUrl);

			int scReply = 200;

			long fileCurPos = 0;
			File tmpCacheFile = CacheManager.getCacheFile(AppContext.getContext(), mUrl, true);
			if (tmpCacheFile.exists()) {
				fileCurPos = tmpCacheFile.length();
				String s = "bytes=" + fileCurPos + "-" + (remoteSize - 1);

				httpGet.addHeader("Range", s);
				scReply = 206;

				mLogger.debug("Range: requesting byte range " + s);
			}

			HttpResponse httpResponse = HttpManager.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();

			if (statusCode == scReply) {
				// The body starts where the cached file ends, nothing to skip
				fileCurPos = 0;
			} else if (statusCode != 200 || scReply != 206) {
				String error = "Unexpected Http status code " + statusCode
						+ " expected " + scReply;
				mLogger.error(error);
				throw new IOException(error);
			}
			// HTTP 200 instead of 206: the whole body is sent, so the cached bytes are skipped

			entity = httpResponse.getEntity();
			is = entity.getContent();

			if (fileCurPos > 0) {
				is.skip(fileCurPos);
			}

			// 写入文件

			outputStream = new FileOutputStream(tmpCacheFile, tmpCacheFile.exists());
			int size = 0;
			byte[] buf = new byte[READ_BUFFER_SIZE];
			float progress = 0;
			while (-1 != (size = is.read(buf, 0, buf.length))) {
				outputStream.write(buf, 0, size);
				fileCurPos += size;
				float currProgress = (float) fileCurPos / remoteSize * 100;
				if (currProgress - progress > 1) {
					progress = currProgress;
					publishProgress((int) progress);
					mLogger.debug("Progress: " + progress);
				}
			}

			cacheFile = CacheManager.getCacheFile(AppContext.getContext(), mUrl, false);
			tmpCacheFile.renameTo(cacheFile);

			time = System.currentTimeMillis() - time;
			mLogger.debug("Time:" + time / 1000.0f);

		} catch (Exception e) {
			mLogger.error("Failed to download resource : " + e);
			return null;

		} finally {
			HttpManager.consumeEntity(entity);
			IoUtils.closeQuietly((Closeable) is);
			IoUtils.closeQuietly(outputStream);
		}

		return cacheFile;
	}
	
	private static final String TEMP_CACHE_ZIP_SUFFIX = "_";

	private static final int SPACE_FREE_SIZE = 1024 * 1024;//空间缓冲1M

	/**
	 * In the free space check, the space left after the download must exceed this many times the
	 * resource size: a 10 MB resource needs more than 30 MB left, so more than 40 MB must be free.
	 */
	private static final int FREE_SAMPLE_SIZE = 3;//缓冲3倍资源实际大小

	/**
	 * Runs the whole download and unpack on the calling thread and returns the unpacked directory,
	 * or null after storing an error code in mErrorMessage. An empty saveFilePath takes files from
	 * CacheManager; otherwise the partial download is kept at saveFilePath plus tmp and the result
	 * ends up at saveFilePath. With unPack true an existing partial file is not resumed.
	 */
	private CompletedResource downloadResource(String url, String saveFilePath, boolean unPack) {
		File cacheFile = null;
		mLogger.debug("Start download resource: " + url);
		long time = System.currentTimeMillis();
		mUrl = url;
		InputStream is = null;
		HttpEntity entity = null;
		int size = 0;
		byte[] buf = new byte[READ_BUFFER_SIZE];
		float progress = 0;
		RandomAccessFile raf = null;
		try {
			HttpGet httpGet = new HttpGet(mUrl);
			HttpResponse httpResponse = HttpManager.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// A 408 is turned into a SocketTimeoutException so it reports code 2007. Any other
			// status than 200 aborts as a download error.
			if (statusCode == 408) {
				// ConnectTimeOut
				httpGet.abort();
				String error = "Unexpected Http status code " + statusCode;
				throw new SocketTimeoutException(error);
			} else if (statusCode != 200) {
				httpGet.abort();
				String error = "Unexpected Http status code " + statusCode;
				throw new IOException(error);
			}
			entity = httpResponse.getEntity();

			// The content length from the response headers; it is the size used in the space check
			// and the divisor for every progress value.
			long remoteSize = entity.getContentLength();
			
			if (StringUtils.isEmpty(saveFilePath)) {
				cacheFile = CacheManager.getCacheFile(AppContext.getContext(), mUrl, remoteSize, true);
			} else {
				cacheFile = new File(saveFilePath + "tmp");
			}
			// Bytes left by an earlier interrupted download; length() is 0 when the file does not
			// exist.
			long mCurrentCacheSize = cacheFile.length();
			// Progress counts from the size of the first cache file found
			int fileCurPos = (int) mCurrentCacheSize;
			boolean onPhone = false;
			long internalFree = StringUtils.getInternalFreeSpace();
			long externalFree = StringUtils.getExternalFreeSpace();
			
			// Passes when internal storage, counting the cached bytes it already holds, or
			// external storage would keep more than three times the resource size free. Example
			// with remoteSize 10 MB: internalFree 35 MB and no cache gives 25 > 30, false;
			// externalFree 50 MB gives 40 > 30, true, so the download goes on with onPhone set.
			if (internalFree + mCurrentCacheSize - remoteSize > FREE_SAMPLE_SIZE * remoteSize || externalFree - remoteSize > FREE_SAMPLE_SIZE * remoteSize) {
				// Not enough room for the default cache file, use the phone cache instead
				if (internalFree + mCurrentCacheSize - remoteSize <= FREE_SAMPLE_SIZE * remoteSize) {
					onPhone = true;
					if (StringUtils.isEmpty(saveFilePath)) {
						cacheFile = CacheManager.getPhoneCacheFile(AppContext.getContext(), mUrl, remoteSize, true);
					} else {
						cacheFile = new File(saveFilePath + "tmp");
					}
					mCurrentCacheSize = cacheFile.length();
				}
			} else {
				//空间不够
				httpGet.abort();
				throw new SpaceNotEnoughException("内存空间不足");
			}
			
			// Read before the RandomAccessFile is opened, because opening in rw mode creates a
			// missing file and exists() would then be true.
			boolean bExistFile = cacheFile.exists();

			raf = new RandomAccessFile(cacheFile, "rw");

			// Resume path: a second GET asks for everything from the cached length on with an open
			// ended Range such as bytes=5000-, and the first request is aborted so its body is
			// never read.
			if (cacheFile != null && bExistFile && !unPack) {

				String s = "bytes=" + mCurrentCacheSize + "-";
				HttpGet httpGetForContenLength = new HttpGet(mUrl);
				httpGetForContenLength.addHeader(new BasicHeader("Range", s));
				httpGet.abort();
				httpResponse = HttpManager.execute(httpGetForContenLength);
				statusCode = httpResponse.getStatusLine().getStatusCode();
				// On 206 the body starts at the cached length, so writing continues there; on 200
				// the full file comes back and is written from offset 0 over the old bytes.
				long seekPos = mCurrentCacheSize;
				if (statusCode == 200) {
					// The server sent the whole file, start over
					fileCurPos = 0;
					publishProgress((int) (100L * fileCurPos / remoteSize));
					seekPos = 0;
				} else if (statusCode != 206) {
					httpGetForContenLength.abort();
					if (statusCode == 408) {
						// ConnectTimeOut
						String error = "Unexpected Http status code " + statusCode;
						throw new SocketTimeoutException(error);
					}
					String error = "Unexpected Http status code " + statusCode;
					throw new IOException(error);

				}

				entity = httpResponse.getEntity();

				raf.seek(seekPos);

			} else {
				raf.seek(0);// 从头开始
			}
			is = entity.getContent();

			// Reads until read returns 0 or less; each chunk goes to the file pointer placed by
			// the seek above.
			while ((size = is.read(buf)) > 0) {
				raf.write(buf, 0, size);
				fileCurPos += size;
				float currProgress = (float) fileCurPos / remoteSize * 100;
				// Progress is published only after it rose by more than one percentage point since
				// the last report: with remoteSize 1000 and 15 bytes read it is 1.5 and is sent as
				// 1.
				if (currProgress - progress > 1) {
					progress = currProgress;
					if (null != mDownloadObserver) {
						publishProgress((int) progress);
					}
					mLogger.debug("Progress: " + progress);
				}
			}
			// The final name matches the storage chosen by the space check: the phone cache file
			// when onPhone is set, the regular cache file otherwise, or saveFilePath when one was
			// given.
			File cacheToFile = null;

			if (onPhone) {
				//缓存至手机
				if (saveFilePath == null || "".equals(saveFilePath)) {
					cacheToFile = CacheManager.getPhoneCacheFile(AppContext.getContext(), mUrl, 0, false);
				} else {
					cacheToFile = new File(saveFilePath);
				}
				
			} else {
				if (saveFilePath == null || "".equals(saveFilePath)) {
					cacheToFile = CacheManager.getCacheFile(AppContext.getContext(), mUrl, false);
				} else {
					cacheToFile = new File(saveFilePath);
				}
			}
			
			cacheFile.renameTo(cacheToFile);

			time = System.currentTimeMillis() - time;
			mLogger.debug("Time:" + time / 1000.0f);
			
			File dstFile = cacheToFile;

			final String tmpUnpackFilePath = dstFile.getAbsolutePath();
			dstFile = new File(tmpUnpackFilePath);
			final String srcFileName = dstFile.getName();

			// A missing file here, for example when the rename above did not take place, ends in
			// the FileNotFoundException handler with code 2004.
			if (!dstFile.exists()) {
				throw new java.io.FileNotFoundException("File not Found");
			}
			// Entries are unpacked next to the archive, under its path plus the suffix
			final String unpackFilePath = tmpUnpackFilePath + TEMP_CACHE_ZIP_SUFFIX;

			ZipInputStream input = null;
			FileOutputStream output = null;
			try {
				// 开始解压
				ZipEntry entry = null;
				input = new ZipInputStream(
						new FileInputStream(tmpUnpackFilePath));

				while ((entry = input.getNextEntry()) != null) {
					String zipFileName = entry.getName();

					if (entry.isDirectory()) {
						// Directory entry names end in a slash, which is cut off before the name
						// is joined to the unpack path, so res/img/ becomes the unpack path plus
						// /res/img.
						String zipDirPath = zipFileName.substring(0,
								zipFileName.length() - 1);
						zipDirPath = unpackFilePath + File.separator
								+ zipDirPath;
						// The whole directory path is turned back into its ISO-8859-1 bytes and
						// decoded as UTF-8; file entry paths below skip this step.
						zipDirPath = new String(zipDirPath.getBytes("ISO-8859-1"), "UTF-8");
						File zipDirFile = new File(
								zipDirPath);
						if (!zipDirFile.exists()) {
							zipDirFile.mkdirs();
						}
						continue;
					}
					// Parent directories of a file entry are created before the file itself.
					File zipSdCardFile = new File(unpackFilePath
							+ File.separator + zipFileName);
					// Reject entries that would be written outside the unpack directory
					if (!zipSdCardFile.getCanonicalPath().startsWith(
							new File(unpackFilePath).getCanonicalPath() + File.separator)) {
						throw new IOException("Illegal zip entry: " + zipFileName);
					}
					// Creating the parents here lets a file entry be written even when the archive
					// has no separate entry for its directory.
					zipSdCardFile.getParentFile().mkdirs();
					zipSdCardFile.createNewFile();
					output = new FileOutputStream(
							zipSdCardFile);
					byte temp[] = new byte[BUFF_SIZE];

					while ((size = input.read(temp)) > 0) {
						output.write(temp, 0, size);
						output.flush();
					}
					output.close();
				}
				input.close();

				// 删除已下载的压缩包
				if (dstFile.exists()) {
					// The archive is deleted first, which frees its path for the unpacked
					// directory to be renamed onto.
					dstFile.delete();
				}

				// 解压成功，重命名
				File unpackFile = new File(unpackFilePath);
				// The unpack directory exists only if at least one entry was extracted. If the
				// archive has no entries, or the data is not ZIP so that getNextEntry returns null
				// at once, the directory is never made and the result is code 3007, with the
				// archive already deleted.
				if (unpackFile.exists()) {
					unpackFile.renameTo(dstFile);
					mHasSucceeded = true;
					
					// The returned File is the directory that now sits at the archive's old path.
					return new CompletedResource(dstFile);
				} else {
					mErrorMessage
							.setCode(3007);
					mErrorMessage
							.setMessage("Unpack file failed, may be is not pack file");
					return null;
				}

			} catch (Exception e) {
				// Every unpack failure becomes this message, which the IOException handler maps
				// to code 3002.
				IoUtils.closeQuietly(output);
				IoUtils.closeQuietly((Closeable) input);
				throw new IOException("UPZIPERROR");
			}

		} catch (FileNotFoundException e) {
			mErrorMessage.setException(e);
			mErrorMessage.setMessage("Download resource FileNotFoundException");
			mErrorMessage.setCode(2004);
			mLogger.error("Download resource FileNotFoundException: " + e);
		} catch (UnsupportedEncodingException e) {
			mErrorMessage
					.setCode(3005);
			mErrorMessage
					.setMessage("DecomPressing resource UnsupportedEncodingException");
			mErrorMessage.setException(e);
			mLogger.error("UnPack resource FileNotFoundException: " + e);
			e.printStackTrace();

		} catch (IllegalStateException e) {
			mErrorMessage.setException(e);
			mErrorMessage.setMessage("Download resource uri is invalid");
			mErrorMessage.setCode(2008);
			mLogger.error("Download resource IllegalStateException: " + e);
		} catch (SpaceNotEnoughException e) {
			mErrorMessage.setException(e);
			mErrorMessage.setMessage("SpaceNotEnough");
			mErrorMessage.setCode(2002);
			mLogger.error("Download resource SpaceNotEnoughException: " + e);
		} catch (IOException e) {
			// An unknown host gives 2004. A SocketException whose message contains TIMEDOUT gives
			// 2007, and so does any SocketTimeoutException, including one made from HTTP 408. The
			// UPZIPERROR wrapper gives 3002 and anything else gives 2005.
			if (e instanceof UnknownHostException) {// 找不到服务器
				mErrorMessage.setCode(2004);
				mErrorMessage.setMessage("Download resource SC_NOT_FOUND");
			} else if (e instanceof SocketException && e.getMessage() != null
					&& e.getMessage().contains("TIMEDOUT")) {// 连接超时
				mErrorMessage.setCode(2007);
				mErrorMessage.setMessage("Download resource TIMEOUT");
			} else if (e instanceof SocketTimeoutException) {// 连接超时
				mErrorMessage.setCode(2007);
				mErrorMessage.setMessage("Download resource TIMEOUT");
			} else if (e.getMessage() != null && e.getMessage().contains("UPZIPERROR")) {// 解压异常
				mErrorMessage.setCode(3002);
				mErrorMessage.setMessage("Download resource IOEXCEPTION");
			} else {
				mErrorMessage.setCode(2005);
				mErrorMessage.setMessage("Download resource IOEXCEPTION");
			}
			mErrorMessage.setException(e);
			mLogger.error("Download resource IOException: " + e);
		} catch (Exception e) {
			mErrorMessage.setException(e);
			mErrorMessage.setMessage("Other exception");
			mErrorMessage.setCode(2006);
			mLogger.error("Download resource other exception: " + e);
		} finally {
			// Only the download streams are closed here; the unpack streams are closed inside the
			// inner block on both success and failure.
			IoUtils.closeQuietly(raf);
			IoUtils.closeQuietly((Closeable) is);
		}
		// Reached only after an exception was recorded; mHasSucceeded stays false, so
		// onPostExecute reports the error.
		return null;
	}

	/**
	 * onProgressUpdate and onPostExecute call the observer on the UI thread, while the download
	 * loop publishes progress only when it is not null.
	 */
	public DownloadAndUnzipTask(GetResourcesObserver downloadObserver) {
		mLogger.error("DownloadTask start");

		mDownloadObserver = downloadObserver;
	}

	/**
	 * params[0] is the URL and an optional params[1] is the save path; unPack is passed as false
	 * on both branches, so an existing partial file is resumed.
	 */
	@Override
	protected CompletedResource doInBackground(String... params) {
		mLogger.error("DownloadTask doInBackground url = " + params[0]);
		if (params != null && params.length > 1) {
			return downloadResource(params[0], params[1], false);
		} else {
			return downloadResource(params[0]);
		}
	}
	
/**
 * Downloads to a CacheManager location and unpacks on the calling thread; no final observer
 * callback is made, so the result must be taken from the return value.
 */
public CompletedResource downloadResource(String url) {
		
		return downloadResource(url, null, false);

	}
	
	/**
	 * With unPack true an existing partial file gets no Range request and is written over from
	 * offset 0.
	 */
	public CompletedResource downloadResource(String url, boolean unPack) {

		return downloadResource(url, null, unPack);
	}

	/**
	 * Runs on the UI thread after doInBackground; because success is judged by mHasSucceeded, a
	 * null result with the flag false reports mErrorMessage.
	 */
	@Override
	protected void onPostExecute(CompletedResource result) {
		mLogger.error("DownloadTask onPostExecute url = " + mUrl);
		super.onPostExecute(result);
		if (mHasSucceeded == false) {
			mDownloadObserver.onResourcesError(mUrl, mErrorMessage);
		} else {
			mDownloadObserver.onResourcesCompleted(mUrl, result);
		}

	}

	/**
	 * values[0] is a whole percentage as published by the download loop, sent with the URL of the
	 * current download.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		mDownloadObserver.onProgress(values[0], mUrl);
		super.onProgressUpdate(values);
	}

}
