/*
 * Receives formatted log text plus the listener that takes the upload result.
 */
package com.sybelio.report;

import com.sybelio.net.callback.ResultListener;

/**
 * 上报回调 通过这个回调来处理日志上报内容
 * 
 * @see LogReporter
 */
public interface ReportCallback {

	void onLogReady(ResultListener listener, String content);
}
