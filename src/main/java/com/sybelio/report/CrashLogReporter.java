/*
 * Log reporter for crash files that keeps the base formatContent and the base retry timing.
 */
package com.sybelio.report;

import android.content.Context;

/**
 * 崩溃日志 重试时间为 60, 120, 240, 480 秒
 * 
 */
public class CrashLogReporter extends LogReporter {

	public CrashLogReporter(Context cxt, String subPath, String ext, ReportCallback cb) {
		super(cxt, subPath, ext, cb);
	}
}
