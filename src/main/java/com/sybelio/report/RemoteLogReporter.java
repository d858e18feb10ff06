/*
 * Log reporter that converts the file's CRLF lines to LF lines and logs the result before it is
 * sent.
 */
package com.sybelio.report;

import android.content.Context;

import com.sybelio.log.TagLogger;
import com.sybelio.util.StringUtils;

public class RemoteLogReporter extends LogReporter {
	private TagLogger log = new TagLogger("StatReportRemoteLog");

	public RemoteLogReporter(Context cxt, String subPath, String fileExt, ReportCallback cb) {
		super(cxt, subPath, fileExt, cb);
	}

	@Override
	protected String formatContent(String text) {
		if (StringUtils.isEmpty(text)) {
			return "";
		}
		// Each line gets a trailing "\n", so "a\r\nb" becomes "a\nb\n"; split drops trailing empty
		// strings, so "a\r\n" gives "a\n".
		final String[] lines = text.split("\r\n");
		String ret = "";
		for (int i = 0; i < lines.length; ++i) {
			ret += (lines[i] + "\n");
		}
		log.debug(ret);

		return ret;
	}

}
