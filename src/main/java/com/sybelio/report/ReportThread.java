/*
 * Runs one reporting pass over a LogReporter's shared fields. While there is no network it sleeps
 * for the reporter's retry delays; once connected it resets the delay index and dispatches the
 * first pending file. Files whose formatted content is empty are removed from the list and
 * deleted, and the loop moves on to the next one. After one dispatch, or when no files remain, the
 * thread ends; the next pass is started from the reporter's result callbacks.
 */
package com.sybelio.report;

import com.sybelio.network.NetworkUtils;
import com.sybelio.util.FileUtil;
import com.sybelio.util.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * 遍历日志路径的线程类 遍历到一个log后立即进行上传操作
 * 
 */
class ReportThread extends Thread {

	final LogReporter reporter;

	ReportThread(LogReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public void run() {
		while (true) {
			final boolean hasNetwork = NetworkUtils.isNetworkConnected(reporter.context);
			if (hasNetwork) {
				reporter.delayIndex = 0; // reset

				if (reporter.pendingPaths != null && !reporter.pendingPaths.isEmpty()) {
					reporter.currentPath = reporter.pendingPaths.get(0);
					final String content = reporter.formatContent(FileUtil.readFile(reporter.currentPath));
					if (StringUtils.isEmpty(content)) {
						// empty log file: drop it and go on with the next one
						try {
							reporter.pendingPaths.remove(0);
							final File file = new File(reporter.currentPath);
							FileUtil.deleteFile(file);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						continue;
					}

					if (reporter.callback != null) {
						// The reporter is passed as the listener, so the result reaches onSuccess
						// or onErrorCode, which drops this path and starts a new thread.
						reporter.callback.onLogReady(reporter, content);
					}
					reporter.logger.debug(reporter.getClass() + " : path = " + reporter.currentPath);
					reporter.reporting = true;
				} else {
					reporter.logger.debug(reporter.getClass() + " : no logs to report");
					reporter.reporting = false;
					if (reporter.callback != null) {
						// A null listener with empty content tells the callback that no log is
						// left.
						reporter.callback.onLogReady(null, "");
					}
				}

				return;
			}

			try {
				reporter.reporting = true;
				final int nextDelay = reporter.nextDelay();
				reporter.logger.debug(reporter.getClass() + " : delay " + nextDelay + "ms");
				Thread.sleep(nextDelay);
				continue;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	} // run()
}
