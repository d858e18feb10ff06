/*
 * Logger that sends accepted entries to CatchLoggerService as start intents instead of writing
 * them itself. Enabling starts the service with STATUS_START and the log path, and disabling stops
 * it. Entries are forwarded only while serviceIntent is held, that is, between an enable and the
 * next disable.
 */
package com.sybelio.catchlogger;

import android.content.Context;
import android.content.Intent;

import com.sybelio.log.Logger;
import com.sybelio.log.model.FlushOptions;
import com.sybelio.log.model.LogLevel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logger that forwards log entries to {@link CatchLoggerService}.
 * 
 */
public class RemoteLogger extends Logger {

	private Intent serviceIntent = null;
	private Context context = null;
	private String loggerPath = null;

	public RemoteLogger(Context context, String loggerPath) {
		super();
		this.context = context;
		this.loggerPath = loggerPath;
		setLevel(LogLevel.verbose);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (context != null) {
			if (isEnabled()) {
				serviceIntent = new Intent(context, CatchLoggerService.class);
				serviceIntent.putExtra(CatchLoggerService.OPERATION,
						CatchLoggerService.STATUS_START);
				// A null path is sent as an empty string.
				serviceIntent.putExtra(CatchLoggerService.LOGGER_PATH,
						loggerPath == null ? "" : loggerPath);
				context.startService(serviceIntent);
			} else if (isEnabled() == false && serviceIntent != null) {
				context.stopService(serviceIntent);
				serviceIntent = null;
			}
		}
	}

	@Override
	protected void print(LogLevel level, String tag, String msg) {
		// An entry is dropped when the configured level isHigherThan its level or when there is no
		// context. Accepted entries are stamped with the current month-day and
		// hour:minute:second:millisecond.
		if (!getLevel().isHigherThan(level) && (context != null)) {
			log(level, new SimpleDateFormat("MM-dd HH:mm:ss:SSS").format(
					new Date()).toString(), tag, msg);
		}
	}

	@Override
	protected void log(LogLevel level, String time, String tag, String message) {
		if (serviceIntent != null) {
			Intent lt = new Intent(context, CatchLoggerService.class);
			lt.putExtra(CatchLoggerService.OPERATION, CatchLoggerService.STATUS_LOG);
			lt.putExtra(CatchLoggerService.LOGENTRY_LEVEL, level.getName());
			lt.putExtra(CatchLoggerService.LOGENTRY_TIME, time);
			lt.putExtra(CatchLoggerService.LOGENTRY_TAG, tag);
			lt.putExtra(CatchLoggerService.LOGENTRY_MESSAGE, message);
			context.startService(lt);
		}
	}

	@Override
	public int doFlush(FlushOptions options) {
		// Entries leave immediately as intents, so nothing is buffered here to flush.
		return 0;
	}

}
