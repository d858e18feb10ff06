/*
 * Base of the reporters. It takes the paths FileUtil.listFiles returns for external storage plus
 * subPath and ext, and uploads one file per ReportThread run. That thread formats the head file
 * and gives it to the ReportCallback with this object as listener. onSuccess deletes the file and
 * onErrorCode keeps it on disk; both then drop the head path and start the next run. The reporting
 * flag keeps a second thread from starting while one is in progress.
 */
package com.sybelio.report;

import android.content.Context;
import android.os.Environment;

import com.sybelio.log.TagLogger;
import com.sybelio.net.callback.ResultListener;
import com.sybelio.net.callback.Response;
import com.sybelio.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 所有日志的上报类的基类 基本功能为遍历log路径下的日志文件 将其上传 成功后删除
 * 失败后保留文件 无网络时按 RETRY_DELAYS 延时重试
 * 
 */
public class LogReporter implements ResultListener {

	private static final int BASE_DELAY = 60 * 1000;
	private static final int[] RETRY_DELAYS = { BASE_DELAY, 2 * BASE_DELAY, 4 * BASE_DELAY,
			8 * BASE_DELAY };

	int delayIndex = 0;
	TagLogger logger = new TagLogger("StatReportBase");
	Context context = null;
	ReportCallback callback = null;
	List<String> pendingPaths;
	boolean reporting = false;
	String currentPath = "";

	public LogReporter(Context ctx, String subPath, String ext, ReportCallback cb) {
		context = ctx;
		callback = cb;
		final String prefix = Environment.getExternalStorageDirectory() + subPath;
		pendingPaths = FileUtil.listFiles(prefix, ext);
	}

	public void setCallback(ReportCallback cb) {
		callback = cb;
	}

	public void resetPaths(String subPath, String ext) {
		final String path = Environment.getExternalStorageDirectory() + subPath;
		pendingPaths = FileUtil.listFiles(path, ext);
	}

	public synchronized void startReporting() {
		if (!reporting && context != null && callback != null) {
			reporting = true;
			new ReportThread(this).start();
		}
	}

	/**
	 * Cycles through 60, 120, 240 and 480 seconds, returned in ms. From index 0 it returns 60000
	 * and moves to 1; after 480000 the index wraps back to 0.
	 */
	final int nextDelay() {
		if (delayIndex < 0 || delayIndex > RETRY_DELAYS.length) {
			delayIndex = 0;
		}
		int d = RETRY_DELAYS[delayIndex];
		delayIndex = ((delayIndex + 1) % RETRY_DELAYS.length);
		return d;
	}

	/**
	 * 解析 传过来的 path 内容的方法 需要重新实现这个方法
	 */
	protected String formatContent(String path) {
		return path;
	}

	@Override
	public void onSuccess(Response result) {
		logger.debug("onApiCompleted : " + getClass());
		try {
			final File file = new File(currentPath);
			FileUtil.deleteFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		advancePendingPath();
	}

	@Override
	public void onErrorCode(int errorCode) {
		logger.debug("onApiError : " + errorCode);
		advancePendingPath();
	}

	private synchronized void advancePendingPath() {
		if (pendingPaths == null || pendingPaths.isEmpty()) {
			return;
		}
		pendingPaths.remove(0);
		reporting = false;
		startReporting();
	}
}
