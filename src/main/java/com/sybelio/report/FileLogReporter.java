package com.sybelio.report;

import android.content.Context;

/**
 * 普通日志数据上报 具体内容需要重新实现 formatContent 方法 重试时间为 60, 120, 240, 480 秒
 * 
 */
public class FileLogReporter extends LogReporter {

	/**
	 * Inherits the identity formatContent, so content is sent as read.
	 */
	public FileLogReporter(Context cxt, String subPath, String ext, ReportCallback cb) {
		super(cxt, subPath, ext, cb);
	}
}
