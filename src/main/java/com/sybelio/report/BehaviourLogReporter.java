/*
 * Log reporter that turns a file's text into one JSON array of arrays before the text is handed to
 * the report callback.
 */
package com.sybelio.report;

import android.content.Context;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

import org.json.JSONArray;

/**
 * 行为日志 重试时间 60, 120, 240, 480 秒
 * 
 */
public class BehaviourLogReporter extends LogReporter {
	private TagLogger log = new TagLogger("StatReportBehaviourLog");

	public BehaviourLogReporter(Context cxt, String subPath, String extName, ReportCallback cb) {
		super(cxt, subPath, extName, cb);
	}

	@Override
	protected String formatContent(String text) {
		// Each CRLF-separated line must itself be a JSON array: lines [1,2] and ["a"] give
		// [[1,2],["a"]]. Lines that fail to parse are skipped, so a file holding only bad lines
		// gives "[]", which is still sent.
		return StringUtils.isEmpty(text) ? "" : toJsonArray(text.split("\r\n"));
	}

	private String toJsonArray(String[] logArray) {
		if (StringUtils.isArrayEmpty(logArray)) {
			return null;
		}

		JSONArray array = new JSONArray();

		for (int i = 0; i < logArray.length; i++) {

			try {
				array.put(new JSONArray(logArray[i]));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}
}
